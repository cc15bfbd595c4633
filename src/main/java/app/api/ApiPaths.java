/*
 * Holds the app's server endpoints as public static strings. Four host URLs and one lookup URL
 * pass through host() when the class initializes. A few full URLs are built by appending to those
 * hosts, and the rest are relative paths that callers join to a host. host() checks DevSettings
 * and, when server type 3 is selected, swaps each URL's scheme and authority for a manually
 * entered address while keeping its path and query. The fields are assigned once during static
 * initialization, so they reflect the server choice in effect when the class first loads.
 */
package app.api;

import com.jx885.library.storage.DevSettings;

public class ApiPaths {
	/**
	 * Each host goes through host() at class initialization. With server type 3 all four become
	 * the same manual address; with any other type they keep these literal values. The fields are
	 * not final, so any code may reassign them later.
	 */
	public static  String logHostUrl = host("https://log-admp.drivingapp.example");
	public static  String lrjkHostUrl = host("https://api.drivingapp.example");
	public static  String monitorHostUrl = host("https://monitor.drivingapp.example");
	public static  String increaseHostUrl = host("http://increase.drivingapp.example");

	/**
	 * Static initializers run in textual order, so these concatenations rely on lrjkHostUrl and
	 * increaseHostUrl being declared above them. If they were moved above the hosts, they would
	 * read null and produce strings starting with "null". They copy the host value once, so
	 * reassigning a host field later does not update them.
	 */
	public static  String websocketUrl = lrjkHostUrl + "/lrjkapp/websocket/";
	public static  String skillRecordUrl = increaseHostUrl + "/lrjkIncrease/skill/skillRecord";
	public static  String recordsTo100Url = increaseHostUrl + "/lrjkIncrease/question/recordsTo100";
	public static  String newUserClickAdUrl = increaseHostUrl + "/lrjkIncrease/userCount/newUserClickAd";

	public static  String whoisUrl = host("https://whois.pconline.com.cn/ipJson.jsp?json=true");
	/**
	 * From here on the values are relative paths with no host. ResponseErrorInterceptor joins
	 * larkAlertPath and errorLogSavePath to a host through ApiClient.buildUrl2 and compares
	 * request paths against nine of the others.
	 */
	public static  String commodityPath = "/lrjkapp/materials/commodity";
	public static  String openingConditionPath = "/lrjkapp/materials/openingCondition";
	public static  String cardListPath = "/lrjkapp/materials/card/list";
	public static  String itemListPath = "/lrjkapp/materials/item/list";
	public static  String memoryCardListPath = "/lrjkapp/materials/card/memory/list";
	/**
	 * The two order-creation paths contain none of the interceptor's nine matched strings, so
	 * failures on them are not reported.
	 */
	public static  String createAliOrderPath = "/lrjkapp/app/createAliOrder";
	public static  String createWxOrderPath = "/lrjkapp/app/createWxOrder";
	/**
	 * The interceptor reports failing responses whose request path contains aliPaymentPath or
	 * wxPaymentPath, so changing either string changes which payment failures get reported.
	 */
	public static  String aliPaymentPath = "/lrjkapp/app/aliPayment";
	public static  String wxPaymentPath = "/lrjkapp/app/wxPayment";
	public static  String logoutPath = "/lrjkapp/user/logout";//账户退出
	public static  String logoutAccountPath = "/lrjkapp/user/logoutAccount";//注销账户
	/**
	 * loginByPhonePath and sendVerifyCodePath are matched by the interceptor with String.contains
	 * on the encoded request path. A match means a failing business code on that request is posted
	 * to a monitor endpoint.
	 */
	public static  String loginByPhonePath = "/lrjkapp/user/loginByPhone";
	public static  String sendVerifyCodePath = "/lrjkapp/base/sendVerifyCode";
	public static  String userExpirePath = "/lrjkapp/materials/user/expire";
	/**
	 * refreshTokenPath is also in the interceptor's reporting list; reSsIdPath and
	 * deviceInfoSupplementPath next to it are not.
	 */
	public static  String refreshTokenPath = "/lrjkapp/user/refreshToken";
	public static  String reSsIdPath = "/lrjkapp/user/reSsId";
	public static  String deviceInfoSupplementPath = "/lrjkapp/user/deviceInfoSupplement";
	public static  String deviceHardwarePath = "/lrjkapp/device/hardware";
	public static  String dataDictListPath = "/lrjkapp/dataDict/list";
	public static  String updateUserPath = "/lrjkapp/user/updateUser";
	/**
	 * loginByWxPath is matched for error reports, but bindWxPath and unBindWxPath are not, since
	 * neither contains it as a substring.
	 */
	public static  String loginByWxPath = "/lrjkapp/user/loginByWx";
	public static  String bindWxPath = "/lrjkapp/user/bindWx";
	public static  String unBindWxPath = "/lrjkapp/user/unBindWx";
	/**
	 * loginByAliAuthPath is reported on failure; bindByAliAuthPath is a separate route that this
	 * match does not cover.
	 */
	public static  String loginByAliAuthPath = "/lrjkapp/user/loginByAliAuth";
	public static  String bindByAliAuthPath = "/lrjkapp/user/bindByAliAuth";
	public static  String bindPhonePath = "/lrjkapp/user/bindPhone";
	public static  String unBindPhonePath = "/lrjkapp/user/unBindPhone";
	public static  String cardUnlockPath = "/lrjkapp/materials/card/unlock";
	public static  String carouselListPath = "/lrjkapp/homePageBanner/carousel/list";
	public static  String materialsCarouselListPath = "/lrjkapp/materials/carousel/list";
	public static  String queryUserCommodityPath = "/lrjkapp/proCourse/queryUserCommodity";//查询用户关联商品
	public static  String queryUserCoursePath = "/lrjkapp/proCourse/queryUserCourse";//课程信息查询
	/**
	 * queryVipListPath and renewMoneyPath further down are the last two of the nine paths the
	 * interceptor reports on.
	 */
	public static  String queryVipListPath = "/lrjkapp/commodity/queryVipList";
	public static  String changePhonePath = "/lrjkapp/phone/changePhone";/*检测修改手机号*/
	public static  String changePhoneVerifyPath = "/lrjkapp/phone/changePhoneVerify";/*修改手机号*/
	public static  String liveVideoListPath = "/lrjkapp/room/liveVideoList";
	public static  String roomListPath = "/lrjkapp/room/roomList";
	public static  String queryShortVideoListPath = "/lrjkapp/videoShort/queryShortVideoList";//短视频精选
	public static  String queryRefundStatusPath = "/lrjkapp/refundApply/queryRefundStatus";//查询退款信息
	public static  String saveRefundApplyPath = "/lrjkapp/refundApply/saveRefundApply";//退款申请
	public static  String queryAllCityPath = "/lrjkapp/area/queryAllCity";//查询全部城市

