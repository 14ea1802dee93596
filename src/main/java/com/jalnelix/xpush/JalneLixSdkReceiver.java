/*
 * Reads the PushInfoData extra and branches on cmd. A missing extra or any other cmd does nothing.
 * The data map may be null, and in that case the IDs passed on are null.
 */
package com.jalnelix.xpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.notice.CommunityBulletinDetailActivity;
import com.jalnelix.config.GlobalConfig;
import com.jalnelix.sdk.model.PushInfoData;

import java.util.Map;

/**
 * SDK 推送消息（com.doordusdk.mobile.push，PUSH_DATA 为 PushInfoData）：
 * notice 显示通知（渠道 channel_1），点击打开该通知；auth_expires 打开房屋选择页并带上到期的房间，
 * 由房屋选择页清除当前房间
 */
public class JalneLixSdkReceiver extends BroadcastReceiver {

    /**
     * On Android 8 and later the notification shows only if a channel with this ID exists.
     */
    private static final String CHANNEL_ID = "channel_1";
    /** data 中的通知 ID 和房间 ID */
    private static final String DATA_NOTICE_ID = "noticeID";
    private static final String DATA_ROOM_ID = "roomID";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushInfoData data = (PushInfoData) intent.getSerializableExtra(GlobalConfig.PUSH_DATA_KEY);
        if (data == null) {
            return;
        }
        Map<String, String> extra = data.getData();
        if (GlobalConfig.PUSH_INFO_TYPE_NOTICE.equals(data.getCmd())) {
            // A null noticeId hashes as the text "null", so every notice without an ID shares one
            // notification slot and one request code.
            String noticeId = extra == null ? null : extra.get(DATA_NOTICE_ID);
            // 每条通知各用一个 ID（也作 PendingIntent 的请求码），各自打开自己的通知
            int id = String.valueOf(noticeId).hashCode();
            Intent notice = new Intent(context, CommunityBulletinDetailActivity.class);
            notice.putExtra("notice_id", noticeId);
            notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code. FLAG_IMMUTABLE is required for PendingIntents on newer Android
            // targets.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notice,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(data.getTitle())
                    .setContentText(data.getContent())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the same id replaces an earlier notification for that notice instead of
            // adding another.
            manager.notify(id, builder.build());
        } else if (GlobalConfig.PUSH_INFO_TYPE_AUTH_EXPIRES.equals(data.getCmd())) {
            Intent house = new Intent(context, HouseChooseActivity.class);
            house.putExtra("cmd", data.getCmd());
            house.putExtra("room_id", extra == null ? null : extra.get(DATA_ROOM_ID));
            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            house.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(house);
        }
    }
}
