/*
 * Mirrors a physical input onto an element's active state on each polling pass. AvviaControllo
 * reads the input index from the element and compares either a scaled analog reading with the
 * element's threshold or the input's closed flag. It updates the state, toggles the LED and
 * unlocks the element only when that result differs from the current state.
 */
package bribelia.core.controller;

import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import elvovio.msBridge;

public class classe_ingressi_pulsante_auto implements interfaccia_classe_oggetti {

    protected Element25 ele;
    protected int ultimoIndice = 0;
    boolean rest = false;
    boolean statoIngressoAnalogico = false;

    public classe_ingressi_pulsante_auto(Element25 ele) {
        this.ele = ele;
    }

    @Override
    public void AggiornaProprieta() {
        ultimoIndice = ele.getIndiceElementoComandatoPulsante();
    }

    @Override
    public boolean AvviaControllo() {
        // The index is read again on each pass, so a rebinding takes effect without
        // AggiornaProprieta.
        ultimoIndice = ele.getIndiceElementoComandatoPulsante();
        try {
            if (ultimoIndice != -1) {
                if (ele.getValore_Analogico_Ingresso_Pulsante_Auto() > 0) {
                    // The raw reading is scaled to 0–10000: a raw value of 32768 gives about
                    // 5000.08, which is above a threshold of 5000.
                    statoIngressoAnalogico = (msBridge.physical_In[ultimoIndice].getValoreAnalogico() * 10000.0 / (65535.0)) > ele.getValore_Analogico_Ingresso_Pulsante_Auto();
                    if (ele.isAttivo() != statoIngressoAnalogico) {
                        ele.setAttivoPerPulsanteAuto(statoIngressoAnalogico);
                        ele.AttivaDisattivaLed();
                        ele.SbloccaElemento();
                    }
                } else {
                    if (ele.isAttivo() != msBridge.physical_In[ultimoIndice].getIngressoChiuso().get()) {
                        ele.setAttivoPerPulsanteAuto(msBridge.physical_In[ultimoIndice].getIngressoChiuso().get());
                        ele.AttivaDisattivaLed();
                        ele.SbloccaElemento();
                    }
                }
            }
            // A pass with index -1 does nothing and still succeeds.
            rest = true;
        } catch (Exception e) {
            Logger.getLogger(classe_ingressi_analogici.class.getName()).log(Level.SEVERE, null, e);
            rest = false;
        }
        return rest;
    }

    @Override
    public void SendMessage(String messaggio) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
