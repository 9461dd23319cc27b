/*
 * Polls one I/O board's /status.xml at a fixed interval and copies its readings into the shared
 * msBridge arrays. Tagged lines are taken in document order, each filling the next physical_In
 * slot from IndiceDa or, when a ControllerSchedaAttivaRele is linked, the next physical_Out slot
 * from IndiceDaRele, until the range end. Output lines set the real output state, while button,
 * digital, analog, temperature and RFID lines set inputs. ProblemaInCorso tracks whether the board
 * is reachable: on the first failure the linked elements get their offline default values, and on
 * recovery the linked relay thread is asked to resend every output. A card read for over 900 ms
 * triggers a clear request to the board.
 */
package bribelia.core.cardcontroller;

import io.InputOutputType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Questa classe legge periodicamente lo stato degli ingressi e dei rele delle schede
 */
public class ControllerSchedaIngressi extends Thread {

   
    //indirizzo IP della scheda
    private String IndirizzoScheda;
    //riporta l'inizio dell'array che gestisce i dati
    private int IndiceDa;
    //riporta la fine dell'array dei dati
    private int IndiceA;
    /**
     * Range of physical_Out indexes, from inclusive and to exclusive, whose real state this board
     * reports; read only when ctrlAttivaRele is not null.
     */
    private int IndiceDaRele;
    private int IndiceARele;

    /**
     * Cursors to the next physical_In and physical_Out slot to fill. They are reset to the range
     * starts at each successful read, so the n-th matching line maps to the n-th slot.
     */
    private int inizio;
    private int inizioRele;
    /**
     * True while the board is failing; lets the loop act only on transitions between reachable and
     * unreachable. AzzeraRFID also writes it.
     */
    private boolean ProblemaInCorso = false;
    /**
     * May be null; output tags in the status page are then ignored and no resend is requested on
     * reconnect.
     */
    protected ControllerSchedaAttivaRele ctrlAttivaRele;
    protected boolean RFID = false;
    /**
     * Milliseconds between polls. Until setTempo_pooling is called it is 0, so Thread.sleep
     * returns at once.
     */
    protected long tempo_pooling = 0;
    protected String DescrizioneScheda = "";

    public String getDescrizioneScheda() {
        return DescrizioneScheda;
    }

    public void setDescrizioneScheda(String DescrizioneScheda) {
        this.DescrizioneScheda = DescrizioneScheda;
    }

    
    
    public String getIndirizzoScheda() {
        return IndirizzoScheda;
    }

    public boolean isProblemaInCorso() {
        return ProblemaInCorso;
    }

    public long getTempo_pooling() {
        return tempo_pooling;
    }

    public void setTempo_pooling(long tempo_pooling) {
        // 0 means use the configured board refresh frequency instead.
        if(tempo_pooling == 0){
            this.tempo_pooling = msBridge.impostazioni.getFrequenzaAggiornamentoSchede();
        }else  this.tempo_pooling = tempo_pooling;
    }

    
    @Override
    public void run() {
    
        ControllaIngressi();
    }

    /**
     * Registers the thread for shutdown; polling begins only when start() runs run().
     */
    public ControllerSchedaIngressi(String indirizzoScheda, int indiceDa, int indiceA, int indiceDaRele, int indiceARele, ControllerSchedaAttivaRele controllerAttivaRele) {
      
        this.IndirizzoScheda = indirizzoScheda;
        this.IndiceDa = indiceDa;
        this.IndiceA = indiceA;
        this.IndiceDaRele = indiceDaRele;
        this.IndiceARele = indiceARele;
        this.ctrlAttivaRele = controllerAttivaRele;
        
        msBridge.ContenitoreThread.add(this);
        
    }

    private boolean ProblemiDiConnessione = false;

