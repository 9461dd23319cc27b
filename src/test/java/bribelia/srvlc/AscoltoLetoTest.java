/*
 * Opens a project copied from the generated template through
 * ReadWriteLetoCronoFile.ApriFileLetoCrono, which brings up the built-in HTTP server. The tests
 * then send commands the way clients do, signed with a token and MD5 or unsigned, and check the
 * replies and their effects on relays, values, logs and exit codes. Prepara builds a temporary
 * program tree and inserts one card and several elements. Apri then writes the settings into the
 * project and installs an AscoltoLeto whose Esci records the exit code instead of exiting. Extra
 * sql or settings changes must come before Apri. Ferma interrupts the started threads and closes
 * the databases.
 */
package bribelia.srvlc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import customlog.inceptium.controller_monitor_assorbimento;
import customlog.inceptium.scrivi_db_log;
import customlog.inceptium.singola_lettura;

import bribelia.WebConnect.InviaRichiestaHTTP;
import bribelia.WebConnect.InviaRichiestaHTTPFirmata;
import bribelia.config_appliance.tool.Appliance;
import bribelia.config_appliance.tool.GUIContext;
import bribelia.io.file.CreaTemplateDB;
import bribelia.io.file.ReadWriteLetoCronoFile;
import bribelia.settings.MD5fast;
import bribelia.settings.OggettoImpostazioni;
import bribelia.user.remoteclient.LetoCronoCNN;

import elvovio.msBridge;
import elvovio.msUtility;
import util.ClassToDB;

/**
 * Ogni famiglia di comandi di ComandoRicevutoEsegui inviata, come la inviano i client, al server
 * integrato di un progetto aperto con ApriFileLetoCrono (uscite registrate invece di System.exit).
 */
class AscoltoLetoTest
{
    /**
     * The same password is set on the server and used to sign requests.
     */
    static final String PW = "segreta";
    Path cartella;
    String progetto;
    OggettoImpostazioni impostazioni = new OggettoImpostazioni();
    String base;
    /**
     * A copy-on-write list, because Esci may be called on server threads while the test reads the
     * list.
     */
    final List<Integer> uscite = new CopyOnWriteArrayList<>();

