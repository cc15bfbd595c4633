/*
 * Adapts the AbstractLogger API to a Logtube IEventLogger. Each level method passes its LogLevel
 * to log(), which builds one event: a topic from the level name, the caller's stack element, the
 * formatted message and the throwable, then commits it. Level checks and the name are answered by
 * the wrapped logger. Constructors chain from class to name to the Logtube logger.
 */
package logging;

import logger.AbstractLogger;

import util.text.MessageFormatter;

import app.log.LogLevel;

import stack.StackTraceUtils;

import io.github.logtube.Logtube;
import io.github.logtube.core.IEventLogger;

/**
 * Logtube 日志器
 */
public class LogtubeLogger extends AbstractLogger {

	// ------------------------------------------------------------------------------------------------------- Fields

	private final IEventLogger logger;

	// -------------------------------------------------------------------------------------------------- Constructors

	public LogtubeLogger(final Class<?> type) {
		// A null class gets the logger name "null" instead of failing on getName().
		this((type != null ? type.getName() : "null"));
	}

	public LogtubeLogger(final String name) {
		this(Logtube.getLogger(name));
	}

	public LogtubeLogger(final IEventLogger logger) {
		this.logger = logger;
	}

	@Override
	public void debug(final String fqcn, final Throwable throwable, final String format, final Object... arguments) {
		this.log(fqcn, LogLevel.DEBUG, throwable, format, arguments);
	}

	@Override
	public void error(String fqcn, Throwable throwable, String format, Object... arguments) {
		this.log(fqcn, LogLevel.ERROR, throwable, format, arguments);
	}

	@Override
	public String getName() {
		return this.logger.getName();
	}

	@Override
	public void info(String fqcn, Throwable throwable, String format, Object... arguments) {
		this.log(fqcn, LogLevel.INFO, throwable, format, arguments);
	}

	@Override
	public boolean isDebugEnabled() {
		return this.logger.isDebugEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return this.logger.isErrorEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return this.logger.isInfoEnabled();
	}

	@Override
	public boolean isTraceEnabled() {
		return this.logger.isTraceEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return this.logger.isWarnEnabled();
	}

	@Override
	public void log(final String fqcn, final LogLevel level, final Throwable throwable, final String format, final Object... arguments) {
		// For example, LogLevel.WARN becomes the topic "warn".
		String levelName = level.name().toLowerCase();

		// The reported frame is chosen by a fixed stack depth. Adding or removing a method call
		// between the caller and this line shifts which frame is recorded. MessageFormatter fills
		// the format with the arguments before the event is committed.
		this.logger.topic(levelName)
				.xStackTraceElement(StackTraceUtils.getStackTraceElement(6), null)
				.message(MessageFormatter.format(format, arguments))
				.xException(throwable)
				.commit();
	}

	@Override
	public void trace(String fqcn, Throwable throwable, String format, Object... arguments) {
		this.log(fqcn, LogLevel.TRACE, throwable, format, arguments);
	}

	@Override
	public void warn(String fqcn, Throwable throwable, String format, Object... arguments) {
		this.log(fqcn, LogLevel.WARN, throwable, format, arguments);
	}

}
