// Stand-in for the okhttputils library (no registry serves it): builder of a form POST request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Takes url, tag, params and headers as GetBuilder does; the params go into the url-encoded form
 * body, in the order added.
 */
public class PostFormBuilder extends GetBuilder {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return call(new Request.Builder().url(url).post(form.build()));
    }
}
