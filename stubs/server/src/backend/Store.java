// Stands in for the app's backend (REST API and chat socket): the data and the logic. Everything
// lives in memory; every reply is computed from the requests seen so far. Reply envelope:
// response_code (1 ok, 0 message for the user, -1 error, 2 special), response_message, response_obj.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

final class Store {
    static final int POST_PAGE = 10, USER_PAGE = 20, CHAT_PAGE = 20;
    static final int SIGNUP_POINTS = 100, REFERRAL_POINTS = 150, FREE_PINGS = 5, PING_PRICE = 10;
    static final int UNLOCK_PRICE = 10, PING_CONTENT_PRICE = 10, REPORT_LIMIT = 3, AD_AFTER = 5;
    static final int CITY_KM = 50, COUNTRY_KM = 1000, CITY_PRICE = 50, COUNTRY_PRICE = 100, WORLD_PRICE = 200;
    static final long ONLINE_MS = 5 * 60 * 1000L, FEATURED_MS = 24 * 3600 * 1000L;
    static final String DEFAULT_PING = "Hi! I would like to know you better.";
    static final String[] PUBLIC_PATHS = {"versioncheck", "login", "forgetpassword", "isuser", "signup", "socialsignup"};

    static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    final class User {
        final String id = nextId("u");
        String name, email, password, gender, preference, dob, via, username, socialId;
        String status = "", aboutme = "", relationship = "SINGLE", pingContent = DEFAULT_PING;
        String deviceId, deviceType, fcmToken, appVersion, osVersion, gmtOffset, featuredType;
        List<String> interests = new ArrayList<>();
        int points = SIGNUP_POINTS, pingMax = FREE_PINGS, pingCount;
        double lat, lng;
        boolean active = true, notify = true, postBlocked, reviewRequested;
        String profileImage;
        long lastSeen, featuredUntil, signup = System.currentTimeMillis();
        final Set<String> statusLikes = new HashSet<>(), bookmarks = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final Set<String> pinged = new HashSet<>(), unlocked = new HashSet<>();
    }

    final class Image {
        final String id = nextId("i");
        String owner, url, kind;
        final Set<String> likes = new HashSet<>();
    }

    final class Post {
        final String id = nextId("p");
        String owner, caption, image = "", url = "", city = "", time = now();
        boolean removed;
        final Set<String> likes = new HashSet<>(), reports = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    final class Comment {
        final String id = nextId("c");
        String owner, text, time = now();
    }

    final class Msg {
        final int seq = ++counter;
        final String id = "m" + seq;
        String from, to, text, image = "", time = now();
        boolean read;
    }

    final class Conv {
        final String id = nextId("v");
        String a, b;
        final List<Msg> msgs = new ArrayList<>();

        Msg last() {
            return msgs.get(msgs.size() - 1);
        }
    }

    final class Note {
        final String id = nextId("n");
        String to, action, title, body, userId, feedId = "", gift = "", time = now();
        boolean read;
    }

    private final String base;
    private final int minVersion;
    private int counter;
    ChatSocket chat;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Image> images = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Conv> convs = new HashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<String[]> gifts = new ArrayList<>();
    private final List<String[]> giftsSent = new ArrayList<>();
    private final List<String[]> userReports = new ArrayList<>();
    private final List<String[]> resets = new ArrayList<>();
    private final Map<String, Blob> files = new HashMap<>();
    private final Map<String, Integer> online = new HashMap<>();
    // Catalogues the app refers to by id: ping packages {id, pings, price}, ads {id, name, points, type}.
    private final String[][] pingPackages = {{"596cb7a9789a8542a1032b7d", "1", "0"}, {"pk5", "5", "40"}, {"pk10", "10", "70"}};
    private final String[][] ads = {{"5965f8841dbb007c481a2436", "Watch a video", "25", "REWARDED"},
            {"ad2", "Watch an advert", "10", "INTERSTITIAL"}};

    Store(String base, int minVersion) {
        this.base = base;
        this.minVersion = minVersion;
        files.put("/public/user_images/user.png", new Blob("image/png", png(new Color(190, 190, 190))));
        String[][] catalogue = {{"Love", "Rose", "10"}, {"Love", "Heart", "20"}, {"Love", "Teddy", "50"},
                {"Party", "Cake", "30"}, {"Party", "Champagne", "60"}, {"Party", "Diamond", "100"}};
        for (int i = 0; i < catalogue.length; i++) {
            String path = "/public/gifts/" + catalogue[i][1].toLowerCase(Locale.ROOT) + ".png";
            files.put(path, new Blob("image/png", png(Color.getHSBColor(i / 6f, 0.6f, 0.9f))));
            gifts.add(new String[]{"g" + (i + 1), catalogue[i][1], catalogue[i][2], base + path, catalogue[i][0]});
        }
    }

    String defaultPicture() {
        return base + "/public/user_images/user.png";
    }

    synchronized Blob file(String path) {
        return files.get(path);
    }

    synchronized void online(String userId, int delta) {
        if (userId == null) return;
        Integer n = online.get(userId);
        online.put(userId, (n == null ? 0 : n) + delta);
    }

