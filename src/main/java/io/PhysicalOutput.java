/*
 * Describes one physical output: its fixed address on a card, the state requested in releAttivo
 * and the state read back from the card in realmentiAttivo, plus typed value slots and links to a
 * card controller and a plug-in channel. The two states are separate fields, so a requested change
 * appears in realmentiAttivo only once something sets it from the card. The output type is not
 * stored here; it is taken from the attached InputOutputValue.
 */
package io;

import drarotia.LCControllerInterface;

import garmefen.Element25;

/**
 * Un'uscita fisica (msBridge.physical_Out): lo stato chiesto dagli elementi e quello letto dalla scheda.
 */
public class PhysicalOutput {

    /**
     * The requested and confirmed states can differ, so reading releAttivo does not tell whether
     * the card has actually switched.
     */
    protected volatile boolean releAttivo = false;
    protected volatile boolean realmentiAttivo = false;
    protected volatile double doubleValue = 0;
    protected volatile String stringValue = "";
    protected volatile Object varObject = null;
    protected volatile Element25 elemntV25_to_send_command = null;
    protected volatile LCControllerInterface cardcontroller = null;
    /**
     * Link to the plug-in channel; when it is set, the output type comes from it.
     */
    protected volatile InputOutputValue outputValue = null;
    /**
     * Whether an element uses this output, and that element's name; these two are plain fields,
     * not volatile like the ones above.
     */
    protected boolean utilizzato = false;
    protected String elemento_che_lo_utilizza = "";
    /**
     * The output's identity on its card, fixed at construction.
     */
    protected final String indirizzoScheda;
    protected final String etichettaScheda;
    protected final int numeroRele;
    protected final int id_Rele;

    /**
     * @param indirizzoScheda indirizzo IP della scheda
     * @param etichettaScheda descrizione della scheda
     * @param numeroRele numero dell'uscita sulla scheda (da 0)
     * @param id_Rele indice in msBridge.physical_Out
     */
    public PhysicalOutput(String indirizzoScheda, String etichettaScheda, int numeroRele, int id_Rele) {
        this.indirizzoScheda = indirizzoScheda;
        this.etichettaScheda = etichettaScheda;
        this.numeroRele = numeroRele;
        this.id_Rele = id_Rele;
    }

    public boolean isReleAttivo() {
        return releAttivo;
    }

    public void setReleAttivo(boolean releAttivo) {
        this.releAttivo = releAttivo;
    }

    public boolean isRealmentiAttivo() {
        return realmentiAttivo;
    }

    public void setRealmentiAttivo(boolean realmentiAttivo) {
        this.realmentiAttivo = realmentiAttivo;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Object getVarObject() {
        return varObject;
    }

    public Element25 getElemntV25_to_send_command() {
        return elemntV25_to_send_command;
    }

    public void setElemntV25_to_send_command(Element25 elemntV25_to_send_command) {
        this.elemntV25_to_send_command = elemntV25_to_send_command;
    }

    public LCControllerInterface getCardcontroller() {
        return cardcontroller;
    }

    public void setCardcontroller(LCControllerInterface cardcontroller) {
        this.cardcontroller = cardcontroller;
    }

    public InputOutputValue getOutputValue() {
        return outputValue;
    }

    public void setOutputValue(InputOutputValue outputValue) {
        this.outputValue = outputValue;
    }

    public InputOutputType getOutputType() {
        // With no channel attached the output counts as DIGITAL, so it still has a type and gets
        // the Digitale label.
        return outputValue != null ? outputValue.getType() : InputOutputType.DIGITAL;
    }

    public String getDescriptionOutputType() {
        return getOutputType().getDescrizione();
    }

    public boolean isUtilizzato() {
        return utilizzato;
    }

    public void setUtilizzato(boolean utilizzato) {
        this.utilizzato = utilizzato;
    }

    public String getElemento_che_lo_utilizza() {
        return elemento_che_lo_utilizza;
    }

    public void setElemento_che_lo_utilizza(String elemento_che_lo_utilizza) {
        this.elemento_che_lo_utilizza = elemento_che_lo_utilizza;
    }

    public int getNumeroRele() {
        return numeroRele;
    }

    public String getNumeroReleStringa() {
        // The number as text: output 3 gives "3".
        return String.valueOf(numeroRele);
    }

    public int getId_Rele() {
        return id_Rele;
    }

    public String getEtichettaScheda() {
        return etichettaScheda;
    }

    public String getIndirizzoScheda() {
        return indirizzoScheda;
    }
}
