/*
 * Runs a background thread that watches a multicast receiver on port 4446, group name
 * bribelia_appliance, and shows each newly announced appliance as an icon in the given container.
 * The receiver callback adds elements, while run() refreshes the container every 500 ms and
 * advances the progress bar from the receiver's progress percentage. The loop ends when that
 * reaches 100 or interrupt() is called, and then the DiscoverAppliance discovery flag is cleared.
 */
package bribelia.config_appliance.tool;

import com.inceptium.net.multicast.INMulticastMessage;
import com.inceptium.net.multicast.INMulticastReceiveEvent;
import com.inceptium.net.multicast.INMulticastReceiver;
import com.muscariello.autodiscover.AutodiscoverIdentifyResponse;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ElementoGrafico;
import cpLibUI.ProgressBar.PannelloPerProgressBar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;

import elvovio.msBridge;

public class Cerca_Appliance extends Thread
{

    protected ContenitoreElementiGrafici cont;
    private List<AutodiscoverIdentifyResponse> map;
    protected INMulticastReceiver client;
    protected ImageIcon imA;
    protected PannelloPerProgressBar oggetto_progress;
    protected DiscoverAppliance discoverappliance;
    /**
     * Id for the next added element: the first appliance gets 1000, the next 1001, and so on.
     */
    int id = 1000;
    /**
     * Atomic because interrupt() is called from another thread while run() reads the flag.
     */
    private AtomicBoolean exit = new AtomicBoolean(false);

    public Cerca_Appliance(ContenitoreElementiGrafici cont, DiscoverAppliance discoverappliance, ImageIcon imA, PannelloPerProgressBar oggetto_progress)
    {
        this.discoverappliance = discoverappliance;
        this.cont = cont;
        this.imA = imA;
        this.oggetto_progress = oggetto_progress;
        this.oggetto_progress.getSuoProgressBar().setColorePB(Color.yellow);

        this.client = new INMulticastReceiver(new INMulticastReceiveEvent()
        {
            @Override
            public void onMessageReceive(INMulticastMessage message, InetAddress trasmitterAddress)
            {

                // aggiunge l'appliance solo se non è già presente
                if (msBridge.ctrlGen_Discover_Appliance.getElemento(message.getDataMessage()) == null)
                {

                    // The full message is the element key, and the text after its first six
                    // characters is the label.
                    ElementoGrafico ele = cont.add_Elemento(id, message.getDataMessage(),message.getDataMessage().substring(6), imA.getImage(), imA.getImage(), false, true, false);
                    ele.setId_unicovo_stringa(message.getDataMessage());
                    ele.setVarObject(message);
                    id++;
                }
            }

        }, 4446, "bribelia_appliance", 20);
    }

    public INMulticastReceiver getReciver()
    {
        return client;
    }

    @Override
    public void run()
    {
        do
        {
            cont.AggiornaContenitore();
            try
            {
                // An interrupt here is ignored; the exit flag checked below decides whether to
                // stop.
                Thread.currentThread().sleep(500L);
            } catch (InterruptedException e)
            {
            }
            if (exit.get())
            {
                // Stops the receiver too, so no further messages add elements after shutdown.
                client.interrupt();
                break;
            }
            // Shows the receiver's percentage against a maximum of 100.
            oggetto_progress.getSuoProgressBar().ImpostaValoriPB(100L, client.getProgressTimeInPercet());
            oggetto_progress.getSuoProgressBar().DisegnaOra((Graphics2D) oggetto_progress.getGraphics());
            oggetto_progress.getSuoProgressBar().AggiornaComponenteGrafico(true);

        } while (client.getProgressTimeInPercet() != 100 );

        
        // Reached both after normal completion and after the break, so the flag is always cleared.
        discoverappliance.setDiscover_running(false);
    }

    public void interrupt()
    {
        // Wakes run() out of its sleep early, and the flag then makes the loop exit.
        super.interrupt();
        exit.set(true);

    }
}
