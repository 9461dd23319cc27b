/*
 * Sends one cloud notification on its own thread, using an element's send-message values and a
 * remote HTTPS API. run logs in with the stored account credentials, opens a web session, loads
 * the remote app and waits for it. It then base64-encodes the subject, the alias-expanded text and
 * a comma-joined recipient list, and passes them to a single remote method call. If the session
 * reply is a status-code string, nothing is sent; an encoding failure is only logged.
 */
package garmefen.sendmessage;

import com.inceptium.httpclient.INHTTPClient;
import com.inceptium.httpclient.INHTTPClientConfig;
import com.inceptium.httpclient.INHTTPClientCredential;
import com.inceptium.util.INJSonUtility;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import elvovio.msBridge;
import elvovio.msUtility;

public class AttivaSendMessageCloud extends Thread {
  /**
   * Supplies subject, text and recipients. It is read only when run executes on the new thread.
   */
  private Element25 ele;  
 
  public AttivaSendMessageCloud (Element25 ele) {
      this.ele=ele;
  }
  
  @Override
  public void run() {
      INHTTPClientCredential cre=new INHTTPClientCredential();
        cre.setInceptiumID("INCEPTIUM_APP_ID");
        cre.setLogin(msBridge.accountBribeLiaSetting.getBribeLiaAccount());
        cre.setPassword(msBridge.accountBribeLiaSetting._getPasswordDecoded());
        INHTTPClientConfig conf=new INHTTPClientConfig(null);
        conf.setInceptiumCredential(cre);
        conf.setServerIP("cloud.example");
        conf.setReversePath("inapi/");
        conf.setServerPort("443");
        conf.setSsl_mode(true);
        INHTTPClient cli=new INHTTPClient(conf,"");
        String sessString=cli.getNewWebSession(true,true);

        // getNewWebSession reports failure with a reply starting "STATUS CODE:", so any such reply
        // skips the whole send.
        if (!sessString.startsWith("STATUS CODE:")) {
            try {
            // sessione aperta: carica l'app e invia la notifica
            String tokenApp=cli.loadInceptiumApp("com.incappmyshelter.IncAppBribeLia",true);
            // Blocks on the app-load task, with 15 passed as the wait limit, so the remote method
            // exists before it is called.
            cli.waitTaskEND(tokenApp,15);
            String oggetto=INJSonUtility.getNewInstance().getBase64String(this.ele.getVal_SendMessage().getOggetto_Notifiche_Cloud());
            String body=INJSonUtility.getNewInstance().getBase64String(msUtility.RestTestoAggionatoConAlias(this.ele.getVal_SendMessage().getTestoDaInviare()));
            String destinatari_str="";
            // With an empty recipient array the list stays "", and that empty string is still
            // encoded and sent.
            if (this.ele.getVal_SendMessage().getElencoDestinatariNotifiche().length!=0) {
            String[] destinatari=this.ele.getVal_SendMessage().getElencoDestinatariNotifiche();
            destinatari_str="";
            for (String dest : destinatari) {
                // Every name gets a leading comma, so {"a","b"} builds ",a,b".
                destinatari_str=destinatari_str+","+dest;
            }
            // replaceFirst drops only that first comma, turning ",a,b" into "a,b".
            destinatari_str=destinatari_str.replaceFirst(",", ""); // rimuove la virgola iniziale
            }
            // Arguments travel as one string of name.b64=value pairs joined by "::", with every
            // value base64-encoded.
            cli.sendCommandExecuteMethod("com.incappmyshelteradmin.data.devicemanager.DeviceManager", "sendCloudNotification", "object.b64="+oggetto+"::body.b64="+body+"::sendTo.b64="+INJSonUtility.getNewInstance().getBase64String(destinatari_str), true, true);
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(AttivaSendMessageCloud.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
      
  }
    
}
