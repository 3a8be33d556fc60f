package com.lanvevio.android.util

import com.alibaba.fastjson.JSON
import com.lanvevio.android.entity.LabelWithPositionBean
import com.lanvevio.android.request.GuideRequest
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

/**
 * Asks the label service (GuideRequest.getLabels) for the top/below labels of a comma-separated
 * list of gls codes and hands the parsed list to the callback; on an error nothing is called.
 */
class ProductLabelService {
    companion object {
        /** The label channel of the product lists. */
        val defaultType: String = "app"

        fun loadLabels(glsCodes: String, type: String, callback: (MutableList<LabelWithPositionBean>) -> Unit) {
            GuideRequest.getLabels(glsCodes, type, object : IRemoteBaseListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, pojo: BaseOutDo?, context: Any?) {
                    // The answer sits under resultValue -> the label service's appId -> data.
                    val data = response?.dataJsonObject?.optJSONObject("resultValue")
                            ?.optJSONObject("11590048")?.optJSONArray("data") ?: return
                    callback(JSON.parseArray(data.toString(), LabelWithPositionBean::class.java))
                }

                override fun onError(requestType: Int, response: MtopResponse?, context: Any?) {}

                override fun onSystemError(requestType: Int, response: MtopResponse?, context: Any?) {}
            })
        }
    }
}
