// Part of the backend stand-in for tests and the start: reservations, screening, services, service items, surgery and aid.
package com.melbelio.patient.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/**
 * Tables: "activities" (activityid, title, price, content), "bookings" (a user's booking of one:
 * userid, activityid, title, name, price, status 1 待审核 / 2 待支付 / 3 待退款..., order),
 * "screeninghospitals" (bean.Hospital fields and region), "businesshospitals" (id, name, address),
 * "services" (servicesid, name, introdu, icon, count) with "serviceuses" (userid, servicesid),
 * "records" (bean.Record fields and userid: applied services, screenings, aid and follow-ups),
 * "vipservices" (bean.VipService), "useritems" (userId, serviceItemId, serviceItemName, status 1 off / 2 on),
 * "followrecords" (userid, title, image and image2 as {"image1": url, ...}).
 */
public class ReservationApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();

        // ActivityListRequest: status 0 lists every booking of the user, newest first.
        s.on("hospital/activity/getMyActivity.do", req -> {
            int status = req.intParam("status", 0);
            List<JSONObject> rows = db.filter("bookings", b -> b.optString("userid").equals(req.param("userid"))
                    && (status == 0 || b.optInt("status") == status));
            Collections.reverse(rows);
            return ok(req.page(rows));
        });

        // SendActivityRequest: a free activity waits for review, a paid one for payment of its order.
        s.on("hospital/activity/saveActivity.do", req -> {
            JSONObject activity = db.find("activities", "activityid", req.param("activityid"));
            if (activity == null) {
                return fail("101", "活动不存在");
            }
            if (req.param("name") == null || req.param("phone") == null || req.param("idcard") == null) {
                return fail("101", "请填写完整的预约信息");
            }
            int price = activity.optInt("price");
            JSONObject booking = db.add("bookings", "bookingid", new JSONObject()
                    .put("userid", req.param("userid")).put("activityid", activity.optInt("activityid"))
                    .put("title", activity.optString("title")).put("name", req.param("name"))
                    .put("phone", req.param("phone")).put("idcard", req.param("idcard"))
                    .put("card", req.param("card", "")).put("diagnosis", req.param("diagnosis", ""))
                    .put("diagnosisname", req.param("diagnosisname", "")).put("price", price)
                    .put("status", price == 0 ? 1 : 2));
            booking.put("order", price == 0 ? "" : "HA" + booking.optInt("bookingid"));
            return ok(null);
        });

        // The activity page of BusinessDetailActivity; its one link is what the screen intercepts.
        s.on("hospitalActivity/info.do", req -> {
            JSONObject activity = db.find("activities", "activityid", req.param("id"));
            if (activity == null) {
                return Reply.html("<html><body><p>活动不存在</p></body></html>");
            }
            String price = activity.optInt("price") == 0 ? "免费" : "¥" + activity.optInt("price");
            return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + activity.optString("title")
                    + "</title></head><body><h3>" + activity.optString("title") + "</h3><p>" + activity.optString("content")
                    + "</p><p>" + price + "</p><a id=\"book\" href=\"" + BackendStandIn.BASE
                    + "hospitalActivity/book.do?id=" + activity.optInt("activityid") + "\">立即预约</a></body></html>");
        });

        s.on("hospital/api/getHospitalScreeing.do", req -> {
            String region = req.param("region", "");
            return ok(db.filter("screeninghospitals", h -> region.isEmpty() || region.equals(h.optString("region"))));
        });

        s.on("businehospital/api/getHospital.do", req -> ok(db.table("businesshospitals")));

        s.on("screening/api/SaveScreening.do", req -> {
            JSONObject hospital = db.find("screeninghospitals", "id", req.param("hospital"));
            if (hospital == null || req.param("name") == null || req.param("screeningdate") == null) {
                return fail("101", "预约信息不完整");
            }
            db.add("records", "recordid", record(req, req.param("name")).put("screeningname", "两癌筛查")
                    .put("screeningdate", req.param("screeningdate")).put("hospital", hospital.optString("name"))
                    .put("phone", req.param("phone")).put("idcard", req.param("idcard", "")).put("age", req.param("age", "")));
            return ok(null);
        });

        // RecordListRequest: status 1 is 已通过, 0 everything not passed (pending or refused).
        s.on("services/api/getServiceList.do", req -> {
            boolean passed = req.intParam("status", 0) == 1;
            List<JSONObject> rows = db.filter("records", r -> r.optString("userid").equals(req.param("userid"))
                    && (r.optInt("status") == 1) == passed);
            Collections.reverse(rows);
            return ok(rows);
        });

        // GetServiceRequest: count is what the user has left of each service.
        s.on("services/api/getService.do", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject service : db.table("services")) {
                out.add(new JSONObject(service.toString()).put("count", left(db, service, req.param("userid"))));
            }
            return ok(out);
        });

        s.on("services/api/saveService.do", req -> {
            JSONObject service = db.find("services", "servicesid", req.param("servicesid"));
            if (service == null) {
                return fail("101", "服务不存在");
            }
            if (left(db, service, req.param("userid")) <= 0) {
                return fail("102", "该服务次数已用完");
            }
            if (req.param("symptoms") == null) {
                return fail("101", "请输入症状描述");
            }
            db.table("serviceuses").add(new JSONObject().put("userid", req.param("userid")).put("servicesid", service.optInt("servicesid")));
            db.add("records", "recordid", record(req, userName(db, req.param("userid"))).put("servicesname", service.optString("name"))
                    .put("symptoms", req.param("symptoms")).put("symptomsimg", req.param("symptomsimg", ""))
                    .put("weight", req.param("weight", "")).put("height", req.param("height", "")));
            return ok(null);
        });

        s.on("yzx/user/queryServiceItemsList.do", req -> ok(db.table("vipservices")));

        s.on("yzx/user/queryUserServiceItemsList.do", req -> ok(db.where("useritems", "userId", req.param("userId"))));

        // KgfwRequest: switches the user's item on.
        s.on("yzx/user/updateUserServiceItemsStatus.do", req -> {
            for (JSONObject item : db.where("useritems", "userId", req.param("userid"))) {
                if (item.optString("serviceItemId").equals(req.param("itemsId"))) {
                    item.put("status", 2);
                    return ok(null);
                }
            }
            return fail("101", "服务项目不存在");
        });

        // FollowRecordRequest reads title, image and image2 from data.
        s.on("follow/api/MedicalRecords.do", req -> {
            JSONObject record = db.find("followrecords", "userid", req.param("userid"));
            return record == null ? fail("101", "暂无就诊记录") : ok(record);
        });

        s.on("follow/api/saveFollow.do", req -> {
            if (req.param("symptoms") == null) {
                return fail("101", "请输入症状描述");
            }
            int hospitalId = req.intParam("hospitalid", 0);
            JSONObject hospital = db.find("businesshospitals", "id", hospitalId);
            db.add("records", "recordid", record(req, userName(db, req.param("userid")))
                    .put("followcontent", hospitalId == 0 ? "咨询就诊专家" : "邀请专家手术/坐诊")
                    .put("symptoms", req.param("symptoms")).put("image", req.param("image", ""))
                    .put("hospitalid", hospitalId).put("hospital", hospital == null ? "" : hospital.optString("name")));
            return ok(null);
        });

        s.on("aid/api/SaveAid.do", req -> {
            if (req.param("image") == null) {
                return fail("101", "请上传图片");
            }
            db.add("records", "recordid", record(req, userName(db, req.param("userid"))).put("aidcontent", "手术援助金")
                    .put("image", req.param("image")));
            return ok(null);
        });
    }

    /** A new pending record of the request's user, dated now. */
    private static JSONObject record(Request req, String username) throws Exception {
        return new JSONObject().put("userid", req.param("userid")).put("username", username).put("status", 0)
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private static String userName(Store db, String userid) {
        JSONObject user = db.find("users", "userid", userid);
        return user == null ? "" : user.optString("realname", user.optString("name"));
    }

    private static int left(Store db, JSONObject service, String userid) {
        int used = db.filter("serviceuses", u -> u.optString("userid").equals(userid)
                && u.optString("servicesid").equals(service.optString("servicesid"))).size();
        return Math.max(0, service.optInt("count") - used);
    }
}
