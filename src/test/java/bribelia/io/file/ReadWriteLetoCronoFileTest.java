/*
 * Builds a project database for each test from the CreaTemplateDB template. It saves settings with
 * a free port for the integrated server, adds one card with four outputs and four inputs, inserts
 * element rows for the type under test and opens the project headless with ApriFileLetoCrono.
 * Tests then drive msBridge.physical_Out and physical_In directly and wait for element state,
 * relays, the log or last_status, which background threads update. Ferma interrupts those threads,
 * closes the databases and resets the msBridge flags; Chiudi calls it whenever a test opened the
 * project.
 */
package bribelia.io.file;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garmefen.Element25;
import garmefen.actions.OggettoEvento;

import schedules.ActionsScheduler;
import schedules.SingleAction;

import bribelia.WebConnect.ConnessioneWEB;
import bribelia.settings.OggettoImpostazioni;

import elvovio.msBridge;
import util.ClassToDB;

/**
 * Ogni tipo di elemento caricato da un progetto (creato dallo script del modello) con ApriFileLetoCrono, in modalità appliance.
 */
class ReadWriteLetoCronoFileTest
{
    /**
     * The current test's temp folder. It becomes msBridge.applicationPath and holds BaseDati and
     * the project file.
     */
    Path cartella;
    /**
     * Path of casa.rsd, the copy of the template that Apri opens.
     */
    String progetto;
    /**
     * The connection through which sql writes rows into the project file. It stays open for the
     * whole test and is closed in Chiudi.
     */
    Connection db;
    /**
     * Set by Apri so that Chiudi stops the runtime only when a project was opened.
     */
    boolean aperto;
    /**
     * A port found free in Prepara and saved as the integrated server's port. One test binds it
     * first to force a clash.
     */
    int porta;

    @BeforeEach
    void Prepara(@TempDir Path dir) throws Exception
    {
        cartella = dir;
        msBridge.applicationPath = dir.toString();
        msBridge.pathBaseDati = dir + "/BaseDati";
        // CreaTemplateDB writes BaseDati/template/LCimp.rsd under the folder, and the project is a
        // copy of that file.
        CreaTemplateDB.main(new String[]{dir.toString()});
        progetto = dir + "/casa.rsd";
        Files.copy(dir.resolve("BaseDati/template/LCimp.rsd"), Path.of(progetto));
        db = DriverManager.getConnection("jdbc:sqlite:" + progetto);
        OggettoImpostazioni impostazioni = new OggettoImpostazioni();
        // Binding port 0 picks a free port. The socket is closed at the end of the block, so the
        // server can bind the same number later.
        try (ServerSocket libera = new ServerSocket(0))
        {
            porta = libera.getLocalPort();
            impostazioni.setPortaAscoltoServerIntegrato(porta);
        }
        impostazioni.setTempoDiAutoAttivazioneControlloSchede(0);
        // The settings are stored in the project file, so opening the project picks up this port
        // and the zero activation time.
        ClassToDB.getNewInstance(db).SaveObjectFieldToDB(impostazioni, true);
        // Card 1 has 4 outputs and 4 inputs. The element rows in the tests use its channels 0 to 3
        // through physical_Out and physical_In.
        sql("insert into schede(id_card,CardDescription,IP_Schede,N_out,N_input) values(1,'virtuale','0.0.0.0',4,4)");
    }

    @AfterEach
    void Chiudi() throws Exception
    {
        // The runtime is stopped only if Apri ran. db is closed in every case.
        if (aperto)
        {
            Ferma();
        }
        db.close();
    }

