/*
 * Maps the fields marked with AnnClassToDB, including those inherited from superclasses, to
 * columns of an SQLite table. Their values move through the object's public getters and setters by
 * reflection. An instance holds the connection and an optional custom table with its reference,
 * and reads and saves build their where clause and first parameters from that state, so
 * setCustom_table_name must come before the calls it should affect. Saving replaces the row with a
 * delete and an insert in one transaction, while reading takes the first matching row and falls
 * back to annotation defaults.
 */
package util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Salva e legge i campi annotati con AnnClassToDB di un oggetto, usando i suoi getter e setter.
 * Senza tabella custom: una tabella col nome semplice della classe e una sola riga.
 * Con tabella custom: una riga per riferimento e classe (colonne reference, class_name).
 */
public class ClassToDB {

    /**
     * Initialize must run before this shared instance is used for a read, save or delete, since
     * until then it has no connection.
     */
    private static ClassToDB istanza = new ClassToDB(null);

    protected Connection cnn;
    /**
     * When set, rows are keyed by reference and by the object's full class name, so several
     * classes and references share one table; when null the table is named after the simple class
     * name.
     */
    protected String custom_table_name = null;
    protected String reference = null;

    protected ClassToDB(Connection cnn) {
        this.cnn = cnn;
    }

    /**
     * Replaces the shared instance, so a custom table set on the previous one is not carried over.
     */
    public static synchronized void Initialize(Connection cnn) {
        istanza = new ClassToDB(cnn);
    }

    public static synchronized ClassToDB getIstance() {
        return istanza;
    }

    public static ClassToDB getNewInstance(Connection cnn) {
        return new ClassToDB(cnn);
    }

    /**
     * The setting stays on this instance for every later read, save and delete until it is
     * changed; a null table name goes back to one table per class.
     */
    public void setCustom_table_name(String custom_table_name, String reference) {
        this.custom_table_name = custom_table_name;
        this.reference = reference;
    }