	public static  String clientInitReportPath    = "/lrjkapp/gravityEngineRelate/clientInitReport";//客户端启动事件上报


	public static  String queryModelTestRecordPath    = "/lrjkapp/modelTestRecord/queryRecord";//查询模考记录
	public static  String uploadModelTestRecordPath   = "/lrjkapp/modelTestRecord/uploadRecord";//上传模考记录
	public static  String deleteSimulationItemPath    = "/lrjkapp/modelTestRecord/deleteSimulationItem";//删除模考记录
	public static  String queryPageQuestionByClassifyIdPath    = "/lrjkapp/classifyQuestion/abtest/queryPageQuestionByClassifyId";

	public static  String isDisplayAdPath    = "/lrjkapp/device/isDisplayAd";//查询指定设备是否开启广告优化功能

	public static  String queryTypeCountPath    = "/lrjkapp/classify/queryTypeCount";//查询题型题目数量
	//强提示弹窗
	public static  String getConfigAppPopPath    = "/lrjkapp/pop/get-config-app-pop";//获取app弹框配置信息
	public static  String userClickPath    = "/lrjkapp/user-pop/user-click";//记录用户点击弹框的行为接口
	public static  String userExposurePath    = "/lrjkapp/user-pop/user-exposure";//记录用户曝光弹框的行为接口

	public static  String queryQuestionPath    = "/lrjkapp/classifyQuestion/queryQuestion";//试题查询接口
	public static  String queryQuestionIdsWithNewRuleFlagPath    = "/lrjkapp/classifyQuestion/queryQuestionIdsWithNewRuleFlag";//查询试题id列表

	public static  String queryClassifyPath    = "/lrjkapp/classify/queryClassify";

	public static  String queryQuestionsPath    = "/lrjkapp/classify/queryQuestions";//查询指定分类下的试题

	public static  String addQuestionRecordPath    =  "/lrjk-analysis/questionRecord/addQuestionRecord";//答题结果分析

	public static  String getUserOrdersPath    =  "/lrjkapp/order/getUserOrders";//查询已购买表


	public static  String queryECInfoPath    = "/lrjkapp/record/queryECInfo";/*驾考易错保存或获取*/
	public static  String exercisesRecordPath    = "/lrjkapp/record/exercisesRecord";/*保存用户练习记录*/
	public static  String collectRecordPath    = "/lrjkapp/record/collectRecord";/*保存收藏记录*/

