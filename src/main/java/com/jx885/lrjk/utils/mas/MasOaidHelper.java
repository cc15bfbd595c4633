/*
 * Obtains the device's OAID through the MIIT MSA SDK and hands it to an IdsCallback. getDeviceIds
 * loads a certificate (stored copy first, else the bundled asset), arms a fallback timer that
 * reports an empty id, then calls InitSdk with this object as listener. If the SDK rejects the
 * certificate, a new one is downloaded once, stored and the whole flow retried. Results come
 * through onSupport, which records the support, limit and permission flags and either reports the
 * OAID or asks for OAID permission. Per-instance flags isCertInit and isDownLoadPem survive across
 * calls, while the timing fields are static.
 */
package com.jx885.lrjk.utils.mas;

import app.helper.VipLoginHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.jx885.lrjk.model.kv.MasOaidKv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.common.HttpRequest;

import app.storage.LogUtil;

import app.api.ApiClient;

/**
 * Implements IIdentifierListener so that InitSdk can be given this object and report its results
 * through onSupport.
 */
public class MasOaidHelper implements IIdentifierListener {

    /**
     * Name of the certificate bundled in assets, used only when no downloaded certificate has been
     * stored.
     */
    public static final String ASSET_FILE_NAME_CERT = "com.jx885.lrjk.cert.pem";

    public static final String TAG = "DemoHelper";

    /**
     * Receives every outcome: an id, an empty string on timeout, denial or failure, or
     * onCertFailed.
     */
    private final IdsCallback appIdsUpdater;

    private boolean isCertInit = false; //证书是否已初始化

    private boolean isSupported = false;//是否支持OAID
    private boolean isLimited = false;//是否限制追踪
    private boolean isSupportRequestOAIDPermission = false;//是否支持OAID权限请求


    public static long startTimeMillis;
    public static long endTimeMillis;
    public boolean isSDKLogOn = false;

    /**
     * Bound to the main looper, so the timeout fallback runs on the main thread; clearing this
     * handler cancels any pending fallback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set before the retry that follows a download, so a second certificate rejection on the same
     * instance does not start another download.
     */
    private boolean isDownLoadPem = false; //判断是否已经下载过证书


    public MasOaidHelper(IdsCallback appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public static void addLog(String message) {

    }

    private static final String FILE_FILE_NAME_CERT = "cer.tmp";

    private static File getLocalFile() {
        return new File(Utils.getApp().getFilesDir(), FILE_FILE_NAME_CERT);
    }

    /**
     * A non-empty certificate saved by an earlier download takes priority over the asset, so after
     * a download every later init uses the downloaded one.
     */
    public static String getPemContent(Context context) {
        String cert = MasOaidKv.getMasCertificate();
        if (!TextUtils.isEmpty(cert)) {
            return cert;
        }
        return loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT);
    }

