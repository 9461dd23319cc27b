/*
 * Loads, saves and deletes the note text of one element through a ClassToDB helper bound to
 * msBridge.cnn_GeneraleTemp. Each of the three operations builds its own helper, points it at
 * "element_note" together with the element's unique key, and then acts on this object. The key
 * must therefore be set through setChiave_univoca_elemento before any of them is called. Save and
 * delete also raise the shared msBridge.progetto_da_salvare flag, while load leaves it alone.
 */
package garmefen.properties;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

public class msElementNote {
    
    @AnnClassToDB(save="1", type=6)
    protected String NoteElemento="";
    /**
     * Carries no AnnClassToDB annotation, unlike the note field. It is used only as the second
     * argument of setCustom_table_name, which selects this element's record.
     */
    protected String chiave_univoca_elemento="";

    public String getNoteElemento() {
        return NoteElemento;
    }

    public void setNoteElemento(String NoteElemento) {
        this.NoteElemento = NoteElemento;
    }

    public String getChiave_univoca_elemento() {
        return chiave_univoca_elemento;
    }

    public void setChiave_univoca_elemento(String chiave_univoca_elemento) {
        this.chiave_univoca_elemento = chiave_univoca_elemento;
    }

    public void CancellaReferenzeOggetto() {
    }
    
    /**
     * Reflection exceptions are logged at SEVERE and not rethrown, so the caller never sees them.
     * An SQLException is not caught here and reaches the caller.
     */
    public void CaricaOggetto() throws SQLException {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_note", chiave_univoca_elemento);
            ctodb.ReadObjectFieldFromDB(this, false,true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementNote.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }
    
    public void SalvaOggetto() {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_note", chiave_univoca_elemento);
            ctodb.SaveObjectFieldToDB(this,true);
            // This line runs only when the save call returns without an exception, so a failed
            // save is logged but leaves the project unmarked.
            msBridge.progetto_da_salvare=true;
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementNote.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
    }
    
    public void CancellaOggetto() {
        try {
            ClassToDB ctodb=ClassToDB.getNewInstance(msBridge.cnn_GeneraleTemp);
            ctodb.setCustom_table_name("element_note", chiave_univoca_elemento);
            ctodb.delete_object_Reference();
            // As with saving, the project is marked as changed only when the delete call returns
            // normally.
            msBridge.progetto_da_salvare=true;
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Logger.getLogger(msElementNote.class.getName()).log(Level.SEVERE, null, ex);
        } 
        
    }
    
}
