/*
 * Stand-in for a v3.0 card plug-in (a vendor's jar in <program folder><pathCustomLib>/CardPlugin/ loaded by
 * bribelia.core.classloader.ControllerContainer through inf/LCCardController.properties).
 * The card lives in memory: 8 inputs and 8 outputs. Outputs written by the program are kept (and printed);
 * inputs are set by a test through getInputValue(), by a user in "Configura Controller" (button
 * "Ingressi e uscite"), or by a card notification sent to the program's command server:
 *   /command=send_card_notification?<serial>,in0=1,in1=0,in2=21.5,in3=TAG   (serial = "SM30-" + address)
 * sent from an address not in ListaIPAccettati (the program takes card notifications only there), e.g.
 *   curl --interface 127.0.0.2 'http://127.0.0.1:8081/command=send_card_notification?SM30-mem1,in0=1'
 * A number sets the boolean (not 0), double and long value (type DIGITAL for 0/1, else ANALOGIC); any other
 * text sets the string value (type RFID).
 * The poll time is read from the card's LCControllerProperties.
 * Built into a jar by the project's build (pom.xml, antrun "standin-plugins").
 */
package standin.plugin.card;

import io.InputOutputContainer;
import io.InputOutputType;
import io.InputOutputValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import drarotia.LCControllerInterface;
import drarotia.LCControllerProperties;
import drarotia.LCControllerStatusResponse;
import drarotia.activity.ContainerActivity;
import drarotia.configurationgui.LCChooseConfigPanelState;
import drarotia.configurationgui.LCConfigButton;
import drarotia.configurationgui.LCConfigButtonItems;
import drarotia.configurationgui.LCControllerAdvancedPanel;

import lccomunication.LCMessage;

import util.AnnClassToDB;

public class SchedaMemoriaV30 implements LCControllerInterface {

    public static final int NUMERO_IO = 8;

    /** schede avviate dal programma, mostrate dal pulsante di configurazione */
    static final List<SchedaMemoriaV30> SCHEDE_ATTIVE = new CopyOnWriteArrayList<>();

    private static final Pattern COPPIA = Pattern.compile("in(\\d+)=([^\\s&,;]*)");

    private final InputOutputContainer ingressi = new InputOutputContainer(NUMERO_IO);
    private final InputOutputContainer uscite = new InputOutputContainer(NUMERO_IO);
    private String indirizzo = "";
    private String descrizione = "";
    private final Preferenze preferenze = new Preferenze();

    /** campi salvati con LCControllerProperties */
    public static class Preferenze {

        @AnnClassToDB(save = "1", type = 1)
        protected long tempoLettura = 0;

        public long getTempoLettura() {
            return tempoLettura;
        }

        public void setTempoLettura(long tempoLettura) {
            this.tempoLettura = tempoLettura;
        }
    }

    @Override
    public LCConfigButtonItems getConfigButtonItems() {
        LCConfigButtonItems items = new LCConfigButtonItems() {
            @Override
            public String getName() {
                return "Scheda V3.0 in memoria";
            }
        };
        items.addConfigButton(new LCConfigButton("Ingressi e uscite") {
            @Override
            public JPanel getJpanelConfig() {
                return pannelloSchede();
            }

            @Override
            public LCChooseConfigPanelState getChooseConfigPanelState() {
                return LCChooseConfigPanelState.SHOW_CLOSE;
            }

            @Override
            public void savePreferenceConfigButton(LCChooseConfigPanelState pos) {
                // gli ingressi sono applicati subito dalle caselle
            }

            @Override
            public Dimension getDimensionOfConfigDialog() {
                return new Dimension(520, 200 + 60 * SCHEDE_ATTIVE.size());
            }

            @Override
            public boolean isResizableDialog() {
                return true;
            }
        });
        return items;
    }

    /** una riga per scheda avviata: caselle per gli ingressi, stato delle uscite */
    private static JPanel pannelloSchede() {
        JPanel esterno = new JPanel(new BorderLayout());
        JPanel p = new JPanel(new GridLayout(0, 1));
        esterno.add(p, BorderLayout.NORTH);
        if (SCHEDE_ATTIVE.isEmpty()) {
            p.add(new JLabel("Nessuna scheda V3.0 in memoria avviata"));
        }
        for (SchedaMemoriaV30 s : SCHEDE_ATTIVE) {
            p.add(new JLabel(s.getSerialNumber() + " " + s.getControllerDescription() + " - uscite: " + s.testoUscite()));
            JPanel riga = new JPanel(new GridLayout(1, NUMERO_IO));
            for (int i = 0; i < NUMERO_IO; i++) {
                InputOutputValue v = s.ingressi.get(i);
                JCheckBox c = new JCheckBox("in" + i, v.getBooleanValue().get());
                c.addActionListener(e -> s.impostaIngresso(v, c.isSelected() ? "1" : "0"));
                riga.add(c);
            }
            p.add(riga);
        }
        return esterno;
    }

