/*
 * Supplies LogtubeLogger instances to the logging framework, under the name "LogTube", with one
 * logger per requested class.
 */
package logging;

import logger.AbstractLoggerFactory;
import logger.Logger;

import io.github.logtube.Logtube;

/**
 * Logtube 日志器工厂
 */
public class LogtubeLoggerFactory extends AbstractLoggerFactory {

	// -------------------------------------------------------------------------------------------------- Constructors

	public LogtubeLoggerFactory() {
		super("LogTube");

		// Referring to Logtube.class makes construction depend on the Logtube library being
		// loadable.
		this.checkLoggerAvailable(Logtube.class);
	}

	// --------------------------------------------------------------------------------------------------- Oerride Methods

	@Override
	public Logger createLogger(Class<?> loggingClass) {
		return new LogtubeLogger(loggingClass);
	}

}
