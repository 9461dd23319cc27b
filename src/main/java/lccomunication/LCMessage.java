package lccomunication;

/**
 * messaggio di LetoCrono per i plug-in (tipo 4 = notifica della scheda)
 */
public class LCMessage {

    private int messageType;
    private String message;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