    @BeforeEach
    void Prepara(@TempDir Path dir) throws Exception
    {
        cartella = dir;
        // Every path points inside the temporary directory. noSwing stays true except in the
        // monitor test.
        msBridge.applicationPath = dir.toString();
        msBridge.pathBaseDati = dir + "/BaseDati";
        msBridge.UserHomePath = dir + "/home";
        msBridge.noSwing = true;
        // Generates the BaseDati tree, including the template project copied next.
        CreaTemplateDB.main(new String[]{dir.toString()});
        progetto = dir + "/casa.rsd";
        Files.copy(dir.resolve("BaseDati/template/LCimp.rsd"), Path.of(progetto));
        // Binding port 0 finds a free port. The socket is closed again so the server can bind that
        // port.
        try (ServerSocket libera = new ServerSocket(0))
        {
            impostazioni.setPortaAscoltoServerIntegrato(libera.getLocalPort());
        }
        // Signing is required, and the accepted-IP list is empty, so no address skips the
        // signature check.
        impostazioni.setFirma_md5(true);
        impostazioni.setPassword_server(PW);
        impostazioni.setListaIPAccettati("");
        base = "http://127.0.0.1:" + impostazioni.getPortaAscoltoServerIntegrato();
        // Card 1 has 4 outputs and 4 inputs. The tests below expect luce to drive physical_Out[0]
        // and @giardino to drive physical_Out[1].
        sql("insert into schede(id_card,CardDescription,IP_Schede,N_out,N_input) values(1,'virtuale','0.0.0.0',4,4)");
        // Row 4 is "casa", the group that luce joins through CampoTestoR "/4/". The tests treat
        // @giardino's "@" as public and porta, type 5, as the input that accepts set_value.
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR) values(4,11,'casa','/')");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,CampoTestoR,b1,TempoLog) values(1,3,'luce','0','/4/',1,-1)");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA,TempoLog) values(2,3,'@giardino','1',-1)");
        sql("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoA) values(3,5,'porta','0')");
    }

    void sql(String istruzione) throws Exception
    {
        // A separate autocommit connection for each statement, so every change is on disk before
        // Apri opens the file.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + progetto); Statement st = db.createStatement())
        {
            st.execute(istruzione);
        }
    }

    void Apri() throws Exception
    {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + progetto))
        {
            // The settings object is saved into the project, where opening the file reads it.
            ClassToDB.getNewInstance(db).SaveObjectFieldToDB(impostazioni, true);
        }
        // Assigned before opening, so exits are recorded in uscite rather than ending the JVM.
        msBridge.ServerIntegrato = new AscoltoLeto()
        {
            @Override
            protected void Esci(int tipo_uscita)
            {
                uscite.add(tipo_uscita);
            }
        };
        assertTrue(ReadWriteLetoCronoFile.ApriFileLetoCrono(progetto));
    }

    @AfterEach
    void Ferma()
    {
        // The container is copied to an array first, then each thread is interrupted.
        for (Object thread : msBridge.ContenitoreThread.toArray())
        {
            ((Thread) thread).interrupt();
        }
        msBridge.controller_gc.interrupt();
        msBridge.controller_letocrono_live.interrupt();
        msBridge.controller_richieste_eventi.interrupt();
        // Stops the server and clears it. The startup flags are set back to true before the next
        // test.
        msBridge.ServerIntegrato.setServerAttivo(false);
        msBridge.ServerIntegrato = null;
        msBridge.CloseAllDB();
        msBridge.AvvioLetoCronoInCorso.set(true);
        msBridge.AttivazioneElementiPrimoAvvioIncorso.set(true);
    }

    /** come il client: chiede il token e firma con MD5(token + password) */
    String firmato(String comando, String password)
    {
        // Returns null when there is no reply. Otherwise the reply has surrounding whitespace
        // stripped.
        String r = new InviaRichiestaHTTPFirmata(base, "/command=" + comando, password).getResult();
        return r == null ? null : r.strip();
    }

    String firmato(String comando)
    {
        return firmato(comando, PW);
    }

    /** come una scheda: senza firma */
    String libero(String comando)
    {
        // Sends no token and no signature.
        InviaRichiestaHTTP req = new InviaRichiestaHTTP();
        req.SendHTTP(base + "/command=" + comando);
        return req.getRisultato() == null ? null : req.getRisultato().strip();
    }

    static boolean attendi(BooleanSupplier condizione) throws InterruptedException
    {
        // Checks up to 100 times, 50 ms apart, then evaluates the condition once more.
        for (int i = 0; i < 100 && !condizione.getAsBoolean(); i++)
        {
            Thread.sleep(50);
        }
        return condizione.getAsBoolean();
    }

    @Test
    void token_firma_e_ip_accettati() throws Exception
    {
        Apri();
        // A token is 32 lowercase hex characters, and each request returns a new one. A command
        // that only starts with "token" is rejected.
        String token = libero("get?token");
        assertTrue(token.matches("[0-9a-f]{32}"), token);
        assertNotEquals(token, libero("get?token"));
        assertEquals("Errore - Richiesta Non Valida", libero("get?tokenversion"));
        assertTrue(firmato("get?version").contains("<version>"));
        assertEquals("Errore - Richiesta Non Valida", firmato("get?version", "sbagliata"));
        assertEquals("Errore - Richiesta Non Valida", libero("get?version"));
        // il token vale una sola richiesta
        String firma = MD5fast.RestStringaMD5(libero("get?token") + PW);
        assertTrue(libero("get?version/" + firma).contains("<version>"));
        assertEquals("Errore - Richiesta Non Valida", libero("get?version/" + firma));

        msBridge.impostazioni.setListaIPAccettati("192.168.1.9, 127.0.0.1");
        assertTrue(libero("get?version").contains("<version>"));
        msBridge.impostazioni.setListaIPAccettati("");
        // With signing off, the token request answers "no_md5", and a signed request is refused.
        msBridge.impostazioni.setFirma_md5(false);
        assertEquals("no_md5", libero("get?token"));
        assertEquals("Errore - Richiesta Non Valida", firmato("get?version"));
    }

    @Test
    void client_remoto_legge_versione_e_tipo_dopo_set_code() throws Exception
    {
        // Set before opening. The client reads them back as "3.1 - BUILD 77".
        msBridge.softwareVersion = "3.1";
        msBridge.softwareBuild = "77";
        Apri();
        // set_code selects exit 107. The appliance type reported afterwards is "ABC", the part
        // before the dash.
        assertEquals("Codice impostato a -> ABC-1234", firmato("set_code?ABC-1234"));
        assertEquals(List.of(107), uscite);

        // A connected appliance is set before the client connects.
        GUIContext.setCurrentlyConnectedAppliance(new Appliance());
        LetoCronoCNN cnn = new LetoCronoCNN("127.0.0.1", String.valueOf(impostazioni.getPortaAscoltoServerIntegrato()));
        cnn.setPassword(PW);
        assertTrue(cnn.tryConnection());
        assertTrue(cnn.isMD5());
        assertEquals("3.1 - BUILD 77", cnn.getVersion());
        assertEquals("ABC", cnn.getAppliance_type());
        assertEquals(msBridge.ChiaveUnivocaSistema, cnn.getPersonal_code());
        // i byte da 80 a FF del testo esadecimale
        assertArrayEquals(new byte[]{0x41, (byte) 0xC3, (byte) 0xA0}, msUtility.getBytesFromHexadecimalString("41c3a0"));
    }

    @Test
    void stato_elementi_e_singolo_elemento() throws Exception
    {
        // The description contains &, <, > and quotes, so hardware_status has to escape them as
        // XML entities.
        sql("update schede set CardDescription='luci & <prese> \"cucina\"'");
        // Set before Apri, which saves the settings. hardware_status is polled because the card
        // entry is expected to appear only after a while.
        impostazioni.setTempoDiAutoAttivazioneControlloSchede(0);
        Apri();
        String tutti = firmato("get?elements_status");
        // luce is listed with its group. "::4" filters by group id, "::5" matches nothing, and a
        // non-numeric category gets ERRORE[1].
        assertTrue(tutti.contains("<elemento id=\"1\" type=\"3\" status=\"0\" currentvalue=\"0\" title=\"luce\""), tutti);
        assertTrue(tutti.contains("id_group=\"4\""));
        assertTrue(tutti.contains("des_group=\"casa\""));
        assertFalse(tutti.contains("giardino"), "non esposto su web");
        assertTrue(firmato("get?elements_status::4").contains("title=\"luce\""));
        assertFalse(firmato("get?elements_status::5").contains("<elemento"));
        assertEquals("ERRORE[1]-> codice categoria non valido -> elements_status::casa", firmato("get?elements_status::casa"));
        assertTrue(attendi(() -> firmato("get?hardware_status").contains("<card description=\"luci &amp; &lt;prese&gt; &quot;cucina&quot;\" ip=\"0.0.0.0\"")));

        // element? risponde anche per gli elementi non esposti
        assertTrue(firmato("get?element?2").contains("<elemento id=\"2\" type=\"3\" status=\"0\""));
        assertEquals("Errore Elemento durante la richiesta!!!!", firmato("get?element?99"));
    }

    @Test
    void attiva_disattiva_e_imposta_valore() throws Exception
    {
        Apri();
        // A signed activation switches the relay of physical_Out[0].
        assertEquals("ok-> Attivato elemento -> 1", firmato("set_active?1"));
        assertTrue(msBridge.physical_Out[0].isReleAttivo());
        assertTrue(firmato("get?element?1").contains("status=\"1\""));
        assertEquals("ok-> disattivato elemento -> 1", firmato("set_deactive?1"));
        assertFalse(msBridge.physical_Out[0].isReleAttivo());

        // senza firma: solo gli elementi pubblici ("@")
        assertEquals("Errore[3]-> Impossibile attivare un elemento protetto-> 1", libero("set_active?1"));
        assertFalse(msBridge.physical_Out[0].isReleAttivo());
        assertEquals("ok-> Attivato elemento -> 2", libero("set_active?2"));
        assertTrue(msBridge.physical_Out[1].isReleAttivo());
        assertEquals("Errore[3]-> Impossibile disattivare un elemento protetto-> 2", libero("set_deactive?2"));
        assertTrue(msBridge.physical_Out[1].isReleAttivo());
        assertEquals("Errore[2]-> Impossibile attivare - Elemento inesistente -> 99", firmato("set_active?99"));

        // Only porta, the type-5 input, takes a value, and it is read back as the number 7.
        assertEquals("ok-> impostato valore dell'elemento -> 3 a 7", firmato("set_value?3=7"));
        assertEquals(7, msBridge.ContenitoreGlobaleElementiV25.getElemento(3, "test").getVariabiliElemento().getNumericValue());
        // Output luce gets Errore[4]. Unsigned set_value on a protected element gets Errore[2].
        assertEquals("Errore[4]-> il valore si puo' impostare solo ad elementi di tipo Ingresso", firmato("set_value?1=7"));
        assertTrue(libero("set_value?3=8").startsWith("Errore[2]-> Impossibile impostare il valore di un Elemento protetto"));
    }

    @Test
    void log_letti_e_cancellati() throws Exception
    {
        Apri();
        firmato("set_active?1");
        // The activation is logged after a delay, so the test polls. Element, all-element and
        // group logs show the entry, while the system log does not.
        assertTrue(attendi(() -> firmato("get?element_log=1").contains("luce -> ON")));
        assertTrue(firmato("get?elements_log").contains("luce -> ON"));
        assertTrue(firmato("get?group_log=4").contains("luce -> ON"));
        assertFalse(firmato("get?system_log").contains("luce"));
        // Real-logger lines run date;time;value, with value 0 here.
        assertTrue(firmato("get?real_logger_element_log=1").matches("(?s).*\\d{4}-\\d\\d-\\d\\d;[\\d:]+;0.*"));

        // Both delete commands answer with the same acknowledgement. delete_all_log is polled
        // because its effect is expected to come later.
        assertEquals("[ok] Comando ricevuto!!!", firmato("delete_element_log=1"));
        assertFalse(firmato("get?element_log=1").contains("luce"));
        firmato("set_active?2");
        assertTrue(attendi(() -> firmato("get?letocrono_log").contains("@giardino -> ON")));
        assertEquals("[ok] Comando ricevuto!!!", firmato("delete_all_log"));
        assertTrue(attendi(() -> !firmato("get?letocrono_log").contains("giardino")));
    }

    @Test
    void comandi_custom_del_monitor_assorbimento() throws Exception
    {
        // desktop: il database realtime del monitor sta nella cartella del programma
        msBridge.noSwing = false;
        // The monitor's storage folder under the program tree. The empty backup file gives
        // get_all_backup_files and restore_file something to list and restore.
        Path storage = cartella.resolve("BaseDati/srv/LCServer/storage");
        Files.createDirectories(storage.resolve("backup_log"));
        Files.write(storage.resolve("backup_log/LC_log_storage2.db_prova.db"), new byte[0]);
        // This class name and the general settings connection are both set before Apri, which
        // starts the monitor.
        impostazioni.setList_custom_main_thread_log("customlog.inceptium.controller_monitor_assorbimento");
        msBridge.cnn_GeneraleImpostazioniSoftware = DriverManager.getConnection("jdbc:sqlite:" + cartella.resolve("ImpSoftware.rsd"));
        Apri();
        controller_monitor_assorbimento monitor = controller_monitor_assorbimento.getInstace();
        try (Statement st = monitor.getCnn_log_storage().createStatement())
        {
            // The storage inserts are not committed here. Only the realtime connection is
            // committed.
            st.execute("insert into all_hour values('luce','2024-05-01','10:00:00',1714557600000,42,1,1,'')");
            st.execute("insert into last_hour values('luce','2024-05-01','11:00:00',1714561200000,43,1,0,'')");
        }
        try (Statement st = monitor.getCnn_log_realtime().createStatement())
        {
            st.execute("insert into real_time values('luce','2024-05-01','10:00:01',1714557601000,40,1,1,'')");
        }
        monitor.getCnn_log_realtime().commit();

        // Reply lines have the form date;time;value;timestamp, for the requested date range.
        assertTrue(firmato("custom=logger_all_hour_element_log=1:2024-05-01:2024-05-01").contains("2024-05-01;10:00:00;42;1714557600000"));
        // la lettura di un elemento col nome con l'apostrofo viene scritta
        singola_lettura lettura = new singola_lettura();
        // The value is 7 for element 2, whose name contains an apostrophe. The reading's own date
        // is used as the range, so the query covers it.
        lettura.setValore(7);
        scrivi_db_log scrittore = new scrivi_db_log(monitor.getCnn_log_storage());
        scrittore.crea_Statement();
        scrittore.Scrivi_Lettura("LC_log_storage2.db", lettura, "all_hour", "l'ingresso", 2);
        scrittore.chiudi_Statement();
        String oggi = lettura.getData_Ora().getData_invioXML();
        assertTrue(firmato("custom=logger_all_hour_element_log=2:" + oggi + ":" + oggi).contains(";7;"));
        assertTrue(firmato("custom=logger_real_time_element_log=1").contains("2024-05-01;10:00:01;40;1714557601000"));
        assertTrue(firmato("custom=get_all_date_by_group").contains("2024-05-01;"));
        try (Statement st = monitor.getCnn_log_storage().createStatement())
        {
            // last_hour still holds its row after get_all_date_by_group runs.
            assertTrue(st.executeQuery("select * from last_hour").next(), "l'ora in corso resta");
        }
        assertTrue(firmato("custom=get_all_backup_files").contains("LC_log_storage2.db_prova.db;"));
        // clear_temp_log empties the real-time data read just before.
        assertTrue(firmato("custom=clear_temp_log").contains("command executed"));
        assertFalse(firmato("custom=logger_real_time_element_log=1").contains("2024-05-01"));
        assertTrue(firmato("custom=log_repair").contains("command executed"));
        // An unknown custom command gets a warning, and no command so far has selected an exit.
        assertEquals("Warning-> nessun messaggio ricevuto -> sconosciuto", firmato("custom=sconosciuto"));
        assertTrue(uscite.isEmpty());

        // A restore writes restored_file.db and selects exit 111.
        assertTrue(firmato("custom=restore_file=LC_log_storage2.db_prova.db").contains("restored completed"));
        assertTrue(Files.exists(storage.resolve("restored_file.db")));
        assertEquals(List.of(111), uscite);
    }

    @Test
    void stop_e_restart_selezionano_l_uscita() throws Exception
    {
        Apri();
        // Unknown commands get a warning. Restart and stop are refused unsigned; signed, they
        // reply and record 102 and then 100, in that order.
        assertEquals("Warning-> nessun messaggio ricevuto -> boh", firmato("boh"));
        assertEquals("Errore - Richiesta Non Valida", libero("restart"));
        assertEquals("Errore - Richiesta Non Valida", libero("stop_server"));
        assertEquals("Server LetoCrono riavvio in corso !!!", firmato("restart"));
        assertEquals("Server LetoCrono arrestato !!!", firmato("stop_server"));
        assertEquals(List.of(102, 100), uscite);

        // Once the server is inactive, an unsigned request gets no reply, so null.
        msBridge.ServerIntegrato.setServerAttivo(false);
        assertNull(libero("get?token"));
    }
}
