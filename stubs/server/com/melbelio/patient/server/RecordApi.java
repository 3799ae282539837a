// Part of the backend stand-in for tests and the start: the user's consultations, messages, progress and prescriptions; live list and hot problems.
package com.melbelio.patient.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/**
 * Reads the table "consult" of ConsultPayApi (types 1 free / 2 text / 4 phone / 5 video, status 0 waiting,
 * 1 in progress, 2 done, 3 unpaid), and its own tables "message" (system messages; their ids start above the
 * consults' so that delMessage.do's ids name one row), "progress" (entries tied to a consult by imgtextid),
 * "prescription", "live" and "category2". Lists are newest first.
 */
public class RecordApi {

    /** Every field bean.Consult reads; a stored row overrides them. */
    private static final String CONSULT_DEFAULTS = """
            {"typeid":0,"puserid":0,"type":0,"status":0,"answerstatus":0,"name":"","photo":"","title":"",
             "content":"","reply":"","date":"","time":"","price":0,"order":"","image":[],"width":[],"height":[]}""";

    /** getConsult.do's type (1 text, 3 phone, 4 video) and the consult types it lists. */
    private static final List<List<Integer>> KINDS = Arrays.asList(null, Arrays.asList(1, 2), null, Arrays.asList(4), Arrays.asList(5));

    public static void register(BackendStandIn s) {
        Store db = s.store();

        s.on("consult/api/getConsult.do", req -> {
            int type = req.intParam("type", 1);
            List<Integer> kinds = type > 0 && type < KINDS.size() ? KINDS.get(type) : null;
            if (kinds == null) {
                return fail("101", "问诊类型错误");
            }
            String status = req.param("status");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : newest(db, "consult", "typeid", mine(req).and(r -> kinds.contains(r.optInt("type"))))) {
                JSONObject consult = merge(CONSULT_DEFAULTS, row);
                if (status == null || status.equals(consult.optString("status"))) {
                    out.add(consult);
                }
            }
            return ok(req.page(out));
        });

        // The end of a phone or video call: userid is the doctor, imgtextid the consult.
        s.on("Diagnsis/api/endAnswer.do", req -> {
            JSONObject consult = db.find("consult", "typeid", req.param("imgtextid", "-"));
            if (consult == null || !consult.optString("puserid").equals(req.param("userid"))) {
                return fail("101", "问诊不存在");
            }
            consult.put("status", 2);
            db.add("progress", "progressid", new JSONObject().put("imgtextid", consult.optInt("typeid"))
                    .put("userid", consult.optInt("userid")).put("title", "问诊完成")
                    .put("content", "专家已结束通话，问诊完成。").put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return ok(null);
        });

        // Text consultation history: the user's free and text consults that were not deleted.
        s.on("imgtext/api/getImgtextIsDelete.do", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : newest(db, "consult", "typeid", mine(req).and(r -> r.optInt("type") <= 2 && !r.optBoolean("deleted")))) {
                out.add(new JSONObject().put("imgtextid", row.optInt("typeid")).put("content", row.optString("content"))
                        .put("date", row.optString("date")));
            }
            return ok(out);
        });

        // Ids of system messages or of consults in the history, comma-joined.
        s.on("message/api/delMessage.do", req -> {
            String ids = req.param("id", "");
            if (ids.isEmpty()) {
                return fail("101", "请选择要删除的消息");
            }
            for (String id : ids.split(",")) {
                JSONObject consult = db.find("consult", "typeid", id.trim());
                if (db.remove("message", "messageid", id.trim()) == 0 && consult != null) {
                    consult.put("deleted", true);
                }
            }
            return ok(null);
        });

        s.on("message/api/SelMessage.do", req -> ok(req.page(newest(db, "message", "messageid", mine(req)))));

        // Each progress entry with the consult it belongs to (its text and pictures).
        s.on("message/api/SelProgress.do", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : req.page(newest(db, "progress", "progressid", mine(req)))) {
                JSONObject consult = merge(CONSULT_DEFAULTS, db.find("consult", "typeid", row.optInt("imgtextid")));
                out.add(new JSONObject(row.toString()).put("imgtextcontent", consult.optString("content"))
                        .put("image", consult.get("image")).put("smallimage", consult.get("image"))
                        .put("width", consult.get("width")).put("height", consult.get("height")));
            }
            return ok(out);
        });

        s.on("prescription/api/getPrescription.do", req -> ok(req.page(newest(db, "prescription", "prescriptionid", mine(req)))));

        s.on("live/api/getLive.do", req -> ok(req.page(newest(db, "live", "liveid",
                r -> r.optString("type").equals(req.param("type", "2"))))));

        s.on("yzx/user/CategoryList.do", req -> ok(db.table("category2")));
    }

    private static Predicate<JSONObject> mine(Request req) {
        return row -> row.optString("userid").equals(req.param("userid"));
    }

    private static List<JSONObject> newest(Store db, String table, String idKey, Predicate<JSONObject> test) {
        List<JSONObject> rows = db.filter(table, test);
        rows.sort((a, b) -> b.optInt(idKey) - a.optInt(idKey));
        return rows;
    }

    /** A copy of {@code defaults} overridden by the fields of {@code row} (which may be null). */
    private static JSONObject merge(String defaults, JSONObject row) throws JSONException {
        JSONObject out = new JSONObject(defaults);
        for (Iterator<String> it = row == null ? null : row.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            out.put(key, row.get(key));
        }
        return out;
    }
}
