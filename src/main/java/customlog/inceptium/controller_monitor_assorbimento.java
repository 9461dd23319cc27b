/*
 * Runs a background loop that moves power readings from registered log_monitor_assorbimento
 * objects into two SQLite files. The realtime file has a real_time table that is pruned to about
 * the last five minutes. The storage file has a last_hour table of batch averages and an all_hour
 * table with one average per element per hour. init must run first: it applies a pending restore
 * file, backs up storage, and opens both connections and tables. run then loops every two seconds
 * until interrupt or close sets esci, commits and closes both connections, and about every 15
 * seconds uploads unsynced all_hour rows to a remote HTTPS service.
 */
package customlog.inceptium;

import com.incappmyshelteradmin.data.consumptions.MyDevice_log_All_Hour;
import com.incappmyshelteradmin.data.mydevice.MyDevice;
import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.httpclient.INHTTPClient;
import com.inceptium.httpclient.INHTTPClientConfig;
import com.inceptium.httpclient.INHTTPClientCredential;
import com.inceptium.util.INConsole;
import com.inceptium.util.INJSonUtility;

import customlog.custom_thread_controller_log;
import customlog.unitsoftware.webcommand.web_command_clear_temp_log;
import customlog.unitsoftware.webcommand.web_command_get_all_date_by_group;
import customlog.unitsoftware.webcommand.web_command_get_all_hour;
import customlog.unitsoftware.webcommand.web_command_get_backup_file;
import customlog.unitsoftware.webcommand.web_command_get_realtime;
import customlog.unitsoftware.webcommand.web_command_log_repair;
import customlog.unitsoftware.webcommand.web_command_restore_file;

import customweb.container_web_command;
import customweb.custom_controller_web_command;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import libreriacpsoft.FunzioniVarie;

import bribelia.log.LogLetoCrono;
import bribelia.log.OggettoDate_log;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

/**
 * One fair, single-permit semaphore serialises the run loop, monitor registration and every query
 * method here, so a web command never reads a table while the loop is writing it.
 */
public class controller_monitor_assorbimento extends custom_thread_controller_log{
    /**
     * Set by init and not by the constructor, so getInstace returns null until init has run.
     */
    protected static controller_monitor_assorbimento me;
    /**
     * A single permit makes this a mutex, and fairness hands it out in request order, so a caller
     * waiting to read is not starved by the loop, which re-acquires it every two seconds.
     */
    protected Semaphore semaforo=new Semaphore(1, true);
    /**
     * Read by run while it holds semaforo; additions go through addLogMonitoAssorbimento under the
     * same permit.
     */
    protected ArrayList<log_monitor_assorbimento> contenitore_log_monitor_assorbimento=new ArrayList<>();
    /**
     * Checked only at the top of each loop pass, so the thread stops after the current pass and
     * its two-second sleep.
     */
    protected boolean esci=false;
    public Connection getCnn_log_storage() {
        return cnn_log_storage;
    }

    public Connection getCnn_log_realtime() {
        return cnn_log_realtime;
    }
    /**
     * Opened with auto-commit on, except while updateCloud batches its sync flags in one
     * transaction.
     */
    protected Connection cnn_log_storage;
    /**
     * Opened with auto-commit off, so real_time writes become durable only at the one-minute
     * commit in run, in close, in the two log-clearing methods, or at shutdown.
     */
    protected Connection cnn_log_realtime;
    /**
     * Start of the current ten-second window; once it is exceeded, the next pass prunes old and
     * future real_time rows for every monitor.
     */
    protected long inizio_tempo=0;
    protected long tempo_commit_db=0;
    /**
     * The storage file is backed up again only on an hour change that comes more than four hours
     * (14400000 ms) after the last backup.
     */
    protected long tempo_backup=0;
    /**
     * Read in run and updated at the end of every updateCloud call, so uploads are attempted at
     * most about every 15 seconds, whether or not they succeed.
     */
    protected long last_cloud_update=0;
    protected INHTTPClientConfig clientConfig=null;
    protected INHTTPClientCredential clientCredential=null;
    protected INHTTPClient clientHttp=null;

