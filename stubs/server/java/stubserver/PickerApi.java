// Stand-in for the app's API server (see README.md, "The API server stand-in"): the pickers' routes,
// answered from the data file (industry categories, the province/city/district tree).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class PickerApi {

    private PickerApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/cates", PickerApi::cates);
        routes.put("Index/editPosition", PickerApi::editPosition);
        routes.put("TradingAddress/init_address", PickerApi::initAddress);
    }

    /** The industry categories (CateEntity: id, title). */
    static JSONObject cates(Map<String, String> p, Store store) {
        JSONObject answer = ok("获取成功");
        answer.put("data", store.data().getJSONArray("cates"));
        return answer;
    }

    /** The city names containing the keyword "position" (LocationEntity.stringList). */
    static JSONObject editPosition(Map<String, String> p, Store store) {
        String keyword = param(p, "position");
        if (keyword.isEmpty()) return fail("请输入城市名");
        JSONArray names = new JSONArray();
        for (Object province : store.data().getJSONArray("address")) {
            for (Object city : ((JSONObject) province).getJSONArray("cities")) {
                String name = ((JSONObject) city).getString("name");
                if (name.contains(keyword) && !names.contains(name)) names.add(name);
            }
        }
        JSONObject answer = ok("获取成功");
        answer.put("stringList", names);
        return answer;
    }

    /** The whole tree as AddressEntity reads it: provinceEntities, cityEntities, districtEntities. */
    static JSONObject initAddress(Map<String, String> p, Store store) {
        JSONArray provinces = new JSONArray();
        for (Object provinceData : store.data().getJSONArray("address")) {
            JSONObject province = place((JSONObject) provinceData, "0");
            JSONArray cities = new JSONArray();
            for (Object cityData : ((JSONObject) provinceData).getJSONArray("cities")) {
                JSONObject city = place((JSONObject) cityData, province.getString("id"));
                JSONArray districts = new JSONArray();
                for (Object districtData : ((JSONObject) cityData).getJSONArray("districts")) {
                    districts.add(place((JSONObject) districtData, city.getString("id")));
                }
                city.put("districtEntities", districts);
                cities.add(city);
            }
            province.put("cityEntities", cities);
            provinces.add(province);
        }
        JSONObject answer = ok("获取成功");
        answer.put("provinceEntities", provinces);
        return answer;
    }

    /** A place of the data file as AddressBaseEntity reads it: id, name and its parent's id. */
    private static JSONObject place(JSONObject data, String upid) {
        JSONObject place = new JSONObject(true);
        place.put("id", data.getString("id"));
        place.put("name", data.getString("name"));
        place.put("upid", upid);
        return place;
    }
}
