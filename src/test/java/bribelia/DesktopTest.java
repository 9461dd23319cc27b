/*
 * Drives the desktop program end to end. Each test starts Start.main on its own thread with the
 * built-in server already listening on a free port, then clicks tiles and buttons, fills fields
 * and answers dialogs as a user would, and checks both the windows and the SQLite project file.
 * Every action on a component is posted to the Swing event thread, and waits poll the showing
 * windows for up to 20 seconds, so a modal dialog opened by a click never holds the test thread.
 * Prepara and Chiudi reset the static state in msBridge around each test, and the class-level
 * timeout limits each test to 120 seconds.
 */
package bribelia;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import cpLibUI.ElementoGrafico;

import io.InputOutputOtherValue;
import io.InputOutputValue;

import garmefen.SchedaElementiV31;
import garmefen.SelezionaIngresso;
import garmefen.SelezionaRele;
import garmefen.form.card.CercaElementi;
import garmefen.form.card.SchedaIngresso;
import garmefen.form.card.SchedaIngressoAnalogico;
import garmefen.form.card.SchedaIngressoAnalogico30;
import garmefen.form.card.SchedaInterruttore;
import garmefen.form.card.SchedaInterruttoreTemporizzato;
import garmefen.form.card.SchedaPulsanteIngresso;
import garmefen.form.card.SchedaSendMessage;

import libreriacpsoft.CampiData.CampoTesto;

import bribelia.config_appliance.tool.DiscoverAppliance;
import bribelia.config_appliance.tool.FrmConnectAppliance;
import bribelia.config_appliance.tool.GUIContext;
import bribelia.config_appliance.tool.formConnessioneInCorso;
import bribelia.core.FinestraLog;
import bribelia.form.jDialogPlugIn;
import bribelia.plugin.ConfigurePlugIn;
import bribelia.settings.AttivaSoftwareCloud;
import bribelia.settings.OggettoImpostazioni;
import bribelia.srvlc.AscoltoLeto;

import elvovio.msBridge;
import standin.appliance.ApplianceBribeLia;

/**
 * Avvio desktop (Start.main senza "-noswing") nella cartella del programma (modelli e plug-in fatti dalla build),
 * guidato come farebbe l'utente: ogni finestra modale e' pilotata da questo thread.
 */
@Timeout(120)
class DesktopTest {

    /**
     * Temporary folder of the current test; project files and preferences are created inside it.
     */
    Path dir;
    /**
     * Thread running Start.main; Chiudi joins it after disposing the windows.
     */
    Thread avvio;
    /**
     * Start menu, the first window Start.main shows; it stays null if it never appeared.
     */
    DiscoverAppliance menu;

    @BeforeEach
    void Prepara(@TempDir Path dir) throws Exception {
        // Without a display the test is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
        this.dir = dir;
        // Preferences go under the temporary folder so no test sees another test's settings.
        msBridge.UserHomePath = dir.resolve("pref").toString();
        // Multicast discovery is bound to the loopback interface, so it stays on this machine.
        System.setProperty("inceptium.multicast.interface", "lo");
        // server integrato gia' attivo su una porta libera (un progetto nuovo avrebbe la 8081)
        msBridge.impostazioni = new OggettoImpostazioni();
        // A ServerSocket on port 0 gets a free port from the system and closes at once, leaving
        // the port for AscoltoLeto.
        try (ServerSocket libera = new ServerSocket(0)) {
            msBridge.impostazioni.setPortaAscoltoServerIntegrato(libera.getLocalPort());
        }
        msBridge.ServerIntegrato = new AscoltoLeto();
        msBridge.ServerIntegrato.setServerAttivo(true);
        // Start.main runs on its own thread because its modal windows would otherwise hold the
        // test thread.
        avvio = new Thread(() -> Start.main(new String[0]));
        avvio.start();
        menu = attendiFinestra(DiscoverAppliance.class);
    }

