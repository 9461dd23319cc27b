/*
 * Turns an RFID reader input into an element's active state on each pass. The constructor caches
 * the input index, and AvviaControllo reads the tag, stores it as the last reading, matches it
 * against the activating value, shows it on any visual label, then sets the active flag and
 * unlocks the element.
 */
package bribelia.core.controller;

import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import elvovio.msBridge;

public class classe_ingressi_rfid implements interfaccia_classe_oggetti {

    protected Element25 me;
    protected int ultimoIndice;
    protected String ValoreRFID;
    protected boolean Attiva_si_no;
    boolean rest = false;
    

    public classe_ingressi_rfid(Element25 me) {
        this.me = me;
        AggiornaProprieta();
    }

    @Override
    public void AggiornaProprieta() {
        ValoreRFID = "";
        Attiva_si_no = false;
        // The cached index stays in use until this is called again.
        ultimoIndice = me.getIndiceElementoComandato();
    }

    @Override
    public boolean AvviaControllo() {
        try {
            if (ultimoIndice != -1) {
                Attiva_si_no = false;
                ValoreRFID = msBridge.physical_In[ultimoIndice].getValoreIngressoRFID();
                if (ValoreRFID != null) {
                    // A reading of all dashes is not stored, but it is still compared and
                    // displayed.
                    if (!ValoreRFID.equalsIgnoreCase("----------")) {
                        me.setUltimo_ValoreIngressoRFID(ValoreRFID);
                    }

                    // The match ignores case, so abc12 matches ABC12.
                    Attiva_si_no = ValoreRFID.equalsIgnoreCase(me.getValoreIngressoRFID_ATTIVA());

                    if (Attiva_si_no) {
                        me.getVariabiliElemento().setStringValue(ValoreRFID);
                    }
                }

                if (me.getSuoElementoVisivo() != null) {
                    me.getSuoElementoVisivo().getjLabelEtichetta2().setText(ValoreRFID);
                    me.getSuoElementoVisivo().repaint();
                }

                // This also runs on a null reading, which leaves the element inactive.
                me.setAttivo(Attiva_si_no);
                me.SbloccaElemento();
            }
            rest = true;
        } catch (Exception ex) {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            rest = false;
        }
        return rest;
    }

    @Override
    public void SendMessage(String messaggio) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
