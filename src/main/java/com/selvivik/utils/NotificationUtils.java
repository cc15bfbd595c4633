/*
 * Keeps one lazily created instance that holds the application Context from AngHelper and a cached
 * NotificationManager, and hands out NotificationCompat builders bound to a channel. On Android O
 * and later a channel must exist before a notification posted to it is shown, so both builder
 * getters register their channel first. Callers then fill the builder with setNotification and
 * setForeDefault, build it, and pass it to notify or startForeground.
 */
package com.selvivik.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selvivik.AngHelper;

/**
 * 通知栏通知工具
 */
public class NotificationUtils {

    /**
     * PRIMARY_CHANNEL is the channel id and SECONDARY_CHANNEL its user-visible name, as passed to
     * NotificationChannel below.
     */
    public static final String PRIMARY_CHANNEL = "id_quick";
    public static final String SECONDARY_CHANNEL = "快捷入口";

    private NotificationManager manager;
    private Context mContext;

    /**
     * 获取全局Context
     *
     */
    public static Context getContext(){
        return AngHelper.getContext();
    }

    private NotificationUtils() {
        mContext = getContext();
    }

    /**
     * Volatile so that, with the double check in getInstance, other threads see only a fully
     * constructed instance.
     */
    private static volatile NotificationUtils mInstance;

    public static NotificationUtils getInstance() {
        if (mInstance == null) {
            synchronized (NotificationUtils.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new NotificationUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Looked up on first use and reused afterwards.
     */
    private NotificationManager getManager() {
        if (this.manager == null)
            this.manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return this.manager;
    }

    /**
     * 创建默认的通知channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Low importance, no lights, vibration or badge; registering the same id again on later
        // calls does not create a second channel.
        NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, SECONDARY_CHANNEL, NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取默认的通知
     */
    public NotificationCompat.Builder getForeNotificationBuilder() {
        // Runs on every call so the channel exists before any notification built from this builder
        // is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL);
    }

    /**
     * 获取自定义的通知
     *
     * @param channel          通知渠道
     * @param primaryChannelId 主渠道ID
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationCompat.Builder getNotificationBuilder(NotificationChannel channel, String primaryChannelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(channel);
        }
        // primaryChannelId is the id the notification is posted to, so it is expected to match the
        // id of channel or of another channel already registered.
        return new NotificationCompat.Builder(mContext, primaryChannelId);
    }

    /**
     * 设置 Notification
     *
     * @param builder 通知构造器
     * @param title   标题
     * @param text    内容
     * @param icon    图标,传入 -1 则不改变
     */
    public void setNotification(NotificationCompat.Builder builder, String title, String text, int icon) {
        // A null title or text, or icon -1, leaves that field as the builder already has it.
        if (title != null)
            builder.setContentTitle(title);
        if (text != null)
            builder.setContentText(text);
        if (icon != -1)
            builder.setSmallIcon(icon);
    }

    /**
     * 设置前台服务通知的默认属性
     */
    public void setForeDefault(NotificationCompat.Builder builder) {
        // Ongoing keeps the notification from being swiped away while the service runs; tapping it
        // fires the content intent set below.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setCategory(NotificationCompat.CATEGORY_SYSTEM).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true).setOngoing(true);
        // The launch Intent for this package opens the app's launcher Activity when the
        // notification is tapped.
        final Intent notificationIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        final PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        builder.setContentIntent(contentIntent);
    }

    /**
     * 显示通知
     *
     * @param id           id
     * @param notification 通知体
     */
    public void notify(int id, Notification notification) {
        // Posting again with the same id replaces the earlier notification; cancel takes the same
        // id.
        getManager().notify(id, notification);
    }

    /**
     * 取消通知
     *
     * @param id 通知 id
     */
    public void cancel(int id) {
        getManager().cancel(id);
    }

    /**
     * 启动前台服务
     *
     * @param service      服务实例
     * @param id           通知 id
     * @param notification 通知体
     */
    public void startForeground(Service service, int id, Notification notification) {
        if (service != null) {
            // A null service is ignored.
            service.startForeground(id, notification);
        }
    }

    /**
     * 停止前台服务
     *
     * @param service 服务实例
     */
    public void stopForeground(Service service) {
        if (service != null) {
            // Passing true also removes the notification shown by startForeground.
            service.stopForeground(true);
        }
    }


}
