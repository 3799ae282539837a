// Part of the backend stand-in for tests and the start: free questions, paid consultations and their orders, ultrasound records.
package com.melbelio.patient.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/**
 * Table "consult": the user's questions and consultations as bean.Consult reads them (typeid, userid,
 * puserid with the doctor's name and photo, type 1 free / 2 text / 4 phone / 5 video / 6 clinic / 7 surgery,
 * status 3 = unpaid, answerstatus, content, reply, date, image URLs with width/height, price, order, created ms).
 */
public class ConsultPayApi {

    /** How long an order may be paid, as MyConsultAdapter tells the user ("请在30分钟内完成支付"). */
    public static final long PAY_WITHIN = 30 * 60 * 1000L;
    private static final Map<Integer, String> TITLES = Map.of(2, "图文咨询", 4, "电话咨询", 5, "视频咨询", 6, "坐诊", 7, "手术");

    public static void register(BackendStandIn s) {
        Store db = s.store();

        // Free question: one of the user's remaining free answers (answer_status) is used up.
        s.on("imgtext/api/saveImgtext.do", req -> {
            JSONObject user = db.find("users", "userid", req.param("userid", "-"));
            if (user == null) {
                return fail("101", "请先登录");
            }
            int left = AccountApi.userJson(user).optInt("answer_status");
            if (left <= 0) {
                return fail("102", "今日免费咨询次数已用完");
            }
            user.put("answer_status", left - 1);
            db.add("consult", "typeid", record(db, req).put("type", 1).put("status", 0).put("answerstatus", 1));
            return ok(null);
        });

        // Paid consultations answer their order number; a price of 0 needs no payment.
        s.on("imgtext/api/expertImgtext.do", req -> consult(db, req, req.intParam("type", 1) == 1 ? 2 : req.intParam("type", 1)));
        s.on("Diagnsis/api/SaveDiagnsis.do", req -> consult(db, req, req.intParam("type", 3) + 1));

        // Milliseconds left to pay a consultation order (negative once the time is up).
        s.on("imgtext/api/getTime.do", req -> {
            JSONObject row = db.find("consult", "order", req.param("order", "-"));
            return row == null ? fail("101", "订单不存在") : ok(row.optLong("created") + PAY_WITHIN - System.currentTimeMillis());
        });

        // Table "cardorder": a card or service purchase, price in fen, unpaid (status 0) until the payment service says so.
        s.on("membercard/api/MemberCardOrder.do", req -> {
            if (db.find("users", "userid", req.param("userid", "-")) == null) {
                return fail("101", "请先登录");
            }
            if (req.param("name", "").isEmpty() || req.param("idcard", "").isEmpty()) {
                return fail("102", "请填写姓名和身份证号");
            }
            JSONObject row = db.add("cardorder", "id", new JSONObject().put("userid", req.intParam("userid", 0))
                    .put("name", req.param("name")).put("idcard", req.param("idcard")).put("price", req.intParam("price", 0))
                    .put("cardtype", req.param("cardtype", "")).put("status", 0).put("created", System.currentTimeMillis()));
            row.put("order", "MC" + orderNo(row.getInt("id")));
            return ok(row.getString("order"));
        });

        // Table "ultrasound": the user's B-ultrasound questions as bean.BChao reads them (content, reply, date, image, width, height).
        s.on("ultrasound/api/saveUltrasound.do", req -> {
            if (db.find("users", "userid", req.param("userid", "-")) == null) {
                return fail("101", "请先登录");
            }
            db.add("ultrasound", "id", record(db, req));
            return ok(null);
        });
        s.on("ultrasound/api/getUltrasound.do", req -> {
            List<JSONObject> rows = db.where("ultrasound", "userid", req.intParam("userid", 0));
            rows.sort((a, b) -> b.optInt("id") - a.optInt("id")); // newest first
            return ok(req.page(rows));
        });
    }

    private static Reply consult(Store db, Request req, int type) throws Exception {
        if (db.find("users", "userid", req.param("userid", "-")) == null) {
            return fail("101", "请先登录");
        }
        int price = req.intParam("price", 0);
        JSONObject row = db.add("consult", "typeid", record(db, req).put("type", type).put("status", price > 0 ? 3 : 0)
                .put("answerstatus", 0).put("puserid", req.intParam("puserid", 0)).put("price", price)
                .put("title", TITLES.getOrDefault(type, "")));
        row.put("order", orderNo(row.getInt("typeid")));
        // The doctor asked (puserid is the expert's id) by name and photo, as the consultation lists show them.
        JSONObject expert = db.find("expert", "id", row.getInt("puserid"));
        if (expert != null) {
            row.put("name", expert.optString("name")).put("photo", expert.optString("photo"));
        }
        return ok(row.getString("order"));
    }

    private static String orderNo(int id) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id);
    }

    /** A question as posted: userid, content and the uploaded images named by the "image" field {image1..3}. */
    private static JSONObject record(Store db, Request req) throws Exception {
        JSONObject ids = new JSONObject(req.param("image", "{}"));
        JSONArray urls = new JSONArray(), widths = new JSONArray(), heights = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            String id = ids.optString("image" + i);
            byte[] bytes = id.matches("\\d+") ? db.images.get(Integer.parseInt(id)) : null;
            if (bytes != null) {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                urls.put(ImageApi.imageUrl(Integer.parseInt(id)));
                widths.put(image == null ? 0 : image.getWidth());
                heights.put(image == null ? 0 : image.getHeight());
            }
        }
        return new JSONObject().put("userid", req.intParam("userid", 0)).put("content", req.param("content", ""))
                .put("reply", "").put("date", now()).put("created", System.currentTimeMillis())
                .put("image", urls).put("width", widths).put("height", heights);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
