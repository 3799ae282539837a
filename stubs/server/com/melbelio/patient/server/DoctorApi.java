// Part of the backend stand-in for tests and the start: doctors, hospitals and clinics, and their pages.
package com.melbelio.patient.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.ok;

/**
 * Tables: "expert" (id = userid; categoryid, appellationid, regionid, online 0/1, advisory type 1/2,
 * prices where -1 is not offered), "category", "hospital" and "clinic" (regionid, latitude, longitude).
 * Follows of doctors (selPraise.do, saveCollection.do) are CommunityApi's.
 */
public class DoctorApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();
        s.on("yzx/user/selCategory.do", req -> ok(db.table("category")));
        s.on("yzx/user/searchDoctorOnlineList.do", req -> ok(req.page(db.where("expert", "online", 1))));
        s.on("yzx/user/searchDoctorAdvisoryList.do", req -> ok(req.page(db.where("expert", "advisory", req.param("type", "1")))));

        // "0" or empty means any specialty, an empty appellation any level, an empty region any region.
        s.on("yzx/user/expert.do", req -> {
            String category = req.param("categoryid", "0");
            String level = req.param("appellation", "");
            String region = req.param("regionid", "");
            return ok(req.page(db.filter("expert", e -> ("0".equals(category) || category.equals(e.optString("categoryid")))
                    && (level.isEmpty() || level.equals(e.optString("appellationid")))
                    && (region.isEmpty() || region.equals(e.optString("regionid"))))));
        });

        s.on("yzx/user/searchLocalHosptialList.do", req -> ok(req.page(nearby(db, "hospital", req))));
        s.on("yzx/user/searchLocalClinicList.do", req -> ok(req.page(nearby(db, "clinic", req))));

        s.on("hospital/api/HospitalInfo.do", req -> {
            JSONObject h = db.find("hospital", "id", req.param("id", ""));
            return Reply.html(h == null ? htmlPage("医院不存在", "")
                    : htmlPage(h.optString("name"), "<p>" + h.optString("level") + "</p><p>" + h.optString("address") + "</p>"));
        });

        // The doctor's page; each consultation offered is a link whose type and price DoctorDetailActivity reads.
        s.on("yzxuser/userinfo.do", req -> {
            JSONObject e = db.find("expert", "id", req.param("userid", ""));
            if (e == null) {
                return Reply.html(htmlPage("医生不存在", ""));
            }
            StringBuilder body = new StringBuilder("<p>" + e.optString("hospital") + " " + e.optString("appellationid")
                    + "</p><p>擅长: " + e.optString("specialty") + "</p>");
            String[][] kinds = {{"imgtextprice", "图文咨询"}, {"phoneprice", "电话咨询"}, {"videoprice", "视频咨询"},
                    {"clinicprice", "预约坐诊"}, {"surgeryprice", "预约手术"}};
            for (int type = 0; type < kinds.length; type++) {
                int price = e.optInt(kinds[type][0], -1);
                if (price >= 0) {
                    body.append("<p><a href=\"consult.do?type=").append(type).append("&price=").append(price).append("\">")
                            .append(kinds[type][1]).append(" ").append(price).append("元</a></p>");
                }
            }
            return Reply.html(htmlPage(e.optString("name"), body.toString()));
        });
    }

    /** The rows of the saved region (all when none), nearest to lat/lon first, with distanceStr. */
    static List<JSONObject> nearby(Store db, String table, Request req) throws JSONException {
        double lat = num(req.param("lat")), lon = num(req.param("lon"));
        String region = req.param("region", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : db.filter(table, h -> region.isEmpty() || region.equals(h.optString("regionid")))) {
            rows.add(new JSONObject(h.toString()).put("distanceStr", String.format(Locale.ROOT, "%.1fkm", km(lat, lon, h))));
        }
        rows.sort(Comparator.comparingDouble(h -> km(lat, lon, h)));
        return rows;
    }

    private static String htmlPage(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from lat/lon to the row's latitude/longitude. */
    static double km(double lat, double lon, JSONObject row) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(row.optDouble("latitude"));
        double dLon = Math.toRadians(row.optDouble("longitude") - lon);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }
}
