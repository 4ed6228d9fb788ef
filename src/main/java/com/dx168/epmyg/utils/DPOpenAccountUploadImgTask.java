/*
 * Uploads one image for an account-opening flow as a multipart request. A subclass supplies the
 * upload name; execute builds text parts from fixed constants plus that name, and attaches the
 * file as an image/jpeg part named "attachment". The operator is applied with lift before
 * subscribing, so it wraps the subscriber's callbacks. The file is taken at construction and read
 * only when execute builds the request.
 */
package com.dx168.epmyg.utils;

import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class DPOpenAccountUploadImgTask {

    private final static String TAG = DPOpenAccountUploadImgTask.class.getSimpleName();

    private final static String CHANNEL = "001001";
    private final static String TG_SPORT_ID = "1514174";
    private final static String TG_REF_ID = "1666";

    private final File file;

    public DPOpenAccountUploadImgTask(File file) {
        this.file = file;
    }

    public void execute(BindActivityOperator operator, DXSubscriber<JSONObject> subscriber) {
        // CHANNEL is passed twice: once as a plain argument and once as a form-data body. The part
        // order must match the parameters of uploadDPOpenAccountImg.
        DX168API.get().uploadDPOpenAccountImg(CHANNEL,
                getRequestBody(CHANNEL), getRequestBody(getUploadName()), getRequestBody(TG_SPORT_ID), getRequestBody(TG_REF_ID), getImageFile())
                .lift(operator).subscribe(subscriber);
    }

    private RequestBody getRequestBody(String content) {
        // Every text field is sent as its own multipart/form-data body holding just the raw
        // string.
        return RequestBody.create(MediaType.parse("multipart/form-data"), content);
    }

    private MultipartBody.Part getImageFile() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData("attachment", file.getName(), requestBody);
    }

    public abstract String getUploadName();
}
