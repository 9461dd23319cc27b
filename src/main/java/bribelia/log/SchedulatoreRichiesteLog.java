package bribelia.log;

import java.sql.PreparedStatement;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 * Mette in coda le richieste di log e le scrive nella tabella "log" di msBridge.cnn_log
 * dal proprio thread: chi chiama inviaRichiesta (spesso con un lock preso) non aspetta il database.
 */
public class SchedulatoreRichiesteLog extends Thread {

    private final LinkedBlockingQueue<RichiestaLog> coda = new LinkedBlockingQueue<>();
    private long ultimo_tempo_univoco = 0;

    public SchedulatoreRichiesteLog() {
        setName("schedulatore_log");
        setDaemon(true);
    }

    /**
     * @param descrizione testo del messaggio ("" = log di stato dell'elemento, "expression" = write_log di un'espressione)
     * @param id_elemento id dell'elemento (0 = messaggio di sistema)
     * @param id_categoria gruppo dell'elemento (colonna id_gruppo)
     */
    public void inviaRichiesta(String descrizione, long id_elemento, int tipo_elemento, double valore_numerico,
            String valore_stringa, long id_categoria, boolean attivo, String etichetta) {
        coda.offer(new RichiestaLog(descrizione, id_elemento, valore_numerico, valore_stringa, id_categoria, attivo, etichetta));
    }

    /**
     * Ferma il thread dopo che ha scritto le richieste gia' in coda (prima di chiudere i database)
     */
    public void Chiudi() {
        interrupt();
        try {
            join(5000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        if (msBridge.ContenitoreThread != null) {
            msBridge.ContenitoreThread.add(this);
        }
        boolean chiusura = false;
        while (true) {
            RichiestaLog r;
            try {
                r = chiusura ? coda.poll() : coda.take();
            } catch (InterruptedException ex) {
                chiusura = true; // scrive ancora le richieste in coda, poi termina
                continue;
            }
            if (r == null) {
                return;
            }
            try {
                Scrivi(r);
                if (msBridge.log_leto != null) {
                    msBridge.log_leto.AggiornaFinestraLog();
                }
            } catch (Exception ex) {
                Logger.getLogger(SchedulatoreRichiesteLog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void Scrivi(RichiestaLog r) throws Exception {
        OggettoDate_log adesso = new OggettoDate_log();
        // tempo univoco: microsecondi, sempre crescente anche per richieste nello stesso millisecondo
        long tempo_univoco = Math.max(adesso.getTempo() * 1000, ultimo_tempo_univoco + 1);
        ultimo_tempo_univoco = tempo_univoco;

        String testo;
        if (r.descrizione.isEmpty()) {
            testo = r.etichetta + " -> " + (r.attivo ? "ON" : "OFF") + " valore: " + r.valore_numerico
                    + (r.valore_stringa.isEmpty() ? "" : " " + r.valore_stringa);
        } else if (r.descrizione.equals("expression")) {
            testo = r.etichetta + " -> " + r.valore_stringa;
        } else {
            testo = r.descrizione;
        }

        try (PreparedStatement st = msBridge.cnn_log.prepareStatement(
                "insert into log (tempo_univoco, data, ora, id_elemento, id_gruppo, valore_numerico, descrizione) values (?,?,?,?,?,?,?)")) {
            st.setLong(1, tempo_univoco);
            st.setString(2, adesso.getData_invioXML());
            st.setString(3, adesso.getOra_invioXML());
            st.setLong(4, r.id_elemento);
            st.setLong(5, r.id_categoria);
            st.setDouble(6, r.valore_numerico);
            st.setString(7, adesso.getData_invioXML() + " " + adesso.getOra_invioXML() + " " + testo);
            st.executeUpdate();
        }
    }

    private static class RichiestaLog {

        final String descrizione, valore_stringa, etichetta;
        final long id_elemento, id_categoria;
        final double valore_numerico;
        final boolean attivo;

        RichiestaLog(String descrizione, long id_elemento, double valore_numerico,
                String valore_stringa, long id_categoria, boolean attivo, String etichetta) {
            this.descrizione = descrizione == null ? "" : descrizione;
            this.id_elemento = id_elemento;
            this.valore_numerico = valore_numerico;
            this.valore_stringa = valore_stringa == null ? "" : valore_stringa;
            this.id_categoria = id_categoria;
            this.attivo = attivo;
            this.etichetta = etichetta == null ? "" : etichetta;
        }
    }
}
