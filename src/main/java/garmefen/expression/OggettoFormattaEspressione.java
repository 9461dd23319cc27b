/*
 * Normalises multi-line expression text: all spaces are removed, each line is rebuilt by
 * RigaEspressioni, and the lines are joined again, each followed by a space and a newline.
 */
package garmefen.expression;

public class OggettoFormattaEspressione {
    String TestoEspressioni="";

    public OggettoFormattaEspressione(String espressioni)
    {
        TestoEspressioni=espressioni;
    
    }
    
    public String RestEspressioniFormattate()
    {
        String rest="";
        TestoEspressioni=TestoEspressioni.replaceAll(" ", "");
        String[] righe=TestoEspressioni.split("\n");
        for (int i = 0; i < righe.length; i++) {
            RigaEspressioni oggetto_riga=new RigaEspressioni();
            oggetto_riga.setRigaOriginale(righe[i]);
            rest=rest+oggetto_riga.getRigaPulitaConSpazi()+" \n";

        }
        return rest;
    }
}
