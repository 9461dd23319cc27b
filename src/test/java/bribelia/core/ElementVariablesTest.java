/*
 * Checks that changing an element's numeric or string value reaches both the actions queued on it
 * and the expressions that read its alias. It also checks that the alias parser skips decimal
 * constants. Every test gets a new global ContenitoreElementi and has AvvioLetoCronoInCorso
 * cleared, because the helpers register each element there. @AfterEach sets the flag back to true
 * and drops the container, so no elements leak into other test classes.
 */
package bribelia.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import garmefen.Element25;
import garmefen.TipoElementi;
import garmefen.actions.OggettoEvento25;
import garmefen.expression.Espressioni_Elemento;
import garmefen.expression.RigaEspressioni;

import elvovio.msBridge;

class ElementVariablesTest {

    @BeforeEach
    void avvioConcluso() {
        msBridge.noSwing = true;
        // The flag is cleared so the value changes below run as after startup. It is restored to
        // true in ripristina.
        msBridge.AvvioLetoCronoInCorso.set(false);
        msBridge.ContenitoreGlobaleElementiV25 = new ContenitoreElementi();
    }

    @AfterEach
    void ripristina() {
        msBridge.AvvioLetoCronoInCorso.set(true);
        msBridge.ContenitoreGlobaleElementiV25 = null;
    }

    /**
     * Builds an element whose label and alias are both the given text. It is registered in the
     * global container so expressions can find it by that alias.
     */
    private static Element25 elemento(int tipo, String alias) {
        Element25 el = new Element25(tipo, alias, null);
        el.getVariabiliElemento().setElementAlias(alias);
        msBridge.ContenitoreGlobaleElementiV25.add(el);
        return el;
    }

    /** un elemento espressione (tipo 13) legato agli elementi dei suoi alias, come lo prepara OggettoEvento25 */
    private static void espressione(String testo) {
        // The expression element itself has an empty alias. The steps follow OggettoEvento25's
        // order: set the text, initialize, bind to the related elements named in the text, then
        // attach the expression to its element.
        Element25 ex = elemento(TipoElementi.Expression, "");
        Espressioni_Elemento esp = new Espressioni_Elemento(ex);
        esp.setTestoEspressioni(testo);
        esp.InizializzaExpression(null);
        esp.Carica_Espressione_In_Elementi_Relazionati();
        ex.setEspressioni_Elemento(esp);
    }

    @Test
    void ilCambioDiValoreRaggiungeAzioniEdEspressioni() {
        Element25 a = elemento(TipoElementi.Base, "a");
        Element25 b = elemento(TipoElementi.Base, "b");
        OggettoEvento25 azione = new OggettoEvento25(b, 1, 0);
        a.getContenitore_Eventi_Da_Eseguire().add(azione);
        espressione("b = a * 2");

        // come il THEN "=n" / "=s" di OggettoEvento25
        a.getVariabiliElemento().setNumericValue(21);
        // The first change queues one request on the action. The expression sets b to 21 * 2 = 42.
        assertEquals(1, azione.getNumeroRichiesteGiri());
        assertEquals(42.0, b.getVariabiliElemento().getNumericValue());

        a.getVariabiliElemento().setNumericValue(21);
        assertEquals(1, azione.getNumeroRichiesteGiri(), "stesso valore: nessuna nuova richiesta");

        a.getVariabiliElemento().setStringValue("acceso");
        // A string change counts as a new change as well, so the count reaches 2.
        assertEquals(2, azione.getNumeroRichiesteGiri());
    }

    @Test
    void unEspressioneCheRiassegnaIlSuoAliasNonGiraAllInfinito() {
        Element25 c = elemento(TipoElementi.Base, "c");
        espressione("c = c + 1");

        // senza fine darebbe StackOverflowError; c compare due volte negli alias, quindi l'espressione gira una o due volte
        c.getVariabiliElemento().setNumericValue(1);
        // Starting from 1, one run gives 2 and two runs give 3, so >= 2 accepts both. Reaching
        // this line at all shows the self-assignment stops.
        assertTrue(c.getVariabiliElemento().getNumericValue() >= 2.0);
    }

    @Test
    void leCostantiDecimaliNonSonoAlias() {
        RigaEspressioni riga = new RigaEspressioni();
        riga.setRigaOriginale("y=x*2.5+1");
        // 2.5 and 1 are constants, not aliases. Only y and x come back, in the order they appear.
        assertArrayEquals(new String[]{"y", "x"}, riga.getVariabili());
    }
}
