/*
 * Starts the MIDlet once against a local HTTP server that answers every request with 200 and no
 * body, so the network test passes. The tests share that one running MIDlet and run in name order.
 * The first checks the start-up result, the second pauses and resumes, and the last destroys the
 * MIDlet and reads the stored option back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import javax.microedition.rms.RecordStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One start of the MIDlet with the network test's server up; exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebClientTest {
    private static HttpServer server;
    private static WebClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A length of -1 sends status 200 with no body, which is all checkNetwork looks at.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        client = Emulator.start("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void a_startShowsTheBrowserScreenAndTheNetworkResult() throws Exception {
        Emulator.waitFor(() -> client.display.getCurrent() == client.browserScreen);
        assertEquals(1, client.browserScreen.status);
        assertTrue(client.browserScreen.networkOk);
        assertTrue(Emulator.pageShows(WebClient.messageLabels[6]));
    }

    @Test
    public void b_resumeAfterPauseShowsTheBrowserScreenAgain() throws Exception {
        // Shows the configuration page first, so the resume has to switch back to the browser
        // screen on its own.
        client.display.setCurrent(WebClient.configStore);
        Emulator.waitFor(() -> client.display.getCurrent() == WebClient.configStore);
        client.pauseApp();
        client.startApp();
        Emulator.waitFor(() -> client.display.getCurrent() == client.browserScreen);
    }

    @Test
    public void c_exitStoresTheOptionInUse() throws Exception {
        // An option changed since start-up and not stored yet.
        PageContext.fileApiType = 2;
        StringUtil.setActive(true);
        // After exit, record 1 of the configuration store holds the option that was in use, read
        // back as its first byte.
        client.destroyApp(true);
        assertEquals(2, RecordStore.openRecordStore(Settings.startupRecord, false).getRecord(1)[0]);
    }
}
