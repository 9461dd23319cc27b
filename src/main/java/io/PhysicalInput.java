/*
 * Describes one physical input: its fixed place on a card and its live value. The value fields are
 * atomic or volatile so that writes on one thread are seen by readers on another. The value is
 * kept in several typed slots, while the kind of input is a single InputOutputType written by
 * three different setters.
 */
package io;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import drarotia.LCControllerInterface;

/**
 * Un ingresso fisico (msBridge.physical_In), scritto dai controller delle schede e letto dagli elementi.
 */
public class PhysicalInput {

    protected final AtomicBoolean ingressoChiuso = new AtomicBoolean();
    protected final AtomicLong atomicLongValue = new AtomicLong();
    protected volatile InputOutputType inputType = InputOutputType.DIGITAL;
    protected volatile double valoreAnalogico = 0;
    protected volatile double doubleValue = 0;
    protected volatile String valoreStringa = ""; // testo dell'ingresso, anche il tag RFID
    protected volatile LCControllerInterface cardcontroller = null;
    /**
     * The identity fields are final and set once in the constructor; only the value fields change
     * afterwards.
     */
    protected final String etichettaScheda;
    protected final int numeroIngresso;
    protected final int id_Ingresso;

    /**
     * @param etichettaScheda descrizione della scheda
     * @param numeroIngresso numero dell'ingresso sulla scheda (da 0)
     * @param id_Ingresso indice in msBridge.physical_In
     */
    public PhysicalInput(String etichettaScheda, int numeroIngresso, int id_Ingresso) {
        this.etichettaScheda = etichettaScheda;
        this.numeroIngresso = numeroIngresso;
        this.id_Ingresso = id_Ingresso;
    }

    public AtomicBoolean getIngressoChiuso() {
        return ingressoChiuso;
    }

    public AtomicLong getAtomicLongValue() {
        return atomicLongValue;
    }

    /**
     * setAnalogico and setIngressoRFID both write the same type field, and passing false resets it
     * to DIGITAL whatever it was: setIngressoRFID(true) followed by setAnalogico(false) leaves
     * DIGITAL.
     */
    public void setAnalogico(boolean analogico) {
        this.inputType = analogico ? InputOutputType.ANALOGIC : InputOutputType.DIGITAL;
    }

    public void setIngressoRFID(boolean ingressoRFID) {
        this.inputType = ingressoRFID ? InputOutputType.RFID : InputOutputType.DIGITAL;
    }

    public InputOutputType getInputType() {
        return inputType;
    }

    public void setInputType(InputOutputType inputType) {
        this.inputType = inputType;
    }

    /**
     * Returns the Italian label of the type, for example Analogico for ANALOGIC.
     */
    public String getDescriptionInputType() {
        return inputType.getDescrizione();
    }

    public double getValoreAnalogico() {
        return valoreAnalogico;
    }

    /**
     * valoreAnalogico and doubleValue are separate fields; setting one leaves the other unchanged.
     */
    public void setValoreAnalogico(double valoreAnalogico) {
        this.valoreAnalogico = valoreAnalogico;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    /**
     * The RFID accessors and the string accessors share valoreStringa, so a tag written through
     * one pair is read back through the other.
     */
    public String getValoreIngressoRFID() {
        return valoreStringa;
    }

    public void setValoreIngressoRFID(String valoreIngressoRFID) {
        this.valoreStringa = valoreIngressoRFID;
    }

    public String getValoreStringa() {
        return valoreStringa;
    }

    public void setValoreStringa(String valoreStringa) {
        this.valoreStringa = valoreStringa;
    }

    public void setCardcontroller(LCControllerInterface cardcontroller) {
        this.cardcontroller = cardcontroller;
    }

    public String getEtichettaScheda() {
        return etichettaScheda;
    }

    public int getNumeroIngresso() {
        return numeroIngresso;
    }

    public int getId_Ingresso() {
        return id_Ingresso;
    }
}
