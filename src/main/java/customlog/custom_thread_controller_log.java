package customlog;

/**
 * classe deputata ad interfacciarsi con
 * il thread controller di sistema, anche da
 * esterno
 */
public abstract class custom_thread_controller_log extends Thread {
    public abstract void init();
    public abstract void close();
}
