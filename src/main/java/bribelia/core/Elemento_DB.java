package bribelia.core;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

/**
 * Un record di Lista_Elementi_Gruppo.
 * Il percorso (CampoTestoR) di un elemento contenuto in un gruppo e' il
 * percorso del gruppo seguito dall'id del gruppo e "/" (es. "/" per la radice,
 * "/5/" dentro il gruppo 5, "/5/9/" dentro il gruppo 9 del gruppo 5).
 */
public class Elemento_DB {

    private final long id_Lista_Elementi_Gruppo;

    public Elemento_DB(long id_Lista_Elementi_Gruppo) {
        this.id_Lista_Elementi_Gruppo = id_Lista_Elementi_Gruppo;
    }

    /**
     * @return il percorso (CampoTestoR) che hanno gli elementi contenuti
     * nell'elemento gruppo el, o null se l'elemento non esiste
     */
    public static synchronized String getPercorsoElementoDBSync(Elemento_DB el) {
        String percorso = null;
        try (PreparedStatement st = msBridge.cnn_GeneraleTemp.prepareStatement(
                "Select CampoTestoR from Lista_Elementi_Gruppo where Id_Lista_Elementi_Gruppo=?")) {
            st.setLong(1, el.id_Lista_Elementi_Gruppo);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    percorso = (rs.getString(1) == null ? "" : rs.getString(1)) + el.id_Lista_Elementi_Gruppo + "/";
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(Elemento_DB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return percorso;
    }
}
