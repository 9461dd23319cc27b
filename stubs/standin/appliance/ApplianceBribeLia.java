/*
 * Stand-in for a BribeLia appliance on the LAN (the box that bribelia/config_appliance/tool/Cerca_Appliance
 * finds and Appliance configures), on this machine only (loopback interface "lo"):
 *  - announces itself every 2 s on the multicast group of INMulticastReceiver (system property
 *    inceptium.multicast.group, default 239.255.44.46), port 4446, in that stand-in's framing:
 *    "bribelia_appliance\nAPPL::<appliance code>\n127.0.0.1". The program must listen on "lo" too
 *    (-Dinceptium.multicast.interface=lo).
 *  - serves the configuration socket (TCP 3333, password = appliance code) and the admin socket (TCP 4444,
 *    password "appliance") in the framing of INSocketClient: AUTH <pw> -> OK <code> | ERR <msg>;
 *    CMD <cmd> -> REPLY <text>.
 *      SOCKET_FREE:GET_CONFIGURATION  -> REPLY SOCKET_FREE:START_DOWNLOAD, then the project file's bytes, close
 *      SOCKET_FREE:SAVE_CONFIGURATION -> REPLY SOCKET_FREE:START_UPLOAD, then reads the file to EOF and
 *                                        stores it as the project file
 *      restart (admin)                -> stops and starts again the appliance's own BribeLia (the optional
 *                                        command given at start, e.g. the program started headless)
 * Start: java -cp <classes> standin.appliance.ApplianceBribeLia <appliance code> <project file> [command ...]
 */
package standin.appliance;

import com.inceptium.core.insoket.client.INSocketClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ApplianceBribeLia {

    private final String codice;
    private final Path progetto;
    private final List<String> comandoBribeLia;
    private final List<ServerSocket> socket = new CopyOnWriteArrayList<>();
    private Process bribelia;
    private volatile boolean attivo = true;

    public ApplianceBribeLia(String codice, Path progetto, List<String> comandoBribeLia) {
        this.codice = codice;
        this.progetto = progetto;
        this.comandoBribeLia = comandoBribeLia;
    }

    /** avvia annuncio e socket; una porta 0 per il multicast non annuncia */
    public void avvia(int portaConfig, int portaAdmin, int portaMulticast) throws IOException {
        avviaBribeLia();
        Runtime.getRuntime().addShutdownHook(new Thread(this::ferma));
        ascolta(new ServerSocket(portaConfig, 50, InetAddress.getLoopbackAddress()), codice);
        ascolta(new ServerSocket(portaAdmin, 50, InetAddress.getLoopbackAddress()), "appliance");
        if (portaMulticast > 0) {
            Thread t = new Thread(() -> annuncia(portaMulticast), "annuncio appliance");
            t.setDaemon(true);
            t.start();
        }
    }

    public synchronized void ferma() {
        attivo = false;
        for (ServerSocket s : socket) {
            try {
                s.close();
            } catch (IOException ex) {
                System.err.println(ex);
            }
        }
        if (bribelia != null) {
            bribelia.destroy();
        }
    }

    public int getPortaConfig() {
        return socket.get(0).getLocalPort();
    }

    private void annuncia(int porta) {
        byte[] dati = ("bribelia_appliance\nAPPL::" + codice + "\n127.0.0.1").getBytes(StandardCharsets.UTF_8);
        try (MulticastSocket s = new MulticastSocket()) {
            s.setNetworkInterface(NetworkInterface.getByName("lo"));
            InetAddress gruppo = InetAddress.getByName(System.getProperty("inceptium.multicast.group", "239.255.44.46"));
            while (attivo) {
                s.send(new DatagramPacket(dati, dati.length, gruppo, porta));
                Thread.sleep(2000);
            }
        } catch (IOException | InterruptedException ex) {
            System.err.println("annuncio interrotto: " + ex);
        }
    }

    private void ascolta(ServerSocket server, String password) {
        socket.add(server);
        Thread t = new Thread(() -> {
            try (server) {
                while (attivo) {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> servi(s, password), "appliance " + server.getLocalPort());
                    c.setDaemon(true);
                    c.start();
                }
            } catch (IOException ex) {
                if (attivo) {
                    System.err.println("socket " + server.getLocalPort() + " chiuso: " + ex);
                }
            }
        }, "ascolto " + server.getLocalPort());
        t.start();
    }

    private void servi(Socket s, String password) {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String riga = INSocketClient.leggiRiga(in);
            if (riga == null || !riga.equals("AUTH " + password)) {
                scrivi(out, "ERR password errata");
                return;
            }
            scrivi(out, "OK " + codice);
            while ((riga = INSocketClient.leggiRiga(in)) != null) {
                String cmd = riga.startsWith("CMD ") ? riga.substring(4) : riga;
                System.out.println("appliance " + s.getLocalPort() + ": " + cmd);
                if (password.equals(codice) && cmd.equals("SOCKET_FREE:GET_CONFIGURATION")) {
                    scrivi(out, "REPLY SOCKET_FREE:START_DOWNLOAD");
                    synchronized (this) {
                        out.write(Files.readAllBytes(progetto));
                    }
                    return;
                } else if (password.equals(codice) && cmd.equals("SOCKET_FREE:SAVE_CONFIGURATION")) {
                    scrivi(out, "REPLY SOCKET_FREE:START_UPLOAD");
                    byte[] file = in.readAllBytes();
                    synchronized (this) {
                        Path tmp = progetto.resolveSibling(progetto.getFileName() + ".ricevuto");
                        Files.write(tmp, file);
                        Files.move(tmp, progetto, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    }
                    System.out.println("configurazione salvata: " + file.length + " byte in " + progetto);
                    return;
                } else if (!password.equals(codice) && cmd.equals("restart")) {
                    scrivi(out, "REPLY " + riavviaBribeLia());
                } else {
                    scrivi(out, "REPLY comando sconosciuto " + cmd);
                }
            }
        } catch (IOException ex) {
            System.err.println("connessione chiusa: " + ex);
        }
    }

    private synchronized void avviaBribeLia() throws IOException {
        if (!comandoBribeLia.isEmpty()) {
            bribelia = new ProcessBuilder(comandoBribeLia).inheritIO().start();
        }
    }

    private synchronized String riavviaBribeLia() {
        if (bribelia == null) {
            return "nessun BribeLia da riavviare";
        }
        try {
            bribelia.destroy();
            if (!bribelia.waitFor(10, TimeUnit.SECONDS)) {
                bribelia.destroyForcibly().waitFor();
            }
            avviaBribeLia();
            return "BribeLia riavviato";
        } catch (IOException | InterruptedException ex) {
            return "riavvio fallito " + ex;
        }
    }

    private static void scrivi(OutputStream out, String riga) throws IOException {
        out.write((riga + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("uso: ApplianceBribeLia <codice appliance> <file progetto> [comando BribeLia ...]");
            System.exit(2);
        }
        ApplianceBribeLia a = new ApplianceBribeLia(args[0], Paths.get(args[1]), List.of(args).subList(2, args.length));
        a.avvia(3333, 4444, 4446);
        System.out.println("Appliance " + args[0] + " in ascolto su 127.0.0.1:3333/4444, annuncio su 4446");
    }
}
