/*
 * Sets up the application for the main process only. onCreate prepares storage, the video player,
 * file logging and activity tracking, while the network, analytics and crash SDKs start later
 * through initAfterAgreement, which lets initSdks run once. One ActivityLifecycleCallbacks
 * instance counts started activities to tell when the app leaves for the home screen and comes
 * back, and it sends page-to-page transitions to ApiClient.uploadPageTrace using names from
 * getPageName. The shared field lastPauseTime is written on each pause and read on resume, first
 * by reportSessionEvents and then by redirectToSplashIfIdle. Subclasses add their own SDKs through
 * initExtraSdks.
 */
package com.jx885.lrjk;

import app.api.ApiClient;
import app.api.ResponseErrorInterceptor;

import app.common.HttpRequest;

import app.helper.VipLoginHelper;

import app.storage.LogUtil;

import logging.LogFilter;
import app.storage.Logger;

import kotlin.Unit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobstat.a0_2;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.bytedance.bdtracker.g0_2;
import com.bytedance.bdtracker.h0_2;
import com.hjq.toast.Toaster;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.storage.UserStorage;
import com.jx885.lrjk.cg.learn.ExamResultActivity;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.SplashActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipActivityNewB;
import com.jx885.lrjk.cg.ui.activity.OpenVipPriceActivity;
import com.jx885.lrjk.cg.ui.dialog.TestInfoDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.lrjk.ui.web.WebActivity;
import com.jx885.module.learn.ModuleUtils;
import com.jx885.module.learn.common.EnumLearnType;
import com.levine.http_capture.HttpCapture;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import valuesource.StringSource;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import kotlin.jvm.functions.Function0;

import me.jessyan.autosize.AutoSizeConfig;

import http.HttpClient;

import okhttp3.OkHttpClient;

import logs.LogManager;
import logs.LogSettings;

import printer.LogFilePrinter;

import cleanup.AgeCleanPolicy;

import config.DebugConfig;

import httplog.HttpLogInterceptor;

import inspector.InspectorInterceptor;

import interceptor.CommonInterceptor;

import ssl.SslUtils;

import app.channel.AppUtils;

import startup.StartupInitializer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import event.EventLogger;

public class App extends BaseApp {
    /**
     * Read in onActivityStopped: while true, stopping MainActivity with LoginActivity on top
     * uploads no page trace.
     */
    public static boolean skipLoginRedirect = false;
    /**
     * Stays 0 until the first pause in this process, and both readers skip their time check while
     * it is 0. It is written by onActivityPaused and again by redirectToSplashIfIdle on every
     * resume that reaches it.
     */
    private long lastPauseTime = 0;
    /**
     * Set once initAfterAgreement has run initSdks in this process.
     */
    private boolean sdksInitialized = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Empty hook that initSdks calls after the statistics setup and before UMConfigure, so an
     * override runs at that point in the order.
     */
    protected void initExtraSdks() {
    }


