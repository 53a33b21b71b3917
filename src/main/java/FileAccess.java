/*
 * Abstract file handle that hides which storage back end serves a path, plus static helpers that
 * build file names. openConnection turns a path into a file URL and uses the shared
 * PageContext.fileApiType setting to build one of three concrete handles; openFile is a read-write
 * shortcut to it. resolveFreeName drives the other helpers. It probes the target through
 * openConnection, then numbers or rejects a name that already exists, or swaps in a generated name
 * when probing throws. It can also leave the last open handle in a ConnectionHolder. getExtension,
 * insertBeforeExtension, createTempName and createFallbackName compute the candidate names it
 * tries.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.io.Connector;

/**
 * Subclasses supply the file operations declared below; the static factory openConnection decides
 * which subclass gets built for a path.
 */
abstract class FileAccess {
    abstract boolean canRead();

    abstract boolean canWrite();

    abstract void close();

    abstract void create();

    abstract void delete();

    abstract boolean exists();

    abstract long getFreeSpace();

    abstract long getSize();

    abstract boolean isClosed();

    abstract boolean isFolder();

    abstract boolean isHidden();

    abstract long lastModified();

    abstract String[] listNames();

    abstract String[] listRoots();

    abstract InputStream openInputStream();

    abstract OutputStream openOutputStream();

    abstract OutputStream openOutputStreamAt(long offset);

    abstract void rename(String newName);

