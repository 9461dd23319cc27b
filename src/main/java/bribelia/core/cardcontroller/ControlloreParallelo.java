/*
 * Runs a background thread that, until msBridge's stop flag is set, checks a stored key against a
 * fixed value; on a match it waits out pending edits, logs a demo notice, disables the controller
 * and sleeps ten minutes, otherwise it ends.
 */
package bribelia.core.cardcontroller;

import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Questa classe ha il compito di controllare che l'applicazione non sia in modalità demo
 */
public class ControlloreParallelo extends Thread{

        
    @Override
    public void run(){
    
        while(!msBridge.FermaTuttiThread){

        
        try {
            
            if(msBridge.ChiaveDemo.equalsIgnoreCase("87EDAA642B8B5094C73DF2C157779502C3E9D6B0B457724020DD2F3C08B983E4E8B135DF12E5C4E1846E77B05D1C6A646B729AFA2A6156C0C46FB8AB98F6496B")){
                // Polls once a second so the deactivation never lands while modifications are
                // flagged as in progress.
                while(msBridge.ModificheInCorso){
                    
                    Thread.sleep(1000);
                }
                
                msUtility.ScriviLog("---------------------------------------\n" +
                                    "Questa è la versione demo!!!\n"+
                                    "Per sapere come acquistarlo scrivi a \n" +
                                    "info@fornitore.example\n---------------------------------------");
                // The checkbox is touched only when a Swing interface exists.
                if(!msBridge.noSwing)msBridge.checkBoxFromControll.setSelected(false);
                msBridge.ControllerAttivo = false;
                
                Thread.sleep(600000);
            } else {
                //versione non demo: il controllo termina
                break;
            }
            
        } catch (InterruptedException ex) {
            // An interrupt is only logged and the loop continues, so the thread stops through the
            // stop flag or a non-matching key.
            Logger.getLogger(ControlloreParallelo.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
        
    }
    
}
