/*
 * A dialog for editing one row of the table lista_elementi_gruppo. The row holds a label, a
 * commanded element number, an NC flag, date and time bounds, a weekday string and two checkboxes.
 * The constructor builds the widgets and binds each data field by column name to a GruppoCampiData
 * on msBridge.cnn_GeneraleTemp. CaricaRecod loads a row and pushes its weekday string into the
 * weekday panel. On save, MemorizzaDati pulls that string back before writing, then fills the
 * public results the caller reads once the dialog is gone. The arrow button opens an input picker
 * or a relay picker, depending on tipoIngresso.
 */
package garmefen.form.card;

import javax.swing.GroupLayout;
import javax.swing.border.LineBorder;

import garmefen.SelezionaIngresso;
import garmefen.SelezionaRele;

import elvovio.msBridge;

/**
 * Results for the caller are only meaningful after a save. Etichetta, IndiceElementoComandato and
 * ModificheEffettuate are written solely by MemorizzaDati.
 */
public class SchedaSchedulatore extends javax.swing.JDialog {

    //riferimento alla classe utilizzata per gestire i dati da
    // inserire nel database
    private libreriacpsoft.CampiData.GruppoCampiData gruppoCampiData;

    /**
     * Holds this dialog so that the anonymous save/exit listener, where this means the listener,
     * can dispose of the window.
     */
    private javax.swing.JDialog finestra;
    protected String Etichetta;   ///Campo
    /**
     * Parsed from the text of campoTestoId_Rele in MemorizzaDati, so it follows whatever the
     * picker or the loaded record put there.
     */
    protected int IndiceElementoComandato; //Campo out
    /**
     * Stays false when the user leaves with exit, which lets the caller tell a save from a cancel.
     */
    protected boolean ModificheEffettuate = false;
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;

    /**
     * @return the campoJboxGiornoDopo
     */
    
    public libreriacpsoft.CampiData.CampoJbox getCampoJboxGiornoDopo() {
        return campoJboxGiornoDopo;
    }

    /**
     * @param jboxGiornoDopo the campoJboxGiornoDopo to set
     */
    public void setCampoJboxGiornoDopo(libreriacpsoft.CampiData.CampoJbox jboxGiornoDopo) {
        this.campoJboxGiornoDopo = jboxGiornoDopo;
    }

    /**
     * @return the pannello_Giorni_Settimana1
     */
    public libreriacpsoft.oggetti_calendari.Pannello_Giorni_Settimana getPannello_Giorni_Settimana1() {
        // While the dialog is open the panel, not campoTestoGiorni, holds the weekdays being
        // edited. The two are synced only in CaricaRecod and MemorizzaDati.
        return pannello_Giorni_Settimana1;
    }

