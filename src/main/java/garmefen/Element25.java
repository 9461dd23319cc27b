/*
 * Element25 is one automation element. It turns a logical on/off state into actions: writing a
 * physical output slot in msBridge, or forcing a physical input slot, inverted when the element is
 * normally closed. Around the state it also writes log rows, saves the last status, queues
 * dependent events and runs timer, pulse and scheduler threads. setAttivo is the central path. It
 * either hands the state to an associated msElementV4 or goes through PensaCosaAttivare to the
 * hardware arrays, and then ScriviLog and EseguiEventualiEventi run. Much state is shared through
 * static msBridge fields: the physical arrays, the startup flags, the database connections and the
 * thread registry. Expected setup order is the constructor, then setId_Lista_elementi_gruppo, then
 * Crea_Oggetti_ingressi_Appropriati, then setSuoElementoVisivo and setIndiceElementoComandato,
 * because later methods read the objects those calls create.
 */
package garmefen;

import com.inceptium.util.INConsole;

import cpLibUI.ElementoGrafico;

import customlog.custom_log;

import io.InputOutputContainer;
import io.InputOutputValue;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JDialog;

import drarotia.LCElementLocalStorage;

import garmefen.actions.OggettoEvento25;
import garmefen.expression.Espressioni_Elemento;
import garmefen.form.card.SchedaGruppo;
import garmefen.form.card.SchedaIngresso;
import garmefen.form.card.SchedaIngressoAnalogico30;
import garmefen.form.card.SchedaIngressoRFID;
import garmefen.form.card.SchedaInterruttore;
import garmefen.form.card.SchedaInterruttoreTemporizzato;
import garmefen.form.card.SchedaMonitorDiStato;
import garmefen.form.card.SchedaPulsanteIngresso;
import garmefen.form.card.SchedaSchedulatore;
import garmefen.form.card.SchedaSendMessage;
import garmefen.form.card.Scheda_Azioni;
import garmefen.form.card.Scheda_Expression;
import garmefen.model.INModelElement;
import garmefen.properties.msElementNote;
import garmefen.properties.msElementProperty;
import garmefen.sendmessage.AttivaSendMessageCloud;
import garmefen.sendmessage.AttivaSendMessageMail;

import libreriacpsoft.FunzioniVarie;

import bribelia.WebConnect.ConnessioneWEB;
import bribelia.core.CommandAppliance;
import bribelia.core.ElementVariables;
import bribelia.core.ElementoGruppo;
import bribelia.core.controller.classe_ingressi;
import bribelia.core.controller.classe_ingressi_analogici;
import bribelia.core.controller.classe_ingressi_pulsante_auto;
import bribelia.core.controller.classe_ingressi_rfid;
import bribelia.core.controller.interfaccia_classe_oggetti;
import bribelia.msElementV4.msElementV4;
import bribelia.user.UserElementProperty;
import bribelia.user.lcUser;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 *E' l'elemento basilare 
 * 
 */
public class Element25 implements LCElementApi25
{
    
    /**
     * Logical on/off state. isAttivo reports the associated V4 element's state instead when one is
     * set, while the worker threads below read this field directly.
     */
    protected boolean Attivo;
    protected boolean Abilitato=true;
    /**
     * Element kind, compared against the TipoElementi constants. Almost every method switches on
     * it, so it must be set (constructor or setTipoElemento) before setId_Lista_elementi_gruppo,
     * which skips the custom logger when the kind is 0.
     */
    protected int TipoElemento=1;
    protected boolean Pulsante=false;
    /**
     * Self reference used by the inner scheduler thread and by the expression editor in place of
     * Element25.this.
     */
    private Element25 me=this;
    /**
     * Level actually written to the physical output. It equals Attivo, or its inverse when nc is
     * set. Example: nc true with Attivo true gives false.
     */
    private boolean ReleInserito=false;
    protected long id_Lista_elementi_gruppo;
    /**
     * Slot in msBridge.physical_Out or physical_In. The value -1 means no physical channel, and
     * each array access in this class is guarded by a check against -1.
     */
    protected int indiceElementoComandato=-1;
    private boolean LedAcceso=false;
    /**
     * Duration read two ways: the timed-switch countdown treats it as a number of one-second
     * steps, while the push-button pulse thread passes it to Thread.sleep as milliseconds.
     */
    protected long TempoMassimoInterruttoreTempo;
    private final Lock semaforo = new ReentrantLock(true);
    /**
     * Normally-closed flag. When set, every relay level computed from Attivo is inverted.
     */
    protected boolean nc;
    /**
     * False until setAttivo first runs. That first call applies the requested state even if it
     * equals the current one; later calls act only on a change. PensaCosaAttivare's timed-switch
     * and push-button branches write the relay only while this is still false.
     */
    private boolean eStatoCreato=false;
    /**
     * When true and msBridge.ControllerAttivo is set, PensaCosaAttivare waits for the controller
     * to confirm the relay level before recording the state.
     */
    protected boolean Sincrono=false;
    /**
     * True while an AzionaLedAzione animation loop is running, so further animation threads skip
     * their loop.
     */
    private boolean contaTreadAzioni=false;
    /**
     * State saved by ModificaElemento before it forces the element off, restored once the edit
     * dialog closes.
     */
    private boolean statoPrimaDellaModifica=false;
    /**
     * Handles to the countdown or pulse thread, the push-button thread and the scheduler thread.
     * Each start replaces the handle, and ChiudiElemento and finalize signal whatever is still
     * alive.
     */
    private Thread threadTimerAttivo=null;
    private Thread threadIngressoPulsanteAuto=null;
    private Thread threadLanciato=null;
    /**
     * Calendar forms of the scheduler's date window, built by setTimerDal and setTimerAl and
     * compared with today's midnight by ControlloSchedulatore.
     */
    private Calendar tempoDal = new GregorianCalendar();
    private Calendar tempoAl = new GregorianCalendar();
    /**
     * Daily time window of the scheduler. setOraDal and setOraAl force the date part to a fixed
     * day, so only the time of day differs from the scheduler's probe.
     */
    private Calendar OraDal;
    private Calendar OraAl;
    private Date timerDal;
    private Date timerAl;
    /**
     * Set by controlloEsistenzaIndice for an index beyond the hardware arrays and by
     * PensaCosaAttivare when the controller does not confirm a command. While it is true,
     * PensaCosaAttivare skips the element entirely.
     */
    private boolean ProblemaElemento=false;
    protected boolean Bistabile;
    protected int ContaFinoA;
    protected String ValoreAnalogicoDa="0";
    protected String ValoreAnalogicoA="0";
    protected int indiceElementoComandatoPulsante;
    protected String CosaMostrareInEtichetta;
    protected boolean EsponiSuWeb;
    protected String Descrizione_Categoria;
    protected String Simbolo_Valore;
    protected String Giorni_Settimana;
    protected double ValoreConversione;
    protected double ValoreConversioneMin;
    protected double Tolleranza_ing_Ana;
    protected boolean web_non_protetto;
    protected boolean ValoreMinimoConversione;
    protected double Valore_Max_10V;
    protected double Valore_Min_0V;
    protected double Valore_Analogico_Ingresso_Pulsante_Auto;
    protected int TipoInvioMessaggio;
    protected int TempoAttivaIngresso;
    protected int TempoDisattivaIngresso;
    protected String ElementoCheSposto;
    protected val_monitor_stato val_StatusMonitor;
    public val_send_message val_SendMessage;
    private boolean OraDelGiornoDopo;
    protected int Indice_gruppo_appartenenza;
    protected ElementoGruppo ElementoGruppoAppartenenza;
    protected boolean ConteggioCrescente;
    protected String Name;
    protected ElementoGrafico suoElementoVisivo;
    protected boolean ElementoAzioneAvviato;
    protected String ValoreIngressoRFID_ATTIVA="";
    protected String Ultimo_ValoreIngressoRFID="";
    protected String PercorsoInChiaroElemento;
    protected int numeroProgessiSendMessage=0;
    protected ElementVariables variabiliElemento=null;
    protected Espressioni_Elemento espressioni_Elemento=null;
    /**
     * Log policy read by ScriviLog: -1 writes on every call, a positive value is the minimum
     * number of milliseconds between writes, -2 writes only while active and -3 only while
     * inactive. 0 and other values write nothing.
     */
    protected long TempoLog=0;
    /**
     * Time of the last throttled log write; only used when TempoLog is positive.
     */
    protected long tempo_aggiornamento_log=0;
    protected interfaccia_classe_oggetti oggetti_update_interni;
    protected boolean ripristina_ultimo_stato_durante_riavvio=false;
    protected boolean non_scrivere_log=false;
    protected AttivaSendMessage mes_status=null;
    protected AttivaSendMessageRichiestaHTTP mes_http=null;
    protected AttivaSendMessageMail mes_mail=null;
    /**
     * Elements whose expressions depend on this one; AggiornaEspressioniRelazionate re-evaluates
     * each of them.
     */
    protected ArrayList<Element25> Contenitore_Elementi_Exspression=new ArrayList<Element25>();
    /**
     * Events that get one request queued on every state change, through EseguiEventualiEventi.
     */
    protected ArrayList<OggettoEvento25> Contenitore_Eventi_Da_Eseguire=new ArrayList<OggettoEvento25>();
    /**
     * Steps of an action element. Null until Crea_Oggetti_ingressi_Appropriati creates it for
     * TipoElementi.Azione, then filled from the database on the first activation.
     */
    protected ArrayList<OggettoEvento25> Contenitore_Eventi_Action=null;
    /**
     * Fair lock shared by the two event-dispatch methods, so requests from concurrent state
     * changes are queued one at a time in arrival order.
     */
    protected Lock Semaforo_Esegui_Eventi = new ReentrantLock(true);
    protected int MillisecondiTempoMedia=0;
    /**
     * Optional logger created by reflection from a class name in the advanced properties. When
     * set, ScriviLog hands every write to it instead of the shared log scheduler.
     */
    protected custom_log oggetto_log_dedicato=null;
    /**
     * Advanced properties keyed by element id. Created and loaded in setId_Lista_elementi_gruppo,
     * so methods that read it need that call first.
     */
    protected msElementProperty OggettoProprietaAvanzate=null;
    protected msElementNote OggettoNoteElemento=null;
    /**
     * Optional newer-style element. When present, its active state and its variables take
     * precedence over this object's own.
     */
    protected msElementV4 elementV4Associato=null;
    protected String nomeClasseElementV4="";
    protected InputOutputValue inputOutPutInterno=null;
    /**
     * Web model read and rewritten by loadModelBaseElement; stays null for elements not exposed on
     * the web.
     */
    protected INModelElement element_model=null;
    protected LCElementLocalStorage  element_localStorage=null;
    protected long id_Categoria;
    protected String EtichettaElemento;
    protected Font FontEtichetta;
    
    
     /**
     * @return the inputOutPutInterno
     */
    public InputOutputValue getInputOutPutInterno() {
        return inputOutPutInterno;
    }

    /**
     * @param inputOutPutInterno the inputOutPutInterno to set
     */
    public void setInputOutPutInterno(InputOutputValue inputOutPutInterno) {
        this.inputOutPutInterno = inputOutPutInterno;
    }

    /**
     * @return the nomeClasseElementV4
     */
    public String getNomeClasseElementV4() {
        return nomeClasseElementV4;
    }

    /**
     * @param nomeClasseElementV4 the nomeClasseElementV4 to set
     */
    public void setNomeClasseElementV4(String nomeClasseElementV4) {
        this.nomeClasseElementV4 = nomeClasseElementV4;
    }
    
    /**
     * @return the elementV4Associato
     */
    public msElementV4 getElementV4Associato() {
        return elementV4Associato;
    }        
        
     
    /**
     * @return the Valore_Analogico_Ingresso_Pulsante_Auto
     */
    public double getValore_Analogico_Ingresso_Pulsante_Auto() {
        return Valore_Analogico_Ingresso_Pulsante_Auto;
    }

    /**
     * @param Valore_Analogico_Ingresso_Pulsante_Auto the Valore_Analogico_Ingresso_Pulsante_Auto to set
     */
    public void setValore_Analogico_Ingresso_Pulsante_Auto(double Valore_Analogico_Ingresso_Pulsante_Auto) {
        this.Valore_Analogico_Ingresso_Pulsante_Auto = Valore_Analogico_Ingresso_Pulsante_Auto;
    }

    /**
     * @param elementV4Associato the elementV4Associato to set
     */
    public void setElementV4Associato(msElementV4 elementV4Associato) {
        this.elementV4Associato = elementV4Associato; 
        // Headless runs have no Swing panel of their own, so the two state images are copied from
        // the V4 element's panel into the visual element, which must already be set.
        if(msBridge.noSwing && elementV4Associato!=null)
        {
          getSuoElementoVisivo().setImmagineA(elementV4Associato.getElementPanelRef().getImageA().getImage());
          getSuoElementoVisivo().setImmagineB(elementV4Associato.getElementPanelRef().getImageB().getImage());  
        }
               
    }

