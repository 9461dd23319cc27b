/*
 * Edits one row of the lista_elementi_gruppo table for a switch-type element in a dialog. The row
 * holds a label, the index of the physical relay or input it drives, and three checkbox columns
 * (NC, attivasempre, b1). The constructor builds the widgets and binds them to a GruppoCampiData.
 * The caller then loads a row with CaricaRecod and may switch to input mode or change the title.
 * The save button stores the row and publishes the label and index; exit only closes. Whenever the
 * index or mode changes, show_io_property checks whether the chosen output has extra settings and,
 * if so, shows a button that opens them in an IOOtherValueCard.
 */
package garmefen.form.card;

import com.inceptium.util.INConsole;

import io.InputOutputOtherValue;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import garmefen.Element25;
import garmefen.SelezionaIngresso;
import garmefen.SelezionaRele;

import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.FunzioniVarie;

import elvovio.msBridge;

public class SchedaInterruttore extends javax.swing.JDialog
{


    /**
     * Binds the five data widgets to columns of the table row; created in inizializzaCampi and
     * used by CaricaRecod and MemorizzaDati.
     */
    private GruppoCampiData gruppoCampiData;
    /**
     * Holds this dialog so the save/exit lambda can dispose it.
     */
    private JDialog finestra;
    
    /**
     * Filled only by MemorizzaDati, so it stays null until the user saves.
     */
    protected String Etichetta;
    /**
     * Like Etichetta, set only on save; it stays 0 until then.
     */
    protected int IndiceElementoComandato;
    
    /**
     * Becomes true only at the end of MemorizzaDati, after label and index were read; a caller can
     * test it once the dialog closes to know whether the getters hold saved values.
     */
    protected boolean ModificheEffettuate = false;

    /**
     * Never assigned in this class, so getTempoMaxAttivita returns 0 unless a subclass sets it.
     */
    protected long TempoMaxAttivita;
    
    protected boolean CampoTempoVisibile;
    /**
     * False (the default) means the index names a physical output; true means an input, which
     * changes the field caption, the selector dialog used, and hides the properties button.
     */
    protected boolean tipoIngresso;

    protected String TitoloScheda;
    protected boolean TipoAzioneEventi;
    /**
     * Id of the row loaded by CaricaRecod; 0 until a row is loaded.
     */
    private  long  id_Elemento = 0;
    /**
     * Extra-settings handler of the selected physical output, refreshed by show_io_property; the
     * properties button is shown only after it was found non-null.
     */
    InputOutputOtherValue other_value=null;
    
    /**
     * Passed to the output's handler in show_io_property and to the IOOtherValueCard, so it must
     * be set before inizializzaCampi runs.
     */
    private Element25 element;

    public CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    public void setCampoJboxEsponiWeb2(CampoJbox campoJboxEsponiWeb2) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb2;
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
     * Beyond storing the flag, hides the selector button and the index field so the driven element
     * can be neither seen nor changed in this mode.
     */
    public void setTipoAzioneEventi(boolean TipoAzioneEventi)
    {
        this.TipoAzioneEventi = TipoAzioneEventi;

        //Nasconde alcuni elementi
        cpBottoneStandart1.setVisible(false);
        campoTestoId_Rele.setVisible(false);
    }

