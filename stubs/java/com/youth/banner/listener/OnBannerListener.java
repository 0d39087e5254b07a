// Stand-in for Banner 1.x's com.youth.banner.listener.OnBannerListener (no registry serves that
// version).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** Called with the index, in the list given to Banner.update, of the image tapped. */
    void OnBannerClick(int position);
}