    /**
     * Registers the web commands in the shared container at construction, so they can be reached
     * before init has opened any connection.
     */
    public controller_monitor_assorbimento() {
        container_web_command contenitore=custom_controller_web_command.getContainerWebCommand();
        contenitore.addCommand(new web_command_get_realtime());
        contenitore.addCommand(new web_command_get_all_hour());
        contenitore.addCommand(new web_command_clear_temp_log());
        contenitore.addCommand(new web_command_log_repair());
        contenitore.addCommand(new web_command_get_all_date_by_group());
        contenitore.addCommand(new web_command_get_backup_file());
        contenitore.addCommand(new web_command_restore_file());
        }
    
    /**
     * Each registered monitor is drained on every later pass of run; adding the same object twice
     * makes run process it twice per pass.
     */
    public void addLogMonitoAssorbimento(log_monitor_assorbimento logmonitor){
        try {
            semaforo.acquire();
            contenitore_log_monitor_assorbimento.add(logmonitor);
        } catch (InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{semaforo.release();}
    }
    /**
     * Returns the distinct all_hour dates, ordered by date, each followed by ";". Two dates give
     * "d1;d2;". It returns an empty string when there are no rows or the query fails.
     */
    public String get_all_date_by_group(){
        String rest="";
        try {
            semaforo.acquire();
            Statement st=cnn_log_storage.createStatement();
            ResultSet rs=st.executeQuery("select data from all_hour group by data order by date(data)");
            while (rs.next()) {
                rest=rest.concat(rs.getString("data")).concat(";");
            }
            st.close();
        } catch (SQLException|InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{semaforo.release();}
        return rest;
    }
    /**
     * Deletes all real_time rows and all last_hour rows. It returns true only if both deletes and
     * the realtime commit succeed. The last_hour delete is committed at once by auto-commit.
     */
    public boolean Cancella_Log_Temporanei() {
        boolean rest=false;
        try {
            semaforo.acquire();
            Statement st=cnn_log_realtime.createStatement();
            st.execute("delete from real_time");
            st.close();
            st=cnn_log_storage.createStatement();
            st.execute("delete from last_hour");
            st.close();
            // Only the realtime connection needs an explicit commit, because storage is in
            // auto-commit mode.
            cnn_log_realtime.commit();
            rest= true;
        } catch (SQLException|InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        semaforo.release();
        return rest;
    }
    /**
     * Removes every real_time row, plus any last_hour rows stamped in the future and any all_hour
     * rows dated after today. Past history is kept, and it returns true only if every statement
     * succeeds.
     */
    public boolean Tenta_riparazione_Log() {
        boolean rest=false;
        try {
            semaforo.acquire();
            // last_hour.longtime is compared with this millisecond clock value, so only rows
            // written with a clock ahead of now are deleted.
            long inizio=System.currentTimeMillis();
            Statement st=cnn_log_realtime.createStatement();
            st.execute("delete from real_time");
            st.close();
            st=cnn_log_storage.createStatement();
            st.execute("delete from last_hour where longtime>"+inizio);
            st.execute("delete from all_hour where date(data)> date('now')");
            st.close();
            cnn_log_realtime.commit();
            rest= true;
        } catch (SQLException|InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{semaforo.release();}
        return rest;
    }
    /**
     * Runs a caller-supplied query on the realtime file when tipodb equals "real_time" (ignoring
     * case), and on the storage file otherwise. The result set must contain the columns data, ora,
     * value and longtime. Each row becomes the line "data;ora;value;longtime\n"; the result is
     * empty on failure.
     */
    public String LeggiLogLetoLogger(String tipodb, String sql) {
        String rest="";
        int conta=0;
        try {
            semaforo.acquire();
            Statement st;
            if(tipodb.equalsIgnoreCase("real_time"))
                st=cnn_log_realtime.createStatement();
            else
                st=cnn_log_storage.createStatement();
            ResultSet rs=st.executeQuery(sql);
            while (rs.next()) {
                rest=rest.concat(rs.getString("data")).concat(";").concat(rs.getString("ora")).concat(";").concat(rs.getString("value")).concat(";").concat(rs.getString("longtime")).concat("\n");
                // ++conta reaches 1001 on the 1001st row since the last reset, so the thread
                // yields for 1 ms every 1001 rows; the semaphore stays held during these pauses.
                if(++conta>1000) {
                    Thread.currentThread().sleep(1);
                    conta=0;
                }
            }
            rs.close();
            st.close();
        } catch (SQLException ex) {
            INConsole.println(ex.getMessage());
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InterruptedException ex) {
            Logger.getLogger(LogLetoCrono.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{semaforo.release();}
        return rest;
    }
    
    //getter
    public static controller_monitor_assorbimento getInstace(){return me;}
    @Override
    public void init() {
        // The order matters. The restore swap and the backup copy work on the storage file before
        // conntettiDB opens it, so the backup captures the restored contents.
        me=this;
        VerificaRestored();
        backup_log("LC_log_storage2.db");
        conntettiDB();
    }
    /**
     * When storage/restored_file.db exists, the current LC_log_storage2.db is renamed to
     * LC_log_storage_old_for_restored2.db, and the restored file takes its name. The rename
     * results are not checked.
     */
    private void VerificaRestored() {
        File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/restored_file.db");
        if (f.exists()) {
            INConsole.println("BribeLia: restoring log files!!! ");
            File ff=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_storage2.db");
            if(ff.exists()){ff.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_storage_old_for_restored2.db"));}
            
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_storage2.db"));
            INConsole.println("BribeLia: restore complete!!! ");
        }        
    }

    @Override
    public void interrupt() {
        // Besides setting esci, super.interrupt can cut short the two-second sleep; that
        // InterruptedException is logged, and the loop then sees esci and ends.
        super.interrupt();
        esci=true;
    }
    @Override
    public void close(){
         try {
            cnn_log_realtime.commit();
            esci=true;
        } catch (SQLException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    @Override
    public void run() {
        // Delays the first upload attempt until at least 15 seconds after the loop starts.
        last_cloud_update=System.currentTimeMillis();
        clientConfig=new INHTTPClientConfig(null);
        clientCredential=new INHTTPClientCredential();
        clientCredential.setInceptiumID("YOUR_INCEPTIUM_ID");
        clientCredential.setLogin(msBridge.accountBribeLiaSetting.getBribeLiaAccount());
        clientCredential.setPassword(msBridge.accountBribeLiaSetting._getPasswordDecoded());
        clientConfig.setInceptiumCredential(clientCredential);
        clientConfig.setServerIP("cloud-service.example");
        clientConfig.setReversePath("inapi/");
        clientConfig.setServerPort("443");
        clientConfig.setSsl_mode(true);
        clientHttp=new INHTTPClient(clientConfig, "");
        inizio_tempo=System.currentTimeMillis();
        tempo_backup=System.currentTimeMillis();
        tempo_commit_db=inizio_tempo;
        // Becomes true once more than 10 seconds have passed since inizio_tempo, and is reset
        // after each full pass over the monitors. All monitors in that pass are pruned, even
        // though inizio_tempo is restarted inside the loop.
        boolean cancella_vecchio=false;
        while(!esci){
        try {
            semaforo.acquire();
            if((System.currentTimeMillis()-inizio_tempo)>10000)
                cancella_vecchio=true;
            
            for (log_monitor_assorbimento logmonitor : contenitore_log_monitor_assorbimento) {
                //scrive le letture real time nel db real time
                logmonitor.getScrittoreDBRealTime().crea_Statement();
                logmonitor.getScrittoreDBRealTime().Scrivi_Lettura("LC_log_realtime_storage2.db", logmonitor.getCacheAttuale_letture_realtime(),"real_time", logmonitor.getElemento_chiamante().getEtichettaElemento(), logmonitor.getElemento_chiamante().getId_Lista_elementi_gruppo());
                logmonitor.getScrittoreDBRealTime().chiudi_Statement();
                logmonitor.getCacheAttuale_letture_realtime().clear();
                if(cancella_vecchio){
                    logmonitor.getScrittoreDBRealTime().crea_Statement();
                    // Keeps the last five minutes (300000 ms) of real_time rows for this element,
                    // and drops rows stamped after the current clock.
                    logmonitor.getScrittoreDBRealTime().cancella_letture_Vecchie("real_time",logmonitor.getElemento_chiamante().getEtichettaElemento(),System.currentTimeMillis()-300000);
                    logmonitor.getScrittoreDBRealTime().cancella_letture_Future("real_time",logmonitor.getElemento_chiamante().getEtichettaElemento(),System.currentTimeMillis());
                    logmonitor.getScrittoreDBRealTime().chiudi_Statement();
                    inizio_tempo=System.currentTimeMillis();
                }
                //se la cache dell'ultimo minuto è pronta, calcola un valore medio e memorizza la lettura media sul db come ultima ora
                if(logmonitor.getPronto_per_lettura_controller().get()){
                    singola_lettura lett=new singola_lettura();
                    lett.setValore(calcolaMediaUltimoMinuto(logmonitor.getCacheAttuale_letture_ultimo_minuto()));
                    logmonitor.getScrittoreDB().crea_Statement();
                    ResultSet rs=null;
                    // The newest row is found by longtime, not by the data and ora text; ultimaOra
                    // stays empty when the element has no last_hour row yet.
                    rs=logmonitor.getScrittoreDB().getRecordSet("select data, ora  from  last_hour where id_element="+logmonitor.getElemento_chiamante().getId_Lista_elementi_gruppo()+" order by longtime desc limit 1");
                    String ultimaOra="",ultimaData="";
                    try {
                        if (rs != null) {
                            if(rs.next()) {
                                try {
                                    ultimaOra=rs.getString("ora");
                                    ultimaData=rs.getString("data");
                                    rs.close();
                                    } catch (SQLException ex) {Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);}
                        }
                    }
                    } catch (SQLException ex) {
                        Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // With no earlier row there is nothing to roll up, so the new reading is
                    // simply written to last_hour.
                    if(!ultimaOra.isEmpty()){
                        // An hour change is detected when the first two characters of ora differ.
                        // For example, a stored ora starting "14" and a new reading starting "15"
                        // averages hour 14 of ultimaData into all_hour before the new row is
                        // saved.
                        if(!ultimaOra.substring(0,2).equalsIgnoreCase(lett.getData_Ora().getOra_invioXML().substring(0,2))){
                            //cambio d'ora: calcola la media dell'ora precedente e la inserisce in all_hour
                            INConsole.println("Write Last hour");
                            // Averages the element's last_hour values for that date and
                            // two-character hour, cast to an integer as watt. Grouping by hhmm
                            // gives at most one row.
                            String comandoSQL="select data, substr(cast(ora as text),1,2) as hhmm, (cast(avg(value) as integer)) watt from last_hour where id_element="+logmonitor.getElemento_chiamante().getId_Lista_elementi_gruppo()+" and data=date('"+ultimaData+"') and substr(cast(ora as text),1,2) ='"+ultimaOra.substring(0,2)+"' group by hhmm order by longtime asc";
                            rs=logmonitor.getScrittoreDB().getRecordSet(comandoSQL);
                            try {
                                if(rs.next()){
                                   singola_lettura lett2=new singola_lettura();
                                   lett2.getData_Ora().setData_invioXML(ultimaData);
                                   // The all_hour row takes the date and time of the last reading
                                   // of the closed hour, not the time of the new reading.
                                   lett2.getData_Ora().setOra_invioXML(ultimaOra);
                                   lett2.setValore(rs.getLong("watt"));
                                   logmonitor.getScrittoreDB().Scrivi_Lettura("LC_log_storage2.db", lett2,"all_hour", logmonitor.getElemento_chiamante().getEtichettaElemento(), logmonitor.getElemento_chiamante().getId_Lista_elementi_gruppo());
                                }
                            } catch (SQLException ex) {
                                Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            //cancello l'ultima ora
                            INConsole.println("Cancello Ultima Ora");
                            // Keeps 121 minutes (7260000 ms) of last_hour rows for this element,
                            // so the hour just summarised is still there. Future-stamped rows are
                            // deleted with an empty element label.
                            logmonitor.getScrittoreDB().cancella_letture_Vecchie("last_hour",logmonitor.getElemento_chiamante().getEtichettaElemento(),System.currentTimeMillis()-7260000);
                            logmonitor.getScrittoreDB().cancella_letture_Future("last_hour","",System.currentTimeMillis());
                            // Backups are only attempted on hour changes, so the interval between
                            // backups is at least four hours and is rounded up to the next hour
                            // change.
                            if((System.currentTimeMillis()-tempo_backup)>14400000){
                                backup_log("LC_log_storage2.db");
                                tempo_backup=System.currentTimeMillis();
                            }
                        }
                    }
                    if(rs!=null)
                        try {rs.close();} catch (SQLException ex) {Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);}
                    // The new average is always written, after any roll-up, so it is never counted
                    // in the hour that just closed.
                    logmonitor.getScrittoreDB().Scrivi_Lettura("LC_log_storage2.db", lett,"last_hour", logmonitor.getElemento_chiamante().getEtichettaElemento(), logmonitor.getElemento_chiamante().getId_Lista_elementi_gruppo());
                    logmonitor.getScrittoreDB().chiudi_Statement();
                    // Empties the batch so the next ready flag averages only new readings.
                    logmonitor.getCacheAttuale_letture_ultimo_minuto().clear();
                } 
            }
            cancella_vecchio=false;
            // Commits the realtime transaction at most about once a minute, which batches the
            // writes from about thirty two-second passes.
            if((System.currentTimeMillis()-tempo_commit_db)>60000){
                cnn_log_realtime.commit();
                tempo_commit_db=System.currentTimeMillis();
            }
            // updateCloud runs while the semaphore is held, so readers wait for the whole upload,
            // including its 50 ms pauses between rows.
            if(System.currentTimeMillis()>(last_cloud_update+15000))//ogni 15 secondi aggiorna il cloud
                updateCloud();
        } catch (SQLException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (Exception ex)
        {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{semaforo.release();}
        // The sleep is outside the semaphore, so callers waiting for it can run between passes.
        try {
            Thread.currentThread().sleep(2000);
        } catch (InterruptedException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
        // Reached only after esci is set; it commits pending real_time rows and then closes both
        // connections.
        try {
            cnn_log_realtime.commit();
            cnn_log_storage.close();
            cnn_log_realtime.close();
        } catch (SQLException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Turns off auto-commit so all sync flag updates are committed together. It sends at most 20
     * rows with sync_cloud = 0 per call, one request each, and marks as synced only the rows whose
     * reply matches SQL_UPDATE_SUCCESS. Rows that fail keep sync_cloud = 0 and are retried on a
     * later call.
     */
    private void updateCloud() {
        ResultSet rs;
        Statement st = null, stscrittura = null;
        try {
            cnn_log_storage.setAutoCommit(false);
            st = cnn_log_storage.createStatement();
            stscrittura = cnn_log_storage.createStatement();
            rs = st.executeQuery("select count(*) as tot from all_hour where sync_cloud = 0 limit 20");
            if (rs.getInt("tot")>0){
                INConsole.println("===========================================================");
                INConsole.println("Found -> " + rs.getInt("tot") + " log for update !!!!");
                INConsole.println("controller_monitor_assorbimento.updateCloud() -> Started");
                // A new web session is opened and the remote app is loaded before any row is sent.
                // If waitTaskEND reports failure, nothing is sent or flagged.
                clientHttp.getNewWebSession(true, true);
                List<MyDevice_log_All_Hour> hourDeleteList = new ArrayList<>();
                String task = clientHttp.loadInceptiumApp("com.incappmyshelter.IncAppBribeLia", true);
                boolean rest = clientHttp.waitTaskEND(task, 10);
                if (rest)
                {
                    rs = st.executeQuery("select * from all_hour where sync_cloud = 0 limit 20");
                    try {
                        while (rs.next()) {
                            try {
                                MyDevice_log_All_Hour devlog = new MyDevice_log_All_Hour();

                                devlog.setElement_name(rs.getString("element_name"));
                                devlog.setData(rs.getString("data"));
                                devlog.setOra(rs.getString("ora"));
                                devlog.setLongtime(rs.getLong("longtime"));
                                devlog.setValue(rs.getDouble("value"));
                                devlog.setJsondata(rs.getString("jsondata"));
                                devlog.setId_element(rs.getInt("id_element"));
                                devlog.setSoftwareCode(msBridge.accountBribeLiaSetting.getBribeLiaSoftwareCode());
                                String str_jsondata = devlog.toJsonString();
                                String jsondatab64 = INJSonUtility.getNewInstance().getBase64String(str_jsondata);
                                // The row travels as base64 of its JSON form in the jsondata.b64
                                // argument, together with the software code.
                                String restlog = clientHttp.sendCommandExecuteMethod(MyDevice.class, "_addMyDeviceLog", "softwareCode=" + msBridge.accountBribeLiaSetting.getBribeLiaSoftwareCode() + "::jsondata.b64=" + jsondatab64, false, false);
                                if (restlog.equalsIgnoreCase(SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS.toString())) {
                                    hourDeleteList.add(devlog);
                                }
                            } catch (UnsupportedEncodingException | SQLException e) {
                                Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, e);
                            }
                            // Pauses 50 ms after every row, successful or not, so 20 rows add
                            // about one second.
                            Thread.sleep(50);
                        }
                        //here upadte sync_cloud field
                        INConsole.println("Write db change");
                        long start = System.currentTimeMillis();
                        for (MyDevice_log_All_Hour hour : hourDeleteList) {
                            // Rows are matched on longtime alone, so every all_hour row with that
                            // longtime gets sync_cloud=1.
                            stscrittura.executeUpdate("update all_hour set sync_cloud=1 where longtime=" + hour.getLongtime());
                        }
                        rs.close();
                        st.close();
                        stscrittura.close();
                        // One commit makes all flags for this batch durable together; if an update
                        // throws, the catch skips the commit.
                        cnn_log_storage.commit();
                        INConsole.println("Write Completed in " + (System.currentTimeMillis() - start) + " millisecond");
                        cnn_log_storage.setAutoCommit(true);

                    } catch (SQLException | InterruptedException ex) {
                        Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                INConsole.println("controller_monitor_assorbimento.updateCloud() -> Finish");
            }
        } catch (SQLException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (st != null) st.close();
                if (stscrittura != null) stscrittura.close();
                // Auto-commit is restored on every path, including failures, so later single
                // statements on storage are committed immediately again.
                cnn_log_storage.setAutoCommit(true);
            } catch (SQLException ex) {
                Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Set even when nothing was sent or the call failed, so the next attempt is 15 seconds
        // from now.
        last_cloud_update=System.currentTimeMillis();
    }

    /**
     * Returns the integer mean of the values, truncated by long division: values 3, 4 and 4 give
     * 11/3 = 3. The list must not be empty, since the sum is divided by its size.
     */
    private long calcolaMediaUltimoMinuto(ArrayList<singola_lettura> ultimominuto) {
        long rest=0;
        long mom_long=0;
        for (singola_lettura object : ultimominuto) {
            mom_long+=object.getValore();
        }
        rest=mom_long/ultimominuto.size();
        return rest;
    }

    /**
     * Opens the storage file with auto-commit and the realtime file without it. The tables and
     * indexes are then created if absent, and any SQL error is checked for a corrupt file.
     */
    private void conntettiDB() {
        String connessione="jdbc:sqlite:"+msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_storage2.db";
        String connessione_realtime="";
        if(!msBridge.noSwing)
            connessione_realtime="jdbc:sqlite:"+msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_realtime_storage2.db";
        else
            connessione_realtime="jdbc:sqlite:"+msBridge.applicationPath+msBridge.MediaPath+"/storage/LC_log_realtime_storage2.db";
            try {
            cnn_log_storage=DriverManager.getConnection(connessione);
            cnn_log_storage.setAutoCommit(true);
            cnn_log_realtime=DriverManager.getConnection(connessione_realtime);
            cnn_log_realtime.setAutoCommit(false);
            CreaStrutturaLC_log_storage_realtime();
            CreaStrutturaLC_log_storage_Last_hour();
            CreaStrutturaLC_log_storage_all_day();
            } catch (SQLException ex) {
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Creates real_time and its per-column indexes only if they are absent, so this is harmless on
     * every start.
     */
    private void CreaStrutturaLC_log_storage_realtime() {
        try {
            Statement st=cnn_log_realtime.createStatement();
            String cmd = "CREATE TABLE if not exists [real_time] (element_name varchar(255),data varchar(10),ora varchar(10),longtime integer,value integer, id_element integer, sync_cloud integer, jsondata text)";
            st.execute(cmd);
            cmd = "CREATE INDEX if not exists data ON real_time (data);"
                    + "CREATE INDEX if not exists element_name ON real_time (element_name);"
                    + "CREATE INDEX if not exists id_element ON real_time (id_element);"
                    + "CREATE INDEX if not exists sync_cloud ON real_time (sync_cloud);"
                    + "CREATE INDEX if not exists ora ON real_time (ora);"
                    + "CREATE INDEX if not exists longtime ON real_time (longtime);"
                    + "CREATE INDEX if not exists value ON real_time (value);";
            // The index script is split on ";" and executed one statement at a time. split drops
            // the trailing empty piece left by the final ";".
            String[] pezzetti = cmd.split(";");
            for (int i = 0; i < pezzetti.length; i++) {
                String string = pezzetti[i];
                st.execute(string);
            }
            st.close();
        } catch (SQLException ex) {
            // Checked before logging. An I/O, corrupt or not-a-database error renames the file and
            // ends the process.
            ControlloErroreSQL(ex.getMessage(), "LC_log_realtime_storage2.db");
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }

    /**
     * Same layout as real_time, but stored in the storage file.
     */
    private void CreaStrutturaLC_log_storage_Last_hour() {
        try {
            Statement st=cnn_log_storage.createStatement();
            String cmd = "CREATE TABLE if not exists [last_hour] (element_name varchar(255),data varchar(10),ora varchar(10),longtime integer,value integer, id_element integer, sync_cloud integer, jsondata text)";
            st.execute(cmd);
            cmd = "CREATE INDEX if not exists data ON last_hour (data);"
                    + "CREATE INDEX if not exists element_name ON last_hour (element_name);"
                    + "CREATE INDEX if not exists id_element ON last_hour (id_element);"
                    + "CREATE INDEX if not exists sync_cloud ON last_hour (sync_cloud);"
                    + "CREATE INDEX if not exists ora ON last_hour (ora);"
                    + "CREATE INDEX if not exists longtime ON last_hour (longtime);"
                    + "CREATE INDEX if not exists value ON last_hour (value);";
            String[] pezzetti = cmd.split(";");
            for (int i = 0; i < pezzetti.length; i++) {
                String string = pezzetti[i];
                st.execute(string);
            }
            st.close();
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage(), "LC_log_storage2.db");
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }

    /**
     * Same columns again; all_hour holds the hourly averages and the sync_cloud flag that
     * updateCloud uses.
     */
    private void CreaStrutturaLC_log_storage_all_day() {
        try {
            Statement st=cnn_log_storage.createStatement();
            String cmd = "CREATE TABLE if not exists [all_hour] (element_name varchar(255),data varchar(10),ora varchar(10),longtime integer,value integer, id_element integer, sync_cloud integer, jsondata text)";
            st.execute(cmd);
            cmd = "CREATE INDEX if not exists data ON all_hour (data);"
                    + "CREATE INDEX if not exists element_name ON all_hour (element_name);"
                    + "CREATE INDEX if not exists id_element ON all_hour (id_element);"
                    + "CREATE INDEX if not exists sync_cloud ON all_hour (sync_cloud);"
                    + "CREATE INDEX if not exists ora ON all_hour (ora);"
                    + "CREATE INDEX if not exists longtime ON all_hour (longtime);"
                    + "CREATE INDEX if not exists value ON all_hour (value);";
            String[] pezzetti = cmd.split(";");
            for (int i = 0; i < pezzetti.length; i++) {
                String string = pezzetti[i];
                st.execute(string);
            }
            st.close();
        } catch (SQLException ex) {
            ControlloErroreSQL(ex.getMessage(), "LC_log_storage2.db");
            Logger.getLogger(controller_monitor_assorbimento.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }
    /**
     * Copies the named storage file into storage/backup_log, with the current date and time in its
     * name, creating the folder if needed. Pruning starts only when the folder holds more than 20
     * files.
     */
    private void backup_log(String nomeDB) {
            OggettoDate_log objDate=new OggettoDate_log();
            INConsole.println("Backup of ->"+nomeDB+" in -> /storage/backup_log/"+nomeDB+"_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db");
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/backup_log/");
            if(!f.exists())
                f.mkdirs();
            FunzioniVarie.copyfile(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB, msBridge.applicationPath+msBridge.MediaPath+"/storage/backup_log/"+nomeDB+"_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db");
            File[] ff=f.listFiles();
            if(ff.length>20){
                // Only the first length-5 entries returned by listFiles are examined, and each is
                // deleted only if older than 604790000 ms, just under seven days. With 25 files,
                // indices 0 to 19 are checked.
                for (int i = 0; i < ff.length-5; i++) {
                    File file = ff[i];
                    if((objDate.getTempo()-file.lastModified())>604790000){//elimina se  maggiore di una settimana
                        INConsole.println("BribeLia: delete old file -> "+file.getName());
                        file.delete();
                    }
                }
            }
        
    }

    /**
     * Reacts only to messages starting with [SQLITE_IOERR], [SQLITE_CORRUPT] or [SQLITE_NOTADB];
     * other errors are just printed. In those three cases it closes all databases, renames the
     * file with a "_bad_" date-time suffix and exits the process, so the next start finds no file
     * at that path.
     */
    private void ControlloErroreSQL(String messaggio, String nomeDB) {
        INConsole.println(messaggio+" -> "+nomeDB);
        if(messaggio.startsWith("[SQLITE_IOERR]")){
            OggettoDate_log objDate=new OggettoDate_log();
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
        if(messaggio.startsWith("[SQLITE_CORRUPT]")){
            OggettoDate_log objDate=new OggettoDate_log();
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
        if(messaggio.startsWith("[SQLITE_NOTADB]")){
            OggettoDate_log objDate=new OggettoDate_log();
            msBridge.CloseAllDB();
            File f=new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB);
            f.renameTo(new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/"+nomeDB+"_bad_"+objDate.getData_invioXML()+"-"+objDate.getOra_invioXML()+".db"));
            System.exit(TipoUscitaLetoCrono.Uscita_Per_Corruzione_LCStorage);
        }
   
    }
    
}
