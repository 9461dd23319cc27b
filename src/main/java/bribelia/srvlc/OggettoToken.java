package bribelia.srvlc;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import bribelia.settings.MD5fast;

import elvovio.msBridge;

/**
 * Token per la firma MD5 delle richieste: il client chiede "get?token" e firma
 * la richiesta seguente con MD5(token + password del server).
 * Un token per IP, valido per una sola richiesta.
 */
public class OggettoToken {

    private final Map<String, String> token_per_ip = new ConcurrentHashMap<>();

    /**
     * @return un nuovo token per l'ip, "no_md5" se la firma non e' richiesta
     */
    public String Genera_Token(String ip) {
        if (!msBridge.impostazioni.isFirma_md5()) {
            return "no_md5";
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        token_per_ip.put(ip, token);
        return token;
    }

    /**
     * @return true se la firma e' MD5(token + password) dell'ultimo token dato all'ip; il token viene consumato
     */
    public boolean Verifica_Firma(String ip, String firma) {
        String token = token_per_ip.remove(ip);
        return token != null && MD5fast.RestStringaMD5(token + msBridge.impostazioni.getPassword_server()).equalsIgnoreCase(firma);
    }
}