    /**
     * Finds a usable file name in the folder. An existing file either throws "exist" or, when numbering is
     * allowed, gets a "[n]" suffix; names that cannot be opened are replaced by generated ones.
     */
    public static String resolveFreeName(String folder, String fileName, boolean deleteTarget, boolean numberIfExists,
            Object holder) {
        // Any Throwable from the body leaves through sneakyThrow unchanged and undeclared,
        // including the "exist" exception thrown further down.
        try {
            FileAccess fileAccess = null;
            String resultName = fileName;
            String currentName = fileName;
            // Counts probes that threw. After the fourth one the loop gives up and returns the
            // name it built last.
            int failures = 0;
            // Set only when the name exists and numbering is off. It ends the loop and is turned
            // into the "exist" exception after it.
            boolean exists = false;
            boolean done;
            do {
                try {
                    // A null handle, from an unknown fileApiType, skips the exists test, so the
                    // name is taken as free.
                    if ((fileAccess = openConnection(new StringBuffer().append(folder).append(currentName).toString(), Connector.READ_WRITE)) != null
                            && fileAccess.exists()) {
                        if (numberIfExists) {
                            // The base handle is closed before numbered names are probed. Each
                            // taken numbered name is closed as well, and the first free one stays
                            // open for the cleanup step below.
                            fileAccess.close();
                            int number = 1;
                            // Tries name[1], name[2] and so on with no upper bound. A null handle
                            // here throws on exists() and counts as a failed probe.
                            while (true) {
                                fileAccess = null;
                                resultName = insertBeforeExtension(currentName,
                                        new StringBuffer().append("[").append(number++).append("]").toString());
                                if (!(fileAccess = openConnection(new StringBuffer().append(folder).append(resultName).toString(), Connector.READ_WRITE))
                                        .exists()) {
                                    break;
                                }
                                fileAccess.close();
                            }
                            if (deleteTarget) {
                                fileAccess.delete();
                            }
                        } else {
                            exists = true;
                        }
                    }
                    done = true;
                } catch (Exception e) {
                    failures++;
                    done = false;
                    // Failures 1 and 2 retry with a fallback name, and failure 3 retries with a
                    // temp or underscored name. Failure 4 stops the loop but still renames once
                    // more, so the returned name is never probed.
                    if (failures > 3) {
                        done = true;
                    }
                    if (failures < 3) {
                        resultName = currentName = createFallbackName(currentName);
                    } else {
                        String tempName = createTempName();
                        String extension;
                        String newName;
                        if ((extension = getExtension(currentName)) != null && extension.length() > 0) {
                            // Only .jad and .jar, in any letter case, keep the base name. For
                            // example "game.jar" becomes "game_jar", while "a.txt" becomes a bare
                            // temp name with no extension at all.
                            if (!extension.toLowerCase().equals(".jad") && !extension.toLowerCase().equals(".jar")) {
                                newName = tempName;
                            } else {
                                // keep the name but hide the .jad/.jar extension behind an underscore
                                String renamedExtension = new StringBuffer().append("_")
                                        .append(extension.substring(1, extension.length())).toString();
                                int extensionIndex = currentName.indexOf(extension);
                                newName = new StringBuffer().append(currentName.substring(0, extensionIndex)).append(renamedExtension)
                                        .toString();
                            }
                        } else {
                            newName = tempName;
                        }
                        currentName = newName;
                        resultName = newName;
                    }
                }
                try {
                    // Runs after every pass, whether it succeeded or failed. A still-open handle
                    // is stored in the holder's connection field instead of being closed; without
                    // a ConnectionHolder it is closed.
                    if (fileAccess != null && !fileAccess.isClosed()) {
                        if (holder != null && holder instanceof ConnectionHolder) {
                            ((ConnectionHolder) holder).connection = fileAccess;
                        } else {
                            fileAccess.close();
                            fileAccess = null;
                        }
                    }
                } catch (Exception e2) {
                    // A failure while closing only drops the reference, and the loop carries on.
                    fileAccess = null;
                }
            } while (!exists && !done);
            if (exists) {
                throw new Exception("exist");
            }
            return resultName;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Name built from a small number taken from the clock.
    public static final String createTempName() {
        // The clock's low byte lies in -128..127, and adding 255 then taking the remainder maps it
        // to 0..254. For example -3 gives 252 and 5 gives 5, so two calls in the same millisecond
        // give the same name.
        return new StringBuffer().append("Jordan_file_[").append((((byte) System.currentTimeMillis()) + 255) % 255).append(']').toString();
    }

    public static final String createFallbackName(String name) {
        // getExtension returns the whole name when it has no dot. So "readme" yields a name ending
        // in "readme", while "a.mp3" keeps ".mp3".
        return new StringBuffer().append("name_").append(createTempName()).append(getExtension(name)).toString();
    }

    private static final String insertBeforeExtension(String name, String suffix) {
        String result;
        // The suffix goes before the last dot: "a.b.txt" becomes "a.b[1].txt", and "readme" becomes
        // "readme[1]".
        int dotIndex = name.indexOf('.');
        // indexOf only tests whether a dot exists. The backward scan then moves dotIndex to the
        // last dot, which it is sure to find.
        if (dotIndex == -1) {
            result = new StringBuffer().append(name).append(suffix).toString();
        } else {
            int index = name.length() - 1;
            while (true) {
                if (index < 0) {
                    break;
                } else if (name.charAt(index) == '.') {
                    dotIndex = index;
                    break;
                } else {
                    index--;
                }
            }
            result = new StringBuffer().append(name.substring(0, dotIndex)).append(suffix).append(name.substring(dotIndex, name.length())).toString();
        }
        return result;
    }

    public static FileAccess openFile(String path) {
        return openConnection(path, Connector.READ_WRITE);
    }

    public static FileAccess openConnection(String path, int mode) {
        StringBuffer stringBuffer = new StringBuffer();
        String prefix = "file://";
        String url = path;
        if (path != null) {
            stringBuffer.append(prefix);
            if (!path.startsWith("/")) {
                stringBuffer.append('/');
            }
            stringBuffer.append(path);
            url = stringBuffer.toString();
        }
        FileAccess fileAccess = null;
        switch (PageContext.fileApiType) {
            case 0:
                if (url != null) {
                    fileAccess = new LocalFileStorage(url, mode);
                    break;
                }
                fileAccess = new LocalFileStorage();
                break;
            case 1:
                if (url != null) {
                    fileAccess = new RmsFileStorage(url, mode);
                    break;
                }
                fileAccess = new RmsFileStorage();
                break;
            case 2:
                if (url != null) {
                    fileAccess = new SharedFileStorage(url, mode);
                    break;
                }
                fileAccess = new SharedFileStorage();
                break;
            default:
                break;
        }
        return fileAccess;
    }

    /**
     * Every element must be a String, or copyInto throws ArrayStoreException. An empty enumeration
     * gives an empty array.
     */
    public static String[] toArray(Enumeration enumeration) {
        Vector vector = new Vector();
        while (enumeration.hasMoreElements()) {
            vector.addElement(enumeration.nextElement());
        }
        String[] names = new String[vector.size()];
        vector.copyInto(names);
        return names;
    }

    public static String getExtension(String name) {
        // A null name yields a fixed non-empty word instead of null, so callers that append the
        // result never append null.
        if (name == null) {
            return "Jordan";
        }
        String extension = name;
        int dotIndex = name.lastIndexOf('.');
        // A dot at index 0, or no dot at all, leaves the whole name as the extension: ".jad" and
        // "readme" pass through unchanged.
        if (dotIndex > 0 && dotIndex < name.length()) {
            try {
                extension = name.substring(dotIndex, name.length());
            } catch (Exception e) {
            }
        }
        // cut at the last character that is not a letter or digit
        int cut = 0;
        int index = 0;
        while (index < extension.length()) {
            if ((extension.charAt(index) < '0' || extension.charAt(index) > '9')
                    && (extension.charAt(index) < 'A' || extension.charAt(index) > 'Z')
                    && (extension.charAt(index) < 'a' || extension.charAt(index) > 'z')) {
                cut = index;
            }
            index++;
        }
        // A cut of 0 keeps the string whole, which covers the leading dot. So ".mp3" stays ".mp3",
        // while ".mp3?x=1" ends before its last non-alphanumeric '=', giving ".mp3?x".
        return cut > 0 ? extension.substring(0, cut) : extension;
    }

    // Rethrows checked exceptions without declaring them.
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler neither checks it nor demands a
        // throws clause. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
