package com.lorriria.sdk.contents;

/**
 * Describe: EventBus 常用参数
 */
public class EventBusContents {

    /**
     * Message codes start at 0x02 and must stay distinct across the events below.
     */
    public static final int LOOPER_SDK_SIGN = 0x02;//轮询 sdk SIGN
    public static final int NOTIFY_SIGN = 0x03;//通知 sdk SIGN
    public static final int EXIT_SYS = 0x04;//退出系统
    public static final int PAY_SUCCESS = 0x05;//支付成功
    public static final int RELOAD = 0x06;//重载
    public static final int LOGIN = 0x07;//登录
}
