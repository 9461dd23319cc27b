package drarotia.configurationgui;

import java.util.ArrayList;
import java.util.List;

/**
 * Elenco dei pulsanti del dialog di configurazione del controller.
 *
 */
public abstract class LCConfigButtonItems {

    public LCConfigButtonItems() {
        this.buttonItems = new ArrayList<LCConfigButton>();
    }

    /**
     * @return il nome del gruppo di pulsanti di configurazione
     */
    public abstract String getName();

    private List<LCConfigButton> buttonItems;

    public void addConfigButton(LCConfigButton item) {

        buttonItems.add(item);
    }

    public List<LCConfigButton> getButtonItems() {

        return this.buttonItems;
    }

}
