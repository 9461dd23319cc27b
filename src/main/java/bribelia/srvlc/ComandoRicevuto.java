package bribelia.srvlc;

import bribelia.user.lcUser;

/**
 * Comando ricevuto dal server integrato (AscoltoLeto).
 * La sottoclasse lo esegue in QuandoSiRiceveIlComando e lascia qui la risposta,
 * il tipo di contenuto e l'eventuale uscita selezionata, che il server legge dopo.
 */
public abstract class ComandoRicevuto {

    // unico per tutto il server: il token chiesto con una richiesta firma la successiva
    private static final OggettoToken oggetto_Token = new OggettoToken();

    /**
     * Starts true, so an instance counts as unprotected until a subclass sets it to false.
     */
    protected boolean comando_non_protetto = true;
    protected String ip_richiedente = "";
    /**
     * Starts empty rather than null, and stays empty if the subclass sets no response.
     */
    private String risposta = "";
    /**
     * Default content type. A subclass that answers with anything other than HTML must call
     * setCosaContiene.
     */
    private String CosaContiene = "text/html";
    private int Tipo_Uscita_selezionata = 0;

    /**
     * @param comando testo dopo "/command=" senza la firma
     * @param comando_non_protetto true se la richiesta non e' firmata ne' arriva da un IP accettato
     * @param user utente della richiesta, null se non protetta
     */
    public abstract void QuandoSiRiceveIlComando(String comando, boolean comando_non_protetto, lcUser user);

    /**
     * Every instance returns this same object, because the field is static.
     */
    public OggettoToken getOggetto_Token() {
        return oggetto_Token;
    }

    public boolean isComando_non_protetto() {
        return comando_non_protetto;
    }

    public String getRisposta() {
        return risposta;
    }

    public void setRisposta(String risposta) {
        this.risposta = risposta;
    }

    public String getCosaContiene() {
        return CosaContiene;
    }

    public void setCosaContiene(String CosaContiene) {
        this.CosaContiene = CosaContiene;
    }

    public int getTipo_Uscita_selezionata() {
        return Tipo_Uscita_selezionata;
    }

    public void setTipo_Uscita_selezionata(int Tipo_Uscita_selezionata) {
        this.Tipo_Uscita_selezionata = Tipo_Uscita_selezionata;
    }
}
