package customlog.inceptium;

import customlog.custom_log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

/**
 * log delle misure istantanee del sensore a corrente, viene
 * utilizzato per la media di un minuto e per i log snapshot
 */
public class log_monitor_assorbimento extends custom_log {

    private Element25 elemento_chiamante = null;
    /**
     * cacheA_letture and cacheB_letture form a double buffer. After each swap,
     * cacheAttuale_letture points at one and cacheAttuale_letture_ultimo_minuto at the other, so
     * the list being filled is never the one handed to the controller.
     */
    private final ArrayList<singola_lettura> cacheA_letture = new ArrayList<>(); //array utilizzato per il salvataggio delle letture
    private final ArrayList<singola_lettura> cacheB_letture = new ArrayList<>(); //array utilizzato per il salvataggio delle letture
    private ArrayList<singola_lettura> cacheAttuale_letture;
    /**
     * This stays null until the first swap, so getCacheAttuale_letture_ultimo_minuto returns null
     * before the first full block.
     */
    private ArrayList<singola_lettura> cacheAttuale_letture_ultimo_minuto;
    private final ArrayList<singola_lettura> cacheAttuale_letture_realtime = new ArrayList<>(); //array utilizzato per il salvataggio delle letture da leggere in real time
    /**
     * New readings wait here under the semaphore. They move into the realtime list only when that
     * list is requested.
     */
    private final Collection<singola_lettura> daCancellare_letture_realtime = new ArrayList<>(); //array utilizzato per il salvataggio delle letture da leggere in real time
    private int cache_switch = 0;
    /**
     * A single fair permit serialises the writer thread and the realtime reader on the pending
     * list.
     */
    private final Semaphore semaforo_realtime = new Semaphore(1, true);

    private final AtomicBoolean pronto_per_lettura_controller = new AtomicBoolean(); //variabile usata per non fare fare include senza lettura, viene settato dal thread che aggiunge le letture, viene resettato quando viene chiamato getCacheAttuale_letture_ultimo_minuto()

    private scrivi_db_log ScrittoreDB;
    private scrivi_db_log ScrittoreDBRealTime;

    /**
     * l'oggetto a cui è legata questo log, ovvero il sensore corrente a cui è legato
     * @return
     */
    public Element25 getElemento_chiamante() {
        return elemento_chiamante;
    }

    /**
     * oggetto DB per la scrittura dei log
     * @return
     */
    public scrivi_db_log getScrittoreDB() {
        return ScrittoreDB;
    }

    /**
     * oggetto DB per la scrittura dei log realtime
     * @return
     */
    public scrivi_db_log getScrittoreDBRealTime() {
        return ScrittoreDBRealTime;
    }

    /**
     * array contenente le ultime letture affinchè possano essere lette dall'interfaccia
     * @return l'array delle letture realtime, aggiornato con le letture in attesa
     */
    public ArrayList<singola_lettura> getCacheAttuale_letture_realtime() {

        try {
            // If the wait is interrupted, the merge is skipped and the list is returned without
            // the pending readings.
            semaforo_realtime.acquire();
            cacheAttuale_letture_realtime.addAll(daCancellare_letture_realtime);
            daCancellare_letture_realtime.clear();
            semaforo_realtime.release();
        } catch (InterruptedException ex) {
            Logger.getLogger(log_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        return cacheAttuale_letture_realtime;
    }

    /**
     * array contenente le ultime letture affinchè possano essere lette dal controller della somma di minuto
     * @ return resetta la variabile che controlla la possibilità di andare in lettura di dati
     */
    public ArrayList<singola_lettura> getCacheAttuale_letture_ultimo_minuto() {
        // Clearing the flag means the same block is not read twice. Only the next swap sets it
        // again.
        pronto_per_lettura_controller.set(false);
        return cacheAttuale_letture_ultimo_minuto;
    }


    /**
     * costruttore del log
     */
    public log_monitor_assorbimento() {
        // Filling starts on A, which matches cache_switch 0.
        cacheAttuale_letture = cacheA_letture;
        controller_monitor_assorbimento.getInstace().addLogMonitoAssorbimento(this);

        ScrittoreDB = new scrivi_db_log(controller_monitor_assorbimento.getInstace().getCnn_log_storage());
        ScrittoreDBRealTime = new scrivi_db_log(controller_monitor_assorbimento.getInstace().getCnn_log_realtime());

    }

    /**
     *
     * @return il flag che indica se è possibile la lettura dei valori
     */
    public AtomicBoolean getPronto_per_lettura_controller() {
        return pronto_per_lettura_controller;
    }

    /**
     * metodo per l'esecuzione dell'azione di log (aggiunta del valore)
     */
    @Override
    public void execute_custom_action() {
        singola_lettura lettura = new singola_lettura();
        lettura.setValore(elemento_chiamante.getVariabiliElemento().getNumericValue());
        // The swap happens once the current list holds 61 readings, so each finished block has 61
        // entries and the 62nd reading starts the next block.
        if (cacheAttuale_letture.size() > 60) {
            // The flag is down while the buffers are swapped and cleared, and it is raised only
            // when the finished block is in place.
            pronto_per_lettura_controller.set(false);
            // cache_switch alternates 0, 1, 0, 1, and that value picks which list is current.
            cache_switch++;
            if (cache_switch == 2) {
                cache_switch = 0;
            }
            switch (cache_switch) {
                case 0:
                    cacheAttuale_letture_ultimo_minuto = cacheB_letture;
                    cacheAttuale_letture = cacheA_letture;
                    break;
                case 1:
                    cacheAttuale_letture_ultimo_minuto = cacheA_letture;
                    cacheAttuale_letture = cacheB_letture;
                    break;
            }
            // The list that becomes current still holds the block from two swaps ago, so it is
            // emptied before reuse.
            cacheAttuale_letture.clear();
            pronto_per_lettura_controller.set(true);
        }
        cacheAttuale_letture.add(lettura);
        //sistema della lettura istantanea per common use
        try {
            semaforo_realtime.acquire();
            daCancellare_letture_realtime.add(lettura);
            semaforo_realtime.release();
        } catch (InterruptedException ex) {
            Logger.getLogger(log_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * metodo per la init (set elemento chiamante)
     * @param send_object
     */
    @Override
    public void init(Object send_object) {
        // This must run before execute_custom_action, which dereferences elemento_chiamante.
        // Anything but an Element25 raises ClassCastException.
        elemento_chiamante = (Element25) send_object;
    }
}