    @AfterEach
    void Chiudi() throws Exception {
        if (!msBridge.percorso_file_aperto.isEmpty()) {
            // With a project open, the engine threads and the three controllers are interrupted
            // before the databases close.
            List<Object> motore = new ArrayList<>(List.of(msBridge.ContenitoreThread.toArray()));
            motore.addAll(List.of(msBridge.controller_gc, msBridge.controller_letocrono_live, msBridge.controller_richieste_eventi));
            for (Object thread : motore) {
                ((Thread) thread).interrupt();
            }
            // All threads share one 2-second budget; Math.max keeps each timeout at least 1 ms,
            // since join(0) would wait with no limit.
            long limite = System.currentTimeMillis() + 2000;
            for (Object thread : motore) {
                ((Thread) thread).join(Math.max(1, limite - System.currentTimeMillis()));
            }
            msBridge.CloseAllDB();
            // The two startup flags are set back to true before the next test starts.
            msBridge.AvvioLetoCronoInCorso.set(true);
            msBridge.AttivazioneElementiPrimoAvvioIncorso.set(true);
        } else if (menu != null) {
            // With only the menu open, its progress is stopped and the settings database is
            // closed.
            menu.FermaProgress();
            msBridge.cnn_GeneraleImpostazioniSoftware.close();
        }
        // Static fields of msBridge and GUIContext are cleared so the next test starts from the
        // same empty state.
        msBridge.ServerIntegrato.setServerAttivo(false);
        msBridge.ServerIntegrato = null;
        msBridge.percorso_file_aperto = "";
        msBridge.ContenitoreGlobaleElementiV25 = null;
        msBridge.FinestraLogSistema = null;
        msBridge.appliance_corrente_connesso = null;
        GUIContext.setCurrentlyConnectedAppliance(null);
        // Two passes: windows that appear while the startup thread finishes after the first
        // dispose are closed by the second, and each pass gives that thread up to 5 seconds to
        // end.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
            avvio.join(5000);
        }
    }

    // ------------------------------------------------------------------ prove

    @Test
    void nuovo_creaEApreUnProgettoVuoto() throws Exception {
        // The chooser picks a file in the temporary folder, and the main window must open on that
        // file with no elements.
        assertNotNull(piastrella(menu, "Attiva Software"));
        clicca(piastrella(menu, "Nuovo"));
        File nuovo = dir.resolve("nuovo.rsd").toFile();
        scegliFile(nuovo);
        FinestraPrincipale finestra = attendiFinestra(FinestraPrincipale.class);
        assertTrue(nuovo.exists());
        assertEquals(nuovo.getPath(), msBridge.percorso_file_aperto);
        assertTrue(msBridge.ContenitoreGlobaleElementiV25.isEmpty());
        assertEquals(0, finestra.contenitoreProgetto.getElementi().size());
    }

    @Test
    void apri_mostraGliElementiNeiGruppi_eLaSchedaSalvaInPiastrellaEDatabase() throws Exception {
        // Luce has path /1/ in creaProgetto, so it appears only after the Soggiorno group is
        // opened, inside that group's container.
        FinestraPrincipale finestra = apriProgetto();
        assertNotNull(piastrella(finestra, "Porta"));
        ElementoGrafico gruppo = piastrella(finestra, "Soggiorno");
        assertTrue(gruppo.isContieneElementi());
        assertNull(piastrella(finestra.contenitoreProgetto, "Luce"), "Luce sta nel gruppo, non nel progetto");
        clicca(gruppo);
        ElementoGrafico luce = attendiComponente(finestra, ElementoGrafico.class, el -> el.getEtichettaElemento().equals("Luce"));
        assertTrue(SwingUtilities.isDescendingFrom(luce, gruppo.getSuoContenitoreElementi()));

        clicca(luce);
        SchedaInterruttore scheda = attendiFinestra(SchedaInterruttore.class);
        // The field is found by its column name, Etichetta, and set on the event thread before
        // Salva is pressed.
        suEDT(() -> campo(scheda, "Etichetta").setTesto("Luce cucina"));
        premi(scheda, "Salva");
        assertTrue(attendi(() -> luce.getEtichettaElemento().equals("Luce cucina")));
        // Row 2 is Luce in creaProgetto; the new label must reach both the tile and the project
        // file.
        assertEquals("Luce cucina", sql("select Etichetta from Lista_Elementi_Gruppo where Id_Lista_Elementi_Gruppo=2"));
    }

    @Test
    void schede_unValoreNonNumericoERifiutatoSenzaSalvare_eLaSchedaRestaAperta() throws Exception {
        FinestraPrincipale finestra = apriProgetto();
        // Each row holds the tile label, the form class, the column whose field gets non-numeric
        // text, and the value that column must still hold afterwards, e.g. Timer keeps CampoTestoB
        // 10 from creaProgetto.
        Object[][] prove = {{"Timer", SchedaInterruttoreTemporizzato.class, "CampoTestoB", "10"}, {"Pulsante", SchedaPulsanteIngresso.class, "n5", "0"},
                {"Temperatura", SchedaIngressoAnalogico30.class, "CampoTestoL", "1"}, {"Temperatura", SchedaIngressoAnalogico.class, "CampoTestoL", "1"}};
        for (Object[] prova : prove) {
            // The Temperatura tile opens SchedaIngressoAnalogico30, so this form is built directly
            // on record 4 and shown with invokeLater, leaving the test thread free.
            if (prova[1] == SchedaIngressoAnalogico.class) {
                SwingUtilities.invokeLater(() -> {
                    SchedaIngressoAnalogico scheda = new SchedaIngressoAnalogico();
                    scheda.CaricaRecod(4);
                    scheda.setVisible(true);
                });
            } else {
                clicca(piastrella(finestra.contenitoreProgetto, (String) prova[0]));
            }
            @SuppressWarnings("unchecked")
            Window scheda = attendiFinestra((Class<Window>) prova[1]);
            suEDT(() -> campo(scheda, (String) prova[2]).setTesto("abc"));
            premi(scheda, "Salva");
            // The error dialog is searched for in every showing window; setting its value to OK
            // closes it, and the form must still be open for Esci.
            JOptionPane messaggio = attendiComponente(null, JOptionPane.class, p -> true);
            assertTrue(messaggio.getMessage().toString().startsWith("Inserire un valore corretto"), (String) prova[0]);
            suEDT(() -> messaggio.setValue(JOptionPane.OK_OPTION));
            premi(scheda, "Esci");
            assertTrue(attendi(() -> !scheda.isShowing()));
            assertEquals(prova[3], sql("select " + prova[2] + " from Lista_Elementi_Gruppo where Etichetta='" + prova[0] + "'"));
        }

        // un indice vuoto nel record vale "nessuno" (-1); in modo ingresso l'indice non cerca le proprieta' di un'uscita
        suEDT(() -> {
            // Record 1 is the Soggiorno group, which has no controlled element, so both indexes
            // read -1.
            SchedaElementiV31 v31 = new SchedaElementiV31();
            v31.CaricaRecod(1);
            v31.MemorizzaDati();
            assertEquals(-1, v31.getIndiceElementoComandatoOUT());
            assertEquals(-1, v31.getIndiceElementoComandatoIN());
            // Output 0 gets a value whose otherValue proxy answers null to every call, so an
            // output with extra properties exists; the Porta form in input mode must still show no
            // visible Propriet... button.
            msBridge.physical_Out[0].setOutputValue(new InputOutputValue() {
                {
                    otherValue = (InputOutputOtherValue) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InputOutputOtherValue.class}, (o, m, a) -> null);
                }
            });
            SchedaInterruttore porta = new SchedaInterruttore(null);
            porta.CaricaRecod(3);
            porta.setTipoIngresso(true);
            assertTrue(cerca(porta, AbstractButton.class, b -> b.isVisible() && b.getText().startsWith("Propriet")).isEmpty());
        });
    }

    @Test
    void schede_apronoISelettoriELaRicercaElementi() throws Exception {
        FinestraPrincipale finestra = apriProgetto();
        clicca(piastrella(finestra, "Soggiorno"));
        clicca(attendiComponente(finestra, ElementoGrafico.class, el -> el.getEtichettaElemento().equals("Luce")));
        SchedaInterruttore interruttore = attendiFinestra(SchedaInterruttore.class);
        // Each -> opens a selector; closing it with Esci or the window X must leave CampoTestoA at
        // its value from creaProgetto, 0 for Luce and 1 for Temperatura.
        premi(interruttore, "->");
        premi(attendiFinestra(SelezionaRele.class), "Esci");
        premi(interruttore, "->");
        chiudiConX(attendiFinestra(SelezionaRele.class));
        suEDT(() -> assertEquals("0", campo(interruttore, "CampoTestoA").getTesto(), "chiuso con la X: nessun rele' scelto"));
        premi(interruttore, "Esci");

        clicca(piastrella(finestra.contenitoreProgetto, "Temperatura"));
        SchedaIngressoAnalogico30 analogico = attendiFinestra(SchedaIngressoAnalogico30.class);
        premi(analogico, "->");
        chiudiConX(attendiFinestra(SelezionaIngresso.class));
        suEDT(() -> assertEquals("1", campo(analogico, "CampoTestoA").getTesto(), "chiuso con la X: nessun ingresso scelto"));
        premi(analogico, "Esci");

        clicca(piastrella(finestra.contenitoreProgetto, "Porta"));
        SchedaIngresso ingresso = attendiFinestra(SchedaIngresso.class);
        premi(ingresso, "->");
        premi(attendiFinestra(SelezionaIngresso.class), "Esci");
        premi(ingresso, "Esci");

        clicca(piastrella(finestra.contenitoreProgetto, "Avviso"));
        SchedaSendMessage messaggio = attendiFinestra(SchedaSendMessage.class);
        // The + button opens the element search, which is closed here with Annulla.
        premi(messaggio, "+");
        premi(attendiFinestra(CercaElementi.class), "Annulla");
        premi(messaggio, "Esci");
        assertTrue(attendi(() -> !messaggio.isShowing()));
    }

    @Test
    void finestraLog_mostraECancellaIlLog() throws Exception {
        FinestraPrincipale finestra = apriProgetto();
        premi(finestra, "Log di sistema");
        FinestraLog log = attendiFinestra(FinestraLog.class);
        JTextArea testo = attendiComponente(log, JTextArea.class, t -> true);
        // The log must show the demo notice before it is cleared; the text area content serves as
        // the failure message.
        assertTrue(attendi(() -> testo.getText().contains("versione demo")), testo.getText());
        premi(log, "Cancella log");
        JOptionPane domanda = attendiComponente(null, JOptionPane.class, p -> true);
        // Answering Yes must empty both the window and the log table, which is read back through
        // LeggiLog.
        suEDT(() -> domanda.setValue(JOptionPane.YES_OPTION));
        assertTrue(attendi(() -> testo.getText().isEmpty()), testo.getText());
        assertEquals("", msBridge.log_leto.LeggiLog("Select * from log"));
    }

    @Test
    void configuraController_mostraIBottoniDelPlugInEApreIlSuoPannello() throws Exception {
        clicca(piastrella(menu, "Configura Controller"));
        ConfigurePlugIn configura = attendiFinestra(ConfigurePlugIn.class);
        // First the plug-in tile, then its Ingressi e uscite tile; only a showing tile with that
        // label is taken.
        clicca(attendiComponente(configura, ElementoGrafico.class, el -> el.getEtichettaElemento().contains("SchedaMemoriaV30")));
        clicca(attendiComponente(configura, ElementoGrafico.class, el -> el.isShowing() && el.getEtichettaElemento().equals("Ingressi e uscite")));
        jDialogPlugIn pannello = attendiFinestra(jDialogPlugIn.class);
        assertEquals("Ingressi e uscite", pannello.getTitle());
        suEDT(pannello::dispose);
        suEDT(configura::dispose);
    }

    @Test
    void attivaSoftware_rifiutata() throws Exception {
        clicca(piastrella(menu, "Attiva Software"));
        AttivaSoftwareCloud attiva = attendiFinestra(AttivaSoftwareCloud.class);
        suEDT(() -> {
            // The three text fields are filled in component-tree order.
            List<JTextField> campi = cerca(attiva, JTextField.class, c -> true);
            campi.get(0).setText("BLSOFT");
            campi.get(1).setText("utente@example.com");
            campi.get(2).setText("segreta");
        });
        premi(attiva, "Attiva");
        JTextArea messaggi = attendiComponente(attiva, JTextArea.class, t -> true);
        // The activation must be refused and reported in the message area, and the menu must stay
        // open after Esci.
        assertTrue(attendi(() -> messaggi.getText().contains("rifiutata")), messaggi.getText());
        assertFalse(attiva.isAttivato());
        premi(attiva, "Esci");
        assertTrue(attendi(() -> !attiva.isShowing()));
        assertTrue(menu.isShowing());
    }

    @Test
    void connetti_allApplianceTrovato_apreLaSuaConfigurazioneELaRinvia() throws Exception {
        Path progetto = creaProgetto();
        // An appliance named APPL77 serving the project file starts on the given ports, and the
        // menu must find it on the network.
        ApplianceBribeLia appliance = new ApplianceBribeLia("APPL77", progetto, List.of());
        appliance.avvia(3333, 4444, 4446);
        try {
            assertNotNull(attendiComponente(menu, ElementoGrafico.class, el -> el.getEtichettaElemento().equals("APPL77")), "appliance non trovato sulla rete");
            clicca(piastrella(menu, "Connetti"));
            FrmConnectAppliance connetti = attendiFinestra(FrmConnectAppliance.class);
            suEDT(() -> {
                List<JTextField> campi = cerca(connetti, JTextField.class, c -> true);
                campi.get(0).setText("127.0.0.1");
                campi.get(1).setText("APPL77");
            });
            premi(connetti, "Connetti");
            FinestraPrincipale finestra = attendiFinestra(FinestraPrincipale.class);
            // After connecting, the open path is the ConfigurazioneAppliance constant rather than
            // a file, and the status label turns green, with a green component of 153.
            assertEquals(FinestraPrincipale.ConfigurazioneAppliance, msBridge.percorso_file_aperto);
            assertNotNull(msBridge.appliance_corrente_connesso);
            assertNotNull(piastrella(finestra, "Porta"));
            JLabel stato = attendiComponente(finestra, JLabel.class, l -> l.getText().equals(" Appliance "));
            assertTrue(attendi(() -> stato.getForeground().getGreen() == 153), "stato appliance non verde");

            // The label is changed in the temporary database behind the open window; Invia
            // configurazione must copy it to the appliance's own project file.
            try (Statement st = msBridge.cnn_GeneraleTemp.createStatement()) {
                st.execute("update Lista_Elementi_Gruppo set Etichetta='Portone' where Id_Lista_Elementi_Gruppo=3");
            }
            premi(finestra, "Invia configurazione");
            assertTrue(attendi(() -> sqlSu(progetto, "select Etichetta from Lista_Elementi_Gruppo where Id_Lista_Elementi_Gruppo=3").equals("Portone")));
            // After Riavvia BribeLia the connecting form must close once the appliance answers
            // again.
            premi(finestra, "Riavvia BribeLia");
            formConnessioneInCorso attesa = attendiFinestra(formConnessioneInCorso.class);
            assertTrue(attendi(() -> !attesa.isShowing()), "l'appliance non risponde dopo il riavvio");
        } finally {
            // The appliance is stopped even when an assertion fails, so its ports are free for the
            // next test.
            appliance.ferma();
        }
    }

    // ------------------------------------------------------------------ progetto

    /**
     * Un progetto dal modello della build: il gruppo Soggiorno con l'interruttore Luce, un ingresso, un ingresso
     * analogico, un invio messaggio, un monitor di stato, un timer e un pulsante auto, su una scheda di 4 uscite e 4 ingressi
     */
    Path creaProgetto() throws Exception {
        // The tests rely on these ids: 1 Soggiorno, 2 Luce, 3 Porta, 4 Temperatura, 5 Avviso, 6
        // Monitor, 7 Timer, 8 Pulsante.
        Path progetto = dir.resolve("casa.rsd");
        // The template comes from the build's program folder, applicationPath.
        Files.copy(Path.of(msBridge.applicationPath, "BaseDati/template/LCimp.rsd"), progetto);
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + progetto); Statement st = db.createStatement()) {
            st.execute("insert into schede(id_card,CardDescription,IP_Schede,N_out,N_input) values(1,'virtuale','0.0.0.0',4,4)");
            st.execute("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR,CampoTestoA) values"
                    + "(1,11,'Soggiorno','/',null),(2,3,'Luce','/1/','0'),(3,5,'Porta','/','0'),(5,10,'Avviso','/',null),(6,9,'Monitor','/',null)");
            st.execute("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR,CampoTestoA,CampoTestoC,CampoTestoD,CampoTestoE,"
                    + "CampoTestoH,CampoTestoL,CampoTestoM,CampoTestoN,CampoTestoP,CampoTestoZ) values(4,7,'Temperatura','/','1','0','10','20','100','1','10000','0','0','0')");
            st.execute("update Lista_Elementi_Gruppo set CampoTestoO='/' where Id_Lista_Elementi_Gruppo=5");
            st.execute("insert into Lista_Elementi_Gruppo(Id_Lista_Elementi_Gruppo,tipo,Etichetta,CampoTestoR,CampoTestoA,CampoTestoB,CampoTestoF) values"
                    + "(7,6,'Timer','/','1','10',null),(8,8,'Pulsante','/','2','5','1')");
        }
        return progetto;
    }

    FinestraPrincipale apriProgetto() throws Exception {
        Path progetto = creaProgetto();
        // The project is opened through the same menu tile and file chooser a user would use.
        clicca(piastrella(menu, "Apri"));
        scegliFile(progetto.toFile());
        return attendiFinestra(FinestraPrincipale.class);
    }

    String sql(String select) throws Exception {
        // Reads the open project file through a new connection, so it sees only what the program
        // has committed.
        return sqlSu(Path.of(msBridge.percorso_file_aperto), select);
    }

    static String sqlSu(Path db, String select) {
        try (Connection cnn = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = cnn.createStatement(); ResultSet rs = st.executeQuery(select)) {
            // Returns the first column of the first row, or null with no rows; an error returns
            // its text, so a polling attendi keeps trying and an assertion shows it.
            return rs.next() ? rs.getString(1) : null;
        } catch (Exception ex) {
            return ex.toString();
        }
    }

    // ------------------------------------------------------------------ guida dell'interfaccia

    static boolean attendi(BooleanSupplier condizione) throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds; the check after the loop gives the result, so a
        // condition that turns true at the limit still passes.
        long limite = System.currentTimeMillis() + 20000;
        while (!condizione.getAsBoolean() && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
        }
        return condizione.getAsBoolean();
    }

    static void suEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** i componenti di tipo c (in radice, o in tutte le finestre visibili se radice e' null) */
    static <T extends Component> List<T> cerca(Container radice, Class<T> c, Predicate<T> filtro) {
        // Breadth-first walk that includes the root itself; it reads Swing components, so it must
        // run on the event thread, as attendiComponente and piastrella do.
        List<T> trovati = new ArrayList<>();
        List<Component> daVedere = new ArrayList<>();
        if (radice == null) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    daVedere.add(w);
                }
            }
        } else {
            daVedere.add(radice);
        }
        while (!daVedere.isEmpty()) {
            Component comp = daVedere.remove(0);
            if (c.isInstance(comp) && filtro.test(c.cast(comp))) {
                trovati.add(c.cast(comp));
            }
            if (comp instanceof Container) {
                for (Component figlio : ((Container) comp).getComponents()) {
                    daVedere.add(figlio);
                }
            }
        }
        return trovati;
    }

    static <T extends Component> T attendiComponente(Container radice, Class<T> c, Predicate<T> filtro) throws Exception {
        AtomicReference<T> trovato = new AtomicReference<>();
        // Each poll searches on the event thread and keeps the first match in breadth-first order.
        attendi(() -> {
            try {
                suEDT(() -> {
                    List<T> lista = cerca(radice, c, filtro);
                    trovato.set(lista.isEmpty() ? null : lista.get(0));
                });
            } catch (Exception ex) {
                // BooleanSupplier cannot throw checked exceptions, so the failure is wrapped.
                throw new RuntimeException(ex);
            }
            return trovato.get() != null;
        });
        // After 20 seconds with no match the test fails, naming the class it looked for.
        assertNotNull(trovato.get(), "non trovato: " + c.getSimpleName());
        return trovato.get();
    }

    static <T extends Window> T attendiFinestra(Class<T> c) throws Exception {
        // Only showing windows count, so forms disposed in earlier steps are never returned.
        return attendiComponente(null, c, w -> w.isShowing());
    }

    /**
     * One search with no waiting that returns null when the tile is absent, which lets tests
     * assert that a tile is not there.
     */
    static ElementoGrafico piastrella(Container radice, String etichetta) throws Exception {
        AtomicReference<ElementoGrafico> trovata = new AtomicReference<>();
        suEDT(() -> {
            List<ElementoGrafico> lista = cerca(radice, ElementoGrafico.class, el -> el.getEtichettaElemento().equals(etichetta));
            trovata.set(lista.isEmpty() ? null : lista.get(0));
        });
        return trovata.get();
    }

    static CampoTesto campo(Container scheda, String colonna) {
        // Fields are matched by their column name, and get(0) throws when none matches; callers
        // run this inside suEDT.
        return cerca(scheda, CampoTesto.class, c -> colonna.equals(c.getNomeCampo())).get(0);
    }

    /** click sinistro; non si attende: puo' aprire una finestra modale */
    static void clicca(ElementoGrafico el) {
        assertNotNull(el);
        // A MOUSE_CLICKED at (5,5) with click count 1 is dispatched straight to the tile.
        SwingUtilities.invokeLater(() -> el.dispatchEvent(new MouseEvent(el, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** preme il pulsante con quel testo; non si attende: puo' aprire una finestra modale */
    static void premi(Container finestra, String testo) throws Exception {
        // Waits for a showing button with exactly this text; a hidden button with the same text is
        // ignored.
        AbstractButton pulsante = attendiComponente(finestra, AbstractButton.class, b -> testo.equals(b.getText()) && b.isShowing());
        SwingUtilities.invokeLater(pulsante::doClick);
    }

    static void chiudiConX(Window finestra) throws Exception {
        // WINDOW_CLOSING is the event the title-bar close button sends, so the window's own close
        // handling runs.
        suEDT(() -> finestra.dispatchEvent(new WindowEvent(finestra, WindowEvent.WINDOW_CLOSING)));
        assertTrue(attendi(() -> !finestra.isShowing()));
    }

    static void scegliFile(File file) throws Exception {
        JFileChooser scelta = attendiComponente(null, JFileChooser.class, f -> f.isShowing());
        suEDT(() -> {
            // approveSelection closes the chooser as if the user had confirmed this file.
            scelta.setSelectedFile(file);
            scelta.approveSelection();
        });
    }
}
