/*
 * Polls an OggettoEvento25 from its own thread: each pass calls its Ascolta, then sleeps
 * msBridge.UsoCPU while the parent stays active. The loop ends when the parent turns inactive, the
 * time window passes or msBridge.FermaTuttiThread is set, and the counters are reset after the
 * loop on every exit path.
 */
package garmefen.actions;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 *
 * Thread che interroga ripetutamente un OggettoEvento25 finché l'elemento padre è attivo,
 * per un tempo massimo di circa 10 secondi; alla fine azzera i contatori interni dell'evento.
 *
 */
public class RichiestaEvento extends Thread {

    protected OggettoEvento25 evt = null;

    protected ControllerRichiesteEventiAction controller;

    private boolean in_esecuzione;

    private long tempo;

    public RichiestaEvento(OggettoEvento25 evento) {
        this.evt = evento;
    }

    /**
     * Restarts the time window from now; run calls it at start, and a later call pushes the
     * deadline forward.
     */
    public void AggiungiTempo() {
        this.tempo = Calendar.getInstance().getTimeInMillis();

    }

    @Override
    public void run() {
        msBridge.ContenitoreThread.add(this);
        this.AggiungiTempo();

        this.in_esecuzione = true;
        boolean esci = false;
        while (!esci && !msBridge.FermaTuttiThread) {
            try {
                evt.Ascolta();
                // se questo thread rimane troppo tempo attivo, esce
                if ((Calendar.getInstance().getTimeInMillis() - this.tempo) > 10000) {
                    esci = true;
                }
                if (evt.ElementoPadre.isAttivo()) {
                    Thread.sleep(msBridge.UsoCPU);
                } else {
                    evt.azzera_cotatori_interni();
                    break;
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);

            } catch (Exception ex) {
                // Any other exception from a pass is logged and polling continues.
                Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        this.in_esecuzione = false;
        evt.azzera_cotatori_interni();

    }
}
