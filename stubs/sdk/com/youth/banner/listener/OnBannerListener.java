// Stand-in for the youth banner library (com.youth.banner:banner 1.4.x, no registry serves it):
// told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** The position of the tapped page in the banner's image list. */
    void OnBannerClick(int position);
}
