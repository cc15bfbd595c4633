/*
 * Holds one named tab with its list of TabListBean items, each an itemId with an itemTitle.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatsIntroduceDto implements Serializable {
    private List<TabListBean> tabList;
    private String tabName;

    /**
     * Returns the stored list itself, which is null when no list was filled in, so callers should
     * check before iterating.
     */
    public List<TabListBean> getTabList() {
        return tabList;
    }

    public String getTabName() {
        return tabName;
    }

    public static class TabListBean implements Serializable {
        private int itemId;
        private String itemTitle;

        public int getItemId() {
            return itemId;
        }

        public String getItemTitle() {
            return itemTitle;
        }
    }
}
