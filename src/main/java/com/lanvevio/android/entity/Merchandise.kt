/*
 * Holds the product-detail data for one merchandise item. The companion's
 * getMerchandiseFromJsonObj fills it from a JSON object, and it travels between Android components
 * as a Parcelable through writeToParcel and the Parcel constructor, which must handle the same
 * fields in the same order with the same types. productLabels, serviceLabels, tickets,
 * prepayAmount, prepayLabel, itemPrice and buttonCheck are filled only from JSON and are never
 * parcelled, so an unparcelled copy keeps their defaults. replacePrice and replaceProductLabel
 * rewrite the displayed price and labels from price data, and isBeltEnable checks the promotion
 * time window.
 */
package com.lanvevio.android.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import org.json.JSONObject

/**
 * The lint suppression is needed because the Creator lives in a companion object named CREATOR,
 * which the Parcelable framework finds as the static CREATOR field.
 */
@SuppressLint("ParcelCreator")
class Merchandise() : BaseObject(), Parcelable {

  /**
   * String fields start as "" and the Parcel constructor falls back to "" on a null read, so they
   * never hold null.
   */
  var glsCode: String = ""
  var brand: String = ""
  var name: String = ""
  var price: String = ""
  var marketPrice: String = ""
  var discount: String = ""
  var sizeCountry = ""

  /**
   * 编辑推荐导购图片
   */
  var purchaseImage: String = ""

  /**
   * 编辑推荐导购人名称
   */
  var purchaseEditor: String = ""

  /**
   * 编辑推荐导购内容
   */
  var purchaseContent: String = ""

  /**
   * 品牌id
   */
  var brandId: String = ""

  /**
   * 品牌故事
   */
  var brandStory: String = ""

  /**
   * 品牌图片
   */
  var brandImage: String = ""

  /**
   * 平台承诺
   */
  var guarantee: String = ""

  /**
   * 提示
   */
  var tips: String = ""

  /**
   * 海淘提示
   */
  var overSeaNote: String = ""

  /**
   * 退货提示
   */
  var returnNote: String = ""

  /**
   * 配送日期
   */
  var deliveryDate: String = ""
  /**
   * Parcelled right after maxQty, and filled from the JSON key "deliveryDate".
   */
  var upcomingDate: String = ""

  /**
   * 额外信息：分类，商品详情-基本参数-商品分类
   */
  var category: String = ""

  /**
   * 商品税率
   */
  var tariffs: Double = 0.0

  /**
   * 税率说明链接
   */
  var tariffsUrl: String = ""

  /**
   * 税率说明图片
   */
  var priceImageUrl: String = ""

  /**
   * 保证
   */
  var guaranteeTitle: String = ""

  /**
   * AB test落地页 AB test的标识
   */
  var abTestPage: String = ""

  /**
   * 品牌二级标题
   */
  var brandSubTitle: String = ""

  /**
   * 卖点
   */
  var sellingPoint: String = ""

  /**
   * 商品标签 + 折扣率
   */
  var productLabels: List<CommonProductLabel>? = ArrayList<CommonProductLabel>()

  /**
   * 大促信息
   */
  var bigPromotionUrl: String = ""
  /**
   * Filled from "big_promotion_font_color" and "big_promotion_font_bgcolor"; written to the parcel
   * right after the belt dates.
   */
  var bigPromotionFontColor: String = ""
  var bigPromotionBgColor: String = ""
  /**
   * Separate from deliveryDate; it is read from the "deliver_date" key.
   */
  var deliverDate: String = ""
  var warehouseName: String = ""
  var warehouseIcon: String = ""

  /**
   * 服务标签
   */
  var serviceLabels: List<ServiceLabel>? = ArrayList<ServiceLabel>()
  /**
   * Both URLs are plain strings taken from the snake_case JSON keys "overseas_tip_url" and
   * "price_desc_url".
   */
  var overseasTipUrl: String = ""
  var priceDescUrl: String = ""

  /**
   * 售後文案
   */
  var postSellUrls: List<String> = ArrayList<String>()

