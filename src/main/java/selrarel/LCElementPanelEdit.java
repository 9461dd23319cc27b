package selrarel;

/**
 * Interfaccia per i properties interni di latoClientIMP che può essere implementata su un panel (in teoria una
 * JPanel :D) a campo.
 * 
 * @category LatoClient
 */
public interface  LCElementPanelEdit
{
    /**
     * saves the changes
     * @return esito del salvataggio
     */
    public boolean onSavePreferenze();
}
