/*
 * Polls one input card and publishes its readings into a range of global physical inputs. The card
 * controller is either created here from a class name or taken from a related output controller
 * for the same card; in the shared case this thread does not initialize the controller itself but
 * waits for the output side's ready flag, and leaves shutdown to it. Each poll reads all inputs;
 * on success values are copied by position into physical_In, and on the first failed read the
 * elements bound to this card's input and output ranges are switched to their values for a lost
 * connection. When reads succeed again after a failure, the related output controller is asked to
 * resend its whole state.
 */
package bribelia.core.cardcontroller.v30;

import com.inceptium.util.INConsole;

import java.util.logging.Level;
import java.util.logging.Logger;

import drarotia.LCControllerInterface;
import drarotia.LCControllerProperties;
import drarotia.LCControllerStatusResponse;

import elvovio.msBridge;
import elvovio.msUtility;

public class ControllerSchedaINV30 extends Thread {

    private String IndirizzoScheda;
    private int IndiceDa;
    private int IndiceA, IndiceDaRele, IndiceARele;
    private int inizio, inizioRele;
    private boolean ProblemaInCorso = false;
    /**
     * ctrlAttivaRele and controllerSchedaOUTRelazionata both hold the constructor's output
     * controller; null means this card works alone.
     */
    protected ControllerSchedaAttivaOUTV30 ctrlAttivaRele;
    protected LCControllerInterface cardController;
    protected boolean RFID = false;
    protected long tempo_pooling = 0;
    protected String DescrizioneScheda = "";
    protected ControllerSchedaAttivaOUTV30 controllerSchedaOUTRelazionata = null;
    protected int ID_Scheda;

    public int getID_Scheda() {
        return ID_Scheda;
    }

    /**
     * For a standalone card the id is forwarded to the controller's properties; a shared
     * controller is left to the output controller's own setter.
     */
    public void setID_Scheda(int ID_Scheda) {
        this.ID_Scheda = ID_Scheda;
        if (controllerSchedaOUTRelazionata == null && cardController != null) {
            cardController.onCreateCardProperties(new LCControllerProperties(ID_Scheda));
        }
    }

    public LCControllerInterface getCardController() {
        return cardController;
    }

    public void setCardController(LCControllerInterface cardController) {
        this.cardController = cardController;
    }

    public String getDescrizioneScheda() {
        return DescrizioneScheda;
    }

    public void setDescrizioneScheda(String DescrizioneScheda) {
        this.DescrizioneScheda = DescrizioneScheda;
    }

    public String getIndirizzoScheda() {
        return IndirizzoScheda;
    }

    public boolean isProblemaInCorso() {
        return ProblemaInCorso;
    }

    public long getTempo_pooling() {
        return tempo_pooling;
    }

    /**
     * Zero selects the global card refresh setting; any other value is used as given, in
     * milliseconds.
     */
    public void setTempo_pooling(long tempo_pooling) {
        if (tempo_pooling == 0) {
            this.tempo_pooling = msBridge.impostazioni.getFrequenzaAggiornamentoSchede();
        } else {
            this.tempo_pooling = tempo_pooling;
        }
    }
    private boolean ProblemiDiConnessione;

