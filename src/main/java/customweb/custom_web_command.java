package customweb;

/**
 * comando web aggiunto (richiesta custom=...) al server integrato
 */
public abstract class custom_web_command {

    /**
     * @return true se il comando e' gestito da questo oggetto
     */
    public abstract boolean Command_Equals(String command);

    public abstract String getResponseToSend();

    public abstract String it_contains();

    public abstract int getTypeOfExit();
}
