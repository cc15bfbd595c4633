/*
 * Holds a set of app settings as a serializable bean whose field initializers supply working
 * defaults, so an instance made with the no-argument constructor is usable before anything is
 * assigned. Values change only through the setters or the all-field constructor, and neither
 * checks its input. Two nested beans are held by reference: the count table in BeanBankCount and
 * the share settings in BeanStaticParamShare. Both are created eagerly, so their getters return
 * non-null objects until a caller replaces them. BeanBankCount.getCount combines its stored counts
 * with a flag that LearnPreferences keeps for the given kMType to pick one number, while BeanRule
 * is a separate small value type.
 */
package com.jx885.lrjk.http.model;

import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.storage.LearnPreferences;

import java.io.Serializable;

/**
 * Every object-typed field is a String or one of the two Serializable nested beans, so the whole
 * graph can be written by standard Java serialization.
 */
public class BeanStaticParam implements Serializable {
    private String server = "https://api.example/";
    private String KFPhone = "10000000000";
    private String KFStuWeixin = "support_wechat";
    /**
     * Stored as a relative path and returned unchanged by getKFWeiXinImg, so any base address must
     * be added by the caller.
     */
    private String KFWeiXinImg = "lrjk/image/kf_refund.png";
    private String KFWeiXinNumber = "support_user";
    private boolean oneKeyLogin = true;
    private boolean useWeixin = true;
    private boolean openCountFree = true;
    private boolean yapMayun = true;
    private boolean yapMaht = true;
    /**
     * The default of 5 holds until setFeeMaxCount or the full constructor replaces it; zero or
     * negative values are stored as given.
     */
    private int feeMaxCount = 5;
    /**
     * Held as a long, so values beyond the int range are kept without truncation.
     */
    private long versionCode = 2006111;
    private String storeVersion = "00000";
    private boolean isShowLive = true;
    private boolean sameVersionUpdated = true;
    private boolean isShowRule = true;
    /**
     * The only boolean setting whose default is false; every other boolean field starts true.
     */
    private boolean isCheckLoginRule = false;
    /**
     * The only String field that defaults to null, so callers of getMessageUrl must expect null
     * until a value is set.
     */
    private String messageUrl = null;
    private int defaultYap = 10;
    /**
     * Built eagerly with its own default counts so getBankCount().getCount(...) works on a fresh
     * instance; setBankCount(null), or null passed to the full constructor, makes getBankCount
     * return null.
     */
    private BeanBankCount bankCount = new BeanBankCount();


    /**
     * 分享配置
     */
    private BeanStaticParamShare beanStaticParamShare = new BeanStaticParamShare();

    /**
     * Defaults to 0, and nothing in this class gives any value a meaning; the setter stores
     * whatever it receives, as it also does for yapMayunType.
     */
    private int yapMahtType = 0;

    private int yapMayunType = 0;

    /**
     * An absolute image address by default; unlike the share logo, no getter here completes a
     * relative value, so whatever is set is returned as is.
     */
    private String poster_default = "https://img.example/axjk/img/poster/stu/20201013-1.jpg";

    private int openAd = 0;

    private int vipPageType = 0;

    private String jumpRule = "";

    /**
     * Leaves every field at its initializer default; nothing is computed here.
     */
    public BeanStaticParam() {

    }

    public BeanBankCount getBankCount() {
        return bankCount;
    }

    public BeanStaticParamShare getBeanStaticParamShare() {
        return beanStaticParamShare;
    }

    public int getDefaultYap() {
        return defaultYap;
    }

    public int getFeeMaxCount() {
        return feeMaxCount;
    }

    public String getJumpRule() {
        return jumpRule;
    }

    public String getKFPhone() {
        return KFPhone;
    }

    public String getKFStuWeixin() {
        return KFStuWeixin;
    }

    public String getKFWeiXinImg() {
        return KFWeiXinImg;
    }