    /**
     * 根据当前 Activity 对象获取对应的页面名称
     * 此方法会根据不同的 Activity 类型添加具体的页面描述信息
     *
     * @param activity 当前 Activity 实例
     * @return 返回格式化后的页面名称字符串
     */
    public static String getPageName(Activity activity) {
        // The returned strings are compared literally in the lifecycle callbacks, for example
        // "LearnActivity-练题页" and "MainActivity", so changing a suffix changes which traces are
        // sent. A LearnActivity started with TYPE_ERROR yields "LearnActivity-我的错题", and a type
        // not listed leaves the bare simple name.
        String pageName = activity.getClass().getSimpleName();
        // 特殊页面处理
        if ("LearnActivity".equals(pageName)) {
            EnumLearnType type = (EnumLearnType) activity.getIntent().getSerializableExtra("showType");
            if (type == EnumLearnType.TYPE_NORMAL) {
                pageName = pageName + "-练题页";
            } else if (type == EnumLearnType.TYPE_ERROR) {
                pageName = pageName + "-我的错题";
            } else if (type == EnumLearnType.TYPE_COLLECT) {
                pageName = pageName + "-我的收藏";
            }
        } else if ("FrameLayoutActivity".equals(pageName)) {
            FrameLayoutActivity.ShowType showType = (FrameLayoutActivity.ShowType) activity.getIntent().getSerializableExtra("showType");
            if (showType == FrameLayoutActivity.ShowType.ABOUT) {
                pageName = pageName + "-关于我们";
            } else if (showType == FrameLayoutActivity.ShowType.EXAM_READY) {
                pageName = pageName + "-模拟考试";
            }
        } else if ("LearnClassifyActivityNew".equals(pageName)) {
            // A missing "type" extra defaults to 1, which gives the chapter-practice label.
            int type = activity.getIntent().getIntExtra("type", 1);
            if (type == 1) {
                pageName = pageName + "-分类练习章节页面";
            } else if (type == 2) {
                pageName = pageName + "-精简600章节页面";
            }
        } else if ("SubjectVideoActivity".equals(pageName)) {
            // The int extra read here is named "title" and defaults to 2, so a missing extra gives
            // the subject-two label.
            int type = activity.getIntent().getIntExtra("title", 2);
            if (type == 2) {
                pageName = pageName + "-科目二视频教学";
            } else if (type == 3) {
                pageName = pageName + "-科目三视频教学";
            }
        } else if ("LoginActivity".equals(pageName)) {
            int type = activity.getIntent().getIntExtra("fromType", 0);
            if (type == 2) {
                pageName = pageName + "-登录/注册";
            } else if (type == 3) {
                pageName = pageName + "-绑定账号";
            }
        } else if ("WebActivity".equals(pageName)) {
            // The URL extra is appended as is, so a missing extra produces "WebActivity-null".
            pageName = pageName + "-" + activity.getIntent().getStringExtra("url");
        } else {
            pageName = activity.getClass().getSimpleName();
        }
        return pageName;
    }

    /**
     * 从手机桌面返回应用时调用，上报用户在后台停留的时间。
     * 会根据后台停留时间是否超过阈值发送不同的事件做相应上报。
     */
    private void reportSessionEvents() {
        // Called from onActivityResumed before redirectToSplashIfIdle overwrites lastPauseTime, so
        // now - lastPauseTime is the time since the last pause.
        long now = System.currentTimeMillis();
        // 判断是否从后台返回
        if (lastPauseTime > 0) {
            // 统计用户后台停留时间
            Map<String, String> stayMap = new HashMap<>();
            stayMap.put("IsLenorRen", "2");

            // Same 15-second threshold as redirectToSplashIfIdle. A pause at 100000 ms and a
            // resume at 120000 ms give a gap of 20000 ms, so IsExitRuleTime is "1" and time is
            // "20000". A resume at 110000 ms gives "2" and "10000".
            if (now - lastPauseTime > 1000 * 15) {
                stayMap.put("IsExitRuleTime", "1");
                stayMap.put("time", (now - lastPauseTime) + "");
            } else {
                stayMap.put("IsExitRuleTime", "2");
                stayMap.put("time", (now - lastPauseTime) + "");
            }
            VipLoginHelper.reportEvent("AppStartNo", stayMap, null);
        }

        // 点击广告后返回应用的上报
        String adSource = AppKv.getLastClckAd();
        if (!TextUtils.isEmpty(adSource)) {
            Map<String, String> stayMap = new HashMap<>();
            stayMap.put("adSource", adSource);
            VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", stayMap, null);
            // Clearing the stored source after reporting means one ad click is reported on one
            // return only.
            AppKv.setLastClckAd("");
        }
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // LinkedHashMap keeps the keys in insertion order, and each value is concatenated
                // with "", so a null becomes the text "null".
                Map<String, String> map = new LinkedHashMap<>();
                map.put("crashType", crashType + "");
                map.put("errorType", errorType + "");
                map.put("errorMessage", errorMessage + "");
                map.put("errorStack", errorStack + "");
                map.put("lrjk_userId", DevSettings.getUserId() + "");
                map.put("lrjk_userPhone", UserStorage.getPhone() + "");
                map.put("LRJK_androidId", ApiClient.getInstance().getAndroidId() + "");
                map.put("LRJK_deviceManufacturer", DeviceUtils.getManufacturer() + "");
                map.put("LRJK_deviceModel", DeviceUtils.getModel() + "");

                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    String extraData = "Extra data.";
                    return extraData.getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.setUserId(DevSettings.getUserId() + "");        // 为异常上报设置当前用户信息
        CrashReport.setDeviceModel(getApplicationContext(), DeviceUtils.getModel() + "");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initAppLog() {
        // Every option, including the picker, is set on config before AppLog.init, which comes
        // last in this method.
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "lrjk");
        config.setUriConfig(0);
        config.setAbEnable(true);

        config.setLogger(new ILogger() {

            @Override
            public void log(String msg, Throwable e) {
                android.util.Log.d("AppLog------->: ", msg + "");
            }
        });


        // The picker is built from the same config and then attached back to it.
        final Picker picker = new Picker(this, config);
        config.setPicker(picker);
        config.setAutoTrackEnabled(true);
        config.setH5CollectEnable(false);

        AppLog.b = new h0_2(this, new g0_2(this, new InitConfig("", "")));
        AppLog.setEncryptAndCompress(true);
        config.setAutoStart(true);

        AppLog.init(this, config);
    }