    @Override
    public long getId_Element() {
        // The interface id is the group-list id.
        return id_Lista_elementi_gruppo;
    }
    
    
       /**
     * Invocato quando il server app è in esecuzione e il funzionamento della linea si blocca:
     * applica i valori predefiniti impostati nelle proprietà avanzate.
    */
    @Override
   public void updateDefaultValueWhenLanOFF()
   {
         try  
         {   
              // A value of -1 means no default. 0 forces the element off and 1 forces it on; any
              // other value changes nothing.
              if(OggettoProprietaAvanzate.getDef_Boolean_value_when_lan_off()!=-1)
              {
                if(OggettoProprietaAvanzate.getDef_Boolean_value_when_lan_off()==0)
                {
                    try {
                        // Outputs go through setAttivo and are then unlocked. Inputs instead have
                        // the closed flag of their physical input slot overwritten, so the input
                        // state itself is forced rather than the element.
                        if(!isElementTypeIN())
                        {    
                           setAttivo(false);
                           SbloccaElemento();
                        }
                        else
                        {
                            msBridge.physical_In[indiceElementoComandato].getIngressoChiuso().set(false);
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }    
                else 
                    if(OggettoProprietaAvanzate.getDef_Boolean_value_when_lan_off()==1)
                    {
                          try {
                              if(!isElementTypeIN())
                              {
                                    setAttivo(true);
                                    SbloccaElemento();
                              }
                              else
                              {
                                  msBridge.physical_In[indiceElementoComandato].getIngressoChiuso().set(true);
                              }
                          } catch (InterruptedException ex)
                          {
                              Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                          }   
                    } 
              }

           
           // A numeric default of -1 means none; any other value replaces the element's numeric
           // value. Exceptions from either step, including a null property object, land in the
           // outer catch and are logged.
           if(OggettoProprietaAvanzate.getDef_long_value_when_lan_off()!=-1D)  
           {
              getVariabiliElemento().setNumericValue(OggettoProprietaAvanzate.getDef_long_value_when_lan_off());
           }
           
         }
         catch (Exception e )
          {
              Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,e);
          }
   }

    /**
     * @return the OggettoNoteElemento
     */
    public msElementNote getOggettoNoteElemento() {
        return OggettoNoteElemento;
    }

    /**
     * @param OggettoNoteElemento the OggettoNoteElemento to set
     */
    public void setOggettoNoteElemento(msElementNote OggettoNoteElemento) {
        this.OggettoNoteElemento = OggettoNoteElemento;
    }
 
    /**
     * Restituisce l'eventuale oggetto che contiene le proprietà avanzate di questo elemento
     * @return the OggettoProprietaAvanzate
     */
    public msElementProperty getOggettoProprietaAvanzate() {
        return OggettoProprietaAvanzate;
    }

    /**
     * @return the oggetto_log_dedicato
     */
    public custom_log getOggetto_log_dedicato() {
        return oggetto_log_dedicato;
    }

    /**
     * @param oggetto_log_dedicato the oggetto_log_dedicato to set
     */
    public void setOggetto_log_dedicato(custom_log oggetto_log_dedicato) {
        this.oggetto_log_dedicato = oggetto_log_dedicato;
    }
            
    /**
     * @return the MillisecondiTempoMedia
     */
    public int getMillisecondiTempoMedia() {
        return MillisecondiTempoMedia;
    }

    /**
     * @param MillisecondiTempoMedia the MillisecondiTempoMedia to set
     */
    public void setMillisecondiTempoMedia(int MillisecondiTempoMedia) {
        this.MillisecondiTempoMedia = MillisecondiTempoMedia;
    }    
    
    /**
     * @return the ValoreConversioneMin
     */
    public double getValoreConversioneMin() {
        return ValoreConversioneMin;
    }

    /**
     * @param ValoreConversioneMin the ValoreConversioneMin to set
     */
    public void setValoreConversioneMin(double ValoreConversioneMin) {
        this.ValoreConversioneMin = ValoreConversioneMin;
    }

    /**
     * @return the Valore_Min_0V
     */
    public double getValore_Min_0V() {
        return Valore_Min_0V;
    }

    /**
     * @param Valore_Min_0V the Valore_Min_0V to set
     */
    public void setValore_Min_0V(double Valore_Min_0V) {
        this.Valore_Min_0V = Valore_Min_0V;
    }

    /**
     * @return the Contenitore_Eventi_Da_Eseguire
     */
    public ArrayList<OggettoEvento25> getContenitore_Eventi_Da_Eseguire() {
        return Contenitore_Eventi_Da_Eseguire;
    }

    /**
     * @param Contenitore_Eventi_Da_Eseguire the Contenitore_Eventi_Da_Eseguire to set
     */
    public void setContenitore_Eventi_Da_Eseguire(ArrayList<OggettoEvento25> Contenitore_Eventi_Da_Eseguire) {
        this.Contenitore_Eventi_Da_Eseguire = Contenitore_Eventi_Da_Eseguire;
    }

    /**
     * @return the Contenitore_Elementi_Exspression
     */
    public ArrayList<Element25> getContenitore_Elementi_Exspression() {
        return Contenitore_Elementi_Exspression;
    }

    /**
     * @param Contenitore_Elementi_Exspression the Contenitore_Elementi_Exspression to set
     */
    public void setContenitore_Elementi_Exspression(ArrayList<Element25> Contenitore_Elementi_Exspression) {
        this.Contenitore_Elementi_Exspression = Contenitore_Elementi_Exspression;
    }

    /**
     * @return the non_scrivere_log
     */
    public boolean isNon_scrivere_log() {
        return non_scrivere_log;
    }

    /**
     * @param non_scrivere_log the non_scrivere_log to set
     */
    public void setNon_scrivere_log(boolean non_scrivere_log) {
        this.non_scrivere_log = non_scrivere_log;
    }

    /**
     * @return the ripristina_ultimo_stato_durante_riavvio
     */
    public boolean isRipristina_ultimo_stato_durante_riavvio() {
        return ripristina_ultimo_stato_durante_riavvio;
    }

    /**
     * @param ripristina_ultimo_stato_durante_riavvio the ripristina_ultimo_stato_durante_riavvio to set
     */
    public void setRipristina_ultimo_stato_durante_riavvio(boolean ripristina_ultimo_stato_durante_riavvio) {
        this.ripristina_ultimo_stato_durante_riavvio = ripristina_ultimo_stato_durante_riavvio;
    }

    /**
     * @return the oggetti_update_interni
     */
    public interfaccia_classe_oggetti getOggetti_update_interni() {
        return oggetti_update_interni;
    }

    /**
     * @return the TempoLog
     */
    public long getTempoLog() {
        return TempoLog;
    }

    /**
     * @param TempoLog the TempoLog to set
     */
    public void setTempoLog(long TempoLog) {
        this.TempoLog = TempoLog;
    }

    /**
     * @return the espressioni_Elemento
     */
    public Espressioni_Elemento getEspressioni_Elemento() {
        return espressioni_Elemento;
    }

    /**
     * @param espressioni_Elemento the espressioni_Elemento to set
     */
    public void setEspressioni_Elemento(Espressioni_Elemento espressioni_Elemento) {
        this.espressioni_Elemento = espressioni_Elemento;
    }

    /**
     * @return the numeroProgessiSendMessage
     */
    public int getNumeroProgessiSendMessage() {
        return numeroProgessiSendMessage;
    }

    /**
     * @param numeroProgessiSendMessage the numeroProgessiSendMessage to set
     */
    public void setNumeroProgessiSendMessage(int numeroProgessiSendMessage) {
        this.numeroProgessiSendMessage = numeroProgessiSendMessage;
    }

    /**
     * @return the variabiliElemento
     */
    public ElementVariables getVariabiliElemento() {
        return variabiliElemento;
    }

    /**
     * @param variabiliElemento the variabiliElemento to set
     */
    public void setVariabiliElemento(ElementVariables variabiliElemento) {
        this.variabiliElemento = variabiliElemento;
    }

/**
     * @return the PercorsoInChiaroElemento
     */
    public String getPercorsoInChiaroElemento() {
        return PercorsoInChiaroElemento;
    }

    /**
     * @param PercorsoInChiaroElemento the PercorsoInChiaroElemento to set
     */
    public void setPercorsoInChiaroElemento(String PercorsoInChiaroElemento) {
        this.PercorsoInChiaroElemento = PercorsoInChiaroElemento;
    }
    
    /**
     * @return the Ultimo_ValoreIngressoRFID
     */
    public String getUltimo_ValoreIngressoRFID() {
        return Ultimo_ValoreIngressoRFID;
    }

    /**
     * @param Ultimo_ValoreIngressoRFID the Ultimo_ValoreIngressoRFID to set
     */
    public void setUltimo_ValoreIngressoRFID(String Ultimo_ValoreIngressoRFID) {
        this.Ultimo_ValoreIngressoRFID = Ultimo_ValoreIngressoRFID;
    }

    /**
     * @return the ValoreIngressoRFID_ATTIVA
     */
    public String getValoreIngressoRFID_ATTIVA() {
        return ValoreIngressoRFID_ATTIVA;
    }

    /**
     * @param ValoreIngressoRFID_ATTIVA the ValoreIngressoRFID_ATTIVA to set
     */
    public void setValoreIngressoRFID_ATTIVA(String ValoreIngressoRFID_ATTIVA) {
        this.ValoreIngressoRFID_ATTIVA = ValoreIngressoRFID_ATTIVA;
    }

 /**
     * @return the ElementoAzioneAvviato
     */
    public boolean isElementoAzioneAvviato() {
        return ElementoAzioneAvviato;
    }

    /**
     * @param ElementoAzioneAvviato the ElementoAzioneAvviato to set
     */
    public void setElementoAzioneAvviato(boolean ElementoAzioneAvviato) {
        this.ElementoAzioneAvviato = ElementoAzioneAvviato;
    }

    /**
     * @return the suoElementoVisivo
     */
    public ElementoGrafico getSuoElementoVisivo() {
        return suoElementoVisivo;
    }

    /**
     * @param suoElementoVisivo the suoElementoVisivo to set
     */
    public void setSuoElementoVisivo(ElementoGrafico suoElementoVisivo) {
        this.suoElementoVisivo = suoElementoVisivo;
        // Links the visual element back to this object, then refreshes its LED and tooltip so they
        // match the current state. A null argument fails on this line.
        suoElementoVisivo.setVarObject(this);
        AttivaDisattivaLed();
        settaTool();
    }

    /**
     * @return the Name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param Name the Name to set
     */
    public void setName(String Name) {
        this.Name = Name;
    }

   

    /**
     * @return the ConteggioCrescente
     */
    public boolean isConteggioCrescente() {
        return ConteggioCrescente;
    }

    /**
     * @param ConteggioCrescente the ConteggioCrescente to set
     */
    public void setConteggioCrescente(boolean ConteggioCrescente) {
        this.ConteggioCrescente = ConteggioCrescente;
    }

    /**
     * @return the ElementoGruppoAppartenenza
     */
    public ElementoGruppo getElementoGruppoAppartenenza() {
        return ElementoGruppoAppartenenza;
    }

    /**
     * @param ElementoGruppoAppartenenza the ElementoGruppoAppartenenza to set
     */
    public void setElementoGruppoAppartenenza(ElementoGruppo ElementoGruppoAppartenenza) {
        this.ElementoGruppoAppartenenza = ElementoGruppoAppartenenza;
    }

    /**
     * @return the Indice_gruppo_appartenenza
     */
    public int getIndice_gruppo_appartenenza() {
        return Indice_gruppo_appartenenza;
    }

    /**
     * @param Indice_gruppo_appartenenza the Indice_gruppo_appartenenza to set
     */
    public void setIndice_gruppo_appartenenza(int Indice_gruppo_appartenenza) {
        this.Indice_gruppo_appartenenza = Indice_gruppo_appartenenza;
    }
    
    /**
     * @return the OraDelGiornoDopo
     */
    synchronized public boolean isOraDelGiornoDopo() {
        return OraDelGiornoDopo;
    }

    /**
     * @return the val_SendMessage
     */
    public val_send_message getVal_SendMessage() {
        return val_SendMessage;
    }

    /**
     * @param val_SendMessage the val_SendMessage to set
     */
    public void setVal_SendMessage(val_send_message val_SendMessage) {
        this.val_SendMessage = val_SendMessage;
    }

    /**
     * @return the val_StatusMonitor
     */
    public val_monitor_stato getVal_StatusMonitor() {
        return val_StatusMonitor;
    }

    /**
     * @param val_StatusMonitor the val_StatusMonitor to set
     */
    public void setVal_StatusMonitor(val_monitor_stato val_StatusMonitor) {
        this.val_StatusMonitor = val_StatusMonitor;
    }

    /**
     * @return the ElementoCheSposto
     */
    public String getElementoCheSposto() {
        return ElementoCheSposto;
    }

    /**
     * @param ElementoCheSposto the ElementoCheSposto to set
     */
    public void setElementoCheSposto(String ElementoCheSposto) {
        this.ElementoCheSposto = ElementoCheSposto;
    }

    /**
     * @return the TempoDisattivaIngresso
     */
    public int getTempoDisattivaIngresso() {
        return TempoDisattivaIngresso;
    }

    /**
     * @param TempoDisattivaIngresso the TempoDisattivaIngresso to set
     */
    public void setTempoDisattivaIngresso(int TempoDisattivaIngresso) {
        this.TempoDisattivaIngresso = TempoDisattivaIngresso;
    }

  
    /**
     * @return the TempoAttivaIngresso
     */
    public int getTempoAttivaIngresso() {
        return TempoAttivaIngresso;
    }

    /**
     * @param TempoAttivaIngresso the TempoAttivaIngresso to set
     */
    public void setTempoAttivaIngresso(int TempoAttivaIngresso) {
        this.TempoAttivaIngresso = TempoAttivaIngresso;
    }

    /**
     * @return the TipoInvioMessaggio
     */
    public int getTipoInvioMessaggio() {
        return TipoInvioMessaggio;
    }

    /**
     * @param TipoInvioMessaggio the TipoInvioMessaggio to set
     */
    public void setTipoInvioMessaggio(int TipoInvioMessaggio) {
        this.TipoInvioMessaggio = TipoInvioMessaggio;
    }

   

    /**
     * @return the Valore_Max_10V
     */
    public double getValore_Max_10V() {
        return Valore_Max_10V;
    }

    /**
     * @param Valore_Max_10V the Valore_Max_10V to set
     */
    public void setValore_Max_10V(double Valore_Max_10V) {
        this.Valore_Max_10V = Valore_Max_10V;
    }


    /**
     * @return the ValoreMinimoConversione
     */
    public boolean isValoreMinimoConversione() {
        return ValoreMinimoConversione;
    }

    /**
     * @param ValoreMinimoConversione the ValoreMinimoConversione to set
     */
    public void setValoreMinimoConversione(boolean ValoreMinimoConversione) {
        this.ValoreMinimoConversione = ValoreMinimoConversione;
    }

    /**
     * @return the web_non_protetto
     */
    public boolean isWeb_non_protetto() {
        return web_non_protetto;
    }

    /**
     * @param web_non_protetto the web_non_protetto to set
     */
    public void setWeb_non_protetto(boolean web_non_protetto) {
        this.web_non_protetto = web_non_protetto;
    }

    /**
     * @return the Tolleranza_ing_Ana
     */
    public double getTolleranza_ing_Ana() {
        return Tolleranza_ing_Ana;
    }

    /**
     * @param Tolleranza_ing_Ana the Tolleranza_ing_Ana to set
     */
    public void setTolleranza_ing_Ana(double Tolleranza_ing_Ana) {
        this.Tolleranza_ing_Ana = Tolleranza_ing_Ana;
    }

    /**
     * @return the ValoreConversione
     */
    public double getValoreConversione() {
        return ValoreConversione;
    }

    /**
     * @param ValoreConversione the ValoreConversione to set
     */
    public void setValoreConversione(double ValoreConversione) {
        this.ValoreConversione = ValoreConversione;
    }

    /**
     * @return the Giorni_Settimana
     */
    synchronized public String getGiorni_Settimana() {
        return Giorni_Settimana;
    }

    /**
     * @param Giorni_Settimana the Giorni_Settimana to set
     */
    synchronized public void setGiorni_Settimana(String Giorni_Settimana) {
        this.Giorni_Settimana = Giorni_Settimana;
    }

    /**
     * @return the Simbolo_Valore
     */
    public String getSimbolo_Valore() {
        return Simbolo_Valore;
    }

    /**
     * @param Simbolo_Valore the Simbolo_Valore to set
     */
    public void setSimbolo_Valore(String Simbolo_Valore) {
        this.Simbolo_Valore = Simbolo_Valore;
    }

    /**
     * @return the Descrizione_Categoria
     */
    public String getDescrizione_Categoria() {
        return Descrizione_Categoria;
    }

    /**
     * @param Descrizione_Categoria the Descrizione_Categoria to set
     */
    public void setDescrizione_Categoria(String Descrizione_Categoria) {
        this.Descrizione_Categoria = Descrizione_Categoria;
    }

    /**
     * @return the id_Categoria
     */
    public long getId_Categoria() {
        return id_Categoria;
    }

    /**
     * @param id_Categoria the id_Categoria to set
     */
    public void setId_Categoria(long id_Categoria) {
        this.id_Categoria = id_Categoria;
    }
   
   
    /**
     * restituisce vero se l'elemento dev'essere esposti sul server web 
     * @return the EsponiSuWeb
     */
    public boolean isEsponiSuWeb() {
        return EsponiSuWeb;
    }

    /**
     * restituisce vero se l'elemento dev'essere esposto su web in base al codice utente
     * @param user id dell'utente
     * @return vero se l'elemento dev'essere esposto su web  per l'utente in questione
     */
    public boolean isEsponiSuWeb(int user) {
        // Returns the element-wide flag; the user code is not consulted.
        return EsponiSuWeb;
    }    
    
   /**
    * Indica se l'elemento dev'essere esposto sul server web in base all'utente
    * @param user utente di chiede i dati
    * @return vero se deve essere esposto ...
    */
    public boolean isEsponiSuWeb(lcUser user)
    {
        // Visibility here is per user: an element with no property entry for that user is reported
        // as hidden, whatever EsponiSuWeb says.
        UserElementProperty pro=user.findElementProperty(this);
        if(pro!=null)
        {
          return pro.isOnWeb();
        }
        return false;
    }
    
    
    
    /**
     * @param EsponiSuWeb the EsponiSuWeb to set
     */
    public void setEsponiSuWeb(boolean EsponiSuWeb) {
        this.EsponiSuWeb = EsponiSuWeb;
    }

    /**
     * @return the indiceElementoComandatoPulsante
     */
    public int getIndiceElementoComandatoPulsante() {
        return indiceElementoComandatoPulsante;
    }

    /**
     * @param indiceElementoComandatoPulsante the indiceElementoComandatoPulsante to set
     */
    public void setIndiceElementoComandatoPulsante(int indiceElementoComandatoPulsante) {
        // The index is stored only for push-button elements, so the element kind must be set
        // first. For any other kind the value is dropped without notice.
        if(TipoElemento==TipoElementi.PulsanteIngresso)
        {
           this.indiceElementoComandatoPulsante = indiceElementoComandatoPulsante; 
        }
    }

    /**
     * @return the ValoreAnalogicoA
     */
    public String getValoreAnalogicoA() {
        return ValoreAnalogicoA;
    }

    /**
     * @param ValoreAnalogicoA the ValoreAnalogicoA to set
     */
    public void setValoreAnalogicoA(String ValoreAnalogicoA) {
        this.ValoreAnalogicoA = ValoreAnalogicoA;
    }
    
    /**
     * @return the ValoreAnalogicoDa
     */
    public String getValoreAnalogicoDa() {
        return ValoreAnalogicoDa;
    }

    /**
     * @param ValoreAnalogicoDa the ValoreAnalogicoDa to set
     */
    public void setValoreAnalogicoDa(String ValoreAnalogicoDa) {
        this.ValoreAnalogicoDa = ValoreAnalogicoDa;
    }


    /**
     * @return the ContaFinoA
     */
    public int getContaFinoA() {
        return ContaFinoA;
    }

    /**
     * @param ContaFinoA the ContaFinoA to set
     */
    public void setContaFinoA(int ContaFinoA) {
        this.ContaFinoA = ContaFinoA;
    }

    /**
     * @return the Bistabile
     */
    public boolean isBistabile() {
        return Bistabile;
    }

    /**
     * @param Bistabile the Bistabile to set
     */
    public void setBistabile(boolean Bistabile) {
        this.Bistabile = Bistabile;
    }

    /**
     * @return the OraAl
     */
    synchronized public Calendar getOraAl() {
        return OraAl;
    }

    /**
     * @param OraAl the OraAl to set
     */
    synchronized public void setOraAl(Calendar OraAl) {
        this.OraAl = OraAl;
        // Calendar months are zero-based, so this is 1 February 2000. ControlloSchedulatore gives
        // its probe the same date, so only hours, minutes and seconds are compared. The caller's
        // Calendar object itself is changed, and a null argument fails here.
        this.OraAl.set(2000,1,1);
    }

    /**
     * @return the OraDal
     */
    synchronized public Calendar getOraDal() {
        return OraDal;
    }

    /**
     * @param OraDal the OraDal to set
     */
    synchronized public void setOraDal(Calendar OraDal) {
        this.OraDal = OraDal;
        // Same normalisation as setOraAl, so both ends of the window share the fixed date.
        this.OraDal.set(2000,1,1);  
    }

    /**
     * Aggiorno tutte le espressioni relazionate in questo elemento
     */
    synchronized public void AggiornaEspressioniRelazionate()
    {
        // Each listed element must already have its Espressioni_Elemento, or this loop stops with
        // a null pointer on that element.
        for(Element25 elemento25:Contenitore_Elementi_Exspression)
        {
            elemento25.getEspressioni_Elemento().EseguiEspressione(false,null,msBridge.checkBoxFromControll);
        }
    }
        
    
    
    /**
     * imposta la data massima che deve avere questo timer
     * @param timerAl the timerAl to set
     */
    public void setTimerAl(Date timerAl) {
        this.timerAl = timerAl;
        // The raw Date is kept, but the scheduler reads only the Calendar produced here.
        tempoAl=FunzioniVarie.AggiustaDataCalendari(timerAl);
    }

    /**
     * @param timerDal the timerDal to set
     */
    public void setTimerDal(Date timerDal) {
        this.timerDal = timerDal;
        // Start of the date window; same handling as setTimerAl.
        tempoDal=FunzioniVarie.AggiustaDataCalendari(timerDal);
    }

    /**
     * @return the nc
     */
    public boolean isNc() {
        return nc;
    }

    /**
     * @param nc the nc to set
     */
    public void setNc(boolean nc) {
        this.nc = nc;
    }

    /**
     * @return the TempoMassimoInterruttoreTempo
     */
    public long getTempoMassimoInterruttoreTempo() {
        return TempoMassimoInterruttoreTempo;
    }

    /**
     * @param TempoMassimoInterruttoreTempo the TempoMassimoInterruttoreTempo to set
     */
    public void setTempoMassimoInterruttoreTempo(long TempoMassimoInterruttoreTempo) {
        this.TempoMassimoInterruttoreTempo = TempoMassimoInterruttoreTempo;
    }

  

    /**
     * @return the indiceElementoComandato
     */
    public int getIndiceElementoComandato() {
        return indiceElementoComandato;
    }

    /**
     * @param indiceElementoComandato the indiceElementoComandato to set
     */
    public void setIndiceElementoComandato(int indiceElementoComandato) 
    {
        this.indiceElementoComandato = indiceElementoComandato;
        // The V4 element learns the new channel before Inizializza runs. For a scheduler element,
        // Inizializza restarts its thread, so changing the index also restarts scheduling.
        if(elementV4Associato!=null)
        {
            elementV4Associato.setPhysicalReference(indiceElementoComandato);
        }
       Inizializza();
    }

    
    public void setCardRef()
    {
      // Binds output-type elements to the matching value object on their controller card. It scans
      // the card's output container for the entry whose id equals this element's index and links
      // the two both ways. Other kinds, index -1 and slots without a card controller are left
      // unchanged.
      switch(TipoElemento)
      {
          case TipoElementi.Timer:
          case TipoElementi.Interruttore:
          case TipoElementi.InterruttoreTemp:
            try
            {
                
               
                if(indiceElementoComandato!=-1)
                {   
                   if(msBridge.physical_Out[indiceElementoComandato].getCardcontroller()!=null)
                   {
                       InputOutputContainer container=msBridge.physical_Out[indiceElementoComandato].getCardcontroller().getOutputValue();
                       for(InputOutputValue inout:container)
                       {
                           // When several entries match, each is linked to this element, but the
                           // last one found ends up in inputOutPutInterno.
                           if(inout.getBribeLiaID()==indiceElementoComandato)
                           {
                                inout.setElemntV25(this);
                                setInputOutPutInterno(inout);
                           }
                       }
                      
                   }
                }
            }
            catch(Exception e)
            {
                // Failures such as an index outside physical_Out are logged, leaving the previous
                // binding in place.
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,e);
            }  
          break;
          default:
              
      }
      
    }
    
