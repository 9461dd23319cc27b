package garmefen;

/**
 * Used with {@link GarmeFen} of type {@link  TipoElementi#MonitorStatus} to
 * group some information
 *
 *
 */
public class val_monitor_stato {

    /**
     * Text to display
     */
    protected String TestoDaMostrare;
    /**
     * And 'displays the date and time, or is free
     */
    protected boolean MostraDataOra;
    /**
     * If the status monitor and 'more lines
     */
    protected boolean Multilinea;

    public String getTestoDaMostrare() {
        return TestoDaMostrare;
    }

    /**
     * text to display
     * @param TestoDaMostrare
     */
    public void setTestoDaMostrare(String TestoDaMostrare) {
        this.TestoDaMostrare = TestoDaMostrare;
    }

    public boolean isMostraDataOra() {
        return MostraDataOra;
    }

    /**
     * And 'displays the date and time, or is free
     * @param MostraDataOra
     */
    public void setMostraDataOra(boolean MostraDataOra) {
        this.MostraDataOra = MostraDataOra;
    }

    public boolean isMultilinea() {
        return Multilinea;
    }

    /**
     * If the status monitor and 'more lines
     * @param Multilinea
     */
    public void setMultilinea(boolean Multilinea) {
        this.Multilinea = Multilinea;
    }
}
