/*
 * Checks the system log end to end: msUtility.ScriviLog writes rows into the log table of a fresh
 * SQLite file that msBridge.cnn_log points at, msBridge.log_leto reads and deletes those rows, and
 * the same call sends an e-mail notification to a small SMTP server on the loopback. Each test
 * installs new msBridge globals in Prepara and puts the saved ones back in Chiudi, stopping the
 * SchedulatoreRichiesteLog thread before the connection closes. Rows sent through the scheduler
 * show up only after a delay, so the test polls for them with attendi.
 */
package bribelia.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bribelia.settings.OggettoImpostazioni;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Il log di sistema scritto con msUtility.ScriviLog: riga nella tabella log letta e cancellata da
 * LogLetoCrono, notifica e-mail al server SMTP delle impostazioni.
 */
class LogLetoCronoTest {

    /**
     * System rows are the ones whose id_elemento is 0. They come back newest first by
     * tempo_univoco, with at most 2500 rows.
     */
    static final String SQL_SISTEMA = "Select descrizione from log where id_elemento=0 order by tempo_univoco desc limit 2500";

    /**
     * Taken when the test instance is built, before Prepara replaces the globals, so Chiudi can
     * restore whatever they held before this test.
     */
    final Object[] prima = {msBridge.cnn_log, msBridge.impostazioni, msBridge.log_leto, msBridge.schedulatore_log};

