// Part of the backend stand-in for tests and the start: splash categories, cities, geocoding, the home screen.
package com.melbelio.patient.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.ok;

/**
 * Tables: "category", "region" (regionid, region, latitude, longitude), "hospital" (with regionid, latitude,
 * longitude), "banner", "dynamicservice".
 */
public class HomeApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();
        s.on("yzx/user/selCategory.do", req -> ok(db.table("category")));
        s.on("region/api/getRegionList.do", req -> ok(db.table("region")));

        // Cities that have hospitals, the nearest to the caller first (seed order while the caller has no location).
        s.on("hospital/api/getHospitalCityList.do", req -> {
            double lat = num(req.param("latitude")), lon = num(req.param("longitude"));
            List<JSONObject> cities = db.filter("region", r -> !db.where("hospital", "regionid", r.optInt("regionid")).isEmpty());
            if (lat != 0 || lon != 0) {
                cities.sort(Comparator.comparingDouble(r -> km(lat, lon, r)));
            }
            return ok(cities);
        });

        // Baidu's reverse geocoder (api.map.baidu.com/geocoder/v2/?location=lat,lng): the nearest seeded city.
        s.on("geocoder/v2/", req -> {
            String[] at = req.param("location", "0,0").split(",");
            double lat = num(at[0]), lon = num(at.length > 1 ? at[1] : "0");
            JSONObject city = null;
            for (JSONObject r : db.table("region")) {
                if (city == null || km(lat, lon, r) < km(lat, lon, city)) {
                    city = r;
                }
            }
            JSONObject address = new JSONObject().put("city", city == null ? "" : city.optString("region"));
            return Reply.json(new JSONObject().put("status", 0).put("result", new JSONObject().put("addressComponent", address)));
        });

        s.on("banner/api/getBannerList.do", req -> ok(db.table("banner")));
        s.on("user/api/getDynamicServiceList.do", req -> ok(db.table("dynamicservice")));

        // The region's hospitals, nearest first once lat/lon are known, each with its distance from there.
        s.on("yzx/user/searchHomePageHosptial.do", req -> {
            double lat = num(req.param("lat")), lon = num(req.param("lon"));
            boolean located = lat != 0 || lon != 0;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : db.where("hospital", "regionid", req.param("region", ""))) {
                rows.add(new JSONObject(h.toString()).put("distanceStr", located ? String.format("%.1fkm", km(lat, lon, h)) : ""));
            }
            if (located) {
                rows.sort(Comparator.comparingDouble(h -> km(lat, lon, h)));
            }
            return ok(req.page(rows));
        });
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from lat/lon to the row's latitude/longitude. */
    private static double km(double lat, double lon, JSONObject row) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(row.optDouble("latitude"));
        double dLon = Math.toRadians(row.optDouble("longitude") - lon);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }
}
