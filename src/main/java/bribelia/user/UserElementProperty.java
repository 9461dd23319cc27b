package bribelia.user;

/**
 * Proprieta' di un elemento per un utente: se l'utente lo vede sul web.
 */
public class UserElementProperty {

    private boolean onWeb;

    public boolean isOnWeb() {
        return onWeb;
    }
}