    private void initLogger() {
        // An empty name or the default "Lrjk" is replaced by the display user name when a user id
        // is stored, and otherwise by "Lrjk" again. Once a real name is saved, it is kept on later
        // launches.
        if (TextUtils.isEmpty(UserKv.getLogFileName()) || UserKv.getLogFileName().equals("Lrjk")) {
            UserKv.setLogFileName(!TextUtils.isEmpty(DevSettings.getUserId()) ? DevSettings.getDisplayUserName() : "Lrjk");
        }

        // This is read once into a final local that the anonymous StringSource captures, so every
        // log file in this process uses this name even if UserKv changes later.
        final String finalLogFileName = UserKv.getFinalLogFileName();

        // Integer.MIN_VALUE is the lowest possible level threshold. Each entry carries thread
        // info, two stack frames and a border.
        LogSettings logSettings = new LogSettings.Builder()
                .logLevel(Integer.MIN_VALUE)
                .tag("Lrjk")
                .withThreadInfo()
                .withStackTrace(2)
                .withBorder()
                .build();


        String cachePath = this.getFilesDir().getAbsolutePath() + "XLogPP";
        // The file source always returns the same name and reports isDone as true. Files older
        // than 2 × 86,400,000 = 172,800,000 ms (two days) are removed by the age policy.
        LogFilePrinter filePrinter = new LogFilePrinter.Builder(cachePath)
                .fileNameSource(new StringSource(){
                    @Override
                    public String get(int index, long lastTime) {
                        // 始终使用保存的日志文件名
                        return finalLogFileName;
                    }

                    @Override
                    public boolean isDone() {
                        return true;
                    }
                })
                .cleanPolicy(new AgeCleanPolicy(2 * 86_400_000L))
                .build();

        LogManager.init(logSettings, filePrinter);
    }


    /**
     * Called by the splash once the user has agreed to the user rules; runs initSdks once per
     * process.
     */
    public void initAfterAgreement() {
        // The flag is set before initSdks runs, so a second call returns at once, even if the
        // first initSdks call threw part way through.
        if (sdksInitialized) {
            return;
        }
        sdksInitialized = true;
        initSdks();
    }

