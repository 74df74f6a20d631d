package stub.server;

// Stands in for the rental back end's customer paths: sign-in by SMS code, the profile, ID and
// licence checks, the deposit refund, wallet figures, bills, points, messages, fault reports,
// settings and the user guide.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stub.server.Store.*;

final class CustomerApi implements StubServer.Api {
    private final Store st;
    private final Random random = new Random();

    CustomerApi(Store st) {
        this.st = st;
    }

    @Override
    public Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "/customer/sendValidateCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) return fail("10001", "请输入正确的手机号码");
                String code = String.format("%06d", random.nextInt(1000000));
                st.sentCodes.put(mobile, code);
                // The code is only printed to this stub server's console and no SMS is sent,
                // unlike the back end it stands in for, whose sign-in relies on a code delivered
                // by SMS.
                System.out.println("[stub server] SMS validate code for " + mobile + ": " + code);
                return ok(null);
            }
            case "/customer/doRegister": {
                String mobile = p.getOrDefault("mobile", "");
                String code = st.sentCodes.get(mobile);
                if (code == null || !code.equals(p.get("validateCode"))) return fail("10001", "验证码错误");
                st.sentCodes.remove(mobile);
                Map<String, Object> c = find(st.customers, "mobile", mobile);
                if (c == null) {
                    String id = st.nextId();
                    c = m("id", id, "mobile", mobile, "name", "", "imgpath", "", "invitationcode", "YQ" + id,
                            "balance", 0.0, "deposit", 0.0, "memberType", 0L, "idCardState", "0", "drivingLicenceState", "0",
                            "isCompany", "0", "companyName", "", "idCardNo", "", "identityBackUrl", "", "identityCardUrl", "",
                            "idCardImg", "", "driverLicenseImg", "", "drivingLicenceSubPageUrl", "", "drivingLicenceModel", "",
                            "drivingLicenceNo", "", "cancels", new ArrayList<>(), "redeemed", new ArrayList<>());
                    st.customers.add(c);
                }
                return ok(m("id", s(c, "id"), "customerId", s(c, "id"), "mobile", mobile, "name", s(c, "name"),
                        "customerToken", PayApi.md5(mobile + st.now())));
            }
            case "/version/channelClient":
                return ok(m("customerHotline", s(st.config, "customerHotline"), "cancelOrderCount", s(st.config, "cancelOrderCount"),
                        "ifApprovePassDeposit", s(st.config, "ifApprovePassDeposit"),
                        "depositText", st.url(s(st.config, "depositText")), "authenDay", s(st.config, "authenDay")));
            case "/sysSetting/gettakeReturnSetting":
                return ok(m("iftakeImg", s(st.config, "iftakeImg"), "ifreturnImg", s(st.config, "ifreturnImg")));
            case "/customer/billDetailContent": {
                Map<String, Object> bill = find(st.bills, "id", p.get("id"));
                if (bill == null) return fail("10001", "账单不存在");
                return ok(m("payMoney", s(bill, "payMoney"), "payDate", s(bill, "payDate"), "orderId", s(bill, "orderId"),
                        "payType", l(bill, "payType"), "payMode", l(bill, "payMode"), "isSuccess", l(bill, "isSuccess")));
            }
            case "/message/detail": {
                Map<String, Object> msg = find(st.messages, "id", p.get("messageId"));
                if (msg == null) return fail("10001", "消息不存在");
                msg.put("read", true);
                ArrayList<Object> list = new ArrayList<>();
                list.add(m("title", s(msg, "title"), "content", s(msg, "content"), "createdate", s(msg, "createdate")));
                return ok(m("list", list));
            }
            case "/sysGuide/customerGuideList":
                return ok(m("list", st.guides));
            default:
                break;
        }
        String id = p.containsKey("id") ? p.get("id") : p.containsKey("customerId") ? p.get("customerId") : p.get("username");
        Map<String, Object> c = st.customer(id);
        if (c == null) c = find(st.customers, "mobile", id);
        if (c == null) return OrderApi.expired();
        switch (path) {
            case "/customer/findUser": {
                int unread = 0;
                for (Map<String, Object> msg : st.messages) {
                    if (s(msg, "customerId").equals(s(c, "id")) && !b(msg, "read")) unread++;
                }
                return ok(m("imgpath", s(c, "imgpath"), "invitationcode", s(c, "invitationcode"), "name", s(c, "name"),
                        "mobile", s(c, "mobile"), "messagesize", String.valueOf(unread), "idCardState", s(c, "idCardState"),
                        "drivingLicenceState", s(c, "drivingLicenceState"), "identityapprove", approval(c),
                        "memberType", l(c, "memberType"), "isCompany", l(c, "isCompany"), "deposit", money(d(c, "deposit")),
                        "account", money(d(c, "balance")), "remainmoney", money(d(c, "balance"))));
            }
            case "/customer/isCompanyCustomer":
                return ok(m("isCompanyCustomer", s(c, "isCompany"), "companyName", s(c, "companyName")));
            case "/sysSetting/rechargeInfo":
                return ok(m("remainMoney", money(d(c, "balance")), "deposit", s(st.config, "deposit"),
                        "depositText", st.url(s(st.config, "depositText")), "billAmount", s(st.config, "billAmount")));
            case "/customer/billList": {
                List<Object> list = new ArrayList<>();
                for (int i = st.bills.size() - 1; i >= 0; i--) {
                    Map<String, Object> bill = st.bills.get(i);
                    if (s(bill, "customerId").equals(s(c, "id"))) list.add(m("id", s(bill, "id"),
                            "payMoney", s(bill, "payMoney"), "payDate", s(bill, "payDate"), "payType", l(bill, "payType")));
                }
                return ok(m("list", page(list, p)));
            }
            case "/integral/integralList": {
                // A paid trip earns a point per whole yuan paid.
                List<Object> list = new ArrayList<>();
                long total = 0;
                for (int i = st.orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = st.orders.get(i);
                    if (!s(o, "customerId").equals(s(c, "id")) || !b(o, "paid")) continue;
                    long points = (long) st.payable(o);
                    total += points;
                    list.add(m("title", "用车积分（订单" + s(o, "id") + "）", "integral", points,
                            "createdate", date(o.containsKey("paydate") ? l(o, "paydate") : l(o, "returnvehicledate"))));
                }
                return ok(m("total", total, "list", page(list, p)));
            }
            case "/message/list": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> msg : st.messages) if (s(msg, "customerId").equals(s(c, "id"))) mine.add(msg);
                mine.sort((a, b) -> Long.compare(l(b, "createdate"), l(a, "createdate")));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> msg : page(mine, p)) list.add(m("id", s(msg, "id"), "title", s(msg, "title"),
                        "content", s(msg, "content"), "createdate", s(msg, "createdate"), "isRead", b(msg, "read") ? "1" : "0"));
                return ok(m("list", list));
            }
            case "/message/readAll":
                for (Map<String, Object> msg : st.messages) if (s(msg, "customerId").equals(s(c, "id"))) msg.put("read", true);
                return m("code", OK, "message", "已全部标为已读");
            case "/customer/requestCancelMember":
            case "/customer/cancelRequestMember": {
                boolean request = path.equals("/customer/requestCancelMember");
                if (l(c, "memberType") != (request ? 1 : 2)) return fail("10001", request ? "当前没有可退的保证金" : "当前没有退款申请");
                c.put("memberType", request ? 2L : 1L);
                return m("code", OK, "message", request ? "退款申请已提交" : "已取消退款申请");
            }
            case "/customer/saveHeadImg":
                c.put("imgpath", p.getOrDefault("Imgpath", ""));
                return ok(null);
            case "/customer/identityMessageNew":
                return ok(m("idCardState", s(c, "idCardState"), "drivingLicenceState", s(c, "drivingLicenceState"),
                        "name", s(c, "name"), "idCardNo", s(c, "idCardNo"), "identityBackUrl", s(c, "identityBackUrl"),
                        "identityCardUrl", s(c, "identityCardUrl"), "idCardImg", s(c, "idCardImg"),
                        "driverLicenseImg", s(c, "driverLicenseImg"), "drivingLicenceSubPageUrl", s(c, "drivingLicenceSubPageUrl"),
                        "drivingLicenceModel", s(c, "drivingLicenceModel"), "drivingLicenceNo", s(c, "drivingLicenceNo")));
            case "/customer/updateIdentityAuthentication":
                return submitCheck(c, p, "idCardState", "name", "idCardNo", "identityBackUrl", "idCardImg", "identityCardUrl");
            case "/customer/updateDrivingAuthentication":
                return submitCheck(c, p, "drivingLicenceState", "driverLicenseImg", "drivingLicenceSubPageUrl", "drivingLicenceNo");
            case "/customerFaultFeed/appearCustomerFaultFeed":
                st.feeds.add(m("customerId", s(c, "id"), "orderId", p.get("orderId"), "type", p.get("type"),
                        "faultType", p.get("faultType"), "customerFeed", p.get("customerFeed"), "feedImgs", p.get("feedImgs"),
                        "date", date(st.now())));
                return m("code", OK, "message", "提交成功，感谢您的反馈");
            default:
                return null;
        }
    }

    /** Stores an ID or licence submission and puts that check under review ("3"). */
    private static Map<String, Object> submitCheck(Map<String, Object> c, Map<String, String> p, String state, String... keys) {
        if ("1".equals(s(c, state))) return fail("10001", "已认证，无需重复提交");
        for (String key : keys) {
            if (p.getOrDefault(key, "").isEmpty()) return fail("10001", "资料不完整");
        }
        for (String key : keys) c.put(key, p.get(key));
        c.put(state, "3");
        return m("code", OK, "message", "提交成功");
    }

    /** Overall check state from the ID and licence states: both passed, any reviewing, any rejected, else none. */
    private static String approval(Map<String, Object> c) {
        String id = s(c, "idCardState"), licence = s(c, "drivingLicenceState");
        if (id.equals("1") && licence.equals("1")) return "1";
        if (id.equals("3") || licence.equals("3")) return "3";
        if (id.equals("2") || licence.equals("2")) return "2";
        return "0";
    }
}
