/*
 * Edits one row of "lista_elementi_gruppo": a text field bound to column "Etichetta" and a
 * checkbox bound to "b1", both held by a GruppoCampiData on msBridge.cnn_GeneraleTemp. The
 * constructor creates the components and then the data group. The caller loads a row with
 * CaricaRecod and shows the dialog. Saving writes the current record, copies the label into
 * Etichetta and sets ModificheEffettuate, and cancelling disposes the dialog without writing, so
 * callers check isModificheEffettuate and getEtichetta afterwards.
 */
package garmefen.form.card;

import javax.swing.JDialog;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;

import elvovio.msBridge;

public class SchedaGruppo extends JDialog {

    private GruppoCampiData gruppoCampiData;
    private JDialog finestra;
    //VAriabili di sezioni comuni
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Becomes true only in MemorizzaDati and is never reset, so it tells whether a save ran during
     * this dialog's life.
     */
    protected boolean ModificheEffettuate = false;
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Holds the id last passed to CaricaRecod.
     */
    private long id_Elemento = 0;
    private CampoJbox campoJboxEsponiWeb2;

    public CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    public void setCampoJboxEsponiWeb2(CampoJbox campoJboxEsponiWeb2) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb2;
    }

    public String getTitoloScheda() {
        // Refreshes the field from the label, so the returned title is whatever the header
        // currently displays.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        // Keeps the field and the visible header title in step.
        jLabelTitolo.setText(TitoloScheda);
    }

    public long getTempoMaxAttivita() {
        return TempoMaxAttivita;

    }

    public boolean isModificheEffettuate() {
        return ModificheEffettuate;
    }

    public int getIndiceElementoComandato() {
        return IndiceElementoComandato;
    }

    public String getEtichetta() {
        return Etichetta;
    }

    public SchedaGruppo() {
        // initComponents must come before inizializzaCampi, which sets field names on components
        // created there.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    /**
     * Loads the row's values into the bound fields. This works only after the constructor has
     * built gruppoCampiData.
     */
    public void CaricaRecod(long id_Record) {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }

    private void inizializzaCampi() {
        // Field names tie each component to its column in the record; "b1" holds the "Esponi su
        // web" checkbox.
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoJboxEsponiWeb2.setNomeCampo("b1");
        //Inizializzazione Gruppo

        gruppoCampiData = new GruppoCampiData(2, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        // The group is built with the table name and key column "Id_lista_elementi_gruppo", and
        // the same two values are set again below.
        gruppoCampiData.setTipoServerUtilizzato(2);
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");

        finestra = this;

        // The save/cancel bar is the only way to close the dialog, because the window's close
        // button is disabled.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {
            @Override
            public void QuandoSiSalva(int evento) {
                // Value 0 saves and then disposes, 1 disposes without saving, and any other value
                // does nothing, leaving the dialog open.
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
        });
    }

    /**
     * Public, so a caller can also store the data without the bar. It writes the loaded record
     * through gruppoCampiData before reading the label text into Etichetta.
     */
    public void MemorizzaDati() {
        gruppoCampiData.MemorizzaRecordCorrente();
        Etichetta = campoTestoEtichetta.getTesto();
        ModificheEffettuate = true;

    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        testataFinestreLight1 = new libreriacpsoft.ElementiGrafici.TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new libreriacpsoft.Dialog.GruppoSalvaEsci();
        cpPictureBox1 = new libreriacpsoft.ElementiGrafici.cpPictureBox();
        campoTestoEtichetta = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxEsponiWeb2 = new libreriacpsoft.CampiData.CampoJbox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new java.awt.Dimension(15, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(527, 240));
        jPanel1.setLayout(new java.awt.BorderLayout());

        testataFinestreLight1.setMinimumSize(new java.awt.Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new java.awt.Dimension(10, 40));
        testataFinestreLight1.setLayout(new java.awt.BorderLayout());

        jLabelTitolo.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        // Default header text, replaced whenever setTitoloScheda is called.
        jLabelTitolo.setText("  Dettagli Interruttore");
        testataFinestreLight1.add(jLabelTitolo, java.awt.BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, java.awt.BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, java.awt.BorderLayout.SOUTH);

        cpPictureBox1.setBackground(new java.awt.Color(255, 255, 255));
        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        // With a null layout, the two fields are placed by the absolute bounds given below.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        campoJboxEsponiWeb2.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxEsponiWeb2.setText("Esponi su web");
        campoJboxEsponiWeb2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxEsponiWeb2ActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb2);
        campoJboxEsponiWeb2.setBounds(20, 80, 150, 23);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void campoJboxEsponiWeb2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWeb2ActionPerformed
    }//GEN-LAST:event_campoJboxEsponiWeb2ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch on the event thread that shows the form without calling
                // CaricaRecod, so no row is loaded.
                SchedaGruppo dialog = new SchedaGruppo();

                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify                   
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
