/*
 * Turns events and data posted from a web page hosted in a WVFragment into native actions, and
 * sends results back to the page by loading javascript: URLs. The activity and fragment are held
 * only through weak references, so every method reads them again and skips its work when the
 * fragment is gone or is not a WVFragment. onPostPageBack routes event strings to reload,
 * share-button toggling, title updates, session handoff and navigation. Creating a share image
 * goes from the share panel to a POST request and then to MgmShareImageCreateActivity for a
 * result. Image uploads store the collected images in listAll, and the success callback serializes
 * listAll for the page.
 */
package com.lanvevio.android.windVane

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.base.service.PersonalService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.BuyerListCommitResult
import com.lanvevio.android.entity.BuyerShareImageInfo
import com.lanvevio.android.entity.ImageInfo
import com.lanvevio.android.entity.ShareCouponInfo
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.h5.WebViewForMgmActivity
import com.lanvevio.android.activity.MgmShareImageCreateActivity
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.log.Logger
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.util.CommentImageManager
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.ImageUploader
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ToastUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.lang.ref.WeakReference
import android.view.View

class WVEventBusImpl(activity: Activity, fragment: Fragment) {

    private val TAG = javaClass.simpleName
    private val activityWeak: WeakReference<Activity> = WeakReference(activity)
    private val fragmentWeak: WeakReference<Fragment> = WeakReference(fragment)
    /**
     * Replaced on every onPostImageInfo call and read later by uploadJson in the upload callback,
     * so the JSON always reflects the latest collection.
     */
    private var listAll: List<ImageInfo> = ArrayList()


