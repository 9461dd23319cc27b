/*
 * Sends one plain-text UTF-8 mail through JavaMail. The session properties come from the SMTP
 * options in msBridge.impostazioni, and the transport is closed even when connecting or sending
 * throws.
 */
package bribelia.srvlc;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import bribelia.settings.OggettoImpostazioni;

import elvovio.msBridge;

/**
 * Invio di e-mail di testo con javax.mail; porta, utente, password, TLS e SSL dalle impostazioni.
 */
public class MessaggiEMAIL {

    /**
     * @param to destinatario (o piu' destinatari separati da virgola)
     * @param smtpServer host del server SMTP
     */
    public static void sendMail(String to, String from, String subject, String body, String smtpServer) throws MessagingException {
        OggettoImpostazioni imp = msBridge.impostazioni;
        // Every property key carries the protocol name: with SSL on, the host goes under
        // mail.smtps.host, otherwise under mail.smtp.host.
        String protocollo = imp.isSMTP_ssl() ? "smtps" : "smtp";
        // Authentication is requested only when a user name is configured; a null or empty user
        // turns it off.
        boolean autenticazione = imp.getSMTP_user() != null && !imp.getSMTP_user().isEmpty();
        Properties props = new Properties();
        props.put("mail." + protocollo + ".host", smtpServer);
        // With no port configured, none is set and JavaMail uses the default port of the chosen
        // protocol.
        if (imp.getSMTP_server_port() != null && !imp.getSMTP_server_port().isEmpty()) {
            props.put("mail." + protocollo + ".port", imp.getSMTP_server_port());
        }
        props.put("mail." + protocollo + ".auth", String.valueOf(autenticazione));
        // When TLS is on, STARTTLS is both enabled and required, so sending fails if the server
        // does not offer it.
        props.put("mail." + protocollo + ".starttls.enable", String.valueOf(imp.isSMTP_tls()));
        props.put("mail." + protocollo + ".starttls.required", String.valueOf(imp.isSMTP_tls()));

        Session sessione = Session.getInstance(props);
        MimeMessage messaggio = new MimeMessage(sessione);
        messaggio.setFrom(new InternetAddress(from));
        messaggio.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        messaggio.setSubject(subject, "UTF-8");
        messaggio.setText(body, "UTF-8");
        messaggio.setSentDate(new Date());
        messaggio.saveChanges();
        Transport trasporto = sessione.getTransport(protocollo);
        try {
            trasporto.connect(imp.getSMTP_user(), imp.getSmtp_password_Mittente());
            trasporto.sendMessage(messaggio, messaggio.getAllRecipients());
        } finally {
            trasporto.close();
        }
    }
}
