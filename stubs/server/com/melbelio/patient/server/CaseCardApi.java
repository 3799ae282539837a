// Part of the backend stand-in for tests and the start: the user's medical case and the membership card page.
package com.melbelio.patient.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/**
 * Table "cases": one row per user, as bean.Cases reads it (imgList with imgId, imgUrl, imageNo).
 * Table "cardtypes": the membership cards on sale (cardtype, title, price in yuan, content) shown on the card page.
 */
public class CaseCardApi {

    /** Form fields of SaveCasesRequest kept as they come; checkDate and treatmentTime are answered as *Str. */
    private static final String[] FIELDS = {"name", "mobile", "age", "idCard", "profession", "homeAddress",
            "emergencyContactName", "emergencyContactMobile", "familyMedicalHistory", "pastMedicalHistory",
            "drugSensitivityHistory", "checkResults", "diagnosticResults", "visitHospital", "visitDepartment",
            "visitDoctor", "treatmentType", "other", "region"};

    public static void register(BackendStandIn s) {
        Store db = s.store();
        // A user without a case is answered 102: PatientCasesRequest toasts its error over the empty form.
        s.on("yzx/user/queryUserPatientCase.do", req -> {
            JSONObject row = db.find("cases", "userid", req.param("userId", ""));
            return row == null ? fail("102", "暂无病例") : ok(row);
        });

        s.on("yzx/user/addUserPatientCase.do", req -> {
            int userid = req.intParam("userid", 0);
            if (db.find("users", "userid", userid) == null) {
                return fail("101", "用户不存在");
            }
            if (req.param("name", "").isEmpty()) {
                return fail("101", "姓名不能为空");
            }
            JSONObject row = db.find("cases", "userid", userid);
            if (row == null) {
                row = db.add("cases", "id", new JSONObject().put("userid", userid));
            }
            for (String f : FIELDS) {
                row.put(f, req.param(f, ""));
            }
            row.put("sex", req.intParam("sex", 1));
            row.put("checkDateStr", req.param("checkDate", ""));
            row.put("treatmentTimeStr", req.param("treatmentTime", ""));
            String imageUrl = req.param("imageUrl", "");
            row.put("imageUrl", imageUrl);
            row.put("imgList", images(imageUrl));
            return ok(null);
        });

        // VipCardActivity's WebView: a buy link per card (type=0) and the rules link (type=1), read from the query.
        s.on("service/card/cardDetail.do", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>会员卡</title></head><body>");
            for (JSONObject card : db.table("cardtypes")) {
                html.append("<div><h3>").append(card.getString("title")).append("</h3><p>").append(card.getString("content"))
                        .append("</p><p>￥").append(card.getInt("price")).append("</p><a href=\"?type=0&price=")
                        .append(card.getInt("price")).append("&title=").append(URLEncoder.encode(card.getString("title"), "UTF-8"))
                        .append("&cardtype=").append(card.getString("cardtype")).append("\">立即购买</a></div>");
            }
            return Reply.html(html.append("<a href=\"?type=1\">会员规则明细</a></body></html>").toString());
        });
    }

    /** {"image1":id,...} in key order as [{imgId, imgUrl, imageNo}]. */
    private static JSONArray images(String imageUrl) throws Exception {
        TreeMap<Integer, String> ids = new TreeMap<>();
        if (!imageUrl.isEmpty()) {
            JSONObject o = new JSONObject(imageUrl);
            for (String key : (Iterable<String>) o::keys) {
                ids.put(Integer.parseInt(key.replace("image", "")), o.getString(key));
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Integer n : ids.keySet()) {
            String id = ids.get(n);
            list.add(new JSONObject().put("imgId", id).put("imageNo", "image" + n)
                    .put("imgUrl", ImageApi.imageUrl(Integer.parseInt(id))));
        }
        return new JSONArray(list);
    }
}
