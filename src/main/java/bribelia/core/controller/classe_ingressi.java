package bribelia.core.controller;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;

import bribelia.core.ElementVariables;

import elvovio.msBridge;

/**
 * Polls a physical input by its index and debounces it with time delays before it changes an
 * element's state and its counter. Each call to AvviaControllo copies the input's text value into
 * the element variables and measures how long the input has stayed closed or open. It acts only
 * once that time passes the element's activation or deactivation delay. A non-bistable element
 * then follows the input. A bistable one toggles on each new closure. On a counted closure the
 * counter rises, wraps to 0 past its limit, and is written to the label and to the element
 * variables.
 */
public class classe_ingressi implements interfaccia_classe_oggetti
{

    protected Element25 ele;
    protected ElementVariables varEle;
    /**
     * Edge flag: true while the current closure has already been handled, so one closure is
     * counted only once.
     */
    protected boolean flaginterno=false;
    /**
     * Current toggled state, used only when the element is bistable.
     */
    protected boolean bis=false;
    protected int fineconta=0;
    protected String EtichettaVecchia="";
    /**
     * Reloaded from the element variables at the start of each call, so changes made there are
     * picked up.
     */
    protected double contatoreInterno=0; 
    protected int ContaAttiva=0;
    protected int ContaDisattiva=0;
    protected boolean ControllaDopoRitardo=false;
    protected int ultimoIndice;
    /**
     * Start times of the current closed or open period, in milliseconds; 0 means no period is
     * being timed.
     */
    protected long tempo_iniziale_chiuso=0;
    protected long tempo_iniziale_aperto=0;
    
    
    public classe_ingressi(Element25 ele)
    {
        this.ele=ele;
        // Cached variables object; AggiornaProprieta refreshes it if the element hands out a new
        // one.
        varEle=ele.getVariabiliElemento();
    }
    
    
    @Override
    public void AggiornaProprieta() 
    {
        varEle=ele.getVariabiliElemento();
    }
    
    boolean rest=false;
    @Override
    public boolean AvviaControllo() 
    {
        
        // An index of -1 skips all processing, yet the call still returns true.
        ultimoIndice=ele.getIndiceElementoComandato();
        contatoreInterno=varEle.getNumericValue();
        fineconta=ele.getContaFinoA();
        try
        {
            if (ultimoIndice!=-1)
            {
                ControllaDopoRitardo=false;
                varEle.setStringValue(msBridge.physical_In[ultimoIndice].getValoreStringa());
           
            
                if(msBridge.physical_In[ultimoIndice].getIngressoChiuso().get())//se chiuso conto
                {
                    tempo_iniziale_aperto=0;
                    // The first closed call starts the timer, and later calls keep that start
                    // time.
                    if(tempo_iniziale_chiuso==0)tempo_iniziale_chiuso=Calendar.getInstance().getTimeInMillis();
                    ContaDisattiva=0;
                    ContaAttiva++;
                    // The increment above is overwritten, so ContaAttiva holds the milliseconds
                    // since the input closed.
                    ContaAttiva=(int) (Calendar.getInstance().getTimeInMillis()-tempo_iniziale_chiuso);
                    
                    // Example with a 500 ms delay: calls at 300 ms and 600 ms after closing give
                    // 300, then 600. At 600 the delay has passed, so the code acts and resets the
                    // timer. A steady closed input therefore triggers again about every 500 ms,
                    // and flaginterno stops those repeats from counting twice.
                    if(ContaAttiva>ele.getTempoAttivaIngresso())
                    {
                        ControllaDopoRitardo=true;
                        ContaAttiva=0;
                        tempo_iniziale_chiuso=0;
                    }
                }else
                {
                    tempo_iniziale_chiuso=0;
                    if(tempo_iniziale_aperto==0)tempo_iniziale_aperto=Calendar.getInstance().getTimeInMillis();
                    ContaAttiva=0;
                    // Same timing as the closed branch, using the deactivation delay and the open
                    // start time.
                    ContaDisattiva=(int) (Calendar.getInstance().getTimeInMillis()-tempo_iniziale_aperto);
                        
                    if(ContaDisattiva>ele.getTempoDisattivaIngresso())
                    {
                        ControllaDopoRitardo=true;
                        ContaDisattiva=0;
                        tempo_iniziale_aperto=0;
                    }
                }            
                    
                if (ControllaDopoRitardo)//ritardo scaduto
                {
                   if(ele.isBistabile()==false)//bistabile false
                   {
                       // Non-bistable mode: the element's active state simply mirrors the input.
                       ele.setAttivo(msBridge.physical_In[ultimoIndice].getIngressoChiuso().get());
                       ele.SbloccaElemento();
                       if(msBridge.physical_In[ultimoIndice].getIngressoChiuso().get())
                       {
                           if(flaginterno==false) 
                           {
                               flaginterno=true;
                               // A limit of 0 turns counting off.
                               if(flaginterno==true && fineconta!=0) 
                               {
                                    contatoreInterno++;

                                    // Example with a limit of 3: the counter runs 1, 2, 3, then 4
                                    // exceeds 3 and wraps to 0.
                                    if(contatoreInterno>fineconta) contatoreInterno=0;

                                    // The counter is a double, so the label reads like "2.0 - "
                                    // followed by EtichettaVecchia.
                                    ele.ScriviEtichetta(String.valueOf(contatoreInterno)+" - "+EtichettaVecchia);
                                    varEle.setNumericValue(contatoreInterno);
                               }
                           }
                       }else{
                               flaginterno=false;
                            }
                   }
                   else//bistabile true
                   {
                       if(msBridge.physical_In[ultimoIndice].getIngressoChiuso().get())
                       {
                           if(flaginterno==false) 
                           {
                               flaginterno=true;
                               // Each new closure flips the state. Opening the input only clears
                               // the edge flag and leaves the state as it is.
                               bis= !bis;
                               ele.setAttivo(bis);
                               ele.SbloccaElemento();
                               // Only closures that switch the element on are counted.
                               if(bis==true && fineconta!=0 ) 
                               {
                                    contatoreInterno++;
                                    if(contatoreInterno>fineconta)contatoreInterno=0;
                                    ele.ScriviEtichetta(String.valueOf(contatoreInterno)+" - "+EtichettaVecchia);
                                    varEle.setNumericValue(contatoreInterno);
                               }   
                           }
                       }else
                           {
                                flaginterno=false;
                           }
                   }           
                }           
            }
            // True means the pass finished; it is set even when no delay expired.
            rest=true;
        } catch (InterruptedException ex) 
        {
            Logger.getLogger(Element25.class.getName()).log(Level.SEVERE, null, ex);
            // An InterruptedException from a call in the try is logged, and the method reports
            // failure.
            rest=false;
        }
        
         return rest;
    }

    @Override
    public void SendMessage(String messaggio) 
    {
        // Every call throws UnsupportedOperationException, so callers must not route messages to
        // this class.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
