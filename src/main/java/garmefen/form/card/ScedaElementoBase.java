package garmefen.form.card;

public class ScedaElementoBase extends javax.swing.JPanel implements java.beans.Customizer {

    private Object bean; // Riferimento all'oggetto da modificare
    protected  int indiceElemento=0;

    public String getEtichettaElemento() {
        return EtichettaElemento;
    }

    public void setEtichettaElemento(String EtichettaElemento) {
        this.EtichettaElemento = EtichettaElemento;
    }

    protected String  EtichettaElemento;

    public int getIndiceElemento() {
        return indiceElemento;
    }

    public void setIndiceElemento(int indiceElemento) {
        this.indiceElemento = indiceElemento;
    }

    /**
     * Construttore
     */
    public ScedaElementoBase() {
        initComponents();
    }

    /**
     * Imposta l'oggetto specificato come riferimento
     * all'oggetto da modificare
     * @param bean Riferimento all'oggetto da modificare
     */
    @Override
    public void setObject(Object bean) {
        this.bean = bean;
    }

    /**
     * Inizializza il componente
     */
    private void initComponents(){

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout());
    }
}
