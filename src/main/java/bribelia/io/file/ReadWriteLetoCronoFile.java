/*
 * Creates a new project from template files, lets the user pick one, and opens a project by
 * filling the shared static fields of msBridge in a fixed order. Opening sets up the connections
 * first, then the log threads and server, the settings, the plug-in containers, the cards and the
 * elements, then starts the element controllers, applies the initial states and finally starts the
 * background controllers. CaricaSchede and CaricaElementi read through cnn_GeneraleTemp,
 * CaricaElementi creates the controllers that are started after it, and PrimaAttivazione needs
 * both the element container and the runtime database. Any exception while opening is logged with
 * the path and makes ApriFileLetoCrono return false.
 */
package bribelia.io.file;

import com.inceptium.util.INConsole;

import customlog.custom_thread_controller_log;

import io.CardObject;
import io.PhysicalInput;
import io.PhysicalOutput;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import garmefen.Element25;
import garmefen.TipoElementi;
import garmefen.actions.ContenitoreThreadAL;
import garmefen.actions.ControllerRichiesteEventiAction;
import garmefen.expression.Espressioni_Elemento;
import garmefen.val_monitor_stato;
import garmefen.val_send_message;

import libreriacpsoft.FunzioniVarie;

import bribelia.core.ContenitoreElementi;
import bribelia.core.cardcontroller.AvviaConnessioneSchede;
import bribelia.core.cardcontroller.ControlloreParallelo;
import bribelia.core.classloader.ControllerContainer;
import bribelia.core.classloader.ElementContainerV31;
import bribelia.core.controller.Controller_GC;
import bribelia.core.controller.Controller_LetoCronoLive;
import bribelia.core.controller.Controller_Oggetti;
import bribelia.core.controller.Controller_Signal;
import bribelia.log.Controller_Log;
import bribelia.log.LogLetoCrono;
import bribelia.log.SchedulatoreRichiesteLog;
import bribelia.settings.AccountBribeLiaCloud;
import bribelia.settings.Altre_Impostazioni;
import bribelia.settings.OggettoChiaveUnivoca;
import bribelia.settings.OggettoImpostazioni;
import bribelia.srvlc.AscoltoLeto;

import elvovio.msBridge;

/**
 * Crea, sceglie e apre un file LetoCrono (progetto): il database del progetto (formato LCimp.rsd)
 * e, nella stessa cartella, il database di esecuzione letoapp.sqlite (log e ultimo stato degli elementi).
 * L'apertura avvia tutto il motore: connessioni, impostazioni, log, schede, elementi e thread.
 */