    public String getKFWeiXinNumber() {
        return KFWeiXinNumber;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public int getOpenAd() {
        return openAd;
    }

    public String getPoster_default() {
        return poster_default;
    }

    public String getServer() {
        return server;
    }

    public String getStoreVersion() {
        return storeVersion;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public int getVipPageType() {
        return vipPageType;
    }

    public int getYapMahtType() {
        return yapMahtType;
    }

    public int getYapMayunType() {
        return yapMayunType;
    }

    public boolean isCheckLoginRule() {
        return isCheckLoginRule;
    }

    public boolean isOneKeyLogin() {
        return oneKeyLogin;
    }

    public boolean isOpenCountFree() {
        return openCountFree;
    }

    public boolean isSameVersionUpdated() {
        return sameVersionUpdated;
    }

    public boolean isShowLive() {
        return isShowLive;
    }

    public boolean isShowRule() {
        return isShowRule;
    }

    public boolean isUseWeixin() {
        return useWeixin;
    }

    public boolean isYapMaht() {
        return yapMaht;
    }

    public boolean isYapMayun() {
        return yapMayun;
    }

    public void setBankCount(BeanBankCount bankCount) {
        this.bankCount = bankCount;
    }

    public void setBeanStaticParamShare(BeanStaticParamShare beanStaticParamShare) {
        this.beanStaticParamShare = beanStaticParamShare;
    }

    public void setCheckLoginRule(boolean checkLoginRule) {
        isCheckLoginRule = checkLoginRule;
    }

    public void setDefaultYap(int defaultYap) {
        this.defaultYap = defaultYap;
    }

    public void setFeeMaxCount(int feeMaxCount) {
        this.feeMaxCount = feeMaxCount;
    }

    public void setJumpRule(String jumpRule) {
        this.jumpRule = jumpRule;
    }

    public void setKFPhone(String KFPhone) {
        this.KFPhone = KFPhone;
    }

    public void setKFStuWeixin(String KFStuWeixin) {
        this.KFStuWeixin = KFStuWeixin;
    }

    public void setKFWeiXinImg(String KFWeiXinImg) {
        this.KFWeiXinImg = KFWeiXinImg;
    }

    public void setKFWeiXinNumber(String KFWeiXinNumber) {
        this.KFWeiXinNumber = KFWeiXinNumber;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setOneKeyLogin(boolean oneKeyLogin) {
        this.oneKeyLogin = oneKeyLogin;
    }

    public void setOpenAd(int openAd) {
        this.openAd = openAd;
    }

    public void setOpenCountFree(boolean openCountFree) {
        this.openCountFree = openCountFree;
    }

    public void setPoster_default(String poster_default) {
        this.poster_default = poster_default;
    }

    public void setSameVersionUpdated(boolean sameVersionUpdated) {
        this.sameVersionUpdated = sameVersionUpdated;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShowLive(boolean showLive) {
        isShowLive = showLive;
    }

    public void setShowRule(boolean showRule) {
        isShowRule = showRule;
    }

    public void setStoreVersion(String storeVersion) {
        this.storeVersion = storeVersion;
    }

    public void setUseWeixin(boolean useWeixin) {
        this.useWeixin = useWeixin;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVipPageType(int vipPageType) {
        this.vipPageType = vipPageType;
    }

    public void setYapMaht(boolean yapMaht) {
        this.yapMaht = yapMaht;
    }

    public void setYapMahtType(int yapMahtType) {
        this.yapMahtType = yapMahtType;
    }

    public void setYapMayun(boolean yapMayun) {
        this.yapMayun = yapMayun;
    }

    public void setYapMayunType(int yapMayunType) {
        this.yapMayunType = yapMayunType;
    }



    /**
     * Overwrites every field, so none of the initializer defaults survive, the eagerly built
     * nested beans included: a null bankCount or beanStaticParamShare is stored as null. Arguments
     * are assigned without validation.
     */
    public BeanStaticParam(String server, String KFPhone, String KFStuWeixin, String KFWeiXinImg, String KFWeiXinNumber, boolean oneKeyLogin, boolean useWeixin, boolean openCountFree, boolean yapMayun, boolean yapMaht, int feeMaxCount, long versionCode, String storeVersion, boolean isShowLive, boolean sameVersionUpdated, boolean isShowRule, boolean isCheckLoginRule, String messageUrl, int defaultYap, BeanBankCount bankCount, BeanStaticParamShare beanStaticParamShare, int yapMahtType, int yapMayunType, String poster_default, int openAd, int vipPageType, String jumpRule) {
        this.server = server;
        this.KFPhone = KFPhone;
        this.KFStuWeixin = KFStuWeixin;
        this.KFWeiXinImg = KFWeiXinImg;
        this.KFWeiXinNumber = KFWeiXinNumber;
        this.oneKeyLogin = oneKeyLogin;
        this.useWeixin = useWeixin;
        this.openCountFree = openCountFree;
        this.yapMayun = yapMayun;
        this.yapMaht = yapMaht;
        this.feeMaxCount = feeMaxCount;
        this.versionCode = versionCode;
        this.storeVersion = storeVersion;
        this.isShowLive = isShowLive;
        this.sameVersionUpdated = sameVersionUpdated;
        this.isShowRule = isShowRule;
        this.isCheckLoginRule = isCheckLoginRule;
        this.messageUrl = messageUrl;
        this.defaultYap = defaultYap;
        this.bankCount = bankCount;
        this.beanStaticParamShare = beanStaticParamShare;
        this.yapMahtType = yapMahtType;
        this.yapMayunType = yapMayunType;
        this.poster_default = poster_default;
        this.openAd = openAd;
        this.vipPageType = vipPageType;
        this.jumpRule = jumpRule;
    }

    /**
     * Plain holder for a type code, a url and a location; with no initializers or constructors
     * these start as 0 and null, and toString wraps both strings in quotes, so a missing url
     * prints as 'null'.
     */
    public static class BeanRule implements Serializable {

        private int type;

        private String url;

        private String location;

        public String getLocation() {
            return location;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "BeanRule{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }


    /**
     * Stores eight counts split by vehicle kind and by whether kMType is 1, plus one manfen count
     * that overrides them all when LearnPreferences flags the kMType. Defaults come from the
     * initializers, and the nine-argument constructor replaces every one.
     */
    public static class BeanBankCount implements Serializable {
        private int km1Car = 1600;
        private int km1Truck = 1671;
        private int km1Bus = 1663;
        private int km1Moto = 400;
        private int km4Car = 1364;
        private int km4Truck = 1610;
        private int km4Bus = 1610;
        private int km4Moto = 347;

        private int manfen = 1759;

        /**
         * 按车型和科目获取题库数量
         */
        public int getCount(EnumCarType type, int kMType) {
            // The LearnPreferences flag is checked first, so when it is set the vehicle type is
            // ignored and manfen is returned for every type, 1759 with the defaults.
            if (LearnPreferences.getLearnKMTypeIsManfen(kMType)) {
                return manfen;
            } else {
                // Types are compared with == against bus, truck and motor, and any other value,
                // null included, falls through to the car counts. In each branch kMType 1 picks
                // the km1 field and every other value, not only 4, picks the km4 field: truck with
                // kMType 4 and the flag unset gives 1610 by default, and car with kMType 2 gives
                // 1364.
                if (type == EnumCarType.bus) {
                    return kMType == 1 ? km1Bus : km4Bus;
                } else if (type == EnumCarType.truck) {
                    return kMType == 1 ? km1Truck : km4Truck;
                } else if (type == EnumCarType.motor) {
                    return kMType == 1 ? km1Moto : km4Moto;
                } else {
                    return kMType == 1 ? km1Car : km4Car;
                }
            }
        }

        public int getKm1Bus() {
            return km1Bus;
        }

        public int getKm1Car() {
            return km1Car;
        }

        public int getKm1Moto() {
            return km1Moto;
        }

        public int getKm1Truck() {
            return km1Truck;
        }

        public int getKm4Bus() {
            return km4Bus;
        }

        public int getKm4Car() {
            return km4Car;
        }

        public int getKm4Moto() {
            return km4Moto;
        }

        public int getKm4Truck() {
            return km4Truck;
        }

        public int getManfen() {
            return manfen;
        }


        public void setKm1Bus(int km1Bus) {
            this.km1Bus = km1Bus;
        }

        public void setKm1Car(int km1Car) {
            this.km1Car = km1Car;
        }

        public void setKm1Moto(int km1Moto) {
            this.km1Moto = km1Moto;
        }

        public void setKm1Truck(int km1Truck) {
            this.km1Truck = km1Truck;
        }


        public void setKm4Bus(int km4Bus) {
            this.km4Bus = km4Bus;
        }

        public void setKm4Car(int km4Car) {
            this.km4Car = km4Car;
        }

        public void setKm4Moto(int km4Moto) {
            this.km4Moto = km4Moto;
        }

        public void setKm4Truck(int km4Truck) {
            this.km4Truck = km4Truck;
        }

        public void setManfen(int manfen) {
            this.manfen = manfen;
        }

        /**
         * Arguments run car, truck, bus, moto for km1, then the same four for km4, then manfen, an
         * order that differs from the getters; a swapped argument goes unnoticed because all are
         * plain ints.
         */
        public BeanBankCount(int km1Car, int km1Truck, int km1Bus, int km1Moto, int km4Car, int km4Truck, int km4Bus, int km4Moto, int manfen) {
            this.km1Car = km1Car;
            this.km1Truck = km1Truck;
            this.km1Bus = km1Bus;
            this.km1Moto = km1Moto;
            this.km4Car = km4Car;
            this.km4Truck = km4Truck;
            this.km4Bus = km4Bus;
            this.km4Moto = km4Moto;
            this.manfen = manfen;
        }

        /**
         * Keeps the initializer counts unchanged.
         */
        public BeanBankCount() {

        }
    }


}