  /**
   * 优惠卷信息
   */
  var tickets: List<Ticket> = ArrayList<Ticket>()

  /**
   * Filled from "video_cover_url" and "video_play_url"; both are parcelled after postSellUrls.
   */
  var videoCoverUrl: String = ""
  var videoPlayUrl: String = ""

  /**
   * Read from the JSON key "alimeUrl".
   */
  var aliMeUrl: String = ""

  /** 秒杀商品 **/
  var isSecKill: Boolean = false

  /** 预约商品 **/
  var isPrepay: Boolean = false

  /**
   * Stays null unless JSON supplies "prepayAmountDto"; it is not parcelled.
   */
  var prepayAmount: PrepayAmount? = null

  /**
   * Stays null unless JSON supplies "prepayLabel"; it is not parcelled.
   */
  var prepayLabel: PrepayLabel? = null

  /**
   * Read from "vipUrl" and parcelled right after isPrepay.
   */
  var vipUrl: String = ""
  /**
   * 尺码提示
   */
  var sizeTip: String = ""

  /**
   * 特殊商品sku信息
   */
  var specialSkuPrompt: List<String> = ArrayList<String>()

  /**
   * 商品清单地址
   */
  var packageManifestUrl: String = ""

  /**
   * 商品清单内容
   */
  var packageManifestContent: String = ""

  /**
   * 红圈界面跳转
   */
  var mix360Url: String = ""

  /**
   * 图片展示类型 1视频类型 其他非视频
   */
  var picShowType: String = "0"

  /**
   * 二手商品
   */
  var isSecondHand: String = ""
  /**
   * This group and the card fields below are read with an explicit "" fallback and parcelled as
   * plain strings at the end of the parcel, in declaration order.
   */
  var quality: String = ""
  var secondServiceLabelsTips: String = ""
  var secondTips: String = ""
  var qualityImageUrl: String = ""
  var secondBuyTips: String = ""
  var aboutVendorImg: String = ""
  var secondServiceTips: String = ""
  var isHideBrandHome: String = ""
  /**
   * Starts as a default ItemPrice and is replaced from "itemPriceDto"; replacePrice and
   * replaceProductLabel read it, but it is not parcelled.
   */
  var itemPrice: ItemPrice = ItemPrice()
  var openCardUrl: String = ""
  var paidCardDes: String = ""
  var isPaidCard: String = ""
  var is_pre_discount_product: String = ""

  /**
   * 详情页按钮状态
   */
  var buttonCheck: ButtonCheck? = null

  /**
   * 配送类型
   */
  var deliveryType: Int = 0

  /**
   * 是否在售
   */
  var onSale: Boolean = false

   /**
   * 是否有库存
   */
  var inStock: Boolean = false

  /**
   * 是否有马上发售
   */
  var isUpcoming: Boolean = false

  /**
   * 最小购买数量
   */
  var minQty: Int = 0

  /**
   * 最大购买数量
   */
  var maxQty: Int = 0

  /**
   * 商品全款
   */
  var isFullPrice: Boolean = false

  /**
   * 是否有码通
   */
  var hasChineseCode: Boolean = false

  /**
   * 售卖开始时间
   */
  var eventStartDate: Long = 0

  /**
   * 售卖结束时间
   */
  var eventEndDate: Long = 0

  /**
   * 是否已经收藏此商品
   */
  var isStow: Boolean = false

  /**
   * 是否是跨境商品
   */
  var isCrossBorder: Boolean = false
  /**
   * 是否是大促商品
   */
  var bigPromotionFlag: Boolean = false
  /**
   * 大促活动开始时间
   */
  var bigPromotionStartDate: Long = 0
  /**
   * 大促活动结束时间
   */
  var bigPromotionEndDate: Long = 0

  /**
   * 跨境和预约倒计时限时购商品
   */
  var fixedPriceBeginDate:Long = 0

  /**
   * Like the begin date, read with optLong, so it is 0 when the key is missing.
   */
  var fixedPriceEndDate:Long = 0

