/*
 * Converts between dp and px using the context's display density, and reads the pixel size of the
 * default display. Each helper is static and stateless, and takes the Context on every call.
 */
package com.jx885.lrjk.cg.widget.onekey;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
	
	/**     
	* 将dp单位的值转换成px单位的值
	 */  
	public static int dp2px(Context context, float dpVal) {
	    try {
			// Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 10dp at density
			// 2.75 gives 27.5 + 0.5 = 28.
			return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);  
		} catch (Exception e) {
			// If anything throws, the value is returned with no conversion.
			return (int) dpVal;
		}  
	}

	/**     
	* 将px单位的值转换成dp单位的值
	 */  
	public static int px2dp(Context context, float pxVal) {
		try {
			return (int) (pxVal / context.getResources().getDisplayMetrics().density + 0.5f);
		} catch (Exception e) {
			return (int) pxVal;
		}
	}
	
	public static int getPhoneWidthPixels(Context context){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();
		// With no WindowManager, dm stays a new DisplayMetrics, so zero is returned.
		if(wm!=null){
			wm.getDefaultDisplay().getMetrics(dm);  
		}
		return dm.widthPixels;
	}
	
	public static int getPhoneHeightPixels(Context context){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();
		if(wm!=null){
			wm.getDefaultDisplay().getMetrics(dm);  
		}
		return dm.heightPixels;
	}
	
}
