/*
 * Treats null and an empty list alike as empty.
 */
package app.common;

import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(List list) {
        if (null == list || list.isEmpty()) {
	        return true;
        }
        return false;
    }
}
