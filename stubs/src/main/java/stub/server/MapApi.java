package stub.server;

// Stands in for the rental back end's map paths: ads, the cities, the city of a position, parks and the
// rentable cars in them, and a car's navigation data.

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.server.Store.*;

@SuppressWarnings("unchecked")
final class MapApi implements StubServer.Api {
    private final Store st;

    MapApi(Store st) {
        this.st = st;
    }

    @Override
    public Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "/advertisement/advertisementList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> ad : st.ads) {
                    if (s(ad, "imagesType").equals(p.get("imagesType"))) list.add(m("title", s(ad, "title"),
                            "androidImgUrl", s(ad, "androidImgUrl")));
                }
                return ok(m("list", list));
            }
            case "/city/gpsCity": {
                Map<String, Object> city = st.cityAt(num(p, "lat"), num(p, "lng"));
                if (city == null) return fail("10006", "当前城市暂未开通服务");
                return ok(m("id", s(city, "id"), "showname", s(city, "showname")));
            }
            case "/city/cityList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> city : st.cities) list.add(m("id", s(city, "id"), "showname", s(city, "showname")));
                return ok(m("list", list));
            }
            case "/carRental/findParkinglotNew": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> park : st.parks) {
                    if (!s(park, "cityId").equals(p.get("cityId"))) continue;
                    List<Object> points = new ArrayList<>();
                    for (Object pt : (List<?>) park.get("points")) {
                        List<?> ll = (List<?>) pt;
                        points.add(m("latitude", String.valueOf(ll.get(0)), "longitude", String.valueOf(ll.get(1))));
                    }
                    list.add(m("id", l(park, "id"), "name", s(park, "name"), "address", s(park, "address"),
                            "vehicleNum", st.freeCars(park.get("id")).size(), "latitude", s(park, "lat"),
                            "longitude", s(park, "lng"), "parktype", l(park, "parktype"),
                            "radius", String.valueOf(l(park, "radius")), "list", points));
                }
                return ok(list);
            }
            case "/carRental/findParksByLnglat": {
                double lat = num(p, "lat"), lng = num(p, "lng");
                List<Map<String, Object>> parks = new ArrayList<>();
                for (Map<String, Object> park : st.parks) if (s(park, "cityId").equals(p.get("cityId"))) parks.add(park);
                parks.sort(Comparator.comparingDouble(park -> distance(lat, lng, d(park, "lat"), d(park, "lng"))));
                List<Object> list = new ArrayList<>();
                int num = count(p, "num", 3);
                for (Map<String, Object> park : parks.subList(0, Math.min(num, parks.size()))) {
                    list.add(m("id", String.valueOf(l(park, "id")), "name", s(park, "name"), "address", s(park, "address"),
                            "vehicleNum", String.valueOf(st.freeCars(park.get("id")).size()),
                            "latitude", s(park, "lat"), "longitude", s(park, "lng"),
                            "distance", String.valueOf(Math.round(distance(lat, lng, d(park, "lat"), d(park, "lng"))))));
                }
                return ok(list);
            }
            case "/vehicle/canRentCarsNew": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> car : st.freeCars(p.get("branchId"))) {
                    list.add(m("id", s(car, "id"), "lat", s(car, "lat"), "lng", s(car, "lng"),
                            "isOpenEvent", l(car, "isOpenEvent")));
                }
                return ok(list);
            }
            case "/vehicle/oneKeyRentNew": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> car : st.freeCars(p.get("branchId"))) {
                    Map<String, Object> park = st.park(car.get("parkId"));
                    if (!s(park, "cityId").equals(p.get("cityId"))) continue;
                    if (p.containsKey("id") && !s(car, "id").equals(p.get("id"))) continue;
                    list.add(carItem(car, park));
                }
                return ok(m("isCanOrder", list.isEmpty() ? "0" : "1", "list", list));
            }
            case "/carRental/navPosition": {
                Map<String, Object> car = st.car(p.get("vehicleId"));
                if (car == null) return fail("10001", "车辆不存在");
                Map<String, Object> park = st.park(car.get("parkId"));
                List<Object> points = new ArrayList<>();
                for (Object pt : (List<?>) park.get("points")) {
                    List<?> ll = (List<?>) pt;
                    points.add(m("latitude", String.valueOf(ll.get(0)), "longitude", String.valueOf(ll.get(1))));
                }
                String mlat = s(car, "returnLat").isEmpty() ? s(car, "lat") : s(car, "returnLat");
                String mlng = s(car, "returnLng").isEmpty() ? s(car, "lng") : s(car, "returnLng");
                return ok(m("name", s(park, "name"), "address", s(park, "address"), "vlat", s(car, "lat"),
                        "vlng", s(car, "lng"), "mlat", mlat, "mlng", mlng, "latitude", s(park, "lat"),
                        "longitude", s(park, "lng"), "radius", String.valueOf(l(park, "radius")), "msource", 1,
                        "parktype", String.valueOf(l(park, "parktype")), "list", points));
            }
            default:
                return null;
        }
    }

    static double num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int count(Map<String, String> p, String key, int otherwise) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    /** One rentable car as the car panel reads it: place, prices, photos, insurance and services. */
    private Map<String, Object> carItem(Map<String, Object> car, Map<String, Object> park) {
        List<Object> pics = (List<Object>) park.get("pics");
        String driver = "", nondeductible = "";
        for (Map<String, Object> sv : st.services) {
            if ("nondeductible".equals(s(sv, "kind"))) nondeductible = s(sv, "insuranceMoney");
            if ("driver".equals(s(sv, "kind"))) driver = s(sv, "insuranceMoney");
        }
        Map<String, Object> item = m("id", s(car, "id"), "latitude", s(car, "lat"), "longitude", s(car, "lng"),
                "carAddress", s(park, "address"), "branchAddress", s(park, "name"), "branchPosition", s(park, "address"),
                "minutePrice", s(car, "minutePrice"), "kmsPrice", s(car, "kmsPrice"),
                "eventName", s(car, "eventName"), "isOpenEvent", s(car, "isOpenEvent"),
                "nondeductiblePrice", nondeductible, "driverInsurancePrice", driver,
                "minConsumptionType", s(car, "minConsumptionType"), "minConsumption", s(car, "minConsumption"),
                "returnImg1", s(car, "returnImg1"), "returnImg2", s(car, "returnImg2"),
                "vehiclePositionImgUrl", s(car, "vehiclePositionImgUrl"),
                "pic1", pics.size() > 0 ? pics.get(0) : "", "pic2", pics.size() > 1 ? pics.get(1) : "",
                "pic3", pics.size() > 2 ? pics.get(2) : "", "categoryImg", s(car, "pic"), "carNum", s(car, "plateNo"),
                "categoryName", s(car, "model"), "carLife", String.valueOf(l(car, "surplusDistance")),
                "carColor", s(car, "carColor"), "insuranceList", entries(st.insurances), "serviceList", entries(st.services));
        item.putAll(rates(car));
        return item;
    }

    private List<Object> entries(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : list) {
            out.add(m("id", s(i, "id"), "insuranceName", s(i, "insuranceName"), "insuranceMoney", s(i, "insuranceMoney"),
                    "chargingMode", s(i, "chargingMode"), "isShowInApp", s(i, "isShowInApp"),
                    "insuranceUrl", st.url(s(i, "insuranceUrl"))));
        }
        return out;
    }
}
