package com.bytedance.applog;

/** Stand-in for the Volcengine AppLog SDK's log sink interface. */
public interface ILogger {
    void log(String msg, Throwable t);
}
