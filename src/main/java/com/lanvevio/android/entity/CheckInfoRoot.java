/*
 * Parses one order-confirmation JSON object into a tree of plain data holders. The root
 * constructor reads the top-level keys itself and passes each nested object or array element to
 * the constructor of a non-static inner class, which fills its own fields the same way. Absent
 * keys never throw: strings become empty, ints become 0, doubles become NaN, and most nested
 * holders are still created, with null fields. Parsing after errorNum runs in one try block, so
 * the first exception leaves all later fields at their defaults. Callers then read or overwrite
 * the result through getters, setters and public fields.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单信息
 */
public class CheckInfoRoot implements Serializable {
    public int showPaperInvoiceFlag;
    /**
     * Kept as the raw string from the key of the same name, so callers compare text rather than a
     * boolean; a missing key gives an empty string, not null.
     */
    public String isShowPrivacyAgree;
    public String privacyAgreeUrl;
    /**
     * Non-null after the JSON constructor runs with a non-null argument, because an Addres is
     * built even when the "address" key is absent; it is null only after the no-arg constructor or
     * a null argument.
     */
    private Addres address;
    private String appliedRuleId;
    private String deliveryTime;
    private DeliveryTimeOption deliveryTimeOptions;
    /**
     * Amounts such as this and needPaidAmount stay as the response's strings; an absent key yields
     * "" rather than "0", so numeric parsing by a caller must handle the empty case.
     */
    private String discountTotal;
    private String errorInfo;
    private String couponCode;
    /**
     * optInt gives 0 both when the key is missing and when its value cannot be read as a number,
     * so 0 cannot be told apart from an absent errorNum.
     */
    private int errorNum;
    /**
     * Stays null, not an empty array, when "fapiaoContent" is absent or is not a JSON array.
     */
    private String[] fapiaoContent;
    private Invoice invoice;
    private String isUseCustomerBalance;
    /**
     * Starts as an empty list, so callers can iterate without a null check when the response has
     * no "lists" array or the JSON argument is null; the constructor replaces it wholesale rather
     * than appending to it.
     */
    private List<ProductList> lists = new ArrayList<ProductList>();
    /**
     * Field initialisers run before the constructor body, so this empty PrepayInfo exists even
     * when the JSON constructor returns early or throws before it reaches prepayInfo.
     */
    public PrepayInfo prepayInfo = new PrepayInfo();
    private String needInvoice;
    private String needPaidAmount;

    /**
     * Starts empty for the same reason as lists; the JSON constructor later replaces it with
     * whatever the CouponUseEntity helper returns.
     */
    public List<CouponUseEntity> couponList = new ArrayList<>();
    public String is_include_buyer;
    public String hasCardPhoto;
    public String is_include_normal;
    private String osTips;
    // 付款方式
    private PaymentMethod paymentMethods;

    private String paymentTips;
    private String selectedPaymentMethod;
    private ShippingMethod shippingMethods;
    private String tips;
    private String totalTax;
    private String prepay_service_agreement;
    private String prepay_service_agreement_url;
    private String improt_service_agreement;
    private String improt_service_agreement_special;
    private String improt_service_agreement_url;
    private User user;

    /**
     * 积分
     */
    public String score;

    public String distinct_des;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Returns a constant true and reads no state; needUploadCidPic and hasUploadCidPic below
     * behave the same way, so any branch guarded by one of the three always takes the true path.
     */
    public boolean needUploadCid() {
        return true;
    }

    public boolean needUploadCidPic() {
        return true;
    }

    public boolean hasUploadCidPic() {
        return true;
    }

