/*
 * Shows the signed-in user's account details (avatar, nickname, gender, birthday, phone, email and
 * password row) and lets the user change them or open screens that do. setViewStatus wires every
 * row to onClick and calls loadAccountInfo, which fills personalBean and the views through
 * showPersonalBean; onPageResume calls loadProfile, which refreshes profile and overwrites the
 * shared avatar, nickname, phone and email views through showProfile, so the later response
 * decides what is shown. An avatar change runs from the photo popup to the camera (3023) or
 * gallery (3021), then CropImageActivity (3022), then uploadAvatar, then updateAvatar, and ends
 * back in showPersonalBean. In birthday-setting mode the screen closes itself once a birthday is
 * known and otherwise opens the birthday picker.
 */
package com.lanvevio.android.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.PersonalBean;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.util.FileUploadRequest;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.PhotoPopupWindow;
import com.lanvevio.android.view.SexPopupWindow;
import com.lanvevio.android.view.time.BirthdayPickerDialog;
import com.lanvevio.android.http.Httper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 个人信息
 */
@Route(path = "/personal/ProfileActivity")
public class ProfileActivity extends BaseActivity {

    public RelativeLayout avatarLayout;
    public RelativeLayout nicknameLayout;
    public RelativeLayout genderLayout;
    public RelativeLayout birthdayLayout;
    public RelativeLayout phoneNumberLayout;
    public RelativeLayout emailLayout;
    public RelativeLayout passwordLayout;
    public ImageView avatarImageView;
    public TextView nicknameTextView;
    public TextView genderTextView;
    public EditText birthdayEditText;
    public TextView phoneNumberTextView;
    public TextView emailTextView;
    public TextView passwordTextView;
    /**
     * Created only when the avatar row is tapped or after the permission flow, and dismissed from
     * onClick by the take-photo and pick-from-gallery buttons.
     */
    private PhotoPopupWindow popupWindow;
    /**
     * Target file the camera app writes the full image into; built in setViewStatus and read back
     * when request 3023 returns.
     */
    private File photoFile;
    /**
     * Chooses the fallback avatar drawable when the user has no custom avatar URL.
     */
    private boolean isVip;
    /**
     * Built only in initBirthdayDialog, which runs from showPersonalBean, and shown directly by
     * showBirthdayDialog.
     */
    private Dialog birthdayDialog;
    /**
     * Switches on the birthday-collection mode in checkBirthdaySetting and is also handed to the
     * picker dialog.
     */
    private boolean isBirthdaySetting;
    /**
     * Filled by the account-info and avatar-update responses; while it is null, onClick ignores
     * every click.
     */
    private PersonalBean personalBean;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public TextView backLoginTextView;
    /**
     * Starts as the intent extra, is replaced by each successful loadProfile and is set to null on
     * an error code; its bind type drives the password row.
     */
    private Profile profile;
    /**
     * Current milliseconds plus ".jpg", fixed when the activity object is created, so each
     * instance gets a fresh capture file name.
     */
    private String photoFileName = System.currentTimeMillis() + ".jpg";