    /**
     * Elements with index -1 are bound to nothing and skipped. Input elements match on [IndiceDa,
     * IndiceA) and all others on [IndiceDaRele, IndiceARele), upper bound excluded: with IndiceDa
     * 8 and IndiceA 16, an element at 15 is updated and one at 16 is not.
     */
    private void updateLastStateElement() {
        try {
            msBridge.ContenitoreGlobaleElementiV25.forEach((el) -> {
                if (el.getIndiceElementoComandato() != -1) {
                    if (el.isElementTypeIN()) {
                        if (el.getIndiceElementoComandato() >= this.IndiceDa && el.getIndiceElementoComandato() < this.IndiceA) {
                            el.updateDefaultValueWhenLanOFF();
                        }
                    } else {
                        if (el.getIndiceElementoComandato() >= this.IndiceDaRele && el.getIndiceElementoComandato() < this.IndiceARele) {
                            el.updateDefaultValueWhenLanOFF();
                        }
                    }
                }

            });
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void run() {
        // The controller check comes first, so a missing controller is reported even for a card at
        // 0.0.0.0.
        if (cardController != null) {
            if (IndirizzoScheda.equalsIgnoreCase("0.0.0.0")) {
                return;
            }
            ControllaIngressi();
        } else {
            INConsole.println("BribeLia: Card " + this.getName() + " Not Found. Controller Closed!!!");
        }
    }

    public ControllerSchedaINV30(String indirizzoScheda, String classCardController, int indiceDa, int indiceA, int indiceDaRele, int indiceARele, ControllerSchedaAttivaOUTV30 controllerAttivaRele) {

        this.controllerSchedaOUTRelazionata = controllerAttivaRele;
        this.IndirizzoScheda = indirizzoScheda;
        IndiceDa = indiceDa;
        IndiceA = indiceA;
        IndiceDaRele = indiceDaRele;
        IndiceARele = indiceARele;
        this.ctrlAttivaRele = controllerAttivaRele;
        if (controllerAttivaRele != null) {
            cardController = controllerAttivaRele.getCardController();
        } else {
            cardController = msBridge.contenitore_card_controller.getNewIstanceFromCardName(classCardController);
            if (cardController != null) {
                cardController.setControllerAddress(IndirizzoScheda);
                // DescrizioneScheda and ID_Scheda still hold their field initial values here,
                // because their setters can only run after construction; setID_Scheda forwards the
                // real id later for a standalone card.
                cardController.setControllerDescription(DescrizioneScheda);
                cardController.onCreateCardProperties(new LCControllerProperties(this.ID_Scheda));
            }
        }

        // Runs for both cases, so a shared controller also gets this card's address and a link
        // back to this input controller.
        if (cardController != null) {
            cardController.setControllerAddress(IndirizzoScheda);
            cardController.setControllerDescription(this.DescrizioneScheda);
            cardController.setControllerSchedaINV30(this);
        }
        msBridge.ContenitoreThread.add(this);
        // Each physical input in the range is bound to the controller, which is null when none
        // could be created.
        for (int i = IndiceDa; i < IndiceA; i++) {

            msBridge.physical_In[i].setCardcontroller(cardController);
        }

    }

    /**
     * Standalone: calls beforeControllerStart and retries InitController once a second until
     * CONTROLLER_OK or a global stop. Shared: the output controller owns initialization, so this
     * only waits, once a second, for its ready flag. Both loops print status lines only during the
     * first ten seconds.
     */
    private void reinitController() {

        if (controllerSchedaOUTRelazionata == null) {
            cardController.beforeControllerStart();
            long statTime = System.currentTimeMillis();
            LCControllerStatusResponse currentStatus = cardController.InitController(msBridge.bribelia_card_controller_ip, msBridge.bribelia_port);
            while (currentStatus != LCControllerStatusResponse.CONTROLLER_OK) {
                try {
                    if (msBridge.FermaTuttiThread) {
                        break;
                    }
                    currentStatus = cardController.InitController(msBridge.bribelia_card_controller_ip, msBridge.bribelia_port);
                    if (System.currentTimeMillis() - statTime < 10000) {
                        INConsole.println("BribeLia: card controller status" + " -> " + cardController.getControllerAddress() + " is " + currentStatus);
                    }
                    Thread.sleep(1000);

                } catch (InterruptedException ex) {
                    Logger.getLogger(ControllerSchedaAttivaOUTV30.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            long statTime = System.currentTimeMillis();
            while (controllerSchedaOUTRelazionata.getReady().get() == false) {
                try {
                    if (msBridge.FermaTuttiThread) {
                        break;
                    }
                    if (System.currentTimeMillis() - statTime < 10000) {
                        INConsole.println("BribeLia: waiting for card controller status" + " -> " + cardController.getControllerAddress() + " when is ready");
                    }
                    Thread.sleep(1000);

                } catch (InterruptedException ex) {
                    Logger.getLogger(ControllerSchedaAttivaOUTV30.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    private void ControllaIngressi() {
        LCControllerStatusResponse cardStatus = LCControllerStatusResponse.CONTROLLER_OK;
        int conta = 0;
        ProblemaInCorso = false;

        // Blocks until the card answers or a stop is requested, before the first read.
        reinitController();
        while (msBridge.ControllerAttivo == true && msBridge.FermaTuttiThread == false) {
            try {
                cardStatus = cardController.ReadCurrentInputValue();
                if (cardStatus == LCControllerStatusResponse.CONTROLLER_OK) {
                    // First good read after a failure: the related output controller resends its
                    // full state so the card is brought back to the current outputs.
                    if (ProblemaInCorso) {
                        if (controllerSchedaOUTRelazionata != null) {
                            controllerSchedaOUTRelazionata.AggiornaScheda();
                        }
                        msUtility.ScriviLog("Card IN" + cardController.getControllerAddress() + " " + cardStatus);
                        INConsole.println("BribeLia: Card IN " + cardController.getControllerAddress() + " " + cardStatus);
                        ProblemaInCorso = false;
                        ProblemiDiConnessione = true;
                    }
                    conta = 0;
                    // Input value k of the controller feeds physical_In[IndiceDa + k]; the
                    // controller must expose at least IndiceA - IndiceDa input values.
                    for (int i = this.IndiceDa; i < this.IndiceA; i++) {
                        msBridge.physical_In[i].getIngressoChiuso().set(cardController.getInputValue().get(conta).getBooleanValue().get());
                        msBridge.physical_In[i].setValoreAnalogico(cardController.getInputValue().get(conta).getDoubleValue());
                        msBridge.physical_In[i].getAtomicLongValue().set(cardController.getInputValue().get(conta).getLongValue().get());
                        msBridge.physical_In[i].setValoreStringa(cardController.getInputValue().get(conta).getStringValue());
                        msBridge.physical_In[i].setDoubleValue(cardController.getInputValue().get(conta).getDoubleValue());
                        msBridge.physical_In[i].setInputType(cardController.getInputValue().get(conta).getType());

                        conta++;
                    }
                } else {
                    // Only the first failed read of an outage logs and updates elements; later
                    // failures stay silent until a good read clears ProblemaInCorso.
                    if (ProblemaInCorso == false) {
                        ProblemiDiConnessione = true;
                        ProblemaInCorso = true;
                        msUtility.ScriviLog("Card IN " + cardController.getControllerAddress() + " " + cardStatus);
                        INConsole.println("BribeLia: Card IN " + cardController.getControllerAddress() + " " + cardStatus);
                        updateLastStateElement();
                        msUtility.ScriviLog("Card IN " + "UpdateElement for -> " + cardController.getControllerAddress() + " " + cardStatus);
                        INConsole.println("BribeLia: Card IN " + "UpdateElement for -> " + cardController.getControllerAddress() + " " + cardStatus);
                    }
                }
            } catch (Exception e) {

                // Any exception during a poll is logged, and the loop still sleeps below before
                // trying again.
                Logger.getLogger(ControllerSchedaINV30.class.getName()).log(Level.SEVERE, null, e);
            }
            try {
                // A nonzero poll time from the controller overrides tempo_pooling, which stays 0
                // if setTempo_pooling was never called.
                if (cardController.getTimePoolling() == 0) {
                    Thread.sleep(tempo_pooling);
                } else {
                    Thread.sleep(cardController.getTimePoolling());
                }
            } catch (InterruptedException ex) {
                INConsole.println("ControllerSchedaINV30.ControllaIngressi(): " + ex.getMessage());
            }
        }
        // A shared controller is closed by its output controller, so only a standalone card calls
        // onExitLetoCrono here.
        if (this.controllerSchedaOUTRelazionata == null) {
            cardController.onExitLetoCrono();
        }
    }
}
