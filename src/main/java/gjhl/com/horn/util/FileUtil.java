package gjhl.com.horn.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The size of the file at filePath in bytes; 0 when there is no such file.
     */
    public static long getFileAllSize(String filePath) {
        return new File(filePath).length();
    }
}
