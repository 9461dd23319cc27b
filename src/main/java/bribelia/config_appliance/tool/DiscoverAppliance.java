/*
 * Shows a startup dialog that searches the local network for appliances and offers action tiles
 * for starting a session: a new or existing project file, a manual connection, plug-in setup or
 * software activation. The constructor builds the widgets, opens the SQLite settings connection,
 * draws the action tiles, starts the search and may launch a delayed auto-start thread. Clicking a
 * discovered appliance or an action tile hands the outcome back through static fields of msBridge
 * and through GUIContext, then hides the dialog. The discover_running flag links Trova, the stop
 * button and FermaProgress. msBridge.AutoStartLogicaInCorso is shared between the auto-start
 * thread and the action handler.
 */
package bribelia.config_appliance.tool;

import com.inceptium.net.multicast.INMulticastMessage;
import com.inceptium.net.multicast.INMulticastReceiver;
import com.inceptium.util.INConsole;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ControllerDiTuttiiContenitoriElementiGrafici;
import cpLibUI.ControllerGeneraleElementiGrafici;
import cpLibUI.ElementoGrafico;
import cpLibUI.EventiElementoGrafico;
import cpLibUI.ProgressBar.PannelloPerProgressBar;
import cpLibUI.sstab.cpSSTAB;

import java.awt.event.MouseEvent;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.ElementiGrafici.TestataFinestre;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.ElementiGrafici.cpPictureBox;
import libreriacpsoft.FunzioniVarie;
import libreriacpsoft.oggettiselettori.jFrameSelettoreMultiplo;

import bribelia.Start;
import bribelia.io.file.ReadWriteLetoCronoFile;
import bribelia.plugin.ConfigurePlugIn;
import bribelia.settings.AttivaSoftwareCloud;
import bribelia.settings.Impostazioni_Software;
import bribelia.settings.TipoLetoCronoDesk;

import elvovio.msBridge;

public class DiscoverAppliance extends JDialog {

    /**
     * Click handler for the tiles of discovered appliances; it is attached to con_el in the
     * constructor.
     */
    protected variEventiElementi eventielemento;
    /**
     * Progress indicator placed by hand in jPanel1 and passed to Cerca_Appliance on each search.
     */
    protected PannelloPerProgressBar pannello_progress;
    /**
     * Container for the "Appliance trovati" tab; Trova passes it to Cerca_Appliance so that search
     * can fill it with the appliances it finds.
     */
    protected ContenitoreElementiGrafici con_el;
    /**
     * Guard for the search: Trova starts a new search only while it is false, and FermaProgress
     * waits until it turns false again.
     */
    protected boolean discover_running = false;
    /**
     * Set to this dialog in the constructor so the inner handler classes and the auto-start thread
     * can stop the search and hide the dialog.
     */
    protected DiscoverAppliance frame_disco;
    /**
     * Receiver taken from the current Cerca_Appliance in Trova and started there, after the search
     * thread itself.
     */
    protected INMulticastReceiver current_client;
    /**
     * Null until the first Trova call; FermaProgress interrupts it, so that method is safe only
     * after Trova has run, which the constructor ensures.
     */
    private Cerca_Appliance cerca = null;     

    /**
     * Creates new form DiscoverAppliance
     */
    
