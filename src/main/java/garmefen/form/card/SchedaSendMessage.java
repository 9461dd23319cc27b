/*
 * Swing dialog that edits one lista_elementi_gruppo row describing a send-message action: the text
 * to send plus its targets, spread over four tabs (status monitors, an HTTP URL with credentials,
 * mail recipients and cloud notification recipients). Most fields are bound to table columns
 * through a GruppoCampiData built in inizializzaCampi, while the chosen status monitors are stored
 * separately in the row's CampoTestoO column as a slash-separated list of row ids. A caller loads
 * a row with CaricaRecod, and the save button runs MemorizzaDati, which writes the row back, fills
 * val_SendMessage and sets ModificheEffettuate. Both methods share id_Elemento and the selector
 * panel, whose radio buttons hold the monitor entries.
 */
package garmefen.form.card;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import garmefen.val_send_message;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoAreaTesto;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;
import libreriacpsoft.oggettiselettori.jPanelSelettoreMultiplo;

import elvovio.msBridge;

public class SchedaSendMessage extends javax.swing.JDialog {

    /**
     * Binds the dialog's data fields to columns of lista_elementi_gruppo; created in
     * inizializzaCampi, so it is null until the constructor has run that method.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Holds this dialog so the save/exit listener registered in inizializzaCampi can dispose it.
     */
    private JDialog finestra;
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Becomes true only inside MemorizzaDati, so after the dialog closes it tells a save apart
     * from a plain exit.
     */
    protected boolean ModificheEffettuate = false;
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Stays 0 until CaricaRecod runs; MemorizzaDati uses it in the WHERE clause of its CampoTestoO
     * update, so saving without loading first targets id 0.
     */
    private long id_Elemento = 0; // rappresenta l'id_lista elementi del comando da gestire.
    protected int TipoInvioMessaggio;

    public CampoJbox getCampoJboxEsponiSuWeb() {
        return campoJboxEsponiSuWeb;
    }
    /**
     * Collected result of the form, filled field by field in MemorizzaDati; replacing it through
     * the setter makes later saves write into the new object.
     */
    protected val_send_message val_SendMessage = new val_send_message();

    public val_send_message getVal_SendMessage() {
        return val_SendMessage;
    }

    public void setVal_SendMessage(val_send_message val_SendMessage) {
        this.val_SendMessage = val_SendMessage;
    }
    private CampoJbox campoJboxAzzera;
    private CampoJbox campoJboxEsponiSuWeb;
    private CampoAreaTesto campoTestoCosaInviare;
    private CampoAreaTesto campoTestoDestinatari;
    private CampoAreaTesto campoTestoDestinatari1;
    private CampoAreaTesto campoTestoDestinatariCloud;
    private CampoTesto campoTestoEtichetta;
    private CampoTesto campoTestoOggetto;
    private CampoTesto campoTestoOggetto1;
    private CampoTesto campoTestoOggettoCloud;
    private CampoAreaTesto campoTestoURL;
    private CampoTesto campoTestoUtentePW;
    private cpBottoneStandart cpBottoneAggiungi;
    private cpBottoneStandart cpBottoneSottrai;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private JLabel jLabel1;
    private JLabel jLabelAttenione;
    private JLabel jLabelTitolo;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel16;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelHTTP;
    private JPanel jPanelInviaMonitor;
    private JPanel jPanelInviaemail;
    private JPanel jPanelInviaemail2;
    private JPanel jPanelNotificheCloud;
    private jPanelSelettoreMultiplo jPanelSelettoreMultiplo1;
    private JTabbedPane jTabbedPane1;
    private TestataFinestreLight testataFinestreLight1;

    public String getEtichetta() {
        return Etichetta;
    }

    /**
     * Reads the title back from the label each time, so the value matches what is displayed even
     * if the label was changed directly.
     */
    public String getTitoloScheda() {
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    /**
     * Keeps the stored title and the header label in step.
     */
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        jLabelTitolo.setText(TitoloScheda);
    }

    public boolean isModificheEffettuate() {
        return ModificheEffettuate;
    }

    public int getTipoInvioMessaggio() {
        return TipoInvioMessaggio;
    }

    public CampoAreaTesto getCampoTestoCosaInviare() {
        return campoTestoCosaInviare;
    }
    
    

