/*
 * Waits a configured number of seconds and then starts the card controller through
 * msBridge.AttivaController, once per thread. In Swing mode it skips that call when an appliance
 * is already connected; with msBridge.noSwing set, it always makes the call.
 */
package bribelia.core.cardcontroller;

import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

public class AvviaConnessioneSchede extends Thread
{
    private boolean finiscimi=false;
    @Override
    public void interrupt()
    {
         super.interrupt();
         finiscimi=true;
    }
    public AvviaConnessioneSchede()
    {
        // Registers itself in msBridge.ContenitoreThread at construction, before start is called.
        msBridge.ContenitoreThread.add(this);
    }
    
    @Override
    public void run()
    {
        try {
            // The setting is in seconds: a value of 5 gives 1 + 5*1000 = 5001 ms. An interrupt
            // during this sleep throws InterruptedException, which is logged, and the controller
            // is not started.
            Thread.sleep(1+msBridge.impostazioni.getTempoDiAutoAttivazioneControlloSchede()*1000);
            if(!msBridge.noSwing)
            {
                if(msBridge.appliance_corrente_connesso == null)   
                    msBridge.AttivaController(msBridge.checkBoxFromControll);
                else
                {
                    if(!msBridge.appliance_corrente_connesso.isConnected())   
                    {
                        msBridge.AttivaController(msBridge.checkBoxFromControll);
                    }
                }
            }
            else
            {
        	msBridge.AttivaController(msBridge.checkBoxFromControll);
            }
        } catch (InterruptedException ex) {
            Logger.getLogger("Auto connessione: ").log(Level.SEVERE, null, ex);
        }
    }
}
