/*
 * A Swing dialog that edits one row of the "lista_elementi_gruppo" table through a GruppoCampiData
 * that binds five widgets to columns: a label, an output index, an input index and two check
 * boxes. The constructor builds the widgets, then binds them and registers the save/exit handler,
 * so a caller loads a row with CaricaRecod, can adjust the title and which index fields show, and
 * then displays the dialog. Saving writes the row, copies the label and both indices into fields
 * readable through getters, sets ModificheEffettuate and disposes the dialog. The two arrow
 * buttons open modal selector dialogs whose chosen id is written into the read-only index fields.
 */
package garmefen;

import java.awt.event.ActionEvent;

import selrarel.LCElementType;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.CampiData.CampoJbox;
import libreriacpsoft.CampiData.CampoTesto;
import libreriacpsoft.CampiData.GruppoCampiData;
import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;
import libreriacpsoft.Dialog.GruppoSalvaEsci;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;

import elvovio.msBridge;

public class SchedaElementiV31 extends javax.swing.JDialog {
    
    /** Proprietà **/
    
    /**
     * La variabile GruppoCampiData permette di gestire il recordset in 
     * modalità multitabella. 
     */
    private GruppoCampiData gruppoCampiData;
    
    /**
     * La variabile finestra contiene il riferimento all'oggetto stesso.
     */
    private javax.swing.JDialog finestra;
    
    /**
     * Questa variabile contiene il valore di Etichetta in fase di modifica.
     */
    protected String Etichetta;
    
    /**
     * Indice dell'elemento di uscita associato.
     */
    protected int IndiceElementoComandatoOUT;
    
    /**
     * Indice dell'elemento di ingresso associato.
     */
    protected int IndiceElementoComandatoIN;
    
    /**
     * Questa booleana serve per determinare lo stato di salvataggio 
     * del gruppo: TRUE dopo che i dati sono stati memorizzati.
     */
    protected boolean ModificheEffettuate = false;
    
    /**
     * Indica massimo tempo consentito in fase di esecuzione. 
     */
    protected long TempoMaxAttivita;
    
    /**
     * Indica lo stato di visibilità del campo Tempi.
     */
    protected boolean CampoTempoVisibile;
    
    /**
     * Se true il pulsante OUT seleziona un ingresso anziché un relè.
     */
    protected boolean tipoIngresso;
    
    /**
     * Questa variabile contiene il titolo della scheda.
     */
    protected String TitoloScheda;
    
    /**
     * Indica il tipo di azione necessario per l'attivazione dell'evento.
     */
    protected boolean TipoAzioneEventi;
    
    /**
     * Questa variabile contiene l' id_Elemento.
     */
    private long id_Elemento = 0L;
    
    /**
     * Se selezionato l'elemento si attiva automaticamente all'avvio.
     */
    private CampoJbox campoJboxAttivaSempre;
    
    /**
     * Filtro di visibilità per Websettings 
     * <i>false</i> -> Non appare su web.
     * <i>true</i> -> Appare su web.
     */
    private CampoJbox campoJboxEsponiWeb2;
    
    /**
     * Questo campo memorizza l' Etichetta associata all'elemento.
     */
    private CampoTesto campoTestoEtichetta;
    
    /**
     * Indice dell'elemento di uscita associato (CampoTestoA).
     */
    private CampoTesto campoTestoId_Rele;
    
    /**
     * Valore associato al campo IndiceElementoComandatoIN.
     */
    private CampoTesto campoTestoIngresso;
    
    /**
     * Questo oggetto permette di selezionare l'elemento di ingresso.
     */
    private cpBottoneStandart cpBottoneIN;
    
    /**
     * Questo oggetto permette di selezionare l'elemento di uscita.
     */
    private cpBottoneStandart cpBottoneOUT;
    
    /**
     * Questo oggetto serve per rendere visibile un'immagine 
     * nell'area cliente della finestra.
     */
    private cpPictureBox cpPictureBox1;
    
    /**
     * Questo oggetto permette di uscire, salvando o annullando il lavoro.
     */
    private GruppoSalvaEsci gruppoSalvaEsci1;
    
    /**
     * Indica il titolo della finestra.
     */
    private javax.swing.JLabel jLabelTitolo;
    