    /**
     * Builds one object per image, taking url from uploadImg and using the list position as id, so
     * two images give [{"url":..,"id":0},{"url":..,"id":1}]. An empty list yields "[]", and a
     * failing put yields null.
     */
    private val uploadJson: String?
        get() {
            try {
                val imageArray = JSONArray()
                val size = listAll.size
                for (i in 0..size - 1) {
                    val obj = JSONObject()
                    obj.put("url", listAll[i].uploadImg)
                    obj.put("id", i)
                    imageArray.put(obj)
                }
                return imageArray.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    private fun uploadImageJson(imageJson: String) {
        Logger.getInstance().debug("js-bridge", "uploadImageJson: " + imageJson)
        val wvFragment = fragmentWeak.get() as? WVFragment
        // The JSON is concatenated unquoted, so returnImagesUrl receives an array literal as its
        // argument.
        wvFragment?.webView?.loadUrl("javascript:returnImagesUrl(" + imageJson + ")")
    }

    /**
     * Sharing UI is allowed only while GuideService reports the guide as not shown for the current
     * activity.
     */
    private fun isFitShareActivity(): Boolean {
        val guideService = ARouter.getInstance().navigation(GuideService::class.java)
        return !guideService.isGuideShown(activityWeak.get())
    }

    /**
     * 页面下发的分享内容：交给当前WVFragment并显示分享按钮
     */
    fun shareInfoToChild(shareObject: ShareObject) {
        val wvFragment = fragmentWeak.get() as? WVFragment
        wvFragment?.mShareObject = shareObject
        shareInfoToChild(true)
    }

    fun shareInfoToChild(showBtn: Boolean) {
        // The ShareObject overload has already stored the object before this check, so only the
        // button's visibility depends on the guide state.
        if (!isFitShareActivity()) {
            return
        }
        // INVISIBLE rather than GONE keeps the header's right layout occupying its space.
        val num = if (showBtn) View.VISIBLE else View.INVISIBLE
        val wvFragment = fragmentWeak.get() as? WVFragment
        wvFragment?.mHeaderView?.setRightLayoutVisible(num)
    }


    private fun getShareImageCrop() {
        val activity = activityWeak.get()
        val wvFragment = fragmentWeak.get() as? WVFragment
        val id = wvFragment?.mListId
        // Covers both a missing fragment, where id is null, and an empty list id; either case
        // shows the failure toast without opening the panel.
        if (id.isNullOrEmpty()) {
            ToastUtil.showToast("分享清单失败")
            return
        }
        // Each share target passes its own type, which getShareImage uses as the
        // startActivityForResult request code, so the result tells which target was picked. The
        // page event is logged as soon as the request is sent, not after it succeeds.
        ShareHelper(activity).showSharePanel(object : ShareHelper.ShareTargetListener {
            override fun onWeChatClick(view: View) {
                getShareImage(11, id)
                PageEvent.onBuyerProductShareWechat(activity, TAG)
            }

            override fun onMomentClick(view: View) {
                getShareImage(12, id)
                PageEvent.onBuyerProductShareWechatMoment(activity, TAG)

            }

            override fun onWeiboClick(view: View) {
                getShareImage(13, id)
                PageEvent.onBuyerProductShareWeibo(activity, TAG)

            }

            override fun onDingDingClick(view: View) {
                getShareImage(14, id)
                PageEvent.onBuyerProductShareDingding(activity, TAG)
            }
        })
    }

    fun getShareImage(type: Int, listId: String?) {
        val activity = activityWeak.get()
        val wvFragment = fragmentWeak.get() as? WVFragment
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetShareImg(listId), object : ResponseListener() {

            override fun onErrorResponse(response: VolleyError?) {
                super.onErrorResponse(response)
                ToastUtil.showToast("分享清单失败")
            }

            override fun onJsonResponse(response: JSONObject?) {
                super.onJsonResponse(response)
                val shareImageInfo = BuyerShareImageInfo(response)
                // An errorNum of 0 means success; any other value shows the server's errorInfo
                // text instead.
                if (shareImageInfo.errorNum == 0) {
                    val intent = Intent(activity, MgmShareImageCreateActivity::class.java)
                    intent.putExtra("intent_extra_buyer_list_bean", shareImageInfo as Serializable)
                    // The activity was captured when the request was sent, so if it has since been
                    // collected the ?. call skips starting the screen.
                    activity?.startActivityForResult(intent, type)
                } else {
                    ToastUtil.showToast(response?.optString("errorInfo"))
                }
            }
        })
    }

    fun onPostImageInfo(imageInfo: ImageInfo) {
        // The callback is set after uploadImages is called; onSuccess then serializes listAll, the
        // same list that was handed to uploadImages, through uploadJson.
        listAll = CommentImageManager.getInstance().collectImages()
        //Uplaod images
        CommentImageManager.getInstance().uploadImages(listAll, imageInfo, activityWeak.get())
        CommentImageManager.getInstance().setCallback(object : ImageUploader.UploadCallback {
            public override fun onSuccess() {
                val result = uploadJson
                // Only a non-empty result is forwarded to the page.
                if (!StringUtils2.isEmpty(result)) {
                    uploadImageJson(result ?: "")
                }
            }

            public override fun onFailure() {
                ToastUtil.showToast("图片上传异常")
            }
        })
    }

    /**
     * Exact event names are tested in order, while the title branch matches any event that
     * contains its marker.
     */
    fun onPostPageBack(event: String) {
        val wvFragment = fragmentWeak.get() as? WVFragment
        val activity = activityWeak.get()
        if ("event_type_h5_reload" == event) {
            val backPage = wvFragment?.backPage
            // With no backPage the current page reloads; otherwise the webview navigates to
            // backPage.
            if (backPage.isNullOrEmpty()) {
                wvFragment?.reload()
            } else {
                wvFragment?.webView?.loadUrl(wvFragment.backPage)
            }
        } else if ("TYPE_SHARE_CLIENT" == event) {
            // The page is told the share happened before any coupon request is made. The request
            // is sent only when a list id exists, and a flagKey of 0 shows the coupon description
            // in a one-button dialog.
            wvFragment?.webView?.loadUrl("javascript:sharedStatusJS(1)")

            val id = wvFragment?.mListId
            if (!id.isNullOrEmpty()) {
                RequestDispatcher.sendPost(ApiActions.ApiApp_ShareBuyerList(id), object : ResponseListener() {
                    override fun onJsonResponse(response: JSONObject) {
                        super.onJsonResponse(response)
                        val shareCouponInfo = ShareCouponInfo(response)
                        if (shareCouponInfo.flagKey == 0) {
                            DialogUtil.showSingleDialog(activity, shareCouponInfo.couponDes, "我知道了")
                        }
                    }
                })
            }
        } else if ("TYPE_WEBVIEW_COMPLETE" == event) {
            activity?.finish()
        } else if ("event_share_btn_on" == event) {
            shareInfoToChild(true)
        } else if ("event_share_btn_off" == event) {
            shareInfoToChild(false)
        } else if ("event_share_list_edit" == event) {
            // Both are needed, to build the intent and to read backPage; the edit page then
            // replaces the current activity.
            if (activity == null || wvFragment == null) {
                return
            }
            val intent: Intent = Intent()
            intent.setClass(activity, WebViewForMgmActivity::class.java)
            intent.putExtra("intent_extra_mgm_url", wvFragment.backPage)
            activity.startActivity(intent)
            activity.finish()
        } else if ("event_share_image_create" == event) {
            getShareImageCrop()
        } else if (!StringUtils2.isEmpty(event) && event.contains("event_h5_update_title")) {
            // A split limit of 2 keeps any later colons in the title, so
            // "event_h5_update_title:A:B" sets the title "A:B". Without a colon the list has one
            // element and the title stays unchanged.
            val title = event.split(":", limit = 2)
            if (title.size > 1) {
                wvFragment?.mHeaderView?.setMidText(title[1])
            }
        } else if ("event_taobao_auth" == event) {
            val jsonResult = JSONObject()
            try {
                jsonResult.put("appType", "android")
                val personalService = ARouter.getInstance().navigation(PersonalService::class.java)
                jsonResult.put("jsonParam", personalService.getTaobaoSession().toString())
                // On API 19 and above the JSON is wrapped by JSONObject.quote, so the page
                // receives a string literal; below that it is embedded as an object literal. A
                // JSONException is only printed and nothing is sent.
                if (Build.VERSION.SDK_INT >= 19) {
                    wvFragment?.webView?.loadUrl("javascript:Hybrid.getTaobaoAuth(" + JSONObject.quote(jsonResult.toString()) + ")")
                } else {
                    wvFragment?.webView?.loadUrl("javascript:Hybrid.getTaobaoAuth(" + jsonResult + ")")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if ("event_logoff_success" == event ||
                "event_login_success" == event) {
            //刷新 webview
            wvFragment?.reload()
        }
    }

    fun onPostShareObj(shareObject: ShareObject) {

        // Unlike the ShareObject overload of shareInfoToChild, nothing is stored when the guide
        // check fails, and button visibility is never changed here.
        if (!isFitShareActivity()) {
            return
        }
        val shareView = fragmentWeak.get() as? WVFragment
        shareView?.mShareObject = shareObject
    }

    fun onPostBuyerList(buyerListCommitResult: BuyerListCommitResult) {
        val activity = activityWeak.get()
        val wvFragment = fragmentWeak.get() as? WVFragment
        val mShareBackPage = wvFragment?.backPage
        // Navigation happens only when a backPage exists. listId and desId are appended as query
        // parameters, so backPage "p" with listId 5 and desId 9 gives "p?listId=5&desId=9".
        if (!mShareBackPage.isNullOrEmpty()) {
            // Returns without navigating when ToastUtil reports the activity as finished.
            if (ToastUtil.isActivityFinished(activity)) {
                return
            }
            val intent = Intent()
            intent.setClass(activity!!.baseContext, WebViewForMgmActivity::class.java)
            intent.putExtra("intent_extra_mgm_url", mShareBackPage + "?listId=" + buyerListCommitResult.listId + "&desId=" + buyerListCommitResult.desId)
            activity.startActivity(intent)
            // Finishing here makes the list page replace the current one rather than stack on top
            // of it.
            activity.finish()
        }
    }
}
