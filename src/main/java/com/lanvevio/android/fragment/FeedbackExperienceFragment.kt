/*
 * Collects user feedback: a category picked from four tab buttons, free text with a live character
 * count, a phone number prefilled from preferences, and optional images from the album or camera.
 * setViewStatus wires the listeners and gives the shared ImageSelectionManager singleton an upload
 * callback. submit either uploads the selected images first, with that callback's success path
 * calling doFeedback, or calls doFeedback directly. doFeedback posts the form with the order id
 * taken from FeedbackActivity. Picked images build up in the singleton through onActivityResult
 * and are cleared in onPageDestroy.
 */
package com.lanvevio.android.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lanvevio.android.activity.FeedbackActivity
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.ImageInfo
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.resources.R
import com.lanvevio.android.util.ImageSelectionManager
import com.lanvevio.android.util.ImageUploader
import com.lanvevio.android.util.ImageUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.view.ReturnGoodsImageView
import org.json.JSONObject

class FeedbackExperienceFragment : BaseFragment() {

    /**
     * Starts at 0, so the first tab's text is sent as the category if the user never taps a tab.
     */
    private var mIndex: Int = 0
    /**
     * Each getter calls findViewById on every access, so these work only after onCreateView has
     * assigned mView.
     */
    private val mUsageTab: Button get() = mView.findViewById(R.id.feedback_experience_usage_tab) as Button
    private val mProductTab: Button get() = mView.findViewById(R.id.feedback_experience_product_tab) as Button
    private val mLogisticsTab: Button get() = mView.findViewById(R.id.feedback_experience_logistics_tab) as Button
    private val mOtherTab: Button get() = mView.findViewById(R.id.feedback_experience_other_tab) as Button
    /**
     * Order here defines the indices passed to onTabClick and read back in doFeedback.
     */
    private val tabArray = ArrayList<Button>()

    private val mContentEt: EditText get() = mView.findViewById(R.id.feedback_experience_content_et) as EditText
    private val mCountTipTv: TextView get() = mView.findViewById(R.id.feedback_experience_count_tip_tv) as TextView

    private val mPhoneEt: EditText get() = mView.findViewById(R.id.feedback_experience_phone_et) as EditText
    private val mSubmitBtn: Button get() = mView.findViewById(R.id.feedback_experience_submit_btn) as Button

    private val mAlbumLayout: ReturnGoodsImageView get() = mView.findViewById(R.id.feedback_experience_album_layout) as ReturnGoodsImageView

    private var mOrderId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_feedback_experience, container, false)
        return mView
    }

    override fun setViewStatus() {
        super.setViewStatus()

        // The cast requires the host to be FeedbackActivity, or it throws ClassCastException.
        mOrderId = (activity as FeedbackActivity).getOrderId()

        // Cleared first so that calling setViewStatus again still leaves exactly four entries, at
        // indices 0 to 3.
        tabArray.clear()
        tabArray.add(mUsageTab)
        tabArray.add(mProductTab)
        tabArray.add(mLogisticsTab)
        tabArray.add(mOtherTab)

        mUsageTab.setOnClickListener { onTabClick(0) }
        mProductTab.setOnClickListener { onTabClick(1) }
        mLogisticsTab.setOnClickListener { onTabClick(2) }
        mOtherTab.setOnClickListener { onTabClick(3) }

        mContentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length with a character suffix, for example typing "abc" gives
                // "3字", and emptying the field gives "0字".
                mCountTipTv.text = (if (s.isNullOrEmpty()) 0 else s!!.length).toString().plus("字")
            }
        })

        mPhoneEt.setText(PreferenceUtils.getString("user_phone", "", true))

        mSubmitBtn.setOnClickListener { submit() }


        // doFeedback is reached after an upload only through this callback, so it must be set
        // before submit can run uploadImages.
        ImageSelectionManager.getInstance().setCallback(object : ImageUploader.UploadCallback {
            override fun onSuccess() {
                doFeedback()
            }

            override fun onFailure() {
                showToast("提交失败，请稍后再试！")
            }
        })

    }

    /**
     * index must be 0 to 3, because doFeedback reads tabArray[mIndex]. The chosen tab becomes
     * white on black and the rest black on grey.
     */
    fun onTabClick(index: Int) {
        for (i in tabArray.indices) {
            if (i == index) {
                tabArray[i].setTextColor(resources.getColor(R.color.white))
                tabArray[i].setBackgroundColor(resources.getColor(R.color.primary_black))
            } else {
                tabArray[i].setTextColor(resources.getColor(R.color.primary_black))
                tabArray[i].setBackgroundColor(resources.getColor(R.color.primary_grey_bg))
            }
        }

        mIndex = index
    }

    fun submit() {

        // Images are uploaded before posting, so getImageUrls has URLs to send once the upload
        // callback fires.
        if (hasUploadImage()) {

            ImageSelectionManager.getInstance().uploadImages(ImageSelectionManager.getInstance().imagesWithoutPlaceholder, activity)

        } else {
            doFeedback()
        }

    }

    fun doFeedback() {

        // The category is sent as the tab's visible text, not as its index.
        RequestDispatcher.sendPost(ApiActions.ApiApp_Feedback(mOrderId, tabArray[mIndex].text.toString(), mContentEt.text.toString(), getImageUrls(), mPhoneEt.text.toString()), object : ResponseListener() {
            override fun onJsonResponse(jsonObject: JSONObject) {
                super.onJsonResponse(jsonObject)
                // optInt returns 0 when errorNum is absent, so a response without that key is
                // treated as success.
                if (jsonObject.optInt("errorNum") == 0) {

                    showToast("感谢您的反馈")
                    // The fragment may have been detached before the response arrived, hence the
                    // null-safe finish.
                    val activity = activity
                    activity?.finish()
                } else {
                    showToast(jsonObject.optString("errorInfo"))
                }
            }
        })
    }

    fun getImageUrls(): String {
        val list = ImageInfo.getStringUrls(ImageSelectionManager.getInstance().imagesWithoutPlaceholder)
        // Throws NullPointerException if getStringUrls returns null.
        return list!!
    }

    internal fun hasUploadImage(): Boolean {
        return !ImageSelectionManager.getInstance().imagesWithoutPlaceholder.isEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled or failed picks are ignored and leave the image list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // image picked from the album
                3021 -> {
                    // Throws if the album returns no intent.
                    val path = ImageUtils.getPathFromUri(data!!.data, data, activity)
                    if (StringUtils2.isNotEmpty(path)) {

                        ImageSelectionManager.getInstance().addImagePath(path)
                        mAlbumLayout.refreshLayout()
                    } else {
                        showToast("未在存储卡中找到这个文件")
                    }
                }
                // photo taken with the camera
                3023 -> {
                    // The camera result takes its path from FeedbackActivity's mCurrentPhotoFile
                    // rather than from the returned intent.
                    val f = (activity as FeedbackActivity).mCurrentPhotoFile
                    if (f != null && StringUtils2.isNotEmpty(f.absolutePath)) {
                        ImageSelectionManager.getInstance().addImagePath(f.absolutePath)
                        mAlbumLayout.refreshLayout()
                    } else {
                        showToast("未在存储卡中找到这个文件")
                    }
                }
            }
        }
    }

    override fun onPageDestroy() {

        // Cleared before super so that selections held by the singleton do not carry over to the
        // next use of the manager.
        ImageSelectionManager.getInstance().clearImages()

        super.onPageDestroy()
    }

}
