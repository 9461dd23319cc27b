package bribelia.log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 * Lettura e cancellazione della tabella "log" su msBridge.cnn_log
 * (le scritture le esegue SchedulatoreRichiesteLog).
 */
public class LogLetoCrono {

    private boolean messaggio_sistema = false;

    /**
     * @param sql select sulla tabella log che contiene la colonna descrizione
     * @return le descrizioni, una per riga
     */
    public String LeggiLog(String sql) {
        StringBuilder rest = new StringBuilder();
        try (Statement st = msBridge.cnn_log.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                rest.append(rs.getString("descrizione")).append("\n");
            }
        } catch (SQLException ex) {
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rest.toString();
    }

    /**
     * @param sql select sulla tabella log con le colonne data, hhmm e watt
     * @return righe "data;hhmm;watt"
     */
    public String LeggiLogLetoLogger(String sql) {
        StringBuilder rest = new StringBuilder();
        try (Statement st = msBridge.cnn_log.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                rest.append(rs.getString("data")).append(";").append(rs.getString("hhmm")).append(";").append(rs.getString("watt")).append("\n");
            }
        } catch (SQLException ex) {
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rest.toString();
    }

    public void delete_all_Log() {
        try (Statement st = msBridge.cnn_log.createStatement()) {
            st.execute("delete from log");
        } catch (SQLException ex) {
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        }
        AggiornaFinestraLog();
    }

    /**
     * @param id_elemento id dell'elemento di cui cancellare il log ("0" = messaggi di sistema)
     */
    public void delete_element_Log(String id_elemento) {
        try (PreparedStatement st = msBridge.cnn_log.prepareStatement("delete from log where id_elemento=?")) {
            st.setLong(1, Long.parseLong(id_elemento.trim()));
            st.executeUpdate();
        } catch (SQLException | NumberFormatException ex) {
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        }
        AggiornaFinestraLog();
    }

    public void setMessaggio_sistema(boolean messaggio_sistema) {
        this.messaggio_sistema = messaggio_sistema;
    }

    /**
     * aggiorna la finestra del log (solo desktop, se aperta) con la scelta "solo messaggi di sistema"
     */
    void AggiornaFinestraLog() {
        if (msBridge.FinestraLogSistema != null) {
            msBridge.FinestraLogSistema.AggiornaLog(messaggio_sistema);
        }
    }
}
