/*
 * Hosts an MDPlayer view as a routed video screen. setViewStatus reads the live flag and the URL
 * from the launching intent, then builds the player from the layout that initView installed, so
 * initView must have run first. Lifecycle callbacks and configuration changes go to the player
 * once it exists. Rotation moves the player view between the inline video_screen container and the
 * full_screen overlay.
 */
package com.lanvevio.android.activity;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;

import kevin.com.video_library.mdplayer.MDPlayer;

/**
 * MDPlayer 界面
 */

@Route(path = "/trade/VideoActivity")
public class VideoActivity extends BaseActivity implements MDPlayer.d {

	/**
	 * 播放器
	 */
	private MDPlayer player;
	private String videoUrl;
	/**
	 * 全屏布局
	 */
	private FrameLayout fullScreenLayout;
	/**
	 * 是否为直播
	 */
	private boolean isLive;

	/**
	 * 初始化播放器
	 */
	private void initPlayer() {
		player = (MDPlayer) findViewById(R.id.view_super_player);
		if (isLive) {
			player.b(true);
		}
		// Each call in this chain returns the player, so the listeners and the URL all land on the
		// instance found above. The activity passes itself because it implements MDPlayer.d.
		player.d(true).a(this).a(new MDPlayer.e() {
			@Override
			public void a() {
			}
		}).a(new Runnable() {
			@Override
			public void run() {
			}
		}).a(new MDPlayer.c_2() {
			@Override
			public void a(int selectedSpeed, int speed) {
			}
		}).a(new MDPlayer.b_2() {
			@Override
			public void a(int controller, int scaleType) {
			}
		}).a((CharSequence) "").a(videoUrl);  //设置视频

		player.setScaleType("fitXY");
	}

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.act_super_video_layout);
		fullScreenLayout = (FrameLayout) findViewById(R.id.full_screen);

	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		isLive = getIntent().getBooleanExtra("isLive", false);
		// Null when the extra is absent; it is passed as is in the last step of the chain in
		// initPlayer.
		videoUrl = getIntent().getStringExtra("intent_extra_video_url");
		initPlayer();
	}

	/**
	 * WIFI网络
	 */
	@Override
	public void g() {
		// Like i, j and k below, this override only shows a short toast with this activity as
		// context and changes no state.
		Toast.makeText(VideoActivity.this, "\u5f53\u524d\u7f51\u7edc\u73af\u5883\u662fWIFI", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 手机网络
	 */
	@Override
	public void i() {
		Toast.makeText(VideoActivity.this, "\u5f53\u524d\u7f51\u7edc\u73af\u5883\u662f\u624b\u673a\u7f51\u7edc", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络连接断开
	 */
	@Override
	public void j() {
		Toast.makeText(VideoActivity.this, "\u7f51\u7edc\u94fe\u63a5\u65ad\u5f00", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 无网络链接
	 */
	@Override
	public void k() {
		Toast.makeText(VideoActivity.this, "\u65e0\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// A null player means setViewStatus has not built one yet, so the default back behaviour
		// applies.
		if (player == null || !player.e()) {  // 播放器未处理返回键时退出当前界面
			super.onBackPressed();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Android calls this only for changes the activity handles itself. Without a player there
		// is nothing to move, so only the overlay is hidden.
		if (player != null) {
			player.onConfigurationChanged(newConfig);

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
				fullScreenLayout.setVisibility(View.GONE);
				fullScreenLayout.removeAllViews();
				FrameLayout videoFrameLayout = (FrameLayout) findViewById(R.id.video_screen);
				videoFrameLayout.removeAllViews();
				// A view can have only one parent, and addView throws IllegalStateException
				// otherwise, so the player is detached from the overlay first.
				ViewGroup parent = (ViewGroup) player.getParent();
				if (parent != null) {
					parent.removeView(player);
				}
				videoFrameLayout.addView(player);

				fullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else { //全屏显示
				ViewGroup parent = (ViewGroup) player.getParent();
				if (parent != null) {
					// This also drops any sibling views in the player's current container. A
					// player with no parent is not moved, and the overlay stays as it was.
					parent.removeAllViews();
					fullScreenLayout.addView(player);
					fullScreenLayout.setVisibility(View.VISIBLE);
					fullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏和状态栏
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
				}
			}
		} else {
			fullScreenLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is still null if the activity ends before setViewStatus ran, hence this guard
		// here and in onPause and onResume.
		if (player != null) {
			player.d();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.b();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.c();
		}
	}

}
