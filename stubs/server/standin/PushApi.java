// Stand-in for the push registration of the jry-device backend; ApiServer serves it. It keeps,
// per user token, the push client id (device token) that the app bound to that user.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PushApi {

    /** The bound devices: user token to push client id. */
    public final Map<String, String> devices = Collections.synchronizedMap(new HashMap<String, String>());

    PushApi(ApiServer server) {
        server.route("/jry-device/ajax/notification/saveAndroidDeviceToken", params -> {
            devices.put(params.get("token"), params.get("deviceToken"));
            return null;
        });
    }
}
