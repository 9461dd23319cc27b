/*
 * Shows the most recent log records in a read-only text area inside an always-on-top window, with
 * buttons to hide the window and to delete every record. AggiornaLog refreshes the area under a
 * one-permit semaphore. It reads the "Aggiorna log" checkbox to decide whether to refresh at all,
 * and it sets the "Sistema" checkbox from its argument to choose between system-only rows and all
 * rows. When the user clicks "Sistema", its state is also pushed to msBridge.log_leto, and
 * deletion runs on a separate thread started from the Clear button.
 */
package bribelia.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;

import elvovio.msBridge;

public class FinestraLog extends JFrame {

    /**
     * Fair single-permit semaphore, so only one AggiornaLog call at a time rewrites the text area
     * and waiting callers take turns in arrival order.
     */
    private Semaphore semaforo;
    private cpBottoneStandart cpBottoneClear;
    private cpBottoneStandart cpBottoneStandart1;
    /**
     * When unchecked, AggiornaLog returns without touching the text area; it starts checked.
     */
    private JCheckBox jCheckBoxAggiornaLog;
    /**
     * Chooses system-only rows (id_elemento=0) in AggiornaLog; both AggiornaLog's argument and the
     * user set it.
     */
    private JCheckBox jCheckBoxSistema;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    public FinestraLog() {
        
        
        
        // Components are built before the semaphore exists, so AggiornaLog cannot be used until
        // the constructor has returned.
        initComponents();
        semaforo=new Semaphore(1,true);
        setIconImage(msBridge.IconaLetoCrono.getImage());
        
    }

    public JTextArea getjTextArea1() {
        return jTextArea1;
    }

    /**
     * Replacing the field sends later AggiornaLog writes to the given area, while the scroll pane
     * keeps showing the area built in initComponents.
     */
    public void setjTextArea1(JTextArea jTextArea1) {
        this.jTextArea1 = jTextArea1;
    }
   
    /**
     * When "Aggiorna log" is checked, refreshes the text area with up to 500 log rows, newest
     * first by tempo_univoco; otherwise it does nothing. The argument overwrites the "Sistema"
     * checkbox: true limits the query to rows with id_elemento=0, false shows all rows. Example:
     * AggiornaLog(true) with the refresh box checked selects "Sistema" and loads the 500 newest
     * system rows.
     */
    public void AggiornaLog(boolean messaggi_sistema) {
        
        try {
            // The permit is released at the end even when the query fails, because query and
            // display errors are caught by the inner try.
            semaforo.acquire();
            if (jCheckBoxAggiornaLog.isSelected()) {
                
                // setSelected does not fire the checkbox's ActionListener, so this only changes
                // which query runs below and does not call setMessaggio_sistema.
                jCheckBoxSistema.setSelected(messaggi_sistema);
                
                try {
                    String testo="";
                    if(jCheckBoxSistema.isSelected() ){
                        // Filtering on id_elemento=0 gives the system rows; the limit caps the
                        // text at 500 rows.
                        testo = msBridge.log_leto.LeggiLog("Select * from log where id_elemento=0 order by tempo_univoco desc limit 500");
                     }
                    else
                       testo = msBridge.log_leto.LeggiLog("Select * from log order by tempo_univoco desc limit 500");

                    
                    jTextArea1.setText(testo);
                    // Caret at 0 scrolls the view to the top, where the newest rows are.
                    jTextArea1.setCaretPosition(0);

                } catch (Exception ex) {
                    // A failed query or display is logged, and the text already shown stays in
                    // place.
                    Logger.getLogger("ControllerSchedaRele").log(Level.SEVERE, null, ex);
                }

            }
            semaforo.release();
        } catch (InterruptedException ex) {
            // Interrupted while waiting for the permit means nothing was acquired, so nothing
            // needs releasing.
            Logger.getLogger(FinestraLog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    

   /**
    * Builds the widgets and their GroupLayouts; pack() at the end sizes the window to the
    * preferred sizes declared here.
    */
   private void initComponents() {

        cpBottoneStandart1 = new cpBottoneStandart();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        cpBottoneClear = new cpBottoneStandart();
        jCheckBoxAggiornaLog = new JCheckBox();
        jCheckBoxSistema = new JCheckBox();

        setAlwaysOnTop(true);
        setBackground(new Color(255, 255, 255));

        cpBottoneStandart1.setText("cpBottoneStandart1");
        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setTitolo("OK");
        cpBottoneStandart1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        // Gives the button its own layout with a preferred size of 71 by 26 and no maximum, which
        // is the size the window layout below uses for it.
        GroupLayout cpBottoneStandart1Layout = new GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 71, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
        );

        // Read-only area in a plain (style 0 is Font.PLAIN) 10-point font that wraps at word
        // boundaries, so long rows need no horizontal scrolling.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Lucida Grande", 0, 10));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        // This text stays until the first successful refresh with "Aggiorna log" checked replaces
        // it.
        jTextArea1.setText("Uso del Software\n\nBribeLia è di proprietà della Esempio srls la quale  concede previo pagamento, la licenza d'uso. Non è consentita la distribuzione, la copia e nessun tipo di utilizzo diverso da quello concesso dalla licenza d'uso senza autorizzazione della Esempio. \n\nLimitazione di responsabilità.\n\nIn nessun caso la Esempio è responsabile per danni (inclusi, senza alcuna limitazione, quelli derivanti da perdita di profitti, perdita di dati o da interruzione dell'attività, danni causati a qualsiasi tipo di immobile o aeroplani, automobili, motociclette, imbarcazioni, mezzi di locomozione e di trasporto in genere) provocati dall'uso, dall'impossibilità all'uso o dalle conseguenze dell'uso di questo software.\nQualora la legislazione locale preveda l'esclusione o la limitazione di danni incidentali o consequenziali, la norma contenuta in questo paragrafo non è applicabile.\n\nNon è consentito usare il software senza aver accettato le condizioni d'uso.");
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        cpBottoneClear.setText("cpBottoneStandart1");
        cpBottoneClear.setEffetto(0);
        cpBottoneClear.setTitolo("Cancella log");
        cpBottoneClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cpBottoneClearActionPerformed(evt);
            }
        });

