/*
 * Downloads an APK from the URL passed in the intent into the app's external "profile" files
 * folder, then starts the package installer on it. onHandleIntent runs on the IntentService worker
 * thread. It sets the shared fields (URL, target file, notification manager and builder) and only
 * then calls downloadApk, which reads them all and updates notification 1 as bytes arrive. Both
 * paths build the installer intent through createInstallIntent.
 */
package com.lanvevio.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.UpdateInfo;
import com.lanvevio.android.update.common.GlamourApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {

	public static UpdateInfo updateInfo;

	/**
	 * Resolved when the service is constructed, so the application singleton must already exist.
	 */
	public final String downloadDir = GlamourApplication.getInstance().getExternalFilesDir("profile") + File.separator;
	public final String apkFileName = "updata.apk";
	private File apkFile;
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder;
	private String downloadUrl = "";

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		try {
			// A null intent throws here, and the catch below only logs it.
			downloadUrl = intent.getStringExtra("intent_extra_app_update_url");
			apkFile = new File(downloadDir + "updata.apk");
			// Clears a file left by an earlier run before the new download writes to the same
			// path.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notificationBuilder = new NotificationCompat.Builder(getBaseContext());
			notificationBuilder.setSmallIcon(R.drawable.icon_mei_round_100);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_mei_round_100));
			notificationBuilder.setContentTitle("\u4e0b\u8f7d\u66f4\u65b0");
			notificationBuilder.setProgress(100, 0, false);
			notificationManager.notify(1, notificationBuilder.build());

			apkFile = downloadApk();
			if (apkFile == null) {
				Toast.makeText(getApplicationContext(), "sd\u5361\u7a7a\u95f4\u4e0d\u8db3 \u65e0\u6cd5\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
			} else {
				Intent install = createInstallIntent(apkFile);
				startActivity(install);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On API 24 and above it uses a FileProvider content URI plus a read grant so the installer
	 * can open the file; older versions pass a plain file URI.
	 */
	private Intent createInstallIntent(File apkFile) {
		Intent install = new Intent();
		install.setAction(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.addCategory(Intent.CATEGORY_DEFAULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*7.0 适配，需要通过FileProvider获取Uri*/
			Uri apkUri = FileProvider.getUriForFile(GlamourApplication.getInstance(), "com.lanvevio.fileprovider", apkFile);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		return install;
	}

	public File downloadApk() throws Exception {
		// When external storage is not mounted this returns null, and the caller shows a toast
		// instead of installing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			double total;
			int currentUpdate = 0;
			int curDown;
			HttpURLConnection connection = null;
			PendingIntent contentIntent = null;
			int downSize = 0;
			URL url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			InputStream inputStream = connection.getInputStream();
			FileOutputStream outputStream = new FileOutputStream(apkFile);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[10 * 1024];
			while ((curDown = bufferedInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, curDown);
				downSize += curDown;
				// Percentage of the reported length, e.g. 10240 of 1000000 bytes gives 1.024.
				total = (double) downSize / (double) connection.getContentLength() * 100;
				// currentUpdate rises by one per notification. A chunk that jumps several percent
				// therefore triggers an update on each following chunk until the counter catches
				// up.
				if (total > currentUpdate || total == 100) {
					currentUpdate++;
					notificationBuilder.setContentText("\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + (int) total + "%");
					notificationBuilder.setProgress(100, (int) total, false);
					notificationBuilder.setAutoCancel(false);
					// Near the end, tapping the notification opens the installer.
					if (total >= 99) {
						contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, createInstallIntent(apkFile), 0);
						notificationBuilder.setContentIntent(contentIntent);
					}
					Notification notification = notificationBuilder.build();
					// Assigning replaces the built flags, so the notification is cancelled on tap
					// despite setAutoCancel(false).
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notificationManager.notify(1, notification);
				}
			}
			outputStream.close();
			bufferedInputStream.close();
			inputStream.close();
			return apkFile;
		}
		return null;
	}
}
