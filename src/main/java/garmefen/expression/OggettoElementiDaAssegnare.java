/*
 * Evaluates one assignment line. The alias of every element in a shared list is replaced by that
 * element's numeric value. The resulting text is first checked for the control commands
 * active_lan, deactive_lan and write_log; otherwise it is handed to MathEvaluator, and the result
 * is written into the target element. The target element, the expression and the alias list must
 * all be set before Esegui is called, since each is dereferenced there. Results can optionally be
 * echoed to a text area.
 */
package garmefen.expression;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import garmefen.Element25;

import bribelia.core.preprocessor.MathEvaluator;

import elvovio.msBridge;
import elvovio.msUtility;

public class OggettoElementiDaAssegnare {
    protected Element25 ElementoDaAssegnare=null;
    protected String EspressioneDaEseguire=null;
    /**
     * Raw list whose entries are cast to Element25 in Esegui; each entry's alias and numeric value
     * drive the substitution.
     */
    protected ArrayList Contenitore_Alias=null;
    /**
     * Holds the last evaluated value; it is left unchanged when Esegui handles a command instead
     * of evaluating.
     */
    protected double risultato=0;

    /**
     * @return the ElementoDaAssegnare
     */
    public Element25 getElementoDaAssegnare() {
        return ElementoDaAssegnare;
    }
    
    public double getRisultato() {
        return risultato;
    }

    /**
     * @param ElementoDaAssegnare the ElementoDaAssegnare to set
     */
    public void setElementoDaAssegnare(Element25 ElementoDaAssegnare) {
        this.ElementoDaAssegnare = ElementoDaAssegnare;
    }

    /**
     * @return the EspressioneDaEseguire
     */
    public String getEspressioneDaEseguire() {
        return EspressioneDaEseguire;
    }

    /**
     * @param EspressioneDaEseguire the EspressioneDaEseguire to set
     */
    public void setEspressioneDaEseguire(String EspressioneDaEseguire) {
        this.EspressioneDaEseguire = EspressioneDaEseguire;
    }
    
       public OggettoElementiDaAssegnare(ArrayList Contenitore_Alias)
       {
           this.Contenitore_Alias=Contenitore_Alias;
       }

       
   /**
    * Returns true when the trimmed text is a command handled here, so Esegui skips evaluation; any
    * other text returns false.
    */
   private boolean VerificaComandiLeto(String comando,boolean mostraNelLog,JTextArea area,JCheckBox box)
    {
        boolean rest=false;
        String cmd=comando.trim();
        if(cmd.equalsIgnoreCase(TipoComandiLetoCrono.active_lan))
        {
            // Activation happens only when msBridge.ChiaveDemo is empty; otherwise only the demo
            // message is written and rest stays false.
            if(msBridge.ChiaveDemo.isEmpty()==true)
            {
                msBridge.AttivaController(box);
                rest=true;
            }
            else
            {
                if(msBridge.noSwing==false)
                {
                    if(mostraNelLog==true)
                    {
                        area.setText(area.getText()+ElementoDaAssegnare.getVariabiliElemento().getElementAlias()+"Comando Non Disponibile In Modalità Demo\n");
                    }
                    msUtility.ScriviLog("Comando Non Disponibile In Modalità Demo");
                }
            }
        }
        if(cmd.equalsIgnoreCase(TipoComandiLetoCrono.deactive_lan))
        {
            if(box!=null) {box.setSelected(false);}
            msBridge.ControllerAttivo=false;
            rest=true;
        }
        // The prefix requires the exact spacing "write_log ( ". The whole trimmed command, with
        // aliases already replaced by values, is sent to the log scheduler.
        if (cmd.startsWith(TipoComandiLetoCrono.write_log + " ( ")) {
            msBridge.schedulatore_log.inviaRichiesta("expression", this.getElementoDaAssegnare().getId_Lista_elementi_gruppo(), this.getElementoDaAssegnare().getTipoElemento(), 0.0, cmd, this.getElementoDaAssegnare().getId_Categoria(), true, this.getElementoDaAssegnare().getEtichettaElemento());
            rest = true;
        }
        return rest;
    }
    
       
       /**
        * Returns false on both paths, so the outcome is read through getRisultato or the target
        * element's numeric value.
        */
       public boolean Esegui(boolean mostraNelLog,JTextArea area,JCheckBox box)
       {
           boolean ris=false;
           // The appended space lets an alias at the end of the text match the space-padded
           // pattern below.
           String mom=EspressioneDaEseguire+" ";
           Element25 mom_ele=null;
           double valore=0.0;
           String  VariaBileDaSostituire="";
           for(int i=0;i<Contenitore_Alias.size();i++)
           {
               mom_ele=(Element25) Contenitore_Alias.get(i);
               // Carico variabile o valore analogico
               valore=mom_ele.getVariabiliElemento().getNumericValue();
               // Cerco nell'espressione il nome stringa da sostituire/Con valore
               VariaBileDaSostituire=mom_ele.getVariabiliElemento().getElementAlias().trim();
               
               if(!VariaBileDaSostituire.isEmpty())
               {
                   // Only space-delimited aliases match, and the surrounding spaces are consumed:
                   // with A worth 3.5, " A * 2 " becomes "3.5* 2 ". replaceAll treats the alias as
                   // a regular expression.
                   mom=mom.replaceAll(" "+VariaBileDaSostituire+" ",String.valueOf(valore));
               }
           }
           
           if(VerificaComandiLeto(mom,mostraNelLog,area,box)){return ris;}
           
           MathEvaluator mat=new MathEvaluator(mom);
           // Null from MathEvaluator is stored as 0, so the target still receives a number.
           if(mat.getValue()!=null)
           {
                risultato=mat.getValue();
           }
           else
           {
               risultato=0;
           }
           
           ElementoDaAssegnare.getVariabiliElemento().setNumericValue(risultato);
           if(mostraNelLog==true)
           {
               // The echo line is the alias, "=" and the result; area must be non-null whenever
               // mostraNelLog is true.
               area.setText(area.getText()+ElementoDaAssegnare.getVariabiliElemento().getElementAlias()+"="+risultato+"\n");
           }
           
           mat=null;
           mom_ele=null;
       return ris;
       }
}