    /**
     * Questo pannello permette di ridimensionare la testata 
     * mantenendo l'estetica della finestra.
     */
    private javax.swing.JPanel jPanel1;
    
    /**
     * Pannello contenitore.
     */
    private javax.swing.JScrollPane jScrollPaneEditPanel;
    
    /**
     * Questo oggetto "testata finestre" permette di mantenere una 
     * barra della stessa grandezza qualunque sia l'altezza totale 
     * della finestra. 
     */
    private TestataFinestreLight testataFinestreLight1;
    
    /** Getter e Setter **/

    /**
     * Restituisce il contenuto relativo al contenitore.
     * @return 
     */
    public javax.swing.JScrollPane getjScrollPaneEditPanel() {
        // Exposed so a caller can place extra content in the scroll pane that the picture-box
        // layout stretches over the lower part of the dialog.
        return jScrollPaneEditPanel;
    }

    /**
     * Restituisce l'oggetto CampoTesto per l'indice dell'elemento ingresso.
     * @return 
     */
    public CampoTesto getCampoTestoIngresso() {
        return campoTestoIngresso;
    }

    /**
     * Restituisce la proprietà "Esponi su web".
     * @return 
     */
    public CampoJbox getCampoJboxEsponiWeb2() {
        return campoJboxEsponiWeb2;
    }

    /**
     * Imposta la proprietà "Esponi su web".
     * @param campoJboxEsponiWeb2 
     */
    public void setCampoJboxEsponiWeb2(CampoJbox campoJboxEsponiWeb2) {
        this.campoJboxEsponiWeb2 = campoJboxEsponiWeb2;
    }

    /**
     * Restituisce la proprietà "Attiva sempre".
     * @return 
     */
    public CampoJbox getCampoJboxAttivaSempre() {
        return campoJboxAttivaSempre;
    }

    /**
     * Imposta la proprietà "Attiva sempre".
     * @param campoJboxAttivaSempre 
     */
    public void setCampoJboxAttivaSempre(CampoJbox campoJboxAttivaSempre) {
        this.campoJboxAttivaSempre = campoJboxAttivaSempre;
    }

    /**
     * Restituisce il titolo della scheda.
     * @return 
     */
    public String getTitoloScheda() {
        // The field is refreshed from the label on every call, so the result matches what is on
        // screen even if the label text was changed without going through setTitoloScheda; before
        // any setter call it is the initial "  Dettagli Interruttore", leading spaces included.
        TitoloScheda = jLabelTitolo.getText();
        return TitoloScheda;
    }

    /**
     * Imposta il titolo della scheda.
     * @param TitoloScheda 
     */
    public void setTitoloScheda(String TitoloScheda) {
        // Both the field and the visible label are updated, keeping getTitoloScheda and the header
        // in step.
        this.TitoloScheda = TitoloScheda;
        this.jLabelTitolo.setText(TitoloScheda);
    }
    
    /**
     * Imposta il tipo: ingresso / uscita / nessuno / ingresso-uscita.
     * @param type 
     */
    public void setTypeIO(LCElementType type) {
    	// Only the visibility of the two index fields and their arrow buttons changes; for example
    	// OUTPUT shows the "n. OUT" field and its button and hides the input pair. A null argument
    	// throws NullPointerException when the enum is switched on, and any other constant leaves
    	// visibility as it was. Hiding a field does not remove it from gruppoCampiData, and
    	// MemorizzaDati still parses its text.
    	switch(type) {
    		case INPUT:
    			this.campoTestoIngresso.setVisible(true);
    	        this.cpBottoneIN.setVisible(true);
    	        this.campoTestoId_Rele.setVisible(false);
    	        this.cpBottoneOUT.setVisible(false);
    			break;
    		case OUTPUT:
    			this.campoTestoIngresso.setVisible(false);
    	        this.cpBottoneIN.setVisible(false);
    	        this.campoTestoId_Rele.setVisible(true);
    	        this.cpBottoneOUT.setVisible(true);
    			break;
    		case INPUT_OUTPUT:
    			this.campoTestoIngresso.setVisible(true);
    	        this.cpBottoneIN.setVisible(true);
    	        this.campoTestoId_Rele.setVisible(true);
    	        this.cpBottoneOUT.setVisible(true);
    			break;
    		case NONE:
    			this.campoTestoIngresso.setVisible(false);
    	        this.cpBottoneIN.setVisible(false);
    	        this.campoTestoId_Rele.setVisible(false);
    	        this.cpBottoneOUT.setVisible(false);
    			break;
    		default:
    			break;
    	}
    }
    
