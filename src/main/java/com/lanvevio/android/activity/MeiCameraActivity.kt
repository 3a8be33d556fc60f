/*
 * Full-screen camera screen that captures one photo, saves it as a JPEG and returns its path to
 * the caller. The widgets and preview are set up only once the CAMERA permission is granted,
 * either in initView/setViewStatus or later from onPermissionRequested. The ready flag on
 * mCameraView is the shared state: takePicture sets it and switches the buttons to review mode,
 * finishAndClear clears it and deletes the file, and the pause/resume hooks leave the preview
 * alone while it is set. The right button hands photoPath back with the intent_extra_pic_path
 * extra.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.FileUtil2
import com.lanvevio.android.util.StoragePaths
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.camera.CameraController
import com.lanvevio.android.view.camera.CameraFinderView
import com.lanvevio.android.view.camera.CameraSurfaceView
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import android.content.Intent

@Route(path = "/personal/MeiCameraActivity")
class MeiCameraActivity : BaseActivity() {

    lateinit var mCameraView: CameraSurfaceView
    lateinit var mCameraFindView: CameraFinderView
    lateinit var mRightButton: TextView
    lateinit var mLeftButton: TextView
    lateinit var mTakePhotoView: ImageView
    lateinit var mPreView: EnhancedImageView
    private var orientation: Int = 0
    /**
     * Set by each successful capture; while it is empty, useFile refuses to return a result.
     */
    var photoPath: String
    val photoTag: String = "cid"
    /**
     * Tip text shown in the finder, chosen in beforeInitView.
     */
    var remind: String? = ""

    init {
        photoPath = ""
    }

    private fun initWidget() {
        setContentView(R.layout.activity_mei_camera_layout)
        mRightButton = findViewById<TextView>(R.id.btn_right)
        mLeftButton = findViewById<TextView>(R.id.btn_left)
        mPreView = findViewById<EnhancedImageView>(R.id.iv_preview)
        mCameraView = findViewById<CameraSurfaceView>(R.id.cameraview)
        mTakePhotoView = findViewById<ImageView>(R.id.btn_takephoto)
        mCameraFindView = findViewById<CameraFinderView>(R.id.viewfinder_view)

    }

    private fun setupCameraFinder() {
        // Also resumes the preview and shows remind, so it must run after initWidget has bound
        // mCameraFindView.
        this.orientation = CameraController.calculateDisplayOrientation(getActivity())
        CameraController.resumePreview()
        mCameraFindView.setScannerTipText(remind)
    }

    override fun initView() {
        super.initView()
        // Without the permission the layout is not inflated here; onPermissionRequested does it
        // later.
        if (hasRequesePermisson()) {
            initWidget()
        }
    }

    override fun beforeInitView() {
        super.beforeInitView()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A missing extra defaults to 0 and picks the front-side tip; 1 picks the back-side tip,
        // and any other value leaves remind empty.
        val param = intent.getIntExtra("intent_extra_certification", 0)
        if (1 == param) {
            remind = this.resources.getString(R.string.cid_upload_camera_back_remind)
        } else if (param == 0) {
            remind = this.resources.getString(R.string.cid_upload_camera_front_remind)
        }
    }

    override fun setViewStatus() {
        if (hasRequesePermisson()) {
            super.setViewStatus()
            setupCameraFinder()
        }
    }

    override fun initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = window.decorView as ViewGroup
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        if (hasRequesePermisson()) {
            // ready true means a photo was taken and the preview is frozen on it, so resuming is
            // skipped until it is discarded.
            if (!mCameraView.ready) {
                CameraController.resumePreview()
            }
        }
    }

    override fun onPagePause() {
        super.onPagePause()
        if (hasRequesePermisson()) {
            // A frozen review preview was already paused in takePicture, so it is left as it is.
            if (!mCameraView.ready) {
                CameraController.pausePreview()
            }
        }
    }

    fun hasRequesePermisson(): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun takePicture() {
        CameraController.takePicture(Camera.ShutterCallback { }, null, Camera.PictureCallback { data, camera ->
            try {
                // Runs once the picture data arrives: the preview is frozen and the buttons switch
                // to review (retake, confirm) before the file is written.
                CameraController.pausePreview()
                mCameraView.ready = true
                mLeftButton.text = "重拍"
                mTakePhotoView.visibility = View.GONE
                mRightButton.visibility = View.VISIBLE
                var b: Bitmap? = null
                // If decoding fails, photoPath keeps its previous value and nothing is saved.
                b = BitmapFactory.decodeByteArray(data, 0, data.size)
                if (b != null) {
                    // The name is the photo tag followed by the capture time in milliseconds, e.g.
                    // "cid" + 1234 + ".jpg" gives "cid1234.jpg" under imageDir.
                    photoPath = StoragePaths.imageDir + photoTag + System.currentTimeMillis() + ".jpg"
                    val fout = FileOutputStream(photoPath)
                    val bos = BufferedOutputStream(fout)
                    // The decoded bitmap is re-encoded at JPEG quality 90 rather than writing the
                    // camera bytes directly.
                    b.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                    bos.flush()
                    bos.close()
                    fout.close()
                }
            } catch (e: Exception) {
                // Errors are only printed; the screen stays in review mode even if the file was
                // not written.
                e.printStackTrace()
            }
        })
    }

    override fun onBackPressed() {
        this.finishAndClear()
    }

    // Discards a taken photo and returns to preview, or closes the screen if none was taken
    fun finishAndClear() {
        // The isInitialized check lets back work before the permission was granted, when
        // initWidget has not bound the views; in that case the activity just finishes.
        if (::mCameraView.isInitialized && mCameraView.ready) {
            CameraController.resumePreview()
            mCameraView.ready = false
            mLeftButton.text = "取消"
            mTakePhotoView.visibility = View.VISIBLE
            mRightButton.visibility = View.GONE
            FileUtil2.deleteFile(this.photoPath)
        } else {
            finish()
        }
    }

    fun onCameraClick(view: View) {
        // Taps that ToastUtil.isFastDoubleClick reports as too quick are ignored.
        if (!ToastUtil.isFastDoubleClick()) {
            takePicture()
        }
    }

    fun onLeftClick(view: View) {
        if (!ToastUtil.isFastDoubleClick()) {
            finishAndClear()
        }
    }

    fun onRightClick(view: View) {
        if (!ToastUtil.isFastDoubleClick()) {
            useFile()
        }
    }


    fun useFile() {
        if (TextUtils.isEmpty(photoPath)) {
            showToast("图片异常  请重新拍摄")
        } else {
            val data = Intent()
            data.putExtra("intent_extra_pic_path", photoPath)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onPermissionRequested(permissions: Array<out String>?) {
        super.onPermissionRequested(permissions)
        // Performs the setup that initView and setViewStatus skipped while the permission was
        // missing.
        this.initWidget()
        this.setupCameraFinder()
    }

}
