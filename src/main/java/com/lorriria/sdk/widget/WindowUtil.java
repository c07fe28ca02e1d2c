package com.lorriria.sdk.widget;

/**
 * 悬浮窗工具 (nothing uses it yet)
 */
public class WindowUtil {
}
