/*
 * Tests the three storage backends through FileAccess's static entry points. openFile picks its
 * backend from the static PageContext.fileApiType, so each test sets that type before it opens
 * anything. All tests share one emulator start, together with its file system and record stores,
 * because the class starts the MIDlet only once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import org.microemu.microedition.ImplFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The storage backends, through FileAccess as the program calls it. This JVM's start of the MIDlet
 * has nothing listening at the network test's address.
 */
public class FileAccessTest {
    private static WebClient client;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
        // listening there, so the network test's connection is refused and checkNetwork returns
        // false.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        client = Emulator.start("http://localhost:" + closedPort + "/");
    }

    @Test
    public void networkTestFailsWithNothingListening() {
        assertFalse(client.browserScreen.networkOk);
        assertTrue(Emulator.pageShows(WebClient.messageLabels[7]));
    }

    /**
     * Reads one byte at a time until -1, then decodes the bytes as UTF-8.
     */
    private static String read(FileAccess file) throws Exception {
        InputStream in = file.openInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    @Test
    public void eachBackendKeepsFilesInFolders() throws Exception {
        // Runs the same steps on types 0, 1 and 2. The folder is opened without a leading '/' and
        // the file with one, so both forms of path pass through openFile.
        for (int type = 0; type < 3; type++) {
            PageContext.fileApiType = type;
            String folderPath = "c/folder" + type + "/";
            FileAccess folder = FileAccess.openFile(folderPath);
            folder.create();
            FileAccess file = FileAccess.openFile("/" + folderPath + "a.txt");
            file.create();
            OutputStream out = file.openOutputStream();
            out.write("hello".getBytes("UTF-8"));
            out.close();
            // Offset 5 keeps the 5 bytes of "hello" and appends the 6 bytes of " world", so the
            // file holds 11 bytes.
            out = file.openOutputStreamAt(5);
            out.write(" world".getBytes("UTF-8"));
            out.close();
            assertEquals("hello world", read(file));
            assertEquals(11, file.getSize());
            assertArrayEquals(new String[] {"a.txt"}, folder.listNames());
            file.rename("b.txt");
            file.close();
            assertArrayEquals(new String[] {"b.txt"}, folder.listNames());
            // A fresh connection to the new name shows that the data moved along with the rename.
            FileAccess renamed = FileAccess.openFile(folderPath + "b.txt");
            assertEquals("hello world", read(renamed));
            renamed.delete();
            assertFalse(renamed.exists());
            renamed.close();
            folder.close();
        }
    }

    @Test
    public void unknownTypeGivesNoConnection() {
        // Type 3 matches none of the three backends, so no connection is returned.
        PageContext.fileApiType = 3;
        assertNull(FileAccess.openFile("c/a.txt"));
    }

    @Test
    public void resolveFreeNameNumbersOrRefusesAnExistingName() throws Exception {
        PageContext.fileApiType = 1;
        // A free name comes back unchanged. Once that name exists, "[1]" goes in before the
        // extension. With numbering turned off, an existing name raises an exception whose message
        // is "exist".
        assertEquals("song.mp3", FileAccess.resolveFreeName("c/music/", "song.mp3", false, true, null));
        FileAccess.openFile("c/music/song.mp3").create();
        assertEquals("song[1].mp3", FileAccess.resolveFreeName("c/music/", "song.mp3", false, true, null));
        try {
            FileAccess.resolveFreeName("c/music/", "song.mp3", false, false, null);
            fail();
        } catch (Exception e) {
            assertEquals("exist", e.getMessage());
        }
        // With a holder given, the connection to the returned name is handed over still open.
        ConnectionHolder holder = new ConnectionHolder();
        FileAccess.resolveFreeName("c/music/", "song.mp3", false, true, holder);
        assertFalse(holder.connection.isClosed());
        // On the file system, the existing file's connection is closed before numbered names are tried.
        PageContext.fileApiType = 0;
        FileAccess.openFile("c/music/").create();
        FileAccess.openFile("c/music/song.mp3").create();
        // Reads MicroEmulator's own list of open connections under the c/ root through reflection.
        // An unchanged size shows that resolveFreeName left no connection open when no holder was
        // passed.
        Object connector = ImplFactory.getCGFImplementation("file:///c/");
        Field field = connector.getClass().getDeclaredField("openConnection");
        field.setAccessible(true);
        List open = (List) field.get(connector);
        int before = open.size();
        assertEquals("song[1].mp3", FileAccess.resolveFreeName("c/music/", "song.mp3", false, true, null));
        assertEquals(before, open.size());
    }

    @Test
    public void extensionsAndFallbackNames() {
        // The extension runs from the dot to the end, is the whole name when there is no dot, and
        // is a fixed string for null. A fallback name is a fixed prefix, a bracketed number and
        // that extension.
        assertEquals(".mp3", FileAccess.getExtension("song.mp3"));
        assertEquals("readme", FileAccess.getExtension("readme"));
        assertEquals("Jordan", FileAccess.getExtension(null));
        assertTrue(FileAccess.createFallbackName("song.mp3").matches("name_Jordan_file_\\[\\d+\\]\\.mp3"));
        assertTrue(FileAccess.createFallbackName("readme").matches("name_Jordan_file_\\[\\d+\\]readme"));
        assertTrue(FileAccess.createFallbackName(null).matches("name_Jordan_file_\\[\\d+\\]Jordan"));
    }
}
