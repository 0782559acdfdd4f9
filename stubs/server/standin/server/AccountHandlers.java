// Stand-in for the app's backend, part "login / account / messages": the phone-login host
// (lpt/*.do: checkDuplicate, getCaptcha, checkCaptcha, register, resetPassport, login), the app's
// logins (cellphone, mail account, QQ/Weibo/WeChat, SMS code), first-run profile, invite codes,
// settings (bindings, feedback, do-not-disturb, my settings), user info, the home feed, letters
// and the comment/like/notice message lists.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public final class AccountHandlers {
    private AccountHandlers() {
    }

    private static final Random RANDOM = new Random();
    /** SMS codes stay valid this long. */
    static final long CAPTCHA_LIFE_MS = 10 * 60 * 1000L;
    /** At most this many SMS codes per phone in CAPTCHA_LIFE_MS. */
    static final int CAPTCHA_LIMIT = 5;

    public static void register(Router r) {
        // ---------------------------------------------------------------- phone-login host
        r.on("*", "lpt/checkDuplicate.do", new Router.Handler() {
            public Object handle(Req q) {
                String phone = phone(q);
                synchronized (Store.get()) {
                    return validate(Store.get().phoneAccounts.containsKey(phone) ? 1 : 0);
                }
            }
        });
        r.on("*", "lpt/getCaptcha.do", new Router.Handler() {
            public Object handle(Req q) {
                return validate(sendCaptcha(phone(q)) == null ? 3 : 0);
            }
        });
        r.on("*", "lpt/checkCaptcha.do", new Router.Handler() {
            public Object handle(Req q) {
                return validate(checkCaptcha(phone(q), q.str("captcha"), false));
            }
        });
        r.on("*", "lpt/register.do", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String phone = phone(q);
                String passport = q.str("passport", "");
                if (passport.length() < 6 || passport.length() > 16) throw new ApiError(412, "password must have 6 to 16 characters");
                synchronized (s) {
                    if (s.phoneAccounts.containsKey(phone)) return validate(4);
                    int c = checkCaptcha(phone, q.str("captcha"), true);
                    if (c != 0) return validate(c);
                    JSONObject a = new JSONObject(true);
                    a.put("phone", phone);
                    a.put("passport", Store.md5(passport));
                    a.put("createTime", s.now());
                    s.phoneAccounts.put(phone, a);
                    return validate(0);
                }
            }
        });
        r.on("*", "lpt/resetPassport.do", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String phone = phone(q);
                String passport = q.str("passport", "");
                if (passport.length() < 6 || passport.length() > 16) throw new ApiError(412, "password must have 6 to 16 characters");
                synchronized (s) {
                    JSONObject a = s.phoneAccounts.get(phone);
                    if (a == null) throw new ApiError(420, "this phone number is not registered");
                    int c = checkCaptcha(phone, q.str("captcha"), true);
                    if (c != 0) return validate(c);
                    a.put("passport", Store.md5(passport));
                    return validate(0);
                }
            }
        });
        r.on("*", "lpt/login.do", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String phone = phone(q);
                synchronized (s) {
                    JSONObject a = s.phoneAccounts.get(phone);
                    if (a == null) throw new ApiError(420, "this phone number is not registered");
                    if (!Store.md5(q.str("passport", "")).equals(a.getString("passport"))) throw new ApiError(460, "wrong password");
                    String token = Store.randomToken();
                    String deviceid = Store.randomToken().substring(0, 16);
                    s.passTokens.put(token, phone + "|" + deviceid);
                    JSONObject o = new JSONObject(true);
                    o.put("token", token);
                    o.put("deviceid", deviceid);
                    return Resp.status(200, "ok", o);
                }
            }
        });

        // ---------------------------------------------------------------- app logins
        // second step of the phone login: the one-time token from login.do
        r.on("POST", "api/v1/login/cellphone", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String phone = q.str("phone", "");
                synchronized (s) {
                    String t = s.passTokens.remove(q.str("token", ""));
                    if (t == null || !t.equals(phone + "|" + q.str("deviceid", ""))) throw new ApiError(403, "the phone login has expired, please log in again");
                    JSONObject u = s.findUserBy("phone", phone);
                    if (u == null) {
                        u = s.createUser("");
                        u.put("phone", phone);
                    }
                    return loginAnswer(s, u);
                }
            }
        });
        // mail account: the first login registers the account with that password
        r.on("POST", "api/v1/login/examplecorp", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String name = q.str("username", "").trim().toLowerCase();
                String pw = q.str("password", "");
                if (name.isEmpty() || pw.isEmpty()) throw new ApiError(403, "wrong account or password");
                synchronized (s) {
                    JSONObject u = s.findUserBy("username", name);
                    if (u == null) {
                        u = s.createUser("");
                        u.put("username", name);
                        u.put("password", pw);
                    } else if (!pw.equalsIgnoreCase(u.getString("password"))) {
                        throw new ApiError(403, "wrong account or password");
                    }
                    return loginAnswer(s, u);
                }
            }
        });
        for (final String platform : new String[]{"qq", "weibo", "weixin"}) {
            r.on("POST", "api/v1/login/" + platform, new Router.Handler() {
                public Object handle(Req q) {
                    Store s = Store.get();
                    String openID = q.str("openID", "");
                    if (openID.isEmpty() || q.str("accessToken", "").isEmpty()) throw new ApiError(403, "authorization failed");
                    synchronized (s) {
                        JSONObject u = null;
                        for (JSONObject x : s.users.values()) {
                            JSONObject b = x.getJSONObject("bindings").getJSONObject(platform);
                            if (b != null && openID.equals(b.getString("openID"))) u = x;
                        }
                        if (u == null) {
                            u = s.createUser("");
                            JSONObject b = new JSONObject(true);
                            b.put("openID", openID);
                            b.put("nickName", "");
                            u.getJSONObject("bindings").put(platform, b);
                        }
                        Resp r = loginAnswer(s, u);
                        JSONObject body = com.alibaba.fastjson.JSON.parseObject(r.text());
                        body.getJSONObject("result").put("openId", u.getString("uid"));
                        Resp withId = Resp.json(body);
                        withId.cookies.addAll(r.cookies);
                        return withId;
                    }
                }
            });
        }
        // SMS-code login: ask for a code, then log in with it
        r.on("POST", "api/v1/login/mobile/verificationCode", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String phone = q.str("phoneNumber", "");
                if (!phone.matches("1\\d{10}")) throw new ApiError(412, "not a phone number");
                synchronized (s) {
                    JSONObject v = new JSONObject(true);
                    String id = s.nextId();
                    v.put("id", id);
                    v.put("key", Store.randomToken().substring(0, 12));
                    v.put("phoneNumber", phone);
                    v.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
                    v.put("time", System.currentTimeMillis());
                    s.verifyCodes.put(id, v);
                    // Unlike a real SMS login, the code is never sent to the phone: it only goes
                    // to standard output, so a tester reads it from the server log.
                    System.out.println("[stand-in] SMS login code for " + phone + ": " + v.getString("code"));
                    JSONObject o = new JSONObject(true);
                    o.put("id", id);
                    o.put("key", v.getString("key"));
                    return o;
                }
            }
        });
        r.on("POST", "api/v1/login/mobile", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject v = s.verifyCodes.get(q.str("id", ""));
                    if (v == null || !v.getString("key").equals(q.str("key")) || !v.getString("phoneNumber").equals(q.str("phoneNumber"))
                            || !v.getString("code").equals(q.str("verificationCode", "").trim())
                            || System.currentTimeMillis() - v.getLongValue("time") > CAPTCHA_LIFE_MS) {
                        throw new ApiError(403, "wrong verification code");
                    }
                    s.verifyCodes.remove(v.getString("id"));
                    String phone = v.getString("phoneNumber");
                    JSONObject u = s.findUserBy("phone", phone);
                    if (u == null) {
                        u = s.createUser("");
                        u.put("phone", phone);
                    }
                    return loginAnswer(s, u);
                }
            }
        });

        // ---------------------------------------------------------------- first run
        r.on("GET", "api/v1/login/checkNickname", new Router.Handler() {
            public Object handle(Req q) {
                String nick = q.str("nickname", "").trim();
                checkNickname(nick, q.uid());
                JSONObject o = new JSONObject(true);
                o.put("nickname", nick);
                o.put("available", true);
                o.put("result", 1);
                return o;
            }
        });
        r.onAuth("POST", "api/v1/login/modifyUserInfo", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    applyProfile(s, q.user, q);
                    if (q.user.getString("nickname").isEmpty()) throw new ApiError(412, "a nickname is needed");
                    q.user.put("firstLogin", false);
                    return userDetail(s, q.user, q.uid());
                }
            }
        });
        r.on("GET", "api/v1/login/new/recommendedCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = new ArrayList<JSONObject>(s.circles.values());
                    // most members first
                    final Store st = s;
                    java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return st.membersOf(b.getString("id")).size() - st.membersOf(a.getString("id")).size();
                        }
                    });
                    JSONObject o = new JSONObject(true);
                    o.put("circlesList", Views.circles(s, list, q.uid()));
                    return o;
                }
            }
        });
        r.onAuth("POST", "api/v1/login/addCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                List<String> ids = q.list("circlesID");
                synchronized (s) {
                    JSONArray joined = new JSONArray();
                    for (String id : ids) {
                        if (s.circles.containsKey(id)) {
                            s.joinCircle(q.uid(), id);
                            joined.add(id);
                        }
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("uid", q.uid());
                    o.put("circleIds", joined);
                    return o;
                }
            }
        });
        // invite codes: 1 valid (an existing user's uid or a stored code), 2 invalid
        r.on("GET", "api/v1/login/inviteCode", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String code = q.str("inviteCode", "").trim();
                synchronized (s) {
                    boolean ok = !code.isEmpty() && (s.users.containsKey(code) || s.findUserBy("inviteCode", code) != null);
                    JSONObject o = new JSONObject(true);
                    o.put("result", ok ? 1 : 2);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- user info and settings
        r.on("GET", "api/v1/user/detailInfo", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject u = s.user(q.str("userID", q.uid()));
                    if (u == null) throw new ApiError(404, "user not found");
                    return userDetail(s, u, q.uid());
                }
            }
        });
        r.on("GET", "api/v1/nickName/info", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String nick = q.str("nickName", "");
                if (nick.startsWith("@")) nick = nick.substring(1);
                synchronized (s) {
                    JSONObject u = s.findUserByNickname(nick.trim());
                    return u == null ? null : Views.user(s, u, q.uid());
                }
            }
        });
        r.onAuth("POST", "api/v1/user/modifyUserInfo", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    applyProfile(s, q.user, q);
                }
                return null;
            }
        });
        r.onAuth("GET", "api/v1/user/bindList", new Router.Handler() {
            public Object handle(Req q) {
                JSONObject o = new JSONObject(true);
                for (String p : new String[]{"qq", "weibo", "weixin"}) {
                    JSONObject b = q.user.getJSONObject("bindings").getJSONObject(p);
                    JSONObject v = new JSONObject(true);
                    v.put("nickName", b == null ? "" : b.getString("nickName"));
                    v.put("openID", b == null ? "" : b.getString("openID"));
                    v.put("bind", b != null);
                    v.put("isBind", b != null);
                    o.put(p, v);
                }
                return o;
            }
        });
        for (final String[] p : new String[][]{{"QQ", "qq"}, {"Weibo", "weibo"}, {"Weixin", "weixin"}}) {
            r.onAuth("POST", "api/v1/user/bind" + p[0], new Router.Handler() {
                public Object handle(Req q) {
                    Store s = Store.get();
                    String openID = q.str("openID", "");
                    if (openID.isEmpty()) throw new ApiError(400, "no account to bind");
                    synchronized (s) {
                        for (JSONObject x : s.users.values()) {
                            JSONObject b = x.getJSONObject("bindings").getJSONObject(p[1]);
                            if (b != null && openID.equals(b.getString("openID")) && x != q.user) throw new ApiError(408, "this account is bound to another user");
                        }
                        JSONObject b = new JSONObject(true);
                        b.put("openID", openID);
                        b.put("nickName", q.str(p[1] + "NickName", ""));
                        b.put("accessToken", q.str("accessToken", ""));
                        q.user.getJSONObject("bindings").put(p[1], b);
                    }
                    return null;
                }
            });
            r.onAuth("POST", "api/v1/user/unBind" + p[0], new Router.Handler() {
                public Object handle(Req q) {
                    Store s = Store.get();
                    synchronized (s) {
                        JSONObject bindings = q.user.getJSONObject("bindings");
                        if (!bindings.containsKey(p[1])) throw new ApiError(409, "not bound");
                        // the last way in stays: a user with no phone, mail account or other binding keeps it
                        boolean other = q.user.getString("phone") != null || q.user.getString("username") != null || bindings.size() > 1;
                        if (!other) throw new ApiError(409, "this is the only way to log in to this account");
                        bindings.remove(p[1]);
                    }
                    return null;
                }
            });
        }
        r.onAuth("POST", "api/v1/user/sendFeedback", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String content = q.str("content", "").trim();
                if (content.isEmpty()) throw new ApiError(412, "feedback is empty");
                if (content.length() > 500) throw new ApiError(412, "feedback is longer than 500 characters");
                synchronized (s) {
                    JSONObject f = new JSONObject(true);
                    f.put("id", s.nextId());
                    f.put("uid", q.uid());
                    f.put("content", content);
                    f.put("time", s.now());
                    s.feedback.add(f);
                }
                return null;
            }
        });
        r.onAuth("POST", "api/v1/user/messageNoDisturb", new Router.Handler() {
            public Object handle(Req q) {
                for (String k : new String[]{"startTime", "endTime"}) {
                    String v = q.str(k);
                    if (v != null && !v.isEmpty() && !v.matches("\\d{1,2}:\\d{2}")) throw new ApiError(412, k + " must be HH:mm");
                }
                synchronized (Store.get()) {
                    JSONObject n = new JSONObject(true);
                    n.put("refuseReceive", q.bool("refuseReceive", false));
                    n.put("on", q.bool("on", false));
                    n.put("startTime", q.str("startTime"));
                    n.put("endTime", q.str("endTime"));
                    q.user.put("noDisturb", n);
                }
                return null;
            }
        });
        r.onAuth("GET", "api/v1/mySetting/get", new Router.Handler() {
            public Object handle(Req q) {
                return mySetting(q.user);
            }
        });
        r.onAuth("GET", "api/v1/mySetting/set", new Router.Handler() {
            public Object handle(Req q) {
                synchronized (Store.get()) {
                    // -1 (or a missing value) leaves a setting unchanged
                    for (String[] k : new String[][]{{"watermarkEnable", "watermarkEnabled"}, {"authorizedEnabled", "authorizedEnabled"}, {"atFriendRemind", "atFriendRemind"}}) {
                        int v = q.intv(k[0], -1);
                        if (v >= 0) q.user.put(k[1], v);
                    }
                    q.user.put("settingEditTime", Store.get().now());
                }
                return null;
            }
        });
        r.on("GET", "api/v1/authorizationDescription/get", new Router.Handler() {
            public Object handle(Req q) {
                return Store.get().authorizationDescription;
            }
        });
        r.onAuth("GET", "api/v1/inpin/getToken", new Router.Handler() {
            public Object handle(Req q) {
                synchronized (Store.get()) {
                    String t = q.user.getString("inpinToken");
                    if (t == null) {
                        t = Store.randomToken();
                        q.user.put("inpinToken", t);
                    }
                    return t;
                }
            }
        });
        // common tags of the tag editor: the tags this user used most, then the most used ones
        r.on("GET", "api/v1/user/extraInfo", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<String> mine = Views.tagRanking(s, q.uid());
                    List<String> all = Views.tagRanking(s, null);
                    LinkedHashSet<String> names = new LinkedHashSet<String>(mine);
                    names.addAll(all);
                    JSONArray tags = new JSONArray();
                    for (String n : names) if (tags.size() < 20) tags.add(Views.tag(n));
                    JSONObject o = new JSONObject(true);
                    o.put("tags", tags);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- home feed
        r.on("GET", "api/v1/feed/list", new Router.Handler() {
            public Object handle(Req q) {
                return feed(Store.get(), q);
            }
        });

        // ---------------------------------------------------------------- letters
        r.onAuth("POST", "api/v1/message/send", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String to = q.str("to", q.str("toUid", ""));
                String content = q.str("content", "");
                if (content.trim().isEmpty()) throw new ApiError(412, "the letter is empty");
                synchronized (s) {
                    if (s.user(to) == null) throw new ApiError(404, "user not found");
                    if (to.equals(q.uid())) throw new ApiError(412, "you cannot write to yourself");
                    JSONObject l = new JSONObject(true);
                    l.put("id", s.nextId());
                    l.put("from", q.uid());
                    l.put("to", to);
                    l.put("content", content);
                    l.put("timestamp", s.now());
                    l.put("read", false);
                    s.letters.put(l.getString("id"), l);
                    JSONObject data = new JSONObject();
                    data.put("letterID", l.getString("id"));
                    s.notify(to, "letter", q.uid(), data);
                    return letter(s, l, q.uid());
                }
            }
        });
        // letters by id (what a push names); marks the ones sent to me as read
        r.onAuth("POST", "api/v1/message/get", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                JSONArray out = new JSONArray();
                synchronized (s) {
                    for (String id : q.list("ids")) {
                        JSONObject l = s.letters.get(id);
                        if (l == null || !(q.uid().equals(l.getString("from")) || q.uid().equals(l.getString("to")))) continue;
                        out.add(letter(s, l, q.uid()));
                        if (q.uid().equals(l.getString("to"))) l.put("read", true);
                    }
                }
                return out;
            }
        });
        // deletes my side of the conversation with targetId
        r.onAuth("POST,DELETE", "api/v1/message/letterHistory", deleteHistory());
        // a visit to a thematic activity: counts the visitor once
        r.on("POST", "api/v1/message/activityVisit", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    for (JSONObject a : s.activities) {
                        if (q.str("id", "").equals(a.getString("id"))) {
                            JSONArray v = a.getJSONArray("visitors");
                            if (v == null) a.put("visitors", v = new JSONArray());
                            String who = q.uid() == null ? "guest" : q.uid();
                            if (!v.contains(who)) v.add(who);
                            a.put("joinNum", v.size());
                            return null;
                        }
                    }
                    throw new ApiError(404, "activity not found");
                }
            }
        });
        // ---------------------------------------------------------------- message lists
        r.onAuth("GET", "api/v1/message/commentList", new Router.Handler() {
            public Object handle(Req q) {
                JSONObject o = new JSONObject(true);
                o.put("commentList", noticePage(q, "comment"));
                return o;
            }
        });
        r.onAuth("GET", "api/v1/message/likeList", new Router.Handler() {
            public Object handle(Req q) {
                JSONObject o = new JSONObject(true);
                o.put("likeList", noticePage(q, "like", "collect", "follow"));
                return o;
            }
        });
        r.onAuth("GET", "api/v1/message/noticeList", new Router.Handler() {
            public Object handle(Req q) {
                JSONObject o = new JSONObject(true);
                o.put("circleNoticeList", noticePage(q, "system", "circle"));
                return o;
            }
        });
    }

    // ------------------------------------------------------------------ helpers
    /** Deletes my side of the conversation with targetId. */
    static Router.Handler deleteHistory() {
        return new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String target = q.str("targetId", q.str("uid", ""));
                synchronized (s) {
                    int n = 0;
                    for (JSONObject l : s.letters.values()) {
                        if (target.equals(otherOf(l, q.uid()))) {
                            JSONArray h = l.getJSONArray("hiddenFor");
                            if (h == null) l.put("hiddenFor", h = new JSONArray());
                            if (!h.contains(q.uid())) {
                                h.add(q.uid());
                                n++;
                            }
                        }
                    }
                    return n;
                }
            }
        };
    }

    static String phone(Req q) {
        String p = q.str("phone", "").trim();
        if (!p.matches("1\\d{10}")) throw new ApiError(412, "not a phone number");
        return p;
    }

    static JSONObject validate(int result) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        return o;
    }

    static Resp validateResp(int result) {
        return Resp.status(200, "ok", validate(result));
    }

    /** Makes and "sends" (prints) an SMS code; null when the phone asked too often. */
    public static String sendCaptcha(String phone) {
        Store s = Store.get();
        synchronized (s) {
            JSONObject c = s.captchas.get(phone);
            long now = System.currentTimeMillis();
            JSONArray sent = c == null ? new JSONArray() : c.getJSONArray("sent");
            for (Iterator<Object> it = sent.iterator(); it.hasNext(); ) if (now - ((Number) it.next()).longValue() > CAPTCHA_LIFE_MS) it.remove();
            if (sent.size() >= CAPTCHA_LIMIT) return null;
            sent.add(now);
            c = new JSONObject(true);
            c.put("captcha", String.format("%04d", RANDOM.nextInt(10000)));
            c.put("time", now);
            c.put("sent", sent);
            s.captchas.put(phone, c);
            // No SMS is sent to the phone: the code only goes to standard output, and lastCaptcha
            // hands the same value to tests.
            System.out.println("[stand-in] SMS code for " + phone + ": " + c.getString("captcha"));
            return c.getString("captcha");
        }
    }

    /** The SMS code last sent to a phone (tests read it, as a user reads the SMS). */
    public static String lastCaptcha(String phone) {
        synchronized (Store.get()) {
            JSONObject c = Store.get().captchas.get(phone);
            return c == null ? null : c.getString("captcha");
        }
    }

    /** 0 right, 1 expired (or none sent), 2 wrong; consume removes a right code. */
    static int checkCaptcha(String phone, String captcha, boolean consume) {
        Store s = Store.get();
        synchronized (s) {
            JSONObject c = s.captchas.get(phone);
            if (c == null || System.currentTimeMillis() - c.getLongValue("time") > CAPTCHA_LIFE_MS) return 1;
            if (captcha == null || !c.getString("captcha").equals(captcha.trim())) return 2;
            if (consume) c.put("time", 0L);
            return 0;
        }
    }

    /** LoginModel with the session and token cookies. */
    static Resp loginAnswer(Store s, JSONObject u) {
        String[] st = s.login(u.getString("uid"));
        JSONObject user = new JSONObject(true);
        user.put("uid", u.getString("uid"));
        user.put("name", u.getString("nickname"));
        user.put("nickname", u.getString("nickname"));
        user.put("avatarId", u.getString("avatarID"));
        user.put("avatarID", u.getString("avatarID"));
        user.put("sex", u.getIntValue("sex"));
        JSONObject o = new JSONObject(true);
        o.put("user", user);
        o.put("firstLogin", u.getBooleanValue("firstLogin"));
        o.put("signature", Store.md5(u.getString("uid") + st[1]));
        o.put("nonce", st[0].substring(0, 8));
        o.put("expire_time", st[2]);
        Resp r = Resp.ok(o);
        r.cookie("sessionId=" + st[0] + "; Path=/");
        r.cookie("token=" + st[1] + "; Expires=" + st[2] + "; Path=/");
        return r;
    }

    /** Nickname rules: 2..15 characters, letters/digits/CJK/_-, not taken by someone else (404). */
    static void checkNickname(String nick, String selfUid) {
        if (nick.length() < 2 || nick.length() > 15) throw new ApiError(412, "a nickname has 2 to 15 characters");
        if (!nick.matches("[\\p{L}\\p{N}_\\-\\u4e00-\\u9fa5 ]+")) throw new ApiError(412, "a nickname has letters, digits, _ and - only");
        JSONObject other = Store.get().findUserByNickname(nick);
        if (other != null && !other.getString("uid").equals(selfUid)) throw new ApiError(404, "this nickname is taken");
    }

    /** Applies the profile fields present in the request (null or blank ones stay). */
    static void applyProfile(Store s, JSONObject u, Req q) {
        String nick = q.str("nickname");
        if (nick != null && !nick.trim().isEmpty() && !"null".equals(nick)) {
            checkNickname(nick.trim(), u.getString("uid"));
            u.put("nickname", nick.trim());
        }
        String avatar = q.str("avatarID");
        if (avatar != null && !avatar.isEmpty() && !"null".equals(avatar)) {
            if (!s.uploads.containsKey(avatar)) throw new ApiError(404, "no such image: " + avatar);
            u.put("avatarID", avatar);
        }
        for (String k : new String[]{"prov", "city"}) {
            String v = q.str(k);
            if (v != null && !v.isEmpty() && !"null".equals(v)) u.put(k, v);
        }
        String sex = q.str("sex");
        if (sex != null && !sex.isEmpty() && !"null".equals(sex)) {
            int x = q.intv("sex", 0);
            if (x < 0 || x > 2) throw new ApiError(412, "sex is 0, 1 or 2");
            u.put("sex", x);
        }
        String intro = q.str("intro");
        if (intro != null && !"null".equals(intro)) u.put("intro", intro);
    }

    /** ModifyUserInfoModel */
    static JSONObject userDetail(Store s, JSONObject u, String viewer) {
        JSONObject o = Views.user(s, u, viewer);
        String uid = u.getString("uid");
        o.put("prov", parseIntOr(u.getString("prov")));
        o.put("city", parseIntOr(u.getString("city")));
        o.put("fanCount", s.fansOf(uid).size());
        o.put("interestCount", s.followsOf(uid).size());
        o.put("publishedPostCount", o.getIntValue("postCount"));
        o.put("joinedCircleCount", s.joinedCircles(uid).size());
        int subs = 0;
        for (LinkedHashSet<String> set : s.seriesSubscribers.values()) if (set.contains(uid)) subs++;
        o.put("subscribedSerialCount", subs);
        int album = 0;
        for (JSONObject p : s.livePosts()) if (uid.equals(p.getString("uid")) && !p.getBooleanValue("anonymous")) album += p.getJSONArray("imagesID").size();
        o.put("albumeCount", album);
        if (uid.equals(viewer)) {
            o.put("expire_time", String.valueOf(System.currentTimeMillis() + Store.TOKEN_LIFE_MS));
            o.put("nonce", Store.randomToken().substring(0, 8));
            o.put("signature", u.getString("intro"));
        }
        return o;
    }

    static int parseIntOr(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject mySetting(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.getString("uid"));
        o.put("watermarkEnabled", u.getIntValue("watermarkEnabled"));
        o.put("authorizedEnabled", u.getIntValue("authorizedEnabled"));
        o.put("atFriendRemind", u.getIntValue("atFriendRemind"));
        o.put("createTime", String.valueOf(u.getLongValue("createTime")));
        o.put("lastEditTime", String.valueOf(u.containsKey("settingEditTime") ? u.getLongValue("settingEditTime") : u.getLongValue("createTime")));
        return o;
    }

    static String otherOf(JSONObject l, String me) {
        if (me.equals(l.getString("from"))) return l.getString("to");
        if (me.equals(l.getString("to"))) return l.getString("from");
        return null;
    }

    /** LetterChatModel */
    static JSONObject letter(Store s, JSONObject l, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", l.getString("id"));
        o.put("letterID", l.getString("id"));
        o.put("mid", l.getString("id"));
        JSONObject f = s.user(l.getString("from"));
        JSONObject t = s.user(l.getString("to"));
        o.put("from", l.getString("from"));
        o.put("fromNickName", f == null ? "" : f.getString("nickname"));
        o.put("fromAvatarID", f == null ? "" : f.getString("avatarID"));
        o.put("to", l.getString("to"));
        o.put("toNickName", t == null ? "" : t.getString("nickname"));
        o.put("toAvatarID", t == null ? "" : t.getString("avatarID"));
        o.put("content", l.getString("content"));
        o.put("timestamp", l.getLongValue("timestamp"));
        o.put("read", l.getBooleanValue("read"));
        o.put("isRead", l.getBooleanValue("read"));
        o.put("notify", viewer != null && viewer.equals(l.getString("to")) && !l.getBooleanValue("read"));
        o.put("sessionID", viewer == null ? l.getString("from") : otherOf(l, viewer));
        // 0 sent by me, 1 received
        o.put("type", viewer != null && viewer.equals(l.getString("from")) ? 0 : 1);
        o.put("status", 0);
        return o;
    }

    /** A page of my notices of the given kinds, newest first, older than "timestamp". */
    static JSONArray noticePage(Req q, String... kinds) {
        Store s = Store.get();
        long before = q.longv("timestamp", q.longv("createTime", 0));
        int count = q.intv("limit", q.intv("count", 10));
        synchronized (s) {
            List<JSONObject> all = s.noticesOf(q.uid(), kinds);
            JSONArray out = new JSONArray();
            for (JSONObject n : Store.before(all, "time", before, count)) {
                out.add(noticeView(s, n, q.uid()));
                n.put("read", true);
            }
            return out;
        }
    }

    /** CommentMsg / LikeMsg / NoticeMsg */
    static JSONObject noticeView(Store s, JSONObject n, String viewer) {
        JSONObject o = new JSONObject(true);
        String kind = n.getString("kind");
        o.put("id", n.getString("id"));
        o.put("createTime", n.getLongValue("time"));
        o.put("timestamp", n.getLongValue("time"));
        o.put("read", n.getBooleanValue("read"));
        o.put("isRead", n.getBooleanValue("read"));
        JSONObject f = s.user(n.getString("fromUid"));
        if (f != null) {
            o.put("userID", f.getString("uid"));
            o.put("nickname", f.getString("nickname"));
            o.put("avatarID", f.getString("avatarID"));
            o.put("from", f.getString("uid"));
            o.put("fromNickName", f.getString("nickname"));
            o.put("fromAvatarID", f.getString("avatarID"));
            o.put("noticeUsername", f.getString("nickname"));
        }
        o.put("content", n.getString("content"));
        String postId = n.getString("postID");
        JSONObject p = postId == null ? null : s.posts.get(postId);
        int postType = p == null ? 0 : p.getIntValue("type");
        if (p != null) {
            o.put("postID", postId);
            o.put("postType", postType);
            o.put("contentText", p.getString("title").isEmpty() ? Views.digest(p.getString("richText")) : p.getString("title"));
            JSONArray imgs = p.getJSONArray("imagesID");
            o.put("contentImageID", imgs.isEmpty() ? "" : imgs.getString(0));
            o.put("serialSubtitle", p.getString("subTitle"));
            o.put("serial", p.getString("serialID") != null && !p.getString("serialID").isEmpty());
            String master = p.getString("masterPostId");
            o.put("mainPostId", master != null ? master : postId);
            if (master != null) o.put("subPostId", postId);
        }
        // the list types the message screens switch on
        int type;
        if ("comment".equals(kind)) {
            type = n.getString("followPostID") != null ? 2 : (n.getString("atCommentID") != null ? 1 : 0);
            if (n.getString("followPostID") != null) o.put("subPostId", n.getString("followPostID"));
        } else if ("follow".equals(kind)) {
            type = 5;
        } else if ("collect".equals(kind)) {
            type = 8;
        } else if ("like".equals(kind) && "collectList".equals(n.getString("likeType"))) {
            type = 10;
        } else if ("like".equals(kind)) {
            type = postType == 7 || postType == 8 ? 4 : Math.min(postType, 3);
        } else {
            type = n.getIntValue("noticeType");
        }
        o.put("type", type);
        String action = "comment".equals(kind) ? (type == 2 ? "joined your topic" : type == 1 ? "replied to your comment" : "commented on your post")
                : "follow".equals(kind) ? "followed you" : "collect".equals(kind) ? "added your post to a list"
                : "like".equals(kind) ? (type == 10 ? "liked your list" : "liked your post") : n.getString("content");
        o.put("noticeAction", action);
        if (p != null) o.put("noticeFrom", o.getString("contentText"));
        if (n.getString("collectId") != null) {
            o.put("collectId", n.getString("collectId"));
            o.put("collectName", n.getString("collectName"));
            JSONObject g = s.collects.get(n.getString("collectId"));
            o.put("collectCover", g == null ? "" : Views.collectCover(s, g));
            o.put("private", g != null && g.getBooleanValue("isPrivate"));
            o.put("reason", n.getString("reason"));
        }
        return o;
    }

    /** DynamicsModel: posts of people I follow and circles I joined, newest first. */
    static JSONObject feed(Store s, Req q) {
        long before = q.longv("postTimestamp", 0);
        int count = q.intv("postCount", 20);
        String me = q.uid();
        synchronized (s) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            LinkedHashSet<String> follows = me == null ? new LinkedHashSet<String>() : s.followsOf(me);
            List<String> circles = me == null ? new ArrayList<String>() : s.joinedCircles(me);
            for (JSONObject p : s.livePosts()) {
                if (p.getBooleanValue("anonymous") && !p.getString("uid").equals(me)) continue;
                if (follows.contains(p.getString("uid")) || circles.contains(p.getString("circleID")) || p.getString("uid").equals(me)) mine.add(p);
            }
            Store.newestFirst(mine, "createTime");
            List<JSONObject> page = Store.before(mine, "createTime", before, count);
            JSONObject o = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (JSONObject p : page) {
                JSONObject v = Views.post(s, p, me);
                v.put("dynamic", true);
                v.put("isDynamic", true);
                v.put("dynamicType", 0);
                v.put("showCircleTag", true);
                list.add(v);
            }
            o.put("postsList", list);
            o.put("hasMore", page.size() == count && Store.before(mine, "createTime", page.get(page.size() - 1).getLongValue("createTime"), 1).size() > 0);
            o.put("hasInterest", !follows.isEmpty());
            o.put("hasJoinCircle", !circles.isEmpty());
            o.put("hasBindWeibo", q.user != null && q.user.getJSONObject("bindings").containsKey("weibo"));
            int newer = 0;
            long seen = q.user == null ? 0 : q.user.getLongValue("feedSeenTime");
            for (JSONObject p : mine) if (p.getLongValue("createTime") > seen) newer++;
            o.put("newPostCounts", before <= 0 ? newer : 0);
            if (before <= 0 && q.user != null && !mine.isEmpty()) q.user.put("feedSeenTime", mine.get(0).getLongValue("createTime"));
            // people to follow: most fans first, not me, not followed yet
            List<JSONObject> rec = new ArrayList<JSONObject>();
            for (JSONObject u : s.users.values()) {
                String uid = u.getString("uid");
                if (!uid.equals(me) && !follows.contains(uid) && !u.getString("nickname").isEmpty()) rec.add(u);
            }
            final Store st = s;
            java.util.Collections.sort(rec, new java.util.Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return st.fansOf(b.getString("uid")).size() - st.fansOf(a.getString("uid")).size();
                }
            });
            JSONArray recUsers = new JSONArray();
            for (JSONObject u : Store.page(rec, 0, 10)) recUsers.add(Views.user(s, u, me));
            o.put("recUser", recUsers);
            o.put("weiboRecUser", new JSONArray());
            // when my feed is empty: the most liked posts
            JSONArray recPosts = new JSONArray();
            if (mine.isEmpty()) {
                List<JSONObject> hot = Views.hottest(s, s.livePosts());
                for (JSONObject p : Store.page(hot, 0, 10)) {
                    JSONObject v = Views.post(s, p, me);
                    v.put("fromRecommand", true);
                    recPosts.add(v);
                }
            }
            o.put("recommendPost", recPosts);
            return o;
        }
    }
}
