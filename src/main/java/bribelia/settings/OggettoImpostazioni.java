/*
 * Holds the program's settings as annotated fields with getters and setters, and moves them to and
 * from a database through ClassToDB. CaricaNew and SalvaNew each initialize ClassToDB on
 * msBridge.cnn_GeneraleImpostazioni, then read or write this object first and its
 * LocalizzaMonitorStato second, so both objects share one load and one save. Two setters and the
 * constructor also push values into static fields of msBridge, keeping TimeOutSC and TempoCPU in
 * step with msBridge.TempoAttesaCnn and msBridge.UsoCPU. After a load, CaricaNew switches
 * msBridge.ServerIntegrato on or off when that object exists.
 */
package bribelia.settings;

import com.inceptium.util.INConsole;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

/**
 * In the shown fields the annotation's type code follows the Java type: 0 on int, 1 on long, 2 on
 * String and 5 on boolean. A new annotated field should take the code its peers of the same type
 * use.
 */
public class OggettoImpostazioni {

    /**
     * This is the only field marked hideInFormEdit. Its empty default means a fresh object carries
     * no project code until one is loaded or set.
     */
    @AnnClassToDB(save = "1", type = 2, hideInFormEdit = true)
    protected String projectCode = "";

    @AnnClassToDB(save = "1", type = 0)
    protected int TempoCPU = 481;
    /**
     * This field is not annotated. It is created in the constructor, and CaricaNew and SalvaNew
     * pass it to ClassToDB as a separate object right after this one. Replacing it through
     * setMonStato therefore changes what the next load or save touches.
     */
    protected LocalizzaMonitorStato MonStato;
    protected long id_Impostazioni;
    /**
     * The default of 5000 stays local until setTimeOutSC is called, because only that setter
     * copies the value to msBridge.TempoAttesaCnn.
     */
    @AnnClassToDB(save = "1", type = 0)
    protected int TimeOutSC = 5000;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean MostraCondizioni;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean AutoConnectSchede;
    @AnnClassToDB(save = "1", type = 0)
    protected int TempoDiAutoAttivazioneControlloSchede = 5;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean ServerIntegratoAttivo = true;
    @AnnClassToDB(save = "1", type = 2)
    protected String interfaccia_ascolto = "eth0";
    @AnnClassToDB(save = "1", type = 0)
    protected int PortaAscoltoServerIntegrato = 8081;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean firma_md5;
    @AnnClassToDB(save = "1", type = 2)
    protected String password_server;
    @AnnClassToDB(save = "1", type = 2)
    protected String ListaIPAccettati = "127.0.0.1";
    @AnnClassToDB(save = "1", type = 5)
    protected boolean chiedi_pw_letocrono;
    @AnnClassToDB(save = "1", type = 2)
    protected String password_sez_prog;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean InviaNotificheEMAIL;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean InviaNotificheEMAILFromCloud;
    @AnnClassToDB(save = "1", type = 2)
    protected String emailMittente;
    @AnnClassToDB(save = "1", type = 2)
    protected String serverSMTP;
    @AnnClassToDB(save = "1", type = 2)
    protected String SMTP_server_port;
    @AnnClassToDB(save = "1", type = 2)
    protected String SMTP_user;
    @AnnClassToDB(save = "1", type = 2)
    protected String smtp_password_Mittente;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean SMTP_tls;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean SMTP_ssl;
    @AnnClassToDB(save = "1", type = 2)
    protected String emailDestinatarioNotifiche;
    @AnnClassToDB(save = "1", type = 0)
    protected int FrequenzaAggiornamentoSchede = 200;
    @AnnClassToDB(save = "1", type = 0)
    protected int BufferComandiScheda = 20;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean svuotaBuffer = true;
    
    protected String ip_appliance = "";
    protected String sectokenAppliance = "password";
    protected String PortaAscoltoServerAppliance = "9099";
    /**
     * The value is stored in milliseconds: 480 * 60 * 1000 is 28,800,000, which fits in an int
     * before widening to long. The annotation's defaultValue is written in minutes, 480, the unit
     * the minute getter and setter use.
     */
    @AnnClassToDB(save = "1", type = 1, defaultValue = "480")
    protected long TempoLetoCronoLive = 480 * 60 * 1000;
    @AnnClassToDB(save = "1", type = 5)
    protected boolean MostraRichiesteHTTP;

