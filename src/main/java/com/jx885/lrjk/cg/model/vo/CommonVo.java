/*
 * Groups small request holders, one per call, as static nested classes under one outer name. Each
 * holder takes its values only through constructors and keeps them in private fields. None of them
 * except ECAdd offers a getter, so the values are otherwise read only by reflection. Several
 * holders have two constructors, and any field the chosen constructor skips stays null, 0 or
 * false. No constructor checks its input, so nulls, empty arrays and out-of-range numbers pass
 * through unchanged.
 */
package com.jx885.lrjk.cg.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request bodies the app sends to its server, serialised with Gson under their field names.
 */
public class CommonVo {

    /** 课程错题记录 */
    public static class AddCourseErrorVo {
        /**
         * courseId is an int while questionId is a String. The last three parameters, recordType,
         * carType and subject, are all ints, so swapping them still compiles but stores each value
         * under the wrong name.
         */
        private int courseId;
        private String questionId;
        private String name;
        /**
         * errorOption is kept as free text exactly as given, and nothing here checks it against
         * the question.
         */
        private String errorOption;
        private int recordType;
        private int carType;
        private int subject;

        public AddCourseErrorVo(int courseId, String questionId, String name, String errorOption, int recordType, int carType, int subject) {
            this.courseId = courseId;
            this.questionId = questionId;
            this.name = name;
            this.errorOption = errorOption;
            this.recordType = recordType;
            this.carType = carType;
            this.subject = subject;
        }
    }

    /** 按设备查询 */
    public static class AndroidIdInfo {
        /**
         * The one device id passed in is stored as given, null included.
         */
        private String androidId;

        public AndroidIdInfo(String androidId) {
            this.androidId = androidId;
        }
    }

    /** 版本检查 */
    public static class AppVersionVo {
        /**
         * All six values come from the single constructor. version, phoneType, userId and channel
         * are adjacent String parameters, so a caller that mixes up their order still compiles.
         */
        private String version;
        private int type;
        private String phoneType;
        private String userId;
        private String channel;
        private boolean refresh;

        public AppVersionVo(String version, int type, String phoneType, String userId, String channel, boolean refresh) {
            this.version = version;
            this.type = type;
            this.phoneType = phoneType;
            this.userId = userId;
            this.channel = channel;
            this.refresh = refresh;
        }
    }

    /** 题库更新检查 */
    public static class BankUpdate {
        /**
         * The first int is named drivingLicenseType here, where sibling holders name it carType,
         * so this request carries it under a different key.
         */
        private int drivingLicenseType;
        private int subject;

        public BankUpdate(int drivingLicenseType, int subject) {
            this.drivingLicenseType = drivingLicenseType;
            this.subject = subject;
        }
    }

    /** 题目数量（分城市） */
    public static class BanksCount {
        /**
         * cityId is the only String of the three and may be null; the two ints are taken in
         * carType, subject order.
         */
        private int carType;
        private int subject;
        private String cityId;

        public BanksCount(int carType, int subject, String cityId) {
            this.carType = carType;
            this.subject = subject;
            this.cityId = cityId;
        }
    }

    /** 按题目id查询 */
    public static class BanksIdsQuery {
        /**
         * The array reference is stored, not copied, so changing the caller's array after
         * construction changes what this holder carries.
         */
        private String[] ids;

        public BanksIdsQuery(String[] ids) {
            this.ids = ids;
        }
    }

    /** 按题目id和类型查询 */
    public static class BanksIdsQueryByType {
        /**
         * Keeps the ids array by reference, as BanksIdsQuery does, plus an int type stored
         * alongside it.
         */
        private String[] ids;
        private int type;

        public BanksIdsQueryByType(String[] ids, int type) {
            this.ids = ids;
            this.type = type;
        }
    }

    /** 试题查询 */
    public static class BanksQuery {
        /**
         * subject, ksmk and type are three int parameters in a row, so their order matters. The
         * classifyIds array is stored as given, whether null or empty.
         */
        private int subject;
        private int ksmk;
        private int type;
        private String[] classifyIds;