    public DiscoverAppliance() {
        // Must run first, because every later step in the constructor uses widgets that
        // initComponents creates.
        initComponents();            
        testataFinestre1.SetTestataChiara();
        // Opens the settings database before Impostazioni_Software is created and loaded further
        // down, so the shared connection in msBridge is already set by then.
        ConnettiImpostazioni();
        setTitle(getTitle()+" - Versione "+msBridge.RestVersione());                          
        // jPanel1 uses a null layout, so the progress panel needs an explicit size and position.
        // It sits at y=120, just under the stop button, which spans y=60 to 110.
        pannello_progress = new PannelloPerProgressBar();
        pannello_progress.setSize(100, 10);
        jPanel1.add(pannello_progress);
        pannello_progress.setLocation(10, 120);        
        eventielemento = new variEventiElementi();
        cpSSTAB1.setFinestra_Madre(this);
        cpSSTAB1.setNoBackgrounImage(true);
        cpSSTAB2.setNoBackgrounImage(true);
        // Registers the first tab control with the shared discovery controller, which con_el is
        // built on two lines below.
        msBridge.ctrlGen_Discover_Appliance.setSSTAB_def(cpSSTAB1);            
        // Icon for discovered appliances; it has to be loaded before Trova, which passes it to
        // Cerca_Appliance.
        imA = new ImageIcon(Start.class.getResource("resource/element/ElementoAppliance.png"));
        con_el = new ContenitoreElementiGrafici(msBridge.ctrlGen_Discover_Appliance, 0, "primo");                            
        con_el.setNoPopUpMunu(true);                              
        con_el.add_eventi_elementi(eventielemento);
        // Each discovered appliance tile is 130×140 pixels, and its label sits at (12,115) with a
        // size of 95×20, near the bottom of the tile.
        con_el.setDim_X_Def_Elemento(130);
        con_el.setDim_Y_Def_Elemento(140);
        con_el.Set_Pos_Def_Etichetta(12, 115);
        con_el.Set_Dim_Def_Etichetta(95, 20);
        cpSSTAB1.Aggiungi_Scheda("Appliance trovati", con_el);   
        // Assigned before Trova and before the auto-start thread starts, since both can reach
        // frame_disco.
        frame_disco=this;      
        Disegna();        
        Trova();
        // Replaces any settings object held in msBridge with a freshly loaded one. If Carica
        // throws, the error is only logged, and the auto-start check runs on whatever the object
        // holds after the failed load.
        msBridge.impostazioniSoftware = new Impostazioni_Software();        
        try {
            msBridge.impostazioniSoftware.Carica();            
        } catch (SQLException ex) {
            Logger.getLogger(DiscoverAppliance.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Auto-start runs only when the setting is enabled and a file name is configured; an empty
        // name skips it even if the flag is on.
        if(msBridge.impostazioniSoftware.isEseguiAutoStart())
            if(!msBridge.impostazioniSoftware.getNomeFileAutoStart().isEmpty())      
            {
                // Set before the thread starts, so that action-tile clicks are ignored from this
                // moment until run clears it.
                msBridge.AutoStartLogicaInCorso.set(true);
                autoStart auto = new autoStart();            
                auto.start();                        
            }               
        
    }
    
    /**
     * Delayed auto-open of the configured project file. It runs off the UI thread so the dialog
     * stays usable while it waits.
     */
    private class autoStart extends Thread{

        public autoStart() {
        }

        @Override
        public void run() {
            try {
                // The delay is passed straight to Thread.sleep, so it is in milliseconds: a
                // setting of 5000 waits five seconds before opening the file.
                Thread.sleep(msBridge.impostazioniSoftware.getRitardoAvvioAutomaticoLogica());  
                // On success it records the opened path, stops the search and hides the dialog,
                // the same steps as opening a file by hand. On failure the user gets a message
                // naming the file and the dialog stays open.
                if(ReadWriteLetoCronoFile.ApriFileLetoCrono(msBridge.impostazioniSoftware.getNomeFileAutoStart()))
                {
                    msBridge.percorso_file_aperto = msBridge.impostazioniSoftware.getNomeFileAutoStart();            
                    frame_disco.FermaProgress();
                    frame_disco.setVisible(false);                             
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Ci sono stati problemi durante l'avvio automatico del file:\n"+msBridge.impostazioniSoftware.getNomeFileAutoStart());
                }                
            } catch (InterruptedException ex) {
                Logger.getLogger(DiscoverAppliance.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Reached both after a normal run and after an interruption, so the action tiles never
            // stay blocked once the thread ends.
            msBridge.AutoStartLogicaInCorso.set(false);                
        }
        
    }
    
    /**
     * Loads the SQLite JDBC driver by reflection and then opens the settings database under the
     * user's home folder. Driver errors are shown and printed but do not stop the connection
     * attempt that follows.
     */
    private void ConnettiImpostazioni()
    {
        try {
            Class.forName("org.sqlite.JDBC").newInstance();
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            INConsole.println(ex.getMessage());
        } catch (IllegalAccessException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            INConsole.println(ex.getMessage());
        } catch (InstantiationException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            INConsole.println(ex.getMessage());
        } 
        
        try {
            String StringaConnessione2="";            
            // With UserHomePath "/home/u" the URL becomes
            // "jdbc:sqlite:/home/u/BaseDati/ImpSoftware.rsd".
            StringaConnessione2="jdbc:sqlite:"+msBridge.UserHomePath+"/BaseDati/ImpSoftware.rsd";
            msBridge.cnn_GeneraleImpostazioniSoftware = DriverManager.getConnection(StringaConnessione2);
            // Auto-commit makes each statement on the shared settings connection take effect at
            // once, with no explicit commit.
            msBridge.cnn_GeneraleImpostazioniSoftware.setAutoCommit(true);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Non Connesso al DB (" + ex.getMessage() + ")");            
            INConsole.println("BribeLia: "+ "Non Connesso al DB (" + ex.getMessage() + ")");
        }        
    }
    
    
    /**
     * Builds the "Azioni" tab. It uses its own controller pair, separate from the discovery
     * controller in msBridge, so its tiles and events stay apart from the discovered appliances.
     */
    private void Disegna() {
                                        
        ImageIcon imNuovo = new ImageIcon(Start.class.getResource("resource/element/Nuovo.png"));
        ImageIcon imCarica = new ImageIcon(Start.class.getResource("resource/element/Carica.png"));
        ImageIcon imConnetti = new ImageIcon(Start.class.getResource("resource/element/Connessione.png"));
        ImageIcon imAttiva = new ImageIcon(Start.class.getResource("resource/element/AttivaBribeLia.png"));
        ImageIcon imConfiguraController = new ImageIcon(Start.class.getResource("resource/element/Conf_card.png"));

        ControllerDiTuttiiContenitoriElementiGrafici ctrGeneraleAzioni = new ControllerDiTuttiiContenitoriElementiGrafici();
        ControllerGeneraleElementiGrafici ctrlAzioni = new ControllerGeneraleElementiGrafici(ctrGeneraleAzioni);
        ctrlAzioni.setSSTAB_def(cpSSTAB2);
        ContenitoreElementiGrafici Con_Azioni = new ContenitoreElementiGrafici(ctrlAzioni, 0, "primo");
        Con_Azioni.setNoPopUpMunu(true);
        Con_Azioni.add_eventi_elementi(new eventiAzioni());        
        // Action tiles are 135×105 pixels, shorter than appliance tiles, so their labels sit
        // higher, at (12,70).
        Con_Azioni.setDim_X_Def_Elemento(135);
        Con_Azioni.setDim_Y_Def_Elemento(105);
        Con_Azioni.Set_Pos_Def_Etichetta(12, 70);
        Con_Azioni.Set_Dim_Def_Etichetta(95, 20);
       
        // The first argument is the tile id that eventiAzioni.el_cliccato switches on. Dispatch
        // follows the id, not the order of these calls, which is why id 5 can be added before id
        // 4.
        Con_Azioni.add_Elemento(1, "Nuovo", "", imNuovo.getImage(), imNuovo.getImage(), false, false,false);
        Con_Azioni.add_Elemento(2, "Apri", "", imCarica.getImage(), imCarica.getImage(), false, false,false);
        Con_Azioni.add_Elemento(3, "Connetti", "", imConnetti.getImage(), imConnetti.getImage(), false, false,false);        
        Con_Azioni.add_Elemento(5, "Configura Controller", "", imConfiguraController.getImage(), imConfiguraController.getImage(), false, false,false);
        Con_Azioni.add_Elemento(4, "Attiva Software", "", imAttiva.getImage(), imAttiva.getImage(), false, false,false);
               
        cpSSTAB2.Aggiungi_Scheda("Azioni", Con_Azioni);
        // Refreshes the container after the tab is added, so the five new tiles are drawn.
        Con_Azioni.AggiornaContenitore();

    }      

    /**
     * Public, so code outside this class can read whether a search is flagged as running.
     */
    public boolean isDiscover_running() {
        return discover_running;
    }

    /**
     * The only place in this class that clears the flag; FermaProgress's wait loop ends only once
     * it has been cleared.
     */
    public void setDiscover_running(boolean discover_running) {
        this.discover_running = discover_running;
    }    
    protected ImageIcon imA;
    
    /**
     * Starts a search unless one is already flagged as running, so repeated presses of "Cerca su
     * rete" do not start extra threads.
     */
    private void Trova()
    {        
        if (!discover_running) {
           // The flag is raised before the threads start, so a second call made while they are
           // starting is already turned away.
           discover_running = true; 
           cerca = new Cerca_Appliance(con_el, this, imA, pannello_progress);          
           current_client = cerca.getReciver();
           cerca.start();                        
           current_client.start();
        }
    }
    
    /**
     * Asks the search thread to stop and then blocks the caller, checking every 100 ms, until
     * discover_running becomes false.
     */
    public void FermaProgress()
    {        
        cerca.interrupt();
        // The loop ends only when setDiscover_running(false) has been called. Without that call
        // the caller waits here for good.
        while(discover_running)
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(DiscoverAppliance.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }
    
    
    private boolean loadComplete = false;
    
    
    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        testataFinestre1 = new libreriacpsoft.ElementiGrafici.TestataFinestre();
        jLabelTipoDiAzione = new javax.swing.JLabel();
        cpPictureBox1 = new libreriacpsoft.ElementiGrafici.cpPictureBox();
        jPanelDiscover = new javax.swing.JPanel();
        cpSSTAB1 = new cpLibUI.sstab.cpSSTAB();
        jPanel1 = new javax.swing.JPanel();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneStop = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneEsci = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        testataFinestreLight2 = new libreriacpsoft.ElementiGrafici.TestataFinestreLight();
        jLabelTipoDiAzione1 = new javax.swing.JLabel();
        cpSSTAB2 = new cpLibUI.sstab.cpSSTAB();

        // The close button does not dispose the dialog; closing runs formWindowClosing, which only
        // stops the search.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The constructor later appends " - Versione" and the string returned by
        // msBridge.RestVersione() to this title.
        setTitle("by Acme Software - BribeLia "+msBridge.VersioneCorrenteLetoCrono);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        testataFinestre1.setPreferredSize(new java.awt.Dimension(627, 50));

        jLabelTipoDiAzione.setBackground(new java.awt.Color(204, 204, 204));
        jLabelTipoDiAzione.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jLabelTipoDiAzione.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTipoDiAzione.setText("Indicare la configurazione da caricare");

        cpPictureBox1.setImmagineDaVisualizzare(msBridge.class.getResource("resource/element/Icona.png"));
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setRidimensiona(true);

        org.jdesktop.layout.GroupLayout cpPictureBox1Layout = new org.jdesktop.layout.GroupLayout(cpPictureBox1);
        cpPictureBox1.setLayout(cpPictureBox1Layout);
        cpPictureBox1Layout.setHorizontalGroup(
            cpPictureBox1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 34, Short.MAX_VALUE)
        );
        cpPictureBox1Layout.setVerticalGroup(
            cpPictureBox1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 33, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout testataFinestre1Layout = new org.jdesktop.layout.GroupLayout(testataFinestre1);
        testataFinestre1.setLayout(testataFinestre1Layout);
        testataFinestre1Layout.setHorizontalGroup(
            testataFinestre1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(testataFinestre1Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(cpPictureBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(659, Short.MAX_VALUE))
            .add(testataFinestre1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, testataFinestre1Layout.createSequentialGroup()
                    .add(61, 61, 61)
                    .add(jLabelTipoDiAzione, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        testataFinestre1Layout.setVerticalGroup(
            testataFinestre1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(testataFinestre1Layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(cpPictureBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(9, Short.MAX_VALUE))
            .add(testataFinestre1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(testataFinestre1Layout.createSequentialGroup()
                    .add(9, 9, 9)
                    .add(jLabelTipoDiAzione, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        // The window is stacked as header at the top, the "Azioni" tab in the centre and the
        // discovery panel at the bottom.
        getContentPane().add(testataFinestre1, java.awt.BorderLayout.NORTH);

        jPanelDiscover.setLayout(new java.awt.BorderLayout());
        jPanelDiscover.add(cpSSTAB1, java.awt.BorderLayout.CENTER);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(120, 300));
        // Null layout: every child of jPanel1 is placed with setBounds or setLocation, and that
        // includes the progress panel added in the constructor.
        jPanel1.setLayout(null);

        cpBottoneStandart1.setForeground(new java.awt.Color(255, 255, 255));
        cpBottoneStandart1.setText("cpBottoneStandart1");
        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setTitolo("Cerca su rete");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout cpBottoneStandart1Layout = new org.jdesktop.layout.GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 50, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneStandart1);
        // Buttons in the 120×300 side panel: search at y=10 to 60, stop at 60 to 110, exit at 250
        // to 290.
        cpBottoneStandart1.setBounds(10, 10, 100, 50);

        cpBottoneStop.setText("cpBottoneStandart1");
        cpBottoneStop.setEffetto(0);
        cpBottoneStop.setTitolo("Ferma Ricerca");
        cpBottoneStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStopActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout cpBottoneStopLayout = new org.jdesktop.layout.GroupLayout(cpBottoneStop);
        cpBottoneStop.setLayout(cpBottoneStopLayout);
        cpBottoneStopLayout.setHorizontalGroup(
            cpBottoneStopLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        cpBottoneStopLayout.setVerticalGroup(
            cpBottoneStopLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 50, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneStop);
        cpBottoneStop.setBounds(10, 60, 100, 50);

        cpBottoneEsci.setText("cpBottoneStandart1");
        cpBottoneEsci.setEffetto(0);
        cpBottoneEsci.setTitolo("Esci");
        cpBottoneEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneEsciActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout cpBottoneEsciLayout = new org.jdesktop.layout.GroupLayout(cpBottoneEsci);
        cpBottoneEsci.setLayout(cpBottoneEsciLayout);
        cpBottoneEsciLayout.setHorizontalGroup(
            cpBottoneEsciLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        cpBottoneEsciLayout.setVerticalGroup(
            cpBottoneEsciLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 40, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneEsci);
        cpBottoneEsci.setBounds(10, 250, 100, 40);

        // The side panel sits at the line end of the discovery panel, next to the appliance tab.
        jPanelDiscover.add(jPanel1, java.awt.BorderLayout.LINE_END);

        testataFinestreLight2.setPreferredSize(new java.awt.Dimension(703, 30));

        jLabelTipoDiAzione1.setBackground(new java.awt.Color(204, 204, 204));
        jLabelTipoDiAzione1.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jLabelTipoDiAzione1.setForeground(new java.awt.Color(102, 102, 102));
        jLabelTipoDiAzione1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTipoDiAzione1.setText(" BribeLia appliance in the local network");

        org.jdesktop.layout.GroupLayout testataFinestreLight2Layout = new org.jdesktop.layout.GroupLayout(testataFinestreLight2);
        testataFinestreLight2.setLayout(testataFinestreLight2Layout);
        testataFinestreLight2Layout.setHorizontalGroup(
            testataFinestreLight2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 703, Short.MAX_VALUE)
            .add(testataFinestreLight2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(testataFinestreLight2Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabelTipoDiAzione1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        testataFinestreLight2Layout.setVerticalGroup(
            testataFinestreLight2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 30, Short.MAX_VALUE)
            .add(testataFinestreLight2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(testataFinestreLight2Layout.createSequentialGroup()
                    .add(3, 3, 3)
                    .add(jLabelTipoDiAzione1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)))
        );

        jPanelDiscover.add(testataFinestreLight2, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanelDiscover, java.awt.BorderLayout.SOUTH);

        // The second tab control hides its path display; it holds only the action tiles.
        cpSSTAB2.setNascondiPercorso(true);
        getContentPane().add(cpSSTAB2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {                                                   
       // Has no effect while a search is still flagged as running.
       Trova(); 
    }                                                  

    private void cpBottoneStopActionPerformed(java.awt.event.ActionEvent evt) {                                              
       // Only clears the flag and does not interrupt the search thread. Clearing it lets a later
       // search start and lets FermaProgress return.
       setDiscover_running(false); 
    }                                             
      

    /**
     * No effect. Given DO_NOTHING_ON_CLOSE, it would run only if the dialog were disposed in some
     * other way.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
          
    }                                 

    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   
      FermaProgress();      
    }                                  

    private void cpBottoneEsciActionPerformed(java.awt.event.ActionEvent evt) {                                              
       // Waits for the search flag to clear, hides the dialog, then ends the JVM with status 0.
       FermaProgress();
       this.setVisible(false);
       System.exit(0);
    }                                             
    

    // Variables declaration - do not modify                     
    private TestataFinestre testataFinestre1;
    /**
     * Tab control for discovered appliances; it is linked to the dialog and to the shared
     * discovery controller.
     */
    private cpSSTAB cpSSTAB1;
    /**
     * Tab control holding the "Azioni" tiles.
     */
    private cpSSTAB cpSSTAB2;
    private JLabel jLabelTipoDiAzione;
    private JLabel jLabelTipoDiAzione1;
    private JPanel jPanel1;
    private JPanel jPanelDiscover;
    private cpBottoneStandart cpBottoneEsci;
    private cpBottoneStandart cpBottoneStandart1;
    private cpBottoneStandart cpBottoneStop;
    private cpPictureBox cpPictureBox1;
    private TestataFinestreLight testataFinestreLight2;
    // End of variables declaration                   

    public class eventiAzioni implements EventiElementoGrafico {

        /**
         * Ignores every click while the auto-start thread is running. Otherwise it clears any
         * connected appliance and runs the action for the clicked tile's id. Ids with no case do
         * nothing.
         */
        public void el_cliccato(ElementoGrafico el_cliccato, MouseEvent evt) {
            if(msBridge.AutoStartLogicaInCorso.get())
                return;
            
            // Cleared before any action, so an appliance connected earlier is not left in place by
            // an action that opens a file or fails.
            GUIContext.setCurrentlyConnectedAppliance(null);
            
            switch (el_cliccato.getId_univoco()) {
                case 1: {
                           // Passes two template paths under applicationPath to the new-file
                           // picker. The dialog closes only when a file was chosen and opened, and
                           // a null choice leaves it open.
                           String nuovofile = ReadWriteLetoCronoFile.SelezionaSalvaNuovoFile( new String[]{msBridge.applicationPath+"/BaseDati/template/LCimp.rsd",                                                                                                                  
                                                                                                            msBridge.applicationPath+"/BaseDati/template/letoapp.sqlite"});
                           if (nuovofile != null && ReadWriteLetoCronoFile.ApriFileLetoCrono(nuovofile)) 
                           {                               
                               msBridge.percorso_file_aperto = nuovofile;
                               frame_disco.FermaProgress();
                               frame_disco.setVisible(false);    
                           }
                           // The flag is set to true whether or not a new file was actually
                           // opened; every other case sets it to false.
                           msBridge.generateNewProjectCode = true;                           
                           break;
                        }
                case 2: {                            
                             // Only records the chosen path and hides the dialog; this case does
                             // not call ApriFileLetoCrono. A null choice changes nothing but the
                             // flag.
                             String aprifile = ReadWriteLetoCronoFile.SelezionaApriFile(false);
                             if (aprifile != null) {
                                msBridge.percorso_file_aperto = aprifile;
                                frame_disco.FermaProgress();
                                frame_disco.setVisible(false);                                
                             }                             
                             msBridge.generateNewProjectCode = false;
                             break;
                         }
                case 3: {         
                            // The manual connection runs only when isAutorizzaFunzione(0) grants
                            // it; otherwise just the flag is reset.
                            if(TipoLetoCronoDesk.isAutorizzaFunzione(0)){
                                FrmConnectAppliance frm = new FrmConnectAppliance();
                                // Modal, so setVisible blocks until the user closes the connection
                                // window, and only then is the appliance read.
                                frm.setModal(true);
                                FunzioniVarie.CentraFinestra(frm);
                                frm.setVisible(true);                            
                                Appliance app = frm.getApplianceConected();
                                if(app != null){
                                    // The appliance is registered with GUIContext, and the dialog
                                    // hidden, only after its configuration loads. Otherwise the
                                    // last connection status is shown and the dialog stays open.
                                    if( app.loadConfiguration()){
                                        GUIContext.setCurrentlyConnectedAppliance(app);
                                        frame_disco.setVisible(false);                                            
                                    }else{
                                        JOptionPane.showMessageDialog(frame_disco, "Problemi durante la connessione\n"+app.getLastConnectionStatus());
                                    }
                                }else{
                                    JOptionPane.showMessageDialog(frame_disco, "Problemi durante la connessione");
                                }                       
                            }

                            msBridge.generateNewProjectCode = false;
                            break;
                        }
                case 4: {
                            AttivaSoftwareCloud attiva = new AttivaSoftwareCloud();
                            attiva.setModal(true);
                            // ModificheInCorso stays true for as long as the modal activation
                            // window is open. Afterwards msBridge.impostazioni is reset to null.
                            msBridge.ModificheInCorso = true;
                            attiva.setVisible(true);
                            msBridge.impostazioni = null;
                            msBridge.ModificheInCorso = false;
                            // After a successful activation the JVM ends at once with status 105,
                            // so the lines below run only when activation did not happen.
                            if(attiva.isAttivato())
                                System.exit(105);
                            
                            msBridge.generateNewProjectCode = false;
                            break;
                        }    
                case 5:{
                            ConfigurePlugIn confplug = new ConfigurePlugIn();
                            // Opens the plug-in configuration window at 550×450, centred and
                            // modal, so this handler waits until it closes.
                            confplug.setSize( 550, 450 );
                            confplug.setModal(true);
                            FunzioniVarie.CentraFinestra(confplug);
                            confplug.setVisible(true);
                            msBridge.generateNewProjectCode = false;
                            break;
                        }
            }
            
        }

        /**
         * This and the following callbacks have empty bodies, so a move, pop-up menu, import or
         * drop on an action tile has no effect.
         */
        public void el_Spostamento_Elemento_Avvenuto(ElementoGrafico el_aperto, String PercorsoDiProvenienza) {

        }

        public void el_PopMenu_ApriFinestra_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Proprieta_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Elimina_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_Gruppo_Aperto(ElementoGrafico el_aperto) {

        }

        public void el_PopMenu_Esporta_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Duplica_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_SmartGui_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void Con_ele_PopMenu_Importa_Cliccato(ContenitoreElementiGrafici con_ele) {

        }

        public void QuandoRiceviDropDaUnContenitoreEsterno(ContenitoreElementiGrafici con_ele, ElementoGrafico elemento_ricevuto) {

        }

        public void el_PopMenu_ValoriVariabili_Cliccato(ElementoGrafico el_cliccato) {

        }

        

        /**
         * Returning true lets a group open whenever the container asks.
         */
        public boolean el_Prima_che_apro_Gruppo(ElementoGrafico el_cliccato) {
            return true;
        }
    }

    /**
     * Handles clicks on discovered appliances. Each tile's attached object must be the multicast
     * message that announced the appliance, because el_cliccato casts it to INMulticastMessage.
     */
    public class variEventiElementi implements EventiElementoGrafico {

        public void el_cliccato(ElementoGrafico el_cliccato, MouseEvent evt) {

           // Without the grant from isAutorizzaFunzione(0) a click on an appliance does nothing.
           if(!TipoLetoCronoDesk.isAutorizzaFunzione(0))
                        return;
           
           INMulticastMessage resp = (INMulticastMessage) el_cliccato.getVarObject();
           
           jFrameSelettoreMultiplo selettore = new jFrameSelettoreMultiplo();
           selettore.setAlwaysOnTop(true);
           selettore.setModal(true);
           // Lists every IP address the appliance reported. The chosen index is later used with
           // the same array, so index and address always match.
           selettore.AggiungiElementi(resp.getIp_list_of_the_transmitter());
           selettore.setTitoloSelettore("Seleziona un interfaccia");
           selettore.setSize(300, 200);
           FunzioniVarie.CentraFinestra(selettore);
           selettore.setVisible(true);
           // An index of -1, meaning nothing was chosen, skips the connection attempt.
           int sel = (int)selettore.getIndiceSelezionato();
           INConsole.println("BribeLia: "+ sel);
           
           if (sel != -1)
           {
               String password = "";
               
               try {
                   // Takes the second "::" field of the message data: "X::abc" gives "abc". If the
                   // split fails, the error is logged and the password stays empty.
                   password = resp.getDataMessage().split("::")[1];
               } catch (Exception e) {
                   Logger.getLogger(DiscoverAppliance.class.getName()).log(Level.SEVERE, null, e);
               }

               Appliance app = new Appliance();
               app.setPassword(password);
               // The same value goes into both the password and the serial number of the appliance
               // object.
               app.setSerialNumber(password);
               
               // Connects on the chosen address at port 3333. A failure to connect or to load the
               // configuration is silent, and the dialog stays open.
               if (app.connect(resp.getIp_list_of_the_transmitter()[sel], 3333))
                   if (app.loadConfiguration()){
                         GUIContext.setCurrentlyConnectedAppliance(app);
                        frame_disco.setVisible(false);                              
                   }                         
           }               
        }
        

        /**
         * Returning true lets a group open whenever the container asks.
         */
        public boolean el_Prima_che_apro_Gruppo(ElementoGrafico el_cliccato) {
            return true;
        }

        public void el_PopMenu_ValoriVariabili_Cliccato(ElementoGrafico el_cliccato) {
            
        }
       
        public void el_PopMenu_ApriFinestra_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Proprieta_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Elimina_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_Gruppo_Aperto(ElementoGrafico el_aperto) {

        }

        /**
         * This single-argument overload has an empty body, as do the other callbacks in this
         * class, so menus, moves, imports and drops on appliance tiles do nothing.
         */
        public void el_Spostamento_Elemento_Avvenuto(ElementoGrafico el_aperto) {

        }

        public void el_Spostamento_Elemento_Avvenuto(ElementoGrafico el_aperto, String PercorsoDiProvenienza) {
        }

        public void el_PopMenu_Esporta_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void el_PopMenu_Duplica_Cliccato(ElementoGrafico el_cliccato) {

        }

        public void Con_ele_PopMenu_Importa_Cliccato(ContenitoreElementiGrafici con_ele) {

        }

        public void QuandoRiceviDropDaUnContenitoreEsterno(ContenitoreElementiGrafici con_ele, ElementoGrafico elemento_ricevuto) {
            
        }

        public void el_PopMenu_SmartGui_Cliccato(ElementoGrafico el_cliccato) {
            
        }

        

        

        
    }
   
}