    /**
     * Gives every element that points at this board its offline default. Input-type elements
     * qualify when their commanded index lies in [IndiceDa, IndiceA), other elements when it lies
     * in [IndiceDaRele, IndiceARele), and index -1 means not linked. Any exception is logged so
     * the poll loop carries on.
     */
    private void updateLastStateElement(){
        try{
        //aggiorno l'ultimo stato possibile digitale o relè degli elementi collegati alla scheda
         msBridge.ContenitoreGlobaleElementiV25.forEach(el->{
             if(el.getIndiceElementoComandato() != -1){
                 if(el.isElementTypeIN()){
                     if(el.getIndiceElementoComandato() >= IndiceDa && el.getIndiceElementoComandato() < IndiceA){
                         el.updateDefaultValueWhenLanOFF();
                     }
                 }else{
                     if(el.getIndiceElementoComandato() >= IndiceDaRele && el.getIndiceElementoComandato() < IndiceARele ){
                         el.updateDefaultValueWhenLanOFF();
                     }
                 }
             }
         }); 
        }catch(Exception ex){
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,null,ex);
        }
    }
    private void ControllaIngressi() {
            
       if(IndirizzoScheda.equalsIgnoreCase("0.0.0.0"))return;

        String result = "";
        String valoreStringa = "";

        // Start time of the current RFID reading, kept across polls; 0 means no timer is running.
        long tempo_trascorso = 0;
        // Each pass opens a new connection, so a failure in one pass does not stop the next; the
        // loop ends only when the program stops.
        while ((msBridge.ControllerAttivo && !msBridge.FermaTuttiThread)) {
            try {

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

                if (code == 200) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(cnnHTTP.getInputStream()));
                    String inputLine;

                    
                    // Mapping is positional: with IndiceDa 10, the first input tag in the page
                    // fills physical_In[10], the second physical_In[11], and so on.
                    inizio = IndiceDa;
                    inizioRele = IndiceDaRele;

 while ((inputLine = in.readLine()) != null) {
                        // Lines shorter than six characters are skipped; every prefix test below
                        // reads at most the first six characters.
                        if (inputLine.length() >= 6) {

                            //rele è da gestire in modo particolare perchè può succedere che sono connessi sia ingressi sia uscite
                            //quindi fa fede lo stato oggettivo del rele
                            if (ctrlAttivaRele != null) {

                                // The value is the single character at index 6: "<led3>1</led3>"
                                // gives "1" and marks the output really on. Only "0" marks it off.
                                if (inputLine.substring(0, 4).matches("<led")) {

                                    if (inizioRele < IndiceARele) {
                                        if (inputLine.substring(6, 7).matches("0")) {
                                            msBridge.physical_Out[inizioRele].setRealmentiAttivo(false);
                                        } else {
                                            msBridge.physical_Out[inizioRele].setRealmentiAttivo(true);
                                        }
                                        inizioRele++;

                                    }

                                }
                                // Relay tags work the same way, with the value at index 8:
                                // "<relay2>0</relay2>" gives "0".
                                if (inputLine.substring(0, 4).matches("<rel")) {

                                    if (inizioRele < IndiceARele) {
                                        if (inputLine.substring(8, 9).matches("0")) {
                                            msBridge.physical_Out[inizioRele].setRealmentiAttivo(false);
                                        } else {
                                            msBridge.physical_Out[inizioRele].setRealmentiAttivo(true);
                                        }
                                        inizioRele++;

                                    }

                                }

                            }

                            // An IndiceDa of -1 turns off input parsing for this board.
                            if (inizio != -1) {

                                // Button tags: "up" at index 6 to 7 means open (false); any other
                                // text means closed.
                                if (inputLine.substring(0, 4).matches("<btn")) {

                                    if (inizio < IndiceA) {
                                        if (inputLine.substring(6, 8).matches("up")) {
                                            msBridge.physical_In[inizio].getIngressoChiuso().set(false);
                                        } else {
                                            msBridge.physical_In[inizio].getIngressoChiuso().set(true);
                                        }
                                        inizio++;

                                    }
                                }
                                // Three-character test, so any tag beginning "<in" counts. The
                                // value is at index 5, so "<in0>1</in0>" gives "1".
                                if (inputLine.substring(0, 3).matches("<in")) {

                                    if (inizio < IndiceA) {

                                        if (inputLine.substring(5, 6).matches("0")) {
                                            msBridge.physical_In[inizio].getIngressoChiuso().set(false);
                                        } else {
                                            msBridge.physical_In[inizio].getIngressoChiuso().set(true);
                                        }
                                        inizio++;

                                    }
                                }

                                // The number is cut between index 6 and the last seven characters:
                                // "<pot0>512</pot0>" yields "512" and sets both analog fields to
                                // 512.0.
                                if (inputLine.substring(0, 4).matches("<pot")) {

                                    if (inizio < IndiceA) {

                                        valoreStringa = inputLine.substring(6, inputLine.length() - 7);

                                        msBridge.physical_In[inizio].setAnalogico(true);
                                        msBridge.physical_In[inizio].setInputType(InputOutputType.ANALOGIC);
                                        msBridge.physical_In[inizio].setValoreAnalogico(Double.valueOf(valoreStringa));
                                        msBridge.physical_In[inizio].setDoubleValue(Double.valueOf(valoreStringa));
                                        inizio++;

                                    }
                                }

                                // Temperatures are stored in hundredths and truncated by the int
                                // cast: "<tmp>21.5</tmp>" gives 2150.
                                if (inputLine.substring(0, 4).matches("<tmp")) {
                                    if (inizio < IndiceA) {
                                        valoreStringa = inputLine.replaceAll("<tmp>", "");
                                        valoreStringa = valoreStringa.replaceAll("</tmp>", "");

                                        msBridge.physical_In[inizio].setAnalogico(true);
                                        int temperatura = (int) (Double.valueOf(valoreStringa) * 100);
                                        msBridge.physical_In[inizio].setValoreAnalogico(temperatura);
                                        inizio++;

                                    }

                                }

                                // A bare "<temp>" tag is stripped like "<tmp>"; numbered forms
                                // fall to the else branches.
                                if (inputLine.substring(0, 6).matches("<temp>")) {

                                    if (inizio < IndiceA) {
                                        valoreStringa = inputLine.replaceAll("<temp>", "");
                                        valoreStringa = valoreStringa.replaceAll("</temp>", "");

                                        msBridge.physical_In[inizio].setAnalogico(true);
                                        int temperatura = (int) (Double.valueOf(valoreStringa) * 100);
                                        msBridge.physical_In[inizio].setValoreAnalogico(temperatura);
                                        inizio++;

                                    }

                                } else if (inputLine.substring(0, 5).matches("<temp")) {

                                    if (inizio < IndiceA) {
                                        // Numbered tags are split on the brackets:
                                        // "<temp1>21.5</temp1>" becomes ":temp1:21.5::/temp1:",
                                        // whose part 2 is "21.5", stored as 2150.
                                        valoreStringa = inputLine.replaceAll(">", ":");
                                        valoreStringa = valoreStringa.replaceAll("<", ":");
                                        String[] pezzetti = valoreStringa.split(":");

                                        msBridge.physical_In[inizio].setAnalogico(true);
                                        int temperatura = (int) (Double.valueOf(pezzetti[2]) * 100);
                                        msBridge.physical_In[inizio].setValoreAnalogico(temperatura);
                                        inizio++;

                                    }

                                } else if (inputLine.substring(0, 4).matches("<tem")) {

                                    if (inizio < IndiceA) {
                                        // Any other tag starting "<tem" is read the same way,
                                        // taking part 2 of the split.
                                        valoreStringa = inputLine.replaceAll(">", ":");
                                        valoreStringa = valoreStringa.replaceAll("<", ":");
                                        String[] pezzetti = valoreStringa.split(":");

                                        msBridge.physical_In[inizio].setAnalogico(true);
                                        int temperatura = (int) (Double.valueOf(pezzetti[2]) * 100);
                                        msBridge.physical_In[inizio].setValoreAnalogico(temperatura);
                                        inizio++;

                                    }

                                }

                                //leggo l'rfid, termina con 10 trattini se non c'è nulla
                                if (inputLine.substring(0, 5).matches("<rfid")) {
                                    if (inizio < IndiceA) {
                                        // The slot is flagged as RFID and holds the raw reader
                                        // text, including the text shown when no card is present.
                                        valoreStringa = inputLine;

                                        valoreStringa = valoreStringa.replaceAll("<rfid>", "");
                                        valoreStringa = valoreStringa.replaceAll("</rfid>", "");

                                        msBridge.physical_In[inizio].setIngressoRFID(true);
                                        msBridge.physical_In[inizio].setValoreIngressoRFID(valoreStringa);
                                        inizio++;
    
                                        // With a card present, the first sighting starts the
                                        // timer. On a later line more than 900 ms after that, the
                                        // timer is cleared and leds.cgi?led=Z is sent. With a 500
                                        // ms poll the card is seen at 0 ms, still waiting at 500
                                        // ms, and the request goes out at 1000 ms. The start time
                                        // is cleared only when that request is sent.
                                        if (!valoreStringa.endsWith("----------")) {

                                            if (tempo_trascorso == 0) {
                                                tempo_trascorso = Calendar.getInstance().getTimeInMillis();
                                            }
                                            if (Calendar.getInstance().getTimeInMillis() - tempo_trascorso > 900) {
                                               
                                                tempo_trascorso = 0;
                                                AzzeraRFID("http://" + IndirizzoScheda + "/leds.cgi?led=Z");
                                                
                                            }
                                        }

                                        RFID = true;
                                    }
                                }

                            }
                        }

                    }
                    inizio = 0;
                    inizioRele = 0;
                    
                    in.close();

                    // Recovery after a failure is logged once, then the linked relay thread is
                    // flagged so the board receives its full output state again.
                    if (ProblemaInCorso) {
                        msUtility.ScriviLog("Scheda " + IndirizzoScheda + " connessa!!!");
                     
                        //mando l'aggiornamento dei rele appena ritorna a vivere
                        if (ctrlAttivaRele != null) {
                            ctrlAttivaRele.AggiornaScheda();
                        }
                    }
                    ProblemiDiConnessione = false;
                    ProblemaInCorso = false;

                } else {
                    //se c'è stata una perdita della connessione aggiorno lo stato degli elementi
                    if (!ProblemaInCorso) {
                        
                        // Offline defaults are applied only on the first failed poll, not on each
                        // one.
                        updateLastStateElement();
                    }
                   
                    ProblemaInCorso = true;
                    // Unlike the exception paths, a non-200 code is logged on every failed poll.
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " impossibile connettersi");
                    result = "" + code;

                    ProblemiDiConnessione = true;

                }
                cnnHTTP.disconnect();

            } catch (MalformedURLException e) {
                ProblemiDiConnessione = true;
                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore ricezione dati");
                    updateLastStateElement();
                }

                ProblemaInCorso = true;
                result = "2300";

            } catch (IOException e) {

                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore ricezione dati");
                    updateLastStateElement();
                }
                ProblemiDiConnessione = true;

                ProblemaInCorso = true;
            } catch (NumberFormatException e) {

                // Raised by Double.valueOf on a bad analog or temperature value; slots already
                // filled earlier in this pass keep their new values.
                if (!ProblemaInCorso) {
                    msUtility.ScriviLog("Scheda " + IndirizzoScheda + " errore sulla lettura e codifica dati");
                    updateLastStateElement();
                }
                ProblemiDiConnessione = true;

                ProblemaInCorso = true;
            }
            try {

                // Runs after both success and failure, so a board that is down is retried every
                // tempo_pooling ms.
                Thread.sleep(tempo_pooling);
            } catch (InterruptedException ex) {
                Logger.getLogger(ControllerSchedaIngressi.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Sends the RFID clear request and reads the body. It updates the same ProblemaInCorso flag as
     * the poll loop: a 200 clears it, a failure sets it, and only the first non-200 code is
     * logged.
     */
    private void AzzeraRFID(String Percorso) {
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
