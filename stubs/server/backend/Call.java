// Stand-in for the app's backend (stubs/server/backend): one API request.
package backend;

import backend.Model.Account;

import java.util.Map;

/** One API request: its parameters, the caller found from the token, and the reply's Message. */
final class Call {

    /** A refused request: the reply gets isErr = code, Message = the message, and data (else {}). */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, Object data) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    final Db db;
    private final Map<String, String> params;
    /** The Message of a successful reply; handlers may replace it. */
    String message = "操作成功";

    Call(Db db, Map<String, String> params) {
        this.db = db;
        this.params = params;
    }

    /** The parameter, or null when it is missing, "" or "null". */
    String str(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    String need(String key) {
        String v = str(key);
        if (v == null) {
            throw new Fail(Db.BAD, "缺少参数 " + key);
        }
        return v;
    }

    int num(String key, int def) {
        return (int) lng(key, def);
    }

    long lng(String key, long def) {
        String v = str(key);
        try {
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(Db.BAD, "参数 " + key + " 应为数字");
        }
    }

    /** The caller, from the token. */
    Account user() {
        Account a = db.byToken(str("token"));
        if (a == null) {
            throw new Fail(Db.TOKEN, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The caller, who must have a valid plan ("30017" otherwise). */
    Account planUser() {
        Account a = user();
        if (!a.hasPlan(db.today())) {
            throw new Fail(Db.NO_PLAN, "尚无套餐或套餐已过期");
        }
        return a;
    }

    Account teacher() {
        Account a = user();
        if (a.accType != 1) {
            throw new Fail(Db.DENIED, "只有老师可以进行此操作");
        }
        return a;
    }
}
