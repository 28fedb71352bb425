package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's state, in memory, seeded from the data file: the seed's lists as they are, and
 * what the app's requests add to them.
 */
public class Store {
    public final JSONObject data;
    /**
     * Files sent by the app (avatars, visit photos), by the path they are served under.
     */
    public final Map<String, byte[]> uploads = new HashMap<>();

    Store(String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /**
     * The first item of a list whose field has the value.
     */
    public JSONObject find(String list, String field, Object value) {
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(value).equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }
}
