/*
 * Adapts the phone's JSR-75 file system to FileAccess: each method forwards to one FileConnection
 * or FileSystemRegistry call and rethrows any IOException unchecked through sneakyThrow, so
 * callers handle no checked exceptions. An instance opened by the two-argument constructor holds
 * one open connection for its whole life, from the constructor to close. The no-argument instance
 * holds no connection and serves listRoots, which reads the registry directly.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * fileApiType 0: the phone's file system through JSR-75, each member its FileConnection call.
 */
class LocalFileStorage extends FileAccess {
    // Null on the no-argument instance, which only lists roots.
    private FileConnection connection = null;
    private String url = null;

    public LocalFileStorage() {
    }

    /**
     * Opens the connection at once in the given Connector mode. If the open fails, the IOException
     * leaves the constructor, so no instance without a connection comes out of this path.
     */
    public LocalFileStorage(String url, int mode) {
        this.url = url;
        try {
            this.connection = (FileConnection) Connector.open(url, mode);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    boolean canRead() {
        return this.connection.canRead();
    }

    boolean canWrite() {
        return this.connection.canWrite();
    }

    void close() {
        try {
            this.connection.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // A URL that ends in '/' names a folder. The connection's own getURL drops that '/' while the
    // folder does not exist yet.
    void create() {
        try {
            if (this.url.endsWith("/")) {
                this.connection.mkdir();
            } else {
                this.connection.create();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    void delete() {
        try {
            this.connection.delete();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    boolean exists() {
        return this.connection.exists();
    }

    /**
     * availableSize is the free space of the file system that holds the file, not the free space
     * of the file itself.
     */
    long getFreeSpace() {
        return this.connection.availableSize();
    }

    long getSize() {
        try {
            return this.connection.fileSize();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * isOpen turns false once close has run, so this reports true after close.
     */
    boolean isClosed() {
        return !this.connection.isOpen();
    }

    boolean isFolder() {
        return this.connection.isDirectory();
    }

    boolean isHidden() {
        return this.connection.isHidden();
    }

    long lastModified() {
        return this.connection.lastModified();
    }

    /**
     * JSR-75 lists each sub-folder with a trailing '/', so callers can tell folders from files by
     * the name alone.
     */
    String[] listNames() {
        try {
            return toArray(this.connection.list());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    String[] listRoots() {
        return toArray(FileSystemRegistry.listRoots());
    }

    InputStream openInputStream() {
        try {
            return this.connection.openInputStream();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    OutputStream openOutputStream() {
        try {
            return this.connection.openOutputStream();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writing starts at the given byte position and keeps the bytes before it, so "hello" followed
     * by " world" at offset 5 gives "hello world".
     */
    OutputStream openOutputStreamAt(long offset) {
        try {
            return this.connection.openOutputStream(offset);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * JSR-75 takes a bare name here, so the file stays in its folder.
     */
    void rename(String newName) {
        try {
            this.connection.rename(newName);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
}