    /**
     * Leaves every field at its declared initialiser: lists and couponList are empty, prepayInfo
     * is an empty PrepayInfo, and all other fields are null or 0.
     */
    public CheckInfoRoot() {
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getPrepay_service_agreement() {
        return prepay_service_agreement;
    }

    public void setPrepay_service_agreement(String prepay_service_agreement) {
        this.prepay_service_agreement = prepay_service_agreement;
    }

    public String getPrepay_service_agreement_url() {
        return prepay_service_agreement_url;
    }

    public void setPrepay_service_agreement_url(String prepay_service_agreement_url) {
        this.prepay_service_agreement_url = prepay_service_agreement_url;
    }

    public String getImprot_service_agreement() {
        return improt_service_agreement;
    }

    public void setImprot_service_agreement(String improt_service_agreement) {
        this.improt_service_agreement = improt_service_agreement;
    }

    public String getImprot_service_agreement_special() {
        return improt_service_agreement_special;
    }

    public void setImprot_service_agreement_special(String improt_service_agreement_special) {
        this.improt_service_agreement_special = improt_service_agreement_special;
    }

    public String getImprot_service_agreement_url() {
        return improt_service_agreement_url;
    }

    public void setImprot_service_agreement_url(String improt_service_agreement_url) {
        this.improt_service_agreement_url = improt_service_agreement_url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Uses only opt* lookups, so a missing key never throws. A null argument returns at once and
     * gives the same state as the no-arg constructor.
     */
    public CheckInfoRoot(JSONObject json) {
        if (json == null) {
            return;
        }
        // Built outside the try, and Addres accepts null, so address is non-null even with no
        // "address" key; in that case all of its fields are null.
        address = new Addres(json.optJSONObject("address"));
        appliedRuleId = json.optString("appliedRuleId");
        deliveryTime = json.optString("deliveryTime");
        // The has() check makes an absent key give null instead of an empty holder. If the key is
        // present but its value is not an object, optJSONObject returns null and a
        // DeliveryTimeOption with all fields null is created.
        if (!json.has("deliveryTimeOptions")) {
            deliveryTimeOptions = null;
        } else {
            deliveryTimeOptions = new DeliveryTimeOption(json.optJSONObject("deliveryTimeOptions"));
        }
        discountTotal = json.optString("discountTotal");
        errorInfo = json.optString("errorInfo");
        errorNum = json.optInt("errorNum");
        // Every step from here on shares this try. The first exception skips all later
        // assignments, which keep their declared defaults: null, 0, or the initial lists and
        // prepayInfo.
        try {
            JSONArray fapiaoContentJsonArray = json.optJSONArray("fapiaoContent");
            if (fapiaoContentJsonArray != null) {
                fapiaoContent = new String[fapiaoContentJsonArray.length()];
                for (int i = 0; i < fapiaoContentJsonArray.length(); i++) {
                    // The cast requires each element to be a JSON string. A number or object
                    // throws ClassCastException, which is caught below; slots from that index
                    // onward stay null and parsing stops. For example, ["a", 5] yields {"a", null}
                    // and leaves invoice and every later field unset.
                    fapiaoContent[i] = (String) fapiaoContentJsonArray.get(i);
                }
            }
            invoice = new Invoice(json.optJSONObject("invoice"));
            isUseCustomerBalance = json.optString("isUseCustomerBalance");
            JSONArray array = json.optJSONArray("lists");
            if (array != null) {
                ArrayList<ProductList> listlist = new ArrayList<ProductList>();
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for a non-object element, and ProductList accepts
                    // null, so the list gets one entry per array element. For example, [{...}, 3]
                    // gives two entries; the second has null strings, an empty items list,
                    // shippingAmount 0.0 and is_presale_order 0.
                    JSONObject jb = array.optJSONObject(i);
                    ProductList listr = new ProductList(jb);
                    listlist.add(listr);
                }
                // Assigned only after the loop finishes, so an exception inside the loop leaves
                // the previous list in place, initially empty, rather than a partial one.
                lists = listlist;
            }
            needInvoice = json.optString("needInvoice");
            needPaidAmount = json.optString("needPaidAmount");
            osTips = json.optString("osTips");
            // With no "paymentMethods" object, PaymentMethod receives null and all six of its
            // entries stay null. When the object is present, PaymentMethod decides which entries
            // are always created.
            paymentMethods = new PaymentMethod(json.optJSONObject("paymentMethods"));
            paymentTips = json.optString("paymentTips");
            selectedPaymentMethod = json.optString("selectedPaymentMethod");
            // Like address and shippingMethods below, user is non-null once this line runs, with
            // null fields if the key is missing.
            user = new User(json.optJSONObject("user"));

            shippingMethods = new ShippingMethod(json.optJSONObject("shippingMethods"));
            tips = json.optString("tips");
            totalTax = json.optString("totalTax");
            couponCode = json.optString("couponCode");
            improt_service_agreement = json.optString("improt_service_agreement");
            improt_service_agreement_special = json.optString("improt_service_agreement_special");
            improt_service_agreement_url = json.optString("improt_service_agreement_url");
            prepay_service_agreement = json.optString("prepay_service_agreement");
            prepay_service_agreement_url = json.optString("prepay_service_agreement_url");
            // Replaces the initial empty PrepayInfo. With no "prepayInfo" object, the replacement
            // still exists and all of its fields are null rather than the empty strings optString
            // would give.
            prepayInfo = new PrepayInfo(json.optJSONObject("prepayInfo"));
            isShowPrivacyAgree = json.optString("isShowPrivacyAgree");
            privacyAgreeUrl = json.optString("privacyAgreeUrl");
            // The helper receives null when "couponList" is absent or not an array. couponList
            // takes whatever it returns, replacing the initial empty list.
            couponList = CouponUseEntity.getCouponUseEntityListFromJsonArray(json.optJSONArray("couponList"));
            is_include_buyer = json.optString("is_include_buyer");
            hasCardPhoto = json.optString("hasCardPhoto");
            is_include_normal = json.optString("is_include_normal");
            score = json.optString("score");
            distinct_des = json.optString("distinct_des");
        } catch (Exception e) {
            // Exceptions are only printed. The caller gets a partly filled object, and the only
            // sign of failure is fields left at their defaults.
            e.printStackTrace();
        }
    }

    public void setAddress(Addres address) {
        this.address = address;
    }

    public Addres getAddress() {
        return address;
    }

    public void setAppliedRuleId(String appliedRuleId) {
        this.appliedRuleId = appliedRuleId;
    }

    public String getAppliedRuleId() {
        return appliedRuleId;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTimeOptions(DeliveryTimeOption deliveryTimeOptions) {
        this.deliveryTimeOptions = deliveryTimeOptions;
    }

    public DeliveryTimeOption getDeliveryTimeOptions() {
        return deliveryTimeOptions;
    }

    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public String getDiscountTotal() {
        return discountTotal;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setFapiaoContent(String[] fapiaoContent) {
        this.fapiaoContent = fapiaoContent;
    }

    public String[] getFapiaoContent() {
        return fapiaoContent;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setIsUseCustomerBalance(String isUseCustomerBalance) {
        this.isUseCustomerBalance = isUseCustomerBalance;
    }

    public String getIsUseCustomerBalance() {
        return isUseCustomerBalance;
    }

    public void setLists(List<ProductList> lists) {
        this.lists = lists;
    }

    public List<ProductList> getLists() {
        return lists;
    }

    public void setNeedInvoice(String needInvoice) {
        this.needInvoice = needInvoice;
    }

    public String getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedPaidAmount(String needPaidAmount) {
        this.needPaidAmount = needPaidAmount;
    }

    public String getNeedPaidAmount() {
        return needPaidAmount;
    }

    public void setOsTips(String osTips) {
        this.osTips = osTips;
    }

    public String getOsTips() {
        return osTips;
    }

    public void setPaymentMethods(PaymentMethod paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public PaymentMethod getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentTips(String paymentTips) {
        this.paymentTips = paymentTips;
    }

    public String getPaymentTips() {
        return paymentTips;
    }

    public void setSelectedPaymentMethod(String selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    public String getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setShippingMethods(ShippingMethod shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    public ShippingMethod getShippingMethods() {
        return shippingMethods;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public String getDistinct_des() {
        return distinct_des;
    }

    public void setDistinct_des(String distinct_des) {
        this.distinct_des = distinct_des;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing CheckInfoRoot instance.
     * Serializing it also writes that outer object, which holds a reference to it; the same
     * applies to every inner class below.
     */
    public class Addres implements Serializable {
        private String addressId;
        private String city;
        private String district;
        private String isDefault;
        private String mobile;
        private String name;
        private String postcode;
        private String region;
        private String street;

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDistrict() {
            return district;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getRegion() {
            return region;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreet() {
            return street;
        }

        /**
         * A null json leaves all nine fields null, which is how a missing "address" key is
         * handled. A present object with a missing subkey gives an empty string instead, so
         * callers can see either null or "" as the empty value.
         */
        public Addres(JSONObject json) {
            if (json == null) {
                return;
            }
            addressId = json.optString("addressId");
            city = json.optString("city");
            district = json.optString("district");
            isDefault = json.optString("isDefault");
            mobile = json.optString("mobile");
            name = json.optString("name");
            postcode = json.optString("postcode");
            region = json.optString("region");
            street = json.optString("street");
        }

    }

    /**
     * The three fields mirror the upper-case keys ALL, WEEKEND and WORKINGDAY, with the first
     * letter lower-cased; the getters restore the upper-case spelling.
     */
    public class DeliveryTimeOption implements Serializable {
        private String aLL;
        private String wEEKEND;
        private String wORKINGDAY;

        public void setALL(String aLL) {
            this.aLL = aLL;
        }

        public String getALL() {
            return aLL;
        }

        public void setWEEKEND(String wEEKEND) {
            this.wEEKEND = wEEKEND;
        }

        public String getWEEKEND() {
            return wEEKEND;
        }

        public void setWORKINGDAY(String wORKINGDAY) {
            this.wORKINGDAY = wORKINGDAY;
        }

        public String getWORKINGDAY() {
            return wORKINGDAY;
        }

        /**
         * The outer constructor creates this only when its key exists; a null json here still
         * leaves all three fields null.
         */
        public DeliveryTimeOption(JSONObject json) {
            if (json == null) {
                return;
            }
            aLL = json.optString("ALL");
            wEEKEND = json.optString("WEEKEND");
            wORKINGDAY = json.optString("WORKINGDAY");
        }

    }

    public class Invoice implements Serializable {
        private String content;
        private String title;
        private String invoicePid;
        /**
         * An int read with optInt, unlike the outer class's String needInvoice; a missing or
         * non-numeric value gives 0.
         */
        public int needInvoice;
        public int invoice_class;

        public String getInvoicePid() {
            return invoicePid;
        }

        public void setInvoicePid(String invoicePid) {
            this.invoicePid = invoicePid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * With a null json the two int fields stay 0 and the three strings stay null. With a
         * present object, missing string keys give "" instead.
         */
        public Invoice(JSONObject json) {
            if (json == null) {
                return;
            }
            content = json.optString("content");
            title = json.optString("title");
            invoicePid = json.optString("invoicePid");
            needInvoice = json.optInt("needInvoice");
            invoice_class = json.optInt("invoice_class");
        }

    }

    public class Item implements Serializable {
        private String brand;
        private String categoryId;
        private String categoryName;
        private String color;
        private String glscode;
        private String imgUrl;
        private String isGwp;
        private String isSalable;
        /**
         * Read with optDouble, so a missing or non-numeric key gives NaN rather than 0. NaN fails
         * every comparison: price > 0 is false, and price + 1 is still NaN. Both prices stay 0.0
         * only when the whole json is null.
         */
        private double marketPrice;
        private double price;
        private String productId;
        private String productName;
        private String qty;
        private String siloCategory;
        /**
         * Always non-null after the JSON constructor with a non-null argument, because Size
         * accepts a null object and then leaves its four fields null.
         */
        private Size size;
        private String tag;
        /**
         * Defaults to false and is overwritten only when the key exists, so an absent key and an
         * explicit false look the same.
         */
        private boolean crossBorder;
        public String isSpecial;
        private String tax;
        private String isRecyclingProduct;
        /**
         * Starts empty, but the JSON constructor replaces it through setLabelList with the
         * helper's result, so it does not stay empty once parsing reaches the end.
         */
        private List<CommonProductLabel> labelList = new ArrayList<>();
        private String vendor_desc;

        public boolean isCrossBorder() {
            return crossBorder;
        }

        public void setCrossBorder(boolean crossBorder) {
            this.crossBorder = crossBorder;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrand() {
            return brand;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setGlscode(String glscode) {
            this.glscode = glscode;
        }

        public String getGlscode() {
            return glscode;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setIsGwp(String isGwp) {
            this.isGwp = isGwp;
        }

        public String getIsGwp() {
            return isGwp;
        }

        public void setIsSalable(String isSalable) {
            this.isSalable = isSalable;
        }

        public String getIsSalable() {
            return isSalable;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getQty() {
            return qty;
        }

        public void setSiloCategory(String siloCategory) {
            this.siloCategory = siloCategory;
        }

        public String getSiloCategory() {
            return siloCategory;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        public Size getSize() {
            return size;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /**
         * A null json returns before any assignment: strings and size stay null, prices 0.0,
         * crossBorder false, and labelList keeps its initial empty list.
         */
        public Item(JSONObject json) {
            if (json == null) {
                return;
            }
            brand = json.optString("brand");
            categoryId = json.optString("categoryId");
            categoryName = json.optString("categoryName");
            color = json.optString("color");
            glscode = json.optString("glscode");
            imgUrl = json.optString("imgUrl");
            isGwp = json.optString("isGwp");
            isSalable = json.optString("isSalable");
            marketPrice = json.optDouble("marketPrice");
            price = json.optDouble("price");
            productId = json.optString("productId");
            productName = json.optString("productName");
            qty = json.optString("qty");
            siloCategory = json.optString("siloCategory");
            size = new Size(json.optJSONObject("size"));
            tag = json.optString("tag");
            tax = json.optString("tax");
            if (json.has("crossBorder")) {
                // With the key present, optBoolean still yields false for a value it cannot read
                // as a boolean.
                crossBorder = json.optBoolean("crossBorder");
            }
            isSpecial = json.optString("isSpecial");
            isRecyclingProduct = json.optString("isRecyclingProduct");
            // vendor_desc可能为null， optString此时会返回"null"
            vendor_desc = json.optString("vendor_desc");
            JSONArray array = json.optJSONArray("tagListDto");
            // The helper receives null when "tagListDto" is missing or not an array; whatever it
            // returns becomes labelList through the setter.
            setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(array));
        }

        public String getIsRecyclingProduct() {
            return isRecyclingProduct;
        }

        public void setIsRecyclingProduct(String isRecyclingProduct) {
            this.isRecyclingProduct = isRecyclingProduct;
        }

        public String getVendor_desc() {
            return vendor_desc;
        }

        public void setVendor_desc(String vendor_desc) {
            this.vendor_desc = vendor_desc;
        }

        public List<CommonProductLabel> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<CommonProductLabel> labelList) {
            this.labelList = labelList;
        }

    }

    /**
     * One group from the outer "lists" array, with its own totals and items; amounts are strings
     * except shippingAmount, which is a double.
     */
    public class ProductList implements Serializable {
        private String balanceUsed;
        private String deliveryDate;
        private String arriveDate;
        private String deliveryTime;
        private String discount;
        private String grandTotal;
        /**
         * Starts empty and is replaced only when "items" is a JSON array, so a missing or wrongly
         * typed key leaves an empty list rather than null.
         */
        private List<Item> items = new ArrayList<Item>();
        /**
         * NaN when the key is missing from a non-null json, because optDouble is used; 0.0 when
         * the whole json is null.
         */
        private double shippingAmount;
        private String subtotal;
        private String title;
        private String totalTax;
        private int is_presale_order;// 是否是预售订单（1:是/0:不是）
        
        public String getArriveDate() {
			return arriveDate;
		}

		public void setArriveDate(String arriveDate) {
			this.arriveDate = arriveDate;
		}

		public int getIs_presale_order() {
            return is_presale_order;
        }

        public void setIs_presale_order(int is_presale_order) {
            this.is_presale_order = is_presale_order;
        }

        public String getTotalTax() {
            return totalTax;
        }

        public void setTotalTax(String totalTax) {
            this.totalTax = totalTax;
        }

        public void setBalanceUsed(String balanceUsed) {
            this.balanceUsed = balanceUsed;
        }

        public String getBalanceUsed() {
            return balanceUsed;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setGrandTotal(String grandTotal) {
            this.grandTotal = grandTotal;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setShippingAmount(double shippingAmount) {
            this.shippingAmount = shippingAmount;
        }

        public double getShippingAmount() {
            return shippingAmount;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Items are built the same way as the outer lists: one Item per element, with non-object
         * elements becoming Items with null fields, and the list is assigned only after the loop.
         */
        public ProductList(JSONObject json) {
            if (json == null) {
                return;
            }
            balanceUsed = json.optString("balanceUsed");
            deliveryDate = json.optString("deliveryDate");
            arriveDate = json.optString("arriveDate");
            deliveryTime = json.optString("deliveryTime");
            discount = json.optString("discount");
            grandTotal = json.optString("grandTotal");
            JSONArray array = json.optJSONArray("items");
            if (array != null) {
                ArrayList<Item> listlist = new ArrayList<Item>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jb = array.optJSONObject(i);
                    Item listr = new Item(jb);
                    listlist.add(listr);
                }
                items = listlist;
            }
            shippingAmount = json.optDouble("shippingAmount");
            subtotal = json.optString("subtotal");
            title = json.optString("title");
            totalTax = json.optString("totalTax");
            // optInt gives 0 for a missing or non-numeric value, so under the 1/0 meaning above
            // such an order reads as not presale.
            is_presale_order = json.optInt("is_presale_order");
        }

    }

    public class Size implements Serializable {
        private String size;
        private String sizeId;
        private String sizeLabel;
        private String sizeValue;

        public void setSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeLabel(String sizeLabel) {
            this.sizeLabel = sizeLabel;
        }

        public String getSizeLabel() {
            return sizeLabel;
        }

        public void setSizeValue(String sizeValue) {
            this.sizeValue = sizeValue;
        }

        public String getSizeValue() {
            return sizeValue;
        }

        /**
         * A null json leaves all four fields null; this is the case for any Item whose "size" key
         * is missing or is not an object.
         */
        public Size(JSONObject json) {
            if (json == null) {
                return;
            }
            size = json.optString("size");
            sizeId = json.optString("sizeId");
            sizeLabel = json.optString("sizeLabel");
            sizeValue = json.optString("sizeValue");
        }

    }

    public class PaymentInfo implements Serializable {
        private String promotion;
        private String balanceLeft;
        private String description;
        private String status;
        private String tag;
        private String title;

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setBalanceLeft(String balanceLeft) {
            this.balanceLeft = balanceLeft;
        }

        public String getBalanceLeft() {
            return balanceLeft;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * A null json leaves all fields null. PaymentMethod passes null for its first three
         * entries whenever their keys are missing.
         */
        public PaymentInfo(JSONObject json) {
            if (json == null) {
                return;
            }
            balanceLeft = json.optString("balanceLeft");
            description = json.optString("description");
            status = json.optString("status");
            tag = json.optString("tag");
            title = json.optString("title");
        }

    }

    public class PaymentMethod implements Serializable {
        private PaymentInfo alipay;
        private PaymentInfo alipayquick;
        private PaymentInfo chinapay;
        private PaymentInfo cod;
        private PaymentInfo virtual;
        private PaymentInfo wechat;

        public PaymentInfo getAlipay() {
            return alipay;
        }

        public void setAlipay(PaymentInfo alipay) {
            this.alipay = alipay;
        }

        public PaymentInfo getAlipayquick() {
            return alipayquick;
        }

        public void setAlipayquick(PaymentInfo alipayquick) {
            this.alipayquick = alipayquick;
        }

        public PaymentInfo getChinapay() {
            return chinapay;
        }

        public void setChinapay(PaymentInfo chinapay) {
            this.chinapay = chinapay;
        }

        public PaymentInfo getCod() {
            return cod;
        }

        public void setCod(PaymentInfo cod) {
            this.cod = cod;
        }

        public PaymentInfo getVirtual() {
            return virtual;
        }

        public void setVirtual(PaymentInfo virtual) {
            this.virtual = virtual;
        }

        public PaymentInfo getWechat() {
            return wechat;
        }

        public void setWechat(PaymentInfo wechat) {
            this.wechat = wechat;
        }

        /**
         * A null json leaves all six entries null. Otherwise the first three are always created,
         * with null fields if their key is missing, while the last three are created only when
         * their key holds a JSON object, so their getters can return null and callers must check.
         */
        public PaymentMethod(JSONObject json) {
            if (json == null) {
                return;
            }
            alipayquick = new PaymentInfo(json.optJSONObject("alipayquick"));
            chinapay = new PaymentInfo(json.optJSONObject("chinapay"));
            virtual = new PaymentInfo(json.optJSONObject("virtual"));
            if (json.optJSONObject("wechat") != null) {
                wechat = new PaymentInfo(json.optJSONObject("wechat"));
            }
            if (json.optJSONObject("cod") != null) {
                cod = new PaymentInfo(json.optJSONObject("cod"));
            }
            if (json.optJSONObject("alipay") != null) {
                alipay = new PaymentInfo(json.optJSONObject("alipay"));
            }
        }

    }

    public class ShippingMethod implements Serializable {
        private String code;
        private String deliveryTips;
        private String methodTitle;
        private String price;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setDeliveryTips(String deliveryTips) {
            this.deliveryTips = deliveryTips;
        }

        public String getDeliveryTips() {
            return deliveryTips;
        }

        public void setMethodTitle(String methodTitle) {
            this.methodTitle = methodTitle;
        }

        public String getMethodTitle() {
            return methodTitle;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public ShippingMethod(JSONObject json) {
            if (json == null) {
                return;
            }
            code = json.optString("code");
            // The JSON keys here are snake_case (delivery_tips, method_title) while the fields are
            // camelCase, so renaming either side must keep this mapping in step.
            deliveryTips = json.optString("delivery_tips");
            methodTitle = json.optString("method_title");
            price = json.optString("price");
        }

    }

    public class PrepayInfo implements Serializable {
        private String retainage;// 尾款

        private String downPayment;// 定金

        private String expansionPayment;// 膨胀金

        /**
         * Dates are kept as the raw response strings; nothing here parses or checks their format,
         * and a missing key gives "".
         */
        public String downPaymentStartDate;
        public String downPaymentEndDate;
        public String retainageStartDate;
        public String retainageEndDate;
        /**
         * These flags are strings, so the values named in their comments must be compared as text,
         * for example "1".equals(is_settle); a missing key gives "", which matches neither value.
         */
        public String is_can_final_payment;// 1:可选择支付尾款
        public String is_settle;// 0:未结清、 1:已结清
        public String is_pay_down;// 是否支付定金 0:未支付 1:已支付

        public String getRetainage() {
            return retainage;
        }

        public void setRetainage(String retainage) {
            this.retainage = retainage;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }

        public String getExpansionPayment() {
            return expansionPayment;
        }

        public void setExpansionPayment(String expansionPayment) {
            this.expansionPayment = expansionPayment;
        }

        /**
         * Used by the outer field initialiser, so prepayInfo exists before any JSON is read; all
         * fields stay null.
         */
        public PrepayInfo() {

        }

        /**
         * The outer constructor calls this with null when the response has no "prepayInfo" object,
         * and the result then matches the no-arg constructor.
         */
        public PrepayInfo(JSONObject json) {
            if (json == null) {
                return;
            }
            retainage = json.optString("retainage");
            downPayment = json.optString("downPayment");
            expansionPayment = json.optString("expansionPayment");
            downPaymentStartDate = json.optString("downPaymentStartDate");
            downPaymentEndDate = json.optString("downPaymentEndDate");
            retainageStartDate = json.optString("retainageStartDate");
            retainageEndDate = json.optString("retainageEndDate");
            is_can_final_payment = json.optString("is_can_final_payment");
            is_settle = json.optString("is_settle");
            is_pay_down = json.optString("is_pay_down");
        }

    }

    public class User implements Serializable {
        private String cid;
        private String name;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCid() {
            return cid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * A null json leaves both fields null. The outer constructor always passes its "user"
         * lookup here, so getUser is non-null once parsing reaches that step.
         */
        public User(JSONObject json) {
            if (json == null) {
                return;
            }
            cid = json.optString("cid");
            name = json.optString("name");
        }

    }

}
