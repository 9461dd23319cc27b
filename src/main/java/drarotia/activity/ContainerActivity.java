package drarotia.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contenitore delle activity di un controller
 *
 */
public class ContainerActivity {

    private List<PersonalActivity > list_of_activity = new ArrayList<>();

    public ContainerActivity() {

    }

    /**
     * permette di aggiungere all'elenco delle activity create
     *
     * @param element passare il proprio riferimento di activity
     */
    public void addPersonalActivity(PersonalActivity element) {
        list_of_activity.add(element);
    }
    
    /**
     * 
     * @param idName
     * @return the PersonalActivity referenced by the idName (ignoring case), or null
     */
    public PersonalActivity getPersonalActivityFromName(String idName) {
        for (PersonalActivity obj : list_of_activity) {
            if (obj.getIdName().equalsIgnoreCase(idName)) {
                return obj;
            }
        }
        return null;
    }
    
}
