/*
 * A Swing dialog that edits one row of the lista_elementi_gruppo table: a label, an input or
 * output number, a count limit, two checkboxes and two times in milliseconds. inizializzaCampi
 * binds the seven field widgets to a GruppoCampiData by column name, and CaricaRecod loads a
 * record into them. The save/exit group's event either runs MemorizzaDati and closes the dialog,
 * or just closes it. MemorizzaDati parses the fields into protected values exposed through
 * getters, and ModificheEffettuate records whether a save completed. Setters called after
 * construction change the title, the caption of the number field and which widgets are visible.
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

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

public class SchedaIngresso extends JDialog {
    /**
     * Binds the field widgets to the table. It is created in inizializzaCampi, which the
     * constructor runs, so CaricaRecod and MemorizzaDati depend on construction having finished.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Holds this dialog so the anonymous save/exit listener, where `this` is the listener, can
     * dispose the dialog and parent its message box.
     */
    private JDialog finestra;
    
    //variabili trasportate nel form in apertura e chiusura
    protected String Etichetta;
    protected int IndiceElementoComandato;
    /**
     * Stays false after closing without saving, and also when a parse in MemorizzaDati throws,
     * because the assignment is the last step there.
     */
    protected boolean ModificheEffettuate=false;
    /**
     * Parsed from the same Conta fino a text as ContaFinoA, but as a long.
     */
    protected long TempoMaxAttivita;
    protected boolean CampoTempoVisibile;
    protected boolean tipoIngresso;
    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Records the id passed to CaricaRecod; it is 0 until that call.
     */
    private long id_Elemento=0;

    protected int ContaFinoA;
    private CampoJbox campoJboxBistabile;
    private CampoJbox campoJboxEsponiWeb;
    private CampoTesto campoTestoConta;
    private CampoTesto campoTestoEtichetta;
    private CampoTesto campoTestoId_Rele;
    private CampoTesto campoTestoTempoAttiva;
    private CampoTesto campoTestoTempoDisattiva;
    private cpBottoneStandart cpBottoneStandart1;
    private cpPictureBox cpPictureBox1;
    private GruppoSalvaEsci gruppoSalvaEsci1;
    private JLabel jLabelTitolo;
    private JPanel jPanel1;
    private TestataFinestreLight testataFinestreLight1;
    
    
    public CampoTesto getCampoTestoTempoAttiva() {
        return campoTestoTempoAttiva;
    }

    public CampoTesto getCampoTestoTempoDisattiva() {
        return campoTestoTempoDisattiva;
    }

    public CampoJbox getCampoJboxEsponiWeb() {
        return campoJboxEsponiWeb;
    }

    public void setCampoJboxEsponiWeb(CampoJbox campoJboxEsponiWeb) {
        this.campoJboxEsponiWeb = campoJboxEsponiWeb;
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
     * Returns the same Bistabile checkbox widget as getCampoJboxBistabile.
     */
    public CampoJbox getCampoJboxNC() {
        return campoJboxBistabile;
    }

    /**
     * Besides storing the flag, this hides the selector button and the number field whatever value
     * is passed. Nothing in this class shows them again.
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi) {
        this.TipoAzioneEventi = TipoAzioneEventi;
        cpBottoneStandart1.setVisible(false);
        campoTestoId_Rele.setVisible(false);
    }
    
    
    /**
     * Reads back from the label, so it returns the current label text. That is the default "
     * Dettagli Ingresso", leading spaces included, if setTitoloScheda was never called.
     */
    public String getTitoloScheda() {
        TitoloScheda=jLabelTitolo.getText();
        return TitoloScheda;
    }

    public void setTitoloScheda(String TitoloScheda) {
        this.TitoloScheda = TitoloScheda;
        jLabelTitolo.setText(TitoloScheda);        
    }    
    
    
    /**
     * true sets the caption to "Ing. N." and false to "Out N.". The initial "Rele N." caption from
     * initComponents lasts only until this is called.
     */
    public void setTipoIngresso(boolean tipoIngresso) {
        this.tipoIngresso = tipoIngresso;
        if(tipoIngresso==true){campoTestoId_Rele.setTitoloCampo("Ing. N.");}else{campoTestoId_Rele.setTitoloCampo("Out N.");}
    }   
    /**
     * Only shows or hides the Conta fino a field. MemorizzaDati still parses it and saves it while
     * it is hidden.
     */
    public void setCampoTempoVisibile(boolean CampoTempoVisibile) {
        this.CampoTempoVisibile = CampoTempoVisibile;
        campoTestoConta.setVisible(CampoTempoVisibile);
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

    public SchedaIngresso() {
        // initComponents must come first, because inizializzaCampi configures the widgets it
        // creates and would hit null fields otherwise.
        initComponents();
        setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }
    
    /**
     * The id is passed to the data group before it is stored locally, so if CaricaRecord throws,
     * id_Elemento keeps its previous value.
     */
    public void CaricaRecod(long id_Record)
    {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento=id_Record;
    }
    

    private void inizializzaCampi()
    {            
                // Each setNomeCampo names the column a widget is bound to. The column names differ
                // from the variable names: the number field maps to CampoTestoA and the count to
                // CampoTestoC, so schema changes must follow these strings.
                campoTestoEtichetta.setNomeCampo("Etichetta");
                campoTestoId_Rele.setNomeCampo("CampoTestoA");
                campoTestoId_Rele.setValoreDefault("-1");
                campoTestoConta.setNomeCampo("CampoTestoC");
                campoJboxBistabile.setNomeCampo("MonoBis");
                campoJboxEsponiWeb.setNomeCampo("b1");
                campoTestoTempoAttiva.setNomeCampo("n2");
                campoTestoTempoDisattiva.setNomeCampo("n3");                
                // The table and ID column names given here are set again by setNomeTabella and
                // setNomeCampoID after the fields are added.
                gruppoCampiData=new GruppoCampiData(7,"lista_elementi_gruppo","Id_lista_elementi_gruppo",msBridge.cnn_GeneraleTemp); 
                gruppoCampiData.setTipoServerUtilizzato(2);
                gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
                gruppoCampiData.AggiungiDataField(campoTestoId_Rele);
                gruppoCampiData.AggiungiDataField(campoTestoConta);
                gruppoCampiData.AggiungiDataField(campoJboxBistabile);                
                gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb);
                gruppoCampiData.AggiungiDataField(campoTestoTempoAttiva);
                gruppoCampiData.AggiungiDataField(campoTestoTempoDisattiva);
                gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
                gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
                finestra=this;
                gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() 
                    {
                        //0 = salva e chiudi, 1 = chiudi senza salvare
                        @Override
                        public void QuandoSiSalva(int evento) {
                            // Code 0 saves and then closes, and code 1 closes without saving. Any
                            // other code is ignored and the dialog stays open.
                            switch(evento)
                            {
                                case 0:
                                {
                                    try
                                    {
                                        // A NumberFormatException from either parse in
                                        // MemorizzaDati lands in the catch below and skips
                                        // dispose, so the dialog stays open for correction with
                                        // the record unsaved.
                                        MemorizzaDati();
                                        finestra.dispose();
                                    }
                                    catch(NumberFormatException ex)
                                    {
                                        JOptionPane.showMessageDialog(finestra,"Inserire un valore corretto nel campo Conta fino a");
                                    }
                                    break;
                                }
                                case 1:
                                {
                                    // The window's close button is set to do nothing, so dispose
                                    // calls like this one are what close the dialog.
                                    finestra.dispose();
                                    break;
                                }
                            }
                        }
                });         
    }
    
    /**
     * Parses the count and the number field before storing anything. A blank count is first
     * written back as "0", so ContaFinoA and TempoMaxAttivita both become 0; the text "12" gives
     * 12 for both. A count above Integer.MAX_VALUE, such as "3000000000", fails at parseInt even
     * though parseLong would accept it.
     */
    public void MemorizzaDati()
    {
        if (campoTestoConta.getTesto().isEmpty())
        {
           campoTestoConta.setTesto("0");
           ContaFinoA=0;
        }
        else
        {
          ContaFinoA=Integer.parseInt(campoTestoConta.getTesto());
        }            
        
        // If the count is valid but the number field text is not, Etichetta and ContaFinoA are
        // already updated when the next line throws.
        Etichetta=campoTestoEtichetta.getTesto();
        // The number field cannot be edited in the dialog, so its text comes from the "0" set in
        // initComponents, a loaded record or the selector. The default "-1" parses to -1.
        IndiceElementoComandato=Integer.parseInt(campoTestoId_Rele.getTesto());
        TempoMaxAttivita=Long.parseLong(campoTestoConta.getTesto());
        // Runs only after every parse succeeds, so a bad value leaves the stored record untouched.
        gruppoCampiData.MemorizzaRecordCorrente();
        ModificheEffettuate=true;
    }
    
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
        campoJboxEsponiWeb = new CampoJbox();
        campoTestoTempoAttiva = new CampoTesto();
        campoTestoTempoDisattiva = new CampoTesto();

        // Clicking the title bar's close button does nothing; the dialog closes through the
        // save/exit group.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new Dimension(15, 250));
        jPanel1.setPreferredSize(new Dimension(527, 240));
        jPanel1.setLayout(new BorderLayout());

        testataFinestreLight1.setMinimumSize(new Dimension(10, 110));
        testataFinestreLight1.setPreferredSize(new Dimension(10, 40));
        testataFinestreLight1.setLayout(new BorderLayout());

        jLabelTitolo.setFont(new Font("Arial", 0, 18));
        jLabelTitolo.setText("  Dettagli Ingresso");
        testataFinestreLight1.add(jLabelTitolo, BorderLayout.CENTER);

        jPanel1.add(testataFinestreLight1, BorderLayout.NORTH);
        jPanel1.add(gruppoSalvaEsci1, BorderLayout.SOUTH);

        cpPictureBox1.setBackground(new Color(255, 255, 255));
        cpPictureBox1.setAutoSize(true);
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);
        // With a null layout, each child added below is placed with an explicit setBounds.
        cpPictureBox1.setLayout(null);

        campoTestoEtichetta.setTitoloCampo("Etichetta");
        cpPictureBox1.add(campoTestoEtichetta);
        campoTestoEtichetta.setBounds(20, 20, 380, 45);

        // Disabled and read-only, so within this dialog its value changes only through the "->"
        // button.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Rele N.");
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

        // Starts at "0" so that saving without typing parses cleanly.
        campoTestoConta.setTesto("0");
        campoTestoConta.setTitoloCampo("Conta fino a");
        cpPictureBox1.add(campoTestoConta);
        campoTestoConta.setBounds(310, 80, 90, 50);

        campoJboxBistabile.setForeground(new Color(0, 0, 204));
        campoJboxBistabile.setText("Bistabile");
        campoJboxBistabile.setToolTipText("Normalmente Chiuso");
        campoJboxBistabile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxBistabileActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxBistabile);
        campoJboxBistabile.setBounds(180, 100, 130, 30);

        campoJboxEsponiWeb.setForeground(new Color(0, 0, 204));
        campoJboxEsponiWeb.setText("Esponi su web");
        campoJboxEsponiWeb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                campoJboxEsponiWebActionPerformed(evt);
            }
        });
        cpPictureBox1.add(campoJboxEsponiWeb);
        campoJboxEsponiWeb.setBounds(20, 200, 150, 30);

                campoTestoTempoAttiva.setTesto("0");
                campoTestoTempoAttiva.setTitoloCampo("Attiva se chiuso per: (ms)");
        cpPictureBox1.add(campoTestoTempoAttiva);
                campoTestoTempoAttiva.setBounds(20, 140, 190, 50);

                campoTestoTempoDisattiva.setTesto("0");
                campoTestoTempoDisattiva.setTitoloCampo("Disattiva se aperto per (ms)");
        cpPictureBox1.add(campoTestoTempoDisattiva);
                campoTestoTempoDisattiva.setBounds(210, 140, 190, 50);

        jPanel1.add(cpPictureBox1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);


        pack();
    }

    /**
     * SelezionaIngresso is shown modally, so setVisible(true) blocks until it closes and the
     * getter below reads the final choice. -100 leaves the field unchanged; any other id, for
     * example 5, becomes the text "5".
     */
    private void cpBottoneStandart1ActionPerformed(ActionEvent evt)
    {
        SelezionaIngresso sel=new SelezionaIngresso();
        sel.setModal(true);
        sel.setVisible(true);
        //-100 = nessun ingresso selezionato
        if(sel.getid_IngressoSelezionato()!=-100)
        {
            campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
        }
    }

    private void campoJboxBistabileActionPerformed(ActionEvent evt) {
    }

    private void campoJboxEsponiWebActionPerformed(ActionEvent evt) {
    }

    /**
     * Launches the dialog on its own, on the Swing event thread, with no record loaded.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {new SchedaIngresso().setVisible(true);}
        });
    }



}
