/*
 * Answers logger_all_hour_element_log= requests by parsing an element id and two dates from the
 * text after the equals sign. It builds a select on all_hour between those dates, newest first,
 * and returns the controller's result in a letocrono_status envelope as text/xml. Command_Equals
 * must match first, because getResponseToSend parses the command it stored.
 */
package customlog.unitsoftware.webcommand;

import customlog.inceptium.controller_monitor_assorbimento;

import customweb.custom_web_command;

import elvovio.TipoUscitaLetoCrono;

/*
 * comando che restiutsice i dati per la modalità all-hour , tra le due date
 */

public class web_command_get_all_hour extends custom_web_command{

    protected String comando_intero ="";
    protected String elementochiave="";
    protected String []date;

    @Override
    public int getTypeOfExit() {
        return TipoUscitaLetoCrono.Non_Uscire;
    }
    
    @Override
    public boolean  Command_Equals(String command){
         if(command.startsWith("logger_all_hour_element_log=")) {
             comando_intero = command;
            return true;
         }
         else   return false;
     }
    
    @Override
    public String  getResponseToSend(){
        // The -1 limit keeps a trailing empty part, so a request ending in = gives an empty key
        // instead of a missing index; only the text between the first and second = is used.
        elementochiave = comando_intero.split("=", -1)[1];
        // Expected form is id:from:to; a date holding a colon yields more than three parts, so no
        // query is run.
        date = elementochiave.split(":");
        String rest="<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<letocrono_status>\n";
        // id numerico e apici raddoppiati nelle date per non alterare la query
        if(date.length == 3 && date[0].matches("-?\\d+"))
            rest += controller_monitor_assorbimento.getInstace().LeggiLogLetoLogger(
                                                                                    "normal",
                                                                                        "select * from all_hour where id_element="
                                                                                        +
                                                                                        date[0]
                                                                                        +
                                                                                        " and data>=date('"
                                                                                        +
                                                                                        date[1].replace("'", "''")
                                                                                        +
                                                                                        "') and data<=date('"
                                                                                        +
                                                                                        date[2].replace("'", "''")
                                                                                        +
                                                                                        "') order by longtime desc");

        rest += "</letocrono_status>\n";
        return rest;
        
    }
    
    @Override
    public String   it_contains(){
        return "text/xml";
    }

 

}
