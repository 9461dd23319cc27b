/*
 * Holds custom web commands in a copy-on-write list, so iterating it while another thread adds a
 * command never throws ConcurrentModificationException.
 */
package customweb;

import java.util.concurrent.CopyOnWriteArrayList;

public class container_web_command {

    private final CopyOnWriteArrayList<custom_web_command> contenitore_comandi = new CopyOnWriteArrayList<>();

    public void addCommand(custom_web_command comando) {
        contenitore_comandi.add(comando);
    }

    public Iterable<custom_web_command> getContenitore_comandi() {
        return contenitore_comandi;
    }
}
