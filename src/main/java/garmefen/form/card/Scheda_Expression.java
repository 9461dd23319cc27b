/*
 * Edits one row of lista_elementi_gruppo in a dialog whose label text field, start-up check box
 * and multi-line area of commands or expressions are bound to the columns Etichetta, attivasempre
 * and CampoTestoN. The constructor builds the widgets, binds them to a GruppoCampiData and hooks
 * up the save/exit bar, and CaricaRecod then loads a row. Before each save and each test run, the
 * expression text is passed through OggettoFormattaEspressione and written back into the area. The
 * test button hands that text to the Espressioni_Elemento supplied through setEspresioneElemento,
 * which writes its output into a read-only area that a popup menu can clear.
 */
package garmefen.form.card;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

import garmefen.expression.Espressioni_Elemento;
import garmefen.expression.OggettoFormattaEspressione;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoAreaTesto;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

public class Scheda_Expression extends javax.swing.JDialog {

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
    // espressione usata per il test dei comandi inseriti
    protected garmefen.expression.Espressioni_Elemento espressione=null;
    /**
     * Multi-line area bound to column CampoTestoN; both MemorizzaDati and the test button replace
     * its text with the formatted form.
     */
    private CampoAreaTesto campoEsprezzione;
    private CampoJbox campoJboxAttivaSempre;
    private CampoTesto campoTestoEtichetta;
    private cpBottoneStandart cpBottoneStandart1;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JMenuItem jMenuIPulisciTesto;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Read-only output area for test runs; the popup menu item is the only way to clear it from
     * the interface.
     */
    private javax.swing.JTextArea jTextArea1;
    private TestataFinestreLight testataFinestreLight1;

