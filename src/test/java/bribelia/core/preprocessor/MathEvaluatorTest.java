/*
 * Evaluates one assignment, t = expression, the way Espressioni_Elemento does: RigaEspressioni
 * cleans the line and OggettoElementiDaAssegnare runs it with the aliases a = 3 and b = -2. The
 * tests check precedence, associativity, functions and logic operators. They also check what an
 * invalid line assigns.
 */
package bribelia.core.preprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import garmefen.Element25;
import garmefen.TipoElementi;
import garmefen.expression.OggettoElementiDaAssegnare;
import garmefen.expression.RigaEspressioni;

import elvovio.msBridge;

class MathEvaluatorTest {

    /** una riga "t = ..." con gli alias a=3 e b=-2, preparata ed eseguita come in Espressioni_Elemento */
    private static double esegui(String riga) {
        msBridge.noSwing = true;
        ArrayList<Element25> alias = new ArrayList<>();
        alias.add(elemento("a", 3));
        alias.add(elemento("b", -2));
        // t starts at 7. A result of 0 therefore shows the evaluator wrote 0, not that it left the
        // old value.
        Element25 t = elemento("t", 7);
        RigaEspressioni r = new RigaEspressioni();
        // Spaces are removed before parsing, so the cases can be written with spaces.
        r.setRigaOriginale(riga.replaceAll(" ", ""));
        OggettoElementiDaAssegnare ass = new OggettoElementiDaAssegnare(alias);
        ass.setElementoDaAssegnare(t);
        ass.setEspressioneDaEseguire(r.getSoloEspressionePulita());
        ass.Esegui(false, null, null);
        return t.getVariabiliElemento().getNumericValue();
    }

    private static Element25 elemento(String alias, double valore) {
        Element25 el = new Element25(TipoElementi.Base, alias, null);
        el.getVariabiliElemento().setElementAlias(alias);
        el.getVariabiliElemento().setNumericValue(valore);
        return el;
    }

    @Test
    void precedenzeParentesiEFunzioni() {
        // 3 + (-2) * 3^2 = 3 - 18 = -15, so ^ comes before * and * comes before +.
        assertEquals(-15.0, esegui("t = a+b*a^2"));
        assertEquals(3.0, esegui("t = (a+b)*a"));
        assertEquals(1.0, esegui("t = a--b"));
        // -2^2 = -4: the power is applied before the leading minus.
        assertEquals(-4.0, esegui("t = -2^2"));
        // 2^3^2 = 2^9 = 512: ^ groups from the right. Grouping from the left would give 64.
        assertEquals(512.0, esegui("t = 2^3^2"));
        // sqrt(16) + 3 = 7, and taking the min with 9 keeps 7.
        assertEquals(7.0, esegui("t = sqrt(16)+(a) min 9"));
        assertEquals(9.0, esegui("t = neg(a)^2"));
        // 1&0 is 0 and 0|3 gives 1, not 3, so | is a logical operator here, not a bitwise one.
        assertEquals(1.0, esegui("t = 1&0|a"));
        assertEquals(1.5E7, esegui("t = 1.0E7*1.5"));
    }

    @Test
    void espressioneNonValidaDaZero() {
        // Unbalanced parentheses, an unknown alias and an empty right side all set t to 0 instead
        // of keeping 7.
        assertEquals(0.0, esegui("t = (a+b"));
        assertEquals(0.0, esegui("t = a+b)"));
        assertEquals(0.0, esegui("t = a+pippo"));
        assertEquals(0.0, esegui("t = "));
    }
}
