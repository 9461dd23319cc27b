/*
 * Runs a background thread that samples the JVM's free heap every half second and keeps a rolling
 * average of the last 120 samples in msBridge.MediaMemoriaLibera. It logs when free memory crosses
 * low thresholds. When the average stays under 2,000,000 bytes for more than 30 seconds in
 * headless mode (msBridge.noSwing), it closes the databases and exits with status 102. Every 15
 * seconds it also asks msBridge.ContenitoreThread to purge. The loop ends once interrupt sets esci
 * or msBridge.FermaTuttiThread becomes true.
 */
package bribelia.core.controller;

import com.inceptium.util.INConsole;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

public class Controller_GC extends Thread
{
    
    protected boolean esci=false;
    protected long TempoPerCancellazioneThread=0;

    public Controller_GC() 
    {
                
    }

    @Override
    public void interrupt() 
    {
        super.interrupt();
        // The catch in run only logs an interrupted sleep, so this flag is what actually ends the
        // loop.
        esci=true;
    }
    

    @Override
    public void run() 
    {
        msBridge.ContenitoreThread.add(this);
        super.run();
        boolean sup_soglia=false;
        long freeHeapSize=0;
        // Ring buffer of 120 samples, which is 60 seconds at 500 ms each. Slots still at zero are
        // unfilled and media ignores them.
        long[] segni=new long[120];
        int conta=0;
        long media_mem_max_libera=0;
        long media_mem_min_libera=Runtime.getRuntime().freeMemory();
        long ultima_media_max=0;
        long tempo_dal_primo_gc=0;
        tempo_dal_primo_gc=Calendar.getInstance().getTimeInMillis();
        TempoPerCancellazioneThread=Calendar.getInstance().getTimeInMillis();
        while(!esci && !msBridge.FermaTuttiThread)
        {
            try 
            {
                Thread.sleep(500);
                
                freeHeapSize=Runtime.getRuntime().freeMemory();
                segni[conta]=freeHeapSize;
                msBridge.MediaMemoriaLibera=media(segni);
                if(msBridge.MediaMemoriaLibera>media_mem_max_libera) media_mem_max_libera=msBridge.MediaMemoriaLibera;
                if(msBridge.MediaMemoriaLibera<media_mem_min_libera) media_mem_min_libera=msBridge.MediaMemoriaLibera;
                
                
                // sup_soglia stops this warning, and the 10 MB one below, from repeating until the
                // average climbs back above ultima_media_max.
                if(freeHeapSize<4000000 && sup_soglia==false)
                {
                    ultima_media_max=media_mem_max_libera;
                    sup_soglia=true;
                    msUtility.ScriviLog("Memory available smaller of 4MB");
                    msUtility.ScriviLog("Average Free Memory  > "+msBridge.MediaMemoriaLibera+" byte");
                    msUtility.ScriviLog("Average Min Memory  > "+media_mem_min_libera+" Average Max Memory > "+media_mem_max_libera);
                }
                
                // The timer resets on every sample whose average is at or above 2,000,000 bytes,
                // so the 30 seconds count only an unbroken low stretch.
                if(msBridge.MediaMemoriaLibera<2000000)
                {
                    // low memory for more than 30 seconds
                    if(Calendar.getInstance().getTimeInMillis()-tempo_dal_primo_gc>30000)
                    {
                        INConsole.println("BribeLia: code 108. Average Free Memory  >"+msBridge.MediaMemoriaLibera+" byte");
                        msUtility.ScriviLog("Average Free Memory  > "+msBridge.MediaMemoriaLibera+" byte");
                        
                        if(msBridge.noSwing)
                        {
                            msBridge.CloseAllDB();
                            System.exit(102);
                            
                        }                       
                        
                    }
                }else
                {
                    tempo_dal_primo_gc=System.currentTimeMillis();
                }
                
                
                // Example: an average of 9,500,000 logs once and sets the re-arm level to
                // 11,000,000. No further warnings appear until the average exceeds 11,000,000.
                if(msBridge.MediaMemoriaLibera<10000000 && sup_soglia==false)
                {
                    ultima_media_max=11000000;
                    sup_soglia=true;
                    msUtility.ScriviLog("Average MAX free Memory is 10MB !!!!");
                    msUtility.ScriviLog("Average Free Memory  > "+msBridge.MediaMemoriaLibera+" byte");
                    msUtility.ScriviLog("Average Min Memory  > "+media_mem_min_libera+" Average Max Memory > "+media_mem_max_libera);
                    
                }
                
                if(msBridge.MediaMemoriaLibera>ultima_media_max)sup_soglia=false;
                
                if(Calendar.getInstance().getTimeInMillis()-TempoPerCancellazioneThread>15000)
                {
                    if(msBridge.ContenitoreThread != null) msBridge.ContenitoreThread.svuota(false);
                    
                    TempoPerCancellazioneThread=Calendar.getInstance().getTimeInMillis();
                   
                }
                conta++;
                // After 120 samples the index wraps to 0, so new samples overwrite the oldest. The
                // min and max extremes restart for each 60-second window.
                if(conta==120)
                {
                    conta=0;
                    media_mem_max_libera=0;
                media_mem_min_libera=Runtime.getRuntime().freeMemory();
                }
                
            } catch (InterruptedException ex) 
            {
                Logger.getLogger(Controller_GC.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
        
        /**
         * Averages only the positive entries. For example, filled samples of 6, 4 and 5 MB give 5
         * MB whatever the zero slots. At least one positive entry is needed, or the division by
         * zero throws ArithmeticException.
         */
        private long media(long segni[])
        {        
            long somma=0;
            long dividi=0;
            for (int i=0;i<segni.length;i++)
            {
                if(segni[i]>0)
                {
                    somma+=segni[i];
                    dividi++;
                }
            }

            return somma/dividi;
        }

}
