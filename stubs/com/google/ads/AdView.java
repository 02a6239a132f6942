/*
 * Stand-in for the ad SDK's banner view, which no registry here serves: a plain blank banner of
 * 50dp that loads nothing and makes no network call.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Activity activity, String adUnitId) {
        super(activity);
        setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Shows no ad: the banner stays blank.
     */
    public void loadAd(AdRequest request) {
    }
}
