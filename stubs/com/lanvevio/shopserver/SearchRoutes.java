// Part of the shop server stand-in (ShopServer): the paths of search and product lists.
package com.lanvevio.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SearchRoutes {
    private final ShopServer server;

    SearchRoutes(ShopServer server) {
        this.server = server;
    }

    /** The answer to a path of this part, or null for a path it doesn't know. */
    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/search/searchSuggest/v3":
                return suggest(ShopServer.nz(p.get("text")).trim().toLowerCase());
            case "/search/searchFind/v3":
                return find();
            case "/search/searchKey/v3":
                return searchKey(p);
            case "/tabBarIcon/list/v3":
                // the shop has no tab-bar icons of its own: version -1 tells the app to keep none (its built-in icons show)
                return ShopServer.ok().fluentPut("version", "-1").fluentPut("lists", new JSONArray());
            case "/secondcategory/product/v3":
            case "/secondcategory/search/v3":
                return secondCategoryProducts(p);
            case "/brand/product/secCategoryProduct/v3":
                return brandProducts(p);
            case "/beauty/brandWall/v3":
                return beautyBrandWall();
            case "/beauty/brandBaseInfo/v3":
                return beautyBrandBaseInfo(ShopServer.nz(p.get("eventId")));
            case "/beauty/getStarProductListEvent/v3":
                return beautyStarProducts(ShopServer.nz(p.get("eventCode")));
            case "/beauty/starProduct/v3":
                return beautyStarProducts(null);
            case "/brand/more/v3":
                return siloBrands(ShopServer.nz(p.get("siloId")));
            case "/myaccount/getCustomerCenterBackground/v3":
                return user == null ? ShopServer.notSignedIn() : backgrounds();
            case "/home/appBanner/v3":
                return "2".equals(p.get("type")) ? splitBanner() : null;
            case "/customer/getRegisterSuccessInfo/v3":
                return user == null ? ShopServer.notSignedIn() : welcome(user);
            case "/mgm/lpCouponDouble11":
                return user == null ? ShopServer.notSignedIn() : claimFloorCoupon(user, ShopServer.nz(p.get("activeCode")));
            case "/home/newComerPopup/v3":
                return newComerPopup(user);
            case "/event/getAppEventProductUrl/v3":
                return eventOfCode(ShopServer.nz(p.get("eventCode")));
            default:
                return null;
        }
    }

    /** 搜索结果: the goods the word (or the suggestion) finds, kept by the filter's choices, a page of them. */
    private JSONObject searchKey(Map<String, String> p) {
        int pageIndex = ShopServer.intParam(p, "pageIndex", 1);
        JSONArray products = new JSONArray();
        List<ShopState.Product> list;
        synchronized (server.state) {
            list = server.filtered(server.searched(p), p);
            for (ShopState.Product pr : ShopServer.page(list, pageIndex)) {
                products.add(server.productJson(pr).fluentPut("event_id", pr.eventId));
            }
        }
        return ShopServer.ok().fluentPut("products", products).fluentPut("currentPage", pageIndex)
                .fluentPut("totalPages", ShopServer.pages(list.size()));
    }

    /** A banner's event link (productlist?eventCode=): the event it names. */
    private JSONObject eventOfCode(String eventCode) {
        return server.state.events.containsKey(eventCode) ? ShopServer.ok().fluentPut("eventId", eventCode) : ShopServer.error(1, "活动不存在");
    }

    /** A brand's event page: the event's English name and its series (the third categories of its products). */
    private JSONObject beautyBrandBaseInfo(String eventId) {
        JSONArray series = new JSONArray();
        synchronized (server.state) {
            ShopState.Event e = server.state.events.get(eventId);
            if (e == null) {
                return ShopServer.error(1, "活动不存在");
            }
            for (ShopState.Product pr : server.state.products.values()) {
                if (eventId.equals(pr.eventId) && !pr.thirdCategory.isEmpty() && !series.contains(pr.thirdCategory)) {
                    series.add(pr.thirdCategory);
                }
            }
            return ShopServer.ok().fluentPut("errorNum", "0").fluentPut("brandBaseInfo", new JSONObject()
                    .fluentPut("eventId", eventId).fluentPut("eventCode", eventId).fluentPut("eventEnglishName", e.englishName)
                    .fluentPut("eventImgUrl", server.picture("event", eventId)).fluentPut("eventSeries", series));
        }
    }

    /** An event's star products (every event's when eventCode is null): those of its products still in stock. */
    private JSONObject beautyStarProducts(String eventCode) {
        JSONArray list = new JSONArray();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if ((eventCode == null || eventCode.equals(pr.eventId)) && pr.stock() > 0) {
                    list.add(new JSONObject().fluentPut("id", pr.productId).fluentPut("productId", pr.productId).fluentPut("productName", pr.name)
                            .fluentPut("brand", pr.brand).fluentPut("eventId", pr.eventId).fluentPut("glsCode", pr.productId.toUpperCase())
                            .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                            .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice)).fluentPut("itemPriceDto", server.itemPriceDto(pr))
                            .fluentPut("stockQty", String.valueOf(pr.stock())).fluentPut("productImgUrl", server.picture("product", pr.productId)).fluentPut("isCrossBorder", pr.crossBorder ? "1" : "0"));
                }
            }
        }
        return ShopServer.ok().fluentPut("errorNum", "0").fluentPut("starProductList", list);
    }

    /** A silo's brands (logoId = the brand's name): those of the products of the events of the silo's category, by name. */
    private JSONObject siloBrands(String siloId) {
        java.util.TreeSet<String> brands = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        synchronized (server.state) {
            ShopState.Silo silo = server.state.silos.get(siloId);
            if (silo == null) {
                return ShopServer.error(1, "频道不存在");
            }
            for (ShopState.Product pr : server.state.products.values()) {
                ShopState.Event e = server.state.events.get(pr.eventId);
                if (e != null && e.categoryId.equals(silo.categoryId)) {
                    brands.add(pr.brand);
                }
            }
        }
        JSONArray list = new JSONArray();
        java.util.Set<String> letters = new java.util.TreeSet<>();
        for (String b : brands) {
            list.add(new JSONObject().fluentPut("logoId", b).fluentPut("brandName", b).fluentPut("logoUrl", server.picture("brand", b))
                    .fluentPut("url", "").fluentPut("isBazzar", "0"));
            String letter = b.substring(0, 1).toUpperCase();
            letters.add(letter.matches("[A-Z]") ? letter : "#");
        }
        return ShopServer.ok().fluentPut("errorNum", "0").fluentPut("body", new JSONObject()
                .fluentPut("abcSort", new JSONArray(new ArrayList<>(letters))).fluentPut("brandList", list));
    }

    /** The split banner (type 2): one 750x300 picture cut into a block for each event, side by side, each linking to its event's page. */
    private JSONObject splitBanner() {
        JSONArray blocks = new JSONArray();
        synchronized (server.state) {
            int n = server.state.events.size();
            int i = 0;
            for (ShopState.Event e : server.state.events.values()) {
                blocks.add(new JSONObject().fluentPut("index", String.valueOf(i + 1)).fluentPut("x", 750.0 * i / n).fluentPut("y", 0)
                        .fluentPut("width", 750.0 / n).fluentPut("height", 300).fluentPut("naturalWidth", 750).fluentPut("naturalHeight", 300)
                        .fluentPut("url", "http://" + server.hostAndPort() + "/event/" + e.eventId));
                i++;
            }
        }
        JSONObject banner = new JSONObject().fluentPut("banner_title", "活动导航").fluentPut("banner_sort", 1)
                .fluentPut("banner_url", "").fluentPut("banner_image", "http://" + server.hostAndPort() + "/banner/split.jpg")
                .fluentPut("image_json", blocks.toJSONString());
        return ShopServer.ok().fluentPut("resultList", new JSONArray().fluentAdd(banner));
    }

    /** The new member's welcome: the sum of the coupons the account holds, and the new-member zone (a page of this server). */
    private JSONObject welcome(ShopState.User user) {
        long total = 0;
        synchronized (server.state) {
            for (ShopState.Coupon c : server.state.coupons.values()) {
                if (c.userId.equals(user.userId) && !c.expired && !c.used) {
                    total += c.value;
                }
            }
        }
        return ShopServer.ok().fluentPut("tips", "新人礼包" + total / 100 + "元优惠券已放入您的账户")
                .fluentPut("images", "").fluentPut("url", "http://" + server.hostAndPort() + "/newMember");
    }

    /** The pictures a user may take as the 我的 page's background, each at a path of this server. */
    private JSONObject backgrounds() {
        JSONArray list = new JSONArray();
        synchronized (server.state) {
            for (int i = 0; i < server.state.backgrounds.size(); i++) {
                list.add(new JSONObject().fluentPut("name", server.state.backgrounds.get(i)).fluentPut("sort", i + 1)
                        .fluentPut("url", "http://" + server.hostAndPort() + "/backgrounds/" + (i + 1) + ".jpg"));
            }
        }
        return ShopServer.ok().fluentPut("list", list);
    }

    /**
     * The second-category filter's own keys (SecondCategoryBrandResultBean) over the shared facets:
     * "3rdCategory" (the third categories), "chineseCodesSize" (the sizes in stock by category) and
     * "chineseCodes" (every size in stock once, with its stock summed).
     */
    static JSONObject secondCategoryKeys(JSONObject facets) {
        if (facets.containsKey("categories")) {
            JSONArray thirds = new JSONArray();
            for (Object first : facets.getJSONArray("categories")) {
                for (Object second : ((JSONObject) first).getJSONArray("categories")) {
                    for (Object third : ((JSONObject) second).getJSONArray("categories")) {
                        thirds.add(new JSONObject().fluentPut("categoryId", ((JSONObject) third).getString("categoryId"))
                                .fluentPut("name", ((JSONObject) third).getString("name")));
                    }
                }
            }
            facets.put("3rdCategory", thirds);
        }
        if (facets.containsKey("chinese_codes")) {
            Map<String, Integer> stock = new LinkedHashMap<>();
            for (Object category : facets.getJSONArray("chinese_codes")) {
                for (Object size : ((JSONObject) category).getJSONArray("sizeWithStocks")) {
                    stock.merge(((JSONObject) size).getString("chineseCode"), ((JSONObject) size).getIntValue("stockQty"), Integer::sum);
                }
            }
            JSONArray codes = new JSONArray();
            for (Map.Entry<String, Integer> e : stock.entrySet()) {
                codes.add(new JSONObject().fluentPut("chineseCode", e.getKey()).fluentPut("stockQty", e.getValue()));
            }
            facets.put("chineseCodesSize", facets.getJSONArray("chinese_codes"));
            facets.put("chineseCodes", codes);
        }
        return facets;
    }

    /** The brand wall: every brand (id = its name) under the index of its first letter, with the event of its first product. */
    private JSONObject beautyBrandWall() {
        Map<String, JSONArray> byIndex = new java.util.TreeMap<>();
        List<String> seen = new ArrayList<>();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if (!seen.contains(pr.brand)) {
                    seen.add(pr.brand);
                    String index = pr.brand.substring(0, 1).toUpperCase();
                    byIndex.computeIfAbsent(index.matches("[A-Z]") ? index : "#", k -> new JSONArray())
                            .add(new JSONObject().fluentPut("id", pr.brand).fluentPut("brandName", pr.brand)
                                    .fluentPut("brandLogoUrl", server.picture("brand", pr.brand)).fluentPut("eventId", pr.eventId));
                }
            }
        }
        JSONArray wall = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byIndex.entrySet()) {
            wall.add(new JSONObject().fluentPut("index", e.getKey()).fluentPut("brandList", e.getValue()));
        }
        return ShopServer.ok().fluentPut("errorNum", "0").fluentPut("brandWall", wall);
    }

    /** A page of the brand's products (logoId = the brand's name), of one second category when categoryId is given. */
    private JSONObject brandProducts(Map<String, String> p) {
        String brand = ShopServer.nz(p.get("logoId"));
        String category = ShopServer.nz(p.get("categoryId"));
        List<ShopState.Product> list = new ArrayList<>();
        JSONArray categories = new JSONArray();
        List<String> seen = new ArrayList<>();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if (brand.equals(pr.brand) && !seen.contains(pr.secondCategory)) {
                    seen.add(pr.secondCategory);
                    categories.add(new JSONObject().fluentPut("categoryId", pr.secondCategory).fluentPut("categoryName", pr.secondCategory));
                }
                if (brand.equals(pr.brand) && (category.isEmpty() || category.equals(pr.secondCategory))) {
                    list.add(pr);
                }
            }
        }
        int page = ShopServer.intParam(p, "pageIndex", 1);
        JSONArray products = new JSONArray();
        for (ShopState.Product pr : ShopServer.page(list, page)) {
            products.add(new JSONObject().fluentPut("productId", pr.productId).fluentPut("eventId", pr.eventId)
                    .fluentPut("glsCode", pr.productId.toUpperCase()).fluentPut("brandName", pr.brand)
                    .fluentPut("productName", pr.name).fluentPut("imageUrl", server.picture("product", pr.productId))
                    .fluentPut("price", ShopState.yuan(pr.price)).fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                    .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice)).fluentPut("itemPriceDto", server.itemPriceDto(pr))
                    .fluentPut("saleableQty", pr.stock()));
        }
        return ShopServer.ok().fluentPut("errorNum", 0).fluentPut("body", new JSONObject().fluentPut("categories", categories)
                .fluentPut("categoryProducts", products).fluentPut("categorySize", categories.size())
                .fluentPut("hasNext", page < ShopServer.pages(list.size())));
    }

    /** Brands (type "brand", searched by brand name) and then product names (plain words) that hold the typed text. */
    private JSONObject suggest(String text) {
        Map<String, Integer> brands = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if (text.isEmpty()) {
                    continue;
                }
                if (pr.brand.toLowerCase().contains(text)) {
                    brands.merge(pr.brand, 1, Integer::sum);
                }
                if (pr.name.toLowerCase().contains(text) && !names.contains(pr.name)) {
                    names.add(pr.name);
                }
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, Integer> b : brands.entrySet()) {
            result.add(new JSONObject().fluentPut("type", "brand").fluentPut("id", b.getKey()).fluentPut("name", b.getKey())
                    .fluentPut("brandId", b.getKey()).fluentPut("brandNameEn", b.getKey()).fluentPut("brandNameZh", b.getKey())
                    .fluentPut("productCount", String.valueOf(b.getValue())));
        }
        for (String n : names) {
            result.add(new JSONObject().fluentPut("type", "").fluentPut("name", n));
        }
        return ShopServer.ok().fluentPut("result", result).fluentPut("requestId", UUID.randomUUID().toString());
    }

    /**
     * A page of a second-level category's products (the catalogue's category, or its events'
     * category), kept by the filter's brandNames, thirdCategories, productSizes, minPrice/maxPrice
     * (yuan) and sorted by price when key is "price" (sort asc/desc).
     */
    private JSONObject secondCategoryProducts(Map<String, String> p) {
        String categoryId = ShopServer.nz(p.get("categoryId"));
        List<String> brands = ShopServer.split(p.get("brandNames"));
        List<String> thirds = ShopServer.split(p.get("thirdCategories"));
        List<String> sizes = ShopServer.split(p.get("productSizes"));
        long min = ShopServer.intParam(p, "minPrice", 0) * 100L;
        long max = ShopServer.intParam(p, "maxPrice", Integer.MAX_VALUE / 100) * 100L;
        List<ShopState.Product> list = new ArrayList<>();
        boolean shoes = false;
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                ShopState.Event e = server.state.events.get(pr.eventId);
                if (!categoryId.equals(pr.secondCategory) && (e == null || !categoryId.equals(e.categoryId))) {
                    continue;
                }
                boolean sizeOk = sizes.isEmpty();
                for (ShopState.Size sz : pr.sizes) {
                    sizeOk |= sizes.contains(pr.secondCategory + "--" + sz.sizeValue) && sz.stock > 0;
                    shoes |= sz.sizeValue.matches("\\d+");
                }
                if ((brands.isEmpty() || brands.contains(pr.brand)) && server.inCategories(pr, thirds)
                        && sizeOk && pr.price >= min && pr.price <= max) {
                    list.add(pr);
                }
            }
        }
        if ("price".equals(p.get("key"))) {
            Comparator<ShopState.Product> byPrice = Comparator.comparingLong(x -> x.price);
            list.sort("desc".equalsIgnoreCase(p.get("sort")) ? byPrice.reversed() : byPrice);
        }
        JSONArray products = new JSONArray();
        for (ShopState.Product pr : ShopServer.page(list, ShopServer.intParam(p, "pageIndex", 1))) {
            JSONArray sizeJson = new JSONArray();
            for (ShopState.Size sz : pr.sizes) {
                sizeJson.add(new JSONObject().fluentPut("sizeId", sz.sizeId).fluentPut("sizeValue", sz.sizeValue).fluentPut("qty", sz.stock));
            }
            products.add(new JSONObject()
                    .fluentPut("productId", pr.productId)
                    .fluentPut("productName", pr.name)
                    .fluentPut("brandName", pr.brand)
                    .fluentPut("glsCode", pr.productId.toUpperCase())
                    .fluentPut("event_id", pr.eventId)
                    .fluentPut("imageUrl", server.picture("product", pr.productId))
                    .fluentPut("price", ShopState.yuan(pr.price))
                    .fluentPut("marketPrice", ShopState.yuan(pr.marketPrice))
                    .fluentPut("discount", String.valueOf(pr.price * 10 / pr.marketPrice))
                    .fluentPut("saleableQty", pr.stock())
                    .fluentPut("allOutOfStock", pr.stock() > 0 ? "0" : "1")
                    .fluentPut("productSizes", sizeJson)
                    .fluentPut("tagListDto", new JSONArray()));
        }
        return ShopServer.ok().fluentPut("errorNum", "0")
                .fluentPut("products", products)
                .fluentPut("currentPage", ShopServer.intParam(p, "pageIndex", 1))
                .fluentPut("totalPages", ShopServer.pages(list.size()))
                .fluentPut("isShoes", shoes)
                .fluentPut("unit", shoes ? "码" : "");
    }

    /** The discovery words: the third-level categories of the products in stock, most products first. */
    private JSONObject find() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (server.state) {
            for (ShopState.Product pr : server.state.products.values()) {
                if (pr.stock() > 0 && !pr.thirdCategory.isEmpty()) {
                    counts.merge(pr.thirdCategory, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> words = new ArrayList<>(counts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> w : words) {
            list.add(new JSONObject().fluentPut("find_key_word", w.getKey()));
        }
        return ShopServer.ok().fluentPut("searchFindList", list).fluentPut("requestId", UUID.randomUUID().toString());
    }

    /**
     * A home coupon floor's 领取 (its activeCode): once per user and code, a coupon of 20 yuan off 200 goes into
     * the user's coupons and is listed (flagKey 0); a second claim lists nothing and says so (flagKey 1).
     */
    private JSONObject claimFloorCoupon(ShopState.User user, String activeCode) {
        if (activeCode.isEmpty()) {
            return ShopServer.error(1, "活动不存在");
        }
        String code = activeCode + "-" + user.userId;
        JSONArray list = new JSONArray();
        boolean claimed;
        synchronized (server.state) {
            claimed = server.state.coupons.containsKey(code);
            if (!claimed) {
                server.state.coupons.put(code, new ShopState.Coupon(code, user.userId, 2000, 20000,
                        java.time.LocalDate.now().plusDays(30).toString(), false));
            }
            ShopState.Coupon c = server.state.coupons.get(code);
            if (!claimed) {
                list.add(new JSONObject().fluentPut("ticketCode", c.couponCode).fluentPut("ticketName", "首页领券 " + activeCode)
                        .fluentPut("amount", String.valueOf(c.value / 100)).fluentPut("condition", "满" + c.threshold / 100 + "元可用"));
            }
        }
        return ShopServer.ok().fluentPut("flagKey", claimed ? 1 : 0).fluentPut("errorInfo", claimed ? "您已领取过该券" : "")
                .fluentPut("data", new JSONObject().fluentPut("onlyKey", code)
                        .fluentPut("msg", claimed ? "已领取, 可在我的优惠券中查看" : "领取成功 " + list.size() + " 张优惠券")
                        .fluentPut("url", "http://" + server.hostAndPort() + "/coupon/list"))
                .fluentPut("list", list);
    }

    /** The newcomer popup: for a visitor, or a user who has placed no order yet; nobody else gets one. */
    private JSONObject newComerPopup(ShopState.User user) {
        boolean ordered = false;
        synchronized (server.state) {
            for (ShopState.Order o : server.state.orders.values()) {
                ordered |= user != null && o.userId.equals(user.userId);
            }
        }
        JSONObject answer = ShopServer.ok().fluentPut("errorNum", "0");
        if (!ordered) {
            answer.put("popup", new JSONObject().fluentPut("imgUrl", "http://" + server.hostAndPort() + "/popup/newcomer.png")
                    .fluentPut("linkUrl", "http://" + server.hostAndPort() + "/newMember").fluentPut("type", "1")
                    .fluentPut("color", "").fluentPut("opacity", "").fluentPut("closePosition", "")
                    .fluentPut("startDate", "").fluentPut("endDate", ""));
        }
        return answer;
    }
}
