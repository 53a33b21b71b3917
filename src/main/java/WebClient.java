/*
 * MIDlet entry point that hands start-up to a HandlerUI and builds the browser on the first
 * startPoint call. startApp creates one shared HandlerUI and calls its start method each time the
 * platform starts or resumes the MIDlet. pauseApp only records the pause, and startPoint reads
 * that flag to choose which screen to show again. The first startPoint loads settings through a
 * PageContext kept in the static configStore, checks a startup record, tests the network and shows
 * a BrowserScreen; destroyApp shuts that store down. The static string arrays are fixed interface
 * texts, each reachable only by its position.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet implements HandlerUIIFace {
    /**
     * Null until the first startPoint call. The resume branches call it without a null test, so
     * they rely on setup having fetched it.
     */
    public Display display = null;
    /**
     * Set by pauseApp and cleared only in the resume branch of startPoint. A startPoint call with
     * no pause before it therefore falls through to the final branch.
     */
    private boolean paused = false;
    /**
     * Guards the one-time setup. It is cleared before any setup step runs, so a setup that throws
     * is never retried on a later call.
     */
    private boolean firstStart = true;
    /**
     * Read only in the resume branch of startPoint and never set in this class. Unless outside
     * code sets it, a resume just shows the browser screen again.
     */
    public boolean resumeFromBackground = false;
    /**
     * Copy of the start-up network check; the browser screen gets the same value.
     */
    public boolean networkOk = false;
    /**
     * Shared static store created in startPoint. Besides holding settings it is passed to
     * setCurrent as a screen, and destroyApp shuts it down when it exists.
     */
    public static PageContext configStore = null;
    /**
     * Stays null when the startup record check fails or setup throws before the screen is built.
     * The resume branches test for that null.
     */
    public BrowserScreen browserScreen = null;
    /**
     * Refers to the most recently constructed MIDlet; the constructor sets it before any start-up
     * step.
     */
    public static WebClient instance = null;
    /**
     * Entries are found only by index, so inserting or removing one shifts every later text.
     * Repeated texts such as "Forward", "Reload", "Save Target As" and "Close Tab", and the empty
     * strings, each hold their own index. The final modifier fixes only the reference, and the
     * array contents can still be changed.
     */
    public static final String[] menuLabels = {"Open", "Navigation", "Tools", "Phones", "Preferences", "Exit", "Home Page",
            "Enter URL", "Quick Search", "Bookmarks", "Search", "Site", "Help", "Reload", "", "Forward",
            "Save Target As", "System Settings", "Display Settings", "Network Settings", "Browser Settings", "Forward",
            "Back", "Tabs", "Right Switch", "Left Switch", "New Tab", "Close Tab", "Open in background", "", "",
            "Add Bookmark", "Reload", "Send SMS", "Personal Settings", "Copy", "Selected Text", "Selected Links",
            "Current Screen", "File Manager", "Files", "Download Manager", "Save Target As", "My Shortcuts", "Default",
            "Clear History", "Find in Page", "Zoom Image", "Page Content", "Save to UCDisk", "Make Call", "Themes", "",
            "Rotate Screen", "Check Network", "Minimize UC", "Close Others", "Save Image", "Close Tab", "History",
            "Quick Menu", "Font Size", "Large", "Medium", "Small", "About", "Auto Refresh", "Share", "Operating Mode",
            "Common Mode", "Mouse Mode", "UC Basics", "Social Sharing", "Share by SMS"};
    /**
     * "Back" appears at two indexes and an empty string holds a slot, so equal text does not mean
     * equal index.
     */
    public static final String[] buttonLabels = {"Menu", "Cancel", "Save", "Forward", "Back", "OK", "", "Back", "Switch",
            "Select", "Search", "Micro", "Photo", "Remake"};
    public static final String[] inputLabels = {"OK", "Cancel", "Clear", "Paste", "Input History"};
    /**
     * The run of empty strings keeps "Opening..." at a later fixed index; removing any of them
     * moves it.
     */
    public static final String[] progressLabels = {"Connecting ", "Receiving Data", "Download Image", "Opening Page",
            "Wait Auto Refresh", "", "", "", "", "", "", "", "", "", "Opening..."};
    /**
     * Order matters here as in every label table: the header texts come first, then the hints,
     * then the action texts.
     */
    public static final String[] errorPageLabels = {"Page Load Error", "Error Code:", "Response Code:",
            "* Please check the network configuration is correct", "* This site may not be available or too busy",
            "Try Following Step: ", "Back", "Retry", "Check Network", "Try Search"};
    /**
     * "Disable" appears at three indexes and the last entry is empty. A lookup must use the exact
     * position, not the text.
     */
    public static final String[] settingsLabels = {"Font Size", "Small", "Medium", "Large", "Image Quality", "No Image",
            "Micro", "Low", "Normal", "High", "Network Type", "Monternet", "Direct Internet", "Cached Page", "Page Size",
            "Download Block Size", "Use Phone Browser", "HTTP", "Pre-Read Type", "No", "Yes", "",
            "Smooth Scrolling", "Full Screen", "System Settings", "Save Successfully!", "Secondary connection",
            "Save Login Information", "Auto Login", "Browser Type", "Browser Identification (UA)",
            "WAP Compression Transit", "Browser", "Page Optimization", "Content Folding", "Disable", "Disable",
            "UA type", "Shadow Connection (For SE non touch screen Phone).", "Background Lights",
            "Rotate Screen Settings", "Rotate to Left", "Rotate to Right", "Scroll Bar Settings", "Disable",
            "Proxy Server Settings", "Default Proxy", "Pop-up Information", "Reject", "Accept",
            "Advanced Auto Fill URL Input", "Zoom Mode", "Sound Alert", ""};
    /**
     * Some entries are whole sentences with escaped quotes inside. "Notice" and "Use" each appear
     * twice, so searching by text finds only the first of them.
     */
    public static final String[] messageLabels = {"Submit", "Reset", "Enter URL", "Search", "Zoom Ratio", "Please Select",
            "Normal Network", "Network connection error, please contact your service provider or contact appfan42 from help page.",
            "Recommended that you quit the browser and re-initialize the UCweb browser,", "Bookmarks", "History",
            "More", "Space Key", "Tip: less available storage space, please clean up the disk data!",
            "Manage Themes", "Use", "More Themes+", "Theme install over the limit",
            "\"OK\" to call the built-in browser to download; attention nokia s40 third edition mobile phones need to exit the program and click the link to download.",
            "Untitled", "Please Enter Keyword", "Statistics",
            "This Theme isn't Compatible with uc browser,Plz Download Another one.", "Phone number",
            "Message Content", "Send", "Tell a Friend", "Use", "Send SMS", "Notice",
            "Sure to Exit UC Browser 7.2 Final? Translated by Jordan.Miles.Visit mobileapps.example for more applications.",
            "Pixels", "Notice", "Copy Failed", "Clipboard is Empty!", "Clipboard", "OK", "Modify", "Delete",
            "Delete All", "Back", "Login", "Page Info", "Page URL", "Link URL", "Image URL", "Available memory",
            "Total Memory", "Operation Successful!", "Sure to Do This?", "Operation Failed!", "Browse ...",
            "No input records!", "Page URL:", "Focus Image URL:", "Focus Link URL:", "Page Title:", "Images:",
            "Total Objects:", "Total Memory:", "Available memory:", "Upload", "Download", "Page Cache",
            "Input History", "Browsing History", "Traffic Log", "Cookies", "Clear Success!", "Edit", "Error",
            "Search Engine", "Tabs limit is ",
            "\"OK\" to call the built-in browser to download, instant installation; press OK to continue, nokia s40 mobile phones need to exit the program after the download. \"Cancel\" will use the HTTP download, can not immediately install",
            "Hey, I'm using UC Browser 7.2 translated by Jordan.Miles. It has superfast browsing, multitab, download manager and many more features. Visit http://mobileapps.example to download.",
            "Original Image", "Screen Adaptation", "File Name", "Installation", "Open", "Save", "Cancel",
            ": Calling native browser to download and install",
            ": Calling native browser to download and open the file",
            ": The UC browser to download and save to your phone", "Tips / Information", "Installation failed",
            "More Themes", "Preview: You can directly view file content",
            ": Not recommended options for advanced users only", "(Recommended)", "(Not recommended)",
            "Please Enter the Refresh Interval (Seconds)", "Refresh Time Between 30-999 Seconds.",
            "UC browser will restore the default settings, It'll delete all user data.Do U wanna continue?",
            "Default a key here to enlarge", "Copy Success", "Copy fails, too many duplicate content",
            "Paste fails, too many contents", "Switched to ", "Pattern", "Please Enter Text", "Do Not Support",
            "This feature is used to send ordinary text messages, will not include additional costs.",
            "Upload Image", "Initializing Camera ...", "Image Size:", "Uploading Image", "Initialization Failed!",
            "Capturing Photo...", "Start camera fails, we recommend that you restart your browser and try again",
            "Tips", "1. The first time Sony Ericsson camera phones need to restart the browser,",
            "2. System calls asking whether to allow the camera, select a", "Select Share Site",
            "Data Updating, Please Wait", "Scan Failed!", "Delete all Clipboard Items?"};
    /**
     * "New Bookmarks" and "Folder" each appear twice at separate indexes.
     */
    public static final String[] bookmarkLabels = {"Bookmarks", "Menu", "Back", "Open", "New", "New Bookmarks", "New Folder",
            "Manage", "Edit", "Move Up", "Move Down", "Move to Folder", "Synchronization Manager", "Delete", "Delete All",
            "Export", "Import", "New Bookmarks", "Folder", "Title", "Address", "Save", "Edit Bookmark", "Edit Folder", "OK",
            "Sure to Delete Bookmarks?", "Folder", "/", "Sure to Delete all Bookmarks?",
            "Enter content is not complete, please fill out the full and continue!", "Bookmark Sync",
            "Open in background", "Bookmark with same name already exists, overwrite?", "Move to Top",
            "Move to Bottom", "Share Bookmark"};
    public static final String[] shortcutLabels = {"Default", "Space Key", "The shortcut keys can not be modified!",
            "Save Successful!"};
    /**
     * The empty entry keeps the later texts at their positions.
     */
    public static final String[] updateLabels = {"Check Updates", "View Details", "Server busy, please wait update!",
            "Download upgrade package (direct download with their own browser):", "",
            "Download guide Installation Address", "Client Upgrade"};
    public static final String[] omaLabels = {"OMA Download", "Download file by OMA agreement?", "Type", "Name", "Size",
            "Vendor", "ObjectURI", "InstallNotifyURI", "NextURI", "InstallParam",
            "OMA  Error Massage, OjbectURI does not exist"};
    /**
     * "Image" and "Saved Pages" each repeat, so these texts do not identify a single index.
     */
    public static final String[] fileLabels = {"File System", "Back", "Menu", "Open", "Delete", "Copy", "Paste", "Rename",
            "Operating", "Properties", "Location", "Size", "Modified Time", "Readable", "Writable", "Hide", "Name",
            "Copy successful, select the folder and Paste.", "Please copy the file!", "Select Folder", "Exit", "Select File",
            "File operation failed!", "Download", "File Name", "Please enter the file name", "Save path",
            "Please Select Folder", "Save", "* Check the file name is too long",
            "Please check whether the file name contains special characters",
            "File already exists, please rename the file to save!", "Create file failed:",
            "Proposed to amend the document management rights.", "Please try another Folder",
            "* By phone, UC rename this file to download;",
            "Data saved into memory card or in the download folder file \"_\" was renamed in to \".\" Can be installed properly.",
            "Download Task Successfully Added", "Successfully Downloaded",
            "The file not support for Resume, paused will re-downloading it, continue?",
            "Downloading Files, Sure to Quit?", "Image", "Music", "Ringtone", "Image", "Video", "Cancel Select",
            "Saved Pages", "Saved Pages", "* Tips *", "* Some phones restrict file name can not be too long",
            "* Some phones restrict file name can not be Chinese",
            "* Some phones restrict file name can not contain special characters",
            "* Make sure save the path of non-root directory",
            "Successfully Saved.To Open go \"menu/open/saved pages\""};
    /**
     * The empty entry keeps every later text at its position.
     */
    public static final String[] downloadLabels = {"Switch", "Exit", "Download Manager", "Pause Download",
            "Resume Download", "Re-Download", "Delete Task", "Waiting", "Paused", "Done", "Error", "Delete Source File",
            "File Already downloaded", "Downloading tasks", "", "Details", "Save path", "File Size",
            "Already  Downloaded", "Speed", "File Manager", "Support HTTP", "Delete All", "Failed to create file", "Upload",
            "Disk Space is Full", "Advanced", "New Download", "Downloading", "Downloaded", "Start All", "Pause All",
            "UC Browser", "Use Phone Browser", "Theme Downloaded, Install It Now?", "Install Theme",
            "Theme Downloaded, To Install Visit Download Manager"};
    public static final String[] themeLabels = {"Themes", "Classic Theme", "Night mode"};
    /**
     * The empty entry between "Time" and "Network Failure" holds that slot's index.
     */
    public static final String[] initLabels = {"Initializing:", "UC Browser7.2", "Configuration data", "Dynamic Data",
            "Checking Updates", "Updating Data", "Entering in UC 7.2", "Cancel", "Testing Network", "Welcome to UC Browser7.2",
            "Starting:", " Network Test Completed", "Detecting Device Font, Please Wait...", "for", "Time", "",
            "Network Failure", "Contact your local operator and activate data service packages", "Mobile Card:",
            "Unicom card:", "Telecom Card:", "tel:10086", "tel:10010", "tel:10000", "Click to call",
            "Click Here to go Home Screen"};
    public static final String[] contextLabels = {"OK", "Open In New Tab", "Symbols / Paste (*)", "Clear", "Back", "Delete"};
    /**
     * One hint text is repeated at two indexes.
     */
    public static final String[] keyHintLabels = {"Press '0 'key for Home Page", "Press '9 'key for Forward",
            "Press '7 'key for Back", "Press the '*' key for Reload", "Press '1 'key for New Tab",
            "Press '3 'to Switch Tab", "Press' # +2' key for Bookmark", "Press '1 'key for New Tab",
            "Press '1 'key for Add Bookmark"};
    public static final String[] hotkeyLabels = {"Home Page", "Quick Menu", "Move Up", "Switch", "Page Up/Move Left",
            "Confirm", "Page Down/Move Right", "Back", "Move Down", "Forward", "Reload", "Enter Address",
            "Open In Background", "Bookmarks", "Previous Tab", "Add Bookmark", "Quick Search", "Close Tab",
            "File Manager", "Copy", "Page Top/Bottom", "No Image/Normal", "Switch Fullscreen", "System Settings",
            "Pop-up menu", "Page Info", "Clear History", "Download Manager", "Change Theme", "Rotate Screen", "Save Image",
            "Open the read-link"};
    /**
     * Static, so it outlives any single instance; startApp builds it once and reuses it on every
     * later start.
     */
    public static HandlerUI handlerUI;

    /**
     * Only stores the instance. Display, settings and screens wait for the first startPoint call.
     */
    public WebClient() {
        instance = this;
    }

    // First call builds the browser; later calls restore the shown screen after a pause.
    public void startPoint() {
        if (this.firstStart) {
            this.firstStart = false;
            try {
                // The display has to be fetched before any setCurrent call in this method.
                this.display = Display.getDisplay(this);
                configStore = new PageContext(this);
                // Text setup runs before the record check: defaults are loaded first, and the
                // option read from the store is applied last.
                StringUtil.init();
                StringUtil.loadDefaults();
                StringUtil.setActive(false);
                StringUtil.applyOption(StringUtil.readOption(configStore));
                // A negative check result shuts the store down and ends the MIDlet.
                if (configStore.checkRecord(Settings.startupRecord, 5) < 0) {
                    // destroyApp(true) shuts down the store. The return still passes through the
                    // finally block, so flush is called on that store afterwards.
                    this.destroyApp(true);
                    this.notifyDestroyed();
                    return;
                }
                // Built only once the record check has passed.
                this.browserScreen = new BrowserScreen(this);
                // One network check feeds both the screen and this MIDlet; the store receives it
                // later through applyNetworkState, after load().
                boolean networkReady = StringUtil.checkNetwork(PageContext.networkOption);
                this.browserScreen.networkOk = networkReady;
                this.networkOk = networkReady;
                this.display.setCurrent(this.browserScreen);
                // The screen is shown and startStep(1) runs before configStore.load(), so keep
                // this order when moving steps.
                this.browserScreen.startStep(1);
                configStore.load();
                configStore.applyNetworkState(networkReady);
            } catch (Throwable th) {
                // Any failure during setup, Errors included, shows the store itself instead of the
                // browser screen.
                this.display.setCurrent(configStore);
            } finally {
                // flush runs on every path once the store exists: after success, after a failure,
                // and after the early return.
                if (configStore != null) {
                    configStore.flush();
                }
            }
        } else if (this.paused) {
            // A plain resume shows the browser screen again if one was built; otherwise the
            // current screen stays as it is.
            if (!this.resumeFromBackground) {
                if (this.browserScreen != null) {
                    this.display.setCurrent(this.browserScreen);
                }
            } else if (this.browserScreen != null && this.browserScreen.status == 1) {
                this.display.setCurrent(this.browserScreen);
            } else if (this.display.getCurrent() == null || (this.display.getCurrent() instanceof BrowserScreen)) {
                this.display.setCurrent(configStore);
            } else {
                this.display.setCurrent(this.display.getCurrent());
            }
            // Cleared whichever screen was chosen, so the next call without a pause goes to the
            // last branch.
            this.paused = false;
        } else {
            // Reached when startPoint runs again with no pause in between; it shows the store.
            this.display.setCurrent(configStore);
        }
    }

    /**
     * Only records the pause and frees nothing here; the next startPoint call makes the screen
     * choice.
     */
    public void pauseApp() {
        this.paused = true;
    }

    /**
     * The unconditional flag is ignored, and shutdown runs whenever the config store was made.
     */
    public void destroyApp(boolean unconditional) {
        // If the store was never created, because setup never ran or PageContext failed to build,
        // nothing happens.
        if (configStore != null) {
            configStore.shutdown();
        }
    }

    public void startApp() {
        // The handler is created once and reused across resumes. Its start method is called on
        // every startApp, first start and resumes alike.
        if (handlerUI == null) {
            handlerUI = new HandlerUI(this);
        }
        handlerUI.start();
    }
}
