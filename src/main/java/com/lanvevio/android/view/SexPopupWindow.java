/*
 * Lets the user pick a gender in a bottom popup and saves it to the account. The two radio images
 * set selectedSex to "1" or "2" and swap their check images; the tv_cancel entry then copies that
 * choice into sexValue, writes the matching label into the caller's gender TextView and posts it
 * through updateSex. A successful reply closes the popup and stops the caller's parent layout from
 * taking clicks. Tapping tv_sex_msg or releasing above ll_sex_dialog closes the popup without
 * saving.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SexPopupWindow extends PopupWindow
{
    private TextView cancelView, sexMsgView;
    private ImageView maleRadio, femaleRadio;
    private View rootView;
    private RelativeLayout parentLayout;
    private TextView genderView, mailHintView;
    private Activity activity;
    private static final Context emptyContext = null;
    private String sexValue;
    /**
     * Null until a radio is tapped; afterwards holds "1" or "2" and decides what tv_cancel saves.
     */
    String selectedSex;

    /**
     * outerGender receives the saved label, and parentLayout is made unclickable after a
     * successful save.
     */
    public SexPopupWindow(final Activity context, OnClickListener itemsOnClick, TextView outerGender, RelativeLayout parentLayout)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.sex_dialog, null);
        sexMsgView = (TextView) rootView.findViewById(R.id.tv_sex_msg);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        maleRadio = (ImageView) rootView.findViewById(R.id.radio_nan);
        femaleRadio = (ImageView) rootView.findViewById(R.id.radio_nv);
        mailHintView = (TextView) rootView.findViewById(R.id.txt_mail_hint);
        mailHintView.setVisibility(View.GONE);
        activity = context;
        genderView = outerGender;
        this.parentLayout = parentLayout;
        femaleRadio.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (TextUtils.equals(selectedSex, "2"))
                {
                    femaleRadio.setImageResource(R.drawable.icon_cart_uncheck_box);
                    selectedSex = "2";
                }
                // Whatever the earlier state, a tap leaves female checked, male unchecked and
                // selectedSex at "2".
                femaleRadio.setImageResource(R.drawable.input_radio_on);
                maleRadio.setImageResource(R.drawable.icon_cart_uncheck_box);
                selectedSex = "2";
            }
        });

        maleRadio.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (TextUtils.equals(selectedSex, "1"))
                {
                    maleRadio.setImageResource(R.drawable.icon_cart_uncheck_box);
                    selectedSex = "1";
                }
                // Whatever the earlier state, a tap leaves male checked, female unchecked and
                // selectedSex at "1".
                maleRadio.setImageResource(R.drawable.input_radio_on);
                femaleRadio.setImageResource(R.drawable.icon_cart_uncheck_box);
                selectedSex = "1";
            }
        });

        sexMsgView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Nothing is shown or saved while no radio has been tapped, since a null or empty
                // selection fails the isNotEmpty check.
                sexValue = selectedSex;

                if (StringUtils2.isNotEmpty(sexValue))
                {
                    // "1" is shown as 男 and "2" as 女, as the male and female radios set them.
                    if ("1".equals(sexValue))
                    {
                        genderView.setText("男");
                    }
                    else if ("2".equals(sexValue))
                    {
                        genderView.setText("女");
                    }
                    // The label is set before the request goes out, so it shows the new value even
                    // if the server then rejects it.
                    updateSex(sexValue);

                }

            }
        });

        this.setContentView(rootView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        rootView.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Dismiss when the touch is released above the dialog content
                int contentTop = rootView.findViewById(R.id.ll_sex_dialog).getTop();
                int y = (int) event.getY();
                // With ll_sex_dialog's top at y 300, a release at y 120 dismisses without saving;
                // returning true consumes every touch on the root view.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < contentTop)
                    {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Posts only the gender, as the third argument of the account update, with the other three
     * arguments empty; the reply is handled by the listener below.
     */
    public void updateSex(String sex)
    {
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountUpdate("", "", sex, ""), new ResponseListener()
        {
            // The error, JSON and error-code callbacks only pass through to ResponseListener's own
            // handling.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response)
            {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "updateSex：" + response);
                try
                {
                    JSONObject json = new JSONObject(response.trim());
                    // errorNum "0" means success; any other value only shows the failure toast and
                    // leaves the popup open. A missing errorNum or an unparsable body throws
                    // JSONException, which is printed and nothing more happens.
                    String errorNum = json.getString("errorNum");
                    if (errorNum.equals("0"))
                    {
                        ToastUtil.show("修改成功");
                        dismiss();
                        // Once saved, the caller's row no longer responds to clicks.
                        parentLayout.setClickable(false);
                    }
                    else
                    {

                        ToastUtil.show("修改失败");

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObj)
            {
                super.onJsonResponse(jsonObj);
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo)
            {
                super.onErrorCode(errorCode, errorInfo);
            }
        });

    }

}
