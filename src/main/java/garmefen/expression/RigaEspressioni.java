/*
 * Parses one expression line into a space-separated form and extracts the operand aliases, the
 * assignment target and the right-hand side. Every getter rebuilds the cleaned line from
 * RigaOriginale through getRigaPulitaConSpazi, so setRigaOriginale must be called first.
 */
package garmefen.expression;

import java.util.ArrayList;

public class RigaEspressioni {
    protected String RigaOriginale="";

    /**
     * @return the RigaOriginale
     */
    public String getRigaOriginale() {
        return RigaOriginale;
    }

    /**
     * @param RigaOriginale the RigaOriginale to set
     */
    public void setRigaOriginale(String RigaOriginale) {
        this.RigaOriginale = RigaOriginale;
    }
    
    
    
    /**
     * Returns everything after the first "=" that is not the first character. For "x = a + b" this
     * is " a + b". Returns "" when there is no such "=".
     */
    public String getSoloEspressionePulita()
    {
       String rest=null;
      
      //Riga Pulita
       String str_pulita=this.getRigaPulitaConSpazi();
       char[] pezzetti=str_pulita.toCharArray();
       for (int i=0;i<pezzetti.length;i++)
       {
           if(pezzetti[i]=='=')
           {
                if(i>0)
                {
                    return str_pulita.substring(i+1);
                }
           }
       }
        return "";
        
    }
    
    /**
     * Keeps each token that Operatori does not recognise and that Double.valueOf cannot parse.
     * Tokens such as "3" or "1.5" are dropped, while "a" is kept.
     */
    public String[] getVariabili()
    {
       String[] rest=null;
       ArrayList alias_rilevati=new ArrayList();
      //Riga Pulita
       String str_pulita=this.getRigaPulitaConSpazi();
       String[] pezzetti = str_pulita.trim().split(" ");
       Operatori op=new Operatori();
       
       for(int i=0;i<pezzetti.length;i++)
       {
           String string = pezzetti[i];
           if (!op.isOperators(string))
           {
               try
               {
                   //Verifico se è un numero
                   double d = Double.valueOf(string);
               } 
               catch (Exception ex) 
               {
                   //Se non verrà rilevato come operatore e non è un numero, sarà un alias
                   alias_rilevati.add(string);
               }
           }
       }
       rest=new String[alias_rilevati.size()];
        for (int i=0; i<alias_rilevati.size();i++)
        {
            rest[i] = (String) alias_rilevati.get(i);
        }
        
        return rest;
      
    }
    
    public String getVariabiliDaAssegnare()
    {
       String rest=null;
      //Riga Pulita   
      String str_pulita=this.getRigaPulitaConSpazi();
      // Not trimmed, so a leading space gives an empty first token; with "=" next, the result is
      // "", which the caller maps to the parent element.
      String[] pezzetti = str_pulita.split(" ");
      Operatori op=new Operatori();
      
      for(int i=0;i<pezzetti.length;i++)
      {
          String string = pezzetti[i];
          // An "=" in first position is skipped and the search continues; null is returned if no
          // later "=" qualifies.
          if(string.equalsIgnoreCase("="))
          {
              if (i>0)
              {
                  return pezzetti[i-1];
              }
          }
      }
      
      return rest;
    }
    
    public String getRigaPulitaConSpazi()
    {
        String rest="";
           // Each character goes through Operatori.restStringaAnalizzato and the results are
           // joined in order.
           char[] caratteri=RigaOriginale.toCharArray();
            Operatori op=new Operatori();
            for (int i=0;i<caratteri.length;i++)
         {
             rest=rest+op.restStringaAnalizzato(String.valueOf(caratteri[i]));
         }
            //Pulisco
       rest=rest.replaceAll("  ", " ");
            return rest;
    }
    
}
