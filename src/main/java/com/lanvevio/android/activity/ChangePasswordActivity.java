/*
 * Lets the user change their password: initViews binds three password fields, a clear icon for
 * each and two hint labels, and setupListeners wires clicks and text watchers. onClick validates
 * the input, stopping at the first failed check. A failure writes its message into one of the hint
 * labels and passes both labels to highlightErrors. When every check passes, changePassword
 * encrypts both values and posts them. The reply is read in onResponse: errorNum "0" shows a toast
 * and closes the screen, and "2" shows a message under the old-password field. The watchers show
 * or hide each clear icon as its field gains or loses text.
 */
package com.lanvevio.android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.update.activity.UpdateBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends UpdateBaseActivity {

    private Button submitButton;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private ImageView clearOldIcon;
    private ImageView clearNewIcon;
    private ImageView clearConfirmIcon;

    /**
     * Despite its name, mailHintView shows errors about the old password (empty, too short, or
     * server errorNum 2), while passwordHintView shows errors about the new and confirm fields.
     */
    private TextView mailHintView;
    private TextView passwordHintView;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.new_alter_passwd);
        submitButton = (Button) findViewById(R.id.btn_log);
        oldPasswordEdit = (EditText) findViewById(R.id.et_dqpass);
        newPasswordEdit = (EditText) findViewById(R.id.et_newpasswd2);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_surepasswd);
        clearOldIcon = (ImageView) findViewById(R.id.img_del_mail1);
        clearNewIcon = (ImageView) findViewById(R.id.img_del_password);
        clearConfirmIcon = (ImageView) findViewById(R.id.img_del_password3);
        mailHintView = (TextView) findViewById(R.id.txt_mail_hint);
        passwordHintView = (TextView) findViewById(R.id.txt_password_hint);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The icons start hidden because all three fields start empty, and the watchers below show
        // them once text arrives.
        clearOldIcon.setVisibility(View.GONE);
        clearNewIcon.setVisibility(View.GONE);
        clearConfirmIcon.setVisibility(View.GONE);

        // The activity itself is the click listener for the button and icons, and onClick routes
        // by view id.
        submitButton.setOnClickListener(this);
        clearOldIcon.setOnClickListener(this);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        clearOldIcon.setOnClickListener(this);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon and also hides an old-password message
                // left by an earlier submit. For example, typing one character after a "too short"
                // error removes that message.
                if (s.length() != 0) {
                    clearOldIcon.setVisibility(View.VISIBLE);
                    mailHintView.setVisibility(View.GONE);
                } else {
                    clearOldIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher does not touch either hint label, so a new-password error stays
                // visible until the confirm field is edited.
                if (s.length() != 0) {
                    clearNewIcon.setVisibility(View.VISIBLE);
                } else {
                    clearNewIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the confirm field hides passwordHintView, which also clears messages
                // produced by new-password validation, since both fields share that label.
                if (s.length() != 0) {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                    passwordHintView.setVisibility(View.GONE);
                } else {
                    clearConfirmIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onPostInit() {

    }

    /**
     * Both values go through SecurityCenter.encrypt before being put into the request URL, so the server
     * receives encoded passwords rather than the raw text.
     */
    public void changePassword(String oldPassword, String newPassword) {
        // ApiActions.ApiApp_UpdatePassword builds the request from the two encrypted strings, and
        // each encrypt call is given the application context.
        RequestDispatcher.sendPost(ApiActions.ApiApp_UpdatePassword(SecurityCenter.encrypt(getApplicationContext(),
                        oldPassword), SecurityCenter.encrypt(getApplicationContext(), newPassword)),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }

                    @Override
                    public void onResponse(String content) {
                        super.onResponse(content);
                        try {
                            // The body is parsed here rather than in onJsonResponse. If it is not
                            // JSON or has no errorNum, the JSONException is only printed and the
                            // screen stays as it was.
                            JSONObject jsonObject = new JSONObject(content.toString().trim());
                            // errorNum is compared as a string. "0" means success, "2" puts tip9
                            // under the old-password field, and any other code leaves the UI
                            // unchanged.
                            if (jsonObject.getString("errorNum").equals("0")) {
                                showToast(R.string.change_password_tip10);
                                ChangePasswordActivity.this.finish();
                            } else if (jsonObject.getString("errorNum").equals("2")) {
                                mailHintView.setText(R.string.change_password_tip9);
                                mailHintView.setVisibility(View.VISIBLE);
                                highlightErrors(mailHintView, passwordHintView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log:
                // All three values are trimmed before validation and sending, so " abc123 " is
                // checked and sent as "abc123".
                String oldPassword = oldPasswordEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // The checks run in this order: old empty, new empty, old shorter than 6, new
                // shorter than 6, new passes validatePassword, confirm passes it, then new equals
                // confirm. Only the first failing check shows a message.
                if (TextUtils.isEmpty(oldPassword)) {
                    mailHintView.setText(R.string.change_password_tip5);
                    mailHintView.setVisibility(View.VISIBLE);
                    highlightErrors(mailHintView, passwordHintView);
                } else if (TextUtils.isEmpty(newPassword)) {
                    passwordHintView.setText(R.string.change_password_tip6);
                    passwordHintView.setVisibility(View.VISIBLE);
                    highlightErrors(mailHintView, passwordHintView);
                } else if (oldPassword.length() < 6) {
                    mailHintView.setText(R.string.change_password_tip3);
                    mailHintView.setVisibility(View.VISIBLE);
                    highlightErrors(mailHintView, passwordHintView);
                } else if (newPassword.length() < 6) {
                    passwordHintView.setText(R.string.change_password_tip3);
                    passwordHintView.setVisibility(View.VISIBLE);
                    highlightErrors(mailHintView, passwordHintView);
                } else if (BaseJaqActivity.validatePassword(newPassword) == BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR) {
                    if (BaseJaqActivity.validatePassword(confirmPassword) == BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR) {
                        // The confirm value is only compared after it also passes validatePassword,
                        // so a bad confirm shows tip8 rather than the mismatch message tip7.
                        if (newPassword.equals(confirmPassword)) {
                            // The two strings are equal at this point, so sending confirmPassword
                            // sends the same value as newPassword.
                            changePassword(oldPassword, confirmPassword);
                        } else {
                            passwordHintView.setText(R.string.change_password_tip7);
                            passwordHintView.setVisibility(View.VISIBLE);
                            highlightErrors(mailHintView, passwordHintView);
                        }
                    } else {
                        passwordHintView.setText(R.string.change_password_tip8);
                        passwordHintView.setVisibility(View.VISIBLE);
                        highlightErrors(mailHintView, passwordHintView);
                    }
                } else {
                    // This calls validatePassword again on the new password and turns its error
                    // code into text with getErrorInfoMessage.
                    passwordHintView.setText(BaseJaqActivity.getErrorInfoMessage(this, BaseJaqActivity.validatePassword(newPassword)));
                    passwordHintView.setVisibility(View.VISIBLE);
                    highlightErrors(mailHintView, passwordHintView);
                }

                break;
            case R.id.img_del_mail1:
                // Setting empty text fires the field's watcher, which hides this clear icon again.
                oldPasswordEdit.setText("");
                break;
            case R.id.img_del_password:
                newPasswordEdit.setText("");
                break;
            case R.id.img_del_password3:
                confirmPasswordEdit.setText("");
                break;
        }
    }
}
