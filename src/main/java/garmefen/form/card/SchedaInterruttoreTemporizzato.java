/*
 * Edits one row of the lista_elementi_gruppo table: a label, the index of the controlled output or
 * input, a count of active seconds and four checkbox flags. initComponents builds the widgets, and
 * inizializzaCampi binds each widget to a column and registers it in a GruppoCampiData group.
 * CaricaRecod fills the widgets from a row id. The save button runs MemorizzaDati, which parses
 * the numbers into fields the caller reads through getters and then writes the row back. The arrow
 * button opens an input or relay picker, chosen by tipoIngresso, and copies the chosen id into the
 * index field.
 */
package garmefen.form.card;

import garmefen.SelezionaIngresso;
import garmefen.SelezionaRele;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;

import elvovio.msBridge;

/**
 * Until a save succeeds, the getters return the field defaults: Etichetta is null, the index and
 * time are 0 and ModificheEffettuate is false.
 */
public class SchedaInterruttoreTemporizzato extends javax.swing.JDialog {

    /**
     * Built in inizializzaCampi, which the constructor runs, so it exists before CaricaRecod or
     * MemorizzaDati can be called.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Holds this dialog so the anonymous save/exit listener can dispose it, since inside that
     * listener this refers to the listener itself.
     */
    private javax.swing.JDialog finestra;
    //variabili restituite
    protected java.lang.String Etichetta;
    /**
     * Parsed with Integer.valueOf from the index field's text, which starts as "0" and has default
     * value "-1".
     */
    protected int IndiceElementoComandato;
    /**
     * Set to true only as the last step of MemorizzaDati, after the row has been written.
     */
    protected boolean ModificheEffettuate = false;
    /**
     * Parsed with Long.valueOf from the seconds field, even when setCampoTempoVisibile has hidden
     * that field.
     */
    protected long TempoMaxAttivita;

    protected boolean CampoTempoVisibile;//Imposta l'utilizzo del campo Max Attività
    protected boolean tipoIngresso;// il tipo di elemento scelto è lingresso?
    protected String TitoloScheda;// Titolo da usare per la scheda
    /**
     * Only stored; its setter also hides the picker button and the index field.
     */
    protected boolean TipoAzioneEventi;// Stabilisce se utilizzare la scheda per gestire gli eventi

    //NON MODIFICARE MANUALMENTE
    private long id_Elemento = 0;

    /**
     * @return the CampoConteggioCrescente
     */
    public CampoJbox getCampoConteggioCrescente() {
        return campoConteggioCrescente;
    }

