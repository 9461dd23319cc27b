/*
 * Sends an HTTP GET and keeps the response text for getRisultato, called on the same instance
 * after SendHTTP. Only a 200 response fills the result, with the body read as UTF-8 lines. Any
 * other status code, or an I/O or argument error, leaves the result null; errors are only printed
 * to the console.
 */
package bribelia.WebConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.inceptium.util.INConsole;

import elvovio.msBridge;

/**
 * Richiesta HTTP GET: il testo della risposta resta in getRisultato(), null se la richiesta non e' riuscita
 */
public class InviaRichiestaHTTP
{

    private String Risultato = null;

    public String getRisultato()
    {
        return Risultato;
    }

    public void SendHTTP(String Percorso)
    {
        // The reset means a result from an earlier call never survives a failed one.
        Risultato = null;
        try
        {
            HttpURLConnection cnnHTTP = (HttpURLConnection) new URL(Percorso).openConnection();
            cnnHTTP.setRequestMethod("GET");
            cnnHTTP.setUseCaches(false);
            cnnHTTP.setConnectTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.setReadTimeout(msBridge.TempoAttesaCnn);
            if (cnnHTTP.getResponseCode() == 200)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(cnnHTTP.getInputStream(), "UTF-8"));
                StringBuilder letto = new StringBuilder();
                String riga;
                while ((riga = in.readLine()) != null)
                {
                    // Every line ends in "\n", whatever separator the body used: "a\r\nb" becomes
                    // "a\nb\n".
                    letto.append(riga).append("\n");
                }
                in.close();
                Risultato = letto.toString();
            }
            cnnHTTP.disconnect();
        } catch (IOException | IllegalArgumentException ex)
        {
            INConsole.println("BribeLia: clienthttp -> " + Percorso + " " + ex.getMessage());
        }
    }
}
