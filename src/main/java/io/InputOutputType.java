/*
 * Kinds of channel an input or output can be; each keeps the Italian label shown for it.
 */
package io;

public enum InputOutputType {
    DIGITAL("Digitale"),
    ANALOGIC("Analogico"),
    RFID("RFID");

    private final String descrizione;

    InputOutputType(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
