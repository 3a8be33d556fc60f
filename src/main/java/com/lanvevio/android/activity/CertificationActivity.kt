/*
 * Lets a user view, edit, submit and delete a real-name identity record made of a name, an ID
 * number and photos of the card's two sides. On start the screen fetches the stored record and
 * shows the number masked, while the full number is kept in the code field's tag. Uploaded photo
 * addresses are kept in the tags of the two photo buttons, and the back check, the submit check
 * and the update request all read these tags. The shared type field records which side the user
 * last tapped (0 or 1), so a camera or album result is uploaded for that side. The lateinit views
 * are bound in initView and must be set before initToolBar, setViewStatus or onClick touch them,
 * and a successful update or delete posts an EventBus string and closes the screen.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.Response
import com.android.volley.VolleyError
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.dialog.TakePhotoDialog
import com.lanvevio.android.entity.Certification
import com.lanvevio.android.entity.isEmpty
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.http.Httper
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.FileUploadRequest
import com.lanvevio.android.util.ImageUploader
import com.lanvevio.android.util.ImageUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ToastUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@Route(path = "/personal/CertificationActivity")
class CertificationActivity : BaseActivity() {

    /**
     * Views bound in initView. They are lateinit, so reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputLayout: ViewGroup
    lateinit var identificationEditBtn: TextView
    lateinit var identificationNameEt: EditText
    lateinit var identificationCodeEt: EditText
    lateinit var nameClearBtn: ImageButton
    lateinit var codeClearBtn: ImageButton
    lateinit var photoLayout: ViewGroup
    lateinit var photoTitle: TextView
    lateinit var photoPositiveBtn: ImageButton
    lateinit var photoNegativeBtn: ImageButton
    lateinit var photoPositiveDelBtn: ImageButton
    lateinit var photoNegativeDelBtn: ImageButton
    lateinit var photoPositiveProgressBar: ProgressBar
    lateinit var photoNegativeProgressBar: ProgressBar
    lateinit var resetLayout: ViewGroup
    lateinit var resetBtn: TextView
    lateinit var deleteBtn: Button
    /**
     * True when the screen was opened from the cross-border checkout page. It hides the input
     * block and the photo title, and it makes finishActivity do a plain back.
     */
    private var fromCheckout: Boolean = false
    /**
     * Record from the last successful getCertification reply. It stays null until then, and
     * updateCertification patches it in place after a good submit.
     */
    private var certification: Certification? = null
    //0 for positive,1 for negative
    private var type: Int = 0

    /**
     * Sets fromCheckout from the extra that names the opening page. A null intent leaves the flag
     * false.
     */
    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            fromCheckout = intent.getStringExtra("intent_extra_from_page") ?: "" == "CheckOut_CrossBorderActivity"
        }
    }

    override fun initView() {
        super.initView()
        // The layout must be set before the findViewById calls below, or those lookups find
        // nothing to bind to the lateinit fields.
        setContentView(R.layout.activity_certification)
        inputLayout = findViewById(R.id.certification_input_layout)
        identificationEditBtn = findViewById(R.id.certification_edit_btn)
        identificationNameEt = findViewById(R.id.certification_name_et)
        identificationCodeEt = findViewById(R.id.certification_code_et)
        nameClearBtn = findViewById(R.id.certification_name_clear_btn)
        codeClearBtn = findViewById(R.id.certification_code_clear_btn)
        photoLayout = findViewById(R.id.certification_photo_layout)
        photoTitle = findViewById(R.id.certification_photo_title)
        photoPositiveBtn = findViewById(R.id.certification_photo_positive)
        photoNegativeBtn = findViewById(R.id.certification_photo_negative)
        photoPositiveDelBtn = findViewById(R.id.certification_photo_positive_del)
        photoNegativeDelBtn = findViewById(R.id.certification_photo_negative_del)
        photoPositiveProgressBar = findViewById(R.id.certification_photo_positive_pb)
        photoNegativeProgressBar = findViewById(R.id.certification_photo_negative_pb)
        // resetLayout holds the re-upload prompt. Its tv_upload button swaps the prompt for
        // photoLayout.
        resetLayout = findViewById(R.id.layout_cid_upload)
        resetBtn = findViewById(R.id.tv_upload)
        deleteBtn = findViewById(R.id.certification_delete_btn)
    }

    override fun initToolBar() {
        super.initToolBar()
        // The toolbar's back action runs onBackPressed, so it also passes through the
        // unsaved-change check.
        setToolBar(R.id.toolbar, R.id.toolbar_title, "实名认证", View.OnClickListener { onBackPressed() })
        if (fromCheckout) photoTitle.visibility = View.GONE else photoTitle.visibility = View.VISIBLE
        // Each clear button is visible only while its own field has focus.
        identificationNameEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                nameClearBtn.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
        identificationCodeEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                codeClearBtn.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
        // Guards the masked number that getCertification puts in the field.
        identificationCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (s?.isNotEmpty() ?: false) {
                    // As soon as an edit begins on masked text, the field is emptied so a whole
                    // new number must be typed. The watcher detaches first, so setText does not
                    // re-enter it and later edits are left alone.
                    if (s!!.contains("*")) {
                        identificationCodeEt.removeTextChangedListener(this)
                        identificationCodeEt.setText("")
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        })
        // The activity itself is the click listener, and every tap is handled in onClick.
        identificationEditBtn.setOnClickListener(this)
        nameClearBtn.setOnClickListener(this)
        codeClearBtn.setOnClickListener(this)
        photoLayout.setOnClickListener(this)
        photoPositiveBtn.setOnClickListener(this)
        photoNegativeBtn.setOnClickListener(this)
        photoPositiveDelBtn.setOnClickListener(this)
        photoNegativeDelBtn.setOnClickListener(this)
        resetBtn.setOnClickListener(this)
        deleteBtn.setOnClickListener(this)
    }

    /**
     * Back never closes the screen directly; it always goes through the change check.
     */
    override fun onBackPressed() {
        onBackPressedCheck()
    }

    fun onBackPressedCheck() {
        val name = identificationNameEt.editableText.toString()
        var code = identificationCodeEt.editableText.toString()
        // A masked code is replaced by the full number from the tag, or else by the record's code,
        // so the comparison uses real digits.
        if (code.contains("*")) code = identificationCodeEt.tag as? String ?: certification?.code ?: ""
        val positive = photoPositiveBtn.tag as? String ?: ""
        val negative = photoNegativeBtn.tag as? String ?: ""
        // Closes quietly only when the name and code match the stored ones and neither photo tag
        // holds a new address. For example, a fresh upload on one side alone forces the confirm
        // dialog.
        if ((name == (certification?.name ?: "")) && (code.contains("*") || (code == certification?.code ?: ""))
                && positive.isEmpty() && negative.isEmpty()) {
            finishActivity()
        } else {
            DialogUtil.showMessageDialog(this@CertificationActivity, "退出此次编辑？", false, object : DialogUtil.DialogConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    finishActivity()
                }
            })
        }
    }

    /**
     * With a stored record, this asks for confirmation and then deletes it on the server. Without
     * one, it behaves like back.
     */
    fun onDelete() {
        if (!certification.isEmpty()) {
            DialogUtil.showMessageDialog(this@CertificationActivity, "海关要求购买跨境商品需提供购买人实名信息，若删除所有认证信息，下单时需重新认证，确认删除吗？", false, object : DialogUtil.DialogConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    delCertification()
                }
            })
        } else {
            onBackPressedCheck()
        }
    }

    fun finishActivity() {
        // From checkout or with a record on file, this is a normal back. Otherwise it opens
        // CheckCertificationActivity before closing.
        if (fromCheckout || !certification.isEmpty()) {
            super.onBackPressed()
        } else {
            startActivity(Intent(this@CertificationActivity, CheckCertificationActivity::class.java))
            super.finish()
        }
    }

    /**
     * Blocks a submit, with a toast, when exactly one photo side is set or when a code is given
     * without a name. Every other case passes, including a form that is wholly empty.
     */
    fun checkCertification(): Boolean {
        val name = identificationNameEt.editableText.toString()
        var code = identificationCodeEt.editableText.toString()
        if (code.contains("*")) code = (identificationCodeEt.tag as? String) ?: certification?.code ?: ""
        val positive = (photoPositiveBtn.tag as? String) ?: ""
        val negative = (photoNegativeBtn.tag as? String) ?: ""
        return when {
            (positive.isEmpty() && negative.isNotEmpty()) -> {
                showToast("请补全身份证照片后再次提交")
                false
            }
            (positive.isNotEmpty() && negative.isEmpty()) -> {
                showToast("请补全身份证照片后再次提交")
                false
            }
            (name.isEmpty() && code.isNotEmpty()) -> {
                showToast("请补全身份证信息后再次提交")
                false
            }
            (positive.isNotEmpty() && negative.isEmpty()) -> {
                showToast("请补全身份证照片后再次提交")
                false
            }
            else -> true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater?.inflate(R.menu.menu_submit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // updateCertification runs only after checkCertification passes. The menu event is
        // reported as handled either way.
        if (item?.itemId == R.id.action_submit && checkCertification()) updateCertification()
        return true
    }

    /**
     * Hides the name and number block when coming from checkout, then fetches the stored record to
     * fill the form.
     */
    override fun setViewStatus() {
        super.setViewStatus()
        inputLayout.visibility = if (fromCheckout) View.GONE else View.VISIBLE
        getCertification()
    }

    /**
     * Each TakePhotoDialog gets this callback. Both choices dismiss the dialog first. The camera
     * receives the current type, while the album path reads type later, in onActivityResult.
     */
    val callback: TakePhotoDialog.Callback = object : TakePhotoDialog.Callback {
        override fun onCameraSelected(dialog: android.support.v4.app.DialogFragment) {
            dialog.dismiss()
            takePhotoOnCamera(type)
        }

        override fun onAlbumSelected(dialog: android.support.v4.app.DialogFragment) {
            dialog.dismiss()
            takePhotoOnAlbum()
        }
    }

    fun takePhotoOnAlbum() {
        var intent: Intent? = null
        try {
            // Opens any app that can pick an image. If no such app exists, the exception is
            // swallowed and nothing happens.
            intent = Intent(Intent.ACTION_GET_CONTENT, null)
            intent.setType("image/*")
            startActivityForResult(intent, ALBUM_REQUEST)
        } catch (ex: ActivityNotFoundException) {
            // no app available to pick an image
        }

    }

    /**
     * The side (0 or 1) travels in the bundle. The camera result comes back under CAMERA_REQUEST.
     */
    fun takePhotoOnCamera(type: Int) {
        val bundle = Bundle()
        bundle.putInt("intent_extra_certification", type)
        ActivityRouter.openMeiCamera(this@CertificationActivity, bundle, CAMERA_REQUEST)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Focuses the name field with the cursor at its end, then hides the edit button
            // itself.
            R.id.certification_edit_btn -> {
                identificationNameEt.requestFocus()
                identificationNameEt.setSelection(identificationNameEt.text.length)
                v.visibility = View.GONE
            }
            R.id.certification_name_clear_btn -> {
                identificationNameEt.setText("")
            }
            R.id.certification_code_clear_btn -> {
                identificationCodeEt.setText("")
            }
            // Taps on the photo area drop focus and close the keyboard, which also hides both
            // clear buttons through the focus listeners.
            R.id.certification_photo_layout -> {
                removeInputFocus()
                hideSoftInput()
            }
            R.id.certification_photo_positive -> {
                // Acts only when ToastUtil.shouldIgnoreClick does not report the tap as one to
                // skip. It records side 0 before any dialog opens.
                if (!ToastUtil.shouldIgnoreClick(activity)) {
                    type = 0
                    removeInputFocus()
                    hideSoftInput()
                    // The flag defaults to true and is set to false before the guide image is
                    // shown, so each side's guide appears only on its first tap.
                    if (PreferenceUtils.getBoolean("k_certification_positive_pop", true, true)) {
                        PreferenceUtils.putBoolean("k_certification_positive_pop", false, true)
                        DialogUtil.showImageDialog(this, R.drawable.guide_certification_positive, true, object : DialogUtil.DialogConfirmListener {
                            override fun onConfirm(dialog: Dialog) {
                                dialog.dismiss()
                                showTakePhotoDialog()
                            }
                        })
                    } else showTakePhotoDialog()
                }
            }
            R.id.certification_photo_negative -> {
                if (!ToastUtil.shouldIgnoreClick(activity)) {
                    type = 1
                    removeInputFocus()
                    hideSoftInput()
                    if (PreferenceUtils.getBoolean("k_certification_negative_pop", true, true)) {
                        PreferenceUtils.putBoolean("k_certification_negative_pop", false, true)
                        DialogUtil.showImageDialog(this, R.drawable.guide_certification_negative, true, object : DialogUtil.DialogConfirmListener {
                            override fun onConfirm(dialog: Dialog) {
                                dialog.dismiss()
                                showTakePhotoDialog()
                            }
                        })
                    } else showTakePhotoDialog()
                }
            }
            // Clears the side's stored address and restores its placeholder icon and tap. This is
            // the state that the back and submit checks read as "no photo".
            R.id.certification_photo_positive_del -> {
                photoPositiveBtn.tag = ""
                photoPositiveBtn.setImageResource(R.drawable.icon_certification_positive)
                photoPositiveBtn.isEnabled = true
                v.visibility = View.GONE
            }
            R.id.certification_photo_negative_del -> {
                photoNegativeBtn.tag = ""
                photoNegativeBtn.setImageResource(R.drawable.icon_certification_negative)
                photoNegativeBtn.isEnabled = true
                v.visibility = View.GONE
            }
            // Reveals the photo picker so photos already on file can be replaced.
            R.id.tv_upload -> {
                resetLayout.visibility = View.GONE
                photoLayout.visibility = View.VISIBLE
            }
            R.id.certification_delete_btn -> {
                onDelete()
            }
        }
    }

    fun removeInputFocus() {
        identificationNameEt.clearFocus()
        identificationCodeEt.clearFocus()
    }

    /**
     * Closes the keyboard through the decor view's window token. If no InputMethodManager is
     * returned, nothing is done.
     */
    fun hideSoftInput() {
        val imm = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            val view = window.decorView
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showTakePhotoDialog() {
        val dialog = TakePhotoDialog()
        dialog.callback = callback
        showDialogFragment(dialog)
    }

    /**
     * Any dialog already shown under the same class-name tag is removed in the same transaction,
     * so repeated taps leave only one on screen.
     */
    fun showDialogFragment(dialog: android.support.v4.app.DialogFragment) {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag(dialog.javaClass.simpleName)
        if (prev != null) {
            ft.remove(prev)
        }
        dialog.show(ft, dialog.javaClass.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results that carry data are handled. Both sources upload for the side held in
        // type when the result arrives.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                CAMERA_REQUEST -> {
                    val path = data.getStringExtra("intent_extra_pic_path")
                    uploadPrivateOSS(path ?: "", type)
                }
                ALBUM_REQUEST -> {
                    val path: String = ImageUtils.getPathFromUri(data.data, data, activity)
                    uploadPrivateOSS(path, type)
                }
            }
        }
    }

    /**
     * Fills the form from the server. Any non-zero errorNum shows errorInfo as a toast and leaves
     * the form as it is.
     */
    fun getCertification() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetUserCertification(), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    certification = Certification.getCertificationFromJsonObj(jsonObj)
                    certification?.let { cid ->
                        identificationEditBtn.visibility = if (cid.name.isEmpty() && cid.code.isEmpty()) View.GONE else View.VISIBLE
                        identificationNameEt.setText(cid.name)
                        // The field shows the masked number, while the tag keeps the full one for
                        // the back check, the submit check and the update.
                        identificationCodeEt.setText(StringUtils2.maskIdNumber(cid.code))
                        identificationCodeEt.tag = cid.code
                        // Photos count as on file only when both sides have an address. In that
                        // case the re-upload prompt replaces the photo picker.
                        val hasPhotos = cid.positive.isNotEmpty() && cid.negative.isNotEmpty()
                        resetLayout.visibility = if (hasPhotos) View.VISIBLE else View.GONE
                        photoLayout.visibility = if (hasPhotos) View.GONE else View.VISIBLE
                        deleteBtn.visibility = if (certification.isEmpty()) View.GONE else View.VISIBLE
                    }
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        })
    }

    /**
     * No load starts for a null or empty url. Otherwise CertificationImageListener receives the
     * image view, the spinner and the delete button for that side.
     */
    fun loadImage(url: String?, iv: ImageView?, pb: ProgressBar?, del: ImageButton?) {
        val options = DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_check_triangle_up)
                .showImageOnFail(R.drawable.icon_check_triangle_up)
                .cacheInMemory(true).considerExifParams(true)
                .build()
        if (!url.isNullOrEmpty()) {
            ImageLoader.getInstance().loadImage(url, options, CertificationImageListener(iv, pb, del))
        }
    }

    fun uploadPrivateOSS(path: String, type: Int) {
        // Size is taken in whole KiB, plus 1. A 5,242,880-byte file gives 5121 and is refused,
        // while 5,241,855 bytes gives 5119 and is sent.
        val sizeOrigin = File(path).length() / 1024 + 1
        if (sizeOrigin > 5 * 1024) {
            showToast("上传的图片大小不能大于5M")
        } else {
            // Locks the tapped side's button and shows its spinner while the upload runs.
            when (type) {
                0 -> {
                    photoPositiveBtn.isEnabled = false
                    photoPositiveProgressBar.visibility = View.VISIBLE
                }
                1 -> {
                    photoNegativeBtn.isEnabled = false
                    photoNegativeProgressBar.visibility = View.VISIBLE
                }
            }
            // A refused or failed upload gives the side's button back and hides its progress bar.
            fun endUpload() {
                when (type) {
                    0 -> {
                        photoPositiveBtn.isEnabled = true
                        photoPositiveProgressBar.visibility = View.GONE
                    }
                    1 -> {
                        photoNegativeBtn.isEnabled = true
                        photoNegativeProgressBar.visibility = View.GONE
                    }
                }
            }
            val Para = ApiActions.ApiApp_getUploadFileCommonParams()
            // The callbacks below read the type parameter, not the field, so tapping the other
            // side mid-upload does not redirect this result.
            val aa1 = FileUploadRequest(ImageUploader.uploadCidPhotoUrl, object : Response.Listener<String> {

                override fun onResponse(`object`: String) {
                    parseUploadResponse(`object`)
                }

                fun parseUploadResponse(`object`: String) {
                    try {
                        val `object` = JSONObject(`object`)
                        // Only errorNum 0 is a success. Any other value shows errorInfo as a toast
                        // and unlocks the side.
                        if (`object`.optInt("errorNum") == 0) {
                            val allSavePath = `object`.optString("allSavePath")
                            when (type) {
                                0 -> {
                                    // The saved address goes into the tag, which is where the
                                    // checks and updateCertification read it.
                                    photoPositiveBtn.tag = allSavePath
                                    loadImage(allSavePath, photoPositiveBtn, photoPositiveProgressBar, photoPositiveDelBtn)
                                }
                                1 -> {
                                    photoNegativeBtn.tag = allSavePath
                                    loadImage(allSavePath, photoNegativeBtn, photoNegativeProgressBar, photoNegativeDelBtn)
                                }
                            }
                        } else {
                            showToast(`object`.optString("errorInfo"))
                            endUpload()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {
                    endUpload()
                }
            }, File(path), Para)
            // The request is sent on Httper's multipart queue.
            Httper.instance.multiRequestQueue.add(aa1)
        }
    }

    /**
     * Sends the name, the full number (unmasked as in the back check) and both photo addresses.
     * Empty values are sent as they are.
     */
    fun updateCertification() {
        val name = identificationNameEt.editableText.toString()
        var code = identificationCodeEt.editableText.toString()
        if (code.contains("*")) code = (identificationCodeEt.tag as? String) ?: certification?.code ?: ""
        val positive = photoPositiveBtn.tag as? String ?: ""
        val negative = photoNegativeBtn.tag as? String ?: ""
        RequestDispatcher.sendPost(ApiActions.ApiApp_CidUpdate(code, name, positive, negative), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    // Only non-empty values overwrite the cached record. For example, a submit
                    // with both photo tags empty keeps the previous addresses locally.
                    if (name.isNotEmpty()) certification?.name = name
                    if (code.isNotEmpty()) certification?.code = code
                    if (positive.isNotEmpty()) certification?.positive = positive
                    if (negative.isNotEmpty()) certification?.negative = negative
                    // Other screens listening on EventBus for this string learn that the record
                    // changed.
                    EventBus.getDefault().post("event_checkout_cid_update")
                    finish()
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        })
    }

    fun delCertification() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_DelUserCertification(), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    // The delete success sends the same event as an update, then closes the
                    // screen.
                    EventBus.getDefault().post("event_checkout_cid_update")
                    finish()
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        })
    }

    /**
     * Request codes that onActivityResult uses to tell an album pick from a camera shot.
     */
    companion object {
        private const val ALBUM_REQUEST = 0x1001
        private const val CAMERA_REQUEST = 0x1000
    }
}
