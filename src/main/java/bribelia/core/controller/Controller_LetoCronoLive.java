/*
 * Runs a background thread that writes a log line at a set interval to show it is still alive, and
 * another line whenever one pass of its loop takes much longer than planned. It registers itself
 * in the shared thread list, rereads the interval from the shared settings on every pass, and
 * wakes about every ten seconds. The loop ends once interrupt() sets the exit flag or the shared
 * stop-all flag turns true.
 */
package bribelia.core.controller;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

public class Controller_LetoCronoLive extends Thread
{
    
    private boolean esci;
    private long inizioTempo=0;
    private long inizioTempoThreadCorrente=0;
    /**
     * Default interval between "alive" log lines, in milliseconds, which is eight hours.
     */
    private long tempoAttesa=28800000;
    
    public Controller_LetoCronoLive()
    {

    }
    
    
    @Override
    public void interrupt() 
    {
        super.interrupt();
        // Set after the base interrupt so that the loop, woken from its sleep, sees the flag and
        // exits.
        esci=true;
        
    }
    
    @Override
    public void run() 
    {
        msBridge.ContenitoreThread.add(this);
        // The thread was built without a Runnable, so this base call does nothing and the loop
        // below is the real work.
        super.run();
        
        inizioTempo=System.currentTimeMillis();
        inizioTempoThreadCorrente=Calendar.getInstance().getTimeInMillis();
        
        while(esci!=true && !msBridge.FermaTuttiThread)
        {
            // A zero or negative setting falls back to the eight-hour default rather than logging
            // on every pass.
            if(msBridge.impostazioni.getTempoLetoCronoLiveLong()>0)
            {
                tempoAttesa=msBridge.impostazioni.getTempoLetoCronoLiveLong();
            }else
            {
                tempoAttesa=28800000;
            }
            if(System.currentTimeMillis()-inizioTempo>tempoAttesa)
            {
                msUtility.ScriviLog("LetoCrono is alive !!!");
                inizioTempo=System.currentTimeMillis();
            }
            
            // The previous pass set this timestamp, so the gap is one sleep of 10000 ms plus that
            // pass's work. A gap over 12000 ms means the pass overran by more than two seconds,
            // for example 13000 ms after a slow log write.
            if(System.currentTimeMillis()-inizioTempoThreadCorrente>12000)
            {
                msUtility.ScriviLog("LetoCrono run in slow mode!!!");
                inizioTempoThreadCorrente=System.currentTimeMillis();
            }else{
                inizioTempoThreadCorrente=System.currentTimeMillis();
            }
            
            try 
            {
                sleep(10000);
            } catch (InterruptedException ex) 
            {
                 Logger.getLogger(Controller_LetoCronoLive.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
    }
    
  
}
