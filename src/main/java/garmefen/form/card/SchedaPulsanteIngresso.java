/*
 * Edits one row of the lista_elementi_gruppo table, which describes an input-driven button. The
 * row holds a label, an output number, an input number, the active time in milliseconds, the NC
 * and start-up flags, a web flag and an analog threshold in mV. The constructor first builds the
 * widgets, then binds each one to a column and registers it in a GruppoCampiData that loads and
 * stores rows through msBridge.cnn_GeneraleTemp. CaricaRecod fills the widgets from a row id. The
 * save/exit bar calls MemorizzaDati, which parses the widgets into the dialog's properties, stores
 * the row and sets ModificheEffettuate, so that a caller can read the results once the dialog is
 * disposed.
 */
package garmefen.form.card;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import garmefen.SelezionaIngresso;
import garmefen.SelezionaRele;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

public class SchedaPulsanteIngresso extends javax.swing.JDialog {
    /**
     * Created in inizializzaCampi and holding the eight bound widgets, so it is null until the
     * constructor has finished.
     */
    private GruppoCampiData gruppoCampiData ;
    /**
     * Points at this dialog so the anonymous save/exit listener can use it as the parent of its
     * error message and dispose it.
     */
    private javax.swing.JDialog finestra ;
    /**
     * Etichetta, the two indices and TempoMaxAttivita are filled only by MemorizzaDati. Loading a
     * row with CaricaRecod leaves them unchanged, so their getters return the last saved values,
     * or the defaults before any save.
     */
    protected String Etichetta ;
    protected int IndiceElementoComandato  ;
    /**
     * Becomes true only after MemorizzaDati reaches its end, so a caller can tell a completed save
     * from an exit or a failed parse.
     */
    protected boolean ModificheEffettuate = false ;
    protected long TempoMaxAttivita ;
    protected boolean CampoTempoVisibile ;
    protected boolean tipoIngresso ;
    protected String TitoloScheda ;
    protected boolean TipoAzioneEventi ;
    /**
     * Holds the id last passed to CaricaRecod, and stays 0 if no row was loaded.
     */
    private long id_Elemento = 0 ;
    protected int IndiceElementoComandatoPulsante ;
    //Se l'ingresso determina l'attivazione solo al superamento di una certa tensione, questa variabile conterrà tale valore.
    private int Valore_Ingresso_Analogico_Pulsante_Auto = 0 ;
    
    /**
     * Returns the value parsed from the "Val. di attivazione" field at the last save, which the
     * field title gives in mV; it is 0 before any save.
     */
    public int getValore_Ingresso_Analogico_Pulsante_Auto() {
        return Valore_Ingresso_Analogico_Pulsante_Auto;
    }
    
