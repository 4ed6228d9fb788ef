// Stand-in for the umeng online-config SDK (no registry serves it): told of fresh parameters.
// There is no config server, so it is never called.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
