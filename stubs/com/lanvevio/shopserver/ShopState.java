// Stand-in for the app's shop server (its data side): the catalogue, users, carts, addresses, orders and returns
// that the app's requests read and change, kept in memory and seeded with a small catalogue.
package com.lanvevio.shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopState {

    public static class Size {
        public final String sizeId;
        public final String sizeValue;
        public int stock;

        Size(String sizeId, String sizeValue, int stock) {
            this.sizeId = sizeId;
            this.sizeValue = sizeValue;
            this.stock = stock;
        }
    }

    public static class Product {
        public final String productId;
        public final String name;
        public final String brand;
        public final String eventId;
        public final String color;
        public final long price;        // 分
        public final long marketPrice;  // 分
        public final List<Size> sizes = new ArrayList<>();
        /** 二级/三级分类, e.g. 服装 / 衬衫 */
        public String secondCategory = "";
        public String thirdCategory = "";
        /** 海外直邮: shipped from abroad, checked out apart from domestic goods (real name and ID for customs) */
        public boolean crossBorder;
        /** 预售: the deposit (定金, 分) paid when ordering, the balance (尾款, price - deposit) paid later; 0 for goods sold outright */
        public long deposit;

        Product(String productId, String name, String brand, String eventId, String color, long price, long marketPrice) {
            this.productId = productId;
            this.name = name;
            this.brand = brand;
            this.eventId = eventId;
            this.color = color;
            this.price = price;
            this.marketPrice = marketPrice;
        }

        public int stock() {
            int n = 0;
            for (Size s : sizes) {
                n += s.stock;
            }
            return n;
        }

        public Size size(String sizeId) {
            for (Size s : sizes) {
                if (s.sizeId.equals(sizeId)) {
                    return s;
                }
            }
            return null;
        }
    }

    public static class Event {
        public final String eventId;
        public final String chineseName;
        public final String englishName;
        public final String categoryId;
        public final int remainingDays;

        Event(String eventId, String chineseName, String englishName, String categoryId, int remainingDays) {
            this.eventId = eventId;
            this.chineseName = chineseName;
            this.englishName = englishName;
            this.categoryId = categoryId;
            this.remainingDays = remainingDays;
        }
    }

    public static class User {
        public final String userId;
        public final String email;
        public String password;
        public String userName;
        public String mobile;
        public String gender = "";
        public String birthday = "";
        public String userImg = "";
        public final List<String> followedBrands = new ArrayList<>();
        /** the address chosen on the checkout page (saveShippingAddress) */
        public String shippingAddressId;
        /** real-name information for cross-border orders (customs): name and ID card number */
        public String realName = "";
        public String cid = "";
        /** the ID card photos the user uploaded (saved path -> image bytes), and the two kept with the certification */
        public final Map<String, byte[]> cidPhotos = new LinkedHashMap<>();
        public String cidFront = "";
        public String cidBack = "";

        User(String userId, String email, String password, String userName, String mobile) {
            this.userId = userId;
            this.email = email;
            this.password = password;
            this.userName = userName;
            this.mobile = mobile;
        }
    }

    public static class CartLine {
        public final String shoppingbagId;
        public final String productId;
        public final String sizeId;
        public int qty;

        CartLine(String shoppingbagId, String productId, String sizeId, int qty) {
            this.shoppingbagId = shoppingbagId;
            this.productId = productId;
            this.sizeId = sizeId;
            this.qty = qty;
        }
    }

    public static class Address {
        public String addressId;
        public String name;
        public String mobile;
        public String regionCode;
        public String cityCode;
        public String districtCode;
        public String street;
        public String isDefault;
    }

    /** 省/市/区: level 0 省, 1 市, 2 区; parentId 为上一级的 id */
    public static class Region {
        public final String id;
        public final String code;
        public final String name;
        public final String parentId;

        Region(String id, String code, String name, String parentId) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.parentId = parentId;
        }
    }

    /** 频道 (首页的 tab): 精选频道 category 为空, 即所有活动 */
    public static class Silo {
        public final String siloId;
        public final String name;
        public final String categoryId;

        Silo(String siloId, String name, String categoryId) {
            this.siloId = siloId;
            this.name = name;
            this.categoryId = categoryId;
        }
    }

    public static class Coupon {
        public final String couponCode;
        public final String userId;
        public final long value;      // 分
        public final long threshold;  // 分, 满多少可用
        public final String validDate;
        public boolean expired;
        /** used on an order (submitOrder): no longer usable */
        public boolean used;

        Coupon(String couponCode, String userId, long value, long threshold, String validDate, boolean expired) {
            this.couponCode = couponCode;
            this.userId = userId;
            this.value = value;
            this.threshold = threshold;
            this.validDate = validDate;
            this.expired = expired;
        }

        /** 满<threshold>减<value> (yuan), the coupon's title in the coupon, checkout and bag lists */
        public String title() {
            return "满" + threshold / 100 + "减" + value / 100;
        }
    }

    /** A coupon the shop offers for 魅币 (/score/exchangeTicketList/v3): what it is worth, what it costs, how many are left. */
    public static class ExchangeTicket {
        public final String taskId;
        public final String taskTicketCode;
        public final long value;      // 分
        public final long threshold;  // 分, 满多少可用
        public final int score;       // 魅币 it costs
        public int left;

        ExchangeTicket(String taskId, String taskTicketCode, long value, long threshold, int score, int left) {
            this.taskId = taskId;
            this.taskTicketCode = taskTicketCode;
            this.value = value;
            this.threshold = threshold;
            this.score = score;
            this.left = left;
        }
    }

    public static class Order {
        public final String orderNo;
        public final String userId;
        public final String addressId;
        public final long createdAt;
        public final List<CartLine> lines = new ArrayList<>();
        public long total;        // 分
        /** "0" placed (待付款, or 待发货 once paid), "3" shipped (待收货), "5" received (配送完成), "9" 已取消 */
        public String status;
        /** on a presale order (its goods have a deposit), the deposit is paid; the balance is paid once balancePaid */
        public boolean paid;
        public boolean balancePaid;
        /** paid on delivery (货到付款): waits for shipment, not for payment */
        public boolean cod;
        /** the buyer's comments, one per line (score, text), once given */
        public final List<String[]> comments = new ArrayList<>();

        Order(String orderNo, String userId, String addressId, long createdAt) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.addressId = addressId;
            this.createdAt = createdAt;
        }
    }

    /**
     * A return application: its order, the returned lines (index in the order, reason, remark), how the money goes back
     * (refundType 1 bank card, with the account the buyer gave; 2 the original payment; 3 the account balance), status
     * and courier.
     */
    public static class Rma {
        public String id, orderNo, userId, courierNo = "", courierCompany = "";
        public long createdAt, courierAt, cancelledAt, inspectedAt, refundedAt;
        /**
         * 1 applied, waiting for the buyer's courier number; 4 inspected, passed; 5 inspected, failed (rejectReason);
         * 6 refunded; 7 cancelled by the buyer
         */
        public int returnStatus = 1;
        public int refundType;
        public String accountPerson = "", accountNo = "", bankName = "", rejectReason = "";
        /** the customer number the application names (customer_id) */
        public String customerId = "";
        public final List<String[]> lines = new ArrayList<>();
    }

    /** the return applications, oldest first */
    public final List<Rma> rmas = new ArrayList<>();

    public Rma rma(String rmaId) {
        synchronized (rmas) {
            for (Rma r : rmas) {
                if (r.id.equals(rmaId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The warehouse inspects a return whose goods it received (sent back with a courier): it passes (rejectReason
     * empty) or fails with the reason. False when the return is not waiting for inspection.
     */
    public boolean inspectReturn(String rmaId, String rejectReason) {
        Rma r = rma(rmaId);
        synchronized (rmas) {
            if (r == null || r.returnStatus != 1 || r.courierNo.isEmpty()) {
                return false;
            }
            r.rejectReason = rejectReason == null ? "" : rejectReason;
            r.returnStatus = r.rejectReason.isEmpty() ? 4 : 5;
            r.inspectedAt = System.currentTimeMillis();
            return true;
        }
    }

    /** The shop pays back a return that passed inspection, the way the buyer chose (refundType). */
    public boolean refundReturn(String rmaId) {
        Rma r = rma(rmaId);
        synchronized (rmas) {
            if (r == null || r.returnStatus != 4) {
                return false;
            }
            r.returnStatus = 6;
            r.refundedAt = System.currentTimeMillis();
            return true;
        }
    }

    /** device token (the utdid the app reports, or its push registration id) -> [registrationID, pushID, userId] */
    public final Map<String, String[]> deviceTokens = new LinkedHashMap<>();
    /** whether the online customer service (在线客服) is open: the device report then carries its address */
    public boolean onlineService = true;
    /** the shop's notice (/home/announce/v3), shown in the bar under the home page's tabs; empty while there is none */
    public String announce = "春季新品上市, 全场满299元包邮";
    /** the third-party sign-ins the shop offers: "alipay", "taobao", "wechat", "sina" */
    public final java.util.Set<String> thirdPartyLogins = new java.util.LinkedHashSet<>();

    /**
     * the start-up campaign (/home/mktStartup/v3), the answer's fields: banners (the big banners: imgCommon, bannerLink,
     * name), homePageImg and linkUrl (the home page's full-screen ad), popup (imgUrl, linkUrl, type); null while the
     * shop runs none
     */
    public com.alibaba.fastjson.JSONObject campaign;

    public final Map<String, Event> events = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** credential -> userId */
    public final Map<String, String> credentials = new LinkedHashMap<>();
    public final Map<String, List<CartLine>> carts = new LinkedHashMap<>();
    public final Map<String, List<Address>> addresses = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Silo> silos = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    /** the coupons offered for 魅币, by taskTicketCode */
    public final Map<String, ExchangeTicket> exchangeTickets = new LinkedHashMap<>();
    /** 意见反馈 received: user id ("" when not signed in), order, kind, text, image urls, phone */
    public final List<String[]> feedbacks = new ArrayList<>();
    /** whether 意见反馈 is open (/mkt/isOpenFeedBack/v3): a comment is then followed by the feedback prompt */
    public boolean feedbackOpen = true;
    /** the sort page's fixed silo ids (SortPageBaseModel.SortType) -> the catalogue category they show */
    public final Map<String, String> sortSilos = new LinkedHashMap<>();
    /** user id (or device utdid when signed out) -> the glsCodes marked "not interested" */
    public final Map<String, java.util.Set<String>> notInterested = new LinkedHashMap<>();
    /** region code -> region */
    public final Map<String, Region> regions = new LinkedHashMap<>();
    /** mobile -> the last SMS validation code sent to it */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** the tip line of the phone sign-in and set-password pages (/customer/getRegisterTips/v3): a new phone opens an account */
    public String registerTips = "欢迎您, 未注册的手机号验证后将自动注册";
    /** the pictures a user may take as the 我的 page's background, by name (the server serves each at /backgrounds/<n>.jpg) */
    public final List<String> backgrounds = new ArrayList<>(List.of("春日花园", "城市夜景", "海边日落"));
    private final java.util.Random random = new java.util.Random();
    private int sequence = 1000;

    /** 一个小的初始目录: 两个活动, 每个活动几件商品, 每件商品几个尺码; 一个测试用户 */
    public static ShopState seeded() {
        ShopState s = new ShopState();
        s.events.put("1001", new Event("1001", "春季女装特卖", "Spring Women", "women", 3));
        s.events.put("1002", new Event("1002", "男士鞋履专场", "Men Shoes", "men", 5));
        s.addProduct(new Product("p1", "真丝衬衫", "Atelier", "1001", "白色", 59900, 129900), "S", 3, "M", 5, "L", 0);
        s.addProduct(new Product("p2", "羊毛半裙", "Atelier", "1001", "驼色", 45900, 89900), "S", 2, "M", 2);
        s.addProduct(new Product("p3", "针织开衫", "Nord", "1001", "灰色", 39900, 69900), "M", 4);
        s.addProduct(new Product("p4", "皮质德比鞋", "Calzo", "1002", "黑色", 99900, 199900), "41", 1, "42", 3);
        s.addProduct(new Product("p5", "麂皮乐福鞋", "Calzo", "1002", "棕色", 89900, 159900), "42", 0);
        s.addProduct(new Product("p6", "羊绒围巾", "Nord", "1001", "藏青色", 69900, 139900), "均码", 6);
        s.products.get("p6").crossBorder = true;
        s.addProduct(new Product("p7", "切尔西短靴", "Calzo", "1002", "黑色", 129900, 259900), "42", 5);
        s.products.get("p7").deposit = 20000;
        s.categorise("服装", "衬衫", "p1");
        s.categorise("服装", "半裙", "p2");
        s.categorise("服装", "开衫", "p3");
        s.categorise("鞋履", "德比鞋", "p4");
        s.categorise("鞋履", "乐福鞋", "p5");
        s.categorise("服装", "围巾", "p6");
        s.categorise("鞋履", "短靴", "p7");
        s.sortSilos.put("2013000100000000001", "women");
        s.sortSilos.put("2013000100000000002", "men");
        s.users.put("u1", new User("u1", "demo@shop.test", "secret1", "演示用户", "13800000000"));
        s.silos.put("2018000100000000009", new Silo("2018000100000000009", "精选", ""));
        s.silos.put("2018000100000000001", new Silo("2018000100000000001", "女装", "women"));
        s.silos.put("2018000100000000002", new Silo("2018000100000000002", "男装", "men"));
        s.addRegion("310000", "上海市", "");
        s.addRegion("310100", "上海市", "310000");
        s.addRegion("310101", "黄浦区", "310100");
        s.addRegion("310115", "浦东新区", "310100");
        s.addRegion("110000", "北京市", "");
        s.addRegion("110100", "北京市", "110000");
        s.addRegion("110105", "朝阳区", "110100");
        s.coupons.put("C100", new Coupon("C100", "u1", 5000, 50000, "2099-12-31", false));
        s.coupons.put("C101", new Coupon("C101", "u1", 2000, 20000, "2020-01-01", true));
        s.exchangeTickets.put("T10", new ExchangeTicket("E1", "T10", 1000, 10000, 10, 50));
        s.exchangeTickets.put("T50", new ExchangeTicket("E1", "T50", 5000, 30000, 100, 20));
        // the demo user's earlier orders, one in each state the order list shows (bought earlier: stock is as listed above);
        // the ones waiting for shipment and on their way are paid on delivery, so the user's spending is the received order's
        s.addOrder("u1", "0", false, "p3", "p3-M");
        s.addOrder("u1", "0", false, "p2", "p2-M").cod = true;
        s.addOrder("u1", "3", false, "p4", "p4-42").cod = true;
        s.addOrder("u1", "5", true, "p3", "p3-M");
        s.addOrder("u1", "9", true, "p5", "p5-42");
        return s;
    }

    /** An order of the user placed a day earlier, one of each product and size given, in the state given. */
    private Order addOrder(String userId, String status, boolean paid, String... productAndSize) {
        Order o = new Order(nextId("SO"), userId, "", System.currentTimeMillis() - 24L * 3600 * 1000);
        for (int i = 0; i < productAndSize.length; i += 2) {
            o.lines.add(new CartLine(nextId("B"), productAndSize[i], productAndSize[i + 1], 1));
            o.total += products.get(productAndSize[i]).price;
        }
        o.status = status;
        o.paid = paid;
        orders.put(o.orderNo, o);
        return o;
    }

    private void categorise(String second, String third, String productId) {
        products.get(productId).secondCategory = second;
        products.get(productId).thirdCategory = third;
    }

    private void addRegion(String code, String name, String parentCode) {
        regions.put(code, new Region("r" + code, code, name, parentCode.isEmpty() ? "" : "r" + parentCode));
    }

    /** The regions under the one with this id ("" = the provinces). */
    public synchronized List<Region> regionsUnder(String parentId) {
        List<Region> list = new ArrayList<>();
        for (Region r : regions.values()) {
            if (r.parentId.equals(parentId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The region's name for a code (or id), or the value itself when no region has it. */
    public synchronized String regionName(String codeOrId) {
        for (Region r : regions.values()) {
            if (r.code.equals(codeOrId) || r.id.equals(codeOrId)) {
                return r.name;
            }
        }
        return codeOrId;
    }

    /** The product with this id, or the one whose size (SKU) has this id. */
    public synchronized Product productOf(String productOrSkuId) {
        Product p = productOrSkuId == null ? null : products.get(productOrSkuId);
        if (p != null) {
            return p;
        }
        for (Product x : products.values()) {
            if (x.size(productOrSkuId) != null) {
                return x;
            }
        }
        return null;
    }

    /** Whether these lines (a checkout's, or an order's) hold 海外直邮 goods: the bag checks them out apart from domestic goods. */
    public synchronized boolean crossBorder(List<CartLine> lines) {
        for (CartLine l : lines) {
            if (products.get(l.productId).crossBorder) {
                return true;
            }
        }
        return false;
    }

    /** The deposit (分) these lines (a checkout's, or an order's) take when ordered: 0 unless they hold presale goods. */
    public synchronized long deposit(List<CartLine> lines) {
        long deposit = 0;
        for (CartLine l : lines) {
            deposit += products.get(l.productId).deposit * l.qty;
        }
        return deposit;
    }

    /** A user signing in by SMS for the first time: a new account on that mobile. */
    public synchronized User newUserByMobile(String mobile) {
        User u = new User(nextId("u"), "", UUID.randomUUID().toString(), mobile.substring(0, 3) + "****" + mobile.substring(7), mobile);
        users.put(u.userId, u);
        return u;
    }

    private void addProduct(Product p, Object... sizeAndStock) {
        for (int i = 0; i < sizeAndStock.length; i += 2) {
            p.sizes.add(new Size(p.productId + "-" + sizeAndStock[i], (String) sizeAndStock[i], (Integer) sizeAndStock[i + 1]));
        }
        products.put(p.productId, p);
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    public synchronized User login(String account, String password) {
        for (User u : users.values()) {
            if ((u.email.equalsIgnoreCase(account) || u.mobile.equals(account)) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String newCredential(User u) {
        String c = UUID.randomUUID().toString().replace("-", "");
        credentials.put(c, u.userId);
        return c;
    }

    /** A new SMS code for the mobile, as long as the app's code field (CodeInputAdapter: 4 digits), kept until it is used or replaced. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format(java.util.Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Whether the code is the one last sent to the mobile; a matching code is used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userOf(String credential) {
        if (credential == null || credential.isEmpty()) {
            return null;
        }
        String id = credentials.get(credential);
        return id == null ? null : users.get(id);
    }

    public synchronized List<CartLine> cart(User u) {
        List<CartLine> c = carts.get(u.userId);
        if (c == null) {
            c = new ArrayList<>();
            carts.put(u.userId, c);
        }
        return c;
    }

    public synchronized List<Address> addresses(User u) {
        List<Address> a = addresses.get(u.userId);
        if (a == null) {
            a = new ArrayList<>();
            addresses.put(u.userId, a);
        }
        return a;
    }

    public synchronized List<Product> productsOf(String eventId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.eventId.equals(eventId)) {
                list.add(p);
            }
        }
        return list;
    }

    public static String yuan(long fen) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }
}