    synchronized Http.Res handle(Http.Req r) {
        if (Arrays.asList(PUBLIC_PATHS).contains(r.path)) return open(r);
        String uid = r.token == null ? null : tokens.get(r.token);
        User me = uid == null ? null : users.get(uid);
        if (me == null) return new Http.Res(401, env(-1, "Unauthorized", new JsonObject()));
        me.lastSeen = System.currentTimeMillis();
        switch (r.path) {
            case "logout": tokens.remove(r.token); return ok("Logged out");
            case "deactivate": me.active = false; return ok("Your account has been deactivated");
            case "updatepassword": return updatePassword(me, r);
            case "profile": return ok(profile(me));
            case "userinfo": return userInfo(me, r.str("user_id"));
            case "updateprofile": return updateProfile(me, r);
            case "updatestatus":
                me.status = nz(r.str("user_status"));
                me.statusLikes.clear();
                return ok("Status updated");
            case "captureinfo": return captureInfo(me, r);
            case "uploadimages": return upload(me, r);
            case "deleteimage": return deleteImage(me, r.str("img_id"));
            case "makeprofilepic": return makeProfilePic(me, r.str("img_id"));
            case "likeimage": return likeImage(me, r.str("img_id"));
            case "unlockprivatepics": return unlock(me, r.str("user_id"));
            case "search": return search(me, r);
            case "searchuser": return searchUser(me, r.str("name"));
            case "features": return features(me);
            case "featuredprice": return featuredPrice(me);
            case "featuredme": return featuredMe(me, r.str("type"));
            case "pinguser": return ping(me, r.str("user_id"));
            case "bookmarkuser": return bookmark(me, r.str("user_id"));
            case "likestatus": return likeStatus(me, r.str("user_id"));
            case "likedmyprofile": return likedMyProfile(me);
            case "bookmarkedusers": return userList(me, me.bookmarks);
            case "blockaction": return block(me, r.str("user_id"), r.str("type"));
            case "blockedusers": return userList(me, me.blocked);
            case "reportuser": return reportUser(me, r.str("user_id"), r.num("option"));
            case "reviewblock":
                if (me.reviewRequested) return ok("Your request for a review is already pending");
                me.reviewRequested = true;
                return ok("Your request for a review has been sent");
            case "posts": return posts(me, r.num("page_id"), null, r.str("type"), r.str("gender"));
            case "posts/users": return posts(me, r.num("page_id"), empty(r.str("user_id")) ? me.id : r.str("user_id"), null, null);
            case "posts/add": return addPost(me, r);
            case "posts/like": return likePost(me, r.str("post_id"));
            case "posts/delete": return deletePost(me, r.str("post_id"));
            case "posts/report": return reportPost(me, r.str("post_id"));
            case "posts/view": return viewPost(me, r.str("post_id"));
            case "posts/comment/add": return addComment(me, r.str("post_id"), r.str("comment"));
            case "posts/comment/delete": return deleteComment(me, r.str("post_id"), r.str("comment_id"));
            case "pingprice": return pingPrice();
            case "buypings": return buyPings(me, r.str("ping_id"));
            case "pingcontent": return pingContent(me);
            case "updateping": return updatePing(me, r.str("ping_content"));
            case "getadslist": return adsList();
            case "getadpoints": return adPoints(me, r.str("ad_id"));
            case "viewgift": return viewGift(me);
            case "sendgift": return sendGift(me, r.str("user_id"), r.str("gift_id"));
            case "receivedgifts": return receivedGifts(me);
            case "getmessages": return getMessages(me, r.str("user_id"), r.num("index"));
            case "sendmessage": return sendMessage(me, r);
            case "getconversations": return conversations(me, r.num("index"), r.str("type"));
            case "getunreadconv": return unreadConversations(me);
            case "notifications": return notifications(me);
            case "notifications/read": return readNote(me, r.str("notification_id"));
            case "togglenotification": return toggleNotification(me);
            default: return new Http.Res(404, env(-1, "Unknown endpoint " + r.path, new JsonObject()));
        }
    }

    // ---------------------------------------------------------------- accounts

    private Http.Res open(Http.Req r) {
        switch (r.path) {
            case "versioncheck": {
                if (r.num("version") < minVersion) {
                    return msg(0, "A new version of the app is available. Please update to continue.");
                }
                return ok(obj("ad_after", AD_AFTER));
            }
            case "isuser": {
                String email = r.str("email"), username = r.str("userid");
                if (!empty(email)) {
                    return byEmail(email) != null ? msg(0, "This email is already registered") : ok("Email is available");
                }
                return byUsername(username) != null ? msg(0, "This username is already taken") : ok("Username is available");
            }
            case "signup": return signup(r);
            case "login": {
                String login = nz(r.str("email"));
                User u = byEmail(login) != null ? byEmail(login) : byUsername(login);
                if (u == null || !nz(r.str("password")).equals(u.password)) {
                    return new Http.Res(400, env(0, "Wrong email or password", new JsonObject()));
                }
                return session(u);
            }
            case "socialsignup": {
                String socialId = r.str("social_id");
                if (empty(socialId)) return msg(-1, "The social login sent no account id");
                for (User u : users.values()) {
                    if (socialId.equals(u.socialId)) return session(u);
                }
                if (byEmail(r.str("email")) != null) {
                    return msg(0, "This email is already registered. Please log in with your email and password");
                }
                return msg(2, "No account is linked to this " + nz(r.str("via")).toLowerCase(Locale.ROOT) + " login yet");
            }
            case "forgetpassword": {
                User u = byEmail(r.str("email"));
                if (u == null) return new Http.Res(400, env(0, "User not found", new JsonObject()));
                resets.add(new String[]{u.id, UUID.randomUUID().toString(), now()});
                return ok("A link to reset your password has been sent to " + u.email);
            }
            default: return new Http.Res(404, env(-1, "Unknown endpoint " + r.path, new JsonObject()));
        }
    }

