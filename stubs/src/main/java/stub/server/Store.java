package stub.server;

// Stands in for the rental back end's database: the seed's maps and lists kept in memory, with
// the lookups, geometry and trip pricing the path handlers share.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Store {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final String OK = "10000";

    final Map<String, Object> config;
    final Map<String, String> pages;
    final List<Map<String, Object>> cities, parks, cars, insurances, services, customers, coupons, codes, ads,
            messages, orders, bills, guides;
    final List<Map<String, Object>> invoices = new ArrayList<>(), feeds = new ArrayList<>(), payments = new ArrayList<>();
    final Map<String, String> sentCodes = new HashMap<>();   // mobile → last validate code
    final Map<String, byte[]> uploads = new HashMap<>();     // relative path → bytes
    String base;                                             // http://<Host the app asked>/
    long clockOffset;
    int seq = 2000;

    Store(String base) {
        this.base = base;
        Map<String, Object> seed = GSON.fromJson(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Map.class);
        config = (Map<String, Object>) seed.get("config");
        pages = (Map<String, String>) seed.get("pages");
        cities = list(seed, "cities");
        parks = list(seed, "parks");
        cars = list(seed, "cars");
        insurances = list(seed, "insurances");
        services = list(seed, "services");
        customers = list(seed, "customers");
        coupons = list(seed, "coupons");
        codes = list(seed, "codes");
        ads = list(seed, "ads");
        messages = list(seed, "messages");
        orders = list(seed, "orders");
        bills = list(seed, "bills");
        guides = list(seed, "guides");
        for (Map<String, Object> o : orders) {
            if (l(o, "state") >= 20) settle(o, l(o, "returnvehicledate"), l(o, "mileage"));
        }
    }

    private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // --- plain map access ---

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static double d(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v));
    }

    static long l(Map<String, Object> m, String key) {
        return Math.round(d(m, key));
    }

    static boolean b(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (s(m, key).equals(value)) return m;
        return null;
    }

    /** The rows the request's pageNumber and pageSize ask for (page 1 of 10 unless told). */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = MapApi.count(p, "pageSize", 10);
        int from = Math.min((MapApi.count(p, "pageNumber", 1) - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    // --- replies {code, message, data} ---

    static Map<String, Object> ok(Object data) {
        return m("code", OK, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String message) {
        return m("code", code, "message", message);
    }

    static Map<String, Object> fail(String code, String message, Object data) {
        return m("code", code, "message", message, "data", data);
    }

    // --- lookups ---

    Map<String, Object> customer(String id) {
        return find(customers, "id", id);
    }

    Map<String, Object> car(String id) {
        return find(cars, "id", id);
    }

    Map<String, Object> park(Object id) {
        return find(parks, "id", String.valueOf(id));
    }

    Map<String, Object> order(String id) {
        return find(orders, "id", id);
    }

    Map<String, Object> activeOrderOf(String customerId) {
        for (Map<String, Object> o : orders) {
            if (s(o, "customerId").equals(customerId) && l(o, "state") < 40 && !b(o, "paid")) return o;
        }
        return null;
    }

    boolean rented(Map<String, Object> car) {
        for (Map<String, Object> o : orders) {
            if (s(o, "vehicleId").equals(s(car, "id")) && l(o, "state") < 20) return true;
        }
        return false;
    }

    List<Map<String, Object>> freeCars(Object parkId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : cars) {
            boolean any = parkId == null || String.valueOf(parkId).isEmpty();
            if ((any || s(c, "parkId").equals(String.valueOf(parkId))) && !rented(c)) list.add(c);
        }
        return list;
    }

    /** The car's discount prices, fee caps, free kilometres and night hours (car panel names): its seed's, else none. */
    static Map<String, Object> rates(Map<String, Object> car) {
        Map<String, Object> r = m("discountMinutePrice", s(car, "minutePrice"), "discountKmsPrice", s(car, "kmsPrice"),
                "nightRentPrice", "0", "dayRentPrice", "0", "nightMoney", "0", "fullDayMoney", "0",
                "nightMilesDiscount", "0", "dayMilesDiscount", "0", "nightStratTime", "22", "nightEndTime", "8");
        r.replaceAll((key, v) -> car.containsKey(key) ? s(car, key) : v);
        return r;
    }

    Map<String, Object> insurance(String id) {
        Map<String, Object> i = find(insurances, "id", id);
        return i != null ? i : find(services, "id", id);
    }

    String url(String relative) {
        return relative.isEmpty() ? "" : base + relative;
    }

    // --- geometry ---

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the point lies in the park's return area: its circle, or its polygon (ray casting). */
    static boolean inArea(Map<String, Object> park, double lat, double lng) {
        if (l(park, "parktype") == 1) return distance(d(park, "lat"), d(park, "lng"), lat, lng) <= d(park, "radius");
        List<List<Number>> pts = (List<List<Number>>) park.get("points");
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            double yi = pts.get(i).get(0).doubleValue(), xi = pts.get(i).get(1).doubleValue();
            double yj = pts.get(j).get(0).doubleValue(), xj = pts.get(j).get(1).doubleValue();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    Map<String, Object> cityAt(double lat, double lng) {
        for (Map<String, Object> c : cities) {
            if (distance(d(c, "lat"), d(c, "lng"), lat, lng) <= d(c, "radius")) return c;
        }
        return null;
    }

    // --- order timing and price ---

    long freeEnd(Map<String, Object> o) {
        return l(o, "createdate") + l(config, "unpayMinutes") * 60000;
    }

    /** Billing starts at unlock, or when the free reservation time ran out, whichever came first. */
    long billingStart(Map<String, Object> o) {
        long unlock = l(o, "unlockdate");
        return unlock > 0 ? Math.min(unlock, freeEnd(o)) : freeEnd(o);
    }

    static long minutes(long from, long to) {
        return Math.max(0, (to - from + 59999) / 60000);
    }

    /**
     * The time fee from..to at the car's minute rate (rates), capped as the car panel says: each started 24 hours at
     * the 24-hour cap, a trip within the night hours at the night cap (a cap of 0 is none); [fee, the cap's free km].
     */
    static double[] timeFee(Map<String, Object> car, long from, long to) {
        Map<String, Object> r = rates(car);
        long mins = minutes(from, to), days = Math.max(1, (mins + 1439) / 1440);
        double[] fee = {round2(mins * d(r, "discountMinutePrice")), 0};
        cap(fee, days * d(r, "dayRentPrice"), days * d(r, "dayMilesDiscount"));
        Calendar nightEnd = Calendar.getInstance();   // the end of the night hours that from lies in, if any
        nightEnd.setTimeInMillis(from);
        nightEnd.set(Calendar.HOUR_OF_DAY, (int) l(r, "nightStratTime"));
        nightEnd.set(Calendar.MINUTE, 0);
        nightEnd.set(Calendar.SECOND, 0);
        nightEnd.set(Calendar.MILLISECOND, 0);
        if (nightEnd.getTimeInMillis() > from) nightEnd.add(Calendar.DATE, -1);
        nightEnd.add(Calendar.HOUR_OF_DAY, (int) ((l(r, "nightEndTime") - l(r, "nightStratTime") + 24) % 24));
        if (to <= nightEnd.getTimeInMillis()) cap(fee, d(r, "nightRentPrice"), d(r, "nightMilesDiscount"));
        return fee;
    }

    private static void cap(double[] fee, double cap, double freeKm) {
        if (cap > 0 && cap < fee[0]) {
            fee[0] = cap;
            fee[1] = freeKm;
        }
    }

    /** Fixes the price of a returned trip: minutes and kilometres at the car's rates and caps, insurance, minimum. */
    void settle(Map<String, Object> o, long end, long km) {
        Map<String, Object> car = car(s(o, "vehicleId"));
        long mins = minutes(billingStart(o), end);
        double[] time = timeFee(car, billingStart(o), end);
        double timePrice = time[0];
        long freeKm = Math.min(km, Math.round(time[1]));
        double mileageCost = round2((km - freeKm) * d(rates(car), "discountKmsPrice"));
        List<Map<String, Object>> charged = new ArrayList<>();
        double total = timePrice + mileageCost;
        for (Object id : (List<Object>) o.get("insuranceIds")) {
            Map<String, Object> ins = insurance(String.valueOf(id));
            if (ins == null) continue;
            long times = "0".equals(s(ins, "chargingMode")) ? Math.max(1, (mins + 1439) / 1440) : 1;
            double cost = round2(times * d(ins, "insuranceMoney"));
            total += cost;
            charged.add(m("insurancename", s(ins, "insuranceName"), "insurancemoney", cost,
                    "insuranceUrl", url(s(ins, "insuranceUrl"))));
        }
        if (!"0".equals(s(car, "minConsumptionType"))) total = Math.max(total, d(car, "minConsumption"));
        o.put("returnvehicledate", end);
        o.put("mileage", km - freeKm);
        o.put("milesDiscountCost", freeKm);
        o.put("ordertime", mins);
        o.put("ordertimeprice", timePrice);
        o.put("mileageCost", mileageCost);
        o.put("insurances", charged);
        o.put("orderprice", round2(total));
    }

    /** What is left to pay once the coupon taken at payment is off. */
    double payable(Map<String, Object> o) {
        return Math.max(0, round2(d(o, "orderprice") - d(o, "couponMoney")));
    }

    void bill(String customerId, double money, String orderId, int payType, int payMode) {
        bills.add(m("id", nextId(), "customerId", customerId, "payMoney", money(money), "payDate", date(now()),
                "orderId", orderId, "payType", payType, "payMode", payMode, "isSuccess", 1));
    }

    /** Marks an order paid: 50 once returned, a charged cancellation stays 40. */
    void paid(Map<String, Object> o, int payMode) {
        o.put("paid", true);
        if (l(o, "state") < 40) o.put("state", 50L);
        o.put("paydate", now());
        bill(s(o, "customerId"), payable(o), s(o, "id"), 2, payMode);
    }
}
