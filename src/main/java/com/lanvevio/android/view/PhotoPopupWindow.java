/*
 * Offers a bottom sheet with take-picture, from-phone and cancel entries, shown either as this
 * PopupWindow or as a separate Dialog built by showDialog. Both paths inflate photo_dialog, send
 * the two picking entries to the caller's listener, and let the cancel entry close whichever
 * window holds it. The three text view fields are shared: showDialog reassigns them to the
 * dialog's copy of the layout, so afterwards they no longer point at the popup's views.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.util.DeviceUtils;

public class PhotoPopupWindow extends PopupWindow
{
    /**
     * Null until showDialog first runs; the showDialog toggle and dismissDialog read it to find
     * the window to close.
     */
    public Dialog dialog;
    private TextView fromPhoneView;
    private View rootView;
    private TextView takePicView;
    private TextView cancelView;
    public PhotoPopupWindow(Activity context, OnClickListener itemsOnClick)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.photo_dialog, null);
        takePicView = (TextView) rootView.findViewById(R.id.tv_take_pic);
        fromPhoneView = (TextView) rootView.findViewById(R.id.tv_from_phone);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel_photo);
        cancelView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Both picking entries share one listener, so the caller tells them apart by view id,
        // tv_take_pic or tv_from_phone.
        takePicView.setOnClickListener(itemsOnClick);
        fromPhoneView.setOnClickListener(itemsOnClick);


        this.setContentView(rootView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Translucent black background drawn behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        rootView.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Dismiss when the touch is released above the dialog content
                int contentTop = rootView.findViewById(R.id.ll_takepic_dialog).getTop();
                int y = (int) event.getY();
                // Only a release counts: with the content's top at y 400, lifting at y 250
                // dismisses and lifting at y 500 keeps the popup open. Returning true consumes
                // every touch on the root view.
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

    public void showDialog(final Activity context, OnClickListener itemsOnClick)
    {

        // Acts as a toggle: a visible dialog is only dismissed; otherwise a new Dialog and a fresh
        // copy of the layout are built on every call.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        else
        {
            final View view = LayoutInflater.from(context).inflate(R.layout.photo_dialog,
                    null);
            takePicView = (TextView) view.findViewById(R.id.tv_take_pic);
            fromPhoneView = (TextView) view.findViewById(R.id.tv_from_phone);
            cancelView = (TextView) view.findViewById(R.id.tv_cancel_photo);
            cancelView.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            takePicView.setOnClickListener(itemsOnClick);
            fromPhoneView.setOnClickListener(itemsOnClick);
            dialog = new Dialog(context, R.style.load_dialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel_main);
            // The cast needs rel_main's parent to supply FrameLayout parameters; the width is then
            // pinned to the screen width from DeviceUtils so the sheet spans the display.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rel.getLayoutParams();
            layoutParams.width = DeviceUtils.getScreenSize(context).getWidth();
            rel.setLayoutParams(layoutParams);
            // Touching outside and pressing back both cancel the dialog.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

        }
    }

    /**
     * Closes only the Dialog made by showDialog; the PopupWindow itself closes through dismiss.
     */
    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

    }

}
