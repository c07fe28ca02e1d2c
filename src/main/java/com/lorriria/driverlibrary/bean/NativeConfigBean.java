package com.lorriria.driverlibrary.bean;

/**
 * The engine settings of the init reply (data.nativeConfig).
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
