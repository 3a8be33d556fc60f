package com.lanvevio.android.update.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.lanvevio.android.R;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.base.net.stack.RequestStack;
import com.lanvevio.android.receiver.AlarmReceiver;
import com.lanvevio.android.receiver.alarm.AlarmHelper;
import com.lanvevio.android.report.ReportManager;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.update.init.AppInitializer;
import com.lanvevio.android.update.setup.AppSetup;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.zxinsight.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the SDKs, analytics, reporting and a repeating alarm when the process starts, and
 * exposes itself through static getters. onCreate stores the instance first, so getInstance and
 * getAppContext return null only before that. It keeps a static list of activities, newest first,
 * filled by callers through addActivity and removeActivity. It also lazily builds a shared Volley
 * queue for chat. A background thread writes the share picture whose path other code reads from
 * sharePicPath.
 */
public class GlamourApplication extends BaseApplication {

	public static String tag = "Application";
	private static GlamourApplication instance = null;
	private static com.android.volley.RequestQueue cachedClient = null;

	private static com.android.volley.RequestQueue chatClient = null;

	/**
	 * Index 0 always holds the most recently added activity; getTopActivity and
	 * finishAllActivities depend on that order.
	 */
	private static List<Activity> activityStack = new ArrayList<>();

	public static Context getAppContext() {
		if (null != instance)
			return instance.getApplicationContext();
		return null;
	}

	public static GlamourApplication getInstance() {
		return instance;
	}

	/**
	 * 分享图片的路径
	 */
	public static String sharePicPath;

	// 保存图片到本地，分享的时候用
	private void saveSharePic() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
				sharePicPath = StoragePaths.imageDir + "share_pic.jpg";
			} else {
				sharePicPath = StoragePaths.imageDir + "share_pic.jpg";
			}

			File file = new File(sharePicPath);
			// The icon is written only when the file is missing, so later launches reuse the
			// stored picture.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
				FileOutputStream fos = new FileOutputStream(file);
				logo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure leaves sharePicPath null, which readers must treat as no share image.
			sharePicPath = null;
		}
	}

	private void initNtalker(){
		// Nothing runs unless NtalkerConfig.ENABLED is set.
		if (NtalkerConfig.ENABLED) {
			int ntalkInitCode = Ntalker.getInstance().initSDK(getApplicationContext(), NtalkerConfig.SITE_ID, NtalkerConfig.SDK_KEY);
			// A zero code takes the first log branch; any other code is logged with its value
			// appended.
			if (ntalkInitCode == 0)
				Log.e("initSDK", "\u521d\u59cb\u5316SDK\u6210\u529f");
			else
				Log.e("initSDK", "\u521d\u59cb\u5316SDK\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + ntalkInitCode);
			int enableDebugCode = Ntalker.getInstance().enableDebug(true);
			if (enableDebugCode == 0)
				Log.e("enableDebug", "\u6267\u884c\u6210\u529f");
			else
				Log.e("enableDebug", "\u6267\u884c\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + enableDebugCode);
			//设置聊天会话的关闭时间
			Ntalker.getInstance().setCloseChatSessionTime(10);
		}
	}

	private void enableStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any SDK starts, so code reached from the calls below can already use
		// getInstance and getAppContext.
		instance = this;


		// 初始化分享SDK
		ShareSDK.initSDK(this);
		TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", Constants.CHANNEL);
		TCAgent.init(getApplicationContext(), "YOUR_TCAGENT_APP_ID", Constants.CHANNEL);
		TCAgent.setReportUncaughtExceptions(true);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		SecurityCenter.initialize(getApplicationContext());

		initUTAnalytics();
		initNtalker();
		Session.setAutoSession(this);
		// ReportManager starts only in non-debug builds.
		if (!Config.DEBUG) {
			ReportManager.getInstance().init(getApplicationContext());

		}

		AppInitializer.init(this);
		AppSetup.setup(this);

		CrashHandler.init();

		enableStrictMode();


		// Runs saveSharePic off the main thread, so sharePicPath may still be null for code that
		// reads it right after startup.
		new Thread() {
			@Override
			public void run() {
				saveSharePic();
			}
		}.start();


		//百川
		AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});

		// The analytics account is set only for a stored login whose user id and user name are
		// both non-empty.
		if (!PreferenceUtils.getUserCredentials().isEmpty()) {
			String userId = PreferenceUtils.getUserId();
			String userName = PreferenceUtils.getString("user_name", "", true);
			if (!userId.isEmpty() && !userName.isEmpty())
				UTAnalytics.getInstance().updateUserAccount(userName, userId);
		}
		// Cancelling before scheduling keeps a single repeating alarm for this action, even though
		// onCreate runs on every process start.
		AlarmHelper.cancelAlarm(this, AlarmReceiver.class, "com.lanvevio.android.intent.action.POLL_SERVICE");
        AlarmHelper.setRepeatingAlarm(this, 5,AlarmReceiver.class, "com.lanvevio.android.intent.action.POLL_SERVICE");
	}

	public void addActivity(Activity activity) {
		if (null != activityStack) {
			// New activities go to the front; the else branch runs only if the list was set to
			// null.
			activityStack.add(0, activity);
		} else {
			activityStack = new ArrayList<>();
			activityStack.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		// Passing null or an activity that was never added does nothing.
		if (activity != null && activityStack != null && !activityStack.isEmpty() && activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public com.android.volley.RequestQueue getChatClient() {
		// Created and started on first use; every later call returns the same queue.
		if (null == chatClient) {
			chatClient = com.android.volley.toolbox.Volley.newRequestQueue(this, new RequestStack());
			chatClient.start();
		}
		return chatClient;
	}

	public Activity getTopActivity() {
		if (activityStack != null && !activityStack.isEmpty()) {
			return activityStack.get(0);
		}
		return null;
	}

	public void finishAllActivities() {
		// Walks from the oldest entry at the end to the newest at index 0. The activities are
		// asked to finish but stay in the list.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public void initUTAnalytics() {
		// Version and channel come from AppConfig, and UT logging follows Config.DEBUG. The crash
		// listener is null while the UT crash handler stays enabled.
		UTAnalytics.getInstance().setAppApplicationInstance(this, new IUTApplication() {
			@Override
			public String getUTAppVersion() {
				return AppConfig.getInstance().getVersionName();
			}

			@Override
			public String getUTChannel() {
				return AppConfig.getInstance().getChannel();
			}

			@Override
			public IUTCrashCaughtListner getUTCrashCraughtListener() {
				return null;
			}

			@Override
			public IUTRequestAuthentication getUTRequestAuthInstance() {
				return new UTBaseRequestAuthentication("YOUR_UT_APP_KEY", "YOUR_UT_APP_SECRET");
			}

			@Override
			public boolean isAliyunOsSystem() {
				return false;
			}

			@Override
			public boolean isUTCrashHandlerDisable() {
				return false;
			}

			@Override
			public boolean isUTLogEnable() {
				return Config.DEBUG;
			}
		});

		// Automatic page tracking is turned off only after the application instance is registered.
		UTAnalytics.getInstance().turnOffAutoPageTrack();
	}
}
