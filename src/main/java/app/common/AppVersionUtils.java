/*
 * Reads the app's versionName from the PackageManager, and returns "" when the lookup fails or the
 * name is empty.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersionUtils {

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A null versionName throws here, and the catch turns that into "".
			if (info != null && info.versionName.length() > 0) {
				versionName = info.versionName;
			}
		} catch (Exception e) {
		}
		return versionName;
	}

}
