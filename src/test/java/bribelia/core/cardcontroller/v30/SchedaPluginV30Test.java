/*
 * Exercises the V30 card controllers, which get their card by class name. The first test loads the
 * plug-in jar from the program folder through ControllerContainer. It checks outputs written to
 * the SchedaMemoriaV30 card, and inputs read back into msBridge.physical_In, including a string
 * that arrives as an RFID reading. The second test shows that an unknown class leaves both
 * controllers without a card. The third fills a BufferInvioRichiesteV30 before its thread starts.
 * Each test resets the msBridge statics it uses, and tests that start threads clear
 * ControllerAttivo in finally.
 */
package bribelia.core.cardcontroller.v30;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import bribelia.core.classloader.ControllerContainer;
import bribelia.settings.OggettoImpostazioni;
import drarotia.LCControllerInterface;
import elvovio.msBridge;
import garmefen.actions.ContenitoreThreadAL;
import io.InputOutputContainer;
import io.PhysicalInput;
import io.PhysicalOutput;
import standin.plugin.card.SchedaMemoriaV30;

class SchedaPluginV30Test {

    /**
     * Checks the condition every 20 ms for up to 5 s and returns its last value, so a missed
     * update fails instead of hanging.
     */
    private static boolean attendi(BooleanSupplier condizione) throws InterruptedException {
        long limite = System.currentTimeMillis() + 5000;
        while (!condizione.getAsBoolean() && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
        }
        return condizione.getAsBoolean();
    }

    @Test
    void pluginDelJarScriveLeUsciteELeggeGliIngressi() throws Exception {
        // il jar del plug-in e' costruito dalla build nella cartella del programma
        msBridge.applicationPath = System.getProperty("user.dir");
        msBridge.pathCustomLib = "";
        msBridge.contenitore_card_controller = new ControllerContainer();
        // The jars are loaded before the controllers are built, because the controllers receive
        // their card class only as a name.
        msBridge.contenitore_card_controller.LoadJarsFromCardPlungin();
        msBridge.ContenitoreThread = new ContenitoreThreadAL();
        msBridge.impostazioni = new OggettoImpostazioni();
        // Two outputs and two inputs, with channel indices 0 and 1 on card mem1.
        msBridge.physical_Out = new PhysicalOutput[] {new PhysicalOutput("mem1", "v30", 0, 0), new PhysicalOutput("mem1", "v30", 1, 1)};
        msBridge.physical_In = new PhysicalInput[] {new PhysicalInput("v30", 0, 0), new PhysicalInput("v30", 1, 1)};
        msBridge.ControllerAttivo = true;
        try {
            ControllerSchedaAttivaOUTV30 out = new ControllerSchedaAttivaOUTV30("standin.plugin.card.SchedaMemoriaV30", "mem1", 0, 2);
            ControllerSchedaINV30 in = new ControllerSchedaINV30("mem1", "standin.plugin.card.SchedaMemoriaV30", 0, 2, 0, 2, out);
            in.setTempo_pooling(50);
            // Inputs are written on this instance taken from the output controller, and the input
            // controller is expected to read them. So both controllers must work on the same card
            // object.
            LCControllerInterface scheda = out.getCardController();
            assertNotNull(scheda);
            out.start();
            in.start();

            // Only channel 1 is requested, so channel 0 must stay false.
            msBridge.physical_Out[1].setReleAttivo(true);
            assertTrue(attendi(() -> scheda.getOutputValue().get(1).getBooleanValue().get()
                    && !scheda.getOutputValue().get(0).getBooleanValue().get()));

            scheda.getInputValue().get(0).getBooleanValue().set(true);
            // 21.5 must arrive unchanged as the analog value of physical_In[1].
            scheda.getInputValue().get(1).setDoubleValue(21.5);
            assertTrue(attendi(() -> msBridge.physical_In[0].getIngressoChiuso().get()
                    && msBridge.physical_In[1].getValoreAnalogico() == 21.5));

            // il testo dell'ingresso (tag RFID) arriva a chi legge l'ingresso RFID
            scheda.getInputValue().get(0).setStringValue("ABC123");
            assertTrue(attendi(() -> msBridge.physical_In[0].getValoreIngressoRFID().equals("ABC123")));
        } finally {
            msBridge.ControllerAttivo = false;
        }
    }

    @Test
    void schedaDiClasseSconosciutaSenzaController() {
        msBridge.contenitore_card_controller = new ControllerContainer();
        msBridge.ContenitoreThread = new ContenitoreThreadAL();
        msBridge.physical_In = new PhysicalInput[] {new PhysicalInput("x", 0, 0)};
        // A class that cannot be loaded gives a null card controller rather than an exception from
        // the constructor.
        ControllerSchedaAttivaOUTV30 out = new ControllerSchedaAttivaOUTV30("non.esiste.Scheda", "x", 0, 1);
        out.setId_scheda(3);
        assertNull(out.getCardController());
        // The input side also gives null, even when it is passed a null output controller.
        assertNull(new ControllerSchedaINV30("x", "non.esiste.Scheda", 0, 1, 0, 0, null).getCardController());
    }

    @Test
    void bufferPienoScriveLeRichieste() throws Exception {
        msBridge.ContenitoreThread = new ContenitoreThreadAL();
        msBridge.impostazioni = new OggettoImpostazioni();
        msBridge.ControllerAttivo = true;
        try {
            // il buffer si riempie prima che il thread d'invio parta
            SchedaMemoriaV30 scheda = new SchedaMemoriaV30();
            // Size 1 and queue name mem2. The card instance is handed in directly instead of being
            // looked up by class name.
            BufferInvioRichiesteV30 buffer = new BufferInvioRichiesteV30(1, "mem2", scheda);
            // A full I/O set of NUMERO_IO channels with only channel 3 on. That is the output the
            // card must show once the buffered request is written.
            InputOutputContainer uscite = new InputOutputContainer(SchedaMemoriaV30.NUMERO_IO);
            uscite.get(3).getBooleanValue().set(true);
            buffer.addRequest(uscite);
            buffer.start();
            assertTrue(attendi(() -> scheda.getOutputValue().get(3).getBooleanValue().get()));
        } finally {
            msBridge.ControllerAttivo = false;
        }
    }
}
