/*
 * Drives the legacy HTTP card controllers against a SchedaIP card listening on a local port. The
 * first test wires eight outputs and four inputs in msBridge to that card and starts the relay
 * controller and the input poller. It then follows a relay request from PhysicalOutput to the card
 * and back, and digital, analog and RFID readings from the card into PhysicalInput. The second
 * test fills a BufferInvioRichieste before starting its thread. Both tests clear ControllerAttivo
 * and stop the card in finally.
 */
package bribelia.core.cardcontroller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import bribelia.settings.OggettoImpostazioni;
import elvovio.msBridge;
import garmefen.actions.ContenitoreThreadAL;
import io.PhysicalInput;
import io.PhysicalOutput;
import standin.device.SchedaIP;

class SchedaLegacyTest {

    /**
     * Checks the condition every 20 ms for up to 5 s and returns its last value. A thread that
     * never gets there becomes a failed assertion rather than a hung test.
     */
    private static boolean attendi(BooleanSupplier condizione) throws InterruptedException {
        long limite = System.currentTimeMillis() + 5000;
        while (!condizione.getAsBoolean() && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
        }
        return condizione.getAsBoolean();
    }

    @Test
    void usciteSeguonoIlProgrammaIngressiAnalogicoERFIDLetti() throws Exception {
        SchedaIP scheda = new SchedaIP(8, 2, 1, true, "led");
        scheda.avvia(0);
        String ip = "127.0.0.1:" + scheda.getPorta();
        msBridge.ContenitoreThread = new ContenitoreThreadAL();
        msBridge.impostazioni = new OggettoImpostazioni();
        msBridge.TempoAttesaCnn = 2000;
        msBridge.physical_Out = new PhysicalOutput[8];
        for (int i = 0; i < 8; i++) {
            msBridge.physical_Out[i] = new PhysicalOutput(ip, "scheda", i, i);
        }
        msBridge.physical_In = new PhysicalInput[4];
        for (int i = 0; i < 4; i++) {
            // The assertions read inputs 0 and 1 as digital, input 2 as the analog value and input
            // 3 as the RFID tag.
            msBridge.physical_In[i] = new PhysicalInput("scheda", i, i);
        }
        msBridge.ControllerAttivo = true;
        try {
            ControllerSchedaAttivaRele rele = new ControllerSchedaAttivaRele(ip, 0, 8);
            ControllerSchedaIngressi ingressi = new ControllerSchedaIngressi(ip, 0, 4, 0, 8, rele);
            // The short poll interval lets input changes show up well within the 5 s waits.
            ingressi.setTempo_pooling(50);
            rele.start();
            ingressi.start();

            msBridge.physical_Out[2].setReleAttivo(true);
            // One &-separated update tells the card that input 1 is closed, analog channel 0 reads
            // 512 and tag TAG1 is present. The assertions expect these values in physical_In[1],
            // [2] and [3].
            scheda.imposta("in1=1&pot0=512&rfid=TAG1", "&");

            // Only output 2 was requested, so output 1 must stay off. This shows the controller
            // does not switch neighbouring channels.
            assertTrue(attendi(() -> scheda.isUscitaAttiva(2) && !scheda.isUscitaAttiva(1)));
            assertTrue(attendi(() -> msBridge.physical_Out[2].isRealmentiAttivo()));
            assertTrue(attendi(() -> msBridge.physical_In[1].getIngressoChiuso().get()
                    && !msBridge.physical_In[0].getIngressoChiuso().get()
                    && msBridge.physical_In[2].getValoreAnalogico() == 512
                    && "TAG1".equals(msBridge.physical_In[3].getValoreIngressoRFID())));
            // un tag letto da piu' di 900 ms viene azzerato dal programma (leds.cgi?led=Z)
            assertTrue(attendi(() -> scheda.getTagRFID().equals(SchedaIP.NESSUN_TAG)));

            // Clearing the request must switch the card's output 2 off again.
            msBridge.physical_Out[2].setReleAttivo(false);
            assertTrue(attendi(() -> !scheda.isUscitaAttiva(2)));
        } finally {
            msBridge.ControllerAttivo = false;
            scheda.ferma();
        }
    }

    @Test
    void bufferPienoInviaTutteLeRichieste() throws Exception {
        SchedaIP scheda = new SchedaIP(2, 0, 0, false, "led");
        scheda.avvia(0);
        String ip = "127.0.0.1:" + scheda.getPorta();
        String forms = "http://" + ip + "/forms.htm?";
        msBridge.ContenitoreThread = new ContenitoreThreadAL();
        msBridge.impostazioni = new OggettoImpostazioni();
        msBridge.TempoAttesaCnn = 2000;
        msBridge.ControllerAttivo = true;
        try {
            // il buffer si riempie prima che il thread d'invio parta
            BufferInvioRichieste buffer = new BufferInvioRichieste(2, ip);
            buffer.addRequest(forms + "led0=1");
            buffer.addRequest(forms + "led1=1");
            // Two requests already fill a buffer of size 2 before start. Both must still reach the
            // card once the thread runs.
            buffer.start();
            assertTrue(attendi(() -> scheda.isUscitaAttiva(0) && scheda.isUscitaAttiva(1)));
        } finally {
            msBridge.ControllerAttivo = false;
            scheda.ferma();
        }
    }
}
