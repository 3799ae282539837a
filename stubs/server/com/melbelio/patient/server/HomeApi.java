// Part of the backend stand-in for tests and the start: cities, geocoding, the home screen (the splash's categories are DoctorApi's).
package com.melbelio.patient.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.ok;

/**
 * Tables: "region" (regionid, region, latitude, longitude), "hospital" (with regionid, latitude,
 * longitude), "banner", "dynamicservice".
 */
public class HomeApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();
        s.on("region/api/getRegionList.do", req -> ok(db.table("region")));

        // Cities that have hospitals, the nearest to the caller first (seed order while the caller has no location).
        s.on("hospital/api/getHospitalCityList.do", req -> {
            double lat = DoctorApi.num(req.param("latitude")), lon = DoctorApi.num(req.param("longitude"));
            List<JSONObject> cities = db.filter("region", r -> !db.where("hospital", "regionid", r.optInt("regionid")).isEmpty());
            if (lat != 0 || lon != 0) {
                cities.sort(Comparator.comparingDouble(r -> DoctorApi.km(lat, lon, r)));
            }
            return ok(cities);
        });

        // Baidu's reverse geocoder (api.map.baidu.com/geocoder/v2/?location=lat,lng): the nearest seeded city.
        s.on("geocoder/v2/", req -> {
            String[] at = req.param("location", "0,0").split(",");
            double lat = DoctorApi.num(at[0]), lon = DoctorApi.num(at.length > 1 ? at[1] : "0");
            JSONObject city = null;
            for (JSONObject r : db.table("region")) {
                if (city == null || DoctorApi.km(lat, lon, r) < DoctorApi.km(lat, lon, city)) {
                    city = r;
                }
            }
            JSONObject address = new JSONObject().put("city", city == null ? "" : city.optString("region"));
            // Always status 0 with only the city; Baidu's geocoder also answers province,
            // district, street and a formatted address.
            return Reply.json(new JSONObject().put("status", 0).put("result", new JSONObject().put("addressComponent", address)));
        });

        s.on("banner/api/getBannerList.do", req -> ok(db.table("banner")));
        s.on("user/api/getDynamicServiceList.do", req -> ok(db.table("dynamicservice")));

        // The region's hospitals, nearest first, as the local hospital list answers them.
        s.on("yzx/user/searchHomePageHosptial.do", req -> ok(req.page(DoctorApi.nearby(db, "hospital", req))));
    }
}
