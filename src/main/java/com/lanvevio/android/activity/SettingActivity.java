/*
 * Builds the personal settings screen: it binds a set of rows and a logout button, shows cache,
 * version and login state, and sends each tap to a PersonalService from ARouter or to an
 * ActivityRouter target. The base class drives setup through initView, which finds the views, and
 * then setViewStatus, which attaches this activity as the click listener and fills in the texts,
 * so the views must exist before listeners are set. A Profile loaded through a service callback is
 * shared state: the profile, address, certification and QR-code rows open only once it is
 * non-null, and otherwise send the user to phone login. Account removal and the logout flow can
 * both close this screen.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.fragment.GlamourFragment;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;

@Route(path = "/personal/SettingActivity")
public class SettingActivity extends BaseActivity {
	/**
	 * Views are looked up once in initView and reused by setViewStatus and onClick; calling
	 * setViewStatus before initView would dereference nulls.
	 */
	private TextView toolBar_title;
	private RelativeLayout cleanLayout, customerServiceLayout, qrcodeLayout, privacyLayout, versionLayout, checkLayout,
			feedbackLayout,profileLayout,addressLayout,certificationLayout,myQrcodeLayout,accountSettingLayout;
	private Button logoutButton;
	private TextView cleanText;
	private TextView versionTitleText;
	private Profile profile;
	
	@Override
	protected void initIntentParam(Intent intent) {
		super.initIntentParam(intent);
	}

	@Override
	protected void beforeInitView() {
		super.beforeInitView();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_setting);
		toolBar_title = (TextView) findViewById(R.id.toolbar_title);
		cleanLayout = (RelativeLayout) findViewById(R.id.glamour_clean_layout);
		cleanText = (TextView) findViewById(R.id.glamour_clean_tv);
		customerServiceLayout = (RelativeLayout) findViewById(R.id.glamour_customer_service_layout);
		qrcodeLayout = (RelativeLayout) findViewById(R.id.glamour_qrcode_layout);
		privacyLayout = (RelativeLayout) findViewById(R.id.glamour_privacy_layout);
		versionLayout = (RelativeLayout) findViewById(R.id.glamour_version_layout);
		versionTitleText = (TextView) findViewById(R.id.glamour_version_title_tv);
		checkLayout = (RelativeLayout) findViewById(R.id.glamour_check_layout);
		logoutButton = (Button) findViewById(R.id.glamour_setting_logout_btn);
		feedbackLayout = (RelativeLayout) findViewById(R.id.glamour_feedback_layout);
		profileLayout = (RelativeLayout) findViewById(R.id.glamour_profile_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.glamour_address_layout);
		certificationLayout = (RelativeLayout) findViewById(R.id.glamour_certification_layout) ;
		myQrcodeLayout = (RelativeLayout) findViewById(R.id.glamour_my_qrcode_layout);
		accountSettingLayout = (RelativeLayout) findViewById(R.id.glamour_account_setting_layout);
	}

	/**
	 * Never reset, so once it passes 7 further taps on the version row do nothing until the
	 * activity is recreated. For example, tap 5 fails the check because 5 > 5 is false, taps 6 and
	 * 7 pass, and tap 8 fails because 8 < 8 is false.
	 */
	int clickCount = 0;
	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		toolBar_title.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		qrcodeLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		profileLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		certificationLayout.setOnClickListener(this);
		myQrcodeLayout.setOnClickListener(this);
		accountSettingLayout.setOnClickListener(this);
		// The label text comes from the service rather than being computed here, so a clean later
		// only changes it through the confirm callback in onClick.
		cleanText.setText(ARouter.getInstance().navigation(PersonalService.class).getPersonalInfo(this));
		versionTitleText.setText(getString(R.string.setting_current_version,
				GlobalSetting.getInstance().getAppVersion()));
		// An empty stored credential string hides logout entirely, so the logout branch in onClick
		// can only run when credentials exist.
		logoutButton.setVisibility(PreferenceUtils.getUserCredentials().isEmpty() ? View.GONE : View.VISIBLE);
		// The test switch row is always hidden
		findViewById(R.id.switch_layout).setVisibility(View.GONE);
		// profile stays null until the service invokes the callback, and until then each row that
		// checks ensureProfileLoaded redirects to login.
		loadProfile();
	}

	@Override
	protected void initToolBar() {
		setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.setting_title);
		m_vToolBar.setNavigationIcon(R.drawable.action_back);
	}


	@Override
	public void onClick(View v) {
		// Dispatches by view id, and any id without a branch is ignored.
		int id = v.getId();
		if (id == R.id.glamour_clean_layout) {
			ARouter.getInstance().navigation(PersonalService.class).showPersonalDialog(this, new PersonalService.ClickCallback() {
				@Override
				public void onConfirm() {
					// Runs only after the user confirms the service dialog, resetting the label to
					// a fixed string.
					cleanText.setText("\u53ef\u6e05\u96640MB");
				}
			});

		}else if (id == R.id.glamour_customer_service_layout) {
			startActivity(new Intent(getActivity(),ContactDialogActivity.class));

		}else if (id == R.id.glamour_qrcode_layout) {
			ActivityRouter.openDimensionCode(getActivity());

		} else if (id == R.id.glamour_check_layout) {
			checkUpdate();

		} else if (id == R.id.glamour_setting_logout_btn) {
			// With no network the logout flow is not started, and the network page is shown
			// instead.
			if (!NetworkUtil2.isNetworkAvailable(this)) {
				ActivityRouter.openNetworkPage(this);
			} else {
				ARouter.getInstance().navigation(PersonalService.class).openPersonalWithCallback(this, new PersonalService.DoneCallback() {
					@Override
					public void onDone() {
						// The service signals completion through this callback, and only then does
						// the settings screen close.
						finish();
					}
				});
			}

		} else if (id == R.id.glamour_feedback_layout) {
			ActivityRouter.openFeedback(this);

		} else if (id == R.id.glamour_profile_layout) {
			if (ensureProfileLoaded()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_extra_profile",profile);
				ActivityRouter.openProfile(getActivity(),bundle);
			}
		} else if (id == R.id.glamour_address_layout) {
			if (ensureProfileLoaded()) {
				ActivityRouter.openAddressList(getActivity());
			}
		} else if (id == R.id.glamour_certification_layout) {
			if (ensureProfileLoaded()) {
				ActivityRouter.openCertification(getActivity(),null);
			}
		} else if (id == R.id.glamour_my_qrcode_layout) {
			// Both conditions are needed: a loaded profile, and a false result from
			// checkProfileStatus, which may also replace profile through its callback.
			if(ensureProfileLoaded() && !checkProfileStatus()){
				Bundle bundle = new Bundle();
				// A VIP profile passes the VIP level, and anything else, including a null profile,
				// passes NORMAL.
				if (profile != null && profile.isVip()) {
					bundle.putInt("intent_extra_level",
							GlamourFragment.Level.VIP.level);
				} else {
					bundle.putInt("intent_extra_level",
							GlamourFragment.Level.NORMAL.level);
				}
				ActivityRouter.openMyQrcode(getActivity(),bundle);
			}
		} else if (id == R.id.glamour_privacy_layout) {
			ARouter.getInstance().build("/personal/PrivacyActivity").navigation();
		}else if (id == R.id.glamour_version_layout) {
			// Only the sixth and seventh taps on the version row trigger it
			clickCount++;
			if(clickCount > 5 && clickCount < 8){
				ARouter.getInstance().navigation(PersonalService.class).clearPersonal(this);
			}
		}else if (id == R.id.glamour_account_setting_layout) {
			// Request code 1001 is matched in onActivityResult, which closes this screen when the
			// result is RESULT_OK.
			ARouter.getInstance().build("/personal/AccountRemoveActivity").navigation(this, 1001);
		}
	}




	/**
	 * check update
	 */
	public void checkUpdate() {
		// Delegates entirely to the service's openAccountSetting and passes this activity as
		// context.
		ARouter.getInstance().navigation(PersonalService.class).openAccountSetting(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Code 100 counts as granted only if no entry is PERMISSION_DENIED. An empty grantResults
		// array leaves granted true, so openOrders still runs.
		case 100:
			boolean granted = true;
			for (int grantResult : grantResults) {
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					granted = false;
					break;
				}
			}
			if (granted) {
				ARouter.getInstance().navigation(PersonalService.class).openOrders(this);
			}
			break;
		}

	}
	
	/**
	 * Takes a View so it can be bound as a click handler, and stores true under the flag key.
	 */
	public void switchTestA(View view){
		PreferenceUtils.putBoolean("k_silo_flag", true, true);
	}
	
	/**
	 * Counterpart of switchTestA, storing false under the same key.
	 */
	public void switchTestB(View view){
		PreferenceUtils.putBoolean("k_silo_flag", false, true);
	}
	
	private void loadProfile() {
    	// The callback overwrites profile with whatever it receives, including null, which would
    	// make the profile rows redirect to login again.
    	ARouter.getInstance().navigation(PersonalService.class).openProfileWithListener(this, new PersonalService.ProfileCallback() {
			@Override
			public void onProfile(Profile p) {
				profile = p;
			}
		});
    }
	
    /**
     * Returns false and opens phone login when no profile is loaded, so each caller just skips its
     * action on false.
     */
    private boolean ensureProfileLoaded() {
		boolean loaded = profile != null;
		if (!loaded) {
	    	ActivityRouter.openPhoneLogin(this);
	    }
	    return loaded;
	}
    
    /**
     * Synchronized on the activity, and it returns the service's boolean directly. The callback
     * may later replace the shared profile field.
     */
    private synchronized boolean checkProfileStatus() {
    	return ARouter.getInstance().navigation(PersonalService.class).checkProfile(this, profile, new PersonalService.ProfileCallback() {
			@Override
			public void onProfile(Profile p) {
				profile = p;
			}
		});
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. A cancelled account-removal screen
        // leaves settings open.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            finish();
        }
    }
}
