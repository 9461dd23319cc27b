/*
 * Answers requests beginning with get_all_date_by_group by asking the shared monitor controller
 * for its grouped date list. That string goes unchanged between the opening and closing
 * letocrono_status tags and is served as text/xml with exit type Non_Uscire.
 */
package customlog.unitsoftware.webcommand;

import customlog.inceptium.controller_monitor_assorbimento;

import customweb.custom_web_command;

import elvovio.TipoUscitaLetoCrono;

/*
 * comando per restituire l'insieme di date disponibili raggruppate
 */

public class web_command_get_all_date_by_group extends custom_web_command{

    protected String comando_intero ="";
    protected String elementochiave="";
    protected String []date;
    
    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("get_all_date_by_group")) {
             comando_intero = command;
            return true;
         }
         else  return false;
     }
    
    @Override
    public String  getResponseToSend(){
        String rest="<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>\n";
        // The controller's text is appended as is, with no escaping, so any markup it holds
        // becomes part of the XML body.
        rest = rest.concat(controller_monitor_assorbimento.getInstace().get_all_date_by_group());
        rest = rest.concat("</letocrono_status>\n");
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