    @AnnClassToDB(save = "1", type = 2)
    protected String list_custom_main_thread_log = "";

    /**
     * The annotation default and the initializer carry the same number, 10000, so keep them equal
     * when changing either one.
     */
    @AnnClassToDB(save = "1", type = 0, defaultValue = "10000")
    protected int TempoAutoCommitLOG = 10000;
    
    @AnnClassToDB(save = "1", type = 2)
    protected String ip_server_push_notification = "";

    public boolean isInviaNotificheEMAILFromCloud() {
        return InviaNotificheEMAILFromCloud;
    }

    public void setInviaNotificheEMAILFromCloud(boolean InviaNotificheEMAILFromCloud) {
        this.InviaNotificheEMAILFromCloud = InviaNotificheEMAILFromCloud;
    }

    public String getProjectCode() {
        return projectCode;
    }
    
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getIp_server_push_notification() {
        return ip_server_push_notification;
    }

    public void setIp_server_push_notification(String ip_server_push_notification) {
        this.ip_server_push_notification = ip_server_push_notification;
    }
    
    public String getInterfaccia_ascolto() {
        return interfaccia_ascolto;
    }

    public void setInterfaccia_ascolto(String interfaccia_ascolto) {
        this.interfaccia_ascolto = interfaccia_ascolto;
    }
    
    public String getSMTP_server_port() {
        return SMTP_server_port;
    }

    public void setSMTP_server_port(String SMTP_server_port) {
        this.SMTP_server_port = SMTP_server_port;
    }
    
    public int getTempoAutoCommitLOG() {
        return TempoAutoCommitLOG;
    }

    public void setTempoAutoCommitLOG(int TempoAutoCommitLOG) {
        this.TempoAutoCommitLOG = TempoAutoCommitLOG;
    }
    
    public boolean isSvuotaBuffer() {
        return svuotaBuffer;
    }

    public String getSMTP_user() {
        return SMTP_user;
    }

    public void setSMTP_user(String SMTP_user) {
        this.SMTP_user = SMTP_user;
    }

    public boolean isSMTP_tls() {
        return SMTP_tls;
    }

    public void setSMTP_tls(boolean SMTP_tls) {
        this.SMTP_tls = SMTP_tls;
    }

    public boolean isSMTP_ssl() {
        return SMTP_ssl;
    }

    public void setSMTP_ssl(boolean SMTP_ssl) {
        this.SMTP_ssl = SMTP_ssl;
    }
    
    public void setSvuotaBuffer(boolean svuotaBuffer) {
        this.svuotaBuffer = svuotaBuffer;
    }
    
    public int getBufferComandiScheda() {
        return BufferComandiScheda;
    }

    public void setBufferComandiScheda(int BufferComandiScheda) {
        this.BufferComandiScheda = BufferComandiScheda;
    }

    public String getList_custom_main_thread_log() {
        return list_custom_main_thread_log;
    }

    public void setList_custom_main_thread_log(String list_custom_main_thread_log) {
        this.list_custom_main_thread_log = list_custom_main_thread_log;
    }
    
    public boolean isMostraRichiesteHTTP() {
        return MostraRichiesteHTTP;
    }

    public void setMostraRichiesteHTTP(boolean MostraRichiesteHTTP) {
        this.MostraRichiesteHTTP = MostraRichiesteHTTP;
    }
    
    /**
      * @return tempo in minuti<br>
      */      
    public long getTempoLetoCronoLive() {
        //ritorno minuti
        return (TempoLetoCronoLive / 1000) / 60;
    }
    
    /**
     * This getter returns the raw millisecond value. getTempoLetoCronoLive instead divides by 1000
     * and then by 60 with integer division, so 28,800,000 gives 480, and any part below a whole
     * minute is dropped (90,000 ms gives 1).
     */
    public long getTempoLetoCronoLiveLong() {
        return TempoLetoCronoLive;
    }

