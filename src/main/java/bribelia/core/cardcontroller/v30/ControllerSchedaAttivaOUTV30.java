/*
 * Drives one output card: binds a range of global physical outputs to a card controller, brings
 * the controller up, then polls those outputs for changes. Each poll compares relay state, numeric
 * value and text with the last snapshot; on a change, or when a resend is forced, it copies every
 * output in the range into one container and queues it in a BufferInvioRichiesteV30, whose own
 * thread writes to the card. A send error reported by the buffer, or AggiornaScheda called from
 * another thread, forces the next poll to resend everything. The ready flag goes up once the
 * controller is initialized and the buffer runs, and input controllers sharing the card wait on
 * it.
 */
package bribelia.core.cardcontroller.v30;

import com.inceptium.util.INConsole;

import io.InputOutputContainer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import drarotia.LCControllerInterface;
import drarotia.LCControllerProperties;
import drarotia.LCControllerStatusResponse;

import elvovio.msBridge;

public class ControllerSchedaAttivaOUTV30 extends Thread {

    private int IndiceDa = 0;
    private int IndiceA = 0;
    private boolean ProblemaInCorso;
    private String stati = "";
    protected String CodiceRele;
    private boolean ControlloTipoSchedaEffettuato = false;
    /**
     * Volatile because other threads set it through AggiornaScheda; caricaStati clears it on the
     * poll that queues the full resend.
     */
    protected volatile boolean AggiornamentiSchedaRele = false;
    protected BufferInvioRichiesteV30 mioBufferRichieste;
    protected LCControllerInterface cardController;
    protected InputOutputContainer portIO;
    /**
     * These three arrays hold the last values seen for each output in the range, indexed from 0
     * for physical_Out[IndiceDa].
     */
    protected boolean[] laststate;
    protected double[] lastDoubleValue;
    protected String[] lastStringValue;

    protected AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Descrizione della scheda
     */
    protected String descrizioneScheda = "";

    public int getId_scheda() {
        return id_scheda;
    }

    /**
     * Also passes the id to the controller's properties when a controller is already present.
     */
    public void setId_scheda(int id_scheda) {
        this.id_scheda = id_scheda;
        if (this.cardController != null) {
            this.cardController.onCreateCardProperties(new LCControllerProperties(id_scheda));
        }
    }

    protected int id_scheda = 0;

    public String getDescrizioneScheda() {
        return descrizioneScheda;
    }

    public void setDescrizioneScheda(String descrizioneScheda) {
        this.descrizioneScheda = descrizioneScheda;
    }

    protected String IndirizzoScheda = "";

    public AtomicBoolean getReady() {
        return ready;
    }

    public LCControllerInterface getCardController() {
        return cardController;
    }

    public void setCardController(LCControllerInterface cardController) {
        this.cardController = cardController;
    }

    public void AggiornaScheda() {
        this.AggiornamentiSchedaRele = true;
    }

    public String getCodiceRele() {
        return CodiceRele;
    }

    public void setCodiceRele(String CodiceRele) {
        this.CodiceRele = CodiceRele;
    }

    /**
     * If no controller can be created for classController, the constructor returns early, leaving
     * portIO, the snapshot arrays and the buffer unset and the thread unregistered; run then only
     * prints that the card was not found.
     */
    public ControllerSchedaAttivaOUTV30(String classController, String IndirizzoScheda, int indiceDa, int indiceA) {
        this.IndirizzoScheda = IndirizzoScheda;
        this.IndiceDa = indiceDa;
        this.IndiceA = indiceA;

        cardController = msBridge.contenitore_card_controller.getNewIstanceFromCardName(classController);
        if (cardController != null) {
            cardController.setControllerAddress(IndirizzoScheda);
        } else {
            return;
        }

        portIO = new InputOutputContainer(cardController.getOutputValue().size());
        laststate = new boolean[cardController.getOutputValue().size()];
        lastDoubleValue = new double[cardController.getOutputValue().size()];
        lastStringValue = new String[cardController.getOutputValue().size()];
        msBridge.ContenitoreThread.add(this);
        // Buffer size comes from the global settings, and the buffer writes through this same
        // controller.
        mioBufferRichieste = new BufferInvioRichiesteV30(msBridge.impostazioni.getBufferComandiScheda(), IndirizzoScheda, cardController);
        int pos = 0;
        // Output i of the global range maps to controller output i - IndiceDa; with IndiceDa 16
        // and IndiceA 24, physical_Out[16..23] get controller outputs 0 to 7 and are tagged with
        // ids 16 to 23.
        for (int i = IndiceDa; i < IndiceA; i++) {
            try {
                msBridge.physical_Out[i].setCardcontroller(cardController);
                cardController.getOutputValue().get(pos).setBribeLiaID(i);
                msBridge.physical_Out[i].setOutputValue(cardController.getOutputValue().get(pos));
            } catch (Exception e) {
                INConsole.println("ERROR ControllerSchedaAttivaOUTV30.IniziaControllo()->" + e.getMessage());
            }
            pos++;
        }

    }

