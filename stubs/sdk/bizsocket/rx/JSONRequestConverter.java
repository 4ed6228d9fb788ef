// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-rx1): the JSON body of
// a service method's request.
package bizsocket.rx;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequestConverter {

    /**
     * The fields of the method's @QueryMap JSONObjects in one JSON object; "{}" without any.
     */
    public String convert(Method method, Object[] args) {
        JSONObject body = new JSONObject();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof QueryMap && args[i] instanceof JSONObject) {
                    JSONObject params = (JSONObject) args[i];
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            body.put(key, params.get(key));
                        } catch (JSONException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
            }
        }
        return body.toString();
    }
}
