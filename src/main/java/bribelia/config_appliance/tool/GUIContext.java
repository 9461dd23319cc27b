/*
 * Keeps the connected Appliance in one static field, so every object that getInstance returns sees
 * the same value. It also builds objects of a given class by reflection.
 */
package bribelia.config_appliance.tool;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GUIContext {
    
    private static Appliance currentlyConnectedAppliance=null;

    public static GUIContext getInstance() {        
        return new GUIContext();
    }

    public static Appliance getCurrentlyConnectedAppliance() {
        return currentlyConnectedAppliance;
    }

    public static void setCurrentlyConnectedAppliance(Appliance currentlyConnectedAppliance) {
        GUIContext.currentlyConnectedAppliance=currentlyConnectedAppliance;
    }

    public void disconnectFromAppliance() {
        
    }

    public void systemReboot() {
        
    }

    public Appliance getLCCStub() {
       
        // Hands back the shared static field, which stays null until
        // setCurrentlyConnectedAppliance is called.
        return currentlyConnectedAppliance;
    }

    public Object getDaoForClass(Class c) {
         try {
             // Needs an accessible no-argument constructor; otherwise the exception is logged and
             // null is returned.
             return c.newInstance();
         } catch (InstantiationException | IllegalAccessException ex) {
             Logger.getLogger(GUIContext.class.getName()).log(Level.SEVERE, null, ex);
         }
        
        return null;
    }
    
}
