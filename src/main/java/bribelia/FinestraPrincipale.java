/*
 * Starts the desktop client and builds its main window, sharing all state through msBridge static
 * fields. AvvioDesktop prepares folders, the system key, the account and the graphic controllers,
 * then shows the modal DiscoverAppliance menu. Only after that menu closes does it check for a
 * connected appliance, open its downloaded configuration and create the connection object. The
 * constructor then reads that state: the top bar gets appliance controls only when a connection
 * exists. MostraElementi lays the global element list out as tiles in group panels, and
 * EventiElementi turns tile clicks into ModificaElemento calls.
 */
package bribelia;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ControllerDiTuttiiContenitoriElementiGrafici;
import cpLibUI.ControllerGeneraleElementiGrafici;
import cpLibUI.ElementoGrafico;
import cpLibUI.EventiElementoGrafico;
import cpLibUI.sstab.cpSSTAB;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import garmefen.Element25;
import garmefen.TipoElementi;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.FunzioniVarie;

import bribelia.config_appliance.tool.Appliance;
import bribelia.config_appliance.tool.DiscoverAppliance;
import bribelia.config_appliance.tool.GUIContext;
import bribelia.config_appliance.tool.formConnessioneInCorso;
import bribelia.config_appliance.tool.ping_appliance;
import bribelia.core.ContenitoreElementiGruppo;
import bribelia.core.ElementoGruppo;
import bribelia.core.FinestraLog;
import bribelia.core.imgElementi;
import bribelia.io.file.ReadWriteLetoCronoFile;
import bribelia.settings.AccountBribeLiaCloud;
import bribelia.settings.OggettoChiaveUnivoca;
import bribelia.user.remoteclient.LetoCronoCNN;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Finestra principale: gli elementi del progetto aperto come piastrelle nei loro gruppi (un click apre la scheda
 * dell'elemento), il controllo delle schede attivo, il log di sistema e, con un appliance connesso, lo stato della
 * connessione, l'invio della configurazione modificata e il riavvio di BribeLia sull'appliance.
 */
public class FinestraPrincipale extends JFrame {

    /** dove Appliance scarica la configurazione dell'appliance connesso */
    public static final String ConfigurazioneAppliance = "./BaseDati/Temp/LCimp_new.rsd";

    /**
     * Root panel of the project tab; any element whose id_Categoria matches no group element is
     * placed here.
     */
    protected ContenitoreElementiGruppo contenitoreProgetto;
    /**
     * Set only when an appliance connection exists; RiavviaAppliance hands it to the wait dialog,
     * and its button is only added in that same case.
     */
    protected ping_appliance ping;

    /**
     * Avvio desktop: prepara quello che le finestre leggono, mostra il menù di avvio e, quando questo si chiude su
     * un progetto (Nuovo, Apri, avvio automatico) o su un appliance connesso, apre la finestra principale
     */
    public static void AvvioDesktop() {
        // mkdirs also creates missing parents and only returns false when the folder already
        // exists, so the result is ignored.
        new File(msBridge.UserHomePath + "/BaseDati").mkdirs();
        new File(ConfigurazioneAppliance).getParentFile().mkdirs();
        new File(msBridge.applicationPath + msBridge.pathCustomLib + "/CardPlugin").mkdirs();
        new File(msBridge.applicationPath + msBridge.pathCustomLib + "/ElementPlugIn").mkdirs();
        // The key is generated and stored in msBridge before anything below can read
        // ChiaveUnivocaSistema.
        OggettoChiaveUnivoca chiave = new OggettoChiaveUnivoca();
        chiave.Genera();
        msBridge.ChiaveUnivocaSistema = chiave.getChiaveUnivocaSistema();
        msBridge.accountBribeLiaSetting = new AccountBribeLiaCloud(new File(msBridge.UserHomePath + "/BaseDati"));
        msBridge.accountBribeLiaSetting.loadFromFile();
        msUtility.CaricaImmaginiElementi();
        // Created here, not in the constructor, because the constructor reuses this shared
        // checkbox and must find it already built.
        msBridge.checkBoxFromControll = new JCheckBox("Controller attivo");
        msBridge.ctrlGeneraleDiTuttiiContenitoriGrafici_Disco_Appliance = new ControllerDiTuttiiContenitoriElementiGrafici();
        msBridge.ctrlGen_Discover_Appliance = new ControllerGeneraleElementiGrafici(msBridge.ctrlGeneraleDiTuttiiContenitoriGrafici_Disco_Appliance);
        msBridge.ctrlGeneraleDiTuttiiContenitoriGrafici = new ControllerDiTuttiiContenitoriElementiGrafici();
        msBridge.ctrlGen = new ControllerGeneraleElementiGrafici(msBridge.ctrlGeneraleDiTuttiiContenitoriGrafici);

        // setModal(true) makes setVisible block until the menu is closed, so the lines after it
        // read whatever choice the menu left behind.
        DiscoverAppliance menu = new DiscoverAppliance();
        menu.setModal(true);
        menu.setSize(780, 600);
        FunzioniVarie.CentraFinestra(menu);
        menu.setVisible(true);

        // Null means no appliance was connected: the window opens on whatever project the menu
        // left in msBridge.
        Appliance app = GUIContext.getCurrentlyConnectedAppliance();
        if (app != null) {
            // A configuration that cannot be opened ends the process with exit status 1 after the
            // message, so the window never opens on it.
            if (!ReadWriteLetoCronoFile.ApriFileLetoCrono(ConfigurazioneAppliance)) {
                JOptionPane.showMessageDialog(null, "Problemi durante l'apertura della configurazione dell'appliance");
                System.exit(1);
            }
            // Set before construction because the constructor reads it for the title, and the
            // upload button sends this same path.
            msBridge.percorso_file_aperto = ConfigurazioneAppliance;
            // Host address plus the integrated server port as a string; the constructor's non-null
            // check on this field decides whether appliance controls appear.
            msBridge.appliance_corrente_connesso = new LetoCronoCNN(app.getInetAddress().getHostAddress(), String.valueOf(msBridge.impostazioni.getPortaAscoltoServerIntegrato()));
            msBridge.appliance_corrente_connesso.setPassword(msBridge.impostazioni.getPassword_server());
        }
        new FinestraPrincipale().setVisible(true);
    }

    public FinestraPrincipale() {
        // Reads percorso_file_aperto at construction, so the file or appliance configuration must
        // already be set.
        setTitle("BribeLia " + msBridge.VersioneCorrenteLetoCrono + " - " + msBridge.percorso_file_aperto);
        setIconImage(msBridge.IconaLetoCrono.getImage());
        // With DO_NOTHING_ON_CLOSE only the listener acts: every close runs CloseAllDB and then
        // ends the process with status 0, with no confirmation.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                msBridge.CloseAllDB();
                System.exit(0);
            }
        });

        JPanel barra = new JPanel(new FlowLayout(FlowLayout.LEFT));
        msBridge.checkBoxFromControll.setSelected(msBridge.ControllerAttivo);
        // Checking delegates to AttivaController, which receives the checkbox itself; unchecking
        // only clears the flag.
        msBridge.checkBoxFromControll.addActionListener(evt -> {
            if (msBridge.checkBoxFromControll.isSelected()) {
                msBridge.AttivaController(msBridge.checkBoxFromControll);
            } else {
                msBridge.ControllerAttivo = false;
            }
        });
        barra.add(msBridge.checkBoxFromControll);
        barra.add(Bottone("Log di sistema", evt -> MostraLog()));
        if (msBridge.appliance_corrente_connesso != null) {
            JLabel monitor = new JLabel(" Appliance ");
            JLabel srvLeto = new JLabel(" BribeLia ");
            // JLabels are not opaque by default; without this a background colour set on them
            // would not be painted.
            monitor.setOpaque(true);
            srvLeto.setOpaque(true);
            barra.add(monitor);
            barra.add(srvLeto);
            // Both status labels are handed to ping_appliance, which is started here and kept in
            // the field for RiavviaAppliance.
            ping = new ping_appliance(monitor, srvLeto);
            ping.start();
            // The path is read at click time; after an appliance start it is
            // ConfigurazioneAppliance, set in AvvioDesktop.
            barra.add(Bottone("Invia configurazione", evt -> GUIContext.getCurrentlyConnectedAppliance().uploadBribeLiaConfiguration(msBridge.percorso_file_aperto)));
            barra.add(Bottone("Riavvia BribeLia", evt -> RiavviaAppliance()));
        }
        getContentPane().add(barra, BorderLayout.NORTH);

        cpSSTAB schede = new cpSSTAB();
        schede.setFinestra_Madre(this);
        // The tab control is registered with ctrlGen before any ContenitoreElementiGruppo is built
        // on that controller.
        msBridge.ctrlGen.setSSTAB_def(schede);
        contenitoreProgetto = new ContenitoreElementiGruppo(msBridge.ctrlGen, "");
        // Tiles are filled in before the project panel is added as a tab.
        MostraElementi();
        schede.Aggiungi_Scheda("Progetto", contenitoreProgetto);
        getContentPane().add(schede, BorderLayout.CENTER);
        setSize(900, 650);
        FunzioniVarie.CentraFinestra(this);
    }

    private static cpBottoneStandart Bottone(String titolo, ActionListener azione) {
        cpBottoneStandart bottone = new cpBottoneStandart();
        bottone.setTitolo(titolo);
        bottone.addActionListener(azione);
        return bottone;
    }

    /**
     * Una piastrella per elemento, nel pannello del suo gruppo (id_Categoria, 0 = progetto); ogni gruppo ha il suo pannello
     */
    private void MostraElementi() {
        // One handler instance is shared by the root panel and every group panel.
        EventiElementi eventi = new EventiElementi();
        contenitoreProgetto.add_eventi_elementi(eventi);
        // Key is the group element's id_Lista_elementi_gruppo, which is what member elements carry
        // as id_Categoria.
        HashMap<Long, ElementoGruppo> gruppi = new HashMap<>();
        // The first pass must finish before placement, so an element listed before its group still
        // finds the group panel.
        for (Element25 el : msBridge.ContenitoreGlobaleElementiV25) {
            if (el.getTipoElemento() == TipoElementi.Gruppo) {
                ContenitoreElementiGruppo contenuto = new ContenitoreElementiGruppo(msBridge.ctrlGen, el.getEtichettaElemento());
                contenuto.add_eventi_elementi(eventi);
                gruppi.put(el.getId_Lista_elementi_gruppo(), new ElementoGruppo(contenuto));
            }
        }
        for (Element25 el : msBridge.ContenitoreGlobaleElementiV25) {
            // Example: id_Categoria 5 with a group element of id 5 goes into that group's panel;
            // id_Categoria 0, or an unknown id, finds no group and falls back to the root panel.
            ElementoGruppo gruppo = gruppi.get(el.getId_Categoria());
            ContenitoreElementiGrafici padre = gruppo == null ? contenitoreProgetto : gruppo.getSuoContenitoreElementi();
            imgElementi immagini = Immagini(el);
            // For a group element the tile is the ElementoGruppo from the first pass, so clicking
            // it opens its panel; other elements get a new plain tile.
            ElementoGrafico piastrella = gruppi.get(el.getId_Lista_elementi_gruppo());
            if (piastrella == null) {
                piastrella = new ElementoGrafico();
            }
            piastrella.setId_univoco((int) el.getId_Lista_elementi_gruppo());
            // Example: id 12 gives the string id "el_12".
            piastrella.setId_unicovo_stringa("el_" + el.getId_Lista_elementi_gruppo());
            piastrella.setEtichettaElemento(el.getEtichettaElemento());
            piastrella.setImmagineA(immagini.getImmagineA());
            piastrella.setImmagineB(immagini.getImmagineB());
            padre.add_Elemento(piastrella);
            // gruppo stays null for elements placed in the root panel.
            el.setElementoGruppoAppartenenza(gruppo);
            el.setSuoElementoVisivo(piastrella);
            piastrella.setAttivo(el.isAttivo());
            el.settaTool();
        }
    }

    /**
     * Immagini spento/acceso per il tipo dell'elemento (un elemento plug-in ha le sue)
     */
    private static imgElementi Immagini(Element25 el) {
        // Each known type returns the shared image pair stored in msBridge, the same object for
        // every element of that type.
        switch (el.getTipoElemento()) {
            case TipoElementi.Base: return msBridge.imgElementoBT;
            case TipoElementi.Timer: return msBridge.imgElementoTimer;
            case TipoElementi.Interruttore: return msBridge.imgElementoInterruttore;
            case TipoElementi.Azione: return msBridge.imgElementoAzione;
            case TipoElementi.Ingresso: return msBridge.imgElementoIngresso;
            case TipoElementi.InterruttoreTemp: return msBridge.imgElementoInterruttoreTemp;
            case TipoElementi.IngressoAnalogico: return msBridge.imgElementoIngressoAnalogico;
            case TipoElementi.PulsanteIngresso: return msBridge.imgPulsanteIngresso;
            case TipoElementi.MonitorStatus: return msBridge.imgMonitorStatus;
            case TipoElementi.SendMessage: return msBridge.imgSendMessage;
            case TipoElementi.Gruppo: return msBridge.imgElementoGruppo;
            case TipoElementi.RFID: return msBridge.imgRFID;
            case TipoElementi.Expression: return msBridge.imgElementoExpression;
        }
        // Any other type uses the A and B images of its associated V4 plug-in panel, copied into a
        // new pair.
        if (el.getElementV4Associato() != null) {
            imgElementi immagini = new imgElementi();
            immagini.setImmagineA(el.getElementV4Associato().getElementPanelRef().getImageA().getImage());
            immagini.setImmagineB(el.getElementV4Associato().getElementPanelRef().getImageB().getImage());
            return immagini;
        }
        // No known type and no plug-in: the not-found image pair.
        return msBridge.imgNotFount;
    }

    private void MostraLog() {
        // The log window is created once and kept in msBridge, so later clicks reuse it;
        // AggiornaLog(false) refreshes it with all messages, not only system ones.
        if (msBridge.FinestraLogSistema == null) {
            msBridge.FinestraLogSistema = new FinestraLog();
            FunzioniVarie.CentraFinestra(msBridge.FinestraLogSistema);
        }
        msBridge.FinestraLogSistema.AggiornaLog(false);
        msBridge.FinestraLogSistema.setVisible(true);
    }

    /**
     * Riavvia BribeLia sull'appliance e attende che l'appliance risponda di nuovo
     */
    private void RiavviaAppliance() {
        // The restart request goes out first; the modal wait dialog then blocks this handler until
        // it closes.
        GUIContext.getCurrentlyConnectedAppliance().letocronoRestart();
        formConnessioneInCorso attesa = new formConnessioneInCorso(ping);
        attesa.setTitolo("Riavvio BribeLia in corso...");
        attesa.setModal(true);
        attesa.setVisible(true);
    }

    /**
     * Un click su una piastrella apre la scheda dell'elemento (un gruppo si apre); "Proprietà" apre la scheda anche di un gruppo
     */
    private class EventiElementi implements EventiElementoGrafico {

        public void el_cliccato(ElementoGrafico el, MouseEvent evt) {
            // Group tiles are skipped here; the cast assumes every other tile's var object is an
            // Element25.
            if (!el.isContieneElementi()) {
                ((Element25) el.getVarObject()).ModificaElemento();
            }
        }

        public void el_PopMenu_Proprieta_Cliccato(ElementoGrafico el) {
            ((Element25) el.getVarObject()).ModificaElemento();
        }

        public boolean el_Prima_che_apro_Gruppo(ElementoGrafico el) {
            // Returning true lets every group open without a check.
            return true;
        }

        public void el_PopMenu_ApriFinestra_Cliccato(ElementoGrafico el) {
        }

        public void el_PopMenu_Elimina_Cliccato(ElementoGrafico el) {
        }

        public void el_PopMenu_Esporta_Cliccato(ElementoGrafico el) {
        }

        public void el_PopMenu_Duplica_Cliccato(ElementoGrafico el) {
        }

        public void el_PopMenu_SmartGui_Cliccato(ElementoGrafico el) {
        }

        public void el_PopMenu_ValoriVariabili_Cliccato(ElementoGrafico el) {
        }

        public void el_Gruppo_Aperto(ElementoGrafico el) {
        }
    }
}
