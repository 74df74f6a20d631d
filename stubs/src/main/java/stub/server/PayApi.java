package stub.server;

// Stands in for the rental back end's money paths: paying a trip (balance, company, or the
// WeChat/Alipay/UnionPay order data, left unpaid), the deposit, coupons and invoices.

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.server.Store.*;

@SuppressWarnings("unchecked")
final class PayApi implements StubServer.Api {
    private final Store st;

    PayApi(Store st) {
        this.st = st;
    }

    @Override
    public Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "/consumption/doPayment":
                return payOrder(p);
            case "/consumption/doPayment4Ent": {
                Map<String, Object> o = st.order(p.get("orderId"));
                if (o == null || !OrderApi.open(o) || l(o, "state") < 20) return fail("10001", "订单无需支付");
                if (!"1".equals(s(st.customer(s(o, "customerId")), "isCompany"))) return fail("10001", "您不是企业用户");
                st.paid(o, 5);
                return ok(m("orderId", s(o, "id"), "amount", money(st.payable(o))));
            }
            case "/consumption/bondPay": {
                Map<String, Object> c = st.customer(p.get("customerId"));
                if (c == null) return OrderApi.expired();
                if (l(c, "memberType") != 0) return fail("10001", "您已缴纳保证金");
                double amount = d(st.config, "deposit");
                if (MapApi.num(p, "orderPrice") != amount) return fail("10001", "保证金金额有误");
                return ok(payData(m("kind", "deposit", "customerId", s(c, "id")), amount, p.get("paymentType")));
            }
            case "/coupon/listV230": {
                if (st.customer(p.get("customerId")) == null) return OrderApi.expired();
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> cp : st.coupons) {
                    if (s(cp, "customerId").equals(p.get("customerId")) && !b(cp, "used")) mine.add(cp);
                }
                mine.sort((a, b) -> Double.compare(d(b, "couponMoney"), d(a, "couponMoney")));
                int page = MapApi.count(p, "pageNumber", 1), size = MapApi.count(p, "pageSize", 10);
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                    Map<String, Object> cp = mine.get(i);
                    list.add(m("id", s(cp, "id"), "isUse", p.containsKey("orderId") && i == 0 ? "1" : "0",
                            "couponMoney", s(cp, "couponMoney"), "couponName", s(cp, "couponName"), "endDate", s(cp, "endDate")));
                }
                return ok(m("pageNumber", String.valueOf(page), "list", list));
            }
            case "/coupon/exchange":
            case "/coupon/exchageWithoutCoupon": {
                Map<String, Object> c = st.customer(p.get("customerId"));
                if (c == null) return OrderApi.expired();
                Map<String, Object> code = find(st.codes, "code", p.getOrDefault("code", "").trim());
                if (code == null) return fail("10001", "兑换码无效");
                List<Object> redeemed = (List<Object>) c.get("redeemed");
                if (redeemed.contains(s(code, "code"))) return fail("10001", "您已使用过该兑换码");
                boolean coupon = d(code, "couponMoney") > 0;
                // A promoter's code without a coupon is confirmed first and then bound by exchageWithoutCoupon.
                if (!coupon && path.equals("/coupon/exchange")) return ok("2");
                redeemed.add(s(code, "code"));
                if (coupon) {
                    st.coupons.add(m("id", st.nextId(), "customerId", s(c, "id"), "couponName", s(code, "couponName"),
                            "couponMoney", s(code, "couponMoney"), "endDate", "2099-12-31", "used", false));
                } else {
                    c.put("promoter", s(code, "code"));
                }
                return ok("1");
            }
            case "/customerInvoice/invoiceQuery":
                return invoiceQuery(p);
            case "/customerInvoice/invoiceHistory": {
                if (st.customer(p.get("customerId")) == null) return OrderApi.expired();
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = st.invoices.size() - 1; i >= 0; i--) {
                    if (s(st.invoices.get(i), "customerId").equals(p.get("customerId"))) mine.add(st.invoices.get(i));
                }
                return ok(m("list", page(mine, p)));
            }
            case "/customerInvoice/invoiceAdd": {
                Map<String, Object> c = st.customer(p.get("customerid"));
                if (c == null) return OrderApi.expired();
                List<Map<String, Object>> picked = new ArrayList<>();
                double sum = 0;
                for (String id : p.getOrDefault("orderId", "").split("[&,]")) {
                    Map<String, Object> o = st.order(id);
                    if (o == null || !invoiceable(o, s(c, "id"))) return fail("10001", "所选订单不能开票");
                    picked.add(o);
                    sum += st.payable(o);
                }
                for (Map<String, Object> o : picked) o.put("invoiced", true);
                st.invoices.add(m("id", st.nextId(), "customerId", s(c, "id"), "orderId", p.get("orderId"),
                        "money", money(sum), "email", p.get("address"), "title", p.get("inname"), "taxNo", p.get("itin"),
                        "content", p.get("invioceContent"), "type", p.get("inviocetype"),
                        "openInvoiceType", p.get("openInvoiceType"), "date", date(st.now())));
                return ok(null);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> payOrder(Map<String, String> p) {
        Map<String, Object> o = st.order(p.get("orderId"));
        if (o == null) return fail("10001", "订单不存在");
        if (!OrderApi.open(o) || l(o, "state") < 20) return fail("10001", "订单当前无需支付");
        Map<String, Object> c = st.customer(s(o, "customerId"));
        Map<String, Object> coupon = null;
        if (!p.getOrDefault("couponId", "").isEmpty()) {
            coupon = find(st.coupons, "id", p.get("couponId"));
            if (coupon == null || b(coupon, "used") || !s(coupon, "customerId").equals(s(c, "id"))) {
                return fail("10001", "优惠券不可用");
            }
        }
        double off = coupon == null ? 0 : Math.min(d(coupon, "couponMoney"), d(o, "orderprice"));
        double amount = Math.max(0, round2(d(o, "orderprice") - off));
        if (!"0".equals(p.get("paymentType"))) {
            return ok(payData(m("kind", "order", "orderId", s(o, "id"), "couponId", coupon == null ? "" : s(coupon, "id")),
                    amount, p.get("paymentType")));
        }
        if (d(c, "balance") < amount) return fail("10005", "账户余额不足，请先充值");
        c.put("balance", round2(d(c, "balance") - amount));
        useCoupon(o, coupon);
        st.paid(o, 0);
        return ok(m("orderId", s(o, "id"), "amount", money(amount)));
    }

    private void useCoupon(Map<String, Object> o, Map<String, Object> coupon) {
        if (coupon == null) return;
        coupon.put("used", true);
        o.put("couponId", s(coupon, "id"));
        o.put("couponMoney", Math.min(d(coupon, "couponMoney"), d(o, "orderprice")));
    }

    /**
     * Records a payment the WeChat/Alipay/UnionPay SDK is to make and answers the data that SDK call
     * needs; it stays unpaid until {@link #settle} hears from the provider (a test's own call).
     */
    private Map<String, Object> payData(Map<String, Object> payment, double amount, String paymentType) {
        String sn = "SN" + st.now() + st.nextId();
        payment.put("orderSn", sn);
        payment.put("amount", amount);
        payment.put("payMode", "4".equals(paymentType) ? 4 : "2".equals(paymentType) ? 2 : 1);
        payment.put("paid", false);
        st.payments.add(payment);
        String nonce = md5(sn + "nonce").substring(0, 16);
        String timestamp = String.valueOf(st.now() / 1000);
        Map<String, String> wx = new TreeMap<>();
        // Unlike WeChat Pay, these app and merchant IDs are fixed values, and the prepay ID is
        // built from the serial number here. With WeChat Pay, the prepay ID comes from WeChat's
        // unified-order call, and the IDs belong to the merchant's account.
        wx.put("appid", "wxstubapp0000001");
        wx.put("partnerid", "1900000109");
        wx.put("prepayid", "wx" + sn);
        wx.put("noncestr", nonce);
        wx.put("timestamp", timestamp);
        wx.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : wx.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // For Alipay (type 4), the sign field holds a plain, unencoded parameter string with no
        // signature, unlike Alipay's app order string, which is URL-encoded and carries an RSA
        // sign and sign_type. For the other types, the MD5 over the sorted WeChat fields ends with
        // a fixed key, where WeChat Pay uses the merchant's own API key.
        String sign = "4".equals(paymentType)
                ? "app_id=2021000000000001&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                + sn + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"电动汽车租赁\"}&timestamp=" + timestamp
                : md5(signed + "key=stub").toUpperCase();
        return m("appid", wx.get("appid"), "partnerid", wx.get("partnerid"), "prepayid", wx.get("prepayid"),
                "noncestr", nonce, "timestamp", timestamp, "wx_package", wx.get("package"), "sign", sign, "tn", sn,
                "amount", money(amount), "orderId", s(payment, "orderId"), "orderSn", sn);
    }

    /** The provider reports the payment made: the order is paid (coupon taken) or the deposit held. */
    boolean settle(String orderSn) {
        Map<String, Object> pay = find(st.payments, "orderSn", orderSn);
        if (pay == null || b(pay, "paid")) return false;
        pay.put("paid", true);
        if (s(pay, "kind").equals("deposit")) {
            Map<String, Object> c = st.customer(s(pay, "customerId"));
            c.put("memberType", 1L);
            c.put("deposit", d(pay, "amount"));
            return true;
        }
        Map<String, Object> o = st.order(s(pay, "orderId"));
        if (!OrderApi.open(o)) return false;
        useCoupon(o, find(st.coupons, "id", s(pay, "couponId")));
        st.paid(o, (int) l(pay, "payMode"));
        return true;
    }

    private static boolean invoiceable(Map<String, Object> o, String customerId) {
        return s(o, "customerId").equals(customerId) && b(o, "paid") && !b(o, "invoiced") && d(o, "orderprice") > 0;
    }

    /** Paid trips not yet invoiced, newest first, a page at a time, grouped by month. */
    private Map<String, Object> invoiceQuery(Map<String, String> p) {
        if (st.customer(p.get("customerId")) == null) return OrderApi.expired();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            if (invoiceable(st.orders.get(i), p.get("customerId"))) mine.add(st.orders.get(i));
        }
        int page = MapApi.count(p, "pageNumber", 1), size = MapApi.count(p, "pageSize", 10);
        List<Object> months = new ArrayList<>();
        List<Object> current = null;
        String month = null;
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            Map<String, Object> o = mine.get(i);
            Map<String, Object> car = st.car(s(o, "vehicleId"));
            String ym = date(l(o, "returnvehicledate")).substring(0, 7);
            if (!ym.equals(month)) {
                month = ym;
                current = new ArrayList<>();
                months.add(m("month", ym, "list", current));
            }
            current.add(m("orderId", s(o, "id"), "orderCost", st.payable(o), "month", ym, "modelName", s(car, "model"),
                    "plateNumber", s(car, "plateNo"), "chargingStartDate", date(st.billingStart(o)),
                    "paymentDate", date(o.containsKey("paydate") ? l(o, "paydate") : l(o, "returnvehicledate"))));
        }
        return ok(m("invoiceList", months));
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
