package bribelia.core;

import bribelia.WebConnect.InviaRichiestaHTTPFirmata;

import elvovio.msBridge;

/**
 * Invia un comando LetoCrono al server dell'appliance (porta
 * PortaAscoltoServerAppliance), firmato con il token di sicurezza.
 */
public class CommandAppliance {

    private String testoRispostaAppliance = "";

    /**
     * @param comando comando LetoCrono (es. "set_active?12")
     * @param secToken password per la firma della richiesta
     * @param ipAppliance indirizzo dell'appliance, vuoto per questa macchina
     * @return "200" se l'appliance ha risposto, "0" altrimenti
     */
    public String EseguiComando(String comando, String secToken, String ipAppliance) {
        String ip = ipAppliance.isEmpty() ? "127.0.0.1" : ipAppliance;
        InviaRichiestaHTTPFirmata richiesta = new InviaRichiestaHTTPFirmata(
                "http://" + ip + ":" + msBridge.impostazioni.getPortaAscoltoServerAppliance(),
                "/command=" + comando, secToken);
        String risposta = richiesta.getResult();
        if (risposta == null) {
            testoRispostaAppliance = "Nessuna risposta dall'appliance " + ip;
            return "0";
        }
        testoRispostaAppliance = risposta;
        return "200";
    }

    public String getTestoRispostaAppliance() {
        return testoRispostaAppliance;
    }
}
