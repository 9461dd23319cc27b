/*
 * Holds one debug-logging flag, false by default, in an INBaseJSon subclass that is built from a
 * file.
 */
package bribelia.settings;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseJSon;

import java.io.File;

public class SoftwareDirective extends INBaseJSon {
    
    /**
     * The file goes straight to the superclass constructor, which handles any reading.
     */
    public SoftwareDirective(File fileToRead) {
        super(fileToRead) ;
    }
    
    @INAnnClass(save = "1", type = 5, json_Include = "1")
    protected boolean enableLoggingDebug = false;

    public boolean isEnableLoggingDebug() {
        return enableLoggingDebug;
    }

    public void setEnableLoggingDebug(boolean enableLoggingDebug) {
        this.enableLoggingDebug = enableLoggingDebug;
    }
    
}
