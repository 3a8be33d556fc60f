/*
 * Maps one product JSON object to a NineNewProduct by copying six keys into its fields. A null
 * object yields null rather than an empty product.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

//new Product Hierarchy Model
class NineNewProduct : CommonProduct() {
    /**
     * Corner label text; it stays "" unless the parser finds a "tag" key.
     */
    var tag = ""

    companion object {
        fun getProductBeanFromJsonObj2(jobj: JSONObject?): NineNewProduct? {
            if (jobj == null) {
                return null
            } else {
                val cp = NineNewProduct()

//                品牌名称
                cp.brandName = jobj.optString("brand")
//                商品条码
                cp.glsCode = jobj.optString("glsCode")
//                商品角标
                cp.tag = jobj.optString("tag")
//                图片url
                cp.imageUrl = jobj.optString("picUrl")
//                商品ID
                cp.productId = jobj.optString("productId")
//                商品名称
                cp.productName = jobj.optString("productName")

                return cp
            }
        }
    }
}
