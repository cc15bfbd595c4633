/*
 * Wraps a code around one result holding updateDescription, url, version and two booleans. version
 * is a string, so any comparison with an installed version is left to the caller.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AppVersionUpDto implements Serializable {
    private int code;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO implements Serializable {
        private String updateDescription;
        private String url;
        private String version;
        private boolean isForceUpdates;
        private boolean isUpdatePrompt;

        public String getUpdateDescription() {
            return updateDescription;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        /**
         * The getters keep the is-prefix twice, as isIsForceUpdates and isIsUpdatePrompt, to match
         * the field names; both return false when unfilled.
         */
        public boolean isIsForceUpdates() {
            return isForceUpdates;
        }

        public boolean isIsUpdatePrompt() {
            return isUpdatePrompt;
        }
    }
}
