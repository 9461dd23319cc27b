package selrarel;

/**
 * Caratterizza e definisce il tipo di elemento, se è considerabile come
 * evento di INPUT o come OUTPUT o come entrambe le cose.
 * 
 */
public enum  LCElementType {
    /**
     * Elemento riconducibile per sola funzione di input per le logiche
     */
    INPUT,
    /**
     * Elemento riconducibile per solo comportamento di output per la funzione delle logiche
     */
    OUTPUT,
    /**
     * Elemento riconducibile ad entrambi i comportamenti
     */
    INPUT_OUTPUT,
    /**
     * Elemento non compatibile
     */
    NONE,
}
