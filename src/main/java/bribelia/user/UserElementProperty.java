package bribelia.user;

/**
 * Proprieta' di un elemento per un utente: se l'utente lo vede sul web.
 */
public class UserElementProperty {

    private final long id_elemento;
    private final boolean onWeb;

    public UserElementProperty(long id_elemento, boolean onWeb) {
        this.id_elemento = id_elemento;
        this.onWeb = onWeb;
    }

    public long getId_elemento() {
        return id_elemento;
    }

    public boolean isOnWeb() {
        return onWeb;
    }
}