  /**
   * Read from the JSON key "fixedPrice".
   */
  var isFixedPrice: Boolean = false
  
  /**
   * Both flags come from optBoolean, so a missing key gives false; they are parcelled as bytes
   * after specialSkuPrompt.
   */
  var longSale: Boolean = false

  var isOffline: Boolean = false

  /**
   * Delegates to getFormatDeliveryDate1, so the default format is the grey and dark-grey
   * recolouring.
   */
  fun getFormatDeliveryDate(): String? {
    return getFormatDeliveryDate1()
  }

  /**
   * 替换配送日期文案中的颜色
   */
  fun getFormatDeliveryDate1(): String? {
    // An empty deliveryDate is returned as it is. Otherwise both inline colour attributes are
    // rewritten, e.g. "<font color='red'>Tue</font>" becomes "<font color='#222222'>Tue</font>".
    return if (TextUtils.isEmpty(deliveryDate)) {
      deliveryDate
    } else {
      // The patterns contain no regex metacharacters, so each replace matches the literal
      // attribute text in every occurrence.
      deliveryDate.replace("color='black'".toRegex(), "color='#666666'").replace("color='red'".toRegex(), "color='#222222'")
    }
  }

  /**
   * 配送日期文案统一为灰色并去掉加粗
   */
  fun getFormatDeliveryDate2(): String? {
    // Same empty check as variant 1, but both colours map to the same grey.
    return if (TextUtils.isEmpty(deliveryDate)) {
      deliveryDate
    } else {
      // Also deletes every <strong> and </strong> tag, so "<strong><font
      // color='black'>x</font></strong>" becomes "<font color='#909090'>x</font>".
      deliveryDate.replace("color='black'".toRegex(), "color='#909090'").replace("color='red'".toRegex(), "color='#909090'").replace("<strong>".toRegex(), "").replace("</strong>".toRegex(), "")
    }
  }

  /**
   * With a null price, every label is rewritten from the item's own itemPrice, and only when that
   * is enabled. With a price, labels are rewritten from it, and TYPE_OTHER labels are dropped
   * first when priceLevel is 1 or 2. productLabels must be non-null, and in the second branch it
   * must be an ArrayList, or the !! or the cast throws.
   */
  fun replaceProductLabel(price: MerchandisePrice?) {
    if (price == null) {
      if (itemPrice.isItemPriceEnable) {
        for (label in productLabels!!) {
          label.replaceWithItemPrice(itemPrice)
        }
      }
    } else {
      // An explicit iterator is used so labels can be removed during the loop; removing from the
      // list inside a for loop would throw ConcurrentModificationException.
      val iterator = (productLabels!! as ArrayList<CommonProductLabel>).iterator()
      while (iterator.hasNext()) {
        val label = iterator.next()
        // For example, with priceLevel 2 a TYPE_OTHER label is removed and skipped, while any
        // other label type is still rewritten from price.
        if ((price.priceLevel == 1  || price.priceLevel == 2) && CommonProductLabel.TYPE_OTHER == label.labelType) {
          iterator.remove()
          continue
        }

        label.replaceWithItemPrice(price)
      }

    }
  }

  /**
   * True only when a belt image URL is present and the current time lies inside the belt window,
   * with both ends inclusive.
   */
  fun isBeltEnable(): Boolean {
    if (bigPromotionUrl.isNotEmpty()) {
      val beltStart = bigPromotionStartDate
      val beltEnd = bigPromotionEndDate
      // Integer division converts milliseconds to seconds, so the belt dates are compared as
      // seconds: start 1000, end 2000 and now 1500 give true, and now 2001 gives false.
      val now = System.currentTimeMillis() / 1000
      if (beltStart <= now && beltEnd >= now) {
        return true
      }
    }
    return false
  }

