/*
 * Converts a raw analog input reading into a scaled value, optionally averages it over a time
 * window, and publishes it to the element's variables. It then sets the element active when the
 * value lies within a from/to range, whose bounds may be literal numbers or other elements' values
 * looked up by alias. The constructor runs AggiornaProprieta first, so the full-scale divisor and
 * variable holder are ready before AvviaControllo reads msBridge.physical_In at the element's
 * commanded index each cycle. SendMessage only flags the averaging cache to be emptied on the next
 * AvviaControllo.
 */
package bribelia.core.controller;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import bribelia.core.ElementVariables;

import elvovio.msBridge;

public class classe_ingressi_analogici implements interfaccia_classe_oggetti {

    private boolean finiscimi = false;
    protected Element25 me;
    private int ultimoIndice;
    private double ValoreAttuale = 0;
    private double ValoreAttualeMilliVolt = 0;
    private boolean Attiva_si_no = false;
    private double mom_valore_Letto = 0;
    private double nValoreAnalogicoDa = 0;
    private double nValoreAnalogicoA = 0;
    private String Alias = "";
    private Element25 MomAnaEle = null;
    private double ValorePerLaProporzione;
    private double ValorePerLaProporzione30;
    private ElementVariables varEle;
    private double coef = 0;
    protected long InizioTempoPerMedia = 0;
    /**
     * Averaging buffer used as a ring: numero_valori_cache_nel_tempo stays 0 during the first
     * window and then holds the buffer size, and n_valore_corrente is the next slot to overwrite.
     */
    protected ArrayList<Double> cache_valori = new ArrayList<Double>();
    protected double numero_valori_cache_nel_tempo = 0;
    protected int n_valore_corrente = 0;
    protected boolean cancella_cache = false;
    protected double mVal = 0;
    boolean rest = false;
    private final DecimalFormat formatta_valore = new DecimalFormat("#.##");

    public classe_ingressi_analogici(Element25 me) {
        this.me = me;
        AggiornaProprieta();

        InizioTempoPerMedia = java.lang.System.currentTimeMillis();

    }

    @Override
    public void AggiornaProprieta() {
        if (me.getValore_Max_10V() == 0) {
            // With no maximum millivolt value configured, the divisor is the full 16-bit scale
            // 65535.
            ValorePerLaProporzione = 0xFFFF;
            ValorePerLaProporzione30 = 0xFFFF;
        } else if (me.getValore_Max_10V() != 0) {
            // Example: a maximum of 5000 mV gives 5000*65535/10000 = 32767.5, so a raw reading of
            // 32767.5 maps to the full conversion value.
            ValorePerLaProporzione = (me.getValore_Max_10V() * 65535.0 / 10000.0);
            // Stays 65535 in both branches, so raw readings convert to millivolts on a 0–10000
            // scale.
            ValorePerLaProporzione30 = 0xFFFF;
        }
        varEle = me.getVariabiliElemento();
    }

