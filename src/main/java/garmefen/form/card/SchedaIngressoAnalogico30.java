/*
 * Edits one analog-input element stored as a row of table lista_elementi_gruppo, using a
 * GruppoCampiData on msBridge.cnn_GeneraleTemp. The constructor builds the widgets and then binds
 * fifteen of them to column names. CaricaRecod fills those widgets from a record id. The save/exit
 * group's handler calls MemorizzaDati, which parses the text fields into the protected fields,
 * writes the row and sets ModificheEffettuate. The dialog is disposed after a completed save or on
 * exit without saving, and the getters expose what the last completed save parsed, a few of them
 * reading the widgets directly.
 */
package garmefen.form.card;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import garmefen.SelezionaIngresso;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;

import elvovio.msBridge;

/**
 * Fields with capitalised names hold values parsed on save. The widget fields declared at the end
 * are created in initComponents, so they exist only once it has run, and the setters that touch
 * them depend on that.
 */
public class SchedaIngressoAnalogico30 extends JDialog {

    /**
     * Created in inizializzaCampi. CaricaRecod loads the row through it and MemorizzaDati writes
     * the row through it.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Holds this dialog so the anonymous save/exit listener can dispose it, because inside that
     * listener "this" is the listener object.
     */
    private JDialog finestra;
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Becomes true only after a save in which every parse succeeded and the record was written. It
     * is never reset, and the save handler disposes the dialog only while it is true.
     */
    protected boolean ModificheEffettuate = false;
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Id of the record last passed to CaricaRecod; it stays 0 if no record was loaded.
     */
    private long id_Elemento = 0;
    /**
     * ContaFinoA and TempoMaxAttivita are both parsed from the same count field in MemorizzaDati,
     * so after a save they carry the same number.
     */
    protected int ContaFinoA;
    /**
     * Raw text of the from and to fields. MemorizzaDati stores them without parsing, so
     * non-numeric text here does not stop a save.
     */
    protected String ValoreAnalogicoDa;
    protected String ValoreAnalogicoA;
    protected double ValoreConversione;
    protected double ValoreConversioneMin;
    protected String Simbolo;
    protected double Tolleranza;
    /**
     * Set only by the state listener of the Conv. a Min checkbox; MemorizzaDati does not touch it.
     */
    protected boolean ValoreMinimo;
    protected double Valore_Max_10V;
    protected double Valore_Min_0V;
    /**
     * Averaging window in milliseconds, parsed from the media field, whose default text is 0.
     */
    protected int MillisecondiTempoMedia =0;
 
    public int getMillisecondiTempoMedia() {
        return MillisecondiTempoMedia;
    }

    public void setMillisecondiTempoMedia(int MillisecondiTempoMedia) {
        this.MillisecondiTempoMedia = MillisecondiTempoMedia;
    }

    public double getValoreConversioneMin() {
        return ValoreConversioneMin;
    }

    public void setValoreConversioneMin(double ValoreConversioneMin) {
        this.ValoreConversioneMin = ValoreConversioneMin;
    }
    
    public double getValore_Min_0V() {
        return Valore_Min_0V;
    }

    public void setValore_Min_0V(double Valore_Min_0V) {
        this.Valore_Min_0V = Valore_Min_0V;
    }

    public double getValore_Max_10V() {
        return Valore_Max_10V;
    }

    public void setValore_Max_10V(double Valore_Max_10V) {
        this.Valore_Max_10V = Valore_Max_10V;
    }

    public boolean isValoreMinimo() {
        return ValoreMinimo;
    }

    public void setValoreMinimo(boolean ValoreMinimo) {
        this.ValoreMinimo = ValoreMinimo;
    }

    public double getTolleranza() {
        return Tolleranza;
    }

    public void setTolleranza(double Tolleranza) {
        this.Tolleranza = Tolleranza;
    }

    public String getSimbolo() {
        // Reads the widget on every call, so the result shows the current text even without a save
        // and overwrites any value given to setSimbolo.
        Simbolo = campoTestoSimbolo.getTesto();
        return Simbolo;
    }

