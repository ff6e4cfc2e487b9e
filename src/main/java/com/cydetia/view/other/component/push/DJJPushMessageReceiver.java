/*
 * Receives JPush callbacks: it turns pushed custom messages into system notifications that open
 * SplashActivity, reloads the notification list from the server when a message arrives, and
 * updates the launcher badge. Arriving messages are stored through NotificationDao, can trigger
 * sound or vibration, and are announced with broadcasts. Alias set, delete and query results are
 * cached and retried at most once through MPushMessageUtil. Three static fields hold state shared
 * by every receiver instance in the process: the notification counter, the channel flag and the
 * alias retry counter.
 */
package com.cydetia.view.other.component.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.remind.DJRingtone;
import com.cydetia.mobile.android.framework.component.remind.DJVibrator;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.model.MyMNotificationAll;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.shortcut.AppShortCutUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class DJJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = DJJPushMessageReceiver.class.getSimpleName();
    /**
     * Serves as the PendingIntent request code and, modulo 5, as the notification id; it is
     * incremented after each posted notification and is overwritten with the unread count minus
     * one when a notification is opened.
     */
    private static int count=0;
    /**
     * Static, so the channel is created at most once per process; a new process starts at false
     * and calls createNotificationChannel again.
     */
    private static boolean isCreateChannel = false;

    /**
     * One retry counter shared by every alias branch: at 0 a failure retries and sets it to 1, and
     * at 1 a failure only resets it to 0, so a failure chain gets at most one automatic retry.
     */
    private static int retrySetaliasCount=0;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "[onMessage] " + customMessage);

        // Custom (in-app) messages are not displayed by JPush, so this builds and posts the
        // notification itself.
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "[onNotifyMessageOpened] " + message);
        // The unread count comes from the local database for the current community; subtracting
        // one accounts for the message being opened, e.g. 4 unread gives a badge of 3.
        int unReadCount = getUnReadCount(context);
        unReadCount--;
        count=unReadCount;   //更新桌面显示的角标提示数
        AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(unReadCount),false);
        // Starts SplashActivity with the pushed extras; the badge is updated before this whether
        // or not the activity is started.
        openNotification(context, message);
    }

    /**
     * Does not use the pushed payload; it reloads the full notification list from the server, and
     * the badge is refreshed from the database inside that callback.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        //接收到通知消息时，更新桌面显示的角标提示数
        loadNotificationMessage(context);
        Log.d(TAG, "onNotifyMessageArrived: 接收到了通知，notificationContent："+notificationMessage.notificationContent);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.d(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.d(TAG, "[onConnected] " + connected);
        // After a lost connection, push is initialised again through MPushMessageUtil.
        if (!connected) {
            MPushMessageUtil.initPush(context);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(final Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        final int seqNo = jPushMessage.getSequence();
        // The error code is cached under setAliasCode for every alias result, whatever the
        // sequence number.
        DJCacheUtil.keepInt(context, "setAliasCode", errorCode);
        // Only a result that follows a call made from settings is broadcast as aliasCode, and the
        // flag is cleared straight after, so later results are not broadcast.
        if (MPushMessageUtil._fromSetting) {
            Intent intent = new Intent();
            intent.setAction("aliasCode");
            intent.putExtra("aliasCode", errorCode);
            context.sendBroadcast(intent);
        }
        MPushMessageUtil._fromSetting = false;
        Log.e("", String.valueOf(retrySetaliasCount));
        //seqNo 区分设置、删除、获取别名三种操作
        if (10001==seqNo) {
            if (errorCode == 0) {
                Log.d("jiguang-setAlias", "onAliasOperatorResult: 别名绑定成功");
            } else if (errorCode == 6002) {
                Log.d(TAG, "onAliasOperatorResult: 别名设置超时，重新设置");
                if(retrySetaliasCount!=1){
                    MPushMessageUtil.setAlias(context);
                    retrySetaliasCount++;
                } else {
                    retrySetaliasCount=0;
                }
            } else if (errorCode == 6022) {
                Log.d(TAG, "onAliasOperatorResult: alias 操作正在进行中，暂时不能进行其他 alias 操作，20s后重试");
                // The counter is checked when the delayed runnable runs 20 seconds later, not when
                // it is posted, so other results in between can change whether this retry happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(retrySetaliasCount!=1){
                            MPushMessageUtil.setAlias(context);
                            retrySetaliasCount++;
                        } else {
                            retrySetaliasCount=0;
                        }
                    }
                }, 20 * 1000);
            } else if (errorCode == 6027) {
                Log.d(TAG, "onAliasOperatorResult: 别名设置超过上限，调用极光接口，清空别名下所有设备，再重新绑定本设备");
                MPushMessageUtil.clearDevice(context);
            } else {
                // Any other non-zero code is handled like a timeout and retried once.
                Log.d(TAG, "onAliasOperatorResult: 别名设置超时，重新设置");
                if(retrySetaliasCount!=1){
                    MPushMessageUtil.setAlias(context);
                    retrySetaliasCount++;
                } else {
                    retrySetaliasCount=0;
                }
            }
        } else if (10002==seqNo) {
            if (errorCode == 0) {
                Log.d("jiguang-deleteAlias", "别名解绑成功");
            } else {
                Log.d("jiguang-deleteAlias", "别名解绑失败，重试");
                // A failed alias delete is retried by calling MPushMessageUtil.stopPush.
                if(retrySetaliasCount!=1){
                    MPushMessageUtil.stopPush(context);
                    retrySetaliasCount++;
                } else {
                    retrySetaliasCount=0;
                }
            }
        } else if (10003==seqNo) {
            if (errorCode == 0) {
                String alias = jPushMessage.getAlias();
                // A successful query still triggers a rebind when no alias is bound or it differs
                // from the logged-in person ID, e.g. alias A while person B is logged in.
                if (StringUtil.isBlank(alias) || !alias.equals(DJCacheUtil.readPersonID())) {
                    Log.d(TAG, "onAliasOperatorResult: 未绑定别名或绑定的别名与登录账号不一致，重新绑定");

                    if(retrySetaliasCount!=1){
                        MPushMessageUtil.setAlias(context);
                        retrySetaliasCount++;
                    } else {
                        retrySetaliasCount=0;
                    }
                }
            } else {
                Log.d(TAG, "onAliasOperatorResult: 获取别名出错，直接绑定别名");

                if(retrySetaliasCount!=1){
                    MPushMessageUtil.setAlias(context);
                    retrySetaliasCount++;
                } else {
                    retrySetaliasCount=0;
                }
            }
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    /**
     * Builds a notification from the message and its JSON extras, then refreshes the stored list
     * and broadcasts notificationPoint.
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        // Nothing is shown when no person is logged in or the guest account is in use.
        if (DJCacheUtil.readPersonID() == null || "guest".equals(DJCacheUtil.readPersonID()))//未登陆不接受推送
            return;

        String title;
        String content;
        Intent i = null;
        try {
            i = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("appfrom", 1);
            // Extras that are not valid JSON throw here; the catch at the end drops the message
            // with no notification.
            JSONObject jsonObject = new JSONObject(customMessage.extra);
            Iterator<String> sIterator = jsonObject.keys();
            title = customMessage.title;
            content = customMessage.message;
            // Known keys are copied into the bundle under the names SplashActivity reads; title
            // and context in the extras replace the message title and text.
            while (sIterator.hasNext()) {
                String key = sIterator.next().toString();
                // sID is a separate if, so it is copied regardless of the chain below, which
                // matches none of its keys.
                if ("sID".equals(key)) {
                    bundle.putString("notifyfeedid", jsonObject.optString(key));//sID
                }
                if ("nID".equals(key)) {
                    bundle.putString("notificationID", jsonObject.optString(key));//nID
                } else if ("cID".equals(key)) {
                    bundle.putString("notifycommunityid", jsonObject.optString(key));//cID
                } else if ("sType".equals(key)) {
                    bundle.putString("notifytype", jsonObject.optString(key));//sType
                } else if ("notificationType".equals(key)) {
                    bundle.putString("notificationType", jsonObject.optString(key));
                } else if ("notificationSourceType".equals(key)) {
                    bundle.putString("notificationSourceType", jsonObject.optString(key));
                } else if ("notificationSubSourceType".equals(key)) {
                    bundle.putString("notificationSubSourceType", jsonObject.optString(key));
                } else if ("notificationTitle".equals(key)) {
                    bundle.putString("notificationTitle", jsonObject.optString(key));
                } else if ("pID".equals(key)) { //消息不属于当前登录人时不提醒
                    String pID = jsonObject.optString(key);
                    // A pID that differs from the logged-in person ends processing, so nothing is
                    // posted or broadcast.
                    if (pID != null && !pID.equals(DJCacheUtil.readPersonID()))
                        return;
                    bundle.putString("notifypID", pID);
                } else if ("title".equals(key)) {
                    title = jsonObject.optString(key);
                } else if ("context".equals(key)) {
                    content = jsonObject.optString(key);
                }
            }
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//保证点击通知栏消息，跳到首页不重复跳转
            NotificationManager notificationManager = null;
            Notification.Builder builder;

            // From Android 8.0 a notification must name a channel; the package name is used as the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = context.getPackageName();
                if (!isCreateChannel) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                    //如果手机支持，让通知 LED 闪烁
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationChannel.setShowBadge(true);//设置这个渠道的通知可以使应用图标产生角标
                    notificationManager.createNotificationChannel(notificationChannel);
                    isCreateChannel = true;
                }
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }

            // Each notification uses count as its request code, so its PendingIntent stays
            // separate; with a shared code, FLAG_UPDATE_CURRENT would give every earlier
            // notification the newest extras.
            builder.setSmallIcon(R.drawable.app_logo)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(PendingIntent.getActivity(context, count, i, PendingIntent.FLAG_UPDATE_CURRENT));

            Notification.BigTextStyle bt = new Notification.BigTextStyle();
            bt.bigText(content).setSummaryText(title);
            builder.setStyle(bt);
            Notification notification = builder.build();
            // Sound and vibration follow per-person settings keyed by person ID; an unset value
            // reads as 1, which means on.
            if (CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1) == 1)
                notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
            if (CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1) == 1)
                notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            // The manager is fetched again because the pre-Android 8.0 branch leaves it null.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Ids cycle through 0 to 4, so the sixth notification replaces the first: with count
            // at 7 the id is 2, and count becomes 8.
            notificationManager.notify(count++ % 5, notification);//5范围内避免重复弹出消息气泡效果
            // Reloads the list from the server so the database and badge include this message,
            // then announces it as notificationPoint.
            loadNotificationMessage(context);
            Intent intent = new Intent();
            intent.setAction("notificationPoint");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取应用角标未读数量
     */
    private int getUnReadCount(Context context) {
        // Counts unread rows for the cached community ID only.
        NotificationDao notificationDao = new NotificationDao(context);
        String communityID = DJCacheUtil.readCommunityID();
        return notificationDao.findUnReadCount(communityID);
    }

    /**
     * Maps the same keys as processCustomMessage plus detailUrl, but not title or context; a pID
     * for another person returns without starting the activity.
     */
    private void openNotification(Context context, NotificationMessage msg) {
        Intent i = new Intent(context, SplashActivity.class);
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("appfrom", 1);
            // Only JSONException is caught, so a bad payload logs a stack trace and opens nothing.
            JSONObject jsonObject = new JSONObject(msg.notificationExtras);
            Log.d(TAG, "openNotification: "+ JSONUtil.toJSON(jsonObject));
            Iterator<String> sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next().toString();
                if ("sID".equals(key)) {
                    bundle.putString("notifyfeedid", jsonObject.optString(key));//sID
                }
                if ("nID".equals(key)) {
                    bundle.putString("notificationID", jsonObject.optString(key));//nID
                } else if ("cID".equals(key)) {
                    bundle.putString("notifycommunityid", jsonObject.optString(key));//cID
                } else if ("sType".equals(key)) {
                    bundle.putString("notifytype", jsonObject.optString(key));//sType
                } else if ("notificationType".equals(key)) {
                    bundle.putString("notificationType", jsonObject.optString(key));
                } else if ("notificationSourceType".equals(key)) {
                    bundle.putString("notificationSourceType", jsonObject.optString(key));
                } else if ("notificationSubSourceType".equals(key)) {
                    bundle.putString("notificationSubSourceType", jsonObject.optString(key));
                } else if ("notificationTitle".equals(key)) {
                    bundle.putString("notificationTitle", jsonObject.optString(key));
                } else if ("detailUrl".equals(key)) {
                    bundle.putString("detailUrl", jsonObject.optString("detailUrl"));
                } else if ("pID".equals(key)) {
                    String pID = jsonObject.optString(key);
                    if (pID != null && !pID.equals(DJCacheUtil.readPersonID()))
                        return;
                    bundle.putString("notifypID", pID);
                }
            }
            i.putExtras(bundle);
            // A receiver context is not an activity, so a new task is needed to start one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统消息
     */
    private void loadNotificationMessage(final Context mContext) {
        // Nothing is loaded when no community ID is cached; the person and community IDs are read
        // now, before the request runs.
        final String mUserID = DJCacheUtil.readPersonID();
        final String communityId = DJCacheUtil.readCommunityID();
        if (!StringUtil.isEmpty(communityId)) {
            try {
                ProviderFactory.getNotificationHttpProvider(mContext)
                        .getAllNotifications(communityId, new DataCallbackHandler<Void, Void, MNotificationAll>() {
                    @Override
                    public void onSuccess(MNotificationAll data) {
                        // The list is built from the JSON cached under MyMNotificationAll, not
                        // from the data argument.
                        String notification = CacheAppData.read(mContext, "MyMNotificationAll");
                        MyMNotificationAll mNotificationAll = JSONUtil.parseJSON(notification, MyMNotificationAll.class);
                        if (mNotificationAll != null) {
                            List<NotificationBean> notificationBeanList = ObjUtil.myConvertMNotificationAllToNotificationBean(mUserID, mNotificationAll);
                            // An empty list leaves onSuccess at once, so the badge is not
                            // refreshed and super.onSuccess is not called.
                            if (notificationBeanList.isEmpty())
                                return;

                            //筛选出升级数据，单独存储
                            //遍历看当前是否存在升级操作信息
                            List<NotificationBean> willRemoveList = new ArrayList<NotificationBean>();
                            NotificationBean personUpgrade = null;
                            //当前承接社区
                            String communityID = DJCacheUtil.readCommunityID();
                            boolean isReceiveUseful = false;
                            for (NotificationBean notificationBean : notificationBeanList) {
                                // Type 11 marks upgrade notices: each is stored under a key from
                                // the person, its community and PersonUpgrade, then removed from
                                // the list; if several belong to the current community, the last
                                // one is the one broadcast.
                                if (11 == notificationBean.noticeType) {
                                    DJCacheUtil.keep(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), notificationBean.communityID, "PersonUpgrade"),
                                            notificationBean.getNotificationJson());
                                    if (communityID.equals(notificationBean.communityID)) {
                                        personUpgrade = notificationBean;
                                    }
                                    willRemoveList.add(notificationBean);
                                }
                                // Checked for every bean before the upgrade notices are removed,
                                // so an upgrade notice for the current community also enables the
                                // sound and vibration below.
                                if (communityID.equals(notificationBean.communityID)) {
                                    isReceiveUseful = true;
                                }
                            }
                            if (null != personUpgrade) {
                                Intent nIntent = new Intent();
                                nIntent.setAction("person");//宣布有升级通知
                                nIntent.putExtra("notification", personUpgrade.getNotificationJson());
                                mContext.sendBroadcast(nIntent);
                            }
                            //删除掉升级的数据
                            notificationBeanList.removeAll(willRemoveList);
                            // When only upgrade notices arrived, nothing is inserted and the badge
                            // is left as it was.
                            if (notificationBeanList.isEmpty()) return;
                            NotificationDao notificationDao = new NotificationDao(mContext);
                            boolean isSuccess = notificationDao.insertToNotification(mUserID, notificationBeanList);
                            //接收到的是当前承接社区的消息时才提醒
                            if (isReceiveUseful) {
                                int audioIndex = CacheAppData.readInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1);
                                int shakeIndex = CacheAppData.readInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1);
                                if (audioIndex == 1) {
                                    // Plays the bundled raw sound resource window through its
                                    // android.resource URI.
                                    Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/"
                                            + R.raw.window);
                                    DJRingtone.ringtone().remind(uri.toString());
                                }
                                if (shakeIndex == 1)
                                    DJVibrator.vibrator().remind();
                            }
                            if (isSuccess) {
                                String sourceTypes = "", supSourceTypes = "";
                                // Each bean's type is appended with a trailing comma, e.g. types a
                                // then b build "a,b,"; the list is not empty here, so the
                                // substring calls below can drop the final comma and give "a,b".
                                for (NotificationBean nb : notificationBeanList) {
                                    if (!sourceTypes.equalsIgnoreCase(nb.sourceType)) {
                                        sourceTypes += nb.sourceType + ",";
                                    }
                                    if (!supSourceTypes.equalsIgnoreCase(nb.subSourceType)) {
                                        supSourceTypes += nb.subSourceType + ",";
                                    }
                                }
                                sourceTypes = sourceTypes.substring(0, sourceTypes.length() - 1);
                                supSourceTypes = supSourceTypes.substring(0, supSourceTypes.length() - 1);
                                Intent intent = new Intent();
                                intent.putExtra("sourceType", sourceTypes);
                                intent.putExtra("subSourceType", supSourceTypes);
                                intent.setAction("notification");//宣布有新通知
                                mContext.sendBroadcast(intent);
                            }
                        }
                        // Runs even when the cached list could not be parsed, so the badge follows
                        // the database after every successful request that gets this far.
                        int unReadCount = getUnReadCount(mContext);
                        AppShortCutUtil.addNumShortCut(mContext, SplashActivity.class, true, String.valueOf(unReadCount),true);
                        super.onSuccess(data);
                    }
                });

            } catch (Exception e) {
                // Logs failures raised while getting the provider or starting the request; the
                // push callback itself keeps running.
                Logger.E(TAG, e);
            }
        }
    }
}
