/*
 * Adds a lazily created, non-cancelable loading dialog, toast shortcuts, and empty click and
 * EventBus handlers for subclasses to override.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Dialog;
import android.view.View;

import com.lanvevio.android.entity.MeasureFlag;
import com.lanvevio.android.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends BaseUserTrackFragment implements View.OnClickListener {
    private Dialog mDialog = null;

    public void initProgressDialog() {
        // One dialog is created per fragment and reused; later calls only show it again. It needs
        // getActivity(), so the fragment must be attached.
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.load_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.anim_load_bar,null);
            mDialog.setContentView(view);

            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    public void close() {
        // Dismissing keeps the dialog object, so the next initProgressDialog call reuses it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showToast(int msgId) {
        ToastUtil.show(msgId);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty by default; it receives MeasureFlag events only while this fragment is registered with
     * EventBus.
     */
    @Subscribe
    public void onEventMainThread(MeasureFlag sharedModel) {
    }
}
