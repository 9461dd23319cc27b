/*
 * Edits one row of the lista_elementi_gruppo table in a dialog that holds a label text field and
 * two check boxes, bound to the columns Etichetta, NC and attivasempre. The constructor builds the
 * widgets and then binds them to a GruppoCampiData and hooks up the save/exit bar. A caller then
 * loads a row by id with CaricaRecod and shows the dialog. Save writes the row back, caches the
 * label and raises the modified flag before closing, while exit only closes, so once the dialog is
 * gone the caller can read isModificheEffettuate and getEtichetta to learn what happened.
 */
package garmefen.form.card;

import javax.swing.JDialog;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

public class Scheda_Azioni extends javax.swing.JDialog {

    private GruppoCampiData gruppoCampiData;
    private JDialog finestra;
    protected String Etichetta;

    protected int IndiceElementoComandato;//indica l'indice dell'elemento che il pulsante deve comandare
    protected boolean ModificheEffettuate = false;//indica se si sono effettuate delle modifiche alla scheda
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Id of the row last passed to CaricaRecod; it stays 0 until a row has been loaded.
     */
    private long id_Elemento = 0;
    private CampoJbox campoJboxAttivaSempre;
    private CampoJbox campoJboxNC;
    private CampoTesto campoTestoEtichetta;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private TestataFinestreLight testataFinestreLight1;

    /**
     * @return the campoJboxAttivaSempre
     */
    public CampoJbox getCampoJboxAttivaSempre() {
        return campoJboxAttivaSempre;
    }

    /**
     * @param campoJboxAttivaSempre the campoJboxAttivaSempre to set
     */
    public void setCampoJboxAttivaSempre(CampoJbox campoJboxAttivaSempre) {
        this.campoJboxAttivaSempre = campoJboxAttivaSempre;
    }

    /**
     * @return the campoJboxNC
     */
    public CampoJbox getCampoJboxNC() {
        return campoJboxNC;
    }

    /**
     * @param campoJboxNC the campoJboxNC to set
     */
    public void setCampoJboxNC(CampoJbox campoJboxNC) {
        this.campoJboxNC = campoJboxNC;
    }

    /**
     * @param TipoAzioneEventi the TipoAzioneEventi to set
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;
    }

    /**
     * @return the TitoloScheda
     */
    public String getTitoloScheda() {
        // The title is read back from the label itself, so the result matches what is on screen
        // even when setTitoloScheda was never called and the label still holds the text set in
        // initComponents.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    /**
     * @param TitoloScheda the TitoloScheda to set
     */
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        jLabelTitolo.setText(TitoloScheda);

    }

    /**
     * @param CampoTempoVisibile the CampoTempoVisibile to set
     */
    public void setCampoTempoVisibile(boolean CampoTempoVisibile) {
        this.CampoTempoVisibile = CampoTempoVisibile;



    }

    /**
     * @return the TempoMaxAttivita
     */
    public long getTempoMaxAttivita() {
        return TempoMaxAttivita;
    }

    /**
     * @return the ModificheEffettuate
     */
    public boolean isModificheEffettuate() {
        return ModificheEffettuate;
    }

    /**
     * @return the IndiceElementoComandato
     */
    public int getIndiceElementoComandato() {
        return IndiceElementoComandato;
    }

    /**
     * @return the Etichetta
     */
    public String getEtichetta() {
        return Etichetta;
    }

    /** Creates new form Scheda_Azioni */
    public Scheda_Azioni() {
        // initComponents must run first, because inizializzaCampi configures the field components
        // that it creates and would meet null references otherwise.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    /**
     * Relies on the data group built in the constructor; the loaded values fill the three bound
     * fields, which MemorizzaDati later writes back as the current record.
     */
    public void CaricaRecod(long id_Record) {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento=id_Record;
    }

    private void inizializzaCampi() {
        // Each field is tied to the column named here, and the data group moves values between
        // that field and the row by this name.
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoJboxNC.setNomeCampo("NC");
        campoJboxAttivaSempre.setNomeCampo("attivasempre");

        // The table name and id column passed to the constructor are set again just below with the
        // same values.
        gruppoCampiData = new GruppoCampiData(3, "lista_elementi_gruppo", "Id_lista_elementi_gruppo",msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoJboxNC);
        gruppoCampiData.AggiungiDataField(campoJboxAttivaSempre);
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");


        // Kept so the anonymous save/exit listener can close this dialog.
        finestra = this;
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {

            @Override
            public void QuandoSiSalva(int evento) {
                // Event 0 saves and then closes, and event 1 closes without saving; any other code
                // falls through the switch and the dialog stays open.
                switch (evento) {
                    case 0://salva
                        MemorizzaDati();
                        finestra.dispose();
                        break;
                    case 1://esci
                        finestra.dispose();
                        break;
                }
            }
        });

    }

    /**
     * The bound fields are written back through the data group first, and the label text is copied
     * afterwards for getEtichetta; the modified flag is set whenever save is chosen, whether or
     * not any value changed.
     */
    public void MemorizzaDati() {
        gruppoCampiData.MemorizzaRecordCorrente();


        Etichetta = campoTestoEtichetta.getTesto();

        ModificheEffettuate = true;

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        testataFinestreLight1 = new TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new GruppoSalvaEsci();
        cpPictureBox1 = new cpPictureBox();
        campoTestoEtichetta = new CampoTesto();
        campoJboxNC = new CampoJbox();
        campoJboxAttivaSempre = new CampoJbox();

        // The window close button does nothing, so the dialog only closes through the save/exit
        // bar or through code that calls dispose.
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
        // A null layout means absolute positioning, so each child below needs its own setBounds;
        // without it the child would have zero size and would not appear.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        campoJboxNC.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxNC.setText("NC");
        campoJboxNC.setToolTipText("Normalmente Chiuso");
        cpPictureBox1.add(campoJboxNC);
        campoJboxNC.setBounds(170, 100, 60, 30);

        campoJboxAttivaSempre.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxAttivaSempre.setText("Attiva all'avvio");
        campoJboxAttivaSempre.setToolTipText("L'Elemento si attiverà automaticamente all'avvio");
        cpPictureBox1.add(campoJboxAttivaSempre);
        campoJboxAttivaSempre.setBounds(20, 80, 140, 23);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Opens the dialog on its own on the Swing event thread; no row is loaded, so the fields show
     * their initial content.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new Scheda_Azioni().setVisible(true);
            }
        });
    }
}