    // 从asset读取证书
    public static String loadPemFromAssetFile(Context context, String assetsFile) {
        addLog("初始化使用默认集成在 app 里的证书:" + TimeUtils.getNowString());
        InputStream in;
        try {
            in = context.getAssets().open(assetsFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String text;
            while ((text = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is given back a '\n'; for example
                // "A\r\nB" becomes "A\nB\n".
                builder.append(text).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        // An empty string is returned if the asset cannot be opened or read.
        return "";
    }

    private static String readText(File f){
        String buffer;
        if (!f.exists()) {
            addLog("MAS 无下载证书到 app 缓存目录下:" + TimeUtils.getNowString());
            return "";
        }
        try {
            addLog("初始化使用下载的证书:" + TimeUtils.getNowString());
            StringBuilder sb=new StringBuilder();
            try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                while((buffer=br.readLine())!=null){
                    sb.append(buffer + "\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.log(e + "");
            return  "";
        }
    }


    /***
     * 在支持OAID且追踪受限时执行oaid权限的请求
     */
    private void requestOaidPermission(final String oaid) {
        // Only acts when OAID is supported and tracking is limited; in every other case it returns
        // without calling the callback.
        if (!getIsSupported() || !getIsLimited()) {
            return;
        }

        if (getIsSupportRequestOAIDPermission()) {//是否支持OAID权限请求
            MasOaidHelper.this.requestOAIDPermission(Utils.getApp(), new IPermissionCallbackListener() {
                //请求是否成功的接口回调，成功为onGranted，失败为onDenied
                @Override
                public void onGranted(String[] permissions) {
                    //用户一般在请求回调里再次获取ids。
                    getDeviceIds(Utils.getApp());
                }

                @Override
                public void onDenied(List<String> list) {
                    // Denial is reported as an empty string, matching the IdsCallback contract for
                    // a missing id.
                    appIdsUpdater.onIdsReceived("");
                }

                @Override
                public void onAskAgain(List<String> list) {
                    appIdsUpdater.onIdsReceived("");
                }
            });
        } else {
            // When the device cannot request the permission, the OAID the supplier gave is passed
            // on unchanged.
            appIdsUpdater.onIdsReceived(oaid);
        }
    }

    /****
     *  请求oaid权限的api
     * @param context
     * @param callbackListener
     */
    public void requestOAIDPermission(Context context, IPermissionCallbackListener callbackListener) {
        MdidSdkHelper.requestOAIDPermission(context, callbackListener);
    }

    /**
     * Requests only the OAID; VAID and AAID are not initialised.
     */
    public void getDeviceIds(Context context) {
        getDeviceIds(context, true, false, false);
    }

    public void getDeviceIds(Context context, boolean initOAID, boolean initVAID, boolean initAAID) {
        startTimeMillis = System.nanoTime();

        // The certificate is set up once per instance unless a download resets isCertInit to force
        // another InitCert with the new certificate.
        if (!isCertInit) { //未初始化需要初始化证书
            try {
                startTimeMillis = System.nanoTime();
                addLog("====== 初始化 MAS oaid sdk:" + TimeUtils.getNowString());
                // getPemContent is read here, so a certificate stored by a download is used on the
                // retry.
                isCertInit = MdidSdkHelper.InitCert(context, getPemContent(context));
                if (isCertInit) {
                    addLog("SDK 当前初始化成功：" + TimeUtils.getNowString());
                } else {
                    addLog("SDK 当前初始化失败:" + TimeUtils.getNowString());
                }

            } catch (java.lang.Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        int errCode = 0;

        try {
            MdidSdkHelper.setGlobalTimeout(MasOaidHelper.time_out);
            //超时后回调空的oaid
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(appIdsUpdater!=null)
                        appIdsUpdater.onIdsReceived("");
                }
            }, time_out+10);
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            // Passes this as the listener, so asynchronous results arrive in onSupport; if InitSdk
            // throws, errCode stays 0 and falls into the unknown-code branch.
            errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn, initOAID, initVAID, initAAID, this);
        } catch (java.lang.Error e) {
            e.printStackTrace();
        }
        finally{
            Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis));
        }

        // A fresh supplier given to onSupport on the failure codes, so these cases report through
        // the same path as a real SDK result.
        IdSupplier sup = new IdSupplierImpl();
        // The certificate was rejected; per the log text this means it was not set up or failed
        // its check.
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            if(!isDownLoadPem){
                addLog("SDK 将下载证书:" + TimeUtils.getNowString());
                // The downloaded body is parsed to a Base64 string, decoded and stored as the
                // certificate before getDeviceIds runs again.
                ApiClient.getInstance().fetchOperationConfig(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String cer = VipLoginHelper.parseResponseBody(result, String.class);
                        if (!TextUtils.isEmpty(cer)) {
                            byte[] cert = EncodeUtils.base64Decode(cer);
                            MasOaidKv.setMasCertificate(new String(cert));

                            addLog("SDK 下载证书完成:" + TimeUtils.getNowString());
                            LogUtil.log(cer);
                            addLog("SDK 将再一次初始化:" + TimeUtils.getNowString());
                            // Drops the pending fallback before the retry, which posts a new one,
                            // so only one timeout stays armed.
                            handler.removeCallbacksAndMessages(null);
                            isDownLoadPem = true;
                            // Clearing isCertInit makes the retry run InitCert again instead of
                            // skipping it.
                            isCertInit = false;
                            getDeviceIds(context);
                        } else {
                            // An empty download leaves the old certificate in place and reports
                            // through onSupport with the fresh supplier.
                            onSupport(sup);
                        }

                    }

                    @Override
                    public void onFailure2(String e) {
                        if(appIdsUpdater!=null) {
                            handler.removeCallbacksAndMessages(null);
                            appIdsUpdater.onCertFailed();
                        }
                    }
                });
            }else{
                // A downloaded certificate was also rejected, so no new download is tried.
                addLog("使用已下载的证书错误。"  + TimeUtils.getNowString());
                onSupport(sup);
            }
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(sup);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(sup);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(sup);
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(sup);
        } else if (errCode == 1008614) {
            // Nothing is reported here; the id arrives later in onSupport, and the fallback stays
            // armed in case it does not.
            Log.i(TAG, "result delay (async)");
            //通过InitSdk接口的对应回调返回ID接口
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            //直接返回ID接口
        } else {
            // No callback is made for an unknown code; only the pending fallback will report an
            // empty id.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }


    }