    /**
     * Restituisce il massimo tempo di esecuzione consentito.
     * @return 
     */
    public long getTempoMaxAttivita() {
        // Returns the stored value; nothing in this class assigns TempoMaxAttivita, so it keeps
        // the long default of zero unless a subclass or same-package code sets it.
        return TempoMaxAttivita;
    }

    /**
     * Indica lo stato di salvataggio.
     * @return 
     */
    public boolean isModificheEffettuate() {
        // Becomes true only at the very end of a MemorizzaDati call that finished without an
        // exception, so a caller can tell after the dialog closes whether the row was saved or the
        // user left without saving.
        return ModificheEffettuate;
    }

    /**
     * Restituisce il campo IndiceElementoComandatoOUT.
     * @return 
     */
    public int getIndiceElementoComandatoOUT() {
        // Holds the integer parsed from the "n. OUT" field at the last save; before any save it is
        // zero, not the field's text.
        return IndiceElementoComandatoOUT;
    }

    /**
     * Restituisce il campo IndiceElementoComandatoIN.
     * @return 
     */
    public int getIndiceElementoComandatoIN() {
        return IndiceElementoComandatoIN;
    }

    /**
     * Restituisce l'Etichetta dell'elemento.
     * @return 
     */
    public String getEtichetta() {
        // Like the two indices, this is a copy taken at save time, not the live text of the label
        // field.
        return Etichetta;
    }
    
    /** Costruttore **/
    
    /**
     * Creazione e visualizzazione del componente
     */
    public SchedaElementiV31() {
        // initComponents has to run first, because inizializzaCampi dereferences the widgets it
        // creates and would otherwise hit null fields.
        this.initComponents();
        this.setIconImage(msBridge.IconaLetoCrono.getImage());
        inizializzaCampi();
    }
    
    /** Funzioni e procedure **/
    
    /**
     * Metodo utilizzato per caricare i dati del campo.
     * @param id_Record 
     */
    public void CaricaRecod(long id_Record) {
        // The record is loaded through the data group, which fills the bound widgets; the id is
        // then kept in id_Elemento.
        gruppoCampiData.CaricaRecord(id_Record);
        id_Elemento = id_Record;
    }
    