	public static  String queryECQuestionPath    = "/lrjkapp/record/queryECQuestion";/*查询易错记录*/

	public static  String errorRecordPath    = "/lrjkapp/record/errorRecord";

	public static  String queryQuestionIdPath    = "/common/classifyQuestion/queryQuestionId";//题目id查询
	public static  String appAliAuthPath    = "/common/ali/appAliAuth";//阿里授权

	public static  String testQuestionIdsPath    = "/common/questionBank/testQuestionIds";//题目id查询（答案明细接）

	public static  String courseVideoAllInfoPath    = "/lrjkapp/courseVideo/courseVideoAllInfo";//获取视频所有信息
	public static  String courseQuestionPath    = "/lrjkapp/middle/courseQuestion";//根据试题ID批量查询试题

	public static  String querySkillVideoPath    = "/lrjkapp/skillVideo/querySkillVideo";//技巧子节点视频查询
	public static  String getSkillQuestionPath    = "/lrjkapp/skillVideo/getSkillQuestion";//技巧试题查询
	public static  String removeRecordQuestionPath    = "/lrjkapp/record/removeQuestion";/*删除收藏试题*/


	public static  String queryThirdInfoPath    = "/lrjkapp/thirdInfo/queryThirdInfo";/*公告通知查询*/
	public static  String getContentUpdatePath    = "/lrjkapp/prompt/getContentUpdate";/*提示信息更新*/
	public static  String queryVipsPath   = "/lrjkapp/userVip/queryVips";/*查询会员时长*/
	public static  String commonClassifyPath   = "/common/classify/queryClassify";
	public static  String queryProCoursePagePath   = "/lrjkapp/proCourse/queryPage";//主页课程分页查询
	public static  String vipCourseVideoListPath   = "/lrjkapp/vipCourseVideo/getVideoList";//会员课程视频列表
	/**
	 * Matched by the interceptor, so its failures are reported unless the response message is the
	 * exact coupon text the interceptor skips.
	 */
	public static  String renewMoneyPath   = "/lrjkapp/userVip/renewMoney";//*续费金额快照信息*/
	public static  String queryVideoListPath   = "/lrjkapp/video/queryVideoList";
	public static  String saveCommentPath   = "/lrjkapp/vipCourseVideo/saveComment";//保存点赞评论信息
	public static  String getBannerPath   = "/lrjkapp/banner/getBanner";//查询banner图列表
	public static  String obtainBannerListPath   = "/lrjkapp/homePageBanner/obtainBannerList";//查询banner图列表
	public static  String recordBannerVideoDataPath   = "/lrjkapp/homePageBanner/recordBannerVideoData";//记录banner视频数据
	/**
	 * errorLogSavePath and larkAlertPath are where the interceptor posts its reports. A business
	 * code of 5000 goes to errorLogSavePath and every other reported code goes to larkAlertPath;
	 * both are joined to a host by ApiClient.buildUrl2.
	 */
	public static  String errorLogSavePath   = "/qnm-monitor/api/app/error/log/save";
	public static  String larkAlertPath   = "/qnm-monitor/api/app/error/log/larkAlert";
	public static  String getQuestionsBySkillTextPath   = "/lrjkapp/questionManage/getQuestionsBySkillText";//根据技巧文本查询技巧试题
	public static  String cityMockPath   = "/lrjkapp/mock/cityMock";//模拟考试接口

