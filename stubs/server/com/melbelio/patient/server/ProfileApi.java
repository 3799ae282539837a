// Part of the backend stand-in for tests and the start: the rest of the account (phone change, profile, membership activation, feedback).
package com.melbelio.patient.server;

import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/** Works on AccountApi's "users" table. */
public class ProfileApi {

    /** The profile fields UpdateUserInfoRequest sends, stored as sent. */
    private static final String[] PROFILE = {"name", "weight", "height", "menstrualcondition", "contraceptivehistory",
            "pregnancyhistory", "pastmedicalhistory", "familyhistory"};

    public static void register(BackendStandIn s) {
        Store db = s.store();

        // UserInfoRequest: the stored user as it is now (the app refreshes its cached UserInfo from it).
        s.on("user/api/login.do", req -> {
            JSONObject user = db.find("users", "userid", req.param("userid", ""));
            return user == null ? fail("103", "用户不存在") : ok(AccountApi.userJson(user));
        });

        // UpdateUserInfoRequest: photo is an id from image/api/saveImage.do ("0": none).
        s.on("user/api/updateInformation.do", req -> {
            JSONObject user = db.find("users", "userid", req.param("userid", ""));
            if (user == null) {
                return fail("103", "用户不存在");
            }
            String name = req.param("name", "").trim();
            if (name.isEmpty() || name.length() > 15) {
                return fail("101", "昵称设置1-15个字符");
            }
            for (String key : PROFILE) {
                user.put(key, "name".equals(key) ? name : req.param(key, ""));
            }
            user.put("sex", req.intParam("sex", user.optInt("sex")));
            int photo = req.intParam("photo", 0);
            if (photo != user.optInt("photoid") && db.images.containsKey(photo)) {
                user.put("photoid", photo).put("photo", ImageApi.imageUrl(photo));
            }
            return ok(null);
        });

        // UpdatePhoneRequest: the new phone is the login name from the next log in.
        s.on("user/api/updatePhone.do", req -> {
            JSONObject user = db.find("users", "userid", req.param("userid", ""));
            String phone = req.param("phone", "");
            if (user == null) {
                return fail("103", "用户不存在");
            }
            if (!phone.matches("1\\d{10}")) {
                return fail("117", "请输入正确的手机号");
            }
            JSONObject owner = db.find("users", "phone", phone);
            if (owner != null && owner != user) {
                return fail("105", "该手机号已注册");
            }
            user.put("phone", phone);
            return ok(null);
        });

        // ActivationRequest: a card of "membershipcards" not yet activated becomes the user's membership.
        s.on("services/api/activation.do", req -> {
            JSONObject user = db.find("users", "userid", req.param("userid", ""));
            JSONObject card = db.find("membershipcards", "number", req.param("number", "").trim());
            if (user == null) {
                return fail("103", "用户不存在");
            }
            if (card == null) {
                return fail("101", "卡号不存在");
            }
            if (card.optInt("userid") != 0) {
                return fail("102", "该卡已激活");
            }
            card.put("userid", user.getInt("userid")).put("name", req.param("name", "")).put("idcard", req.param("idcard", ""))
                    .put("phone", req.param("phone", ""));
            user.put("membership", card.getString("number"));
            return ok(null);
        });

        // FeedBackRequest: kept in "feedback" with the device name and app version the app sends as phone and version.
        s.on("feedback/api/saveFeedback.do", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return fail("101", "内容不能为空");
            }
            db.add("feedback", "feedbackid", new JSONObject().put("userid", req.intParam("userid", 0)).put("content", content)
                    .put("phone", req.param("phone", "")).put("version", req.param("version", "")));
            return ok(null);
        });
    }
}
