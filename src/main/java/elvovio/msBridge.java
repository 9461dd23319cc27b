/*
 * Holds the program's process-wide state as static fields: database connections, the physical
 * card, input and output arrays, settings, log helpers, controllers, flags and image assets. Any
 * class can read or change these fields directly. AttivaController walks physical_card once and
 * starts an output-controller thread and an input-controller thread for each card that has outputs
 * or inputs. It then has every element of ContenitoreGlobaleElementiV25 refresh its card
 * reference. CloseAllDB closes the custom logs and the log scheduler, commits two connections,
 * then closes every connection. physical_card, both input-controller lists, the element container,
 * the custom-log list, the scheduler and the connections must be assigned before these methods
 * run, or they throw NullPointerException.
 */
package elvovio;

import com.inceptium.util.INConsole;

import cpLibUI.ControllerDiTuttiiContenitoriElementiGrafici;
import cpLibUI.ControllerGeneraleElementiGrafici;

import customlog.custom_thread_controller_log;

import customweb.container_web_command;

import io.CardObject;
import io.PhysicalInput;
import io.PhysicalOutput;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

import garmefen.Element25;
import garmefen.actions.ContenitoreThreadAL;
import garmefen.actions.ControllerRichiesteEventiAction;
import garmefen.actions.OggettoEvento25;

import bribelia.core.ContenitoreElementi;
import bribelia.core.FinestraLog;
import bribelia.core.cardcontroller.ControllerSchedaAttivaRele;
import bribelia.core.cardcontroller.ControllerSchedaIngressi;
import bribelia.core.cardcontroller.v30.ControllerSchedaAttivaOUTV30;
import bribelia.core.cardcontroller.v30.ControllerSchedaINV30;
import bribelia.core.classloader.ControllerContainer;
import bribelia.core.classloader.ElementContainerV31;
import bribelia.core.controller.Controller_GC;
import bribelia.core.controller.Controller_LetoCronoLive;
import bribelia.core.controller.Controller_Oggetti;
import bribelia.core.imgElementi;
import bribelia.log.Controller_Log;
import bribelia.log.LogLetoCrono;
import bribelia.log.SchedulatoreRichiesteLog;
import bribelia.settings.AccountBribeLiaCloud;
import bribelia.settings.Altre_Impostazioni;
import bribelia.settings.Impostazioni_Software;
import bribelia.settings.OggettoImpostazioni;
import bribelia.settings.SoftwareDirective;
import bribelia.srvlc.AscoltoLeto;
import bribelia.user.UserContainer;
import bribelia.user.remoteclient.LetoCronoCNN;

/**
 * Every member is static, so one shared set of values serves the whole process.
 */
public class msBridge 
{
	public static Connection cnnLCimpDB;
	public static boolean BribeLiaRunningInNoSwingMode;
	/**
	 * The implementation used to look up output values, input values and card controllers by
	 * index; it stays null until something assigns it.
	 */
	public static LCPhysicalIO PhysicalIO;	
	
	/**
	 * These arrays start as null; AttivaController reads physical_card.length directly, so
	 * physical_card must be filled before it is called.
	 */
	public static PhysicalOutput[] physical_Out=null;
	public static PhysicalInput[] physical_In=null;
	public static CardObject[] physical_card=null;	
	
	/**
	 * When true, CloseAllDB leaves cnn_GeneraleImpostazioniSoftware open.
	 */
	public static boolean noSwing=false;
	public static boolean FermaTuttiThread=false;
	
	public static String applicationPath;
	public static String nameeth0="eth0";
	public static String pathBaseDati="";
	public static String pathCustomLib="";
	public static String nameeth1="eth1";
	public static String bribelia_ip="";
	public static String bribelia_port="";
	public static String bribelia_card_controller_ip="";	
	public static String MediaPath="/BaseDati/srv/LCServer";
	public static String ChiaveUnivocaSistema;