        public BanksQuery(int subject, int ksmk, int type, String[] classifyIds) {
            this.subject = subject;
            this.ksmk = ksmk;
            this.type = type;
            this.classifyIds = classifyIds;
        }
    }

    /** 练习记录 */
    public static class BanksRecordAll {
        /**
         * answer and isRight are plain ints rather than booleans, and the class keeps whatever
         * numbers the caller passes.
         */
        private String questionId;
        private int answer;
        private int isRight;

        public BanksRecordAll(String questionId, int answer, int isRight) {
            this.questionId = questionId;
            this.answer = answer;
            this.isRight = isRight;
        }
    }

    /** 练习记录上传 */
    public static class BanksRecordAllUp {
        /**
         * Each record carries two ids, an int questionId and a String questionIdNew, both set by
         * the constructor. index is stored as given.
         */
        private int questionId;
        private int isRight;
        private int index;
        private String questionIdNew;
        /**
         * Both answer lists are stored by reference, so later edits to the caller's lists show up
         * here.
         */
        private List<String> rightAnswer;
        private List<String> userAnswer;

        public BanksRecordAllUp(int questionId, int isRight, int index, String questionIdNew, List<String> rightAnswer, List<String> userAnswer) {
            this.questionId = questionId;
            this.isRight = isRight;
            this.index = index;
            this.questionIdNew = questionIdNew;
            this.rightAnswer = rightAnswer;
            this.userAnswer = userAnswer;
        }
    }

    /** banner曝光 */
    public static class BannerMd {
        /**
         * second is a long, so large counts fit; this class does not fix its unit.
         */
        private int bannerId;
        private long second;
        private String userId;

        public BannerMd(int bannerId, long second, String userId) {
            this.bannerId = bannerId;
            this.second = second;
            this.userId = userId;
        }
    }

    /** 分类下的试题 */
    public static class CourseIdQuerry {
        /**
         * Carries a single classify id string, stored as given.
         */
        private String classifyId;

        public CourseIdQuerry(String classifyId) {
            this.classifyId = classifyId;
        }
    }

    /** 设备登录 */
    public static class DeviceVo {
        /**
         * The constructor takes nine String parameters in a row and maps each to the field of the
         * same name. A swapped argument therefore compiles but lands under the wrong name, and any
         * identifier passed as null stays null.
         */
        private String androidId;
        private String serial;
        private String imei;
        private String channelId;
        private String version;
        private String channel;
        private String oaid;
        private String clickId;
        private String openInstallData;

        public DeviceVo(String androidId, String serial, String imei, String channelId, String version, String channel, String oaid, String clickId, String openInstallData) {
            this.androidId = androidId;
            this.serial = serial;
            this.imei = imei;
            this.channelId = channelId;
            this.version = version;
            this.channel = channel;
            this.oaid = oaid;
            this.clickId = clickId;
            this.openInstallData = openInstallData;
        }
    }

    /** 错题/收藏保存（type 0 错题，1 收藏） */
    public static class ECAdd {
        /**
         * type is stored as given; the constructor accepts numbers other than the two listed
         * above.
         */
        private int carType;
        private int subject;
        private int type;
        private int answer;
        private String questionId;
        private String questionIdNew;

        public ECAdd(int carType, int subject, int type, int answer, String questionId, String questionIdNew) {
            this.carType = carType;
            this.subject = subject;
            this.type = type;
            this.answer = answer;
            this.questionId = questionId;
            this.questionIdNew = questionIdNew;
        }

        /**
         * Lets a caller branch on the record kind after building the request. None of the other
         * five fields can be read back.
         */
        public int getType() {
            return type;
        }
    }

    /** 错题/收藏概况 */
    public static class ECInfo {
        /**
         * The query is scoped only by car type and subject and has no type field, unlike ECcount.
         */
        private int carType;
        private int subject;

        public ECInfo(int carType, int subject) {
            this.carType = carType;
            this.subject = subject;
        }
    }

