// Stand-in for the Taobao SSO login SDK's GuideFragment (the sign-in guide page class handed to
// the login appearance). No sign-in runs here.
package com.taobao.android.sso.v2.launch.ui;

import android.support.v4.app.Fragment;

public class GuideFragment extends Fragment {
}