    @Override
    public LCControllerProperties getCardProperty() {
        return null;
    }

    @Override
    public String getControllerName() {
        return "Scheda V3.0 in memoria";
    }

    @Override
    public void setControllerAddress(String address) {
        this.indirizzo = address;
    }

    @Override
    public String getControllerAddress() {
        return indirizzo;
    }

    @Override
    public void setControllerDescription(String description) {
        this.descrizione = description;
    }

    @Override
    public String getControllerDescription() {
        return descrizione;
    }

    @Override
    public String getSerialNumber() {
        return "SM30-" + indirizzo;
    }

    @Override
    public long getTimePoolling() {
        return preferenze.getTempoLettura();
    }

    @Override
    public void setControllerSchedaINV30(Thread thread) {
    }

    @Override
    public LCControllerAdvancedPanel getAdvancedConfigurationComponent() {
        return null;
    }

    @Override
    public ContainerActivity getContainerActivity() {
        return new ContainerActivity();
    }

    @Override
    public void savePreferencePanel() {
    }

    @Override
    public InputOutputContainer getInputValue() {
        return ingressi;
    }

    @Override
    public InputOutputContainer getOutputValue() {
        return uscite;
    }

    @Override
    public LCControllerStatusResponse ReadCurrentState() {
        return LCControllerStatusResponse.CONTROLLER_OK;
    }

    @Override
    public LCControllerStatusResponse WriteCurrentOutputValues(InputOutputContainer obj) {
        if (obj.size() > uscite.size()) {
            return LCControllerStatusResponse.CONTROLLER_COMMAND_ERROR;
        }
        for (int i = 0; i < obj.size(); i++) {
            InputOutputValue u = uscite.get(i);
            u.getBooleanValue().set(obj.get(i).getBooleanValue().get());
            u.getLongValue().set(obj.get(i).getLongValue().get());
            u.setDoubleValue(obj.get(i).getDoubleValue());
            u.setStringValue(obj.get(i).getStringValue());
            u.setObjectValue(obj.get(i).getObjectValue());
        }
        System.out.println("SchedaMemoriaV30 " + getSerialNumber() + " uscite: " + testoUscite());
        return LCControllerStatusResponse.CONTROLLER_OK;
    }

    @Override
    public LCControllerStatusResponse ReadCurrentInputValue() {
        return LCControllerStatusResponse.CONTROLLER_OK;
    }

    @Override
    public LCControllerStatusResponse InitController(String address, String options) {
        if (!SCHEDE_ATTIVE.contains(this)) {
            SCHEDE_ATTIVE.add(this);
        }
        return LCControllerStatusResponse.CONTROLLER_OK;
    }

    @Override
    public void beforeControllerStart() {
    }

    @Override
    public void onExitLetoCrono() {
        SCHEDE_ATTIVE.remove(this);
    }

    @Override
    public void onLetoCronoSendMessage(LCMessage msg) {
        if (msg.getMessageType() != 4 || !msg.getMessage().startsWith(getSerialNumber())) {
            return;
        }
        Matcher m = COPPIA.matcher(msg.getMessage().substring(getSerialNumber().length()));
        while (m.find()) {
            int n = Integer.parseInt(m.group(1));
            if (n < NUMERO_IO) {
                impostaIngresso(ingressi.get(n), m.group(2));
            }
        }
    }

    @Override
    public void onCreateCardProperties(LCControllerProperties element) {
        element.loadPropertyFromDB(preferenze);
    }

    private void impostaIngresso(InputOutputValue v, String testo) {
        try {
            double d = Double.parseDouble(testo);
            v.setType(d == 0 || d == 1 ? InputOutputType.DIGITAL : InputOutputType.ANALOGIC);
            v.setDoubleValue(d);
            v.getLongValue().set((long) d);
            v.getBooleanValue().set(d != 0);
        } catch (NumberFormatException e) {
            v.setType(InputOutputType.RFID);
            v.setStringValue(testo);
            v.getBooleanValue().set(!testo.isEmpty());
        }
    }

    private String testoUscite() {
        StringBuilder sb = new StringBuilder();
        for (InputOutputValue v : uscite) {
            sb.append(v.getBooleanValue().get() ? 1 : 0);
        }
        return sb.toString();
    }
}
