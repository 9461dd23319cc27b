package bribelia.srvlc;

import com.inceptium.util.INConsole;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import bribelia.user.lcUser;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;

/**
 * Server integrato: riceve i comandi "http://ip:porta/command=comando[/firma]",
 * li fa eseguire a ComandoRicevutoEsegui e risponde con il testo e il tipo di contenuto
 * che il comando ha impostato. Le richieste sono servite una alla volta.
 */
public class AscoltoLeto implements HttpHandler {

    /**
     * HttpServer matches contexts by prefix, so every URI starting with "/command=" reaches
     * handle.
     */
    private static final String PREFISSO = "/command=";
    private HttpServer server = null;

    /**
     * true: apre la porta impostazioni.getPortaAscoltoServerIntegrato() e serve i comandi;
     * false: chiude la porta.
     */
    public synchronized void setServerAttivo(boolean ServerAttivo) {
        // Calling with true while already running leaves the single server as it is.
        if (ServerAttivo && server == null) {
            int porta = msBridge.impostazioni.getPortaAscoltoServerIntegrato();
            try {
                // The port is bound on all addresses. Backlog 0 means the system default.
                server = HttpServer.create(new InetSocketAddress(porta), 0);
            } catch (IOException ex) {
                INConsole.println("BribeLia: porta di ascolto " + porta + " non disponibile -> " + ex.getMessage());
                // A busy port ends the whole process.
                Esci(TipoUscitaLetoCrono.Uscita_Blocco_Porta_Ascolto);
                return;
            }
            server.createContext(PREFISSO, this);
            server.start();
            msBridge.bribelia_port = String.valueOf(porta);
            INConsole.println("BribeLia: HTTP Server in ascolto sulla porta " + porta);
        } else if (!ServerAttivo && server != null) {
            // stop(0) closes without waiting for exchanges in progress.
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange scambio) throws IOException {
        String ip = scambio.getRemoteAddress().getAddress().getHostAddress();
        // l'URI grezzo: il comando contiene '?', '=', '::' e base64, da non decodificare
        String comando = scambio.getRequestURI().toString().substring(PREFISSO.length());
        String firma = "";
        int barra = comando.lastIndexOf('/');
        // Only a last segment of exactly 32 hex digits is taken as the signature and cut off.
        // Otherwise the whole text stays the command and the signature is "".
        if (barra >= 0 && comando.substring(barra + 1).matches("[0-9a-fA-F]{32}")) {
            firma = comando.substring(barra + 1);
            comando = comando.substring(0, barra);
        }
        if (msBridge.impostazioni.isMostraRichiesteHTTP()) {
            INConsole.println("BribeLia: HTTP " + ip + " -> " + comando);
        }

        ComandoRicevutoEsegui esegui = new ComandoRicevutoEsegui();
        esegui.ip_richiedente = ip;
        // protetta: la richiesta del token, un IP accettato o una firma valida
        boolean non_protetto = !comando.equals("get?token")
                && !Arrays.asList(msBridge.impostazioni.getListaIPAccettati().split("[,;\\s]+")).contains(ip)
                && !esegui.getOggetto_Token().Verifica_Firma(ip, firma);
        esegui.QuandoSiRiceveIlComando(comando, non_protetto, non_protetto ? null : new lcUser(0));

        byte[] corpo = esegui.getRisposta().getBytes(StandardCharsets.UTF_8);
        scambio.getResponseHeaders().set("Content-Type", esegui.getCosaContiene());
        // The status is always 200, with the exact byte length of the UTF-8 body.
        scambio.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = scambio.getResponseBody()) {
            out.write(corpo);
        }
        scambio.close();

        // The exit happens after the response is written and closed, so the client still gets the
        // reply.
        if (esegui.getTipo_Uscita_selezionata() != TipoUscitaLetoCrono.Non_Uscire) {
            Esci(esegui.getTipo_Uscita_selezionata());
        }
    }

    /**
     * chiude i database (gia' chiusi dal ripristino file) ed esce con il codice selezionato
     */
    protected void Esci(int tipo_uscita) {
        // A restore-file exit skips closing the databases.
        if (tipo_uscita != TipoUscitaLetoCrono.Uscita_per_ripristino_file) {
            msBridge.CloseAllDB();
        }
        INConsole.println("BribeLia: uscita con codice " + tipo_uscita);
        // The exit type is also the process exit code.
        System.exit(tipo_uscita);
    }
}
