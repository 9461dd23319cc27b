/*
 * Checks ContenitoreElementi lookups by group id and by alias on two elements. Beforehand, Swing
 * is turned off and the main-thread log list is replaced. The static msBridge.cnn_GeneraleTemp
 * points at a new SQLite file in a temp folder while the elements are built. It is cleared in
 * finally, so later tests never see a connection that try-with-resources has already closed.
 */
package bribelia.core;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garmefen.Element25;
import garmefen.TipoElementi;

import elvovio.msBridge;

class ContenitoreElementiTest {

    @Test
    void trovaPerIdEPerAliasONull(@TempDir Path dir) throws Exception {
        msBridge.noSwing = true;
        msBridge.contenitore_custom_main_thread_log = new ArrayList<>();
        // The connection opens an empty SQLite file named like a project database. It is closed
        // automatically when the block ends.
        try (Connection cnn = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("LCimp.rsd"))) {
            msBridge.cnn_GeneraleTemp = cnn;
            ContenitoreElementi contenitore = new ContenitoreElementi();
            Element25 luce = new Element25(TipoElementi.Base, "luce", null);
            luce.setId_Lista_elementi_gruppo(7);
            Element25 sonda = new Element25(TipoElementi.Base, "sonda", null);
            sonda.setId_Lista_elementi_gruppo(9);
            sonda.getVariabiliElemento().setElementAlias("pippo");
            contenitore.add(luce);
            contenitore.add(sonda);

            // Id lookup accepts a long as well as an Integer. The second argument is a caller
            // label; "Formula" and "*dawebserver1" find the same elements by id. An id with no
            // element, such as 42, gives null.
            assertSame(sonda, contenitore.getElemento(9L, "Formula"));
            assertSame(luce, contenitore.getElemento(Integer.valueOf("7"), "*dawebserver1"));
            assertNull(contenitore.getElemento(42, ""));

            // An alias is found with or without a leading @. An unknown alias gives null.
            assertSame(sonda, contenitore.getElementoDaAlias("@pippo"));
            assertSame(sonda, contenitore.getElementoDaAlias("pippo"));
            assertNull(contenitore.getElementoDaAlias("@pluto"));
            assertNull(contenitore.getElementoDaAlias("@"), "un alias vuoto non trova gli elementi senza alias");
        } finally {
            msBridge.cnn_GeneraleTemp = null;
        }
    }
}
