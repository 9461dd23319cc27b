/*
 * Keeps two extra settings strings and loads or saves them through the shared ClassToDB helper on
 * the msBridge.cnn_other_impostazioni connection. One of them can be held encrypted with a
 * DesEncrypter keyed by msBridge.ChiaveUnivocaSistema. Carica and Salva each initialize ClassToDB
 * with that connection before reading or writing. Reflection errors are logged and swallowed,
 * while an SQLException from loading reaches the caller.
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

public class Altre_Impostazioni {
    /**
     * Holds the encrypted form when written through setLetoCronoDefCriptato; it starts empty,
     * whereas SerialeProgetto starts null.
     */
    @AnnClassToDB(save="1",type=2)
    protected String LetoCronoDef="";
    @AnnClassToDB(save="1",type=2)
    protected String SerialeProgetto;

    public String getSerialeProgetto() {
        return SerialeProgetto;
    }

    public void setSerialeProgetto(String SerialeProgetto) {
        this.SerialeProgetto = SerialeProgetto;
    }

    public String getLetoCronoDef() {
        return LetoCronoDef;
    }

    // getleto In Chiaro
    public String getLetoCronoDefDecriptato() {
        
        // A fresh DesEncrypter with the system key is built on each call, so the stored value
        // decrypts only under the same msBridge.ChiaveUnivocaSistema that was used to encrypt it.
        DesEncrypter cripta=new DesEncrypter(msBridge.ChiaveUnivocaSistema);
        return cripta.decrypt(LetoCronoDef);
    }

    /**
     * Stores the value with no encryption, while getLetoCronoDefDecriptato treats whatever is here
     * as ciphertext.
     */
    public void setLetoCronoDef(String LetoCronoDef) {
        this.LetoCronoDef = LetoCronoDef;
    }
    
    // Setta il leto crono desiderato in forma criptata
    public void setLetoCronoDefCriptato(String LetoCronoDef) {
        
        DesEncrypter cripta=new DesEncrypter(msBridge.ChiaveUnivocaSistema);
        this.LetoCronoDef = cripta.encrypt(LetoCronoDef);
    }
    
    public void Carica() throws SQLException {
        try {
            // ClassToDB is reached through a shared instance, so it is initialized with this
            // class's connection right before each read or write.
            ClassToDB.Initialize(msBridge.cnn_other_impostazioni);
            ClassToDB.getIstance().ReadObjectFieldFromDB(this, false, true);
            
        } catch (NoSuchMethodException ex) {
            // Failures are logged under the OggettoImpostazioni logger name and the method then
            // returns normally.
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void Salva() {
        try {
            ClassToDB.Initialize(msBridge.cnn_other_impostazioni);
            ClassToDB.getIstance().SaveObjectFieldToDB(this, true);
            // The console line is printed only when the save call returns without throwing.
            INConsole.println("BribeLia: Save Other imp");
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
