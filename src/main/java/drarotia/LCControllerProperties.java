package drarotia;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import selrarel.LCElement;

import elvovio.msBridge;

import util.ClassToDB;

/**
 * Memorizza nel database oggetti associati al controller, nella tabella custom_controller_prop con riferimento
 * "custom_" seguito dall'id del controller. Per accedere agli stessi oggetti è INDISPENSABILE usare sempre lo stesso id.
 */
public class LCControllerProperties {

    private int controllerID;

    /**
     * costruttore..
     *
     * @param controllerID passare un numero univoco
     */
    public LCControllerProperties(int controllerID) {
        this.controllerID = controllerID;

    }

    //get per l'id
    public int getControllerID() {
        return this.controllerID;
    }

    /**
     * salva i campi dell'oggetto nel database
     */
    public void savePropertyToDB(Object obj) {
        try {
            final ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_controller_prop", "custom_" + this.controllerID);
            ctodb.SaveObjectFieldToDB(obj, true);

        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex) {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param objectToLoad oggetto già istanziato i cui campi vengono letti dal database
     */
    public void loadPropertyFromDB(Object objectToLoad) {
        try {
            final ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_controller_prop", "custom_" + this.controllerID);
            ctodb.ReadObjectFieldFromDB(objectToLoad, false, true);

        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * elimina dal database gli oggetti associati al controller
     */
    public void deletePropertyFromDB() {
        try {
            final ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_controller_prop", "custom_" + this.controllerID);
            ctodb.delete_object_Reference();

        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex) {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    

}