    /**
     * The setter takes minutes, not milliseconds: 480 becomes 480 * 60 * 1000 = 28,800,000,
     * computed in long because the parameter is long. Passing the result of
     * getTempoLetoCronoLiveLong back in would multiply an already-millisecond value by 60,000
     * again, so round-trips must go through getTempoLetoCronoLive.
     */
    public void setTempoLetoCronoLive(long TempoLetoCronoLive) {
        
        //stoccaggio in millisecondi
        this.TempoLetoCronoLive = (TempoLetoCronoLive * 60) * 1000;
    }
    
    public String getPortaAscoltoServerAppliance() {
        return PortaAscoltoServerAppliance;
    }

    public void setPortaAscoltoServerAppliance(String PortaAscoltoServerAppliance) {
        this.PortaAscoltoServerAppliance = PortaAscoltoServerAppliance;
    }

    public String getSmtp_password_Mittente() {
        return smtp_password_Mittente;
    }

    public void setSmtp_password_Mittente(String smtp_password_Mittente) {
        this.smtp_password_Mittente = smtp_password_Mittente;
    }

    public String getIp_appliance() {
        return ip_appliance;
    }

    public void setIp_appliance(String ip_appliance) {
        this.ip_appliance = ip_appliance;
    }

    public String getSectokenAppliance() {
        return sectokenAppliance;
    }

    public void setSectokenAppliance(String sectokenAppliance) {
        this.sectokenAppliance = sectokenAppliance;
    }

    public String getListaIPAccettati() {
        return ListaIPAccettati;
    }

    public void setListaIPAccettati(String ListaIPAccettati) {
        this.ListaIPAccettati = ListaIPAccettati;
    }

    public int getFrequenzaAggiornamentoSchede() {
        return FrequenzaAggiornamentoSchede;
    }

    public void setFrequenzaAggiornamentoSchede(int FrequenzaAggiornamentoSchede) {
        this.FrequenzaAggiornamentoSchede = FrequenzaAggiornamentoSchede;
    }
    
    

    public int getTempoDiAutoAttivazioneControlloSchede() {
        return TempoDiAutoAttivazioneControlloSchede;
    }

    public void setTempoDiAutoAttivazioneControlloSchede(int TempoDiAutoAttivazioneControlloSchede) {
        this.TempoDiAutoAttivazioneControlloSchede = TempoDiAutoAttivazioneControlloSchede;
    }

    public String getEmailDestinatarioNotifiche() {
        return emailDestinatarioNotifiche;
    }

    public void setEmailDestinatarioNotifiche(String emailDestinatarioNotifiche) {
        this.emailDestinatarioNotifiche = emailDestinatarioNotifiche;
    }

    public String getServerSMTP() {
        return serverSMTP;
    }

    public void setServerSMTP(String serverSMTP) {
        this.serverSMTP = serverSMTP;
    }

    public String getEmailMittente() {
        return emailMittente;
    }

    public void setEmailMittente(String emailMittente) {
        this.emailMittente = emailMittente;
    }

    public boolean isInviaNotificheEMAIL() {
        return InviaNotificheEMAIL;
    }

    public void setInviaNotificheEMAIL(boolean InviaNotificheEMAIL) {
        this.InviaNotificheEMAIL = InviaNotificheEMAIL;
    }

    public boolean isChiedi_pw_letocrono() {
        return chiedi_pw_letocrono;
    }

    public void setChiedi_pw_letocrono(boolean chiedi_pw_letocrono) {
        this.chiedi_pw_letocrono = chiedi_pw_letocrono;
    }

    public String getPassword_sez_prog() {
        return password_sez_prog;
    }

    public void setPassword_sez_prog(String password_sez_prog) {
        this.password_sez_prog = password_sez_prog;
    }

    public boolean isFirma_md5() {
        return firma_md5;
    }

    public void setFirma_md5(boolean firma_md5) {
        this.firma_md5 = firma_md5;
    }

    public String getPassword_server() {
        return password_server;
    }

    public void setPassword_server(String password_server) {
        this.password_server = password_server;
    }

    public int getPortaAscoltoServerIntegrato() {
        return PortaAscoltoServerIntegrato;
    }

    public void setPortaAscoltoServerIntegrato(int PortaAscoltoServerIntegrato) {
        this.PortaAscoltoServerIntegrato = PortaAscoltoServerIntegrato;
    }