  /**
   * 按商品价格类型替换展示价格
   */
  fun replacePrice() {
    // Nothing changes when itemPrice is disabled or its type is not one of the three listed.
    // Otherwise price is overwritten with the matching price field, so the value parsed from JSON
    // is lost.
    if (itemPrice.isItemPriceEnable) {
      if (itemPrice.itemPriceType == ItemPrice.TYPE_NORMAL || itemPrice.itemPriceType == ItemPrice.TYPE_NORMAL) {
        price=this.itemPrice.price
      }else if(itemPrice.itemPriceType == ItemPrice.TYPE_NEW){
        price=this.itemPrice.newPrice
      }else if(itemPrice.itemPriceType == ItemPrice.TYPE_VIP){
        price=this.itemPrice.vipPrice
      }
    }
  }

  /**
   * 0 means the parcel carries no file descriptors.
   */
  override   fun describeContents(): Int {
    return 0
  }

  /**
   * Each value written here is read back in exactly the same position by the Parcel constructor.
   * Adding, removing or reordering a field on only one side shifts every later read. Booleans are
   * written as one byte, 1 or 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(glsCode)
    dest.writeString(brand)
    dest.writeString(name)
    dest.writeString(price)
    dest.writeString(marketPrice)
    dest.writeString(discount)
    dest.writeString(sizeCountry)
    dest.writeString(purchaseImage)
    dest.writeString(purchaseEditor)
    dest.writeString(purchaseContent)
    dest.writeString(brandId)
    dest.writeString(brandStory)
    dest.writeString(brandImage)
    dest.writeString(guarantee)
    dest.writeString(tips)
    dest.writeString(overSeaNote)
    dest.writeString(returnNote)
    // The int is written between two strings, so the reader must call readInt at the same point.
    dest.writeInt(deliveryType)
    dest.writeString(deliveryDate)
    dest.writeByte((if (onSale) 1 else 0).toByte())
    dest.writeByte((if (inStock) 1 else 0).toByte())
    dest.writeByte((if (isUpcoming) 1 else 0).toByte())
    dest.writeInt(minQty)
    dest.writeInt(maxQty)
    dest.writeString(upcomingDate)
    dest.writeByte((if (isFullPrice) 1 else 0).toByte())
    dest.writeByte((if (hasChineseCode) 1 else 0).toByte())
    dest.writeLong(eventStartDate)
    dest.writeLong(eventEndDate)
    dest.writeByte((if (isStow) 1 else 0).toByte())
    dest.writeString(category)
    dest.writeDouble(tariffs)
    dest.writeString(tariffsUrl)
    dest.writeByte((if (isCrossBorder) 1 else 0).toByte())
    dest.writeString(priceImageUrl)
    dest.writeString(guaranteeTitle)
    dest.writeString(abTestPage)
    dest.writeString(brandSubTitle)
    dest.writeString(sellingPoint)
    dest.writeByte((if (bigPromotionFlag) 1 else 0).toByte())
    dest.writeString(bigPromotionUrl)
    dest.writeLong(bigPromotionStartDate)
    dest.writeLong(bigPromotionEndDate)
    dest.writeString(bigPromotionFontColor)
    dest.writeString(bigPromotionBgColor)
    dest.writeString(deliverDate)
    dest.writeString(warehouseName)
    dest.writeString(warehouseIcon)
    dest.writeString(overseasTipUrl)
    dest.writeString(priceDescUrl)
    // writeStringList pairs with createStringArrayList in the constructor; specialSkuPrompt below
    // uses the same pair.
    dest.writeStringList(postSellUrls)
    dest.writeString(videoCoverUrl)
    dest.writeString(videoPlayUrl)
    dest.writeString(aliMeUrl)
    dest.writeByte((if (isSecKill) 1 else 0).toByte())
    dest.writeByte((if (isPrepay) 1 else 0).toByte())
    dest.writeString(vipUrl)
    dest.writeLong(fixedPriceBeginDate)
    dest.writeLong(fixedPriceEndDate)
    dest.writeByte((if (isFixedPrice) 1 else 0).toByte())
    dest.writeString(sizeTip)
    dest.writeStringList(specialSkuPrompt)
    dest.writeByte((if (longSale) 1 else 0).toByte())
    dest.writeByte((if (isOffline) 1 else 0).toByte())
    dest.writeString(packageManifestUrl)
    dest.writeString(packageManifestContent)
    dest.writeString(mix360Url)
    dest.writeString(picShowType)
    dest.writeString(isSecondHand)
    dest.writeString(quality)
    dest.writeString(secondServiceLabelsTips)
    dest.writeString(secondTips)
    dest.writeString(qualityImageUrl)
    dest.writeString(secondBuyTips)
    dest.writeString(aboutVendorImg)
    dest.writeString(secondServiceTips)
    dest.writeString(isHideBrandHome)
    dest.writeString(openCardUrl)
    dest.writeString(paidCardDes)
    dest.writeString(isPaidCard)
    // Last value written; new fields must be appended on both sides together.
    dest.writeString(is_pre_discount_product)
  }

  /**
   * Parcel构造函数
   */
  constructor(parcel: Parcel) : this() {
    // Every string read falls back to "" when the parcel holds null, which keeps the non-null
    // String properties valid.
    glsCode = parcel.readString() ?: ""
    brand = parcel.readString() ?: ""
    name = parcel.readString() ?: ""
    price = parcel.readString() ?: ""
    marketPrice = parcel.readString() ?: ""
    discount = parcel.readString() ?: ""
    sizeCountry = parcel.readString() ?: ""
    purchaseImage = parcel.readString() ?: ""
    purchaseEditor = parcel.readString() ?: ""
    purchaseContent = parcel.readString() ?: ""
    brandId = parcel.readString() ?: ""
    brandStory = parcel.readString() ?: ""
    brandImage = parcel.readString() ?: ""
    guarantee = parcel.readString() ?: ""
    tips = parcel.readString() ?: ""
    overSeaNote = parcel.readString() ?: ""
    returnNote = parcel.readString() ?: ""
    deliveryType = parcel.readInt()
    deliveryDate = parcel.readString() ?: ""
    // A byte is read back as true for any non-zero value, matching the 1 or 0 written.
    onSale = parcel.readByte().toInt() != 0
    inStock = parcel.readByte().toInt() != 0
    isUpcoming = parcel.readByte().toInt() != 0
    minQty = parcel.readInt()
    maxQty = parcel.readInt()
    upcomingDate = parcel.readString() ?: ""
    isFullPrice = parcel.readByte().toInt() != 0
    hasChineseCode = parcel.readByte().toInt() != 0
    eventStartDate = parcel.readLong()
    eventEndDate = parcel.readLong()
    isStow = parcel.readByte().toInt() != 0
    category = parcel.readString() ?: ""
    tariffs = parcel.readDouble()
    tariffsUrl = parcel.readString() ?: ""
    isCrossBorder = parcel.readByte().toInt() != 0
    priceImageUrl = parcel.readString() ?: ""
    guaranteeTitle = parcel.readString() ?: ""
    abTestPage = parcel.readString() ?: ""
    brandSubTitle = parcel.readString() ?: ""
    sellingPoint = parcel.readString() ?: ""
    bigPromotionFlag = parcel.readByte().toInt() != 0
    bigPromotionUrl = parcel.readString() ?: ""
    bigPromotionStartDate = parcel.readLong()
    bigPromotionEndDate = parcel.readLong()
    bigPromotionFontColor = parcel.readString() ?: ""
    bigPromotionBgColor = parcel.readString() ?: ""
    deliverDate = parcel.readString() ?: ""
    warehouseName = parcel.readString() ?: ""
    warehouseIcon = parcel.readString() ?: ""
    overseasTipUrl = parcel.readString() ?: ""
    priceDescUrl = parcel.readString() ?: ""
    // createStringArrayList returns null when a null list was written, so an empty list takes its
    // place.
    postSellUrls = parcel.createStringArrayList() ?: ArrayList<String>()
    videoCoverUrl = parcel.readString() ?: ""
    videoPlayUrl = parcel.readString() ?: ""
    aliMeUrl = parcel.readString() ?: ""
    isSecKill=parcel.readByte().toInt() != 0
    isPrepay=parcel.readByte().toInt() != 0
    vipUrl = parcel.readString() ?: ""
    fixedPriceBeginDate = parcel.readLong()
    fixedPriceEndDate = parcel.readLong()
    isFixedPrice = parcel.readByte().toInt() != 0
    sizeTip = parcel.readString() ?: ""
    specialSkuPrompt = parcel.createStringArrayList() ?: ArrayList<String>()
    longSale = parcel.readByte().toInt() != 0
    isOffline = parcel.readByte().toInt() != 0
    packageManifestUrl = parcel.readString() ?: ""
    packageManifestContent = parcel.readString() ?: ""
    mix360Url = parcel.readString() ?: ""
    // A null read gives "" here, not the field's default "0".
    picShowType = parcel.readString() ?: ""
    isSecondHand=parcel.readString() ?: ""
    quality= parcel.readString() ?: ""
    secondServiceLabelsTips= parcel.readString() ?: ""
    secondTips= parcel.readString() ?: ""
    qualityImageUrl= parcel.readString() ?: ""
    secondBuyTips= parcel.readString() ?: ""
    aboutVendorImg= parcel.readString() ?: ""
    secondServiceTips= parcel.readString() ?: ""
    isHideBrandHome= parcel.readString() ?: ""
    openCardUrl= parcel.readString() ?: ""
    paidCardDes= parcel.readString() ?: ""
    isPaidCard= parcel.readString() ?: ""
    is_pre_discount_product= parcel.readString() ?: ""
  }

