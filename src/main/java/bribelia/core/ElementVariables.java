package bribelia.core;

import garmefen.Element25;

import elvovio.msBridge;

import bribelia.msElementV4.msElementV4;

/**
 * Valore numerico, valore stringa e alias di un elemento.
 * Ogni cambio di valore viene riportato al suo elemento: uscita fisica, log,
 * eventi (azioni) ed espressioni relazionate.
 */
public class ElementVariables {

    private final Element25 elemento;
    private final msElementV4 elementoV4;
    private double numericValue = 0;
    private String stringValue = "";
    private String elementAlias = "";
    private final ThreadLocal<Boolean> aggiornamentoInCorso = ThreadLocal.withInitial(() -> false);

    /**
     * @param elemento elemento a cui riportare i cambi di valore (null: nessuno)
     * @param elementoV4 elemento plug-in V4 che possiede queste variabili, o null
     */
    public ElementVariables(Element25 elemento, msElementV4 elementoV4) {
        this.elemento = elemento;
        this.elementoV4 = elementoV4;
    }

    public synchronized double getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(double numericValue) {
        boolean cambiato;
        synchronized (this) {
            cambiato = this.numericValue != numericValue;
            this.numericValue = numericValue;
        }
        AvvisaElemento(cambiato);
    }

    public synchronized String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        if (stringValue == null) {
            stringValue = "";
        }
        boolean cambiato;
        synchronized (this) {
            cambiato = !this.stringValue.equals(stringValue);
            this.stringValue = stringValue;
        }
        AvvisaElemento(cambiato);
    }

    public String getElementAlias() {
        return elementAlias;
    }

    /**
     * @param elementAlias alias senza "@" (usato dal caricamento del progetto)
     */
    public void setElementAlias(String elementAlias) {
        this.elementAlias = elementAlias == null ? "" : elementAlias.trim();
    }

    /**
     * Riporta il cambio di valore all'elemento: il log (con la sua cadenza) ad
     * ogni lettura, uscita, eventi ed espressioni solo quando il valore cambia.
     * Un'espressione che riassegna lo stesso elemento (nello stesso thread)
     * non viene rieseguita all'infinito.
     */
    private void AvvisaElemento(boolean cambiato) {
        Element25 elemento = this.elemento != null ? this.elemento : ElementoDelPlugIn();
        if (elemento == null || aggiornamentoInCorso.get()) {
            return;
        }
        aggiornamentoInCorso.set(true);
        try {
            elemento.ScriviLog();
            if (cambiato) {
                elemento.UpdatePhysicalOutput();
                elemento.settaTool();
                elemento.EseguiEventualiEventi();
                elemento.AggiornaEspressioniRelazionate();
            }
        } finally {
            aggiornamentoInCorso.set(false);
        }
    }

    /**
     * Le variabili di un elemento plug-in V4 appartengono al plug-in: l'elemento
     * e' quello del contenitore globale che lo ha associato.
     */
    private Element25 ElementoDelPlugIn() {
        if (elementoV4 == null || msBridge.ContenitoreGlobaleElementiV25 == null) {
            return null;
        }
        for (Element25 el : msBridge.ContenitoreGlobaleElementiV25) {
            if (el.getElementV4Associato() == elementoV4) {
                return el;
            }
        }
        return null;
    }
}
