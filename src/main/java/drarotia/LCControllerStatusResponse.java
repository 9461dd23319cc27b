package drarotia;

/**
 * LCControllerStatusResponse - enum per le possibili risposte di una scheda
 *
 */
public enum LCControllerStatusResponse {
    //controller non raggiungibile
    CONTROLLER_UNREACHABLE,
    //errore interno
    CONTROLLER_INTERNAL_ERROR,
    //controller fuori servizio
    CONTROLLER_OUT_OF_ORDER,
    //Tutto ok.
    CONTROLLER_OK,
    //La variabile o l'id della stessa errati.
    CONTROLLER_COMMAND_ERROR,
    //Scheda protetta da username e password
    CONTROLLER_AUTHENTICATION_ERROR,
    //comando non valido
    CONTROLLER_INVALID_COMMAND,
    //Periferica protetta
    CONTROLLER_FORBIDDEN_COMMAND,
    //errore sconosciuto
    CONTROLLER_UNKNOWN_ERROR,

}
