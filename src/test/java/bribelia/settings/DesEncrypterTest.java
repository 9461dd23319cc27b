package bribelia.settings;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import elvovio.msBridge;

/**
 * Il tipo di appliance (LetoCronoDef) cifrato con la chiave della macchina: si legge solo su quella macchina.
 */
class DesEncrypterTest {

    /**
     * The machine key is a shared static, so it is restored after each test.
     */
    final String prima = msBridge.ChiaveUnivocaSistema;

    @AfterEach
    void Ripristina() {
        msBridge.ChiaveUnivocaSistema = prima;
    }

    @Test
    void letocronodef_cifrato_con_la_chiave_della_macchina() {
        OggettoChiaveUnivoca chiave = new OggettoChiaveUnivoca();
        chiave.Genera();
        // Genera produces 32 lowercase hex characters.
        assertTrue(chiave.getChiaveUnivocaSistema().matches("[0-9a-f]{32}"));
        msBridge.ChiaveUnivocaSistema = chiave.getChiaveUnivocaSistema();

        Altre_Impostazioni altre = new Altre_Impostazioni();
        altre.setLetoCronoDefCriptato("RLC-0042");
        // The stored form must not contain the plain text.
        assertFalse(altre.getLetoCronoDef().contains("RLC"));
        assertEquals("RLC-0042", altre.getLetoCronoDefDecriptato());

        // altra macchina o valore non cifrato: dato non disponibile; valore vuoto (tipo non impostato): testo vuoto
        msBridge.ChiaveUnivocaSistema = MD5fast.RestStringaMD5("altra macchina");
        assertNull(altre.getLetoCronoDefDecriptato());
        altre.setLetoCronoDef("");
        assertEquals("", altre.getLetoCronoDefDecriptato());
        altre.setLetoCronoDef("RLC-0042");
        assertNull(altre.getLetoCronoDefDecriptato());
    }

    @Test
    void md5_reale() {
        // This is the well-known MD5 digest of this sentence, in lowercase hex.
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", MD5fast.RestStringaMD5("The quick brown fox jumps over the lazy dog"));
    }
}
