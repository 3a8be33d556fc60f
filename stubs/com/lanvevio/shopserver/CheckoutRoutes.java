// Part of the shop server stand-in (ShopServer): the paths of checkout, payment and coupons at checkout.
package com.lanvevio.shopserver;

import static com.lanvevio.shopserver.ShopServer.error;
import static com.lanvevio.shopserver.ShopServer.notSignedIn;
import static com.lanvevio.shopserver.ShopServer.nz;
import static com.lanvevio.shopserver.ShopServer.ok;
import static com.lanvevio.shopserver.ShopServer.split;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CheckoutRoutes {
    private final ShopServer server;

    CheckoutRoutes(ShopServer server) {
        this.server = server;
    }

    /** The answer to a path of this part, or null for a path it doesn't know. */
    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/payment/winfo/v3":
                return user == null ? notSignedIn() : wechatPayment(user, p);
            case "/myaccount/orderShare/v3":
                return user == null ? notSignedIn() : orderShare(user, p);
            case "/customer/cid/update/v3":
                return user == null ? notSignedIn() : cidUpdate(user, p);
            case "/beauty/getProductListSeries/v3":
                return beautySeriesProducts(p);
            case "/customer/phoneWhetherBind/v3":
                return phoneBindable(user, nz(p.get("phoneNumber")).trim());
            case "/customer/sendValidateCodeNew/v3":
                return smsCodeTo(ShopServer.plain(p.get("account")).trim());
            case "/customer/bindEmailOrPhoneNum/v3":
                return user == null ? notSignedIn() : bindPhoneWithCode(user, nz(p.get("param")).trim(), p.get("validationCode"));
            case "/mgm/shareLink/v3":
                return user == null ? notSignedIn() : shareLink(user, nz(p.get("link")));
            default:
                return null;
        }
    }

    /** The invitation links shared so far (邀请好友), in the order first shared; a link's show address is /mgm/s/(its place + 1). */
    private final List<String> sharedLinks = new ArrayList<>();

    /**
     * 分享链接换成展示地址 (GetCouponActivity): the show address of one of the signed-in user's own invitation links,
     * those the share content gives (/mgm/invite?inviter=the user&from=channel); the same link keeps its address.
     */
    private JSONObject shareLink(ShopState.User user, String link) {
        if (!link.startsWith("http://" + server.hostAndPort() + "/mgm/invite?inviter=" + user.userId + "&")) {
            return error(1, "分享链接无效");
        }
        synchronized (sharedLinks) {
            if (!sharedLinks.contains(link)) {
                sharedLinks.add(link);
            }
            return ok().fluentPut("errorNum", "0")
                    .fluentPut("showPath", "http://" + server.hostAndPort() + "/mgm/s/" + (sharedLinks.indexOf(link) + 1));
        }
    }

    /** The bind-phone dialog's 下一步 (BindPhoneDialog): isBind = the number may be bound to this user (no other account has it). */
    private JSONObject phoneBindable(ShopState.User user, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return error(1, "请输入正确的手机号");
        }
        ShopState.User owner = server.state.userByMobile(mobile);
        boolean free = owner == null || owner == user;
        return ok().fluentPut("errorNum", "0").fluentPut("isBind", free).fluentPut("errorInfo", free ? "" : "该手机号已绑定其他账号");
    }

    /** The code dialog's SMS (PhoneValidationCodeDialog): a new code for the number, kept as the one last sent to it. */
    private JSONObject smsCodeTo(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return error(1, "请输入正确的手机号");
        }
        server.state.newSmsCode(mobile);
        return ok().fluentPut("errorNum", "0");
    }

    /** The code dialog's commit: the number becomes the user's phone when the code is the one last sent to it. */
    private JSONObject bindPhoneWithCode(ShopState.User user, String mobile, String code) {
        synchronized (server.state) {
            ShopState.User owner = server.state.userByMobile(mobile);
            if (owner != null && owner != user) {
                return error(2, "该手机号已绑定其他账号");
            }
            if (!server.state.useSmsCode(mobile, code)) {
                return error(1, "验证码错误");
            }
            user.mobile = mobile;
        }
        return ok().fluentPut("errorNum", "0");
    }

    /** A brand event page's series tab (BeautyBrandHomePageFragment): the event's products of that series (third category), a page of them. */
    private JSONObject beautySeriesProducts(Map<String, String> p) {
        List<JSONObject> all = new ArrayList<>();
        for (ShopState.Product pr : server.state.productsOf(nz(p.get("eventId")))) {
            if (pr.thirdCategory.equals(nz(p.get("series")))) {
                all.add(new JSONObject().fluentPut("id", pr.productId).fluentPut("productId", pr.productId)
                        .fluentPut("productName", pr.name).fluentPut("brand", pr.brand).fluentPut("eventId", pr.eventId)
                        .fluentPut("glsCode", pr.productId.toUpperCase()).fluentPut("productImgUrl", "")
                        .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                        .fluentPut("stockQty", pr.stock()));
            }
        }
        int page = ShopServer.intParam(p, "pageIndex", 1);
        return ok().fluentPut("errorNum", "0").fluentPut("productInfo", new JSONObject()
                .fluentPut("currentPage", page).fluentPut("totalCount", all.size()).fluentPut("totalPage", ShopServer.pages(all.size()))
                .fluentPut("resultList", new JSONArray(new ArrayList<Object>(ShopServer.page(all, page)))));
    }

    private ShopState.Order order(ShopState.User user, String orderNo) {
        synchronized (server.state) {
            ShopState.Order o = orderNo == null ? null : server.state.orders.get(orderNo);
            return o != null && o.userId.equals(user.userId) ? o : null;
        }
    }

    // ---------------------------------------------------------------- coupons at checkout

    /** The user's coupons that are neither expired nor used on an order. */
    List<ShopState.Coupon> usableCoupons(ShopState.User user) {
        List<ShopState.Coupon> list = new ArrayList<>();
        synchronized (server.state) {
            for (ShopState.Coupon c : server.state.coupons.values()) {
                if (c.userId.equals(user.userId) && !c.expired && !c.used) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /**
     * The coupons that couponCode names (comma separated; "" or "null" = none), or null when one of them is not a
     * usable coupon of the user or the goods' total doesn't reach its threshold.
     */
    List<ShopState.Coupon> chosenCoupons(ShopState.User user, Map<String, String> p, long total) {
        String codes = nz(p.get("couponCode"));
        List<ShopState.Coupon> chosen = new ArrayList<>();
        if ("null".equals(codes)) {
            return chosen;
        }
        List<ShopState.Coupon> usable = usableCoupons(user);
        for (String code : split(codes)) {
            ShopState.Coupon found = null;
            for (ShopState.Coupon c : usable) {
                if (c.couponCode.equalsIgnoreCase(code)) {
                    found = c;
                }
            }
            if (found == null || total < found.threshold) {
                return null;
            }
            if (!chosen.contains(found)) {
                chosen.add(found);
            }
        }
        return chosen;
    }

    /** The coupons' value off the goods' total (never more than the total), in fen. */
    static long discount(List<ShopState.Coupon> coupons, long total) {
        long d = 0;
        for (ShopState.Coupon c : coupons) {
            d += c.value;
        }
        return Math.min(d, total);
    }

    /**
     * The checkout page's options: the user's usable coupons (satisfy: the total reaches the threshold; is_Checked:
     * in use), the coupon codes in use, the payment methods, delivery times and the invoice (none by default).
     */
    JSONObject checkoutOptions(JSONObject answer, ShopState.User user, List<ShopState.Coupon> chosen, long total) {
        JSONArray couponList = new JSONArray();
        StringBuilder codes = new StringBuilder();
        for (ShopState.Coupon c : usableCoupons(user)) {
            couponList.add(new JSONObject().fluentPut("couponCode", c.couponCode)
                    .fluentPut("value", String.valueOf(c.value / 100))
                    .fluentPut("maxValue", String.valueOf(c.value / 100))
                    .fluentPut("mainBody", c.title())
                    .fluentPut("description", "满" + c.threshold / 100 + "元减" + c.value / 100 + "元")
                    .fluentPut("xCondition", String.valueOf(c.threshold / 100))
                    .fluentPut("validDate", c.validDate)
                    .fluentPut("rangeDesc", "全场通用")
                    .fluentPut("status", "1")
                    .fluentPut("satisfy", total >= c.threshold ? 1 : 0)
                    .fluentPut("is_Checked", chosen.contains(c) ? 1 : 0));
        }
        for (ShopState.Coupon c : chosen) {
            codes.append(codes.length() == 0 ? "" : ",").append(c.couponCode);
        }
        JSONObject paymentMethods = new JSONObject()
                .fluentPut("alipay", new JSONObject().fluentPut("title", "支付宝").fluentPut("status", "1"))
                .fluentPut("wechat", new JSONObject().fluentPut("title", "微信支付").fluentPut("status", "1"));
        return answer.fluentPut("couponList", couponList)
                .fluentPut("couponCode", codes.toString())
                .fluentPut("paymentMethods", paymentMethods)
                .fluentPut("selectedPaymentMethod", "onlinepay_payment")
                .fluentPut("deliveryTime", "ALL")
                .fluentPut("deliveryTimeOptions", new JSONObject().fluentPut("ALL", "不限")
                        .fluentPut("WEEKEND", "只有双休日/节假日").fluentPut("WORKINGDAY", "只有工作日"))
                .fluentPut("invoice", new JSONObject().fluentPut("title", "个人").fluentPut("needInvoice", 0)
                        .fluentPut("invoice_class", 0))
                .fluentPut("user", new JSONObject().fluentPut("name", user.realName).fluentPut("cid", user.cid));
    }

    /** How long a presale's payment windows stay open, from now: the catalogue keeps no presale dates. */
    static final int PRESALE_DAYS = 7;

    /**
     * A presale checkout's prepayInfo (CheckInfoRoot.PrepayInfo, which reads strings): the deposit and the balance (分),
     * no expansion of the deposit, both payment windows (epoch seconds) open from now, and the flags: the balance may be
     * paid once the deposit is, the order is settled once the balance is (never at checkout).
     */
    static JSONObject checkoutPrepayInfo(long deposit, long balance, boolean depositPaid) {
        long now = System.currentTimeMillis() / 1000;
        String end = String.valueOf(now + PRESALE_DAYS * 24L * 3600);
        return new JSONObject().fluentPut("downPayment", ShopState.yuan(deposit)).fluentPut("retainage", ShopState.yuan(balance))
                .fluentPut("expansionPayment", "0.00")
                .fluentPut("downPaymentStartDate", String.valueOf(now)).fluentPut("downPaymentEndDate", end)
                .fluentPut("retainageStartDate", String.valueOf(now)).fluentPut("retainageEndDate", end)
                .fluentPut("is_can_final_payment", depositPaid ? "1" : "0").fluentPut("is_settle", "0")
                .fluentPut("is_pay_down", depositPaid ? "1" : "0");
    }

    /** The presale terms a presale checkout links to (its deposit-help row), on this server. */
    String prepayAgreementUrl() {
        return "http://" + server.hostAndPort() + "/prepay/agreement";
    }

    // ---------------------------------------------------------------- presale balance (尾款)

    /**
     * A checkout of a presale order's balance (checkout type "4" with the order's orderCode): what the order list's and the
     * order page's 立即支付 on 待付尾款 open. The order's product ids come with it, but the order, not the bag, holds the goods.
     */
    static boolean balanceStage(Map<String, String> p) {
        return "4".equals(p.get("checkOutType")) && !nz(p.get("orderCode")).isEmpty();
    }

    /** The user's presale order placed and waiting for its balance (its deposit paid, its balance not), else null. */
    ShopState.Order balanceDueOrder(ShopState.User user, String orderNo) {
        ShopState.Order o = order(user, orderNo);
        return o != null && "0".equals(o.status) && server.balanceDue(o) ? o : null;
    }

    /** A presale order's balance (分): what the order costs less its deposit. */
    long balance(ShopState.Order o) {
        return o.total - server.state.deposit(o.lines);
    }

    /**
     * The balance checkout of the order orderCode names: its goods and address, the deposit paid (prepayInfo) and the
     * balance due (the list's grandTotal and needPaidAmount); no coupons to choose.
     */
    JSONObject balanceCheckout(ShopState.User user, Map<String, String> p) {
        synchronized (server.state) {
            ShopState.Order o = balanceDueOrder(user, p.get("orderCode"));
            if (o == null) {
                return error(1, "该订单没有待付的尾款");
            }
            String codes = nz(p.get("couponCode"));
            if (!codes.isEmpty() && !"null".equals(codes)) {
                return error(2, "该优惠券不可用");
            }
            JSONArray items = new JSONArray();
            long goods = 0;
            for (ShopState.CartLine l : o.lines) {
                goods += server.state.products.get(l.productId).price * l.qty;
                items.add(server.checkoutItem(l));
            }
            long deposit = server.state.deposit(o.lines);
            long balance = balance(o);
            JSONObject list = new JSONObject().fluentPut("title", server.state.crossBorder(o.lines) ? "海外直邮" : "普通商品")
                    .fluentPut("items", items)
                    .fluentPut("subtotal", ShopState.yuan(goods)).fluentPut("grandTotal", ShopState.yuan(balance))
                    .fluentPut("discount", "0.00")
                    .fluentPut("totalTax", "0.00")
                    .fluentPut("shippingAmount", 0.0);
            JSONObject answer = ok().fluentPut("lists", new JSONArray().fluentAdd(list))
                    .fluentPut("totalTax", "0.00")
                    .fluentPut("needPaidAmount", ShopState.yuan(balance))
                    .fluentPut("discountTotal", "0.00")
                    .fluentPut("prepayInfo", checkoutPrepayInfo(deposit, balance, true));
            for (ShopState.Address a : server.state.addresses(user)) {
                if (a.addressId.equals(o.addressId)) {
                    answer.put("address", server.addressJson(a));
                }
            }
            return checkoutOptions(answer, user, new ArrayList<ShopState.Coupon>(), balance)
                    .fluentPut("couponList", new JSONArray());
        }
    }

    /** 提交订单 on the balance checkout: no new order and no stock taken; the same order, its balance due. */
    JSONObject balanceSubmit(ShopState.User user, Map<String, String> p) {
        synchronized (server.state) {
            ShopState.Order o = balanceDueOrder(user, p.get("orderCode"));
            if (o == null) {
                return error(1, "该订单没有待付的尾款");
            }
            return ok().fluentPut("orderInfo", new JSONObject().fluentPut("orderNo", o.orderNo)
                    .fluentPut("needPaidAmount", balance(o) / 100.0));
        }
    }

    /** The buyer's real name and ID card number (18 characters, the last may be X), kept for cross-border orders. */
    private JSONObject cidUpdate(ShopState.User user, Map<String, String> p) {
        String name = nz(p.get("name")).trim();
        String cid = nz(p.get("cid")).trim().toUpperCase();
        if (name.isEmpty() || !cid.matches("\\d{17}[0-9X]")) {
            return error(1, "请填写正确的姓名和身份证号码");
        }
        String front = nz(p.get("cPos"));
        String back = nz(p.get("cOpp"));
        synchronized (server.state) {
            // photos are kept only by the paths the user's own uploads (/customer/upLoadCidPhoto) were given
            if ((!front.isEmpty() && !user.cidPhotos.containsKey(front)) || (!back.isEmpty() && !user.cidPhotos.containsKey(back))) {
                return error(2, "请重新上传身份证照片");
            }
            user.realName = name;
            user.cid = cid;
            if (!front.isEmpty()) {
                user.cidFront = front;
            }
            if (!back.isEmpty()) {
                user.cidBack = back;
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- payment

    /** The order's goods, e.g. "真丝衬衫 x2, 针织开衫". */
    private String goods(ShopState.Order o) {
        StringBuilder sb = new StringBuilder();
        for (ShopState.CartLine l : o.lines) {
            sb.append(sb.length() == 0 ? "" : ", ").append(server.state.products.get(l.productId).name)
                    .append(l.qty > 1 ? " x" + l.qty : "");
        }
        return sb.toString();
    }

    /**
     * The Alipay trade of an order: its number, subject, goods and amount (a presale order's deposit until it is paid, then
     * its balance), and the order string built from them (a 海外直邮 order's as a cross-border payment, forex_biz FP).
     */
    JSONObject tradeInfo(ShopState.Order o) {
        String subject = "订单" + o.orderNo;
        String body = goods(o);
        long deposit = server.state.deposit(o.lines);
        String fee = ShopState.yuan(deposit == 0 ? o.total : o.paid ? balance(o) : deposit);
        String notifyUrl = "http://" + server.hostAndPort() + "/payment/notify/v3";
        // Alipay's mobile.securitypay.pay order strings also carry partner and seller_id and end
        // with a sign and sign_type pair; the string built here has none of these and holds only
        // the trade's own fields.
        String orderString = "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + fee + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"" + (server.state.crossBorder(o.lines) ? "&forex_biz=\"FP\"" : "");
        return new JSONObject().fluentPut("tradeNo", o.orderNo).fluentPut("subject", subject).fluentPut("body", body)
                .fluentPut("totalFee", fee).fluentPut("notifyUrl", notifyUrl).fluentPut("tradeInfomation", orderString);
    }

    /** WeChat Pay is a billing service too; it is not offered here, so the order stays unpaid. */
    private JSONObject wechatPayment(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        if ("9".equals(o.status)) {
            return error(2, "订单已取消，不能支付");
        }
        if (o.paid && balanceDueOrder(user, o.orderNo) == null) {
            return error(3, "订单已支付");
        }
        return error(6, "微信支付暂不可用，订单未支付");
    }

    // ---------------------------------------------------------------- pay success page

    /** The order's delivery information for the success page (DeliveryInfo): its expected delivery, no coupons back. */
    private JSONObject orderShare(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderId"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String arrive = day.format(new java.util.Date(o.createdAt + 3L * 24 * 3600 * 1000));
        String orderDate = day.format(new java.util.Date(o.createdAt));
        return ok().fluentPut("errorNum", "0")
                .fluentPut("isSplit", "0")
                .fluentPut("orderDateInfo", "下单日期: " + orderDate)
                .fluentPut("arriveDateInfo", "<p>" + goods(o) + "</p><p>预计" + arrive + "前送达</p>")
                .fluentPut("couponMsg", new JSONArray())
                .fluentPut("prepayInfo", new JSONObject().fluentPut("paySuccessType", 2))
                .fluentPut("is_recycling", 0);
    }
}
