/*
 * Exercises ClassToDB persistence against throwaway SQLite files in a JUnit temp directory. The
 * first two tests connect by assigning the static msBridge connection fields, so they rely on that
 * shared global state and close it themselves. The third test passes its own connection straight
 * to ClassToDB.getNewInstance and makes a save fail on purpose.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bribelia.settings.OggettoImpostazioni;
import elvovio.msBridge;
import garmefen.properties.msElementNote;

class ClassToDBTest {

    @Test
    void impostazioniSalvateERiletteDefaultSeNonSalvate(@TempDir Path dir) throws Exception {
        // Each run gets a new, empty database file, so the first load below finds no saved row.
        msBridge.cnn_GeneraleImpostazioni = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("imp.rsd"));

        OggettoImpostazioni vuoto = new OggettoImpostazioni();
        // Loading from the empty database must keep the constructor defaults rather than fail or
        // blank them.
        vuoto.CaricaNew();
        assertEquals(5000, vuoto.getTimeOutSC());
        assertEquals("127.0.0.1", vuoto.getListaIPAccettati());
        assertTrue(vuoto.isServerIntegratoAttivo());
        assertNull(vuoto.getPassword_server());

        OggettoImpostazioni imp = new OggettoImpostazioni();
        imp.setProjectCode("PRJ1");
        imp.setTempoCPU(300);
        imp.setTimeOutSC(1234);
        imp.setTempoLetoCronoLive(99L);
        imp.setSMTP_tls(true);
        imp.setServerIntegratoAttivo(false);
        // A Point inside a nested object is saved as well, so the round trip also covers values
        // below the top-level object.
        imp.getMonStato().setPosRele(new Point(7, 8));
        imp.SalvaNew();
        // This is cleared after the save so that the 201 checked later can only come from the load
        // calling the setter, not from the setTempoCPU(300) call above.
        msBridge.UsoCPU = 0;

        OggettoImpostazioni letto = new OggettoImpostazioni();
        letto.CaricaNew();
        assertEquals("PRJ1", letto.getProjectCode());
        assertEquals(300, letto.getTempoCPU());
        assertEquals(201, msBridge.UsoCPU); // il setter e' stato chiamato
        assertEquals(1234, letto.getTimeOutSC());
        assertEquals(99L, letto.getTempoLetoCronoLive());
        assertTrue(letto.isSMTP_tls());
        assertFalse(letto.isServerIntegratoAttivo());
        assertEquals(new Point(7, 8), letto.getMonStato().getPosRele());
        // ListaIPAccettati was never set on imp, so its default must be saved and read back
        // unchanged.
        assertEquals("127.0.0.1", letto.getListaIPAccettati());
        msBridge.cnn_GeneraleImpostazioni.close();
    }

    @Test
    void tabellaCustomPerRiferimento(@TempDir Path dir) throws Exception {
        msBridge.cnn_GeneraleTemp = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("LCimp.rsd"));
        msElementNote a = new msElementNote();
        a.setChiave_univoca_elemento("element_1");
        a.setNoteElemento("nota 1");
        a.SalvaOggetto();
        msElementNote b = new msElementNote();
        b.setChiave_univoca_elemento("element_2");
        b.setNoteElemento("nota 2");
        b.SalvaOggetto();
        // Only the first key is deleted, and the second note must survive.
        a.CancellaOggetto();

        msElementNote lettaA = new msElementNote();
        lettaA.setChiave_univoca_elemento("element_1");
        lettaA.CaricaOggetto();
        msElementNote lettaB = new msElementNote();
        lettaB.setChiave_univoca_elemento("element_2");
        lettaB.CaricaOggetto();
        // A deleted row reads back as an empty string, not as null.
        assertEquals("", lettaA.getNoteElemento());
        assertEquals("nota 2", lettaB.getNoteElemento());
        msBridge.cnn_GeneraleTemp.close();
    }

    @Test
    void inserimentoFallitoLasciaLaRigaSalvata(@TempDir Path dir) throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("imp.rsd"))) {
            OggettoImpostazioni imp = new OggettoImpostazioni();
            imp.setProjectCode("PRJ1");
            // This stores a first row with PRJ1 before the table loses a column.
            ClassToDB.getNewInstance(db).SaveObjectFieldToDB(imp, true);
            // tabella di una versione precedente, senza una colonna: l'inserimento fallisce
            db.createStatement().execute("alter table OggettoImpostazioni drop column TempoCPU");
            imp.setProjectCode("PRJ2");
            // The failing save must not throw out of this call, or the test would stop here.
            ClassToDB.getNewInstance(db).SaveObjectFieldToDB(imp, false);

            OggettoImpostazioni letto = new OggettoImpostazioni();
            ClassToDB.getNewInstance(db).ReadObjectFieldFromDB(letto, false, false);
            // The failed insert must leave the earlier row intact, so PRJ1 is read back rather
            // than PRJ2 or nothing, and the connection must be back in auto-commit mode.
            assertEquals("PRJ1", letto.getProjectCode());
            assertTrue(db.getAutoCommit());
        }
    }
}
