/*
 * Checked IOException subtype that can carry a message, a cause, or both, attaching the cause
 * through initCause.
 */
package app.exception;

import java.io.IOException;

public final class AppException extends IOException {

    private static final long serialVersionUID = 1L;

    public AppException(final String message) {
        super(message);
    }

    public AppException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public AppException(final Throwable cause) {
        // With only a cause given, the message stays null, because the cause's text is not copied
        // into it.
        super();
        initCause(cause);
    }
}