    /**
     * 初始化外部参数
     */
    @Override
    protected void initIntentParam(Intent argIntent) {
        super.initIntentParam(argIntent);
        if (argIntent != null) {
            // getSerializableExtra returns null when the extra is absent, leaving profile null
            // until loadProfile succeeds.
            profile = (Profile) argIntent.getSerializableExtra("intent_extra_profile");
            // Both flags default to false when the caller does not pass them.
            isBirthdaySetting = argIntent.getBooleanExtra("intent_extra_user_birthday_setting", false);
            isVip = argIntent.getBooleanExtra("intent_extra_vip_member", false);
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();

        // The layout must be set before the findViewById lookups below, otherwise they find no
        // views.
        setContentView(R.layout.personinfo);
        avatarLayout = (RelativeLayout) findViewById(R.id.profile_avatar_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.profile_nickname_layout);
        genderLayout = (RelativeLayout) findViewById(R.id.profile_gender_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.profile_birthday_layout);
        phoneNumberLayout = (RelativeLayout) findViewById(R.id.profile_phone_number_layout);
        emailLayout = (RelativeLayout) findViewById(R.id.profile_email_layout);
        passwordLayout = (RelativeLayout) findViewById(R.id.profile_password_layout);
        avatarImageView = (ImageView) findViewById(R.id.profile_avatar_iv);
        nicknameTextView = (TextView) findViewById(R.id.profile_nickname_tv);
        genderTextView = (TextView) findViewById(R.id.profile_gender_tv);
        birthdayEditText = (EditText) findViewById(R.id.profile_birthday_et);
        phoneNumberTextView = (TextView) findViewById(R.id.profile_phone_number_tv);
        emailTextView = (TextView) findViewById(R.id.profile_email_tv);
        passwordTextView = (TextView) findViewById(R.id.profile_password_tv);
        backLoginTextView = (TextView) findViewById(R.id.btn_back_login);
    }

    /**
     * 设置ToolBar
     */
    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * 设置View状态
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The gender and birthday fields are display-only; taps fall through to their rows so
        // values come only from the pickers.
        genderTextView.setFocusable(false);
        //设置键盘不显示
        birthdayEditText.setCursorVisible(false);
        birthdayEditText.setFocusable(false);
        // Every row shares this activity as listener and is told apart by view id in onClick.
        birthdayLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        backLoginTextView.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        // The capture file sits in the root of external storage, which is why takePhoto checks
        // that storage is mounted.
        photoFile = new File(Environment.getExternalStorageDirectory(), photoFileName);
        // The request is asynchronous; the views stay empty and clicks are ignored until its
        // response sets personalBean.
        loadAccountInfo();
    }

    /**
     * 检查生日设置
     */
    protected void checkBirthdaySetting() {
        // Acts only in birthday-setting mode and only after account info has loaded.
        if (personalBean != null && isBirthdaySetting) {
            if (!StringUtils2.isEmpty(personalBean.getBirthday())) {
                // With a birthday such as "1990-01-01" the string event is posted and the screen
                // finishes; with an empty birthday the picker is opened instead.
                EventBus.getDefault().post("event_type_h5_reload");
                finish();
            } else {
                showBirthdayDialog();
            }
        }
    }

