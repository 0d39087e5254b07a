// Stand-in for Banner 1.x's com.youth.banner.loader.ImageLoader (no registry serves that version):
// the app's way of putting one banner image into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path, one item of the list given to Banner.update, in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
