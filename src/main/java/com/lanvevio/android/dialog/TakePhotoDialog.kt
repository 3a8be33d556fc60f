/*
 * Bottom sheet on PopupDialogFragment with camera, album and cancel buttons. Camera and album taps
 * only call the callback and pass this dialog, leaving closing to the callback. Cancel dismisses
 * the dialog directly.
 */
package com.lanvevio.android.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.R

/**
 * 底部弹出的取图方式选择: 拍照、从相册选择、取消. The choice goes to the callback, which dismisses
 * the dialog itself.
 */
class TakePhotoDialog : PopupDialogFragment() {

    interface Callback {
        fun onCameraSelected(dialog: DialogFragment)

        fun onAlbumSelected(dialog: DialogFragment)
    }

    /**
     * Held only in this instance, not in the arguments; while it is null, camera and album taps do
     * nothing and the sheet stays open.
     */
    var callback: Callback? = null

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.dialog_take_photo, container, false) ?: return null
        view.findViewById<View>(R.id.take_photo_camera_btn).setOnClickListener { callback?.onCameraSelected(this) }
        view.findViewById<View>(R.id.take_photo_album_btn).setOnClickListener { callback?.onAlbumSelected(this) }
        view.findViewById<View>(R.id.take_photo_cancel_btn).setOnClickListener { dismiss() }
        return view
    }
}