    public void setSimbolo(String Simbolo) {
        this.Simbolo = Simbolo;
    }

    public double getValoreConversione() {
        return ValoreConversione;
    }

    public void setValoreConversione(double ValoreConversione) {
        this.ValoreConversione = ValoreConversione;
    }
    /**
     * Bound to column b1 in inizializzaCampi. Replacing it through the setter later does not
     * change the object already handed to gruppoCampiData.
     */
    private CampoJbox campoJboxEsponiWeb;

    public CampoJbox getCampoJboxEsponiWeb() {
        return campoJboxEsponiWeb;
    }

    public void setCampoJboxEsponiWeb(CampoJbox campoJboxEsponiWeb) {
        this.campoJboxEsponiWeb = campoJboxEsponiWeb;
    }

    public String getValoreAnalogicoA() {
        return ValoreAnalogicoA;
    }

    public void setValoreAnalogicoA(String ValoreAnalogicoA) {
        this.ValoreAnalogicoA = ValoreAnalogicoA;
    }

    public String getValoreAnalogicoDa() {
        return ValoreAnalogicoDa;
    }

    public void setValoreAnalogicoDa(String ValoreAnalogicoDa) {
        this.ValoreAnalogicoDa = ValoreAnalogicoDa;
    }

    public int getContaFinoA() {
        return ContaFinoA;
    }

    public CampoJbox getCampoJboxBistabile() {
        return campoJboxBistabile;
    }

    public void setCampoJboxBistabile(CampoJbox campoJboxBistabile) {
        this.campoJboxBistabile = campoJboxBistabile;
    }
    /**
     * Created in initComponents and bound to column b2. Its state listener also drives
     * ValoreMinimo.
     */
    private CampoJbox campoJboxValoreDaAssumere;

