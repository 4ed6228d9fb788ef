/*
 * Converts a response packet for the requested type: a parameterized Response gets the raw content
 * with the command in obj1 and the request body in obj2, and any other type goes to the JSON
 * converter.
 */
package com.dx168.ygsocket;

import bizsocket.rx.JSONResponseConverter;
import bizsocket.tcp.Packet;

import com.dx168.framework.dxrpc.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okio.ByteString;

public class YGJSONResponseConvert extends JSONResponseConverter {

    @Override
    public Object convert(int command, ByteString requestBody, Type dataType, Packet responsePacket) {
        Object o;
        // Only the raw type is compared, so Response<X> takes this branch for any X and the
        // content is not parsed into X.
        if (dataType instanceof ParameterizedType
                && ((ParameterizedType) dataType).getRawType() == Response.class) {
            Response response = new Response<>(responsePacket.getContent());
            response.obj1 = command;
            response.obj2 = requestBody;
            o = response;
        } else {
            o = super.convert(command, requestBody, dataType, responsePacket);
        }
        return o;
    }

}
