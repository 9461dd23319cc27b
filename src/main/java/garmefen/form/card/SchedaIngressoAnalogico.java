/*
 * Shows a dialog for editing one analog-input record in the table lista_elementi_gruppo, with each
 * on-screen field bound to a column through a GruppoCampiData group. The constructor first builds
 * the widgets and then names and registers them with the group. After that, callers may load a
 * record with CaricaRecod, adjust the dialog with setters such as the title, the input or relay
 * caption and the visibility of the count field, and then show it. When the user saves,
 * MemorizzaDati parses the text fields into the protected fields and writes the record, and
 * callers read the results back through the getters and isModificheEffettuate.
 */
package garmefen.form.card;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import garmefen.SelezionaIngresso;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

/**
 * The default close operation is DO_NOTHING_ON_CLOSE, so the window closes only through the
 * save/exit bar and never from its frame button.
 */
public class SchedaIngressoAnalogico extends javax.swing.JDialog {
    
    /**
     * Created in inizializzaCampi during construction, so CaricaRecod and MemorizzaDati can rely
     * on it once the constructor has returned.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Refers to this dialog; the save/exit listener uses it to dispose the window.
     */
    private JDialog finestra;
    
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Starts false and becomes true only at the end of a MemorizzaDati call in which every parse
     * succeeded; the save listener closes the dialog only when it is true.
     */
    protected boolean ModificheEffettuate;
    /**
     * Parsed from the same "Conta fino a" text as ContaFinoA, but as a long.
     */
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Set to 0 by the constructor and replaced by the record id passed to CaricaRecod.
     */
    private long id_Elemento;
    /**
     * Filled only by MemorizzaDati; no setter exists.
     */
    protected int ContaFinoA;
    /**
     * The range bounds are stored as raw text and never parsed, so any text in the two range
     * fields is accepted.
     */
    protected String ValoreAnalogicoDa;
    protected String ValoreAnalogicoA;
    protected int ValoreConversione;
    protected String Simbolo;
    protected int Tolleranza;
    /**
     * Follows the "Conv. a Min" checkbox through its change handler; the checkbox itself is the
     * bound widget that carries the value to the record.
     */
    protected boolean ValoreMinimo;
    /**
     * Parsed from the probe field, where the value is in millivolts; for example, a 10 V probe is
     * entered as 10000.
     */
    protected int Valore_Max_10V;

    public int getValore_Max_10V() {
        return Valore_Max_10V;
    }

    public void setValore_Max_10V(int Valore_Max_10V) {
        this.Valore_Max_10V = Valore_Max_10V;
    }
    
    
    public boolean isValoreMinimo() {
        return ValoreMinimo;
    }

    public void setValoreMinimo(boolean ValoreMinimo) {
        this.ValoreMinimo = ValoreMinimo;
    }
    
    
    public int getTolleranza() {
        return Tolleranza;
    }

    public void setTolleranza(int Tolleranza) {
        this.Tolleranza = Tolleranza;
    }
    
    

    /**
     * Reads the live field text and caches it, so a value passed to setSimbolo is overwritten on
     * the next get and is never shown in the field.
     */
    public String getSimbolo() {
        Simbolo=campoTestoSimbolo.getTesto();
        return Simbolo;
    }

    public void setSimbolo(String Simbolo) {
        this.Simbolo = Simbolo;
    }
    
    
    public int getValoreConversione() {
        return ValoreConversione;
    }

    public void setValoreConversione(int ValoreConversione) {
        this.ValoreConversione = ValoreConversione;
    }
    
    
    
