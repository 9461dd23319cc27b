package bribelia.core;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ControllerGeneraleElementiGrafici;

/**
 * Pannello con le piastrelle degli elementi di un gruppo (e dei suoi sottogruppi).
 */
public class ContenitoreElementiGruppo extends ContenitoreElementiGrafici {

    public ContenitoreElementiGruppo(ControllerGeneraleElementiGrafici ctrl, String nome) {
        super(ctrl, 0, nome);
    }

    /**
     * Apre il gruppo g di questo pannello, come con un click sulla sua piastrella.
     */
    public void AzionaGruppo(ElementoGruppo g) {
        ApriGruppo(g);
    }
}
