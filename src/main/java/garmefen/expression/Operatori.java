/*
 * Holds the 28 tokens recognised in expressions and tells whether a whole token matches one of
 * them, ignoring case.
 */
package garmefen.expression;

public class Operatori
{
    String[] operators;
    public Operatori()
    {
        DefinisciOperatori();
    }
    
    
    /**
     * On a match, returns the table's form padded with spaces, so "SIN" yields " sin "; other text
     * comes back unchanged. The whole string is compared, so "sqrt" never matches "sqr".
     */
    public String restStringaAnalizzato(String testo)
    {
        String rest=testo;
        for(int i=0;i<operators.length;i++)
    {
                if(testo.equalsIgnoreCase(operators[i]))
        {
            rest=" "+operators[i]+" ";
        }
    }
       
    return rest;
    }
    
    public boolean isOperators(String testo)
    {
        for(int i=0;i<operators.length;i++)
    {
                if(testo.equalsIgnoreCase(operators[i]))
        {
            return true;
        }
           
    }
    return false;
    }
    
    
        private void DefinisciOperatori()
    {
        // The array size must track the highest index assigned below, since both lookups scan
        // every entry.
        operators=new String[28];
        operators[0]="+";
        operators[1]="-";
        operators[2]="*";
        operators[3]="/";
        operators[4]="^";
        operators[5]="%";
        operators[6]="&";
        operators[7]="|";
        operators[8]="(";
        operators[9]=")";
        operators[10]="cos";
        operators[11]="sin";
        operators[12]="tan";
        operators[13]="acos";
        operators[14]="asin";
        operators[15]="atan";
        operators[16]="sqrt";
        operators[17]="sqr";
        operators[18]="log";
        operators[19]="min";
        operators[20]="max";
        operators[21]="exp";
        operators[22]="floor";
        operators[23]="ceil";
        operators[24]="abs";
        operators[25]="neg";
        operators[26]="rnd";
        operators[27]="=";
    }
    
}
