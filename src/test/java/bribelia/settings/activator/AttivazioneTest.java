/*
 * Makes sure both activation paths end in a refusal and leave the program unactivated: the
 * active_product? command run by ComandoRicevutoEsegui, and the Attiva button of the
 * AttivaSoftwareCloud dialog. Prepara sets a fixed machine key, a new log scheduler and an account
 * stored in a temporary directory with a software code. The AfterEach is the shared final check:
 * ChiaveDemo must be unchanged and the software key and account empty, and only then are the
 * globals restored. @Timeout(20) limits each test.
 */
package bribelia.settings.activator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import bribelia.log.SchedulatoreRichiesteLog;
import bribelia.settings.AccountBribeLiaCloud;
import bribelia.settings.AttivaSoftwareCloud;
import bribelia.srvlc.ComandoRicevutoEsegui;
import bribelia.user.lcUser;

import elvovio.msBridge;

/**
 * L'attivazione (comando active_product? dell'appliance e "Attiva Software" del desktop) viene
 * rifiutata dal server licenze: nulla e' salvato, nessun riavvio, il programma resta in demo.
 */
@Timeout(20)
class AttivazioneTest {

    /**
     * Read when the test instance is built, before any test runs. NonAttivato compares ChiaveDemo
     * against it.
     */
    final String demo = msBridge.ChiaveDemo;
    final Object[] prima = {msBridge.ChiaveUnivocaSistema, msBridge.schedulatore_log, msBridge.accountBribeLiaSetting};

    @BeforeEach
    void Prepara(@TempDir Path dir) {
        msBridge.ChiaveUnivocaSistema = "chiave-macchina";
        msBridge.schedulatore_log = new SchedulatoreRichiesteLog();
        // The account settings file goes under the per-test temporary directory.
        msBridge.accountBribeLiaSetting = new AccountBribeLiaCloud(dir.toFile());
        msBridge.accountBribeLiaSetting.setBribeLiaSoftwareCode("BL-0001");
    }

    @AfterEach
    void NonAttivato() {
        assertEquals(demo, msBridge.ChiaveDemo);
        assertEquals("", msBridge.accountBribeLiaSetting.getBribeLiaSoftwareKey());
        assertEquals("", msBridge.accountBribeLiaSetting.getBribeLiaAccount());
        msBridge.ChiaveUnivocaSistema = (String) prima[0];
        msBridge.schedulatore_log = (SchedulatoreRichiesteLog) prima[1];
        msBridge.accountBribeLiaSetting = (AccountBribeLiaCloud) prima[2];
    }

    /**
     * Command arguments are sent as the Base64 of their UTF-8 bytes.
     */
    static String b64(String testo) {
        return Base64.getEncoder().encodeToString(testo.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void comando_active_product_rifiutato() {
        ComandoRicevutoEsegui esegui = new ComandoRicevutoEsegui();
        // Command format: "active_product?", then the Base64 of the user, then "::", then the
        // Base64 of the password.
        esegui.QuandoSiRiceveIlComando("active_product?" + b64("utente@casa.test") + "::" + b64("pw"), false, new lcUser(0));
        assertTrue(esegui.getRisposta().startsWith("Attivazione rifiutata"), esegui.getRisposta());
        // A refusal is expected to leave the selected exit type at 0.
        assertEquals(0, esegui.getTipo_Uscita_selezionata());
    }

    @Test
    void attiva_software_del_desktop_rifiutato() throws Exception {
        AttivaSoftwareCloud[] dialog = new AttivaSoftwareCloud[1];
        // The dialog is built and driven on the event thread. invokeAndWait rethrows an assertion
        // error raised inside, wrapped in InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new AttivaSoftwareCloud();
            List<Component> c = Componenti(dialog[0].getContentPane(), new ArrayList<>());
            // Password fields are excluded. The second plain text field, in Componenti's
            // depth-first order, gets the user address.
            c.stream().filter(x -> x instanceof JTextField && !(x instanceof JPasswordField)).skip(1).findFirst()
                    .ifPresent(x -> ((JTextField) x).setText("utente@casa.test"));
            c.stream().filter(x -> x instanceof JPasswordField).forEach(x -> ((JPasswordField) x).setText("pw"));
            // Clicks every button whose text is exactly "Attiva". doClick fires the listeners
            // synchronously, and the next check expects the refusal text to be in a text area
            // already.
            c.stream().filter(x -> x instanceof AbstractButton && "Attiva".equals(((AbstractButton) x).getText()))
                    .forEach(x -> ((AbstractButton) x).doClick());
            assertTrue(c.stream().anyMatch(x -> x instanceof JTextArea && ((JTextArea) x).getText().contains("Attivazione rifiutata")));
            dialog[0].dispose();
        });
        assertFalse(dialog[0].isAttivato());
    }

    /**
     * Depth-first walk that adds each component before its children to the list passed in, and
     * returns that same list.
     */
    static List<Component> Componenti(Container contenitore, List<Component> tutti) {
        for (Component c : contenitore.getComponents()) {
            tutti.add(c);
            if (c instanceof Container) {
                Componenti((Container) c, tutti);
            }
        }
        return tutti;
    }
}
