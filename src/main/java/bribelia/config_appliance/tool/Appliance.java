/*
 * Manages one configuration session with an appliance over an INSocketClient. connect() builds the
 * client, whose callbacks set the connection flags and status text, then polls until the handshake
 * succeeds or 10 seconds pass. After connecting, loadConfiguration() and
 * uploadBribeLiaConfiguration() send SOCKET_FREE commands. The appliance then frees the socket
 * with a START_DOWNLOAD or START_UPLOAD message, and onSocketFree hands the raw socket to
 * downloadConfiguration or uploadConfiguration. The three restart methods are separate: each opens
 * its own short-lived client on port 4444 of the appliance's address.
 */
package bribelia.config_appliance.tool;

import com.inceptium.core.insoket.INSocketThread;
import com.inceptium.core.insoket.INSoketStatus;
import com.inceptium.core.insoket.client.INSocketClient;
import com.inceptium.core.insoket.client.INSocketClientEvent;
import com.inceptium.util.INConsole;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class Appliance
{

    // password del socket di riavvio (4444) dell'appliance: impostabile con -Dbribelia.appliance.password_riavvio
    private static final String PASSWORD_RIAVVIO = System.getProperty("bribelia.appliance.password_riavvio", "appliance");

    /**
     * Assigned only by connect(); uploadBribeLiaConfiguration and loadConfiguration call it
     * directly, so connect() must have run first.
     */
    private INSocketClient socketClient;
    private String serialNumber = "";
    private InetAddress inetAddress = null;
    private String password = "";
    /**
     * Set true only by downloadConfiguration after the whole file is written; reset by
     * loadConfiguration and by a connection error, so it reports just the latest transfer.
     */
    private boolean loadComplete = false;
    /**
     * Atomic because the connection callback sets it on the client's thread while connect() polls
     * it on the caller's thread.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Path stored by uploadBribeLiaConfiguration and read later by uploadConfiguration when the
     * START_UPLOAD callback arrives, so it must be set before the command is sent.
     */
    private String uploadFile;
    /**
     * Holds "Connected <code> OK" after a successful handshake, or the server's error text after a
     * failure.
     */
    private String lastConnectionStatus = "";

//**************************************************************************
//                         CONNESSIONE
//**************************************************************************
    public String getLastConnectionStatus()
    {
        return lastConnectionStatus;
    }

    public boolean isConnected()
    {
        return connected.get();
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Verifica di raggiungibilità del prodotto (attualmente restituisce sempre true)
     *
     * @return Se il prodotto è raggiungibile
     */
    public boolean pingLampiao()
    {
        return true;
    }

    /**
     * Torna l'indirizzo Inet cui è connesso l'appliance
     *
     * @return indirizzo del socket corrente se connesso, altrimenti quello impostato
     */
    public InetAddress getInetAddress()
    {
        // Once connect() has created a client, the live socket's address is returned and any value
        // given to setInetAddress is ignored.
        if (socketClient != null)
        {
            return socketClient.getCurrentSocket().getInetAddress();
        }
        return this.inetAddress;
    }

    public void setInetAddress(InetAddress inetAddress)
    {
        this.inetAddress = inetAddress;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

//**************************************************************************
//RIAVVIO SISTEMA
//**************************************************************************
    /**
     * Restart command
     */
    public void systemReboot()
    {
        // Opens a fresh client to port 4444 of the current address, sends "restart" and closes it;
        // the main configuration socket is not involved.
        INSocketClient client = new INSocketClient(null, getInetAddress().getHostAddress(), 4444);
        client.start();
        client.setPassword(PASSWORD_RIAVVIO);
        client.executeCommand("restart");
        client.close();
    }

    /**
     * Lancia la procedura di riavvio dell'lcimp
     */
    public void lccRestart()
    {
        INSocketClient client = new INSocketClient(null, getInetAddress().getHostAddress(), 4444);
        client.setPassword(PASSWORD_RIAVVIO);
        client.start();
        client.executeCommand("restart");
        client.close();
    }

    public void letocronoRestart()
    {
        INSocketClient client = new INSocketClient(null, getInetAddress().getHostAddress(), 4444);
        client.setPassword(PASSWORD_RIAVVIO);
        client.start();
        client.executeCommand("restart");
        client.close();
    }

//**************************************************************************
// UPLOAD CONFIGURAZIONE
//**************************************************************************
    public void uploadBribeLiaConfiguration(String file)
    {
        this.uploadFile = file;

        // The file is only recorded here; the actual send happens asynchronously in
        // uploadConfiguration when the appliance answers with SOCKET_FREE:START_UPLOAD.
        socketClient.executeCommand("SOCKET_FREE:SAVE_CONFIGURATION");

    }

//**************************************************************************
//                             DOWNLOAD CONFIGURAZIONE LATOCLIENTIMP
//**************************************************************************
    /**
     * Tenta di connettere all'appliance, possibilmente evitando il blocco
     * infinito del metodo. Attendo il tempo impostato con il timeout.
     *
     * @param ipconnect IP da contattare per connettere all'appliance
     * @param port porta dell'appliance
     * @return true se la connessione è riuscita entro il timeout
     */
    public boolean connect(String ipconnect, int port)
    {
        // Cleared first so a true left over from an earlier connection cannot end the wait loop
        // early.
        connected.set(false);
        INConsole.println("bribelia.DiscoverAppliance -> " + ipconnect);
        socketClient = new INSocketClient(new INSocketClientEvent()
        {

            @Override
            public INSoketStatus onServerCall(String string, INSocketClient socketClient)
            {
                INConsole.println(string);
                return INSoketStatus.COMMAND_OK;
            }

            @Override
            public void onServerConnectionSuccess(String connectionCode)
            {
                INConsole.println(".onServerConnectionSuccess() -> " + connectionCode);
                lastConnectionStatus = "Connected " + connectionCode + " OK";
                // Releases the polling loop in connect().
                connected.set(true);
            }

            @Override
            public void onServerConnectionError(String string)
            {
                INConsole.println(".onServerConnectionError()" + string);
                loadComplete = false;
                lastConnectionStatus = string;

            }

            @Override
            public void onSocketFree(Socket socket, String string)
            {
                INConsole.println(".onSocketFree() " + string);
                // A marker is recognised only when it starts after the first two characters of the
                // message; a message can match both markers and trigger both transfers.
                if (string.indexOf("SOCKET_FREE:START_DOWNLOAD") > 1)
                {

                    downloadConfiguration(socket);
                }
                if (string.indexOf("SOCKET_FREE:START_UPLOAD") > 1)
                {
                    uploadConfiguration(socket);
                }
            }
        }, ipconnect, port);
        socketClient.setPassword(password);
        socketClient.start();

        //Attende connessione completa per connected.get()
        long starttime = System.currentTimeMillis();
        // Polls every 10 ms, so a handshake finishing after 350 ms ends the loop at roughly 350 to
        // 360 ms; with no handshake the method returns false after just over 10000 ms.
        while (!connected.get() && System.currentTimeMillis() <= starttime + 10000)
        {
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException ex)
            {
                // An interrupt is only logged; the loop keeps waiting until the deadline.
                Logger.getLogger(INSocketClient.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        INConsole.println("bribelia.config_appliance.tool.Appliance.connect()-> Tempo " + (System.currentTimeMillis() - starttime));

        return connected.get();
    }

//**************************************************************************
//                         DOWNLOAD CONFIGURAZIONE LAPIAO
//**************************************************************************
    public boolean loadConfiguration()
    {

        // Reset so a success from an earlier download cannot be reported for this one.
        loadComplete = false;

        socketClient.executeCommand("SOCKET_FREE:GET_CONFIGURATION");
        // The result depends on downloadConfiguration finishing within this 30-second wait;
        // otherwise false is returned even if the transfer completes later.
        socketClient.waitSocketFreeComplete(30000);//attendo max 30sec ancora per il socket.free

        return loadComplete;
    }

    private void uploadConfiguration(Socket socket)
    {
        
        File file = new File(uploadFile);
        // Closing a socket's output stream closes the socket itself, so this socket cannot be
        // reused after the upload.
        try (OutputStream os = socket.getOutputStream(); BufferedOutputStream bos = new BufferedOutputStream(os); DataOutputStream dos = new DataOutputStream(bos);)
        {
            try (FileInputStream fis = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(fis);)
            {
                // The whole file is read into memory and written in one call.
                dos.write(IOUtils.toByteArray(bis));
                INConsole.println(".onSocketFree() serving complete");
            }
        } catch (IOException ex)
        {
            Logger.getLogger(
                    INSocketThread.class
                            .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Completamento download configurazione, salvataggio sotto forma di
     * LCimp_new.rsd
     */
    private void downloadConfiguration(Socket socket)
    {
        try
        {
            // Relative to the working directory; an existing file with this name is overwritten.
            File tempFile = new File("./BaseDati/Temp/LCimp_new.rsd");
            InputStream is = socket.getInputStream(); //getting the stream
            BufferedInputStream bis = new BufferedInputStream(is);
            try (DataInputStream dis = new DataInputStream(bis); FileOutputStream fos = new FileOutputStream(tempFile); BufferedOutputStream bos = new BufferedOutputStream(fos))
            {
                // Reads until the appliance closes the stream, so the file is complete only once
                // the sender ends the transfer.
                bos.write(IOUtils.toByteArray(dis));
                loadComplete = true;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public List<NetworkInterface> getNetworkInterfaces()
    {
        // Returns a new empty list on each call.
        return new ArrayList<>();

    }
}
