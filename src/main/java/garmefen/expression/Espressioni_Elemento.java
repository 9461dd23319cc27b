/*
 * Turns the multi-line expression text of a parent element into work items and runs them.
 * InizializzaExpression removes spaces and parses each line with RigaEspressioni. The aliases it
 * finds are resolved through the global element container into Con_Alias_elementi, and lines with
 * an assignment become OggettoElementiDaAssegnare entries in Con_Elementi_Da_assegnare. Carica_
 * and Rimuovi_Espressione_In_Elementi_Relazionati register or unregister the parent in each
 * resolved element, so they depend on the list filled by the last initialisation.
 * EseguiEspressione then runs the entries in line order.
 */
package garmefen.expression;

import com.inceptium.util.INConsole;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import garmefen.Element25;

import elvovio.msBridge;
import elvovio.msUtility;

public class Espressioni_Elemento {
   /**
    * Default assignment target for lines with an empty left side, and the element registered in
    * related elements.
    */
   Element25 Elemento_Padre;
   /**
    * Resolved elements from all lines together, with an alias used twice added twice; this same
    * list is passed to every assignment entry.
    */
   ArrayList Con_Alias_elementi;
   ArrayList Con_Elementi_Da_assegnare;
   String TestoEspressioni="";
   String[] operators ;
   Semaphore semaforo_espressioni;
    /**
     * @return the TestoEspressioni
     */
    public String getTestoEspressioni() {
        return TestoEspressioni;
    }

    /**
     * @param TestoEspressioni the TestoEspressioni to set
     */
    public void setTestoEspressioni(String TestoEspressioni) {
        this.TestoEspressioni = TestoEspressioni;
    }
    
   public Espressioni_Elemento(Element25 Elemento_Padre)
   {
       this.Elemento_Padre=Elemento_Padre;
       Con_Alias_elementi=new ArrayList();
       Con_Elementi_Da_assegnare=new ArrayList();
       semaforo_espressioni=new Semaphore(1, true);
   }
    
    /**
     * Run after InizializzaExpression, since before it the list is empty and nothing is
     * registered.
     */
    public void Carica_Espressione_In_Elementi_Relazionati()
    {
        for (int i = 0; i < Con_Alias_elementi.size(); i++) {
            Element25 mom = (Element25) Con_Alias_elementi.get(i);
            mom.getContenitore_Elementi_Exspression().add(this.Elemento_Padre);
        }
    }
    
    /**
     * Call this before re-initialising, otherwise the old aliases are lost and the parent stays
     * registered in them.
     */
    public void Rimuovi_Espressione_In_Elementi_Relazionati()
    {
        for (int i = 0; i < Con_Alias_elementi.size(); i++) {
            Element25 mom = (Element25) Con_Alias_elementi.get(i);
            mom.getContenitore_Elementi_Exspression().remove(this.Elemento_Padre);
        }
    }
    
     /**
     * Se areareport = null ritorna tutto al log
     * @param areareport 
     */
    public void InizializzaExpression(JTextArea areareport)
    {
        
        INConsole.println("BribeLia: Init Expression -> "+Elemento_Padre.getEtichettaElemento());
        //Rimuovo gli spazi
        TestoEspressioni=TestoEspressioni.replaceAll(" ", "");
        // Spaces are already gone here, so RigaEspressioni must re-separate tokens itself.
        String[] righe=TestoEspressioni.split("\n");
        
        // Cleared so that a repeated initialisation does not accumulate elements and entries from
        // earlier runs.
        Con_Alias_elementi.clear();
        Con_Elementi_Da_assegnare.clear();
        for (int i = 0; i < righe.length; i++) {
            RigaEspressioni oggetto_riga=new RigaEspressioni();
            oggetto_riga.setRigaOriginale(righe[i]);
            String[] alias=oggetto_riga.getVariabili();
            for (int j = 0; j < alias.length; j++) {
                // Command keywords look like aliases to the parser and are skipped rather than
                // looked up.
                if(!isCommand(alias[j]))
                {
                    Element25 mom_ele=msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(alias[j]);
                    
                    if(mom_ele!=null)
                    {
                        Con_Alias_elementi.add(mom_ele);
                    }
                    else
                    {
                        // A missing alias is only reported; the line is still processed.
                        if(areareport==null)
                        {
                            msUtility.ScriviLog("L'Alias -> "+alias[j]+" - non esiste!!! ");
                        }
                        else
                        {
                             areareport.setText(areareport.getText()+"L'Alias -> "+alias[j]+" - non esiste!!! \n");
                        }
                    }
                }
            }
            
            // Null means the line has no "=" token, so it only contributes aliases and gets no
            // entry.
            if(oggetto_riga.getVariabiliDaAssegnare()!=null)
            {
                Element25 mom_ele=null;
                // An empty name assigns to the parent element itself.
                if(oggetto_riga.getVariabiliDaAssegnare().isEmpty())
                {
                    mom_ele=Elemento_Padre;
                }
                else
                {
                    mom_ele=msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(oggetto_riga.getVariabiliDaAssegnare());
                }

                if(mom_ele!=null)
                {
                    OggettoElementiDaAssegnare el_da=new OggettoElementiDaAssegnare(Con_Alias_elementi);
                    el_da.setElementoDaAssegnare(mom_ele);
                    el_da.setEspressioneDaEseguire(oggetto_riga.getSoloEspressionePulita());
                    Con_Elementi_Da_assegnare.add(el_da);
                }
                else
                {
                     if(areareport==null)
                        {
                            msUtility.ScriviLog("L'Alias da assegnare -> "+oggetto_riga.getVariabiliDaAssegnare()+" - non esiste!!! ");
                        }
                        else
                        {
                     areareport.setText(areareport.getText()+"L'Alias da assegnare -> "+oggetto_riga.getVariabiliDaAssegnare()+" - non esiste!!!\n");
                        }
                }
            }
        }
    }
    
private boolean isCommand(String comando)
{
    boolean rest=false;
            String cmd=comando.trim();
            // Matching ignores case and surrounding whitespace, so "Write_Log" and "write_log"
            // behave alike.
            if(cmd.equalsIgnoreCase(TipoComandiLetoCrono.active_lan))
            {
                rest=true;
            }
            if(cmd.equalsIgnoreCase(TipoComandiLetoCrono.deactive_lan))
            {
                rest=true;
            }
            if(cmd.equalsIgnoreCase(TipoComandiLetoCrono.write_log))
            {
                rest=true;
            }
   return rest;
}
    
    /**
     * Synchronized so two callers cannot run the entries at the same time. The method does nothing
     * while the LetoCrono start flag is set. Entries run in line order, so a later line sees
     * values assigned by earlier ones.
     */
    public synchronized void EseguiEspressione(boolean MostraNelLog,JTextArea area,JCheckBox box)
    {
        /*Gestione Leto*/
        if (msBridge.AvvioLetoCronoInCorso.get()) {
            return;
        }
      
        try
        {
            
            for(int i = 0 ; i<Con_Elementi_Da_assegnare.size();i++)
            {
                OggettoElementiDaAssegnare ass= (OggettoElementiDaAssegnare) Con_Elementi_Da_assegnare.get(i);
                ass.Esegui(MostraNelLog, area,box);
                
            }
        }
       catch(Exception e)
       {
           INConsole.println("BribeLia: Expression error -> "+Elemento_Padre.getEtichettaElemento()+" -> "+e);
       }
    }
}