    /**
     * 页面显示时获取用户Profile
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Runs on every resume, so edits made in screens opened from here show up when the user
        // comes back.
        loadProfile();
    }

    /**
     * 权限请求完成后显示选择照片窗口
     */
    @Override
    public void onPermissionRequested(String[] permissionList) {
        super.onPermissionRequested(permissionList);
        // Same popup as a direct avatar tap, opened here once the permission request has
        // completed.
        popupWindow = new PhotoPopupWindow(this,this);
        popupWindow.showAtLocation((View) findViewById(R.id.profile_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 各种点击
     */
    @Override
    public void onClick(View view) {
        // Every click, including the popup buttons, is dropped until account info has arrived.
        if (personalBean == null) {
            return;
        }

        String userName = personalBean.getNickName();
        String phone = personalBean.getMobile();
        int viewId = view.getId();
        if (viewId == R.id.profile_avatar_layout) {

            // When the helper returns false the popup opens at once; when it returns true,
            // onPermissionRequested opens it after the request finishes.
            if (!ToastUtil.requestPermissionsIfNeeded(getActivity())) {
                popupWindow = new PhotoPopupWindow(this,this);
                popupWindow.showAtLocation((View) findViewById(R.id.profile_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (viewId == R.id.profile_nickname_layout) { //昵称
            if (TextUtils.isEmpty(userName)) {
                Bundle bundle = new Bundle();
                // The rename screen receives the current nickname, which may be null or empty,
                // under the key "userName".
                bundle.putString("userName", userName);
                ActivityRouter.openReviseName(this, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                ActivityRouter.openReviseName(this, bundle);
            }
        } else if (viewId == R.id.profile_gender_layout) { //性别
            // The picker opens only while the gender label is empty, so a gender already shown
            // cannot be changed from this row.
            if (TextUtils.isEmpty(genderTextView.getText())) {
                showGenderPicker();
            }
        } else if (viewId == R.id.profile_birthday_layout) { //生日
            // Likewise, the birthday picker opens only while no birthday is shown.
            if (TextUtils.isEmpty(birthdayEditText.getText())) {
                showBirthdayDialog();
            }
        } else if (viewId == R.id.profile_phone_number_layout) { //手机号码
            // With no mobile on record the bind-phone screen opens with "num" set to "0";
            // otherwise the change-phone screen receives the current number.
            if (StringUtils2.isEmpty(phone)) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phone);
                bundle.putString("num", "0");
                ActivityRouter.openBindPhoneSimple(this, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phone);
                ActivityRouter.openChangePhone(this, bundle);
            }
        } else if (viewId == R.id.profile_password_layout) {
            // Nothing happens while profile is null or its bind type is outside "0" to "3".
            if (profile != null) {
                if ("2".equals(profile.getBindType())) {
                    ActivityRouter.openModifyPasswordByAccount(this);
                } else if ("1".equals(profile.getBindType()) || "3".equals(profile.getBindType())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_user_operation", BaseJaqActivity.UserOperation.MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE);
                    bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
                    bundle.putSerializable("intent_extra_phone", profile.getEncryptMobile());
                    bundle.putSerializable("intent_extra_account", profile.getEncryptMobile());
                    ActivityRouter.openPhoneValidationInput(this, bundle);
                } else if ("0".equals(profile.getBindType())) { //没有绑定
                    showToast(R.string.user_modify_password_enable_check_tip);
                }
            }
        } else if (viewId == R.id.tv_take_pic) {// 拍照
            // The popup was given this activity as listener, so its buttons arrive here; it is
            // dismissed right after the chooser intent starts.
            takePhoto();
            popupWindow.dismiss();
        } else if (viewId == R.id.tv_from_phone) {  // 从相册中选择
            pickFromGallery();
            popupWindow.dismiss();
        } else if (viewId == R.id.btn_back_login) {

        }
    }

    /**
     * 处理Intent请求
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent argObj) {
        // Cancelled or failed results are ignored, which leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case 3021: // 从相册选择
                    Uri selectedImage = argObj.getData();
                    // The gallery result carries a content Uri, which is turned into a file path;
                    // an empty path shows a toast and stops the chain.
                    path = ImageUtils.getPathFromUri(selectedImage, argObj, getActivity());
                    if (StringUtils2.isNotEmpty(path)) {
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("PATH", path);
                        startActivityForResult(cropIntent, 3022);
                    } else {
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
                case 3022: // 裁剪完成
                    // The crop screen returns the cropped file's path in the "PATH" extra, which
                    // is uploaded with the common upload parameters.
                    String returnPath = argObj.getStringExtra("PATH");
                    uploadAvatar(returnPath,ApiActions.ApiApp_getUploadFileCommonParams());
                    break;
                case 3023: // 拍照完成
                    // The camera wrote into photoFile through EXTRA_OUTPUT, so that file's path is
                    // used and not the result Intent.
                    path = photoFile.getPath();
                    if (StringUtils2.isNotEmpty(path)) {
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("PATH", path);
                        startActivityForResult(cropIntent, 3022);
                    }
                    break;
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        // Capture needs mounted external storage because photoFile lives there.
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, 3023);
            } catch (Exception e) {
                showToast("未找到系统相机程序");
            }
        } else {
            showToast("没有可用的存储卡");
        }
    }

    /**
     * 从相册中获取照片
     */
    private void pickFromGallery() {
        try {
            Intent cameraIntent = new Intent("android.intent.action.GET_CONTENT", null);
            cameraIntent.setType("image/*");
            startActivityForResult(cameraIntent, 3021);
        } catch (ActivityNotFoundException e) {
            showToast("没有找到照片");
        }
    }

    /**
     * 初始化日历
     */
    private void initBirthdayDialog(String birthday) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The picker receives the screen height, the birthday text field, its row and the current
        // birthday; it is rebuilt each time account info is shown.
        birthdayDialog = new BirthdayPickerDialog(this, R.style.gril_dialog, birthdayEditText, displayMetrics.heightPixels, birthday, birthdayLayout, isBirthdaySetting);
        Display d = getWindowManager().getDefaultDisplay();
        Window window = birthdayDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            // The dialog sits at the bottom of the screen and is stretched to the full display
            // width.
            window.setGravity(Gravity.BOTTOM);
            p.width = d.getWidth();
            window.setAttributes(p);
            birthdayDialog.setCancelable(true);
        }
    }

    /**
     * 获取用户信息
     */
    public void loadAccountInfo() {

        // Also reused as the response shape for updateAvatar.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountInfo(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    // The body is trimmed before parsing.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // optInt defaults to 0, so a response without "errorNum" is treated as success
                    // here.
                    int errorNum = jsonObject.optInt("errorNum");
                    if (errorNum == 0) {
                        JSONObject memberInfoObject = jsonObject.optJSONObject("memberInfo");
                        personalBean = PersonalBean.getPersonalBeanFromJsonObj(memberInfoObject);
                        showPersonalBean(personalBean);
                    } else {
                        String errorInfo = jsonObject.optString("errorInfo");
                        if (!TextUtils.isEmpty(errorInfo)) {
                            showToast(errorInfo);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged and leaves the current views untouched.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 显示用户信息
     */
    private void showPersonalBean(PersonalBean personalBean) {

        if (personalBean != null) {

            // The avatar URL is stored under "user_image" before it is displayed.
            PreferenceUtils.putString("user_image", personalBean.getAvatar(), true);
            // Only a non-empty URL without the "glamour_default" marker is loaded remotely;
            // otherwise the VIP or normal local drawable is shown.
            if (StringUtils2.isNotEmpty(personalBean.getAvatar()) && !personalBean.getAvatar().contains("glamour_default")) {
                imageLoader.displayImage(personalBean.getAvatar(), avatarImageView);
            } else {
                avatarImageView.setImageResource(isVip ? R.drawable.icon_avatar_vip : R.drawable.icon_avatar_normal);
            }
            nicknameTextView.setText(personalBean.getNickName());
            // Gender "1" shows the male label and "2" the female label; any other value leaves the
            // label empty, which keeps the gender picker available.
            switch (personalBean.getGender()) {
                case "1":
                    genderTextView.setText("男");
                    break;
                case "2":
                    genderTextView.setText("女");
                    break;
                default:
                    genderTextView.setText("");
                    break;
            }
            birthdayEditText.setText(personalBean.getBirthday());
            // Rebuilding the picker here means it always starts from the latest birthday.
            initBirthdayDialog(personalBean.getBirthday());
            if (StringUtils2.isEmpty(personalBean.getMobile())) {
                phoneNumberTextView.setText("未绑定");
            } else {
                phoneNumberTextView.setText(personalBean.getMobile());
            }

            // The email row is hidden when the stored login account validates as a phone number or
            // when the stored login type is not the sales type; a missing login type falls back to
            // the sales type.
            String custormLoginAccount = PreferenceUtils.getString("key_custom_login_account");
            boolean isPhoneLogin = BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == BaseJaqActivity.validatePhone(custormLoginAccount);
            String loginType = PreferenceUtils.getString("key_login_type", BaseJaqActivity.LoginInfoType.TYPE_GLAMOUR_SALES.getName(), true);
            boolean isGlamour = BaseJaqActivity.LoginInfoType.TYPE_GLAMOUR_SALES == BaseJaqActivity.LoginInfoType.getLoginInfoTypeByName(loginType);
            boolean isHide = !isGlamour || isPhoneLogin;
            emailLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
            if (StringUtils2.isEmpty(personalBean.getEmail())) {
                emailTextView.setText("未绑定");
            } else {
                // A long email stays on one line and is cut off at the end.
                emailTextView.setSingleLine();
                emailTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                emailTextView.setText(personalBean.getEmail());
            }
            if (profile != null) {
                // Bind type "0" shows a hint to bind a phone first; other bind types clear the
                // hint.
                boolean modifyPasswordByAccount = "0".equals(profile.getBindType());
                passwordTextView.setText(modifyPasswordByAccount ? "请先绑定手机" : "");
            }
            // Called last because it may open the birthday dialog that was just rebuilt above.
            checkBirthdaySetting();
        }
    }

    /**
     * 显示用户Profile
     */
    private void showProfile(Profile profile) {


        // Mirrors showPersonalBean with Profile fields but leaves gender and birthday alone.
        if (profile != null) {

            PreferenceUtils.putString("user_image", profile.getUserImg(), true);
            if (StringUtils2.isNotEmpty(profile.getUserImg()) && !profile.getUserImg().contains("glamour_default")) {
                imageLoader.displayImage(profile.getUserImg(), avatarImageView);
            } else {
                avatarImageView.setImageResource(isVip ? R.drawable.icon_avatar_vip : R.drawable.icon_avatar_normal);
            }
            nicknameTextView.setText(profile.getUserName());

            if (StringUtils2.isEmpty(profile.getPhoneNumber())) {
                phoneNumberTextView.setText("未绑定");
            } else {
                phoneNumberTextView.setText(profile.getPhoneNumber());
            }

            String custormLoginAccount = PreferenceUtils.getString("key_custom_login_account");
            boolean isPhoneLogin = BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == BaseJaqActivity.validatePhone(custormLoginAccount);
            String loginType = PreferenceUtils.getString("key_login_type", BaseJaqActivity.LoginInfoType.TYPE_GLAMOUR_SALES.getName(), true);
            boolean isGlamour = BaseJaqActivity.LoginInfoType.TYPE_GLAMOUR_SALES == BaseJaqActivity.LoginInfoType.getLoginInfoTypeByName(loginType);
            boolean isHide = !isGlamour || isPhoneLogin;
            emailLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
            if (StringUtils2.isEmpty(profile.getEmail())) {
                emailTextView.setText("未绑定");
            } else {
                emailTextView.setSingleLine();
                emailTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                emailTextView.setText(profile.getEmail());
            }
            // Reads the field, which is the same object the only caller passes in as the argument.
            boolean modifyPasswordByAccount = "0".equals(this.profile.getBindType());
            passwordTextView.setText(modifyPasswordByAccount ? "请先绑定手机" : "");
        }
    }

    /**
     * 获取用户Profile
     */
    public void loadProfile() {

        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountIndex(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    JSONObject object = new JSONObject(response);
                    // Here a missing "errorNum" defaults to -1, so it counts as failure.
                    int errorNum = object.optInt("errorNum", -1);
                    if (errorNum == 0) {
                        String prompt = object.optString("mei_title", "");
                        String score = object.optString("meiValue", "");

                        JSONObject info = object.optJSONObject("info");
                        // Without an "info" object the previous profile is kept and shown again.
                        if (info != null) {
                            profile = Profile.getProfileFromJsonObject(info);
                            // The title and score come from the top level of the response, not
                            // from "info".
                            profile.setMeiTitle(prompt);
                            profile.setScore(score);
                        }
                        showProfile(profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
                // Clearing profile disables the password row until a later load succeeds.
                profile = null;
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadAvatar(String path, Map<String,String> params){
        // path is the cropped file returned by CropImageActivity.
        File uploadfile = new File(path);
        // A multipart request to the shared upload URL; its success body is expected to be a
        // String.
        FileUploadRequest request =new FileUploadRequest(ImageUploader.uploadFileUrl,new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String uploadStrResponse = (String) response;
                handleUploadResponse(uploadStrResponse);
            }

            public void handleUploadResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // "errorNum" is compared as the string "0"; on success the server's "savePath"
                    // becomes the new avatar value.
                    if (json.optString("errorNum").equals("0")) {
                        String savePath = json.optString("savePath");
                        updateAvatar(savePath);
                    } else {
                        showToast(json.optString("errorInfo"));
                    }
                } catch (Exception e) {
                    //nothing to do
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the pending indicator before showing the retry toast.
                close();
                showToast("图片上传异常 点击提交重试");
            }
        }, uploadfile, params);

        // Uploads go through the multipart queue rather than RequestDispatcher.
        Httper.getInstance12().multiRequestQueue.add(request);
    }

    /**
     * 更新头像
     */
    public void updateAvatar(String avatar) {
        // Only the avatar argument is set; the other three update fields are sent as empty
        // strings.
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountUpdate(avatar, "", "",""), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    int errorNum = jsonObject.optInt("errorNum");
                    if (errorNum == 0) {
                        JSONObject memberInfoObject = jsonObject.optJSONObject("memberInfo");
                        // The update response carries the refreshed member info, so the views are
                        // redrawn from it just like after loadAccountInfo.
                        personalBean = PersonalBean.getPersonalBeanFromJsonObj(memberInfoObject);
                        showPersonalBean(personalBean);
                    } else {
                        String errorInfo = jsonObject.optString("errorInfo");
                        if (!TextUtils.isEmpty(errorInfo)) {
                            showToast(errorInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showGenderPicker() {
        // The popup receives this activity as listener together with the gender label and its row.
        SexPopupWindow sexPopupWindow = new SexPopupWindow(this,this, genderTextView, genderLayout);
        sexPopupWindow.showAtLocation((View) findViewById(R.id.profile_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showBirthdayDialog() {
        // Uses the dialog built by initBirthdayDialog during showPersonalBean.
        birthdayDialog.show();
    }

}
