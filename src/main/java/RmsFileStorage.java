import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * fileApiType 1: files kept in RMS, one record store a file, named by its path and holding its
 * bytes as record 1. A folder is a path that ends in '/', and exists while a stored path lies
 * under it.
 */
class RmsFileStorage extends FileAccess {
    // The URL less "file://", e.g. "/c/photos/a.jpg"; null on the no-argument instance.
    String path = null;
    private boolean closed = false;

    public RmsFileStorage() {
    }

    public RmsFileStorage(String url, int mode) {
        this.path = url.substring("file://".length());
    }

    // SharedFileStorage opens its stores as shared ones instead.
    RecordStore openStore(boolean create) throws RecordStoreException {
        return RecordStore.openRecordStore(this.path, create);
    }

    // The file's bytes; a store without a record yet holds an empty file.
    private byte[] read() {
        try {
            RecordStore store = this.openStore(false);
            // getRecord gives null for a record with no data, so an empty store and an empty
            // record both read as zero bytes.
            byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
            store.closeRecordStore();
            return data == null ? new byte[0] : data;
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    private void write(byte[] data) {
        try {
            RecordStore store = this.openStore(true);
            // The first write adds record 1 to a new store; later ones replace it whole.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    // Names directly under the folder, a sub-folder with its '/'.
    private static Vector children(String folder, boolean foldersOnly) {
        Vector names = new Vector();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (stores[i].startsWith(folder)) {
                String rest = stores[i].substring(folder.length());
                int slash = rest.indexOf('/');
                // Under "/c/": "/c/a.txt" gives "a.txt" and "/c/d/e.txt" gives "d/"; the contains
                // check keeps one "d/" however many files it holds.
                String name = slash == -1 ? rest : rest.substring(0, slash + 1);
                if ((slash != -1 || !foldersOnly) && !names.contains(name)) {
                    names.addElement(name);
                }
            }
        }
        return names;
    }

    boolean canRead() {
        return true;
    }

    boolean canWrite() {
        return true;
    }

    void close() {
        this.closed = true;
    }

    // Only a file is stored: a folder comes to exist with the first file under it.
    void create() {
        if (!this.isFolder()) {
            try {
                // An empty store is an empty file; read gives it zero bytes.
                this.openStore(true).closeRecordStore();
            } catch (RecordStoreException e) {
                throw sneakyThrow(e);
            }
        }
    }

    void delete() {
        try {
            // deleteRecordStore throws when the store is missing or still open.
            RecordStore.deleteRecordStore(this.path);
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    boolean exists() {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            // A folder exists only through the files under it, matched by prefix.
            if (stores[i].equals(this.path) || (this.isFolder() && stores[i].startsWith(this.path))) {
                return true;
            }
        }
        return false;
    }

    long getFreeSpace() {
        try {
            RecordStore store = this.openStore(false);
            // Bytes this one store could still take, not space for a whole folder.
            long free = store.getSizeAvailable();
            store.closeRecordStore();
            return free;
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    long getSize() {
        return this.read().length;
    }

    boolean isClosed() {
        return this.closed;
    }

    boolean isFolder() {
        return this.path.endsWith("/");
    }

    boolean isHidden() {
        return false;
    }

    long lastModified() {
        try {
            RecordStore store = this.openStore(false);
            // In the same form as System.currentTimeMillis.
            long modified = store.getLastModified();
            store.closeRecordStore();
            return modified;
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    String[] listNames() {
        return toArray(children(this.path, false).elements());
    }

    // The first path segments in use, such as "c/".
    String[] listRoots() {
        // Listing under "/" with folders only leaves out stores directly at the top level.
        return toArray(children("/", true).elements());
    }

    InputStream openInputStream() {
        return new ByteArrayInputStream(this.read());
    }

    OutputStream openOutputStream() {
        return this.openOutputStreamAt(0);
    }

    // Keeps the first offset bytes; the stream writes the record when it is closed.
    OutputStream openOutputStreamAt(long offset) {
        // Offset 0 skips reading; an offset past the end keeps the whole file.
        byte[] kept = offset > 0 ? this.read() : new byte[0];
        ByteArrayOutputStream stream = new ByteArrayOutputStream() {
            public void close() {
                // Only close writes the record, and each close writes it again whole.
                RmsFileStorage.this.write(this.toByteArray());
            }
        };
        // Offset 5 on "hello world" keeps "hello"; later writes go after it.
        stream.write(kept, 0, (int) Math.min(offset, kept.length));
        return stream;
    }

    // The file keeps its folder: "/c/a.txt" renamed to "b.txt" becomes "/c/b.txt".
    void rename(String newName) {
        byte[] data = this.read();
        // The old store goes before path changes, so write below creates the store under the new
        // name.
        this.delete();
        this.path = new StringBuffer().append(this.path.substring(0, this.path.lastIndexOf('/') + 1)).append(newName)
                .toString();
        this.write(data);
    }
}
