package com.ycbjie.ycupdatelib;

import java.io.File;

/**
 * Stand-in for the ycupdatelib library's UpdateUtils: clearDownload removes the apk that the update
 * dialog downloaded last.
 */
public class UpdateUtils {
    /** The apk UpdateFragment downloaded last, or null. */
    static File lastDownload;

    public static void clearDownload() {
        if (lastDownload != null) {
            lastDownload.delete();
            lastDownload = null;
        }
    }
}
