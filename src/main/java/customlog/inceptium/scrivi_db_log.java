package customlog.inceptium;

import com.inceptium.util.INConsole;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import bribelia.log.OggettoDate_log;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

/**
 * classe per dai accesso al db definito come argomento del costruttore
 */
public class scrivi_db_log {

    /**
     * One instance wraps one connection. Only the insert and cancella_letture use prepared
     * statements; every other query runs through st.
     */
    protected Connection cnn;
    private String comando = "";
    protected Statement st;
    /**
     * This holds the last name given to Scrivi_Lettura. ControlloErroreSQL uses it for the message
     * and the file to rename.
     */
    protected String nomeDB = "";

    /**
     * costruttore, deve essere una connessione al DB
     * @param cnn
     */
    public scrivi_db_log(Connection cnn){
        this.cnn = cnn;
    }

    /**
     * crea lo statement per l'esecuzione delle query
     * proxy
     */
    public void crea_Statement() {
        try {
            // This must succeed before chiudi_Statement, cancella_letture_Vecchie,
            // cancella_letture_Future, getRecordSet or ExecustoSQL, which all use st.
            st=cnn.createStatement();
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * chiude lo statement per l'esecuzione delle query
     * proxy
     */
    public void chiudi_Statement(){
        try {
            // Without a prior crea_Statement, st is null and this throws NullPointerException.
            st.close();
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }    
    }


    /**
     * scrive un array di lettura nel DB passato
     * @param nomedb
     * @param contenitorelettura: oggetto che contiene le letture
     * @param nome_tabella
     * @param nome_elemento
     * @param id_element
     */
    public void  Scrivi_Lettura(
            String nomedb,
            ArrayList<singola_lettura> contenitorelettura,
            String nome_tabella,
            String nome_elemento,
            long id_element

    ) {
        nomeDB = nomedb;
        // Each reading is inserted separately. A non-fatal SQL error is logged and the loop goes
        // on. An empty list writes nothing.
        for(singola_lettura lettura : contenitorelettura){
            Scrivi_Lettura(nomedb, lettura, nome_tabella, nome_elemento, id_element);
        }

    }

    /**
     * cancella le letture per elemento
     * @param nome_tabella
     * @param nome_elemento
     */
    public void  cancella_letture(
            String nome_tabella,
            String nome_elemento
    ) {
        try {
            comando = "delete from " + nome_tabella +
                          " where element_name=?"  ;
            // Only the element name is a bound parameter; nome_tabella is pasted into the SQL
            // text.
            try (PreparedStatement ps = cnn.prepareStatement(comando)) {
                ps.setString(1, nome_elemento);
                ps.execute();
            }
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * cancella le letture per elemento per tutti i record con data più vecchia dell'argomento
     * @param nome_tabella
     * @param nome_elemento
     * @param tempo
     */
    public void  cancella_letture_Vecchie(
            String nome_tabella,
            String nome_elemento,
            long tempo
    ) {
        try {
            // This runs on the shared st, so crea_Statement must have been called.
            comando = "delete from " + nome_tabella +
                          " where longtime<" + tempo  ;
            st.execute(comando);
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * cancella le letture per elemento per tutti i record con data più nuova dell'argomento
     * @param nome_tabella
     * @param nome_elemento
     * @param tempo
     */
    public void  cancella_letture_Future(
            String nome_tabella,
            String nome_elemento,
            long tempo
    ) {
        try {
            // This runs on the shared st, so crea_Statement must have been called.
            comando = "delete from " + nome_tabella +
                          " where longtime>" + tempo  ;
            st.execute(comando);
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }

    }


    /**
     * scrive la lettura nel db passato
     * @param nomedb
     * @param lettura: oggetto che contiene la singola lettura
     * @param nome_tabella
     * @param nome_elemento
     * @param id_element
     */
    public void  Scrivi_Lettura(
            String nomedb,
            singola_lettura lettura,
            String nome_tabella,
            String nome_elemento,
            long id_element

    ) {

       nomeDB = nomedb;
       try {
            // The six parameters are name, date, time, longtime, value and id. sync_cloud is
            // always 0 and jsondata always empty.
            comando = "insert into " + nome_tabella + "(" +
                          "element_name ," +
                          "data," +
                          "ora," +
                          "longtime," +
                          "value," +
                          "id_element," +
                          "sync_cloud," +
                          "jsondata) values (?,?,?,?,?,?, 0,'')";
            try (PreparedStatement ps = cnn.prepareStatement(comando)) {
                ps.setString(1, nome_elemento);
                // Date, time and longtime all come from the reading's own timestamp, not from the
                // time of insertion.
                ps.setString(2, lettura.getData_Ora().getData_invioXML());
                ps.setString(3, lettura.getData_Ora().getOra_invioXML());
                ps.setLong(4, lettura.getData_Ora().getTempo());
                ps.setDouble(5, lettura.getValore());
                ps.setLong(6, id_element);
                ps.execute();
            }
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * proxy alla getRecordSet
     * @param sql
     * @return
     */
    public ResultSet getRecordSet(String sql){
        ResultSet rs = null;
        try {
            // This returns null on failure. Under JDBC, the ResultSet closes when st is closed or
            // runs another query.
            rs = st.executeQuery(sql);
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }
         return rs;
    }

    /**
     * proxy alla executequery
     * @param sql
     */
    public void ExecustoSQL(String sql){
        try {
            st.executeQuery(sql);
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage());
            Logger.getLogger(scrivi_db_log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * controlla se c'è stato un errore irrecuperabile nelle statements
     * @param messaggio 
     */
    private void ControlloErroreSQL(String messaggio){
        // Every SQL error is printed with the database name. Only the three prefixes below stop
        // the process.
        INConsole.println(messaggio+" -> "+nomeDB);
        // The match is on the message prefix only, so a message without these exact leading tags
        // falls through.
        if(messaggio.startsWith("[SQLITE_IOERR]")){
            OggettoDate_log objDate =new OggettoDate_log();
            // All databases are closed before the rename, then the process exits with the
            // corruption code and this method never returns.
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            // The renamed copy carries date and time in its name, so earlier bad copies with a
            // different timestamp are kept.
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
        if(messaggio.startsWith("[SQLITE_CORRUPT]")){
            OggettoDate_log objDate =new OggettoDate_log();
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
        if(messaggio.startsWith("[SQLITE_NOTADB]")){
            OggettoDate_log objDate =new OggettoDate_log();
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
    }


}
