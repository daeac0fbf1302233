// Stand-in for the app's backend (stubs/server/backend): accounts, sign-in, profile, feedback, coins.
package backend;

import backend.Call.Fail;
import backend.Model.Account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Login, trial accounts, registration, passwords, plans, sign-in, referrers, avatar, version, feedback, coins. */
final class AccountApi {

    private AccountApi() {
    }

    static void routes(Map<String, Function<Call, Object>> r) {
        r.put("/UserLoginByType", AccountApi::login);
        r.put("/TrialAccountUserLogin", AccountApi::trialLogin);
        r.put("/GetTrialAccountsList", AccountApi::trialAccounts);
        r.put("/UserRegistByType", AccountApi::register);
        r.put("/PCD", AccountApi::pcd);
        r.put("/FindBackPassWord", AccountApi::findBackPassword);
        r.put("/ChangePlan", AccountApi::changePlan);
        r.put("/UserSign", AccountApi::sign);
        r.put("/References", AccountApi::referrer);
        r.put("/BindReferences", AccountApi::bindReferrer);
        r.put("/UploadAvatarPicture", AccountApi::uploadAvatar);
        r.put("/VersionInfo", AccountApi::version);
        r.put("/OpinionList", AccountApi::opinionList);
        r.put("/SubmitOpinion", AccountApi::submitOpinion);
        r.put("/PayCC", AccountApi::payCC);
    }

    /** The account with this phone (spaces ignored) and password; the login name must match when given. */
    private static Account checkLogin(Call c) {
        String tel = c.str("tel") == null ? "" : c.str("tel").replaceAll("\\s", "");
        Account a = c.db.accounts.get(tel);
        if (a == null || !a.password.equals(c.str("password"))) {
            throw new Fail(Db.LOGIN, "手机号或密码错误");
        }
        if (c.str("account") != null && !c.str("account").trim().equals(a.name)) {
            throw new Fail(Db.LOGIN, "用户名与手机号不匹配");
        }
        return a;
    }

    /**
     * A token and the UserInfo. The first login of a day earns firstLoginPower: the reply carries it in
     * firstPowerCount and the power before it (the app adds it). No valid plan: "30017" with the UserInfo.
     */
    private static Object loggedIn(Call c, Account a) {
        Db db = c.db;
        JSONObject info = db.userInfo(a, db.issueToken(a));
        if (!a.hasPlan(db.today())) {
            a.lastLogin = LocalDateTime.now();
            throw new Fail(Db.NO_PLAN, "尚无套餐或套餐已过期，请选择学习计划", info);
        }
        if (!a.lastLogin.toLocalDate().equals(db.today())) {
            int bonus = db.rules.getIntValue("firstLoginPower");
            info.put("firstPowerCount", bonus);
            info.put("firstLoginPower", "今日首次登录，奖励" + bonus + "积分");
            a.power += bonus;
        }
        a.lastLogin = LocalDateTime.now();
        c.message = "登录成功";
        return info;
    }

    static Object login(Call c) {
        Account a = checkLogin(c);
        String fromType = c.str("fromType");
        if (fromType != null && !a.fromTypes.contains(fromType)) {
            throw new Fail(Db.DENIED, "该账号不能登录此版本");
        }
        return loggedIn(c, a);
    }

    static Object trialLogin(Call c) {
        Account a = checkLogin(c);
        if (!a.trial) {
            throw new Fail(Db.DENIED, "该账号不是体验账号");
        }
        return loggedIn(c, a);
    }

    /** Trial accounts of a province; "广东" and "广东省" are the same province. */
    static Object trialAccounts(Call c) {
        String wanted = shortName(c.need("province"));
        JSONArray list = new JSONArray();
        for (JSONObject p : Db.list(c.db.data, "provinces")) {
            if (!shortName(p.getString("province")).equals(wanted)) {
                continue;
            }
            c.db.accounts.values().stream().filter(a -> a.trial && a.pId.equals(p.getString("pId"))).forEach(a -> {
                JSONObject o = new JSONObject(true);
                o.put("account", a.name);
                o.put("password", a.password);
                o.put("mobile", a.phone);
                list.add(o);
            });
        }
        c.message = list.isEmpty() ? "该地区暂无体验账号" : "获取成功";
        JSONObject o = new JSONObject();
        o.put("trialAccountList", list);
        return o;
    }