    public void Inizializza()
    {
        // Only scheduler elements start anything here. The old thread is only flagged, because
        // ControlloSchedulatore overrides interrupt, so it can make one more pass of up to about a
        // second alongside the new thread.
        switch (TipoElemento)
        {  
            case TipoElementi.Timer:
                if(threadLanciato!=null)
                {
                   if( threadLanciato.isAlive())
                   {
                      threadLanciato.interrupt(); 
                   }
                }
                
                threadLanciato=new ControlloSchedulatore();
                threadLanciato.start();
            break;
        
        }
    }

    /**
     * @return the id_Lista_elementi_gruppo
     */
    public long getId_Lista_elementi_gruppo() {
        return id_Lista_elementi_gruppo;
    }

    /**
     * @param id_Lista_elementi_gruppo the id_Lista_elementi_gruppo to set
     */
    public void setId_Lista_elementi_gruppo(long id_Lista_elementi_gruppo) {
        // Setting the id builds everything keyed on it. Example: id 42 gives the key element_42
        // for both properties and notes. The int cast for local storage truncates ids beyond the
        // int range.
        this.id_Lista_elementi_gruppo = id_Lista_elementi_gruppo;
        element_localStorage=new LCElementLocalStorage((int)id_Lista_elementi_gruppo);
        OggettoProprietaAvanzate = new msElementProperty();
        OggettoNoteElemento=new msElementNote();
        OggettoProprietaAvanzate.setChiave_univoca_elemento("element_"+String.valueOf(id_Lista_elementi_gruppo));
        try {
            // Properties are loaded before the custom logger below, which reads the logger class
            // name from them.
            OggettoProprietaAvanzate.CaricaOggetto();
        } catch (SQLException ex)
        {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
        }
        OggettoNoteElemento.setChiave_univoca_elemento("element_"+String.valueOf(id_Lista_elementi_gruppo));
        // Kind 0 elements skip the custom logger. This is why the kind must be known before the id
        // is set.
        if(TipoElemento!=0)
        {
           carica_classe_log_custom();   
        }
        
        // Notes are loaded only when a Swing UI exists; headless runs keep an empty notes object.
        if(!msBridge.noSwing)
        {
          try {
                OggettoNoteElemento.CaricaOggetto();
            } catch (SQLException ex) {
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            }   
        }
    }
    
