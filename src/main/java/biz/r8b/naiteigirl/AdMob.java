package biz.r8b.naiteigirl;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Builds the banner of the story and result screens.
 */
public class AdMob {

    private final AdView adView;

    public AdMob(Activity activity) {
        adView = new AdView(activity, _App.AD_UNIT_ID);
        adView.loadAd(new AdRequest());
    }

    public AdView getAdView() {
        return adView;
    }
}
