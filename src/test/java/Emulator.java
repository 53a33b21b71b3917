import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.StringItem;
import org.microemu.app.Headless;

/**
 * Starts WebClient in MicroEmulator's headless emulator inside this JVM, with WebClient.jad's
 * Network-Check-URL pointed at the given address.
 */
class Emulator {
    static WebClient start(String checkUrl) throws Exception {
        File jad = File.createTempFile("WebClient", ".jad");
        jad.deleteOnExit();
        String attributes = new String(Files.readAllBytes(new File("WebClient.jad").toPath()), "UTF-8");
        // Puts checkUrl in place of the JAD's address, so each test class picks its own server or
        // a closed port.
        Files.write(jad.toPath(), attributes.replace("http://localhost:8000/", checkUrl).getBytes("UTF-8"));
        // MicroEmulator keeps its file system, with the roots c/ and e/, under the home folder.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // With the system class loader the tests see the MIDlet's own static fields.
        Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
                "WebClient", "--propertiesjad", jad.getPath()});
        // Start-up ends with the network line, after the two configuration lines.
        waitFor(() -> WebClient.configStore != null && WebClient.configStore.size() == 3);
        return WebClient.instance;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, polled every 20 ms; fail throws and ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static boolean pageShows(String text) {
        for (int i = 0; i < WebClient.configStore.size(); i++) {
            // Form.append of a String adds a StringItem, so every item on the page casts.
            if (text.equals(((StringItem) WebClient.configStore.get(i)).getText())) {
                return true;
            }
        }
        return false;
    }
}
