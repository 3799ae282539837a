// Part of the backend stand-in for tests and the start: the rest of the account (phone change, profile, membership activation, feedback).
package com.melbelio.patient.server;

import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/** Works on AccountApi's "users" table. */
public class ProfileApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();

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
    }
}
