/*
 * Stand-in for the vendor cloud (cloud.example, cloud-service.example): the server that
 * garmefen/sendmessage/AttivaSendMessageCloud, AttivaSendMessageMail and
 * customlog/inceptium/controller_monitor_assorbimento reach through the HTTP client stand-in
 * com.inceptium.httpclient.INHTTPClient, which sends those names to 127.0.0.1:<inceptium.http.port, 8480>.
 * Wire (as INHTTPClient sends it): POST /inapi/<command>, form body, answer 200 with the text result.
 *   session   -> new session id          app/load -> task token          task/wait -> "true" for a known token
 *   execute   className, method, params ("key=value::key.b64=base64..."):
 *     DeviceManager.sendCloudNotification / sendMailNotification, MyDevice._addMyDeviceLog
 *       -> recorded (one line per call, .b64 values decoded), answer SQL_UPDATE_SUCCESS
 * Any licence / activation request (a command or method naming "activ" or "licen") is recorded and
 * refused with 403; an unknown session 401, anything else 404. Listens on 127.0.0.1 only.
 * Start: java -cp <classes> standin.cloud.CloudBribeLia [port=8480] [record file=cloud-records.txt]
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudBribeLia {

    private static final Set<String> METODI = Set.of("sendCloudNotification", "sendMailNotification", "_addMyDeviceLog");

    private final String fileRegistro;
    private final Map<String, String> sessioni = new ConcurrentHashMap<>();
    private final Set<String> compiti = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public CloudBribeLia(String fileRegistro) {
        this.fileRegistro = fileRegistro;
    }

    public void avvia(int porta) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/", this::gestisci);
        server.start();
    }

    public int getPorta() {
        return server.getAddress().getPort();
    }

    private void gestisci(HttpExchange ex) throws IOException {
        String comando = ex.getRequestURI().getPath().replaceFirst("^/inapi/", "");
        Map<String, String> campi = leggiCampi(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String metodo = campi.getOrDefault("method", "");
        if ((comando + metodo).toLowerCase().matches(".*(activ|licen).*")) {
            registra("RIFIUTATO " + comando + " " + campi.getOrDefault("className", "") + "." + metodo);
            rispondi(ex, 403, "ACTIVATION_REFUSED");
            return;
        }
        if (comando.equals("session")) {
            String id = UUID.randomUUID().toString();
            sessioni.put(id, campi.getOrDefault("login", ""));
            registra("sessione " + campi.getOrDefault("inceptiumID", "") + " " + campi.getOrDefault("login", ""));
            rispondi(ex, 200, id);
            return;
        }
        String login = sessioni.get(campi.getOrDefault("session", ""));
        if (login == null) {
            rispondi(ex, 401, "sessione non valida");
        } else if (comando.equals("app/load")) {
            String token = UUID.randomUUID().toString();
            compiti.add(token);
            rispondi(ex, 200, token);
        } else if (comando.equals("task/wait")) {
            rispondi(ex, 200, String.valueOf(compiti.contains(campi.getOrDefault("token", ""))));
        } else if (comando.equals("execute") && METODI.contains(metodo)) {
            StringBuilder riga = new StringBuilder(login + " " + campi.get("className") + "." + metodo);
            for (String coppia : campi.getOrDefault("params", "").split("::")) {
                String[] kv = coppia.split("=", 2);
                String valore = kv.length < 2 ? "" : kv[1];
                if (kv[0].endsWith(".b64")) {
                    kv[0] = kv[0].substring(0, kv[0].length() - 4);
                    valore = new String(Base64.getDecoder().decode(valore), StandardCharsets.UTF_8);
                }
                riga.append(" ").append(kv[0]).append("=").append(valore.replace("\n", "\\n"));
            }
            registra(riga.toString());
            rispondi(ex, 200, "SQL_UPDATE_SUCCESS");
        } else {
            rispondi(ex, 404, "sconosciuto " + comando + " " + metodo);
        }
    }

    private static Map<String, String> leggiCampi(String corpo) {
        Map<String, String> campi = new HashMap<>();
        for (String coppia : corpo.split("&")) {
            String[] kv = coppia.split("=", 2);
            if (kv.length == 2) {
                campi.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return campi;
    }

    private synchronized void registra(String riga) throws IOException {
        System.out.println(riga);
        try (PrintWriter w = new PrintWriter(new FileWriter(fileRegistro, StandardCharsets.UTF_8, true))) {
            w.println(riga);
        }
    }

    private static void rispondi(HttpExchange ex, int codice, String testo) throws IOException {
        byte[] b = testo.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(codice, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        CloudBribeLia cloud = new CloudBribeLia(args.length > 1 ? args[1] : "cloud-records.txt");
        cloud.avvia(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Cloud in ascolto su 127.0.0.1:" + cloud.getPorta() + ", registro " + cloud.fileRegistro);
    }
}
