/*
 * Handles clicks on configuration-button elements. el_cliccato reads the LCConfigButton stored on
 * the clicked element, shows that button's panel in a modal jDialogPlugIn, and then saves the
 * panel state chosen there back through the button.
 */
package bribelia.plugin;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ElementoGrafico;
import cpLibUI.EventiElementoGrafico;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import drarotia.configurationgui.LCConfigButton;

import libreriacpsoft.FunzioniVarie;

import bribelia.form.jDialogPlugIn;

public class eventiButtonsItems implements EventiElementoGrafico {

    public void el_cliccato(ElementoGrafico el_cliccato, MouseEvent evt) {
        // The cast relies on the element having an LCConfigButton set by setVarObject, as
        // ConfigurePlugIn.Disegna does for each button element.
        LCConfigButton item = (LCConfigButton) el_cliccato.getVarObject();
        JPanel pannello = item.getJpanelConfig();
        // The dialog opens with the panel state the button reports as currently chosen.
        jDialogPlugIn finestra = new jDialogPlugIn(item.getChooseConfigPanelState());
        Dimension dim = item.getDimensionOfConfigDialog();
        // When the button gives no dimension, the size falls back to 500 by 600.
        if (dim != null) {
            finestra.setSize(dim);
        } else {
            finestra.setSize(500, 600);
        }
        finestra.setResizable(item.isResizableDialog());
        finestra.setjPanelConfig(pannello);
        finestra.setTitlePlugIn(item.getCaption());
        // Because the dialog is modal, setVisible blocks until it closes, so the save below reads
        // the choice the user just made.
        finestra.setModal(true);

        // Centring happens after sizing, so the final size is what gets centred.
        FunzioniVarie.CentraFinestra(finestra);
        finestra.setVisible(true);
        item.savePreferenceConfigButton(finestra.getChooseConfigPanelSelected());
    }

    public void el_PopMenu_ApriFinestra_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_Proprieta_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_Elimina_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_Esporta_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_Duplica_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_SmartGui_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_PopMenu_ValoriVariabili_Cliccato(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean el_Prima_che_apro_Gruppo(ElementoGrafico el_cliccato) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_Gruppo_Aperto(ElementoGrafico el_aperto) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void el_Spostamento_Elemento_Avvenuto(ElementoGrafico el_aperto, String PercorsoDiProvenienza) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void Con_ele_PopMenu_Importa_Cliccato(ContenitoreElementiGrafici con_ele) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void QuandoRiceviDropDaUnContenitoreEsterno(ContenitoreElementiGrafici con_ele, ElementoGrafico elemento_ricevuto) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
