/**
 * What HandlerUI runs on its own thread: the MIDlet's start-up and resume work.
 */
public interface HandlerUIIFace {
    /**
     * Runs on its own thread, so it may block on network I/O.
     */
    void startPoint();
}