    /**
     * Returns the widget itself, so callers can read or change the web-exposure checkbox directly.
     */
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
    
    
    /**
     * Meaningful only after MemorizzaDati has run; before that it is the default 0.
     */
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
     * Returns the Bistabile checkbox, the same object that getCampoJboxBistabile returns.
     */
    public CampoJbox getCampoJboxNC() {
        return campoJboxBistabile;
    }

    
    /**
     * Besides storing the flag, this hides the "->" picker button and the number field, so the
     * number can then be neither chosen nor seen. The field stays bound and is still parsed and
     * saved with whatever text it holds.
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;
        cpBottoneStandart1.setVisible(false);
        this.campoTestoId_Rele.setVisible(false);
    }

    

    /**
     * Reads back the label text, so the result is "  Dettagli Ingresso" until setTitoloScheda
     * changes it.
     */
    public String getTitoloScheda() {
        TitoloScheda=jLabelTitolo.getText();
        return TitoloScheda;
    }

    
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        this.jLabelTitolo.setText(TitoloScheda);
        
    }
    
    

    

    /**
     * Only changes the caption of the number field; true gives the input caption, and false gives
     * the relay caption that initComponents also sets at start.
     */
    public void setTipoIngresso(boolean tipoIngresso) {
        this.tipoIngresso = tipoIngresso;
        if(tipoIngresso){
            campoTestoId_Rele.setTitoloCampo("Ing. N.");
        } else {
            campoTestoId_Rele.setTitoloCampo("Rele N.");
        }
    }

    
    

    /**
     * inizializzaCampi hides the count field, so it appears only after a call with true. A hidden
     * field is still bound, saved and parsed by MemorizzaDati.
     */
    public void setCampoTempoVisibile(boolean CampoTempoVisibile) {
        this.CampoTempoVisibile = CampoTempoVisibile;
        this.campoTestoConta.setVisible(CampoTempoVisibile);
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
    
    /**
     * Order matters: initComponents must create the widgets before inizializzaCampi names them and
     * binds them to the data group.
     */
    public SchedaIngressoAnalogico() {
        this.ModificheEffettuate=false;
        id_Elemento=0;
        initComponents();
        this.setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }
    
    /**
     * Fills every bound widget from the record with this id through the data group, then remembers
     * the id.
     */
    public void CaricaRecod(long id_Record){
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento=id_Record;
    }
    
    /**
     * Hides the count field and the Bistabile checkbox, gives each widget the column name the
     * group uses for it, binds all twelve widgets, and installs the save/exit handler.
     */
    private void inizializzaCampi(){
        campoTestoConta.setVisible(false);
        campoJboxBistabile.setVisible(false);
        //IMPOSTO IL NOME DEI CAMPI
        this.campoTestoEtichetta.setNomeCampo("Etichetta");
        this.campoTestoId_Rele.setNomeCampo("CampoTestoA");
        // Setting a default of "-1" here means the number field can hold a negative value, which
        // MemorizzaDati parses as an int.
        this.campoTestoId_Rele.setValoreDefault("-1");
        this.campoTestoConta.setNomeCampo("CampoTestoC");
        campoJboxBistabile.setNomeCampo("MonoBis");
        this.campoTestoValoreDa.setNomeCampo("CampoTestoD");
        this.campoTestoValoreAl.setNomeCampo("CampoTestoE");
        this.campoJboxEsponiWeb.setNomeCampo("b1");
        this.campoTestoConversione.setNomeCampo("CampoTestoH");
        this.campoTestoSimbolo.setNomeCampo("CampoTestoI");
        this.campoTestoTolleranza.setNomeCampo("CampoTestoL");
        this.campoJboxValoreDaAssumere.setNomeCampo("b2");
        this.campoTestoVal_10VMassimo.setNomeCampo("CampoTestoM");


        // The group works on the table and id column given here, over the
        // msBridge.cnn_GeneraleTemp connection.
        gruppoCampiData = new GruppoCampiData(12,"lista_elementi_gruppo","Id_lista_elementi_gruppo",msBridge.cnn_GeneraleTemp);
        gruppoCampiData.setTipoServerUtilizzato(2);
        
        
        // Twelve widgets are registered, the same count as the constructor's first argument.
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

        // Repeats the id column and table names already passed to the constructor.
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
        
        // Inside the anonymous listener below, this would mean the listener, so the dialog is
        // reached through this field instead.
        finestra=this;
        // Event 1 closes without saving. Event 0 saves and closes only if the save succeeded, so a
        // parse error leaves the dialog open for correction. Any other code is ignored.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {
            @Override
            public void QuandoSiSalva(int evento) {
                // 0 = salva ed esci, 1 = esci
                switch(evento){
                    case 1:
                        finestra.dispose();
                        break;
                    case 0:
                        MemorizzaDati();
                        if(ModificheEffettuate){
                            finestra.dispose();
                        }
                        break;
                }
            }
        });
    }
    
    /**
     * Copies the widgets into the protected fields and writes the record. Only the accessory
     * fields are inside the try block, so non-numeric text in the count or number field throws
     * NumberFormatException out of this method before anything is written.
     */
    public void MemorizzaDati(){
        // An empty count is written back as "0", so the parse at TempoMaxAttivita and the stored
        // record both see a number; for example, "" becomes 0 and 0L.
        if(campoTestoConta.getTesto().isEmpty()){
            campoTestoConta.setTesto("0");
            ContaFinoA=0;
        } else {
            ContaFinoA=Integer.valueOf(campoTestoConta.getTesto());
        }
        Etichetta=campoTestoEtichetta.getTesto();
        // The number text comes from the picker or the record; for example, the default "-1"
        // becomes -1.
        IndiceElementoComandato=Integer.valueOf(campoTestoId_Rele.getTesto());
        TempoMaxAttivita=Long.valueOf(campoTestoConta.getTesto());
        // The assignments run in order, so a failure keeps the values already taken. For example,
        // if Tolleranza holds "abc", the range strings and ValoreConversione are updated while
        // Tolleranza and Valore_Max_10V keep their old values.
        try{//Campi Accessori
            ValoreAnalogicoDa=campoTestoValoreDa.getTesto();
            ValoreAnalogicoA=campoTestoValoreAl.getTesto();
            ValoreConversione=Integer.valueOf(campoTestoConversione.getTesto());
            Tolleranza=Integer.valueOf(campoTestoTolleranza.getTesto());
            Valore_Max_10V=Integer.valueOf(campoTestoVal_10VMassimo.getTesto());
        }catch(Exception ex){
            JOptionPane.showMessageDialog(null,"Inserire un valore corretto nei campi dal o al o conversione o Tolleranza");
            // Returning here skips both the write and the flag, so the save listener keeps the
            // window open.
            return;
        }
        // The record is written only after every parse has succeeded; the flag then tells the save
        // listener and the caller that data was stored.
        gruppoCampiData.MemorizzaRecordCorrente();
        ModificheEffettuate=true;
        
    }

    
    
    
    
    
    

    /**
     * Builds the widget tree. The picture box uses a null layout, so every child is placed with
     * absolute setBounds coordinates, while the range panel uses GroupLayout.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        testataFinestreLight1 = new TestataFinestreLight();
        jLabelTitolo = new JLabel();
        gruppoSalvaEsci1 = new GruppoSalvaEsci();
        cpPictureBox1 = new cpPictureBox();
        campoTestoEtichetta = new CampoTesto();
        campoTestoId_Rele = new CampoTesto();
        cpBottoneStandart1 = new cpBottoneStandart();
        campoTestoConta = new CampoTesto();
        campoJboxBistabile = new CampoJbox();
        jPanel2 = new JPanel();
        campoTestoValoreDa = new CampoTesto();
        campoTestoValoreAl = new CampoTesto();
        jLabel1 = new JLabel();
        campoTestoTolleranza = new CampoTesto();
        campoJboxEsponiWeb = new CampoJbox();
        campoTestoConversione = new CampoTesto();
        campoTestoSimbolo = new CampoTesto();
        campoJboxValoreDaAssumere = new CampoJbox();
        campoTestoVal_10VMassimo = new CampoTesto();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // The header sits on top and the save/exit bar at the bottom of a BorderLayout, with the
        // picture box filling the centre.
        jPanel1.setMinimumSize(new Dimension(15, 250));
        jPanel1.setPreferredSize(new Dimension(527, 240));
        jPanel1.setLayout(new BorderLayout());

        testataFinestreLight1.setMinimumSize(new Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new Dimension(10, 40));
        testataFinestreLight1.setLayout(new BorderLayout());

        jLabelTitolo.setFont(new Font("Arial", 0, 18)); // NOI18N
        jLabelTitolo.setText("  Dettagli Ingresso");
        testataFinestreLight1.add(jLabelTitolo, BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, BorderLayout.SOUTH);

        cpPictureBox1.setAutoSize(true);
        // The background image is loaded as a resource relative to the msBridge class.
        cpPictureBox1.setImmagineDaVisualizzare(msBridge.class.getResource("resource/FondoChiaro.png"));
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        // Read-only and disabled, so the number changes only through the "->" picker or a loaded
        // record.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Rele N.");
        cpPictureBox1.add(campoTestoId_Rele);
        campoTestoId_Rele.setBounds(20, 80, 50, 50);

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setPreferredSize(new Dimension(38, 22));
        cpBottoneStandart1.setTitolo("->");
        cpBottoneStandart1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        // This GroupLayout only sets the button's size, 38 wide and 30 high, matching its bounds
        // below.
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
        cpBottoneStandart1.setBounds(80, 100, 38, 30);

        campoTestoConta.setTesto("0");
        campoTestoConta.setTitoloCampo("Conta fino a");
        cpPictureBox1.add(campoTestoConta);
        campoTestoConta.setBounds(310, 310, 90, 50);

        campoJboxBistabile.setForeground(new Color(0, 0, 204));
        campoJboxBistabile.setText("Bistabile");
        campoJboxBistabile.setToolTipText("Normalmente Chiuso");
        campoJboxBistabile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxBistabileActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxBistabile);
        campoJboxBistabile.setBounds(190, 340, 100, 30);

        // The bordered, transparent panel groups the activation range: the caption on top, then
        // the "Dal Valore", "Al Valore" and tolerance fields in one row.
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 3));
        jPanel2.setOpaque(false);

        campoTestoValoreDa.setTesto("0");
        campoTestoValoreDa.setTitoloCampo("Dal Valore");

        campoTestoValoreAl.setTesto("0");
        campoTestoValoreAl.setTitoloCampo("Al Valore");

        jLabel1.setFont(new Font("Lucida Grande", 1, 13));
        jLabel1.setForeground(new Color(0, 0, 204));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Attiva se compreso nei seguenti valori:");

        campoTestoTolleranza.setTesto("0");
        campoTestoTolleranza.setTitoloCampo("Tolleranza +-");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The two range fields are 90 pixels wide with an 18-pixel gap between them; a stretchable
        // gap of at least 47 pixels pushes the tolerance field to the right edge.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(campoTestoValoreDa, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(campoTestoValoreAl, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
                        .addComponent(campoTestoTolleranza, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The caption row, an 18-pixel gap, and one row of 50-pixel fields, with any spare height
        // left at the bottom.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(campoTestoTolleranza, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoTestoValoreDa, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(campoTestoValoreAl, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cpPictureBox1.add(jPanel2);
        jPanel2.setBounds(20, 210, 380, 100);

        campoJboxEsponiWeb.setForeground(new Color(0, 0, 204));
        campoJboxEsponiWeb.setText("Esponi su web");
        campoJboxEsponiWeb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxEsponiWebActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb);
        campoJboxEsponiWeb.setBounds(20, 320, 140, 30);

        // The conversion field's caption is changed at runtime by the "Conv. a Min" checkbox
        // handler.
        campoTestoConversione.setEditable(true);
        campoTestoConversione.setTesto("0");
        campoTestoConversione.setTitoloCampo("Val. da Assumere. a - max V");
        cpPictureBox1.add(campoTestoConversione);
        campoTestoConversione.setBounds(140, 140, 190, 50);

        campoTestoSimbolo.setEditable(true);
        campoTestoSimbolo.setTesto("0");
        campoTestoSimbolo.setTitoloCampo("Simbolo");
        cpPictureBox1.add(campoTestoSimbolo);
        campoTestoSimbolo.setBounds(340, 140, 60, 50);

        campoJboxValoreDaAssumere.setForeground(new Color(0, 0, 204));
        campoJboxValoreDaAssumere.setText("Conv. a Min");
        // Only the change listener does work; it keeps the conversion caption and ValoreMinimo in
        // step with the checkbox.
        campoJboxValoreDaAssumere.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                campoJboxValoreDaAssumereStateChanged(evt);
            }
        });
        campoJboxValoreDaAssumere.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxValoreDaAssumereActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxValoreDaAssumere);
        campoJboxValoreDaAssumere.setBounds(20, 160, 120, 30);

        campoTestoVal_10VMassimo.setEditable(true);
        campoTestoVal_10VMassimo.setTesto("0");
        // The caption asks for the probe value in millivolts; the text is parsed to Valore_Max_10V
        // on save.
        campoTestoVal_10VMassimo.setTitoloCampo("Valore sonda in mV: (es. 10V=10000)");
        cpPictureBox1.add(campoTestoVal_10VMassimo);
        campoTestoVal_10VMassimo.setBounds(140, 80, 260, 50);

        jPanel1.add(cpPictureBox1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
    
    /**
     * Opens the input picker modally, so setVisible blocks until it closes. A result of -100
     * leaves the number unchanged, and any other result is written as text; for example, 7 becomes
     * "7".
     */
    private void cpBottoneStandart1ActionPerformed(ActionEvent evt) {
        SelezionaIngresso sel=new SelezionaIngresso();
        sel.setModal(true);
        sel.setVisible(true);
        if(sel.getid_IngressoSelezionato()!=-100){
            this.campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
        }
    }

    private void campoJboxBistabileActionPerformed(ActionEvent evt) {
    }

    private void campoJboxEsponiWebActionPerformed(ActionEvent evt) {
    }

    private void campoJboxValoreDaAssumereActionPerformed(ActionEvent evt) {
    }

    /**
     * When checked, the caption refers to 0 V and ValoreMinimo becomes true; when unchecked, it
     * refers to max V and the flag becomes false.
     */
    private void campoJboxValoreDaAssumereStateChanged(ChangeEvent evt) {
        if(this.campoJboxValoreDaAssumere.isSelected()){
            campoTestoConversione.setTitoloCampo("Val. da Assumere. a - 0 V");
            setValoreMinimo(true);
        }else{
            campoTestoConversione.setTitoloCampo("Val. da Assumere. a - max V");
            setValoreMinimo(false);
        }
            
    }

    
    
    
    
     // Variables declaration - do not modify
    private CampoJbox campoJboxBistabile;
    private CampoJbox campoJboxEsponiWeb;
    private CampoJbox campoJboxValoreDaAssumere;
    private CampoTesto campoTestoConta;
    private CampoTesto campoTestoConversione;
    private CampoTesto campoTestoEtichetta;
    /**
     * Holds the picked or loaded number; MemorizzaDati parses it into IndiceElementoComandato.
     */
    private CampoTesto campoTestoId_Rele;
    private CampoTesto campoTestoSimbolo;
    private CampoTesto campoTestoTolleranza;
    private CampoTesto campoTestoVal_10VMassimo;
    private CampoTesto campoTestoValoreAl;
    private CampoTesto campoTestoValoreDa;
    private cpBottoneStandart cpBottoneStandart1;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private JLabel jLabel1;
    private JLabel jLabelTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private TestataFinestreLight testataFinestreLight1;
    // End of variables declaration

}
