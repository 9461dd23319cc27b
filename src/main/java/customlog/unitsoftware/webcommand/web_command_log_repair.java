/*
 * Answers requests beginning with log_repair by asking the shared monitor controller to attempt a
 * log repair. It reports command executed or command failed, following the boolean result, inside
 * a letocrono_status envelope served as text/xml.
 */
package customlog.unitsoftware.webcommand;

import customlog.inceptium.controller_monitor_assorbimento;

import customweb.custom_web_command;

import elvovio.TipoUscitaLetoCrono;

/*
 * comando per forzare la riparazione del log
 */

public class web_command_log_repair extends custom_web_command{

    protected String comando_intero ="";
    protected String elementochiave="";
    
    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("log_repair")) {
             comando_intero = command;
            return true;
         }
         else return false;
     }
    
    @Override
    public String  getResponseToSend(){
        String rest="<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>\n";
        // Each request triggers a new repair attempt, and the reply carries only a success or
        // failure word, with no further detail.
        if(controller_monitor_assorbimento.getInstace().Tenta_riparazione_Log()){
            rest+="command executed</letocrono_status>\n";                
        }
        else {
             rest+="command failed</letocrono_status>\n";
        }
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
