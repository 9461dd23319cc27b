package bribelia.user;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Utenti del protocollo dei comandi; contiene sempre l'amministratore (id 0).
 */
public class UserContainer {

    private final CopyOnWriteArrayList<lcUser> utenti = new CopyOnWriteArrayList<>();

    public UserContainer() {
        utenti.add(new lcUser(0));
    }

    /**
     * @return l'utente con l'id dato, null se non esiste
     */
    public lcUser getUser(int id_user) {
        for (lcUser u : utenti) {
            if (u.getId_user() == id_user) {
                return u;
            }
        }
        return null;
    }
}
