package drarotia.configurationgui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Pannello di configurazione avanzata di un controller.
 *
 */
public interface LCControllerAdvancedPanel {


    /**
     * @return la dimensione del frame che contiene il panel
     */
    public Dimension getDimensionOfParentFrame();

    /**
     *
     * @return restituisce il pannello del LCControllerAdvancedPanel
     */
    public JPanel getJpanelAdvancedConfiguration();

}
