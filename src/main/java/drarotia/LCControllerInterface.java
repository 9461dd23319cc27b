package drarotia;

import io.InputOutputContainer;

import drarotia.activity.ContainerActivity;
import drarotia.configurationgui.LCConfigButtonItems;
import drarotia.configurationgui.LCControllerAdvancedPanel;
import drarotia.events.LCEventListener;

/**
 * Interfaccia da implementare affinchè sia ereditato il comportamento standard di un controller LC
 */
public interface LCControllerInterface extends LCEventListener {

    public final static int TypeOutput = 1;
    public final static int TypeInput = 2;

    /**
     * @return i pulsanti di configurazione del controller
     */
    public LCConfigButtonItems getConfigButtonItems();

    /*
     * restituisce un oggetto che contiene i parametri dichiarati nella advanced Panel
     */
    public LCControllerProperties getCardProperty();

    /*
     *  restituisce il nome del controller che varia da vendor a vendor
     */
    public String getControllerName();

    /*
     *  @param address è l'indirizzo ip o quant'altro identifica l'hardware
     */
    public void setControllerAddress(String address);

    /*
     *  @return restituisce l'indirizzo ip o quant'altro del controller
     */
    public String getControllerAddress();

    /*
     *  @param description descrizione dell'hardware
     */
    public void setControllerDescription(String description);

    /*
     *  @return descrizione dell'hardware
     */
    public String getControllerDescription();

    /*
     *  @return stringa che rappresenta il numero seriale dell'hardware
     */
    public String getSerialNumber();

    /*
     *  @return ogni quanto tempo il controller effettua una lettura dei dati in ingresso e invia i dati in uscita
     */
    public long getTimePoolling();

    /*
     * riceve il Thread con cui comunicare con la scheda
     */
    public void setControllerSchedaINV30(Thread thread);

    /**
     * @return il pannello avanzato associato al singolo controller
     */
    public LCControllerAdvancedPanel getAdvancedConfigurationComponent();

    /**
     * @return il contenitore delle activity del controller
     */
    public ContainerActivity getContainerActivity();

    /**
     * salva le preferenze del pannello di configurazione
     */
    public void savePreferencePanel();

    /**
     * per ogni ingresso previsto viene dichiarato un valore da restituire
     *
     * @return i valori in ingresso attuali del controller
     */
    public InputOutputContainer getInputValue();

    /**
     * @return i valori in uscita attuali del controller
     */
    public InputOutputContainer getOutputValue();

    /**
     * legge lo stato attuale del controller
     *
     * @return l'esito dell'operazione
     */
    public LCControllerStatusResponse ReadCurrentState();

    /**
     * @param obj i valori da scrivere in uscita
     * @return l'esito dell'operazione
     */
    public LCControllerStatusResponse WriteCurrentOutputValues(InputOutputContainer obj);//serve per scrivere eventuali dati

    /**
     * @return l'esito della lettura dei valori in ingresso
     */
    public LCControllerStatusResponse ReadCurrentInputValue();

    /**
     * @param address indirizzo del controller
     * @param options opzioni di inizializzazione
     * @return l'esito dell'inizializzazione
     */
    public LCControllerStatusResponse InitController(String address, String options);//inizializza il controller
}
