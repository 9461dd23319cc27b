package bribelia.form;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import drarotia.configurationgui.LCChooseConfigPanelState;

/**
 * Dialog che mostra il pannello di configurazione di un plug-in di scheda, con i pulsanti
 * indicati dallo stato SHOW_*; la scelta (CHOOSE_*) si legge dopo la chiusura.
 */
public class jDialogPlugIn extends JDialog {

    private LCChooseConfigPanelState chooseConfigPanelSelected = LCChooseConfigPanelState.CHOOSE_CLOSE;
    private final JPanel pulsanti = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public jDialogPlugIn(LCChooseConfigPanelState stateToShow) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        switch (stateToShow) {
            case SHOW_YES_NO:
                AggiungiPulsante("Si", LCChooseConfigPanelState.CHOOSE_YES);
                AggiungiPulsante("No", LCChooseConfigPanelState.CHOOSE_NO);
                break;
            case SHOW_YES_NO_CANCEL:
                AggiungiPulsante("Si", LCChooseConfigPanelState.CHOOSE_YES);
                AggiungiPulsante("No", LCChooseConfigPanelState.CHOOSE_NO);
                AggiungiPulsante("Annulla", LCChooseConfigPanelState.CHOOSE_CANCEL);
                break;
            case SHOW_SAVE_CANCEL:
                AggiungiPulsante("Salva", LCChooseConfigPanelState.CHOOSE_SAVE);
                AggiungiPulsante("Annulla", LCChooseConfigPanelState.CHOOSE_CANCEL);
                break;
            case SHOW_OK:
                AggiungiPulsante("OK", LCChooseConfigPanelState.CHOOSE_OK);
                break;
            default:
                AggiungiPulsante("Chiudi", LCChooseConfigPanelState.CHOOSE_CLOSE);
        }
        getContentPane().add(pulsanti, BorderLayout.SOUTH);
    }

    private void AggiungiPulsante(String testo, LCChooseConfigPanelState scelta) {
        JButton pulsante = new JButton(testo);
        pulsante.addActionListener(evt -> {
            chooseConfigPanelSelected = scelta;
            dispose();
        });
        pulsanti.add(pulsante);
    }

    /**
     * @param jPanelConfig il pannello di configurazione del plug-in
     */
    public void setjPanelConfig(JPanel jPanelConfig) {
        getContentPane().add(jPanelConfig, BorderLayout.CENTER);
    }

    public void setTitlePlugIn(String title) {
        setTitle(title);
    }

    /**
     * @return la scelta fatta alla chiusura (CHOOSE_CLOSE se il dialog e' stato chiuso dalla finestra)
     */
    public LCChooseConfigPanelState getChooseConfigPanelSelected() {
        return chooseConfigPanelSelected;
    }
}
