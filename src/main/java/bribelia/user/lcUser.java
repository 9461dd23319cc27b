package bribelia.user;

import java.util.concurrent.ConcurrentHashMap;

import garmefen.Element25;

/**
 * Utente del protocollo dei comandi. L'id 0 e' l'amministratore, per il quale vale
 * l'esposizione su web propria di ogni elemento.
 */
public class lcUser {

    private final int id_user;
    private final ConcurrentHashMap<Long, UserElementProperty> proprieta_elementi = new ConcurrentHashMap<>();

    public lcUser(int id_user) {
        this.id_user = id_user;
    }

    public int getId_user() {
        return id_user;
    }

    /**
     * @return la proprieta' dell'elemento per questo utente, null se l'utente non ne ha (= non esposto)
     */
    public UserElementProperty findElementProperty(Element25 el) {
        return proprieta_elementi.get(el.getId_Lista_elementi_gruppo());
    }
}