     /**
     * Carica e aggiorna la classe di log personalizzata per questo elemento
     */
    public boolean carica_classe_log_custom()
    {
        // The result is true when nothing needs loading or the logger was created, and false when
        // the property load or the reflective creation failed.
        boolean rest=false;
        // With no custom loggers registered in msBridge, the method reports success without
        // reloading properties.
        if(msBridge.contenitore_custom_main_thread_log.isEmpty())
        {
            return true;
        }
        try {
                OggettoProprietaAvanzate.CaricaOggetto();
                // An empty class name counts as success and leaves any logger already set in
                // place.
                if(!OggettoProprietaAvanzate.getCustom_log_class_name().isEmpty())
                {
                    try 
                    {
                        try {
                            // The previous logger is dropped before the new class is looked up, so
                            // a failed lookup leaves the element with no custom logger at all.
                            if(oggetto_log_dedicato!=null)
                            {
                                oggetto_log_dedicato=null;
                            }
                            // The named class needs a public no-argument constructor and must
                            // implement custom_log. init then binds it to this element.
                            oggetto_log_dedicato=(custom_log) Class.forName(OggettoProprietaAvanzate.getCustom_log_class_name()).newInstance();
                            oggetto_log_dedicato.init(this); 
                            rest=true;
                        } catch (ClassNotFoundException ex)
                        {
                            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } 
                    catch (InstantiationException | IllegalAccessException ex) 
                    {
                        Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                    } 
                    
                }
                else
                {
                   rest=true;  
                }
            }
            catch (SQLException ex)
            {
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            }   
          return rest;
    }

    /**
     * @return the Pulsante
     */
    public boolean isPulsante() {
        return Pulsante;
    }


    /**
     * @param Pulsante the Pulsante to set
     */
    public void setPulsante(boolean Pulsante) {
        this.Pulsante = Pulsante;
    }

    /**
     * Imposta il tipo di elemento.
     * 
     * @param TipoElemento the TipoElemento to set
     */
    public void setTipoElemento(int TipoElemento) {
        this.TipoElemento = TipoElemento;
          
    }

    /**
     * @return the FontEtichetta
     */
    public Font getFontEtichetta() {
        return FontEtichetta;
    }

    /**
     * @return the EtichettaElemento
     */
    public String getEtichettaElemento() {
        return EtichettaElemento;
    }

    /**
     * @param EtichettaElemento the EtichettaElemento to set
     */
    public void setEtichettaElemento(String EtichettaElemento) {
        this.EtichettaElemento = EtichettaElemento;
        // Changing the stored label also resets the displayed text, while ScriviEtichetta changes
        // only the displayed text.
        this.CosaMostrareInEtichetta=EtichettaElemento;
    }
    
    public void ScriviEtichetta(String et)
    {
       
        this.CosaMostrareInEtichetta =et;
    }

    /**
     * @return the TipoElemento
     */
    public int getTipoElemento() {
        return TipoElemento;
    }

    /**
     * @return lo stato attivo dell'elemento
     */
    public boolean isAttivo()
    {
        // The V4 element's state wins when present, so this can differ from the Attivo field that
        // the worker threads read.
        if(elementV4Associato!=null)
        {
            return elementV4Associato.isActive();
        }
        return Attivo;
    }

    /**
     * Imposta l'on attivo di questo elemento qualora sia un pulsante auto 
     * @param val true -false 
     */
    public void setAttivoPerPulsanteAuto(boolean val)
    {
      // Sets the state directly, with no relay mapping, no V4 update and no LED change, then logs
      // and queues events the same way setAttivo does.
      Attivo=val;
      ScriviLog();
      EseguiEventualiEventi();
    }
    
    /**
     * Setta l'elemento in funzione di come connesso al relè
     * @param Attivo the Attivo to set
     */
    synchronized public boolean setAttivo(boolean Attivo) throws InterruptedException
    {

        try 
        {
            // On the first call the state is applied unconditionally, so the output starts in a
            // known level even when the requested value equals the default false.
            if(!eStatoCreato)
            {
                // The relay level is derived from nc before any branch reads it. Example: nc true
                // and Attivo false give an energised relay.
                if (nc )
                {
                    ReleInserito=!Attivo;
                }
                else
                {
                    ReleInserito=Attivo;
                }
                
                // With a V4 element, the state is delegated to it and no relay is driven here.
                // Otherwise PensaCosaAttivare writes the physical channel and sets the field.
                if(elementV4Associato !=null)
                {
                    this.Attivo = Attivo;
                    elementV4Associato.setActive(Attivo);
                    AttivaDisattivaLed();
                }
                else
                {
                    PensaCosaAttivare(Attivo);
                }
                // Marked only after PensaCosaAttivare, so on this first call its timed-switch and
                // push-button branches still see false and write the relay.
                eStatoCreato=true;
                // Logging and event dispatch come after the state change, so both see the new
                // value.
                ScriviLog();
                EseguiEventualiEventi();
            }
            else
            {
                // Later calls act only on a change. This lets the scheduler call this method every
                // second without repeated logs or events. The comparison uses the field, not
                // isAttivo.
                if(this.Attivo!=Attivo)
                {
                    if (nc )
                    {
                        ReleInserito=!Attivo;
                    }
                    else
                    {
                        ReleInserito=Attivo;
                    }
                    
                    synchronized(this)
                    {
                        
                        if(elementV4Associato!=null)
                        {
                            this.Attivo = Attivo;
                            elementV4Associato.setActive(Attivo);
                            AttivaDisattivaLed();
                        }
                        else
                        {    
                            PensaCosaAttivare(Attivo);
                        }
                      
                      ScriviLog();
                      EseguiEventualiEventi();
                      
                    }
                     
             
                }
            }
             return true;
            
        } catch (InterruptedException ex) 
        {
           // An interruption while waiting for the controller is logged. The element is then
           // unlocked and the call reports false.
           Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
           SbloccaElemento();
           return false;
        }
        
    }
    
    /**
     * Scrive nel log di questo elemento
     */
   synchronized public void ScriviLog()
   {
      // Nothing is logged or saved while startup or first activation is running, so restoring
      // saved states does not create log rows or overwrite the saved status.
      if(msBridge.AvvioLetoCronoInCorso.get())
      {
          return;
      }
      
      if(msBridge.AttivazioneElementiPrimoAvvioIncorso.get())
      {
          return;
      }
       
       boolean scrivi=false;
       
       // TempoLog -1 writes on every call that reaches here.
       if(TempoLog==-1)
       {
           scrivi=true;
       }
       else if(TempoLog>0)
       {
           // Worked example: TempoLog 5000 with the last write at t=0. A call at t=4000 is
           // skipped; a call at t=6000 is written and moves the mark to 6000. The mark moves even
           // when non_scrivere_log later suppresses the write.
           if((System.currentTimeMillis()-tempo_aggiornamento_log)>TempoLog)
           {
              tempo_aggiornamento_log=System.currentTimeMillis();
              scrivi=true;
           }
       }
      
       if(TempoLog==-2 && isAttivo())
       {
           scrivi=true;
       }
       
       if(TempoLog==-3 && !isAttivo())
       {
           scrivi=true;
       }
       
       // non_scrivere_log suppresses both the log write and the last-status save.
       if(!non_scrivere_log)
       {
         
         if(scrivi)
         {  
              // A custom logger replaces the default write and returns early, which also skips
              // save_last_status below.
              if(oggetto_log_dedicato!=null)
              {
                 oggetto_log_dedicato.execute_custom_action();
                 return;
              }
              
            switch(getTipoElemento()) 
            {
                // Status monitors log the text they display as the string value; every other kind
                // logs its variable's string value.
                case TipoElementi.MonitorStatus:
                    msBridge.schedulatore_log.inviaRichiesta("",id_Lista_elementi_gruppo,TipoElemento, variabiliElemento.getNumericValue(),getVal_StatusMonitor().getTestoDaMostrare(),getId_Categoria(),Attivo,EtichettaElemento);
                    break;
                default:
                    msBridge.schedulatore_log.inviaRichiesta("",id_Lista_elementi_gruppo,TipoElemento, variabiliElemento.getNumericValue(),variabiliElemento.getStringValue(),getId_Categoria(),Attivo,EtichettaElemento);
            }
         }
         
         // This save does not depend on the TempoLog decision, so the saved restart state follows
         // every call that gets past the flags above.
         if(isRipristina_ultimo_stato_durante_riavvio())
         {   
            save_last_status();
         }
         
       }
   }
   
   private void save_last_status()
   {
       try {
           // Upsert of this element's row in last_status: update first, and insert only when no
           // row matched. Status is stored as 1 for active and 0 for inactive.
           PreparedStatement st=msBridge.cnn_Last_Elements_status.prepareStatement("update last_status set numeric_value=?,string_value=?,status=? where id_elemento=?");
           st.setDouble(1,variabiliElemento.getNumericValue());
           st.setString(2,variabiliElemento.getStringValue());
           st.setInt(3,Attivo?1:0);
           st.setLong(4,id_Lista_elementi_gruppo);
           int tot=st.executeUpdate();
           // Zero updated rows means this element has never been saved, so a new row is inserted
           // with the same values.
           if(tot==0)
           {
               PreparedStatement stInsert=msBridge.cnn_Last_Elements_status.prepareStatement("insert into last_status (id_elemento, numeric_value, string_value, status ) values (?,?,?,?)");
               stInsert.setLong(1,id_Lista_elementi_gruppo);
               stInsert.setDouble(2,variabiliElemento.getNumericValue());
               stInsert.setString(3,variabiliElemento.getStringValue());
               stInsert.setInt(4,Attivo?1:0);
               stInsert.execute();
               stInsert.close();
           }
           st.close();
       } catch (SQLException ex) 
       {
           // Database errors are logged and the previous saved status stays in the table.
           Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,ex);
       }   
   }
    
    
    /**
     * verifica la presenza dell'index passato
     * @return vero se esisto altrimenti falso
     */
    private boolean controlloEsistenzaIndice()
    {
        // Outputs are the default; only the three input kinds are checked against physical_In.
        // With index -1 nothing is checked and the flag keeps its previous value.
        boolean tipoRele=true;
         if(indiceElementoComandato!=-1)
         {    
             switch (TipoElemento)
             {
                 case TipoElementi.Ingresso:
                      tipoRele=false;
                 break;
                 case TipoElementi.IngressoAnalogico:
                      tipoRele=false;
                 break;
                 case TipoElementi.RFID:
                      tipoRele=false;
                 break;
             }
             
             if(tipoRele)
             {
                 // Example: with 8 outputs the valid indices are 0 to 7, so index 8 sets the
                 // problem flag and logs a warning.
                 if (indiceElementoComandato>msBridge.physical_Out.length-1)
                 {
                      ProblemaElemento=true;
                     msUtility.ScriviLog("Attenzione!!!! L'elemento - ("+EtichettaElemento+") - fa riferimento ad un relè fisico inesistente");
                 } 
                 else ProblemaElemento=false;
             }
             else
             {
                 if (indiceElementoComandato>msBridge.physical_In.length-1)
                 {
                      ProblemaElemento=true;
                     msUtility.ScriviLog("Attenzione!!!! L'elemento - ("+EtichettaElemento+") - fa riferimento ad un ingresso fisico inesistente");
                 } 
                 else ProblemaElemento=false;
             }
             
             
         }
         
         // True means PensaCosaAttivare may drive the channel.
         return !ProblemaElemento;
    }
    
    public void AggiornaElementoGrafico() {
        
         
    }
    
    public void UpdatePhysicalOutput()
    {
        // Pushes the cached relay level and the current values to the output slot. It does not
        // wait for confirmation, log or queue events.
        switch (TipoElemento)
        {
            case TipoElementi.Timer:
            case TipoElementi.Interruttore:
            case TipoElementi.InterruttoreTemp:
               if(indiceElementoComandato!=-1)
               {  
                   msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                   msBridge.physical_Out[indiceElementoComandato].setDoubleValue(getVariabiliElemento().getNumericValue());
                   msBridge.physical_Out[indiceElementoComandato].setStringValue(getVariabiliElemento().getStringValue());
               }
                break;
        }
    }

    /**
     * Applico il valore sul relè in funzione di nc
     * @param Attivo 
     * @throws InterruptedException se interrotto durante l'attesa della conferma del controller
     */
    private void PensaCosaAttivare(boolean Attivo) throws InterruptedException
    {
        // Counts one-millisecond sleeps while waiting for controller confirmation. Past 3600 the
        // wait gives up, so a failed confirmation takes at least about 3.6 seconds.
        int Attesa=0;
        
          // An index beyond the hardware arrays, or a problem flag still set, makes the whole call
          // do nothing and leaves Attivo unchanged.
          if (controlloEsistenzaIndice())
          { 
            switch (TipoElemento)
            {  
                case TipoElementi.Timer:
                    
                    if(indiceElementoComandato!=-1)
                    {  
                        
                       // Writes level and values, then registers this element as the sender of the
                       // command on that channel.
                       msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                       msBridge.physical_Out[indiceElementoComandato].setDoubleValue(getVariabiliElemento().getNumericValue());
                       msBridge.physical_Out[indiceElementoComandato].setStringValue(getVariabiliElemento().getStringValue());
                       msBridge.physical_Out[indiceElementoComandato].setElemntV25_to_send_command(this);
                        
                     if (msBridge.ControllerAttivo && Sincrono ) 
                       {/* Controllo che il controller abbia confermato l'impulso sul canale richiesto*/
                            // Polls until the controller reports the requested level. On timeout,
                            // the local Attivo is flipped and the relay set back, so the
                            // assignment below records the state that failed to change.
                            while (! (msBridge.physical_Out[indiceElementoComandato].isRealmentiAttivo()==ReleInserito))
                            {
                                Thread.sleep(1);
                                if(++Attesa>3600)
                                {
                                    Attivo=!Attivo;
                                    msBridge.physical_Out[indiceElementoComandato].setReleAttivo(!ReleInserito);
                                    Attesa=0;
                                    ProblemaElemento=true;
                                    msUtility.ScriviLog("L'elemento - ("+EtichettaElemento+") - ha problemi di connessione");
                                    break;
                                }   
                             }
                         }   
                       this.Attivo = Attivo;
                       AttivaDisattivaLed(); 
                    }
                    else
                    {
                      // Without a channel the state is only logical. AttivaDisattivaElemento then
                      // runs the kind's side effects.
                      this.Attivo = Attivo; 
                      AttivaDisattivaLed();
                      AttivaDisattivaElemento();
                    }  
                    

                    
                    break;
                case TipoElementi.Interruttore:
                    
                     if(indiceElementoComandato!=-1)
                    { 
                        
                        msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                        msBridge.physical_Out[indiceElementoComandato].setDoubleValue(getVariabiliElemento().getNumericValue());
                        msBridge.physical_Out[indiceElementoComandato].setStringValue(getVariabiliElemento().getStringValue());
                        msBridge.physical_Out[indiceElementoComandato].setElemntV25_to_send_command(this);
                        
                        // Same confirmation wait as the scheduler branch above.
                        if (msBridge.ControllerAttivo && Sincrono ) 
                        {/* Controllo che il controller abbia confermato l'impulso sul canale richiesto*/
                            while (! (msBridge.physical_Out[indiceElementoComandato].isRealmentiAttivo()==ReleInserito))
                            {
                                Thread.sleep(1);
                                if(++Attesa>3600)
                                {
                                    Attivo=!Attivo;
                                    msBridge.physical_Out[indiceElementoComandato].setReleAttivo(!ReleInserito);
                                    Attesa=0;
                                    ProblemaElemento=true;
                                    msUtility.ScriviLog("L'elemento - ("+EtichettaElemento+") - ha problemi di connessione");
                                    break;
                                }   
                             }
                         }
                        
                        this.Attivo = Attivo; 
                        AttivaDisattivaLed();
                        
                     }
                    else
                    {
                        this.Attivo = Attivo; 
                        AttivaDisattivaLed();
                        AttivaDisattivaElemento();
                    }
                    
                    
                    break; 
                case TipoElementi.InterruttoreTemp:
                    
                    // Timed switch: the relay is written here only on the very first activation,
                    // and only when it must be energised. Later changes go through
                    // AttivaDisattivaElemento and its countdown thread.
                    if(!eStatoCreato)
                    {
                        if(indiceElementoComandato!=-1)
                        {  
                          if(ReleInserito)
                          {  
                              msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                              msBridge.physical_Out[indiceElementoComandato].setDoubleValue(getVariabiliElemento().getNumericValue());
                              msBridge.physical_Out[indiceElementoComandato].setElemntV25_to_send_command(this);
                          }
                        }
                    }
                       
                    // The state is set before AttivaDisattivaElemento, whose countdown thread
                    // reads Attivo from its first loop pass.
                    this.Attivo = Attivo;
                    AttivaDisattivaElemento();
                    AttivaDisattivaLed();
                    
                break;
                case TipoElementi.PulsanteIngresso:
                        // Push button: Attivo is not assigned in this branch, since
                        // setAttivoPerPulsanteAuto sets it directly. AttivaDisattivaElemento then
                        // starts a new pulse.
                        if(!eStatoCreato)
                        {
                        if(indiceElementoComandato!=-1)
                        {  
                          if(ReleInserito)
                          {  
                            
                            msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                            msBridge.physical_Out[indiceElementoComandato].setElemntV25_to_send_command(this);
                            
                          }
                       
                        }
                    }
                       
                    AttivaDisattivaLed();
                    AttivaDisattivaElemento();
                    
                break;
                default:
                   // Other kinds have no relay here. Only the field, the side effects and the LED
                   // change, with side effects before the LED.
                   this.Attivo = Attivo; 
                   AttivaDisattivaElemento();
                   AttivaDisattivaLed();
            }
          }  
    }

    /**
     * @return the Abilitato
     */
    public boolean isAbilitato() {
        return Abilitato;
    }

    /**
     * @param Abilitato the Abilitato to set
     */
    public void setAbilitato(boolean Abilitato) {
        this.Abilitato = Abilitato;
    }
    
     public Element25(int tipo,String Etichetta,msElementV4 elementV4Associato) {
        // With a V4 element its variables are shared rather than created, and its class name is
        // recorded. Otherwise a fresh ElementVariables is bound to this element. The visual
        // element is not set yet, so settaTool has no effect here.
        this.elementV4Associato=elementV4Associato;
        if(elementV4Associato!=null)
        {
         variabiliElemento=elementV4Associato.getElementVariables();
         nomeClasseElementV4=elementV4Associato.getClass().getCanonicalName();
        }
        else
        {
          variabiliElemento=new ElementVariables(this,null);  
        }
        EtichettaElemento=Etichetta;
        CosaMostrareInEtichetta=EtichettaElemento;
        TipoElemento=tipo;
        settaTool();
    }
    
    public boolean isElementTypeIN()
    {
        // Only digital and analog inputs count here. RFID is treated as an input by
        // controlloEsistenzaIndice but not by this method.
        switch(TipoElemento)
        {
            case TipoElementi.Ingresso:
            case TipoElementi.IngressoAnalogico:
                return true;
        }
        return false;
    }