    void Ferma()
    {
        // Every registered thread is interrupted, working from an array copy of the container. The
        // named background threads follow.
        for (Object thread : msBridge.ContenitoreThread.toArray())
        {
            ((Thread) thread).interrupt();
        }
        msBridge.controller_gc.interrupt();
        msBridge.controller_letocrono_live.interrupt();
        msBridge.controller_richieste_eventi.interrupt();
        msBridge.schedulatore_log.interrupt();
        msBridge.controller_log.interrupt();
        msBridge.ServerIntegrato.setServerAttivo(false);
        // The databases are closed after the threads have been told to stop. The startup flags go
        // back to true and noSwing to false, the state that a new Apri starts from.
        msBridge.CloseAllDB();
        msBridge.AvvioLetoCronoInCorso.set(true);
        msBridge.AttivazioneElementiPrimoAvvioIncorso.set(true);
        msBridge.ControllerAttivo = false;
        msBridge.noSwing = false;
    }

    /**
     * Runs one statement on the project file. Rows added after Apri are in the file but not among
     * the loaded elements, and one test relies on that.
     */
    void sql(String istruzione) throws Exception
    {
        try (Statement st = db.createStatement())
        {
            st.execute(istruzione);
        }
    }

    /**
     * aperto is set before the open call, so Chiudi still stops a half-started runtime if
     * ApriFileLetoCrono returns false.
     */
    void Apri()
    {
        msBridge.noSwing = true;
        aperto = true;
        assertTrue(ReadWriteLetoCronoFile.ApriFileLetoCrono(progetto));
    }

    /**
     * Looks up an element by its Lista_Elementi_Gruppo id in the global container. It gives null
     * when the id was not loaded.
     */
    static Element25 el(long id)
    {
        return msBridge.ContenitoreGlobaleElementiV25.getElemento(id, "test");
    }

