/*
 * Single-method test deciding whether a given file is accepted.
 */
package filter;

import java.io.File;

public interface FileMatcher {

    boolean matches(File pathname);
}
