/*
 * Registers handlers for named OS signals through sun.misc.Signal. Each received signal increments
 * a counter and calls closeLetoCrono, which runs under a fair static lock. It closes the databases
 * and exits with TipoUscitaLetoCrono.Uscita_Volontaria only while the counter equals 1.
 */
package bribelia.core.controller;

import com.inceptium.util.INConsole;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class Controller_Signal 
{
    
    private AtomicInteger singnalCounter=new AtomicInteger(0);
    private static ReentrantLock blocco=new ReentrantLock(true);
    
    private void closeLetoCrono()
    {
        blocco.lock();
        try
        {
            INConsole.println("BribeLia: close all controller and exit in progress");
            // Only the first signal triggers the shutdown. Signals handled after the counter
            // passes 1 just print the progress message.
            if(singnalCounter.get()==1)
            {
                msBridge.CloseAllDB();
                INConsole.println("BribeLia: close all processes from signal !!!!!");
                System.exit(TipoUscitaLetoCrono.Uscita_Volontaria);
            }
        }finally
        {
        blocco.unlock();
        }
        
    } 
    
    /*
    Attach the handler to the signal
    */
    public void addSignal(String sign)
    {
        // sign is a signal name such as "TERM" or "INT". Registering replaces any handler already
        // set for that signal.
        Signal.handle(new Signal(sign), new SignalHandler() 
        {
              @Override
              public void handle(Signal signal) 
              {
                INConsole.println("BribeLia: get Signal -> "+signal.getNumber()+" for "+singnalCounter.incrementAndGet()+" time");
                closeLetoCrono(); 
              }
        });
    }
    
}
