/*
 * Builds and posts system notifications: a progress notification for an update download, and
 * push-message notifications built from AgooMsgBean payloads. The download path uses
 * createNotificationBuilder, which on Android O and later registers a low-importance,
 * non-vibrating channel whose id is the market channel. The message path goes through
 * createNotification, which registers a separate "_msg" channel at default importance and attaches
 * a PendingIntent that opens AgooMsgDispatchActivity with the message as JSON. The picture variant
 * posts only after its image loads, under id 100, and the text variant posts at once under id 101,
 * so each kind replaces its own earlier notification.
 */
package com.lanvevio.android.tools

import com.lanvevio.android.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.lanvevio.android.agoo.AgooMsgDispatchActivity
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.common.AgooMsgBean
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.log.Logger
import com.lanvevio.android.util.ToastUtil
import com.taobao.phenix.intf.Phenix

/**
 *
 * 消息通知工具类
 *
 * 通知栏显示更新下载进度,有新消息到达,通知栏显示新消息内容
 *
 *
 */
class NotificationHelper(val context: Context) {

    /**
     * Fetched once at construction and shared by the builder and the download notification.
     */
    val mNotificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createNotificationBuilder(): NotificationCompat.Builder {
        // On O and later, creating a channel whose id already exists only updates it, so calling
        // this on every progress update is harmless, but the importance set at first creation
        // stays.
        val channelId = GlobalSetting.getInstance().marketChannel
        val builder = NotificationCompat.Builder(context, channelId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    channelId,
                    "release", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.enableVibration(false)
            // An empty pattern on the channel and on the builder, together with
            // enableVibration(false), keeps progress updates from vibrating.
            notificationChannel.vibrationPattern = longArrayOf()
            mNotificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
            builder.setVibrate(longArrayOf())
        }
        // getIdentifier returns 0 when the drawable is absent, and then the app's launcher icon is
        // used instead.
        if (context.resources.getIdentifier("jpush_notification_icon", "drawable", context.packageName) > 0) {
            Logger.getInstance().debug("NotificationHelper", "jpush icon")
            builder.setSmallIcon(R.drawable.jpush_notification_icon)
        } else {
            Logger.getInstance().debug("NotificationHelper", "app icon")
            builder.setSmallIcon(context.applicationInfo.icon)
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon_mei_round_100))
        return builder
    }


    fun createDownloadNotification(progress: Int, pendingIntent: PendingIntent?) {
        val builder = createNotificationBuilder()
        builder.setContentTitle("下载更新")
        builder.setProgress(100, 0, false)
        builder.setAutoCancel(false)
        builder.setContentText("下载进度：$progress%")
        // Progress is read as a percentage of 100, so a progress of 45 shows "45%" and fills 45 of
        // 100 on the bar.
        builder.setProgress(100, progress, false)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        val notification = builder.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // The fixed id 1 makes each progress update replace the same notification instead of
        // stacking new ones.
        mNotificationManager.notify(1, notification)
    }

    /**
     * 创建通知渠道，返回渠道ID（Android O 以下返回 null）
     */
    private fun createNotificationChannel(context: Context): String? {
        // Stays null below O, where channels do not exist; the caller then passes an empty id,
        // which pre-O builders ignore.
        var channelId: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel uses its own id, separate from the download builder's channel, so each
            // keeps its own settings.
            channelId = GlobalSetting.getInstance().marketChannel + "_msg";
            val name = "aab";
            val importance = NotificationManager.IMPORTANCE_DEFAULT;
            val channel = NotificationChannel(channelId, name, importance);
            channel.description = "aa";
            channel.enableVibration(true);
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC;

            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
            notificationManager.createNotificationChannel(channel);
        }

        return channelId;
    }


    private fun createNotification(agooMsg: AgooMsgBean, bigStyle: NotificationCompat.Style, id: Int) {
        val channelId = createNotificationChannel(context);
        val builder = NotificationCompat.Builder(AppDelegate.app, channelId ?: "");
        val intent = Intent(AppDelegate.app, AgooMsgDispatchActivity::class.java);
        // The whole message is serialized with fastjson so the dispatch activity receives it as
        // one string extra.
        intent.putExtra(AgooMsgDispatchActivity.INTENT_EXTRA_MSG, JSON.toJSONString(agooMsg));
        // The notification id serves as the request code, so each shown notification keeps its
        // own PendingIntent and FLAG_UPDATE_CURRENT only refreshes the one it replaces.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setStyle(bigStyle)
                .setContentTitle(agooMsg.title)
                .setContentText(agooMsg.text)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon_mei_round_100))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(AppDelegate.app, R.color.colorPrimary))
                .setCategory(Notification.CATEGORY_SOCIAL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        val notification = builder.build();
        val notificationCompat = NotificationManagerCompat.from(AppDelegate.app);
        notificationCompat.notify(id, notification);
    }

    fun createAgooNotification(agooMsg: AgooMsgBean) {
        ToastUtil.withUrl(agooMsg.img) { url ->
            Phenix.instance().load(url)
                    .succListener { following ->
                        val bigPictureStyle = NotificationCompat.BigPictureStyle()
                                .bigPicture(following.drawable.bitmap)
                                .setBigContentTitle(agooMsg.exts?.subtitle)
                                .setSummaryText(agooMsg.title)

                        // Posting happens only inside the success listener, so if the image fails
                        // to load, no notification is shown for this message.
                        createNotification(agooMsg, bigPictureStyle, 100)
                        false
                    }
                    .failListener { false }
                    .fetch();

        }

    }

    /**
     * Text-only variant for messages without a picture; it posts immediately with a BigTextStyle.
     */
    fun createAgooNotification2(agooMsg: AgooMsgBean) {
        val bigTextStyle = NotificationCompat.BigTextStyle()
                .bigText(agooMsg.text)
                .setBigContentTitle(agooMsg.exts?.subtitle)
                .setSummaryText(agooMsg.title)
        // Id 101 is separate from the picture variant's 100, so a text message does not replace a
        // picture message, and the request code of its PendingIntent differs too.
        createNotification(agooMsg, bigTextStyle, 101);
    }


}
