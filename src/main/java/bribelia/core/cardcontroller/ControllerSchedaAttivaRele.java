/*
 * Drives the outputs of one network I/O board from the shared msBridge.physical_Out array. The
 * thread first reads the board's /status.xml to learn whether it names its outputs "led" or
 * "relay", then starts its BufferInvioRichieste. After that it keeps comparing a 0/1 snapshot of
 * the outputs in its index range with the last one sent. When the snapshot changes, or
 * AggiornaScheda has raised the refresh flag, it builds /forms.htm GET URLs holding every output
 * in the range and queues them on the buffer. ProblemaInCorso is shared by the HTTP methods so
 * that an outage and a recovery are each logged once.
 */
package bribelia.core.cardcontroller;

import com.inceptium.util.INConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Questa classe gestisce specificatamente i comandi delle schede con uscite di rele
 */
public class ControllerSchedaAttivaRele extends Thread {

    
    /**
     * Called from other threads, such as ControllerSchedaIngressi when its board comes back
     * online; the next pass of the send loop then resends every output even if no state changed.
     */
    public void AggiornaScheda() {
        AggiornamentiSchedaRele = true;
    }
    
    //indirizzo IP della scheda
    private String IndirizzoScheda;
    //riporta l'inizio dell'array che gestisce i dati
    private int IndiceDa;
    //riporta la fine dell'array dei dati
    private int IndiceA;
    
    
    /**
     * True while the board is failing; the HTTP methods log only when this flips, so a long outage
     * writes one message rather than one per attempt.
     */
    private boolean ProblemaInCorso;
    //stati raccolti  01001110010011
    private String stati = "";
    //codice relativo al rele o led numerati sulla scheda io
    protected String CodiceRele;

    public String getCodiceRele() {
        return CodiceRele;
    }

    public void setCodiceRele(String CodiceRele) {
        this.CodiceRele = CodiceRele;
    }

    /**
     * Set only by a 200 answer in ControllaTipoScheda; it ends the start-up retry loop in
     * IniziaControllo.
     */
    private boolean ControlloTipoSchedaEffettuato = false;

    /**
     * Volatile because another thread sets it while this thread reads and clears it in the send
     * loop.
     */
    protected volatile boolean AggiornamentiSchedaRele = false;
    protected BufferInvioRichieste mioBufferRichieste;

    //conserva lo stato del relè
    private boolean[] laststate;
    /**
     * The range covers physical_Out indexes from IndiceDa inclusive to IndiceA exclusive and must
     * hold at least one output, because the message builder drops a trailing '&' from the text it
     * built. The thread is registered for shutdown before it starts.
     */
    public ControllerSchedaAttivaRele(String IndirizzoScheda, int indiceDa, int indiceA){
        this.IndirizzoScheda = IndirizzoScheda;
        this.IndiceDa = indiceDa;
        this.IndiceA = indiceA;
        
        
        //registro il thread nel contenitore per gestire la chiusura in futuro
        msBridge.ContenitoreThread.add(this);
        
        // The request buffer is its own thread; it is created here but started only after the
        // board's output naming is known.
        mioBufferRichieste = new BufferInvioRichieste(msBridge.impostazioni.getBufferComandiScheda(), IndirizzoScheda);
    }


    private boolean ProblemiDiConnessione = false;
    
    @Override
    public void run() {

       if(IndirizzoScheda.equalsIgnoreCase("0.0.0.0"))return;
        IniziaControllo();
    }
    
    /**
     * Questo metodo fornisce un pattern dello stato attuale dei rele
     */
    private void caricaStati() {
        // Rebuilt from scratch on each call, one character per output in the range: outputs on,
        // off, on give "101". IniziaControllo compares this text with its last sent copy.
        stati = "";
        for(int i = IndiceDa; i < IndiceA;i++){
            stati += (msBridge.physical_Out[i].isReleAttivo()?1:0);
        }
    }
    
