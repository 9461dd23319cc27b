/*
 * Shows a Swing dialog for editing one row of the lista_elementi_gruppo table: a label text field
 * and three checkboxes, all bound to the row through a GruppoCampiData group. The constructor
 * builds the components, then binds them and wires the save/exit buttons. A caller loads a row
 * with CaricaRecod and shows the dialog. On save, MemorizzaDati writes the row back, copies the
 * label and two checkbox states into returned fields and val_StatusMonitor, and the dialog
 * disposes itself. After it closes, the caller reads the results through the getters.
 */
package garmefen.form.card;

import garmefen.val_monitor_stato;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;

import elvovio.msBridge;

public class SchedaMonitorDiStato extends javax.swing.JDialog {

    /**
     * Created in inizializzaCampi and holds the four bound fields, so it is null until the
     * constructor finishes.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Lets the anonymous save/exit listener dispose this dialog.
     */
    private javax.swing.JDialog finestra;
    //variabili restituite
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Stays false unless MemorizzaDati runs, so after the dialog closes it tells save apart from
     * exit.
     */
    protected boolean ModificheEffettuate = false;
    protected long TempoMaxAttivita;

    protected boolean CampoTempoVisibile;//Imposta l'utilizzo del campo Max Attività
    protected boolean tipoIngresso;// il tipo di elemento scelto è lingresso?
    protected String TitoloScheda;// Titolo da usare per la scheda
    protected boolean TipoAzioneEventi;// Stabilisce se utilizzare la scheda per gestire gli eventi

    //NON MODIFICARE MANUALMENTE
    private long id_Elemento = 0;

    /**
     * MemorizzaDati writes the multiline and date/time flags into whatever instance this holds, so
     * a caller that swaps in its own object with setVal_StatusMonitor receives them directly.
     */
    protected val_monitor_stato val_StatusMonitor = new val_monitor_stato();

    /**
     * @return the val_StatusMonitor
     */
    public val_monitor_stato getVal_StatusMonitor() {
        return val_StatusMonitor;
    }

    /**
     * @param val_StatusMonitor the val_StatusMonitor to set
     */
    public void setVal_StatusMonitor(val_monitor_stato val_StatusMonitor) {
        this.val_StatusMonitor = val_StatusMonitor;
    }

    /**
     * @return the CampoJboxEsponiWeb
     */
    public CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    /**
     * @param campoJboxEsponiWeb2 the CampoJboxEsponiWeb to set
     */
    public void setCampoJboxEsponiWeb2(CampoJbox campoJboxEsponiWeb2) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb2;
    }

    /**
     * @return the TitoloScheda
     */
    public String getTitoloScheda() {
        // Reads the title back from the label, so it returns the label's current text, "  Dettagli
        // Interruttore" with two leading spaces, even if setTitoloScheda was never called.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    /**
     * @param TitoloScheda the TitoloScheda to set
     */
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        // Updates the label too, so the field and the visible title stay in step.
        jLabelTitolo.setText(TitoloScheda);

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
    public java.lang.String getEtichetta() {
        return Etichetta;
    }

    /** Creates new form SchedaMonitorDiStato */
    public SchedaMonitorDiStato() {
        // Must come first, because inizializzaCampi calls methods on components created here and
        // would throw NullPointerException on a reversed order.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    /**
     * Fills the bound fields from the row whose id column equals id_Record; until this is called
     * the fields show no stored values.
     */
    public void CaricaRecod(long id_Record) {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }

    //Inizializza i campi e gli eventi
    private void inizializzaCampi() {
        // Each field gets the name by which the data group addresses it; the three checkboxes use
        // b1, b3 and b4.
        campoTestoEtichetta.setNomeCampo("Etichetta");

        campoJboxEsponiWeb2.setNomeCampo("b1");
        campoJboxMultilinea.setNomeCampo("b3");
        campoJboxAssociaDataOra.setNomeCampo("b4");


        // Ties the group to table lista_elementi_gruppo, keyed by Id_lista_elementi_gruppo, over
        // the msBridge.cnn_GeneraleTemp connection; the table and id names are set again below
        // with the same values.
        gruppoCampiData = new GruppoCampiData(4, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        // Only fields added here take part in CaricaRecord and MemorizzaRecordCorrente.
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);
        gruppoCampiData.AggiungiDataField(campoJboxMultilinea);
        gruppoCampiData.AggiungiDataField(campoJboxAssociaDataOra);

        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");

        finestra = this;
        //Gestione pulsanti di salva / esci
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {

            //L'evento indica se è stato cliccato su salva (0) o su esci (1)
            @Override
            public void QuandoSiSalva(int evento) {
                // Code 0 saves and then closes, code 1 closes without saving, leaving
                // ModificheEffettuate false; any other code is ignored and the dialog stays open.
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
     * Stores the row first, then copies the values the caller reads back; it is public, so it can
     * also be called without the save button.
     */
    public void MemorizzaDati() {
        gruppoCampiData.MemorizzaRecordCorrente();
        //variabili restituite

        Etichetta = campoTestoEtichetta.getTesto();
        this.val_StatusMonitor.setMultilinea(campoJboxMultilinea.isSelected());
        this.val_StatusMonitor.setMostraDataOra(campoJboxAssociaDataOra.isSelected());

        // Set on every save, whether or not any value actually changed.
        ModificheEffettuate = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        testataFinestreLight1 = new libreriacpsoft.ElementiGrafici.TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new libreriacpsoft.Dialog.GruppoSalvaEsci();
        cpPictureBox1 = new libreriacpsoft.ElementiGrafici.cpPictureBox();
        campoTestoEtichetta = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxEsponiWeb2 = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxMultilinea = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxAssociaDataOra = new libreriacpsoft.CampiData.CampoJbox();

        // The window's close button does nothing, so the dialog closes only through the save/exit
        // group.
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
        // With no layout manager, each field below is placed by setBounds in absolute pixels, e.g.
        // the label field at x 20, y 20, 380 wide.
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
        campoJboxEsponiWeb2.setBounds(20, 120, 150, 23);

        campoJboxMultilinea.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxMultilinea.setText("Multilinea");
        campoJboxMultilinea.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxMultilineaActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxMultilinea);
        campoJboxMultilinea.setBounds(20, 80, 130, 23);

        campoJboxAssociaDataOra.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxAssociaDataOra.setText("Associa data e ora all'evento");
        campoJboxAssociaDataOra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxAssociaDataOraActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxAssociaDataOra);
        campoJboxAssociaDataOra.setBounds(140, 80, 260, 23);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Left empty: checkbox state is read only when MemorizzaDati runs, not on each click.
     */
    private void campoJboxEsponiWeb2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWeb2ActionPerformed
    }//GEN-LAST:event_campoJboxEsponiWeb2ActionPerformed

    private void campoJboxMultilineaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxMultilineaActionPerformed
    }//GEN-LAST:event_campoJboxMultilineaActionPerformed

    private void campoJboxAssociaDataOraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxAssociaDataOraActionPerformed
    }//GEN-LAST:event_campoJboxAssociaDataOraActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event dispatch thread with no row loaded, so the
        // fields start empty.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new SchedaMonitorDiStato().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.CampiData.CampoJbox campoJboxAssociaDataOra;
    private libreriacpsoft.CampiData.CampoJbox campoJboxEsponiWeb2;
    private libreriacpsoft.CampiData.CampoJbox campoJboxMultilinea;
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
