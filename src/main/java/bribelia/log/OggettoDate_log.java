package bribelia.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Istantanea di data e ora del momento in cui viene creato l'oggetto.
 * Per default la data e' nel formato yyyy-MM-dd e l'ora HH:mm:ss (formati letti da SQLite con date()).
 */
public class OggettoDate_log {

    private String data_invioXML;
    private String ora_invioXML;
    private final long tempo;

    public OggettoDate_log() {
        this("yyyy-MM-dd", "HH:mm:ss");
    }

    public OggettoDate_log(String formatoData, String formatoOra) {
        Date adesso = new Date();
        tempo = adesso.getTime();
        data_invioXML = new SimpleDateFormat(formatoData).format(adesso);
        ora_invioXML = new SimpleDateFormat(formatoOra).format(adesso);
    }

    public String getData_invioXML() {
        return data_invioXML;
    }

    public void setData_invioXML(String data_invioXML) {
        this.data_invioXML = data_invioXML;
    }

    public String getOra_invioXML() {
        return ora_invioXML;
    }

    public void setOra_invioXML(String ora_invioXML) {
        this.ora_invioXML = ora_invioXML;
    }

    /**
     * @return il momento della creazione in millisecondi (epoch)
     */
    public long getTempo() {
        return tempo;
    }
}
