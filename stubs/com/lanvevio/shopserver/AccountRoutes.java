// Part of the shop server stand-in (ShopServer): the paths of the account: sign-in, profile, settings, invitations, the
// member card and service row, and 魅币 (daily sign-in, exchanging them for coupons).
package com.lanvevio.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static com.lanvevio.shopserver.ShopServer.error;
import static com.lanvevio.shopserver.ShopServer.notSignedIn;
import static com.lanvevio.shopserver.ShopServer.nz;
import static com.lanvevio.shopserver.ShopServer.ok;

/**
 * Answers the shop server's account paths from the shared ShopState and from the maps kept here.
 * route picks a handler by path, answers notSignedIn for most paths when no user came with the
 * request, and returns null for any path it doesn't know. The handlers mostly lock the ShopState
 * object while they read or change it, including this class's sign-in, prize, 魅币, invoice and
 * closed-account maps. 魅币 are worked out each time rather than stored: ten per day signed in,
 * minus what was spent on coupons. Encrypted values are opened with AES keyed by the first 16
 * bytes of the app key's SHA-256, and a value that fails to open is used as sent.
 */
class AccountRoutes {
    /** the app's static-data key (SecurityCenter), for the encrypted mobile the profile carries */
    private static final String APP_KEY = "123e";
    /** one prize a week of daily sign-ins: 7 days in a row give a coupon */
    private static final int CUMULATE_DAYS = 7;

    private final ShopServer server;
    /** userId -> the days the user signed in */
    final Map<String, Set<LocalDate>> signIns = new LinkedHashMap<>();
    /** userId -> the cumulative prizes taken */
    final Map<String, Set<String>> prizesTaken = new LinkedHashMap<>();
    /** userId -> the 魅币 spent on coupons (/score/exchangeTicket/v3) */
    final Map<String, Integer> scoreSpent = new LinkedHashMap<>();
    /** the day the server takes as today (tests may move it) */
    LocalDate today = LocalDate.now();
    /** the userIds of the closed accounts (/customer/closeAccount/v3): they sign in no more */
    final Set<String> closed = new LinkedHashSet<>();
    /** the invitation event running now (/mgm/selectMgmEvent/v3), null while there is none */
    String mgmEventId = "m1";

    AccountRoutes(ShopServer server) {
        this.server = server;
    }

