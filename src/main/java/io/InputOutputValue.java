/*
 * Holds the current value of one plug-in card channel in several typed slots, along with its links
 * to elements. Each field is atomic or volatile, so one thread's writes become visible to others
 * reading it. loadValueFromAnotherInputOutputValue copies a whole channel into another.
 */
package io;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import garmefen.Element25;

/**
 * Un canale (ingresso o uscita) di una scheda plug-in V3.0.
 */
public class InputOutputValue {

    /**
     * The boolean and long slots are final atomic holders: their contents change but the objects
     * never do, so a reference taken from the getters stays bound to this channel.
     */
    protected final AtomicBoolean booleanValue = new AtomicBoolean();
    protected final AtomicLong longValue = new AtomicLong();
    protected volatile double doubleValue = 0;
    protected volatile String stringValue = "";
    protected volatile Object objectValue = null;
    protected volatile InputOutputType type = InputOutputType.DIGITAL;
    protected volatile int bribeLiaID = -1;
    protected volatile Element25 elemntV25 = null;
    protected volatile Element25 elemntV25_to_send_command = null;
    protected volatile InputOutputOtherValue otherValue = null;

    public AtomicBoolean getBooleanValue() {
        return booleanValue;
    }

    public AtomicLong getLongValue() {
        return longValue;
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

    public Object getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(Object objectValue) {
        this.objectValue = objectValue;
    }

    public InputOutputType getType() {
        return type;
    }

    public void setType(InputOutputType type) {
        this.type = type;
    }

    public int getBribeLiaID() {
        return bribeLiaID;
    }

    public void setBribeLiaID(int bribeLiaID) {
        this.bribeLiaID = bribeLiaID;
    }

    public Element25 getElemntV25() {
        return elemntV25;
    }

    public void setElemntV25(Element25 elemntV25) {
        this.elemntV25 = elemntV25;
    }

    public Element25 getElemntV25_to_send_command() {
        return elemntV25_to_send_command;
    }

    public void setElemntV25_to_send_command(Element25 elemntV25_to_send_command) {
        this.elemntV25_to_send_command = elemntV25_to_send_command;
    }

    public InputOutputOtherValue getOtherValue() {
        return otherValue;
    }

    /**
     * copia i valori di un altro canale (per mettere la richiesta nel buffer di invio)
     */
    public void loadValueFromAnotherInputOutputValue(InputOutputValue origine) {
        // The copy goes field by field rather than in one atomic step, so a thread reading during
        // the copy can see some new values alongside some old ones.
        booleanValue.set(origine.getBooleanValue().get());
        longValue.set(origine.getLongValue().get());
        doubleValue = origine.getDoubleValue();
        stringValue = origine.getStringValue();
        // objectValue, the two elements and otherValue are copied as references, so afterwards
        // both channels share the same objects.
        objectValue = origine.getObjectValue();
        type = origine.getType();
        bribeLiaID = origine.getBribeLiaID();
        elemntV25 = origine.getElemntV25();
        elemntV25_to_send_command = origine.getElemntV25_to_send_command();
        // otherValue has no setter in this class; this copy is the only place here that assigns
        // it.
        otherValue = origine.getOtherValue();
    }
}