    /**
     * Returns true when any output in the range differs from laststate or the refresh flag was
     * set, clearing the flag and copying the current states into laststate. laststate must hold at
     * least IndiceA - IndiceDa entries, with entry 0 for IndiceDa.
     */
    private boolean caricaStatiNew() {
        boolean rest = false;
        int conta = 0;
        for(int i = IndiceDa; i < IndiceA;i++){
            
            if(laststate[conta] != msBridge.physical_Out[i].isReleAttivo()){
                rest = true;
            }
            laststate[conta] = msBridge.physical_Out[i].isReleAttivo();
            conta++;
        }
       
        if(AggiornamentiSchedaRele){
            rest = true;
            AggiornamentiSchedaRele = false;
        }
        
        return rest;
    }

    private void IniziaControllo() {
       
       boolean aggiornaSchede = false;
       
       
        // Default only until ControllaTipoScheda runs, which sets "??" before parsing the page.
        CodiceRele = "led";
        // Retries every 200 ms until a status page has been read or the program stops; no command
        // is queued before then.
        while (!ControlloTipoSchedaEffettuato && !msBridge.FermaTuttiThread && msBridge.ControllerAttivo) {
            ControllaTipoScheda();
            
            try {
                
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Logger.getLogger(ControllerSchedaAttivaRele.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Both snapshots start empty, so the first pass sends nothing unless a refresh was
        // requested. caricaStati then fills stati, it no longer equals "", and the second pass
        // sends the full state.
        String momStato = stati;
        String invia = "";
        mioBufferRichieste.start();
        while ((msBridge.ControllerAttivo && !msBridge.FermaTuttiThread)) {
            try {
                
                aggiornaSchede = false;
                if(AggiornamentiSchedaRele){
                    aggiornaSchede = true;
                    AggiornamentiSchedaRele = false;
                }
                
                if (!momStato.equalsIgnoreCase(stati)) {
                    aggiornaSchede = true;
                }
                
                boolean spezza = false;
                if (aggiornaSchede) {
                    momStato = stati;
                    invia = "";

                    // Above eight outputs the message is split only when the counter reaches
                    // exactly eight. The first eight pairs go out as one request and everything
                    // after them goes in the final request, so 12 outputs give requests of 8 and
                    // 4.
                    if(IndiceA - IndiceDa > 8)spezza = true;
                    else spezza = false;
                    
                    
                    

                        int conta = 0;
                        //costruisco la stringa con i valori da inviare alla scheda
                        for (int i = IndiceDa; i < IndiceA; i++) {

                            if (msBridge.physical_Out[i].isReleAttivo()) {
                                // Any code other than "led", including "??" when the status page
                                // held neither tag, takes the relay form.
                                if (CodiceRele.equalsIgnoreCase("led")) {
                                    invia += "led" + msBridge.physical_Out[i].getNumeroReleStringa() + "=1&";
                                } else {

                                    // Relay numbers are sent one-based: a getNumeroRele() of 0
                                    // becomes relay1=1 or relay1=0.
                                    invia += "relay" + String.valueOf(msBridge.physical_Out[i].getNumeroRele() + 1) + "=1&";
                                }
                            } else {
                                if (CodiceRele.equalsIgnoreCase("led")) {
                                    invia += "led" + msBridge.physical_Out[i].getNumeroReleStringa() + "=0&";
                                } else {
                                    invia += "relay" + String.valueOf(msBridge.physical_Out[i].getNumeroRele() + 1) + "=0&";
                                }
                            }

                            //qyando siamo a 8 spezzo in più messaggi
                            conta++;
                            if (spezza && conta == 8) {
                                invia = "http://" + IndirizzoScheda + "/forms.htm?" + invia.substring(0, invia.length() - 1);
                                
                                mioBufferRichieste.addRequest(invia);
                                invia = "";
                            }
                        }

                        invia = "http://" + IndirizzoScheda + "/forms.htm?" + invia.substring(0, invia.length() - 1);

                        mioBufferRichieste.addRequest(invia);

                }

                // The pause comes before the snapshot is refreshed, so a change is picked up after
                // one UsoCPU interval and sent on the following pass.
                Thread.sleep(msBridge.UsoCPU);
                
                caricaStati();

            } catch (InterruptedException ex) {
                Logger.getLogger("ControllerSchedaRele").log(Level.SEVERE, null, ex);
            }
        }

       INConsole.println("BribeLia: Relay Controller "+" -> " + IndirizzoScheda + " closed");

    }

    /**
     * Fetches /status.xml and takes the output naming from its lines: a line starting "<led"
     * selects "led", one starting "<rel" selects "relay", and the last such line wins.
     */
    private void ControllaTipoScheda() {
        ControlloTipoSchedaEffettuato = false;
        String result = "";
        CodiceRele = "??";
        try {

            //sistemo il percorso
            URL SitoCamere = new URL("http://" + IndirizzoScheda + "/status.xml");
            HttpURLConnection cnnHTTP = (HttpURLConnection) SitoCamere.openConnection();


            cnnHTTP.setRequestMethod("GET");

            cnnHTTP.setDoInput(true);
            cnnHTTP.setDoOutput(true);

            cnnHTTP.setUseCaches(false);
            cnnHTTP.setConnectTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.setReadTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.connect();

            int code = cnnHTTP.getResponseCode();

            // Only a 200 marks the check done; other codes and any exception leave the flag false,
            // so IniziaControllo tries again.
            if (code == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(cnnHTTP.getInputStream()));
                String inputLine;

                String Letto = null;

                while ((inputLine = in.readLine()) != null) {
                    if (inputLine.length() >= 4) {

                        // matches() on a four-character slice with no regex symbols acts as an
                        // exact comparison.
                        if (inputLine.substring(0, 4).matches("<led")) {
                            CodiceRele = "led";
                        }
                        if (inputLine.substring(0, 4).matches("<rel")) {
                            CodiceRele = "relay";
                        }
                    }
                }
                in.close();
                result = "200";

                if (ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " connessa!!!");
                }
                ProblemiDiConnessione = false;
                ProblemaInCorso = false;
                ControlloTipoSchedaEffettuato = true;

            } else {


                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " Impossibile connettersi");
                }
                result = "" + code;

                ProblemaInCorso = true;
                ProblemiDiConnessione = true;
            }
            cnnHTTP.disconnect();

        } catch (MalformedURLException e) {
            ProblemiDiConnessione = true;
            if (!ProblemaInCorso) {
                msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore di invio dati");
            }
            result = "2300";

            ProblemaInCorso = true;
        } catch (IOException e) {
            ProblemiDiConnessione = true;
            if (!ProblemaInCorso) {
                msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore di invio dati");
            }

            ProblemaInCorso = true;
        } catch (Exception e) {
            ProblemiDiConnessione = true;
            if (!ProblemaInCorso) {
                msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore di invio dati");
            }

            ProblemaInCorso = true;
        }

    }

    /**
     * Sends one GET to the given URL and reads the whole body, then updates the connection flags:
     * 200 clears them, another code or an exception sets them, and only the first failing code is
     * logged.
     */
    private void AttivaRele(String Percorso) {
        String result = "";
        try {

            //sistemo il percorso
            URL SitoCamere = new URL(Percorso);
            HttpURLConnection cnnHTTP = (HttpURLConnection) SitoCamere.openConnection();


            cnnHTTP.setRequestMethod("GET");

            cnnHTTP.setDoInput(true);
            cnnHTTP.setDoOutput(true);

            cnnHTTP.setUseCaches(false);
            cnnHTTP.setConnectTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.setReadTimeout(msBridge.TempoAttesaCnn);
            cnnHTTP.connect();

            int code = cnnHTTP.getResponseCode();

            if (code == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(cnnHTTP.getInputStream()));
                String inputLine;

                String Letto = null;

                while ((inputLine = in.readLine()) != null) {
                    Letto = inputLine;
                }
                in.close();
                result = "200";
                ProblemaInCorso = false;
                ProblemiDiConnessione = false;
            } else {
                ProblemiDiConnessione = true;
                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " impossibile inizializzare");
                }
                result = "" + code;

                ProblemaInCorso = true;
            }
            cnnHTTP.disconnect();

        } catch (MalformedURLException e) {
            ProblemiDiConnessione = true;
            result = "2300";

            ProblemaInCorso = true;
        } catch (IOException e) {
            ProblemiDiConnessione = true;

            ProblemaInCorso = true;
        } catch (Exception e) {
            ProblemiDiConnessione = true;

            ProblemaInCorso = true;
        }

    }
}
