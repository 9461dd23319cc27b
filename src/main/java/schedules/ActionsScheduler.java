/*
 * Queues actions in a fixed-size array and dispatches them on its own thread to every registered
 * listener. addNewRequest writes under the fair lock and releases a semaphore permit; run scans
 * the array, hands each non-null action to the listeners in registration order and clears its
 * slot, then blocks on the semaphore once the array is empty. interrupt ends the loop and wakes
 * the thread.
 */
package schedules;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ActionsScheduler extends Thread {
    private final List<InterfaceToRegisterFromScheduler> markedonthescheduler;
    private final SingleAction[] bufferSingleAction;

    private final Lock blocco = new ReentrantLock(true);
    final private Semaphore bloccothread = new Semaphore(0);
    
    private int currenPositioinBuffer = 0;
    private volatile boolean esci = false;

    /**
     * Stores the action in the next slot and returns true, or returns false once the write
     * position has reached the buffer length; a permit is released either way, so the scheduler
     * thread always wakes.
     */
    public boolean addNewRequest(SingleAction act) {
        boolean rest = false;
        blocco.lock();
        try {
            if (currenPositioinBuffer < bufferSingleAction.length) {
                bufferSingleAction[currenPositioinBuffer++] = act;   
                rest = true;
            }
        } finally {
            blocco.unlock();
        }
        bloccothread.release();
        return rest;
    }

    /**
     * 
     * @param dimensione_of_buffer Dimensione del buffer di azioni gestito lo scheduler
     */
    public ActionsScheduler(int dimensione_of_buffer) {
        markedonthescheduler = new ArrayList<>();
        bufferSingleAction = new SingleAction[dimensione_of_buffer];
    }

    /**
     * Registra un oggetto che riceve le azioni dello scheduler
     * @param object InterfaceToRegisterFromScheduler
     */
    public void markedOnTheScheduler(InterfaceToRegisterFromScheduler object) {
        markedonthescheduler.add(object);
    }

    @Override
    public void run() {
        SingleAction singleAction;
        while (!esci) {           
            for (int i = 0; i < bufferSingleAction.length; i++) {
                blocco.lock();
                try {
                    singleAction = bufferSingleAction[i];
                } finally {
                    blocco.unlock();
                }
                if (singleAction != null) {
                    bufferSingleAction[i] = null;
                    for (InterfaceToRegisterFromScheduler interfaceToRegisterFromScheduler : markedonthescheduler) {
                        interfaceToRegisterFromScheduler.onCallScheduler(singleAction);
                    }
                }
            }
            blocco.lock();
            try {
                // The write position returns to zero only after reaching the end of the array;
                // until then new actions go into later slots even if earlier ones were emptied.
                if (currenPositioinBuffer >= bufferSingleAction.length) {
                    currenPositioinBuffer = 0;
                }
            } finally {
                blocco.unlock();
            }
            
            // Every addNewRequest adds a permit, so leftover permits let the loop make extra
            // passes without blocking.
            if(!isBufferSingleActionNotEmpty())bloccothread.acquireUninterruptibly();
        }
    }
    
    private boolean isBufferSingleActionNotEmpty(){
        boolean rest=false;
        blocco.lock();
        try {
            for (SingleAction singleAction : bufferSingleAction) {
               rest = rest || singleAction != null;
            }
        } finally {
            blocco.unlock();
        }
        return rest;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // acquireUninterruptibly ignores the interrupt itself, so setting esci and releasing a
        // permit is what wakes the thread and ends the loop after its current pass.
        esci = true;        
        bloccothread.release();
    }
}