        // Same arrangement as the OK button, with a preferred size of 91 by 26.
        GroupLayout cpBottoneClearLayout = new GroupLayout(cpBottoneClear);
        cpBottoneClear.setLayout(cpBottoneClearLayout);
        cpBottoneClearLayout.setHorizontalGroup(
            cpBottoneClearLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 91, Short.MAX_VALUE)
        );
        cpBottoneClearLayout.setVerticalGroup(
            cpBottoneClearLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
        );

        // Starts checked, so AggiornaLog refreshes from its first call.
        jCheckBoxAggiornaLog.setSelected(true);
        jCheckBoxAggiornaLog.setText("Aggiorna log");
        jCheckBoxAggiornaLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxAggiornaLogActionPerformed(evt);
            }
        });

        jCheckBoxSistema.setText("Sistema");
        jCheckBoxSistema.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxSistemaActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the scroll pane fills the width (preferred 529). The bottom row puts Clear
        // and the two checkboxes on the left, and a stretchable gap (preferred 146, unbounded)
        // pushes OK to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(cpBottoneClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxAggiornaLog)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxSistema)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 146, Short.MAX_VALUE)
                        .addComponent(cpBottoneStandart1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(15, 15, 15))))
        );
        // Vertically the scroll pane takes the spare height (preferred 292) above the button row.
        // Buttons align by top edge and checkboxes by text baseline, with 20 pixels below the row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cpBottoneStandart1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cpBottoneClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxAggiornaLog)
                        .addComponent(jCheckBoxSistema)))
                .addGap(20, 20, 20))
        );

        pack();
    }                                                          
 /**
  * OK only hides the window; the frame and its text remain, so it can be shown again without being
  * rebuilt.
  */
 private void cpBottoneStandart1ActionPerformed(ActionEvent evt) {                                                   
        setVisible(false);
    }                                                  

   


   

    private void cpBottoneClearActionPerformed(ActionEvent evt) {                                               
       
        // A result of 0 is JOptionPane.YES_OPTION; answering No or closing the dialog leaves the
        // log untouched.
        if(JOptionPane.showConfirmDialog(this, "Elimino tutti i record del log?","Richiesta",JOptionPane.YES_NO_OPTION)==0)
        {
            // Re-checks "Aggiorna log" so later AggiornaLog calls show the emptied log.
            jCheckBoxAggiornaLog.setSelected(true);
            // Deletion runs on its own thread so the event thread stays free while the store is
            // cleared; the text area is not refreshed here.
            new Cancella_Log().start();
        }
    }                                              

    /**
     * AggiornaLog reads this checkbox when it refreshes, so a click needs no action at the moment
     * it happens.
     */
    private void jCheckBoxAggiornaLogActionPerformed(ActionEvent evt) {                                                     
        
    }                                                    

    private void jCheckBoxSistemaActionPerformed(ActionEvent evt) {                                                 
        
        // Sends the checkbox state to msBridge.log_leto each time the user clicks it.
        msBridge.log_leto.setMessaggio_sistema(jCheckBoxSistema.isSelected());
    }                                                



    
    /**
     * One-shot thread that deletes every log record through msBridge.log_leto.
     */
    private class Cancella_Log extends Thread{

        public Cancella_Log() {
        }

        @Override
        public void run() {
            // Thread.run does nothing here because no Runnable was given, so only the deletion
            // below has any effect.
            super.run(); 

            msBridge.log_leto.delete_all_Log();
        }
        
    }

    
}
