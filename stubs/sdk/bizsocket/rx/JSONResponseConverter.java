// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-rx1): turns a reply's
// JSON content into the type a service method's Observable emits.
package bizsocket.rx;

import bizsocket.tcp.Packet;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponseConverter {
    private final Gson gson = new Gson();

    /**
     * The content as it is for String, parsed for JSONObject, and through Gson for other types.
     */
    public Object convert(int command, ByteString requestBody, Type dataType, Packet responsePacket) {
        String content = responsePacket.getContent();
        if (dataType == String.class) {
            return content;
        }
        if (dataType == JSONObject.class) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
                throw new IllegalStateException("Reply " + command + " is no JSON object", e);
            }
        }
        return gson.fromJson(content, dataType);
    }
}
