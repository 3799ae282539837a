// Part of the backend stand-in for tests and the start: community posts, comments and replies, likes and follows, searches.
package com.melbelio.patient.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.melbelio.patient.server.Reply.fail;
import static com.melbelio.patient.server.Reply.ok;

/**
 * Tables: "post" (postid, userid, title, content, image [urls], date, reading), "comment" (commentid, typeid =
 * postid, userid, content, date, puserid, root = the comment that opens its thread; seeded rows of people
 * without an account carry their "name"), "collection" (collectionid, userid, typeid, type 1 post / 2 doctor),
 * "expert" (id, name, photo, hospital, appellationid, specialty, regionid), "region" (regionid, region).
 */
public class CommunityApi {

    public static void register(BackendStandIn s) {
        Store db = s.store();

        s.on("circle/api/CircleList.do", req -> ok(posts(db, req.page(newest(db.table("post"), "postid")))));
        s.on("circle/api/MyPost.do", req -> ok(posts(db, req.page(newest(db.where("post", "userid", req.param("userid")), "postid")))));
        s.on("circle/api/CircleSearch.do", req -> {
            String q = req.param("content", "");
            return ok(posts(db, req.page(newest(db.filter("post",
                    p -> p.optString("title").contains(q) || p.optString("content").contains(q)), "postid"))));
        });
        s.on("circle/api/savePost.do", req -> {
            String title = req.param("title", "").trim();
            if (user(db, req.param("userid")) == null) {
                return fail("101", "请先登录");
            }
            if (title.isEmpty() || title.length() > 25) {
                return fail("102", "标题限制在1-25个字");
            }
            if (req.param("content", "").trim().isEmpty()) {
                return fail("103", "请输入内容");
            }
            JSONArray images = new JSONArray();
            JSONObject ids = new JSONObject(req.param("image", "{}"));
            for (int i = 1; i <= 3; i++) {
                if (!ids.optString("image" + i).isEmpty()) {
                    images.put(ImageApi.imageUrl(Integer.parseInt(ids.optString("image" + i))));
                }
            }
            db.add("post", "postid", new JSONObject().put("userid", req.intParam("userid", 0)).put("title", title)
                    .put("content", req.param("content")).put("image", images).put("date", now()).put("reading", 0));
            return ok(null);
        });
        // The post page of SomeDetailActivity's WebView; a tap on a picture calls imagelistner.openImage.
        s.on("post/postinfo.do", req -> {
            JSONObject p = db.find("post", "postid", req.param("postid"));
            if (p == null) {
                return Reply.html("<html><body><p>帖子不存在</p></body></html>");
            }
            p.put("reading", p.optInt("reading") + 1);
            JSONArray images = p.optJSONArray("image");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>var imgs=")
                    .append(images).append(";</script></head><body><h3>").append(esc(p.optString("title")))
                    .append("</h3><p>").append(esc(name(db, p))).append(" ").append(p.optString("date"))
                    .append("</p><p>").append(esc(p.optString("content"))).append("</p>");
            for (int i = 0; i < images.length(); i++) {
                html.append("<img src=\"").append(images.getString(i))
                        .append("\" width=\"100%\" onclick=\"imagelistner.openImage(this.src, imgs)\">");
            }
            return Reply.html(html.append("</body></html>").toString());
        });

        // Comments by thread (newest thread first), each reply under the comment it answers.
        s.on("comment/api/getComment.do", req -> {
            List<JSONObject> rows = db.where("comment", "typeid", req.param("typeid"));
            rows.sort(Comparator.comparingInt((JSONObject c) -> -c.optInt("root")).thenComparingInt(c -> c.optInt("commentid")));
            List<Object> out = new ArrayList<>();
            for (JSONObject c : req.page(rows)) {
                out.add(comment(db, c));
            }
            return ok(out, "size", rows.size());
        });
        s.on("comment/api/saveComment.do", req -> saveComment(db, req, 0));
        s.on("comment/api/SaveReply.do", req -> saveComment(db, req, req.intParam("puserid", 0)));
        s.on("comment/api/delComment.do", req ->
                db.remove("comment", "commentid", req.param("commentid")) > 0 ? ok(null) : fail("101", "评论不存在"));
        // Type 1: the user replied to someone; 2: someone replied to the user; 3: someone commented on the user's post.
        s.on("comment/api/getMyReplyPost.do", req -> {
            int me = req.intParam("userid", -1);
            List<Object> out = new ArrayList<>();
            for (JSONObject c : newest(db.table("comment"), "commentid")) {
                JSONObject post = db.find("post", "postid", c.optInt("typeid"));
                int type = c.optInt("puserid") == 0 ? 0 : c.optInt("userid") == me ? 1 : c.optInt("puserid") == me ? 2 : 0;
                if (type == 0 && post != null && post.optInt("userid") == me && c.optInt("userid") != me) {
                    type = 3;
                }
                if (type > 0 && post != null) {
                    JSONObject cj = comment(db, c);
                    out.add(new JSONObject().put("postid", post.optInt("postid")).put("type", type)
                            .put("name", cj.optString("name")).put("photo", cj.optString("photo"))
                            .put("puserid", c.optInt("puserid")).put("pname", cj.optString("pname"))
                            .put("commentcontent", c.optString("content")).put("date", c.optString("date"))
                            .put("title", post.optString("title")).put("introdu", introdu(post))
                            .put("image", post.optJSONArray("image")));
                }
            }
            return ok(req.page(out));
        });

        // Likes of posts (type 1) and follows of doctors (type 2): saveCollection toggles, selPraise tells.
        s.on("praise/api/selPraise.do", req -> ok(null, "collection", collected(db, req) == null ? 0 : 1));
        s.on("collection/api/saveCollection.do", req -> {
            if (user(db, req.param("userid")) == null) {
                return fail("101", "请先登录");
            }
            JSONObject row = collected(db, req);
            if (row != null) {
                db.table("collection").remove(row);
            } else {
                db.add("collection", "collectionid", new JSONObject().put("userid", req.intParam("userid", 0))
                        .put("typeid", req.intParam("typeid", 0)).put("type", req.intParam("type", 0)));
            }
            return ok(null);
        });
        s.on("collection/api/getCollectionPost.do", req -> {
            List<Object> out = new ArrayList<>();
            for (JSONObject c : collections(db, req, 1)) {
                JSONObject p = db.find("post", "postid", c.optInt("typeid"));
                if (p != null) {
                    out.add(post(db, p));
                }
            }
            return ok(req.page(out));
        });
        s.on("collection/api/getCollectionDoctor.do", req -> {
            List<Object> out = new ArrayList<>();
            for (JSONObject c : collections(db, req, 2)) {
                JSONObject e = db.find("expert", "id", c.optInt("typeid"));
                if (e != null) {
                    out.add(new JSONObject(e.toString()).put("userid", e.optInt("id")));
                }
            }
            return ok(req.page(out));
        });

        // Experts by name or hospital in the region asked for (all regions when none).
        s.on("yzx/user/YzxUserSearch.do", req -> {
            String q = req.param("name", "");
            String region = req.param("region", "");
            return ok(req.page(db.filter("expert", e -> (region.isEmpty() || region.equals(e.optString("regionid")))
                    && (e.optString("name").contains(q) || e.optString("hospital").contains(q)))));
        });
        s.on("region/api/searchByName.do", req -> {
            String q = req.param("name", "");
            return ok(req.page(db.filter("region", r -> r.optString("region").contains(q))));
        });
    }

