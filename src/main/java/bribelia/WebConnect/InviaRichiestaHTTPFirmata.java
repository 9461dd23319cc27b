package bribelia.WebConnect;

import com.inceptium.util.INConsole;

import bribelia.settings.MD5fast;

/**
 * Classe con metodi per consentire la connessione ad un indirizzo web HTTP in
 * modo da poter leggere direttamente un eventuale risposta proveniente dal
 * sito
 *
 */
public class InviaRichiestaHTTPFirmata
{

    public String Richiesta;
    public String PW;
    public String Indirizzo;
    public boolean md5 = true;

    public String getPW()
    {
        return PW;
    }

    public void setPW(String PW)
    {
        this.PW = PW;
    }

    public String getIndirizzo()
    {
        return Indirizzo;
    }

    public void setIndirizzo(String Indirizzo)
    {
        this.Indirizzo = Indirizzo;
    }

    public String getRichiesta()
    {
        return Richiesta;
    }

    public void setRichiesta(String Richiesta)
    {
        this.Richiesta = Richiesta;
    }

    public boolean isMd5()
    {
        return md5;
    }

    public void setMd5(boolean md5)
    {
        this.md5 = md5;
    }

    /**
     * Costruttore classe
     *
     * @param indirizzo Indirizzo da utilizzare per il get
     * @param richiesta Richiesta al sito web per l'apertura alla richiesta
     * @param pw Password per la firma
     */
    public InviaRichiestaHTTPFirmata(String indirizzo, String richiesta, String pw)
    {
        this.Richiesta = richiesta;
        this.PW = pw;
        this.Indirizzo = indirizzo;
    }

    public String getResult()
    {

        String Risultato = "";
        String token = "";
        String firma = "";
        InviaRichiestaHTTP req = new InviaRichiestaHTTP();
        if (md5)
        {
            req.SendHTTP(this.Indirizzo + "/command=get?token");
            token = req.getRisultato();
            if (token == null)
            {
                INConsole.println("BribeLia: clienthttp -> Connessione per token nulla!!!");
                return null;
            }
            token = token.replace("\n", "");
        } else
        {
            token = "no_md5";
        }
        if (token.equalsIgnoreCase("no_md5"))
        {
            md5 = false;
            req.SendHTTP(this.Indirizzo + this.Richiesta);
            Risultato = req.getRisultato();
        } else
        {
            // firma della richiesta: MD5 di token + password
            firma = MD5fast.RestStringaMD5(token + PW);
            req.SendHTTP(this.Indirizzo + this.Richiesta + "/" + firma);
            Risultato = req.getRisultato();
        }
        return Risultato;
    }

}