    @Override
    public void onSupport(IdSupplier iIdentifierListener) {
        // Cancelled first, even before the null checks, so the timeout cannot send a second, empty
        // result after this one.
        handler.removeCallbacksAndMessages(null);
        if (iIdentifierListener == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        endTimeMillis = System.nanoTime();

        boolean isSupport = iIdentifierListener.isSupported();
        boolean isTrackLimited = iIdentifierListener.isLimited();
        String oaid = iIdentifierListener.getOAID();
        String vaid = iIdentifierListener.getVAID();
        String aaid = iIdentifierListener.getAAID();

        StringBuilder builder = new StringBuilder();
        // Both ends come from System.nanoTime, so dividing by 1,000,000 gives milliseconds; a
        // difference of 12,500,000 ns gives 12.5 ms.
        float time = ((float) (endTimeMillis - startTimeMillis)) / 1000000;
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("limit: ").append(isTrackLimited ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        builder.append("Time Consume: ").append(time).append("ms").append("\n");

        String idsStr = builder.toString();
        Log.d(TAG, "onSupport: ids: \n" + idsStr);
        // The flags are stored before the branch below because requestOaidPermission reads them
        // again through the getters.
        setIsSupported(isSupport);
        // 追踪受限，不允许应用标记用户
        setIsLimited(isTrackLimited);

        setSupportRequestOAIDPermission(iIdentifierListener.isSupportRequestOAIDPermission());

        //判断是否支持OAID
        if (!getIsSupported()) {
            appIdsUpdater.onIdsReceived(oaid);
        } else //判断是否限制追踪
            if (!getIsLimited()) {
                appIdsUpdater.onIdsReceived(oaid);
            } else {
                //执行oaid授权请求操作
                requestOaidPermission(oaid);
            }
    }


    public boolean getIsSupported() {
        return isSupported;
    }

    /**
     * Returns the value just stored.
     */
    public boolean setIsSupported(boolean supported) {
        isSupported = supported;
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }


    public boolean setIsLimited(boolean limited) {
        isLimited = limited;
        return isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    public void setSupportRequestOAIDPermission(boolean supportRequestOAIDPermission) {
        isSupportRequestOAIDPermission = supportRequestOAIDPermission;
    }


    /**
     * In nanoseconds, because both fields hold System.nanoTime values; the static fields are
     * shared by all instances.
     */
    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }


    /**
     * Used as the SDK global timeout, and the handler fallback fires 5010 ms after it is posted.
     */
    private static  final  long time_out = 5000;

    /**
     * onIdsReceived may come from the fallback timer, onSupport or the permission outcome;
     * onCertFailed only when the certificate download request fails.
     */
    public interface IdsCallback {
        /**
         * 拿到oaid的回调，未拿到时为空字符串
         * @param ids oaid
         */
        void onIdsReceived(String ids);

        /**
         * 证书下载失败的回调
         */
        void onCertFailed();
    }
}
