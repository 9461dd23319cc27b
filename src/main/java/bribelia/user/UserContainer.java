package bribelia.user;

/**
 * Utenti del protocollo dei comandi (msBridge.contenitoreUtenti).
 */
public class UserContainer {
}
