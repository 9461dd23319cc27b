/*
 * Collects static helpers used across the program: logging, a password gate, alias substitution in
 * expressions, loading of state images for the Swing interface, hex and XML string conversions,
 * MAC address lookup and an XML summary of connected cards. Most methods read or write static
 * state held in msBridge, such as settings, element and controller containers and image fields, so
 * that state must be set up before they are called. ScriviLog lets one caller through at a time
 * and hands each message to the log scheduler and, when enabled, to an e-mail thread.
 * getHexadecimalString produces text that getBytesFromHexadecimalString turns back into bytes.
 */
package elvovio;

import com.inceptium.util.INConsole;

import java.awt.Component;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import garmefen.Element25;

import libreriacpsoft.Dialog.cpSolo_Password;
import libreriacpsoft.FunzioniVarie;

import bribelia.Start;
import bribelia.core.cardcontroller.ControllerSchedaIngressi;
import bribelia.core.cardcontroller.v30.ControllerSchedaINV30;
import bribelia.core.imgElementi;
import bribelia.log.OggettoDate_log;
import bribelia.log.mail_log;

/**
 * Contiene funzioni utili richiamabili da ogni oggetto
 */
public class msUtility {

    /**
     * Fair lock, so threads calling ScriviLog at the same time take turns in arrival order and
     * their messages reach the log scheduler one at a time.
     */
    private static final Lock semaforo1 = new ReentrantLock(true);

    /**
     * Sends the message to msBridge.schedulatore_log on every call and, when e-mail notifications
     * are enabled in the settings, starts a separate mail_log thread carrying the full date-time
     * and the message; the method does not wait for that mail to be sent.
     */
    public static void ScriviLog(String Problema) {
        semaforo1.lock();
        try {
            Calendar cal = Calendar.getInstance();
            String data_invio = DateFormat.getDateTimeInstance().format(cal.getTime());
            String data_inviio2 = DateFormat.getDateInstance(DateFormat.SHORT).format(cal.getTime());
            String ora_invio = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(cal.getTime());
            if (Problema.equalsIgnoreCase("*cancella*")) {
            }
            msBridge.schedulatore_log.inviaRichiesta(Problema, 0, 0, 0, "", 0, false, "");

            if (msBridge.noSwing == false) {
            }

            if (msBridge.impostazioni.isInviaNotificheEMAIL()) {
                mail_log invia = new mail_log(data_invio + "\n" + Problema);
                invia.setName("mailproblema");
                invia.start();
            }
        } finally {
            // Released in finally so an exception from the scheduler or from starting the mail
            // thread does not leave the lock held and block every later caller.
            semaforo1.unlock();
        }
    }
    