    public void initSdks() {
        Toaster.init(this);
        HttpRequest.setInterceptor(new ResponseErrorInterceptor());
        // HttpClient is initialised here, and the block below may replace its OkHttpClient.
        HttpClient.getInstance().init(this);

        DebugConfig.setDebug(false);
        // Only when this flag is true is a separate client built. Its interceptors run in the
        // order they are added (body logging, inspector, common), with 60000 ms read, write and
        // connect timeouts and the SSL factory, trust manager and hostname verifier from SslUtils.
        if (VipLoginHelper.isFlagOffAlt()) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLogInterceptor httpLoggingInterceptor = new HttpLogInterceptor("okhttp");
            httpLoggingInterceptor.setPrintLevel(HttpLogInterceptor.PrintLevel.BODY);
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(httpLoggingInterceptor);

            InspectorInterceptor inspectorInterceptor = new InspectorInterceptor.Builder(Utils.getApp())
                    .build();
            builder.addInterceptor(inspectorInterceptor);
            builder.addInterceptor(new CommonInterceptor());
            builder.readTimeout(60_000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60_000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(60_000, TimeUnit.MILLISECONDS);

            SslUtils.SslConfig sslConfig = SslUtils.getSslConfig();
            builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
            builder.hostnameVerifier(SslUtils.hostnameVerifier);

            // Replaces the client that init(this) set up above.
            HttpClient.getInstance().setOkHttpClient(builder.build());
        }

        initAppLog();

        // Started after initAppLog has called AppLog.init.
        EventLogger.get(this).start();

        // Runs only when a user id is stored. Any exception is logged and does not stop the SDK
        // setup that follows.
        try {
            String userId = DevSettings.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                a0_2.l(this, userId);
                a0_2.i(this, AppUtils.getPromotionOrChannel(), false);
                a0_2.j(this, false);
                a0_2.e(this);
            }

        } catch (Exception e) {
            android.util.Log.e("App", "百度统计初始化出错" + e.getMessage());
        }

        initExtraSdks();

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "cg", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        // The filter returns false for every priority and tag, so Logger drops all messages.
        Logger.setFilter(new LogFilter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // Crash reporting is the last step of initSdks.
        initCrashReport();
    }


