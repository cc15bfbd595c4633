/*
 * Describes an ad-space setup: a primary adn with its app and space ids, the space's own qnm id,
 * position and type, an overall timeout, and a list of per-adn entries. Each entry adds a request
 * order, a single-layer timeout, a price strategy and a target price. The class has no
 * constructors or setters, so every value either arrives by reflection or keeps its default.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AdSpaceConfig implements Serializable {
    private String adn;
    private String adnAdSpaceId;
    private String adnAppId;
    private String qnmAdSpaceId;
    private String qnmAdSpacePosition;
    private String qnmAdSpaceType;
    /**
     * totalTimeout is a bare int, and nothing in this class fixes its unit; it is 0 if never set.
     */
    private int totalTimeout;
    /**
     * The list reference is null if never set, so a caller that iterates it must check for null
     * first.
     */
    private List<TrafficPolicyAdnAdSpaceVosBean> trafficPolicyAdnAdSpaceVos;

    public String getAdn() {
        return adn;
    }

    public String getAdnAdSpaceId() {
        return adnAdSpaceId;
    }

    public String getAdnAppId() {
        return adnAppId;
    }

    public String getQnmAdSpaceId() {
        return qnmAdSpaceId;
    }

    public String getQnmAdSpacePosition() {
        return qnmAdSpacePosition;
    }

    public String getQnmAdSpaceType() {
        return qnmAdSpaceType;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }

    public List<TrafficPolicyAdnAdSpaceVosBean> getTrafficPolicyAdnAdSpaceVos() {
        return trafficPolicyAdnAdSpaceVos;
    }

    public static class TrafficPolicyAdnAdSpaceVosBean implements Serializable {
        private String adn;
        private String adnAdSpaceId;
        private String adnAppId;
        private String priceStrategy;
        /**
         * requestOrder is only stored here, and nothing in the class sorts by it, so any ordering
         * of the entries is up to the reader.
         */
        private int requestOrder;
        private int singleLayerTimeout;
        /**
         * targetPrice is kept as a String rather than a number, so comparing prices means the
         * caller must parse it first.
         */
        private String targetPrice;

        public String getAdn() {
            return adn;
        }

        public String getAdnAdSpaceId() {
            return adnAdSpaceId;
        }

        public String getAdnAppId() {
            return adnAppId;
        }

        public String getPriceStrategy() {
            return priceStrategy;
        }

        public int getRequestOrder() {
            return requestOrder;
        }

        public int getSingleLayerTimeout() {
            return singleLayerTimeout;
        }

        public String getTargetPrice() {
            return targetPrice;
        }
    }
}