    private Http.Res signup(Http.Req r) {
        if (byEmail(r.str("email")) != null) return msg(0, "This email is already registered");
        if (byUsername(r.str("userid")) != null) return msg(0, "This username is already taken");
        User u = new User();
        u.name = nz(r.str("name"));
        u.email = nz(r.str("email")).trim();
        u.password = nz(r.str("password"));
        u.gender = nz(r.str("gender")).toUpperCase(Locale.ROOT);
        u.preference = nz(r.str("preference")).toUpperCase(Locale.ROOT);
        u.dob = nz(r.str("dob"));
        u.via = empty(r.str("via")) ? "APP" : r.str("via");
        u.username = nz(r.str("userid")).trim();
        u.socialId = empty(r.str("social_id")) ? null : r.str("social_id");
        u.interests = strings(r.el("intrested_in"));
        User referrer = byUsername(r.str("ref_by"));
        if (referrer != null) {
            u.points += REFERRAL_POINTS;
            referrer.points += REFERRAL_POINTS;
            notify(referrer, u, "POINTS", "Referral bonus", u.name + " joined with your referral code. You earned "
                    + REFERRAL_POINTS + " Cuet Cash", "", "");
        }
        users.put(u.id, u);
        return ok(obj("id", u.id));
    }

    private Http.Res session(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        u.active = true;
        u.lastSeen = System.currentTimeMillis();
        return ok(obj("token", token, "user_id", u.id));
    }

    private Http.Res updatePassword(User me, Http.Req r) {
        if (!nz(r.str("old_password")).equals(me.password)) {
            return new Http.Res(400, env(0, "Old password is wrong", new JsonObject()));
        }
        me.password = nz(r.str("new_password"));
        return ok("Your password has been changed");
    }

    // ---------------------------------------------------------------- profiles

    private JsonObject profile(User me) {
        return obj("id", me.id, "name", me.name, "email", me.email, "userid", me.username,
                "user_name", me.username, "gender", me.gender, "preference", me.preference, "dob", me.dob,
                "age", String.valueOf(age(me)), "user_image", picture(me), "user_status", me.status,
                "status_like_count", me.statusLikes.size(), "aboutme", me.aboutme,
                "relationship_status", me.relationship, "points", me.points,
                "bookmark_user_count", me.bookmarks.size(), "toggle_notification", me.notify,
                "intrested_in", array(me.interests),
                "images_arr", obj("public", album(me, me, "PUBLIC"), "private", album(me, me, "PRIVATE")));
    }

    private Http.Res userInfo(User me, String id) {
        User u = users.get(id);
        if (u == null) return msg(0, "This user does not exist");
        if (!u.active) return msg(0, "This account has been deactivated");
        Image pic = images.get(u.profileImage);
        return ok(put(card(u), "userid", u.username, "ping_max", me.pingMax, "ping_count", me.pingCount,
                "is_ping", me.pinged.contains(u.id), "s_isLiked", u.statusLikes.contains(me.id), "aboutme", u.aboutme,
                "my_poinsts", me.points, "is_active", String.valueOf(u.active), "is_bookmarked", me.bookmarks.contains(u.id),
                "is_blocked", me.blocked.contains(u.id),
                "signup_date", new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date(u.signup)),
                "is_private_photos_accessible", u == me || me.unlocked.contains(u.id),
                "new_public_images", album(u, me, "PUBLIC"), "new_private_images", album(u, me, "PRIVATE"),
                "intrested_in", array(u.interests),
                "profile_pic_like", obj("img_id", pic == null ? "" : pic.id, "like_count", pic == null ? 0 : pic.likes.size(),
                        "is_liked", pic != null && pic.likes.contains(me.id)),
                "distance", String.valueOf(Math.round(distance(me, u)))));
    }

    private Http.Res updateProfile(User me, Http.Req r) {
        if (!empty(r.str("name"))) me.name = r.str("name");
        if (r.str("aboutme") != null) me.aboutme = r.str("aboutme");
        if (!empty(r.str("gender"))) me.gender = r.str("gender").toUpperCase(Locale.ROOT);
        if (!empty(r.str("preference"))) me.preference = r.str("preference").toUpperCase(Locale.ROOT);
        if (!empty(r.str("relationship_status"))) me.relationship = r.str("relationship_status");
        if (!empty(r.str("dob"))) me.dob = r.str("dob");
        if (r.el("intrested_in") != null && r.el("intrested_in").isJsonArray()) me.interests = strings(r.el("intrested_in"));
        return ok("Profile updated");
    }

    private Http.Res captureInfo(User me, Http.Req r) {
        me.deviceId = r.str("device_id");
        me.deviceType = r.str("device_type");
        me.fcmToken = r.str("fcm_token");
        me.appVersion = r.str("app_version");
        me.osVersion = r.str("os_version");
        me.lat = r.dbl("lat");
        me.lng = r.dbl("lng");
        me.gmtOffset = r.str("gmt_offset");
        return ok("Device information saved");
    }