    /**
     * @param campoConteggioCrescente the CampoConteggioCrescente to set
     */
    public void setCampoConteggioCrescente(CampoJbox campoConteggioCrescente) {
        this.campoConteggioCrescente = campoConteggioCrescente;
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
     * @return the CampoJboxAttivaSempre
     */
    public CampoJbox getCampoJboxAttivaSempre() {
        return campoJboxAttivaSempre;
    }

    /**
     * @param campoJboxAttivaSempre the CampoJboxAttivaSempre to set
     */
    public void setCampoJboxAttivaSempre(CampoJbox campoJboxAttivaSempre) {
        this.campoJboxAttivaSempre = campoJboxAttivaSempre;
    }

    /**
     * @return the CampoJboxNC
     */
    public CampoJbox getCampoJboxNC() {
        return campoJboxNC;
    }

    /**
     * @param campoJboxNC the CampoJboxNC to set
     */
    public void setCampoJboxNC(CampoJbox campoJboxNC) {
        this.campoJboxNC = campoJboxNC;
    }

    /**
     * Settare anche il titolo...
     *
     * @param TipoAzioneEventi
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;

        // Hiding these only removes them from view: the index field stays in the data group, so
        // its loaded value is still parsed and saved.
        cpBottoneStandart1.setVisible(false);
        campoTestoId_Rele.setVisible(false);

    }

    /**
     * @return the TitoloScheda
     */
    public String getTitoloScheda() {
        // Reads the label back, so the result is whatever setTitoloScheda last set, or the initial
        // text "  Dettagli Interruttore".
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
     * @param tipoIngresso the tipoIngresso to set
     */
    public void setTipoIngresso(boolean tipoIngresso) {
        this.tipoIngresso = tipoIngresso;
        // Only the visible caption changes; the field stays bound to column CampoTestoA either
        // way.
        if (tipoIngresso == true) {
            campoTestoId_Rele.setTitoloCampo("Ing. N.");
        } else {
            campoTestoId_Rele.setTitoloCampo("Rele N.");
        }
    }

    /**
     * @param CampoTempoVisibile the CampoTempoVisibile to set
     */
    public void setCampoTempoVisibile(boolean CampoTempoVisibile) {
        this.CampoTempoVisibile = CampoTempoVisibile;
        // A hidden field is still parsed on save, so its text must stay a whole number; its
        // default "0" parses to 0.
        campoTestoTempoMax.setVisible(CampoTempoVisibile);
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

    /** Creates new form SchedaInterruttoreTemporizzato */
    public SchedaInterruttoreTemporizzato() {
        // Must come before inizializzaCampi, which calls methods on the widgets created here.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    public void CaricaRecod(long id_Record) {
        // Call after construction and before the user edits, so the bound widgets show the stored
        // row with that id.
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }

    //Inizializza i campi e gli eventi
    private void inizializzaCampi() {
        // Each setNomeCampo names the column that the widget is loaded from and saved to.
        campoTestoEtichetta.setNomeCampo("Etichetta");

        campoTestoId_Rele.setNomeCampo("CampoTestoA");
        // Default value for the index column, kept as text like every other value in this field.
        campoTestoId_Rele.setValoreDefault("-1");
        campoTestoTempoMax.setNomeCampo("CampoTestoB");
        campoJboxNC.setNomeCampo("NC");
        campoJboxAttivaSempre.setNomeCampo("attivasempre");
        campoJboxEsponiWeb2.setNomeCampo("b1");
        campoConteggioCrescente.setNomeCampo("b5");

        // The group collects the seven bound widgets below and reads and writes them against the
        // given table, id column and connection.
        gruppoCampiData = new GruppoCampiData(8, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoId_Rele);
        gruppoCampiData.AggiungiDataField(campoTestoTempoMax);
        gruppoCampiData.AggiungiDataField(campoJboxNC);
        gruppoCampiData.AggiungiDataField(campoJboxAttivaSempre);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);
        gruppoCampiData.AggiungiDataField(campoConteggioCrescente);
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");

        finestra = this;
        //Gestione pulsanti di salva / esci
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {

            //L'evento indica se è stato cliccato su salva (0) o su esci (1)
            @Override
            public void QuandoSiSalva(int evento) {
                // Code 0 is save and code 1 is exit; any other code is ignored, and the dialog
                // stays open.
                switch (evento) {
                    case 0:
                        try {
                            // If the index or seconds text is not a whole number, the
                            // NumberFormatException skips dispose and the message below appears
                            // instead. The dialog then stays open for correction, with nothing
                            // written and ModificheEffettuate still false.
                            MemorizzaDati();
                            finestra.dispose();
                        } catch (NumberFormatException ex) {
                            javax.swing.JOptionPane.showMessageDialog(finestra, "Inserire un valore corretto nel campo Secondi di Attività");
                        }
                        break;
                    case 1:
                        finestra.dispose();
                        break;
                }
            }
        });
    }

    public void MemorizzaDati() {
        //variabili restituite

        Etichetta = campoTestoEtichetta.getTesto();

        // Example: text "-1" gives -1, while "" or "3a" throws NumberFormatException before
        // anything is stored. Etichetta has already been overwritten by then.
        IndiceElementoComandato = Integer.valueOf(campoTestoId_Rele.getTesto());
        // If this parse fails, the index parsed above has already been assigned.
        TempoMaxAttivita = Long.valueOf(campoTestoTempoMax.getTesto());
        // Runs only after both parses succeed, so a bad number never reaches the database.
        gruppoCampiData.MemorizzaRecordCorrente();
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
        campoTestoId_Rele = new libreriacpsoft.CampiData.CampoTesto();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        campoTestoTempoMax = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxNC = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxAttivaSempre = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxEsponiWeb2 = new libreriacpsoft.CampiData.CampoJbox();
        campoConteggioCrescente = new libreriacpsoft.CampiData.CampoJbox();

        // The title bar close button does nothing; only the save and exit buttons close the
        // dialog.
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
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 41);

        // The user cannot type an index here; it comes from the loaded row or from the picker
        // opened by the arrow button.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Out N.");
        cpPictureBox1.add(campoTestoId_Rele);
        campoTestoId_Rele.setBounds(20, 80, 100, 50);

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setPreferredSize(new java.awt.Dimension(38, 22));
        cpBottoneStandart1.setTitolo("->");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        // Generated layout for the button's own content, giving it a fixed 38x30 area.
        javax.swing.GroupLayout cpBottoneStandart1Layout = new javax.swing.GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        cpPictureBox1.add(cpBottoneStandart1);
        // Placed beside the index field, which it fills in.
        cpBottoneStandart1.setBounds(120, 100, 38, 30);

        campoTestoTempoMax.setTesto("0");
        campoTestoTempoMax.setTitoloCampo("Secondi di Attività");
        cpPictureBox1.add(campoTestoTempoMax);
        campoTestoTempoMax.setBounds(270, 80, 130, 50);

        campoJboxNC.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxNC.setText("NC");
        campoJboxNC.setToolTipText("Normalmente Chiuso");
        cpPictureBox1.add(campoJboxNC);
        campoJboxNC.setBounds(170, 100, 60, 30);

        campoJboxAttivaSempre.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxAttivaSempre.setText("Attiva all'avvio");
        campoJboxAttivaSempre.setToolTipText("L'Elemento si attiverà automaticamente all'avvio");
        cpPictureBox1.add(campoJboxAttivaSempre);
        campoJboxAttivaSempre.setBounds(20, 150, 130, 21);

        campoJboxEsponiWeb2.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxEsponiWeb2.setText("Esponi su web");
        campoJboxEsponiWeb2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxEsponiWeb2ActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb2);
        campoJboxEsponiWeb2.setBounds(170, 150, 150, 21);

