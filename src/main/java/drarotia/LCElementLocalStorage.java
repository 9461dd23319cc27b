package drarotia;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import selrarel.LCElement;

import elvovio.msBridge;

import util.ClassToDB;

/**
 * Memorizza nel database oggetti associati all'element, nella tabella element_storage con riferimento "element_"
 * seguito dall'id dell'element. Per accedere agli stessi oggetti è INDISPENSABILE usare sempre lo stesso id.
 */
public class LCElementLocalStorage {

    private int elementID;

    /**
     * costruttore..
     *
     * @param elementID passare un numero univoco
     */
    public LCElementLocalStorage(int elementID) {
        this.elementID = elementID;
    }

    public int getElementID() {
        return this.elementID;
    }

    /**
     * salva i campi dell'oggetto nel database
     */
    public void savePropertyToDB(Object obj) {
        try {
            final ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("element_storage", "element_" + this.elementID);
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
            ctodb.setCustom_table_name("element_storage", "element_" + this.elementID);
            ctodb.ReadObjectFieldFromDB(objectToLoad, false, true);

        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * elimina dal database gli oggetti associati all'element
     */
    public void deletePropertyFromDB() {
        try {

            final ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("element_storage", "element_" + this.elementID);

            ctodb.delete_object_Reference();
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex) {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
