package bribelia.WebConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Classe con metodi per consentire la connessione ad un indirizzo web HTTP
 */
public class ConnessioneWEB
{

    private boolean ProblemaInCorso;
    private String Testo_Puro_Restituito = "";
    private int code = 0;
    private boolean ProblemiDiConnessione = false;

    /**
     * Procedura per ottenere il testo HTML puro dal sito
     *
     * @return Stringa contenente il testo HTML
     */
    public String getTesto_Puro_Restituito()
    {
        return Testo_Puro_Restituito;
    }

    /**
     * Funzione per la richiesta del testo puro HTTP dal sito web di interesse.
     *
     * @param Percorso Indirizzo completo del Sito
     * @param user_and_pw credenziali "user:password" per l'autenticazione Basic, vuoto se non richiesta
     * @return "200" se la richiesta è riuscita, altrimenti il codice di errore
     */
    public String InviaRichiestaHTTP(String Percorso, String user_and_pw)
    {
        String result = "";
        Testo_Puro_Restituito = "";
        // Reset before the request so a failure never returns text or a code from an earlier call;
        // an IOException thrown before any response is then reported as "0".
        code = 0;
        try
        {
            URL SitoCamere = new URL(Percorso);
            HttpURLConnection cnnHTTP = (HttpURLConnection) SitoCamere.openConnection();

            // A null user_and_pw throws here and falls to the generic catch, which returns "0";
            // pass "" when no authentication is needed.
            if (!user_and_pw.isEmpty())
            { //Se necessita di una autorizzazione
                // The credentials are encoded with the platform default charset.
                cnnHTTP.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(user_and_pw.getBytes()));
            }
            cnnHTTP.setRequestMethod("GET");
            cnnHTTP.setDoInput(true);
            cnnHTTP.setDoOutput(true);
            cnnHTTP.setUseCaches(false);
            cnnHTTP.setConnectTimeout(msBridge.TempoAttesaCnn); //connection timeout
            cnnHTTP.setReadTimeout(msBridge.TempoAttesaCnn); //timeout
            cnnHTTP.connect(); // apre lo stream
            code = cnnHTTP.getResponseCode(); // le connessioni http mandano sempre un responsecode se va bene 200.

            // Only 200 counts as success; any other status, including other 2xx codes, is returned
            // as its number and flags a problem.
            if (code == 200)
            {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(cnnHTTP.getInputStream()));
                String inputLine;

                String Letto = "";
                // readLine drops line terminators, so the returned text has all lines joined with
                // no separators.
                while ((inputLine = in.readLine()) != null)
                {
                    Letto += inputLine;// salvo tutto in una stringa
                }
                in.close();
                Testo_Puro_Restituito = Letto;

                result = "200";
                ProblemaInCorso = false; //resetto il problema
                ProblemiDiConnessione = false;
            } else
            {
                ProblemiDiConnessione = true;
                msUtility.ScriviLog("Impossibile connettersi con: " + Percorso);
                result = "" + code;
                ProblemaInCorso = true;
            }

            cnnHTTP.disconnect();
        } catch (MalformedURLException e)
        {
            ProblemiDiConnessione = true;
            // Fixed code for a malformed address, outside the range of HTTP status codes.
            result = "2300";
            ProblemaInCorso = true;
        } catch (IOException e)
        {

            ProblemiDiConnessione = true;
            result = "" + code;
            ProblemaInCorso = true;

            msUtility.ScriviLog("Impossibile connettersi con: " + Percorso);

        } catch (Exception e)
        {
            ProblemiDiConnessione = true;
            result = "" + code;
            ProblemaInCorso = true;

            msUtility.ScriviLog("Impossibile connettersi con: " + Percorso);
        }
        return result;
    }
}
