/*
 * Sends an element's email notification on its own thread, by one of two paths chosen when run
 * starts. The direct path sends one SMTP message to each non-empty recipient. Each message carries
 * a timestamp and the alias-expanded text, and a failure for one address is logged before the loop
 * moves on. The cloud path opens a remote web session and loads the app. It then calls a remote
 * mail method once, with the base64 subject, the raw text and a comma-joined recipient list.
 */
package garmefen.sendmessage;

import com.inceptium.httpclient.INHTTPClient;
import com.inceptium.httpclient.INHTTPClientConfig;
import com.inceptium.httpclient.INHTTPClientCredential;
import com.inceptium.util.INJSonUtility;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

import garmefen.Element25;

import bribelia.srvlc.MessaggiEMAIL;

import elvovio.msBridge;
import elvovio.msUtility;

public class AttivaSendMessageMail extends Thread{
    
  private Element25 ele;
  
  public AttivaSendMessageMail(Element25 el) {
      this.ele=el;
  }

  @Override
  public void run() {
      
      // The setting is read on every run, so a change applies to the next send without recreating
      // anything.
      if (msBridge.impostazioni.isInviaNotificheEMAILFromCloud()) {
          sendMailFromCloud();
      } else {
      // A null send-message value, a null recipient array or an empty array means no mail is sent,
      // but the pause below still runs.
      if ((ele.getVal_SendMessage()!=null)&&(ele.getVal_SendMessage().getElentoDestinatari()!=null)&&(ele.getVal_SendMessage().getElentoDestinatari().length!=0)) {
        int tot=ele.getVal_SendMessage().getElentoDestinatari().length;
        for (int i=0;i<tot;i++) {
        try {
        // Empty entries are skipped without being logged.
        if (!ele.getVal_SendMessage().getElentoDestinatari(i).isEmpty()) {
        // The date is taken again for each recipient, so messages from one run can show different
        // times.
        Calendar cal=Calendar.getInstance();
        String data_invio="Event date: "+DateFormat.getDateTimeInstance().format(cal.getTime())+"\n";
        String testoDaInviare=msUtility.RestTestoAggionatoConAlias(ele.getVal_SendMessage().getTestoDaInviare());
        // The subject gets a fixed server prefix, and the body is the date line, a fixed header
        // line, a blank line and then the text.
        MessaggiEMAIL.sendMail(ele.getVal_SendMessage().getElentoDestinatari(i),msBridge.impostazioni.getEmailMittente(), "Server BribeLia: "+ele.getVal_SendMessage().getOggetto_EMAIL(), data_invio+"Il Server BribeLia ha inviato:\n\n"+testoDaInviare , msBridge.impostazioni.getServerSMTP());                
        }                
        } catch (MessagingException ex) {
            // The error goes to the logger and to the application log with the element label and
            // address, and the loop continues with the next index.
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            msUtility.ScriviLog("l'elemento "+ele.getEtichettaElemento()+"\nnon può inviare l'email a: "+ele.val_SendMessage.getElentoDestinatari(i)+"\n");
        }
        }
      }
        
        try {
            // The 100 ms pause runs only on the direct path; an interruption is only logged.
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
        }
        
      }

  }
 
  /**
   * Unlike the direct path, the body is sent without alias expansion and without a date line.
   */
  private void sendMailFromCloud() {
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

        // A reply starting "STATUS CODE:" means the session failed, so nothing is sent.
        if (!sessString.startsWith("STATUS CODE:")) {
            try {
            // sessione aperta: carica l'app e invia la mail
            String tokenApp=cli.loadInceptiumApp("com.incappmyshelter.IncAppBribeLia",true);
            cli.waitTaskEND(tokenApp,15);
            String oggetto=INJSonUtility.getNewInstance().getBase64String(this.ele.getVal_SendMessage().getOggetto_EMAIL());
            String body=INJSonUtility.getNewInstance().getBase64String(this.ele.getVal_SendMessage().getTestoDaInviare());
            String destinatari_str="";
            // The remote method is called only inside this check, so an empty recipient array
            // sends nothing.
            if (this.ele.getVal_SendMessage().getElentoDestinatari().length!=0) {
            String[] destinatari=this.ele.getVal_SendMessage().getElentoDestinatari();
            destinatari_str="";
            for (String dest : destinatari) {
                // For {"x@y","z@w"} this builds ",x@y,z@w", and the replaceFirst below turns it
                // into "x@y,z@w".
                destinatari_str=destinatari_str+","+dest;
            }
            destinatari_str=destinatari_str.replaceFirst(",", ""); // rimuove la virgola iniziale
            // The arguments are "::"-separated name.b64=value pairs, each value base64-encoded.
            cli.sendCommandExecuteMethod("com.incappmyshelteradmin.data.devicemanager.DeviceManager", "sendMailNotification", "object.b64="+oggetto+"::body.b64="+body+"::sendTo.b64="+INJSonUtility.getNewInstance().getBase64String(destinatari_str), true, true);
            }
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(AttivaSendMessageCloud.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
      
  }
   
}
