/*
 * Builds and posts one notification as soon as an instance is constructed, keeping the builder and
 * NotificationManager so later calls can update it in place. The progress methods turn it into a
 * download indicator. setProgressStart shows an indeterminate bar, setProgress shows a determinate
 * bar with a percentage in the text, and setProgressOver hides the bar and can attach a tap
 * target. Each update re-posts under NF_ID, which replaces what is shown for that id.
 */
package com.jx885.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.jx885.library.R;

/**
 * Instance methods rely on nm and noti, which show() assigns during construction.
 */
public class UtilNotification {
    private final Context ctx;
    /**
     * In show(), remindType 0 sets lights, 1 adds vibrate, 2 adds sound instead, and 3 sets all
     * three; any other value sets no defaults.
     */
    private final int remindType;
    private final String mTitle;
    private final String mContent;
    /**
     * Activity class opened when the notification is tapped; null leaves the notification without
     * a content intent.
     */
    private final Class<?> mContext;
    private final Bundle mBundle;
    private final int NF_ID;
    private NotificationCompat.Builder noti;
    private final boolean isAutoCancel;
    private NotificationManager nm;
    private final Bitmap largeIcon;

    public UtilNotification(Context ctx, int remindType, String title, String content, int notifyId, Bitmap largeIcon, Class<?> mContext, Bundle bundle) {
        super();
        this.ctx = ctx;
        this.remindType = remindType;
        this.mTitle = title;
        this.mContent = content;
        this.NF_ID = notifyId;
        this.mContext = mContext;
        this.mBundle = bundle;
        this.largeIcon = largeIcon;
        // Auto-cancel starts on; setProgressStart turns it off while a download runs, and
        // setProgressOver turns it back on.
        isAutoCancel = true;
        // Posting happens inside the constructor, so creating the object shows the notification at
        // once.
        show();
    }

    private void show() {
        nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        noti = new NotificationCompat.Builder(ctx);
        noti.setAutoCancel(isAutoCancel);
        noti.setWhen(System.currentTimeMillis());
        noti.setTicker(mTitle);
        noti.setContentTitle(mTitle);

        noti.setContentText(mContent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(mTitle);
        bigTextStyle.bigText(mContent);
        bigTextStyle.setSummaryText(ctx.getString(R.string.app_name));
        noti.setStyle(bigTextStyle);

        // When no large icon is given, the ic_logo_notify resource is decoded instead.
        noti.setLargeIcon(largeIcon==null? BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_logo_notify):largeIcon);
        if(Common.isCompatible(21)){
            noti.setSmallIcon(R.mipmap.ic_logo_notify_api21);
        }else{
            noti.setSmallIcon(R.mipmap.ic_logo_notify);
        }

        switch (remindType) {
            case 0:
                noti.setDefaults(Notification.DEFAULT_LIGHTS);
                break;
            case 1:
                noti.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                break;
            case 2:
                noti.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
                break;
            case 3:
                noti.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                break;
            default:
                break;
        }

        if (null != mContext) {
            Intent i = new Intent(ctx, mContext);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (null != mBundle) {
                i.putExtras(mBundle);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means PendingIntents for the same activity
            // class share one slot. The newest extras therefore replace those of earlier
            // notifications that target it.
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            noti.setContentIntent(pi);
        }
        nm.notify(NF_ID, noti.build());
    }

    /**
     * Uses the manager obtained in show(); notifyId need not equal this instance's NF_ID.
     */
    public void removeNotify(int notifyId){
        nm.cancel(notifyId);
    }

    public static void removeNotify(Context context, int notifyId){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }



    /**
     * Ids to pass as notifyId; posting again with an id that is already shown replaces that
     * notification.
     */
    public static final int NFID_COACH_NEWORDER = 4113;//新订单
    public static final int NFID_DOWN = 4097;//下载
    public static final int NFID_COACH_ORDERCAR_NEWSTU = 8209;//学员关联
    public static final int NFID_COACH_ORDER_SPARRING = 12305;//喂招
    public static final int NFID_COACH_REWARD = 28689;
    public static final int NFID_INFORMARTION = 32785;


    /**
     * 显示进度条开始
     */
    public void setProgressStart(){
        noti.setAutoCancel(false);// 点击后不自动取消
        noti.setDefaults(Notification.DEFAULT_LIGHTS);
        //setProgress参数：1.进度条最大数值  2。当前进度  3。是否为不确定进度
        noti.setProgress(0, 0, true);//初始化设置
        nm.notify(NF_ID, noti.build());
    }
    /**
     * 显示进度，传入一个动态的下载百分比
     * @param progress
     */
    public void setProgress(int max, int progress) {
        noti.setProgress(max, progress, false);
        // progress is shown as a percentage whatever max is: with max 200 and progress 50, the
        // text is the content followed by "50%".
        noti.setContentText(mContent + "\t\t" + progress + "%");
        nm.notify(NF_ID, noti.build());
    }

    /**
     * 下载完成后调用
     * @param title
     * @param mClass
     */
    public void setProgressOver(String title, Class<?> mClass, Bundle data) {
        noti.setAutoCancel(true);
        // Zero max and progress with indeterminate false removes the bar.
        noti.setProgress(0, 0, false);// 隐藏进度
        // Restores the original content text, dropping the percentage added by setProgress.
        noti.setContentText(mContent);
        if (mClass != null) {
            Intent i = new Intent(ctx, mClass);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (null != data) {
                i.putExtras(data);
            }
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            noti.setContentIntent(pi);
        }
        nm.notify(NF_ID, noti.build());
    }

    /**
     * 下载完成后调用
     */
    public void setProgressOver(String title, Intent intent) {
        noti.setAutoCancel(true);
        noti.setProgress(0, 0, false);
        // This overload shows title as the content text instead of restoring mContent.
        noti.setContentText(title);
        if (intent != null) {
            // setFlags replaces any flags already set on the caller's intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            noti.setContentIntent(pi);
        }
        nm.notify(NF_ID, noti.build());
    }

    /**
     * Replaces only the content text; the progress bar and tap target stay as they were.
     */
    public void setProgressContent(String context){
        noti.setContentText(context);
        nm.notify(NF_ID, noti.build());
    }

}
