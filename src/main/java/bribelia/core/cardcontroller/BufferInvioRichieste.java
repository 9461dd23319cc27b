/*
 * Holds up to maxNumRichieste URL strings in a fixed array and sends them in order, one by one, as
 * HTTP GET requests from its own thread. Producers call addRequest, which appends under
 * semaforoAggiungi and releases semaforoEsegui to wake run. run sends every slot from its position
 * up to a snapshot of posizioneCorrenteBuffer, then rewinds to slot 0 once it has caught up.
 * AttivaRele reports failures through ProblemaInCorso, and the isSvuotaBuffer setting decides
 * whether one failure discards all pending requests.
 */
package bribelia.core.cardcontroller;

import com.inceptium.util.INConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

public class BufferInvioRichieste extends Thread {

    /**
     * Pending URLs; an empty string marks a slot that was already sent or never filled.
     */
    protected String[] richieste;
    /**
     * Milliseconds between each add and the previous one; always 0 for slot 0.
     */
    protected long[] tempoRichieste;
    protected int maxNumRichieste = 0;
    /**
     * Mutex guarding posizioneCorrenteBuffer and the slots whenever they are appended or reset.
     */
    protected Semaphore semaforoAggiungi = new Semaphore(1, true);
    /**
     * Wake-up signal holding one permit per added request plus one per interrupt. It starts with
     * one permit, so run makes a first pass as soon as it begins.
     */
    protected Semaphore semaforoEsegui = new Semaphore(1, true);
    /**
     * Index of the next free slot; it equals maxNumRichieste when the buffer is full.
     */
    protected int posizioneCorrenteBuffer = 0;
    long momTempo = 0;
    long momAttesa = 0;
    /**
     * Set by AttivaRele when the last request failed and cleared on a 200 reply.
     */
    private boolean ProblemaInCorso;
    private String IndirizzoScheda;
    private boolean esci = false;
    private boolean ProblemiDiConnessione = false;

    public BufferInvioRichieste(int maxNumRichieste, String indirizzoScheda) {
     
        this.maxNumRichieste = maxNumRichieste;
        richieste = new String[maxNumRichieste];
        tempoRichieste = new long[maxNumRichieste];
        IndirizzoScheda = indirizzoScheda;
        
        msBridge.ContenitoreThread.add(this);
        inizializzaVariabili();
    }

    private void inizializzaVariabili() {
        for (int i = 0; i < maxNumRichieste; i++) {
            richieste[i] = "";
            tempoRichieste[i] = 0;
        }
    }

