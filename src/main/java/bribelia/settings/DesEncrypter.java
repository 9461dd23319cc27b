package bribelia.settings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifratura DES (PBE) di stringhe con una frase chiave (es. la chiave univoca della macchina).
 * Il testo cifrato e' in Base64; davanti al testo in chiaro si cifrano 8 caratteri del suo MD5,
 * cosi' una frase chiave sbagliata si riconosce sempre (non solo quando il padding non torna).
 */
public class DesEncrypter {

    private final SecretKey chiave;
    private final PBEParameterSpec parametri;

    public DesEncrypter(String passPhrase) {
        try {
            // sale derivato dalla frase chiave: la stessa frase ridà lo stesso cifrario
            byte[] sale = Arrays.copyOf(MD5fast.RestStringaMD5(passPhrase).getBytes(StandardCharsets.US_ASCII), 8);
            parametri = new PBEParameterSpec(sale, 1000);
            chiave = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(passPhrase.toCharArray()));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @return il testo cifrato in Base64, null se la cifratura fallisce
     */
    public String encrypt(String testo) {
        try {
            Cipher cifrario = Cipher.getInstance("PBEWithMD5AndDES");
            cifrario.init(Cipher.ENCRYPT_MODE, chiave, parametri);
            String controllato = MD5fast.RestStringaMD5(testo).substring(0, 8) + testo;
            return Base64.getEncoder().encodeToString(cifrario.doFinal(controllato.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @return il testo in chiaro ("" per un testo vuoto), null se il testo non e' stato cifrato con questa frase chiave
     */
    public String decrypt(String cifrato) {
        if ("".equals(cifrato)) {
            return "";
        }
        try {
            Cipher cifrario = Cipher.getInstance("PBEWithMD5AndDES");
            cifrario.init(Cipher.DECRYPT_MODE, chiave, parametri);
            String controllato = new String(cifrario.doFinal(Base64.getDecoder().decode(cifrato)), StandardCharsets.UTF_8);
            String testo = controllato.substring(8);
            return MD5fast.RestStringaMD5(testo).startsWith(controllato.substring(0, 8)) ? testo : null;
        } catch (Exception ex) {
            return null;
        }
    }
}
