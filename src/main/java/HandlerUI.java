/**
 * Runs startPoint on a thread of its own, so that the platform's startApp call returns at once.
 */
public class HandlerUI implements Runnable {
    private HandlerUIIFace handler;

    public HandlerUI(HandlerUIIFace handler) {
        this.handler = handler;
    }

    // Called on every startApp: the first start and each resume after a pause.
    public void start() {
        // A fresh thread per call, so every resume runs startPoint again off the platform's
        // thread.
        new Thread(this).start();
    }

    public void run() {
        this.handler.startPoint();
    }
}
