/*
 * Holds an element's advanced settings: a protection flag with an edit password, switches for user
 * updates with a numeric range, a dependent element id, values for when the LAN is off, and a
 * custom log class name. It persists them the same way the note class does. CaricaOggetto,
 * SalvaOggetto and CancellaOggetto each make a fresh ClassToDB on msBridge.cnn_GeneraleTemp,
 * target "element_property" with chiave_univoca_elemento, and then read, write or delete, so the
 * key has to be set first. verifica_password_elemento reads the protection flag and the password
 * to decide whether to prompt.
 */
package garmefen.properties;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

public class msElementProperty {
    
    @AnnClassToDB(save="1", type=2)
    protected String custom_log_class_name="";
    @AnnClassToDB(save="1", type=5)    
    protected boolean no_password_contro_active=false;
    @AnnClassToDB(save="1", type=5)    
    protected boolean no_password_contro_deactive=false;
    @AnnClassToDB(save="1", type=5)    
    protected boolean element_protection=false;
    @AnnClassToDB(save="1", type=2)    
    protected String edit_element_password="";
    
    /**
     * The only field without AnnClassToDB. It names the record rather than being stored in it, and
     * each persistence method passes it to setCustom_table_name.
     */
    protected String chiave_univoca_elemento="";
    
    @AnnClassToDB(save="1", type=0)
    protected int def_Boolean_value_when_lan_off=-1;

    
    @AnnClassToDB(save="1", type=8)    
    protected double def_long_value_when_lan_off=-1;

    @AnnClassToDB(save="1", type=5)    
    protected boolean update_numeric_value_from_user=false;
    @AnnClassToDB(save="1", type=2)    
    protected String numeric_value_from_user_range="";   
    @AnnClassToDB(save="1", type=6)
    protected String id_dependent_element="";    
    
    public String getId_dependent_element() {
        return id_dependent_element;
    }

    public void setId_dependent_element(String id_dependent_element) {
        this.id_dependent_element = id_dependent_element;
    }
    @AnnClassToDB(save="1", type=5)    
    protected boolean update_string_value_from_user=false;    

    public String getNumeric_value_from_user_range() {
        return numeric_value_from_user_range;
    }

    public void setNumeric_value_from_user_range(String numeric_value_from_user_range) {
        this.numeric_value_from_user_range = numeric_value_from_user_range;
    }
    
    
    public boolean isUpdate_numeric_value_from_user() {
        return update_numeric_value_from_user;
    }

    public void setUpdate_numeric_value_from_user(boolean update_numeric_value_from_user) {
        this.update_numeric_value_from_user = update_numeric_value_from_user;
    }
    
    public boolean isUpdate_string_value_from_user() {
        return update_string_value_from_user;
    }

    public void setUpdate_string_value_from_user(boolean update_string_value_from_user) {
        this.update_string_value_from_user = update_string_value_from_user;
    }
    
    
    public int getDef_Boolean_value_when_lan_off() {
        return def_Boolean_value_when_lan_off;
    }

    public void setDef_Boolean_value_when_lan_off(int def_Boolean_value_when_lan_off) {
        this.def_Boolean_value_when_lan_off = def_Boolean_value_when_lan_off;
    }
    
    public boolean isElement_protection() {
        return element_protection;
    }

    public void setElement_protection(boolean element_protection) {
        this.element_protection = element_protection;
    }

    public String getEdit_element_password() {
        return edit_element_password;
    }

    public void setEdit_element_password(String edit_element_password) {
        this.edit_element_password = edit_element_password;
    }

    public String getChiave_univoca_elemento() {
        return chiave_univoca_elemento;
    }

    public void setChiave_univoca_elemento(String chiave_univoca_elemento) {
        this.chiave_univoca_elemento = chiave_univoca_elemento;
    }
    

    public String getCustom_log_class_name() {
        return custom_log_class_name;
    }

    public void setCustom_log_class_name(String custom_log_class_name) {
        this.custom_log_class_name = custom_log_class_name;
    }

    public boolean isNo_password_contro_active() {
        return no_password_contro_active;
    }

    public void setNo_password_contro_active(boolean no_password_contro_active) {
        this.no_password_contro_active = no_password_contro_active;
    }

    public boolean isNo_password_contro_deactive() {
        return no_password_contro_deactive;
    }

    public void setNo_password_contro_deactive(boolean no_password_contro_deactive) {
        this.no_password_contro_deactive = no_password_contro_deactive;
    }

    public double getDef_long_value_when_lan_off() {
        return def_long_value_when_lan_off;
    }

    public void setDef_long_value_when_lan_off(double def_long_value_when_lan_off) {
        this.def_long_value_when_lan_off = def_long_value_when_lan_off;
    }
    
        
    public void CancellaReferenzeOggetto() {
    }
    
    public void CaricaOggetto() throws SQLException {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_property", chiave_univoca_elemento);
            // Reflection exceptions are logged at SEVERE and swallowed, while an SQLException
            // propagates to the caller, as the method declares.
            ctodb.ReadObjectFieldFromDB(this, false,true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementProperty.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }
    
    public void SalvaOggetto() {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_property", chiave_univoca_elemento);
            ctodb.SaveObjectFieldToDB(this,true);
            // Raised only after the save returns normally; a reflection failure skips this line
            // and is only logged.
            msBridge.progetto_da_salvare=true;
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementProperty.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void CancellaOggetto() {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_property", chiave_univoca_elemento);
            ctodb.delete_object_Reference();
            // Marks the project as changed only when the delete succeeds without a reflection
            // exception.
            msBridge.progetto_da_salvare=true;
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementProperty.class.getName()).log(Level.SEVERE, null, ex);
        } 
        
    }    
}
