package drarotia.configurationgui;

/**
 * Enum usato per gli stati di un differente scelta
 */
public enum LCChooseConfigPanelState {

    //scelta effettuata
    CHOOSE_CLOSE,
    CHOOSE_YES,
    CHOOSE_OK,
    CHOOSE_NO,
    CHOOSE_CANCEL,
    CHOOSE_SAVE,
    //pulsanti da mostrare
    SHOW_YES_NO,
    SHOW_YES_NO_CANCEL,
    SHOW_SAVE_CANCEL,
    SHOW_OK,
    SHOW_CLOSE,

}
