/*
 * Answers logger_real_time_element_log= requests by reading an element id from the command. It
 * asks the shared controller for that element's real_time rows, newest first, and returns them in
 * a letocrono_status envelope as text/xml with exit type Non_Uscire.
 */
package customlog.unitsoftware.webcommand;

import customlog.inceptium.controller_monitor_assorbimento;

import customweb.custom_web_command;

import elvovio.TipoUscitaLetoCrono;

/*
 * comando per restiutire i dati realtime di un elemento
 */

public class web_command_get_realtime extends custom_web_command{

    protected String comando_intero ="";
    protected String elementochiave="";
    
    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("logger_real_time_element_log=")) {
             comando_intero = command;
            return true;
         }
         else    return false;
     }
    
    @Override
    public String  getResponseToSend(){
        // With limit -1 a request ending in = yields an empty key, which fails the numeric check
        // below, so the reply is just the empty envelope; an id like 12 or -3 passes and goes
        // straight into the query.
        elementochiave = comando_intero.split("=", -1)[1];
        String rest="<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>\n";
        // solo id numerici, per non alterare la query
        if(elementochiave.matches("-?\\d+"))
            rest += controller_monitor_assorbimento.getInstace().LeggiLogLetoLogger(
                                        "real_time",
                                        "select * from real_time where id_element=" +
                                        elementochiave +
                                        " order by longtime desc");


        rest += "</letocrono_status>\n";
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
