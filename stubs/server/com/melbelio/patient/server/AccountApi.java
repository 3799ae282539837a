// Part of the backend stand-in for tests and the start: accounts (register, SMS codes, login, password) and past diseases.
package com.melbelio.patient.server;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/** Tables: "users" (userid, phone, password, and any UserInfo field), "sms" (phone, code), "pastdisease". */
public class AccountApi {

    /** Every field bean.UserInfo reads, as a fresh account has it; a stored user row overrides them. */
    private static final String USER_DEFAULTS = """
            {"userid":0,"phone":"","name":"","realname":"","idcard":"","photo":"","photoid":0,"sex":0,
             "weight":"","height":"","familyhistory":"","pastmedicalhistory":"","contraceptivehistory":"",
             "pregnancyhistory":"","menstrualcondition":"","integral":0,"level":"","membership":"",
             "answer_status":3,"operationstate":0,"doctorid":0,"doctorname":"","doctorspecialty":"",
             "doctorphoto":"","operationtime":"","operationtime30":""}""";

    private static final Random RANDOM = new Random();

    public static void register(BackendStandIn s) {
        Store db = s.store();
        s.on("screening/api/getPastdisease.do", req -> ok(db.table("pastdisease")));

        // IsRegisterRequest: 103 = free, 105 = taken, 117 = not a phone number.
        s.on("user/api/selCode.do", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return fail("117", "请输入正确的手机号");
            }
            return db.find("users", "phone", phone) != null ? fail("105", "该手机号已注册") : fail("103", "该手机号未注册");
        });

        // SmsRequest reads the code from data; the screens compare it with what the user types.
        s.on("sms/api/getSMS.do", req -> {
            String phone = req.param("phone", "");
            if (phone.isEmpty()) {
                return fail("101", "手机号不能为空");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            db.remove("sms", "phone", phone);
            db.table("sms").add(new JSONObject().put("phone", phone).put("code", code));
            return ok(code);
        });

        s.on("user/api/Regist.do", req -> {
            String phone = req.param("phone", "");
            String password = req.param("password", "");
            if (phone.isEmpty() || password.isEmpty()) {
                return fail("101", "手机号和密码不能为空");
            }
            if (db.find("users", "phone", phone) != null) {
                return fail("105", "该手机号已注册");
            }
            JSONObject user = db.add("users", "userid", new JSONObject().put("phone", phone).put("password", password));
            return ok(userJson(user));
        });

        // LoginRequest clears the password box on 104.
        s.on("user/api/loginPassword.do", req -> {
            JSONObject user = db.find("users", "phone", req.param("phone", ""));
            if (user == null) {
                return fail("103", "该手机号未注册");
            }
            if (!user.optString("password").equals(req.param("password"))) {
                return fail("104", "密码错误");
            }
            return ok(userJson(user));
        });

        s.on("user/api/updatePassword.do", req -> {
            JSONObject user = db.find("users", "phone", req.param("phone", ""));
            String password = req.param("password", "");
            if (user == null) {
                return fail("103", "该手机号未注册");
            }
            if (password.isEmpty()) {
                return fail("101", "密码不能为空");
            }
            user.put("password", password);
            return ok(null);
        });
    }

    /** A stored user as the app's UserInfo reads it: the defaults, overridden by the row, without the password. */
    public static JSONObject userJson(JSONObject row) {
        try {
            JSONObject user = new JSONObject(USER_DEFAULTS);
            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                String key = it.next();
                user.put(key, row.get(key));
            }
            user.remove("password");
            return user;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
