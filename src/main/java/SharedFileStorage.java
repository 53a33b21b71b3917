import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * fileApiType 2: the RMS files, kept in shared record stores that other MIDlet suites may open
 * and write.
 */
class SharedFileStorage extends RmsFileStorage {
    public SharedFileStorage() {
    }

    public SharedFileStorage(String url, int mode) {
        super(url, mode);
    }

    RecordStore openStore(boolean create) throws RecordStoreException {
        // AUTHMODE_ANY with writable true lets other suites read and write; the mode applies only
        // when the store is created.
        return RecordStore.openRecordStore(this.path, create, RecordStore.AUTHMODE_ANY, true);
    }
}
