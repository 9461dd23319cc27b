package bribelia.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

import bribelia.srvlc.MessaggiEMAIL;

import elvovio.msBridge;

/**
 * Invia per e-mail un messaggio del log al destinatario delle notifiche delle impostazioni.
 */
public class mail_log extends Thread {

    private final String testo;

    public mail_log(String testo) {
        this.testo = testo;
    }

    @Override
    public void run() {
        try {
            MessaggiEMAIL.sendMail(msBridge.impostazioni.getEmailDestinatarioNotifiche(), msBridge.impostazioni.getEmailMittente(),
                    "Server BribeLia: notifica", testo, msBridge.impostazioni.getServerSMTP());
        } catch (MessagingException ex) {
            // non si usa msUtility.ScriviLog: l'errore genererebbe un'altra e-mail
            Logger.getLogger(mail_log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
