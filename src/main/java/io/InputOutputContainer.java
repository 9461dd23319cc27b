package io;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * I canali di una scheda plug-in; enabled segna la richiesta in attesa nel buffer di invio.
 */
public class InputOutputContainer extends ArrayList<InputOutputValue> {

    protected final AtomicBoolean enabled = new AtomicBoolean();

    /**
     * @param n numero di canali, gia' creati
     */
    public InputOutputContainer(int n) {
        super(n);
        for (int i = 0; i < n; i++) {
            add(new InputOutputValue());
        }
    }

    public AtomicBoolean getAtomicEnabled() {
        return enabled;
    }
}
