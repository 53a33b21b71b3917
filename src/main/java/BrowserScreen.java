import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The browser's screen. During start-up it shows the welcome line and the network test's result.
 */
public class BrowserScreen extends Canvas {
    // Set by startPoint from its single network test.
    public boolean networkOk = false;
    // The start-up step reached; startPoint's resume branch shows this screen again once it is 1.
    public int status = 0;

    public BrowserScreen(WebClient client) {
    }

    /**
     * Records the step that startPoint's resume branch checks, then asks for a repaint; paint
     * itself does not read status.
     */
    public void startStep(int step) {
        this.status = step;
        this.repaint();
    }

    protected void paint(Graphics g) {
        // The whole canvas is cleared first, since paint draws only two lines over whatever was
        // there.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0x000000);
        int lineHeight = g.getFont().getHeight();
        g.drawString(WebClient.initLabels[9], 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(this.networkOk ? WebClient.initLabels[11] : WebClient.initLabels[16], 2, 2 + lineHeight,
                Graphics.TOP | Graphics.LEFT);
    }
}
