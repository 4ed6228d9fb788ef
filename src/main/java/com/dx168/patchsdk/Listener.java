/*
 * Callbacks for the query, download, patch and load stages, each with a success and a failure
 * method.
 */
package com.dx168.patchsdk;

public interface Listener {
    public void onQuerySuccess(String response);
    public void onQueryFailure(Throwable t);
    public void onDownloadSuccess(String path);
    public void onDownloadFailure(Throwable t);
    public void onPatchSuccess();
    public void onPatchFailure();
    public void onLoadSuccess();
    public void onLoadFailure();
}