    /**
     * @return the campoJboxEsponiWeb
     */
    public libreriacpsoft.CampiData.CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    /**
     * @param campoJboxEsponiWeb to set
     */
    public void setCampoJboxEsponiWeb2(libreriacpsoft.CampiData.CampoJbox campoJboxEsponiWeb) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb;
    }

    /**
     * @return the campoAl
     */
    public libreriacpsoft.CampiData.CampoTesto getCampoAl1() {
        return campoAl1;
    }

    /**
     * @return the campoAlOre
     */
    public libreriacpsoft.CampiData.CampoTesto getCampoAlOre() {
        return campoAlOre;
    }

    /**
     * @return the campoDal
     */
    public libreriacpsoft.CampiData.CampoTesto getCampoDal1() {
        return campoDal1;
    }

    /**
     * @return the campoDalOre
     */
    public libreriacpsoft.CampiData.CampoTesto getCampoDalOre1() {
        return campoDalOre1;
    }

    /**
     * @return the jPanelSchedulatore
     */
    public javax.swing.JPanel getjPanelSchedulatore() {
        return jPanelSchedulatore;
    }

    /**
     * @param jPanelSchedulatore the jPanelSchedulatore to set
     */
    public void setjPanelSchedulatore(javax.swing.JPanel jPanelSchedulatore) {
        this.jPanelSchedulatore = jPanelSchedulatore;
    }

    /**
     * @return the campoJboxNC
     */
    public libreriacpsoft.CampiData.CampoJbox getCampoJboxNC() {
        return campoJboxNC;
    }

    /**
     * @param campoJboxNC the campoJboxNC to set
     */
    public void setCampoJboxNC(libreriacpsoft.CampiData.CampoJbox campoJboxNC) {
        this.campoJboxNC = campoJboxNC;
    }
    
    /**
     * Only stored here. Its setter's visible effect is hiding two widgets.
     */
    protected boolean TipoAzioneEventi;

    /**
     * @param TipoAzioneEventi the TipoAzioneEventi to set
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        // Both the picker button and the number field are hidden whatever value is passed, so the
        // number can then change only through a loaded record.
        this.TipoAzioneEventi = TipoAzioneEventi;
        cpBottoneStandart1.setVisible(false);
        campoTestoId_Rele.setVisible(false);
    }
    protected String TitoloScheda;

    /**
     * @return the TitoloScheda
     */
    public String getTitoloScheda() {
        // Refreshes the cached field from the label first, so the returned text is what is
        // actually displayed.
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
    protected boolean tipoIngresso; //Se true è un ingresso

    /**
     * @param tipoIngresso the tipoIngresso to set
     */
    public void setTipoIngresso(boolean tipoIngresso) {
        // Besides the caption, this flag decides which picker cpBottoneStandart1ActionPerformed
        // opens: true opens SelezionaIngresso, false opens SelezionaRele.
        this.tipoIngresso = tipoIngresso;
        if ((tipoIngresso)) {
            campoTestoId_Rele.setTitoloCampo("Ing. N.");
        } else {
            campoTestoId_Rele.setTitoloCampo("Rele N.");
        }
    }
    /**
     * Id of the last record passed to CaricaRecod. It stays 0 until a record is loaded.
     */
    private long id_Elemento = 0;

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

    public SchedaSchedulatore() {
        // initComponents must run first: inizializzaCampi configures and registers the widgets it
        // creates, and would fail on null fields otherwise.
        initComponents();
        // The weekday text field only carries the string between database and panel, so the user
        // never sees it.
        campoTestoGiorni.setVisible(false);
        setIconImage(msBridge.IconaLetoCrono.getImage());
        
        inizializzaCampi();
    }

    public void CaricaRecod(long id_Record) {
        // Load first: the panel below is filled from the text field that this call has just set
        // from the record.
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
        pannello_Giorni_Settimana1.setGiorni_In_Stringa(campoTestoGiorni.getTesto());
    }

    /**
     * Each setNomeCampo gives the column the widget maps to in lista_elementi_gruppo. All ten
     * widgets must be named before being registered below.
     */
    private void inizializzaCampi() {

        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoTestoId_Rele.setNomeCampo("CampoTestoA");
        // Gives the number field -1 as its default value, distinct from the 0 set as its initial
        // text in initComponents.
        campoTestoId_Rele.setValoreDefault("-1");
        campoJboxNC.setNomeCampo("NC");
        campoDal1.setNomeCampo("sc_da");
        campoAl1.setNomeCampo("sc_a");
        // Both date fields get type 3, unlike the other text fields, which keep their default
        // type.
        campoDal1.setTipoCampo(3);
        campoAl1.setTipoCampo(3);

        campoDalOre1.setNomeCampo("Ora_da");
        campoAlOre.setNomeCampo("Ora_a");
        
        campoJboxEsponiWeb2.setNomeCampo("b1");
        
        
        campoTestoGiorni.setNomeCampo("CampoTestoG");
        
        campoJboxGiornoDopo.setNomeCampo("b3");
        
               
        

        //preparo gruppoCampiData
        gruppoCampiData = new libreriacpsoft.CampiData.GruppoCampiData(10, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        // Ten fields are registered, the hidden weekday field among them. A widget left out here
        // is neither loaded nor stored.
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoId_Rele);
        gruppoCampiData.AggiungiDataField(campoJboxNC);
        gruppoCampiData.AggiungiDataField(campoDal1);
        gruppoCampiData.AggiungiDataField(campoAl1);
        gruppoCampiData.AggiungiDataField(campoDalOre1);
        gruppoCampiData.AggiungiDataField(campoAlOre);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);
        gruppoCampiData.AggiungiDataField(campoTestoGiorni);
        gruppoCampiData.AggiungiDataField(campoJboxGiornoDopo);

        // Repeats the id column and table name already given to the constructor.
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
        finestra = this; //Ottengo il riferimento della fiestra

        // The button group reports 0 for save and 1 for exit; any other code is ignored and the
        // dialog stays open.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new libreriacpsoft.Dialog.EventiGruppoSalvaEsci() {
            public void QuandoSiSalva(int AzioneFormSalva) {
                // 0 = salva, 1 = esci
                switch (AzioneFormSalva) {

                    case 0:
                        // Saving happens before dispose, so the getters hold fresh values when the
                        // caller resumes. If MemorizzaDati throws, dispose is not reached and the
                        // dialog stays open.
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

    public void MemorizzaDati() {

        // The panel must be copied into the text field before writing; otherwise the stored
        // weekdays would be those loaded, not those edited.
        campoTestoGiorni.setTesto(pannello_Giorni_Settimana1.getGiorni_In_Stringa());
        gruppoCampiData.MemorizzaRecordCorrente();


        Etichetta = campoTestoEtichetta.getTesto();
        // Integer.valueOf throws NumberFormatException on non-numeric text. If it does,
        // ModificheEffettuate stays false. Example: the picker returns 7, the text becomes "7" and
        // the index becomes 7.
        IndiceElementoComandato = Integer.valueOf(campoTestoId_Rele.getTesto());

        ModificheEffettuate = true;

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
        testataFinestreLight1 = new libreriacpsoft.ElementiGrafici.TestataFinestreLight();
        jLabelTitolo = new javax.swing.JLabel();
        gruppoSalvaEsci1 = new libreriacpsoft.Dialog.GruppoSalvaEsci();
        cpPictureBox1 = new libreriacpsoft.ElementiGrafici.cpPictureBox();
        campoTestoEtichetta = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoId_Rele = new libreriacpsoft.CampiData.CampoTesto();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        campoJboxNC = new libreriacpsoft.CampiData.CampoJbox();
        jPanelSchedulatore = new javax.swing.JPanel();
        campoDal1 = new libreriacpsoft.CampiData.CampoTesto();
        campoAl1 = new libreriacpsoft.CampiData.CampoTesto();
        campoDalOre1 = new libreriacpsoft.CampiData.CampoTesto();
        campoAlOre = new libreriacpsoft.CampiData.CampoTesto();
        jLabel1 = new javax.swing.JLabel();
        pannello_Giorni_Settimana1 = new libreriacpsoft.oggetti_calendari.Pannello_Giorni_Settimana();
        campoJboxGiornoDopo = new libreriacpsoft.CampiData.CampoJbox();
        jLabel2 = new javax.swing.JLabel();
        campoJboxEsponiWeb2 = new libreriacpsoft.CampiData.CampoJbox();
        campoTestoGiorni = new libreriacpsoft.CampiData.CampoTesto();

        // The title-bar close button does nothing, so the window closes only through the save/exit
        // group disposing it.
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
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 41);

        // Not editable by hand: the value comes only from a picker or from a loaded record.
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

        // The GroupLayout only gives the button a preferred 38 by 30 size. Its real position comes
        // from setBounds below, because cpPictureBox1 has a null layout.
        GroupLayout cpBottoneStandart1Layout = new GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        cpPictureBox1.add(cpBottoneStandart1);
        cpBottoneStandart1.setBounds(120, 100, 38, 30);

        campoJboxNC.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxNC.setText("NC");
        campoJboxNC.setToolTipText("Normalmente Chiuso");
        cpPictureBox1.add(campoJboxNC);
        campoJboxNC.setBounds(170, 100, 60, 30);

        // Null layout: every child of the scheduler panel is placed by its own setBounds call.
        jPanelSchedulatore.setBorder(new LineBorder(new java.awt.Color(204, 204, 204), 3, true));
        jPanelSchedulatore.setOpaque(false);
        jPanelSchedulatore.setLayout(null);

        campoDal1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        campoDal1.setTitoloCampo("Dal (es. 01/01/2000)");
        // Dates are parsed and shown as day/month/four-digit year, for example 01/01/2000.
        campoDal1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new java.text.SimpleDateFormat("dd/MM/yyyy"))));
        jPanelSchedulatore.add(campoDal1);
        campoDal1.setBounds(20, 30, 160, 41);

        campoAl1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        campoAl1.setTitoloCampo("Al");
        campoAl1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new java.text.SimpleDateFormat("dd/MM/yyyy"))));
        jPanelSchedulatore.add(campoAl1);
        campoAl1.setBounds(270, 30, 150, 41);

        campoDalOre1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        campoDalOre1.setTitoloCampo("Dalle");
        // HH is the 24-hour clock, so 14:30:00 is half past two in the afternoon.
        campoDalOre1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new java.text.SimpleDateFormat("HH:mm:ss"))));
        jPanelSchedulatore.add(campoDalOre1);
        campoDalOre1.setBounds(20, 110, 100, 41);

        campoAlOre.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        campoAlOre.setTitoloCampo("Alle");
        campoAlOre.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new java.text.SimpleDateFormat("HH:mm:ss"))));
        jPanelSchedulatore.add(campoAlOre);
        campoAlOre.setBounds(130, 110, 100, 41);

        jLabel1.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 0, 204));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Orari: (es. 08:05:05)");
        jPanelSchedulatore.add(jLabel1);
        jLabel1.setBounds(20, 90, 390, 17);
        jPanelSchedulatore.add(pannello_Giorni_Settimana1);
        pannello_Giorni_Settimana1.setBounds(20, 170, 400, 30);

        campoJboxGiornoDopo.setForeground(new java.awt.Color(0, 0, 204));
        // Sits beside the Alle field, so the end time can be flagged as falling on the following
        // day.
        campoJboxGiornoDopo.setLabel("del giorno successivo");
        campoJboxGiornoDopo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxGiornoDopoActionPerformed(evt);
            }
        });
        jPanelSchedulatore.add(campoJboxGiornoDopo);
        campoJboxGiornoDopo.setBounds(240, 130, 180, 30);

        jLabel2.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(0, 0, 204));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Schedulatore");
        jPanelSchedulatore.add(jLabel2);
        jLabel2.setBounds(20, 10, 400, 17);

        cpPictureBox1.add(jPanelSchedulatore);
        jPanelSchedulatore.setBounds(20, 150, 450, 220);

        campoJboxEsponiWeb2.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxEsponiWeb2.setText("Esponi su web");
        campoJboxEsponiWeb2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxEsponiWeb2ActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb2);
        campoJboxEsponiWeb2.setBounds(230, 90, 160, 50);

        campoTestoGiorni.setTitoloCampo("GiorniSettimana");
        cpPictureBox1.add(campoTestoGiorni);
        // Placed at the bottom of the picture box but hidden by the constructor.
        campoTestoGiorni.setBounds(100, 380, 180, 40);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The picker is modal, so setVisible blocks until it closes. A result of -100 means nothing
     * was chosen and leaves the current number unchanged.
     */
    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneStandart1ActionPerformed

        if (tipoIngresso) {
            SelezionaIngresso sel = new SelezionaIngresso();
            sel.setModal(true);
            sel.setVisible(true);

            // Example: choosing input 3 sets the text to "3", which MemorizzaDati later parses
            // into IndiceElementoComandato.
            if (sel.getid_IngressoSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
            }

        } else {
            SelezionaRele sel = new SelezionaRele();
            sel.setModal(true);
            sel.setVisible(true);

            if (sel.getId_ReleSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getId_ReleSelezionato()));
            }

        }
    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    /**
     * No action: the checkbox state is saved through gruppoCampiData, not through this handler.
     */
    private void campoJboxEsponiWeb2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWeb2ActionPerformed
    }//GEN-LAST:event_campoJboxEsponiWeb2ActionPerformed

    /**
     * No action: the next-day flag is stored as column b3 through gruppoCampiData.
     */
    private void campoJboxGiornoDopoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxGiornoDopoActionPerformed
    }//GEN-LAST:event_campoJboxGiornoDopoActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Create and display the form
         */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Runs on the event dispatch thread. No record is loaded and tipoIngresso stays false,
            // so the arrow button opens the relay picker.
            public void run() {
                new SchedaSchedulatore().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.CampiData.CampoTesto campoAl1;
    private libreriacpsoft.CampiData.CampoTesto campoAlOre;
    private libreriacpsoft.CampiData.CampoTesto campoDal1;
    private libreriacpsoft.CampiData.CampoTesto campoDalOre1;
    private libreriacpsoft.CampiData.CampoJbox campoJboxEsponiWeb2;
    private libreriacpsoft.CampiData.CampoJbox campoJboxGiornoDopo;
    private libreriacpsoft.CampiData.CampoJbox campoJboxNC;
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    private libreriacpsoft.CampiData.CampoTesto campoTestoGiorni;
    private libreriacpsoft.CampiData.CampoTesto campoTestoId_Rele;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelSchedulatore;
    /**
     * Holds the weekday selection during editing. Its string form is mirrored into
     * campoTestoGiorni only in CaricaRecod and MemorizzaDati.
     */
    private libreriacpsoft.oggetti_calendari.Pannello_Giorni_Settimana pannello_Giorni_Settimana1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
