package com.appodeal.ads.utils;

/**
 * Stand-in for the Appodeal SDK's log settings (com.appodeal.ads.utils.Log): its log levels.
 */
public class Log {
    public enum LogLevel {
        none, debug, verbose
    }
}