    private Http.Res upload(User me, Http.Req r) {
        String kind = nz(r.str("key")).toUpperCase(Locale.ROOT);
        Http.Upload file = r.files.get("file");
        if (file == null || !Arrays.asList("PROFILE_PIC", "PUBLIC", "PRIVATE").contains(kind)) {
            return msg(-1, "An image and a key of PROFILE_PIC, PUBLIC or PRIVATE are required");
        }
        Image img = new Image();
        img.owner = me.id;
        img.kind = kind;
        img.url = keep("user_images", img.id, file);
        images.put(img.id, img);
        if (kind.equals("PROFILE_PIC")) me.profileImage = img.id;
        JsonArray arr = new JsonArray();
        arr.add(image(img, me));
        return new Http.Res(200, env(1, "Image uploaded", arr));
    }

    private Http.Res deleteImage(User me, String id) {
        Image img = images.get(id);
        if (img == null || !img.owner.equals(me.id)) return msg(0, "You can only delete your own pictures");
        images.remove(id);
        if (id.equals(me.profileImage)) me.profileImage = null;
        return ok("Picture deleted");
    }

    private Http.Res makeProfilePic(User me, String id) {
        Image img = images.get(id);
        if (img == null || !img.owner.equals(me.id)) return msg(0, "You can only use your own pictures");
        me.profileImage = img.id;
        return ok("Profile picture changed");
    }

    private Http.Res likeImage(User me, String id) {
        Image img = images.get(id);
        if (img == null) return msg(0, "This picture no longer exists");
        boolean liked = toggle(img.likes, me.id);
        if (liked) notify(users.get(img.owner), me, "PICTURE_LIKE", "Picture liked", me.name + " liked your picture", "", "");
        return ok(obj("like_count", img.likes.size(), "liked", liked));
    }

    private Http.Res unlock(User me, String id) {
        User u = users.get(id);
        if (u == null) return msg(0, "This user does not exist");
        if (u != me && !me.unlocked.contains(u.id)) {
            if (me.points < UNLOCK_PRICE) return msg(0, "You need " + UNLOCK_PRICE + " Cuet Cash to unlock private pictures");
            me.points -= UNLOCK_PRICE;
            me.unlocked.add(u.id);
            notify(u, me, "UNLOCK_PICTURE", "Private pictures unlocked", me.name + " unlocked your private pictures", "", "");
        }
        return ok(obj("points", me.points));
    }

    // ---------------------------------------------------------------- discovery

