/*
 * Thread whose run only defers to Thread.run, which here does nothing.
 */
package bribelia.core.cardcontroller;

public class cache_attivaRele extends Thread {

    /**
     * Fixed 1000 slots, each null until assigned.
     */
    String comandi[] = new String[1000];

    @Override
    public void run() {
        super.run();
    }

}
