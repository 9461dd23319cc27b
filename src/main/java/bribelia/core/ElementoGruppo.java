package bribelia.core;

import cpLibUI.ElementoGrafico;

/**
 * Piastrella di un gruppo: aprendola si vede il pannello con i suoi elementi.
 */
public class ElementoGruppo extends ElementoGrafico {

    public ElementoGruppo(ContenitoreElementiGruppo contenuto) {
        setContieneElementi(true);
        setSuoContenitoreElementi(contenuto);
        contenuto.setSuoElementoGraficoTipoGruppo(this);
    }
}
