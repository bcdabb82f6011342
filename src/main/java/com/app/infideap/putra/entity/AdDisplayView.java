/*
 * Builds a view for a Facebook native ad: it inflates the ad layout, loads the cover image through
 * Ion and fills the title, body and call-to-action text.
 */
package com.app.infideap.putra.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.facebook.ads.NativeAd;
import com.koushikdutta.ion.Ion;

public class AdDisplayView {
    private static final String TAG = AdDisplayView.class.getSimpleName();

    public static View inflateView(Context context, NativeAd nativeAd) {
        String title = nativeAd.getAdTitle();
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        String socialContext = nativeAd.getAdSocialContext();
        String cta = nativeAd.getAdCallToAction();
        String body = nativeAd.getAdBody();
        NativeAd.Rating adStarRating = nativeAd.getAdStarRating();
        // Inflated with a null parent, so the caller must add the returned view to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_ad, null);

        ImageView imageView = view.findViewById(R.id.imageView_ad);

        // Ion loads the cover asynchronously. It shows background_ad meanwhile and
        // layerlist_button_default if loading fails.
        Ion.with(imageView)
                .placeholder(R.drawable.background_ad)
                .error(R.drawable.layerlist_button_default)
                .load(adCoverImage.getUrl());

        TextView titleTextView = view.findViewById(R.id.textView_ad_title);
        TextView descTextView = view.findViewById(R.id.textView_ad_desc);
        TextView sponsoredTextView = view.findViewById(R.id.textView_ad_sponsored);
        Button actionButton = view.findViewById(R.id.button_ad_action);
        titleTextView.setText(title);
        descTextView.setText(body);
        actionButton.setText(cta);

        return view;
    }
}
