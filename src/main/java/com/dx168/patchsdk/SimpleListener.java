/*
 * Implements every Listener callback as an empty method, so a subclass overrides only the events
 * it needs and the other query, download, patch and load results are ignored.
 */
package com.dx168.patchsdk;

public class SimpleListener implements Listener {
    @Override
    public void onQuerySuccess(String response) {

    }

    @Override
    public void onQueryFailure(Throwable t) {

    }

    @Override
    public void onDownloadSuccess(String path) {

    }

    @Override
    public void onDownloadFailure(Throwable t) {

    }

    @Override
    public void onPatchSuccess() {

    }

    @Override
    public void onPatchFailure() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }
}