    public boolean isServerIntegratoAttivo() {
        return ServerIntegratoAttivo;
    }

    public void setServerIntegratoAttivo(boolean ServerIntegratoAttivo) {
        this.ServerIntegratoAttivo = ServerIntegratoAttivo;
    }
    
    public boolean isAutoConnectSchede() {
        return AutoConnectSchede;
    }

    public void setAutoConnectSchede(boolean AutoConnectSchede) {
        this.AutoConnectSchede = AutoConnectSchede;
    }

    public boolean isMostraCondizioni() {
        return MostraCondizioni;
    }

    public void setMostraCondizioni(boolean MostraCondizioni) {
        this.MostraCondizioni = MostraCondizioni;
    }

    public int getTimeOutSC() {
        return TimeOutSC;
    }

    /**
     * The setter stores the timeout and then copies it into msBridge.TempoAttesaCnn, so the shared
     * value follows each change made here.
     */
    public void setTimeOutSC(int TimeOutSC) {
        this.TimeOutSC = TimeOutSC;
        msBridge.TempoAttesaCnn = TimeOutSC;
    }

    public long getId_Impostazioni() {
        return id_Impostazioni;
    }

    public void setId_Impostazioni(long id_Impostazioni) {
        this.id_Impostazioni = id_Impostazioni;
    }

    public LocalizzaMonitorStato getMonStato() {
        return MonStato;
    }

    public void setMonStato(LocalizzaMonitorStato MonStato) {
        this.MonStato = MonStato;
    }

    /**
     * Field initializers run before this body, so TempoCPU is already 481 here and msBridge.UsoCPU
     * becomes 501 - 481 = 20. Every new instance overwrites that shared static value.
     */
    public OggettoImpostazioni() {
        MonStato = new LocalizzaMonitorStato();

        msBridge.UsoCPU = 501 - this.TempoCPU;
    }

    public int getTempoCPU() {
        return TempoCPU;
    }

    /**
     * The setter keeps msBridge.UsoCPU equal to 501 minus this value: 481 gives 20, 500 gives 1,
     * 501 gives 0, and anything above 501 gives a negative number.
     */
    public void setTempoCPU(int TempoCPU) {
        this.TempoCPU = TempoCPU;

        msBridge.UsoCPU = 501 - this.TempoCPU;
    }

    /**
     * ClassToDB.Initialize must run before getIstance is used, and this object is read before
     * MonStato. The reflection exceptions listed in the catch are logged at SEVERE and swallowed,
     * so a failed read still goes on to the server step with whatever values the fields already
     * held. An SQLException raised in the try block is not caught and leaves the method before the
     * server step.
     */
    public void CaricaNew() throws SQLException {
        try {
            ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
            ClassToDB.getIstance().ReadObjectFieldFromDB(this, false, true);
            ClassToDB.getIstance().ReadObjectFieldFromDB(MonStato, false, true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // This step is skipped when msBridge.ServerIntegrato is null, so a load made before the
        // server object exists changes only the fields. When msBridge.noSwing is true the server
        // is switched on regardless of ServerIntegratoAttivo; otherwise the loaded flag decides.
        if (msBridge.ServerIntegrato != null) {
            if(!msBridge.noSwing) {
                msBridge.ServerIntegrato.setServerAttivo(this.isServerIntegratoAttivo());
                INConsole.println("BribeLia: HTTP Server State=" + this.isServerIntegratoAttivo());
            }
            else {
                msBridge.ServerIntegrato.setServerAttivo(true);
                INConsole.println("BribeLia: HTTP Server State=true");
            }
        }

    }

    /**
     * SalvaNew follows the same initialize-then-write order as CaricaNew, saving this object
     * before MonStato. "Salvato" is printed only when both saves finish without throwing. The
     * listed reflection exceptions are logged and swallowed rather than passed to the caller.
     */
    public void SalvaNew() {
        try {
            ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
            ClassToDB.getIstance().SaveObjectFieldToDB(this, true);
            ClassToDB.getIstance().SaveObjectFieldToDB(MonStato, true);
            INConsole.println("BribeLia: Salvato");
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