    public CampoJbox getCampoJboxNC() {
        return campoJboxBistabile;
    }

    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;
        // Hides the input-selection button and the element-number field, so the number can no
        // longer be picked in the form. The flag itself is only stored.
        cpBottoneStandart1.setVisible(false);
        campoTestoId_Rele.setVisible(false);
    }

    /**
     * Get the value of TitoloScheda
     *
     * @return the value of TitoloScheda
     */
    public String getTitoloScheda() {
        // Returns the label text, so it reflects the label as it is now rather than only what
        // setTitoloScheda stored.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    /**
     * Set the value of TitoloScheda
     *
     * @param TitoloScheda new value of TitoloScheda
     */
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        // Also pushes the title into the header label, which getTitoloScheda reads back.
        jLabelTitolo.setText(TitoloScheda);
    }

    /**
     * Set the value of tipoIngresso
     *
     * @param tipoIngresso new value of tipoIngresso
     */
    public void setTipoIngresso(boolean tipoIngresso) {
        this.tipoIngresso = tipoIngresso;
        // true captions the element-number field as an input and false as a relay. Only the
        // caption changes; the bound column CampoTestoA stays the same.
        if (tipoIngresso == true) {
            campoTestoId_Rele.setTitoloCampo("Ing. N.");
        } else {
            campoTestoId_Rele.setTitoloCampo("Rele N.");
        }
    }

    /**
     * Set the value of CampoTempoVisibile
     *
     * @param CampoTempoVisibile new value of CampoTempoVisibile
     */
    public void setCampoTempoVisibile(boolean CampoTempoVisibile) {
        this.CampoTempoVisibile = CampoTempoVisibile;
        // The count field starts hidden (see inizializzaCampi), and this setter is how it is shown
        // again.
        campoTestoConta.setVisible(CampoTempoVisibile);
    }

    public long getTempoMaxAttivita() {
        return TempoMaxAttivita;
    }

    /**
     * true after a completed save, false if the dialog was left without one.
     */
    public boolean isModificheEffettuate() {
        return ModificheEffettuate;
    }

    public int getIndiceElementoComandato() {
        return IndiceElementoComandato;
    }

    public String getEtichetta() {
        return Etichetta;
    }

    public SchedaIngressoAnalogico30() {
        // initComponents must run first, because inizializzaCampi configures the widgets it
        // creates.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }

    public void CaricaRecod(long id_Record) {
        // Fills the bound widgets from the row with this id, then remembers the id in id_Elemento.
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }

    private void inizializzaCampi() {
        // The count field and the bistable checkbox start hidden but are still bound below, so
        // their values are loaded and saved anyway.
        campoTestoConta.setVisible(false);
        campoJboxBistabile.setVisible(false);

        // Each setNomeCampo names the column of lista_elementi_gruppo that the widget is loaded
        // from and saved to.
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoTestoId_Rele.setNomeCampo("CampoTestoA");
        campoTestoId_Rele.setValoreDefault("-1");
        campoTestoConta.setNomeCampo("CampoTestoC");
        campoJboxBistabile.setNomeCampo("MonoBis");

        campoTestoValoreDa.setNomeCampo("CampoTestoD");
        campoTestoValoreAl.setNomeCampo("CampoTestoE");
        campoJboxEsponiWeb.setNomeCampo("b1");

        campoTestoConversione.setNomeCampo("CampoTestoH");
        campoTestoSimbolo.setNomeCampo("CampoTestoI");
        campoTestoTolleranza.setNomeCampo("CampoTestoL");
        campoJboxValoreDaAssumere.setNomeCampo("b2");
        campoTestoVal_10VMassimo.setNomeCampo("CampoTestoM");
        campoTestoVal_LettoMinimo.setNomeCampo("CampoTestoN");
        campoTestoConversione_min.setNomeCampo("CampoTestoP");
        campoTestoMediaValore.setNomeCampo("CampoTestoZ");

        // Default text of 0 for the minimum-reading, minimum-conversion and averaging fields.
        // These are values MemorizzaDati parses without error.
        campoTestoVal_LettoMinimo.setValoreDefault("0");
        campoTestoConversione_min.setValoreDefault("0");
        campoTestoMediaValore.setValoreDefault("0");

        // The first argument, 15, equals the number of AggiungiDataField calls that follow. The
        // table and id column names given here are set again by setNomeTabella and setNomeCampoID
        // below.
        gruppoCampiData = new GruppoCampiData(15, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoId_Rele);

        gruppoCampiData.AggiungiDataField(campoTestoConta);
        gruppoCampiData.AggiungiDataField(campoJboxBistabile);

        gruppoCampiData.AggiungiDataField(campoTestoValoreDa);
        gruppoCampiData.AggiungiDataField(campoTestoValoreAl);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb);

        gruppoCampiData.AggiungiDataField(campoTestoConversione);
        gruppoCampiData.AggiungiDataField(campoTestoSimbolo);
        gruppoCampiData.AggiungiDataField(campoTestoTolleranza);
        gruppoCampiData.AggiungiDataField(campoJboxValoreDaAssumere);
        gruppoCampiData.AggiungiDataField(campoTestoVal_10VMassimo);
        gruppoCampiData.AggiungiDataField(campoTestoVal_LettoMinimo);
        gruppoCampiData.AggiungiDataField(campoTestoConversione_min);
        gruppoCampiData.AggiungiDataField(campoTestoMediaValore);

        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
        // Must be assigned before the listener can fire, because the listener disposes the dialog
        // through it.
        finestra = this;
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {

            @Override
            public void QuandoSiSalva(int TIPO_EVENTO) {
                // 0 = salva ed esci, 1 = esci senza salvare
                switch (TIPO_EVENTO) {
                    // Save and exit: the dialog closes only if MemorizzaDati completed. After a
                    // parse error it stays open with the user's input so it can be corrected. For
                    // example, a Tolleranza of "1,5" makes Double.valueOf throw, the message
                    // appears and the window remains.
                    case 0:
                        MemorizzaDati();
                        if (ModificheEffettuate) {
                            finestra.dispose();
                        }
                        break;
                    // Exit without saving, so edits are dropped. Any other event code falls
                    // through the switch and does nothing.
                    case 1:
                        finestra.dispose();
                        break;
                }
            }
        });

    }

    /**
     * Parses the form into the protected fields and then writes the row. If a number in the try
     * block is invalid, it shows a message and returns before the write, leaving
     * ModificheEffettuate unchanged.
     */
    public void MemorizzaDati() {
        // An empty count is written back as "0", so the Long.valueOf on the same field and the
        // stored record both see a number: "" yields ContaFinoA 0 and TempoMaxAttivita 0.
        if (campoTestoConta.getTesto().isEmpty()) {
            campoTestoConta.setTesto("0");
            ContaFinoA = 0;
        } else {
            ContaFinoA = Integer.valueOf(campoTestoConta.getTesto());
        }
        Etichetta = campoTestoEtichetta.getTesto();
        // The element-number field starts as "0" and is changed only by the selection button or by
        // a loaded record.
        IndiceElementoComandato = Integer.valueOf(campoTestoId_Rele.getTesto());
        TempoMaxAttivita = Long.valueOf(campoTestoConta.getTesto());
        try {
            ValoreAnalogicoDa = campoTestoValoreDa.getTesto();
            ValoreAnalogicoA = campoTestoValoreAl.getTesto();
            // Double.valueOf accepts only a dot as the decimal separator: "2.5" gives 2.5, while
            // "2,5" throws and ends in the catch below.
            ValoreConversione = Double.valueOf(campoTestoConversione.getTesto());
            Tolleranza = Double.valueOf(campoTestoTolleranza.getTesto());
            Valore_Max_10V = Double.valueOf(campoTestoVal_10VMassimo.getTesto());
            ValoreConversioneMin = Double.valueOf(campoTestoConversione_min.getTesto());
            Valore_Min_0V = Double.valueOf(campoTestoVal_LettoMinimo.getTesto());
            // Integer.valueOf rejects fractions, so "1000" gives 1000 but "1000.0" is refused.
            MillisecondiTempoMedia= Integer.valueOf(campoTestoMediaValore.getTesto());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Inserire un valore corretto nei campi dal o al o conversione o Tolleranza o Media ecc..");
            return;
        }
        // Reached only when every parse above succeeded. The bound widget values are then written
        // through gruppoCampiData.
        gruppoCampiData.MemorizzaRecordCorrente();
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
        campoTestoConta = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxBistabile = new libreriacpsoft.CampiData.CampoJbox();
        jPanel2 = new javax.swing.JPanel();
        campoTestoValoreDa = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoValoreAl = new libreriacpsoft.CampiData.CampoTesto();
        jLabel1 = new javax.swing.JLabel();
        campoTestoTolleranza = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxEsponiWeb = new libreriacpsoft.CampiData.CampoJbox();
        campoTestoConversione = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoSimbolo = new libreriacpsoft.CampiData.CampoTesto();
        campoJboxValoreDaAssumere = new libreriacpsoft.CampiData.CampoJbox();
        campoTestoVal_10VMassimo = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoVal_LettoMinimo = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoConversione_min = new libreriacpsoft.CampiData.CampoTesto();
        campoTestoMediaValore = new libreriacpsoft.CampiData.CampoTesto();

        // The title-bar close button does nothing on its own, so the save/exit handlers are where
        // this dialog is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new java.awt.Dimension(15, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(527, 240));
        jPanel1.setLayout(new java.awt.BorderLayout());

        testataFinestreLight1.setMinimumSize(new java.awt.Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new java.awt.Dimension(10, 40));
        testataFinestreLight1.setLayout(new java.awt.BorderLayout());

        jLabelTitolo.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        jLabelTitolo.setText("  Dettagli Ingresso");
        testataFinestreLight1.add(jLabelTitolo, java.awt.BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, java.awt.BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, java.awt.BorderLayout.SOUTH);

        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        // Null layout: each widget added to cpPictureBox1 below is placed in pixels by its own
        // setBounds call.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        // The element number cannot be typed in the form; the "->" button beside it sets it.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Rele N.");
        cpPictureBox1.add(campoTestoId_Rele);
        campoTestoId_Rele.setBounds(20, 80, 50, 50);

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setPreferredSize(new java.awt.Dimension(38, 22));
        cpBottoneStandart1.setTitolo("->");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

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
        cpBottoneStandart1.setBounds(80, 100, 38, 30);

        campoTestoConta.setTesto("0");
        campoTestoConta.setTitoloCampo("Conta fino a");
        cpPictureBox1.add(campoTestoConta);
        campoTestoConta.setBounds(420, 380, 90, 50);

        campoJboxBistabile.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxBistabile.setText("Bistabile");
        campoJboxBistabile.setToolTipText("Normalmente Chiuso");
        campoJboxBistabile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxBistabileActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxBistabile);
        campoJboxBistabile.setBounds(410, 350, 100, 30);

        // Panel grouping the activation range (from/to) and the tolerance. It uses GroupLayout
        // inside, while its own position in cpPictureBox1 is absolute.
        jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204), 3));
        jPanel2.setOpaque(false);

        campoTestoValoreDa.setTesto("0");
        campoTestoValoreDa.setTitoloCampo("Dal Valore");

        campoTestoValoreAl.setTesto("0");
        campoTestoValoreAl.setTitoloCampo("Al Valore");

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 0, 204));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Attiva se compreso nei seguenti valori:");

        campoTestoTolleranza.setTesto("0");
        campoTestoTolleranza.setTitoloCampo("Tolleranza +-");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(campoTestoValoreDa, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(campoTestoValoreAl, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
                        .addComponent(campoTestoTolleranza, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(campoTestoTolleranza, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoTestoValoreDa, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoTestoValoreAl, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(10, Short.MAX_VALUE))
        );

        cpPictureBox1.add(jPanel2);
        jPanel2.setBounds(20, 330, 380, 100);

        campoJboxEsponiWeb.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxEsponiWeb.setText("Esponi su web");
        campoJboxEsponiWeb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxEsponiWebActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb);
        campoJboxEsponiWeb.setBounds(420, 330, 140, 30);

        // Initial caption only. campoJboxValoreDaAssumereStateChanged replaces it with a 0 V or
        // max V caption once the checkbox state changes.
        campoTestoConversione.setEditable(true);
        campoTestoConversione.setTesto("0");
        campoTestoConversione.setTitoloCampo("Val. da Assumere. a - Max");
        cpPictureBox1.add(campoTestoConversione);
        campoTestoConversione.setBounds(320, 200, 180, 50);

        campoTestoSimbolo.setEditable(true);
        campoTestoSimbolo.setTesto("0");
        campoTestoSimbolo.setTitoloCampo("Simbolo");
        cpPictureBox1.add(campoTestoSimbolo);
        campoTestoSimbolo.setBounds(520, 140, 60, 50);

        campoJboxValoreDaAssumere.setForeground(new java.awt.Color(0, 0, 204));
        campoJboxValoreDaAssumere.setText("Conv. a Min");
        // This change listener, not the empty action listener below, keeps the caption and
        // ValoreMinimo in step with the checkbox.
        campoJboxValoreDaAssumere.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                campoJboxValoreDaAssumereStateChanged(evt);
            }
        });
        campoJboxValoreDaAssumere.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                campoJboxValoreDaAssumereActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxValoreDaAssumere);
        campoJboxValoreDaAssumere.setBounds(150, 100, 120, 30);

        campoTestoVal_10VMassimo.setEditable(true);
        campoTestoVal_10VMassimo.setTesto("0");
        campoTestoVal_10VMassimo.setTitoloCampo("Valore Max sonda in mV: (es. 10V=10000)");
        cpPictureBox1.add(campoTestoVal_10VMassimo);
        campoTestoVal_10VMassimo.setBounds(20, 200, 280, 50);

        campoTestoVal_LettoMinimo.setEditable(true);
        campoTestoVal_LettoMinimo.setTesto("0");
        campoTestoVal_LettoMinimo.setTitoloCampo("Valore Min. sonda in mV: (es. 3V=3000)");
        cpPictureBox1.add(campoTestoVal_LettoMinimo);
        campoTestoVal_LettoMinimo.setBounds(20, 140, 280, 50);

        campoTestoConversione_min.setEditable(true);
        campoTestoConversione_min.setTesto("0");
        campoTestoConversione_min.setTitoloCampo("Val. da Assumere. a - Min");
        cpPictureBox1.add(campoTestoConversione_min);
        campoTestoConversione_min.setBounds(320, 140, 180, 50);

        campoTestoMediaValore.setEditable(true);
        campoTestoMediaValore.setTesto("0");
        campoTestoMediaValore.setTitoloCampo("ms lettura valore medio. (0 = no media, 1000 ms = valore medio ultimo secondo)");
        cpPictureBox1.add(campoTestoMediaValore);
        campoTestoMediaValore.setBounds(20, 260, 560, 50);

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneStandart1ActionPerformed

        // SelezionaIngresso is made modal, so setVisible blocks until it closes and the chosen id
        // can be read right after.
        SelezionaIngresso sel = new SelezionaIngresso();
        sel.setModal(true);
        sel.setVisible(true);
        // A result of -100 leaves the field as it was. Any other id is written as text, which
        // MemorizzaDati parses with Integer.valueOf on save.
        if(sel.getid_IngressoSelezionato()!=-100)
            campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));

    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    private void campoJboxBistabileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxBistabileActionPerformed
}//GEN-LAST:event_campoJboxBistabileActionPerformed

    private void campoJboxEsponiWebActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWebActionPerformed
}//GEN-LAST:event_campoJboxEsponiWebActionPerformed

    private void campoJboxValoreDaAssumereActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxValoreDaAssumereActionPerformed
}//GEN-LAST:event_campoJboxValoreDaAssumereActionPerformed

    /**
     * Selected sets ValoreMinimo true and captions the conversion field for 0 V; cleared sets it
     * false with the max V caption. The flag lives only in memory, while the checkbox state itself
     * is bound to column b2.
     */
    private void campoJboxValoreDaAssumereStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_campoJboxValoreDaAssumereStateChanged
        if (campoJboxValoreDaAssumere.isSelected()) {
            campoTestoConversione.setTitoloCampo("Val. da Assumere. a - 0 V");
            setValoreMinimo(true);
        } else {
            campoTestoConversione.setTitoloCampo("Val. da Assumere. a - max V");
            setValoreMinimo(false);
        }

    }//GEN-LAST:event_campoJboxValoreDaAssumereStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.CampiData.CampoJbox campoJboxBistabile;
    /**
     * Widgets created in initComponents. The CampoTesto ones bound in inizializzaCampi hold the
     * text that MemorizzaDati parses.
     */
    private libreriacpsoft.CampiData.CampoTesto campoTestoConta;
    private libreriacpsoft.CampiData.CampoTesto campoTestoConversione;
    private libreriacpsoft.CampiData.CampoTesto campoTestoConversione_min;
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    private libreriacpsoft.CampiData.CampoTesto campoTestoId_Rele;
    private libreriacpsoft.CampiData.CampoTesto campoTestoMediaValore;
    private libreriacpsoft.CampiData.CampoTesto campoTestoSimbolo;
    private libreriacpsoft.CampiData.CampoTesto campoTestoTolleranza;
    private libreriacpsoft.CampiData.CampoTesto campoTestoVal_10VMassimo;
    private libreriacpsoft.CampiData.CampoTesto campoTestoVal_LettoMinimo;
    private libreriacpsoft.CampiData.CampoTesto campoTestoValoreAl;
    private libreriacpsoft.CampiData.CampoTesto campoTestoValoreDa;
    /**
     * The "->" button that opens SelezionaIngresso; setTipoAzioneEventi hides it.
     */
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    /**
     * Save/exit button group. The listener registered on it in inizializzaCampi drives
     * MemorizzaDati and disposal.
     */
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