  /**
   * The companion object doubles as the Parcelable.Creator and also holds the delivery-type values
   * compared against deliveryType.
   */
  companion object CREATOR : Parcelable.Creator<Merchandise> {
    /**
     * 平台配送
     */
    val DELIVERY_TYPE_MEI = 0

    /**
     * 品牌配送
     */
    val DELIVERY_TYPE_BRAND = 1

    /**
     * 海淘配送
     */
    val DELIVERY_TYPE_OVERSEA = 2

    /**
     * 保税仓发货
     */
    val DELIVERY_TYPE_BONDED_WAREHOUSE = 5

    /**
     * Delegates to the Parcel constructor, which reads the fields in writeToParcel's order.
     */
    override fun createFromParcel(parcel: Parcel): Merchandise {
      return Merchandise(parcel)
    }

    /**
     * Returns an array of the requested length with every slot null.
     */
    override fun newArray(size: Int): Array<Merchandise?> {
      return arrayOfNulls(size)
    }

    /**
     * Returns null for a null object. Otherwise it copies each key into a fresh instance. With
     * org.json, optString gives "" for a missing key, optInt and optLong give 0, optBoolean gives
     * false and optDouble gives NaN. Several JSON keys differ from the property names, e.g.
     * "brandLogoId" feeds brandId.
     */
    fun getMerchandiseFromJsonObj(jsonObj: JSONObject?): Merchandise? {
      if (jsonObj == null) {
        return null
      }
      return Merchandise().apply {
        glsCode = jsonObj.optString("glsCode")
        brand = jsonObj.optString("brand")
        name = jsonObj.optString("name")
        price = jsonObj.optString("price")
        marketPrice = jsonObj.optString("marketPrice")
        discount = jsonObj.optString("discount")
        sizeCountry = jsonObj.optString("sizeCountry")
        purchaseImage = jsonObj.optString("purcharse_img")
        purchaseEditor = jsonObj.optString("purcharse_name")
        purchaseContent = jsonObj.optString("recommended")
        brandId = jsonObj.optString("brandLogoId")
        brandStory = jsonObj.optString("brand_story")
        brandImage = jsonObj.optString("brandImg")
        guarantee = jsonObj.optString("productGuarantee")
        tips = jsonObj.optString("tips")
        overSeaNote = jsonObj.optString("overSeaNote")
        returnNote = jsonObj.optString("returnNote")
        // purchaseType wins whenever the key exists. {"purchaseType":5,"isOverSeaProduct":1} gives
        // 5, {"isOverSeaProduct":1} gives DELIVERY_TYPE_OVERSEA (2), and neither key gives
        // DELIVERY_TYPE_MEI (0).
        if (jsonObj.has("purchaseType")) {
          deliveryType = jsonObj.optInt("purchaseType")
        } else if (jsonObj.optInt("isOverSeaProduct") == 1) {
          deliveryType = DELIVERY_TYPE_OVERSEA
        } else {
          deliveryType = DELIVERY_TYPE_MEI
        }
        
        deliveryDate = jsonObj.optString("deliveryDate")
        // Numeric flags count as true only when the value is exactly 1; any other number, or a
        // missing key, gives false.
        onSale = jsonObj.optInt("onSale") == 1
        inStock = jsonObj.optInt("isInStock") == 1
        isUpcoming = jsonObj.optInt("isUpcoming") == 1
        // The nested "buttons" object is passed on as is, including null when it is missing.
        buttonCheck=ButtonCheck.getButtonCheckFromJsonObj(jsonObj.optJSONObject("buttons"))
        minQty = jsonObj.optInt("minQty")
        maxQty = jsonObj.optInt("maxQty")
        upcomingDate = jsonObj.optString("deliveryDate")
        isFullPrice = jsonObj.optInt("isFullprice") == 1
        hasChineseCode = jsonObj.optBoolean("hasChineseCode")
        // Read through optInt and widened to Long, so a missing key gives 0.
        eventStartDate = jsonObj.optInt("eventStartDate").toLong()
        eventEndDate = jsonObj.optInt("eventEndDate").toLong()
        isStow = jsonObj.optBoolean("isStow")
        category = jsonObj.optString("title")
        // A missing "tariffs" key leaves NaN here, not 0.0.
        tariffs = jsonObj.optDouble("tariffs")
        tariffsUrl = jsonObj.optString("tariffsUrl")
        isCrossBorder = jsonObj.optBoolean("crossBorder")
        priceImageUrl = jsonObj.optString("priceImageUrl")
        guaranteeTitle = jsonObj.optString("guaranteeTitle")
        abTestPage = jsonObj.optString("abTestPage")
        brandSubTitle = jsonObj.optString("brand_subtitle")
        sellingPoint = jsonObj.optString("selling_point")
        // The labels come from "newTagList"; replaceProductLabel later mutates this list.
        productLabels = CommonProductLabel.getCommonProductLabelListFromJsonArray(jsonObj.optJSONArray("newTagList"))
        deliverDate = jsonObj.optString("deliver_date")
        warehouseName = jsonObj.optString("warehouse_name")
        warehouseIcon = jsonObj.optString("warehouse_icon")
        serviceLabels = ServiceLabel.getServiceLabelListFromJsonArray(jsonObj.optJSONArray("service_labels"))
        overseasTipUrl = jsonObj.optString("overseas_tip_url")
        priceDescUrl = jsonObj.optString("price_desc_url")
        // A non-empty "postSellUrls" array is used and the single "postSellUrl" is ignored.
        // Failing that, a non-empty single URL becomes a one-item list; with neither, the list is
        // empty. For example, {"postSellUrl":"u"} gives ["u"].
        val postSellUrlsArr = jsonObj.optJSONArray("postSellUrls")
        val postSellUrl = jsonObj.optString("postSellUrl")
        val postSellUrlsList = ArrayList<String>()
        if (postSellUrlsArr != null && postSellUrlsArr.length() > 0) {
          for (i in 0 until postSellUrlsArr.length()) {
            postSellUrlsList.add(postSellUrlsArr.optString(i))
          }
        } else {
          if (postSellUrl.isNotEmpty()) {
            postSellUrlsList.add(postSellUrl)
          }
        }
        postSellUrls = postSellUrlsList
        tickets = Ticket.getTicketListFromJsonArray(jsonObj.optJSONArray("ticketInfo"))
        videoCoverUrl = jsonObj.optString("video_cover_url")
        videoPlayUrl = jsonObj.optString("video_play_url")
        // The belt keys feed the bigPromotion fields that isBeltEnable checks.
        bigPromotionUrl = jsonObj.optString("beltImageUrl")
        bigPromotionStartDate = jsonObj.optLong("beltBeginDate")
        bigPromotionEndDate = jsonObj.optLong("beltEndDate")
        bigPromotionFlag = jsonObj.optBoolean("big_promotion_flag")
        bigPromotionFontColor = jsonObj.optString("big_promotion_font_color")
        bigPromotionBgColor = jsonObj.optString("big_promotion_font_bgcolor")
        aliMeUrl = jsonObj.optString("alimeUrl")
        isSecKill = jsonObj.optBoolean("is_seckill")
        isPrepay = jsonObj.optBoolean("is_prepay")
        prepayAmount= PrepayAmount.getPrepayAmountFromJsonOb(jsonObj.optJSONObject("prepayAmountDto"))
        prepayLabel= PrepayLabel.getPrepayLabelFromJsonObj(jsonObj.optJSONObject("prepayLabel"))
        // The price data from "itemPriceDto" feeds replacePrice and replaceProductLabel.
        itemPrice= ItemPrice.getItemPriceFromJsonObj(jsonObj.optJSONObject("itemPriceDto"))
        vipUrl=jsonObj.optString("vipUrl")
        isFixedPrice=jsonObj.optBoolean("fixedPrice")
        fixedPriceBeginDate=jsonObj.optLong("fixedPriceBeginDate")
        fixedPriceEndDate=jsonObj.optLong("fixedPriceEndDate")
        // A missing description object or an empty "sizePropose" leaves sizeTip as "". Otherwise
        // the value is prefixed with a fixed label.
        val descriptionObj = jsonObj.optJSONObject("description")
        if (descriptionObj == null) {
          sizeTip = ""
        } else {
          val sizePropose = descriptionObj.optString("sizePropose")
          if (sizePropose.isEmpty()) {
            sizeTip = ""
          } else {
            sizeTip = "尺码提示：" + descriptionObj.optString("sizePropose")
          }
        }
        val specialSkuArr = jsonObj.optJSONArray("specialSkuDto")
        if (specialSkuArr != null) {
          // Entries that are not JSON objects are skipped, and each remaining object contributes
          // its "tips" string, or "" when that key is missing. For example, [{"tips":"a"}, 3,
          // {"x":1}] gives ["a", ""].
          val specialSkuList: List<String> = (0..(specialSkuArr.length() - 1)).filter { specialSkuArr.optJSONObject(it) != null }.map { specialSkuArr.optJSONObject(it).optString("tips") }
          // Assigned only when the array exists, so a missing key keeps the default empty list.
          specialSkuPrompt= specialSkuList

        }
        longSale = jsonObj.optBoolean("longSale")
        isOffline = jsonObj.optBoolean("isOffline")
        packageManifestUrl = jsonObj.optString("packageURL")
        packageManifestContent = jsonObj.optString("packageText")
        mix360Url = jsonObj.optString("mix360Url")
        picShowType = jsonObj.optString("picShowType")

        // The explicit "" fallback has the same effect as plain optString for a missing key.
        isSecondHand = jsonObj.optString("isSecondHand","")
        quality = jsonObj.optString("quality","")
        secondServiceLabelsTips = jsonObj.optString("secondServiceLabelsTips","")
        secondTips = jsonObj.optString("secondTips","")
        qualityImageUrl = jsonObj.optString("qualityImageUrl","")
        secondBuyTips =jsonObj.optString("secondBuyTips","")
        aboutVendorImg = jsonObj.optString("aboutVendorImg","")
        secondServiceTips =jsonObj.optString("secondServiceTips","")
        isHideBrandHome = jsonObj.optString("isHideBrandHome","")
        openCardUrl = jsonObj.optString("openCardUrl","")
        paidCardDes =jsonObj.optString("paidCardDes","")
        isPaidCard = jsonObj.optString("isPaidCard","")
        is_pre_discount_product = jsonObj.optString("is_pre_discount_product","")
      }
    }
  }

}
