/*
 * Queues snapshots of a card's output values and sends them to the card controller on its own
 * thread. addRequest, called by a producer thread, copies a snapshot into the next free slot of a
 * fixed array of reusable containers under a fair lock, then wakes the run loop through a
 * semaphore. run reads the fill index under the same lock, writes each enabled slot from its last
 * position up to that index, disables it, and rewinds both positions to zero once the buffer is
 * drained or full. Send failures are flagged through errorOnSend so the producer can resend its
 * full state.
 */
package bribelia.core.cardcontroller.v30;

import com.inceptium.util.INConsole;

import io.InputOutputContainer;
import io.InputOutputValue;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import drarotia.LCControllerInterface;
import drarotia.LCControllerStatusResponse;

import bribelia.core.cardcontroller.BufferInvioRichieste;

import elvovio.msBridge;

public class BufferInvioRichiesteV30 extends Thread {

    /**
     * Fixed pool of reusable slots; a slot holds a pending request only while its enabled flag is
     * true.
     */
    protected ArrayList<InputOutputContainer> richieste;
    /**
     * Per slot, the milliseconds between this add and the previous one; slot 0 always stores zero.
     */
    protected long tempoRichieste[];
    protected int maxNumRichieste = 0;
    /**
     * Guards posizioneCorrenteBuffer and the slot contents between addRequest and run; fairness
     * serves waiting threads in arrival order.
     */
    protected Lock semaforoAggiungi = new ReentrantLock(true);
    /**
     * Starts with no permits, so run blocks until the first add or an interrupt.
     */
    protected Semaphore semaforoEsegui = new Semaphore(0, true);
    /**
     * Index of the next free slot, and also the exclusive end of the slots run should send.
     */
    protected int posizioneCorrenteBuffer = 0;
    long momTempo = 0;
    long momAttesa = 0;
    private boolean ProblemaInCorso;
    private String IndirizzoScheda;
    private boolean esci = false;
    protected LCControllerInterface controllerV30 = null;
    protected int numeroPermessi = 0;
    private AtomicBoolean errorOnSend = new AtomicBoolean(false);

    public AtomicBoolean getErrorOnSend() {
        return errorOnSend;
    }
    private boolean commandBufferFull = false;

    /**
     * controllerV30 must be assigned before caricaArray, which sizes each slot by the controller's
     * output count, and tempoRichieste must exist before inizializzaVariabili clears it.
     */
    public BufferInvioRichiesteV30(int maxNumRichieste, String indirizzoScheda, LCControllerInterface cardController) {
        this.maxNumRichieste = maxNumRichieste;
        this.controllerV30 = cardController;
        caricaArray();
        tempoRichieste = new long[maxNumRichieste];
        this.IndirizzoScheda = indirizzoScheda;
        msBridge.ContenitoreThread.add(this);
        inizializzaVariabili();
    }

    private void caricaArray() {
        richieste = new ArrayList<>(maxNumRichieste);
        for (int i = 0; i < maxNumRichieste; i++) {
            InputOutputContainer arrayList = new InputOutputContainer(controllerV30.getOutputValue().size());
            arrayList.getAtomicEnabled().set(false);
            richieste.add(arrayList);
        }

    }

    private void inizializzaVariabili() {
        for (int i = 0; i < this.maxNumRichieste; i++) {
            richieste.get(i).getAtomicEnabled().set(false);
            tempoRichieste[i] = 0;
        }
    }

