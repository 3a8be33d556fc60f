/*
 * Builds and shows the app's modal dialogs, each from a layout resource. Every method follows the
 * same steps: create a Dialog with R.style.Dialog, inflate a layout, fill its views, wire click
 * handlers, set the content view and show it. A click handler either dismisses the dialog or
 * passes it to a caller's callback. Where a callback receives the dialog and the handler does not
 * dismiss it, closing the dialog is the callback's job. Some dialogs size their window to a
 * fraction of the screen width reported by GlobalSetting; the others keep the width their style
 * gives.
 */
package com.lanvevio.android.util;

import com.lanvevio.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.tools.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DialogUtil {

    /**
     * One-button dialog whose button only closes it. Tapping outside also closes it, because
     * setCanceledOnTouchOutside is true.
     */
    public static void showSingleDialog(final Context context, String reminderMsg, String buttonText) {
        // When ToastUtil reports the context invalid, no dialog is created or shown. The same
        // guard opens most methods here.
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        // The layout is inflated with no parent, so layout params from its XML root are not
        // applied; setContentView then places the view in the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_single_dialog, null, false);
        TextView tvReminder = (TextView) view.findViewById(R.id.tv_remind);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        tvReminder.setText(reminderMsg);
        btnSure.setText(buttonText);
        // The anonymous listener can reach the dialog because the local variable is final.
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same layout as showSingleDialog. Here the button runs the listener, and a tap outside does
     * not close the dialog.
     */
    public static void showSingleDialogWithAction(final Context context, String reminderMsg, String buttonText, DialogConfirmListener listener) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_single_dialog, null, false);
        TextView tvReminder = (TextView) view.findViewById(R.id.tv_remind);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        tvReminder.setText(reminderMsg);
        btnSure.setText(buttonText);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog is always dismissed, so the listener
                // does not need to close it.
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Only tapping outside is disabled; the dialog is still cancelable, so the back key can
        // close it without calling the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Receives the dialog so the implementation can dismiss it, or keep it open, after confirming.
     */
    public interface DialogConfirmListener {
        void onConfirm(Dialog dialog);
    }

    /**
     * Called with the dialog from the cancel button of showAlertDialog, which then does not
     * dismiss it itself.
     */
    public interface DialogCancelListener {
        void onCancel(Dialog dialog);
    }

    /**
     * Shortcut with the cancel button hidden, so the confirm button only closes the dialog.
     */
    public static void showCommonDialog(Context context, String strTitle, String strSubTitle, String strMessage) {
        showCommonDialogFull(context, strTitle, strSubTitle, strMessage, true, null);
    }

    public static void showCommonDialogFull(Context context, String strTitle, String strSubTitle, String strMessage, boolean boolHiddenCancel, View.OnClickListener confirmListener) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_common_title_tv);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.dialog_common_subtitle_tv);
        TextView tvMessage = (TextView) view.findViewById(R.id.dialog_common_message_tv);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_common_cancel_btn);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_common_confirm_btn);

        tvTitle.setText(strTitle);
        tvSubTitle.setText(strSubTitle);
        tvMessage.setText(strMessage);
        // true gives GONE, which hides the cancel button and takes it out of the layout.
        tvCancel.setVisibility(boolHiddenCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A non-null confirmListener replaces dismissal entirely. It receives only the clicked
        // View, so the dialog stays open unless that listener closes it some other way.
        tvConfirm.setOnClickListener(confirmListener == null ? new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        } : confirmListener);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shared Universal Image Loader options that cache loaded images both in memory and on disk.
     */
    protected static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Shows a drawable resource with confirm and optional cancel buttons. There is no context
     * validity check before the dialog is built.
     */
    public static void showImageDialog(Context context, int resImg, boolean hiddenCancel, DialogConfirmListener listener) {
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_dialog, null, false);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.dialog_common_photo_iv);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_common_cancel_btn);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_common_confirm_btn);

        ivPhoto.setImageResource(resImg);

        tvCancel.setVisibility(hiddenCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener, this handler does not dismiss the dialog, so the listener must
                // call dismiss on it to close it.
                if (listener == null)
                    dialog.dismiss();
                else
                    listener.onConfirm(dialog);
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Message-only alert. Empty button texts keep the labels from layout_alert_dialog, and the
     * window is narrowed to 60% of the screen width.
     */
    public static void showAlertDialog(Context context, String strMessage,
                                       String strConfirm, String strCancel, boolean boolHiddenCancel, boolean boldConfirm,
                                       DialogConfirmListener confirmListener, final DialogCancelListener cancelListener) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null, false);
        TextView tvMessage = (TextView) view.findViewById(R.id.dialog_common_message_tv);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_common_cancel_btn);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_common_confirm_btn);

        tvMessage.setText(strMessage);
        // TextUtils.isEmpty is true for both null and "", so either one keeps the layout's cancel
        // label.
        if (!TextUtils.isEmpty(strCancel)) {
            tvCancel.setText(strCancel);
        }
        tvCancel.setVisibility(boolHiddenCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cancel listener takes over closing the dialog; without one, the click just
                // dismisses.
                if (cancelListener != null)
                    cancelListener.onCancel(dialog);
                else
                    dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(strConfirm)) {
            tvConfirm.setText(strConfirm);
        }
        // Only the false case changes the typeface, to normal weight; when true, the layout's
        // typeface is left as it is.
        if (!boldConfirm) {
            tvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                } else
                    dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // getWindow can be null, so the width change is skipped then. Example: a screen width of
        // 1080 gives 1080 × 0.6 = 648.0, cast to 648 px. The int cast truncates any fraction.
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (GlobalSetting.getInstance().getScreenWidth() * 0.6);
            window.setAttributes(params);
        }
        dialog.show();
    }

    /**
     * Passes empty strings, so both buttons keep their layout labels. The confirm text is not
     * bold, and cancel just dismisses.
     */
    public static void showMessageDialog(Context context, String strMessage, boolean hiddenCancel, DialogConfirmListener listener) {
        showAlertDialog(context, strMessage, "", "", hiddenCancel, false, listener, null);
    }

    /**
     * Same as showMessageDialog, but the caller chooses the confirm button's weight.
     */
    public static void showMessageDialogStyled(Context context, String strMessage, boolean hiddenCancel, boolean boldConfirm, DialogConfirmListener listener) {
        showAlertDialog(context, strMessage, "", "", hiddenCancel, boldConfirm, listener, null);
    }

    /**
     * Title-and-message dialog at 80% of the screen width. Confirm hands the dialog to the
     * listener if there is one; cancel always just dismisses.
     */
    public static void showContactDialog(Context context, String strTitle, String strMessage, boolean hiddenCancel, DialogConfirmListener listener) {
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_contact_dialog, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_common_title_tv);
        TextView tvMessage = (TextView) view.findViewById(R.id.dialog_common_message_tv);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_common_cancel_btn);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_common_confirm_btn);

        tvTitle.setText(strTitle);
        tvMessage.setText(strMessage);

        tvCancel.setVisibility(hiddenCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                } else
                    dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: 1080 × 0.8 = 864 px wide.
            params.width = (int) (GlobalSetting.getInstance().getScreenWidth() * 0.8);
            window.setAttributes(params);
        }
        dialog.show();
    }

    /**
     * Callbacks for the three buttons of the feedback dialog. None of them receives the dialog,
     * because the dialog closes itself after each one.
     */
    public static interface FeedbackListener {
        void onPraise();

        void onDebunk();

        void onRefuse();
    }

    /**
     * Each of the three buttons calls its own listener method first and then dismisses the dialog.
     * The window is 70% of the screen width.
     */
    public static void showFeedbackDialog(Context context, final FeedbackListener listener) {
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feedback_dialog, null, false);
        Button btnHighOpinion = (Button) view.findViewById(R.id.dialog_feedback_high_opinion_btn);
        Button btnDebunk = (Button) view.findViewById(R.id.dialog_feedback_debunk_btn);
        Button btnRefuse = (Button) view.findViewById(R.id.dialog_feedback_refuse_btn);

        btnHighOpinion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onPraise();
                dialog.dismiss();
            }
        });
        btnDebunk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDebunk();
                dialog.dismiss();
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onRefuse();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: 1080 × 0.7 = 756.0, cast to 756 px.
            params.width = (int) (GlobalSetting.getInstance().getScreenWidth() * 0.7);
            window.setAttributes(params);
        }
        dialog.show();
    }

    /**
     * Calls showScrollDialog with no confirm listener, so confirm only closes the dialog.
     */
    public static void showScrollDialogDefault(Context context, String strTitle, String strMessage, boolean boolHiddenCancel) {
        showScrollDialog(context, strTitle, strMessage, boolHiddenCancel, null);
    }

    /**
     * Same button contract as showCommonDialogFull, but on layout_scroll_dialog with a title and a
     * message and no subtitle.
     */
    public static void showScrollDialog(Context context, String strTitle, String strMessage, boolean boolHiddenCancel, View.OnClickListener confirmListener) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scroll_dialog, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_scroll_title_tv);
        TextView tvMessage = (TextView) view.findViewById(R.id.dialog_scroll_message_tv);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_scroll_cancel_btn);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_scroll_confirm_btn);

        tvTitle.setText(strTitle);
        tvMessage.setText(strMessage);
        tvCancel.setVisibility(boolHiddenCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(confirmListener == null ? new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        } : confirmListener);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a titled CustomDialog with a fixed title literal. The caller's DialogInterface learns
     * which button was pressed: dismiss is called for positive and cancel for negative. The built
     * dialog is then dismissed as well.
     */
    public static void showConfirmDialog(Context context, String message,
                                         String positiveStr, String negativeStr,
                                         final DialogInterface dialogInterface) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        String stringTitle = "提示";
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                context);
        builder.setTitle(stringTitle);
        builder.setMessage(message);
        builder.setPositiveButton(positiveStr,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's interface is signalled before the built dialog is closed.
                        dialogInterface.dismiss();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(negativeStr,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogInterface.cancel();
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.createTitledLayout();
        dialog.show();
    }

    /**
     * Same as showConfirmDialog, except that neither the back key nor a tap outside can close it,
     * so only the two buttons end it.
     */
    public static void showCancelableConfirmDialog(Context context, String message,
                                                   String positiveStr, String negativeStr,
                                                   final DialogInterface dialogInterface) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        String stringTitle = "提示";
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                context);
        builder.setTitle(stringTitle);
        builder.setMessage(message);
        builder.setPositiveButton(positiveStr,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogInterface.dismiss();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(negativeStr,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogInterface.cancel();
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.createTitledLayout();
        // setCancelable(false) blocks the back key; the next line also blocks taps outside.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Title, subtitle and message with a single button that closes the dialog.
     */
    public static void showNoticeDialog(Context context, String strTitle, String strSubTitle, String strMessage) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_notice_dialog, null, false);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title_txt);
        TextView message = (TextView) view.findViewById(R.id.msg_txt);
        TextView sureBtn = (TextView) view.findViewById(R.id.sure_btn);

        title.setText(strTitle);
        subTitle.setText(strSubTitle);
        message.setText(strMessage);

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reuses layout_common_dialog as a message box with zero to two buttons. Each callback takes
     * the dialog, and its Unit result is ignored.
     */
    public static void showCustomDialog(Context context, String message, String leftBtn, String rightBtn, Function1<Dialog, Unit> leftBlock, Function1<Dialog, Unit> rightBlock) {
        if (ToastUtil.isContextInvalid(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null, false);
        TextView title = (TextView) view.findViewById(R.id.dialog_common_title_tv);
        TextView subTitle = (TextView) view.findViewById(R.id.dialog_common_subtitle_tv);
        TextView msg = (TextView) view.findViewById(R.id.dialog_common_message_tv);
        TextView btnLeft = (TextView) view.findViewById(R.id.dialog_common_cancel_btn);
        TextView btnRight = (TextView) view.findViewById(R.id.dialog_common_confirm_btn);

        // Title and subtitle are hidden, so only the message shows. setTextSize(14) is in scaled
        // pixels.
        title.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        msg.setText(message);
        msg.setTextColor(Color.parseColor("#121212"));
        msg.setTextSize(14);

        // A null or empty label hides that button. If both labels are empty, only a tap outside or
        // the back key can close the dialog.
        if (TextUtils.isEmpty(leftBtn)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setText(leftBtn);
            btnLeft.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(rightBtn)) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setText(rightBtn);
            btnRight.setVisibility(View.VISIBLE);
        }

        // A given block receives the dialog and must dismiss it itself; without a block, the click
        // just dismisses.
        btnLeft.setOnClickListener(v -> {
            if (leftBlock != null) {
                leftBlock.invoke(dialog);
            } else {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(v -> {
            if (rightBlock != null) {
                rightBlock.invoke(dialog);
            } else {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
