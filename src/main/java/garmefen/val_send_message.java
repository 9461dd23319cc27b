package garmefen;

// Dati di un messaggio da inviare: testo, destinatari, oggetto e parametri di invio
public class val_send_message {

    protected String TestoDaInviare;
    protected int ListaMonitorPuntati[];

    protected String ElentoDestinatari[];
    protected String ElencoDestinatariNotifiche[];
    protected String Oggetto_EMAIL;
    protected String Oggetto_Notifiche_Cloud;

    protected String IndirizzoURL = "";
    protected String Utente_and_Password = "";
    protected String ComandoLetoCronoAppliance = "";
    
    protected boolean Azzera_Monitor_Stato;


    /**
     * @return the ElencoDestinatariNotifiche
     */
    public String[] getElencoDestinatariNotifiche() {
        return ElencoDestinatariNotifiche;
    }

    /**
     * @param ElencoDestinatariNotifiche the ElencoDestinatariNotifiche to set
     */
    public void setElencoDestinatariNotifiche(String[] ElencoDestinatariNotifiche) {
        this.ElencoDestinatariNotifiche = ElencoDestinatariNotifiche;
    }

    /**
     * @return the Oggetto_Notifiche_Cloud
     */
    public String getOggetto_Notifiche_Cloud() {
        return Oggetto_Notifiche_Cloud;
    }

    /**
     * @param Oggetto_Notifiche_Cloud the Oggetto_Notifiche_Cloud to set
     */
    public void setOggetto_Notifiche_Cloud(String Oggetto_Notifiche_Cloud) {
        this.Oggetto_Notifiche_Cloud = Oggetto_Notifiche_Cloud;
    }


    /**
     * @return the ComandoLetoCronoAppliance
     */
    public String getComandoLetoCronoAppliance() {
        return ComandoLetoCronoAppliance;
    }

    /**
     * @param ComandoLetoCronoAppliance the ComandoLetoCronoAppliance to set
     */
    public void setComandoLetoCronoAppliance(String ComandoLetoCronoAppliance) {
        this.ComandoLetoCronoAppliance = ComandoLetoCronoAppliance;
    }
    
    /**
     * @return the Utente_and_Password
     */
    public String getUtente_and_Password() {
        return Utente_and_Password;
    }

    /**
     * @param Utente_and_Password the Utente_and_Password to set
     */
    public void setUtente_and_Password(String Utente_and_Password) {
        this.Utente_and_Password = Utente_and_Password;
    }
    
    /**
     * @return the IndirizzoURL
     */
    public String getIndirizzoURL() {
        return IndirizzoURL;
    }

    /**
     * @param IndirizzoURL the IndirizzoURL to set
     */
    public void setIndirizzoURL(String IndirizzoURL) {
        this.IndirizzoURL = IndirizzoURL;
    }

    /**
     * @return the Oggetto_EMAIL
     */
    public String getOggetto_EMAIL() {
        return Oggetto_EMAIL;
    }

    /**
     * @param Oggetto_EMAIL the Oggetto_EMAIL to set
     */
    public void setOggetto_EMAIL(String Oggetto_EMAIL) {
        this.Oggetto_EMAIL = Oggetto_EMAIL;
    }


    /**
     * @return the ElentoDestinatari
     */
    public String[] getElentoDestinatari() {
        return ElentoDestinatari;
    }

    /**
     * @param ElentoDestinatari the ElentoDestinatari to set
     */
    public void setElentoDestinatari(String[] ElentoDestinatari) {
        this.ElentoDestinatari = ElentoDestinatari;
    }

    /**
     * @return the ElentoDestinatari
     */
    public String getElentoDestinatari(int index) {
        return ElentoDestinatari[index];
    }

    /**
     * @param ElentoDestinatari the ElentoDestinatari to set
     */
    public void setElentoDestinatari(int index,String newElentoDestinatari) {
        this.ElentoDestinatari[index] = newElentoDestinatari;
    }

    /**
     * @return the ListaMonitorPuntati
     */
    public int[] getListaMonitorPuntati() {
        return ListaMonitorPuntati;
    }

    /**
     * @param ListaMonitorPuntati the ListaMonitorPuntati to set
     */
    public void setListaMonitorPuntati(int[] ListaMonitorPuntati) {
        this.ListaMonitorPuntati = ListaMonitorPuntati;
    }

    /**
     * @return the ListaMonitorPuntati
     */
    public int getListaMonitorPuntati(int index) {
        return ListaMonitorPuntati[index];
    }

    /**
     * @param ListaMonitorPuntati the ListaMonitorPuntati to set
     */
    public void setListaMonitorPuntati(int index,int newListaMonitorPuntati) {
        this.ListaMonitorPuntati[index] = newListaMonitorPuntati;
    }

    /**
     * @return the TestoDaInviare
     */
    public String getTestoDaInviare() {
        return TestoDaInviare;
    }

    /**
     * @param TestoDaInviare the TestoDaInviare to set
     */
    public void setTestoDaInviare(String TestoDaInviare) {
        this.TestoDaInviare = TestoDaInviare;
    }

    /**
     * @return the Azzera_Monitor_Stato
     */
    public boolean isAzzera_Monitor_Stato() {
        return Azzera_Monitor_Stato;
    }

    /**
     * @param Azzera_Monitor_Stato the Azzera_Monitor_Stato to set
     */
    public void setAzzera_Monitor_Stato(boolean Azzera_Monitor_Stato) {
        this.Azzera_Monitor_Stato = Azzera_Monitor_Stato;
    }
    
}