    private Http.Res search(User me, Http.Req r) {
        List<String> ages = strings(r.el("age_group"));
        List<String> wanted = strings(r.el("intersted"));
        String gender = nz(r.str("preference")).toUpperCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User u : visible(me)) {
            if (u == me || !inArea(me, u, r.str("area"))) continue;
            if (!gender.isEmpty() && !gender.equals("BOTH") && !gender.equals(u.gender)) continue;
            if (!ages.isEmpty() && !ages.contains("0") && !ages.contains(String.valueOf(ageGroup(age(u))))) continue;
            if (!wanted.isEmpty() && !wanted.contains("ANYTHING") && !u.interests.contains("ANYTHING")
                    && Collections.disjoint(wanted, u.interests)) continue;
            found.add(u);
        }
        return ok(cards(page(found, r.num("index"), USER_PAGE)));
    }

    private Http.Res searchUser(User me, String text) {
        String q = nz(text).trim().toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User u : visible(me)) {
            if (u != me && !q.isEmpty() && (u.name.toLowerCase(Locale.ROOT).contains(q) || u.username.toLowerCase(Locale.ROOT).contains(q))) {
                found.add(u);
            }
        }
        return ok(cards(found));
    }

    private Http.Res features(User me) {
        List<User> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (User u : visible(me)) {
            if (u.featuredUntil > now && inArea(me, u, u.featuredType)) found.add(u);
        }
        Collections.sort(found, (a, b) -> Long.compare(b.featuredUntil, a.featuredUntil));
        return ok(cards(found));
    }

    private Http.Res featuredPrice(User me) {
        return ok(obj("city_price", CITY_PRICE, "country_price", COUNTRY_PRICE, "world_price", WORLD_PRICE,
                "userpoints", me.points));
    }

    private Http.Res featuredMe(User me, String type) {
        String t = nz(type).toUpperCase(Locale.ROOT);
        int price = t.equals("CITY") ? CITY_PRICE : t.equals("COUNTRY") ? COUNTRY_PRICE : t.equals("WORLD") ? WORLD_PRICE : -1;
        if (price < 0) return msg(0, "Please choose CITY, COUNTRY or WORLD");
        if (me.points < price) return msg(0, "You need " + price + " Cuet Cash to get featured in " + t.toLowerCase(Locale.ROOT));
        me.points -= price;
        me.featuredType = t;
        me.featuredUntil = System.currentTimeMillis() + FEATURED_MS;
        return ok(obj("points", me.points));
    }

    // ---------------------------------------------------------------- actions between users

    private Http.Res ping(User me, String id) {
        User u = users.get(id);
        if (u == null || u == me) return msg(0, "You can't ping this user");
        if (me.pinged.contains(u.id)) return new Http.Res(400, env(0, "You have already pinged " + u.name, new JsonObject()));
        if (me.pingCount >= me.pingMax) {
            if (me.points < PING_PRICE) return msg(0, "You have no pings left");
            me.points -= PING_PRICE;
        } else {
            me.pingCount++;
        }
        me.pinged.add(u.id);
        if (!blockedBetween(me, u)) {
            deliver(me, u, me.pingContent, "");
            notify(u, me, "FRIEND_PING", me.name + " said Hi", me.pingContent, "", "");
        }
        return ok("You just said Hi to " + u.name);
    }

    private Http.Res bookmark(User me, String id) {
        User u = users.get(id);
        if (u == null || u == me) return msg(0, "You can't like this profile");
        if (toggle(me.bookmarks, u.id)) {
            notify(u, me, "FRIEND_BOOKMARK", "Profile liked", me.name + " liked your profile", "", "");
            return ok(u.name + " has been added to your liked profiles");
        }
        return msg(2, u.name + " has been removed from your liked profiles");
    }

    private Http.Res likeStatus(User me, String id) {
        User u = users.get(id);
        if (u == null) return msg(0, "This user does not exist");
        boolean liked = toggle(u.statusLikes, me.id);
        if (liked) notify(u, me, "PROFILE", "Status liked", me.name + " liked your status", "", "");
        return ok(obj("s_isLiked", liked, "status_like_count", u.statusLikes.size()));
    }

    private Http.Res likedMyProfile(User me) {
        Set<String> ids = new LinkedHashSet<>();
        for (User u : users.values()) {
            if (u.bookmarks.contains(me.id)) ids.add(u.id);
        }
        return userList(me, ids);
    }

    private Http.Res userList(User me, Set<String> ids) {
        JsonArray arr = new JsonArray();
        for (String id : ids) {
            User u = users.get(id);
            if (u == null || !u.active) continue;
            arr.add(obj("user_id", u.id, "name", u.name, "user_image", picture(u), "user_status", u.status));
        }
        return ok(arr);
    }

    private Http.Res block(User me, String id, String type) {
        User u = users.get(id);
        if (u == null || u == me) return msg(0, "You can't block this user");
        if ("UNBLOCK".equalsIgnoreCase(type)) {
            me.blocked.remove(u.id);
            return ok(u.name + " has been unblocked");
        }
        me.blocked.add(u.id);
        return ok(u.name + " has been blocked");
    }

    private Http.Res reportUser(User me, String id, int option) {
        User u = users.get(id);
        if (u == null || u == me) return msg(0, "You can't report this user");
        userReports.add(new String[]{me.id, u.id, String.valueOf(option), now()});
        return ok("Thank you. We will review this profile.");
    }

    // ---------------------------------------------------------------- posts

    private Http.Res posts(User me, int page, String owner, String type, String gender) {
        String g = nz(gender).toUpperCase(Locale.ROOT);
        List<Post> found = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            User author = users.get(p.owner);
            if (p.removed || (!author.active && author != me) || blockedBetween(me, author)) continue;
            if (owner != null && !owner.equals(p.owner)) continue;
            if (owner == null && (!inArea(me, author, type) || (!g.isEmpty() && !g.equals("BOTH") && !g.equals(author.gender)))) continue;
            found.add(p);
        }
        List<Post> slice = page(found, page, POST_PAGE);
        if (slice.isEmpty() && page > 0) return msg(2, "No more posts");
        JsonArray arr = new JsonArray();
        for (Post p : slice) arr.add(post(p, me));
        return ok(arr);
    }

    private Http.Res addPost(User me, Http.Req r) {
        if (me.postBlocked) return msg(0, "You have been blocked from posting because your posts were reported");
        Post p = new Post();
        p.owner = me.id;
        p.caption = nz(r.str("post_content"));
        p.url = nz(r.str("url"));
        if ("1".equals(r.str("is_location"))) p.city = place(me);
        Http.Upload file = r.files.get("file");
        if (file != null) p.image = keep("post_images", p.id, file);
        if (p.caption.trim().isEmpty() && file == null) return msg(-1, "A post needs text or an image");
        posts.add(p);
        return new Http.Res(200, env(1, "Posted", post(p, me)));
    }

    private Http.Res likePost(User me, String id) {
        Post p = post(id);
        if (p == null) return msg(0, "This post is no longer available");
        boolean liked = toggle(p.likes, me.id);
        if (liked) notify(users.get(p.owner), me, "FEED_LIKE", "Post liked", me.name + " liked your post", p.id, "");
        return ok(obj("total_likes", p.likes.size(), "is_liked", liked));
    }

    private Http.Res deletePost(User me, String id) {
        Post p = post(id);
        if (p == null) return msg(0, "This post is no longer available");
        if (!p.owner.equals(me.id)) return msg(0, "You can only delete your own posts");
        p.removed = true;
        return ok("Post deleted");
    }

    private Http.Res reportPost(User me, String id) {
        Post p = post(id);
        if (p == null) return msg(0, "This post is no longer available");
        if (!p.owner.equals(me.id)) p.reports.add(me.id);
        if (p.reports.size() >= REPORT_LIMIT) {
            p.removed = true;
            users.get(p.owner).postBlocked = true;
        }
        return ok("Thank you for reporting this post");
    }

    private Http.Res viewPost(User me, String id) {
        Post p = post(id);
        if (p == null || blockedBetween(me, users.get(p.owner))) return msg(0, "This post is no longer available");
        return ok(post(p, me));
    }

    private Http.Res addComment(User me, String id, String text) {
        Post p = post(id);
        if (p == null) return msg(0, "This post is no longer available");
        if (nz(text).trim().isEmpty()) return msg(0, "Please write a comment");
        Comment c = new Comment();
        c.owner = me.id;
        c.text = text.trim();
        p.comments.add(c);
        notify(users.get(p.owner), me, "FEED_COMMENT", "New comment", me.name + " commented: " + c.text, p.id, "");
        return new Http.Res(200, env(1, "Comment added", post(p, me)));
    }

    private Http.Res deleteComment(User me, String postId, String commentId) {
        Post p = post(postId);
        if (p == null) return msg(0, "This post is no longer available");
        for (Comment c : p.comments) {
            if (c.id.equals(commentId)) {
                if (!c.owner.equals(me.id) && !p.owner.equals(me.id)) return msg(0, "You can't delete this comment");
                p.comments.remove(c);
                return ok(obj("comment_count", p.comments.size()));
            }
        }
        return msg(0, "This comment no longer exists");
    }

    private JsonObject post(Post p, User me) {
        User author = users.get(p.owner);
        JsonArray comments = new JsonArray();
        for (Comment c : p.comments) {
            User cu = users.get(c.owner);
            comments.add(obj("comment_id", c.id, "user_id", cu.id, "user_name", cu.name,
                    "user_image", picture(cu), "comment", c.text, "time", c.time));
        }
        return obj("_id", p.id, "post_id", p.id, "user_id", author.id, "user_name", author.name,
                "user_image", picture(author), "caption", p.caption, "likes", p.likes.size(),
                "comment_count", p.comments.size(), "post_time", p.time, "is_liked", p.likes.contains(me.id),
                "is_mine", p.owner.equals(me.id), "url", p.url, "city", p.city,
                "media", obj("image", p.image, "thumb", p.image), "comments", comments);
    }

    // ---------------------------------------------------------------- points and gifts

    private Http.Res pingPrice() {
        JsonArray arr = new JsonArray();
        for (String[] p : pingPackages) {
            // The free package is the rewarded video's: UsersProfileActivity buys it after the video.
            if (Integer.parseInt(p[2]) > 0) {
                arr.add(obj("_id", p[0], "num_of_pings", Integer.parseInt(p[1]), "price", Integer.parseInt(p[2])));
            }
        }
        return ok(arr);
    }

    private Http.Res buyPings(User me, String id) {
        for (String[] p : pingPackages) {
            if (p[0].equals(id)) {
                int price = Integer.parseInt(p[2]);
                if (me.points < price) return msg(0, "You need " + price + " Cuet Cash for this package");
                me.points -= price;
                me.pingMax += Integer.parseInt(p[1]);
                return new Http.Res(200, env(1, "You got " + p[1] + " more \"Say Hi!\" chance(s)", obj("points", me.points, "pings_left", me.pingMax - me.pingCount)));
            }
        }
        return msg(-1, "Unknown ping package");
    }

    private Http.Res pingContent(User me) {
        return ok(obj("ping_content", me.pingContent, "points", me.points));
    }

    private Http.Res updatePing(User me, String text) {
        if (nz(text).trim().isEmpty()) return msg(0, "Please enter some text");
        if (me.points < PING_CONTENT_PRICE) return msg(0, "You need " + PING_CONTENT_PRICE + " Cuet Cash to change your ping");
        me.points -= PING_CONTENT_PRICE;
        me.pingContent = text.trim();
        return new Http.Res(200, env(1, "Ping content updated", obj("points", me.points, "ping_content", me.pingContent)));
    }

    private Http.Res adsList() {
        JsonArray arr = new JsonArray();
        for (String[] a : ads) {
            arr.add(obj("ad_id", a[0], "ad_name", a[1], "ad_point", Integer.parseInt(a[2]), "ad_type", a[3]));
        }
        return ok(arr);
    }

    private Http.Res adPoints(User me, String id) {
        for (String[] a : ads) {
            if (a[0].equals(id)) {
                me.points += Integer.parseInt(a[2]);
                return ok(obj("ad_points", Integer.parseInt(a[2]), "points", me.points));
            }
        }
        return msg(-1, "Unknown advert");
    }

    private Http.Res viewGift(User me) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (String[] g : gifts) {
            if (!byCategory.containsKey(g[4])) byCategory.put(g[4], new JsonArray());
            byCategory.get(g[4]).add(obj("_id", g[0], "name", g[1], "point", Integer.parseInt(g[2]), "image", g[3],
                    "status", "ACTIVE"));
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            arr.add(obj("_id", e.getKey().toLowerCase(Locale.ROOT), "name", e.getKey(), "gifts", e.getValue()));
        }
        // The sender's balance sits beside response_obj here: SendGiftsActivity reads the top-level "points".
        return new Http.Res(200, put(env(1, "", arr), "points", me.points));
    }

    private Http.Res sendGift(User me, String userId, String giftId) {
        User u = users.get(userId);
        String[] gift = null;
        for (String[] g : gifts) {
            if (g[0].equals(giftId)) gift = g;
        }
        if (u == null || u == me || gift == null) return msg(-1, "Unknown user or gift");
        int price = Integer.parseInt(gift[2]);
        if (me.points < price) return msg(0, "You need " + price + " Cuet Cash to send this gift");
        me.points -= price;
        giftsSent.add(new String[]{me.id, u.id, gift[0], now()});
        notify(u, me, "FRIEND_GIFT", "New gift", me.name + " sent you a " + gift[1], "", gift[1]);
        return ok(obj("points", me.points));
    }

    private Http.Res receivedGifts(User me) {
        JsonArray arr = new JsonArray();
        for (int i = giftsSent.size() - 1; i >= 0; i--) {
            String[] s = giftsSent.get(i);
            if (!s[1].equals(me.id)) continue;
            for (String[] g : gifts) {
                if (!g[0].equals(s[2])) continue;
                arr.add(obj("g_img", g[3], "g_name", g[1], "g_point", g[2], "sent_at", s[3],
                        "username", users.get(s[0]).name, "user_id", s[0]));
            }
        }
        return ok(arr);
    }

    // ---------------------------------------------------------------- chat

    private Conv conv(User a, User b) {
        String key = a.id.compareTo(b.id) < 0 ? a.id + "|" + b.id : b.id + "|" + a.id;
        Conv c = convs.get(key);
        if (c == null) {
            c = new Conv();
            c.a = a.id;
            c.b = b.id;
            convs.put(key, c);
        }
        return c;
    }

    private Http.Res getMessages(User me, String id, int page) {
        User u = users.get(id);
        if (u == null || u == me) return msg(0, "This user does not exist");
        Conv c = conv(me, u);
        List<Msg> newest = new ArrayList<>(c.msgs);
        Collections.reverse(newest);
        for (Msg m : c.msgs) {
            if (m.to.equals(me.id)) m.read = true;
        }
        JsonArray chats = new JsonArray();
        for (Msg m : page(newest, page, CHAT_PAGE)) chats.add(message(m));
        return ok(obj("conversation_id", c.id, "f_name", u.name, "f_img", picture(u),
                "age", String.valueOf(age(u)), "chats", chats));
    }

    private Http.Res sendMessage(User me, Http.Req r) {
        User u = users.get(r.str("user_id"));
        if (u == null || u == me) return msg(0, "This user does not exist");
        if (blockedBetween(me, u)) return msg(0, "You can't send messages to this user");
        Http.Upload file = r.files.get("file");
        String text = nz(r.str("msg"));
        if (file == null && text.trim().isEmpty()) return msg(0, "Please write a message");
        String image = file == null ? "" : keep("chat_images", nextId("f"), file);
        Msg m = deliver(me, u, text, image);
        notify(u, me, "CHAT_MESSAGE", "New message from " + me.name, image.isEmpty() ? text : "Sent you a photo", "", "");
        return ok(obj("conversation_id", conv(me, u).id, "message", message(m)));
    }

    private Msg deliver(User from, User to, String text, String image) {
        Conv c = conv(from, to);
        Msg m = new Msg();
        m.from = from.id;
        m.to = to.id;
        m.text = text;
        m.image = image;
        c.msgs.add(m);
        if (chat != null) chat.message(c.id, toMap(message(m)));
        return m;
    }

    private JsonObject message(Msg m) {
        return obj("_id", m.id, "sender_id", m.from, "message", m.text, "is_image", !m.image.isEmpty(),
                "image_path", m.image, "send_time", m.time);
    }

    private Http.Res conversations(User me, int page, String type) {
        List<Conv> mine = new ArrayList<>();
        for (Conv c : convs.values()) {
            if (c.msgs.isEmpty() || (!c.a.equals(me.id) && !c.b.equals(me.id))) continue;
            User other = users.get(c.a.equals(me.id) ? c.b : c.a);
            if (other.active && (!"FAVOURITE".equalsIgnoreCase(type) || me.bookmarks.contains(other.id))) mine.add(c);
        }
        Collections.sort(mine, (x, y) -> y.last().seq - x.last().seq);
        JsonArray arr = new JsonArray();
        for (Conv c : page(mine, page, USER_PAGE)) {
            User other = users.get(c.a.equals(me.id) ? c.b : c.a);
            Msg last = c.last();
            arr.add(obj("user_id", other.id, "conversation_id", c.id, "f_name", other.name,
                    "f_img", picture(other), "l_msg", last.text, "l_msg_timestamp", last.time,
                    "sender", last.from.equals(me.id), "is_last_message_read", last.from.equals(me.id) || last.read));
        }
        return ok(arr);
    }

    private Http.Res unreadConversations(User me) {
        int n = 0;
        for (Conv c : convs.values()) {
            for (Msg m : c.msgs) {
                if (m.to.equals(me.id) && !m.read) {
                    n++;
                    break;
                }
            }
        }
        return ok(obj("unread_conv", n));
    }

    // ---------------------------------------------------------------- notifications

    private void notify(User to, User from, String action, String title, String body, String feedId, String gift) {
        if (to == null || to == from || !to.notify || blockedBetween(to, from)) return;
        Note n = new Note();
        n.to = to.id;
        n.action = action;
        n.title = title;
        n.body = body;
        // For a post notification the recipient owns the post, so the app's "is it mine" check holds.
        n.userId = feedId.isEmpty() ? from.id : to.id;
        n.feedId = feedId;
        n.gift = gift;
        notes.add(n);
    }

    private Http.Res notifications(User me) {
        JsonArray arr = new JsonArray();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (!n.to.equals(me.id)) continue;
            arr.add(obj("notification_id", n.id, "action_code", n.action, "title", n.title, "body", n.body,
                    "message", n.body, "gift", n.gift, "user_id", n.userId, "feed_id", n.feedId, "is_read", n.read,
                    "time", n.time));
        }
        return ok(arr);
    }

    private Http.Res readNote(User me, String id) {
        for (Note n : notes) {
            if (n.id.equals(id) && n.to.equals(me.id)) {
                n.read = true;
                return ok("Notification read");
            }
        }
        return msg(0, "This notification does not exist");
    }

    private Http.Res toggleNotification(User me) {
        me.notify = !me.notify;
        return ok(obj("curren_state", me.notify));
    }

    // ---------------------------------------------------------------- helpers

    private String nextId(String prefix) {
        return prefix + (++counter);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean toggle(Set<String> set, String id) {
        if (set.remove(id)) return false;
        set.add(id);
        return true;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString().trim().toUpperCase(Locale.ROOT));
            }
        }
        return out;
    }

    private static JsonArray array(List<String> list) {
        JsonArray arr = new JsonArray();
        for (String s : list) arr.add(new JsonPrimitive(s));
        return arr;
    }

    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            m.put(e.getKey(), p.isBoolean() ? p.getAsBoolean() : p.getAsString());
        }
        return m;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (!empty(email) && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private User byUsername(String name) {
        for (User u : users.values()) {
            if (!empty(name) && u.username.equalsIgnoreCase(name.trim())) return u;
        }
        return null;
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id) && !p.removed) return p;
        }
        return null;
    }

    private boolean blockedBetween(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    private List<User> visible(User me) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.active && !blockedBetween(me, u)) out.add(u);
        }
        return out;
    }

    private String picture(User u) {
        Image img = images.get(u.profileImage);
        return img == null ? defaultPicture() : img.url;
    }

    private JsonArray album(User owner, User viewer, String kind) {
        JsonArray arr = new JsonArray();
        for (Image img : images.values()) {
            if (img.owner.equals(owner.id) && img.kind.equals(kind)) arr.add(image(img, viewer));
        }
        return arr;
    }

    private JsonObject image(Image img, User viewer) {
        return obj("img_id", img.id, "url", img.url, "img_url", img.url, "type", img.kind,
                "is_liked", img.likes.contains(viewer.id), "like_count", img.likes.size());
    }

    private JsonObject card(User u) {
        Integer sockets = online.get(u.id);
        return obj("id", u.id, "name", u.name, "email", u.email, "dob", u.dob, "via", u.via,
                "user_name", u.username, "age", String.valueOf(age(u)), "gender", u.gender, "user_image", picture(u),
                "user_status", u.status, "status", u.status, "city", place(u), "country", "",
                "is_online", (sockets != null && sockets > 0) || System.currentTimeMillis() - u.lastSeen < ONLINE_MS);
    }

    private JsonArray cards(List<User> list) {
        JsonArray arr = new JsonArray();
        for (User u : list) arr.add(card(u));
        return arr;
    }

    private static int age(User u) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(u.dob));
            Calendar today = Calendar.getInstance();
            int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) years--;
            return Math.max(0, years);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The filter's age toggles: 1 = 18-25, 2 = 26-35, 3 = 36-45, 4 = 46+. */
    private static int ageGroup(int age) {
        return age < 18 ? -1 : age <= 25 ? 1 : age <= 35 ? 2 : age <= 45 ? 3 : 4;
    }

    /** Kilometres between two users; 0 when either has sent no location. */
    private static double distance(User a, User b) {
        if ((a.lat == 0 && a.lng == 0) || (b.lat == 0 && b.lng == 0)) return 0;
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static boolean inArea(User me, User u, String area) {
        String a = nz(area).toUpperCase(Locale.ROOT);
        return a.equals("CITY") ? distance(me, u) <= CITY_KM : !a.equals("COUNTRY") || distance(me, u) <= COUNTRY_KM;
    }

    private static String place(User u) {
        return u.lat == 0 && u.lng == 0 ? "" : String.format(Locale.ROOT, "%.2f, %.2f", u.lat, u.lng);
    }

    /** Keeps an uploaded file and returns the URL this server serves it at. */
    private String keep(String folder, String id, Http.Upload file) {
        String name = nz(file.filename).toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : name.endsWith(".webp") ? "webp" : "jpg";
        String path = "/public/" + folder + "/" + id + "." + ext;
        files.put(path, new Blob("image/" + (ext.equals("jpg") ? "jpeg" : ext), file.data));
        return base + path;
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(color);
        g.fillOval(28, 12, 40, 40);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Adds key/value pairs to o: JSON values, numbers, booleans and strings. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonObject env(int code, String message, JsonElement content) {
        return obj("response_code", code, "response_message", message, "response_obj", content);
    }

    private static Http.Res ok(JsonElement obj) {
        return new Http.Res(200, env(1, "Success", obj));
    }

    private static Http.Res ok(String message) {
        return new Http.Res(200, env(1, message, new JsonObject()));
    }

    private static Http.Res msg(int code, String message) {
        return new Http.Res(200, env(code, message, new JsonObject()));
    }
}