    private void delete_element_model()
    {
        String totalPat="";
        // Swing runs keep models per project under the user's home; headless runs keep them under
        // the data path. Example: id 42 gives the file el_42.json in that folder.
        if(!msBridge.noSwing)
        {
          totalPat= msBridge.UserHomePath+"/BaseDati/user_model_define/"+msBridge.impostazioni.getProjectCode()+"/element"; 
        }
        else
        {
          totalPat= msBridge.pathBaseDati+"/user_model_define/element";  
        }
        
       File f=new File(totalPat+"/el_"+id_Lista_elementi_gruppo+".json");
       if(f.exists())
       {
           f.delete();
       }
    
    }
    
    public void loadModelBaseElement()
    {
        // Only web-exposed elements get a model file.
        if(!EsponiSuWeb)
        {
            return;
        }
        
        try 
        {
         String totalPat="";

         if(!msBridge.noSwing)
         {
          totalPat= msBridge.UserHomePath+"/BaseDati/user_model_define/"+msBridge.impostazioni.getProjectCode()+"/element"; 
         }
         else
         {
          totalPat= msBridge.pathBaseDati+"/user_model_define/element";  
         }

            Path pat=Paths.get(totalPat);
            // The folder is created first so the model file can be written even on a fresh
            // installation.
            Files.createDirectories(pat);
            File f=new File(pat.toString()+"/el_"+id_Lista_elementi_gruppo+".json");
            // Existence is recorded before loading. The element label is written into the model
            // only for a new file, keeping a label already saved there.
            boolean fileexists=false;
             fileexists=f.exists();
            
            element_model=INModelElement.getNewInstanceFromType(f, TipoElemento);
            element_model.loadFromFile();
            // The file's values are loaded first and then the element's current properties are
            // applied on top before writing back.
            element_model.updatePropertyFromUser(this);
            if(!fileexists)
            {
                element_model.setElement_label(getEtichettaElemento());
            }
            element_model.writeToFile();
        
        } 
        catch (IOException ex)
        {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,ex);
        }
    
    }
    
    public INModelElement getElement_model()
    {
        return element_model;
    }

    public void Crea_Oggetti_ingressi_Appropriati()
    {
        // Creates the per-kind helpers that later code expects: the action step list, the input
        // watcher object, or the two message senders. Kinds not listed get nothing, so helpers
        // used later stay null for them.
        switch(TipoElemento)
        {
            case TipoElementi.Azione:
                Contenitore_Eventi_Action=new ArrayList<OggettoEvento25>();
                break;
            case TipoElementi.Ingresso:
                oggetti_update_interni=new classe_ingressi(this);
                break;
             case TipoElementi.IngressoAnalogico:
                oggetti_update_interni=new classe_ingressi_analogici(this);
                break;
             case TipoElementi.PulsanteIngresso:
                oggetti_update_interni=new classe_ingressi_pulsante_auto(this);
                break;      
             case TipoElementi.SendMessage:
                mes_status= new AttivaSendMessage(this);
                mes_http= new AttivaSendMessageRichiestaHTTP(this);
                break; 
             case TipoElementi.RFID:
                oggetti_update_interni=new classe_ingressi_rfid(this);
                break;              
        }
    }
    
    public void settaTool()
      {
          String EtichettaElemento=getEtichettaElemento();
          
          if(suoElementoVisivo!=null)
          {
            // HTML tooltip with id, label, I/O index, numeric and string values and alias. It is
            // rebuilt on each call, so it shows the values at that moment.
            String testotollTip="<html><b>Id:</b> "+id_Lista_elementi_gruppo+"<br><b>Etichetta:</b> "+EtichettaElemento+"<br><b>----------</b> <br><b>I/O:</b> "+indiceElementoComandato+"<br><b>----------</b> <br><b>Val n:</b> "+getVariabiliElemento().getNumericValue()+"<br><b>Val s:</b> "+getVariabiliElemento().getStringValue()+"<br><b>----------</b> <br><b>Alias:</b> "+variabiliElemento.getElementAlias()+"</html>";
           suoElementoVisivo.setTestoDaMostrareNelToolTip(testotollTip);
          }
      
      }

    @Override
    protected void finalize() throws Throwable {
        
        // Signals all three worker threads. Their interrupt methods only set a flag, so each stops
        // at its next check, not at once.
        if (threadLanciato!=null)
        {
            if(threadLanciato.isAlive())
            {
                threadLanciato.interrupt();
            }
        }

         if (threadTimerAttivo!=null)
        {
            if(threadTimerAttivo.isAlive())
            {
                threadTimerAttivo.interrupt();
            }
        }

        if (threadIngressoPulsanteAuto!=null)
        {  
        
            if(threadIngressoPulsanteAuto.isAlive())
            { 
                threadIngressoPulsanteAuto.interrupt();
            }
        }
        
        super.finalize(); 

    }
    
    public void ChiudiElemento()
    {
      // Same thread shutdown as finalize. For action elements it also de-initialises their steps
      // and removes them from the global list.
      if (threadLanciato!=null)
        {
            if(threadLanciato.isAlive())
            {
                threadLanciato.interrupt();
            }
        }

         if (threadTimerAttivo!=null)
        {
            if(threadTimerAttivo.isAlive())
            {
                threadTimerAttivo.interrupt();
            }
        }

        if (threadIngressoPulsanteAuto!=null)
        {  
        
            if(threadIngressoPulsanteAuto.isAlive())
            { 
                threadIngressoPulsanteAuto.interrupt();
            }
        }
        
        if(TipoElemento==TipoElementi.Azione)
        {
          DisattivaAzione();
        }
      
    }

    //<editor-fold defaultstate="collapsed" desc=" Eventi Azioni ">
    private void AttivaDisattivaElemento()
    {    
        switch (TipoElemento)
        {
            // Plain switch: writes the relay level, already derived from nc by the caller.
            case TipoElementi.Interruttore:
                  if(indiceElementoComandato!=-1) 
                  {
                    msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                  }
            break;
            
            // Action: activation loads and queues its steps. Deactivation clears their executed
            // flags so they can fire again next time.
            case TipoElementi.Azione: //Azione
                if(Attivo ) 
                {
                    Inizializza_AttivaAzione();
                }    
                else 
                {
                    Resetta_GiaEseguito_Azione();
                }    
                
            break;
        
             case TipoElementi.InterruttoreTemp://timer
            
                 if(Attivo ) 
                 {
                    // A running countdown is flagged to stop. Its run method then returns without
                    // switching the output off, leaving that to the new thread started here.
                    if (threadTimerAttivo!=null)
                    {
                        if(threadTimerAttivo.isAlive())
                        {
                            threadTimerAttivo.interrupt();
                        }
                    }

                    threadTimerAttivo=new AttivaDisattivaInterruttoreTempo(this);
                    threadTimerAttivo.setName(getEtichettaElemento());
                    threadTimerAttivo.start();
                 }
                 else
                 {  
                     // Switched off by hand: the relay is released at once. The countdown thread
                     // sees Attivo false on its next pass and ends.
                     if(indiceElementoComandato!=-1) 
                    {
                        msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                    }
                 }   
               
             break;
             
             case TipoElementi.PulsanteIngresso://Pulsante Interruttore
                 
                    // Every call starts a new pulse, whatever the state. The previous pulse thread
                    // keeps sleeping but will not release the output at its end.
                    if (threadTimerAttivo!=null)
                    {
                        if(threadTimerAttivo.isAlive())
                        {
                            threadTimerAttivo.interrupt();
                        }
                    }

                  threadTimerAttivo=new AttivaDisattivaPulsanteIngresso(this);
                  threadTimerAttivo.setName("pulsanteInterruttore");
                  threadTimerAttivo.start();
             break;  
             
             case TipoElementi.SendMessage://Send Message
                 
                    // Send message is one-shot: it runs its senders and then falls back to
                    // inactive. Status monitors are always updated, while HTTP, appliance, mail
                    // and cloud delivery are skipped during startup.
                    if(Attivo)
                    {
                        AttivaDisattivaLed(); 
                        setNumeroProgessiSendMessage(3);
                        // Variables are cleared before the senders run, so they hold only this
                        // send's results.
                        getVariabiliElemento().setNumericValue(0);
                        variabiliElemento.setStringValue("");
                        mes_status.run();
                        if(!msBridge.AvvioLetoCronoInCorso.get())
                        {
                            mes_http.run();
                            if(getVal_SendMessage()!=null)
                            {
                                if(getVal_SendMessage().getElentoDestinatari()!=null)
                                {    
                                    // Mail and cloud sends run on their own threads, and only when
                                    // the first recipient entry is non-empty.
                                    if(!getVal_SendMessage().getElentoDestinatari()[0].isEmpty())
                                    {    
                                     mes_mail=new AttivaSendMessageMail(this);
                                     mes_mail.start();
                                    }
                                }

                                if(getVal_SendMessage().getElencoDestinatariNotifiche()!=null)
                                {    
                                    if(!getVal_SendMessage().getElencoDestinatariNotifiche()[0].isEmpty())
                                    {
                                        AttivaSendMessageCloud mess_cloud=new AttivaSendMessageCloud(this);
                                        mess_cloud.start();
                                    }
                                }

                            }
                       }
                        
                       // Reset straight to inactive without setAttivo, so no log row or event
                       // marks the drop.
                       Attivo=false;
                       AttivaDisattivaLed();
                 
                    }
                    
             break;
             
              case TipoElementi.Expression://Espressione matematica
                 
                    // Expression: the LED is set on and then straight off, and Attivo is cleared
                    // without logging.
                    if(Attivo)
                    {
                        //Se è una espressione matematica attivo il led così lampeggia
                        AttivaDisattivaLed(); 
                        Attivo=false;
                        AttivaDisattivaLed();
                    }
                    
             break;
        }
    } 
    
    public void SbloccaElemento()
    {
        
    };
    
    public void AnimaElemento()
    {
        new EvidenziaElemento().start();
    };
    
    protected  void Inizializza_AttivaAzione()
    {
         try {
            // Steps are loaded once from dettagli_elementi. Later activations reuse the loaded
            // list until DisattivaAzione clears it. This needs Contenitore_Eventi_Action from
            // Crea_Oggetti_ingressi_Appropriati.
            if(!Contenitore_Eventi_Action.isEmpty())
            {
                EseguiEventualiEventi_dellAzione();
                return;                
            }
            
            Statement lettore=msBridge.cnn_GeneraleAzioni.createStatement();    
            // Rows come in posizione order, which becomes the order of the steps in the list and
            // of the queued requests.
            ResultSet rs=lettore.executeQuery("select * from dettagli_elementi where id_lista_elementi_gruppo="+String.valueOf(id_Lista_elementi_gruppo)+ " order by posizione");
            while(rs.next())
            {
                OggettoEvento25 eventoACtion=new OggettoEvento25(this,rs.getLong("id_dettagli_elementi"),rs.getInt("TipoCondizione"));
                // The repetition count is read from the id_Elemento_SE column.
                eventoACtion.setNumRipetizioniAllora(rs.getInt("id_Elemento_SE"));
                eventoACtion.inizializza();
                Contenitore_Eventi_Action.add(eventoACtion);
                // Each step is registered both locally and in the global list; DisattivaAzione
                // removes it from both.
                msBridge.contenitore_globale_oggettoevento25.add(eventoACtion);
            }    
            rs.close();
            lettore.close();
            EseguiEventualiEventi_dellAzione();
        } catch (SQLException ex)
        {
            Logger.getLogger(Element25.class.getName()+"/"+getDescrizione_Categoria()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void DisattivaAzione()
    {        
            // Clearing the list makes the next activation reload the steps from the database.
            for(OggettoEvento25 evento:Contenitore_Eventi_Action)
            {
                evento.DeInizializza();
                msBridge.contenitore_globale_oggettoevento25.remove(evento);
            }
        
        
        Contenitore_Eventi_Action.clear();
    }
    
    public void Resetta_GiaEseguito_Azione()
    {
        // Only the executed flags change; the steps stay loaded and registered.
        for(OggettoEvento25 evento:Contenitore_Eventi_Action)
        {
           evento.setGiaEseguito(false);
           
        }
    }
         
    /**
     * Apre la scheda di modifica dell'elemento in base al suo tipo e ne applica le modifiche
     */
    public void ModificaElemento()
    {      
        // Editing happens only for an authorised user. The element is forced off first, so no
        // output stays driven while settings change.
        if(msUtility.autorizzato())
        {
            
            statoPrimaDellaModifica=Attivo;
            try {
                setAttivo(false);
                SbloccaElemento();
                if(getTipoElemento()==TipoElementi.Azione)
                {
                  DisattivaAzione();
                }
              
            } catch (InterruptedException ex) {
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            
            // Example: id 42 gives the title suffix [id=42].
            String strIdElemento="[id="+String.valueOf(getId_Lista_elementi_gruppo())+"]";
   
          switch(TipoElemento)
          {
            case TipoElementi.Timer :  
                        SchedaSchedulatore mom5 = new SchedaSchedulatore();
                        mom5.setSize(490, 500);
                        FunzioniVarie.CentraFinestra(mom5);
                        mom5.setTitoloScheda("  Dettagli Schedulatore "+strIdElemento);
                        mom5.CaricaRecod(getId_Lista_elementi_gruppo());
                        mom5.setModal(true);
                        mom5.setCampoTempoVisibile(false);
                        mom5.getCampoJboxNC().setVisible(true);
                        mom5.getjPanelSchedulatore().setVisible(true);
                        // ModificheInCorso stays true while the modal dialog blocks inside
                        // setVisible.
                        msBridge.ModificheInCorso=true;
                        mom5.setVisible(true);
                        msBridge.ModificheInCorso=false;
                        
                        if(mom5.isModificheEffettuate())
                        {
                            setEtichettaElemento(mom5.getEtichetta());
                            if(suoElementoVisivo!=null)
                            {
                               suoElementoVisivo.setEtichettaElemento(mom5.getEtichetta());
                            }
                            
                            // The index is assigned directly rather than through
                            // setIndiceElementoComandato. Inizializza below still restarts the
                            // scheduler.
                            indiceElementoComandato = mom5.getIndiceElementoComandato();
                            setEsponiSuWeb(mom5.getCampoJboxEsponiWeb2().isSelected());
                            setNc(mom5.getCampoJboxNC().isSelected());
                            setGiorni_Settimana(mom5.getPannello_Giorni_Settimana1().getGiorni_In_Stringa());
                            AggiornaElementoConProblemi();
                            
                            
                        }
                        
                        
                        // Dates and times are re-read whether or not the dialog reported changes.
                        // A parse failure stops at that field, so earlier fields in this group
                        // keep their new values and later ones keep the old.
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                      try {
                          
                                setTimerDal(sdf.parse(mom5.getCampoDal1().getTesto()));
                                setTimerAl(sdf.parse(mom5.getCampoAl1().getTesto()));
                                setOraDal(FunzioniVarie.AggiustaTempoCalendari(mom5.getCampoDalOre1().getTesto()));
                                setOraAl(FunzioniVarie.AggiustaTempoCalendari(mom5.getCampoAlOre().getTesto()));
                                setOraDelGiornoDopo(mom5.getCampoJboxGiornoDopo().isSelected());
                            
                            
                            
                          } catch (ParseException ex)
                          {
                            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                          }
                      
                      
                      // The scheduler thread is restarted so it reads the new window.
                      Inizializza();  
                    
                        mom5.dispose();
                        
                    break;
                    
            case TipoElementi.Azione :  

                              Scheda_Azioni mom4 = new Scheda_Azioni();
                              mom4.setSize(420, 300);
                              FunzioniVarie.CentraFinestra(mom4);
                              mom4.CaricaRecod(getId_Lista_elementi_gruppo());
                              mom4.setModal(true);
                              mom4.setCampoTempoVisibile(false);
                              mom4.setTipoAzioneEventi(true);
                              mom4.setTitoloScheda("  Dettagli Azione "+strIdElemento);
                              mom4.getCampoJboxNC().setVisible(false);
                              msBridge.ModificheInCorso=true;
                              mom4.setVisible(true);
                              msBridge.ModificheInCorso=false;
                              
                              if(mom4.isModificheEffettuate())
                              {
                                  
                                  setEtichettaElemento(mom4.getEtichetta());
                                   if(suoElementoVisivo!=null)
                                   {
                                   suoElementoVisivo.setEtichettaElemento(mom4.getEtichetta());
                                   }
                                  indiceElementoComandato = mom4.getIndiceElementoComandato();
                                  // For actions this duration is stored, though the action steps
                                  // themselves come from the database.
                                  TempoMassimoInterruttoreTempo=mom4.getTempoMaxAttivita();
                                  AggiornaElementoConProblemi();
                              }
                             
                              mom4.dispose();
                              
                    break;
            case TipoElementi.Ingresso :  
                        
                        
                            SchedaIngresso mom3 = new SchedaIngresso();
                            mom3.setSize(420, 350);
                            FunzioniVarie.CentraFinestra(mom3);
                            mom3.CaricaRecod(getId_Lista_elementi_gruppo());
                            mom3.setModal(true);
                            mom3.setTipoIngresso(true);
                            mom3.setTitoloScheda("  Dettagli Ingresso " + strIdElemento);
                            msBridge.ModificheInCorso=true;
                            mom3.setVisible(true);
                            msBridge.ModificheInCorso=false;
                        
                       
                            if(mom3.isModificheEffettuate())
                            {
                            
                               setEtichettaElemento(mom3.getEtichetta());
                               if(suoElementoVisivo!=null)
                               {
                                  suoElementoVisivo.setEtichettaElemento(mom3.getEtichetta());
                               }
                               // Inputs use the setter, so a V4 element learns the new channel as
                               // well.
                               setIndiceElementoComandato(mom3.getIndiceElementoComandato());
                               setBistabile(mom3.getCampoJboxBistabile().isSelected());
                               setContaFinoA(mom3.getContaFinoA());
                               setEsponiSuWeb(mom3.getCampoJboxEsponiWeb().isSelected());
                               // Integer.valueOf on the dialog text throws NumberFormatException
                               // for a non-numeric entry, and this method does not catch it.
                               setTempoAttivaIngresso(Integer.valueOf(mom3.getCampoTestoTempoAttiva().getTesto()));
                               setTempoDisattivaIngresso(Integer.valueOf(mom3.getCampoTestoTempoDisattiva().getTesto()));
                               AggiornaElementoConProblemi();
                            
                            } 
                            mom3.dispose();
                            Inizializza();
                    break;
            case TipoElementi.InterruttoreTemp :  
                    SchedaInterruttoreTemporizzato mom1 = new SchedaInterruttoreTemporizzato();
                    mom1.setSize(420, 350);
                    FunzioniVarie.CentraFinestra(mom1);
                    mom1.setTitoloScheda("  Dettagli Timer "+strIdElemento);
                    mom1.CaricaRecod(getId_Lista_elementi_gruppo());
                    mom1.setModal(true);
                    mom1.setCampoTempoVisibile(true);
                    mom1.getCampoJboxNC().setVisible(true);
                    msBridge.ModificheInCorso=true;
                    mom1.setVisible(true);
                    msBridge.ModificheInCorso=false;
                    if(mom1.isModificheEffettuate())
                    {
                        setEtichettaElemento(mom1.getEtichetta());
                        if(suoElementoVisivo!=null)
                        {
                          suoElementoVisivo.setEtichettaElemento(mom1.getEtichetta());
                        }
                        indiceElementoComandato = mom1.getIndiceElementoComandato();
                        TempoMassimoInterruttoreTempo=mom1.getTempoMaxAttivita();
                        setNc(mom1.getCampoJboxNC().isSelected());
                        setEsponiSuWeb(mom1.getCampoJboxEsponiWeb2().isSelected());
                        setConteggioCrescente(mom1.getCampoConteggioCrescente().isSelected());
                        AggiornaElementoConProblemi();
                    }
                    
                    mom1.dispose();
                    
                    break;
               
             
                    
                   
           case TipoElementi.IngressoAnalogico :  
                        
                        
                            SchedaIngressoAnalogico30 mom6 = new SchedaIngressoAnalogico30();
                            mom6.setSize(650, 550);
                            FunzioniVarie.CentraFinestra(mom6);
                            mom6.CaricaRecod(getId_Lista_elementi_gruppo());
                            mom6.setModal(true);
                            mom6.setTipoIngresso(true);
                            mom6.setTitoloScheda("  Dettagli Ingresso Analogico " + strIdElemento);
                            msBridge.ModificheInCorso=true;
                            mom6.setVisible(true);
                            msBridge.ModificheInCorso=false;
                        
                       
                             if(mom6.isModificheEffettuate())
                             {
                            
                               setEtichettaElemento(mom6.getEtichetta());
                               if(suoElementoVisivo!=null)
                               {
                                  suoElementoVisivo.setEtichettaElemento(mom6.getEtichetta());
                               }
                               
                               
                               setIndiceElementoComandato(mom6.getIndiceElementoComandato());
                               setBistabile(mom6.getCampoJboxBistabile().isSelected());
                               setEsponiSuWeb(mom6.getCampoJboxEsponiWeb().isSelected());
                               setContaFinoA(mom6.getContaFinoA());
                               setValoreAnalogicoDa(mom6.getValoreAnalogicoDa());
                               setValoreAnalogicoA(mom6.getValoreAnalogicoA());
                               setValoreConversione(mom6.getValoreConversione());
                               setSimbolo_Valore(mom6.getSimbolo());
                               setTolleranza_ing_Ana(mom6.getTolleranza());
                               setValoreMinimoConversione(mom6.isValoreMinimo());
                               setValore_Max_10V(mom6.getValore_Max_10V());
                               AggiornaElementoConProblemi();
                               setValoreConversioneMin(mom6.getValoreConversioneMin());
                               setValore_Min_0V(mom6.getValore_Min_0V());
                               setMillisecondiTempoMedia(mom6.getMillisecondiTempoMedia());
                               // The analog input watcher is notified after the new scaling is
                               // stored. It exists only if Crea_Oggetti_ingressi_Appropriati ran
                               // for this kind.
                               oggetti_update_interni.SendMessage("");
                            
                             } 
                             mom6.dispose();
                             
                             // Inputs are re-initialised whether or not the dialog changed
                             // anything.
                             Inizializza();
                    break;
           case TipoElementi.PulsanteIngresso :  
                    
                    
                    
                        SchedaPulsanteIngresso mom7 = new SchedaPulsanteIngresso();
                        mom7.setSize(530, 360);
                        FunzioniVarie.CentraFinestra(mom7);
                        mom7.setTitoloScheda("  Dettagli Pulsante Auto "+strIdElemento);
                        mom7.CaricaRecod(getId_Lista_elementi_gruppo());
                        mom7.setModal(true);
                        mom7.getCampoJboxNC().setVisible(true);
                        msBridge.ModificheInCorso=true;
                        mom7.setVisible(true);
                        msBridge.ModificheInCorso=false;
                        
                        if(mom7.isModificheEffettuate())
                        {
                           setEtichettaElemento(mom7.getEtichetta());
                           if(suoElementoVisivo!=null)
                           {
                              suoElementoVisivo.setEtichettaElemento(mom7.getEtichetta());
                           }
                           setIndiceElementoComandato(mom7.getIndiceElementoComandato());
                           TempoMassimoInterruttoreTempo=mom7.getTempoMaxAttivita();
                           // This setter keeps the value only because the element kind is push
                           // button.
                           setIndiceElementoComandatoPulsante (mom7.getIndiceElementoComandatoPulsante ());
                           setNc(mom7.getCampoJboxNC().isSelected());
                           setEsponiSuWeb(mom7.getCampoJboxEsponiWeb2().isSelected());
                           setValore_Analogico_Ingresso_Pulsante_Auto(mom7.getValore_Ingresso_Analogico_Pulsante_Auto());
                           AggiornaElementoConProblemi();
                        } 
                        mom7.dispose();
                        
                    break;
                   
                    
          case TipoElementi.MonitorStatus :  
                    

                        SchedaMonitorDiStato mom9 = new SchedaMonitorDiStato();
                        mom9.setSize(420, 330);
                        FunzioniVarie.CentraFinestra(mom9);
                        mom9.setTitoloScheda("  Dettagli Status Monitor "+strIdElemento);
                        mom9.CaricaRecod(getId_Lista_elementi_gruppo());
                        mom9.setModal(true);
                        msBridge.ModificheInCorso=true;
                        mom9.setVisible(true);
                        msBridge.ModificheInCorso=false;
                        
                        if(mom9.isModificheEffettuate())
                        {
                            setEtichettaElemento(mom9.getEtichetta());
                            if(suoElementoVisivo!=null)
                            {
                               suoElementoVisivo.setEtichettaElemento(mom9.getEtichetta());
                            }
                            setVal_StatusMonitor(mom9.getVal_StatusMonitor());
                            setEsponiSuWeb(mom9.getCampoJboxEsponiWeb2().isSelected());
                            // The monitor's displayed text is cleared after taking the new
                            // settings.
                            getVal_StatusMonitor().setTestoDaMostrare("");
                        } 
                        mom9.dispose();
                        
                        
                    break;
          case TipoElementi.SendMessage :  
                    
                    
                        SchedaSendMessage mom8 = new SchedaSendMessage();
                        mom8.setSize(700, 550);
                        FunzioniVarie.CentraFinestra(mom8);
                        mom8.setTitoloScheda("  Dettagli Send Message "+strIdElemento);
                        mom8.CaricaRecod(getId_Lista_elementi_gruppo());
                        mom8.setModal(true);
                        msBridge.ModificheInCorso=true;
                        mom8.setVisible(true);
                        msBridge.ModificheInCorso=false;
                        
                        if(mom8.isModificheEffettuate())
                        {
                           setEtichettaElemento(mom8.getEtichetta());
                           if(suoElementoVisivo!=null)
                           {
                              suoElementoVisivo.setEtichettaElemento(mom8.getEtichetta());
                           }
                           
                            setVal_SendMessage(mom8.getVal_SendMessage());
                            setEsponiSuWeb(mom8.getCampoJboxEsponiSuWeb().isSelected());
                            
                           
                        }
                        
                        
                        
                        mom8.dispose();
                    break; 
            case TipoElementi.Gruppo :  
                    

                        SchedaGruppo mom10 = new SchedaGruppo();
                        mom10.setSize(420, 330);
                        FunzioniVarie.CentraFinestra(mom10);
                        mom10.setTitoloScheda("  Dettagli Gruppo "+strIdElemento);
                        mom10.CaricaRecod(getId_Lista_elementi_gruppo());
                        mom10.setModal(true);
                        msBridge.ModificheInCorso=true;
                        mom10.setVisible(true);
                        msBridge.ModificheInCorso=false;
                        
                        if(mom10.isModificheEffettuate())
                        {
                            setEtichettaElemento(mom10.getEtichetta());
                            if(suoElementoVisivo!=null)
                            {
                               suoElementoVisivo.setEtichettaElemento(mom10.getEtichetta());
                            }
                           
                            // Groups also rename the container their visual element heads.
                            getSuoElementoVisivo().getSuoContenitoreElementi().setEtichettaContenitore(EtichettaElemento);
                            setEsponiSuWeb(mom10.getCampoJboxEsponiWeb2().isSelected());
                        } 
                        mom10.dispose();
                    break;
           case TipoElementi.RFID :  
                    
                    
                            SchedaIngressoRFID momRFID = new SchedaIngressoRFID();
                            momRFID.setSize(420, 350);
                            FunzioniVarie.CentraFinestra(momRFID);
                            momRFID.CaricaRecod(getId_Lista_elementi_gruppo());
                            momRFID.setModal(true);
                            momRFID.setTitoloScheda("  Dettagli RFID " + strIdElemento);
                            momRFID.getjTextUltimaLettura().setText(Ultimo_ValoreIngressoRFID);
                            msBridge.ModificheInCorso=true;
                            momRFID.setVisible(true);
                            msBridge.ModificheInCorso=false;
                        
                       
                              if(momRFID.isModificheEffettuate())
                              {
                                setEtichettaElemento(momRFID.getEtichetta());
                                if(suoElementoVisivo!=null)
                                {
                                suoElementoVisivo.setEtichettaElemento(momRFID.getEtichetta());
                                }
                                setIndiceElementoComandato(momRFID.getIndiceElementoComandato());
                                setValoreIngressoRFID_ATTIVA(momRFID.getCampoTestoValoreAttiva().getTesto());
                                AggiornaElementoConProblemi();
                              } 
                              momRFID.dispose();
                              
                              Inizializza();
                    break;       
          case TipoElementi.Expression :  
                    
                    
                            // The expression object is created on the first edit and kept
                            // afterwards.
                            if(espressioni_Elemento==null)
                            {
                                espressioni_Elemento=new Espressioni_Elemento(me);
                            }
                            
                            Scheda_Expression mom_ex = new Scheda_Expression();
                            mom_ex.setSize(700, 400);
                            FunzioniVarie.CentraFinestra(mom_ex);
                            mom_ex.CaricaRecod(getId_Lista_elementi_gruppo());
                            mom_ex.setModal(true);
                            mom_ex.setCampoTempoVisibile(false);
                            mom_ex.setTipoAzioneEventi(true);
                            mom_ex.setTitoloScheda("  Dettagli Espressioni Matematiche "+strIdElemento);
                            mom_ex.setEspresioneElemento(espressioni_Elemento);
                            msBridge.ModificheInCorso=true;
                            mom_ex.setVisible(true);
                            msBridge.ModificheInCorso=false;
                            
                            if(mom_ex.isModificheEffettuate())
                            {
                                setEtichettaElemento(mom_ex.getEtichetta());
                                espressioni_Elemento.setTestoEspressioni(mom_ex.getCampoEsprezzione().getTesto());
                                if(suoElementoVisivo!=null)
                                {
                                   suoElementoVisivo.setEtichettaElemento(mom_ex.getEtichetta());
                                }
                                indiceElementoComandato = mom_ex.getIndiceElementoComandato();
                                AggiornaElementoConProblemi();
                                // The expression is re-initialised after its new text is set.
                                espressioni_Elemento.InizializzaExpression(null);
                                
                            }

                            mom_ex.dispose();
                            
                            break;
            case TipoElementi.ElementV31:
              //Carico un nuovo dialog in cui aggiungo il pannello fornito dall'elemento
                 
                JComponent comp = elementV4Associato.getElementPanelRef();
                // The V4 element supplies its own panel. After the dialog, its label, web flag and
                // channel are read back when its form reports a change.
                JDialog momv30 = new JDialog();
                momv30.setLayout(new BorderLayout());
                momv30.add(comp, BorderLayout.CENTER);
                momv30.setSize(elementV4Associato.getElementPanelRef().getMasterFormDimension());
                FunzioniVarie.CentraFinestra(momv30);
                momv30.setTitle("   Dettagli " + (elementV4Associato != null ? elementV4Associato.getElementDescription() : "") + strIdElemento);
                momv30.setModal(true);
                msBridge.ModificheInCorso = true;
                momv30.setVisible(true);
                msBridge.ModificheInCorso = false;
                if (elementV4Associato.getElementPanelRef().hasTheFormBeenModified())
                {
                    setEtichettaElemento(elementV4Associato.getLabel());
                    setEsponiSuWeb(elementV4Associato.isExspose_on_web());
                    indiceElementoComandato = elementV4Associato.getPhysicalReference();
                    AggiornaElementoConProblemi();
                }
                momv30.dispose();

                break;
                        
            default : 
                         SchedaInterruttore mom = new SchedaInterruttore(this);
                         mom.setSize(420, 300);
                         FunzioniVarie.CentraFinestra(mom);
                         mom.setTitoloScheda("   Dettagli Interruttore "+strIdElemento);
                         mom.CaricaRecod(getId_Lista_elementi_gruppo());
                         mom.setModal(true);
                         mom.getCampoJboxNC().setVisible(true);
                         msBridge.ModificheInCorso=true;
                         mom.setVisible(true); 
                         msBridge.ModificheInCorso=false;
                         if(mom.isModificheEffettuate())
                         {
                             setEtichettaElemento(mom.getEtichetta());
                             
                             if(suoElementoVisivo!=null)
                             {
                                suoElementoVisivo.setEtichettaElemento(mom.getEtichetta());
                             }
                             
                             setEsponiSuWeb(mom.getCampoJboxEsponiWeb2().isSelected());
                             indiceElementoComandato = mom.getIndiceElementoComandato();
                             setNc(mom.getCampoJboxNC().isSelected());
                            AggiornaElementoConProblemi();
                         }
                        
                         mom.dispose();
                        
                        break;
             }   
         
        
                // Post-edit refresh for every kind: category from the parent container's label,
                // tooltip, card binding and the watcher's properties.
                setDescrizione_Categoria(getSuoElementoVisivo().getPadre().getEtichettaContenitore());
                settaTool();
                setCardRef();
                if(oggetti_update_interni!=null)
                {
                  oggetti_update_interni.AggiornaProprieta();  
                }
                
                try {
                    // The earlier state is restored through ControllaNC and PensaCosaAttivare
                    // rather than setAttivo. The restore therefore writes the output without a log
                    // row or queued events.
                    Attivo=statoPrimaDellaModifica;
                    ControllaNC();
                    PensaCosaAttivare(Attivo);
                    SbloccaElemento();    
                    
                } catch (InterruptedException ex) {
                    Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                
           }
        
    }
    
    public void AggiornaElementoConProblemi()
    {
            try {
                Statement lettore=msBridge.cnn_GeneraleTemp.createStatement();
                // Clears the CampoTestoT marker for this element in Lista_Elementi_Gruppo, then
                // the problem flag on its visual element, which must exist.
                lettore.execute("update Lista_Elementi_Gruppo set CampoTestoT='' where id_Lista_Elementi_Gruppo="+String.valueOf(getId_Lista_elementi_gruppo()));
                getSuoElementoVisivo().setElementiConProblemi(false);
                lettore.close();
            } catch (SQLException ex) {
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            }
           
    }
    
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Private ">
    
    private void ControllaNC()
    {
      // Recomputes the relay level from Attivo and nc, with the same rule setAttivo uses.
      if (nc )
      {
                ReleInserito=!Attivo;
      }
      else
      {
         ReleInserito=Attivo;
      }
    }
    
    private void MemorizzaStatoElemento()
    {
    }  
       
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" Public ">
    public void AttivaDisattivaLed()
    {
        // Headless runs have no LED to update.
        if(msBridge.noSwing)
        {
            return;
        }
       
        switch (TipoElemento)
            {
                case TipoElementi.Base: 
                    // Base elements blink instead of mirroring the state.
                    new AzionaLed().start();
                    break;
                case TipoElementi.Timer: 
                    LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                    
                case TipoElementi.Interruttore: 
                    LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                    
                case TipoElementi.Azione:
                    LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                        // Active actions also start the progress-bar animation.
                        if(Attivo)
                        {
                         new AzionaLedAzione(this).start();
                        }

                    break;
                    
                case TipoElementi.Ingresso : 
                    LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                    
                case TipoElementi.InterruttoreTemp :
                     LedAcceso=Attivo;
                     if(suoElementoVisivo!=null)
                     {
                        suoElementoVisivo.setAttivo(LedAcceso);
                     }
                break;
                    
                case TipoElementi.IngressoAnalogico : 
                     LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                    
                case TipoElementi.PulsanteIngresso : 
                     LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                    
                case TipoElementi.SendMessage :
                     LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break; 
                    
                    
                 case TipoElementi.RFID :
                     LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                case TipoElementi.Expression :
                     LedAcceso=Attivo;
                    if(suoElementoVisivo!=null)
                    {
                        suoElementoVisivo.setAttivo(LedAcceso);
                    }
                    break;
                 case TipoElementi.ElementV31:
                     
                     // V4 elements show Attivo directly and do not update LedAcceso.
                     if (suoElementoVisivo != null)
                     {
                         suoElementoVisivo.setAttivo(Attivo);
                     }
                break;
                    
            } 
        
    }
    
    synchronized public void setOraDelGiornoDopo(boolean selected) {
        this.OraDelGiornoDopo=selected;
    }
// </editor-fold>

     public void ControllaIngresso25()
    {
      
        
    }

     
    //<editor-fold defaultstate="collapsed" desc=" Eventi-2 ">
     public void EseguiEventualiEventi()
    {    
        try 
        {
            // Each subscribed event gets one queued request per state change; the events
            // themselves run the request later.
            Semaforo_Esegui_Eventi.lock();
            for(OggettoEvento25 evento:Contenitore_Eventi_Da_Eseguire)
            {
              evento.AggiungiRichiesta();
              
            }
        } 
        catch (Exception ex)
        {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,ex);
        }
        finally
        {
          Semaforo_Esegui_Eventi.unlock();  
        }
        
    }

     public void EseguiEventualiEventi_dellAzione()
    {    
        try 
        {
            Semaforo_Esegui_Eventi.lock();
            Iterator<OggettoEvento25> it=Contenitore_Eventi_Action.iterator();
            while (it.hasNext())
            {
                OggettoEvento25 evento=it.next();
                // The executed flag is cleared before queuing, so every step can run again on each
                // activation.
                evento.setGiaEseguito(false);
                evento.AggiungiRichiesta();
            }
        } 
        catch (Exception ex) 
        {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE,null,ex);
        }
        finally
        {
            Semaforo_Esegui_Eventi.unlock();
        }
    }
// </editor-fold>
    
    /**
    * Cancella tutte le proprietà avanzate dell'elemento
    */
    public void CancellaPropieta()
    {
        // Removes everything keyed on this element id: properties, notes, local storage rows and
        // the model file.
        getOggettoProprietaAvanzate().CancellaOggetto();
        getOggettoNoteElemento().CancellaOggetto();
        element_localStorage.deletePropertyFromDB();
        delete_element_model();
       
    }

    @Override
    public boolean isActive()
    {
        return isAttivo();
    }

    @Override
    public boolean setActive(boolean status)
    {
        // Interface entry point. It returns setAttivo's result after unlocking the element, and
        // false when interrupted.
        try {
            boolean rest=setAttivo(status);
            SbloccaElemento();
            return rest;
        } catch (InterruptedException ex) {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    @Override
    public LCElementLocalStorage getElementLocalStorage()
    {
        return element_localStorage;
    }
    
   /**
    * Countdown behind a timed switch, registered in msBridge.ContenitoreThread as soon as it is
    * created.
    */
   private  class AttivaDisattivaInterruttoreTempo extends Thread
    {
       
        private volatile boolean finiscimi=false;
        
        private Element25 el;
        private String Etichetta;
        
        public AttivaDisattivaInterruttoreTempo(Element25 el)
        {
            
            this.el=el;
            msBridge.ContenitoreThread.add(this);
        }
        
        @Override
        public void interrupt()
        {
           // Thread.interrupt is replaced by a flag. A sleep in progress is not woken, so the
           // thread notices within about a second.
           finiscimi=true;
        }
        
        @Override
        public void run()
        {  
            try {
                double t_Iniziale=0;
				
				double valore_attuale=0;
				
                    // Drives the output to the level computed when the switch was activated.
                    if(indiceElementoComandato!=-1) 
                    {
                       msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                    }
				
                    // Runs until the elapsed count reaches TempoMassimoInterruttoreTempo, the
                    // element is switched off, this thread is superseded or all threads are
                    // stopped.
                    while (t_Iniziale<TempoMassimoInterruttoreTempo && !msBridge.FermaTuttiThread) 
                    {
                        
                        // Switched off from elsewhere: the counter is zeroed and the loop left.
                        // The off path below still runs, because only being superseded returns
                        // early.
                        if(!Attivo)
                        {
                           el.getVariabiliElemento().setNumericValue(0);
                           break;
                        }
                        
                        
                        if(finiscimi )
                            break;
						
                    
                        try { 
                            // Il tempo viene contato con lo sleep del thread, un secondo per ciclo
                            
                            if(el.isConteggioCrescente())
                            {
                                // Counting up continues from the current numeric value, which each
                                // completed run resets to 0. Example with a maximum of 10: values
                                // 1, 2 and so on to 10, then the loop ends.
                                Thread.sleep(1000);
                                t_Iniziale=el.getVariabiliElemento().getNumericValue()+1D; 
                                el.getVariabiliElemento().setNumericValue((int)t_Iniziale);
                            }
                            else
                            {
                                // Counting down shows the remaining seconds before sleeping.
                                // Example with a maximum of 10: it shows 10, then elapsed becomes
                                // 10-(10-1)=1; it shows 9, elapsed becomes 2; and so on until
                                // elapsed reaches 10.
                                valore_attuale=TempoMassimoInterruttoreTempo-t_Iniziale;
                                el.getVariabiliElemento().setNumericValue((int)valore_attuale);
                                Thread.sleep(1000);
                                t_Iniziale=TempoMassimoInterruttoreTempo-(el.getVariabiliElemento().getNumericValue()-1D);
                            }
                            
                           if(el.getSuoElementoVisivo()!=null)
                            {
                                el.getSuoElementoVisivo().setAttivo(Attivo);
                                // The progress bar shows the current value against the maximum
                                // after each step.
                                el.getSuoElementoVisivo().getEventualeProgressBar().ImpostaValoriPB((int)TempoMassimoInterruttoreTempo,(int)el.getVariabiliElemento().getNumericValue());
                                el.getSuoElementoVisivo().repaint();
                                
                            }
                          
                        } catch (InterruptedException ex) {
                            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        if(finiscimi )
                          break;
                    }
                    // fermato da una nuova attivazione: lo spegnimento lo fa il nuovo thread
                    if(finiscimi )
                        return;
                    
                   if(el.getSuoElementoVisivo()!=null)
                    {
                         el.getSuoElementoVisivo().setAttivo(Attivo);
                         el.getSuoElementoVisivo().getEventualeProgressBar().ImpostaValoriPB((int)TempoMassimoInterruttoreTempo,0L);
                         el.getSuoElementoVisivo().repaint();
                    }     
                    el.getVariabiliElemento().setNumericValue(0);
                    // At natural expiry the level is flipped to the off state. setAttivo(false)
                    // then recomputes it from nc, and the write below applies it.
                    if(Attivo)
                    {    
                       ReleInserito=!ReleInserito;
                    }
                    el.setAttivo(false);
                    el.SbloccaElemento();
                    if(indiceElementoComandato!=-1) 
                    {
                        msBridge.physical_Out[indiceElementoComandato].setReleAttivo(ReleInserito);
                    }
                    AttivaDisattivaLed();
                
            } catch (InterruptedException ex) {
                Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            
        }
    }

   
   /**
    * One pulse on a push-button output: energise at level !nc, wait TempoMassimoInterruttoreTempo
    * milliseconds, then release at level nc.
    */
   private  class AttivaDisattivaPulsanteIngresso extends Thread
    {
       
        private volatile boolean finiscimi=false;
        
        private Element25 el;
        private String Etichetta;
        
        public AttivaDisattivaPulsanteIngresso(Element25 el)
        {
            
            this.el=el;
            Etichetta=el.getEtichettaElemento();
            msBridge.ContenitoreThread.add(this);
        }
        
        @Override
        public void interrupt()
        {
           // A superseded pulse restores the label captured when it was created.
           el.setEtichettaElemento(Etichetta);
           finiscimi=true;
        }
        
        @Override
        public void run()
        {  
             // Thread.run with no Runnable target does nothing, so this call has no effect.
             super.run();
             if(indiceElementoComandato!=-1)   
             {
                msBridge.physical_Out[indiceElementoComandato].setReleAttivo(!nc);
             }
             
             try { 
                    // The flag set by interrupt does not wake this sleep, so a superseded thread
                    // still waits its full time.
                    Thread.sleep(TempoMassimoInterruttoreTempo);
             } 
             catch (InterruptedException ex) 
             {
                 Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
             }
             // fermato da un nuovo impulso: l'uscita la spegne il nuovo thread
             if(indiceElementoComandato!=-1 && !finiscimi) 
             {
               msBridge.physical_Out[indiceElementoComandato].setReleAttivo(nc);
             }
             // The LED is refreshed even for a superseded pulse.
             AttivaDisattivaLed();
            
            
        }
    }
   
   /**
    * Blink for base elements: four toggle cycles of LedAcceso at 200 ms each, 800 ms in total,
    * then the state read at start is restored. Only the field changes; this thread updates no
    * visual element.
    */
   private class AzionaLed extends Thread
    {
        public AzionaLed()
        {
            msBridge.ContenitoreThread.add(this);
        }
        
        public void run()
        {
            boolean StatoAttuale =Attivo ;
            
            for(int i=0;i<4;i++)
            {
                
                try {
                       Thread.sleep(100);
                       LedAcceso=!LedAcceso;
                       Thread.sleep(100);
                       
                } catch (InterruptedException ex) 
                {
                    Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
            LedAcceso=StatoAttuale;
        }
    }
      
     private class EvidenziaElemento extends Thread
    {
        public EvidenziaElemento()
        {
            
        }
        
        public void run()
        {
           
            
            for(int i=0;i<4;i++)
            {
                
                try {
                       Thread.sleep(200);
                       Thread.sleep(200);
                       
                } catch (InterruptedException ex) 
                {
                    Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
         
        }
    }
      
    /**
     * Progress-bar animation shown while an action is active.
     */
    private class AzionaLedAzione extends Thread
    {
        private boolean finiscimi=false;
        private Element25 elInterno;
   
        @Override
        public void interrupt()
        {
           finiscimi=true;
        }
        
        
        public AzionaLedAzione(Element25 el)
        {
            msBridge.ContenitoreThread.add(this);
            elInterno=el;
        }
        
        public void run()
        {         
             // Only one animation runs at a time. A thread that finds one running skips the loop
             // and goes straight to zeroing the bar.
             if(!contaTreadAzioni)
            {
                contaTreadAzioni=true;
                LedAcceso=Attivo;
                
                while (Attivo && !msBridge.FermaTuttiThread)
                {
                    try {
                    
                        // One cycle fills 1 to 9 and empties 10 to 2 at 100 ms per step, about 1.8
                        // s. Stop and deactivation are checked before each step.
                        for(int i=1;i<10;i++)
                        {
                            if(finiscimi)
                                break;
                            
                            if(!Attivo)
                                break;
                            Thread.sleep(100);
                            if(suoElementoVisivo!=null)
                            {    
                              suoElementoVisivo.getEventualeProgressBar().ImpostaValoriPB(10, i);
                              suoElementoVisivo.getEventualeProgressBar().AggiornaComponenteGrafico(true);
                            }
                        }
                        if(finiscimi)
                            break;
                        
                        if(!Attivo)
                            break;
                        
                        for(int i=10;i>1;i--)
                        {    
                            if(finiscimi)
                                break;
                            
                            if(!Attivo)
                                break;
                            Thread.sleep(100);
                            if(suoElementoVisivo!=null)
                            {    
                                suoElementoVisivo.getEventualeProgressBar().ImpostaValoriPB(10, i);
                                suoElementoVisivo.getEventualeProgressBar().AggiornaComponenteGrafico(true); 
                            }  
                        } 
                             if(finiscimi)
                                 break;
                     
                            if(!Attivo)
                            break;
                     
                            if(elInterno==null)
                            {
                               finiscimi=true;
                            }
                        
                    } catch (InterruptedException ex) {
                        Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    
                        if(finiscimi)
                            break;
                        
                        if(!Attivo)
                            break;   
                    
                }
                // Cleared only after the loop, so a new animation can start once this one has
                // stopped.
                contaTreadAzioni=false;

            }
           
             // The bar is zeroed on exit, also for threads that skipped the loop.
             if(suoElementoVisivo!=null)
              {    
                               
                suoElementoVisivo.getEventualeProgressBar().ImpostaValoriPB(0, 0);
                suoElementoVisivo.getEventualeProgressBar().AggiornaComponenteGrafico(true);
              } 
        }
    }
    
    private class AzionaLedTimer extends Thread
    {
        private boolean finiscimi=false;
        
        @Override
        public void interrupt()
        {
           finiscimi=true;
        }
        
        public AzionaLedTimer()
        {
            msBridge.ContenitoreThread.add(this);
            
        }
        
        public void run()
        {
            boolean StatoAttuale =Attivo ;
        
            for(int i=0;i<10;i++)
            {
                
                try {
                       Thread.sleep(40);
                       LedAcceso=!LedAcceso;
                       Thread.sleep(40);
                       
                } catch (InterruptedException ex) 
                {
                    Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
            LedAcceso=StatoAttuale;
        }
    }
    
    /**
     * Writes the message into each targeted status monitor. It runs in the caller's thread, not as
     * a Thread, and val_SendMessage must be set.
     */
    public class AttivaSendMessage
    {
        private Element25 el;
        private String Etichetta;
      
        public AttivaSendMessage(Element25 el)
        {
            this.el=el;
            Etichetta=el.getEtichettaElemento();  
        }
        public void run()
        {
            Element25 momEle=null;
            boolean azzeraMonitor=el.getVal_SendMessage().isAzzera_Monitor_Stato();
            String data_invio="";
            if(el.getVal_SendMessage().getListaMonitorPuntati()!=null)
            {
                if(el.getVal_SendMessage().getListaMonitorPuntati().length!=0)
                {    
                  int[] momMonitor=el.getVal_SendMessage().getListaMonitorPuntati();
                  // Monitor ids are read from index 1 onward; index 0 is not looked up.
                  for(int i=1;i<momMonitor.length;i++)
                  {
                         momEle=msBridge.ContenitoreGlobaleElementiV25.getElemento(momMonitor[i],Etichetta);
                         if(momEle!=null)
                         {
                             // With reset on, the monitor's text and this element's string value
                             // are cleared before the new message is added.
                             if(azzeraMonitor)
                             {
                                momEle.getVal_StatusMonitor().setTestoDaMostrare("");
                                el.getVariabiliElemento().setStringValue("");
                             }
        
                             if(momEle.getVal_StatusMonitor().isMostraDataOra())
                             {
                                Calendar cal=Calendar.getInstance();
                                data_invio=DateFormat.getDateTimeInstance().format(cal.getTime())+"@n";
                             } 
                             else
                             {
                                  data_invio="";
                             }
                        
                             // No date prefix is added to an empty message.
                             if(el.getVal_SendMessage().getTestoDaInviare().isEmpty())
                             {
                                 data_invio="";
                             }
                             
                             
                             // Aliases in the message are resolved before newlines are turned into
                             // @n.
                             String testoDaInviare=msUtility.RestTestoAggionatoConAlias(el.getVal_SendMessage().getTestoDaInviare());
                             
                             if(momEle.getVal_StatusMonitor().isMultilinea())
                             {
                                 String momStringa=momEle.getVal_StatusMonitor().getTestoDaMostrare();
                                if(!el.getVal_SendMessage().getTestoDaInviare().isEmpty())
                                {
                                     // Multiline monitors keep their history, newest first, with
                                     // @n separators. Example: existing text A and a message B and
                                     // C on two lines, without date, give B@nC@nA.
                                     momStringa=data_invio+testoDaInviare.replaceAll("\n", "@n")+"@n"+momStringa;
                                     momEle.getVal_StatusMonitor().setTestoDaMostrare(momStringa);
                                     el.getVariabiliElemento().setStringValue(momStringa);
                                }
                             }
                             else
                             {
                                 if(!el.getVal_SendMessage().getTestoDaInviare().isEmpty())
                                 {
                                     // Single-line monitors are overwritten.
                                     momEle.getVal_StatusMonitor().setTestoDaMostrare(data_invio+testoDaInviare.replaceAll("\n", "@n"));
                                     el.getVariabiliElemento().setStringValue(data_invio+testoDaInviare.replaceAll("\n", "@n"));
                                 }
                                 
                             }
                             // The monitor's own log policy decides whether this update is
                             // written.
                             momEle.ScriviLog();
                    }
                  }
                }
            }
          }
    }
    
    /**
     * HTTP and appliance delivery of a send-message element. It also runs synchronously, and the
     * element's variables end up holding the last response.
     */
    public class AttivaSendMessageRichiestaHTTP
    {    
        
        private Element25 el;
        
        public AttivaSendMessageRichiestaHTTP(Element25 el)
        {
          
            this.el=el;
            
        }
        public void run()
        {
           
          ElementVariables varEle=el.getVariabiliElemento();
          varEle.setNumericValue(0);
          varEle.setStringValue("");
           
          if(el.getVal_SendMessage()!=null)
          {
            if(el.getVal_SendMessage().getIndirizzoURL()!=null)
            {
                // Only addresses beginning with http are called, with the message text appended to
                // the URL. The numeric value is the parsed result, and a non-numeric result raises
                // NumberFormatException from Integer.valueOf.
                if(el.getVal_SendMessage().getIndirizzoURL().startsWith("http"))
                {
                    ConnessioneWEB con_web=new ConnessioneWEB();
                    String rest=con_web.InviaRichiestaHTTP(el.getVal_SendMessage().getIndirizzoURL()+el.getVal_SendMessage().getTestoDaInviare(),el.getVal_SendMessage().getUtente_and_Password());
                    varEle.setNumericValue(Integer.valueOf(rest));
                    varEle.setStringValue(con_web.getTesto_Puro_Restituito());
                }
            }
          }
          try {
               // A 100 ms pause separates the web request from the appliance command.
               Thread.sleep(100);
             } 
             catch (InterruptedException ex)
             {
                 Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
             }
                String rest="";
                CommandAppliance comando=new  CommandAppliance();
                if(!el.getVal_SendMessage().getComandoLetoCronoAppliance().isEmpty())
                {
                  // Empty commands and commands beginning with 0 are skipped. Swing runs pass the
                  // saved security token and appliance IP; headless runs pass empty strings.
                  if(!el.getVal_SendMessage().getComandoLetoCronoAppliance().startsWith("0"))   
                  {
                    try
                    {
                        if(!msBridge.noSwing)
                        {
                         rest=comando.EseguiComando(el.getVal_SendMessage().getComandoLetoCronoAppliance(),msBridge.impostazioni.getSectokenAppliance(),msBridge.impostazioni.getIp_appliance());
                         varEle.setNumericValue(Integer.valueOf(rest));
                         varEle.setStringValue(comando.getTestoRispostaAppliance());    
                        }
                        else
                        {
                         rest=comando.EseguiComando(el.getVal_SendMessage().getComandoLetoCronoAppliance(),"","");
                         varEle.setNumericValue(Integer.valueOf(rest));
                         varEle.setStringValue(comando.getTestoRispostaAppliance());   
                        }
                        
                    }
                    catch(Exception ex)
                    {
                        // Any failure is printed and leaves numeric 0 with whatever response text
                        // the command object holds.
                        INConsole.println("BribeLia: " + ex.getMessage());
                        varEle.setNumericValue(0D);
                        varEle.setStringValue(comando.getTestoRispostaAppliance());
                    }
                  }  
                }
        }
    }
    
     /**
      * Scheduler thread. Once a second it decides whether the element should be on and calls
      * setAttivo, which acts only on a change.
      */
     private class ControlloSchedulatore  extends Thread
    {        
       private boolean finiscimi=false;
       
       @Override
       public void interrupt()
       {
          finiscimi=true;
       }
       
        public ControlloSchedulatore()
        {
           setName(me.getEtichettaElemento());
           msBridge.ContenitoreThread.add(this);
        }
       /**
        * Verifica se è possibile far partire l'elemento in base al giorno della settimana
        * @return vero se il giorno della settimana è corretto
        */
        private boolean verifica_giorno()
        {
          // Giorni_Settimana holds one character per weekday, indexed by DAY_OF_WEEK-1: index 0 is
          // Sunday and 6 is Saturday. Only the character 1 enables a day. Example: Wednesday is
          // DAY_OF_WEEK 4, so character 3 is read. A null string disables every day.
          boolean ritorna=false;
          
          if(me.getGiorni_Settimana()==null)
          {
              return ritorna;
          }
          
          Calendar ca= Calendar.getInstance();
          int giorno= ca.get(GregorianCalendar.DAY_OF_WEEK);
          // A string shorter than the needed index throws here. run catches it, so the element
          // stays off for that pass.
          char gg=me.getGiorni_Settimana().charAt(giorno-1);
          if(String.valueOf(gg).equalsIgnoreCase("1"))
          {
             ritorna=true; 
          }
          
          return ritorna;
        }
        
        public void run()
        {    
           Calendar cal=Calendar.getInstance();   
           cal.set(Calendar.HOUR_OF_DAY, 0);
           cal.set(Calendar.MINUTE, 0);
           cal.set(Calendar.SECOND, 0);
           cal.set(Calendar.MILLISECOND,0);
           boolean attivare_sino=false;
           Calendar calOre=Calendar.getInstance();
           calOre.set(Calendar.MILLISECOND,0);
           Calendar calMezzaNotte=Calendar.getInstance();
           // Bounds of an overnight window, on the same fixed date as the probe and the window
           // ends.
           calMezzaNotte.set(2000, 1, 1,23,59, 59);
           Calendar calMattino=Calendar.getInstance();
           calMattino.set(2000, 1, 1, 0, 0, 0);
              
           while(!finiscimi && !msBridge.FermaTuttiThread)
            {                
                cal=Calendar.getInstance();
                calOre=Calendar.getInstance();
                calOre.set(Calendar.MILLISECOND,0);
                // The probe gets the same 1 February 2000 date as OraDal and OraAl, so only the
                // time of day is compared.
                calOre.set(2000, 1, 1);
                // cal is today's midnight, compared with the date window.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND,0);
                attivare_sino=false;
                try 
                {
                  
                  // Outside the date window attivare_sino stays false, so the element is switched
                  // off.
                  if(cal.getTimeInMillis()>= tempoDal.getTimeInMillis() && cal.getTimeInMillis()<= tempoAl.getTimeInMillis())
                  {    
                    // Overnight window: on from OraDal up to 23:59:59 and from 00:00:00 up to
                    // OraAl. Example: for 22:00 to 06:00, 23:30 passes the first test and 03:00
                    // the second.
                    if(me.isOraDelGiornoDopo())
                    {
                       
                       if(calOre.getTimeInMillis()>= me.getOraDal().getTimeInMillis() && calOre.getTimeInMillis()<= calMezzaNotte.getTimeInMillis())
                         {
                             if(verifica_giorno())
                              { 
                                 attivare_sino=true;
                              }
                         }
                         if(calOre.getTimeInMillis()>= calMattino.getTimeInMillis() && calOre.getTimeInMillis()<= me.getOraAl().getTimeInMillis())
                         {
                           if(verifica_giorno())
                            {
                               attivare_sino=true;
                            }
                         }  
                    }
                    else
                    {
                         // Same-day window: on between OraDal and OraAl, both ends included.
                         if(calOre.getTimeInMillis()>= me.getOraDal().getTimeInMillis() && calOre.getTimeInMillis()<= me.getOraAl().getTimeInMillis())
                         {
                           if(verifica_giorno())
                           {
                             attivare_sino=true;
                           }
                         }
                    }
                    
                  }   
                } 
                catch (Exception ex)
                {
                 Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                try {
                    // Called on every pass. After the first call, setAttivo ignores a value equal
                    // to the current state, so a steady schedule produces no repeated log rows.
                    me.setAttivo(attivare_sino);
                    me.SbloccaElemento();
                } catch (InterruptedException ex)
                {
                   Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                }
                    try {
                         Thread.sleep(1000);
                    } catch (InterruptedException ex)
                    {
                       Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
                    }
            }
            
        }
    
    }
}