    /** 删除错题/收藏 */
    public static class ECRemove {
        /**
         * questionId is an int here, while ECRemoveCourse takes it as a String, so the two removal
         * requests cannot be swapped for each other.
         */
        private int questionId;
        private int type;
        private int carType;
        private int subject;

        public ECRemove(int questionId, int type, int carType, int subject) {
            this.questionId = questionId;
            this.type = type;
            this.carType = carType;
            this.subject = subject;
        }
    }

    /** 删除全部 */
    public static class ECRemoveAll {
        /**
         * Carries only the type, with no car type or subject, so this request names no narrower
         * scope than that.
         */
        private int type;

        public ECRemoveAll(int type) {
            this.type = type;
        }
    }

    /** 删除课程错题 */
    public static class ECRemoveCourse {
        /**
         * Same four values as ECRemove, but the question id here is a String.
         */
        private String questionId;
        private int type;
        private int carType;
        private int subject;

        public ECRemoveCourse(String questionId, int type, int carType, int subject) {
            this.questionId = questionId;
            this.type = type;
            this.carType = carType;
            this.subject = subject;
        }
    }

    /** 错题/收藏数量 */
    public static class ECcount {
        /**
         * Same car type and subject as ECInfo, plus an int type taken last.
         */
        private int carType;
        private int subject;
        private int type;

        public ECcount(int carType, int subject, int type) {
            this.carType = carType;
            this.subject = subject;
            this.type = type;
        }
    }

    /** AB 配置 */
    public static class GetAb {
        /**
         * Two strings taken in the order abId, then userId; either may be null.
         */
        private String abId;
        private String userId;

        public GetAb(String abId, String userId) {
            this.abId = abId;
            this.userId = userId;
        }
    }

    /** 埋点 */
    public static class JkTrackingVo {
        /**
         * All five values are Strings, type included, although other holders here use an int type.
         */
        private String desc;
        private String pageName;
        private String key;
        private String type;
        private String userId;

        public JkTrackingVo(String desc, String pageName, String key, String type, String userId) {
            this.desc = desc;
            this.pageName = pageName;
            this.key = key;
            this.type = type;
            this.userId = userId;
        }
    }

    /** 课程练习记录 */
    public static class KcRecord {
        /**
         * This is also the element type of the exercises list in CourseRecordVo. recordId is an
         * int and classifyId a String, both stored as given.
         */
        private int recordId;
        private int answer;
        private int isRight;
        private String classifyId;
        private String questionIdNew;

        public KcRecord(int recordId, int answer, int isRight, String classifyId, String questionIdNew) {
            this.recordId = recordId;
            this.answer = answer;
            this.isRight = isRight;
            this.classifyId = classifyId;
            this.questionIdNew = questionIdNew;
        }
    }

    /** 删除模考记录 */
    public static class MokaoDelete {
        /**
         * Both ids are Strings in the order id, then userId.
         */
        private String id;
        private String userId;