    /**
     * @param caricaDefault se true i campi senza valore nel db prendono il defaultValue dell'annotazione,
     * altrimenti mantengono il valore attuale
     * @param creaTabella crea tabella e colonne mancanti
     */
    public void ReadObjectFieldFromDB(Object obj, boolean caricaDefault, boolean creaTabella) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Fields come from the whole class chain, so a subclass also reads the annotated fields of
        // its parents.
        List<Field> campi = getCampi(obj.getClass());
        String tabella = getNomeTabella(obj);
        try {
            if (creaTabella) {
                PreparaTabella(tabella, campi);
            }
            // Without a custom table the where clause is empty and the first row of the table is
            // read; with one, ImpostaChiave binds reference and class name to the two
            // placeholders.
            PreparedStatement ps = cnn.prepareStatement("select * from \"" + tabella + "\"" + getWhere() + " limit 1");
            ImpostaChiave(ps, obj);
            ResultSet rs = ps.executeQuery();
            boolean trovato = rs.next();
            Set<String> colonne = new HashSet<>();
            // Column names are collected only when a row was found; with no row the set stays
            // empty and every field goes to the default branch below.
            for (int i = 1; trovato && i <= rs.getMetaData().getColumnCount(); i++) {
                colonne.add(rs.getMetaData().getColumnName(i).toLowerCase());
            }
            for (Field campo : campi) {
                Object valore = null;
                // A column that exists but holds SQL NULL counts as missing, so the field keeps
                // its value or takes the default; names are compared in lower case.
                if (colonne.contains(campo.getName().toLowerCase()) && rs.getObject(campo.getName()) != null) {
                    valore = LeggiValore(rs, campo);
                } else if (caricaDefault && !campo.getAnnotation(AnnClassToDB.class).defaultValue().isEmpty()) {
                    // ConvertiTesto turns the annotation text into the field type, e.g.
                    // defaultValue "1" on a boolean gives true and "8081" on an int gives 8081;
                    // non-numeric text for an int, long or double field throws
                    // NumberFormatException out of this method.
                    valore = ConvertiTesto(campo.getAnnotation(AnnClassToDB.class).defaultValue(), campo.getType());
                }
                // A null value leaves the field untouched, which is how caricaDefault=false keeps
                // the current value.
                if (valore != null) {
                    // The setter is found by name and field type, e.g. field onWeb of type boolean
                    // needs a public setOnWeb(boolean).
                    getSetter(obj, campo).invoke(obj, valore);
                }
            }
            rs.close();
            ps.close();
        } catch (SQLException ex) {
            // SQL errors are only logged, with the table name as message; reflection errors reach
            // the caller.
            Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, tabella, ex);
        }
    }

    /**
     * @param creaTabella crea tabella e colonne mancanti
     */
    public void SaveObjectFieldToDB(Object obj, boolean creaTabella) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        List<Field> campi = getCampi(obj.getClass());
        String tabella = getNomeTabella(obj);
        // Stays true until the real mode is read, so if PreparaTabella fails the finally block
        // restores auto-commit to true.
        boolean autoCommit = true;
        try {
            if (creaTabella) {
                PreparaTabella(tabella, campi);
            }
            // cancellazione e inserimento in una sola transazione: se l'inserimento fallisce la riga salvata resta
            autoCommit = cnn.getAutoCommit();
            cnn.setAutoCommit(false);
            // The delete uses the same key as the read, so without a custom table it empties the
            // whole table and the class keeps a single row.
            PreparedStatement ps = cnn.prepareStatement("delete from \"" + tabella + "\"" + getWhere());
            ImpostaChiave(ps, obj);
            ps.executeUpdate();
            ps.close();

            String colonne = "";
            String valori = "";
            // reference and class_name come first so that ImpostaChiave fills placeholders 1 and 2
            // and the fields follow.
            if (custom_table_name != null) {
                colonne = "reference,class_name,";
                valori = "?,?,";
            }
            for (Field campo : campi) {
                colonne += "\"" + campo.getName() + "\",";
                valori += "?,";
            }
            // substring drops the trailing comma of both lists; column names are quoted so they
            // keep the field's case.
            ps = cnn.prepareStatement("insert into \"" + tabella + "\" (" + colonne.substring(0, colonne.length() - 1) + ") values (" + valori.substring(0, valori.length() - 1) + ")");
            // pos is the number of placeholders already bound: 0 without a custom table and 2 with
            // one, in which case the first field goes to index 3.
            int pos = ImpostaChiave(ps, obj);
            for (Field campo : campi) {
                ps.setObject(++pos, getGetter(obj, campo).invoke(obj));
            }
            ps.executeUpdate();
            ps.close();
            cnn.commit();
        } catch (SQLException ex) {
            Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, tabella, ex);
        } finally {
            try {
                // After a commit the rollback has nothing to undo; after a failure it drops the
                // delete, so the saved row stays.
                if (!cnn.getAutoCommit()) {
                    cnn.rollback();
                }
                cnn.setAutoCommit(autoCommit);
            } catch (SQLException ex) {
                Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, tabella, ex);
            }
        }
    }

    /**
     * elimina dalla tabella custom tutte le righe del riferimento
     */
    public void delete_object_Reference() throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        try {
            // Removes the rows of every class under this reference; setCustom_table_name must have
            // been called first.
            PreparedStatement ps = cnn.prepareStatement("delete from \"" + custom_table_name + "\" where reference=?");
            ps.setString(1, reference);
            ps.executeUpdate();
            ps.close();
            // In auto-commit mode the delete is already committed, so an explicit commit is needed
            // only otherwise.
            if (!cnn.getAutoCommit()) {
                cnn.commit();
            }
        } catch (SQLException ex) {
            Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, custom_table_name, ex);
        }
    }

    private String getNomeTabella(Object obj) {
        return custom_table_name != null ? custom_table_name : obj.getClass().getSimpleName();
    }

    private String getWhere() {
        return custom_table_name != null ? " where reference=? and class_name=?" : "";
    }

    /**
     * Binds the key placeholders of getWhere and returns how many it bound, which is where the
     * caller's next index starts.
     */
    private int ImpostaChiave(PreparedStatement ps, Object obj) throws SQLException {
        if (custom_table_name == null) {
            return 0;
        }
        ps.setString(1, reference);
        ps.setString(2, obj.getClass().getName());
        return 2;
    }

    private void PreparaTabella(String tabella, List<Field> campi) throws SQLException {
        Statement st = cnn.createStatement();
        // A custom table starts with only the key columns, and a per-class table starts with only
        // id_riga; the field columns are added below in both cases.
        st.execute("create table if not exists \"" + tabella + "\" (" + (custom_table_name != null ? "reference TEXT, class_name TEXT" : "id_riga INTEGER PRIMARY KEY") + ")");
        Set<String> esistenti = new HashSet<>();
        ResultSet rs = st.executeQuery("pragma table_info(\"" + tabella + "\")");
        while (rs.next()) {
            esistenti.add(rs.getString("name").toLowerCase());
        }
        rs.close();
        for (Field campo : campi) {
            if (!esistenti.contains(campo.getName().toLowerCase())) {
                AnnClassToDB ann = campo.getAnnotation(AnnClassToDB.class);
                // Type codes map to SQLite types: 8 to REAL, 0, 1 and 5 to INTEGER, and every
                // other code, 2, 6 and 7 included, to TEXT; e.g. a boolean field with type 5
                // becomes INTEGER.
                String tipo = ann.type() == 8 ? "REAL" : (ann.type() == 0 || ann.type() == 1 || ann.type() == 5) ? "INTEGER" : "TEXT";
                // Single quotes in the default are doubled so the value stays one SQL literal,
                // e.g. l'ora becomes 'l''ora'.
                String def = ann.defaultValue().isEmpty() ? "" : " DEFAULT '" + ann.defaultValue().replace("'", "''") + "'";
                st.execute("alter table \"" + tabella + "\" add column \"" + campo.getName() + "\" " + tipo + def);
            }
        }
        st.close();
    }

    private static List<Field> getCampi(Class<?> classe) {
        List<Field> campi = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so the subclass's fields come
        // before inherited ones.
        for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field campo : c.getDeclaredFields()) {
                AnnClassToDB ann = campo.getAnnotation(AnnClassToDB.class);
                // Only save equal to "1" stores the field; any other text leaves it out.
                if (ann != null && ann.save().equals("1")) {
                    campi.add(campo);
                }
            }
        }
        return campi;
    }

    private static String Maiuscola(Field campo) {
        // Upper-cases only the first letter, e.g. id_user gives Id_user and the getter getId_user.
        return campo.getName().substring(0, 1).toUpperCase() + campo.getName().substring(1);
    }

    private static Method getGetter(Object obj, Field campo) throws NoSuchMethodException {
        // getMethod sees only public methods, inherited ones included; the is prefix applies only
        // to primitive boolean, so a Boolean field still needs a get getter.
        return obj.getClass().getMethod((campo.getType() == boolean.class ? "is" : "get") + Maiuscola(campo));
    }

    private static Method getSetter(Object obj, Field campo) throws NoSuchMethodException {
        return obj.getClass().getMethod("set" + Maiuscola(campo), campo.getType());
    }

    /**
     * Called only for a column that is present and not NULL, so the primitive getters never turn
     * SQL NULL into 0 or false here.
     */
    private static Object LeggiValore(ResultSet rs, Field campo) throws SQLException {
        Class<?> tipo = campo.getType();
        String nome = campo.getName();
        if (tipo == int.class) {
            return rs.getInt(nome);
        }
        if (tipo == long.class) {
            return rs.getLong(nome);
        }
        if (tipo == boolean.class) {
            return rs.getBoolean(nome);
        }
        if (tipo == double.class) {
            return rs.getDouble(nome);
        }
        return rs.getString(nome);
    }

    private static Object ConvertiTesto(String testo, Class<?> tipo) {
        if (tipo == int.class) {
            return Integer.valueOf(testo);
        }
        if (tipo == long.class) {
            return Long.valueOf(testo);
        }
        if (tipo == boolean.class) {
            // True for "1" or for "true" in any letter case; every other text gives false.
            return testo.equals("1") || Boolean.parseBoolean(testo);
        }
        if (tipo == double.class) {
            return Double.valueOf(testo);
        }
        return testo;
    }
}