public class ReadWriteLetoCronoFile
{
    /**
     * Chiede dove creare un nuovo progetto e vi copia i modelli (il primo col nome scelto, gli altri col loro nome)
     * @return il percorso del nuovo progetto o null se annullato
     */
    public static String SelezionaSalvaNuovoFile(String[] templates)
    {
        // The chooser opens in the application path and shows only .rsd files.
        JFileChooser scelta = Selettore();
        // Cancelling returns null before anything is copied.
        if (scelta.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        String percorso = scelta.getSelectedFile().getAbsolutePath();
        // A missing extension is added, so "impianto" is saved as "impianto.rsd".
        if (!percorso.endsWith(".rsd"))
        {
            percorso += ".rsd";
        }
        // The templates array must hold at least one entry; the first becomes the project file
        // itself.
        FunzioniVarie.copyfile(templates[0], percorso);
        for (int i = 1; i < templates.length; i++)
        {
            // Each other template keeps its own file name in the project folder: with the project
            // at /home/x/impianto.rsd, a template named letoapp.sqlite is copied to
            // /home/x/letoapp.sqlite, the name ApriFileLetoCrono looks for.
            FunzioniVarie.copyfile(templates[i], new File(new File(percorso).getParentFile(), new File(templates[i]).getName()).getPath());
        }
        return percorso;
    }

    /**
     * Chiede quale progetto aprire e, se non si chiede la sola selezione, lo apre
     * @return il percorso scelto o null se annullato o non aperto
     */
    public static String SelezionaApriFile(boolean soloSeleziona)
    {
        JFileChooser scelta = Selettore();
        if (scelta.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        String percorso = scelta.getSelectedFile().getAbsolutePath();
        // With soloSeleziona true, the path is returned without opening; if opening fails, the
        // result is null.
        if (!soloSeleziona && !ApriFileLetoCrono(percorso))
        {
            return null;
        }
        return percorso;
    }

    private static JFileChooser Selettore()
    {
        JFileChooser scelta = new JFileChooser(msBridge.applicationPath);
        scelta.setFileFilter(new FileNameExtensionFilter("LetoCrono (*.rsd)", "rsd"));
        return scelta;
    }

    /**
     * Apre il progetto e avvia il motore
     * @return vero se aperto
     */
    public static boolean ApriFileLetoCrono(String path)
    {
        try
        {
            INConsole.println("BribeLia: apertura progetto -> " + path);
            // The thread container and the system key are created only when absent, so they
            // survive a later reopen in the same process.
            if (msBridge.ContenitoreThread == null)
            {
                msBridge.ContenitoreThread = new ContenitoreThreadAL();
            }
            if (msBridge.ChiaveUnivocaSistema == null)
            {
                OggettoChiaveUnivoca chiave = new OggettoChiaveUnivoca();
                chiave.Genera();
                msBridge.ChiaveUnivocaSistema = chiave.getChiaveUnivocaSistema();
            }

            // database: progetto (auto-commit) e, accanto, il database di esecuzione (log e ultimo stato, commit espliciti)
            Class.forName("org.sqlite.JDBC");
            // The path is made absolute so that getParentFile() is not null for a bare name such
            // as "impianto.rsd".
            File progetto = new File(path).getAbsoluteFile();
            File letoapp = new File(progetto.getParentFile(), "letoapp.sqlite");
            // A project without a runtime database gets a copy of the template from the
            // application folder.
            if (!letoapp.exists())
            {
                FunzioniVarie.copyfile(msBridge.applicationPath + "/BaseDati/template/letoapp.sqlite", letoapp.getPath());
            }
            // One auto-commit connection is shared by nine msBridge fields, so every read and
            // write of the project goes through the same SQLite connection.
            msBridge.cnn_GeneraleTemp = msBridge.cnn_Generale1 = msBridge.cnn_GeneraleAzioni = msBridge.cnn_GeneraleImpostazioni
                    = msBridge.cnn_other_impostazioni = msBridge.cnnLCimpDB = msBridge.cnn_proprieta_elementi
                    = msBridge.cnn_elementV31 = msBridge.cnn_GeneraleCalcolaPercorso = Connetti(progetto, true);
            // The second connection, with auto-commit off, is shared by the log and by the
            // last-status table.
            msBridge.cnn_log = msBridge.cnn_Last_Elements_status = Connetti(letoapp, false);

            // log e server (il server parte col caricamento delle impostazioni)
            msBridge.log_leto = new LogLetoCrono();
            msBridge.schedulatore_log = new SchedulatoreRichiesteLog();
            // Both log threads are started before the settings load.
            msBridge.schedulatore_log.start();
            msBridge.controller_log = new Controller_Log();
            msBridge.controller_log.start();
            // The integrated server object is created only once per process.
            if (msBridge.ServerIntegrato == null)
            {
                msBridge.ServerIntegrato = new AscoltoLeto();
            }

            // impostazioni (la porta occupata esce subito: la lista dei log personalizzati deve esistere)
            msBridge.contenitore_custom_main_thread_log = new ArrayList<>();
            msBridge.impostazioni = new OggettoImpostazioni();
            msBridge.impostazioni.CaricaNew();
            // The timeout just loaded is passed back through its own setter, so the setter runs
            // with the loaded value.
            msBridge.impostazioni.setTimeOutSC(msBridge.impostazioni.getTimeOutSC());
            msBridge.altre_impostazioni = new Altre_Impostazioni();
            msBridge.altre_impostazioni.Carica();
            // The cloud account is loaded only once; its folder is pathBaseDati when running
            // without Swing, otherwise BaseDati under the user home, and it is created before
            // loading.
            if (msBridge.accountBribeLiaSetting == null)
            {
                File cartella = new File(msBridge.noSwing ? msBridge.pathBaseDati : msBridge.UserHomePath + "/BaseDati");
                cartella.mkdirs();
                msBridge.accountBribeLiaSetting = new AccountBribeLiaCloud(cartella);
                msBridge.accountBribeLiaSetting.loadFromFile();
            }

            // contenitori e log personalizzati del thread principale
            msBridge.contenitore_globale_oggettoevento25 = new ArrayList<>();
            msBridge.ContenitoreControllerIngressi = new ArrayList<>();
            msBridge.ContenitoreControllerIngressiV30 = new ArrayList<>();
            // The setting is a comma-separated list of class names, and blank entries are skipped:
            // "a.B, ,c.D" gives two logs.
            for (String classe : msBridge.impostazioni.getList_custom_main_thread_log().split(","))
            {
                if (!classe.isBlank())
                {
                    // Each class needs a no-argument constructor and must be a
                    // custom_thread_controller_log; otherwise the exception ends the whole
                    // opening.
                    custom_thread_controller_log log = (custom_thread_controller_log) Class.forName(classe.trim()).getDeclaredConstructor().newInstance();
                    // Each log is initialised, registered, then started, in that order.
                    log.init();
                    msBridge.contenitore_custom_main_thread_log.add(log);
                    log.start();
                }
            }
            // This flag is set only after every listed log has started.
            msBridge.ControllerCustomAvviati.set(true);

            // plug-in di schede ed elementi
            msBridge.contenitore_card_controller = new ControllerContainer();
            msBridge.contenitore_element_V4 = new ElementContainerV31();
            // A card plug-in load failure is only printed, and opening goes on without those
            // plug-ins.
            try
            {
                msBridge.contenitore_card_controller.LoadJarsFromCardPlungin();
            } catch (Exception ex)
            {
                INConsole.println("BribeLia: plug-in delle schede non caricati -> " + ex);
            }
            // The same applies to element plug-ins, which CaricaElementi needs for V31 elements.
            try
            {
                msBridge.contenitore_element_V4.LoadJarsFromElementPlugIn();
            } catch (Exception ex)
            {
                INConsole.println("BribeLia: plug-in degli elementi non caricati -> " + ex);
            }

            // Cards and physical I/O are loaded before the elements.
            CaricaSchede();
            // The five input controllers started below are created inside this call, so they must
            // not be touched before it.
            ArrayList<Element25> attivaAllAvvio = CaricaElementi();

            // controller degli elementi
            msBridge.controller_ingressi.start();
            msBridge.controller_ingressi_analogici.start();
            msBridge.controller_ingressi_pulsante_auto.start();
            msBridge.controller_ingressi_rfid.start();
            msBridge.controller_ingressi_V31.start();
            msBridge.controller_richieste_eventi = new ControllerRichiesteEventiAction();
            msBridge.controller_richieste_eventi.start();

            // The initial states are applied only once the element controllers and the event
            // controller are running; the first-start flag is cleared afterwards.
            PrimaAttivazione(attivaAllAvvio);
            msBridge.AttivazioneElementiPrimoAvvioIncorso.set(false);

            // schede, segnali e controlli di sistema
            new ControlloreParallelo().start();
            // indirizzo a cui le schede v3.0 richiamano il server: quello dell'interfaccia d'ascolto
            NetworkInterface interfaccia = NetworkInterface.getByName(msBridge.impostazioni.getInterfaccia_ascolto());
            // An unknown interface name gives null and leaves the callback address unchanged; an
            // interface with only IPv6 addresses sets it to "".
            if (interfaccia != null)
            {
                msBridge.bribelia_card_controller_ip = interfaccia.inetAddresses().filter(a -> a instanceof Inet4Address).map(InetAddress::getHostAddress).findFirst().orElse("");
            }
            // Without Swing, the cards are always connected; otherwise only when the setting asks
            // for it.
            if (msBridge.noSwing || msBridge.impostazioni.isAutoConnectSchede())
            {
                new AvviaConnessioneSchede().start();
            }
            // TERM and INT are registered with the signal controller.
            Controller_Signal segnali = new Controller_Signal();
            segnali.addSignal("TERM");
            segnali.addSignal("INT");
            msBridge.controller_gc = new Controller_GC();
            msBridge.controller_gc.start();
            msBridge.controller_letocrono_live = new Controller_LetoCronoLive();
            msBridge.controller_letocrono_live.start();

            // The startup flag is cleared only after every step has succeeded.
            msBridge.AvvioLetoCronoInCorso.set(false);
            INConsole.println("BribeLia: progetto avviato -> " + path);
            return true;
        } catch (Exception ex)
        {
            // Whatever was assigned to msBridge before the failure stays assigned.
            Logger.getLogger(ReadWriteLetoCronoFile.class.getName()).log(Level.SEVERE, path, ex);
            return false;
        }
    }

    /**
     * Opens a SQLite connection on the file, which is created if missing, with the requested
     * auto-commit mode.
     */
    private static Connection Connetti(File file, boolean autoCommit) throws SQLException
    {
        Connection cnn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        cnn.setAutoCommit(autoCommit);
        return cnn;
    }

    /**
     * Schede del progetto e I/O fisici, in ordine di scheda
     */
    private static void CaricaSchede() throws SQLException
    {
        // Lists are filled first, and the msBridge arrays are replaced only after every row has
        // been read.
        ArrayList<CardObject> schede = new ArrayList<>();
        ArrayList<PhysicalOutput> uscite = new ArrayList<>();
        ArrayList<PhysicalInput> ingressi = new ArrayList<>();
        Statement st = msBridge.cnn_GeneraleTemp.createStatement();
        // Ordering by id_card fixes the global I/O numbering.
        ResultSet rs = st.executeQuery("select * from schede order by id_card");
        while (rs.next())
        {
            CardObject scheda = new CardObject(rs.getInt("id_card"), rs.getString("IP_Schede"), rs.getString("CardDescription"),
                    rs.getInt("N_out"), rs.getInt("N_input"), rs.getString("ClassCardController"), rs.getLong("RefreshRate"));
            schede.add(scheda);
            for (int i = 0; i < scheda.getN_out(); i++)
            {
                // The last argument is the global index, the list size before adding: a card with
                // 4 outputs gets 0-3, and the next card with 2 outputs gets local 0-1 and global
                // 4-5.
                uscite.add(new PhysicalOutput(scheda.getIP_Schede(), scheda.getCardDescription(), i, uscite.size()));
            }
            for (int i = 0; i < scheda.getN_input(); i++)
            {
                // Inputs follow the same running numbering across cards.
                ingressi.add(new PhysicalInput(scheda.getCardDescription(), i, ingressi.size()));
            }
        }
        rs.close();
        st.close();
        msBridge.physical_card = schede.toArray(new CardObject[0]);
        msBridge.physical_Out = uscite.toArray(new PhysicalOutput[0]);
        msBridge.physical_In = ingressi.toArray(new PhysicalInput[0]);
    }

    /**
     * Crea ogni elemento di Lista_Elementi_Gruppo con le sue proprietà e lo registra nel suo controller
     * @return gli elementi da attivare all'avvio
     */
    private static ArrayList<Element25> CaricaElementi() throws SQLException
    {
        // Each opening replaces the element container and the five controllers with new ones.
        msBridge.ContenitoreGlobaleElementiV25 = new ContenitoreElementi();
        msBridge.controller_ingressi = new Controller_Oggetti("controller_ingressi");
        msBridge.controller_ingressi_analogici = new Controller_Oggetti("controller_ingressi_analogici");
        msBridge.controller_ingressi_pulsante_auto = new Controller_Oggetti("controller_ingressi_pulsante_auto");
        msBridge.controller_ingressi_rfid = new Controller_Oggetti("controller_ingressi_rfid");
        msBridge.controller_ingressi_V31 = new Controller_Oggetti("controller_ingressi_V31");
        ArrayList<Element25> attivaAllAvvio = new ArrayList<>();
        ArrayList<String> percorsi = new ArrayList<>();
        // Timer start and end dates are stored as day/month/year text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Statement st = msBridge.cnn_GeneraleTemp.createStatement();
        // Ordering by id keeps the percorsi list and the container aligned by index, because each
        // row adds exactly one entry to both.
        ResultSet rs = st.executeQuery("select * from Lista_Elementi_Gruppo order by Id_Lista_Elementi_Gruppo");
        while (rs.next())
        {
            int tipo = rs.getInt("tipo");
            Element25 el = new Element25(tipo, Testo(rs, "Etichetta"),
                    tipo == TipoElementi.ElementV31 ? msBridge.contenitore_element_V4.getNewIstanceFromElementName(Testo(rs, "ClasseElementV4")) : null);
            // A null alias becomes "", and any other alias is trimmed by the setter.
            el.getVariabiliElemento().setElementAlias(rs.getString("Alias"));
            el.setId_Lista_elementi_gruppo(rs.getLong("Id_Lista_Elementi_Gruppo"));
            el.setEsponiSuWeb(rs.getBoolean("b1"));
            el.setNc(rs.getBoolean("NC"));
            el.setTempoLog(rs.getLong("TempoLog"));
            el.setNon_scrivere_log(rs.getBoolean("non_scrivere_log"));
            el.setRipristina_ultimo_stato_durante_riavvio(rs.getBoolean("ripristina_ultimo_stato"));
            el.setSimbolo_Valore(Testo(rs, "CampoTestoI"));
            // The path is kept for the second pass, because the group element may not exist yet.
            percorsi.add(Testo(rs, "CampoTestoR"));
            switch (tipo)
            {
                case TipoElementi.Timer:
                    el.setGiorni_Settimana(rs.getString("CampoTestoG"));
                    // A timer date or time that fails to parse is only logged; the element is
                    // still created, and b3 is still read.
                    try
                    {
                        el.setTimerDal(sdf.parse(rs.getString("sc_da")));
                        el.setTimerAl(sdf.parse(rs.getString("sc_a")));
                        el.setOraDal(FunzioniVarie.AggiustaTempoCalendari(rs.getString("Ora_da")));
                        el.setOraAl(FunzioniVarie.AggiustaTempoCalendari(rs.getString("Ora_a")));
                    } catch (Exception ex)
                    {
                        Logger.getLogger(ReadWriteLetoCronoFile.class.getName()).log(Level.SEVERE, el.getEtichettaElemento(), ex);
                    }
                    el.setOraDelGiornoDopo(rs.getBoolean("b3"));
                    break;
                case TipoElementi.Ingresso:
                    el.setBistabile(rs.getBoolean("MonoBis"));
                    // Numero turns unparsable text into 0, and the cast truncates: "3.7" gives 3.
                    el.setContaFinoA((int) Numero(rs, "CampoTestoC"));
                    el.setTempoAttivaIngresso(rs.getInt("n2"));
                    el.setTempoDisattivaIngresso(rs.getInt("n3"));
                    break;
                case TipoElementi.InterruttoreTemp:
                    el.setTempoMassimoInterruttoreTempo((long) Numero(rs, "CampoTestoB"));
                    el.setConteggioCrescente(rs.getBoolean("b5"));
                    break;
                case TipoElementi.IngressoAnalogico:
                    el.setBistabile(rs.getBoolean("MonoBis"));
                    el.setContaFinoA((int) Numero(rs, "CampoTestoC"));
                    el.setValoreAnalogicoDa(Testo(rs, "CampoTestoD"));
                    el.setValoreAnalogicoA(Testo(rs, "CampoTestoE"));
                    el.setValoreConversione(Numero(rs, "CampoTestoH"));
                    el.setTolleranza_ing_Ana(Numero(rs, "CampoTestoL"));
                    el.setValoreMinimoConversione(rs.getBoolean("b2"));
                    el.setValore_Max_10V(Numero(rs, "CampoTestoM"));
                    el.setValore_Min_0V(Numero(rs, "CampoTestoN"));
                    el.setValoreConversioneMin(Numero(rs, "CampoTestoP"));
                    el.setMillisecondiTempoMedia((int) Numero(rs, "CampoTestoZ"));
                    break;
                case TipoElementi.PulsanteIngresso:
                    el.setTempoMassimoInterruttoreTempo((long) Numero(rs, "CampoTestoB"));
                    el.setIndiceElementoComandatoPulsante((int) Numero(rs, "CampoTestoF"));
                    el.setValore_Analogico_Ingresso_Pulsante_Auto(rs.getInt("n5"));
                    break;
                case TipoElementi.MonitorStatus:
                    val_monitor_stato monitor = new val_monitor_stato();
                    monitor.setTestoDaMostrare("");
                    monitor.setMultilinea(rs.getBoolean("b3"));
                    monitor.setMostraDataOra(rs.getBoolean("b4"));
                    el.setVal_StatusMonitor(monitor);
                    break;
                case TipoElementi.SendMessage:
                    val_send_message messaggio = new val_send_message();
                    // A text such as "/3/7" splits into ["", "3", "7"]; the loop starts at 1, so
                    // the result is [0, 3, 7] with slot 0 left at 0.
                    String[] monitor_puntati = Testo(rs, "CampoTestoO").split("/");
                    int[] id_monitor = new int[monitor_puntati.length];
                    for (int i = 1; i < monitor_puntati.length; i++)
                    {
                        // A non-numeric part throws NumberFormatException, which ends the opening.
                        id_monitor[i] = Integer.valueOf(monitor_puntati[i]);
                    }
                    messaggio.setListaMonitorPuntati(id_monitor);
                    messaggio.setAzzera_Monitor_Stato(rs.getBoolean("b5"));
                    messaggio.setTestoDaInviare(Testo(rs, "CampoTestoN"));
                    // Newlines are removed before splitting on commas, so a list typed over
                    // several lines still splits correctly.
                    messaggio.setElentoDestinatari(Testo(rs, "CampoTestoP").replaceAll("\n", "").split(","));
                    messaggio.setOggetto_EMAIL(Testo(rs, "CampoTestoQ"));
                    messaggio.setIndirizzoURL(Testo(rs, "CampoTestoC"));
                    messaggio.setUtente_and_Password(Testo(rs, "CampoTestoG"));
                    messaggio.setOggetto_Notifiche_Cloud(Testo(rs, "CampoTestoT"));
                    messaggio.setElencoDestinatariNotifiche(Testo(rs, "CampoTestoZ").replaceAll("\n", "").split(","));
                    el.setVal_SendMessage(messaggio);
                    break;
                case TipoElementi.RFID:
                    el.setValoreIngressoRFID_ATTIVA(Testo(rs, "CampoTestoC"));
                    break;
                case TipoElementi.Expression:
                    el.setEspressioni_Elemento(new Espressioni_Elemento(el));
                    el.getEspressioni_Elemento().setTestoEspressioni(Testo(rs, "CampoTestoN"));
                    break;
            }
            // An empty CampoTestoA means no commanded element (-1); non-numeric text gives 0.
            el.setIndiceElementoComandato(Testo(rs, "CampoTestoA").isEmpty() ? -1 : (int) Numero(rs, "CampoTestoA"));
            el.Crea_Oggetti_ingressi_Appropriati();
            el.loadModelBaseElement();
            // Only these five types are registered with a controller; the other types are only
            // added to the container.
            switch (tipo)
            {
                case TipoElementi.Ingresso:
                    msBridge.controller_ingressi.Add_Elementi(el);
                    break;
                case TipoElementi.IngressoAnalogico:
                    msBridge.controller_ingressi_analogici.Add_Elementi(el);
                    break;
                case TipoElementi.PulsanteIngresso:
                    msBridge.controller_ingressi_pulsante_auto.Add_Elementi(el);
                    break;
                case TipoElementi.RFID:
                    msBridge.controller_ingressi_rfid.Add_Elementi(el);
                    break;
                case TipoElementi.ElementV31:
                    msBridge.controller_ingressi_V31.Add_Elementi(el);
                    break;
            }
            // Elements flagged attivasempre are collected here for PrimaAttivazione.
            if (rs.getBoolean("attivasempre"))
            {
                attivaAllAvvio.add(el);
            }
            msBridge.ContenitoreGlobaleElementiV25.add(el);
        }
        rs.close();
        st.close();

        // dopo che tutti esistono: categoria (il gruppo dell'elemento, ultimo id del percorso) ed espressioni
        for (int i = 0; i < msBridge.ContenitoreGlobaleElementiV25.size(); i++)
        {
            Element25 el = msBridge.ContenitoreGlobaleElementiV25.get(i);
            // The group is the last numeric part of the path: "/5/9/" gives group 9; "/" splits
            // into an empty array, and "" gives a non-numeric part, so both leave category 0.
            String[] percorso = percorsi.get(i).split("/");
            Element25 gruppo = percorso.length > 0 && percorso[percorso.length - 1].matches("\\d+")
                    ? msBridge.ContenitoreGlobaleElementiV25.getElemento(Long.parseLong(percorso[percorso.length - 1]), el.getEtichettaElemento()) : null;
            el.setId_Categoria(gruppo != null ? gruppo.getId_Lista_elementi_gruppo() : 0);
            el.setDescrizione_Categoria(gruppo != null ? gruppo.getEtichettaElemento() : "");
            // Expressions are set up in this second pass because they refer to elements that exist
            // only after the first pass.
            if (el.getTipoElemento() == TipoElementi.Expression)
            {
                el.getEspressioni_Elemento().InizializzaExpression(null);
                el.getEspressioni_Elemento().Carica_Espressione_In_Elementi_Relazionati();
            }
        }
        return attivaAllAvvio;
    }

    /**
     * Stato iniziale: l'ultimo stato memorizzato per chi lo ripristina, altrimenti attivo se "attiva all'avvio"
     */
    private static void PrimaAttivazione(ArrayList<Element25> attivaAllAvvio) throws SQLException, InterruptedException
    {
        // One prepared statement is reused for every element.
        PreparedStatement st = msBridge.cnn_Last_Elements_status.prepareStatement("select * from last_status where id_elemento=?");
        for (Element25 el : msBridge.ContenitoreGlobaleElementiV25)
        {
            // The default is the attivasempre flag; a stored row overrides it only for elements
            // that restore their last state.
            boolean stato = attivaAllAvvio.contains(el);
            if (el.isRipristina_ultimo_stato_durante_riavvio())
            {
                st.setLong(1, el.getId_Lista_elementi_gruppo());
                ResultSet rs = st.executeQuery();
                if (rs.next())
                {
                    // Setting a value runs the ElementVariables notification: log, and on a real
                    // change also output, events and related expressions.
                    el.getVariabiliElemento().setNumericValue(rs.getDouble("numeric_value"));
                    // A null stored string becomes "" in the setter.
                    el.getVariabiliElemento().setStringValue(rs.getString("string_value"));
                    // Only status 1 counts as active.
                    stato = rs.getInt("status") == 1;
                }
                rs.close();
            }
            // Elements that are neither active nor NC are left untouched; NC elements get
            // setAttivo even when the state is false.
            if (stato || el.isNc())
            {
                el.setAttivo(stato);
                el.SbloccaElemento();
            }
        }
        st.close();
    }

    private static String Testo(ResultSet rs, String colonna) throws SQLException
    {
        // A SQL NULL is read as an empty string.
        return rs.getString(colonna) == null ? "" : rs.getString(colonna);
    }

    private static double Numero(ResultSet rs, String colonna) throws SQLException
    {
        try
        {
            // The text is trimmed first: " 12 " gives 12.0, while "" or "abc" gives 0.
            return Double.parseDouble(Testo(rs, colonna).trim());
        } catch (NumberFormatException ex)
        {
            return 0;
        }
    }
}
