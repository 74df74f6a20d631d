package stub.server;

// Stands in for the rental back end's order paths: reserve a car, unlock/lock/return/whistle it,
// cancel, the order list, detail and price lines, reviews and the Bluetooth log.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.server.Store.*;

@SuppressWarnings("unchecked")
final class OrderApi implements StubServer.Api {
    private static final List<String> PATHS = Arrays.asList("/order/autoUseCarAndCharging", "/order/orderCancel",
            "/operation/lock", "/order/getOrderDetail", "/order/getPriceDetail", "/order/saveBluetoothVehicleLog",
            "/order/selectOrderReview", "/order/orderReview", "/order/saveOrderImg");
    private final Store st;

    OrderApi(Store st) {
        this.st = st;
    }

    @Override
    public Map<String, Object> answer(String path, Map<String, String> p) {
        if (path.equals("/order/submitNewOrder")) return submit(p);
        if (path.equals("/order/getOrderList")) {
            if (st.customer(p.get("customerId")) == null) return expired();
            List<Object> list = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = st.orders.get(i);
                if (!s(o, "customerId").equals(p.get("customerId"))) continue;
                if ("1".equals(p.get("orderStatus")) && !open(o)) continue;
                Map<String, Object> car = st.car(s(o, "vehicleId"));
                list.add(m("id", s(o, "id"), "orderstatus", String.valueOf(l(o, "state")), "createdate", l(o, "createdate"),
                        "platenumber", s(car, "plateNo"), "modelname", s(car, "model"), "orderprice", money(d(o, "orderprice")),
                        "priceLog", priceLog(o)));
            }
            return ok(m("list", list));
        }
        if (!PATHS.contains(path)) return null;
        Map<String, Object> o = st.order(p.containsKey("orderid") ? p.get("orderid") : p.get("orderId"));
        if (o == null) return fail("10001", "订单不存在");
        switch (path) {
            case "/order/autoUseCarAndCharging":
                return ok(useInfo(o));
            case "/order/orderCancel":
                return cancel(o, p);
            case "/operation/lock":
                return control(o, p);
            case "/order/getOrderDetail":
                return ok(detail(o));
            case "/order/getPriceDetail":
                return ok(priceLog(o));
            case "/order/saveBluetoothVehicleLog":
                o.put("opLogs", p.get("opLogs"));
                return ok(null);
            case "/order/selectOrderReview":
                return ok(m("status", s(o, "score").isEmpty() ? "未评价" : "已评价", "orderComment",
                        m("score", s(o, "score").isEmpty() ? "0" : s(o, "score"), "evaluation", s(o, "evaluation"))));
            case "/order/saveOrderImg": {   // type 1 the photos before unlocking, 2 the return photos (shown to the next user)
                if (!s(o, "customerId").equals(p.get("customerId"))) return fail("10001", "订单不存在");
                Map<String, Object> at = "2".equals(p.get("type")) ? st.car(s(o, "vehicleId")) : o;
                String key = "2".equals(p.get("type")) ? "returnImg" : "takeImg";
                at.put(key + "1", p.getOrDefault("img1", ""));
                at.put(key + "2", p.getOrDefault("img2", ""));
                return ok(null);
            }
            case "/order/orderReview": {
                if (!s(o, "customerId").equals(p.get("customerid"))) return fail("10001", "订单不存在");
                for (String key : new String[]{"score", "evaluation", "vehiclePositionImgUrl"}) {
                    if (p.containsKey(key)) o.put(key, p.get(key));
                }
                if (p.containsKey("vehiclePositionImgUrl")) {
                    st.car(s(o, "vehicleId")).put("vehiclePositionImgUrl", p.get("vehiclePositionImgUrl"));
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    static Map<String, Object> expired() {
        return fail("10008", "登录已过期，请重新登录");
    }

    /** Not yet done with: reserved, in use, returned and unpaid, or a charged cancellation unpaid. */
    static boolean open(Map<String, Object> o) {
        return !b(o, "paid") && (l(o, "state") < 40 || d(o, "orderprice") > 0);
    }

    private Map<String, Object> submit(Map<String, String> p) {
        Map<String, Object> c = st.customer(p.get("customerId"));
        if (c == null) return expired();
        for (Map<String, Object> o : st.orders) {
            if (s(o, "customerId").equals(s(c, "id")) && open(o)) return fail("10007", "您还有未完成的订单");
        }
        if (!"1".equals(s(c, "idCardState")) || !"1".equals(s(c, "drivingLicenceState"))) {
            return fail("10007", "请先完成实名认证和驾照认证");
        }
        if (l(c, "memberType") != 1) return fail("10007", "请先缴纳保证金");
        long limit = l(st.config, "cancelOrderCount"), today = 0;
        for (Object t : (List<Object>) c.get("cancels")) {
            if (date(((Number) t).longValue()).startsWith(date(st.now()).substring(0, 10))) today++;
        }
        if (today >= limit) return fail("10007", "今日已取消订单" + today + "次，请明日再用车");
        if (d(c, "balance") < d(st.config, "minBalance")) {
            return fail("10005", "账户余额不足" + s(st.config, "minBalance") + "元，请先充值");
        }
        Map<String, Object> car = st.car(p.get("vehicleId"));
        if (car == null || st.rented(car)) return fail("10007", "该车辆已被预订，请选择其他车辆");
        List<Object> ids = new ArrayList<>();
        for (String id : (p.getOrDefault("compulsoryInsuranceIds", "") + "," + p.getOrDefault("serviceInsuranceIds", "")).split(",")) {
            if (st.insurance(id) != null && !ids.contains(id)) ids.add(id);
        }
        String id = st.nextId();
        st.orders.add(m("id", id, "customerId", s(c, "id"), "vehicleId", s(car, "id"), "parkId", car.get("parkId"),
                "state", 0L, "paid", false, "createdate", st.now(), "unlockdate", 0L, "insuranceIds", ids,
                "couponMoney", 0.0, "invoiced", false));
        return ok(m("orderId", id, "bluetoothCmd", m("plateNumber", s(car, "plateNo"), "openDoor", "OPEN" + id,
                "closeDoor", "CLOSE" + id, "btMac", s(car, "btMac"))));
    }

    /** The reserved or running order as the car-control screen reads it, timers included. */
    private Map<String, Object> useInfo(Map<String, Object> o) {
        Map<String, Object> car = st.car(s(o, "vehicleId"));
        Map<String, Object> park = st.park(o.get("parkId"));
        List<Object> pics = (List<Object>) park.get("pics");
        long now = st.now(), freeEnd = st.freeEnd(o), span = l(st.config, "chargingMinutes") * 60000;
        long state = l(o, "state");
        long unpay = -1, charge = 0;
        double cost = d(o, "orderprice");
        if (state == 0 && now < freeEnd) {
            unpay = freeEnd - now;
            charge = span;
        } else if (state == 0) {
            charge = freeEnd + span - now;
            cost = timeFee(car, freeEnd, now)[0];
        } else if (state == 10) {
            cost = timeFee(car, st.billingStart(o), now)[0];
        }
        return m("orderState", String.valueOf(state), "vehicleId", s(car, "id"), "speakType", s(car, "speakType"),
                "lat", s(car, "lat"), "lng", s(car, "lng"), "rentPosition", s(park, "address"),
                "parkingPic1", pics.size() > 0 ? pics.get(0) : "", "parkingPic2", pics.size() > 1 ? pics.get(1) : "",
                "parkingPic3", pics.size() > 2 ? pics.get(2) : "", "returnPic", s(car, "vehiclePositionImgUrl"),
                "returnImg1", s(car, "returnImg1"), "returnImg2", s(car, "returnImg2"), "vehileModePic", s(car, "pic"),
                "vehicleMode", s(car, "model"), "plateNo", s(car, "plateNo"), "orderTime", s(o, "createdate"),
                "unpayTimespan", s(st.config, "unpayMinutes"), "chargingTime", String.valueOf(st.billingStart(o)),
                "chargingTimespan", s(st.config, "chargingMinutes"), "remainingUnpayEndTime", String.valueOf(unpay),
                "remainingChargeEndTime", String.valueOf(charge), "carColor", s(car, "carColor"),
                "deviceType", s(car, "deviceType"), "surplusDistance", String.valueOf(l(car, "surplusDistance")),
                "cost", money(round2(cost)));
    }

    /** Cancels a reservation: free within the free minutes, afterwards the minutes past them are charged. */
    private Map<String, Object> cancel(Map<String, Object> o, Map<String, String> p) {
        Map<String, Object> c = st.customer(p.get("customerId"));
        if (c == null) return expired();
        if (l(o, "state") != 0) {
            return fail("10001", "订单已开始用车，不能取消", m("orderState", String.valueOf(l(o, "state")),
                    "isCharge", open(o) ? "1" : "0"));
        }
        long now = st.now();
        double cost = timeFee(st.car(s(o, "vehicleId")), st.freeEnd(o), now)[0];
        o.put("state", 40L);
        o.put("returnvehicledate", now);
        o.put("mileage", 0L);
        o.put("ordertime", 0L);
        o.put("ordertimeprice", 0.0);
        o.put("mileageCost", 0.0);
        o.put("overtimeCost", cost);
        o.put("insurances", new ArrayList<>());
        o.put("orderprice", cost);
        ((List<Object>) c.get("cancels")).add(now);
        return ok(m("orderState", "40", "isCharge", cost > 0 ? "1" : "0"));
    }

    /** Door and trip commands: 1 unlock (starts the trip), 2 lock, 3 return in a park's area, 4 whistle. */
    private Map<String, Object> control(Map<String, Object> o, Map<String, String> p) {
        if (!s(o, "customerId").equals(p.get("customerId"))) return fail("10001", "订单不存在");
        long state = l(o, "state");
        if (state >= 20) return ok(m("orderFinish", "1"));
        Map<String, Object> car = st.car(s(o, "vehicleId"));
        switch (p.getOrDefault("type", "")) {
            case "1":
                if (state == 0) {
                    o.put("state", 10L);
                    o.put("unlockdate", st.now());
                    o.put("rentLat", car.get("lat"));
                    o.put("rentLng", car.get("lng"));
                }
                return ok(m("orderFinish", "0"));
            case "2":
                return state == 10 ? ok(m("orderFinish", "0")) : fail("10001", "请先开锁用车");
            case "3": {
                if (state != 10) return fail("10001", "请先开锁用车");
                boolean at = !p.getOrDefault("lat", "").isEmpty() && !p.getOrDefault("lng", "").isEmpty();
                double lat = at ? MapApi.num(p, "lat") : d(car, "lat");
                double lng = at ? MapApi.num(p, "lng") : d(car, "lng");
                Map<String, Object> park = null;
                for (Map<String, Object> k : st.parks) if (inArea(k, lat, lng)) park = k;
                if (park == null) return fail("10002", "请将车辆停入还车区域内再还车");
                long km = Math.round(distance(d(o, "rentLat"), d(o, "rentLng"), lat, lng) / 1000);
                car.put("lat", lat);
                car.put("lng", lng);
                car.put("returnLat", String.valueOf(lat));
                car.put("returnLng", String.valueOf(lng));
                car.put("parkId", park.get("id"));
                car.put("surplusDistance", Math.max(0, l(car, "surplusDistance") - km));
                o.put("returnParkId", park.get("id"));
                o.put("state", 20L);
                st.settle(o, st.now(), km);
                return ok(m("orderFinish", "1"));
            }
            case "4":
                return ok(m("orderFinish", "0"));
            default:
                return fail("10001", "不支持的操作");
        }
    }

    private Map<String, Object> detail(Map<String, Object> o) {
        Map<String, Object> car = st.car(s(o, "vehicleId"));
        Map<String, Object> rent = st.park(o.get("parkId"));
        Map<String, Object> ret = o.containsKey("returnParkId") ? st.park(o.get("returnParkId")) : m();
        Map<String, Object> c = st.customer(s(o, "customerId"));
        Map<String, Object> r = rates(car);
        if (l(o, "state") == 10) {   // in use: minutes and price so far
            o.put("ordertime", minutes(st.billingStart(o), st.now()));
            o.put("orderprice", timeFee(car, st.billingStart(o), st.now())[0]);
        }
        return m("id", s(o, "id"), "vehicleid", s(car, "id"), "orderstatus", l(o, "state"),
                "enterpriseOrderprice", "1".equals(s(c, "isCompany")) ? money(st.payable(o)) : "",
                "orderprice", d(o, "orderprice"), "ordercostprice", b(o, "paid") ? st.payable(o) : 0.0, "mileage", l(o, "mileage"),
                "ordertime", l(o, "ordertime"), "milesDiscountCost", l(o, "milesDiscountCost"), "imgurl", s(car, "pic"), "modelname", s(car, "model"),
                "speakType", s(car, "speakType"), "carColor", s(car, "carColor"), "platenumber", s(car, "plateNo"), "serialName", s(car, "categoryName"),
                "rentBranch", s(rent, "name"), "rentPosition", s(rent, "address"), "returnBranch", s(ret, "name"),
                "returnPosition", s(ret, "address"), "discountTime", "0", "nightMilesDiscount", s(r, "nightMilesDiscount"),
                "dayMilesDiscount", s(r, "dayMilesDiscount"),
                "deviceType", s(car, "deviceType"), "minConsumptionType", l(car, "minConsumptionType"),
                "minConsumption", d(car, "minConsumption"), "isevent", l(car, "isOpenEvent"),
                "discountminmoney", d(r, "discountMinutePrice"), "discountmileagemoney", d(r, "discountKmsPrice"),
                "minutemoney", d(car, "minutePrice"), "mileagemoney", d(car, "kmsPrice"),
                "discountNightPrice", d(r, "nightRentPrice"), "nightPrice", d(r, "nightMoney"),
                "dayPrice", d(r, "fullDayMoney"), "discountDayPrice", d(r, "dayRentPrice"),
                "mileageCost", d(o, "mileageCost"), "ordertimeprice", d(o, "ordertimeprice"),
                "createdate", l(o, "createdate"), "chargingstartdate", l(o, "unlockdate") > 0 ? st.billingStart(o) : 0,
                "returnvehicledate", l(o, "returnvehicledate"), "nightStartTime", l(r, "nightStratTime"), "nightEndTime", l(r, "nightEndTime"),
                "orderinsurance_0", o.containsKey("insurances") ? o.get("insurances") : new ArrayList<>());
    }

    /** The price lines of a settled order (type "0" lines are shown; the coupon line is type "1"). */
    private List<Object> priceLog(Map<String, Object> o) {
        List<Object> lines = new ArrayList<>();
        if (!o.containsKey("orderprice")) return lines;
        double sum = 0;
        if (d(o, "overtimeCost") > 0) lines.add(line("0", "超时占用费", d(o, "overtimeCost")));
        if (l(o, "state") != 40) {
            lines.add(line("0", "时长费（" + l(o, "ordertime") + "分钟）", d(o, "ordertimeprice")));
            lines.add(line("0", "里程费（" + l(o, "mileage") + "公里）", d(o, "mileageCost")));
        }
        for (Map<String, Object> ins : (List<Map<String, Object>>) o.get("insurances")) {
            lines.add(line("0", s(ins, "insurancename"), d(ins, "insurancemoney")));
            sum += d(ins, "insurancemoney");
        }
        sum += d(o, "overtimeCost") + d(o, "ordertimeprice") + d(o, "mileageCost");
        if (d(o, "orderprice") > round2(sum)) lines.add(line("0", "最低消费补足", d(o, "orderprice") - sum));
        if (d(o, "couponMoney") > 0) lines.add(line("1", "优惠券", -d(o, "couponMoney")));
        return lines;
    }

    private static Map<String, Object> line(String type, String text, double money) {
        return m("type", type, "typeText", text, "money", money(round2(money)));
    }
}
