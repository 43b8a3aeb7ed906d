package com.baidu.vast;

/** Stand-in for the player SDK's settings (see VastPlayer): decoder and log level, kept and not used. */
public interface ISettingConstant {
    enum DecodeMode { DECODE_SW, DECODE_HW }

    enum LogLevel { LT_TRACE, LT_DEBUG, LT_INFO, LT_WARN, LT_ERROR }
}