    private static Reply saveComment(Store db, Request req, int puserid) throws JSONException {
        if (user(db, req.param("userid")) == null) {
            return fail("101", "请先登录");
        }
        if (req.param("content", "").trim().isEmpty()) {
            return fail("102", "请输入评论内容");
        }
        int id = db.nextId("comment", "commentid");
        int root = id;
        if (puserid != 0) {
            // A reply joins the thread of the latest comment of the one it answers on this post.
            List<JSONObject> theirs = newest(db.filter("comment", c -> c.optString("typeid").equals(req.param("typeid"))
                    && c.optInt("userid") == puserid), "commentid");
            root = theirs.isEmpty() ? id : theirs.get(0).optInt("root");
        }
        JSONObject row = new JSONObject().put("commentid", id).put("typeid", req.intParam("typeid", 0))
                .put("userid", req.intParam("userid", 0)).put("content", req.param("content"))
                .put("date", now()).put("puserid", puserid).put("root", root);
        db.table("comment").add(row);
        return ok(comment(db, row));
    }

    private static JSONObject collected(Store db, Request req) {
        List<JSONObject> rows = db.filter("collection", c -> c.optString("userid").equals(req.param("userid"))
                && c.optString("typeid").equals(req.param("typeid")) && c.optString("type").equals(req.param("type")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JSONObject> collections(Store db, Request req, int type) {
        return newest(db.filter("collection", c -> c.optString("userid").equals(req.param("userid"))
                && c.optInt("type") == type), "collectionid");
    }

    /** A post as bean.Circle reads it. */
    private static JSONObject post(Store db, JSONObject p) throws JSONException {
        JSONArray images = p.optJSONArray("image");
        return new JSONObject().put("postid", p.optInt("postid")).put("title", p.optString("title"))
                .put("introdu", introdu(p)).put("content", p.optString("content"))
                .put("collectionsize", db.filter("collection", c -> c.optInt("type") == 1
                        && c.optInt("typeid") == p.optInt("postid")).size())
                .put("comment", db.where("comment", "typeid", p.optInt("postid")).size())
                .put("reading", p.optInt("reading")).put("image", images).put("smallimage", images);
    }

    private static List<JSONObject> posts(Store db, List<JSONObject> rows) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : rows) {
            out.add(post(db, p));
        }
        return out;
    }

    /** A comment as bean.Comment reads it. */
    private static JSONObject comment(Store db, JSONObject c) throws JSONException {
        JSONObject u = user(db, c.optString("userid"));
        JSONObject p = user(db, c.optString("puserid"));
        JSONObject pc = db.find("comment", "userid", c.optInt("puserid"));
        return new JSONObject().put("commentid", c.optInt("commentid")).put("userid", c.optInt("userid"))
                .put("name", name(db, c)).put("photo", u == null ? "" : u.optString("photo"))
                .put("content", c.optString("content")).put("date", c.optString("date"))
                .put("puserid", c.optInt("puserid"))
                .put("pname", p != null ? p.optString("name") : pc != null ? pc.optString("name") : "");
    }

    private static JSONObject user(Store db, String userid) {
        return userid == null ? null : db.find("users", "userid", userid);
    }

    private static String name(Store db, JSONObject row) {
        JSONObject u = user(db, row.optString("userid"));
        return u != null ? u.optString("name") : row.optString("name");
    }

    private static String introdu(JSONObject p) {
        String c = p.optString("content");
        return c.length() > 40 ? c.substring(0, 40) : c;
    }

    private static List<JSONObject> newest(List<JSONObject> rows, String idKey) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JSONObject r) -> -r.optInt(idKey)));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
