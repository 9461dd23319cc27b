package bribelia.settings.activator;

/**
 * Attivazione online: chiede la chiave del software al server licenze e ne riporta l'esito
 * all'evento prima di tornare.
 */
public class BribeLiaActivator {

    private final BribeLiaActivateEvent evento;

    public BribeLiaActivator(BribeLiaActivateEvent evento) {
        this.evento = evento;
    }

    public void activeSoftwareOnLine(String softwareCode, String account, String password, String serialNumber) {
        evento.onConsoleOutput("BribeLia: richiesta di attivazione del software " + softwareCode + " al server licenze...");
        try {
            String[] risposta = ServerLicenze.RichiediChiave(softwareCode, account, password, serialNumber);
            evento.onKeyGenerated(risposta[0], risposta[1]);
        } catch (Exception ex) {
            evento.onConsoleOutput("BribeLia: attivazione non riuscita");
            evento.onKeyGeneratedError(ex.getMessage());
        }
    }
}
