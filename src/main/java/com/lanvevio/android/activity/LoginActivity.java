/*
 * Runs the email and password login screen, with an optional image check code, WeChat and Weibo
 * sign-in, and links to registration and password recovery. initViews binds the layout to fields,
 * many of them inherited from BaseActivity. initData fills in the cached email and avatar, wires
 * the listeners and starts a check-code query. onClick first requires a network connection, then
 * copies the trimmed inputs into account, password and validationCode; the login button validates
 * them and calls checkAccount with "1". handleCheckCodeState shows or hides the code row and calls
 * autoLogin, and handleLoginResponse either saves the user or shows the matching error.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.RoundImageView;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Taken from the intent's "state" extra and passed unchanged to the registration screen when
	 * the title link is tapped.
	 */
	private String savedState;
	private LinearLayout avatarLayout;
	private Button loginButton;
	private TextView findPasswordView;
	private RoundImageView avatarView;
	private String savedEmail;//缓存的用户名，与判断用户头像有关

	private ImageView delMailView;
	private ImageView delPasswordView;
	private TextView showPasswordView;

	@Override
	protected void initViews() {
		super.initViews();
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.new_login);

		headerView = (HeaderView) findViewById(R.id.header_view);
		titleView = (TextView) headerView.findViewById(R.id.titlelog);
		middleTextView = (TextView) headerView.findViewById(R.id.middleText);
		// The header title acts as the link to registration; its click is handled by the
		// R.id.titlelog case in onClick.
		titleView.setText(R.string.register);

		avatarLayout = (LinearLayout) findViewById(R.id.img_my);
		avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
		loginButton = (Button) findViewById(R.id.btn_log);
		emailView = (EditText) findViewById(R.id.et_email);
		passwordView = (EditText) findViewById(R.id.et_password);

		wechatLayout = (LinearLayout) findViewById(R.id.ll_log_wechat);
		wechatIcon = (ImageView) findViewById(R.id.iv_log_wechat);

		weiboLayout = (LinearLayout) findViewById(R.id.ll_log_weibo);
		weiboIcon = (ImageView) findViewById(R.id.iv_log_weibo);
		
		alipayLayout = (LinearLayout) findViewById(R.id.ll_log_alipay);
		alipayIcon = (ImageView) findViewById(R.id.iv_log_alipay);
		
		findPasswordView = (TextView) findViewById(R.id.find_password);
		mailHintView = (TextView) findViewById(R.id.txt_mail_hint);
		passwordHintView = (TextView) findViewById(R.id.txt_password_hint);

		delMailView = (ImageView) findViewById(R.id.img_del_mail);
		delPasswordView = (ImageView) findViewById(R.id.img_del_password);
		showPasswordView = (TextView) findViewById(R.id.tv_psw_look);

		// This row stays hidden from initData on until handleCheckCodeState reports that a code is
		// required.
		validationCodeLayout = findViewById(R.id.rl_image_validation_code);
		validationCodeView = (EditText) findViewById(R.id.et_img_validation_code);
		refreshCodeView = (TextView) findViewById(R.id.tv_img_validation_code_refresh);
		validationCodeImage = (ImageView) findViewById(R.id.iv_img_validation_code);
		validationTipView = (TextView) findViewById(R.id.tv_image_validation_code_tip);
	}


	@Override
	protected void initData() {
		super.initData();
		// The email TextWatcher compares typed text against this value to decide whether the
		// avatar stays visible.
		savedEmail = com.lanvevio.android.update.util.PreferenceHelper.getString("user_email","",true);
		showPasswordView.setText(R.string.login_show);
		emailView.setSelection(emailView.length());//设置光标位置，即文本的末尾
		alipayIcon.setVisibility(View.GONE);
		delMailView.setVisibility(View.GONE);
		delPasswordView.setVisibility(View.GONE);
		validationCodeLayout.setVisibility(View.GONE);

		showPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text is the toggle state: a match with the first literal reveals the
				// password and swaps the label, and any other text masks it again. The cursor is
				// moved to the end in both cases so typing continues after the last character.
				if (TextUtils.equals(showPasswordView.getText(), "显示")) {
					passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordView.setSelection(passwordView.length());
					showPasswordView.setText("隐藏");
				} else {
					passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordView.setSelection(passwordView.length());
					showPasswordView.setText("显示");
				}
			}
		});
		String pictureUrl = com.lanvevio.android.update.util.PreferenceHelper.getString("user_image", "", true);

		// A cached email switches the header to the member title, pre-fills the email and shows
		// the avatar; otherwise only the plain login title is set.
		if (InputValidator.isNotEmpty(savedEmail)) {
			avatarLayout.setVisibility(View.VISIBLE);
			middleTextView.setText(R.string.login_member);
			emailView.setText(savedEmail);
			emailView.setSelection(emailView.length());  //设置光标在末尾
			avatarView.setBorderInsideColor(R.color.white);
			//如果用户有头像
			if (InputValidator.isNotEmpty(pictureUrl) && !pictureUrl.contains("glamour_default")) {
				imageLoader.displayImage(pictureUrl, avatarView, displayOptions, loadListener);
			} else {
				avatarView.setImageResource(R.drawable.avatar_default);
			}
		} else {
			middleTextView.setText(R.string.login);
		}

		refreshState();

		// Every clickable view reports to this activity's onClick, which tells them apart by view
		// id.
		emailView.setOnClickListener(this);
		passwordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
		delMailView.setOnClickListener(this);
		delPasswordView.setOnClickListener(this);
		refreshCodeView.setOnClickListener(this);

		emailView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					delMailView.setVisibility(View.VISIBLE);
					mailHintView.setVisibility(View.GONE);
					//输入的用户名与缓存的不同时隐藏头像
					if (savedEmail.length() != emailView.getText().toString().length()) {
						// Only lengths are compared, so a typed email of the same length as
						// savedEmail leaves the avatar shown.
						delMailView.setVisibility(View.VISIBLE);
						avatarLayout.setVisibility(View.GONE);
						middleTextView.setText(R.string.login);
					}
				} else {
					delMailView.setVisibility(View.GONE);
					avatarLayout.setVisibility(View.GONE);
					middleTextView.setText(R.string.login);
				}
				// Any edit to the email also clears and hides the password hint.
				passwordHintView.setText("");
				passwordHintView.setVisibility(View.GONE);
			}
		});
		passwordView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					delPasswordView.setVisibility(View.VISIBLE);
					passwordHintView.setVisibility(View.GONE);
				} else {
					delPasswordView.setVisibility(View.GONE);
				}
			}
		});

		// Initial query with an empty account and "0". handleCheckCodeState then calls autoLogin,
		// which sends nothing unless account and password are both non-empty.
		checkAccount("", "0");
		refreshValidationCode();
	}


	@Override
	protected void readIntentState() {
		super.readIntentState();
		// If the extra is absent, savedState keeps its earlier value.
		if (getIntent().getSerializableExtra("state") != null) {
			savedState = getIntent().getStringExtra("state");
		}
		refreshState();
	}

	@Override
	protected void readIntentExtras() {
		super.readIntentExtras();
		if (getIntent().getExtras() != null) {

		}
	}


	@Override
	protected void stopShare() {
		// ShareSDK is stopped before the base class runs its own stop logic.
		ShareSDK.stopSDK(this);
		super.stopShare();
	}

	@Override
	protected void handleCheckCodeState(JSONObject obj) {
		//返回的时候，是true 就展示，false 就不展示
		if (obj != null) {
			// Only the string "1" shows the code row; any other value, or a missing key, hides it.
			// The flag is set before autoLogin so that autoLogin takes the matching branch.
			if ("1".equals(obj.optString("isCheckCodeShow"))) {
				isCheckCodeShown = true;
				validationCodeLayout.setVisibility(View.VISIBLE);
			} else {
				isCheckCodeShown = false;
				validationCodeLayout.setVisibility(View.GONE);
			}
			autoLogin();
		}
	}

	@Override
	protected void handleLoginResponse(JSONObject obj) {
		if (obj != null) {
			try {
				// getString throws JSONException when "errorNum" is missing; the catch below then
				// skips every branch. On success, the login type is stored, the user is parsed and
				// saved, the login is registered, the session is refreshed and the device is bound
				// with the push registration id, all before onLoginFinished.
				if (obj.getString("errorNum").equals("0")) {
					isLoginPending = false;
					loginType = LoginType.TYPE_GLAMOUR_SALES;
					com.lanvevio.android.update.util.PreferenceHelper.put("key_login_type", loginType.getValue(), true);
					user = User.getUserFromJsonObj(obj.getJSONObject("user"));
					saveUser(user, false);
					com.lanvevio.android.update.common.LoginManager.login(user.getUserId(), user.getUserName());
					TalkingDataAppCpa.onLogin(account);
					SessionManager.refresh();
					bindDevice(LoginActivity.this, JPushInterface.getRegistrationID(LoginActivity.this), null);//绑定设备
					onLoginFinished();
				} else if (obj.getString("errorNum").equals("2")) {
					// For error "2" the message depends on the code row: a generic tip while it is
					// shown, otherwise the server's errorInfo text.
					if (isCheckCodeShown) {//显示验证码
						showErrorTip(R.string.login_tip3);
					} else {//不显示
						showError(obj.getString("errorInfo"));
					}
				} else if (obj.optString("lockInfo").equals(obj.getString("errorInfo")) && obj.optString("lockInfo").equals("出于安全考虑，系统已冻结您的账户，请联系客服：400-000-0000")) {//登录失败
					passwordHintView.setVisibility(View.GONE);
					mailHintView.setVisibility(View.VISIBLE);
					StringBuffer clickTip = new StringBuffer();
					clickTip.append(" ")
							.append("<font color='black'>出于安全考虑,系统已冻结您的账户,请联系客服：</font>")
							.append("400-000-0000");
					mailHintView.setText(Html.fromHtml("" + clickTip));
					mailHintView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				} else if (obj.optString("lockInfo").equals(obj.getString("errorInfo")) && obj.optString("lockInfo").equals("您的账号登录异常，请点击“忘记密码”进行重置。")) {//登录失败
					passwordHintView.setVisibility(View.GONE);
					mailHintView.setVisibility(View.VISIBLE);
					showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
					StringBuffer clickTip = new StringBuffer();
					clickTip.append(getString(R.string.login_tip2));
					mailHintView.setText(Html.fromHtml("" + clickTip));
				} else {
					// Any other error, including an unmatched lockInfo, falls back to login_tip3.
					showErrorTip(R.string.login_tip3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void autoLogin() {
		// While the code row is visible, the typed code is also required and is sent with
		// validationToken; otherwise empty strings go in their place.
		if (isCheckCodeShown) {//显示验证码图片的时候
			if (InputValidator.isNotEmpty(account) && InputValidator.isNotEmpty(password) && InputValidator.isNotEmpty(validationCode)) {
				login(account, password, validationCode, validationToken);
			}
		} else {//不显示验证码图片的时候
			if (InputValidator.isNotEmpty(account) && InputValidator.isNotEmpty(password)) {
				login(account, password, "", "");
			}
		}

	}


	@Override
	public void onClick(View v) {
		// The offline check comes first, so no case below runs without a connection, not even the
		// clear buttons.
		if (!NetworkUtil2.isConnected(this)) {
			ActivityNavigator.openNoNetwork(this);
		} else {

			// The inputs are captured on every click, so autoLogin later uses whatever was typed
			// at the most recent click.
			account = emailView.getText().toString().trim();
			password = passwordView.getText().toString().trim();
			validationCode = validationCodeView.getText().toString().trim();
			switch (v.getId()) {
				case R.id.et_email:
					delMailView.setVisibility(View.VISIBLE);
					if (emailView.getText() != null) {
					}
					break;
				case R.id.et_password:
					delPasswordView.setVisibility(View.VISIBLE);
					break;
				case R.id.img_del_mail:
					avatarLayout.setVisibility(View.GONE);
					emailView.setText("");
					mailHintView.setVisibility(View.GONE);
					break;
				case R.id.img_del_password:
					passwordView.setText("");
					break;
				case R.id.btn_log:
					// ClickGuard filters repeated taps on the same view id.
					if (!ClickGuard.isFastClick(v.getId())) {
						if (!isValidAccount(account)) {
							mailHintView.setText(R.string.login_user_name_tip);
							mailHintView.setVisibility(View.VISIBLE);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						}

						// The checks run in order and the first failure sets its hint: empty
						// account, empty password, fewer than 6 or more than 20 characters, then a
						// missing code while the row shows. For example, a 5-character password
						// gets tip3 and a 21-character one gets tip4. The lengths are taken after
						// trimming. Only when every check passes is checkAccount called with "1".
						if ((!InputValidator.isNotEmpty(account))) {
							mailHintView.setText(R.string.login_user_name_tip2);
							mailHintView.setVisibility(View.VISIBLE);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						} else if (password == null || password.trim().length() == 0) {
							passwordHintView.setText(R.string.login_password_tip);
							passwordHintView.setVisibility(View.VISIBLE);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						} else if (password.length() < 6) {
							passwordHintView.setText(R.string.login_password_tip3);
							passwordHintView.setVisibility(View.VISIBLE);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						} else if (password.length() > 20) {
							passwordHintView.setText(R.string.login_password_tip4);
							passwordHintView.setVisibility(View.VISIBLE);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						} else if (isCheckCodeShown && InputValidator.isEmpty(validationCode)) {
							validationTipView.setVisibility(View.VISIBLE);
							validationTipView.setText(R.string.register_image_verify_code_tip);
							showErrorViews(new View[]{mailHintView, passwordHintView, validationTipView});
						} else {
							checkAccount(account, "1");
						}

					}
					break;
				case R.id.iv_log_wechat:
					if (!ClickGuard.isFastClick(v.getId())) {
						thirdPartyLogin(ShareSDK.getPlatform(Wechat.NAME));
					}
					break;
				case R.id.iv_log_weibo:
					if (!ClickGuard.isFastClick(v.getId())) {
						thirdPartyLogin(ShareSDK.getPlatform(SinaWeibo.NAME));
					}
					break;
				case R.id.titlelog:
					if (!ClickGuard.isFastClick(v.getId())) {
						Bundle bundle = new Bundle();
						bundle.putString("state", savedState);
						ActivityNavigator.openRegister(this, bundle);
						// The login screen finishes after opening registration, so Back does not
						// return here.
						finish();
					}
					break;
				case R.id.find_password:
					if (!ClickGuard.isFastClick(v.getId())) {
						ActivityNavigator.openFindPassword(this);
						finish();
					}
					break;
				case R.id.tv_img_validation_code_refresh:
					// The typed code is cleared so it cannot be sent against the new image.
					validationCodeView.setText("");
					refreshValidationCode();
					break;
				default:
					break;
			}

		}

	}
}