	//DB
	public static Connection cnn_log,cnn_GeneraleAzioni,cnn_Last_Elements_status,
	cnn_other_impostazioni,cnn_Generale1,cnn_GeneraleTemp,
	cnn_GeneraleImpostazioni, cnn_GeneraleImpostazioniSoftware,
	cnn_proprieta_elementi, cnn_elementV31;
	public static AccountBribeLiaCloud accountBribeLiaSetting;
	public static SoftwareDirective softwareDirective;
	public static ArrayList<custom_thread_controller_log> contenitore_custom_main_thread_log;
	public static container_web_command containerWebCommand= new container_web_command();
	public static LogLetoCrono log_leto;
	public static SchedulatoreRichiesteLog schedulatore_log;
	public static ContenitoreThreadAL ContenitoreThread=null;
	public static ImageIcon IconaLetoCrono=null;
	public static ArrayList<OggettoEvento25> contenitore_globale_oggettoevento25;
	public static FinestraLog FinestraLogSistema;
	public static ContenitoreElementi ContenitoreGlobaleElementiV25;
	public static OggettoImpostazioni impostazioni=null;
	/**
	 * Built from the user.home system property with a fixed folder name appended after a slash, so
	 * it changes with the account running the process.
	 */
	public static String UserHomePath=System.getProperties().getProperty("user.home")+"/BribeLia-Pref";
	public static int UsoCPU=0;	
	/**
	 * These start as true and are atomic, so a change made by one thread is seen by the others.
	 */
	public static AtomicBoolean AvvioLetoCronoInCorso=new AtomicBoolean(true);
	public static AtomicBoolean  AttivazioneElementiPrimoAvvioIncorso=new AtomicBoolean(true);
	/**
	 * Guard for AttivaController: once true, later calls do nothing, and no shown code sets it
	 * back to false.
	 */
	public static boolean ControllerAttivo=false;
	public static boolean accettaCondizioni=false;
	public static boolean ModificheInCorso=false;
	public static String VersioneCorrenteLetoCrono="";
	public static Altre_Impostazioni altre_impostazioni;
	public static boolean BlueLedAttivo=false;
	public static long MediaMemoriaLibera=0;
	public static Element25 elServerIntegrato;
	public static ArrayList<ControllerSchedaIngressi> ContenitoreControllerIngressi;
	public static ArrayList<ControllerSchedaINV30> ContenitoreControllerIngressiV30;
	public static String ChiaveDemo="87EDAA642B8B5094C73DF2C157779502C3E9D6B0B457724020DD2F3C08B983E4E8B135DF12E5C4E1846E77B05D1C6A646B729AFA2A6156C0C46FB8AB98F6496B";
	public static JCheckBox checkBoxFromControll =null;
	public static boolean progetto_da_salvare=false;
	public static int TempoAttesaCnn;
	public static imgElementi imgNotFount,
			imgSendMessage=null,
			imgElementoGruppo=null, 
			imgElementoEliminato=null,
			imgElementoIngresso=null,
			imgRFID=null,
			imgElementoBT=null,
			imgElementoTimer=null,
			imgMonitorStatus=null,
			imgElementoGruppoProgetto=null,
			imgElementoExpression=null,
			imgElementoInterruttoreTemp=null,
			imgElementoInterruttore=null,
			imgPiccoliIngressi=null,			
			imgElementoAzione=null,
			imgElementoIngressoAnalogico=null,
			imgPulsanteIngresso=null,
			imgPiccoliRele=null;
	public static LetoCronoCNN appliance_corrente_connesso=null;	
	public static ControllerGeneraleElementiGrafici ctrlGen_Discover_Appliance;
	public static Impostazioni_Software impostazioniSoftware;
	/**
	 * Unlike the two start-up flags above, this one starts as false.
	 */
	public static AtomicBoolean AutoStartLogicaInCorso=new AtomicBoolean(false);
	public static String percorso_db_appliance="";
	public static String ultimoPercorsoPerImportazione="";
	public static String percorso_file_aperto="";
	public static String percorso_lcimp="/BaseDati/temp/LCimp.rsd";
	public static boolean appliance_connesso=false;
	public static AtomicBoolean ControllerCustomAvviati =new AtomicBoolean(false);
	public static boolean ErroreScompattazioneChiave=false;
	public static Connection cnn_GeneraleCalcolaPercorso;	
	public static ControllerContainer contenitore_card_controller;
	public static String finestrafunzionale="";
	public static AscoltoLeto ServerIntegrato;
	public static UserContainer contenitoreUtenti;
	public static ElementContainerV31 contenitore_element_V4;
	public static Controller_Oggetti controller_ingressi_V31, 
									controller_ingressi,
									controller_ingressi_pulsante_auto,
									controller_ingressi_rfid,
									controller_ingressi_analogici;
	public static ControllerGeneraleElementiGrafici ctrlGen_Config_Appliance;
	public static ControllerDiTuttiiContenitoriElementiGrafici ctrlGeneraleDiTuttiiContenitoriGrafici;
	public static ControllerDiTuttiiContenitoriElementiGrafici ctrlGeneraleDiTuttiiContenitoriGrafici_Config_Appliance;
	public static ControllerGeneraleElementiGrafici ctrlGen;
	public static ControllerDiTuttiiContenitoriElementiGrafici ctrlGeneraleDiTuttiiContenitoriGrafici_Disco_Appliance;	
	public static Controller_Log controller_log;
	public static ControllerRichiesteEventiAction controller_richieste_eventi;
	public static Controller_GC controller_gc;
	public static Controller_LetoCronoLive controller_letocrono_live;
	public static boolean generateNewProjectCode=false;
	public static String softwareVersion="";
	public static String softwareBuild="";
	public static String softwareNewVersion="";
	public static String softwareNewBuild="";
	public static JFrame frmUpdate=null;
	
	
	/**
	 * chiude tutti i custom log
	 * 
	 * ad ogni controller log registrato viene chiesta la chiusura
	 */
	public static void CloseAllCustomLog()
	{		
		// Closes each registered log controller in list order; an empty list only prints the two
		// messages, and a null list throws NullPointerException.
		INConsole.println("BribeLia: close all custom log in progress");

		for(custom_thread_controller_log object:contenitore_custom_main_thread_log)
		{
			INConsole.println("BribeLia: closing controller log -> "+object.getName());
			object.close();
		}
	}
	
