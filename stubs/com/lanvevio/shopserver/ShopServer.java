// Stand-in for the app's shop server: answers the app's API paths (ApiActions/SearchApiActions) over HTTP
// on a free loopback port, computing each JSON answer (errorNum, errorInfo and the fields the app's
// entities parse) from its in-memory state (ShopState) and the request. Payment answers unpaid.
package com.lanvevio.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopServer {
    private static final int PAGE_SIZE = 10;

    public final ShopState state;
    private HttpServer server;

    public ShopServer(ShopState state) {
        this.state = state;
    }

    /** Starts a server seeded with the small catalogue on a free loopback port. */
    public static ShopServer startSeeded() throws IOException {
        ShopServer s = new ShopServer(ShopState.seeded());
        s.start();
        return s;
    }

    /**
     * Starts a seeded server and points the app at it the way IPActivity does: the manually set
     * server (index 0 of ServerEnvironments) takes this server's host:port and becomes the current one.
     */
    public static ShopServer startForApp() throws IOException {
        ShopServer s = startSeeded();
        com.lanvevio.android.util.ServerEnvironments.serverHosts[0] = s.hostAndPort();
        com.lanvevio.android.common.GlobalSetting.getInstance().setServerType(0);
        return s;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** host:port, the value the app's manually set server (index 0) takes. */
    public String hostAndPort() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        // an upload's address answers with the uploaded bytes, any other picture path with the placeholder
        byte[] upload = AppRoutes.of(this).uploads.get("http://" + hostAndPort() + ex.getRequestURI().getPath());
        if (upload != null || PlaceholderPicture.isPicturePath(ex.getRequestURI().getPath())) {
            byte[] picture = upload != null ? upload : PlaceholderPicture.PNG;
            ex.getResponseHeaders().set("Content-Type", upload != null ? "application/octet-stream" : "image/png");
            ex.sendResponseHeaders(200, picture.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        JSONObject answer;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/appapi")) {
                path = path.substring("/appapi".length());
            }
            String credential = p.get("credential");
            if (credential == null || credential.isEmpty()) {
                credential = ex.getRequestHeaders().getFirst("credential");
            }
            answer = route(path, p, state.userOf(credential));
        } catch (RuntimeException e) {
            answer = error(500, "服务器错误: " + e);
        }
        // a value put twice (one list under two keys) is written out twice, not as fastjson's {"$ref": ...}
        byte[] body = com.alibaba.fastjson.JSON.toJSONString(answer, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/home/event/v3":
                return homeEvents(p);
            case "/silo/newNavigationList/v3":
                return navigation();
            case "/cms/cmsList/v3":
            case "/cms/cmsList/v4":
                return cmsList();
            case "/cms/cmsDetail/v3":
            case "/cms/cmsDetail/v4":
                return cmsDetail(p);
            case "/product/hotListNavigation/v3":
                return hotListNavigation();
            case "/product/hotList/v3":
                return hotList(p);
            case "/customer/sendValidationCode/v3":
                return sendValidationCode(p);
            case "/customer/toBindPhone/v3":
                return user == null ? notSignedIn() : bindPhone(user, p);
            case "/customer/retrievePassword/jaq/v3":
                return retrievePassword(p);
            case "/coupon/list/v3":
                return user == null ? notSignedIn() : couponList(user, p);
            case "/invoice/invoiceInfo/v3":
                return user == null ? notSignedIn() : invoiceInfo(user, p);
            case "/home/announce/v3":
                return ok().fluentPut("announce", state.announce);
            case "/home/mktBannerApp/v3":
                return marketingBanners();
            case "/home/mktStartup/v3":
                // the start-up campaign (big banners, full-screen ad, popup): only ok while the shop runs none
                return state.campaign == null ? ok() : ok().fluentPutAll(state.campaign);
            case "/event/productNew/v3":
            case "/event/search/v3":
                return eventProducts(p);
            case "/event/brand/v3":
                return facets(filtered(state.productsOf(nz(p.get("eventId"))), p), p);
            case "/secondcategory/brand/v3":
                return SearchRoutes.secondCategoryKeys(facets(filtered(productsOfCategory(nz(p.get("categoryId"))), p), p));
            case "/search/searchBrandAndChs/v3":
                // the search filter (a SecondCategoryFilterAllActivity) reads the second category's keys too
                return SearchRoutes.secondCategoryKeys(facets(filtered(searched(p), p), p));
            case "/product/recommendSku/v3":
                return recommendSkus(p, user);
            case "/product/notInterested/v3":
                return notInterested(p, user);
            case "/secondcategory/thirdCategorylist/v3":
                return categoryTree(p);
            case "/secondcategory/categoryBanner/v3":
                return categoryBanner(p);
            case "/brand/totalBrand/v3":
                return totalBrands();
            case "/brand/featuredBrand/v3":
                return ok().fluentPut("body", featuredBrands());
            case "/brand/followBrand/v3":
                return user == null ? notSignedIn() : followBrand(user, p);
            case "/brand/getPersonalFollowedBrand/v3":
                return user == null ? notSignedIn() : personalFollowedBrands(user);
            case "/brand/getPersonalRecommendFollowedBrand/v3":
                return user == null ? notSignedIn() : recommendBrands(user);
            case "/search/searchDefault/v3":
                return searchDefault();
            case "/brand/getMainFollowedBrandsNew/v3":
                return user == null ? notSignedIn() : followedBrands(user);
            case "/product/detail/v3":
                return productDetail(p);
            case "/customer/isCheckCodeShow/jaq/v3":
                return ok().fluentPut("isCheckCodeShow", "0");
            case "/customer/loginNewMerge/jaq/v3":
                return login(p);
            case "/customer/logout/v3":
                return logout(p);
            case "/cart/add/v3":
                return user == null ? notSignedIn() : cartAdd(user, p);
            case "/cart/view_new/v3":
                return user == null ? notSignedIn() : cartView(user, p);
            case "/cart/viewCountNew/v3":
                return user == null ? notSignedIn() : ok().fluentPut("count", cartCount(user));
            case "/cart/batchUpdateProduct/v3":
                return user == null ? notSignedIn() : cartUpdate(user, p);
            case "/cart/invalidProductView/v3":
                return user == null ? notSignedIn() : ok().fluentPut("list", cartItems(user, false));
            case "/product/colorgroupsize/v3":
                return colorAndSizes(p);
            case "/customer/isCheckCodeShowSms/jaq/v3":
                return ok().fluentPut("isCheckCodeShow", "0");
            case "/customer/sendValiCodeLoginOrRegist/v3":
                return sendLoginCode(p);
            case "/customer/smsLoginMerge/v3":
                return smsLogin(p);
            case "/customer/getCustomerType/v3":
                return user == null ? notSignedIn() : ok().fluentPut("customerType", 0).fluentPut("black", false);
            case "/myaccount/update/v3":
                return user == null ? notSignedIn() : accountUpdate(user, p);
            case "/myaccount/queryAddressList/v3":
                return regionList(p);
            case "/myaccount/orderDelete/v3":
                return user == null ? notSignedIn() : orderDelete(user, p);
            case "/invoice/invoiceCheck/v3":
                return user == null ? notSignedIn() : invoiceCheck(user, p);
            case "/cart/batchDeleteProduct/v3":
                return user == null ? notSignedIn() : cartDelete(user, p);
            case "/checkout/info/v3":
            case "/checkout/crossBorder/v3":
            case "/checkout/directSettle/v3":
                return user == null ? notSignedIn() : checkoutInfo(user, p);
            case "/checkout/saveShippingAddress/v3":
                return user == null ? notSignedIn() : saveShippingAddress(user, p);
            case "/checkout/submitOrder/v3":
                return user == null ? notSignedIn() : submitOrder(user, p);
            case "/payment/info/v3":
            case "/payment/infoForAliCrossPay/v3":
                return user == null ? notSignedIn() : payment(user, p);
            case "/myaccount/orderList/v3":
                return user == null ? notSignedIn() : orderList(user, p);
            case "/myaccount/orderDetail/v3":
                return user == null ? notSignedIn() : orderDetail(user, p);
            case "/myaccount/orderCancel/v3":
                return user == null ? notSignedIn() : orderCancel(user, p);
            case "/myaccount/publishComment/v3":
                return user == null ? notSignedIn() : commentableProducts(user, p);
            case "/myaccount/submitComment/v3":
                return user == null ? notSignedIn() : submitComments(user, p);
            case "/myaccount/addressList/v3":
                return user == null ? notSignedIn() : addressList(user);
            case "/myaccount/addAddressNew/v3":
                return user == null ? notSignedIn() : addressSave(user, p, true);
            case "/myaccount/updateAddressNew/v3":
                return user == null ? notSignedIn() : addressSave(user, p, false);
            case "/myaccount/deleteAddress/v3":
                return user == null ? notSignedIn() : addressDelete(user, p);
            default:
                JSONObject more = moreRoutes(path, p, user);
                return more != null ? more : error(404, "接口不存在: " + path);
        }
    }

    // the paths of further parts of the app, one class each; each answers null for a path it doesn't know
    private final CheckoutRoutes checkoutRoutes = new CheckoutRoutes(this);
    private final OrderRoutes orderRoutes = new OrderRoutes(this);
    private final SearchRoutes searchRoutes = new SearchRoutes(this);
    private final AccountRoutes accountRoutes = new AccountRoutes(this);

    private JSONObject moreRoutes(String path, Map<String, String> p, ShopState.User user) {
        JSONObject answer = checkoutRoutes.route(path, p, user);
        if (answer == null) {
            answer = orderRoutes.route(path, p, user);
        }
        if (answer == null) {
            answer = searchRoutes.route(path, p, user);
        }
        if (answer == null) {
            answer = accountRoutes.route(path, p, user);
        }
        return answer != null ? answer : AppRoutes.of(this).route(path, p, user);
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject homeEvents(Map<String, String> p) {
        List<ShopState.Event> all = new ArrayList<>(state.events.values());
        int page = intParam(p, "pageIndex", 1);
        JSONArray lists = new JSONArray();
        for (ShopState.Event e : page(all, page)) {
            long min = Long.MAX_VALUE, market = 0;
            for (ShopState.Product pr : state.productsOf(e.eventId)) {
                if (pr.price < min) {
                    min = pr.price;
                    market = pr.marketPrice;
                }
            }
            lists.add(new JSONObject()
                    .fluentPut("eventId", e.eventId)
                    .fluentPut("categoryId", e.categoryId)
                    .fluentPut("chineseName", e.chineseName)
                    .fluentPut("englishName", e.englishName)
                    .fluentPut("imageUrl", picture("event", e.eventId))
                    .fluentPut("discountText", market == 0 ? "" : (min * 10 / market) + "折起")
                    .fluentPut("remainingDays", String.valueOf(e.remainingDays))
                    .fluentPut("isCrossBorder", "0")
                    .fluentPut("tagListDto", new JSONArray()));
        }
        return ok().fluentPut("lists", lists).fluentPut("totalPages", pages(all.size()));
    }

    /** 频道首页的楼层: 活动分类和品牌墙, 内容由目录算出 */
    private JSONObject cmsList() {
        return ok().fluentPut("list", new JSONArray()
                .fluentAdd(new JSONObject().fluentPut("id", "category").fluentPut("contentType", "productCategory"))
                .fluentAdd(new JSONObject().fluentPut("id", "brands").fluentPut("contentType", "filterBrand")));
    }

    /** 首页导航: 每个频道一个 tab */
    private JSONObject navigation() {
        JSONArray lists = new JSONArray();
        for (ShopState.Silo silo : state.silos.values()) {
            lists.add(new JSONObject().fluentPut("siloId", silo.siloId).fluentPut("name", silo.name)
                    .fluentPut("imgUrl", "").fluentPut("color", "").fluentPut("style", "0")
                    .fluentPut("startDate", "").fluentPut("endDate", "").fluentPut("linkUrl", ""));
        }
        return ok().fluentPut("errorNum", "0").fluentPut("abFlag", "new").fluentPut("lists", lists);
    }

    /** The events of the silo's category (all events when the silo has none or is unknown). */
    private List<ShopState.Event> eventsOfSilo(String siloId) {
        ShopState.Silo silo = siloId == null ? null : state.silos.get(siloId);
        List<ShopState.Event> list = new ArrayList<>();
        for (ShopState.Event e : state.events.values()) {
            if (silo == null || silo.categoryId.isEmpty() || silo.categoryId.equals(e.categoryId)) {
                list.add(e);
            }
        }
        return list;
    }

    private JSONObject cmsDetail(Map<String, String> p) {
        JSONArray list = new JSONArray();
        List<ShopState.Event> events = eventsOfSilo(p.get("silo"));
        for (String id : split(p.get("ids"))) {
            if ("category".equals(id)) {
                JSONArray categories = new JSONArray();
                for (ShopState.Event e : events) {
                    categories.add(new JSONObject().fluentPut("id", e.eventId).fluentPut("name", e.chineseName));
                }
                list.add(new JSONObject().fluentPut("id", id).fluentPut("contentType", "productCategory").fluentPut("data", categories));
            } else if ("brands".equals(id)) {
                JSONArray brands = new JSONArray();
                java.util.Set<String> seen = new java.util.LinkedHashSet<>();
                List<ShopState.Product> products = new ArrayList<>();
                for (ShopState.Event e : events) {
                    products.addAll(state.productsOf(e.eventId));
                }
                for (ShopState.Product pr : products) {
                    if (seen.add(pr.brand)) {
                        brands.add(new JSONObject().fluentPut("brandname", pr.brand).fluentPut("title", pr.brand)
                                .fluentPut("brandImgUrl", picture("brand", pr.brand)).fluentPut("url", ""));
                    }
                }
                list.add(new JSONObject().fluentPut("id", id).fluentPut("contentType", "filterBrand")
                        .fluentPut("data", new JSONObject().fluentPut("body", new JSONObject().fluentPut("brandList", brands))));
            }
        }
        return ok().fluentPut("list", list);
    }

    /** 营销 banner: 每个活动一张 */
    private JSONObject marketingBanners() {
        JSONArray banners = new JSONArray();
        for (ShopState.Event e : state.events.values()) {
            banners.add(new JSONObject().fluentPut("id", e.eventId).fluentPut("main_title", e.chineseName)
                    .fluentPut("sub_title", e.englishName).fluentPut("main_image", picture("banner", e.eventId))
                    .fluentPut("link_url", "https://www.shop.example/productlist?eventCode=" + e.eventId));
        }
        return ok().fluentPut("banners", banners);
    }

    private JSONObject eventProducts(Map<String, String> p) {
        ShopState.Event e = state.events.get(p.containsKey("eventId") ? p.get("eventId") : p.get("categoryId"));
        if (e == null) {
            return error(1, "活动不存在或已结束");
        }
        List<ShopState.Product> list = filtered(state.productsOf(e.eventId), p);
        // the list's sort: key 1 by discount, an empty key with a direction (ASC/DESC) by price, neither the default order
        Comparator<ShopState.Product> by = "1".equals(p.get("key")) ? Comparator.comparingDouble(x -> (double) x.price / x.marketPrice)
                : nz(p.get("sort")).isEmpty() ? null : Comparator.comparingLong(x -> x.price);
        if (by != null) {
            list.sort("desc".equalsIgnoreCase(p.get("sort")) ? by.reversed() : by);
        }
        JSONArray products = new JSONArray();
        for (ShopState.Product pr : page(list, intParam(p, "pageIndex", 1))) {
            products.add(productJson(pr).fluentPut("event_id", e.eventId));
        }
        return ok().fluentPut("eventName", e.chineseName)
                .fluentPut("overSea", list.stream().anyMatch(x -> x.crossBorder) ? "1" : "0") // 1: the list holds cross-border goods
                .fluentPut("products", products)
                .fluentPut("totalPages", pages(list.size()));
    }

    /**
     * The products that the filter screens' choices keep: brandNames, thirdCategories (each "first--second--third" as
     * the category filter sends it, or the third's bare name as the second category's filter does),
     * productSizes/chineseCodes (each "group--size" as the size filters send it, the group a second category), minPrice/maxPrice (yuan).
     */
    List<ShopState.Product> filtered(List<ShopState.Product> products, Map<String, String> p) {
        List<String> brands = split(p.get("brandNames"));
        List<String> thirds = split(p.get("thirdCategories"));
        List<String> sizes = split(p.containsKey("productSizes") ? p.get("productSizes") : p.get("chineseCodes"));
        long min = intParam(p, "minPrice", 0) * 100L;
        long max = intParam(p, "maxPrice", Integer.MAX_VALUE / 100) * 100L;
        List<ShopState.Product> list = new ArrayList<>();
        for (ShopState.Product pr : products) {
            boolean sizeOk = sizes.isEmpty();
            for (ShopState.Size s : pr.sizes) {
                sizeOk |= sizes.contains(pr.secondCategory + "--" + s.sizeValue) && s.stock > 0;
            }
            if ((brands.isEmpty() || brands.contains(pr.brand)) && inCategories(pr, thirds) && sizeOk && pr.price >= min && pr.price <= max) {
                list.add(pr);
            }
        }
        return list;
    }

    /** 一级分类: the name of the silo that shows the product's event category (the category id when none does). */
    private String firstCategory(ShopState.Product pr) {
        String category = state.events.get(pr.eventId).categoryId;
        for (ShopState.Silo silo : state.silos.values()) {
            if (silo.categoryId.equals(category)) {
                return silo.name;
            }
        }
        return category;
    }

    /** The product's category as the app names it in a request: first--second--third. */
    private String categoryPath(ShopState.Product pr) {
        return firstCategory(pr) + "--" + pr.secondCategory + "--" + pr.thirdCategory;
    }

    /**
     * Whether the product is in one of the categories chosen (none chosen: yes), each named "first--second--third" as
     * the category filters send it, or by its last parts down to the third's bare name.
     */
    boolean inCategories(ShopState.Product pr, List<String> chosen) {
        String path = categoryPath(pr);
        for (String c : chosen) {
            if (path.equals(c) || path.endsWith("--" + c)) {
                return true;
            }
        }
        return chosen.isEmpty();
    }

    /** The products of the events in a category, and those of a second-level category. */
    private List<ShopState.Product> productsOfCategory(String categoryId) {
        List<ShopState.Product> list = new ArrayList<>();
        for (ShopState.Event e : state.events.values()) {
            if (e.categoryId.equals(categoryId)) {
                list.addAll(state.productsOf(e.eventId));
            }
        }
        for (ShopState.Product pr : state.products.values()) {
            if (categoryId.equals(pr.secondCategory) && !list.contains(pr)) {
                list.add(pr);
            }
        }
        return list;
    }

    /** The products whose name, brand or category (second or third) holds the search keyword (or the suggested brand's name). */
    List<ShopState.Product> searched(Map<String, String> p) {
        String keyword = nz(p.containsKey("searchKeyWord") ? p.get("searchKeyWord")
                : nz(p.get("brandNameZh")).isEmpty() ? p.get("brandNameEn") : p.get("brandNameZh")).trim().toLowerCase();
        List<ShopState.Product> list = new ArrayList<>();
        for (ShopState.Product pr : state.products.values()) {
            if (!keyword.isEmpty() && (pr.name.toLowerCase().contains(keyword) || pr.brand.toLowerCase().contains(keyword)
                    || pr.secondCategory.contains(keyword) || pr.thirdCategory.contains(keyword))) {
                list.add(pr);
            }
        }
        return list;
    }

    /** 筛选项: the brands, the sizes in stock (per second category) and the categories (first, second, third) of the products. */
    private JSONObject facets(List<ShopState.Product> products, Map<String, String> p) {
        String type = nz(p.get("filterType"));
        boolean all = type.isEmpty() || "filter_all".equals(type);
        java.util.Map<String, Integer> brands = new java.util.TreeMap<>();
        java.util.Map<String, java.util.Map<String, Integer>> sizes = new java.util.LinkedHashMap<>();
        java.util.Map<String, java.util.Map<String, java.util.Set<String>>> categories = new java.util.LinkedHashMap<>();
        synchronized (state) {
            for (ShopState.Product pr : products) {
                brands.merge(pr.brand, 1, Integer::sum);
                categories.computeIfAbsent(firstCategory(pr), k -> new java.util.LinkedHashMap<>())
                        .computeIfAbsent(pr.secondCategory, k -> new java.util.LinkedHashSet<>()).add(pr.thirdCategory);
                java.util.Map<String, Integer> inCategory = sizes.computeIfAbsent(pr.secondCategory, k -> new java.util.LinkedHashMap<>());
                for (ShopState.Size s : pr.sizes) {
                    if (s.stock > 0) {
                        inCategory.merge(s.sizeValue, s.stock, Integer::sum);
                    }
                }
            }
        }
        JSONObject answer = ok();
        if (all || "filter_brand".equals(type)) {
            JSONArray list = new JSONArray();
            for (String b : brands.keySet()) {
                list.add(new JSONObject().fluentPut("id", b.substring(0, 1).toUpperCase()).fluentPut("brandName", b));
            }
            answer.put("brands", list);
        }
        if (all || "filter_size".equals(type)) {
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, java.util.Map<String, Integer>> c : sizes.entrySet()) {
                JSONArray withStock = new JSONArray();
                for (java.util.Map.Entry<String, Integer> s : c.getValue().entrySet()) {
                    withStock.add(new JSONObject().fluentPut("chineseCode", s.getKey()).fluentPut("stockQty", s.getValue()));
                }
                if (!withStock.isEmpty()) {
                    list.add(new JSONObject().fluentPut("secondCategory", c.getKey()).fluentPut("sizeWithStocks", withStock));
                }
            }
            answer.put("chinese_codes", list);
        }
        if (all || "filter_3rd_category".equals(type)) {
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, java.util.Map<String, java.util.Set<String>>> first : categories.entrySet()) {
                JSONArray seconds = new JSONArray();
                for (java.util.Map.Entry<String, java.util.Set<String>> c : first.getValue().entrySet()) {
                    JSONArray thirds = new JSONArray();
                    for (String third : c.getValue()) {
                        thirds.add(new JSONObject().fluentPut("categoryId", third).fluentPut("name", third));
                    }
                    seconds.add(new JSONObject().fluentPut("categoryId", c.getKey()).fluentPut("name", c.getKey()).fluentPut("categories", thirds));
                }
                list.add(new JSONObject().fluentPut("categoryId", first.getKey()).fluentPut("name", first.getKey()).fluentPut("categories", seconds));
            }
            answer.put("categories", list);
        }
        return answer;
    }

    private Set<String> notInterestedOf(Map<String, String> p, ShopState.User user) {
        String key = user != null ? user.userId : "utdid:" + nz(p.get("utdid"));
        return state.notInterested.computeIfAbsent(key, k -> new java.util.LinkedHashSet<>());
    }

    /** 为你推荐: the silo's products in stock, less those marked "not interested", PAGE_SIZE a page. */
    private JSONObject recommendSkus(Map<String, String> p, ShopState.User user) {
        List<ShopState.Product> list = recommended(p, user);
        JSONArray skus = new JSONArray();
        for (ShopState.Product pr : page(list, intParam(p, "pageIndex", 1))) {
            JSONArray sizes = new JSONArray();
            for (ShopState.Size s : pr.sizes) {
                sizes.add(new JSONObject().fluentPut("size", s.sizeValue).fluentPut("qty", s.stock));
            }
            skus.add(new JSONObject().fluentPut("id", pr.productId).fluentPut("glsCode", pr.productId.toUpperCase())
                    .fluentPut("name", pr.name).fluentPut("brandName", pr.brand).fluentPut("categoryName", pr.thirdCategory)
                    .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice)).fluentPut("stockQty", pr.stock())
                    .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                    .fluentPut("itemPriceDto", itemPriceDto(pr))
                    .fluentPut("imgUrl", new JSONArray().fluentAdd(picture("product", pr.productId))).fluentPut("tagListDto", new JSONArray()).fluentPut("products", sizes));
        }
        return ok().fluentPut("skusInfo", skus).fluentPut("totalPage", pages(list.size()));
    }

    /** The products 为你推荐 lists: the silo's (every silo's without one) in stock, less those marked "not interested". */
    List<ShopState.Product> recommended(Map<String, String> p, ShopState.User user) {
        List<ShopState.Product> list = new ArrayList<>();
        synchronized (state) {
            Set<String> hidden = notInterestedOf(p, user);
            for (ShopState.Event e : eventsOfSilo(p.get("siloId"))) {
                for (ShopState.Product pr : state.productsOf(e.eventId)) {
                    if (pr.stock() > 0 && !hidden.contains(pr.productId.toUpperCase())) {
                        list.add(pr);
                    }
                }
            }
        }
        return list;
    }

    private JSONObject notInterested(Map<String, String> p, ShopState.User user) {
        String gls = nz(p.get("glsCode")).toUpperCase();
        if (state.productOf(gls.toLowerCase()) == null) {
            return error(1, "商品不存在");
        }
        synchronized (state) {
            notInterestedOf(p, user).add(gls);
        }
        return ok();
    }

    /** 分类页: the second categories of the silo's products, each with its third categories. */
    private JSONObject categoryTree(Map<String, String> p) {
        String category = state.sortSilos.get(nz(p.get("siloId")));
        if (category == null) {
            ShopState.Silo silo = state.silos.get(nz(p.get("siloId")));
            category = silo == null ? null : silo.categoryId;
        }
        if (category == null) {
            return error(1, "分类不存在");
        }
        java.util.Map<String, java.util.Set<String>> tree = new java.util.LinkedHashMap<>();
        synchronized (state) {
            for (ShopState.Event e : state.events.values()) {
                if (category.isEmpty() || category.equals(e.categoryId)) {
                    for (ShopState.Product pr : state.productsOf(e.eventId)) {
                        tree.computeIfAbsent(pr.secondCategory, k -> new java.util.LinkedHashSet<>()).add(pr.thirdCategory);
                    }
                }
            }
        }
        JSONArray seconds = new JSONArray();
        for (java.util.Map.Entry<String, java.util.Set<String>> second : tree.entrySet()) {
            JSONArray thirds = new JSONArray();
            for (String third : second.getValue()) {
                thirds.add(new JSONObject().fluentPut("categoryId", third).fluentPut("categoryCode", third)
                        .fluentPut("categoryName", third).fluentPut("categoryLogoUrl", ""));
            }
            seconds.add(new JSONObject().fluentPut("categoryId", second.getKey()).fluentPut("categoryCode", second.getKey())
                    .fluentPut("categoryName", second.getKey()).fluentPut("categoryLogoUrl", "").fluentPut("childCategoryList", thirds));
        }
        return ok().fluentPut("silo", new JSONObject().fluentPut("siloId", p.get("siloId")).fluentPut("secondCategories", seconds));
    }

    /**
     * 分类页的广告位: the silo's first event as its banner (its banner picture, its product list as the page), and the
     * silo's third categories as the recommended ones, each with a picture and its second category's goods as the page.
     */
    private JSONObject categoryBanner(Map<String, String> p) {
        JSONObject tree = categoryTree(p);
        if (!"0".equals(String.valueOf(tree.get("errorNum")))) {
            return tree;
        }
        String siloId = nz(p.get("siloId"));
        String category = state.sortSilos.containsKey(siloId) ? state.sortSilos.get(siloId) : state.silos.get(siloId).categoryId;
        ShopState.Event event = null;
        for (ShopState.Event e : state.events.values()) {
            if (event == null && (category.isEmpty() || category.equals(e.categoryId))) {
                event = e;
            }
        }
        JSONArray thirds = new JSONArray();
        for (Object second : tree.getJSONObject("silo").getJSONArray("secondCategories")) {
            String secondName = ((JSONObject) second).getString("categoryName");
            for (Object third : ((JSONObject) second).getJSONArray("childCategoryList")) {
                String name = ((JSONObject) third).getString("categoryName");
                thirds.add(new JSONObject().fluentPut("thirdCategoryTitle", name)
                        .fluentPut("thirdCategoryPicUrl", picture("category", encoded(name)))
                        .fluentPut("thirdCategoryUrl", "https://www.shop.example/secondcategory?siloId=" + encoded(siloId)
                                + "&categoryId=" + encoded(secondName) + "&thirdCategories=" + encoded(name)));
            }
        }
        return ok().fluentPut("categoryBanner", new JSONObject().fluentPut("siloId", siloId)
                .fluentPut("bannerPicUrl", event == null ? "" : picture("banner", event.eventId))
                .fluentPut("bannerUrl", event == null ? "" : "https://www.shop.example/productlist?eventCode=" + event.eventId)
                .fluentPut("bannerStartTime", "").fluentPut("bannerEndTime", "").fluentPut("secondaryCategoryTitle", "")
                .fluentPut("thirdCategoryList", thirds));
    }

    private static String encoded(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private JSONObject brandLogo(String brand) {
        return new JSONObject().fluentPut("brandName", brand).fluentPut("logoId", brand).fluentPut("logoUrl", picture("brand", brand))
                .fluentPut("url", "").fluentPut("isBazzar", "0");
    }

    /** 全部品牌: every brand of the catalogue, under the index of its first letter. */
    private JSONObject totalBrands() {
        java.util.Map<String, JSONArray> byIndex = new java.util.TreeMap<>();
        java.util.Set<String> seen = new java.util.TreeSet<>();
        synchronized (state) {
            for (ShopState.Product pr : state.products.values()) {
                seen.add(pr.brand);
            }
        }
        for (String b : seen) {
            String index = b.substring(0, 1).toUpperCase();
            byIndex.computeIfAbsent(index.matches("[A-Z]") ? index : "#", k -> new JSONArray()).add(brandLogo(b));
        }
        JSONArray body = new JSONArray();
        for (java.util.Map.Entry<String, JSONArray> e : byIndex.entrySet()) {
            body.add(new JSONObject().fluentPut("index", e.getKey()).fluentPut("brandList", e.getValue()));
        }
        return ok().fluentPut("body", body);
    }

    /** 精选品牌: the brands with goods in stock, most pieces first. */
    private JSONArray featuredBrands() {
        java.util.Map<String, Integer> stock = new java.util.LinkedHashMap<>();
        synchronized (state) {
            for (ShopState.Product pr : state.products.values()) {
                if (pr.stock() > 0) {
                    stock.merge(pr.brand, pr.stock(), Integer::sum);
                }
            }
        }
        List<String> brands = new ArrayList<>(stock.keySet());
        brands.sort((a, b) -> stock.get(b) - stock.get(a));
        JSONArray body = new JSONArray();
        for (String b : brands) {
            body.add(brandLogo(b));
        }
        return body;
    }

    /** isFollow "true": the user follows the brand (brandId = its logoId, the brand's name), else unfollows it. */
    private JSONObject followBrand(ShopState.User user, Map<String, String> p) {
        String brand = nz(p.get("brandId"));
        boolean known = false;
        synchronized (state) {
            for (ShopState.Product pr : state.products.values()) {
                known |= pr.brand.equals(brand);
            }
            if (!known) {
                return error(1, "品牌不存在");
            }
            user.followedBrands.remove(brand);
            if ("true".equals(p.get("isFollow"))) {
                user.followedBrands.add(brand);
                return error(0, "关注成功");
            }
        }
        return error(0, "已取消关注");
    }

    private JSONObject followedBrand(ShopState.User user, String brand) {
        return brandLogo(brand).fluentPut("id", brand).fluentPut("code", brand).fluentPut("userId", user == null ? "" : user.userId)
                .fluentPut("brandPageImage", "").fluentPut("isDel", "0").fluentPut("isNew", "0")
                .fluentPut("isOrdered", user != null && user.followedBrands.contains(brand) ? "1" : "0")
                .fluentPut("upcomingEventId", "").fluentPut("topOnsaledProductList", new JSONArray());
    }

    /** The followed brands, split into those with goods on sale now (in stock) and the others. */
    private JSONObject personalFollowedBrands(ShopState.User user) {
        JSONArray onSale = new JSONArray();
        JSONArray unSale = new JSONArray();
        List<String> selling = new ArrayList<>();
        for (Object b : featuredBrands()) {
            selling.add(((JSONObject) b).getString("brandName"));
        }
        synchronized (state) {
            for (String b : user.followedBrands) {
                (selling.contains(b) ? onSale : unSale).add(followedBrand(user, b));
            }
        }
        return ok().fluentPut("onSale", onSale).fluentPut("unSale", unSale);
    }

    /** Brands to follow: those on sale that the user does not follow yet, most stock first. */
    private JSONObject recommendBrands(ShopState.User user) {
        JSONArray list = new JSONArray();
        for (Object b : featuredBrands()) {
            String brand = ((JSONObject) b).getString("brandName");
            if (!user.followedBrands.contains(brand)) {
                list.add(followedBrand(user, brand));
            }
        }
        return ok().fluentPut("resList", list);
    }

    /** The search box's default words: the brand with the most goods in stock. */
    private JSONObject searchDefault() {
        JSONArray brands = featuredBrands();
        return ok().fluentPut("words", brands.isEmpty() ? "" : brands.getJSONObject(0).getString("brandName"));
    }

    /** The brands the user follows. */
    private JSONObject followedBrands(ShopState.User user) {
        JSONArray list = new JSONArray();
        synchronized (state) {
            for (String b : user.followedBrands) {
                list.add(brandLogo(b).fluentPut("id", b).fluentPut("userId", user.userId).fluentPut("brandPageImage", "")
                        .fluentPut("isDel", "0").fluentPut("isNew", "0").fluentPut("isOrdered", "1").fluentPut("upcomingEventId", ""));
            }
        }
        return ok().fluentPut("mainFollowedBrands", list);
    }

    private JSONObject productDetail(Map<String, String> p) {
        ShopState.Product pr = state.products.get(p.get("productId"));
        if (pr == null) {
            return error(1, "商品不存在");
        }
        JSONArray sizes = new JSONArray();
        for (ShopState.Size s : pr.sizes) {
            sizes.add(new JSONObject()
                    .fluentPut("productId", s.sizeId)
                    .fluentPut("parentId", pr.productId)
                    .fluentPut("sizeId", s.sizeId)
                    .fluentPut("sizeValue", s.sizeValue)
                    .fluentPut("sizeLabel", s.sizeValue)
                    .fluentPut("qty", s.stock)
                    .fluentPut("maxQty", Math.min(s.stock, PER_CUSTOMER_LIMIT))
                    .fluentPut("minQty", 1)
                    .fluentPut("stockStatus", s.stock > 0 ? 1 : 0)
                    .fluentPut("price", ShopState.yuan(pr.price))
                    .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice)));
        }
        JSONObject infos = productJson(pr)
                .fluentPut("name", pr.name)
                .fluentPut("brand", pr.brand)
                .fluentPut("isInStock", pr.stock() > 0 ? 1 : 0)
                .fluentPut("size", sizes)
                .fluentPut("images", new JSONArray())
                .fluentPut("crossBorder", pr.crossBorder)
                .fluentPut("colorGroup", colorAndSizes(p).getJSONObject("infos").get("colorGroup"));
        if (pr.deposit > 0) {
            // 预售 (Merchandise): the deposit paid when ordering and the balance paid later, in yuan
            infos.fluentPut("is_prepay", true)
                    .fluentPut("prepayAmountDto", new JSONObject().fluentPut("downPayment", pr.deposit / 100.0)
                            .fluentPut("finalPayment", (pr.price - pr.deposit) / 100.0))
                    .fluentPut("prepayLabel", new JSONObject().fluentPut("labelText", "预售"));
        }
        return ok().fluentPut("infos", infos);
    }

    JSONObject productJson(ShopState.Product pr) {
        JSONArray sizes = new JSONArray();
        for (ShopState.Size s : pr.sizes) {
            sizes.add(new JSONObject().fluentPut("sizeId", s.sizeId).fluentPut("sizeValue", s.sizeValue).fluentPut("qty", s.stock));
        }
        return new JSONObject()
                .fluentPut("productId", pr.productId)
                .fluentPut("productName", pr.name)
                .fluentPut("brandName", pr.brand)
                .fluentPut("glsCode", pr.productId.toUpperCase())
                .fluentPut("imageUrl", picture("product", pr.productId))
                .fluentPut("color", pr.color)
                .fluentPut("price", ShopState.yuan(pr.price))
                .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice))
                .fluentPut("saleableQty", pr.stock())
                .fluentPut("allOutOfStock", pr.stock() > 0 ? "0" : "1")
                .fluentPut("productSizes", sizes)
                .fluentPut("itemPriceDto", itemPriceDto(pr))
                .fluentPut("isCrossBorder", pr.crossBorder ? "1" : "0")
                .fluentPut("tagListDto", new JSONArray());
    }

    /**
     * The price block the app's price views read (itemPriceDto): what the customer pays and its discount, and the
     * window of the product's sale they hold in (begin/end, epoch seconds): the catalogue keeps no start, its sales
     * are all on now, and each ends its event's remainingDays from now.
     */
    JSONObject itemPriceDto(ShopState.Product pr) {
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().fluentPut("price", ShopState.yuan(pr.price)).fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice))
                .fluentPut("begin", now).fluentPut("end", now + state.events.get(pr.eventId).remainingDays * 24L * 3600);
    }

    /** The address of a thing's picture (kind: banner, event, brand, product) on this server, which answers it with the placeholder. */
    String picture(String kind, String id) {
        return "http://" + hostAndPort() + "/pictures/" + kind + "/" + id + ".png";
    }

    // ---------------------------------------------------------------- user

    private JSONObject login(Map<String, String> p) {
        ShopState.User u = state.login(nz(p.get("email")).trim(), nz(p.get("password")));
        if (u == null || accountRoutes.closed.contains(u.userId)) {
            return error(1, "账号或密码错误");
        }
        String credential = state.newCredential(u);
        JSONObject user = new JSONObject()
                .fluentPut("userId", u.userId)
                .fluentPut("userName", u.userName)
                .fluentPut("email", u.email)
                .fluentPut("mobileNumber", u.mobile)
                .fluentPut("userCredentials", credential);
        return ok().fluentPut("user", user).fluentPut("userCredentials", credential);
    }

    /** 短信登录/注册: a code is sent to any valid mobile; newAccount tells whether no user has it yet. */
    private JSONObject sendLoginCode(Map<String, String> p) {
        String mobile = plain(p.get("telphone")).trim();
        if (!mobile.matches("1\\d{10}")) {
            return error(1, "请输入正确的手机号");
        }
        state.newSmsCode(mobile);
        return ok().fluentPut("newAccount", state.userByMobile(mobile) == null).fluentPut("privacyAgreeUrl", "");
    }

    /** The SMS code proves the mobile: its user signs in, or a new account is opened on it (newAccount true). */
    private JSONObject smsLogin(Map<String, String> p) {
        String mobile = plain(p.get("mobileNumber")).trim();
        synchronized (state) {
            if (!state.useSmsCode(mobile, p.get("validationCode"))) {
                return error(1, "验证码错误");
            }
            ShopState.User u = state.userByMobile(mobile);
            if (u != null && accountRoutes.closed.contains(u.userId)) {
                return error(2, "该账号已注销");
            }
            boolean newAccount = u == null;
            if (newAccount) {
                u = state.newUserByMobile(mobile);
            }
            String credential = state.newCredential(u);
            JSONObject user = new JSONObject()
                    .fluentPut("userId", u.userId)
                    .fluentPut("userName", u.userName)
                    .fluentPut("email", u.email)
                    .fluentPut("mobileNumber", u.mobile)
                    .fluentPut("userCredentials", credential);
            return ok().fluentPut("newAccount", newAccount).fluentPut("user", user);
        }
    }

    /** 保存个人信息: only the fields sent are changed. */
    private JSONObject accountUpdate(ShopState.User user, Map<String, String> p) {
        synchronized (state) {
            if (p.containsKey("userName")) {
                if (p.get("userName").trim().isEmpty()) {
                    return error(1, "昵称不能为空");
                }
                user.userName = p.get("userName").trim();
            }
            if (p.containsKey("gender")) {
                user.gender = p.get("gender");
            }
            if (p.containsKey("birthday")) {
                user.birthday = p.get("birthday");
            }
            if (p.containsKey("user_img")) {
                user.userImg = p.get("user_img");
            }
        }
        return ok().fluentPut("userName", user.userName).fluentPut("gender", user.gender).fluentPut("birthday", user.birthday);
    }

    private JSONObject logout(Map<String, String> p) {
        synchronized (state) {
            state.credentials.remove(nz(p.get("credential")));
        }
        return ok();
    }

    // ---------------------------------------------------------------- cart

    /** Pieces of one size that one customer may buy (每人限购); a size's maxQty is this or its stock, the lower. */
    static final int PER_CUSTOMER_LIMIT = 3;

    private JSONObject cartAdd(ShopState.User user, Map<String, String> p) {
        ShopState.Product pr = state.productOf(p.get("productId"));
        if (pr == null) {
            return error(1, "商品不存在");
        }
        ShopState.Size size = pr.size(nz(p.get("sizeId")));
        if (size == null) {
            return error(2, "请选择尺码");
        }
        int qty = intParam(p, "qty", 1);
        synchronized (state) {
            List<ShopState.CartLine> cart = state.cart(user);
            ShopState.CartLine line = null;
            for (ShopState.CartLine l : cart) {
                if (l.productId.equals(pr.productId) && l.sizeId.equals(size.sizeId)) {
                    line = l;
                }
            }
            int wanted = qty + (line == null ? 0 : line.qty);
            if (wanted > size.stock) {
                return error(5, "库存不足");
            }
            if (line == null) {
                cart.add(new ShopState.CartLine(state.nextId("b"), pr.productId, size.sizeId, qty));
            } else {
                line.qty = wanted;
            }
        }
        return ok().fluentPut("count", cartCount(user));
    }

    private int cartCount(ShopState.User user) {
        int n = 0;
        synchronized (state) {
            for (ShopState.CartLine l : state.cart(user)) {
                n += l.qty;
            }
        }
        return n;
    }

    /** A cart line is valid while its size has stock for it; the others are the "invalid" (失效) lines. */
    private boolean valid(ShopState.CartLine l) {
        return state.products.get(l.productId).size(l.sizeId).stock >= l.qty;
    }

    /** The cart's valid (or invalid) lines; "productId" is the line's SKU (its size's id), as the cart's size dialog reads it. */
    private JSONArray cartItems(ShopState.User user, boolean validLines) {
        JSONArray items = new JSONArray();
        synchronized (state) {
            for (ShopState.CartLine l : state.cart(user)) {
                if (valid(l) != validLines) {
                    continue;
                }
                ShopState.Product pr = state.products.get(l.productId);
                ShopState.Size s = pr.size(l.sizeId);
                items.add(new JSONObject()
                        .fluentPut("itemId", l.shoppingbagId)
                        .fluentPut("productId", s.sizeId)
                        .fluentPut("parentProductId", pr.productId)
                        .fluentPut("categoryId", pr.eventId)
                        .fluentPut("eventId", pr.eventId)
                        .fluentPut("glscode", pr.productId.toUpperCase())
                        .fluentPut("name", pr.name)
                        .fluentPut("brand", pr.brand)
                        .fluentPut("color", pr.color)
                        .fluentPut("sizeId", s.sizeId)
                        .fluentPut("sizeValue", s.sizeValue)
                        .fluentPut("size", s.sizeValue)
                        .fluentPut("sizeInfo", new JSONObject().fluentPut("sizeId", s.sizeId)
                                .fluentPut("sizeValue", s.sizeValue).fluentPut("size", s.sizeValue))
                        .fluentPut("qty", l.qty)
                        .fluentPut("stock", s.stock)
                        .fluentPut("maxSaleQty", s.stock)
                        .fluentPut("isSaleable", validLines ? 1 : 0)
                        .fluentPut("outstockProduct", s.stock == 0 ? 1 : 0)
                        .fluentPut("checked", validLines ? 1 : 0)
                        .fluentPut("price", ShopState.yuan(pr.price))
                        .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                        .fluentPut("crossBorder", pr.crossBorder)
                        .fluentPut("tax", 0) // the catalogue keeps no tariff, as the orders' tax 0.00
                        .fluentPut("imgUrl", ""));
            }
        }
        return items;
    }

    /** Per user (by id): the SKUs of the valid lines the last cart view listed, and that view's productIds and checked SKUs. */
    private final Map<String, List<String>> cartListed = new HashMap<>();
    private final Map<String, List<String>> cartLastSelected = new HashMap<>();
    private final Map<String, List<String>> cartLastChecked = new HashMap<>();

    /**
     * productIds: the SKUs the app has selected. A line is checked and totalled when the app selects it, or when the
     * last view did not list it (a new line; on the first view, every line). The same productIds again (a reload before
     * the app changed anything) keeps the lines the last view checked.
     */
    private JSONObject cartView(ShopState.User user, Map<String, String> p) {
        List<String> selected = split(p.get("productIds"));
        JSONArray items = cartItems(user, true);
        long total = 0;
        StringBuilder invalid = new StringBuilder();
        synchronized (state) {
            List<String> listed = cartListed.getOrDefault(user.userId, new ArrayList<>());
            List<String> chosen = selected.equals(cartLastSelected.get(user.userId)) ? cartLastChecked.get(user.userId) : selected;
            List<String> checked = new ArrayList<>();
            List<String> now = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                String sku = item.getString("sizeId");
                if (chosen.contains(sku) || !listed.contains(sku)) {
                    checked.add(sku);
                }
                item.put("checked", checked.contains(sku) ? 1 : 0);
                now.add(sku);
            }
            cartListed.put(user.userId, now);
            cartLastSelected.put(user.userId, selected);
            cartLastChecked.put(user.userId, checked);
            for (ShopState.CartLine l : state.cart(user)) {
                if (valid(l)) {
                    if (checked.contains(l.sizeId)) {
                        total += state.products.get(l.productId).price * l.qty;
                    }
                } else {
                    invalid.append(invalid.length() == 0 ? "" : ",").append(l.shoppingbagId);
                }
            }
        }
        JSONArray bag = new JSONArray();
        if (!items.isEmpty()) {
            JSONObject single = new JSONObject().fluentPut("promotions", new JSONArray()).fluentPut("cartViewItems", items);
            JSONObject multi = new JSONObject().fluentPut("promotions", new JSONArray())
                    .fluentPut("singlePromotions", new JSONArray().fluentAdd(single));
            bag.add(new JSONObject().fluentPut("title", "普通商品").fluentPut("shippingFee", "0.00")
                    .fluentPut("freeShipping", true)
                    .fluentPut("multiPromotions", new JSONArray().fluentAdd(multi)));
        }
        // the benefit row: the user's usable coupons, each for the whole shop (salCouponType 5); satisfy: the checked total reaches it
        JSONArray discounts = new JSONArray();
        for (ShopState.Coupon c : checkoutRoutes.usableCoupons(user)) {
            discounts.add(new JSONObject().fluentPut("targetId", c.couponCode)
                    .fluentPut("desc", c.title())
                    .fluentPut("satisfy", total >= c.threshold)
                    .fluentPut("promotionType", 1)
                    .fluentPut("salCouponType", 5));
        }
        return ok().fluentPut("shppingbagList", bag)
                .fluentPut("wishList", new JSONArray())
                .fluentPut("discountInfo", discounts)
                .fluentPut("invalidProductIds", new JSONObject().fluentPut("shoppingbagInvalidId", invalid.toString())
                        .fluentPut("wishListInvalidId", ""))
                .fluentPut("grandTotal", ShopState.yuan(total))
                .fluentPut("discountTotal", "0.00");
    }

    /**
     * productsInfo {"list":[{productId: the line's SKU, newProductId: the SKU chosen instead (absent when unchanged), qty}]}:
     * all changes are checked against stock first; any short one answers errorNum 5 with its errorList, else all are applied.
     */
    private JSONObject cartUpdate(ShopState.User user, Map<String, String> p) {
        com.alibaba.fastjson.JSONArray list;
        try {
            JSONObject info = JSONObject.parseObject(nz(p.get("productsInfo")));
            list = info == null ? null : info.getJSONArray("list");
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            return error(1, "没有要修改的商品");
        }
        synchronized (state) {
            List<ShopState.CartLine> cart = state.cart(user);
            List<ShopState.CartLine> lines = new ArrayList<>();
            List<ShopState.Size> targets = new ArrayList<>();
            List<Integer> qtys = new ArrayList<>();
            JSONArray errors = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject change = list.getJSONObject(i);
                String past = nz(change.getString("productId"));
                ShopState.CartLine line = null;
                for (ShopState.CartLine l : cart) {
                    if (l.sizeId.equals(past)) {
                        line = l;
                    }
                }
                if (line == null) {
                    return error(1, "购物袋中没有该商品");
                }
                String wanted = nz(change.getString("newProductId")).isEmpty() ? past : change.getString("newProductId");
                ShopState.Product pr = state.productOf(wanted);
                ShopState.Size size = pr == null ? null : pr.size(wanted);
                int qty;
                try {
                    qty = Integer.parseInt(nz(change.getString("qty")).trim());
                } catch (NumberFormatException e) {
                    qty = 0;
                }
                if (size == null || qty < 1) {
                    return error(1, "请选择尺码和数量");
                }
                if (qty > size.stock) {
                    errors.add(new JSONObject().fluentPut("productId", past).fluentPut("IsSaleable", size.stock > 0 ? 1 : 0)
                            .fluentPut("errorType", 1).fluentPut("errorMsg", "库存仅剩" + size.stock + "件")
                            .fluentPut("outstockProduct", size.stock == 0 ? 1 : 0).fluentPut("stock", size.stock)
                            .fluentPut("toastMsg", pr.name + " " + size.sizeValue + " 库存不足"));
                }
                lines.add(line);
                targets.add(size);
                qtys.add(qty);
            }
            if (!errors.isEmpty()) {
                return error(5, "库存不足").fluentPut("errorList", errors);
            }
            for (int i = 0; i < lines.size(); i++) {
                ShopState.CartLine line = lines.get(i);
                ShopState.Size size = targets.get(i);
                if (line.sizeId.equals(size.sizeId)) {
                    line.qty = qtys.get(i);
                } else {
                    cart.set(cart.indexOf(line), new ShopState.CartLine(line.shoppingbagId, state.productOf(size.sizeId).productId, size.sizeId, qtys.get(i)));
                }
            }
        }
        return ok().fluentPut("count", cartCount(user));
    }

    /** The product's colour (one per product here) and its sizes; the product is asked by its id or by one of its SKUs. */
    private JSONObject colorAndSizes(Map<String, String> p) {
        ShopState.Product pr = state.productOf(p.get("productId"));
        if (pr == null) {
            return error(1, "商品不存在");
        }
        JSONArray sizes = new JSONArray();
        synchronized (state) {
            for (ShopState.Size s : pr.sizes) {
                sizes.add(new JSONObject().fluentPut("productId", s.sizeId).fluentPut("parentId", pr.productId)
                        .fluentPut("sizeId", s.sizeId).fluentPut("sizeValue", s.sizeValue).fluentPut("sizeLabel", s.sizeValue)
                        .fluentPut("qty", s.stock).fluentPut("stockStatus", s.stock > 0 ? 1 : 0).fluentPut("isActive", 1)
                        .fluentPut("maxQty", Math.min(s.stock, PER_CUSTOMER_LIMIT)).fluentPut("minQty", 1)
                        .fluentPut("color", pr.color).fluentPut("brand", pr.brand).fluentPut("title", pr.name)
                        .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice)));
            }
            JSONArray colors = new JSONArray().fluentAdd(new JSONObject().fluentPut("productId", pr.productId)
                    .fluentPut("productName", pr.name).fluentPut("color", pr.color).fluentPut("productImgUrl", "")
                    .fluentPut("glsCode", pr.productId.toUpperCase()).fluentPut("price", ShopState.yuan(pr.price))
                    .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice)).fluentPut("qty", pr.stock())
                    .fluentPut("title", pr.name).fluentPut("brand", pr.brand));
            return ok().fluentPut("infos", new JSONObject().fluentPut("size", sizes).fluentPut("colorGroup", colors)
                    .fluentPut("hasChineseCode", false));
        }
    }

    private JSONObject cartDelete(ShopState.User user, Map<String, String> p) {
        List<String> ids = split(p.get("shoppingbagIds"));
        synchronized (state) {
            state.cart(user).removeIf(l -> ids.contains(l.shoppingbagId));
        }
        return ok().fluentPut("count", cartCount(user));
    }

    // ---------------------------------------------------------------- checkout and payment

    /**
     * productIds: the cart lines to check out (by shopping-bag id, SKU or product id), comma separated; a SKU that is not in
     * the cart is bought directly ("buy now", directSettle), shoppingNum pieces of it.
     */
    private List<ShopState.CartLine> chosenLines(ShopState.User user, Map<String, String> p) {
        List<String> ids = split(p.get("productIds"));
        List<ShopState.CartLine> lines = new ArrayList<>();
        for (ShopState.CartLine l : state.cart(user)) {
            if (ids.isEmpty() || ids.contains(l.shoppingbagId) || ids.contains(l.sizeId) || ids.contains(l.productId)) {
                lines.add(l);
            }
        }
        for (String id : ids) {
            boolean inCart = false;
            for (ShopState.CartLine l : lines) {
                inCart |= id.equals(l.shoppingbagId) || id.equals(l.sizeId) || id.equals(l.productId);
            }
            ShopState.Product pr = state.productOf(id);
            if (!inCart && pr != null && pr.size(id) != null) {
                lines.add(new ShopState.CartLine(null, pr.productId, id, Math.max(1, intParam(p, "shoppingNum", 1))));
            }
        }
        return lines;
    }

    /** The address the checkout page chose, else the default one. */
    private ShopState.Address shippingAddress(ShopState.User user, List<ShopState.Address> addresses) {
        for (ShopState.Address a : addresses) {
            if (a.addressId.equals(user.shippingAddressId)) {
                return a;
            }
        }
        return defaultAddress(addresses);
    }

    private JSONObject saveShippingAddress(ShopState.User user, Map<String, String> p) {
        synchronized (state) {
            for (ShopState.Address a : state.addresses(user)) {
                if (a.addressId.equals(p.get("addressId"))) {
                    user.shippingAddressId = a.addressId;
                    return ok();
                }
            }
        }
        return error(1, "地址不存在");
    }

    private JSONObject checkoutInfo(ShopState.User user, Map<String, String> p) {
        if (CheckoutRoutes.balanceStage(p)) {
            return checkoutRoutes.balanceCheckout(user, p);
        }
        synchronized (state) {
            List<ShopState.Address> addresses = state.addresses(user);
            if (addresses.isEmpty()) {
                return error(3, "请先填写收货地址");
            }
            List<ShopState.CartLine> lines = chosenLines(user, p);
            if (lines.isEmpty()) {
                return error(1, "请选择要结算的商品");
            }
            boolean crossBorder = state.crossBorder(lines);
            JSONArray items = new JSONArray();
            long total = 0;
            for (ShopState.CartLine l : lines) {
                total += state.products.get(l.productId).price * l.qty;
                items.add(checkoutItem(l));
            }
            ShopState.Address a = shippingAddress(user, addresses);
            List<ShopState.Coupon> coupons = checkoutRoutes.chosenCoupons(user, p, total);
            if (coupons == null) {
                return error(2, "该优惠券不可用");
            }
            long discount = CheckoutRoutes.discount(coupons, total);
            // presale goods (a deposit): the deposit is due now, the rest of the total later
            long deposit = state.deposit(lines);
            long due = deposit > 0 ? deposit : total - discount;
            JSONObject list = new JSONObject().fluentPut("title", crossBorder ? "海外直邮" : "普通商品").fluentPut("items", items)
                    .fluentPut("subtotal", ShopState.yuan(total)).fluentPut("grandTotal", ShopState.yuan(due))
                    .fluentPut("discount", ShopState.yuan(discount))
                    .fluentPut("totalTax", "0.00")
                    .fluentPut("shippingAmount", 0.0);
            JSONObject answer = ok().fluentPut("address", addressJson(a))
                    .fluentPut("lists", new JSONArray().fluentAdd(list))
                    .fluentPut("totalTax", "0.00")
                    .fluentPut("needPaidAmount", ShopState.yuan(due))
                    .fluentPut("discountTotal", ShopState.yuan(discount));
            if (deposit > 0) {
                answer.fluentPut("prepayInfo", CheckoutRoutes.checkoutPrepayInfo(deposit, total - discount - deposit, false))
                        .fluentPut("prepay_service_agreement", "预售服务协议")
                        .fluentPut("prepay_service_agreement_url", checkoutRoutes.prepayAgreementUrl());
            }
            return checkoutRoutes.checkoutOptions(answer, user, coupons, total);
        }
    }

    /** A line of the checkout page's goods (CheckInfoRoot.Item). */
    JSONObject checkoutItem(ShopState.CartLine l) {
        ShopState.Product pr = state.products.get(l.productId);
        return new JSONObject()
                .fluentPut("productId", pr.productId)
                .fluentPut("productName", pr.name)
                .fluentPut("brand", pr.brand)
                .fluentPut("color", pr.color)
                .fluentPut("qty", String.valueOf(l.qty))
                .fluentPut("price", pr.price / 100.0)
                .fluentPut("marketPrice", pr.marketPrice / 100.0)
                .fluentPut("isGwp", "0")
                .fluentPut("crossBorder", pr.crossBorder)
                .fluentPut("tax", "0.00")
                .fluentPut("size", new JSONObject().fluentPut("sizeId", l.sizeId).fluentPut("sizeValue", pr.size(l.sizeId).sizeValue)
                        .fluentPut("size", pr.size(l.sizeId).sizeValue));
    }

    private JSONObject submitOrder(ShopState.User user, Map<String, String> p) {
        if (CheckoutRoutes.balanceStage(p)) {
            return checkoutRoutes.balanceSubmit(user, p);
        }
        synchronized (state) {
            ShopState.Address address = null;
            for (ShopState.Address a : state.addresses(user)) {
                if (a.addressId.equals(p.get("addressId"))) {
                    address = a;
                }
            }
            if (address == null) {
                return error(3, "请先填写收货地址");
            }
            List<ShopState.CartLine> lines = chosenLines(user, p);
            if (lines.isEmpty()) {
                return error(1, "请选择要结算的商品");
            }
            for (ShopState.CartLine l : lines) {
                if (state.products.get(l.productId).size(l.sizeId).stock < l.qty) {
                    return error(5, "库存不足");
                }
            }
            long total = 0;
            for (ShopState.CartLine l : lines) {
                total += state.products.get(l.productId).price * l.qty;
            }
            List<ShopState.Coupon> coupons = checkoutRoutes.chosenCoupons(user, p, total);
            if (coupons == null) {
                return error(2, "该优惠券不可用");
            }
            ShopState.Order order = new ShopState.Order(state.nextId("SO"), user.userId, address.addressId, System.currentTimeMillis());
            for (ShopState.CartLine l : lines) {
                state.products.get(l.productId).size(l.sizeId).stock -= l.qty;
                order.lines.add(l);
            }
            order.total = total - CheckoutRoutes.discount(coupons, total);
            for (ShopState.Coupon c : coupons) {
                c.used = true;
            }
            state.cart(user).removeAll(lines);
            order.status = "0";
            state.orders.put(order.orderNo, order);
            // a presale order takes its deposit now
            long deposit = state.deposit(lines);
            JSONObject orderInfo = new JSONObject().fluentPut("orderNo", order.orderNo)
                    .fluentPut("needPaidAmount", (deposit > 0 ? deposit : order.total) / 100.0);
            return ok().fluentPut("orderInfo", orderInfo);
        }
    }

    /**
     * The Alipay trade of an unpaid order (what the app hands to Alipay's PayTask). The payment provider is a
     * billing service: its stand-in answers unpaid, so every order stays unpaid.
     */
    private JSONObject payment(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo") != null ? p.get("orderNo") : p.get("orderNumber"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        if ("9".equals(o.status)) {
            return error(2, "订单已取消，不能支付");
        }
        // a presale order with its deposit paid still has its balance to pay
        if (o.paid && checkoutRoutes.balanceDueOrder(user, o.orderNo) == null) {
            return error(3, "订单已支付");
        }
        return ok().fluentPut("tradeInfo", checkoutRoutes.tradeInfo(o));
    }

    // ---------------------------------------------------------------- orders

    private ShopState.Order order(ShopState.User user, String orderNo) {
        synchronized (state) {
            ShopState.Order o = orderNo == null ? null : state.orders.get(orderNo);
            return o != null && o.userId.equals(user.userId) ? o : null;
        }
    }

    /** A presale order (its goods have a deposit) whose deposit is paid and whose balance is not. */
    boolean balanceDue(ShopState.Order o) {
        return o.paid && !o.balancePaid && state.deposit(o.lines) > 0;
    }

    /** An order placed and waiting for the buyer to pay online: unpaid, or a presale order with its balance due. */
    private boolean awaitsPayment(ShopState.Order o) {
        return "0".equals(o.status) && !o.cod && (!o.paid || balanceDue(o));
    }

    /**
     * The app's order status code (MyOrderBaseModel): unpaid orders wait for payment online, unless paid on delivery; a paid
     * order cancelled has a refund to follow. A presale order waits for its deposit (pending_online, with its prepayInfo),
     * then for its balance (processing_online_step_paid).
     */
    private String statusCode(ShopState.Order o) {
        if ("9".equals(o.status)) {
            return o.paid ? "canceled_online_paid_customercancel" : "canceled_online_customerocancel";
        }
        if ("3".equals(o.status)) {
            return o.cod ? "processing_cod_delivery" : "processing_online_delivery";
        }
        if ("5".equals(o.status)) {
            return "complete";
        }
        return o.cod ? "pending_cod" : balanceDue(o) ? "processing_online_step_paid" : o.paid ? "processing_online_paid" : "pending_online";
    }

    String statusText(ShopState.Order o) {
        switch (o.status) {
            case "9":
                return "已取消";
            case "3":
                return "待收货";
            case "5":
                return "配送完成";
            default:
                return balanceDue(o) ? "待付尾款" : o.paid || o.cod ? "待发货" : state.deposit(o.lines) > 0 ? "待付定金" : "待付款";
        }
    }

    /** Whether the line can be returned: the goods are paid, on their way or received, and the line is in no open return. */
    private boolean returnable(ShopState.Order o, int line) {
        if (!o.paid || !"3".equals(o.status) && !"5".equals(o.status)) {
            return false;
        }
        synchronized (state.rmas) {
            for (ShopState.Rma r : state.rmas) {
                for (String[] l : r.lines) {
                    if (r.orderNo.equals(o.orderNo) && r.returnStatus != 7 && l[0].equals(String.valueOf(line))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The invoice buttons (MyOrderBaseModel.InvoiceClickType): a received order offers 申请发票, or 查看发票 once applied. */
    private String invoiceButtonType(ShopState.Order o) {
        if (!"5".equals(o.status)) {
            return "0";
        }
        synchronized (state) {
            return accountRoutes.invoices.containsKey(o.orderNo) ? "2" : "1";
        }
    }

    private static String orderDate(ShopState.Order o) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt));
    }

    /**
     * A presale order's deposit and balance, as the order list and the order page read them (MyOrderPrepayInfo: amounts in
     * yuan, dates in seconds, flags as booleans); null (left out of the answer) for goods sold outright. The deposit is due
     * within a day of ordering, the balance (once the deposit is paid) within a week of ordering.
     */
    private JSONObject prepayInfo(ShopState.Order o) {
        long deposit = state.deposit(o.lines);
        if (deposit == 0) {
            return null;
        }
        long balance = checkoutRoutes.balance(o);
        long placed = o.createdAt / 1000;
        long day = 24 * 3600;
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm");
        String rule = "定金 ¥" + ShopState.yuan(deposit) + " 于下单后一天内支付，定金不退；尾款 ¥" + ShopState.yuan(balance) + " 请于 "
                + shown.format(new java.util.Date(placed * 1000)) + " 至 " + shown.format(new java.util.Date((placed + 7 * day) * 1000))
                + " 之间支付，尾款支付后发货。";
        return new JSONObject().fluentPut("downPayment", ShopState.yuan(deposit)).fluentPut("retainage", ShopState.yuan(balance))
                .fluentPut("expansionPayment", "0.00").fluentPut("shouldPayRetainage", ShopState.yuan(balance))
                .fluentPut("downPaymentStartDate", placed).fluentPut("downPaymentEndDate", placed + day)
                .fluentPut("retainageStartDate", placed).fluentPut("retainageEndDate", placed + 7 * day)
                .fluentPut("is_can_final_payment", "0".equals(o.status) && balanceDue(o)).fluentPut("is_pay_down", o.paid)
                .fluentPut("is_settle", o.paid && o.balancePaid)
                .fluentPut("prePayLable", new JSONObject().fluentPut("is_display", true).fluentPut("label_text", "预售")
                        .fluentPut("title", "预售规则").fluentPut("text", rule));
    }

    /** An order of the order list: one package holding all its lines. */
    private JSONObject orderJson(ShopState.Order o) {
        JSONArray items = new JSONArray();
        for (ShopState.CartLine l : o.lines) {
            ShopState.Product pr = state.products.get(l.productId);
            items.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("productName", pr.name)
                    .fluentPut("brandName", pr.brand).fluentPut("categoryId", pr.eventId).fluentPut("color", pr.color)
                    .fluentPut("glsCode", pr.productId.toUpperCase()).fluentPut("size", pr.size(l.sizeId).sizeValue)
                    .fluentPut("productNum", String.valueOf(l.qty)).fluentPut("price", ShopState.yuan(pr.price))
                    .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice)).fluentPut("imgUrl", "")
                    .fluentPut("isGwp", "0").fluentPut("isSaleable", "1").fluentPut("status", statusText(o)));
        }
        boolean rma = false;
        for (int i = 0; i < o.lines.size(); i++) {
            rma |= returnable(o, i);
        }
        JSONObject pack = new JSONObject().fluentPut("orderId", o.orderNo).fluentPut("title", "普通商品")
                .fluentPut("orderStatus", statusText(o)).fluentPut("orderStatusCode", statusCode(o)).fluentPut("soType", "0")
                .fluentPut("orderFee", ShopState.yuan(o.total)).fluentPut("shouldPayAmount", ShopState.yuan(o.total))
                .fluentPut("taxAmount", "0.00").fluentPut("isCrossBorder", state.crossBorder(o.lines) ? "1" : "0").fluentPut("isRmaApply", rma ? "rma" : "0")
                .fluentPut("isComments", o.comments.isEmpty() ? "0" : "1").fluentPut("cpoStatus", "")
                .fluentPut("orderItemsCount", String.valueOf(o.lines.size())).fluentPut("orderItems", items);
        return new JSONObject().fluentPut("orderNo", o.orderNo)
                .fluentPut("orderDate", orderDate(o))
                .fluentPut("needPaid", awaitsPayment(o) ? "1" : "0")
                .fluentPut("totalAmount", ShopState.yuan(o.total))
                .fluentPut("tax", "0.00")
                .fluentPut("crossBorder", state.crossBorder(o.lines))
                .fluentPut("orderType", "")
                .fluentPut("invoiceButtonType", invoiceButtonType(o))
                .fluentPut("contents", new JSONArray().fluentAdd(pack))
                .fluentPut("prepayInfo", prepayInfo(o));
    }

    /** orderStatus is the list tab's filter: "" all, "4" awaiting payment, "1" awaiting shipment, "2" on the way, "3" received, "5" received and not yet commented. */
    private boolean inTab(ShopState.Order o, String tab) {
        switch (tab) {
            case "":
                return true;
            case "4":
                return awaitsPayment(o);
            case "1":
                return "0".equals(o.status) && !awaitsPayment(o);
            case "2":
                return "3".equals(o.status);
            case "3":
                return "5".equals(o.status);
            case "5":
                return "5".equals(o.status) && o.comments.isEmpty();
            default:
                return false;
        }
    }

    private JSONObject orderList(ShopState.User user, Map<String, String> p) {
        String status = nz(p.get("orderStatus"));
        List<ShopState.Order> mine = new ArrayList<>();
        synchronized (state) {
            for (ShopState.Order o : state.orders.values()) {
                if (o.userId.equals(user.userId) && inTab(o, status) && OrderRoutes.searched(state, o, p)) {
                    mine.add(0, o);
                }
            }
        }
        JSONArray lists = new JSONArray();
        for (ShopState.Order o : page(mine, intParam(p, "pageIndex", 1))) {
            lists.add(orderJson(o));
        }
        return ok().fluentPut("lists", lists).fluentPut("totalPages", pages(mine.size()));
    }

    private JSONObject orderDetail(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < o.lines.size(); i++) {
            ShopState.CartLine l = o.lines.get(i);
            ShopState.Product pr = state.products.get(l.productId);
            items.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("name", pr.name).fluentPut("brand", pr.brand)
                    .fluentPut("categoryId", pr.eventId).fluentPut("color", pr.color).fluentPut("glsCode", pr.productId.toUpperCase())
                    .fluentPut("imgUrl", "").fluentPut("isGwp", "0").fluentPut("qty", String.valueOf(l.qty))
                    .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                    .fluentPut("tax", "0.00").fluentPut("isShowRmaApply", returnable(o, i) ? "1" : "0")
                    .fluentPut("isReturnGlsCode", "1").fluentPut("orderDetailId", o.orderNo + "-" + i)
                    .fluentPut("size", new JSONObject().fluentPut("value", pr.size(l.sizeId).sizeValue)));
        }
        JSONObject pack = new JSONObject().fluentPut("OrderNo", o.orderNo).fluentPut("orderId", o.orderNo).fluentPut("title", "普通商品")
                .fluentPut("orderTitle", "普通商品").fluentPut("status", statusCode(o)).fluentPut("soType", "0")
                .fluentPut("subtotal", ShopState.yuan(o.total)).fluentPut("grandTotal", ShopState.yuan(o.total))
                .fluentPut("shippingAmount", "0.00").fluentPut("discount", "0.00").fluentPut("totalTax", "0.00")
                .fluentPut("balanceUsed", "0.00").fluentPut("isPermitCancel", "0".equals(o.status) ? "1" : "0").fluentPut("enableTracking", "0")
                .fluentPut("isComments", o.comments.isEmpty() ? "0" : "1").fluentPut("crossBorder", state.crossBorder(o.lines)).fluentPut("orderItems", items);
        JSONObject detail = new JSONObject().fluentPut("orderNo", o.orderNo)
                .fluentPut("orderDate", orderDate(o))
                .fluentPut("orderTimestamp", o.createdAt)
                .fluentPut("orderStatus", statusCode(o))
                .fluentPut("statusDescription", statusText(o))
                .fluentPut("paymentMethod", "")
                .fluentPut("cancellable", "0".equals(o.status) && !o.paid ? "1" : "0")
                .fluentPut("needPaid", awaitsPayment(o) ? "1" : "0")
                .fluentPut("orderGrandTotal", ShopState.yuan(o.total))
                .fluentPut("invoiceButtonType", invoiceButtonType(o))
                .fluentPut("orderType", "")
                .fluentPut("contents", new JSONArray().fluentAdd(pack))
                .fluentPut("prepayInfo", prepayInfo(o));
        synchronized (state) {
            for (ShopState.Address a : state.addresses(user)) {
                if (a.addressId.equals(o.addressId)) {
                    detail.put("address", addressJson(a));
                }
            }
        }
        return ok().fluentPut("detail", detail);
    }

    private JSONObject orderCancel(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        synchronized (state) {
            if ("9".equals(o.status)) {
                return error(2, "订单已取消");
            }
            if (!"0".equals(o.status)) {
                return error(3, "订单已发货，不能取消");
            }
            o.status = "9";
            for (ShopState.CartLine l : o.lines) {
                state.products.get(l.productId).size(l.sizeId).stock += l.qty;
            }
        }
        return ok();
    }

    /** Only a cancelled order can be deleted. */
    private JSONObject orderDelete(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        synchronized (state) {
            if (!"9".equals(o.status)) {
                return error(2, "只能删除已取消的订单");
            }
            state.orders.remove(o.orderNo);
        }
        return ok();
    }

    /** Why the order cannot be commented on, or null: only a paid order, once. */
    private JSONObject notCommentable(ShopState.Order o) {
        if (o == null) {
            return error(1, "订单不存在");
        }
        if (!o.paid || "9".equals(o.status)) {
            return error(2, "订单尚未完成，暂不能评价");
        }
        if (!o.comments.isEmpty()) {
            return error(3, "该订单已评价");
        }
        return null;
    }

    /** 待评价商品: the order's lines, in order (the comments come back in this order). */
    private JSONObject commentableProducts(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        JSONObject refused = notCommentable(o);
        if (refused != null) {
            return refused;
        }
        JSONArray products = new JSONArray();
        for (ShopState.CartLine l : o.lines) {
            ShopState.Product pr = state.products.get(l.productId);
            products.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("productName", pr.name).fluentPut("imgUrl", ""));
        }
        return ok().fluentPut("orderNo", o.orderNo).fluentPut("products", products);
    }

    /** data: [{orderNo, comment, score, ...}] in the order of publishComment's products; each score 1..5. */
    private JSONObject submitComments(ShopState.User user, Map<String, String> p) {
        JSONArray data;
        try {
            data = JSONArray.parseArray(nz(p.get("data")));
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || data.isEmpty()) {
            return error(1, "请填写评价");
        }
        ShopState.Order o = order(user, data.getJSONObject(0).getString("orderNo"));
        synchronized (state) {
            JSONObject refused = notCommentable(o);
            if (refused != null) {
                return refused;
            }
            if (data.size() != o.lines.size()) {
                return error(1, "请评价订单中的每件商品");
            }
            for (int i = 0; i < data.size(); i++) {
                int score = data.getJSONObject(i).getIntValue("score");
                if (score < 1 || score > 5) {
                    return error(1, "请为每件商品评分");
                }
            }
            for (int i = 0; i < data.size(); i++) {
                o.comments.add(new String[]{data.getJSONObject(i).getString("score"), nz(data.getJSONObject(i).getString("comment"))});
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- addresses

    private static ShopState.Address defaultAddress(List<ShopState.Address> addresses) {
        for (ShopState.Address a : addresses) {
            if ("1".equals(a.isDefault)) {
                return a;
            }
        }
        return addresses.get(0);
    }

    JSONObject addressJson(ShopState.Address a) {
        return new JSONObject().fluentPut("addressId", a.addressId).fluentPut("name", a.name)
                .fluentPut("mobile", a.mobile).fluentPut("regionCode", a.regionCode)
                .fluentPut("cityCode", a.cityCode).fluentPut("districtCode", a.districtCode)
                .fluentPut("region", state.regionName(a.regionCode)).fluentPut("city", state.regionName(a.cityCode))
                .fluentPut("district", state.regionName(a.districtCode))
                .fluentPut("regionName", state.regionName(a.regionCode)).fluentPut("cityName", state.regionName(a.cityCode))
                .fluentPut("districtName", state.regionName(a.districtCode))
                .fluentPut("regionId", "r" + a.regionCode).fluentPut("cityId", "r" + a.cityCode).fluentPut("districtId", "r" + a.districtCode)
                .fluentPut("street", a.street).fluentPut("isDefault", a.isDefault);
    }

    /** 选择省市区: level 0 the provinces, else the regions under the one with this id. */
    private JSONObject regionList(Map<String, String> p) {
        String parent = intParam(p, "level", 0) == 0 ? "" : nz(p.get("id"));
        JSONArray data = new JSONArray();
        for (ShopState.Region r : state.regionsUnder(parent)) {
            data.add(new JSONObject().fluentPut("addressId", r.id).fluentPut("addressCode", r.code)
                    .fluentPut("addressName", r.name).fluentPut("selected", false));
        }
        return ok().fluentPut("data", data);
    }

    private JSONObject addressList(ShopState.User user) {
        JSONArray lists = new JSONArray();
        synchronized (state) {
            for (ShopState.Address a : state.addresses(user)) {
                lists.add(addressJson(a));
            }
        }
        return ok().fluentPut("lists", lists);
    }

    private JSONObject addressSave(ShopState.User user, Map<String, String> p, boolean add) {
        if (nz(p.get("name")).trim().isEmpty() || !nz(p.get("mobile")).matches("1\\d{10}") || nz(p.get("street")).trim().isEmpty()) {
            return error(1, "请填写完整的收货人、手机号和详细地址");
        }
        synchronized (state) {
            List<ShopState.Address> list = state.addresses(user);
            ShopState.Address a = null;
            if (add) {
                a = new ShopState.Address();
                a.addressId = state.nextId("a");
                list.add(a);
            } else {
                for (ShopState.Address x : list) {
                    if (x.addressId.equals(p.get("addressId"))) {
                        a = x;
                    }
                }
                if (a == null) {
                    return error(1, "地址不存在");
                }
            }
            a.name = p.get("name");
            a.mobile = p.get("mobile");
            a.regionCode = nz(p.get("regionCode"));
            a.cityCode = nz(p.get("cityCode"));
            a.districtCode = nz(p.get("districtCode"));
            a.street = p.get("street");
            boolean makeDefault = "1".equals(p.get("isDefault")) || list.size() == 1;
            if (makeDefault) {
                for (ShopState.Address x : list) {
                    x.isDefault = "0";
                }
            }
            a.isDefault = makeDefault ? "1" : (a.isDefault == null ? "0" : a.isDefault);
            return ok().fluentPut("addressId", a.addressId);
        }
    }

    private JSONObject addressDelete(ShopState.User user, Map<String, String> p) {
        synchronized (state) {
            List<ShopState.Address> list = state.addresses(user);
            for (Iterator<ShopState.Address> it = list.iterator(); it.hasNext(); ) {
                ShopState.Address a = it.next();
                if (a.addressId.equals(p.get("addressId"))) {
                    it.remove();
                    if ("1".equals(a.isDefault) && !list.isEmpty()) {
                        list.get(0).isDefault = "1";
                    }
                    return ok();
                }
            }
        }
        return error(1, "地址不存在");
    }

    // ---------------------------------------------------------------- hot lists

    /** 热卖清单的分类: 活动的分类 */
    private JSONObject hotListNavigation() {
        JSONArray categories = new JSONArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (ShopState.Event e : state.events.values()) {
            if (seen.add(e.categoryId)) {
                ShopState.Silo named = null;
                for (ShopState.Silo silo : state.silos.values()) {
                    if (silo.categoryId.equals(e.categoryId)) {
                        named = silo;
                    }
                }
                categories.add(new JSONObject().fluentPut("id", e.categoryId)
                        .fluentPut("categoryName", named == null ? e.categoryId : named.name));
            }
        }
        return ok().fluentPut("categoryList", categories);
    }

    /** 一个分类的热卖清单: 每个活动一个清单, 清单里是有货的商品, 按价格从低到高 */
    private JSONObject hotList(Map<String, String> p) {
        String category = nz(p.get("id"));
        List<ShopState.Event> events = new ArrayList<>();
        for (ShopState.Event e : state.events.values()) {
            if (category.isEmpty() || category.equals(e.categoryId)) {
                events.add(e);
            }
        }
        JSONArray hot = new JSONArray();
        for (ShopState.Event e : page(events, intParam(p, "pageIndex", 1))) {
            List<ShopState.Product> products = state.productsOf(e.eventId);
            products.removeIf(x -> x.stock() == 0);
            products.sort(Comparator.comparingLong(x -> x.price));
            JSONArray productList = new JSONArray();
            for (ShopState.Product pr : products) {
                productList.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("productName", pr.name)
                        .fluentPut("brandName", pr.brand).fluentPut("eventId", e.eventId).fluentPut("glsCode", pr.productId.toUpperCase())
                        .fluentPut("imageUrl", picture("product", pr.productId)).fluentPut("price", pr.price / 100).fluentPut("marketPrice", pr.marketPrice / 100)
                        .fluentPut("itemPriceDto", itemPriceDto(pr)).fluentPut("stockQty", pr.stock()).fluentPut("tagListDto", new JSONArray()));
            }
            hot.add(new JSONObject().fluentPut("hotId", e.eventId).fluentPut("title", e.chineseName)
                    .fluentPut("subTitle", e.englishName).fluentPut("imageUrl", picture("event", e.eventId)).fluentPut("url", "")
                    .fluentPut("num", products.size()).fluentPut("productList", productList)
                    .fluentPut("startDate", "").fluentPut("endDate", ""));
        }
        return ok().fluentPut("hotList", hot).fluentPut("totalPage", pages(events.size()));
    }

    // ---------------------------------------------------------------- phone, password, coupons, invoices

    private static final String APP_KEY = "123e";

    /** A value the app encrypted with its static-data key (SecurityCenter), or the value as sent. */
    static String plain(String value) {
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

    private JSONObject sendValidationCode(Map<String, String> p) {
        String mobile = plain(p.get("mobileNumber")).trim();
        if (!mobile.matches("1\\d{10}")) {
            return error(1, "请输入正确的手机号");
        }
        state.newSmsCode(mobile);
        return ok();
    }

    private JSONObject bindPhone(ShopState.User user, Map<String, String> p) {
        String mobile = plain(p.get("mobileNumber")).trim();
        synchronized (state) {
            ShopState.User owner = state.userByMobile(mobile);
            if (owner != null && owner != user) {
                return error(2, "该手机号已被绑定");
            }
            if (!state.useSmsCode(mobile, p.get("validationCode"))) {
                return error(1, "验证码错误");
            }
            user.mobile = mobile;
        }
        return ok().fluentPut("mobileNumber", mobile);
    }

    /** isPhone "phone": the SMS code proves the phone, the answer is a credential for the reset page; "email": a mail is sent. */
    private JSONObject retrievePassword(Map<String, String> p) {
        String account = plain(p.get("email")).trim();
        if ("phone".equals(p.get("isPhone"))) {
            ShopState.User u = state.userByMobile(account);
            if (u == null) {
                return error(2, "，手机号不存在");
            }
            if (!state.useSmsCode(account, p.get("validationCode"))) {
                return error(1, "验证码错误");
            }
            return ok().fluentPut("credential", state.newCredential(u));
        }
        if (state.userByEmail(account) == null) {
            return error(2, "，邮箱不存在");
        }
        return ok();
    }

    /** status 1: usable coupons, 4: history (expired); pageSize items a page */
    private JSONObject couponList(ShopState.User user, Map<String, String> p) {
        boolean history = "4".equals(p.get("status"));
        List<ShopState.Coupon> mine = new ArrayList<>();
        synchronized (state) {
            for (ShopState.Coupon c : state.coupons.values()) {
                if (c.userId.equals(user.userId) && (c.expired || c.used) == history) {
                    mine.add(c);
                }
            }
        }
        int size = Math.max(1, intParam(p, "pageSize", PAGE_SIZE));
        int from = Math.max(0, (intParam(p, "pageIndex", 1) - 1) * size);
        JSONArray lists = new JSONArray();
        for (ShopState.Coupon c : mine.subList(Math.min(from, mine.size()), Math.min(mine.size(), from + size))) {
            lists.add(new JSONObject().fluentPut("couponCode", c.couponCode)
                    .fluentPut("value", String.valueOf(c.value / 100))
                    .fluentPut("mainBody", c.title())
                    .fluentPut("description", "满" + c.threshold / 100 + "元可用")
                    .fluentPut("xCondition", String.valueOf(c.threshold / 100))
                    .fluentPut("validDate", c.validDate)
                    .fluentPut("status", c.expired ? "4" : "1")
                    .fluentPut("couponStatus", c.expired ? 4 : 1)
                    .fluentPut("rangeDesc", "全场通用"));
        }
        return ok().fluentPut("lists", lists);
    }

    /** Whether the order can be invoiced: only a paid, not cancelled order. */
    private JSONObject invoiceCheck(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        if ("9".equals(o.status)) {
            return error(2, "订单已取消，不能开票");
        }
        if (!o.paid) {
            return error(3, "订单未支付，暂不能开票");
        }
        return ok();
    }

    /** 订单的发票: 申请时填写的抬头 (未申请时为个人抬头), 金额为订单金额; 未付款的订单尚未开票 */
    private JSONObject invoiceInfo(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return error(1, "订单不存在");
        }
        String[] applied;
        synchronized (state) {
            applied = accountRoutes.invoices.get(o.orderNo);
        }
        JSONObject invoice = new JSONObject().fluentPut("title", applied == null ? user.userName : applied[1])
                .fluentPut("invoiceAmount", ShopState.yuan(o.total))
                .fluentPut("invoiceStatus", o.paid ? "1" : "0")
                .fluentPut("elecType", applied == null || "0".equals(applied[0]))
                .fluentPut("openDate", "")
                .fluentPut("expressType", "")
                .fluentPut("expressNo", "");
        return ok().fluentPut("errorNum", "0").fluentPut("invoice", invoice);
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok() {
        return new JSONObject().fluentPut("errorNum", 0).fluentPut("errorInfo", "");
    }

    static JSONObject error(int num, String info) {
        return new JSONObject().fluentPut("errorNum", num).fluentPut("errorInfo", info);
    }

    static JSONObject notSignedIn() {
        return error(1000, "请先登录");
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static int pages(int n) {
        return (n + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(nz(p.get(key)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : nz(s).split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    /** The query string's parameters, then the form body's (POST). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            List<String> types = ex.getRequestHeaders().get("Content-Type");
            if (types != null && types.toString().contains("multipart/")) {
                AccountRoutes.parseMultipart(types, buf.toByteArray(), p);
            } else {
                parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
