/**
 * Names shared by the storage code.
 */
public class Settings {
    // Record store that holds the configuration, its option as record 1.
    public static final String startupRecord = "WebClientConfig";
}