    @Override
    public boolean AvviaControllo() {
        // An index of -1 skips the whole computation, yet the method still returns true.
        ultimoIndice = me.getIndiceElementoComandato();
        try {
            if (ultimoIndice != -1) {

                Attiva_si_no = false;


                // With all four conversion settings at zero, the raw reading passes through
                // unscaled.
                if (me.getValoreConversioneMin() == 0 && me.getValore_Min_0V() == 0 && me.getValoreConversione() == 0 && me.getValore_Max_10V() == 0) {
                    ValoreAttuale = msBridge.physical_In[ultimoIndice].getValoreAnalogico();
                } else if (me.getValoreConversioneMin() == 0 && me.getValore_Min_0V() == 0) {
                    // Inverted scale. Example: conversion 100, divisor 65535, raw 16383.75 gives
                    // 25, reported as 100 - 25 = 75.
                    if (me.isValoreMinimoConversione()) {
                        ValoreAttuale = (msBridge.physical_In[ultimoIndice].getValoreAnalogico() * me.getValoreConversione() / ValorePerLaProporzione);
                        ValoreAttuale = (me.getValoreConversione() - ValoreAttuale);
                    } else {
                        ValoreAttuale = (msBridge.physical_In[ultimoIndice].getValoreAnalogico() * me.getValoreConversione() / ValorePerLaProporzione);
                    }
                } else {// gestiamo Il valore minimo di Ingresso
                    // Example: raw 32767.5 gives 32767.5*10000/65535 = 5000 mV.
                    ValoreAttualeMilliVolt = (msBridge.physical_In[ultimoIndice].getValoreAnalogico() * 10000.0) / (ValorePerLaProporzione30);
                    if (me.getValoreConversione() > me.getValoreConversioneMin()) {
                        // Ascending map from the millivolt window onto the conversion range,
                        // clamped at both ends. Example: 0..100 over 1000..5000 mV gives coef
                        // 0.025, so 3000 mV yields 2000*0.025 + 0 = 50.
                        coef = (me.getValoreConversione() - me.getValoreConversioneMin()) / (me.getValore_Max_10V() - me.getValore_Min_0V());
                        if (ValoreAttualeMilliVolt >= me.getValore_Min_0V() && ValoreAttualeMilliVolt <= me.getValore_Max_10V()) {
                            ValoreAttuale = (ValoreAttualeMilliVolt - me.getValore_Min_0V()) * coef + me.getValoreConversioneMin();
                        } else if (ValoreAttualeMilliVolt > me.getValore_Max_10V()) {
                            ValoreAttuale = me.getValoreConversione();
                        } else {
                            ValoreAttuale = me.getValoreConversioneMin();
                        }
                    } else {
                        // Descending map, measured down from the top of the window. Example:
                        // ConversioneMin 100, Conversione 0, window 1000..5000 mV, coef 0.025:
                        // 3000 mV yields (5000-3000)*0.025 + 0 = 50.
                        coef = (me.getValoreConversioneMin() - me.getValoreConversione()) / (me.getValore_Max_10V() - me.getValore_Min_0V());
                        if (ValoreAttualeMilliVolt >= me.getValore_Min_0V() && ValoreAttualeMilliVolt <= me.getValore_Max_10V()) {
                            ValoreAttuale = (me.getValore_Max_10V() - ValoreAttualeMilliVolt) * coef + me.getValoreConversione();
                        } else if (ValoreAttualeMilliVolt > me.getValore_Max_10V()) {
                            ValoreAttuale = me.getValoreConversione();
                        } else {
                            ValoreAttuale = me.getValoreConversioneMin();
                        }
                    }
                }


                // Cleared before averaging, so the current reading starts a fresh window.
                if (cancella_cache) {
                    cache_valori.clear();
                    n_valore_corrente = 0;
                    numero_valori_cache_nel_tempo = 0;
                    cancella_cache = false;
                }


                // During the first window each sample is appended. Afterwards, slots are
                // overwritten from index 0, and the list grows if a later window brings more
                // samples. The result is the mean of all entries; for example, 10, 20, 30 average
                // to 20.
                if (me.getMillisecondiTempoMedia() > 0) {
                    if (numero_valori_cache_nel_tempo == 0) {
                        cache_valori.add(ValoreAttuale);
                    } else if (n_valore_corrente < cache_valori.size()) {
                        cache_valori.set(n_valore_corrente, ValoreAttuale);
                    } else {
                        cache_valori.add(ValoreAttuale);
                    }
                    n_valore_corrente++;
                    mVal = 0;
                    for (Double dou : cache_valori) {
                        mVal += dou;
                    }
                    ValoreAttuale = mVal / cache_valori.size();

                    // When the window elapses, the current size is frozen and overwriting restarts
                    // at slot 0.
                    if (Calendar.getInstance().getTimeInMillis() - InizioTempoPerMedia > me.getMillisecondiTempoMedia()) {
                        numero_valori_cache_nel_tempo = cache_valori.size();
                        n_valore_corrente = 0;
                        InizioTempoPerMedia = Calendar.getInstance().getTimeInMillis();
                    }
                }

                // Published after averaging and before the range check, so other elements reading
                // this value by alias see the averaged figure.
                varEle.setNumericValue(ValoreAttuale);
                // verifichiamo il range -----------------------------------------------------------------------------------------------
                // lo consideriamo attivo solo quando il range lo attraversa



                if (me.getValoreAnalogicoDa().startsWith("@")) {
                    // A bound starting with "@" takes the numeric value of the element with that
                    // alias; an unknown alias gives 0.
                    MomAnaEle = msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(me.getValoreAnalogicoDa());
                    nValoreAnalogicoDa = 0;
                    if (MomAnaEle != null) {
                        nValoreAnalogicoDa = MomAnaEle.getVariabiliElemento().getNumericValue();
                    }
                } else {
                    try {
                        // A bound that is not a valid number falls back to 0.
                        nValoreAnalogicoDa = Double.valueOf(me.getValoreAnalogicoDa());
                    } catch (Exception ex) {
                        nValoreAnalogicoDa = 0;
                    }
                }
                // The upper bound follows the same alias-or-number rules as the lower one.
                if (me.getValoreAnalogicoA().startsWith("@")) {
                    MomAnaEle = msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(me.getValoreAnalogicoA());
                    nValoreAnalogicoA = 0;
                    if (MomAnaEle != null) {
                        nValoreAnalogicoA = MomAnaEle.getVariabiliElemento().getNumericValue();
                    }
                } else {
                    try {
                        nValoreAnalogicoA = Double.valueOf(me.getValoreAnalogicoA());
                    } catch (Exception ex) {
                        nValoreAnalogicoA = 0;
                    }
                }

                // Hysteresis: an inactive element needs a value within [Da, A], while an active
                // one stays active in the widened range. Example: Da 10, A 20, tolerance 2
                // activates at 10 and stays active down to 8.
                if (!me.isAttivo()) {
                    if (ValoreAttuale >= nValoreAnalogicoDa && ValoreAttuale <= nValoreAnalogicoA) {
                        Attiva_si_no = true;
                    }
                } else if (ValoreAttuale >= (nValoreAnalogicoDa - me.getTolleranza_ing_Ana()) && ValoreAttuale <= (nValoreAnalogicoA + me.getTolleranza_ing_Ana())) {
                    // gia' attivo: il range viene allargato della tolleranza (isteresi)
                    Attiva_si_no = true;
                }
                if (me.getSuoElementoVisivo() != null) {
                    // The label shows the value with at most two decimals, followed by the unit
                    // symbol.
                    me.getSuoElementoVisivo().getjLabelEtichetta2().setText(formatta_valore.format(ValoreAttuale) + " " + me.getSimbolo_Valore());
                    me.getSuoElementoVisivo().repaint();
                }

                // The new state is written before the element is unlocked.
                me.setAttivo(Attiva_si_no);
                me.SbloccaElemento();
            }
            rest = true;
        } catch (Exception ex) {
            // Any exception is logged and makes the method return false. Values already written
            // earlier in this cycle, such as the numeric variable, stay as set.
            Logger.getLogger(classe_ingressi_analogici.class.getName()).log(Level.SEVERE, null, ex);
            rest = false;
        }
        return rest;
    }

    @Override
    public void SendMessage(String messaggio) {
        // The message content is ignored; any message triggers a cache reset on the next cycle.
        cancella_cache = true;
    }
}