    /**
     * initComponents must come first because it creates every field that inizializzaCampi and the
     * warning-label line use; reversing the order would fail with a NullPointerException.
     */
    public SchedaSendMessage() {

        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
       // The red cloud-mail warning under the Mail tab is shown only when the application setting
       // for sending email notifications from the cloud is on.
       jLabelAttenione.setVisible(msBridge.impostazioni.isInviaNotificheEMAILFromCloud());
     

    }

    /**
     * Loads a row in two stages: the bound fields are filled by GruppoCampiData, then CampoTestoO
     * is read and split on "/" and each id is looked up again to get its CampoTestoS label, which
     * is added with the id to the monitor selector. For example, CampoTestoO "/12/40/" splits into
     * {"", "12", "40"}, so rows 12 and 40 become two selector entries.
     */
    public void CaricaRecod(long id_Record) {
        gruppoCampiData.CaricaRecord(id_Record);
        // Remembered here so MemorizzaDati later updates the same row.
        id_Elemento = id_Record;
        String[] MomStringa = null;
        /* si ragzupanasno qui gli elementi memorizzati in CampoTestoO di lista_elementi_gruppi che rappresetnano il vettore contente 
          i dati dei monitor di stato da puntare ad un singolo id_record
           Si puntano i monitor di stato da innescare.
         */

        try {
            Statement st = msBridge.cnn_GeneraleTemp.createStatement();
            ResultSet rs = st.executeQuery("select * from lista_elementi_gruppo where Id_lista_elementi_gruppo=" + String.valueOf(id_Elemento));
            if (rs.next()) {
                // A null or empty CampoTestoO leaves MomStringa null, and the second stage then
                // adds nothing to the selector.
                if (rs.getString("CampoTestoO") != null && !rs.getString("CampoTestoO").isEmpty()) {
                    MomStringa = rs.getString("CampoTestoO").split("/");
                }
            }
            rs.close();
            st.close();
            rs = null;
            st = null;

//seconda parte della query va a recuperare i nomi dei relativi monitor.
            if (MomStringa != null) {

                // Starts at 1 because the stored list begins with "/", which makes element 0 the
                // empty string; String.split drops the trailing empty element after the last "/".
                for (int i = 1; i < MomStringa.length; i++) {
                    if (MomStringa[i] != null) {
                        st = msBridge.cnn_GeneraleTemp.createStatement();
                        rs = st.executeQuery("select * from lista_elementi_gruppo where Id_lista_elementi_gruppo=" + MomStringa[i]);
                        if (rs.next()) {

                            // Ids that no longer match a row are skipped silently, since nothing
                            // is added when rs.next() is false.
                            jPanelSelettoreMultiplo1.AggiungiElementi(new String[]{rs.getString("CampoTestoS")},
                                    new long[]{Integer.valueOf(MomStringa[i])});
                        }
                        rs.close();
                        st.close();
                    }
                }
            }
        } catch (SQLException ex) {
            // A database error is logged at SEVERE and swallowed; fields already loaded by
            // GruppoCampiData stay filled, and the selector keeps whatever entries were added
            // before the failure.
            Logger.getLogger(SchedaSendMessage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void inizializzaCampi() {

        // Each bound field is given the column of lista_elementi_gruppo it reads and writes; these
        // names must match the table for CaricaRecord and MemorizzaRecordCorrente to move data.
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoTestoCosaInviare.setNomeCampo("CampoTestoN");
        campoJboxAzzera.setNomeCampo("b5");
        campoJboxEsponiSuWeb.setNomeCampo("b1");
        campoTestoDestinatari.setNomeCampo("CampoTestoP");
        campoTestoOggetto.setNomeCampo("CampoTestoQ");
        campoTestoURL.setNomeCampo("CampoTestoC");
        campoTestoUtentePW.setNomeCampo("CampoTestoG");
        campoTestoOggettoCloud.setNomeCampo("CampoTestoT");
        campoTestoDestinatariCloud.setNomeCampo("CampoTestoZ");

        // Table name and id column are passed here and set again below with the same values.
        gruppoCampiData = new GruppoCampiData(11, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_Generale1);
        gruppoCampiData.setTipoServerUtilizzato(2);
        // aggiunge i campi dati al gruppo
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoCosaInviare);
        gruppoCampiData.AggiungiDataField(campoJboxAzzera);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiSuWeb);
        gruppoCampiData.AggiungiDataField(campoTestoDestinatari);
        gruppoCampiData.AggiungiDataField(campoTestoOggetto);
        gruppoCampiData.AggiungiDataField(campoTestoURL);
        gruppoCampiData.AggiungiDataField(campoTestoUtentePW);
        gruppoCampiData.AggiungiDataField(campoTestoOggettoCloud);
        gruppoCampiData.AggiungiDataField(campoTestoDestinatariCloud);
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");

        finestra = this;

        // Event 0 saves and then closes; event 1 closes without saving; any other value does
        // nothing, and because the window close button is disabled in initComponents these are the
        // only ways the dialog is disposed.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE((evento) -> {
            switch (evento) {
                case 0:
                    MemorizzaDati();
                    finestra.dispose();
                    break;
                case 1:
                    finestra.dispose();
                    break;
            }

        }
        );

    }

    /**
     * Saves the bound fields, rewrites CampoTestoO from the selector, copies every field into
     * val_SendMessage, marks the form as changed and saves the application settings. For two
     * selector buttons named 12 and 40 the list becomes "/12/40/" and the monitor array becomes
     * {0, 12, 40}.
     */
    public void MemorizzaDati() {

        // Writes the bound fields to the current record before the monitor list is handled
        // separately with a direct update.
        gruppoCampiData.MemorizzaRecordCorrente();

        Etichetta = campoTestoEtichetta.getTesto(); // puntamento TABBELLA lista_elementi_gruppo
        // Starts with "/" and adds "/" after each entry, giving the same format CaricaRecod splits
        // when reading the row.
        String MomListaMonitor = "/";
        for (int i = 0; i < jPanelSelettoreMultiplo1.getPannello().getComponentCount(); i++) {
            // Every component of the selector panel is cast to JRadioButton, so the panel is
            // expected to hold only radio buttons.
            JRadioButton momB = (JRadioButton) jPanelSelettoreMultiplo1.getPannello().getComponent(i);
            MomListaMonitor = MomListaMonitor + momB.getName() + "/";
        }
        if (!MomListaMonitor.isEmpty()) {
            String[] momSt;
            // The leading "/" makes element 0 empty, which is why the loop below starts at 1 and
            // slot 0 of momNumeri keeps its default 0.
            momSt = MomListaMonitor.split("/"); // ottengo la lista dei monitor da puntare

            int[] momNumeri;
            momNumeri = new int[momSt.length];
            
            for (int i = 1; i < momSt.length; i++) {

                // A button name that is not an integer throws NumberFormatException here, before
                // the database update and the copying into val_SendMessage.
                momNumeri[i] = Integer.valueOf(momSt[i]);
            }
            val_SendMessage.setListaMonitorPuntati(momNumeri);
            try {
                Statement st = msBridge.cnn_GeneraleTemp.createStatement();
                // Stores the rebuilt list in CampoTestoO of the row loaded by CaricaRecod, so
                // reopening the row rebuilds the same selector entries.
                st.executeUpdate("update Lista_Elementi_Gruppo set CampoTestoO='" + MomListaMonitor + "' where id_lista_elementi_gruppo=" + String.valueOf(id_Elemento));
                st.close();
            } catch (SQLException ex) {
                // A failed update is logged and skipped; the rest of the method still runs and the
                // monitor array is already set.
                Logger.getLogger(SchedaSendMessage.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                Statement st = msBridge.cnn_GeneraleTemp.createStatement();
                st.executeUpdate("update Lista_Elementi_Gruppo set CampoTestoO='' where id_lista_elementi_gruppo=" + String.valueOf(id_Elemento));
                st.close();
            } catch (SQLException ex) {
                Logger.getLogger(SchedaSendMessage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        val_SendMessage.setAzzera_Monitor_Stato(campoJboxAzzera.isSelected());
        val_SendMessage.setTestoDaInviare(campoTestoCosaInviare.getTesto());
        val_SendMessage.setElentoDestinatari(campoTestoDestinatari.getTesto().replaceAll("\n", "").split(","));
        val_SendMessage.setOggetto_EMAIL(campoTestoOggetto.getTesto());
        val_SendMessage.setIndirizzoURL(campoTestoURL.getTesto());
        val_SendMessage.setUtente_and_Password(campoTestoUtentePW.getTesto());
        val_SendMessage.setOggetto_Notifiche_Cloud(campoTestoOggettoCloud.getTesto());
        // Cloud recipients are parsed the same way as mail recipients: newlines removed, then
        // split on commas.
        val_SendMessage.setElencoDestinatariNotifiche(campoTestoDestinatariCloud.getTesto().replaceAll("\n", "").split(","));
        // Set before the second record save and the settings save, so it stays true even if those
        // calls fail.
        ModificheEffettuate = true;
        // Saves the bound fields a second time after val_SendMessage is filled, then the
        // application settings are saved too.
        gruppoCampiData.MemorizzaRecordCorrente();
    // SALVA IMPOSTAZIONI:
        msBridge.impostazioni.SalvaNew();
        
        
    }

   

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        testataFinestreLight1 = new TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new GruppoSalvaEsci();
        cpPictureBox1 = new cpPictureBox();
        campoTestoEtichetta = new CampoTesto();
        campoTestoCosaInviare = new CampoAreaTesto();
        jLabel1 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelInviaMonitor = new javax.swing.JPanel();
        jPanelSelettoreMultiplo1 = new jPanelSelettoreMultiplo();
        jPanel2 = new javax.swing.JPanel();
        cpBottoneAggiungi = new cpBottoneStandart();
        cpBottoneSottrai = new cpBottoneStandart();
        jPanel3 = new JPanel();
        campoJboxAzzera = new CampoJbox();
        jPanel4 = new javax.swing.JPanel();
        jPanelHTTP = new javax.swing.JPanel();
        campoTestoURL = new CampoAreaTesto();
        campoTestoUtentePW = new CampoTesto();
        jPanelInviaemail = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        campoTestoDestinatari = new CampoAreaTesto();
        campoTestoOggetto = new CampoTesto();
        jLabelAttenione = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanelNotificheCloud = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        campoTestoDestinatari1 = new CampoAreaTesto();
        campoTestoOggetto1 = new CampoTesto();
        jPanel12 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jPanelInviaemail2 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        campoTestoOggettoCloud = new CampoTesto();
        campoTestoDestinatariCloud = new CampoAreaTesto();
        campoJboxEsponiSuWeb = new libreriacpsoft.CampiData.CampoJbox();

        // The window close button does nothing, so the dialog closes only through the save/exit
        // group wired in inizializzaCampi.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new java.awt.Dimension(15, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(527, 240));
        jPanel1.setLayout(new java.awt.BorderLayout());

        testataFinestreLight1.setMinimumSize(new java.awt.Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new java.awt.Dimension(10, 40));
        testataFinestreLight1.setLayout(new java.awt.BorderLayout());

        jLabelTitolo.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        jLabelTitolo.setText("  Dettagli Interruttore");
        testataFinestreLight1.add(jLabelTitolo, java.awt.BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, java.awt.BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, java.awt.BorderLayout.SOUTH);

        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        // With a null layout the children of the picture box are placed only by the setBounds
        // calls that follow each add.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        campoTestoCosaInviare.setTitoloCampo("Testo da Inviare");
        cpPictureBox1.add(campoTestoCosaInviare);
        campoTestoCosaInviare.setBounds(20, 80, 640, 110);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        jLabel1.setText("Invia a:");
        cpPictureBox1.add(jLabel1);
        jLabel1.setBounds(20, 200, 640, 30);

        jPanelInviaMonitor.setLayout(new java.awt.BorderLayout());

        // The selector holds one radio button per chosen status monitor; MemorizzaDati reads these
        // buttons' names as monitor ids.
        jPanelSelettoreMultiplo1.setTitoloSelettore("Lista Monitor a cui inviare il testo");
        jPanelInviaMonitor.add(jPanelSelettoreMultiplo1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(50, 100));

        cpBottoneAggiungi.setText("cpBottoneStandart1");
        cpBottoneAggiungi.setEffetto(0);
        cpBottoneAggiungi.setPreferredSize(new java.awt.Dimension(30, 20));
        cpBottoneAggiungi.setTitolo("+");
        cpBottoneAggiungi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneAggiungiActionPerformed(evt);
            }
        });
        jPanel2.add(cpBottoneAggiungi);

        cpBottoneSottrai.setText("cpBottoneStandart1");
        cpBottoneSottrai.setEffetto(0);
        cpBottoneSottrai.setPreferredSize(new java.awt.Dimension(30, 20));
        cpBottoneSottrai.setTitolo("-");
        cpBottoneSottrai.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneSottraiActionPerformed(evt);
            }
        });
        jPanel2.add(cpBottoneSottrai);

        // The add and remove buttons sit to the left of the selector inside the Status Monitor
        // tab.
        jPanelInviaMonitor.add(jPanel2, java.awt.BorderLayout.LINE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel3.setLayout(new java.awt.BorderLayout());

        campoJboxAzzera.setText("Azzera i Monitor di Stato");
        campoJboxAzzera.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxAzzeraActionPerformed(evt);
            }
        });
        jPanel3.add(campoJboxAzzera, java.awt.BorderLayout.CENTER);

        jPanelInviaMonitor.add(jPanel3, java.awt.BorderLayout.PAGE_END);
        jPanelInviaMonitor.add(jPanel4, java.awt.BorderLayout.LINE_END);

        // Tab order is Status Monitor, HTTP, Mail, Notifiche Cloud; the tabs only group fields,
        // and MemorizzaDati reads every tab regardless of which one is selected.
        jTabbedPane1.addTab("Status Monitor", jPanelInviaMonitor);

        jPanelHTTP.setLayout(new java.awt.BorderLayout());

        campoTestoURL.setTitoloCampo("Inserire URL: ( es. http://mioserver.local/mio_comando )");
        jPanelHTTP.add(campoTestoURL, java.awt.BorderLayout.CENTER);

        // The credentials are one "user:password" string that MemorizzaDati passes on unchanged.
        campoTestoUtentePW.setTitoloCampo("Nome Utente e Password: ( es. BribeLia:1234 ) - Lasciare vuoto per accedere senza credenziali");
        jPanelHTTP.add(campoTestoUtentePW, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("HTTP", jPanelHTTP);

        jPanelInviaemail.setLayout(new java.awt.BorderLayout());
        jPanelInviaemail.add(jPanel6, java.awt.BorderLayout.WEST);

        jPanel5.setLayout(new java.awt.BorderLayout());

        campoTestoDestinatari.setTitoloCampo("Elenco destinatari separati dalla virgola (es: utente1@example.com, utente2@example.com))");
        jPanel5.add(campoTestoDestinatari, java.awt.BorderLayout.CENTER);

        campoTestoOggetto.setPreferredSize(new java.awt.Dimension(100, 50));
        campoTestoOggetto.setTitoloCampo("Oggetto dell'email da inviare");
        jPanel5.add(campoTestoOggetto, java.awt.BorderLayout.PAGE_START);

        jLabelAttenione.setForeground(new java.awt.Color(204, 0, 0));
        // Hidden or shown by the constructor according to the cloud email setting.
        jLabelAttenione.setText("ATTENZIONE INVIO MAIL CLOUD ATTIVO!!!. I destinatari devono essere account BribeLia");
        jLabelAttenione.setPreferredSize(new java.awt.Dimension(564, 20));
        jPanel5.add(jLabelAttenione, java.awt.BorderLayout.PAGE_END);

        jPanelInviaemail.add(jPanel5, java.awt.BorderLayout.CENTER);
        jPanelInviaemail.add(jPanel7, java.awt.BorderLayout.EAST);
        jPanelInviaemail.add(jPanel8, java.awt.BorderLayout.NORTH);
        jPanelInviaemail.add(jPanel9, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Mail", jPanelInviaemail);

        jPanelNotificheCloud.setLayout(new java.awt.BorderLayout());
        jPanelNotificheCloud.add(jPanel10, java.awt.BorderLayout.WEST);

        jPanel11.setLayout(new java.awt.BorderLayout());

        campoTestoDestinatari1.setTitoloCampo("Elenco destinatari separati da punto e virgola (es: utente1@example.com, utente2@example.com)");
        jPanel11.add(campoTestoDestinatari1, java.awt.BorderLayout.CENTER);

        campoTestoOggetto1.setTitoloCampo("Oggetto notifica da inviare");
        jPanel11.add(campoTestoOggetto1, java.awt.BorderLayout.PAGE_START);

        jPanelNotificheCloud.add(jPanel11, java.awt.BorderLayout.CENTER);
        jPanelNotificheCloud.add(jPanel12, java.awt.BorderLayout.EAST);
        jPanelNotificheCloud.add(jPanel13, java.awt.BorderLayout.NORTH);
        jPanelNotificheCloud.add(jPanel14, java.awt.BorderLayout.SOUTH);

        jPanelInviaemail2.setLayout(new java.awt.BorderLayout());

        jPanel16.setLayout(new java.awt.BorderLayout());

        campoTestoOggettoCloud.setPreferredSize(new java.awt.Dimension(100, 50));
        campoTestoOggettoCloud.setTitoloCampo("Oggetto della notifica da inviare");
        jPanel16.add(campoTestoOggettoCloud, java.awt.BorderLayout.PAGE_START);

        campoTestoDestinatariCloud.setTitoloCampo("Elenco destinatari separati dalla virgola (es: utente1@example.com, utente2@example.com))");
        jPanel16.add(campoTestoDestinatariCloud, java.awt.BorderLayout.CENTER);

        jPanelInviaemail2.add(jPanel16, java.awt.BorderLayout.CENTER);

        // The cloud subject and recipient fields placed here are the ones bound to CampoTestoT and
        // CampoTestoZ.
        jPanelNotificheCloud.add(jPanelInviaemail2, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Notifiche BribeLia Cloud", jPanelNotificheCloud);

        cpPictureBox1.add(jTabbedPane1);
        jTabbedPane1.setBounds(10, 230, 660, 200);
        jTabbedPane1.getAccessibleContext().setAccessibleName("Invia a monitor");

        campoJboxEsponiSuWeb.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxEsponiSuWeb.setText("Esponi su web");
        cpPictureBox1.add(campoJboxEsponiSuWeb);
        // Bound to column b1 and exposed to callers through getCampoJboxEsponiSuWeb.
        campoJboxEsponiSuWeb.setBounds(420, 40, 122, 23);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a search window filtered to rows of type Status Monitor and, if a record was chosen,
     * adds its text and id to the selector; an id of -1 is treated as no selection and adds
     * nothing.
     */
    private void cpBottoneAggiungiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneAggiungiActionPerformed
        CercaElementi cerca = new CercaElementi("tipo='Status Monitor'");
        cerca.setVisible(true);
        if (cerca.getId_record_selezionato() != -1) {
            String testoSelezionato = cerca.getTestoElementoSelezionato();
            jPanelSelettoreMultiplo1.AggiungiElementi(new String[]{testoSelezionato}, new long[]{cerca.getId_record_selezionato()});
        }

    }//GEN-LAST:event_cpBottoneAggiungiActionPerformed

    private void cpBottoneSottraiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneSottraiActionPerformed
        // Asks for confirmation first; on Yes, every selected radio button is removed from the
        // selector panel, so the next MemorizzaDati no longer writes those ids.
        if (JOptionPane.showConfirmDialog(this, "Elimino l'elemento selezionato?", "Richiesta", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            for (int i = 0; i < jPanelSelettoreMultiplo1.getPannello().getComponentCount(); i++) {
                JRadioButton mom = (JRadioButton) jPanelSelettoreMultiplo1.getPannello().getComponent(i);
                if (mom.isSelected()) {
                    jPanelSelettoreMultiplo1.getPannello().remove(mom);
                }
            }
        }
    }//GEN-LAST:event_cpBottoneSottraiActionPerformed

    /**
     * The reset-monitors checkbox needs no action on click; its state is read only when
     * MemorizzaDati copies it into val_SendMessage.
     */
    private void campoJboxAzzeraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxAzzeraActionPerformed
    }//GEN-LAST:event_campoJboxAzzeraActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Runs on the event dispatch thread; the constructor reads msBridge's icon and
            // settings, so those must already be set up when the dialog is created this way.
            public void run() {
                new SchedaSendMessage().setVisible(true);
            }
        });
    }

}