    @BeforeEach
    void Prepara(@TempDir Path dir) throws Exception {
        // Each test gets a new database file in JUnit's temporary directory, so no rows carry over
        // from one test to the next.
        msBridge.cnn_log = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("letoapp.sqlite"));
        try (Statement st = msBridge.cnn_log.createStatement()) {
            // id_elemento and id_gruppo default to 0, so a row inserted without them counts as a
            // system row under SQL_SISTEMA.
            st.execute("CREATE TABLE log (descrizione TEXT, tempo_univoco INTEGER, id_elemento INTEGER DEFAULT 0, "
                    + "id_gruppo INTEGER DEFAULT 0, data TEXT, ora TEXT, valore_numerico REAL DEFAULT 0)");
        }
        // The table is created while autocommit is still on. The log code then runs on this
        // connection with autocommit off.
        msBridge.cnn_log.setAutoCommit(false);
        msBridge.impostazioni = new OggettoImpostazioni();
        msBridge.log_leto = new LogLetoCrono();
        msBridge.schedulatore_log = new SchedulatoreRichiesteLog();
        // The thread has to be running before inviaRichiesta is called, because the first test
        // waits for the row it produces.
        msBridge.schedulatore_log.start();
    }

    @AfterEach
    void Chiudi() throws Exception {
        // The thread is interrupted and then joined for up to 2 s, so it stops before the
        // connection is closed. If it takes longer, the join returns and teardown goes on anyway.
        msBridge.schedulatore_log.interrupt();
        msBridge.schedulatore_log.join(2000);
        msBridge.cnn_log.close();
        msBridge.cnn_log = (Connection) prima[0];
        msBridge.impostazioni = (OggettoImpostazioni) prima[1];
        msBridge.log_leto = (LogLetoCrono) prima[2];
        msBridge.schedulatore_log = (SchedulatoreRichiesteLog) prima[3];
    }

    /**
     * Checks the condition up to 100 times, 50 ms apart (about 5 s in all). It returns one last
     * evaluation, so the caller's assertTrue fails if the condition never became true.
     */
    static boolean attendi(BooleanSupplier condizione) throws InterruptedException {
        for (int i = 0; i < 100 && !condizione.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condizione.getAsBoolean();
    }

    @Test
    void riga_scritta_letta_e_cancellata() throws Exception {
        msUtility.ScriviLog("prima");
        msUtility.ScriviLog("seconda");
        // The assertions below look for this row under element 5 and group 2, with the text "espr
        // -> write_log ( ciao )".
        msBridge.schedulatore_log.inviaRichiesta("expression", 5, 13, 0.0, "write_log ( ciao )", 2, true, "espr");
        assertTrue(attendi(() -> msBridge.log_leto.LeggiLog("Select * from log order by tempo_univoco desc").contains("espr -> write_log ( ciao )")));

        // dalla piu' recente, con data e ora in testa
        String sistema = msBridge.log_leto.LeggiLog(SQL_SISTEMA);
        // Exactly two lines, each in the form "yyyy-mm-dd hh:mm:ss text". "seconda" comes before
        // "prima", and the element-5 row is left out.
        assertTrue(sistema.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d seconda\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d prima\n"), sistema);
        assertTrue(msBridge.log_leto.LeggiLog("Select descrizione from log where id_gruppo=2").contains("espr"));

        // il log di sistema ("0") non tocca quello degli elementi
        msBridge.log_leto.delete_element_Log("0");
        // With no rows left, LeggiLog returns an empty string rather than null. The element-5 row
        // checked next is still there.
        assertEquals("", msBridge.log_leto.LeggiLog(SQL_SISTEMA));
        assertTrue(msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento=5").contains("espr"));
        // Unlike delete_element_Log, this removes the element rows as well, so even the unfiltered
        // query comes back empty.
        msBridge.log_leto.delete_all_Log();
        assertEquals("", msBridge.log_leto.LeggiLog("Select * from log"));
    }

    @Test
    void notifica_email_al_server_smtp() throws Exception {
        // Port 0 picks a free port. The backlog is 1 and the socket listens on loopback only. The
        // 10 s accept timeout keeps the test from hanging if no mail arrives.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            // accept runs on another thread so that ScriviLog, on this thread, can connect. The
            // socket is already bound, so an early connection waits in the backlog.
            CompletableFuture<String> ricevuto = CompletableFuture.supplyAsync(() -> ServerSMTP(server));
            msBridge.impostazioni.setInviaNotificheEMAIL(true);
            msBridge.impostazioni.setServerSMTP("127.0.0.1");
            msBridge.impostazioni.setSMTP_server_port(String.valueOf(server.getLocalPort()));
            msBridge.impostazioni.setSMTP_user("casa");
            msBridge.impostazioni.setSmtp_password_Mittente("segreta");
            msBridge.impostazioni.setEmailMittente("bribelia@casa.test");
            msBridge.impostazioni.setEmailDestinatarioNotifiche("utente@casa.test");

            // This single log call is expected to produce the whole SMTP session checked below.
            msUtility.ScriviLog("caldaia in blocco");

            String sessione = ricevuto.get(10, TimeUnit.SECONDS);
            // Takes the first token after "AUTH PLAIN". ServerSMTP puts a separately sent
            // credential line onto the same line, so this works whether the client sent the
            // credentials inline or after the 334 prompt.
            String credenziali = sessione.replaceAll("(?s).*AUTH PLAIN (\\S+).*", "$1");
            // An AUTH PLAIN payload is authzid NUL user NUL password. Checking only the end
            // accepts any authorization identity in front.
            assertTrue(new String(Base64.getDecoder().decode(credenziali), StandardCharsets.UTF_8).endsWith("\0casa\0segreta"), sessione);
            assertTrue(sessione.contains("MAIL FROM:<bribelia@casa.test>"), sessione);
            assertTrue(sessione.contains("RCPT TO:<utente@casa.test>"), sessione);
            assertTrue(sessione.contains("caldaia in blocco"), sessione);
        }
    }

    /** server SMTP minimo sul loopback: accetta un messaggio e restituisce la sessione ricevuta */
    static String ServerSMTP(ServerSocket server) {
        // Holds every client line, one per line. Errors are appended at the end.
        StringBuilder sessione = new StringBuilder();
        try (Socket s = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            // A client that goes silent for 10 s makes readLine throw. The exception text then
            // ends up in the returned session.
            s.setSoTimeout(10000);
            // An SMTP client waits for the 220 greeting before it sends EHLO.
            out.print("220 localhost\r\n");
            out.flush();
            String riga;
            while ((riga = in.readLine()) != null) {
                sessione.append(riga).append("\n");
                // Commands are matched case-insensitively, while the session keeps each line as
                // sent.
                String comando = riga.toUpperCase();
                if (comando.startsWith("EHLO")) {
                    // A multiline EHLO reply that advertises only AUTH PLAIN, so the client uses
                    // that mechanism.
                    out.print("250-localhost\r\n250 AUTH PLAIN\r\n");
                } else if (comando.equals("AUTH PLAIN")) {
                    out.print("334 \r\n");
                    out.flush();
                    sessione.setLength(sessione.length() - 1);
                    sessione.append(" ").append(in.readLine()).append("\n");
                    out.print("235 ok\r\n");
                } else if (comando.startsWith("AUTH")) {
                    out.print("235 ok\r\n");
                } else if (comando.startsWith("DATA")) {
                    out.print("354 avanti\r\n");
                    out.flush();
                    // Collects the message body up to the lone "." line. Body lines are stored as
                    // received.
                    while ((riga = in.readLine()) != null && !riga.equals(".")) {
                        sessione.append(riga).append("\n");
                    }
                    out.print("250 ok\r\n");
                } else if (comando.startsWith("QUIT")) {
                    out.print("221 ciao\r\n");
                    out.flush();
                    break;
                } else {
                    // Any other command, such as MAIL FROM or RCPT TO, gets 250.
                    out.print("250 ok\r\n");
                }
                out.flush();
            }
        } catch (Exception ex) {
            // A timeout or I/O failure is appended to the session, so the assertion messages show
            // it.
            sessione.append(ex);
        }
        return sessione.toString();
    }
}
