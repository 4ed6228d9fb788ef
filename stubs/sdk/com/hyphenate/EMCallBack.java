// Stand-in for the Hyphenate chat SDK (no registry serves it): the result of a login, send or download.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