	/**
	 * Gives each card a contiguous slice of the global output and input indexes and starts a
	 * controller thread for each non-empty slice. For example, with cards of 8 outputs and 4
	 * inputs, then 16 outputs and 0 inputs, the first card gets outputs from 0 to 8 and inputs
	 * from 0 to 4. The second gets outputs from 8 to 24 and no input controller.
	 */
	public static void AttivaController(JCheckBox Check)
	{
		if(!ControllerAttivo)
		{
			// The flag is set before any thread starts, so a second call made meanwhile returns at
			// once.
			ControllerAttivo=true;			
			// A null check box is allowed and simply skipped.
			if(Check!=null) Check.setSelected(true);		
			int inizio=0;
			int finoA=0;
			int Ing_inizio=0;		
			int Ing_finoA=0;
			String VecchioIndirizzo="";
			if(msBridge.physical_card.length>0) VecchioIndirizzo=msBridge.physical_card[0].getIP_Schede();
			//** avvio thread per attivazione controller uscite e ingressi		
			for(int i=0;i<msBridge.physical_card.length;i++)
			{
				// The slice end is advanced before the controllers are built, so it already
				// includes this card's outputs, while inizio still points at the card's first
				// output.
				finoA+=msBridge.physical_card[i].getN_out();
				ControllerSchedaAttivaRele ctrlAttivaRele=null;
				ControllerSchedaAttivaOUTV30 ctrlAttivaOUTV30=null;
				// A card without outputs gets no output controller, and both controller references
				// stay null when they are handed to the input controller below.
				if(msBridge.physical_card[i].getN_out()!=0)
				{
					// A card with no controller class uses the older relay controller; otherwise
					// the V30 controller is built around the card's own controller class.
					if(msBridge.physical_card[i].getClassCardController()==null)
					{
						ctrlAttivaRele=new ControllerSchedaAttivaRele(msBridge.physical_card[i].getIP_Schede(), inizio, finoA);		
						ctrlAttivaRele.setName("crtRele_"+msBridge.physical_card[i].getIP_Schede());
						ctrlAttivaRele.start();
					}
					else
					{
						ctrlAttivaOUTV30=new ControllerSchedaAttivaOUTV30(msBridge.physical_card[i].getClassCardController(),msBridge.physical_card[i].getIP_Schede(), inizio, finoA);
						ctrlAttivaOUTV30.setName("crtRele_"+msBridge.physical_card[i].getIP_Schede());
						ctrlAttivaOUTV30.setDescrizioneScheda(msBridge.physical_card[i].getCardDescription());
						ctrlAttivaOUTV30.setId_scheda(msBridge.physical_card[i].getId_card());
						// The card controller is initialised with the shared controller address
						// and port before the thread starts, so the thread starts with it set up.
						if(ctrlAttivaOUTV30.getCardController()!=null) ctrlAttivaOUTV30.getCardController().InitController(msBridge.bribelia_card_controller_ip,msBridge.bribelia_port);
						ctrlAttivaOUTV30.start();
					}
				}
				// Like finoA, the input end is advanced first, so it covers this card's inputs.
				Ing_finoA+=msBridge.physical_card[i].getN_input();
			
				if(msBridge.physical_card[i].getN_input()!=0)
				{
					if(msBridge.physical_card[i].getClassCardController()==null)
					{
						// The input controller gets both its own input slice and the card's output
						// slice, plus the output controller started for the same card, or null.
						ControllerSchedaIngressi ctrIngressi=new ControllerSchedaIngressi(msBridge.physical_card[i].getIP_Schede(), Ing_inizio, Ing_finoA, inizio, finoA,ctrlAttivaRele);
						ctrIngressi.setName("crtIng_"+msBridge.physical_card[i].getIP_Schede());
						ctrIngressi.setTempo_pooling(msBridge.physical_card[i].getRefreshRate());
						ctrIngressi.setDescrizioneScheda(msBridge.physical_card[i].getCardDescription());
						ctrIngressi.start();
						// Only input controllers are registered in these lists, which must already
						// exist; output controllers are not kept here.
						ContenitoreControllerIngressi.add(ctrIngressi);
					}
					else
					{
						ControllerSchedaINV30 ctrlIngressiV30=new ControllerSchedaINV30(msBridge.physical_card[i].getIP_Schede(),msBridge.physical_card[i].getClassCardController(), Ing_inizio, Ing_finoA, inizio, finoA,ctrlAttivaOUTV30);
						ctrlIngressiV30.setName("crtIng_"+msBridge.physical_card[i].getIP_Schede());
						ctrlIngressiV30.setDescrizioneScheda(msBridge.physical_card[i].getCardDescription());
						ctrlIngressiV30.setID_Scheda(msBridge.physical_card[i].getId_card());
						ctrlIngressiV30.setTempo_pooling(msBridge.physical_card[i].getRefreshRate());
						ctrlIngressiV30.start();
						ContenitoreControllerIngressiV30.add(ctrlIngressiV30);
					}
				}
				// The starts move only after both controllers are built, so the next card's slices
				// begin exactly where this card's end.
				Ing_inizio+=msBridge.physical_card[i].getN_input();
				inizio+=msBridge.physical_card[i].getN_out();

			}
			
			// This runs only after every card's controllers have been started. The raw Iterator
			// needs a cast, so an entry that is not an Element25 would throw ClassCastException.
			Iterator it=ContenitoreGlobaleElementiV25.iterator();
			while(it.hasNext())
			{
				Element25 el=(Element25)it.next();
				el.setCardRef();
			}
		}
	}
	
