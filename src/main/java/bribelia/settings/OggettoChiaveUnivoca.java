/*
 * Builds a machine-specific key by concatenating system properties, the processor count, the
 * COMPUTERNAME environment variable and, when msBridge.noSwing is set, network interface hardware
 * addresses. The result is then passed through MD5fast.RestStringaMD5. Until Genera runs or the
 * setter is used, getChiaveUnivocaSistema returns the empty string.
 */
package bribelia.settings;

import com.inceptium.util.INConsole;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

public class OggettoChiaveUnivoca {
    protected String ChiaveUnivocaSistema = "";
    /**
     * Kept between calls: when noSwing is false, Genera leaves it untouched, so a later call
     * reuses what an earlier one read, or the empty string.
     */
    private String macAddressSchede = "";
    
    public void Genera(){
        String NomeComputer = "";
        NomeComputer = System.getenv("COMPUTERNAME");
        
        // With COMPUTERNAME unset, a dash is used so the concatenation below never contains the
        // text null for this part.
        if (NomeComputer == null) { NomeComputer = "-"; }
        if (msBridge.noSwing)
        {

            try {
                FileReader leggiFile1 = null;
                String mac1="";
                // Reads the first line of the sysfs address file for the interface named by
                // msBridge.nameeth0; if the file is missing, an IOException sends control to the
                // fallback below.
                leggiFile1 = new FileReader("/sys/class/net/"+msBridge.nameeth0+"/address");            
                BufferedReader file1 = new BufferedReader(leggiFile1);
                mac1 = file1.readLine();
                leggiFile1.close();
                file1.close();

                FileReader leggiFile2 = null;
                String mac2="";
                leggiFile2 = new FileReader("/sys/class/net/"+msBridge.nameeth1+"/address");   
                // The second interface is read only if its reader reports ready; otherwise mac2
                // stays empty and the key uses just the first address.
                if(leggiFile2.ready()){
                    BufferedReader file2 = new BufferedReader(leggiFile2);
                    mac2 = file2.readLine();
                    leggiFile2.close();
                    file2.close();
                }
                macAddressSchede=mac1+mac2;
                INConsole.println("BribeLia: dev - "+macAddressSchede);
       

            } catch (IOException ex) {
                Logger.getLogger(OggettoChiaveUnivoca.class.getName()).log(Level.SEVERE, null, ex);
                // The fallback asks msUtility.ResMacAddres for the literal names eth0 and eth1,
                // not the names held in msBridge.
                macAddressSchede = msUtility.ResMacAddres("eth0");
                macAddressSchede += msUtility.ResMacAddres("eth1");
            }   
        }
        // Parts are joined with no separator. For example, arch amd64, user ops, 4 processors, os
        // Linux and no COMPUTERNAME give amd64ops4Linux- followed by the addresses, and any change
        // in a part changes the key.
        ChiaveUnivocaSistema= System.getProperty("os.arch")
                +System.getProperty("user.name")
                +String.valueOf(Runtime.getRuntime().availableProcessors())
                +System.getProperty("os.name")
                +NomeComputer+
                macAddressSchede; 
                
       // Only the MD5fast.RestStringaMD5 result is kept; the raw concatenation is discarded.
       ChiaveUnivocaSistema=MD5fast.RestStringaMD5(ChiaveUnivocaSistema);
    }

    /**
     * @return the ChiaveUnivocaSistema
     */
    public String getChiaveUnivocaSistema() {
        return ChiaveUnivocaSistema;
    }

    /**
     * @param ChiaveUnivocaSistema the ChiaveUnivocaSistema to set
     */
    public void setChiaveUnivocaSistema(String ChiaveUnivocaSistema) {
        this.ChiaveUnivocaSistema = ChiaveUnivocaSistema;
    }
    
}
