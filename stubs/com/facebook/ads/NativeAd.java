/*
 * Stand-in for the ad network's SDK (not served; an ad service is not rebuilt): loadAd() always
 * tells the listener that no ad came, so no ad's content is ever there.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public void registerViewForInteraction(View view) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    public static class Rating {
    }
}