        campoConteggioCrescente.setForeground(new java.awt.Color(0, 0, 204));
        campoConteggioCrescente.setText("Conteggio Crescente");
        campoConteggioCrescente.setToolTipText("L'elemento sarà attivo quando il relè sulla scheda cambierà stato");
        campoConteggioCrescente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoConteggioCrescenteActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoConteggioCrescente);
        campoConteggioCrescente.setBounds(20, 190, 180, 30);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cpBottoneStandart1ActionPerformed
    {//GEN-HEADEREND:event_cpBottoneStandart1ActionPerformed
        // tipoIngresso selects the input picker or the relay picker; both are handled the same
        // way.
        if (tipoIngresso == true) {
            SelezionaIngresso sel = new SelezionaIngresso();
            // Setting the dialog modal before showing it makes setVisible block until the picker
            // closes, so the selected id is read only after the user has chosen.
            sel.setModal(true);
            sel.setVisible(true);
            // The picker returns -100 when nothing was chosen; the index field then keeps its
            // current value.
            if (sel.getid_IngressoSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
            }
        } else {
            SelezionaRele sel = new SelezionaRele();
            sel.setModal(true);
            sel.setVisible(true);
            // The same -100 check as for inputs, so cancelling the relay picker leaves the field
            // unchanged.
            if (sel.getId_ReleSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getId_ReleSelezionato()));
            }
        }

    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    /**
     * An empty handler: the checkbox value is only used when the group saves the row.
     */
    private void campoJboxEsponiWeb2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWeb2ActionPerformed
    }//GEN-LAST:event_campoJboxEsponiWeb2ActionPerformed

    /**
     * Also empty; the flag is read only at save time through the data group.
     */
    private void campoConteggioCrescenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoConteggioCrescenteActionPerformed
    }//GEN-LAST:event_campoConteggioCrescenteActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Runs the dialog on the Swing event thread for a standalone view. No row is loaded, so
        // the widgets show their initial values.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new SchedaInterruttoreTemporizzato().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.CampiData.CampoJbox campoConteggioCrescente;
    private libreriacpsoft.CampiData.CampoJbox campoJboxAttivaSempre;
    private libreriacpsoft.CampiData.CampoJbox campoJboxEsponiWeb2;
    private libreriacpsoft.CampiData.CampoJbox campoJboxNC;
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    private libreriacpsoft.CampiData.CampoTesto campoTestoId_Rele;
    private libreriacpsoft.CampiData.CampoTesto campoTestoTempoMax;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
