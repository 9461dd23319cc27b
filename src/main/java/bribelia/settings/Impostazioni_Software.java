/*
 * Keeps general software options (two boolean flags, a file name string and a long delay value)
 * and loads or saves them through ClassToDB on the msBridge.cnn_GeneraleImpostazioniSoftware
 * connection. Carica and Salva each initialize ClassToDB with that connection before reading or
 * writing the annotated fields. Reflection errors are logged and swallowed, and an SQLException
 * from loading is passed on to the caller.
 */
package bribelia.settings;

import com.inceptium.util.INConsole;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

public class Impostazioni_Software {
    @AnnClassToDB(save="1",type= 5)
    protected boolean abilitaLoggingDebug=false;
    
    @AnnClassToDB(save="1",type= 5)
    protected boolean EseguiAutoStart=false;
    
    @AnnClassToDB(save="1",type=7)
    protected  String NomeFileAutoStart="";

    /**
     * Both the field initializer and the annotation's defaultValue give 5000; keep them equal so a
     * fresh object and the annotated default agree.
     */
    @AnnClassToDB(save="1",type= 1,defaultValue = "5000")
    protected long RitardoAvvioAutomaticoLogica=5000;
    
     public boolean isAbilitaLoggingDebug() {
        return abilitaLoggingDebug;
    }

    public void setAbilitaLoggingDebug(boolean abilitaLoggingDebug) {
        this.abilitaLoggingDebug = abilitaLoggingDebug;
    }
    
    public long getRitardoAvvioAutomaticoLogica() {
        return RitardoAvvioAutomaticoLogica;
    }

    public void setRitardoAvvioAutomaticoLogica(long RitardoAvvioAutomaticoLogica) {
        this.RitardoAvvioAutomaticoLogica = RitardoAvvioAutomaticoLogica;
    }

    public boolean isEseguiAutoStart() {
        return EseguiAutoStart;
    }

    public void setEseguiAutoStart(boolean EseguiAutoStart) {
        this.EseguiAutoStart = EseguiAutoStart;
    }

    public String getNomeFileAutoStart() {
        return NomeFileAutoStart;
    }

    public void setNomeFileAutoStart(String NomeFileAutoStart) {
        this.NomeFileAutoStart = NomeFileAutoStart;
    }

    public void Carica()  throws SQLException
    {
        
        
       try {
            // Initialization comes first so the shared instance obtained next works on this
            // settings group's connection.
            ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioniSoftware);
            ClassToDB.getIstance().ReadObjectFieldFromDB(this, false,true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            // The four reflection exceptions share one handler, so a failed load only logs and
            // leaves the caller with no signal.
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
       
       
    }
   
    public void Salva()
    {
          try {
            ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioniSoftware);
            ClassToDB.getIstance().SaveObjectFieldToDB(this, true);
            // Printed only when the save returns without throwing.
            INConsole.println("BribeLia: Save Software imp");
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
}
