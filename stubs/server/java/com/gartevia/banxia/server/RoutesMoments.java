/*
 * The backend stand-in's /moments/* and /attention/* paths. Moments are the "moments" list
 * (oldest first; lists show the newest first): {momentsId, suid, content, address, ctime,
 * visitCount, type 0 text / 1 images / 2 video, imgUrlList, video, likes: [suid], deleted}. A like
 * leaves a notice for the author in "momentNews"; follows are the "follows" array of user ids on
 * the follower's record.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.gartevia.banxia.server.RoutesAHelp.arr;
import static com.gartevia.banxia.server.RoutesAHelp.has;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesMoments {

    static final int PAGE = 10;

    private RoutesMoments() {
    }

    interface Filter {
        boolean keep(JsonObject moment);
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/moments/list", r -> feed(st, r.me(), r.getInt("page", 1), m -> true));
        s.route("/moments/userMomentsList", r -> {
            JsonObject u = RoutesAHelp.other(st, r.get("suid"));
            return feed(st, r.me(), r.getInt("page", 1), m -> s(m, "suid", "").equals(id(u)));
        });
        // Type 1: the user follows nobody yet, so suggested users; type 2: the followed users' posts.
        s.route("/moments/attentionList", r -> {
            JsonObject me = r.me();
            JsonArray follows = arr(me, "follows");
            if (follows.size() == 0) {
                JsonArray suggest = new JsonArray();
                for (JsonElement e : st.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (suggest.size() < 9 && i(u, "gender", 1) != i(me, "gender", 1) && visible(me, u)) {
                        suggest.add(obj("suid", id(u), "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""),
                                "selector", true));
                    }
                }
                return obj("type", 1, "followList", suggest, "momentsList", null);
            }
            JsonObject page = feed(st, me, r.getInt("page", 1), m -> has(follows, s(m, "suid", "")));
            page.remove("totalPage");
            return obj("type", 2, "followList", new JsonArray(), "momentsList", page);
        });
        s.route("/moments/detail", r -> {
            JsonObject me = r.me();
            JsonObject m = moment(st, r.get("momentsId"));
            JsonObject author = st.user(s(m, "suid", ""));
            if (author == null || author.has("destroyAt")) {
                throw new BackendServer.Fail(20007, "账号已注销");
            }
            if (i(author, "banned", 0) == 1) {
                throw new BackendServer.Fail(20008, "对方因违反平台规则已被封号");
            }
            if (!visible(me, author)) {
                throw new BackendServer.Fail(20002, "无法查看该动态");
            }
            m.addProperty("visitCount", i(m, "visitCount", 0) + 1);
            return view(st, me, m);
        });
        s.route("/moments/like", r -> {
            JsonObject me = r.me();
            JsonObject m = moment(st, r.get("momentsId"));
            JsonArray likes = arr(m, "likes");
            if (has(likes, id(me))) {
                RoutesAHelp.remove(likes, id(me));
            } else {
                likes.add(id(me));
                if (!s(m, "suid", "").equals(id(me))) {
                    st.list("momentNews").add(obj("user_id", s(m, "suid", ""), "fromSuid", id(me), "momentId", i(m, "momentsId", 0),
                            "type", i(m, "type", 0), "desc", "赞了你的动态", "ctime", RoutesAHelp.now(), "read", 0));
                }
            }
            return obj("likeCount", likes.size());
        });
        s.route("/moments/post", r -> {
            JsonObject me = r.me();
            String content = r.get("content") == null ? "" : r.get("content").trim();
            String imgList = r.get("imgList") == null ? "" : r.get("imgList").trim();
            int videoId = r.getInt("videoId", 0);
            if (content.length() > 500) {
                throw new BackendServer.Fail(20002, "动态内容不能超过500字");
            }
            JsonArray images = new JsonArray();
            JsonObject video = null;
            if (videoId > 0) {
                JsonObject up = Oss.upload(st, String.valueOf(videoId));
                if (up == null || !"video".equals(s(up, "kind", ""))) {
                    throw new BackendServer.Fail(20002, "视频不存在，请重新上传");
                }
                video = obj("url", up.get("url"), "width", up.get("width"), "height", up.get("height"));
            } else if (!imgList.isEmpty()) {
                for (String one : imgList.split(",")) {
                    JsonObject up = Oss.upload(st, one);
                    if (up == null || !"image".equals(s(up, "kind", ""))) {
                        throw new BackendServer.Fail(20002, "图片不存在，请重新上传");
                    }
                    images.add(obj("url", up.get("url"), "imgUrl", up.get("url"), "width", up.get("width"), "height", up.get("height")));
                }
                if (images.size() > 9) {
                    throw new BackendServer.Fail(20002, "最多发布9张图片");
                }
            } else if (content.isEmpty()) {
                throw new BackendServer.Fail(20002, "请输入内容或添加图片、视频");
            }
            JsonArray all = st.list("moments");
            int nextId = all.size() == 0 ? 1 : i(all.get(all.size() - 1).getAsJsonObject(), "momentsId", 0) + 1;
            all.add(obj("momentsId", nextId, "suid", id(me), "content", content, "address", r.get("address") == null ? "" : r.get("address"),
                    "ctime", RoutesAHelp.now(), "visitCount", 0, "type", video != null ? 2 : images.size() > 0 ? 1 : 0,
                    "imgUrlList", images, "video", video, "likes", new JsonArray(), "deleted", 0));
            return obj("momentsId", nextId);
        });
        s.route("/moments/delete", r -> {
            JsonObject m = moment(st, r.get("momentsId"));
            if (!s(m, "suid", "").equals(id(r.me()))) {
                throw new BackendServer.Fail(20002, "只能删除自己的动态");
            }
            m.addProperty("deleted", 1);
            return Routes.ok();
        });
        // The signed-in user's notices, newest first; reading them marks them read.
        s.route("/moments/newsList", r -> {
            JsonObject me = r.me();
            JsonArray mine = new JsonArray();
            JsonArray all = st.list("momentNews");
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject n = all.get(k).getAsJsonObject();
                JsonObject from = st.user(s(n, "fromSuid", ""));
                if (s(n, "user_id", "").equals(id(me)) && from != null) {
                    n.addProperty("read", 1);
                    JsonObject m = findMoment(st, i(n, "momentId", 0));
                    JsonObject row = obj("type", n.get("type"), "momentId", n.get("momentId"), "desc", n.get("desc"),
                            "ctime", n.get("ctime"), "imgUrl", "", "videoUrl", "", "userProfile", profile(from));
                    if (m != null && arr(m, "imgUrlList").size() > 0) {
                        row.add("imgUrl", arr(m, "imgUrlList").get(0).getAsJsonObject().get("imgUrl"));
                    }
                    if (m != null && m.get("video") != null && m.get("video").isJsonObject()) {
                        row.add("videoUrl", m.getAsJsonObject("video").get("url"));
                    }
                    mine.add(row);
                }
            }
            return RoutesAHelp.page(mine, r.getInt("page", 1), PAGE);
        });
        s.route("/moments/clearNews", r -> {
            JsonArray all = st.list("momentNews");
            for (int k = all.size() - 1; k >= 0; k--) {
                if (s(all.get(k).getAsJsonObject(), "user_id", "").equals(id(r.me()))) {
                    all.remove(k);
                }
            }
            return Routes.ok();
        });

        // type 1 follows, 0 unfollows.
        s.route("/attention/set", r -> {
            JsonObject me = r.me();
            JsonObject u = RoutesAHelp.other(st, r.get("suid"));
            follow(me, u, r.getInt("type", 1) == 1);
            return Routes.ok();
        });
        // suidList: user ids joined with commas.
        s.route("/attention/batchAdd", r -> {
            JsonObject me = r.me();
            String list = r.get("suidList") == null ? "" : r.get("suidList").trim();
            if (list.isEmpty()) {
                throw new BackendServer.Fail(20002, "请选择要关注的人");
            }
            for (String one : list.split(",")) {
                follow(me, RoutesAHelp.other(st, one.trim()), true);
            }
            return Routes.ok();
        });
    }

    private static void follow(JsonObject me, JsonObject u, boolean on) {
        if (id(me).equals(id(u))) {
            throw new BackendServer.Fail(20002, "不能关注自己");
        }
        JsonArray follows = arr(me, "follows");
        RoutesAHelp.remove(follows, id(u));
        if (on) {
            if (has(arr(u, "blocks"), id(me)) || has(arr(me, "blocks"), id(u))) {
                throw new BackendServer.Fail(20002, "你们之间存在拉黑关系，无法关注");
            }
            follows.add(id(u));
        }
    }

    /** Neither user has blocked the other, and the other's account is in use (not a system account). */
    static boolean visible(JsonObject me, JsonObject u) {
        return !has(arr(me, "blocks"), id(u)) && !has(arr(u, "blocks"), id(me))
                && i(u, "banned", 0) == 0 && !u.has("destroyAt") && i(u, "system", 0) == 0;
    }

    /** A page (newest first) of the moments that pass the filter and that the viewer may see. */
    static JsonObject feed(Store st, JsonObject me, int page, Filter filter) {
        JsonArray rows = new JsonArray();
        JsonArray all = st.list("moments");
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject m = all.get(k).getAsJsonObject();
            JsonObject author = st.user(s(m, "suid", ""));
            if (i(m, "deleted", 0) == 0 && author != null && visible(me, author) && filter.keep(m)) {
                rows.add(m);
            }
        }
        JsonObject out = RoutesAHelp.page(rows, page, PAGE);
        JsonArray list = new JsonArray();
        for (JsonElement m : out.getAsJsonArray("list")) {
            list.add(view(st, me, m.getAsJsonObject()));
        }
        out.add("list", list);
        out.addProperty("isNext", Math.max(page, 1) < out.get("totalPage").getAsInt() ? 1 : 0);
        out.addProperty("isNews", unreadNews(st, me) > 0 ? 1 : 0);
        return out;
    }

    static int unreadNews(Store st, JsonObject me) {
        int n = 0;
        for (JsonElement e : st.list("momentNews")) {
            n += s(e.getAsJsonObject(), "user_id", "").equals(id(me)) && i(e.getAsJsonObject(), "read", 0) == 0 ? 1 : 0;
        }
        return n;
    }

    /** The MomentListBean of a moment as the viewer sees it. */
    static JsonObject view(Store st, JsonObject me, JsonObject m) {
        JsonObject author = st.user(s(m, "suid", ""));
        JsonArray likes = arr(m, "likes");
        return obj("momentsId", m.get("momentsId"), "userProfile", profile(author), "content", s(m, "content", ""),
                "address", s(m, "address", ""), "ctime", s(m, "ctime", ""), "visitCount", i(m, "visitCount", 0),
                "likeCount", likes.size(), "type", i(m, "type", 0), "imgUrlList", arr(m, "imgUrlList"), "video", m.get("video"),
                "isLIke", has(likes, id(me)) ? 1 : 0, "isAttention", has(arr(me, "follows"), id(author)) ? 1 : 0,
                "isMsg", RoutesMsg.chatted(st, id(me), id(author)) ? 1 : 0, "playSvga", 0);
    }

    /** MomentListBean.UserProfileDTO of a user. */
    static JsonObject profile(JsonObject u) {
        JsonObject p = RoutesAHelp.card(u);
        p.addProperty("isReality", i(u, "personAuth", 0));
        return p;
    }

    private static JsonObject moment(Store st, String momentsId) {
        JsonObject m = findMoment(st, momentsId == null ? 0 : Integer.parseInt(momentsId));
        if (m == null || i(m, "deleted", 0) == 1) {
            throw new BackendServer.Fail(20002, "该动态已被删除");
        }
        return m;
    }

    private static JsonObject findMoment(Store st, int momentsId) {
        for (JsonElement e : st.list("moments")) {
            if (i(e.getAsJsonObject(), "momentsId", 0) == momentsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
