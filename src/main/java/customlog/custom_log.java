package customlog;

/**
 * classe per gestire i log di stampa con gli opportuni punti di aggancio
 */
public abstract class custom_log {

    private Object send_object = null;

    public Object getSend_object() {
        return send_object;
    }

    public void setSend_object(Object send_object) {
        this.send_object = send_object;
    }

    /**
     * metodo deputato alla init del log
     * @param send_object: attributo generico da passare in entrata alla classe
     * il tipo dipende da quello che c'è bisogno in quella occasione
     */
    public abstract void init(Object send_object);

    /**
     * metodo deputato alla esecuzione dell'azione custom del log
     */
    public abstract void execute_custom_action();
}
