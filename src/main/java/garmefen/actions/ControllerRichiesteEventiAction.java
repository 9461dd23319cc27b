/*
 * Polls the shared event list in msBridge and, for each event with pending requests, either
 * extends its still-running RichiestaEvento thread through AggiungiTempo or starts a new one named
 * after the event's parent element, then consumes one request. The loop runs until interrupt sets
 * esci or msBridge.FermaTuttiThread becomes true, pausing 1 ms per pass. The thread registers
 * itself in msBridge.ContenitoreThread when it starts.
 */
package garmefen.actions;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 * Controlla le richieste dei processi
 * 
 */
public class ControllerRichiesteEventiAction  extends Thread{
    
    protected Semaphore semaforo;                                                               // Semaforo di accesso al Thread    
    // Contenitore delle Richieste di processi
    protected ArrayList<OggettoEvento25> Contenitore_Richeste = new ArrayList<OggettoEvento25>();
    protected boolean esci = false;                                                             // Esci dal Thread    
    /**
     * Istanzia l'oggetto
     */
    public ControllerRichiesteEventiAction(){
        semaforo = new Semaphore(1, true);
    }

    
    @Override
    public void interrupt() {
        super.interrupt();
        // The flag is set because the run loop swallows InterruptedException; without esci the
        // loop would keep polling after an interrupt.
        esci = true;
    }
    
    
    @Override
    public void run() {
        msBridge.ContenitoreThread.add(this);    
        boolean aggiungi_th = false;
        int fine = 0;
        super.run();
        
        while(esci == false && msBridge.FermaTuttiThread == false){
            try{  
                    // The size is read once per pass, so events added during the pass are handled
                    // on the next pass.
                    fine = msBridge.contenitore_globale_oggettoevento25.size();
                    for(int i=0;i<fine; i++){
                        // Reset for each event, so a previous event's live thread does not stop a
                        // new thread from starting for this one.
                        aggiungi_th = true;
                        
                        OggettoEvento25 evt = 
                                msBridge.contenitore_globale_oggettoevento25.get(i);
                        
                        if(evt.getNumeroRichiesteGiri() > 0){                            
                            // Verifica se non è già in esecuzione
                            if(evt.getSuo_processo_Richiesta() != null && 
                                     evt.getSuo_processo_Richiesta().isAlive()){
                                evt.getSuo_processo_Richiesta().AggiungiTempo();
                                aggiungi_th = false;
                            }
                            
                            if(aggiungi_th){
                                RichiestaEvento ric = new RichiestaEvento(evt);
                                evt.setSuo_processo_Richiesta(ric);
                                ric.setName(evt.getElementoPadre().getEtichettaElemento()+" - id_"+ evt.getElementoPadre().getId_Lista_elementi_gruppo());
                                ric.start();                                
                            }
                            
                            // One request is consumed per pass, whether time was added to a
                            // running thread or a new thread was started.
                            evt.RimuoviRichiesta();
                        }
                    } 

                    Thread.sleep(1);
                
            }catch(InterruptedException e){
            }
            catch(Exception e){
                // Any other exception is logged and the loop goes on with the next pass.
                Logger.getLogger(ControllerRichiesteEventiAction.class.getName()).log(Level.SEVERE, null, e);            
            }
        }
        
    }   


}
