package com.lorriria.driverlibrary.preload;

import android.os.Environment;

/**
 * Where the engine loads a game from in "zip" mode.
 */
public class PreloadUtil {
    public static String preloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egretGame/";
}