    public static void openUrlInWebView(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            if (url.contains("?")) {
                WebActivity.startWithUrl(mContext, url + "&userId=" + DevSettings.getUserId() + "");
            } else {
                WebActivity.startWithUrl(mContext, url + "?userId=" + DevSettings.getUserId() + "");
            }
        }
    }

    /**
     * 判断是否为主进程
     */
    private boolean isMainProcess() {
        // Finds this process by pid in the running-process list and treats it as main when its
        // name equals the package name. If the pid is not listed, it returns false.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return getApplicationInfo().packageName.equals(process.processName);
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes stop right after super.onCreate, so none of the setup below, including
        // the lifecycle callbacks, runs there.
        if (!isMainProcess()) {
            return;
        }

        ModuleUtils.getInstance(this).init();
        // The native library is loaded before the code that follows relies on it. Where the
        // library is not installed the OAID lookup goes without it.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.e("App", "msaoaidsec: " + e.getMessage());
        }
        MMKV.initialize(this);
        // The capture tool is set up only under this flag. Its open listener shows a
        // TestInfoDialog over the current top activity and returns null as the Unit result.
        if (VipLoginHelper.isFlagOffAlt()) {
            HttpCapture httpCapture = HttpCapture.INSTANCE;
            httpCapture.init(this);
            httpCapture.setEnabled(AppKv.getHttpLog());
            httpCapture.setOnOpenListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    TestInfoDialog dialog = new TestInfoDialog(ActivityUtils.getTopActivity());
                    dialog.show();
                    return null;
                }
            });
        }

        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        initLogger();

        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        StartupInitializer.init(this);
        // 注册 Activity 生命周期回调，用于页面追踪等
        registerLifecycleCallbacks();
    }

    /**
     * 距上次暂停超过 15 秒后回到前台时重新打开启动页（开通会员相关页面除外）
     *
     * @param act
     */
    private void redirectToSplashIfIdle(Activity act) {
        // Tracks when the app comes back after more than 15 seconds. A pause at 100000 ms and a
        // resume at 116000 ms start SplashActivity with "isNotTop", unless the resumed activity is
        // the splash or an open-VIP page. lastPauseTime is then set to now in every case.
        long now = System.currentTimeMillis();

        if (lastPauseTime > 0 && (now - lastPauseTime > 1000 * 15)) {
            if (!(act instanceof SplashActivity) && !(act instanceof OpenVipActivity)
                    && !(act instanceof OpenVipPriceActivity) && !(act instanceof OpenVipActivityNewB)) {
                Intent intent = new Intent(act, SplashActivity.class).putExtra("isNotTop", true);
                act.startActivity(intent);
            }
        }

        lastPauseTime = now;
    }


    /**
     * 注册 Activity 生命周期回调，用于页面追踪
     */
    private void registerLifecycleCallbacks() {
        // Keeps its own state in the fields below and shares lastPauseTime with the enclosing App.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Updated by onActivityCreated and by some paths in onActivityStopped, and read by the
            // create, resume and stop checks as the previous page.
            private String lastPageName = "";
            private String lastActivityClass = "";   // 记录上一个页面的类
            // Incremented on start and decremented on stop, so 0 means no activity of this app is
            // visible.
            private int startedCount = 0;    // 已启动的 Activity 数量

            // Set when the last visible activity stops while the screen is on, and cleared by
            // onActivityResumed once it reaches its reset.
            private boolean returnedToDesktop = false; // 是否返回桌面

            /**
             * 当一个 Activity 被创建时回调
             * 用于记录页面信息并上报给统计后台
             *
             * @param activity 当前创建的 Activity 实例
             * @param savedInstanceState 如果之前被销毁，则传递保存的状态信息
             */
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                try {
                    // Each trace below uploads the new page with lastPageName as its source, so
                    // these checks must run before lastPageName is overwritten.
                    String pageName = App.getPageName(activity);

                    // 这里特殊处理
                    if ("LearnActivity-练题页".equals(lastPageName)) {
                        ApiClient.getInstance().uploadPageTrace(pageName, lastPageName);
                    }
                    // A trace is sent only when leaving LearnActivityD for a different page, not
                    // when another LearnActivityD is created.
                    if ("LearnActivityD".equals(lastPageName) && !"LearnActivityD".equals(pageName)) {
                        ApiClient.getInstance().uploadPageTrace(pageName, lastPageName);
                    }
                    // 特殊处理  播放讲解视频页面
                    if ("ExplanationPlayActivity".equals(lastPageName)) {
                        ApiClient.getInstance().uploadPageTrace(pageName, lastPageName);
                    }
                    // 一键登录页面
                    if ("LoginAuthActivity".equals(pageName)) {
                        ApiClient.getInstance().uploadPageTrace(pageName, lastPageName);
                    }

                    // 没有已启动的页面时，启动页作为首个页面上报
                    if (startedCount == 0) {
                        // On a launch where no activity has started yet, a SplashActivity without
                        // "isNotTop" is reported as the first page with an empty source, unless
                        // the user has just returned from the home screen.
                        if (activity instanceof SplashActivity && !activity.getIntent().getBooleanExtra("isNotTop", false)) {
                            if (!returnedToDesktop) {
                                ApiClient.getInstance().uploadPageTrace(pageName, "");
                            }
                        }
                    }
                    // These are updated after every check, so the next creation compares against
                    // this page.
                    lastPageName = pageName;
                    lastActivityClass = activity.getClass().getName();
                } catch (Exception e) {
                    LogUtil.error("onActivityCreated" + e);
                }
            }

            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                try {
                    // 广告 SDK 的页面只在首页或考试结果页之上打开，否则直接关闭
                    if (activity.getClass().getName().contains("com.anythink")) {
                        List<Activity> activityList = ActivityUtils.getActivityList();
                        // With no tracked activities, the ad page is left open.
                        if (activityList.isEmpty()) {
                            return;
                        }
                        // Index 0 is treated as the top of the stack. For example, an ad page over
                        // MainActivity stays open, but one over any other page is finished.
                        Activity top = activityList.get(0);
                        if (!(top instanceof MainActivity) && !(top instanceof ExamResultActivity)) {
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            /**
             * 当 Activity 暂停时调用
             * 此时记录最后一次暂停的时间戳
             *
             * @param activity 当前暂停的 Activity 实例
             */
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // 记录最后一次Activity暂停的时间戳
                lastPauseTime = System.currentTimeMillis();
            }

            /**
             * 当 Activity 恢复到前台时调用
             * 从桌面返回时上报页面流和后台停留时间
             *
             * @param activity 当前恢复的 Activity 实例
             */
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                try {
                    // reportSessionEvents reads lastPauseTime here, before redirectToSplashIfIdle
                    // overwrites it further down.
                    if (returnedToDesktop) { // 表示这次是从手机桌面返回
                        // 记录页面信息并发送埋点数据
                        String pageName = App.getPageName(activity);
                        ApiClient.getInstance().uploadPageTrace(pageName, "手机桌面");
                        // 上报后台停留时间
                        App.this.reportSessionEvents();
                    } else {
                        // This return, like the MainActivity returns below, skips both the reset
                        // of returnedToDesktop and the idle redirect. The else branch uploads
                        // nothing itself, so its checks decide only whether those two steps run.
                        if ("LoginAuthActivity".equals(activity.getClass().getSimpleName()) && "SplashActivity".equals(lastPageName)) {
                            VipLoginHelper.sendAppBroadcast("android.lrjk.login.pop");
                            return;
                        }
                        if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                            if ("MainActivity".equals(lastPageName)) {
                                return; // 不上传重复的页面
                            }
                            // 例如点击app进入从SplashActivity跳转到MainActivity
                            if ("SplashActivity".equals(lastPageName)) {
                                return;
                            }
                            if ("LoginActivity".equals(lastPageName)) {
                                return;
                            }
                            // 上一个页面不是本应用的页面时不处理
                            if (!TextUtils.isEmpty(lastActivityClass)) {
                                if (!lastActivityClass.contains("com.jx885")) {
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared here so the next resume that follows no trip to the home screen takes
                // the else branch.
                returnedToDesktop = false; // 重置

                // Runs last because it overwrites lastPauseTime with the current time.
                redirectToSplashIfIdle(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedCount++;
            }

            /**
             * 当一个 Activity 被停止时回调
             * 用于上报页面流、检测是否切换到桌面、上传用户信息等操作
             *
             * @param activity 当前停止的 Activity 实例
             */
            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The decrement comes first, so a count of 0 below means the stopped activity was
                // the last visible one.
                startedCount--;
                try {
                    String pageName = App.getPageName(activity);

                    if (startedCount == 0) {
                        // Sent each time the app stops being visible, whether or not the screen is
                        // on.
                        ApiClient.getInstance().uploadUserRelatedInfo();

                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        // With the screen off, the app is not marked as gone to the home screen,
                        // so a later resume is treated as a normal resume.
                        if (pm.isInteractive()) {
                            returnedToDesktop = true; // 标记为切换到桌面
                            // 上传切换到手机桌面
                            ApiClient.getInstance().uploadPageTrace("用户退出到桌面", pageName);
                        }

                    } else {
                        // 这里特殊处理
                        if ("LearnActivity-练题页".equals(pageName)) {
                            // This page uploads no trace on stop and leaves lastPageName
                            // unchanged.
                            return;
                        }

                        // The page now on top is the destination of the trace uploaded below.
                        String topPageName = App.getPageName(ActivityUtils.getTopActivity());

                        // Records MainActivity as the previous page when it is back on top, so
                        // onActivityResumed sees it and skips the duplicate.
                        if ("MainActivity".equals(topPageName)) {
                            lastPageName = topPageName;
                        }
                        // 特殊处理  播放讲解视频页面
                        if ("ExplanationPlayActivity".equals(pageName)) {
                            lastPageName = topPageName;
                        }

                        // No trace is sent when the stopped page and the page on top share the
                        // same name.
                        if ("MainActivity".equals(pageName) && "MainActivity".equals(topPageName)) {
                            return;
                        }

                        if ("LoginAuthActivity".equals(pageName) && "LoginAuthActivity".equals(topPageName)) {
                            return;
                        }

                        // An auth web page on top suppresses the trace unless the stopped page is
                        // the one-tap login page.
                        if (!"LoginAuthActivity".equals(pageName) && "AuthWebVeiwActivity".equals(topPageName)) {
                            return;
                        }

                        if ("MainActivity".equals(pageName) && "LoginActivity".equals(topPageName)) {
                            if (skipLoginRedirect) {
                                return;
                            }
                        }

                        // Reached only when none of the checks above returned.
                        ApiClient.getInstance().uploadPageTrace(topPageName, pageName); // 上报从当前页面到栈顶页面的切换
                    }
                } catch (Exception e) {
                    LogUtil.error("onActivityStopped" + e);
                }
            }
        });
    }
}
