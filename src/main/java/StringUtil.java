import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Start-up helpers for the configuration: defaults, the stored option and the network test.
 */
public class StringUtil {
    // The suite's Network-Check-URL, read once by init and used as the default network option.
    private static String checkUrl = null;
    /**
     * True while the option in use is not stored yet; PageContext.flush stores it and clears this.
     */
    public static boolean active = false;

    public static void init() {
        // Needs WebClient.instance set already; a missing attribute gives null, which checkNetwork
        // reports as no network.
        checkUrl = WebClient.instance.getAppProperty("Network-Check-URL");
    }

    public static void loadDefaults() {
        PageContext.fileApiType = 0;
        PageContext.networkOption = checkUrl;
    }

    public static void setActive(boolean active) {
        StringUtil.active = active;
    }

    // The option stored as record 1, or -1 when there is none yet.
    public static int readOption(PageContext context) {
        try {
            // The byte is sign-extended; a store without record 1 throws and gives -1, which
            // applyOption reads as nothing stored.
            return context.store.getRecord(1)[0];
        } catch (Exception e) {
            return -1;
        }
    }

    public static void applyOption(int option) {
        if (option == -1) {
            // Nothing stored: the defaults stay, and the mark makes the first flush store them.
            setActive(true);
        } else {
            PageContext.fileApiType = option;
        }
    }

    // A GET to the address; only HTTP 200 counts as a working network.
    public static boolean checkNetwork(String url) {
        if (url == null) {
            return false;
        }
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            try {
                // The request goes out on getResponseCode; the finally closes for any answer or
                // failure.
                return connection.getResponseCode() == HttpConnection.HTTP_OK;
            } finally {
                connection.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