    /**
     * Returns false when every slot is taken, for example with maxNumRichieste 10 and
     * posizioneCorrenteBuffer 10. Otherwise it stores the URL in the next slot along with the gap
     * since the previous add, and wakes run.
     */
    public boolean addRequest(String richiesta) {
        
        try {
            
            momAttesa = 0;
            semaforoAggiungi.acquire();
            if (posizioneCorrenteBuffer <= maxNumRichieste-1) {
                if (posizioneCorrenteBuffer > 0) {
                    momAttesa = System.currentTimeMillis() - momTempo;
                }
                momTempo = System.currentTimeMillis();
                richieste[posizioneCorrenteBuffer] = richiesta;
                tempoRichieste[posizioneCorrenteBuffer] = momAttesa;
                posizioneCorrenteBuffer++;
                semaforoAggiungi.release();
                // The mutex is released before the signal, so run can take both without waiting on
                // this thread.
                semaforoEsegui.release();
                return true;
            } else {
                INConsole.println("BribeLia: command buffer is full -> " + this.IndirizzoScheda);

                semaforoAggiungi.release();
                return false;
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(BufferInvioRichieste.class.getName()).log(Level.SEVERE, null, ex);
            semaforoAggiungi.release();
            return false;
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        esci = true;
        // Releases a permit so that a run blocked on semaforoEsegui wakes up, sees esci and leaves
        // the loop.
        semaforoEsegui.release();
    }

    @Override
    public void run() {
        int pos = 0;
        int finoA = 0;

        while (!esci) {
            try {

                // If threads are being stopped or the controller is inactive, the loop ends and
                // the thread finishes rather than waiting for reactivation.
                if (msBridge.FermaTuttiThread == false && msBridge.ControllerAttivo) {
                    semaforoEsegui.acquire();//attendo comandi
                    semaforoAggiungi.acquire();
                    // Snapshot taken under the mutex; requests added after it are handled in a
                    // later pass, because each add also leaves a permit.
                    finoA = this.posizioneCorrenteBuffer;
                    semaforoAggiungi.release();
                    if (pos < maxNumRichieste) {
                        // Sends happen outside the mutex, so producers can keep adding during slow
                        // HTTP calls.
                        for (int i = pos; i < finoA; i++) {
                            if (!richieste[i].isEmpty()) {
                                AttivaRele(richieste[i]);
                                if (ProblemaInCorso) {
                                    // With isSvuotaBuffer on, the first failure stops the pass.
                                    // Otherwise the flag is cleared and the failed request is
                                    // emptied like a sent one. The failed slot is not cleared
                                    // before the break, but the reset below empties every slot.
                                    if (msBridge.impostazioni.isSvuotaBuffer()) {
                                        break;
                                    } else {
                                        ProblemaInCorso = false;

                                    }
                                }
                                richieste[i] = "";
                            }

                        }
                        // Discards everything still pending, rewinds to slot 0 and goes back to
                        // waiting for the next signal.
                        if (ProblemaInCorso) {
                            semaforoAggiungi.acquire();
                            if (pos < maxNumRichieste) {
                                inizializzaVariabili();
                                this.posizioneCorrenteBuffer = 0;
                                pos = 0;

                            }
                            semaforoAggiungi.release();
                            continue;
                        }
                        pos = finoA;
                        semaforoAggiungi.acquire();
                        // Rewinds when the buffer was full or nothing was added after the
                        // snapshot. Example: with max 3, two adds give finoA 2; after sending, pos
                        // is 2 and slot 2 is empty, so both indices return to 0. If a third add
                        // landed in the meantime, slot 2 is filled and the next pass starts there.
                        if (pos >= maxNumRichieste || richieste[pos].isEmpty()) {
                            this.posizioneCorrenteBuffer = 0;
                            pos = 0;
                        }
                        semaforoAggiungi.release();
                    } else {
                        semaforoAggiungi.acquire();
                        this.posizioneCorrenteBuffer = 0;
                        pos = 0;
                        
                        semaforoAggiungi.release();
                    }

                } else {
                    break;
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(BufferInvioRichieste.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        INConsole.println("BribeLia: controller buffer command closed !!!" + this.IndirizzoScheda);
    }

    /**
     * @return the maxNumRichieste
     */
    public int getMaxNumRichieste() {
        return maxNumRichieste;
    }

    /**
     * @param maxNumRichieste the maxNumRichieste to set
     */
    public void setMaxNumRichieste(int maxNumRichieste) {
        this.maxNumRichieste = maxNumRichieste;
    }

    /**
     * Sends one GET to the given URL, using msBridge.TempoAttesaCnn as both the connect and the
     * read timeout. A 200 reply clears both problem flags; any other code, a malformed URL or an
     * I/O or other exception sets them. The result string stays local and is not returned.
     */
    private void AttivaRele(String Percorso) {
        String result = "";
        try {
            URL SitoCamere = new URL(Percorso);

            //scrivo richieste
            HttpURLConnection cnnHTTP = (HttpURLConnection) SitoCamere.openConnection();

            cnnHTTP.setRequestMethod("GET");
            cnnHTTP.setDoInput(true);
            cnnHTTP.setDoOutput(true);
            cnnHTTP.setUseCaches(false);
            cnnHTTP.setConnectTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.setReadTimeout(msBridge.TempoAttesaCnn);

            cnnHTTP.connect();

            int code = cnnHTTP.getResponseCode();
            if (code == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(cnnHTTP.getInputStream()));

                String Letto = null;

                String inputLine;
                // The body is read to the end and discarded; only the status code affects the
                // flags.
                while ((inputLine = in.readLine()) != null) {
                    Letto = inputLine;

                }
                in.close();
                result = "200";
                ProblemaInCorso = false;
                ProblemiDiConnessione = false;

            } else {
                ProblemiDiConnessione = true;
                // Logs only the first failure in a row. When isSvuotaBuffer is off, run clears
                // ProblemaInCorso after every failure, so each refused request is logged.
                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + this.IndirizzoScheda + " impossibile inizializzare");
                }
                result = "" + code;
                ProblemaInCorso = true;
            }

            cnnHTTP.disconnect();

        } catch (MalformedURLException e) {

            ProblemiDiConnessione = true;
            result = "2300";
            ProblemaInCorso = true;
        } catch (IOException e) {

            ProblemiDiConnessione = true;

            ProblemaInCorso = true;
        } catch (Exception e) {

            ProblemiDiConnessione = true;
            
            ProblemaInCorso = true;
        }
    }
}
