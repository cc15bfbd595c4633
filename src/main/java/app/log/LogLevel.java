package app.log;

/**
 * Constants are declared from most to least verbose, so ordinal order tracks severity.
 */
public enum LogLevel {
    /** print all messages */
    ALL,
    /** 堆栈跟踪，粒度更细 */
    TRACE,
    /** 调试信息，适用于开发过程中的调试 */
    DEBUG,
    /** 一般日志信息 */
    INFO,
    /** 警告信息，需要注意 */
    WARN,
    /** 错误信息 */
    ERROR,
    /** 严重的错误 */
    FATAL,
    /** nothing is logged. */
    OFF;

}
