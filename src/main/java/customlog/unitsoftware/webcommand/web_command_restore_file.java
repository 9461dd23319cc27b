/*
 * Answers restore_file= requests by copying a named file from backup_log to
 * storage/restored_file.db, then calling interrupt on the shared monitor controller and closing
 * all databases through msBridge. The name is checked first to resolve inside the backup folder,
 * and getTypeOfExit reports Uscita_per_ripristino_file rather than Non_Uscire.
 */
package customlog.unitsoftware.webcommand;

import customlog.inceptium.controller_monitor_assorbimento;

import customweb.custom_web_command;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import libreriacpsoft.FunzioniVarie;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

/*
 * comando per consentire il ripristino di un file di backup per via web
 */

public class web_command_restore_file extends custom_web_command{

    protected String comando_intero ="";
    protected String nomeFile="";
    protected String[] pezzi;
    
    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("restore_file=")) {
             comando_intero = command;
            return true;
         }
         else  return false;
     }
    
    @Override
    public String  getResponseToSend(){
        nomeFile = comando_intero.split("=")[1];
        if(!nomeFileInCartellaBackup(msBridge.applicationPath+msBridge.MediaPath+"/storage/backup_log/", nomeFile)) {
            return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>command failed</letocrono_status>\n";
        }
        File f=new File (msBridge.applicationPath+msBridge.MediaPath+"/storage/restored_file.db");
        // Any earlier restored_file.db is deleted before the copy, so the backup lands on a fresh
        // target.
        if(f.exists()) f.delete();
        FunzioniVarie.copyfile(msBridge.applicationPath+msBridge.MediaPath+"/storage/backup_log/"+nomeFile, msBridge.applicationPath+msBridge.MediaPath+"/storage/restored_file.db");
        // The controller is interrupted and the databases closed only after the copy has been
        // made.
        controller_monitor_assorbimento.getInstace().interrupt();
        msBridge.CloseAllDB();
        return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>restored completed</letocrono_status>\n";
        
    }
    
    private static boolean nomeFileInCartellaBackup(String cartella, String nome) {
        try {
            Path base = Paths.get(cartella).toAbsolutePath().normalize();
            // Normalizing folds .. segments, so a name like ../x points outside base and fails
            // startsWith; an empty name resolves to base itself and is refused by the equals
            // check, and a malformed path returns false.
            Path file = base.resolve(nome).normalize();
            return file.startsWith(base) && !file.equals(base);
        } catch (InvalidPathException ex) {
            return false;
        }
    }

    @Override
    public String   it_contains(){
        return "text/xml";
    }

     @Override
    public int getTypeOfExit() {
        return TipoUscitaLetoCrono.Uscita_per_ripristino_file;
    }
 

}
