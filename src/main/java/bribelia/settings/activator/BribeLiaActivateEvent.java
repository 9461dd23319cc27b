package bribelia.settings.activator;

/**
 * Esito dell'attivazione online del software.
 */
public interface BribeLiaActivateEvent {

    /**
     * il server licenze ha concesso la chiave
     */
    void onKeyGenerated(String key, String softwareName);

    /**
     * attivazione rifiutata o non riuscita
     */
    void onKeyGeneratedError(String message);

    /**
     * messaggi di avanzamento
     */
    void onConsoleOutput(String text);
}
