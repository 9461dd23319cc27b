package garmefen;

import drarotia.LCElementLocalStorage;

/**
 *
 * Interface of the elements, implementing the required methods
 */
public interface LCElementApi25 {

    public boolean isActive();
    
    public boolean setActive(boolean status);

    /**
     * aggiorna i valori di default quando la rete non è disponibile
     */
    public void updateDefaultValueWhenLanOFF();

    /**
     * @return lo storage locale dell'element, per memorizzare oggetti nel database
     */
    public LCElementLocalStorage getElementLocalStorage();

    /**
     * @return l'id dell'element
     */
    public long getId_Element();
}
