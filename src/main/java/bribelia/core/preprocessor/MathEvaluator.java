/*
 * Evaluates an arithmetic and logical expression by recursive descent as soon as the object is
 * built, so getValue() only reads a stored result. Each level method parses its operands by
 * calling the level that binds tighter, Or down to Primario, and every level shares the cursor pos
 * into the normalized text. The result is kept only when parsing reaches the end of the text
 * without a runtime exception.
 */
package bribelia.core.preprocessor;

import java.util.Arrays;
import java.util.List;

/**
 * Calcola un'espressione fatta con gli operatori di garmefen.expression.Operatori.
 * Precedenze (dalla piu' bassa): | , & , + - , * / % min max , - unario , ^ (a destra),
 * funzioni di un argomento (cos sin tan acos asin atan sqrt sqr log exp floor ceil abs neg rnd).
 * & e | sono logici: valgono 1 se vero (diverso da 0), altrimenti 0.
 * getValue() restituisce null se l'espressione non e' valida.
 */
public class MathEvaluator {

    /**
     * The order of this list matters because Primario takes the first name that matches at pos.
     */
    private static final List<String> FUNZIONI = Arrays.asList(
            "cos", "sin", "tan", "acos", "asin", "atan", "sqrt", "sqr", "log", "exp", "floor", "ceil", "abs", "neg", "rnd");

    private final String espressione;
    private int pos = 0;
    private Double valore = null;

    public MathEvaluator(String espressione) {
        // Whitespace is removed and the text lowercased, so "2 * SIN(0)" parses as "2*sin(0)"; as
        // a side effect, "1 2" becomes the number 12.
        this.espressione = espressione.replaceAll("\\s+", "").toLowerCase();
        try {
            double v = Or();
            // Leftover text leaves the value null: for "2)" the parser stops at pos 1 of 2.
            if (pos == this.espressione.length()) {
                valore = v;
            }
        } catch (RuntimeException ex) {
            valore = null;
        }
    }

    public Double getValue() {
        return valore;
    }

    /**
     * Matching is greedy with no lookahead: the operator is consumed only when it starts exactly
     * at pos.
     */
    private boolean Prendi(String op) {
        if (espressione.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    private double Or() {
        double v = And();
        while (Prendi("|")) {
            double d = And();
            // The result is normalized to 1 or 0, so "2|0" gives 1 and "2&0" gives 0.
            v = (v != 0 || d != 0) ? 1 : 0;
        }
        return v;
    }

    private double And() {
        double v = Somma();
        while (Prendi("&")) {
            double d = Somma();
            v = (v != 0 && d != 0) ? 1 : 0;
        }
        return v;
    }

    private double Somma() {
        double v = Prodotto();
        while (true) {
            if (Prendi("+")) {
                v += Prodotto();
            } else if (Prendi("-")) {
                v -= Prodotto();
            } else {
                return v;
            }
        }
    }

    private double Prodotto() {
        double v = Unario();
        while (true) {
            if (Prendi("*")) {
                v *= Unario();
            } else if (Prendi("/")) {
                // Division by zero follows double arithmetic: "1/0" gives Infinity, not an error,
                // so the value stays non-null.
                v /= Unario();
            } else if (Prendi("%")) {
                v %= Unario();
            } else if (Prendi("min")) {
                // min and max are binary operators at the same level as *, so "3min2+1" is (3 min
                // 2)+1 = 3.
                v = Math.min(v, Unario());
            } else if (Prendi("max")) {
                v = Math.max(v, Unario());
            } else {
                return v;
            }
        }
    }

    private double Unario() {
        if (Prendi("-")) {
            // Unary minus binds looser than ^, so "-2^2" is -(2^2) = -4, and "--2" is 2.
            return -Unario();
        }
        if (Prendi("+")) {
            return Unario();
        }
        return Potenza();
    }

    private double Potenza() {
        double v = Primario();
        if (Prendi("^")) {
            // The exponent is parsed through Unario, which reaches Potenza again, making ^
            // right-associative and letting it take a sign: "2^3^2" is 2^9 = 512, and "2^-1" is
            // 0.5.
            return Math.pow(v, Unario());
        }
        return v;
    }

    private double Primario() {
        if (Prendi("(")) {
            double v = Or();
            if (!Prendi(")")) {
                throw new IllegalArgumentException("manca )");
            }
            return v;
        }
        for (String f : FUNZIONI) {
            // "sqr" non deve prendere "sqrt": la lista ha sqrt prima di sqr
            if (Prendi(f)) {
                // Because the argument takes no ^, "sin2^2" is (sin 2)^2.
                return Funzione(f, Argomento());
            }
        }
        int inizio = pos;
        // This scans digits, dots, an 'e' after the first character, and a sign right after 'e',
        // so "1.5e-3" is read as one number; a leading 'e' is not accepted.
        while (pos < espressione.length() && (Character.isDigit(espressione.charAt(pos)) || espressione.charAt(pos) == '.'
                || (espressione.charAt(pos) == 'e' && pos > inizio)
                || ((espressione.charAt(pos) == '-' || espressione.charAt(pos) == '+') && pos > inizio && espressione.charAt(pos - 1) == 'e'))) {
            pos++;
        }
        return Double.parseDouble(espressione.substring(inizio, pos));
    }

    // l'argomento di una funzione: segni e primario, senza ^ (la funzione precede ^)
    private double Argomento() {
        if (Prendi("-")) {
            return -Argomento();
        }
        if (Prendi("+")) {
            return Argomento();
        }
        return Primario();
    }

    private static double Funzione(String f, double x) {
        switch (f) {
            case "cos": return Math.cos(x);
            case "sin": return Math.sin(x);
            case "tan": return Math.tan(x);
            case "acos": return Math.acos(x);
            case "asin": return Math.asin(x);
            case "atan": return Math.atan(x);
            case "sqrt": return Math.sqrt(x);
            case "sqr": return x * x;
            case "log": return Math.log(x);
            case "exp": return Math.exp(x);
            case "floor": return Math.floor(x);
            case "ceil": return Math.ceil(x);
            case "abs": return Math.abs(x);
            case "neg": return -x;
            // This branch is reached only by "rnd", which gives a random value in [0, x).
            default: return Math.random() * x;
        }
    }
}
