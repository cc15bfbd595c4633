/*
 * Holds the static parameters sent by the server. set caches the whole bean in ACache under TAG,
 * and on a full update it copies the bean's fields into the module preference stores and records
 * the time. The getters read the cached bean back and fall back to empty defaults when nothing is
 * cached. A single private instance backs the "static_params" file, and this class writes only the
 * parameters_time timestamp there.
 */
package com.jx885.lrjk.storage;

import com.jx885.library.http.network.JsonManager;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.util.ACache;
import com.jx885.lrjk.http.model.BeanStaticParam;
import com.jx885.lrjk.http.model.BeanStaticParamShare;
import com.jx885.lrjk.storage.video.VideoPreferences;
import com.jx885.module.loginandpay.storage.ModulePreferences;

public class StaticParamPreferences extends BasePreferences {
	public final static String TAG = StaticParamPreferences.class.getSimpleName();

	private final static String YINGYONGBAO = "yingyongbao";//应用宝
	private final static String XIAOMI = "xiaomi";//小米
	private final static String OPPO = "oppo";//OPPO
	private final static String HUAWEI = "huawei";//华为
	private final static String VIVO = "vivo";//VIVO

	/**
	 * A single instance, so the static methods can reach this class's preference file.
	 */
	private static StaticParamPreferences sPref = new StaticParamPreferences();

	private StaticParamPreferences() {
		super();
	}

	public static String getAllStaticParam(){
		BeanStaticParam bean = getStaticParam();
		if(bean==null){
			bean = new BeanStaticParam();
		}
		return JsonManager.beanToJson(bean);
	}

	@Override
	protected String getFileName() {
		return "static_params";
	}
	/**
	 * Sets back to zero the timestamp that set writes after a full update.
	 */
	static void cleanGetParamTime(){
		sPref.setLongValue("parameters_time", 0L);
	}
	public static void set(BeanStaticParam bean,boolean add) {
		// The server address and the cache are written on every call, before the add check.
		DefaultPreferences.setServerJk(bean.getServer());
		ACache.getInstance().put(TAG,bean);
		// When add is true, only the server and the cache change; the module preferences and the
		// timestamp keep their earlier values.
		if (add)
			return;
		ModulePreferences.setKfPhone(bean.getKFPhone());
		ModulePreferences.setSupportPay(bean.isYapMaht(), bean.isYapMayun());
		ModulePreferences.setLearnMaxFreeCount(bean.getFeeMaxCount());
		ModulePreferences.setDefaultPay(bean.getDefaultYap());
		ModulePreferences.setOpenAd(bean.getOpenAd());
		ModulePreferences.setVipPageType(bean.getVipPageType());

		// The free count and VIP page type are written a second time, to the learn module's
		// ModulePreferences, which is a different class from the imported one.
		com.jx885.module.learn.storage.ModulePreferences.setLearnMaxFreeCount(bean.getFeeMaxCount());
		com.jx885.module.learn.storage.ModulePreferences.setVipPageType(bean.getVipPageType());
		com.jx885.module.learn.storage.ModulePreferences.setOpenCountFree(bean.isOpenCountFree());
		VideoPreferences.setShareBean(JsonManager.beanToJson(bean.getBeanStaticParamShare()));
		ModulePreferences.setWxHttpPay(bean.getYapMahtType());
		ModulePreferences.setZfbHttpPay(bean.getYapMayunType());
		// Written last, once all the fields have been copied.
		sPref.setLongValue("parameters_time", System.currentTimeMillis());
	}

	private static BeanStaticParam getStaticParam() {
		return (BeanStaticParam) ACache.getInstance().getAsObject(TAG);
	}

	/**
	 * Never returns null: a missing cache or a missing share section yields a new
	 * BeanStaticParamShare.
	 */
	public static BeanStaticParamShare getShare() {
		BeanStaticParam bean = getStaticParam();
		if (bean == null) {
			return new BeanStaticParamShare();
		} else {
			BeanStaticParamShare share = bean.getBeanStaticParamShare();
			if (share == null) {
				return new BeanStaticParamShare();
			} else {
				return share;
			}
		}
	}

	public static String getJumpRule() {
		BeanStaticParam bean = getStaticParam();
		if(bean==null){
			return "";
		}else{
			return bean.getJumpRule();
		}
	}

}
