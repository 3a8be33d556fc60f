/*
 * Picks which of three child fragments fills this page, based on the signed-in user's account
 * data. getUserInfo fetches the account index, builds a Profile from it, and calls switchFragment
 * with the level from getLevel: login screen, normal member or VIP. The child fragments are
 * created once and reused. A repeat switch to the one already shown refreshes it with the new
 * profile instead of replacing it. The container's top margin is kept in step with whether the
 * status bar is immersive, and a help URL is fetched once into preferences.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GlamourFragment extends BaseFragment {

    FrameLayout mLayoutContainer;
    private LoginFragment1 mLoginFragment;
    private NormalFragment mNormalFragment;
    private VipFragment mVipFragment;

    /**
     * The child now in the container. It is compared by identity to decide between refreshing and
     * replacing.
     */
    private Fragment mCurrentFragment;

    /**
     * Latest profile from the account index, or null before any success and after an error code.
     */
    private Profile mProfile;

    @Override
    protected boolean isUploadPage() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        mLayoutContainer = (FrameLayout) mView.findViewById(R.id.child_fragment_container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_glamour, container, false);
        return mView;
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        getUserInfo();

        setStatusBarMargin(mLayoutContainer);
    }

    /**
     * The cast requires the view's parent to give it LinearLayout.LayoutParams. The margin is only
     * rewritten when its state is wrong: with an immersive status bar the top margin is set to the
     * status bar height only if it is still 0, and otherwise a non-zero margin is reset to 0.
     */
    private void setStatusBarMargin(View view) {
        if (view == null) {
            return;
        }
        if (ToastUtil.isImmersiveStatusBar()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams.topMargin == 0) {
                layoutParams.setMargins(0, DeviceUtils.getStatusBarHeight(getActivity()), 0, 0);
                view.setLayoutParams(layoutParams);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams.topMargin != 0) {
                layoutParams.setMargins(0, 0, 0, 0);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    void switchFragment(Level level) {

        // Response callbacks can arrive after the fragment has detached, and the child fragment
        // manager is not usable then.
        if (getActivity() == null) {
            return;
        }

        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();

        switch (level) {
            case VIP:
                if (mVipFragment == null) {
                    mVipFragment = new VipFragment();
                }

                // The profile travels in the arguments only when the fragment is newly placed. An
                // already showing fragment gets it through setProfile instead.
                bundle.putSerializable("intent_extra_profile", mProfile);

                if (mVipFragment == mCurrentFragment) {
                    mVipFragment.setProfile(mProfile);
                    mVipFragment.refreshFragment();
                } else {
                    mCurrentFragment = mVipFragment;
                    mVipFragment.setArguments(bundle);
                    ft.replace(R.id.child_fragment_container, mVipFragment);
                    // Allowing state loss lets this commit run from a network callback that may
                    // arrive after the host has saved its state.
                    ft.commitAllowingStateLoss();
                }
                break;
            case NORMAL:
                if (mNormalFragment == null) {
                    mNormalFragment = new NormalFragment();
                }

                bundle.putSerializable("intent_extra_profile", mProfile);

                if (mNormalFragment == mCurrentFragment) {
                    mNormalFragment.setProfile(mProfile);
                    mNormalFragment.refreshFragment();
                } else {
                    mCurrentFragment = mNormalFragment;
                    mNormalFragment.setArguments(bundle);
                    ft.replace(R.id.child_fragment_container, mNormalFragment);
                    ft.commitAllowingStateLoss();
                }
                break;
            case UNKNOWN:
                if (mLoginFragment == null) {
                    mLoginFragment = new LoginFragment1();
                }

                // The login fragment takes no profile, so being already current means there is
                // nothing to do.
                if (mLoginFragment != mCurrentFragment) {
                    mCurrentFragment = mLoginFragment;
                    ft.replace(R.id.child_fragment_container, mLoginFragment);
                    ft.commitAllowingStateLoss();
                }
                break;
        }

    }


    /**
     * Returns UNKNOWN when no credentials are stored or no profile has loaded. For example, stored
     * credentials with mProfile still null give UNKNOWN; otherwise isVip picks VIP or NORMAL.
     */
    Level getLevel() {
        String userCredentials = PreferenceUtils.getUserCredentials();


        if (TextUtils.isEmpty(userCredentials) || ((mProfile == null))) {
            return Level.UNKNOWN;
        } else {
            boolean isVip = mProfile.isVip();
            return isVip ? Level.VIP : Level.NORMAL;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        getUserInfo();
        getHelpUrl();
    }

    /**
     * Re-fetches account data on each return to the page and re-checks the status bar margin.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        getUserInfo();
        setStatusBarMargin(mLayoutContainer);
    }

    public void getUserInfo() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountIndex(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A missing errorNum defaults to -1, so only an explicit 0 counts as success.
                    int errorNum = jsonObject.optInt("errorNum", -1);
                    if (errorNum == 0) {

                        String meiTitle = jsonObject.optString("mei_title", "");
                        String score = jsonObject.optString("meiValue", "");
                        boolean hasBirthDay = jsonObject.optInt("hasBirthDay") == 1;
                        String birthTips = jsonObject.optString("birthTips");

                        JSONObject profileJsonObject = jsonObject.optJSONObject("info");
                        // The profile is replaced and the child switched only when the info object
                        // is present. Otherwise the current child and profile stay as they were.
                        if (profileJsonObject != null) {
                            mProfile = Profile.getProfileFromJsonObject(profileJsonObject);
                            mProfile.setMeiTitle(meiTitle);
                            mProfile.setScore(score);
                            mProfile.setBirthTips(birthTips);
                            mProfile.setHasBirthDay(hasBirthDay);

                            switchFragment(getLevel());

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);

                // The level is computed before mProfile is cleared, so the switch still reflects
                // any earlier profile. Only later calls see null and fall back to UNKNOWN.
                switchFragment(getLevel());
                mProfile = null;
            }
        });
    }

    public void getHelpUrl() {
        // The help URL is requested only while the cached preference is empty. After one
        // successful response it is read from preferences.
        if (PreferenceUtils.getString("key_help_url").isEmpty()) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_GetHelpUrl(), new ResponseListener() {
                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    PreferenceUtils.putString("key_help_url",
                            response.optString("helpUrl"), true);
                }
            });
        }
    }


    /**
     * Each level carries an int code in level: 0 when not signed in, 1 for a normal member and 2
     * for VIP.
     */
    public enum Level {
        UNKNOWN(0),
        NORMAL(1),
        VIP(2);
        public int level;

        Level(int level) {
            this.level = level;
        }
    }

}
