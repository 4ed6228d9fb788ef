/*
 * Default ResponseConverter that turns reply text into the requested type. String returns the text
 * as is, and JSONObject or JSONArray are parsed by org.json through instrumentation wrappers. Any
 * other type goes through Gson via JsonUtils. Empty content and any parse failure both surface as
 * ConvertException.
 */
package com.dx168.framework.dxrpc;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class DefaultResponseConverter implements ResponseConverter {

    /**
     * The fallback target used when the requested type cannot be used directly; String unless
     * another class is given.
     */
    private Class<?> defaultType;

    public DefaultResponseConverter() {
        this(String.class);
    }

    public DefaultResponseConverter(Class<?> defaultType) {
        this.defaultType = defaultType;
    }

    @Override
    public Object convert(Type type, String content) throws ConvertException {
        if (TextUtils.isEmpty(content)) {
            throw new ConvertException("Unable to convert the empty content!");
        }

        try {
            // A null type, or a type-variable or Gson parameterized-type object recognized by its
            // runtime class name, is replaced by defaultType, so such requests return the raw
            // string under the default setting.
            if ( type == null || "org.apache.harmony.luni.lang.reflect.ImplForVariable".equals(type.getClass().getName())
                       || !(type instanceof Class) && "$Gson$Types$ParameterizedTypeImpl".equals(type.getClass().getName())) {
                type = defaultType;
            }
            if (type == String.class) {
                return content;
            } else if ( type == JSONObject.class ){
                return NBSJSONObjectInstrumentation.init(content);
            } else if ( type == JSONArray.class) {
                return NBSJSONArrayInstrumentation.init(content);
            } else {
                return JsonUtils.jsonToObject(content, type);
            }
        } catch (Throwable e) {
            throw new ConvertException(e);
        }
    }
}