    @Override
    public void run() {
        if (IndirizzoScheda.equalsIgnoreCase("0.0.0.0")) {
            return;
        }
        if (cardController != null) {
            // Forces the first poll to queue a full state even though nothing has changed yet.
            AggiornamentiSchedaRele = true;
            cardController.setControllerDescription(descrizioneScheda);
            cardController.beforeControllerStart();
            IniziaControllo();

        } else {
            INConsole.println("BribeLia: Card " + this.getName() + " Not Found. Controller Closed!!!");
        }
    }

    /**
     * Returns true when any output differs from the snapshot or a resend was requested, and
     * refreshes the snapshot either way. Text is compared case-insensitively and only when a
     * previous text exists, so on the first poll only the other values or the forced flag can
     * report a change.
     */
    private boolean caricaStati() {
        boolean rest = false;
        int conta = 0;
        for (int i = this.IndiceDa; i < this.IndiceA; i++) {
            try {
                if (laststate[conta] != msBridge.physical_Out[i].isReleAttivo()) {
                    rest = true;
                }
                if (lastDoubleValue[conta] != msBridge.physical_Out[i].getDoubleValue()) {
                    rest = true;
                }
                if (lastStringValue[conta] != null) {
                    if (!lastStringValue[conta].equalsIgnoreCase(
                            msBridge.physical_Out[i].getStringValue())) {
                        rest = true;
                    }
                }
                laststate[conta] = msBridge.physical_Out[i].isReleAttivo();
                lastDoubleValue[conta] = msBridge.physical_Out[i].getDoubleValue();
                lastStringValue[conta] = msBridge.physical_Out[i].getStringValue();

                conta++;
            } catch (Exception e) {
                Logger.getLogger("ControllerSchedaRele").log(Level.SEVERE, null, e);
            }

        }
        // Clearing here makes a forced resend happen once, on this poll.
        if (AggiornamentiSchedaRele) {
            rest = true;
            this.AggiornamentiSchedaRele = false;
        }
        return rest;
    }

    public void InizializzaCardControllerRelazionato() {

    }

    /**
     * Retries InitController once a second until it answers CONTROLLER_OK or a global stop is
     * requested; status lines print only during the first ten seconds, after which a card that
     * stays down is retried silently.
     */
    private void reinitController() {
        long statTime = System.currentTimeMillis();
        LCControllerStatusResponse currentStatus = cardController.InitController(msBridge.bribelia_card_controller_ip, msBridge.bribelia_port);
        while (currentStatus != LCControllerStatusResponse.CONTROLLER_OK) {
            try {
                if (msBridge.FermaTuttiThread) {
                    break;
                }
                currentStatus = cardController.InitController(msBridge.bribelia_card_controller_ip, msBridge.bribelia_port);
                if (System.currentTimeMillis() - statTime < 10000) {
                    INConsole.println("BribeLia: card controller OUT status" + " -> " + cardController.getControllerAddress() + " is " + currentStatus);
                }
                Thread.sleep(1000);

            } catch (InterruptedException ex) {
                Logger.getLogger(ControllerSchedaAttivaOUTV30.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    private void IniziaControllo() {

        // The buffer thread starts only after the controller answers, and ready is set only after
        // both, which releases any input controller waiting in its own reinitController.
        reinitController();
        mioBufferRichieste.start();
        ready.set(true);

        while (msBridge.ControllerAttivo && msBridge.FermaTuttiThread == false) {
            try {
                // A failed write in the buffer thread becomes a full resend here, so the card
                // receives the complete current state again.
                if (mioBufferRichieste.getErrorOnSend().get()) {
                    AggiornamentiSchedaRele = true;
                    mioBufferRichieste.getErrorOnSend().set(false);
                }
                if (caricaStati()) {
                    int conta = 0;
                    for (int i = this.IndiceDa; i < this.IndiceA; i++) {
                        try {
                            portIO.get(conta).getBooleanValue().set(msBridge.physical_Out[i].isReleAttivo());
                            portIO.get(conta).setDoubleValue(msBridge.physical_Out[i].getDoubleValue());
                            portIO.get(conta).setStringValue(msBridge.physical_Out[i].getStringValue());
                            portIO.get(conta).setObjectValue(msBridge.physical_Out[i].getVarObject());
                            portIO.get(conta).setElemntV25_to_send_command(msBridge.physical_Out[i].getElemntV25_to_send_command());
                            conta++;
                        } catch (Exception e) {
                            INConsole.println("ERROR ControllerSchedaAttivaOUTV30.IniziaControllo()->" + e.getMessage());
                        }
                    }
                    // addRequest copies portIO into a slot, which lets portIO be refilled on the
                    // next poll.
                    mioBufferRichieste.addRequest(portIO);
                }
                Thread.sleep(msBridge.UsoCPU);
            } catch (InterruptedException ex) {
                Logger.getLogger("ControllerSchedaRele").log(Level.SEVERE, null, ex);
            }
        }
        // Reached once the global active flag drops or a stop is requested.
        cardController.onExitLetoCrono();
        INConsole.println("BribeLia: Card Controller OUT " + " -> " + cardController.getControllerAddress() + " closed");
    }
}
