/*
 * Holds cloud account settings (account, password, software code, name and key) as
 * INAnnClass-marked string fields, with the INBaseJSon base built on the directory given to the
 * constructor. The plain getters and setters pass the stored text through unchanged. The
 * underscore methods convert between plain text and hex ciphertext using an AesCrypto whose
 * password comes from msBridge.ChiaveUnivocaSistema through cpString.setAndChangeToBitString with
 * 32. Values written through those methods can only be read back while the same system key is in
 * place.
 */
package bribelia.settings;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.security.crypto.AesCrypto;
import com.inceptium.core.security.crypto.cpString;
import com.inceptium.db.model.INBaseJSon;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

public class AccountBribeLiaCloud  extends INBaseJSon {
    
    public AccountBribeLiaCloud(File dirBase){
        super(dirBase);
    }
    
    @INAnnClass(save = "1",type= 6,json_Include = "1")
    protected String bribeLiaAccount ="";

    @INAnnClass(save = "1",type= 2,json_Include = "1")
    protected String bribeLiaAccountPassword ="";
    
    @INAnnClass(save = "1",type= 2,json_Include = "1")
    protected String bribeLiaSoftwareCode ="";
    
    @INAnnClass(save = "1",type= 2,json_Include = "1")
    protected String bribeLiaSoftwareName ="";

    public String getBribeLiaSoftwareName() {
        return bribeLiaSoftwareName;
    }

    public void setBribeLiaSoftwareName(String bribeLiaSoftwareName) {
        this.bribeLiaSoftwareName = bribeLiaSoftwareName;
    }
    
    @INAnnClass(save = "1",type= 6,json_Include = "1")
    protected String bribeLiaSoftwareKey ="";
    
        

    public String getBribeLiaAccount() {
        return bribeLiaAccount;
    }

    public void setBribeLiaAccount(String bribeLiaAccount) {
        this.bribeLiaAccount = bribeLiaAccount;
    }

    public String getBribeLiaAccountPassword() {
        return bribeLiaAccountPassword;
    }

    /**
     * Stores the value as given; _getPasswordDecoded treats this field as hex ciphertext, as
     * written by _setPasswordEncode, so plain text set here does not round-trip.
     */
    public void setBribeLiaAccountPassword(String bribeLiaAccountPassword) {
        this.bribeLiaAccountPassword = bribeLiaAccountPassword;
    }

  

    public String getBribeLiaSoftwareCode() {
        return bribeLiaSoftwareCode;
    }

    public void setBribeLiaSoftwareCode(String bribeLiaSoftwareCode) {
        this.bribeLiaSoftwareCode = bribeLiaSoftwareCode;
    }

    
    
    
    public String getBribeLiaSoftwareKey() {
        return bribeLiaSoftwareKey;
    }

    /**
     * Stores the value as given, with no encryption; _setBribeLiaSoftwareKeyEncode is the path
     * that stores the key as hex ciphertext.
     */
    public void setBribeLiaSoftwareKey(String bribeLiaSoftwareKey) {
        this.bribeLiaSoftwareKey = bribeLiaSoftwareKey;
    }
    
    /**
     * Encrypts the key to hex and stores it through setBribeLiaSoftwareKey; if encryption throws,
     * the error is logged and the previous key stays in place.
     */
    public void _setBribeLiaSoftwareKeyEncode(String key)
    {
            AesCrypto aes = new AesCrypto();        
            // Each encode or decode method derives the AES password the same way, so changing this
            // derivation in one place would make stored values stop matching in the others.
            aes.setKeyPassword(cpString.setAndChangeToBitString(msBridge.ChiaveUnivocaSistema, 32));       
            try { this.setBribeLiaSoftwareKey(aes.encryptToHexString(key));   } catch (Exception ex) { Logger.getLogger(AccountBribeLiaCloud.class.getName()).log(Level.SEVERE, null, ex); }                          
    }    
    
    public String _getPasswordDecoded()
    {      
            String password="";
            AesCrypto aes = new AesCrypto();        
            aes.setKeyPassword(cpString.setAndChangeToBitString(msBridge.ChiaveUnivocaSistema, 32));       
            // On any decryption failure the exception is logged and the empty string set above is
            // returned, so callers cannot tell a failure from an empty password.
            try {password = aes.decryptFromHexString(this.getBribeLiaAccountPassword());  } catch (Exception ex) {  Logger.getLogger(AccountBribeLiaCloud.class.getName()).log(Level.SEVERE, null, ex); }     
            return password;
     }    
    
     /**
      * Counterpart of _getPasswordDecoded: it encrypts the plain password to hex and stores it,
      * and on failure it logs and keeps the old stored value.
      */
     public void _setPasswordEncode(String password)
     {
            AesCrypto aes = new AesCrypto();        
            aes.setKeyPassword(cpString.setAndChangeToBitString(msBridge.ChiaveUnivocaSistema, 32));       
            try {this.setBribeLiaAccountPassword(aes.encryptToHexString(password)); } catch (Exception ex) {   Logger.getLogger(AccountBribeLiaCloud.class.getName()).log(Level.SEVERE, null, ex);  }                          
    }
   
}
