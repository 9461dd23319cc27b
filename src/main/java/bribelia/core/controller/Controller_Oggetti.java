/*
 * Runs a named worker thread that holds a list of Element25 objects guarded by a fair one-permit
 * semaphore, so Add_Elementi and Remove_Elementi wait while a pass is scanning. Each pass calls
 * AvviaControllo on elements that have no associated ElementV4, then sleeps msBridge.UsoCPU
 * milliseconds while still holding the permit. The loop stops on interrupt, on
 * msBridge.FermaTuttiThread, or when the most recent AvviaControllo call returned false.
 */
package bribelia.core.controller;

import com.inceptium.util.INConsole;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import elvovio.msBridge;

public class Controller_Oggetti extends Thread
{
    
    private Semaphore semaforo;
    ArrayList<Element25> ContenitoreElementi;
    private boolean esci=false;
    private boolean nessunProblema=true;
    
    public void Add_Elementi(Element25 el)
    {
     try 
        {
          semaforo.acquire();
          ContenitoreElementi.add(el);
        } catch (InterruptedException ex) 
        {
            Logger.getLogger(Controller_Oggetti.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
         semaforo.release();
         }
    }
    
    
    public void Remove_Elementi(Element25 el)
    {
     try 
        {
          semaforo.acquire();
          ContenitoreElementi.remove(el);
        } catch (InterruptedException ex) 
        {
            Logger.getLogger(Controller_Oggetti.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
         semaforo.release();
         }
    }
    
    public Controller_Oggetti(String name) 
    {
       ContenitoreElementi=new ArrayList<Element25>();
       semaforo=new Semaphore(1, true);
       setName(name);
                
    }

    @Override
    public void interrupt() 
    {
        super.interrupt();
        esci=true;
    }
    

    @Override
    public void run() 
    {
        INConsole.println("BribeLia: start -> "+getName());
        msBridge.ContenitoreThread.add(this);
        // In headless mode, a thread started with an empty list ends at once without entering the
        // loop.
        if(ContenitoreElementi.isEmpty() && msBridge.noSwing) esci=true;
        
        while(!esci && !msBridge.FermaTuttiThread)
        {
            
            try 
            {
                semaforo.acquire();

                for(Element25 elemento25:ContenitoreElementi)
                {
                        if(elemento25.getElementV4Associato()==null)
                        {
                           nessunProblema=elemento25.getOggetti_update_interni().AvviaControllo();
                           if(!nessunProblema) INConsole.println("BribeLia: Controller -> "+getName()+" problem occurred with element -> "+elemento25.getEtichettaElemento());
                        }
                }

                // Sleeping before the finally releases the permit means additions and removals can
                // only get in between passes.
                Thread.sleep(msBridge.UsoCPU);
                
            } catch (InterruptedException ex) 
            {
                Logger.getLogger(Controller_Oggetti.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                semaforo.release();
                }

            // nessunProblema keeps only the latest AvviaControllo result. A failure followed by a
            // success in the same pass does not stop the thread.
            esci=!nessunProblema;
        }
        INConsole.println("BribeLia: Controller -> "+getName()+" closed...");
    }
    
  
}
