import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The configuration store, kept in the record store Settings.startupRecord with the option as
 * record 1, and the page that shows it when start-up fails or a resume falls back to it.
 */
public class PageContext extends Form {
    // Storage backend that FileAccess.openConnection picks: 0 file system, 1 RMS, 2 shared RMS.
    public static int fileApiType = 0;
    // Address that the network test asks.
    public static String networkOption = null;
    public RecordStore store = null;

    public PageContext(WebClient client) throws RecordStoreException {
        super(WebClient.initLabels[2]);
        // Created when absent; this handle stays open until shutdown, and flush writes through it.
        this.store = RecordStore.openRecordStore(Settings.startupRecord, true);
    }

    // Free space of the store in KB, less kb; negative when there is less or it cannot be opened.
    public int checkRecord(String name, int kb) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name, false);
            // Whole KB only: 5000 bytes free with kb 2 gives 4 - 2 = 2.
            int free = recordStore.getSizeAvailable() / 1024 - kb;
            // Opening a store that is open already hands back the same object, and closing that
            // would close this.store too.
            if (recordStore != this.store) {
                recordStore.closeRecordStore();
            }
            return free;
        } catch (RecordStoreException e) {
            return -1;
        }
    }

    public void load() {
        this.append(new StringItem(WebClient.fileLabels[0], String.valueOf(fileApiType)));
        this.append(new StringItem(WebClient.menuLabels[54], networkOption));
    }

    public void applyNetworkState(boolean networkOk) {
        this.append(networkOk ? WebClient.messageLabels[6] : WebClient.messageLabels[7]);
    }

    // Stores the option only while StringUtil marks it as not stored yet.
    public void flush() {
        if (!StringUtil.active) {
            return;
        }
        try {
            // One byte, so only options 0 to 127 read back unchanged through
            // StringUtil.readOption.
            byte[] data = {(byte) fileApiType};
            // In an empty store the first add gets ID 1; after that record 1 is replaced in place.
            if (this.store.getNumRecords() == 0) {
                this.store.addRecord(data, 0, data.length);
            } else {
                this.store.setRecord(1, data, 0, data.length);
            }
            StringUtil.setActive(false);
        } catch (Exception e) {
            // The mark stays set, so a later flush tries again.
        }
    }

    public void shutdown() {
        // Flush comes first because it writes through this.store; after the close it would fail
        // and leave the mark set.
        this.flush();
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
