package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer: status, type and body.
 */
public class Res {
    final int status;
    final String type;
    final byte[] body;

    Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Res json(Object o) {
        return new Res(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The relief API's envelope: ok "1" or "0", the message, the data.
     */
    public static Res ok(String ok, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("ok", ok);
        o.put("msg", msg);
        o.put("data", data);
        return json(o);
    }

    /**
     * The game portal's failure: an HTTP error whose body names it.
     */
    public static Res error(int status, String code, String msg) {
        JSONObject e = new JSONObject(true);
        e.put("err_code", code);
        e.put("err_msg", msg);
        JSONObject o = new JSONObject();
        o.put("error", e);
        return new Res(status, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    public static Res html(String html) {
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Res png(byte[] png) {
        return new Res(200, "image/png", png);
    }
}
