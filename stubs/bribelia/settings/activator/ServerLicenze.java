/*
 * Stand-in for the vendor's online licence (activation) server, which cannot be had.
 * The real server grants the software key for a software code, cloud account and device serial.
 * This stand-in ALWAYS refuses: it never grants a key, so activation fails, isAttivato() stays
 * false and msBridge.ChiaveDemo keeps its value. Nothing to start: the activator calls it directly.
 */
package bribelia.settings.activator;

public class ServerLicenze {

    /**
     * @return {chiave, nome del software} quando il server concede la chiave
     * @throws Exception con il motivo del rifiuto (sempre: il server licenze non e' disponibile)
     */
    public static String[] RichiediChiave(String softwareCode, String account, String password, String serialNumber) throws Exception {
        throw new Exception("Attivazione rifiutata: server licenze non disponibile (codice " + softwareCode + ", seriale " + serialNumber + ")");
    }
}
