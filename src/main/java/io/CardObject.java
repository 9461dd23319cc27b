package io;

/**
 * Una scheda di ingressi/uscite del progetto (msBridge.physical_card).
 */
public class CardObject {

    protected final int id_card;
    protected final String IP_Schede;
    protected final String cardDescription;
    protected final int n_out;
    protected final int n_input;
    protected final String classCardController;
    protected final long refreshRate;

    /**
     * @param classCardController classe del plug-in della scheda, null per le schede IP (legacy)
     * @param refreshRate ms tra due letture, 0 = frequenza generale
     */
    public CardObject(int id_card, String IP_Schede, String cardDescription, int n_out, int n_input, String classCardController, long refreshRate) {
        this.id_card = id_card;
        this.IP_Schede = IP_Schede;
        this.cardDescription = cardDescription;
        this.n_out = n_out;
        this.n_input = n_input;
        this.classCardController = classCardController;
        this.refreshRate = refreshRate;
    }

    public int getId_card() {
        return id_card;
    }

    public String getIP_Schede() {
        return IP_Schede;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public int getN_out() {
        return n_out;
    }

    public int getN_input() {
        return n_input;
    }

    public String getClassCardController() {
        return classCardController;
    }

    public long getRefreshRate() {
        return refreshRate;
    }
}
