/*
 * A background thread that checks the connected appliance every 1.5 seconds. On each pass it pings
 * the appliance and colours the first label green or red by the result. It switches both labels'
 * backgrounds between orange and grey. When msBridge holds a current connection, it also updates
 * the second label's colour and version text. The thread registers itself in
 * msBridge.ContenitoreThread when it is built. It stops when msBridge.FermaTuttiThread or its own
 * flag is set, and it checks both once per pass.
 */
package bribelia.config_appliance.tool;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

public class ping_appliance extends Thread {

    protected javax.swing.JLabel l_monitor = null;
    protected javax.swing.JLabel srv_leto_monitor = null; //servizio leto
    protected java.awt.Color verde = new Color(51, 153, 0);
    protected java.awt.Color rosso = Color.RED;
    /**
     * Set by interrupt; volatile so the loop thread sees the change.
     */
    private volatile boolean esci = false;
    /**
     * Last ping result; it is false whenever the ping throws, including the NullPointerException
     * raised when no appliance is stored and getLCCStub returns null.
     */
    protected boolean stato = false;

    public boolean isStato() {
        return stato;
    }

    public ping_appliance(javax.swing.JLabel label_monitor, javax.swing.JLabel label_srv_leto) {
        l_monitor = label_monitor;
        srv_leto_monitor = label_srv_leto;
        msBridge.ContenitoreThread.add(this);
    }

    @Override
    public void interrupt() {
        // Only sets the flag and does not call Thread.interrupt, so a sleeping thread finishes its
        // current 1.5 second wait before the loop returns.
        esci = true;
    }

    @Override
    public void run() {
        boolean flip = false;
        try {
            while (true) {
                // Toggled each pass, so the first pass paints orange, the second grey, and so on.
                flip = !flip;
                if (msBridge.FermaTuttiThread || esci) {
                    return;
                }
                try {

                    stato = GUIContext.getInstance().getLCCStub().pingLampiao();

                } catch (Exception ex) {
                    stato = false;
                }

                if (stato) {
                    l_monitor.setForeground(verde);
                } else {
                    l_monitor.setForeground(rosso);
                }
                if (flip) {
                    l_monitor.setBackground(Color.orange);
                    srv_leto_monitor.setBackground(Color.orange);
                } else {
                    l_monitor.setBackground(new Color(216, 216, 216));
                    srv_leto_monitor.setBackground(new Color(216, 216, 216));
                }
                // With no current connection, this block is skipped and the second label keeps its
                // last colour and text.
                if (msBridge.appliance_corrente_connesso!=null){
                   msBridge.appliance_corrente_connesso.tryConnection();
                    if (msBridge.appliance_corrente_connesso.isConnected())
                        srv_leto_monitor.setForeground(verde);
                    else
                        srv_leto_monitor.setForeground(rosso);
                    // Any " BUILD" is stripped from the version; the pattern has no regex
                    // metacharacters, so it matches literally.
                    if (msBridge.appliance_corrente_connesso.getVersion()!=null)
                        srv_leto_monitor.setText(msBridge.appliance_corrente_connesso.getVersion().replaceAll(" BUILD", ""));
                    else
                        srv_leto_monitor.setText("not connect");
                }
                Thread.sleep(1500);
            }
        } catch (Exception ex) {
            // Any exception that escapes the loop, including one from sleep, is logged and ends
            // the thread.
            Logger.getLogger(ping_appliance.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
