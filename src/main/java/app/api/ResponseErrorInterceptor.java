/*
 * Inspects each response in an OkHttp chain: it buffers the body without consuming it, parses it
 * into a BaseResponse and always hands the response back. Codes in an allowed set pass through,
 * and 9001 also starts at most one ApiClient version check at a time, guarded by loginRetryState.
 * Any other code on one of nine login, payment or related ApiPaths routes is packed with request
 * and device details into a JSON report and posted asynchronously to a monitor endpoint.
 */
package app.api;

import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.LogDescModel;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import app.channel.AppUtils;

import app.storage.AppInfo;
import app.storage.MmkvProvider;

import http.CacheMode;
import http.HttpClient;
import http.RequestBuilder;

import httpcallback.StringCallback;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import net.ApiResult;

import callback.LoginCallback;

public class ResponseErrorInterceptor implements Interceptor {

	public static final MediaType JSON_MEDIA_TYPE
			= MediaType.parse("application/json; charset=utf-8");

	/**
	 * 0 means no check is running, 1 means a check is in flight, and 2 means the last check
	 * reported state 1. Only 0 lets a 9001 response start a check, and nothing in this class
	 * resets 2.
	 */
	private int loginRetryState;

	/**
	 * Copies at most the first 64 bytes without consuming the buffer and decodes up to 16 code
	 * points. It returns false for a non-whitespace control character or a truncated UTF-8
	 * sequence, and true for an empty buffer.
	 */
	static boolean isPrintableBody(Buffer buffer) throws EOFException {
		try {
			Buffer prefix = new Buffer();
			long   byteCount;
			if (buffer.size() < 64) {
				byteCount = buffer.size();
			} else {
				byteCount = 64;
			}
			buffer.copyTo(prefix, 0, byteCount);
			for (int i = 0; i < 16; i++) {
				if (prefix.exhausted()) {
					break;
				}
				int codePoint = prefix.readUtf8CodePoint();
				if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
					return false;
				}
			}
			return true;
		} catch (EOFException e) {
			return false; // Truncated UTF-8 sequence.
		}
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		return handleErrorResponse(chain);
	}

	private Response handleErrorResponse(Chain chain) throws IOException {
		Request  request  = chain.request().newBuilder().build();
		Response response = chain.proceed(request);

		//获取错误信息
		ResponseBody body   = response.body();
		BufferedSource source = body.source();
		// Pulling the whole body into the source buffer and reading a clone leaves the original
		// bytes unread, so the downstream caller can still consume the body.
		source.request(Long.MAX_VALUE);
		Buffer         buffer = source.buffer();
		Charset        charset = Charset.forName("UTF-8");
		MediaType      contentType = body.contentType();
		if (contentType != null) {
			charset = contentType.charset(charset);
		}
		String msg = buffer.clone().readString(charset);

		BaseResponse res = BaseResponse.resolve(msg);
		if (res == null) {
			return response.newBuilder().build();//没有返回内容，直接返回
		}

		//业务处理,包括错误反馈
		int code = res.getCode();
		// These codes count as normal outcomes and are never reported; 401 is included.
		if (code == 1000 ||
				code == 200 ||
				code == 401 ||
				code == 2001 ||
				code == 2002 ||
				code == 3 ||
				code == 9001) {
			if (code == 9001) { // 9001: 同一时间只发起一次检查
				if (loginRetryState != 0) {
					return response.newBuilder().build();
				}
				// The state is set before the asynchronous call, so 9001 responses arriving while
				// the check runs return without starting another.
				loginRetryState = 1;
				ApiClient.getInstance().checkAppVersion(false, false, new LoginCallback() {
					@Override public void onSuccess(int state) {
						if (state == 1) {
							loginRetryState = 2;
						} else {
							loginRetryState = 0;
						}
					}

					// A failed check goes back to 0, so the next 9001 response tries again.
					@Override public void onError(String err) {
						loginRetryState = 0;
					}
				});
			}
			return response.newBuilder().build();
		} else {
			//错误上报
			HttpUrl url = request.url().newBuilder().build();
			String  uri = url.url().toString();
			String  path = url.encodedPath();
			// Because contains is used, any request whose encoded path includes one of these
			// strings is reported, whatever surrounds it.
			if (path.contains(ApiPaths.loginByAliAuthPath) ||
					path.contains(ApiPaths.loginByPhonePath) ||
					path.contains(ApiPaths.sendVerifyCodePath) ||
					path.contains(ApiPaths.loginByWxPath) ||
					path.contains(ApiPaths.wxPaymentPath) ||
					path.contains(ApiPaths.aliPaymentPath) ||
					path.contains(ApiPaths.queryVipListPath) ||
					path.contains(ApiPaths.renewMoneyPath) ||
					path.contains(ApiPaths.refreshTokenPath)) {
				if ("优惠券不得重复使用".equals(res.getMsg())) {
					return response.newBuilder().build();
				}
				String params = null;
				// For GET, the query string becomes params and is stripped from the reported uri.
				// Other methods report the request body as text, and a request without a body
				// reports null params.
				if ("GET".equals(request.method())) {
					params = url.query();
					uri = uri.split("[?]")[0];
				} else {
					RequestBody requestBody = request.body();
					// 1.检查body是否为空
					if (requestBody != null) {
						Buffer buer = new Buffer();
						requestBody.writeTo(buer);
						Charset chs = Charset.forName("UTF-8");
						if (requestBody.contentType() != null) {
							chs = Charset.forName("UTF-8");
						}
						// 2.检查body是否可读
						if (isPrintableBody(buer)) {
							params = buer.readString(chs);
						} else {
							params = buer.readString(chs);
						}
					}
				}
				LogDescModel desc = new LogDescModel(TimeUtils.millis2String(System.currentTimeMillis()));
				Map<String, Object> logErr = new HashMap<>();
				logErr.put("app", "懒人驾考");
				logErr.put("code", code + "");
				logErr.put("desc", GsonUtils.toJson(desc));
				logErr.put("error", res.getMsg());
				logErr.put("method", request.method());
				logErr.put("params", params);
				logErr.put("uri", uri);

				String flavor = AppUtils.getChannelOrPromotion();

				logErr.put("appCode", "lrjk-app");
				logErr.put("version", AppInfo.getVersionName());
				logErr.put("os", "android");
				logErr.put("flavor", flavor);
				logErr.put("brand", Build.BRAND);
				logErr.put("userId", DevSettings.getUserId());
				String s = MmkvProvider.getMmkv().decodeString("key_mmkv_static_user_creat_time");
				logErr.put("createTime", s);
				logErr.put("triggerTime", TimeUtils.getNowString());

				String larkAlertUrl = ApiClient.getInstance().buildUrl2(ApiPaths.larkAlertPath);
				// Code 5000 goes to the error-log endpoint and any other reported code goes to the
				// alert endpoint. The send is asynchronous and its result is ignored.
				RequestBuilder<String> huRequs = HttpClient.<String>post(code == 5000?ApiClient.getInstance().buildUrl2(ApiPaths.errorLogSavePath):larkAlertUrl)
						.tag(this)
						.cacheKey("cachePostKey")
						.cacheMode(CacheMode.DEFAULT)
						.upRequestBody(RequestBody.create(JSON_MEDIA_TYPE, GsonUtils.toJson(logErr)));
				huRequs.execute(new StringCallback() {
					@Override
					public void onSuccess(ApiResult<String> response) {
					}

					@Override
					public void onError(ApiResult<String> response) {
						Log.d("====test==", "");
					}
				});
			}
			// The original response is returned whether or not a report was sent.
			return response.newBuilder().build();
		}

	}
}