    /**
     * Returns false without queuing when every slot is taken or copying throws. Example with 3
     * slots: three adds fill slots 0, 1 and 2 and move the index to 3; a fourth add finds 3 > 2,
     * prints the full message once and keeps returning false until run rewinds the index and an
     * add succeeds again.
     */
    public boolean addRequest(InputOutputContainer richiesta) {
        try {
            semaforoAggiungi.lock();
            momAttesa = 0;
            try {
                if (posizioneCorrenteBuffer > maxNumRichieste - 1) {
                    if (!commandBufferFull) {
                        INConsole.println("BribeLia: command buffer is full" + " -> " + IndirizzoScheda);
                    }
                    commandBufferFull = true;
                    return false;
                }
                if (posizioneCorrenteBuffer > 0) {
                    momAttesa = System.currentTimeMillis() - momTempo;
                }
                // momTempo marks this add so the next add can measure its gap from it.
                momTempo = System.currentTimeMillis();
                InputOutputContainer momarr = richieste.get(posizioneCorrenteBuffer);
                momarr.getAtomicEnabled().set(true);
                int pos = 0;
                // Copies value by value into the slot's own objects instead of keeping the
                // caller's container, so the caller may reuse it; richiesta needs at least as many
                // values as the slot.
                for (InputOutputValue inputOutputValue : momarr) {
                    inputOutputValue.loadValueFromAnotherInputOutputValue(richiesta.get(pos));
                    pos++;
                }
                tempoRichieste[posizioneCorrenteBuffer] = momAttesa;
                posizioneCorrenteBuffer++;
            } finally {
                semaforoAggiungi.unlock();
            }
            // Releasing only when no permit is pending lets several adds made while run is busy
            // share one wake-up; run then sends all of them, because it reads the current index.
            if (semaforoEsegui.availablePermits() == 0) {
                semaforoEsegui.release();
            }
            commandBufferFull = false;
            return true;
        } catch (Exception ex) {
            Logger.getLogger(BufferInvioRichieste.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        esci = true;
        semaforoEsegui.release();
    }

    @Override
    public void run() {
        int contaErr = 0;
        int pos = 0;
        int finoA = 0;
        LCControllerStatusResponse cardStatus = LCControllerStatusResponse.CONTROLLER_OK;

        while (!esci) {
            try {
                if (msBridge.FermaTuttiThread || !msBridge.ControllerAttivo) {
                    break;
                }
                semaforoEsegui.acquire();

                semaforoAggiungi.lock();
                try {
                    finoA = posizioneCorrenteBuffer;
                } finally {
                    semaforoAggiungi.unlock();
                }
                if (pos < maxNumRichieste) {
                    for (int i = pos; i < finoA; i++) {
                        if (richieste.get(i).getAtomicEnabled().get()) {
                            cardStatus = controllerV30.WriteCurrentOutputValues(richieste.get(i));
                            if (cardStatus != LCControllerStatusResponse.CONTROLLER_OK) {
                                if (contaErr < 5) {
                                    INConsole.println("BribeLia: buffer card status" + " -> " + controllerV30.getControllerDescription() + " is " + cardStatus);
                                }
                                contaErr++;
                                ProblemaInCorso = true;
                                errorOnSend.set(true);
                                // With the buffer-emptying setting on, the first failure stops the
                                // pass and everything queued is discarded below; otherwise the
                                // failed slot is dropped and the remaining slots are still sent.
                                if (msBridge.impostazioni.isSvuotaBuffer()) {
                                    break;
                                } else {
                                    ProblemaInCorso = false;
                                }
                            } else {
                                ProblemaInCorso = false;
                                contaErr = 0;
                            }
                            richieste.get(i).getAtomicEnabled().set(false);
                        }
                    }
                    // Discards every queued slot and rewinds to slot 0.
                    if (ProblemaInCorso) {
                        semaforoAggiungi.lock();
                        try {
                            if (pos < maxNumRichieste) {
                                this.inizializzaVariabili();
                                posizioneCorrenteBuffer = 0;
                                pos = 0;
                            }
                        } finally {
                            semaforoAggiungi.unlock();
                        }

                    } else {
                        // Rewinds only when the end is reached or no add has filled the next slot
                        // since finoA was read, so slots added meanwhile are picked up from pos on
                        // the next wake-up.
                        pos = finoA;
                        semaforoAggiungi.lock();
                        try {
                            if (pos >= maxNumRichieste || richieste.get(pos).getAtomicEnabled().get() == false) {
                                posizioneCorrenteBuffer = 0;
                                pos = 0;
                            }
                        } finally {
                            semaforoAggiungi.unlock();
                        }
                    }
                } else {
                    semaforoAggiungi.lock();
                    try {
                        posizioneCorrenteBuffer = 0;
                        pos = 0;
                    } finally {
                        semaforoAggiungi.unlock();
                    }
                }

            } catch (InterruptedException ex) {
                Logger.getLogger(BufferInvioRichieste.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        INConsole.println("BribeLia: controller buffer v30 command closed " + "!!!" + this.IndirizzoScheda);
    }

    public int getMaxNumRichieste() {
        return maxNumRichieste;
    }

    public void setMaxNumRichieste(int maxNumRichieste) {
        this.maxNumRichieste = maxNumRichieste;
    }

}