    /** The answer to a path of this part, or null for a path it doesn't know. */
    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/myaccount/index/v3":
                return user == null ? notSignedIn() : accountIndex(user);
            case "/myaccount/myService/v3":
                return myService(user);
            case "/myaccount/info/v3":
                return user == null ? notSignedIn() : ok().fluentPut("memberInfo", memberInfo(user));
            case "/myaccount/updatePassword/jaq/v3":
                return user == null ? notSignedIn() : updatePassword(user, p);
            case "/customer/findPassword/jaq/v3":
            case "/customer/findPasswordSetNewPassword/v3":
            case "/myaccount/updatePasswordNew/v3":
                return user == null ? notSignedIn() : setPassword(user, plain(p.get("newPassword")));
            case "/customer/checkAccountExist/v3":
                return accountOf(nz(p.get("account")).trim()) == null ? error(1, "该账号不存在") : ok();
            case "/customer/getUnionBindTips/v3":
                return ok().fluentPut("tips", "绑定手机号后, 可用手机号登录并找回密码");
            case "/customer/getRegisterTips/v3":
                return ok().fluentPut("tips", server.state.registerTips);
            case "/mgm/getSignInInfo/v3":
                return user == null ? notSignedIn() : signInInfo(user);
            case "/mgm/getSignInTipsAndStatus/v3":
                return signInTipsAndStatus(user);
            case "/mgm/signIn/v3":
                return user == null ? notSignedIn() : signIn(user);
            case "/mgm/acceptCumuSignInPrize/v3":
                return user == null ? notSignedIn() : acceptPrize(user, nz(p.get("prizeId")));
            case "/mgm/getSignInRecomList/v3":
                return signInRecommends();
            case "/score/exchangeTicketList/v3":
                return user == null ? notSignedIn() : exchangeTickets(user);
            case "/score/exchangeTicket/v3":
                return user == null ? notSignedIn() : exchangeTicket(user, nz(p.get("taskId")), nz(p.get("taskTicketCode")));
            case "/customer/cidGet":
                return user == null ? notSignedIn() : certification(user);
            case "/customer/upLoadCidPhoto":
                // the upload carries the credential as its "usename" field
                return uploadCidPhoto(server.state.userOf(p.get("usename")), p);
            case "/onlineCustomer/getAlimeToken/v3":
                // the online service is a page of this server, for the signed-in user
                return user == null ? notSignedIn() : ok().fluentPut("alimeUrl", alimeUrl(user));
            case "/index/deviceToken/v3":
                return deviceToken(user, p);
            case "/mkt/feedBack/v3":
                return feedback(user, p);
            case "/mkt/isOpenFeedBack/v3":
                return ok().fluentPut("flagKey", server.state.feedbackOpen ? 1 : 0);
            case "/customer/cidPhoto/del":
                return user == null ? notSignedIn() : deleteCertification(user);
            case "/index/getHelpUrl/v3":
                // the help centre is a page of this server
                return ok().fluentPut("helpUrl", "http://" + server.hostAndPort() + "/help");
            case "/invoice/invoiceApply/v3":
                return user == null ? notSignedIn() : lastInvoice(user);
            case "/invoice/invoiceApplySubmit/v3":
                return user == null ? notSignedIn() : applyInvoice(user, p);
            case "/upcoming/index/v4":
            case "/product/newProduct/v3":
            case "/product/hotProductList/v3":
            case "/mgm/getListPageData/v3":
            case "/mgm/getInvitedList/v3":
            case "/mgm/getMgmShareMessage/v3":
                return miscPages(path, p, user);
            case "/customer/checkValidationCode/v3":
                // 修改密码: the phone comes as the profile gave it (encrypted) and must be the user's
                if (user == null) {
                    return notSignedIn();
                }
                return !plain(p.get("mobileNumber")).trim().equals(user.mobile) ? error(2, "手机号与账号不符")
                        : server.state.useSmsCode(user.mobile, p.get("validationCode")) ? ok() : error(1, "验证码错误");
            case "/customer/checkValidationCodeFindPwd/v3":
                return checkFindPasswordCode(plain(p.get("account")).trim(), p.get("validationCode"));
            case "/customer/checkValidationCodeMerge/v3":
                return user == null ? notSignedIn() : bindPhoneMerge(user, plain(p.get("mobileNumber")).trim(), p.get("validationCode"), "1".equals(p.get("isConfirm")));
            case "/customer/isBindPhone/v3":
                // errorNum 0 asks the user to bind a phone (the invitation page's prompt)
                return user == null ? notSignedIn() : nz(user.mobile).isEmpty() ? ok() : error(1, "已绑定手机号");
            case "/customer/closeAccount/v3":
                return user == null ? notSignedIn().fluentPut("errorMsg", "请先登录") : closeAccount(user, nz(p.get("reason")).trim());
            case "/mgm/selectMgmEvent/v3":
                return user == null ? notSignedIn() : mgmEventId == null ? error(1, "暂无邀请活动") : ok().fluentPut("mgmId", mgmEventId);
            case "/mgm/getTileData/v3":
                return user == null ? notSignedIn() : mgmTitle(user);
            case "/mgm/getAllSpecialEventList/v3":
                return specialEvents(ShopServer.intParam(p, "pageIndex", 1));
            case "/silo/specialSiloTemplate/v3":
                return specialSiloTemplate(nz(p.get("categoryId")));
            case "/product/review/v3":
                return productReviews(p);
            default:
                return null;
        }
    }

    /** The online service's address for the user (for the device without one), "" while the service is closed. */
    private String alimeUrl(ShopState.User user) {
        if (!server.state.onlineService) {
            return "";
        }
        return "http://" + server.hostAndPort() + "/alime" + (user == null ? "" : "?uid=" + user.userId);
    }

    /**
     * 上传 device token: the device (its token, push registration and push id) is kept with the signed-in user;
     * the answer says which third-party sign-ins the shop offers and where its online service is.
     */
    private JSONObject deviceToken(ShopState.User user, Map<String, String> p) {
        String token = nz(p.get("deviceToken"));
        if (token.isEmpty()) {
            token = nz(p.get("registrationID"));
        }
        ShopState s = server.state;
        synchronized (s) {
            if (!token.isEmpty()) {
                s.deviceTokens.put(token, new String[]{nz(p.get("registrationID")), nz(p.get("pushID")), user == null ? "" : user.userId});
            }
            return ok().fluentPut("switchAlipLogin", s.thirdPartyLogins.contains("alipay") ? "1" : "0")
                    .fluentPut("switchTaobaoLogin", s.thirdPartyLogins.contains("taobao") ? "1" : "0")
                    .fluentPut("switchWechatLogin", s.thirdPartyLogins.contains("wechat") ? "1" : "0")
                    .fluentPut("switchSinaLogin", s.thirdPartyLogins.contains("sina") ? "1" : "0")
                    .fluentPut("alimeUrl", alimeUrl(user));
        }
    }

    /**
     * 即将上新 (home tab), 新品/海外直邮 (categories and their products), 热榜详情 (a hot list is an
     * event: its products in stock by price, the other lists recommended), and the invitation pages
     * (the signed-in user's usable coupons, the friends invited, the share message).
     */
    private JSONObject miscPages(String path, Map<String, String> p, ShopState.User user) {
        ShopState s = server.state;
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        String mgmId = ShopServer.nz(p.get("mgmId"));
        synchronized (s) {
            switch (path) {
                case "/upcoming/index/v4":
                    // every event of the catalogue is on sale already: none is upcoming
                    return ShopServer.ok().fluentPut("tips", "暂无即将上新的活动").fluentPut("lists", list).fluentPut("totalPage", 0);
                case "/product/newProduct/v3": {
                    String category = ShopServer.nz(p.get("categoryId"));
                    java.util.Set<String> categories = new java.util.LinkedHashSet<>();
                    java.util.List<ShopState.Product> products = new java.util.ArrayList<>();
                    for (ShopState.Product pr : s.products.values()) {
                        categories.add(pr.secondCategory);
                        if (category.isEmpty() || category.equals(pr.secondCategory)) {
                            products.add(pr);
                        }
                    }
                    com.alibaba.fastjson.JSONArray categoryList = new com.alibaba.fastjson.JSONArray();
                    for (String c : categories) {
                        categoryList.add(new JSONObject().fluentPut("id", c).fluentPut("name", c));
                    }
                    for (ShopState.Product pr : ShopServer.page(products, ShopServer.intParam(p, "pageIndex", 1))) {
                        list.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("eventId", pr.eventId)
                                .fluentPut("productName", pr.name).fluentPut("brandName", pr.brand).fluentPut("imgUrl", server.picture("product", pr.productId))
                                .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice)).fluentPut("stockQty", pr.stock())
                                .fluentPut("itemPriceDto", server.itemPriceDto(pr)));
                    }
                    return ShopServer.ok().fluentPut("categoryList", categoryList).fluentPut("productList", list)
                            .fluentPut("totalPage", ShopServer.pages(products.size()));
                }
                case "/product/hotProductList/v3": {
                    ShopState.Event e = s.events.get(ShopServer.nz(p.get("hotId")));
                    if (e == null) {
                        return ShopServer.error(1, "榜单不存在");
                    }
                    java.util.List<ShopState.Product> products = s.productsOf(e.eventId);
                    products.removeIf(x -> x.stock() == 0);
                    products.sort(java.util.Comparator.comparingLong(x -> x.price));
                    for (ShopState.Product pr : ShopServer.page(products, ShopServer.intParam(p, "pageIndex", 1))) {
                        list.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("productName", pr.name)
                                .fluentPut("brandName", pr.brand).fluentPut("eventId", e.eventId).fluentPut("imageUrl", server.picture("product", pr.productId))
                                .fluentPut("price", pr.price / 100).fluentPut("marketPrice", pr.marketPrice / 100).fluentPut("stockQty", pr.stock())
                                .fluentPut("itemPriceDto", server.itemPriceDto(pr)));
                    }
                    com.alibaba.fastjson.JSONArray others = new com.alibaba.fastjson.JSONArray();
                    for (ShopState.Event o : s.events.values()) {
                        if (!o.eventId.equals(e.eventId)) {
                            others.add(new JSONObject().fluentPut("hotId", o.eventId).fluentPut("title", o.chineseName)
                                    .fluentPut("subTitle", o.englishName).fluentPut("imageUrl", "").fluentPut("url", "")
                                    .fluentPut("num", s.productsOf(o.eventId).size()));
                        }
                    }
                    return ShopServer.ok().fluentPut("totalPage", ShopServer.pages(products.size())).fluentPut("hotProductList", new JSONObject()
                            .fluentPut("title", e.chineseName).fluentPut("subTitle", e.englishName).fluentPut("imageUrl", "")
                            .fluentPut("num", products.size()).fluentPut("flag", false).fluentPut("productList", list)
                            .fluentPut("recommendHotList", others).fluentPut("shareTitle", e.chineseName)
                            .fluentPut("shareContent", e.chineseName + " 共" + products.size() + "款")
                            .fluentPut("shareImage", "").fluentPut("shareUrl", "http://" + server.hostAndPort() + "/hot/" + e.eventId));
                }
                case "/mgm/getListPageData/v3": {
                    if (user == null) {
                        return ShopServer.notSignedIn();
                    }
                    long total = 0;
                    for (ShopState.Coupon c : s.coupons.values()) {
                        if (c.userId.equals(user.userId) && !c.expired && !c.used) {
                            total += c.value;
                            list.add(new JSONObject().fluentPut("name", "¥" + c.value / 100)
                                    .fluentPut("des", "满" + c.threshold / 100 + "元可用").fluentPut("type", "有效期至" + c.validDate));
                        }
                    }
                    return ShopServer.ok().fluentPut("couponTile", "邀请好友, 你已获得" + list.size() + "张优惠券")
                            .fluentPut("couponValue", "¥" + total / 100).fluentPut("couponList", list)
                            .fluentPut("url", "http://" + server.hostAndPort() + "/mgm/invite?mgmId=" + mgmId + "&inviter=" + user.userId);
                }
                case "/mgm/getInvitedList/v3":
                    // the users hold no inviter: nobody has signed up through an invitation yet
                    return user == null ? ShopServer.notSignedIn() : ShopServer.ok().fluentPut("list", list)
                            .fluentPut("title", "好友通过你的邀请注册并下单, 你可获得优惠券; 已邀请" + list.size() + "位好友");
                default:
                    return user == null ? ShopServer.notSignedIn() : ShopServer.ok()
                            .fluentPut("share_title", user.userName + "邀请你来星悦购")
                            .fluentPut("share_description", "注册即可领取新人优惠券").fluentPut("share_image", "")
                            .fluentPut("share_url", "http://" + server.hostAndPort() + "/mgm/invite?mgmId=" + mgmId + "&inviter=" + user.userId);
            }
        }
    }

    // ---------------------------------------------------------------- SMS codes, account removal, invitations

    /** 找回密码: the code last sent to the account's phone proves it; the answer is a credential for the reset page. */
    private JSONObject checkFindPasswordCode(String account, String code) {
        ShopState.User u = accountOf(account);
        if (u == null || closed.contains(u.userId)) {
            return error(2, "该账号不存在");
        }
        if (!server.state.useSmsCode(nz(u.mobile), code)) {
            return error(1, "验证码错误");
        }
        return ok().fluentPut("credential", server.state.newCredential(u));
    }

    /**
     * Binds the phone to the signed-in (third-party) account. A phone that another account holds is first told
     * (telExist 1, the code kept); confirmed, the sign-in goes on as that account.
     */
    private JSONObject bindPhoneMerge(ShopState.User user, String mobile, String code, boolean confirm) {
        synchronized (server.state) {
            ShopState.User owner = server.state.userByMobile(mobile);
            boolean other = owner != null && owner != user;
            if (code == null || !code.equals(server.state.smsCodes.get(mobile))) {
                return error(1, "验证码错误");
            }
            if (other && !confirm) {
                return ok().fluentPut("telExist", 1);
            }
            server.state.useSmsCode(mobile, code);
            ShopState.User u = other ? owner : user;
            u.mobile = mobile;
            return ok().fluentPut("telExist", other ? 1 : 0).fluentPut("user", new JSONObject().fluentPut("userId", u.userId)
                    .fluentPut("userName", u.userName).fluentPut("email", u.email).fluentPut("mobileNumber", u.mobile)
                    .fluentPut("userCredentials", server.state.newCredential(u)));
        }
    }

    /** 注销账号: the account is closed and its credentials refused from now on. */
    private JSONObject closeAccount(ShopState.User u, String reason) {
        if (reason.isEmpty()) {
            return error(1, "请选择注销原因").fluentPut("errorMsg", "请选择注销原因");
        }
        synchronized (server.state) {
            closed.add(u.userId);
            server.state.credentials.values().removeIf(u.userId::equals);
        }
        return ok();
    }

    /** 邀请有礼's head: the invitation coupons the user holds (usable ones) and what they add up to. */
    private JSONObject mgmTitle(ShopState.User user) {
        int count = 0;
        long total = 0;
        synchronized (server.state) {
            for (ShopState.Coupon c : server.state.coupons.values()) {
                if (c.userId.equals(user.userId) && !c.expired && !c.used) {
                    count++;
                    total += c.value;
                }
            }
        }
        return ok().fluentPut("couponTile", "邀请好友, 你已获得" + count + "张优惠券").fluentPut("amountTile", "¥" + total / 100);
    }

    /** 邀请有礼's list: the shop's events, each with the number of users who ordered from it. */
    private JSONObject specialEvents(int page) {
        JSONArray list = new JSONArray();
        synchronized (server.state) {
            java.util.List<ShopState.Event> events = new java.util.ArrayList<>(server.state.events.values());
            for (ShopState.Event e : ShopServer.page(events, page)) {
                Set<String> buyers = new LinkedHashSet<>();
                for (ShopState.Order o : server.state.orders.values()) {
                    for (ShopState.CartLine l : o.lines) {
                        ShopState.Product pr = server.state.products.get(l.productId);
                        if (pr != null && pr.eventId.equals(e.eventId)) {
                            buyers.add(o.userId);
                        }
                    }
                }
                list.add(new JSONObject().fluentPut("image", "").fluentPut("type", "1").fluentPut("joinNum", String.valueOf(buyers.size()))
                        .fluentPut("url", "http://" + server.hostAndPort() + "/event/" + e.eventId));
            }
        }
        return ok().fluentPut("list", list);
    }

    // ---------------------------------------------------------------- invoices applied after the order

    /** orderNo -> the invoice applied for it: {class, title, tax id, express type, address id} */
    final Map<String, String[]> invoices = new LinkedHashMap<>();
    /** userId -> the orderNo of the user's latest invoice application */
    final Map<String, String> lastInvoiceOrder = new LinkedHashMap<>();

    /** The user's latest invoice settings, for the apply page to start from; none before the first application. */
    private JSONObject lastInvoice(ShopState.User u) {
        synchronized (server.state) {
            String[] inv = invoices.get(lastInvoiceOrder.get(u.userId));
            if (inv == null) {
                return error(1, "暂无开票记录");
            }
            return ok().fluentPut("needInvoice", 1).fluentPut("invoice_class", Integer.parseInt(inv[0]))
                    .fluentPut("title", inv[1]).fluentPut("invoicePid", inv[2]).fluentPut("content", "商品明细");
        }
    }

    /** An invoice for a paid order of the user, once per order; a paper invoice (class 1) needs one of the user's addresses. */
    private JSONObject applyInvoice(ShopState.User u, Map<String, String> p) {
        String orderNo = nz(p.get("orderNo"));
        String invoiceClass = nz(p.get("invoiceClass"));
        String title = nz(p.get("invoiceTitle")).trim();
        String addressId = nz(p.get("addressId"));
        synchronized (server.state) {
            ShopState.Order o = server.state.orders.get(orderNo);
            if (o == null || !o.userId.equals(u.userId)) {
                return error(1, "订单不存在");
            }
            if ("9".equals(o.status) || !o.paid) {
                return error(2, "该订单暂不能开票");
            }
            if (invoices.containsKey(orderNo)) {
                return error(3, "该订单已申请过发票");
            }
            if (title.isEmpty()) {
                return error(4, "请填写发票抬头");
            }
            if (!"0".equals(invoiceClass) && !"1".equals(invoiceClass)) {
                return error(5, "发票类型错误");
            }
            if ("1".equals(invoiceClass)) {
                boolean known = false;
                for (ShopState.Address a : server.state.addresses(u)) {
                    known |= a.addressId.equals(addressId);
                }
                if (!known) {
                    return error(6, "请选择收票地址");
                }
            }
            invoices.put(orderNo, new String[] {invoiceClass, title, nz(p.get("invoicePid")), nz(p.get("expressType")), addressId});
            lastInvoiceOrder.put(u.userId, orderNo);
        }
        return ok();
    }

    /** The password the account signs in with now. */
    String passwordOf(ShopState.User user) {
        synchronized (server.state) {
            return user.password;
        }
    }

    private ShopState.User accountOf(String account) {
        ShopState.User u = server.state.userByMobile(account);
        return u != null ? u : server.state.userByEmail(account);
    }

    // ---------------------------------------------------------------- profile

    /** 0: nothing bound, 1: phone, 2: email, 3: both (the profile page picks the password page by it) */
    private static String bindType(ShopState.User u) {
        boolean phone = !nz(u.mobile).isEmpty();
        boolean email = !nz(u.email).isEmpty();
        return phone && email ? "3" : phone ? "1" : email ? "2" : "0";
    }

    private JSONObject accountIndex(ShopState.User u) {
        int coupons = 0;
        int expired = 0;
        synchronized (server.state) {
            for (ShopState.Coupon c : server.state.coupons.values()) {
                if (c.userId.equals(u.userId)) {
                    if (c.expired) {
                        expired++;
                    } else {
                        coupons++;
                    }
                }
            }
        }
        int score = scoreOf(u);
        JSONObject info = new JSONObject()
                .fluentPut("userId", u.userId)
                .fluentPut("userName", u.userName)
                .fluentPut("email", u.email)
                .fluentPut("phoneNumber", u.mobile)
                .fluentPut("encryptMobile", nz(u.mobile).isEmpty() ? "" : encrypt(u.mobile))
                .fluentPut("bindType", bindType(u))
                .fluentPut("userImg", u.userImg)
                .fluentPut("vip", false)
                .fluentPut("couponCount", String.valueOf(coupons))
                .fluentPut("hasBirthDay", nz(u.birthday).isEmpty() ? 0 : 1);
        return ok().fluentPut("info", info)
                .fluentPut("mei_title", "美力值")
                .fluentPut("meiValue", String.valueOf(score))
                .fluentPut("score", String.valueOf(score))
                .fluentPut("hasBirthDay", nz(u.birthday).isEmpty() ? 0 : 1)
                .fluentPut("birthTips", nz(u.birthday).isEmpty() ? "填写生日, 生日当月有礼" : "")
                .fluentPut("ticketNum", String.valueOf(coupons))
                .fluentPut("ticketExpireNum", String.valueOf(expired))
                .fluentPut("focusBrandNum", String.valueOf(u.followedBrands.size()))
                .fluentPut("gradeInfo", gradeInfo(u))
                .fluentPut("card", blackCard(u))
                .fluentPut("scoreCenterUrl", "http://" + server.hostAndPort() + "/scoreCenter");
    }

    /** the black card's name, what it takes off each paid order (per cent), and its benefits */
    private static final String CARD_NAME = "黑卡会员";
    private static final int CARD_SAVING_PERCENT = 5;
    private static final String[] CARD_EQUITIES = {"全场95折", "专属客服", "生日礼遇"};

    /**
     * The user's black card. It is bought on its page (paidCardUrl), a payment that this stand-in answers unpaid, so
     * no user's card is open (cardStatus 0, cardFlag 0); predict is what the card would have taken off the user's paid
     * orders (yuan, rounded down).
     */
    private JSONObject blackCard(ShopState.User u) {
        long spent = paidSpending(u);
        JSONArray equities = new JSONArray();
        for (int i = 0; i < CARD_EQUITIES.length; i++) {
            equities.add(new JSONObject().fluentPut("equityName", CARD_EQUITIES[i]).fluentPut("equityImg", server.picture("equity", "e" + (i + 1))));
        }
        String base = "http://" + server.hostAndPort() + "/blackCard";
        return new JSONObject().fluentPut("cardName", CARD_NAME)
                .fluentPut("predict", "¥" + spent * CARD_SAVING_PERCENT / 100 / 100)
                .fluentPut("cardStatus", "0")
                .fluentPut("cardFlag", "0")
                .fluentPut("openTime", "")
                .fluentPut("endTime", "")
                .fluentPut("paidCardUrl", base + "/buy?uid=" + u.userId)
                .fluentPut("flashPaidUrl", base + "/flashSale")
                .fluentPut("equityList", equities);
    }

    /**
     * 我的服务 (the Mine tab's service row and the member level page): the 魅币 page, the black card's benefits page,
     * the invitation hint while an invitation event runs; the shop runs no group buys, so that entry stays hidden.
     */
    private JSONObject myService(ShopState.User user) {
        String base = "http://" + server.hostAndPort();
        return ok().fluentPut("scoreTips", user == null ? "登录签到领魅币" : "每日签到领魅币")
                .fluentPut("mgmTips", mgmEventId == null ? "" : "邀好友得优惠券")
                .fluentPut("privilegeTips", "开卡享" + CARD_EQUITIES.length + "项权益")
                .fluentPut("groupTips", "")
                .fluentPut("isShowGroup", 0)
                .fluentPut("scoreCenterUrl", base + "/scoreCenter")
                .fluentPut("custCenterUrl", base + "/blackCard/equities")
                .fluentPut("groupUrl", "");
    }

    /** the member grades in the order they are reached, and the spending (fen, paid orders) each needs */
    private static final String[] GRADES = {"0", "2", "3", "4", "1"};
    private static final String[] GRADE_NAMES = {"普通会员", "魅享会员", "臻享会员", "奢享会员", "vip会员"};
    private static final long[] GRADE_SPENDING = {0, 100000, 500000, 2000000, 5000000};

    /** What the user's paid, not cancelled orders add up to (fen). */
    private long paidSpending(ShopState.User u) {
        long spent = 0;
        synchronized (server.state) {
            for (ShopState.Order o : server.state.orders.values()) {
                if (o.userId.equals(u.userId) && o.paid && !"9".equals(o.status)) {
                    spent += o.total;
                }
            }
        }
        return spent;
    }

    /** The user's grade from what the paid orders add up to, and what the next grade still needs (yuan, rounded up). */
    private JSONObject gradeInfo(ShopState.User u) {
        long spent = paidSpending(u);
        int g = 0;
        while (g + 1 < GRADES.length && spent >= GRADE_SPENDING[g + 1]) {
            g++;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < GRADES.length; i++) {
            list.add(new JSONObject().fluentPut("gradeCode", GRADES[i]).fluentPut("gradeName", GRADE_NAMES[i]));
        }
        long need = g + 1 < GRADES.length ? (GRADE_SPENDING[g + 1] - spent + 99) / 100 : 0;
        return new JSONObject().fluentPut("currentGradeCode", GRADES[g])
                .fluentPut("nextGradeNeedAmount", String.valueOf(need))
                .fluentPut("keepGradeneedAmount", "0")
                .fluentPut("dealineDate", today.plusYears(1).toString())
                .fluentPut("isWillExpireFlag", "0")
                .fluentPut("gradeList", list);
    }

    private static JSONObject memberInfo(ShopState.User u) {
        return new JSONObject()
                .fluentPut("avatar", u.userImg)
                .fluentPut("birthday", u.birthday)
                .fluentPut("email", u.email)
                .fluentPut("gender", u.gender)
                .fluentPut("mobile", u.mobile)
                .fluentPut("nickName", u.userName);
    }

    /** The value as SecurityCenter encrypts it (AES with the SHA-256 of the app key, Base64). */
    private static String encrypt(String value) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(APP_KEY.getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- password

    private JSONObject updatePassword(ShopState.User u, Map<String, String> p) {
        // the change-password page sends both encrypted (SecurityCenter), the account page as typed
        if (!passwordOf(u).equals(plain(p.get("oldPassword")))) {
            return error(2, "原密码错误");
        }
        return setPassword(u, plain(p.get("newPassword")));
    }

    /** A value the app encrypted with its static-data key (SecurityCenter), or the value as sent. */
    private static String plain(String value) {
        String v = nz(value);
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(APP_KEY.getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES"));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(v)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return v;
        }
    }

    private JSONObject setPassword(ShopState.User u, String newPassword) {
        if (newPassword.length() < 6 || newPassword.length() > 16 || newPassword.contains(" ")) {
            return error(2, "密码为6-16位字符, 不能有空格");
        }
        synchronized (server.state) {
            u.password = newPassword;
        }
        // the reset pages sign the user in with the new password: a credential of its own
        String credential = server.state.newCredential(u);
        return ok().fluentPut("user", new JSONObject()
                .fluentPut("userId", u.userId)
                .fluentPut("userName", u.userName)
                .fluentPut("email", u.email)
                .fluentPut("mobileNumber", u.mobile)
                .fluentPut("userCredentials", credential));
    }

    // ---------------------------------------------------------------- daily sign-in

    private Set<LocalDate> signInsOf(ShopState.User u) {
        synchronized (server.state) {
            return signIns.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
        }
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private int streak(ShopState.User u) {
        Set<LocalDate> days = signInsOf(u);
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** The week's calendar (today and the 6 days before it), the streak and its prize. */
    private JSONObject signInInfo(ShopState.User u) {
        Set<LocalDate> days = signInsOf(u);
        int streak = streak(u);
        JSONArray list = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            list.add(new JSONObject()
                    .fluentPut("signInDate", d.toString())
                    .fluentPut("signInStatus", days.contains(d) ? "1" : "0")
                    .fluentPut("isToday", i == 0 ? "1" : "0")
                    .fluentPut("isPrize", "0")
                    .fluentPut("isCoupon", "0")
                    .fluentPut("isLimitNum", "0")
                    .fluentPut("limitNum", "")
                    .fluentPut("prizeImg", "")
                    .fluentPut("prizeName", "")
                    .fluentPut("prizeType", ""));
        }
        String prizeId = "cumu" + CUMULATE_DAYS;
        boolean taken = prizesTaken.getOrDefault(u.userId, new LinkedHashSet<>()).contains(prizeId);
        JSONArray prizes = new JSONArray();
        prizes.add(new JSONObject()
                .fluentPut("prizeId", prizeId)
                .fluentPut("prizeName", "连续签到" + CUMULATE_DAYS + "天送20元优惠券")
                .fluentPut("prizeImg", "")
                // 0: not yet reached, 1: may be taken, 2: taken
                .fluentPut("prizeStatus", taken ? "2" : streak >= CUMULATE_DAYS ? "1" : "0")
                .fluentPut("signInTips", streak >= CUMULATE_DAYS ? "" : "再签到" + (CUMULATE_DAYS - streak) + "天可领取")
                .fluentPut("isLimitNum", "0")
                .fluentPut("limitNum", "")
                .fluentPut("dayNum", CUMULATE_DAYS));
        return ok().fluentPut("errorNum", "0")
                .fluentPut("signInTitle", "已连续签到" + streak + "天")
                .fluentPut("todayStatus", days.contains(today) ? "1" : "0")
                .fluentPut("cumulateDays", streak)
                .fluentPut("isCumulate", "1")
                .fluentPut("noCumulateTips", "")
                .fluentPut("cumulatePrizeNum", String.valueOf(prizes.size()))
                .fluentPut("cumulatePrizeList", prizes)
                .fluentPut("signInList", list);
    }

    /** The home page's sign-in float: always offered; signInStatus "1" once the signed-in user has signed in today. */
    private JSONObject signInTipsAndStatus(ShopState.User u) {
        return ok().fluentPut("errorNum", "0")
                .fluentPut("isHaveSignIn", "1")
                .fluentPut("signInStatus", u != null && signInsOf(u).contains(today) ? "1" : "0")
                .fluentPut("signInTips", "签到");
    }

    private JSONObject signIn(ShopState.User u) {
        synchronized (server.state) {
            if (!signInsOf(u).add(today)) {
                return error(1, "今天已经签到过了");
            }
        }
        return ok().fluentPut("errorNum", "0").fluentPut("isPrize", "0");
    }

    /** A prize of the sign-in streak: once reached, it is a coupon of 20 yuan off 200 in the user's coupons. */
    private JSONObject acceptPrize(ShopState.User u, String prizeId) {
        if (!("cumu" + CUMULATE_DAYS).equals(prizeId)) {
            return error(2, "奖品不存在");
        }
        synchronized (server.state) {
            Set<String> taken = prizesTaken.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
            if (taken.contains(prizeId)) {
                return error(3, "奖品已领取");
            }
            if (streak(u) < CUMULATE_DAYS) {
                return error(4, "连续签到天数不足");
            }
            taken.add(prizeId);
            String code = server.state.nextId("S");
            server.state.coupons.put(code, new ShopState.Coupon(code, u.userId, 2000, 20000, today.plusDays(30).toString(), false));
        }
        return ok().fluentPut("errorNum", "0").fluentPut("acceptStatus", "1").fluentPut("isCoupon", "1")
                .fluentPut("prizeName", "20元优惠券").fluentPut("prizeImg", "");
    }

    // ---------------------------------------------------------------- 魅币 and the coupons they buy

    /** The user's 魅币: 10 a day signed in, less what the coupons bought with them cost. */
    private int scoreOf(ShopState.User u) {
        synchronized (server.state) {
            return signInsOf(u).size() * 10 - scoreSpent.getOrDefault(u.userId, 0);
        }
    }

    /** The coupons offered for 魅币; ticketStatus 0: the user's 魅币 cover it, 1: they don't, 2: none left. */
    private JSONObject exchangeTickets(ShopState.User u) {
        JSONArray list = new JSONArray();
        synchronized (server.state) {
            int score = scoreOf(u);
            for (ShopState.ExchangeTicket t : server.state.exchangeTickets.values()) {
                list.add(new JSONObject()
                        .fluentPut("taskId", t.taskId)
                        .fluentPut("taskTicketCode", t.taskTicketCode)
                        .fluentPut("ticketType", "coupon")
                        .fluentPut("type", "num")
                        .fluentPut("ticketName", String.valueOf(t.value / 100))
                        .fluentPut("ticketTitle", "满" + t.threshold / 100 + "元可用")
                        .fluentPut("ticketSuTitle", "全场通用")
                        .fluentPut("ticketScore", String.valueOf(t.score))
                        .fluentPut("ticketStatus", t.left <= 0 ? "2" : score >= t.score ? "0" : "1")
                        .fluentPut("userGroup", ""));
            }
        }
        return ok().fluentPut("ticketList", list);
    }

    /** Buys the coupon with 魅币: it joins the user's coupons (valid 30 days) and its price leaves the user's 魅币. */
    private JSONObject exchangeTicket(ShopState.User u, String taskId, String ticketCode) {
        synchronized (server.state) {
            ShopState.ExchangeTicket t = server.state.exchangeTickets.get(ticketCode);
            if (t == null || !t.taskId.equals(taskId)) {
                return error(1, "优惠券不存在");
            }
            if (t.left <= 0) {
                return error(2, "优惠券已抢光");
            }
            if (scoreOf(u) < t.score) {
                return error(3, "您的魅币不足");
            }
            t.left--;
            scoreSpent.merge(u.userId, t.score, Integer::sum);
            String code = server.state.nextId("S");
            server.state.coupons.put(code, new ShopState.Coupon(code, u.userId, t.value, t.threshold, today.plusDays(30).toString(), false));
            return ok().fluentPut("exchangeStatus", "1").fluentPut("expendScore", String.valueOf(t.score));
        }
    }

    /** The real-name certification kept for cross-border orders (set by /customer/cid/update/v3), with its ID card photos. */
    private JSONObject certification(ShopState.User u) {
        synchronized (server.state) {
            return ok().fluentPut("name", u.realName).fluentPut("cid", u.cid).fluentPut("cPos", u.cidFront).fluentPut("cOpp", u.cidBack);
        }
    }

    /**
     * An ID card photo (the multipart "file" part, an image of at most 5 MB) kept for the user under a path of this
     * server; the certification takes it by that path (cPos / cOpp of /customer/cid/update/v3).
     */
    private JSONObject uploadCidPhoto(ShopState.User u, Map<String, String> p) {
        if (u == null) {
            return notSignedIn();
        }
        String file = p.get("file");
        if (file == null || file.isEmpty()) {
            return error(1, "请选择要上传的图片");
        }
        if (!nz(p.get("file.contentType")).startsWith("image/")) {
            return error(2, "只能上传图片");
        }
        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
        if (bytes.length > 5 * 1024 * 1024) {
            return error(3, "上传的图片大小不能大于5M");
        }
        String name = nz(p.get("file.filename"));
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "." + p.get("file.contentType").substring("image/".length());
        synchronized (server.state) {
            String path = "http://" + server.hostAndPort() + "/cidPhoto/" + u.userId + "/" + server.state.nextId("P") + ext;
            u.cidPhotos.put(path, bytes);
            return ok().fluentPut("allSavePath", path);
        }
    }

    /**
     * A multipart/form-data body (the boundary from a Content-Type value, else from the body's first line) into the
     * parameters: a text part as its UTF-8 text; a file part (one with a file name or a content type other than
     * text/plain) as its bytes (one ISO-8859-1 char each), with "name.filename" and "name.contentType".
     */
    static void parseMultipart(java.util.List<String> contentTypes, byte[] body, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = null;
        for (String type : contentTypes) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            }
        }
        if (boundary == null && all.startsWith("--") && all.indexOf("\r\n") > 2) {
            boundary = all.substring(2, all.indexOf("\r\n"));
        }
        if (boundary == null) {
            return;
        }
        for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String contentType = type.find() ? type.group(1).trim() : "";
            boolean named = file.find();
            if (named || !(contentType.isEmpty() || contentType.startsWith("text/plain"))) {
                into.put(key, content);
                into.put(key + ".filename", named ? new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "");
                into.put(key + ".contentType", contentType);
            } else {
                into.put(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** 意见反馈: the text is needed; kept with its kind (the tab's label), order, images and phone. */
    private JSONObject feedback(ShopState.User u, Map<String, String> p) {
        String content = nz(p.get("content")).trim();
        if (content.isEmpty()) {
            return error(1, "请填写反馈内容");
        }
        synchronized (server.state) {
            server.state.feedbacks.add(new String[] {u == null ? "" : u.userId, nz(p.get("orderId")), nz(p.get("type")), content,
                    nz(p.get("imgUrls")), nz(p.get("telphone"))});
        }
        return ok();
    }

    /** Deletes the whole certification: a later cross-border order asks for it again. */
    private JSONObject deleteCertification(ShopState.User u) {
        synchronized (server.state) {
            u.realName = "";
            u.cid = "";
            u.cidFront = "";
            u.cidBack = "";
        }
        return ok();
    }

    /** Products in stock, for the list under the calendar. */
    private JSONObject signInRecommends() {
        JSONArray items = new JSONArray();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if (pr.stock() > 0) {
                    items.add(new JSONObject()
                            .fluentPut("productId", pr.productId)
                            .fluentPut("glsCode", pr.productId.toUpperCase())
                            .fluentPut("eventId", pr.eventId)
                            .fluentPut("product_name", pr.name)
                            .fluentPut("brand_name", pr.brand)
                            .fluentPut("price", ShopState.yuan(pr.price))
                            .fluentPut("market_price", ShopState.yuan(pr.marketPrice))
                            .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice))
                            .fluentPut("imgUrl", "")
                            .fluentPut("saleable", 1)
                            .fluentPut("saleable_qty", pr.stock())
                            .fluentPut("is_cross_border", pr.crossBorder)
                            .fluentPut("tagListDto", new JSONArray()));
                }
            }
        }
        return ok().fluentPut("itemList", items);
    }

    /** 专题模板: the events of the category, each with its products, and the template's image (none here). */
    private JSONObject specialSiloTemplate(String categoryId) {
        JSONArray eventList = new JSONArray();
        synchronized (server.state) {
            for (ShopState.Event e : server.state.events.values()) {
                if (!e.categoryId.equals(categoryId)) {
                    continue;
                }
                JSONArray products = new JSONArray();
                for (ShopState.Product pr : server.state.productsOf(e.eventId)) {
                    products.add(new JSONObject().fluentPut("id", pr.productId).fluentPut("productName", pr.name)
                            .fluentPut("brand", pr.brand).fluentPut("eventId", pr.eventId)
                            .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                            .fluentPut("stockQty", String.valueOf(pr.stock())).fluentPut("productImgUrl", ""));
                }
                eventList.add(new JSONObject().fluentPut("event", new JSONObject().fluentPut("id", e.eventId).fluentPut("code", e.eventId)
                        .fluentPut("name", e.chineseName).fluentPut("englishName", e.englishName).fluentPut("imgUrl", ""))
                        .fluentPut("productList", products));
            }
        }
        return ok().fluentPut("eventList", eventList).fluentPut("templateImageUrl", "");
    }

    /** 商品评价: the buyers' comments on the product, newest order first, a page at a time; totalCount is the number of pages. */
    private JSONObject productReviews(Map<String, String> p) {
        ShopState.Product product = server.state.productOf(p.get("productId"));
        if (product == null) {
            return error(1, "商品不存在");
        }
        java.util.List<JSONObject> reviews = new java.util.ArrayList<>();
        synchronized (server.state) {
            for (ShopState.Order o : server.state.orders.values()) {
                for (int i = 0; i < o.comments.size() && i < o.lines.size(); i++) {
                    if (!o.lines.get(i).productId.equals(product.productId)) {
                        continue;
                    }
                    ShopState.User buyer = server.state.users.get(o.userId);
                    reviews.add(0, new JSONObject().fluentPut("userName", buyer == null ? "" : buyer.userName)
                            .fluentPut("score", Double.parseDouble(o.comments.get(i)[0])).fluentPut("review", o.comments.get(i)[1])
                            .fluentPut("reviewDate", java.time.Instant.ofEpochMilli(o.createdAt).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString()));
                }
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(ShopServer.page(reviews, ShopServer.intParam(p, "pageIndex", 1)));
        return ok().fluentPut("lists", page).fluentPut("totalCount", ShopServer.pages(reviews.size()));
    }
}
