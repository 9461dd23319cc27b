/*
 * Answers requests beginning with get_all_backup_files by listing the entry names in
 * storage/backup_log under the application media path, returned in a letocrono_status envelope as
 * text/xml.
 */
package customlog.unitsoftware.webcommand;

import customweb.custom_web_command;

import java.io.File;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

/*
 * comando per elencare i file di backup dei log
 */

public class web_command_get_backup_file extends custom_web_command{

    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("get_all_backup_files")) {
            return true;
         }
         else return false;
     }
    
    @Override
    public String  getResponseToSend(){
        String rest="<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>\n";
        File f =new File(msBridge.applicationPath+msBridge.MediaPath+"/storage/backup_log/");
        String[] nonmeFile=f.list();
        // File.list gives null when the folder is missing or unreadable, and then the envelope is
        // sent empty; otherwise each name is followed by a semicolon, so files a and b give a;b;.
        if (nonmeFile != null) {
            for (String string : nonmeFile) {
                rest = rest.concat(string).concat(";");

            }
        }
        rest+="</letocrono_status>\n";
        return rest;
        
    }
    
    @Override
    public String   it_contains(){
        return "text/xml";
    }

     @Override
    public int getTypeOfExit() {
        return TipoUscitaLetoCrono.Non_Uscire;
    }
 

}