    private static String shortName(String province) {
        return province.trim().replaceAll("(省|市|自治区|特别行政区)$", "");
    }

    static Object pcd(Call c) {
        JSONObject o = new JSONObject();
        o.put("provinceList", c.db.data.getJSONArray("provinces"));
        return o;
    }

    static Object register(Call c) {
        Db db = c.db;
        String tel = c.need("tel").replaceAll("\\s", "");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail(Db.BAD, "请输入正确的手机号");
        }
        if (db.accounts.containsKey(tel)) {
            throw new Fail(Db.TAKEN, "该手机号已注册");
        }
        String referrer = c.str("referrer");
        if (referrer != null && db.byRefNo(referrer) == null) {
            throw new Fail(Db.BAD, "推荐人不存在");
        }
        Account a = new Account();
        a.uId = db.nextId("u");
        a.phone = tel;
        a.password = c.need("password");
        a.name = c.need("nickName");
        a.email = c.str("email");
        a.pId = c.str("pId");
        a.cId = c.str("cId");
        a.dId = c.str("dId");
        a.accType = c.num("accType", 0);
        // Registration is offered by the out-of-school editions only.
        a.fromTypes = List.of("4", "6");
        a.campus = "";
        a.className = "";
        a.refNo = "R" + a.uId.substring(1);
        a.referrer = referrer == null ? "" : db.byRefNo(referrer).refNo;
        a.avatar = db.data.getString("defaultAvatar");
        a.lastLogin = LocalDateTime.now();
        int level = c.num("level", -1);
        a.level = level == 0 || level == 1 ? String.valueOf(level) : "";
        if (!a.level.isEmpty()) {
            a.planStart = db.today();
            a.planEnd = db.today().plusDays(db.rules.getIntValue("planDays"));
        }
        db.accounts.put(tel, a);
        c.message = "注册成功";
        return db.userInfo(a, db.issueToken(a));
    }

    static Object findBackPassword(Call c) {
        Account a = c.db.accounts.get(c.need("tel").replaceAll("\\s", ""));
        if (a == null) {
            throw new Fail(Db.BAD, "该手机号未注册");
        }
        if (c.str("account") != null && !c.str("account").trim().equals(a.name)) {
            throw new Fail(Db.BAD, "用户名与手机号不匹配");
        }
        a.password = c.need("password");
        c.message = "密码修改成功";
        return new JSONObject();
    }

    /** Sets the level (0 common, 1 advanced); an account without a valid plan gets a new one from today. */
    static Object changePlan(Call c) {
        Account a = c.user();
        int level = c.num("level", -1);
        if (level != 0 && level != 1) {
            throw new Fail(Db.BAD, "请选择学习计划");
        }
        if (!a.hasPlan(c.db.today())) {
            a.planStart = c.db.today();
            a.planEnd = c.db.today().plusDays(c.db.rules.getIntValue("planDays"));
        }
        a.level = String.valueOf(level);
        c.message = "学习计划已更改";
        return new JSONObject();
    }

    /** Once a day; signing on consecutive days counts up days. */
    static Object sign(Call c) {
        Account a = c.user();
        LocalDate today = c.db.today();
        if (today.equals(a.lastSign)) {
            throw new Fail(Db.DENIED, "今天已经签到过了");
        }
        a.days = today.minusDays(1).equals(a.lastSign) ? a.days + 1 : 1;
        a.lastSign = today;
        int power = c.db.rules.getIntValue("signInPower");
        a.power += power;
        c.message = "签到成功，获得" + power + "积分";
        return new JSONObject();
    }

    private static JSONObject referrerInfo(Account ref) {
        JSONObject o = new JSONObject(true);
        o.put("referenceName", ref == null ? "" : ref.name);
        o.put("referenceLogo", ref == null ? "" : ref.avatar);
        return o;
    }

    static Object referrer(Call c) {
        Account a = c.user();
        return referrerInfo(a.referrer.isEmpty() ? null : c.db.byRefNo(a.referrer));
    }

    /**
     * Binds the referrer whose referral number (myRefNo) was typed or scanned. An unknown number
     * binds nothing and answers an empty referenceName, which the app reads as "not found".
     */
    static Object bindReferrer(Call c) {
        Account a = c.user();
        if (!a.referrer.isEmpty()) {
            throw new Fail(Db.DENIED, "已经绑定过推荐人");
        }
        Account ref = c.str("reference") == null ? null : c.db.byRefNo(c.str("reference").trim());
        if (ref == null) {
            c.message = "推荐人不存在";
            return referrerInfo(null);
        }
        if (ref == a) {
            throw new Fail(Db.BAD, "不能绑定自己为推荐人");
        }
        a.referrer = ref.refNo;
        c.message = "绑定成功";
        return referrerInfo(ref);
    }

    /** picName is the "<md5><.ext>" that the upload socket stored. */
    static Object uploadAvatar(Call c) {
        Account a = c.user();
        String name = c.need("picName");
        if (!UploadServer.has(name)) {
            throw new Fail(Db.BAD, "头像文件不存在，请重新上传");
        }
        a.avatar = c.db.uploadBase + name;
        c.message = "头像已更新";
        JSONObject o = new JSONObject();
        o.put("uAvatar", a.avatar);
        return o;
    }

    static Object version(Call c) {
        c.user();
        c.message = "获取成功";
        return c.db.data.getJSONObject("version");
    }

    /** The preset feedback texts; the Message is the service hotline. */
    static Object opinionList(Call c) {
        c.user();
        JSONArray list = new JSONArray();
        for (Object text : c.db.data.getJSONArray("feedbackItems")) {
            JSONObject o = new JSONObject();
            o.put("oContent", text);
            list.add(o);
        }
        c.message = c.db.data.getString("hotline");
        JSONObject o = new JSONObject();
        o.put("result", list);
        return o;
    }

    /** opinionResult = {"opinionResult":["…","…",]}: the ticked preset texts and the free text. */
    static Object submitOpinion(Call c) {
        Account a = c.user();
        List<String> texts = new ArrayList<>();
        try {
            JSONArray list = JSON.parseObject(c.need("opinionResult")).getJSONArray("opinionResult");
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.getString(i) != null && !list.getString(i).trim().isEmpty()) {
                    texts.add(list.getString(i).trim());
                }
            }
        } catch (JSONException e) {
            throw new Fail(Db.BAD, "反馈内容格式有误");
        }
        if (texts.isEmpty()) {
            throw new Fail(Db.BAD, "请选择或填写反馈内容");
        }
        JSONObject o = new JSONObject(true);
        o.put("phone", a.phone);
        o.put("time", LocalDateTime.now().format(Db.TIME));
        o.put("opinions", texts);
        c.db.opinions.add(o);
        c.message = "提交成功，感谢您的反馈";
        return new JSONObject();
    }

    /** Pays videoPrice coins for a video once; "30019" when the account has too few. */
    static Object payCC(Call c) {
        Account a = c.user();
        String videoId = c.need("videoId");
        if (!c.db.videoIds.contains(videoId)) {
            throw new Fail(Db.BAD, "视频不存在");
        }
        int price = c.db.rules.getIntValue("videoPrice");
        if (a.paidVideos.contains(videoId)) {
            c.message = "该视频已购买";
        } else if (a.ccAmount < price) {
            throw new Fail(Db.NO_COINS, "视频币不足，观看需要" + price + "个视频币");
        } else {
            a.ccAmount -= price;
            a.paidVideos.add(videoId);
            c.message = "支付成功";
        }
        JSONObject o = new JSONObject();
        o.put("ccAmount", a.ccAmount);
        return o;
    }
}