    /**
     * Metodo utilizzato per l' inizializzazione dei campi
     */
    private void inizializzaCampi() {
        // Each setNomeCampo call ties a widget to the column name given, which is how
        // gruppoCampiData knows where to read and write each value.
        this.campoTestoEtichetta.setNomeCampo("Etichetta");
        this.campoTestoId_Rele.setNomeCampo("CampoTestoA");
        this.campoJboxAttivaSempre.setNomeCampo("attivasempre");
        this.campoJboxEsponiWeb2.setNomeCampo("b1");
        this.campoTestoIngresso.setNomeCampo("CampoTestoF");
        // Both index fields get "-1" as default value, while initComponents separately set their
        // displayed text to "0".
        this.campoTestoId_Rele.setValoreDefault("-1");
        this.campoTestoIngresso.setValoreDefault("-1");
        
        // The group is bound to the table, its key column and the connection held by msBridge; the
        // five AddiungiDataField calls that follow register every widget that CaricaRecord fills
        // and MemorizzaRecordCorrente saves.
        this.gruppoCampiData = new GruppoCampiData(6, "lista_elementi_gruppo", "Id_lista_elementi_gruppo", msBridge.cnn_GeneraleTemp);
        this.gruppoCampiData.setTipoServerUtilizzato(2);
        this.gruppoCampiData.AggiungiDataField(this.campoTestoEtichetta);
        this.gruppoCampiData.AggiungiDataField(this.campoTestoId_Rele);
        this.gruppoCampiData.AggiungiDataField(this.campoTestoIngresso);
        this.gruppoCampiData.AggiungiDataField(this.campoJboxAttivaSempre);
        this.gruppoCampiData.AggiungiDataField(this.campoJboxEsponiWeb2);
        
        // These repeat the key column and table name already passed to the constructor, with the
        // same values.
        this.gruppoCampiData.setNomeCampoID("Id_lista_elementi_gruppo");
        this.gruppoCampiData.setNomeTabella("lista_elementi_gruppo");
        
        // finestra refers to this dialog itself, and the save/exit handler closes the dialog
        // through it.
        finestra = this;
        
        // Event 0 saves and then disposes, event 1 disposes without saving, and any other code is
        // ignored so the dialog stays open. Because MemorizzaDati runs before dispose, an
        // exception while saving leaves the dialog open.
        this.gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {
            @Override
            public void QuandoSiSalva(int evento) {
                switch(evento) {
                	case 0: // salva
                		SchedaElementiV31.this.MemorizzaDati();
                		SchedaElementiV31.this.finestra.dispose();
                		break;
                	case 1: // esci
                		SchedaElementiV31.this.finestra.dispose();
                		break;
                	default: 
                		break;
                }
            }
        });
    }
    
    /**
     * Questa procedura memorizza i dati nel gruppo campi.
     */
    public void MemorizzaDati() {
        // The row is written from the widgets first, and only then are the values copied into
        // fields; the copies therefore match what was just stored.
        this.gruppoCampiData.MemorizzaRecordCorrente();
        this.Etichetta = this.campoTestoEtichetta.getTesto();
        // Integer.valueOf parses the displayed text, for example "12" gives 12 and "-1" gives -1.
        // Text that is not an integer, including an empty string, throws NumberFormatException
        // after the row has already been stored, leaving ModificheEffettuate false.
        this.IndiceElementoComandatoOUT = Integer.valueOf(this.campoTestoId_Rele.getTesto());
        this.IndiceElementoComandatoIN = Integer.valueOf(this.campoTestoIngresso.getTesto());
        // Reached only if every step above succeeded.
        this.ModificheEffettuate = true;
    }
    
    /**
     * Questo metodo è chiamato a svolgere la pre-inzializzazione dei componenti.
     */
    private void initComponents() {
        // Every widget is created before any of them is configured or laid out, because the
        // GroupLayout code below refers to all of them.
        this.jPanel1 = new javax.swing.JPanel();
        this.testataFinestreLight1 = new TestataFinestreLight();
        this.jLabelTitolo = new javax.swing.JLabel();
        this.gruppoSalvaEsci1 = new GruppoSalvaEsci();
        this.cpPictureBox1 = new cpPictureBox();
        this.campoTestoEtichetta = new CampoTesto();
        this.campoTestoId_Rele = new CampoTesto();
        this.cpBottoneOUT = new cpBottoneStandart();
        this.campoJboxAttivaSempre = new CampoJbox();
        this.campoJboxEsponiWeb2 = new CampoJbox();
        this.campoTestoIngresso = new CampoTesto();
        this.cpBottoneIN = new cpBottoneStandart();
        this.jScrollPaneEditPanel = new javax.swing.JScrollPane();

        // The window's close button does nothing, so the dialog can only be closed through the
        // save/exit group handler registered in inizializzaCampi, which calls dispose.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setAlwaysOnTop(true);

        this.jPanel1.setMinimumSize(new java.awt.Dimension(15, 250));
        this.jPanel1.setPreferredSize(new java.awt.Dimension(527, 240));
        this.jPanel1.setLayout(new java.awt.BorderLayout());

        // The header has a minimum height of 110 but a preferred height of 40; pack uses the
        // preferred value.
        this.testataFinestreLight1.setMinimumSize(new java.awt.Dimension(10, 110));
        this.testataFinestreLight1.setPreferredSize(new java.awt.Dimension(10, 40));
        this.testataFinestreLight1.setLayout(new java.awt.BorderLayout());

        // Style 0 is Font.PLAIN, giving plain 18-point Arial for the title.
        this.jLabelTitolo.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        this.jLabelTitolo.setText("  Dettagli Interruttore");
        this.testataFinestreLight1.add(this.jLabelTitolo, java.awt.BorderLayout.CENTER);

        this.jPanel1.add(this.testataFinestreLight1, java.awt.BorderLayout.NORTH);

        this.jPanel1.add(this.gruppoSalvaEsci1, java.awt.BorderLayout.SOUTH);

        this.cpPictureBox1.setAutoSize(true);
        // The background image is looked up as a class-path resource relative to msBridge's
        // package.
        this.cpPictureBox1.setImmagineDaVisualizzare(msBridge.class.getResource("RisorseGrafiche/FondoChiaro.png"));
        this.cpPictureBox1.setNonSelezionabile(true);
        this.cpPictureBox1.setRidimensiona(true);

        this.campoTestoEtichetta.setTitoloCampo("Etichetta");

        // Both index fields are neither editable nor enabled, so their text changes only through
        // the arrow-button handlers or through a loaded record.
        this.campoTestoId_Rele.setEditable(false);
        this.campoTestoId_Rele.setEnabled(false);
        this.campoTestoId_Rele.setTesto("0");
        this.campoTestoId_Rele.setTitoloCampo("n. OUT");

        this.cpBottoneOUT.setEffetto(0);
        this.cpBottoneOUT.setPreferredSize(new java.awt.Dimension(38, 22));
        this.cpBottoneOUT.setTitolo("->");
        this.cpBottoneOUT.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SchedaElementiV31.this.cpBottoneOUTActionPerformed(evt);
            }
        });

        // The button gets its own GroupLayout that gives it a width of at least 38 and a height of
        // 30; the IN button below uses a width of 32.
        javax.swing.GroupLayout cpBottoneOUTLayout = new javax.swing.GroupLayout(this.cpBottoneOUT);
        this.cpBottoneOUT.setLayout(cpBottoneOUTLayout);
        cpBottoneOUTLayout.setHorizontalGroup(
            cpBottoneOUTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );
        cpBottoneOUTLayout.setVerticalGroup(
            cpBottoneOUTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        this.campoJboxAttivaSempre.setForeground(new java.awt.Color(0, 0, 204));
        this.campoJboxAttivaSempre.setText("Attiva all'avvio");
        this.campoJboxAttivaSempre.setToolTipText("L'Elemento si attiverà automaticamente all'avvio");

        this.campoJboxEsponiWeb2.setForeground(new java.awt.Color(0, 0, 204));
        this.campoJboxEsponiWeb2.setText("Esponi su web");
        // Clicks are forwarded to campoJboxEsponiWeb2ActionPerformed, whose body is empty, so the
        // box's checked state is only read when the row is stored.
        this.campoJboxEsponiWeb2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SchedaElementiV31.this.campoJboxEsponiWeb2ActionPerformed(evt);
            }
        });

        this.campoTestoIngresso.setEditable(false);
        this.campoTestoIngresso.setEnabled(false);
        this.campoTestoIngresso.setTesto("0");
        this.campoTestoIngresso.setTitoloCampo("Ing. N.");

        this.cpBottoneIN.setEffetto(0);
        this.cpBottoneIN.setPreferredSize(new java.awt.Dimension(38, 22));
        this.cpBottoneIN.setTitolo("->");
        this.cpBottoneIN.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SchedaElementiV31.this.cpBottoneINActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneINLayout = new javax.swing.GroupLayout(this.cpBottoneIN);
        this.cpBottoneIN.setLayout(cpBottoneINLayout);
        cpBottoneINLayout.setHorizontalGroup(
            cpBottoneINLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 32, Short.MAX_VALUE)
        );
        cpBottoneINLayout.setVerticalGroup(
            cpBottoneINLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        // Horizontal layout with 20-pixel side margins: the label field spans the full width;
        // below it come the OUT field and its button, an 18-pixel gap and the IN field and its
        // button; then the two check boxes at widths 130 and 150, a 148-pixel trailing gap after
        // those rows, and the scroll pane aligned under them.
        javax.swing.GroupLayout cpPictureBox1Layout = new javax.swing.GroupLayout(this.cpPictureBox1);
        this.cpPictureBox1.setLayout(cpPictureBox1Layout);
        cpPictureBox1Layout.setHorizontalGroup(
            cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cpPictureBox1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.campoTestoEtichetta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, cpPictureBox1Layout.createSequentialGroup()
                        .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(this.jScrollPaneEditPanel, javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, cpPictureBox1Layout.createSequentialGroup()
                                .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, cpPictureBox1Layout.createSequentialGroup()
                                        .addComponent(this.campoTestoId_Rele, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.cpBottoneOUT, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(this.campoTestoIngresso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.cpBottoneIN, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, cpPictureBox1Layout.createSequentialGroup()
                                        .addComponent(this.campoJboxAttivaSempre, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20)
                                        .addComponent(this.campoJboxEsponiWeb2, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addGap(148, 148, 148)))
                        .addGap(2, 2, 2)))
                .addGap(20, 20, 20))
        );
        // Vertically the two index fields are 50 pixels high and each arrow button is pushed down
        // 20 pixels, so its 30-pixel height lines up with the lower part of its field. The scroll
        // pane takes all remaining height, with a preferred value of 387, above a 20-pixel bottom
        // margin.
        cpPictureBox1Layout.setVerticalGroup(
            cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cpPictureBox1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(this.campoTestoEtichetta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(this.campoTestoId_Rele, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(cpPictureBox1Layout.createSequentialGroup()
                            .addGap(20, 20, 20)
                            .addComponent(this.cpBottoneOUT, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(this.campoTestoIngresso, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(cpPictureBox1Layout.createSequentialGroup()
                            .addGap(20, 20, 20)
                            .addComponent(this.cpBottoneIN, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(10, 10, 10)
                .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.campoJboxAttivaSempre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.campoJboxEsponiWeb2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(this.jScrollPaneEditPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addGap(20, 20, 20))
        );

        // The picture box, holding all edit widgets, fills the centre of jPanel1 between the
        // header at the top and the save/exit group at the bottom.
        this.jPanel1.add(this.cpPictureBox1, java.awt.BorderLayout.CENTER);

        this.getContentPane().add(this.jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above, for example a jPanel1
        // preferred size of 527 by 240.
        this.pack();
    }
    
    /**
     * Evento: click sul pulsante relativo alla selezione del relè da comandare
     * (o dell'ingresso, se tipoIngresso è attivo).
     * @param evt 
     */
    private void cpBottoneOUTActionPerformed(ActionEvent evt) {
        // tipoIngresso only chooses which selector opens; either way the chosen id goes into
        // campoTestoId_Rele, the field stored under "CampoTestoA".
        if (tipoIngresso) {
            // Setting the dialog modal before setVisible makes setVisible block until the selector
            // closes, so the getter below reads the final choice.
            SelezionaIngresso sel = new SelezionaIngresso();
            sel.setModal(true);
            sel.setVisible(true);
            // A result of -100 leaves the field unchanged; any other id, for example 7, is written
            // as the text "7".
            if (sel.getid_IngressoSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
            }
        } else {
            // Same flow as the input branch, reading the chosen id through getId_ReleSelezionato
            // instead.
            SelezionaRele sel = new SelezionaRele();
            sel.setModal(true);
            sel.setVisible(true);
            if (sel.getId_ReleSelezionato() != -100) {
                campoTestoId_Rele.setTesto(String.valueOf(sel.getId_ReleSelezionato()));
            }
        }
    }

    /**
     * Evento: click sulla casella "Esponi su web".
     * @param evt 
     */
    private void campoJboxEsponiWeb2ActionPerformed(ActionEvent evt) {
    }

    /**
     * Evento: click sul pulsante relativo alla selezione dell'ingresso.
     * @param evt 
     */
    private void cpBottoneINActionPerformed(ActionEvent evt) {
        // Opens the input selector modally and waits for it to close before reading the chosen id.
        SelezionaIngresso sel = new SelezionaIngresso();
        sel.setModal(true);
        sel.setVisible(true);
        // As for the OUT button, -100 leaves "Ing. N." unchanged and any other id replaces its
        // text, which MemorizzaDati later parses into IndiceElementoComandatoIN.
        if (sel.getid_IngressoSelezionato() != -100) {
            campoTestoIngresso.setTesto(String.valueOf(sel.getid_IngressoSelezionato()));
        }
    }
}