    public String getTitoloScheda() {
        // Reads back from the label, so the result is what is shown, including the default "
        // Dettagli Interruttore" with its leading spaces.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    public void setTitoloScheda(String TitoloScheda) 
    {
        this.TitoloScheda = TitoloScheda;

        jLabelTitolo.setText(TitoloScheda);
    }

    public void setTipoIngresso(boolean tipoIngresso) {
        // The flag is stored before show_io_property runs because that method reads it to decide
        // whether to hide the properties button.
        this.tipoIngresso = tipoIngresso;

        if (tipoIngresso==true)
        {
            //E' un ingresso
            campoTestoId_Rele.setTitoloCampo("Ing. N.");
        }else
        {
            campoTestoId_Rele.setTitoloCampo("Rele N.");
        }
        show_io_property();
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
     * Creates new form SchedaInterruttore
     */
    public SchedaInterruttore(Element25 el)
    {
        // Must run first: every widget field is null until it has built them.
        initComponents();

        setIconImage(msBridge.IconaLetoCrono.getImage());

        // Kept hidden until show_io_property finds an output with extra settings.
        cpBottoneProprietaIO.setVisible(false);
        
        // Assigned before inizializzaCampi because that calls show_io_property, which hands
        // element to onPropertyLoad.
        element = el;
        
        inizializzaCampi();
    }




    /**
     * Fills the bound widgets from the row with the given id, then re-checks the properties
     * button, since the loaded index may now point at an output with extra settings.
     */
    public void CaricaRecod(long id_Record)
    {
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
        show_io_property();
    }

    private void inizializzaCampi()
    {
        campoTestoEtichetta.setNomeCampo("Etichetta");
        campoTestoId_Rele.setNomeCampo("CampoTestoA");
        // A default of -1 is the value show_io_property treats as "no element selected".
        campoTestoId_Rele.setValoreDefault("-1");

        campoJboxNC.setNomeCampo("NC");
        campoJboxAttivaSempre.setNomeCampo("attivasempre");
        campoJboxEsponiWeb2.setNomeCampo("b1");

        //Gruppo dei campi
        gruppoCampiData = new GruppoCampiData(7,"lista_elementi_gruppo","Id_lista_elementi_gruppo",msBridge.cnn_GeneraleTemp);

        gruppoCampiData.setTipoServerUtilizzato(2);

        //Aggiungo i campi al gruppo
        gruppoCampiData.AggiungiDataField(campoTestoEtichetta);
        gruppoCampiData.AggiungiDataField(campoTestoId_Rele);
        gruppoCampiData.AggiungiDataField(campoJboxNC);
        gruppoCampiData.AggiungiDataField(campoJboxAttivaSempre);
        gruppoCampiData.AggiungiDataField(campoJboxEsponiWeb2);

        gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        gruppoCampiData.setNomeTabella("lista_elementi_gruppo");

        finestra = this;
        // Event 0 saves and then closes, event 1 closes without saving; other codes are ignored.
        // Saving comes before dispose so the getters are filled when the caller resumes.
        gruppoSalvaEsci1.AggiungiEventoGruppoSE((int evento) -> {
        switch (evento)
        {
        case 0:
            //E' stato premuto salva
              MemorizzaDati();
            finestra.dispose();
        break;
        
        case 1:
            finestra.dispose();
        break;
        }

        });


        // Runs with whatever the index field holds before any row is loaded; CaricaRecod repeats
        // the check after loading.
        show_io_property();

        

    }

    /**
     * Writes the current row first, then copies label and parsed index into the fields read by the
     * caller; Integer.parseInt throws NumberFormatException for non-numeric index text, in which
     * case the flag is not set.
     */
    public void MemorizzaDati()
    {
        gruppoCampiData.MemorizzaRecordCorrente();

        Etichetta = campoTestoEtichetta.getTesto();

        IndiceElementoComandato = Integer.parseInt(campoTestoId_Rele.getTesto());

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
        cpBottoneProprietaIO = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        campoJboxNC = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxAttivaSempre = new libreriacpsoft.CampiData.CampoJbox();
        campoJboxEsponiWeb2 = new libreriacpsoft.CampiData.CampoJbox();

        // The window's close button does nothing, so the dialog closes only through the save/exit
        // events, which call dispose.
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

        // Not editable by hand; its text changes only through the selector dialogs or when a row
        // is loaded.
        campoTestoId_Rele.setEditable(false);
        campoTestoId_Rele.setEnabled(false);
        campoTestoId_Rele.setTesto("0");
        campoTestoId_Rele.setTitoloCampo("Out N.");
        cpPictureBox1.add(campoTestoId_Rele);
        campoTestoId_Rele.setBounds(20, 80, 100, 50);

        cpBottoneProprietaIO.setEffetto(0);
        cpBottoneProprietaIO.setPreferredSize(new java.awt.Dimension(38, 22));
        cpBottoneProprietaIO.setTitolo("Proprietà OUT");
        cpBottoneProprietaIO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneProprietaIOActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneProprietaIOLayout = new javax.swing.GroupLayout(cpBottoneProprietaIO);
        cpBottoneProprietaIO.setLayout(cpBottoneProprietaIOLayout);
        cpBottoneProprietaIOLayout.setHorizontalGroup(
            cpBottoneProprietaIOLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 170, Short.MAX_VALUE)
        );
        cpBottoneProprietaIOLayout.setVerticalGroup(
            cpBottoneProprietaIOLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        cpPictureBox1.add(cpBottoneProprietaIO);
        cpBottoneProprietaIO.setBounds(230, 100, 170, 30);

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
        cpBottoneStandart1.setBounds(120, 100, 38, 30);

        // Each checkbox here is bound by name in inizializzaCampi; the caption text is only what
        // the user sees.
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

        jPanel1.add(cpPictureBox1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Example: index text "3" in output mode reads
     * physical_Out[3].getOutputValue().getOtherValue(); if that is non-null, element is passed to
     * onPropertyLoad and the button appears. Text "-1" or input mode clears other_value and hides
     * the button; non-numeric text is logged and hides the button.
     */
    private void show_io_property()
    {
        
        //mostra il bottone delle proprietà se l'uscita indicata ne ha
        try {
            
            
            int out = Integer.parseInt(campoTestoId_Rele.getTesto());
            if(out != -1 && !tipoIngresso)
            {
                try {
                    // Any exception in this lookup, such as an index past the end of physical_Out
                    // or a null output value, is treated the same as an output with no extra
                    // settings.
                    other_value = msBridge.physical_Out[out].getOutputValue().getOtherValue();
                }catch(Exception e)
                {
                    other_value = null;
                }
                if(other_value != null )
                {
                    //passo l'elemento alla proprietà
                    other_value.onPropertyLoad(element);
                    
                    //attivo il bottone
                    cpBottoneProprietaIO.setVisible(true);
                }else
                    cpBottoneProprietaIO.setVisible(false);
            }else{
                other_value = null;
                cpBottoneProprietaIO.setVisible(false);
            }
        } catch (NumberFormatException e) {
            INConsole.println("garmefen.form.card.SchedaInterruttore.cpBottoneStandart1ActionPerformed()\n"+e.getMessage());
            cpBottoneProprietaIO.setVisible(false);
        }
        
    }
    
    
    /**
     * Opens the input or relay selector as a modal dialog, so setVisible blocks until the user
     * closes it; both selectors report -100 when nothing was chosen, and the field then keeps its
     * previous value.
     */
    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneStandart1ActionPerformed
        //Scegli l'ingresso o l'uscita da pilotare
        if (tipoIngresso==true)
        {
            SelezionaIngresso sel = new SelezionaIngresso();
            sel.setModal(true);
            sel.setVisible(true);

            if (sel.getid_IngressoSelezionato() != -100)
            {
                //Indice cambiato, aggiorna
                campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
            }
            
        }else
        {
            SelezionaRele sel = new SelezionaRele();
            sel.setModal(true);
            sel.setVisible(true);

            if (sel.getId_ReleSelezionato() != -100)
            {
                //Indice cambiato, aggiorna
                campoTestoId_Rele.setTesto(String.valueOf(sel.getId_ReleSelezionato()));
            }
        }
        
        // Re-checks the properties button even when the index did not change, which also covers a
        // switch of mode since the last check.
        show_io_property();

    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    private void campoJboxEsponiWeb2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_campoJboxEsponiWeb2ActionPerformed
    }//GEN-LAST:event_campoJboxEsponiWeb2ActionPerformed

    /**
     * Reached only while the button is visible, which show_io_property allows only after finding
     * other_value non-null. Sends the output's board address to the handler, then hosts the
     * handler's panel in a modal, always-on-top IOOtherValueCard sized as the handler asks. Parse
     * and security errors are shown in a message box; other exceptions propagate.
     */
    private void cpBottoneProprietaIOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneProprietaIOActionPerformed
        try 
        {
            int out = Integer.parseInt(campoTestoId_Rele.getTesto());
            // The board address is passed before the panel is fetched and shown, so the handler
            // has it while the user edits.
            other_value.onSendControllerAddress(msBridge.physical_Out[out].getIndirizzoScheda());
            //usando la form, configuro la gestione dell'uscita
            IOOtherValueCard card = new IOOtherValueCard(element);
            card.setPhysical_IO(msBridge.physical_Out[out].getOutputValue());
            card.setAlwaysOnTop(true);
            card.setModal(true);
            card.setSize(other_value.getParentFormDimension());
            card.add(other_value.getPropertyPanel());
            FunzioniVarie.CentraFinestra(card);
            // Modal, so this call blocks until the user closes the card.
            card.setVisible(true);
           
            
        } catch (NumberFormatException | SecurityException e) {
            JOptionPane.showMessageDialog(this,e.getMessage());
        } 
        
    }//GEN-LAST:event_cpBottoneProprietaIOActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.CampiData.CampoJbox campoJboxAttivaSempre;
    private libreriacpsoft.CampiData.CampoJbox campoJboxEsponiWeb2;
    private libreriacpsoft.CampiData.CampoJbox campoJboxNC;
    private libreriacpsoft.CampiData.CampoTesto campoTestoEtichetta;
    /**
     * Holds the driven element's index as text; "-1" means none, and MemorizzaDati parses it into
     * IndiceElementoComandato.
     */
    private libreriacpsoft.CampiData.CampoTesto campoTestoId_Rele;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneProprietaIO;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    private javax.swing.JLabel jLabelTitolo;
    private javax.swing.JPanel jPanel1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
