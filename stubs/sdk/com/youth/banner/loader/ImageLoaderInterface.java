// Stand-in for the youth banner library (com.youth.banner:banner 1.4.x, no registry serves it):
// makes the view of one banner page and shows an image entry in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /** Shows one entry of the banner's image list in the page view. */
    void displayImage(Context context, Object path, T imageView);

    /** A new page view. */
    T createImageView(Context context);
}
