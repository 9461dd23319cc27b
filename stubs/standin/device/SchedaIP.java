/*
 * Stand-in for a legacy IP I/O card: the small embedded web-server board that
 * bribelia.core.cardcontroller.ControllerSchedaIngressi, ControllerSchedaAttivaRele and
 * BufferInvioRichieste talk to over HTTP. It listens on 127.0.0.1 only and keeps
 * its relay, digital input, analog and RFID state in memory:
 *   GET /status.xml           one tag per line: <ledN>|<relayN> (outputs), <btnN>up|dn</btnN> (inputs),
 *                             <potN>value</potN> (analog), <rfid>tag or ----------</rfid>; a blank line
 *                             after the XML declaration, as a card's hand-written page may have
 *   GET /forms.htm?led3=1&... sets outputs (ledN: N as sent; relayN: 1-based)
 *   GET /leds.cgi?led=Z       clears the RFID tag read
 *   GET /imposta?in0=1&pot0=512&rfid=ABC   sets inputs, analog values and the RFID tag (for a user or a test);
 *                             the same pairs can be typed on standard input, "stato" prints the state.
 * Start: java -cp <classes> standin.device.SchedaIP <port> [outputs=8] [inputs=2] [analogs=1] [rfid=1] [led|relay]
 */
package standin.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class SchedaIP {

    public static final String NESSUN_TAG = "----------";

    private final boolean[] uscite;
    private final boolean[] ingressi;
    private final double[] analogici;
    private final boolean conRFID;
    private final String codiceUscite;
    private String tagRFID = NESSUN_TAG;
    private HttpServer server;

    public SchedaIP(int nUscite, int nIngressi, int nAnalogici, boolean conRFID, String codiceUscite) {
        this.uscite = new boolean[nUscite];
        this.ingressi = new boolean[nIngressi];
        this.analogici = new double[nAnalogici];
        this.conRFID = conRFID;
        this.codiceUscite = codiceUscite;
    }

    public void avvia(int porta) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/status.xml", ex -> rispondi(ex, 200, statoXML()));
        server.createContext("/forms.htm", ex -> {
            String errore = scriviUscite(ex.getRequestURI().getRawQuery());
            rispondi(ex, errore == null ? 200 : 400, errore == null ? statoXML() : errore);
        });
        server.createContext("/leds.cgi", ex -> {
            boolean ok = "led=Z".equals(ex.getRequestURI().getRawQuery());
            if (ok) {
                azzeraRFID();
            }
            rispondi(ex, ok ? 200 : 400, ok ? statoXML() : "comando sconosciuto");
        });
        server.createContext("/imposta", ex -> {
            String errore = imposta(ex.getRequestURI().getRawQuery(), "&");
            rispondi(ex, errore == null ? 200 : 400, errore == null ? statoXML() : errore);
        });
        server.start();
    }

    public void ferma() {
        server.stop(0);
    }

    public int getPorta() {
        return server.getAddress().getPort();
    }

    private static void rispondi(HttpExchange ex, int codice, String testo) throws IOException {
        byte[] b = testo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", codice == 200 ? "text/xml" : "text/plain");
        ex.sendResponseHeaders(codice, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    public synchronized String statoXML() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n<response>\n");
        for (int i = 0; i < uscite.length; i++) {
            sb.append("<").append(codiceUscite).append(i).append(">").append(uscite[i] ? 1 : 0)
              .append("</").append(codiceUscite).append(i).append(">\n");
        }
        for (int i = 0; i < ingressi.length; i++) {
            sb.append("<btn").append(i).append(">").append(ingressi[i] ? "dn" : "up").append("</btn").append(i).append(">\n");
        }
        for (int i = 0; i < analogici.length; i++) {
            String v = analogici[i] == Math.rint(analogici[i]) ? String.valueOf((long) analogici[i]) : String.valueOf(analogici[i]);
            sb.append("<pot").append(i).append(">").append(v).append("</pot").append(i).append(">\n");
        }
        if (conRFID) {
            sb.append("<rfid>").append(tagRFID).append("</rfid>\n");
        }
        return sb.append("</response>\n").toString();
    }

    /** forms.htm: led<N>=0|1 (N as sent) or relay<N>=0|1 (N 1-based); returns an error text or null */
    public synchronized String scriviUscite(String query) {
        if (query == null) {
            return "nessuna uscita";
        }
        for (String coppia : query.split("&")) {
            String[] kv = coppia.split("=", 2);
            try {
                int n;
                if (kv[0].startsWith("relay")) {
                    n = Integer.parseInt(kv[0].substring(5)) - 1;
                } else if (kv[0].startsWith("led")) {
                    n = Integer.parseInt(kv[0].substring(3));
                } else {
                    return "parametro sconosciuto " + kv[0];
                }
                uscite[n] = !kv[1].equals("0");
            } catch (RuntimeException e) {
                return "parametro errato " + coppia;
            }
        }
        System.out.println("uscite: " + testoUscite());
        return null;
    }

    public synchronized void azzeraRFID() {
        tagRFID = NESSUN_TAG;
    }

    /** in<N>=0|1, pot<N>=value, rfid=tag; returns an error text or null */
    public synchronized String imposta(String coppie, String separatore) {
        if (coppie == null) {
            return "niente da impostare";
        }
        for (String coppia : coppie.trim().split(separatore)) {
            String[] kv = coppia.split("=", 2);
            try {
                String v = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                if (kv[0].equals("rfid") && conRFID) {
                    tagRFID = v.isEmpty() ? NESSUN_TAG : v;
                } else if (kv[0].startsWith("in")) {
                    ingressi[Integer.parseInt(kv[0].substring(2))] = !v.equals("0");
                } else if (kv[0].startsWith("pot")) {
                    analogici[Integer.parseInt(kv[0].substring(3))] = Double.parseDouble(v);
                } else {
                    return "parametro sconosciuto " + kv[0];
                }
            } catch (RuntimeException e) {
                return "parametro errato " + coppia;
            }
        }
        return null;
    }

    public synchronized boolean isUscitaAttiva(int n) {
        return uscite[n];
    }

    public synchronized String getTagRFID() {
        return tagRFID;
    }

    private String testoUscite() {
        StringBuilder sb = new StringBuilder();
        for (boolean u : uscite) {
            sb.append(u ? 1 : 0);
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("uso: SchedaIP <porta> [uscite=8] [ingressi=2] [analogici=1] [rfid=1] [led|relay]");
            System.exit(2);
        }
        SchedaIP scheda = new SchedaIP(args.length > 1 ? Integer.parseInt(args[1]) : 8,
                args.length > 2 ? Integer.parseInt(args[2]) : 2,
                args.length > 3 ? Integer.parseInt(args[3]) : 1,
                args.length > 4 ? !args[4].equals("0") : true,
                args.length > 5 ? args[5] : "led");
        scheda.avvia(Integer.parseInt(args[0]));
        System.out.println("Scheda IP in ascolto su 127.0.0.1:" + scheda.getPorta());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String riga;
        while ((riga = in.readLine()) != null) {
            if (riga.isBlank()) {
                continue;
            }
            if (riga.trim().equals("stato")) {
                System.out.print(scheda.statoXML());
                continue;
            }
            String errore = scheda.imposta(riga, "[&\\s]+");
            System.out.println(errore == null ? "ok" : errore);
        }
    }
}
