// Part of the shop server stand-in (ShopServer): the paths of orders' logistics, cancel states, comments and addresses;
// the order search's filter, new arrivals (今日上新), buyer lists (代购清单), invitation share texts and magazine likes.
package com.lanvevio.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class OrderRoutes {
    private final ShopServer server;
    /** "orderNo/event" -> when this part first saw the order in that state (paid, cancelled, commented) */
    private final Map<String, Long> seen = new HashMap<>();
    /** the shop's return reasons: id, reason type (the app's return type index + 1: 1 质量问题, 2 非质量问题), text, stock type the goods go back to */
    private static final String[][] RETURN_REASONS = {
            {"1", "2", "尺码不合适", "1"},
            {"2", "2", "颜色/款式与预期不符", "1"},
            {"3", "1", "商品有瑕疵", "2"},
    };
    /** buyer list id -> [owner userId, creation time, productId...] (代购清单) */
    private final Map<String, List<String>> buyerLists = new HashMap<>();
    /** "categoryId/day" -> the users who liked the magazine page that day */
    private final Map<String, Set<String>> praises = new HashMap<>();
    /** reviewId -> the users who marked the review useful */
    private final Map<String, Set<String>> useful = new HashMap<>();

    OrderRoutes(ShopServer server) {
        this.server = server;
    }

    /** The answer to a path of this part, or null for a path it doesn't know. */
    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/myaccount/orderShipping/v3":
                return user == null ? ShopServer.notSignedIn() : shipping(user, p);
            case "/myaccount/orderCancelTrack/v3":
                return user == null ? ShopServer.notSignedIn() : cancelTrack(user, p);
            case "/myaccount/productCommentList/v3":
                return commentList(p, false);
            case "/myaccount/eventCommentList/v3":
                return commentList(p, true);
            case "/myaccount/usefulForReview/v3":
                return user == null ? ShopServer.notSignedIn() : usefulForReview(user, p);
            case "/onlineReturn/getRma/v3":
            case "/onlineReturn/selectRmaProduct":
                return user == null ? ShopServer.notSignedIn() : returnableLines(user, p);
            case "/onlineReturn/saveRma4Img/v3":
                return user == null ? ShopServer.notSignedIn() : saveRma(user, p);
            case "/onlineReturn/selectRmaList":
                return user == null ? ShopServer.notSignedIn() : rmaList(user, p);
            case "/onlineReturn/applyFeedback4Img/v3":
                return user == null ? ShopServer.notSignedIn() : rmaFeedback(user, p);
            case "/onlineReturn/cancelRmaApply":
                return user == null ? ShopServer.notSignedIn() : cancelRma(user, p);
            case "/onlineReturn/saveCourier":
            case "/onlineReturn/saveCourier4Img/v3":
                return user == null ? ShopServer.notSignedIn() : saveCourier(user, p);
            case "/onlineReturn/rmaRefundProgress/v3":
                return user == null ? ShopServer.notSignedIn() : rmaProgress(user, p);
            case "/onlineReturn/getRmaDeatilInfo":
                return user == null ? ShopServer.notSignedIn() : rmaDetail(user, p);
            case "/silo/newEvent/v3":
                return newEvents(p);
            case "/buyers/myProductList/v3":
                return user == null ? ShopServer.notSignedIn() : buyerProducts(user);
            case "/buyers/addBuyers/v3":
                return user == null ? ShopServer.notSignedIn() : addBuyerList(user, p);
            case "/buyers/getShareImg/v3":
                return user == null ? ShopServer.notSignedIn() : buyerShareImage(user, p);
            case "/eventdays/praise/v3":
                return user == null ? ShopServer.notSignedIn() : praise(user, p);
            case "/mgm/shareContent/v3":
                return user == null ? ShopServer.notSignedIn() : inviteShareContent(user);
            default:
                return null;
        }
    }

    private ShopState.Order order(ShopState.User user, String orderNo) {
        synchronized (server.state) {
            ShopState.Order o = orderNo == null ? null : server.state.orders.get(orderNo);
            return o != null && o.userId.equals(user.userId) ? o : null;
        }
    }

    /** When the order was first seen in this state here (the state keeps no such time). */
    private synchronized long seenAt(ShopState.Order o, String event) {
        Long t = seen.get(o.orderNo + "/" + event);
        if (t == null) {
            t = System.currentTimeMillis();
            seen.put(o.orderNo + "/" + event, t);
        }
        return t;
    }

    private static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    private static boolean cancelled(ShopState.Order o) {
        return "9".equals(o.status);
    }

    // ---------------------------------------------------------------- logistics

    /** 物流: the order's trail, newest first; the shop keeps no carrier's company or number for an order. */
    private JSONObject shipping(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return ShopServer.error(1, "订单不存在");
        }
        JSONArray traces = new JSONArray();
        if ("5".equals(o.status)) {
            traces.add(trace("您的订单已签收", seenAt(o, "received")));
        }
        if ("3".equals(o.status) || "5".equals(o.status)) {
            traces.add(trace("您的订单已发货", seenAt(o, "shipped")));
        }
        if (cancelled(o)) {
            traces.add(trace("订单已取消", seenAt(o, "cancelled")));
        } else if (o.paid) {
            traces.add(trace("订单已付款，等待仓库发货", seenAt(o, "paid")));
        }
        traces.add(trace("您的订单已提交，共 <b>" + o.lines.size() + "</b> 件商品，金额 ¥" + ShopState.yuan(o.total), o.createdAt));
        String status = server.statusText(o);
        // the older logistics page reads the same trail grouped by day ("lists": day -> actions with their time)
        JSONObject lists = new JSONObject(new java.util.LinkedHashMap<>());
        for (int i = 0; i < traces.size(); i++) {
            String at = traces.getJSONObject(i).getString("time");
            lists.computeIfAbsent(at.substring(0, 10), k -> new JSONArray());
            lists.getJSONArray(at.substring(0, 10)).add(new JSONObject().fluentPut("action", traces.getJSONObject(i).getString("action"))
                    .fluentPut("datetime", at.substring(11)).fluentPut("location", ""));
        }
        return ShopServer.ok().fluentPut("status", status).fluentPut("company", "").fluentPut("shippingNo", "")
                .fluentPut("traces", traces).fluentPut("lists", lists).fluentPut("payType", "1").fluentPut("packageNumber", "1");
    }

    private static JSONObject trace(String action, long millis) {
        return new JSONObject().fluentPut("action", action).fluentPut("time", time(millis));
    }

    // ---------------------------------------------------------------- cancel track

    /** 取消进度: only a cancelled order has one; a paid order's money goes back, an unpaid one has nothing to refund. */
    private JSONObject cancelTrack(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderNo"));
        if (o == null) {
            return ShopServer.error(1, "订单不存在");
        }
        if (!cancelled(o)) {
            return ShopServer.error(2, "该订单未取消");
        }
        String refund = o.paid ? "退款金额: ¥" + ShopState.yuan(o.total) : "订单未付款，无需退款";
        JSONArray points = new JSONArray();
        points.add(new JSONObject().fluentPut("status", "取消成功")
                .fluentPut("content", o.paid ? "¥" + ShopState.yuan(o.total) + " 将退回原支付账户" : "订单已取消，商品已放回库存")
                .fluentPut("time", time(seenAt(o, "cancelled"))));
        points.add(new JSONObject().fluentPut("status", "订单提交")
                .fluentPut("content", "订单号 " + o.orderNo)
                .fluentPut("time", time(o.createdAt)));
        return ShopServer.ok().fluentPut("statusTitle", "订单已取消").fluentPut("orderCode", o.orderNo)
                .fluentPut("refundContent", refund).fluentPut("statusPoints", points);
    }

    // ---------------------------------------------------------------- returns

    /**
     * 退货申请 (and the return selection page's list): the lines of a paid, not cancelled order (or the one line orderDetailId names, "orderNo-index"),
     * the amount they refund (their subtotals), the way the order was paid and the shop's return reasons.
     */
    private JSONObject returnableLines(ShopState.User user, Map<String, String> p) {
        ShopState.Order o = order(user, p.get("orderID"));
        if (o == null) {
            return ShopServer.error(1, "订单不存在");
        }
        if (!o.paid || cancelled(o)) {
            return ShopServer.error(2, "该订单暂不能申请退货");
        }
        String detailId = ShopServer.nz(p.get("orderDetailId"));
        JSONArray lines = new JSONArray();
        long total = 0;
        for (int i = 0; i < o.lines.size(); i++) {
            String id = o.orderNo + "-" + i;
            if (!detailId.isEmpty() && !detailId.equals(id)) {
                continue;
            }
            ShopState.CartLine l = o.lines.get(i);
            ShopState.Product pr = server.state.products.get(l.productId);
            long subtotal = pr.price * l.qty;
            total += subtotal;
            lines.add(new JSONObject().fluentPut("id", id).fluentPut("orderDetailId", id).fluentPut("order_id", o.orderNo)
                    .fluentPut("product_id", pr.productId).fluentPut("parent_product_id", pr.productId)
                    .fluentPut("product_name", pr.name).fluentPut("brand_id", pr.brand).fluentPut("brand_name", pr.brand)
                    .fluentPut("event_id", pr.eventId).fluentPut("categoryId", pr.eventId)
                    .fluentPut("color", pr.color).fluentPut("product_size", pr.size(l.sizeId).sizeValue)
                    .fluentPut("gls_code", pr.productId.toUpperCase()).fluentPut("numbers", l.qty)
                    .fluentPut("unit_price", ShopState.yuan(pr.price)).fluentPut("market_price", ShopState.yuan(pr.marketPrice))
                    .fluentPut("subtotal", subtotal / 100.0).fluentPut("preferential", 0).fluentPut("tax_amount", "0.00")
                    .fluentPut("is_gifts", "0").fluentPut("is_sample", "0").fluentPut("isReturn", "1")
                    .fluentPut("isHighValue", "0").fluentPut("tips", "").fluentPut("file_url", ""));
        }
        if (lines.isEmpty()) {
            return ShopServer.error(3, "订单中没有这件商品");
        }
        JSONArray reasons = new JSONArray();
        for (String[] r : RETURN_REASONS) {
            reasons.add(new JSONObject().fluentPut("id", r[0]).fluentPut("reason_type", Integer.parseInt(r[1]))
                    .fluentPut("reason", r[2]).fluentPut("stock_type", Integer.parseInt(r[3])));
        }
        JSONObject order = new JSONObject().fluentPut("orderId", o.orderNo).fluentPut("orderCode", o.orderNo)
                .fluentPut("payType", 1).fluentPut("is_use_banlace", 0).fluentPut("orderType", "");
        return ShopServer.ok().fluentPut("productRmaDtos", lines).fluentPut("reasonList", reasons).fluentPut("order", order)
                .fluentPut("returnAmt", total / 100.0).fluentPut("should_pay_amt", total / 100.0)
                .fluentPut("product_import_duties", 0).fluentPut("fee_amt", 0);
    }

    /** the warehouse the returned goods are sent to: receiver, phone, address, postcode */
    private static final String[] RETURN_WAREHOUSE = {"退货仓", "400-800-0000", "上海市嘉定区仓储路1号", "201800"};

    /** the carriers a return can be sent with: name, code */
    private static final String[][] COURIERS = {{"顺丰速运", "SF", "shunfeng"}, {"圆通速递", "YTO", "yuantong"}};

    private ShopState.Rma rma(ShopState.User user, String id) {
        synchronized (server.state.rmas) {
            for (ShopState.Rma r : server.state.rmas) {
                if (r.id.equals(id) && r.userId.equals(user.userId)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static String rmaStatusStr(ShopState.Rma r) {
        switch (r.returnStatus) {
            case 7:
                return "客户已取消";
            case 6:
                return "已退款";
            case 5:
                return "质检未通过";
            case 4:
                return "质检通过";
            default:
                return r.courierNo.isEmpty() ? "待填写物流信息" : "等待仓库收货";
        }
    }

    /** 退货反馈: where to send the goods, the courier given so far, and the returned lines. */
    private JSONObject rmaFeedback(ShopState.User user, Map<String, String> p) {
        ShopState.Rma r = rma(user, ShopServer.nz(p.get("rma_id")));
        if (r == null) {
            return ShopServer.error(1, "退货单不存在");
        }
        JSONObject json = rmaJson(r);
        JSONArray couriers = new JSONArray();
        for (String[] c : COURIERS) {
            couriers.add(new JSONObject().fluentPut("expressName", c[0]).fluentPut("companyCode", c[1]).fluentPut("pinYinName", c[2]).fluentPut("selected", false));
        }
        JSONObject feedback = new JSONObject().fluentPut("rma_id", r.id).fluentPut("return_amt", json.getString("return_amt"))
                .fluentPut("balance", "0.00").fluentPut("person_name", RETURN_WAREHOUSE[0]).fluentPut("person_phone", RETURN_WAREHOUSE[1])
                .fluentPut("stock_address", RETURN_WAREHOUSE[2]).fluentPut("postalcode", RETURN_WAREHOUSE[3])
                .fluentPut("refund_type", 0).fluentPut("courier_no", r.courierNo).fluentPut("courier_company", r.courierCompany)
                .fluentPut("should_pay_amt", Double.parseDouble(json.getString("return_amt"))).fluentPut("tax_amount", 0).fluentPut("fee_amt", 0)
                .fluentPut("is_upload_img", 0).fluentPut("return_img_path", new JSONArray()).fluentPut("expressList", couriers)
                .fluentPut("apply_date", time(r.createdAt)).fluentPut("return_status", json.getIntValue("return_status"))
                .fluentPut("return_status_str", rmaStatusStr(r)).fluentPut("show_cancel_btn", r.returnStatus == 1 && r.courierNo.isEmpty() ? 1 : 0);
        return ShopServer.ok().fluentPut("applyFeedback", feedback).fluentPut("salRmaRefundDtoList", json.getJSONArray("salRmaRefundList"));
    }

    /** 取消退货: only while the goods have not been sent back (no courier number yet). */
    private JSONObject cancelRma(ShopState.User user, Map<String, String> p) {
        ShopState.Rma r = rma(user, ShopServer.nz(p.get("rma_id")));
        if (r == null) {
            return ShopServer.error(1, "退货单不存在");
        }
        synchronized (server.state.rmas) {
            if (r.returnStatus != 1 || !r.courierNo.isEmpty()) {
                return ShopServer.error(2, "该退货单不能取消");
            }
            r.returnStatus = 7;
            r.cancelledAt = System.currentTimeMillis();
        }
        return ShopServer.ok();
    }

    /** 填写退货物流: the courier number and company of an open return. */
    private JSONObject saveCourier(ShopState.User user, Map<String, String> p) {
        ShopState.Rma r = rma(user, ShopServer.nz(p.get("rma_id")));
        if (r == null) {
            return ShopServer.error(1, "退货单不存在");
        }
        String no = ShopServer.nz(p.get("courier_no")).trim();
        String company = ShopServer.nz(p.get("courier_company")).trim();
        if (no.isEmpty() || company.isEmpty()) {
            return ShopServer.error(2, "请填写快递单号和物流公司");
        }
        synchronized (server.state.rmas) {
            if (r.returnStatus == 7) {
                return ShopServer.error(3, "该退货单已取消");
            }
            r.courierNo = no;
            r.courierCompany = company;
            r.courierAt = System.currentTimeMillis();
        }
        return ShopServer.ok();
    }

    /** 退货进度: what happened to the return so far, newest first. */
    private JSONObject rmaProgress(ShopState.User user, Map<String, String> p) {
        ShopState.Rma r = rma(user, ShopServer.nz(p.get("rma_id")));
        if (r == null) {
            return ShopServer.error(1, "退货单不存在");
        }
        JSONArray points = new JSONArray();
        if (r.returnStatus == 7) {
            points.add(new JSONObject().fluentPut("status", "客户已取消退货").fluentPut("time", time(r.cancelledAt)));
        }
        if (r.returnStatus == 6) {
            points.add(new JSONObject().fluentPut("status", "退款已完成").fluentPut("time", time(r.refundedAt)));
        }
        if (r.returnStatus >= 4 && r.returnStatus <= 6) {
            points.add(new JSONObject().fluentPut("status", r.returnStatus == 5 ? "质检未通过：" + r.rejectReason : "质检通过")
                    .fluentPut("time", time(r.inspectedAt)));
        }
        if (!r.courierNo.isEmpty()) {
            points.add(new JSONObject().fluentPut("status", "已寄回，" + r.courierCompany + " " + r.courierNo).fluentPut("time", time(r.courierAt)));
        }
        points.add(new JSONObject().fluentPut("status", "退货申请已提交").fluentPut("time", time(r.createdAt)));
        return ShopServer.ok().fluentPut("rma_id", r.id).fluentPut("return_status", rmaJson(r).getIntValue("return_status"))
                .fluentPut("return_status_str", rmaStatusStr(r)).fluentPut("courier_company", r.courierCompany)
                .fluentPut("courier_no", r.courierNo).fluentPut("update_date", time(Math.max(Math.max(r.createdAt, Math.max(r.courierAt, r.cancelledAt)), Math.max(r.inspectedAt, r.refundedAt))))
                .fluentPut("refundProgressMap", points);
    }

    /** 售后详情: the inspection's result (status 4/5, the reason it failed) or the refund (6) and where the money went. */
    private JSONObject rmaDetail(ShopState.User user, Map<String, String> p) {
        ShopState.Rma r = rma(user, ShopServer.nz(p.get("rma_id")));
        if (r == null) {
            return ShopServer.error(1, "退货单不存在");
        }
        JSONObject detail;
        synchronized (server.state.rmas) {
            detail = new JSONObject().fluentPut("rma_id", r.id).fluentPut("return_status", r.returnStatus)
                    .fluentPut("return_status_str", rmaStatusStr(r)).fluentPut("refund_type", r.refundType)
                    .fluentPut("reject_reason", r.rejectReason).fluentPut("account_person", r.accountPerson)
                    .fluentPut("account_no", r.accountNo).fluentPut("bank_name", r.bankName);
        }
        // the key is spelled the way the app reads it
        return ShopServer.ok().fluentPut("rmaDeatil", detail);
    }

    /** 提交退货申请: the lines refund_order_dtlid[i] names ("orderNo-index") of the user's paid order, each once. */
    private JSONObject saveRma(ShopState.User user, Map<String, String> p) {
        ShopState.Rma rma = new ShopState.Rma();
        for (int i = 0; p.containsKey("refund_order_dtlid[" + i + "]"); i++) {
            String detailId = ShopServer.nz(p.get("refund_order_dtlid[" + i + "]"));
            int dash = detailId.lastIndexOf('-');
            ShopState.Order o = dash < 0 ? null : order(user, detailId.substring(0, dash));
            int line = dash < 0 ? -1 : ShopServer.intParam(java.util.Collections.singletonMap("i", detailId.substring(dash + 1)), "i", -1);
            if (o == null || line < 0 || line >= o.lines.size() || (rma.orderNo != null && !rma.orderNo.equals(o.orderNo))) {
                return ShopServer.error(1, "订单中没有这件商品");
            }
            if (!o.paid || cancelled(o)) {
                return ShopServer.error(2, "该订单暂不能申请退货");
            }
            rma.orderNo = o.orderNo;
            rma.lines.add(new String[]{String.valueOf(line), ShopServer.nz(p.get("return_reason[" + i + "]")), ShopServer.nz(p.get("return_remark[" + i + "]"))});
        }
        if (rma.lines.isEmpty()) {
            return ShopServer.error(1, "请选择退货商品");
        }
        // how the money goes back: to the bank card given, to the account balance (account_amt), else the original payment
        rma.accountNo = ShopServer.nz(p.get("account_no")).trim();
        rma.accountPerson = ShopServer.nz(p.get("account_person")).trim();
        rma.bankName = ShopServer.nz(p.get("bank_name")).trim();
        rma.customerId = ShopServer.nz(p.get("customer_id"));
        double toBalance;
        try {
            toBalance = Double.parseDouble(ShopServer.nz(p.get("account_amt")).trim());
        } catch (NumberFormatException e) {
            toBalance = 0;
        }
        rma.refundType = !rma.accountNo.isEmpty() ? 1 : toBalance > 0 ? 3 : 2;
        synchronized (server.state.rmas) {
            for (ShopState.Rma r : server.state.rmas) {
                if (r.orderNo.equals(rma.orderNo) && r.returnStatus != 7) {
                    for (String[] l : r.lines) {
                        for (String[] n : rma.lines) {
                            if (l[0].equals(n[0])) {
                                return ShopServer.error(3, "该商品已申请退货");
                            }
                        }
                    }
                }
            }
            rma.id = "R" + (server.state.rmas.size() + 1001);
            rma.userId = user.userId;
            rma.createdAt = System.currentTimeMillis();
            server.state.rmas.add(rma);
        }
        return ShopServer.ok().fluentPut("result", "0").fluentPut("rma_id", rma.id).fluentPut("rmaId", rma.id);
    }

    /** 退货单列表: the user's return applications, newest first, a page at a time. */
    private JSONObject rmaList(ShopState.User user, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (server.state.rmas) {
            for (ShopState.Rma r : server.state.rmas) {
                if (r.userId.equals(user.userId)) {
                    list.add(0, rmaJson(r));
                }
            }
        }
        int pageNo = ShopServer.intParam(p, "pageIndex", 1);
        JSONArray result = new JSONArray();
        result.addAll(ShopServer.page(list, pageNo));
        JSONObject page = new JSONObject().fluentPut("pageSize", ShopServer.page(java.util.Collections.nCopies(1000, 0), 1).size())
                .fluentPut("currentPage", pageNo).fluentPut("totalPage", ShopServer.pages(list.size()))
                .fluentPut("totalCount", list.size()).fluentPut("resultList", result);
        return ShopServer.ok().fluentPut("page", page);
    }

    private JSONObject rmaJson(ShopState.Rma r) {
        ShopState.Order o = server.state.orders.get(r.orderNo);
        JSONArray refunds = new JSONArray();
        long amt = 0;
        for (String[] l : r.lines) {
            ShopState.CartLine line = o.lines.get(Integer.parseInt(l[0]));
            ShopState.Product pr = server.state.products.get(line.productId);
            amt += pr.price * line.qty;
            refunds.add(new JSONObject().fluentPut("brand_name", pr.brand).fluentPut("file_url", "").fluentPut("color", pr.color)
                    .fluentPut("product_size", pr.size(line.sizeId).sizeValue).fluentPut("return_product_name", pr.name)
                    .fluentPut("return_price", ShopState.yuan(pr.price)).fluentPut("market_price", ShopState.yuan(pr.marketPrice))
                    .fluentPut("product_import_duties", 0).fluentPut("return_num", line.qty).fluentPut("return_reason", l[1])
                    .fluentPut("return_remark", l[2]).fluentPut("rma_flag", 0)
                    .fluentPut("should_pay_amt", ShopState.yuan(pr.price * line.qty)).fluentPut("price", ShopState.yuan(pr.price)));
        }
        String statusStr = rmaStatusStr(r);
        return new JSONObject().fluentPut("id", r.id).fluentPut("return_order_code", r.orderNo)
                .fluentPut("create_date", time(r.createdAt)).fluentPut("return_amt", ShopState.yuan(amt))
                .fluentPut("return_status_str", statusStr).fluentPut("return_status", r.returnStatus == 1 && !r.courierNo.isEmpty() ? 2 : r.returnStatus)
                .fluentPut("refund_status", 0).fluentPut("courier_no", r.courierNo).fluentPut("is_offline_order", 0)
                .fluentPut("is_cross_border", server.state.crossBorder(o.lines) ? 1 : 0).fluentPut("salRmaRefundList", refunds);
    }

    // ---------------------------------------------------------------- comments

    /**
     * 评论列表: the buyers' comments on the product (productCommentList), or on every product of its
     * brand (eventCommentList, the comment page's brand tab), newest order first, a page at a time.
     */
    private JSONObject commentList(Map<String, String> p, boolean brand) {
        ShopState.Product product = server.state.productOf(p.get("productId"));
        if (product == null) {
            return ShopServer.error(1, "商品不存在");
        }
        List<JSONObject> reviews = new ArrayList<>();
        double scoreSum = 0;
        synchronized (server.state) {
            for (ShopState.Order o : server.state.orders.values()) {
                for (int i = 0; i < o.comments.size() && i < o.lines.size(); i++) {
                    ShopState.CartLine line = o.lines.get(i);
                    ShopState.Product pr = server.state.products.get(line.productId);
                    if (brand ? !pr.brand.equals(product.brand) : !pr.productId.equals(product.productId)) {
                        continue;
                    }
                    String[] c = o.comments.get(i);
                    ShopState.User buyer = server.state.users.get(o.userId);
                    String reviewId = o.orderNo + "-" + i;
                    double score = Double.parseDouble(c[0]);
                    scoreSum += score;
                    reviews.add(0, new JSONObject().fluentPut("reviewId", reviewId)
                            .fluentPut("userName", buyer == null ? "" : buyer.userName)
                            .fluentPut("useImgUrl", buyer == null ? "" : buyer.userImg)
                            .fluentPut("productId", pr.productId).fluentPut("productName", pr.name).fluentPut("bandName", pr.brand)
                            .fluentPut("size", pr.size(line.sizeId).sizeValue).fluentPut("color", pr.color)
                            .fluentPut("review", c[1]).fluentPut("score", score)
                            .fluentPut("reviewDate", seenAt(o, "commented") / 1000)
                            .fluentPut("isVip", false).fluentPut("goodCount", usefulCount(reviewId))
                            .fluentPut("uploadImgUrl", new JSONArray()).fluentPut("uploadBigImgUrl", new JSONArray())
                            .fluentPut("replyContent", ""));
                }
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(ShopServer.page(reviews, ShopServer.intParam(p, "pageIndex", 1)));
        double avg = reviews.isEmpty() ? 0 : Math.round(scoreSum / reviews.size() * 10) / 10.0;
        return ShopServer.ok().fluentPut("reviews", page).fluentPut("productAvgScore", avg)
                .fluentPut("totalPage", ShopServer.pages(reviews.size())).fluentPut("totalCount", reviews.size());
    }

    private synchronized int usefulCount(String reviewId) {
        Set<String> users = useful.get(reviewId);
        return users == null ? 0 : users.size();
    }

    /** 评论有用: goodFlag 0 and the new count the first time a user marks it, 2 when already marked. */
    private JSONObject usefulForReview(ShopState.User user, Map<String, String> p) {
        String reviewId = ShopServer.nz(p.get("reviewId"));
        int dash = reviewId.lastIndexOf('-');
        ShopState.Order o = dash < 0 ? null : server.state.orders.get(reviewId.substring(0, dash));
        int line = dash < 0 ? -1 : ShopServer.intParam(java.util.Collections.singletonMap("i", reviewId.substring(dash + 1)), "i", -1);
        if (o == null || line < 0 || line >= o.comments.size()) {
            return ShopServer.error(1, "评论不存在");
        }
        synchronized (this) {
            Set<String> users = useful.computeIfAbsent(reviewId, k -> new HashSet<>());
            if (!users.add(user.userId)) {
                return ShopServer.ok().fluentPut("goodFlag", 2).fluentPut("goodCount", users.size());
            }
            return ShopServer.ok().fluentPut("goodFlag", 0).fluentPut("goodCount", users.size());
        }
    }

    // ---------------------------------------------------------------- order search (myaccount/orderList, v=search)

    /** Whether the order is one a search of the order list ("v=search", "keywords") finds: its number, or a product's name or brand. */
    static boolean searched(ShopState state, ShopState.Order o, Map<String, String> p) {
        if (!"search".equals(p.get("v"))) {
            return true;
        }
        String word = ShopServer.nz(p.get("keywords")).trim();
        if (word.isEmpty() || o.orderNo.equals(word)) {
            return !word.isEmpty();
        }
        for (ShopState.CartLine l : o.lines) {
            ShopState.Product pr = state.products.get(l.productId);
            if (pr != null && (pr.name.contains(word) || pr.brand.equalsIgnoreCase(word))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- new arrivals (今日上新)

    /** The events of the silo's category (every event for a silo with none or one the shop doesn't have), each with its products in stock. */
    private JSONObject newEvents(Map<String, String> p) {
        ShopState state = server.state;
        ShopState.Silo silo = state.silos.get(ShopServer.nz(p.get("siloId")));
        List<ShopState.Event> events = new ArrayList<>();
        for (ShopState.Event e : state.events.values()) {
            if (silo == null || silo.categoryId.isEmpty() || silo.categoryId.equals(e.categoryId)) {
                events.add(e);
            }
        }
        JSONArray list = new JSONArray();
        for (ShopState.Event e : ShopServer.page(events, ShopServer.intParam(p, "pageIndex", 1))) {
            JSONArray products = new JSONArray();
            for (ShopState.Product pr : state.productsOf(e.eventId)) {
                if (pr.stock() > 0) {
                    products.add(server.productJson(pr).fluentPut("event_id", e.eventId));
                }
            }
            list.add(new JSONObject().fluentPut("eventId", e.eventId).fluentPut("eventCode", e.eventId)
                    .fluentPut("siloId", silo == null ? "" : silo.siloId).fluentPut("siloName", silo == null ? "" : silo.name)
                    .fluentPut("englishName", e.englishName).fluentPut("chineseName", e.chineseName).fluentPut("imageUrl", server.picture("event", e.eventId))
                    .fluentPut("discount", "").fluentPut("tagListDto", new JSONArray())
                    .fluentPut("totalCount", products.size()).fluentPut("products", products));
        }
        return ShopServer.ok().fluentPut("eventList", list).fluentPut("totalPage", ShopServer.pages(events.size()));
    }

    // ---------------------------------------------------------------- buyer lists (代购清单) and invitations

    /** The products of the user's bag that can be bought, one each, to pick a buyer list from. */
    private JSONObject buyerProducts(ShopState.User user) {
        JSONArray items = new JSONArray();
        Set<String> seenProducts = new HashSet<>();
        synchronized (server.state) {
            for (ShopState.CartLine l : server.state.cart(user)) {
                ShopState.Product pr = server.state.products.get(l.productId);
                if (pr.size(l.sizeId).stock >= l.qty && seenProducts.add(pr.productId)) {
                    items.add(new JSONObject().fluentPut("eventId", pr.eventId).fluentPut("glsCode", pr.productId.toUpperCase()).fluentPut("imgUrl", ""));
                }
            }
        }
        return ShopServer.ok().fluentPut("itemList", items).fluentPut("bannerList", new JSONArray());
    }

    /** Saves the picked products ("product": the picked items as JSON, each with its glsCode) as a new list of the user. */
    private JSONObject addBuyerList(ShopState.User user, Map<String, String> p) {
        List<String> list = new ArrayList<>();
        list.add(user.userId);
        list.add(String.valueOf(System.currentTimeMillis()));
        JSONArray picked;
        try {
            picked = JSONArray.parseArray(ShopServer.nz(p.get("product")));
        } catch (RuntimeException e) {
            picked = null;
        }
        for (int i = 0; picked != null && i < picked.size(); i++) {
            String gls = ShopServer.nz(picked.getJSONObject(i).getString("glsCode"));
            for (ShopState.Product pr : server.state.products.values()) {
                if (pr.productId.toUpperCase().equals(gls) && !list.contains(pr.productId)) {
                    list.add(pr.productId);
                }
            }
        }
        if (list.size() == 2) {
            return ShopServer.error(1, "您还未选择商品");
        }
        synchronized (this) {
            String listId = "B" + (buyerLists.size() + 1);
            buyerLists.put(listId, list);
            return ShopServer.ok().fluentPut("listId", listId).fluentPut("desId", listId).fluentPut("flagKey", "1");
        }
    }

    /** The share card of one of the user's lists: who made it, when, its products' images and its link. */
    private JSONObject buyerShareImage(ShopState.User user, Map<String, String> p) {
        String listId = ShopServer.nz(p.get("listId"));
        List<String> list;
        synchronized (this) {
            list = buyerLists.get(listId);
        }
        if (list == null || !list.get(0).equals(user.userId)) {
            return ShopServer.error(1, "清单不存在");
        }
        JSONArray images = new JSONArray();
        for (int i = 2; i < list.size(); i++) {
            images.add(""); // the share card leaves its product images blank
        }
        String time = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(Long.parseLong(list.get(1))));
        return ShopServer.ok().fluentPut("customerName", user.userName).fluentPut("headImg", user.userImg)
                .fluentPut("title", user.userName + "的代购清单").fluentPut("meiTitle", "魅力惠代购")
                .fluentPut("content", "我挑了" + images.size() + "件好物，快来看看").fluentPut("desId", listId)
                .fluentPut("time", time).fluentPut("size", images.size()).fluentPut("productImg", images)
                .fluentPut("shareUrl", "http://" + server.hostAndPort() + "/buyers/list?listId=" + listId);
    }

    /** The invitation texts and links of the signed-in user (邀请好友得优惠券), one link a channel. */
    private JSONObject inviteShareContent(ShopState.User user) {
        String link = "http://" + server.hostAndPort() + "/mgm/invite?inviter=" + user.userId + "&from=";
        String text = user.userName + "邀请你加入, 注册即得新人优惠券";
        return ShopServer.ok().fluentPut("errorNum", "0").fluentPut("shareContent", new JSONObject()
                .fluentPut("emailTitle", user.userName + "送你一张优惠券").fluentPut("shareImage", "")
                .fluentPut("shareInfoMail", text).fluentPut("shareInfoWeixin", text).fluentPut("shareTag", "邀请好友")
                .fluentPut("shareLinkEdm", link + "edm").fluentPut("shareLinkSms", link + "sms").fluentPut("shareLinkWb", link + "wb")
                .fluentPut("shareLinkWx", link + "wx").fluentPut("shareLinkWxcircle", link + "wxcircle"));
    }

    /** 杂志点赞: praiseFlag 1 the first time the user likes the page (categoryId) today, 0 when already liked today; praiseCount the day's likes. */
    private JSONObject praise(ShopState.User user, Map<String, String> p) {
        String category = ShopServer.nz(p.get("categoryId"));
        if (category.isEmpty()) {
            return ShopServer.error(1, "参数错误");
        }
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        synchronized (this) {
            Set<String> users = praises.computeIfAbsent(category + "/" + day, k -> new HashSet<>());
            boolean first = users.add(user.userId);
            return ShopServer.ok().fluentPut("praiseFlag", first ? 1 : 0).fluentPut("praiseCount", users.size());
        }
    }
}