    /**
     * Makes up to 100 checks 50 ms apart, about 5 s, then returns the last result.
     */
    static boolean attendi(BooleanSupplier condizione) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condizione.getAsBoolean(); i++)
        {
            Thread.sleep(50);
        }
        return condizione.getAsBoolean();
    }

    @Test
    void interruttore_comanda_uscita_scrive_log_e_stato_ripristinato() throws Exception
    {
        // Type 3 on output 0 with TempoLog -1 and ripristina_ultimo_stato 1. Turning it on must
        // set the relay, write a log row and store status 1 in last_status.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,TempoLog,ripristina_ultimo_stato) values(1,3,'luce','0',-1,1)");
        Apri();
        assertFalse(msBridge.physical_Out[0].isReleAttivo());
        el(1).setAttivo(true);
        // This is checked without waiting, so the relay must already be set when setAttivo
        // returns.
        assertTrue(msBridge.physical_Out[0].isReleAttivo());
        assertTrue(attendi(() -> !msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento=1").isEmpty()));
        try (Statement st = msBridge.cnn_Last_Elements_status.createStatement(); ResultSet rs = st.executeQuery("select status from last_status where id_elemento=1"))
        {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("status"));
        }
        // After a full stop and a second open, both the element and its relay come back on from
        // last_status.
        Ferma();
        Apri();
        assertTrue(el(1).isAttivo());
        assertTrue(msBridge.physical_Out[0].isReleAttivo());
    }

    @Test
    void interruttore_temporizzato_si_spegne_dopo_il_tempo() throws Exception
    {
        // Type 6 on output 1 with CampoTestoB 2. After 1.5 s it must still be on, and within the
        // wait it must switch itself and its relay off.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoB) values(2,6,'scale','1','2')");
        Apri();
        el(2).setAttivo(true);
        // spento e riacceso subito: il conteggio di prima non spegne quello nuovo
        el(2).setAttivo(false);
        el(2).setAttivo(true);
        assertTrue(attendi(() -> msBridge.physical_Out[1].isReleAttivo()));
        Thread.sleep(1500);
        assertTrue(el(2).isAttivo());
        assertTrue(attendi(() -> !el(2).isAttivo() && !msBridge.physical_Out[1].isReleAttivo()));
    }

    @Test
    void ingresso_digitale_segue_ingresso_e_conta() throws Exception
    {
        // Type 5 on input 0. Closing the input turns it on and raises its numeric value to 1;
        // opening the input turns it off again.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoC) values(3,5,'porta','0','5')");
        Apri();
        msBridge.physical_In[0].getIngressoChiuso().set(true);
        assertTrue(attendi(() -> el(3).isAttivo() && el(3).getVariabiliElemento().getNumericValue() == 1));
        msBridge.physical_In[0].getIngressoChiuso().set(false);
        assertTrue(attendi(() -> !el(3).isAttivo()));
    }

    @Test
    void pulsante_impulso_su_uscita_e_stato_da_ingresso() throws Exception
    {
        // Type 8 with CampoTestoA 2, CampoTestoB 300 and CampoTestoF 1. It pulses output 2, and
        // later it becomes active when input 1 closes.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoB,CampoTestoF) values(4,8,'cancello','2','300','1')");
        Apri();
        el(4).setAttivo(true);
        assertTrue(msBridge.physical_Out[2].isReleAttivo());
        // premuto di nuovo durante l'impulso: l'impulso di prima non spegne l'uscita
        Thread.sleep(150);
        long ripremuto = System.currentTimeMillis();
        el(4).setAttivo(true);
        assertTrue(attendi(() -> !msBridge.physical_Out[2].isReleAttivo()));
        // The output stays on for at least 300 ms after the second press, so that press restarts
        // the pulse time.
        assertTrue(System.currentTimeMillis() - ripremuto >= 300);
        msBridge.physical_In[1].getIngressoChiuso().set(true);
        assertTrue(attendi(() -> el(4).isAttivo()));
    }

    @Test
    void ingresso_analogico_valore_e_intervallo() throws Exception
    {
        // Type 7 on input 2 with CampoTestoD 10 and CampoTestoE 100. A reading of 50 makes it
        // active with value 50. A reading of 200 makes it inactive but still reports 200.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoD,CampoTestoE) values(5,7,'temperatura','2','10','100')");
        Apri();
        msBridge.physical_In[2].setValoreAnalogico(50);
        assertTrue(attendi(() -> el(5).isAttivo() && el(5).getVariabiliElemento().getNumericValue() == 50));
        msBridge.physical_In[2].setValoreAnalogico(200);
        assertTrue(attendi(() -> !el(5).isAttivo() && el(5).getVariabiliElemento().getNumericValue() == 200));
    }

    @Test
    void ingresso_analogico_conversione_e_media() throws Exception
    {
        // solo il valore a fondo scala (100), senza mV massimi: 0xFFFF vale 100
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoH) values(8,7,'livello','0','100')");
        // 0..10000 mV: da 10 a 20 e, al contrario, da 20 a 10
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoH,CampoTestoP,CampoTestoM) values(9,7,'sale','1','20','10','10000')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoH,CampoTestoP,CampoTestoM) values(10,7,'scende','3','10','20','10000')");
        // media sugli ultimi 200 ms
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoZ) values(11,7,'media','2','200')");
        Apri();
        // Inputs 0 and 3 are at full scale. Element 8 gives its end value 100, and element 10,
        // running from 20 down to 10, gives 10. Input 1 stays at 0, so element 9 gives its start
        // value 10.
        msBridge.physical_In[0].setValoreAnalogico(0xFFFF);
        msBridge.physical_In[3].setValoreAnalogico(0xFFFF);
        msBridge.physical_In[2].setValoreAnalogico(2.5);
        // A constant 2.5 averages to 2.5 over the 200 ms window.
        assertTrue(attendi(() -> el(11).getVariabiliElemento().getNumericValue() == 2.5));
        assertTrue(attendi(() -> el(8).getVariabiliElemento().getNumericValue() == 100));
        assertTrue(attendi(() -> el(9).getVariabiliElemento().getNumericValue() == 10 && el(10).getVariabiliElemento().getNumericValue() == 10));
    }

    @Test
    void schedulatore_azioni_riceve_da_un_altro_thread() throws Exception
    {
        List<SingleAction> ricevute = new CopyOnWriteArrayList<>();
        // This needs no opened project. An action added from the test thread must reach the
        // callback on the scheduler's thread, and an interrupt must end that thread within 5 s.
        ActionsScheduler schedulatore = new ActionsScheduler(4);
        schedulatore.markedOnTheScheduler(ricevute::add);
        schedulatore.start();
        assertTrue(schedulatore.addNewRequest(new SingleAction()));
        assertTrue(attendi(() -> ricevute.size() == 1));
        schedulatore.interrupt();
        schedulatore.join(5000);
        assertFalse(schedulatore.isAlive());
    }

    @Test
    void campo_numerico_non_numero_letto_come_zero() throws Exception
    {
        // A CampoTestoL of abc is read as 0 for the analog tolerance, and the project still opens.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoL) values(5,7,'temperatura','2','abc')");
        Apri();
        assertEquals(0, el(5).getTolleranza_ing_Ana());
    }

    @Test
    void porta_occupata_chiude_i_database_ed_esce_con_101() throws Exception
    {
        // headless come sull'appliance, in un altro processo: la porta del server integrato e' gia' presa
        Files.createDirectories(cartella.resolve("BaseDati/temp"));
        // The child process gets the project as BaseDati/temp/LCimp.rsd under its working folder.
        Files.copy(Path.of(progetto), cartella.resolve("BaseDati/temp/LCimp.rsd"));
        // Holding the saved port makes the child's integrated server clash with it. The child must
        // exit with 101 and print that all databases were closed.
        try (ServerSocket occupata = new ServerSocket(porta))
        {
            // Uses the test's own java and classpath with -noswing, and the temp folder as the
            // working directory. stderr is merged into stdout, so the whole console becomes the
            // failure message.
            Process bribelia = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "bribelia.Start", "-noswing")
                    .directory(cartella.toFile()).redirectErrorStream(true).start();
            // All output is read before waitFor, so the child cannot block on a full pipe.
            String console = new String(bribelia.getInputStream().readAllBytes());
            assertEquals(101, bribelia.waitFor(), console);
            assertTrue(console.contains("all db closed!!!"), console);
        }
    }

    @Test
    void rfid_attivo_col_codice() throws Exception
    {
        // Type 12 on input 3 with code ABC123. A matching tag makes it active with that string,
        // and any other tag turns it off.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoC) values(6,12,'badge','3','ABC123')");
        Apri();
        msBridge.physical_In[3].setValoreIngressoRFID("ABC123");
        assertTrue(attendi(() -> el(6).isAttivo() && el(6).getVariabiliElemento().getStringValue().equals("ABC123")));
        msBridge.physical_In[3].setValoreIngressoRFID("----------");
        assertTrue(attendi(() -> !el(6).isAttivo()));
    }

    @Test
    void schedulatore_attivo_fino_all_ultimo_giorno() throws Exception
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String ieri = sdf.format(new Date(System.currentTimeMillis() - 86400000L));
        String oggi = sdf.format(new Date());
        // Type 2 on output 3, with CampoTestoG 1111111, dates from yesterday to today and hours
        // 00:00:00 to 23:59:59. With these values it must be active now and switch the relay on.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoG,sc_da,sc_a,Ora_da,Ora_a) values(7,2,'irrigazione','3','1111111','"
                + ieri + "','" + oggi + "','00:00:00','23:59:59')");
        Apri();
        assertTrue(attendi(() -> el(7).isAttivo() && msBridge.physical_Out[3].isReleAttivo()));
    }

    @Test
    void espressione_calcola_dagli_alias() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,Alias) values(8,1,'x','x')");
        // Expression element with alias y: with x = 4 it computes y = 4 * 2 + 1 = 9.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,Alias,CampoTestoN) values(9,13,'calcolo','y','y = x * 2 + 1')");
        Apri();
        el(8).getVariabiliElemento().setNumericValue(4);
        assertTrue(attendi(() -> el(9).getVariabiliElemento().getNumericValue() == 9));
    }

    @Test
    void azione_ingresso_accende_uscita() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA) values(10,5,'sensore','0')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA) values(11,3,'sirena','0')");
        // Element 12 is always active and holds rule 1: if sensor 10 is active, activate siren 11.
        // Closing input 0 must turn on the siren and its output 0.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,attivasempre) values(12,4,'allarme',1)");
        sql("insert into dettagli_elementi(id_dettagli_elementi,id_lista_elementi_gruppo,TipoCondizione) values(1,12,0)");
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,id_elemento_se,Elemento_Se_Attivo,ValoreElementoSe) values(1,10,1,-1)");
        sql("insert into dettagli_elementi_Allora(id_dettagli_elementi,id_elemento_Da_Attivare,Elemento_Da_Attivare_Attiva) values(1,11,1)");
        Apri();
        assertFalse(msBridge.physical_Out[0].isReleAttivo());
        msBridge.physical_In[0].getIngressoChiuso().set(true);
        assertTrue(attendi(() -> el(11).isAttivo() && msBridge.physical_Out[0].isReleAttivo()));
    }

    @Test
    void azione_salta_la_riga_senza_elemento_e_imposta_il_valore_di_s2() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,Alias) values(8,1,'x','x')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA) values(10,5,'sensore','0')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,attivasempre) values(12,4,'allarme',1)");
        sql("insert into dettagli_elementi(id_dettagli_elementi,id_lista_elementi_gruppo,TipoCondizione) values(1,12,0)");
        // The SE row at position 0 has no element and must be skipped. The THEN row uses =n with
        // s2 2.5 to set x's numeric value.
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,posizione,id_elemento_se) values(1,0,null)");
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,posizione,id_elemento_se,Elemento_Se_Attivo,ValoreElementoSe) values(1,1,10,1,-1)");
        sql("insert into dettagli_elementi_Allora(id_dettagli_elementi,id_elemento_Da_Attivare,sqllite,s2) values(1,8,'=n','2.5')");
        Apri();
        msBridge.physical_In[0].getIngressoChiuso().set(true);
        assertTrue(attendi(() -> el(8).getVariabiliElemento().getNumericValue() == 2.5));
    }

    @Test
    void evento_salta_righe_senza_elemento_ed_elementi_che_non_ci_sono() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA) values(10,5,'sensore','0')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR) values(15,11,'stanza','/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoR) values(16,3,'lampada','1','/15/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,attivasempre) values(18,4,'azione',1)");
        // SE: una riga senza elemento, l'elemento 99 che non c'e', il sensore non attivo
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,posizione,id_elemento_se) values(3,0,null)");
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,posizione,id_elemento_se,Elemento_Se_Attivo) values(3,1,99,1)");
        sql("insert into dettagli_elementi_se(id_dettagli_elementi,posizione,id_elemento_se) values(3,2,10)");
        sql("insert into dettagli_elementi_Allora(id_dettagli_elementi,id_elemento_Da_Attivare,Elemento_Da_Attivare_Attiva) values(3,15,1)");
        Apri();
        // un membro del gruppo che non e' tra gli elementi caricati
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR) values(14,3,'tolta','/15/')");
        // Event 3 is started directly. Its SE rows hold an empty row, element 99 that does not
        // exist and the sensor with input 0 open. Element 14 was added after opening and was never
        // loaded. Lampada 16 on output 1 must still switch on through group 15.
        new OggettoEvento(el(18), 3, 0).start();
        assertTrue(attendi(() -> msBridge.physical_Out[1].isReleAttivo()));
    }

    @Test
    void monitor_di_stato_riceve_e_registra_il_testo() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,Alias) values(8,1,'x','x')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,b3,TempoLog) values(13,9,'display',1,-1)");
        // Type 10 sends the text with @x@ replaced by 4.0 to monitor 13. Each activation appends
        // the text plus @n, so two activations give the doubled string.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoO,CampoTestoN) values(14,10,'avviso','/13/','valore @x@')");
        Apri();
        el(8).getVariabiliElemento().setNumericValue(4);
        el(14).setAttivo(true);
        el(14).setAttivo(true);
        // This is read without waiting, so the monitor text must already be set when setAttivo
        // returns.
        assertEquals("valore 4.0@nvalore 4.0@n", el(13).getVal_StatusMonitor().getTestoDaMostrare());
        assertTrue(attendi(() -> msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento=13").contains("valore 4.0")));
    }

    @Test
    void invia_messaggio_richiesta_http() throws Exception
    {
        // A local HTTP server on a free port records each request path and answers 200 with the
        // body eseguito.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder ricevuto = new StringBuilder();
        server.createContext("/", scambio -> {
            ricevuto.append(scambio.getRequestURI());
            byte[] risposta = "eseguito".getBytes();
            scambio.sendResponseHeaders(200, risposta.length);
            try (OutputStream out = scambio.getResponseBody())
            {
                out.write(risposta);
            }
        });
        server.start();
        try
        {
            // The URL is in CampoTestoC and the text in CampoTestoN. Activation must request
            // /cmd?accendi, store 200 as the numeric value and the body as the string value, and
            // leave the element inactive.
            sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoC,CampoTestoN) values(14,10,'avviso','http://127.0.0.1:"
                    + server.getAddress().getPort() + "/cmd?','accendi')");
            Apri();
            el(14).setAttivo(true);
            assertEquals("/cmd?accendi", ricevuto.toString());
            assertEquals(200, el(14).getVariabiliElemento().getNumericValue());
            assertEquals("eseguito", el(14).getVariabiliElemento().getStringValue().trim());
            assertFalse(el(14).isAttivo());

            // stesso oggetto: una richiesta fallita dopo una riuscita non ne ridà il codice
            ConnessioneWEB web = new ConnessioneWEB();
            String indirizzo = "http://127.0.0.1:" + server.getAddress().getPort() + "/cmd?";
            assertEquals("200", web.InviaRichiestaHTTP(indirizzo, ""));
            // Once the server is stopped, the same ConnessioneWEB must return "0".
            server.stop(0);
            assertEquals("0", web.InviaRichiestaHTTP(indirizzo, ""));
        } finally
        {
            server.stop(0);
        }
    }

    @Test
    void gruppo_azione_su_tutti_gli_elementi() throws Exception
    {
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR) values(15,11,'stanza','/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoR) values(16,3,'lampada1','0','/15/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoR) values(17,3,'lampada2','1','/15/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,attivasempre) values(18,4,'tutto acceso',1)");
        // Rule 18 with TipoCondizione 1 has no SE rows and activates group 15. Its members 16 and
        // 17 must turn on outputs 0 and 1. The members also carry the group's id and label as
        // their category.
        sql("insert into dettagli_elementi(id_dettagli_elementi,id_lista_elementi_gruppo,TipoCondizione) values(2,18,1)");
        sql("insert into dettagli_elementi_Allora(id_dettagli_elementi,id_elemento_Da_Attivare,Elemento_Da_Attivare_Attiva) values(2,15,1)");
        Apri();
        assertEquals(15, el(16).getId_Categoria());
        assertEquals("stanza", el(16).getDescrizione_Categoria());
        assertTrue(attendi(() -> msBridge.physical_Out[0].isReleAttivo() && msBridge.physical_Out[1].isReleAttivo()));
    }

    @Test
    void elemento_plugin_comanda_uscita() throws Exception
    {
        // il jar del plug-in costruito dalla build nella cartella del programma
        Files.createDirectories(cartella.resolve("ElementPlugIn"));
        // The jar is copied from the ElementPlugIn folder under the working directory into the
        // application folder of the test.
        Files.copy(Path.of("ElementPlugIn/standin-element.jar"), cartella.resolve("ElementPlugIn/standin-element.jar"));
        // Type 14 backed by the plug-in class UscitaV4 on output 2. Activation must reach the
        // relay at once.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,ClasseElementV4) values(19,14,'presa','2','standin.plugin.element.UscitaV4')");
        Apri();
        assertNotNull(el(19).getElementV4Associato());
        el(19).setAttivo(true);
        assertTrue(el(19).isAttivo());
        assertTrue(msBridge.physical_Out[2].isReleAttivo());
    }
}
