/*
 * Static accessors that keep video-related settings in the shared preference store sPref inherited
 * from BaseUserPreferences. The settings are a guide-display flag, a share configuration stored as
 * JSON, car type and project selections, and a playback position for each category. Each getter
 * returns a fixed default when nothing has been stored.
 */
package com.jx885.lrjk.storage.video;

import android.text.TextUtils;

import com.jx885.library.http.network.JsonManager;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.lrjk.http.model.BeanStaticParamShare;

public class VideoPreferences extends BaseUserPreferences {

    public static void setShowVideoGuide(boolean isShow) {
        sPref.getEditor();
        sPref.setBooleanValue("video_show_guide", isShow);
    }

    public static boolean isShowVideoGuide() {
        return sPref.getBooleanValue("video_show_guide", true);
    }


    /**
     * Null or empty input is ignored, so the previously stored share JSON stays in place.
     */
    public static void setShareBean(String bean) {
        if (!TextUtils.isEmpty(bean)) {
            sPref.setStringValue("video_share", bean);
        }
    }

    /**
     * Returns a new empty bean when nothing is stored or when the JSON parses to null, so callers
     * never receive null.
     */
    public static BeanStaticParamShare getShareBean() {
        String str = sPref.getStringValue("video_share", null);
        if (!TextUtils.isEmpty(str)) {
            BeanStaticParamShare bean = JsonManager.jsonToBean(str, BeanStaticParamShare.class);
            if (bean != null)
                return bean;
        }
        return new BeanStaticParamShare();
    }


    public static void setCarType(int carType) {
        sPref.setIntValue("car_type", carType);
    }

    public static int getCarType() {
        return sPref.getIntValue("car_type", 1);
    }


    public static void setCarProject(int carProject) {
        sPref.setIntValue("car_project", carProject);
    }

    public static int getCarProject() {
        return sPref.getIntValue("car_project", 1);
    }

    /**
     * The key is built from the category id, so category 5 is stored under "progress5"; a category
     * never saved reads back as 0.
     */
    public static void setAnotherRoomPlay(int category_id, int position) {
        sPref.setIntValue("progress" + category_id, position);
    }

    public static int getAnotherRoomPlay(int category_id) {
        return sPref.getIntValue("progress" + category_id, 0);
    }

}
