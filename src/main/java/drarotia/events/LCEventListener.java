package drarotia.events;

import lccomunication.LCMessage;

import drarotia.LCControllerProperties;

/**
 * Eventi ricevuti da un controller LC
 *
 */
public interface LCEventListener {

    /*
     * invocato un istante prima dell'avvio del controller
     */
    public void beforeControllerStart();

    /*
     * invocato all'uscita del programma
     */
    public void onExitLetoCrono();

    /**
     *
     * @param msg il messaggio inviato
     */
    public void onLetoCronoSendMessage(LCMessage msg);

    /**
     * @param element le proprietà create per il controller
     */
    public void onCreateCardProperties(LCControllerProperties element);
}