    /**
     * Prints the text to the console after the date in dd/MM/yyyy and the time in HH:mm:ss; unlike
     * ScriviLog it takes no lock and reaches neither the log scheduler nor e-mail, and any
     * exception while formatting or printing is swallowed.
     */
    public static void ScriviLogSystemOut(String text){
        try {
            OggettoDate_log data=new OggettoDate_log("dd/MM/yyyy", "HH:mm:ss");
            INConsole.println(data.getData_invioXML()+" "+data.getOra_invioXML()+" "+text);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the password prompt is disabled in the settings; otherwise shows a modal,
     * centred dialog and compares the entered characters with the configured password. An empty
     * entry is accepted only if the configured password is also empty: a blank entry against ""
     * gives true, against "abc" gives false.
     */
    public static boolean autorizzato() {
        boolean auto = false;
        cpSolo_Password pw = null;
        if (msBridge.impostazioni.isChiedi_pw_letocrono()) {
            pw = new cpSolo_Password();
            FunzioniVarie.CentraFinestra(pw);
            pw.setModal(true);
            pw.setVisible(true);
            if (pw.isPw_vuota() == false) {
                if (Arrays.equals(pw.getPassword(), msBridge.impostazioni.getPassword_sez_prog().toCharArray())) {
                    auto = true;
                } else {
                    auto = false;
                }

            } else {
                if (msBridge.impostazioni.getPassword_sez_prog().length() == 0) {
                    auto = true;
                } else {
                    auto = false;
                }
            }
        } else {
            auto = true;
        }
        // auto can be false only in the branch that created the dialog, so pw is not null here;
        // the error message is skipped when the user cancelled the dialog.
        if (auto == false) {
            if (pw.isOperazione_annullata() == false) {
                JOptionPane.showMessageDialog(null, "Password errata!!!");
            }
        }
        return auto;
    }

    //Permette di sostituire i valori numerici si tutte le espressioni che
    //hanno un alias come riferimento con il relativo valore
    public static String RestTestoAggionatoConAlias(String Testo) {
        // Each element with a non-empty alias replaces every "@alias@" token with String.valueOf
        // of its numeric value, in container order; with alias T1 and value 21.5, "@T1@ > 20"
        // becomes "21.5 > 20". Tokens with no matching alias stay as they are.
        String rest = Testo;
        for (int i = 0; i < msBridge.ContenitoreGlobaleElementiV25.size(); i++) {
            Element25 mom = msBridge.ContenitoreGlobaleElementiV25.get(i);
            if (mom.getVariabiliElemento().getElementAlias().isEmpty() == false) {
                rest = rest.replace("@" + mom.getVariabiliElemento().getElementAlias() + "@", String.valueOf(mom.getVariabiliElemento().getNumericValue()));
            }
        }
        return rest;
    }

    /**
     * Show MessageBox
     *
     * @param osservatore
     * @param messaggio
     */
    public static void MessageBoxShow(Component osservatore, String messaggio) {
        // Shows a modal warning dialog with a null parent, so the calling thread waits until the
        // user closes it.
        JOptionPane.showMessageDialog(null, messaggio, "System Info!!!", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Carica le immagini per il monitoraggio dello stato degli elementi
     */
    public static void CaricaImmaginiElementi() {
        // Images are loaded only when the Swing interface is in use, and imgElementoBT being null
        // acts as a once-only guard: after the first call, later calls change nothing. Each
        // imgElementi takes the off image first and the on image second, with some pairs using one
        // file for both; paths resolve relative to the package of Start.
        if (msBridge.noSwing == false) {
            if (msBridge.imgElementoBT == null) {
                msBridge.imgElementoBT = new imgElementi(Start.class.getResource("resource/element/BT-Spento.png"), Start.class.getResource("resource/element/BT-Acceso.png"));//Immagini Elementi Spenti/Accesi
                msBridge.imgElementoTimer = new imgElementi(Start.class.getResource("resource/element/BT-Timer-Spento.png"), Start.class.getResource("resource/element/BT-Timer-Acceso.png"));//Immagini Timer Spenti/Accesi
                msBridge.imgElementoInterruttore = new imgElementi(Start.class.getResource("resource/element/BT-Interruttore-Spento.png"), Start.class.getResource("resource/element/BT-Interruttore-acceso.png"));//Immagini Interruttore Spenti/Accesi
                msBridge.imgElementoAzione = new imgElementi(Start.class.getResource("resource/element/BT-Action-Spento.png"), Start.class.getResource("resource/element/BT-Action-Acceso.png"));//Immagini Action Spenti/Accesi
                msBridge.imgElementoIngresso = new imgElementi(Start.class.getResource("resource/element/BT-Ingresso-Spento.png"), Start.class.getResource("resource/element/BT-Ingresso-Acceso.png"));//Immagini Ingresso Spento/Acceso
                msBridge.imgElementoInterruttoreTemp = new imgElementi(Start.class.getResource("resource/element/BT-InterruttoreTemp-Spento.png"), Start.class.getResource("resource/element/BT-InterruttoreTemp-acceso.png"));//Immagini Interruttore Temp Spenti/Accesi
                msBridge.imgElementoGruppo = new imgElementi(Start.class.getResource("resource/element/BottoneGruppoProgetto.png"), Start.class.getResource("resource/element/BottoneGruppoProgetto.png"));//Immagini Gruppo Progetto
                msBridge.imgPiccoliRele = new imgElementi(Start.class.getResource("resource/element/PiccoloSpento.png"), Start.class.getResource("resource/element/PiccoloAcceso.png"));//Immagini Piccoli Rele
                msBridge.imgPiccoliIngressi = new imgElementi(Start.class.getResource("resource/element/PiccoloIngressoSpento.png"), Start.class.getResource("resource/element/PiccoloIngressoAcceso.png"));//Immagini Piccoli Ingressi
                //Immagini stato elementi
                msBridge.imgElementoGruppoProgetto = new imgElementi(Start.class.getResource("resource/element/BottoneGruppoProgetto.png"), Start.class.getResource("resource/element/BottoneGruppoProgetto.png")); //Immagini Gruppo Progetto
                msBridge.imgElementoIngressoAnalogico = new imgElementi(Start.class.getResource("resource/element/BT-Analogico-Spento.png"), Start.class.getResource("resource/element/BT-Analogico-Acceso.png")); //Immagini per stato elementi Ingresso Analogico
                msBridge.imgPulsanteIngresso = new imgElementi(Start.class.getResource("resource/element/PulsanteIngressoSpento.png"), Start.class.getResource("resource/element/PulsanteIngressoAcceso.png")); //Immagini per stato elementi Pulsanti Ingresso
                msBridge.imgNotFount = new imgElementi(Start.class.getResource("resource/element/BT-Assente.png"), Start.class.getResource("resource/element/BT-Assente.png")); //Immagine per elemento non trovato
                //--------------------------
                //Icona per finestra di LetoCrono
                //--------------------------
                if (System.getProperty("os.name").startsWith("Mac")) {
                    msBridge.IconaLetoCrono = new javax.swing.ImageIcon();
                } else {
                    msBridge.IconaLetoCrono = new javax.swing.ImageIcon(Start.class.getResource("resource/element/IconaPiccola.png")); // NOI18N         
                }
                //--------------------------
                //Icona per finestra Monitor Status
                //--------------------------
                msBridge.imgMonitorStatus = new imgElementi(Start.class.getResource("resource/element/MonitorStatus.png"), Start.class.getResource("resource/element/MonitorStatus.png")); //Immagini per finestra Monitor Status
                msBridge.imgSendMessage = new imgElementi(Start.class.getResource("resource/element/Invia-Messaggio-Spento.png"), Start.class.getResource("resource/element/Invia-Messaggio-Acceso.png")); //Immagini per invio messaggio a elemento
                msBridge.imgRFID = new imgElementi(Start.class.getResource("resource/element/RFID_SPENTO.png"), Start.class.getResource("resource/element/RFID_ACCESO.png")); //Immagini RFID
                msBridge.imgElementoEliminato = new imgElementi(Start.class.getResource("resource/element/ElementoEliminato.png"), Start.class.getResource("resource/element/ElementoEliminato.png")); //Immagine per elementi eliminati
                msBridge.imgElementoExpression = new imgElementi(Start.class.getResource("resource/element/Expression_spento.png"), Start.class.getResource("resource/element/Expression_acceso.png")); //Immagini per stato elementi di tipo Expression
                //-----------------------
            }
        }
    }
    
    /**
     * Data una stringa in codifica esadecima restituisce la stringa che rappresenta come sequanza di caratteri.
     * @param s stringa esadecima
     * @return String
     */
    public static String getStringFromHexadecimalString(String s){
        // A null input gives an empty string; otherwise the decoded bytes become text in the
        // platform default charset.
        if(s!=null) return new String(getBytesFromHexadecimalString(s));         
        else return "";
    }
     
     /**
     * Data una stringa in codifica esadecima restituisce il byte io equivalente.
     * @param s stringa esadecima
     * @return byte[]
     */
    public static byte[] getBytesFromHexadecimalString(String s){
        // Accepts only non-null input of even length, two hex digits per byte in either case;
        // anything else returns null. For "4a0F" the pairs "4a" and "0F" give bytes 0x4A and 0x0F,
        // a pair above 7F wraps to a negative byte ("FF" gives -1), and a non-hex pair makes
        // Integer.parseInt throw NumberFormatException.
        if(s!=null && s.length()%2==0){
            char[] ch = null;
            byte[] b = new byte[s.length() / 2];
            for (int i = 0, j = 0; i < s.length(); i = i + 2, j++) {
            b[j]=(byte) Integer.parseInt(s.substring(i,i+2), 16); 
            }
            return b;
        } else return null;
    }

    public static String formatStringToXML(String string) {
        byte[] car = string.getBytes(Charset.forName("UTF-8"));
        String app = new String(car, Charset.forName("UTF-8"));
        // The ampersand is replaced first so the ampersands of the entities added afterwards are
        // not escaped again; a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return app.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    /**
     * Converti il nome "String" di un interfaccia di rete in indirizzo MAC
     * @param interfaccia nome interfaccia di rete
     * @return restituisce l'indirizzo mac in formato stringa (es. 00-1D-92-6B-2A-0C) 
     */
    public static String ResMacAddres(String interfaccia) {
        // Stays empty when the interface name is unknown, the interface has no readable hardware
        // address or a SocketException occurs; each outcome is also printed to the console.
        String rest="";
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaccia);
            if (ni != null) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null) {
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two uppercase hex digits, negative bytes shown as
                        // their unsigned value, with a dash after every byte but the last, so a
                        // six-byte address gives 17 characters.
                        rest+=String.format("%02X%s", mac[i],
                                (i < mac.length - 1) ? "-" : "");
                    }
                    INConsole.println("BribeLia: "+rest);
                } else {
                    INConsole.println("BribeLia: Address doesn't exist or is not accessible.");
                }
            } else {
                INConsole.println("BribeLia: Network Interface for the specified address is not found.");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return rest;
    }
    
    /**
     * Writes each byte as two lowercase hex digits with no separator; masking with 0xff keeps
     * negative bytes in 00 to ff, so {-1, 10} gives "ff0a" and an empty array gives "".
     */
    public static String getHexadecimalString(byte[] arr){
        StringBuffer sb = new StringBuffer();
        String rest = "";
        for (int i = 0; i < arr.length; ++i) {
            byte b = arr[i];
            sb.append(String.format("%02x", b&0xff)); 
        }
        return sb.toString();
    }
    
    /**
     * Restituisce l'elenco delle schede IP connesse ed il loro stato
     * @return String
     */
    public static String RestStatoConnessioneSchede(){
        // Emits one self-closing card element per line, first for each controller in
        // ContenitoreControllerIngressi and then for each one in ContenitoreControllerIngressiV30;
        // description and ip pass through formatStringToXML, and connect_status negates
        // isProblemaInCorso, so a card with an ongoing problem reports "false". With both
        // containers empty the result is "".
        String rest="";
        for (Iterator<ControllerSchedaIngressi> it = msBridge.ContenitoreControllerIngressi.iterator(); it.hasNext();) {                
            ControllerSchedaIngressi object = it.next();   
            rest+="<card description=\""+msUtility.formatStringToXML(object.getDescrizioneScheda())+"\" ip=\""+msUtility.formatStringToXML(object.getIndirizzoScheda())+"\" connect_status=\""+!object.isProblemaInCorso()+"\" />\n";
        }         
       //Schede IP di tipo 3.0----------------------------------------------------------
        for (Iterator<ControllerSchedaINV30> it = msBridge.ContenitoreControllerIngressiV30.iterator(); it.hasNext();) {
            ControllerSchedaINV30 controllerSchedaINV30 = it.next();                        
            rest+="<card description=\""+msUtility.formatStringToXML(controllerSchedaINV30.getDescrizioneScheda())+"\" ip=\""+msUtility.formatStringToXML(controllerSchedaINV30.getIndirizzoScheda())+"\" connect_status=\""+!controllerSchedaINV30.isProblemaInCorso()+"\" />\n";
        }  
        return rest;
    }
    
    
}
