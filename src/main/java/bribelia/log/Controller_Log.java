package bribelia.log;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 * Conferma (commit) periodicamente le scritture su cnn_log e cnn_Last_Elements_status,
 * aperti senza auto-commit, ogni impostazioni.getTempoAutoCommitLOG() millisecondi.
 */
public class Controller_Log extends Thread {

    public Controller_Log() {
        setName("controller_log");
        setDaemon(true);
    }

    @Override
    public void run() {
        if (msBridge.ContenitoreThread != null) {
            msBridge.ContenitoreThread.add(this);
        }
        while (!msBridge.FermaTuttiThread) {
            try {
                // 10000 = valore di default dell'impostazione, finche' le impostazioni non sono caricate
                Thread.sleep(msBridge.impostazioni != null ? msBridge.impostazioni.getTempoAutoCommitLOG() : 10000);
            } catch (InterruptedException ex) {
                return;
            }
            try {
                msBridge.cnn_log.commit();
                msBridge.cnn_Last_Elements_status.commit();
            } catch (SQLException ex) {
                Logger.getLogger(Controller_Log.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
