package garmefen.actions;

import garmefen.Element25;

/**
 * Contiene i dati con cui impostare un elemento
 * 
 */
public class Elementi_Contenitore_Allora {
    protected boolean StatoAllora;
    protected int dopoAspetta;
    
    protected boolean Cambia_Stato;                 // Indica se va o meno modificato lo stato
    protected String TipoImpostaAllora;             // Tipo di impostazione da eseguire
    protected double ValoreNumericoDaImpostare;     // Valore di tipo numerico da impostare
    protected String ValoreStringaDaImpostare;      // Stringa da impostare
    protected Element25 ElementoDaImpostare;    // Elemento di cui impostare lo stato
    


    /**
     * @return the ElementoDaImpostare
     */
    public Element25 getElementoDaImpostare() {
        return ElementoDaImpostare;
    }

    /**
     * @param ElementoDaImpostare the ElementoDaImpostare to set
     */
    public void setElementoDaImpostare(Element25 ElementoDaImpostare) {
        this.ElementoDaImpostare = ElementoDaImpostare;
    }

    /**
     * @return the Cambia_Stato
     */
    public boolean isCambia_Stato() {
        return Cambia_Stato;
    }

    /**
     * @param Cambia_Stato the Cambia_Stato to set
     */
    public void setCambia_Stato(boolean Cambia_Stato) {
        this.Cambia_Stato = Cambia_Stato;
    }


    /**
     * @return the StatoAllora
     */
    public boolean isStatoAllora() {
        return StatoAllora;
    }

    /**
     * @param StatoAllora the StatoAllora to set
     */
    public void setStatoAllora(boolean StatoAllora) {
        this.StatoAllora = StatoAllora;
    }

    /**
     * @return the TipoImpostaAllora
     */
    public String getTipoImpostaAllora() {
        return TipoImpostaAllora;
    }

    /**
     * @param TipoImpostaAllora the TipoImpostaAllora to set
     */
    public void setTipoImpostaAllora(String TipoImpostaAllora) {
        this.TipoImpostaAllora = TipoImpostaAllora;
    }

    /**
     * @return the ValoreNumericoDaImpostare
     */
    public double getValoreNumericoDoubleDaImpostare() {
        return ValoreNumericoDaImpostare;
    }

    /**
     * @param ValoreNumericoDaImpostare the ValoreNumericoDaImpostare to set
     */
    public void setValoreNumericoDoubleDaImpostare(double ValoreNumericoDaImpostare) {
        this.ValoreNumericoDaImpostare = ValoreNumericoDaImpostare;
    }

    /**
     * @return the ValoreStringaDaImpostare
     */
    public String getValoreStringaDaImpostare() {
        return ValoreStringaDaImpostare;
    }

    /**
     * @param ValoreStringaDaImpostare the ValoreStringaDaImpostare to set
     */
    public void setValoreStringaDaImpostare(String ValoreStringaDaImpostare) {
        this.ValoreStringaDaImpostare = ValoreStringaDaImpostare;
    }

    /**
     * @return the dopoAspetta
     */
    public int getDopoAspetta() {
        return dopoAspetta;
    }

    /**
     * @param dopoAspetta the dopoAspetta to set
     */
    public void setDopoAspetta(int dopoAspetta) {
        this.dopoAspetta = dopoAspetta;
    }


    
}
