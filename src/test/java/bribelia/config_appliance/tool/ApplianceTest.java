/*
 * Starts an ApplianceBribeLia that holds a project file and an access code. The Appliance client
 * connects to its configuration port with that code, uploads a second project file, and the test
 * polls until the held file has the uploaded text. ferma runs in finally, so the appliance is
 * stopped even when an assertion fails.
 */
package bribelia.config_appliance.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.appliance.ApplianceBribeLia;

class ApplianceTest {

    @Test
    void connessioneConCodiceEInvioDellaConfigurazione(@TempDir Path dir) throws Exception {
        Path progettoAppliance = Files.writeString(dir.resolve("LCimp.rsd"), "progetto dell'appliance");
        Path modificato = Files.writeString(dir.resolve("LCimp_new.rsd"), "progetto modificato");
        ApplianceBribeLia appliance = new ApplianceBribeLia("COD123", progettoAppliance, List.of());
        appliance.avvia(0, 0, 0);
        try {
            Appliance app = new Appliance();
            app.setPassword("COD123");
            assertTrue(app.connect("127.0.0.1", appliance.getPortaConfig()));

            app.uploadBribeLiaConfiguration(modificato.toString());
            // The file is polled every 20 ms for up to 5 s, so a write that lands after
            // uploadBribeLiaConfiguration returns still passes. If the deadline passes, the final
            // assertEquals shows the content actually found.
            long limite = System.currentTimeMillis() + 5000;
            while (!Files.readString(progettoAppliance).equals("progetto modificato") && System.currentTimeMillis() < limite) {
                Thread.sleep(20);
            }
            assertEquals("progetto modificato", Files.readString(progettoAppliance));
        } finally {
            appliance.ferma();
        }
    }
}