	/**
	 * chiude tutti gli accesi a database
	 */
	public static void CloseAllDB()
	{
		try
		{	
			// Custom logs and the log scheduler are closed first, so nothing is still writing
			// through them when the connections close.
			CloseAllCustomLog();
			INConsole.println("BribeLia: close all db in progress");
			msBridge.schedulatore_log.Chiudi();
			// Only the log and element-status connections are committed; the other connections are
			// closed without an explicit commit here.
			msBridge.cnn_log.commit();
			msBridge.cnn_Last_Elements_status.commit();
												
			msBridge.cnn_Generale1.close();
			msBridge.cnn_GeneraleImpostazioni.close();
	
			// In no-swing mode the software-settings connection is left open.
			if(!msBridge.noSwing)
				msBridge.cnn_GeneraleImpostazioniSoftware.close();
			
			msBridge.cnn_GeneraleTemp.close();
			msBridge.cnn_GeneraleAzioni.close();
			msBridge.cnn_other_impostazioni.close();
			msBridge.cnn_log.close();
			msBridge.cnn_Last_Elements_status.close();
			msBridge.cnn_proprieta_elementi.close();
			msBridge.cnn_elementV31.close();
			
			INConsole.println("BribeLia: all db closed!!!");
			
		} catch (SQLException ex)
		{
			// All steps share one try block, so the first SQLException skips every later close;
			// that connection and the ones after it stay open, and the error is only logged at
			// SEVERE.
			Logger.getLogger(msBridge.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Returns a fixed label that does not depend on softwareVersion or softwareBuild.
	 */
	public static String RestVersione()
	{
		return "Rigel";
	}
}