    public void setValore_Ingresso_Analogico_Pulsante_Auto(int Valore_Ingresso_Analogico_Pulsante_Auto) {
        this.Valore_Ingresso_Analogico_Pulsante_Auto = Valore_Ingresso_Analogico_Pulsante_Auto;
    }

    
    public CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    public void setCampoJboxEsponiWeb2(CampoJbox campoJboxEsponiWeb2) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb2;
    }
 
    public int getIndiceElementoComandatoPulsante() {
        return IndiceElementoComandatoPulsante;
    }

    public void setIndiceElementoComandatoPulsante(int IndiceElementoComandatoPulsante) {
        this.IndiceElementoComandatoPulsante = IndiceElementoComandatoPulsante;
    }

    public CampoJbox getCampoJboxAttivaSempre() {
        return campoJboxAttivaSempre;
    }

    public void setCampoJboxAttivaSempre(CampoJbox campoJboxAttivaSempre) {
        this.campoJboxAttivaSempre = campoJboxAttivaSempre;
    }

    public CampoJbox getCampoJboxNC() {
        return campoJboxNC;
    }

    public void setCampoJboxNC(CampoJbox campoJboxNC) {
        this.campoJboxNC = campoJboxNC;
    }

    /**
     * Reads the header label back into TitoloScheda, so the result follows the label even if it
     * was never set through setTitoloScheda.
     */
    public String getTitoloScheda() {
        TitoloScheda =  jLabelTitolo.getText();
        return TitoloScheda;
    }
    
    /**
     * Keeps the stored title and the visible header label in step.
     */
    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        jLabelTitolo.setText(TitoloScheda);
    }


    /**
     * Milliseconds parsed from campoTestoTempoMax at the last save, for example "1500" gives
     * 1500L; it is 0 before any save.
     */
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
     * initComponents must run before inizializzaCampi, because the latter sets column names on
     * widgets that initComponents creates.
     */
    public SchedaPulsanteIngresso() {
        initComponents();

         setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }
    
    /**
     * Loads the row into the bound widgets first and then records the id; the property fields are
     * refreshed only when the user saves.
     */
    public void CaricaRecod (long id_Record){
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record ;
    }
    
     /**
      * Maps each widget to its column, registers all of them for automatic loading and saving, and
      * wires the save/exit bar.
      */
     private void inizializzaCampi (){
        //impostare i nomi dei campi del record nella tabella
        campoTestoEtichetta.setNomeCampo("Etichetta");
        // The output column gets a default of "-1" in the data binding, while initComponents shows
        // "0" in the widget itself.
        campoTestoId_Rele.setNomeCampo("CampoTestoA");
        campoTestoId_Rele.setValoreDefault("-1");
        campoTestoTempoMax.setNomeCampo("CampoTestoB");
        campoJboxNC.setNomeCampo("NC");
        campoJboxAttivaSempre.setNomeCampo("attivasempre");
        campoTestoIngresso.setNomeCampo("CampoTestoF");
        campoJboxEsponiWeb2.setNomeCampo("b1");
        campoTestoValAnal.setNomeCampo("n5");
       
        //impostare il numero dei campi presenti in questa tabella
        gruppoCampiData = new GruppoCampiData(8,"lista_elementi_gruppo","Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp) ;
        gruppoCampiData.setTipoServerUtilizzato(2);
        //aggiungere tutti i campi che renderanno automatico il salvataggio nel database
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoId_Rele);
        gruppoCampiData.AggiungiDataField(campoTestoTempoMax);
        gruppoCampiData.AggiungiDataField(campoJboxNC);
        gruppoCampiData.AggiungiDataField(campoJboxAttivaSempre);
        gruppoCampiData.AggiungiDataField(campoTestoIngresso);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);
        gruppoCampiData.AggiungiDataField(campoTestoValAnal);
        
        //impostare il nome del campo e della tabella prescelta
        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        // Repeats the table name and id column that were already passed to the constructor.
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
        
        finestra = this ;
        // The bar reports event codes: 0 means save and close, 1 means close without saving.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE (new EventiGruppoSalvaEsci (){
            public void QuandoSiSalva(int evento){
               switch(evento) {
                   case 0:
                       try {
                           // Parsing happens before the row is stored, so a NumberFormatException
                           // skips both the store and dispose, and the dialog stays open for a
                           // correction. For example, "12a" in the mV field lets the first three
                           // parses assign Etichetta, the indices and TempoMaxAttivita, then
                           // throws, so nothing is written and ModificheEffettuate stays false.
                           MemorizzaDati();
                           finestra.dispose();
                       } catch (NumberFormatException ex) {
                           JOptionPane.showMessageDialog(finestra, "Inserire un valore corretto nei campi Millisecondi di attività o Val. di attivazione");
                       }
                        break;
                   case 1:
                       //Nulla in caso di esci annullando
                       finestra.dispose();
                       break;
                   // Any other code is ignored and the dialog stays open.
                   default:
                       break;
               }
            }
        });
     }
    /**
     * Copies the widget texts into the properties, then writes the current row through
     * gruppoCampiData and marks the dialog as modified. Any unparsable number throws
     * NumberFormatException to the caller before the write.
     */
    public void MemorizzaDati(){
        this.Etichetta = campoTestoEtichetta.getTesto();
        // Integer.valueOf rejects empty text, spaces and decimals. A value of "7" gives 7.
        this.IndiceElementoComandato = Integer.valueOf(campoTestoId_Rele.getTesto());
        this.IndiceElementoComandatoPulsante = Integer.valueOf(campoTestoIngresso.getTesto());
        // Long.valueOf accepts values beyond the int range, for example "3000000000".
        this.TempoMaxAttivita = Long.valueOf(campoTestoTempoMax.getTesto());
        this.setValore_Ingresso_Analogico_Pulsante_Auto(Integer.valueOf(campoTestoValAnal.getTesto())) ;
        // Runs only after every parse has succeeded.
        gruppoCampiData.MemorizzaRecordCorrente();
        this.ModificheEffettuate = true ;
    }
    /**
     * Builds the header, the save/exit bar and a picture panel whose children sit at fixed pixel
     * positions.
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
        campoTestoTempoMax = new CampoTesto();
        campoJboxNC = new CampoJbox();
        campoJboxAttivaSempre = new CampoJbox();
        campoTestoIngresso = new CampoTesto();
        cpBottoneStandart2 = new cpBottoneStandart();
        campoJboxEsponiWeb2 = new CampoJbox();
        campoTestoValAnal = new CampoTesto();

        // The window's close box does nothing, so only the save/exit bar can dispose the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new Dimension(15, 250));
        jPanel1.setPreferredSize(new Dimension(527, 240));
        jPanel1.setLayout(new BorderLayout());

        testataFinestreLight1.setMinimumSize(new Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new Dimension(10, 40));
        testataFinestreLight1.setLayout(new BorderLayout());

        jLabelTitolo.setFont(new Font("Arial", 0, 18)); 
        jLabelTitolo.setText("  Dettagli Interruttore");
        testataFinestreLight1.add(jLabelTitolo, BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, BorderLayout.SOUTH);

        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        // With a null layout, the setBounds calls below alone decide each child's position and
        // size.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 490, 41);

        // The output number cannot be typed in; it changes only through the "->" picker or when a
        // row is loaded.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Out N.");
        cpPictureBox1.add(campoTestoId_Rele);
        campoTestoId_Rele.setBounds(20, 80, 100, 50);

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setPreferredSize(new Dimension(38, 22));
        cpBottoneStandart1.setTitolo("->");
        cpBottoneStandart1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        // Gives the button a preferred size of 38 by 30, with a minimum of 0, in both directions.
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

        campoTestoTempoMax.setTesto("0");
        campoTestoTempoMax.setTitoloCampo("Millisecondi di attivit\u00e0");
        cpPictureBox1.add(campoTestoTempoMax);
        campoTestoTempoMax.setBounds(240, 80, 270, 50);

        campoJboxNC.setForeground(new Color(0, 0, 204));
        campoJboxNC.setText("NC");
        campoJboxNC.setToolTipText("Normalmente Chiuso");
        cpPictureBox1.add(campoJboxNC);
        campoJboxNC.setBounds(170, 100, 60, 30);

        campoJboxAttivaSempre.setForeground(new Color(0, 0, 204));
        campoJboxAttivaSempre.setText("Attiva all'avvio");
        campoJboxAttivaSempre.setToolTipText("L'Elemento si attiver\u00e0 automaticamente all'avvio");
        cpPictureBox1.add(campoJboxAttivaSempre);
        campoJboxAttivaSempre.setBounds(20, 220, 140, 21);

        // The input number is read-only too, and is filled by the second "->" picker or when a row
        // is loaded.
        campoTestoIngresso.setEditable(false);
        campoTestoIngresso.setEnabled(false);
        campoTestoIngresso.setTesto("0");
        campoTestoIngresso.setTitoloCampo("Ing. N.");
        cpPictureBox1.add(campoTestoIngresso);
        campoTestoIngresso.setBounds(20, 150, 100, 50);

        cpBottoneStandart2.setEffetto(0);
        cpBottoneStandart2.setPreferredSize(new Dimension(38, 22));
        cpBottoneStandart2.setTitolo("->");
        cpBottoneStandart2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpBottoneStandart2ActionPerformed(evt);
            }
        });

        GroupLayout cpBottoneStandart2Layout = new GroupLayout(cpBottoneStandart2);
        cpBottoneStandart2.setLayout(cpBottoneStandart2Layout);
        cpBottoneStandart2Layout.setHorizontalGroup(
            cpBottoneStandart2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );
        cpBottoneStandart2Layout.setVerticalGroup(
            cpBottoneStandart2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        cpPictureBox1.add(cpBottoneStandart2);
        cpBottoneStandart2.setBounds(120, 170, 38, 30);

        campoJboxEsponiWeb2.setForeground(new Color(0, 0, 204));
        campoJboxEsponiWeb2.setText("Esponi su web");
        campoJboxEsponiWeb2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxEsponiWeb2ActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb2);
        campoJboxEsponiWeb2.setBounds(180, 220, 150, 21);

        campoTestoValAnal.setTesto("0");
        campoTestoValAnal.setTitoloCampo("Val. di attivazione se analogico (espresso in mV)");
        cpPictureBox1.add(campoTestoValAnal);
        campoTestoValAnal.setBounds(170, 150, 340, 50);

        jPanel1.add(cpPictureBox1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Sizes the dialog from the panel's preferred size of 527 by 240, plus the window borders.
        pack();
    }

    /**
     * The picker is modal, so setVisible blocks until it closes. A result of -100 means nothing
     * was chosen and leaves the field as it was; a result of 5 puts "5" in the output field.
     */
    private void cpBottoneStandart1ActionPerformed(ActionEvent evt) {
        SelezionaRele sel = new SelezionaRele() ;
        sel.setModal(true);
        sel.setVisible(true);

        if (sel.getId_ReleSelezionato() != -100){
            campoTestoId_Rele.setTesto(String.valueOf(sel.getId_ReleSelezionato())) ;
        }
    }

    /**
     * Works like the output picker but for inputs: -100 leaves the input field unchanged, and any
     * other id is written into it as text.
     */
    private void cpBottoneStandart2ActionPerformed(ActionEvent evt) {
        SelezionaIngresso sel = new SelezionaIngresso() ;
        sel.setModal(true);
        sel.setVisible(true);
 

        if (sel.getid_IngressoSelezionato() != -100){
            campoTestoIngresso.setTesto(String.valueOf(sel.getid_IngressoSelezionato())) ;
        }
    }

    private void campoJboxEsponiWeb2ActionPerformed(ActionEvent evt) {
     
    }


    /**
     * All of these widgets are created in initComponents, and the bound ones are later registered
     * in gruppoCampiData.
     */
    private CampoJbox campoJboxAttivaSempre;
    private CampoJbox campoJboxEsponiWeb2;
    private CampoJbox campoJboxNC;
    private CampoTesto campoTestoEtichetta;
    private CampoTesto campoTestoId_Rele;
    private CampoTesto campoTestoIngresso;
    private CampoTesto campoTestoTempoMax;
    private CampoTesto campoTestoValAnal;
    private cpBottoneStandart cpBottoneStandart1;
    private cpBottoneStandart cpBottoneStandart2;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private JLabel jLabelTitolo;
    private JPanel jPanel1;
    private TestataFinestreLight testataFinestreLight1;

    
    /**
     * Opens the dialog on the Swing event thread without loading a row, so the widgets show their
     * initial values.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new SchedaPulsanteIngresso().setVisible(true);
            }
        });
    }

}
