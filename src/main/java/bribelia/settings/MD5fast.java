package bribelia.settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Impronta MD5 di una stringa.
 */
public class MD5fast {

    /**
     * @return l'MD5 dei byte UTF-8 della stringa, 32 caratteri esadecimali minuscoli
     */
    public static String RestStringaMD5(String testo) {
        try {
            byte[] impronta = MessageDigest.getInstance("MD5").digest(testo.getBytes(StandardCharsets.UTF_8));
            StringBuilder rest = new StringBuilder();
            for (byte b : impronta) {
                rest.append(String.format("%02x", b));
            }
            return rest.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