        public MokaoDelete(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** 试题纠错 */
    public static class QuestionError {
        private int carType;
        private int subject;
        private int questionError;
        /**
         * questionIds is a single String, unlike the String arrays that BanksIdsQuery holds.
         */
        private String questionIds;
        private String remark;
        private String userId;
        private int choose;
        /**
         * Declared as ArrayList rather than List, so callers must pass that concrete type; the
         * reference is stored without copying.
         */
        private ArrayList<String> imagePaths;
        private String errorDescription;

        public QuestionError(int carType, int subject, int questionError, String questionIds, String remark, String userId, int choose, ArrayList<String> imagePaths, String errorDescription) {
            this.carType = carType;
            this.subject = subject;
            this.questionError = questionError;
            this.questionIds = questionIds;
            this.remark = remark;
            this.userId = userId;
            this.choose = choose;
            this.imagePaths = imagePaths;
            this.errorDescription = errorDescription;
        }
    }

    /** 退款申请: the refund form's name, phone, ID number and its screenshots' URLs (comma-joined) */
    public static class RefundSend {
        private String idCard;
        private String phone;
        private String userName;
        private String scoreUrls;

        /**
         * Takes four Strings in the order idCard, phone, userName, scoreUrls, so a swap still
         * compiles.
         */
        public RefundSend(String idCard, String phone, String userName, String scoreUrls) {
            this.idCard = idCard;
            this.phone = phone;
            this.userName = userName;
            this.scoreUrls = scoreUrls;
        }
    }

    /** 支付页面记录 */
    public static class SendMd {
        /**
         * Two strings stored as given; this class does not build pageData itself.
         */
        private String placeName;
        private String pageData;

        public SendMd(String placeName, String pageData) {
            this.placeName = placeName;
            this.pageData = pageData;
        }
    }

    /** 练习等级 */
    public static class SendQusetionCount {
        private String userId;
        /**
         * userLevel is a String while the three counts are ints, and nothing checks rightCount or
         * onceCount against questionCount.
         */
        private String userLevel;
        private int questionCount;
        private int rightCount;
        private int onceCount;

        public SendQusetionCount(String userId, String userLevel, int questionCount, int rightCount, int onceCount) {
            this.userId = userId;
            this.userLevel = userLevel;
            this.questionCount = questionCount;
            this.rightCount = rightCount;
            this.onceCount = onceCount;
        }
    }

    /** ssid */
    public static class SendSsid {
        /**
         * Holds a single string, stored as given.
         */
        private String ssid;

        public SendSsid(String ssid) {
            this.ssid = ssid;
        }
    }

    /** 技巧点赞/点踩 */
    public static class SkillGoodBad {
        /**
         * Uses an int questionId together with a String questionIdNew, like BanksRecordAllUp. type
         * is stored without any check on its value.
         */
        private int questionId;
        private int type;
        private String questionIdNew;
        private String explanation;
        private String content;

        public SkillGoodBad(int questionId, int type, String questionIdNew, String explanation, String content) {
            this.questionId = questionId;
            this.type = type;
            this.questionIdNew = questionIdNew;
            this.explanation = explanation;
            this.content = content;
        }
    }

    /** 短剧微信支付 */
    public static class SkitWXPayBean {
        /**
         * Takes four Strings in the order userId, taskId, msisdn, androidId.
         */
        private String userId;
        private String taskId;
        private String msisdn;
        private String androidId;

        public SkitWXPayBean(String userId, String taskId, String msisdn, String androidId) {
            this.userId = userId;
            this.taskId = taskId;
            this.msisdn = msisdn;
            this.androidId = androidId;
        }
    }

    /** 静态参数 */
    public static class StaticInfoList {
        /**
         * Pairs a String key with a String value, plus an int type and a deviceInfo string.
         */
        private int type;
        private String key;
        private String value;
        private String deviceInfo;

        public StaticInfoList(int type, String key, String value, String deviceInfo) {
            this.type = type;
            this.key = key;
            this.value = value;
            this.deviceInfo = deviceInfo;
        }
    }

    /** 科目 */
    public static class SubjectInfo {
        /**
         * Holds one int subject.
         */
        private int subject;

        public SubjectInfo(int subject) {
            this.subject = subject;
        }
    }

    /** 修改用户信息 */
    public static class UserUpdateInfo {
        /**
         * Both strings are stored as given, null included.
         */
        private String nickName;
        private String headUrl;

        public UserUpdateInfo(String nickName, String headUrl) {
            this.nickName = nickName;
            this.headUrl = headUrl;
        }
    }

    /** 视频列表 */
    public static class VideoList {
        /**
         * The ints are taken in the order type, carType, subject. ECcount takes the same three in
         * the order carType, subject, type, so copying a call between them shifts the values.
         */
        private int type;
        private int carType;
        private int subject;

        public VideoList(int type, int carType, int subject) {
            this.type = type;
            this.carType = carType;
            this.subject = subject;
        }
    }

    /** 视频列表（按id） */
    public static class VideoListId {
        /**
         * Holds one list id string.
         */
        private String listId;

        public VideoListId(String listId) {
            this.listId = listId;
        }
    }

    /** 直播列表 */
    public static class VideoListLive {
        /**
         * Both numbers are stored unchecked, so zero or negative values pass through, and whether
         * pages start at 0 or 1 is not fixed here.
         */
        private int pageNumber;
        private int pageSize;

        public VideoListLive(int pageNumber, int pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }
    }

    /** 会员视频评论 */
    public static class VipVideoMessage {
        /**
         * The target id and the comment text are both Strings, stored as given.
         */
        private String id;
        private String content;

        public VipVideoMessage(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    /** 发送验证码 / 手机号登录 */
    public static class SendPhone {
        private String phone;
        private String code;
        private String version;

        /**
         * The one-argument form sets only phone and leaves code and version null. The
         * three-argument form below fills all three.
         */
        public SendPhone(String phone) {
            this.phone = phone;
        }

        public SendPhone(String phone, String code, String version) {
            this.phone = phone;
            this.code = code;
            this.version = version;
        }
    }

    /** 绑定 / 解绑手机号 */
    public static class SendPhoneBind {
        private String phone;
        private String code;
        private String userId;

        /**
         * The two-argument form leaves userId null; the three-argument form below sets it as well.
         */
        public SendPhoneBind(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public SendPhoneBind(String phone, String code, String userId) {
            this.phone = phone;
            this.code = code;
            this.userId = userId;
        }
    }

    /** 令牌 */
    public static class SendToken {
        /**
         * The token and version are both taken as given.
         */
        private String token;
        private String version;

        public SendToken(String token, String version) {
            this.token = token;
            this.version = version;
        }
    }

    /** 用户令牌刷新 / 按用户查询 */
    public static class getToken {
        private String userId;
        private String version;

        /**
         * The one-argument form leaves version null.
         */
        public getToken(String userId) {
            this.userId = userId;
        }

        public getToken(String userId, String version) {
            this.userId = userId;
            this.version = version;
        }
    }

    /** 微信登录 / 绑定 */
    public static class WXLogin {
        /**
         * The field names keep their underscores, so these values are written under exactly those
         * names.
         */
        private String wx_openid;
        private String wx_unionid;
        private String nickName;
        private String faceUrl;
        private String version;

        public WXLogin(String wx_openid, String wx_unionid, String nickName, String faceUrl) {
            this.wx_openid = wx_openid;
            this.wx_unionid = wx_unionid;
            this.nickName = nickName;
            this.faceUrl = faceUrl;
        }

        public WXLogin(String wx_openid, String wx_unionid, String nickName, String faceUrl, String version) {
            // Reuses the four-argument constructor and then sets version, so the two forms differ
            // only in whether version is null or set.
            this(wx_openid, wx_unionid, nickName, faceUrl);
            this.version = version;
        }
    }

    /** 下单（商品 id、优惠券、设备） */
    public static class WXPay {
        /**
         * Two five-argument constructors fill different fields. The first sets token and leaves
         * orderId null; the second sets orderId and leaves token null. Java picks between them by
         * argument types: WXPay("g1", 0L, "a", "t", true) has a long second, so it matches the
         * first.
         */
        private String goodsId;
        private String orderId;
        /**
         * couponId is a primitive long, so it can never be null and always holds some number.
         */
        private long couponId;
        private String androidId;
        private String token;
        private boolean bundleLogic;

        public WXPay(String goodsId, long couponId, String androidId, String token, boolean bundleLogic) {
            this.goodsId = goodsId;
            this.couponId = couponId;
            this.androidId = androidId;
            this.token = token;
            this.bundleLogic = bundleLogic;
        }

        public WXPay(String orderId, String goodsId, long couponId, String androidId, boolean bundleLogic) {
            this.orderId = orderId;
            this.goodsId = goodsId;
            this.couponId = couponId;
            this.androidId = androidId;
            this.bundleLogic = bundleLogic;
        }
    }
}