	public static  String smartCardListPath   = "/lrjkapp/smartCard/queryList";//智能卡
	public static  String createCorrectItemPath   = "/lrjkapp/questionCorrect/createCorrectItem";
	public static  String proCourseBannersPath   = "/lrjkapp/proCourse/banners";//广告图
	public static  String proCourseSubListPath   = "/lrjkapp/proCourse/querySubList";
	public static  String savePayPageRecordPath   = "/lrjkapp/payPage/saveRecord";//记录支付页面事件
	public static  String jkTrackingStatisticsPath   = "/qnmApp/app/jkTrackingStatistics/newAdd";
	public static  String queryAbtestConfigPath   = "/lrjkapp/abtest/v1/queryAbtestConfig";//查询ab的配置
	public static  String recordSkillClickPath   = "/lrjkapp/skillClick/recordSkillClick";//记录技巧页面的点击
	public static  String queryCityQuestionNumberPath   = "/lrjkapp/classify/queryCityQuestionNumber";//  查询题目数量（分城市）
	public static  String gravitationSdkInitPath   = "/lrjkapp/user/gravitationSdkInit";//  引力SDK上报注册事件
	public static  String queryAbTestCouponPath   = "/lrjkapp/coupons/queryAbTestCoupon";//  优惠券
	public static  String getCouponByUserIdPath   = "/lrjkapp/vip-coupon/getCouponByUserId";//  获取用户优惠券
	public static  String activeTouTiaoAdPath   = "/lrjkapp/touTiaoAd/active";//  激活头条广告
	public static  String getOrderPath   = "/lrjkapp/order/get-order";//  获取订单
	public static  String rollbackCouponPath   = "/lrjkapp/vip-coupon/rollbackCoupon";
	public static  String saveUserLevelPath   = "/lrjkapp/userPraticeLevel/saveUserLevel";//  保存用户练习等级
	public static  String queryQuestionDetailPath   = "/lrjkapp/errorCollect/queryQuestionDetail";
	public static  String queryQuestionDistributionPath   = "/lrjkapp/errorCollect/queryQuestionDistribution";
	public static  String saveQuestionPath   = "/lrjkapp/errorCollect/saveQuestion";
	public static  String saveQuestionsPath   = "/lrjkapp/errorCollect/saveQuestions";
	public static  String removeErrorQuestionPath   = "/lrjkapp/errorCollect/removeQuestion";
	public static  String errorCollectQueryQuestionPath   = "/lrjkapp/errorCollect/queryQuestion";
	public static  String removeQuestionByCarTypeAndSubjectPath   = "/lrjkapp/errorCollect/removeQuestionByCarTypeAndSubject";//  删除易错对应的车型和科目
	public static  String saveRecordCollectQuestionPath   = "/lrjkapp/recordCollect/saveQuestionRecord";
	public static  String removeRecordCollectQuestionPath   = "/lrjkapp/recordCollect/removeQuestion";
	public static  String removeAllRecordCollectQuestionPath   = "/lrjkapp/recordCollect/removeAllQuestion";


	public static  String errorCollectQueryCountPath   = "/lrjkapp/errorCollect/queryCount";//  错题本记录总数
	public static  String errorCollectQueryListPath   = "/lrjkapp/errorCollect/queryList";//  错题本记录

	public static  String queryCurrentQuestionPath   = "/lrjkapp/errorCollect/queryCunrrentQuestion";//  错题本记录
	public static  String queryDistributionQuestionPath   = "/lrjkapp/errorCollect/queryDistributionQuestion";//  错题本记录
	public static  String queryRecordCollectListPath   = "/lrjkapp/recordCollect/queryRecordCollectList";//  收藏记录
	public static  String certificatePath   = "/lrjkapp/app/api/certificate";//  视频背书

	public static  String itemInfoPath   = "/lrjkapp/materials/item/info";//材料详情
	public static  String userInfoPath   = "/lrjkapp/user/getUserInfo";//用户信息
	public static  String refreshUserInfoPath   = "/lrjkapp/user/refreshUserInfo";//刷新用户信息
	public static  String wxInfoPath   = "/lrjkapp/user/queryWxInfo";//微信昵称
	public static  String deviceLoginPath   = "/lrjkapp/user/deviceLogin";//设备登录
	public static  String statusPingPath   = "/lrjkapp/device/statusPing";
	public static  String fetchPath   = "/lrjkapp/device/fetch";
	public static  String versionInfoPath   = "/lrjkapp/app/versionInfo";//版本信息
	public static  String banksQuerySubject3Path   = "/lrjkapp/classifyQuestion/querySubject3Question";//科目三试题
	/**
	 * These three have constant-style names but are ordinary mutable statics like every other
	 * field here.
	 */
	public static  String PAGED_LIST   = "/lrjkapp/skit/pageList";//短剧列表
	public static  String ADD_COURSE_COLLECT   = "/lrjkapp/recordCollect/saveCourseCollect";//课程收藏
	public static  String SUBMIT_ID_LIST   = "/lrjkapp/classifyQuestion/submitIdList";
	public static  String recordCollectQueryCountPath   = "/lrjkapp/recordCollect/queryCount";//  收藏记录总数
	public static  String recordCollectDistributionPath   = "/lrjkapp/recordCollect/queryQuestionDistribution";//  收藏分类

	/**
	 * 开发者设置选择手动输入服务器地址（类型3）时，所有主机都换成该地址（保留路径）。
	 */
	public static String host(String url) {
		// Any server type other than 3 returns the URL untouched. The check runs on every call,
		// but the field initializers above call host() only once.
		if (DevSettings.getServerType() != 3) {
			return url;
		}
		String manual = DevSettings.getManualServerUrl();
		if (manual.endsWith("/")) {
			manual = manual.substring(0, manual.length() - 1);
		}
		int pathStart = url.indexOf('/', url.indexOf("//") + 2);
		return pathStart < 0 ? manual : manual + url.substring(pathStart);
	}
}