    /**
     * @return the campoEsprezzione
     */
    public CampoAreaTesto getCampoEsprezzione() {
        return campoEsprezzione;
    }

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
     * @param TipoAzioneEventi the TipoAzioneEventi to set
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;
    }

    /**
     * @return the TitoloScheda
     */
    public String getTitoloScheda() {
        // The title is read back from the label, so the result matches what is shown even when
        // setTitoloScheda was never called.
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

    /** Creates new form Scheda_Expression */
    public Scheda_Expression() {
        // initComponents must run before inizializzaCampi, which configures the components it
        // creates; reversing the order would meet null references.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    /**
     * Relies on the data group built in the constructor; the loaded values fill the three bound
     * fields, including the expression area.
     */
    public void CaricaRecod(long id_Record) {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }

    private void inizializzaCampi() {
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoJboxAttivaSempre.setNomeCampo("attivasempre");
        // The expression text is kept in the CampoTestoN column of the same row that holds the
        // label and the check box.
        campoEsprezzione.setNomeCampo("CampoTestoN");
        // The table name and id column passed here are set again just below with the same values.
        gruppoCampiData = new GruppoCampiData(3, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoJboxAttivaSempre);
        gruppoCampiData.AggiungiDataField(campoEsprezzione);

        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");


        // Kept so the anonymous save/exit listener can close this dialog.
        finestra = this;
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {

            @Override
            public void QuandoSiSalva(int evento) {
                // Event 0 saves and then closes, and event 1 closes without saving; any other code
                // is ignored and the dialog stays open.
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
     * The expression is reformatted and put back into the area before MemorizzaRecordCorrente
     * reads the fields, so the row receives the formatted text rather than the text as typed; the
     * label is copied afterwards, and the modified flag is set on every save.
     */
    public void MemorizzaDati() {
        OggettoFormattaEspressione formatta=new OggettoFormattaEspressione(campoEsprezzione.getTesto());
        campoEsprezzione.setTesto(formatta.RestEspressioniFormattate());
        gruppoCampiData.MemorizzaRecordCorrente();

        Etichetta = campoTestoEtichetta.getTesto();

        ModificheEffettuate = true;

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuIPulisciTesto = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        testataFinestreLight1 = new TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new GruppoSalvaEsci();
        cpPictureBox1 = new cpPictureBox();
        campoTestoEtichetta = new CampoTesto();
        campoJboxAttivaSempre = new CampoJbox();
        campoEsprezzione = new CampoAreaTesto();
        cpBottoneStandart1 = new cpBottoneStandart();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        jMenuIPulisciTesto.setText("Pulisci Testo");
        jMenuIPulisciTesto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuIPulisciTestoActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuIPulisciTesto);

        // The close button does nothing, so the dialog only closes through the save/exit bar or
        // through code that calls dispose.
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

        cpPictureBox1.setBackground(new java.awt.Color(255, 255, 255));
        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);

        campoTestoEtichetta.setTitoloCampo("Etichetta");

        campoJboxAttivaSempre.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxAttivaSempre.setText("Attiva all'avvio");
        campoJboxAttivaSempre.setToolTipText("L'Elemento si attiverà automaticamente all'avvio");

        campoEsprezzione.setTitoloCampo("Comandi o Espressioni Matematiche da eseguire:   es.   a=3 + 2 + ( pippo + pluto ) / 2 )");

        cpBottoneStandart1.setText("cpBottoneStandart1");
        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setTitolo("Esegui Test");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        // The button gets an empty GroupLayout whose gaps give it a preferred size of 79 by 32
        // pixels and let it stretch.
        GroupLayout cpBottoneStandart1Layout = new GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 79, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 32, Short.MAX_VALUE)
        );

        jTextArea1.setColumns(20);
        // The area is not editable, so it only receives test output, and Courier gives each
        // character the same width.
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Courier", 0, 12)); // NOI18N
        jTextArea1.setRows(5);
        // Right-clicking the output area opens the menu that holds the clear item.
        jTextArea1.setComponentPopupMenu(jPopupMenu1);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout cpPictureBox1Layout = new GroupLayout(cpPictureBox1);
        cpPictureBox1.setLayout(cpPictureBox1Layout);
        // Three rows share one content width between a 28-pixel left margin and a 33-pixel right
        // margin: button 79 plus gap 18 plus output 464 gives 561, the expression area is 561, and
        // label 372 plus gap 49 plus check box 140 gives 561. Only the output pane, the expression
        // area and the gap before the check box grow when the dialog widens.
        cpPictureBox1Layout.setHorizontalGroup(
            cpPictureBox1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cpPictureBox1Layout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(cpPictureBox1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(cpPictureBox1Layout.createSequentialGroup()
                        .addComponent(cpBottoneStandart1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE))
                    .addComponent(campoEsprezzione, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, cpPictureBox1Layout.createSequentialGroup()
                        .addComponent(campoTestoEtichetta, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
                        .addComponent(campoJboxAttivaSempre, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                .addGap(33, 33, 33))
        );
        // From top to bottom come the label and check box aligned on their bottom edges, then the
        // expression area at a preferred 218, then the button beside an output pane fixed at 80,
        // then a 28-pixel margin. The expression area is the only part without a height limit, so
        // any extra height goes to it.
        cpPictureBox1Layout.setVerticalGroup(
            cpPictureBox1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cpPictureBox1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cpPictureBox1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(campoJboxAttivaSempre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoTestoEtichetta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(campoEsprezzione, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(cpPictureBox1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cpBottoneStandart1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28))
        );

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * The text is formatted and written back into the area, then read again, so the run uses
     * exactly what is shown. espressione starts as null and is used without a check, so
     * setEspresioneElemento must be called before this button is pressed. The output area is
     * passed to InizializzaExpression before EseguiEspressione runs.
     */
    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {
        OggettoFormattaEspressione formatta=new OggettoFormattaEspressione(campoEsprezzione.getTesto());
        campoEsprezzione.setTesto(formatta.RestEspressioniFormattate());
        
        espressione.setTestoEspressioni(campoEsprezzione.getTesto());
        espressione.InizializzaExpression(jTextArea1);
        espressione.EseguiEspressione(true, jTextArea1, msBridge.checkBoxFromControll);
    }

    /**
     * Clears only the visible test output; the expression text and the stored row are left
     * unchanged.
     */
    private void jMenuIPulisciTestoActionPerformed(java.awt.event.ActionEvent evt) {
        jTextArea1.setText("");
    }

    /**
     * Opens the dialog on its own on the Swing event thread, with no row loaded and no expression
     * element supplied, so the test button needs setEspresioneElemento before it can run.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new Scheda_Expression().setVisible(true);
            }
        });
    }

    /**
     * @param espressioni_Elemento the espressione to set
     */
    public void setEspresioneElemento(Espressioni_Elemento espressioni_Elemento) {
        // Stores the caller's own instance; the test button then passes it the area's formatted
        // text through setTestoEspressioni.
        this.espressione = espressioni_Elemento;

    }



}
