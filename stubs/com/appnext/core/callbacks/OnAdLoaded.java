// Stand-in for AppNext's OnAdLoaded callback (AppNext SDK, not served by Maven). The stand-in ads never load, so it is never called.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}
