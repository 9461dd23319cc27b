package drarotia.configurationgui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Pulsante del dialog di configurazione del controller, associato al proprio pannello di configurazione.
 * ID conta i pulsanti creati.
 *
 */
public abstract class LCConfigButton {

    private String caption;

    private static int ID = 0;

    public static int getID() {
        return ID;
    }

    public LCConfigButton() {

        ID++;

    }

    public LCConfigButton(String caption) {

        this.caption = caption;
        ID++;

    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<LCConfigButton> getChildren() {
        return children;
    }

    public void addChildren(LCConfigButton child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }
    private List<LCConfigButton> children;

    /**
     * @return il pannello "Configurazione" associato al pulsante
     */
    public abstract JPanel getJpanelConfig();

    /**
     * @return lo stato di scelta del pannello di configurazione
     */
    public abstract LCChooseConfigPanelState getChooseConfigPanelState();

    /**
     * @param pos la scelta effettuata alla chiusura del dialog
     */
    public abstract void savePreferenceConfigButton(LCChooseConfigPanelState pos); // uso per eseguire refresh x tutte le preferenze linguaggio e altro

    /**
     * @return restituisce la dimensione "Default" del dialog di configurazione
     */
    public abstract Dimension getDimensionOfConfigDialog();

    /**
     * @return restituisce la possibilita di ridimensionare il dialog.
     */
    public abstract boolean isResizableDialog();
}
