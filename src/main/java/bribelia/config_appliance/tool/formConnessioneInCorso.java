/*
 * Shows a small undecorated-style progress dialog while a connection is checked, and hides it when
 * the check succeeds or time runs out. The constructor builds the widgets and then starts a worker
 * thread. Every half second the worker advances and repaints the progress bar. After a short delay
 * it also polls the ping object's isStato, and when that turns true or the tick cap is reached it
 * hides the dialog. Its title label is set separately through setTitolo.
 */
package bribelia.config_appliance.tool;

import cpLibUI.ProgressBar.PannelloPerProgressBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import libreriacpsoft.ElementiGrafici.TestataFinestreLight;
import libreriacpsoft.FunzioniVarie;

import org.jdesktop.layout.GroupLayout;

public class formConnessioneInCorso extends JDialog {

    /**
     * Kept in step with the header label by setTitolo. Until that call the label still shows
     * "jLabel1".
     */
    protected String Titolo = "";
    protected  ping_appliance oggetto_ping;
    public String getTitolo() {
        return Titolo;
    }

    public void setTitolo(String Titolo) {
        this.Titolo = Titolo;
        jLabelTitolo.setText(Titolo);
    }

    /**
     * initComponents must run before Inizia, because Inizia and the worker it starts both use
     * pannelloPerProgressBar1. The timing starts as soon as the dialog is built, not when it is
     * shown.
     */
    public formConnessioneInCorso( ping_appliance oggetto_ping) {
        this.oggetto_ping=oggetto_ping;
        initComponents();
        Inizia();
    }

    private void Inizia() {
        // Runs after pack, so this fixed 500 by 100 size replaces the packed size.
        setSize(500, 100);
        pannelloPerProgressBar1.getSuoProgressBar().setColorePB(Color.yellow);
        FunzioniVarie.CentraFinestra(this);
        Thread t = new Thread(new controlla_connessione(this));
        t.start();
    }

 
    private class controlla_connessione implements Runnable {

        /**
         * Only this worker writes the flag, and the loop ends the first time it is true.
         */
        private boolean esci = false;
        private final JDialog formchiamante;

        public controlla_connessione(JDialog form_chiamante) {
            this.formchiamante = form_chiamante;
        }

        @Override
        public void run() {
            // Counts half-second ticks, and a tick's count is its number after the increment.
            int conta = 0;
            while (!esci) {
                try {
                    Thread.sleep(500);
                    // Polling starts on the seventh tick, when conta is 6 before the increment, so
                    // about 3.5 seconds pass before the first isStato check.
                    if (conta > 5) {
                        esci = oggetto_ping.isStato();
                    }
                    conta++;
                    // The bar gets the fixed 200 and the tick count, and the cap below stops the
                    // count at 191, so the value never reaches 200.
                    pannelloPerProgressBar1.getSuoProgressBar().ImpostaValoriPB(200, conta);
                    pannelloPerProgressBar1.getSuoProgressBar().DisegnaOra((Graphics2D) pannelloPerProgressBar1.getGraphics());
                    pannelloPerProgressBar1.getSuoProgressBar().AggiornaComponenteGrafico(true);
                    // The loop ends after 191 ticks, about 95.5 seconds, even if isStato never
                    // returns true.
                    if (conta > 190) {
                        esci = true;
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(formConnessioneInCorso.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
            // Hides the dialog that was passed in rather than disposing it.
            this.formchiamante.setVisible(false);
        }

    }

    
    private void initComponents() {
        testataFinestreLight1 = new TestataFinestreLight();
        jLabelTitolo = new JLabel();
        testataFinestreLight2 = new TestataFinestreLight();
        pannelloPerProgressBar1 = new PannelloPerProgressBar();

        // Closing the dialog by hand disposes it, but the worker keeps running until its own exit
        // condition is met.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Aggiornamento Sistema");
        setAlwaysOnTop(true);
        setResizable(false);

        testataFinestreLight1.setPreferredSize(new Dimension(523, 40));

        testataFinestreLight1.setLayout(new BorderLayout());

        jLabelTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitolo.setText("jLabel1");
        testataFinestreLight1.add(jLabelTitolo, BorderLayout.CENTER);

        getContentPane().add(testataFinestreLight1, BorderLayout.PAGE_START);

        testataFinestreLight2.setPreferredSize(new Dimension(502, 20));

        GroupLayout testataFinestreLight2Layout = new GroupLayout(testataFinestreLight2);
        testataFinestreLight2.setLayout(testataFinestreLight2Layout);
        testataFinestreLight2Layout.setHorizontalGroup(
            testataFinestreLight2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 505, Short.MAX_VALUE)
        );
        testataFinestreLight2Layout.setVerticalGroup(
            testataFinestreLight2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
        );

        getContentPane().add(testataFinestreLight2, BorderLayout.PAGE_END);

        GroupLayout pannelloPerProgressBar1Layout = new GroupLayout(pannelloPerProgressBar1);
        pannelloPerProgressBar1.setLayout(pannelloPerProgressBar1Layout);
        pannelloPerProgressBar1Layout.setHorizontalGroup(
            pannelloPerProgressBar1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 505, Short.MAX_VALUE)
        );
        pannelloPerProgressBar1Layout.setVerticalGroup(
            pannelloPerProgressBar1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 24, Short.MAX_VALUE)
        );

        getContentPane().add(pannelloPerProgressBar1, BorderLayout.CENTER);

        pack();
    }

    private TestataFinestreLight testataFinestreLight1;
    private TestataFinestreLight testataFinestreLight2;
    private PannelloPerProgressBar pannelloPerProgressBar1;
    private JLabel jLabelTitolo;

}
