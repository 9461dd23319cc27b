package garmefen;

/**
 * Class created only to keep track of what elements are present with specific numbering.
 *
 *
 */
public final class TipoElementi {

    /**
     * Obsolet Type of Base Element - Never use
     */

    public final static int Base = 1;
    /**
     * Obsolet Timer
     */
    public final static int Timer = 2;
    /**
     * Toggle switch
     */
    public final static int Interruttore = 3;
    /**
     * Action Element
     */
    public final static int Azione = 4;
    /**
     * Element with input binary information
     */
    public final static int Ingresso = 5;
    /**
     * Element Switch Temporary ( Not memorize )
     */
    public final static int InterruttoreTemp = 6;
    /**
     * Element with analog input data
     */
    public final static int IngressoAnalogico = 7;
    /**
     * Create Push button on monitor
     */
    public final static int PulsanteIngresso = 8;
    /**
     * Status monitor
     */
    public final static int MonitorStatus = 9;
    /**
     * Element that sends messages
     */
    public final static int SendMessage = 10;
    /**
     * Element within which you can enter other elements - Management activations / deactivations
     */
    public final static int Gruppo = 11;
    /**
     * Read / Write from a Rfid, possibly verification of permission ...
     */
    public final static int RFID = 12;
    /**
     * Accepts mathematical expression and produces results ... can use the data inputs and outputs as well as any other element ..
     */
    public final static int Expression = 13;
    /**
     * Consider element version 3.1 ...
     */
    public final static int ElementV31 = 14;
}
