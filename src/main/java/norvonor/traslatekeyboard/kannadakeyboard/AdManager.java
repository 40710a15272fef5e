package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdManager {


    /**
     * Settings store opened by the constructor. It supplies every switch, and each defaults to
     * false except isAdmobPreLoad. It also supplies every ad unit id.
     */
    SharedPreferences prefs;
    /**
     * Static, so one cached Ax banner is shared by all AdManager instances. loadAxBannerAd
     * replaces it and showAxBanner moves it between layouts. fillAxBanner declares its own local
     * view and never writes this field.
     */
    public static com.google.android.gms.ads.AdView axBannerView;
    /**
     * Cached Google banner built by loadAdmobBannerAd and attached by showAdmobBanner. Whether it
     * finished loading is recorded in admobBannerLoaded.
     */
    public static com.google.android.gms.ads.AdView admobBannerView;

    /**
     * Native view bound by preloadAxNative and attached by showAxNative. Because it is static, it
     * outlives the manager instance that loaded it.
     */
    public static NativeAdView axNativeView;
    /**
     * Set by AxFullLoadCallback when a load succeeds and reset to null when one fails.
     * showAxFullAd shows whatever is held here.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd axInterstitial;
    /**
     * axFullRunnable is assigned only by preloadAxFull and posted by scheduleAxFull, so
     * preloadAxFull has to run first.
     */
    private Handler axFullHandler;
    private Runnable axFullRunnable;
    /**
     * fillAxNative resets this to true on each call, and a failed request sets it to false. A load
     * callback that arrives after a failure therefore hides the layout instead of adding the view.
     */
    public boolean axNativeVisible = true;
    RelativeLayout axNativeLayout;
    /**
     * axFullLoading blocks a second request while one is in flight. axFullPending records that the
     * last request failed, so the next show or preload clears both flags and asks again.
     */
    public static boolean axFullPending;
    public static boolean axFullLoading;
    /**
     * Last view inflated by fillAxNative, replaced on every successful load.
     */
    NativeAdView axNativeAdView;

    /**
     * Opens only the settings store. No ad is requested until a load, preload or fill method runs.
     */
    public AdManager(Context context) {


        prefs = context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);

    }


    /**
     * Converts the screen width from pixels to density-independent pixels and asks for an anchored
     * adaptive banner of that width. Every Google banner in this class takes its size from here.
     */
    private com.google.android.gms.ads.AdSize createAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
        int bannerWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, bannerWidth);
    }

    /**
     * Registers each asset view of a NativeAdView inflated from native_full_ads or
     * native_banner_ads, copies the ad's texts and icon into them, then attaches the ad. Assets
     * the ad lacks are set to GONE so the layout closes up around them. When admobNativeBanner is
     * true, no media view is registered, so banner layouts carry text and icon only.
     */
    private void bindNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean admobNativeBanner) {
        // Set the media view.
        if (!admobNativeBanner) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }



        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The asset views are looked up by fixed ids, so both inflated layouts must contain every
        // id used here, or the casts and setVisibility calls below fail.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // An asset that is missing is hidden, and one that is present is made visible again and
        // filled.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The drawable is set before the view is made visible, so the icon never appears empty.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store stay hidden even when present.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // A null rating leaves the bar's value untouched.
        if (nativeAd.getStarRating() == null) {

        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }
        // The star rating view is hidden in every case, while the rating value above is still
        // written into it.
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, once every asset view above has been registered and filled.
        adView.setNativeAd(nativeAd);
        nativeAd.getMediaContent().getVideoController();

    }

    /**
     * Shows the cached Facebook interstitial only when the device is online, isFFullShow is on and
     * the ad reports loaded. It then retries loading if the last request failed. Any exception is
     * swallowed, so nothing here reaches the caller.
     */
    public void showFbFullAdAndReload(Context context) {

        try {
            // When offline, nothing is shown and no reload is attempted.
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isFFullShow", false)) {
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                    }

                    // fbFullLoading has to be cleared first, because a failed load leaves it true
                    // and loadFbFullAd returns early while it is set.
                    if (fbFullPending) {
                        fbFullLoading = false;
                        fbFullPending = false;
                        loadFbFullAd(context);
                    }

                }
            }
        } catch (Exception e) {

        }
    }



    /**
     * Runs the same checks as showFbFullAdAndReload but never starts a load. It is run by
     * FbFullShowIfEnabledStep, the step used on the loadFbFullAdSimple path.
     */
    public void showFbFullAd(Context context) {

        try {
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isFFullShow", false)) {
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();

                    }
                }
            }

        } catch (Exception e) {

        }



    }
    /**
     * fbFullRunnable is built by preloadFbFull and posted by scheduleFbFullAd.
     */
    private Handler fbFullHandler;
    private Runnable fbFullRunnable;
    /**
     * Posts fbFullRunnable to the main looper. preloadFbFull is the only method that assigns the
     * runnable, so it must run first. Each call creates a new Handler.
     */
    public void scheduleFbFullAd() {

        try {
            fbFullHandler = new Handler(Looper.getMainLooper());
            // The delay is 0 + 1, which is 1 ms.
            fbFullHandler.postDelayed(fbFullRunnable, 0 + 1);

        } catch (Exception e) {

        }

    }
    /**
     * Chooses the full-screen flow from isFbPreLoad. When it is on, the runnable later shows the
     * ad and reloads, and this call only starts a load if the last one failed. When it is off, a
     * one-shot load starts now and the runnable later only shows. When offline, nothing is
     * assigned and any earlier runnable stays in place.
     */
    public void preloadFbFull(Activity activity, Context context) {

        try {
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isFbPreLoad", false)) {
                    // With isFbPreLoad on, fbFullPending is the only trigger for a load here, and
                    // loadFbFullAd's listener sets it when a request reports an error.
                    fbFullRunnable = new FbFullShowRunnable(this, activity, context);
                    if (fbFullPending) {
                        fbFullLoading = false;
                        fbFullPending = false;
                        loadFbFullAd(context);
                    }
                } else {
                    // The load starts before the runnable is assigned. Neither depends on the
                    // other, because the runnable only reads fbInterstitial when it runs.
                    loadFbFullAdSimple(context);
                    fbFullRunnable = new FbFullShowIfEnabledRunnable(this, activity, context);
                }
            }
        } catch (Exception e) {

        }
    }



    /**
     * The Facebook interstitial currently held. loadFbFullAd and loadFbFullAdSimple each replace
     * it with a new instance before loading.
     */
    static InterstitialAd fbInterstitial;
    /**
     * The same loading/pending pair as the Ax flags, driven by the listener inside loadFbFullAd.
     */
    public static boolean fbFullLoading;
    public static boolean fbFullPending;
    /**
     * Written by both Google interstitial load paths. AdmobFullLoadCallback also resets it to null
     * when a load fails.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private Handler admobFullHandler;
    /**
     * Assigned by preloadAdmobFull and posted by scheduleAdmobFull.
     */
    private Runnable admobFullRunnable;
    /**
     * Read and written by requestAdmobFullAd, showAdmobFullAd, preloadAdmobFull and the two Admob
     * callback classes. loadAdmobFullAd leaves them alone.
     */
    public static boolean admobFullLoading;
    public static boolean admobFullPending;
    /**
     * Result of the latest loadAdmobBannerAd request. showAdmobBanner attaches the cached banner
     * only while admobBannerLoaded is true.
     */
    public static boolean admobBannerLoaded;
    public static boolean admobBannerFailed;


    /**
     * Shows the held Google interstitial without checking isAFullShow, then requests a new ad if
     * the last request failed. Example: a load fails, so AdmobFullLoadCallback sets pending to
     * true, loading to false and the ad to null. The next call here shows nothing, clears both
     * flags and requests again.
     */
    public void showAdmobFullAd(Activity activity, Context context) {
        try {
            if (NetworkChecker.getInstance(context).isOnline(context)) {

                // After a failure this is null, so the show is skipped and only the retry below
                // runs.
                if (admobInterstitial != null) {
                    admobInterstitial.show(activity);
                }
                if (admobFullPending) {
                    // Loading is cleared before the request because requestAdmobFullAd refuses to
                    // start while it is true.
                    admobFullLoading = false;
                    admobFullPending = false;
                    requestAdmobFullAd(context);
                }

            }
        } catch (Exception e) {

        }

    }
    /**
     * Only shows the ad, and only when isAFullShow is on. It is run by AdmobFullShowIfEnabledStep
     * after the one-shot loadAdmobFullAd path.
     */
    public void showAdmobFullAdIfEnabled(Activity activity, Context context) {

        try {
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isAFullShow", false)) {
                    if (admobInterstitial != null) {
                        admobInterstitial.show(activity);
                    }

                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Posts admobFullRunnable on the main looper after a 1 ms delay. Only preloadAdmobFull assigns
     * that runnable, so it has to be called before this.
     */
    public void scheduleAdmobFull() {

        try {
            admobFullHandler = new Handler(Looper.getMainLooper());
            int initialDelayMs = 0 + 1;

            admobFullHandler.postDelayed(admobFullRunnable, initialDelayMs);

        } catch (Exception e) {

        }

    }


    /**
     * Unlike the other switches, isAdmobPreLoad defaults to true here. When it is on, the runnable
     * later shows the ad and reloads, and this call requests a new ad only if the pending flag
     * says the last request failed. When it is off, loadAdmobFullAd starts an untracked load and
     * the runnable later shows only if isAFullShow is on.
     */
    public void preloadAdmobFull(Activity activity, Context context) {
        try {
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isAdmobPreLoad", true)) {
                    admobFullRunnable = new AdmobFullShowRunnable(this, activity, context);
                    if (admobFullPending) {
                        admobFullLoading = false;
                        admobFullPending = false;
                        requestAdmobFullAd(context);
                    }
                } else {
                    // The load is started before the runnable is built. By the time
                    // scheduleAdmobFull runs, the ad may still be loading, in which case
                    // admobInterstitial keeps its previous value.
                    loadAdmobFullAd(context);
                    admobFullRunnable = new AdmobFullShowIfEnabledRunnable(this, activity, context);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * State for fillAdmobNative. Its callbacks read these fields, not the method's parameters, so
     * a later call redirects an earlier request's result into the newest layout.
     */
    NativeAdView admobNativeAdView;
    RelativeLayout admobNativeLayout;
    public boolean admobNativeVisible = true;

    /**
     * Requests one Google native ad and inflates it into the full or banner layout when it
     * arrives. When offline, or when isANativeShow is off, the layout is hidden at once. This
     * method also serves as the fallback when a Facebook native request fails and isFailLoad is
     * on.
     */
    public void fillAdmobNative(Context context, RelativeLayout ad_native, boolean admobNativeBanner) {

        admobNativeLayout = ad_native;
        admobNativeVisible = true;
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isANativeShow", false)) {

            // The unit id comes from settings, falling back to the string resource when the key is
            // absent.
            AdLoader.Builder adLoader = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));
            adLoader.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                           @Override
                           public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                               LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                               // The layout chosen here has to agree with the flag passed to
                               // bindNativeAdView, which registers a media view only for the full
                               // layout.
                               if (!admobNativeBanner) {
                                   admobNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                               } else {
                                   admobNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                               }

                               // Binding happens before any view is attached, so the ad is already
                               // set on the view when it joins the hierarchy.
                               bindNativeAdView(unifiedNativeAd, admobNativeAdView, admobNativeBanner);

                               // Show the ad.
                               admobNativeLayout.removeAllViews();
                               // admobNativeVisible is set to false by a failed load and back to
                               // true by each new fill.
                               if (admobNativeVisible) {
                                   admobNativeLayout.addView(admobNativeAdView);

                               } else {
                                   admobNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                                   admobNativeLayout.removeAllViews();
                                   admobNativeLayout.setVisibility(View.GONE);
                               }

                           }
                       }

            )

                    .withAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // The layout is emptied and set to GONE, so it takes no space in its
                            // parent.
                            admobNativeVisible = false;
                            admobNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            admobNativeLayout.removeAllViews();
                            admobNativeLayout.setVisibility(View.GONE);

                        }

                    })

                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            // Offline or switched off: the layout is hidden and no request is made.
            admobNativeLayout.setBackgroundColor(Color.TRANSPARENT);
            admobNativeLayout.removeAllViews();
            admobNativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same flow as fillAdmobNative, using the Ax unit id and the isShowAxnative
     * switch. It keeps its own layout, view and visibility fields, so the two can run at the same
     * time without touching each other.
     */
    public void fillAxNative(Context context, RelativeLayout ax_native, boolean axNativeBanner) {

        axNativeLayout = ax_native;
        axNativeVisible = true;
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isShowAxnative", false)) {

            AdLoader.Builder adLoader = new AdLoader.Builder(context, prefs.getString("Axnative", context.getResources().getString(R.string.Axnative)));
            adLoader.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                           @Override
                           public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                               LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                               if (!axNativeBanner) {
                                   axNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                               } else {
                                   axNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                               }

                               bindNativeAdView(unifiedNativeAd, axNativeAdView, axNativeBanner);

                               // Show the ad.
                               axNativeLayout.removeAllViews();
                               // axNativeVisible is false here only when this request's failure
                               // callback already ran.
                               if (axNativeVisible) {
                                   axNativeLayout.addView(axNativeAdView);

                               } else {
                                   axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                                   axNativeLayout.removeAllViews();
                                   axNativeLayout.setVisibility(View.GONE);
                               }

                           }
                       }

            )

                    .withAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Recording the failure makes a later success callback take the hiding
                            // branch above.
                            axNativeVisible = false;
                            axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            axNativeLayout.removeAllViews();
                            axNativeLayout.setVisibility(View.GONE);

                        }

                    })

                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
            axNativeLayout.removeAllViews();
            axNativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a fresh Ax banner for this layout and attaches it only once it loads; a failure hides
     * the layout. Its size comes from createAdSize.
     */
    public void fillAxBanner(Context mContext, RelativeLayout ax_banner_layout, com.google.android.gms.ads.AdSize adSize, boolean bannerontop) {


        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {
            if (prefs.getBoolean("isShowAxbanner", false)) {

                // A local view, separate from the static axBannerView, so this banner is never
                // shared with showAxBanner.
                com.google.android.gms.ads.AdView axBannerView = new com.google.android.gms.ads.AdView(mContext);
                axBannerView.setAdUnitId(prefs.getString("Axbanner", mContext.getResources().getString(R.string.Axbanner)));
                axBannerView.setAdSize(createAdSize(mContext));
                AdRequest adRequest = new AdRequest.Builder().build();

                axBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // The failure branch uses the same three calls as the offline and
                        // switched-off branches below, leaving the layout empty and GONE.
                        ax_banner_layout.setVisibility(View.GONE);
                        ax_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                        ax_banner_layout.removeAllViews();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // onAdLoaded can fire again when the banner refreshes. Clearing first
                        // detaches the view, so addView does not find it still attached to a
                        // parent.
                        ax_banner_layout.removeAllViews();
                        ax_banner_layout.addView(axBannerView);
                    }
                });
                axBannerView.loadAd(adRequest);
                // The params are set after loadAd but before the load callback, so they are in
                // place when the view is added.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Pins the banner to the top or bottom edge of the parent RelativeLayout, centred
                // horizontally by the next rule.
                layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);

                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                axBannerView.setLayoutParams(layoutParams);
            } else {
                ax_banner_layout.setVisibility(View.GONE);
                ax_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                ax_banner_layout.removeAllViews();
            }
        } else {
            ax_banner_layout.setVisibility(View.GONE);
            ax_banner_layout.setBackgroundColor(Color.TRANSPARENT);
            ax_banner_layout.removeAllViews();
        }
    }
    /**
     * Attaches the cached Facebook banner from loadFbBannerAd if it has loaded. Otherwise it hides
     * the layout and starts a load, so the banner appears on a later call. Going offline or
     * switching isFBannerShow off also clears fbBannerLoaded.
     */
    public void showFbBanner(Context context, RelativeLayout fb_banner_layout, boolean bannerontop, AdSize adSize) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFBannerShow", false)) {

            if (fbBannerLoaded) {
                try {
                    if (fbBannerView != null) {
                        fb_banner_layout.removeAllViews();
                        try {


                            // A view may have only one parent, and addView throws if it still has
                            // one, so the cached banner is first detached from the layout that
                            // showed it last.
                            if (fbBannerView.getParent() != null) {
                                ((ViewGroup) fbBannerView.getParent()).removeView(fbBannerView);
                            }
                        } catch (Exception e) {}
                        // After addView into a RelativeLayout the view carries RelativeLayout
                        // params, which is what the cast below relies on.
                        fb_banner_layout.addView(fbBannerView);
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) fbBannerView.getLayoutParams();
                        // The cached banner keeps its params, so the rule of an earlier side is removed.
                        layoutParams.removeRule(bannerontop ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
                        if (bannerontop)
                        {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        else
                        {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        fbBannerView.setLayoutParams(layoutParams);

                    }
                    else {

                        // fbBannerLoaded was true but no view is cached. The flag is reset before
                        // loading, otherwise loadFbBannerAd would skip the request.
                        fb_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                        fb_banner_layout.removeAllViews();
                        fb_banner_layout.setVisibility(View.GONE);
                        fbBannerLoaded = false;

                        loadFbBannerAd(context, bannerontop, adSize);

                    }
                } catch (Exception e) {}
            }
            else {

                fb_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                fb_banner_layout.removeAllViews();
                fb_banner_layout.setVisibility(View.GONE);
                fbBannerLoaded = false;

                // Loads only while fbBannerLoaded is false. That was just ensured, so each call on
                // this path starts a new request.
                loadFbBannerAd(context, bannerontop, adSize);

            }

        } else {
            // The flag is cleared even though fbBannerView stays cached, so the next online call
            // loads a new banner instead of reusing it.
            fbBannerLoaded = false;
            fb_banner_layout.setBackgroundColor(Color.TRANSPARENT);
            fb_banner_layout.removeAllViews();
            fb_banner_layout.setVisibility(View.GONE);

        }
    }


    /**
     * Creates and loads a Facebook banner into the static fbBannerView, but only while none has
     * loaded yet, so repeated calls keep the loaded one. The view is built with the application
     * context rather than the caller's context.
     */
    public void loadFbBannerAd(Context mContext, boolean bannerontop, AdSize adSize) {

        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {

            if (!fbBannerLoaded) {
                if (prefs.getBoolean("isFBannerShow", false)) {
                    try {
                        fbBannerView = new AdView(mContext.getApplicationContext(), prefs.getString("FBanner", mContext.getResources().getString(R.string.f_banner)), adSize);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Only the flags change here; hiding the layout is left to
                                // showFbBanner.
                                fbBannerLoaded = false;
                                fbBannerFailed = true;



                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                fbBannerLoaded = true;
                                fbBannerFailed = false;

                            }

                            @Override
                            public void onAdClicked(Ad ad) {


                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {


                            }
                        };

                        // The listener is attached through the load config, so both callbacks
                        // above refer to this request only.
                        fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(adListener)
                                .build());
                    } catch (Exception e) {

                    }
                }
            }
        }
    }





    /**
     * Loaded/failed pairs for the cached ads. Each *Loaded flag is what the matching show method
     * checks before reusing a cached view. All are static, so their state is shared by every
     * AdManager instance.
     */
    public static boolean fbBannerLoaded;
    public static boolean fbBannerFailed;
    public static View fbNativeBannerView;
    public static boolean fbNativeBannerLoaded;
    public static boolean fbNativeBannerFailed;
    public static AdView fbBannerView;
    public static boolean axNativeLoaded;
    public static boolean axNativeFailed;
    public static boolean axBannerLoaded;
    public static boolean axBannerFailed;


    /**
     * Requests an Ax interstitial unless one is already in flight. axFullLoading stays true until
     * AxFullLoadCallback reports a failure or AxFullContentCallback reports the ad shown,
     * dismissed or failed to show.
     */
    public void loadAxFullAd(Context mContext) {
        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {
            if (prefs.getBoolean("isShowAdXfull", false)) {
                if (!axFullLoading) {
                    // Set before the asynchronous load, so a second call made before the callback
                    // arrives does nothing.
                    axFullLoading = true;
                    AdRequest adRequest = new AdRequest.Builder().build();

                    com.google.android.gms.ads.interstitial.InterstitialAd.load(mContext,
                            prefs.getString("AdXfull", mContext.getResources().getString(R.string.AdXfull)),
                            adRequest,
                            new AxFullLoadCallback(this, mContext));

                }

            }

        }
    }

    /**
     * Checks neither connectivity nor a switch before showing. A retry load starts only if the
     * last request failed, and loadAxFullAd then applies its own online and isShowAdXfull checks.
     */
    public void showAxFullAd(Activity activity, Context context) {
        try {

            if (axInterstitial != null) {
                axInterstitial.show(activity);
            }
            if (axFullPending) {
                // Loading is cleared first because loadAxFullAd refuses to start while it is true.
                axFullLoading = false;
                axFullPending = false;
                loadAxFullAd(context);
            }

        } catch (Exception e) {

        }

    }


    /**
     * Posts the axFullRunnable built by preloadAxFull to the main looper, 1 ms later.
     */
    public void scheduleAxFull() {

        try {
            axFullHandler = new Handler(Looper.getMainLooper());

            axFullHandler.postDelayed(axFullRunnable, 0 + 1);

        } catch (Exception e) {

        }

    }
    /**
     * Always assigns the runnable, with no connectivity check. A request is made here only after a
     * failed one.
     */
    public void preloadAxFull(Activity activity, Context context) {

        try {
            axFullRunnable = new AxFullShowRunnable(this, activity, context);
            if (axFullPending) {
                axFullLoading = false;
                axFullPending = false;
                loadAxFullAd(context);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reuses the view rendered by loadFbNativeBanner when it is loaded and non-null. Otherwise it
     * hides the layout and starts a load for a later call. adViewType matters only for that new
     * load.
     */
    public void showFbNativeBanner(Context context, RelativeLayout fb_native_banner_layout, NativeBannerAdView.Type adViewType, boolean bannerontop) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFBNativeBannerShow", false)) {

            if (fbNativeBannerLoaded && fbNativeBannerView != null) {
                fb_native_banner_layout.removeAllViews();
                try {


                    // A cached view may still sit in the layout that showed it last, and addView
                    // throws if it has a parent.
                    if (fbNativeBannerView.getParent() != null) {
                        ((ViewGroup) fbNativeBannerView.getParent()).removeView(fbNativeBannerView);
                    }
                } catch (Exception e) {}
                fb_native_banner_layout.addView(fbNativeBannerView);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) fbNativeBannerView.getLayoutParams();

                // The opposite edge rule is removed first because the cached params may still
                // carry it from an earlier placement. A child pinned to both edges of a
                // RelativeLayout would stretch between them.
                layoutParams.removeRule(bannerontop ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);


                fbNativeBannerView.setLayoutParams(layoutParams);

            }
            else {

                fb_native_banner_layout.removeAllViews();
                fb_native_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                fb_native_banner_layout.setVisibility(View.GONE);
                // The flag is reset so loadFbNativeBanner's guard lets the request through.
                fbNativeBannerLoaded = false;

                loadFbNativeBanner(context, adViewType);

            }

        } else {
            fbNativeBannerLoaded = false;
            fb_native_banner_layout.setBackgroundColor(Color.TRANSPARENT);
            fb_native_banner_layout.removeAllViews();
            fb_native_banner_layout.setVisibility(View.GONE);

        }
    }



    /**
     * Loads a Facebook native banner and renders it into fbNativeBannerView with fixed colours. It
     * is skipped while one is already loaded.
     */
    public void loadFbNativeBanner(Context context, NativeBannerAdView.Type adViewType) {
        if (!fbNativeBannerLoaded) {
            if (NetworkChecker.getInstance(context).isOnline(context)) {
                if (prefs.getBoolean("isFBNativeBannerShow", false)) {

                    NativeBannerAd nativeBannerAd = new NativeBannerAd(context, prefs.getString("FBNativeBanner", context.getResources().getString(R.string.f_bannernative)));
                    NativeAdListener adListener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            fbNativeBannerFailed = true;
                            fbNativeBannerLoaded = false;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The view is rendered when the ad loads, not when it is shown, so
                            // showFbNativeBanner only has to attach it.
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context)
                                    .setBackgroundColor(Color.WHITE)
                                    .setTitleTextColor(Color.BLACK)
                                    .setDescriptionTextColor(Color.BLACK)
                                    .setButtonColor(Color.BLUE)
                                    .setButtonTextColor(Color.WHITE);
                            fbNativeBannerView = NativeBannerAdView.render(context, nativeBannerAd, adViewType, viewAttributes);
                            fbNativeBannerFailed = false;
                            // The flag is raised only after the view has been rendered, so it
                            // never runs ahead of the view.
                            fbNativeBannerLoaded = true;

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        }
    }

    /**
     * Builds and loads the static admobBannerView unless one has loaded; the result is recorded
     * only in the flags. Each call made while nothing is loaded replaces the cached view with a
     * new one.
     */
    public void loadAdmobBannerAd(Context mContext, com.google.android.gms.ads.AdSize adSize, boolean bannerontop) {

        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {
            if (!admobBannerLoaded) {
                if (prefs.getBoolean("isABannerShow", false)) {

                    admobBannerView = new com.google.android.gms.ads.AdView(mContext);

                    admobBannerView.setAdUnitId(prefs.getString("ABanner", mContext.getResources().getString(R.string.Ad_banner)));
                    admobBannerView.setAdSize(createAdSize(mContext));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            admobBannerLoaded = false;
                            admobBannerFailed = true;

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            admobBannerLoaded = true;
                            admobBannerFailed = false;

                        }

                    };

                    // The listener is set before loadAd so that no load result is missed.
                    admobBannerView.setAdListener(adListener);
                    admobBannerView.loadAd(adRequest);

                }
            }
        }
    }
    /**
     * Does for the static axBannerView, gated by isShowAxbanner, what loadAdmobBannerAd does for
     * the Google banner.
     */
    public void loadAxBannerAd(Context mContext, com.google.android.gms.ads.AdSize adSize, boolean bannerontop) {
        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {
            if (!axBannerLoaded) {
                if (prefs.getBoolean("isShowAxbanner", false)) {

                    axBannerView = new com.google.android.gms.ads.AdView(mContext);

                    axBannerView.setAdUnitId(prefs.getString("Axbanner", mContext.getResources().getString(R.string.Axbanner)));
                    axBannerView.setAdSize(createAdSize(mContext));
                    AdRequest adRequest = new AdRequest.Builder().build();

                    com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            axBannerLoaded = false;
                            axBannerFailed = true;

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            axBannerLoaded = true;
                            axBannerFailed = false;

                        }

                    };
                    axBannerView.setAdListener(adListener);
                    axBannerView.loadAd(adRequest);

                }
            }
        }
    }

    /**
     * Attaches the cached banner and returns when it has loaded. Every other case falls through to
     * hide the layout, and when online with the switch on it also starts a new load first.
     * Example: online, switch on, admobBannerLoaded true but admobBannerView null, so the flag is
     * reset, loadAdmobBannerAd runs and the layout is hidden.
     */
    public void showAdmobBanner(Context context, RelativeLayout admob_banner_layout, boolean bannerontop) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isABannerShow", false)) {
            if (admobBannerLoaded) {
                admob_banner_layout.removeAllViews();
                if (admobBannerView != null) {
                    try {
                        if (admobBannerView.getParent() != null) {
                            ((ViewGroup) admobBannerView.getParent()).removeView(admobBannerView);
                        }
                    } catch (Exception e) {}
                    admob_banner_layout.addView(admobBannerView);
                    // The params are built fresh each time, so no edge rule from an earlier call
                    // carries over.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    admobBannerView.setLayoutParams(layoutParams);
                    // Returning here skips the hiding steps at the end of the method.
                    return;
                }
            }
            // Reset so loadAdmobBannerAd's guard lets a new request through.
            admobBannerLoaded = false;
            loadAdmobBannerAd(context, com.google.android.gms.ads.AdSize.BANNER, bannerontop);
        } else {
            admobBannerLoaded = false;
        }
        admob_banner_layout.setVisibility(View.GONE);
        admob_banner_layout.setBackgroundColor(Color.TRANSPARENT);
        admob_banner_layout.removeAllViews();
    }

    /**
     * Does for the static axBannerView and the isShowAxbanner switch what showAdmobBanner does.
     * The same return skips the hiding at the end.
     */
    public void showAxBanner(Context context, RelativeLayout ax_banner_layout, boolean bannerontop) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isShowAxbanner", false)) {
            if (axBannerLoaded) {
                ax_banner_layout.removeAllViews();
                if (axBannerView != null) {
                    try {
                        if (axBannerView.getParent() != null) {
                            ((ViewGroup) axBannerView.getParent()).removeView(axBannerView);
                        }
                    } catch (Exception e) {}
                    ax_banner_layout.addView(axBannerView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    axBannerView.setLayoutParams(layoutParams);
                    return;
                }
            }
            axBannerLoaded = false;
            loadAxBannerAd(context, com.google.android.gms.ads.AdSize.BANNER, bannerontop);
        } else {
            axBannerLoaded = false;
        }
        ax_banner_layout.setVisibility(View.GONE);
        ax_banner_layout.setBackgroundColor(Color.TRANSPARENT);
        ax_banner_layout.removeAllViews();
    }

    /**
     * Makes a one-off Google banner: a new view on each call, added to the layout only after it
     * loads, with the layout hidden if the load fails. Nothing is cached, so every call sends a
     * new request.
     */
    public void fillAdmobBanner(Context context, RelativeLayout banner_layout, com.google.android.gms.ads.AdSize adSize, boolean bannerontop) {
        if (NetworkChecker.getInstance(context).isOnline(context)) {

            if (prefs.getBoolean("isABannerShow", false)) {
                com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(context);
                adview.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
                adview.setAdSize(createAdSize(context));
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        banner_layout.setBackgroundColor(Color.TRANSPARENT);
                        banner_layout.removeAllViews();
                        banner_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Clearing first also removes the view itself when a refresh fires
                        // onAdLoaded again, which keeps addView from throwing.
                        banner_layout.removeAllViews();
                        banner_layout.addView(adview);
                    }

                };

                adview.setAdListener(adListener);
                adview.loadAd(adRequest);
                // The params go on the view now, before it has a parent, and addView keeps them
                // when the load completes.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);

                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adview.setLayoutParams(layoutParams);
            } else {

                banner_layout.setBackgroundColor(Color.TRANSPARENT);
                banner_layout.removeAllViews();
                banner_layout.setVisibility(View.GONE);
            }

        } else {
            banner_layout.setBackgroundColor(Color.TRANSPARENT);
            banner_layout.removeAllViews();

            banner_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Loads a Google interstitial into admobInterstitial without touching the loading or pending
     * flags. Calls are therefore not de-duplicated, and a dismissal does not trigger a reload. Its
     * callbacks do nothing beyond their super calls.
     */
    public void loadAdmobFullAd(Context mContext) {

        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {
            if (prefs.getBoolean("isAFullShow", false)) {
                AdRequest adRequest = new AdRequest.Builder().build();

                com.google.android.gms.ads.interstitial.InterstitialAd.load(mContext,
                        prefs.getString("AFull", mContext.getResources().getString(R.string.Ad_full)),
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);


                            }

                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                // Overwrites whatever interstitial was held, including one from
                                // requestAdmobFullAd.
                                admobInterstitial = interstitialAd;
                                FullScreenContentCallback fullScreenContentCallback =
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();

                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                            }
                                        };
                                admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                            }


                        });

            }
        }
    }


    /**
     * A load guarded by admobFullLoading, which blocks a second request until a callback clears
     * it. AdmobFullLoadCallback then handles the result: it sets pending on failure and arranges a
     * reload on dismissal.
     */
    public void requestAdmobFullAd(Context mContext) {

        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {

            if (prefs.getBoolean("isAFullShow", false)) {

                if (!admobFullLoading) {
                    // Set before the asynchronous load starts, so a repeat call made before the
                    // callback arrives returns without requesting.
                    admobFullLoading = true;

                    AdRequest adRequest = new AdRequest.Builder().build();

                    com.google.android.gms.ads.interstitial.InterstitialAd.load(mContext,
                            prefs.getString("AFull", mContext.getResources().getString(R.string.Ad_full)),
                            adRequest,
                            new AdmobFullLoadCallback(this, mContext));


                }
            }
        }
    }


    /**
     * Loads a Facebook interstitial with a listener that starts a new load each time the ad is
     * dismissed. A failed load sets fbFullPending but leaves fbFullLoading true, so further calls
     * here do nothing until showFbFullAdAndReload or preloadFbFull clears both flags. Example: an
     * error leaves loading true and pending true; a show call then resets both and calls this
     * again, which now proceeds.
     */
    public void loadFbFullAd(Context mContext) {

        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {

            if (prefs.getBoolean("isFFullShow", false)) {

                if (!fbFullLoading) {
                    fbFullLoading = true;

                    // Each accepted call creates a new instance that replaces the held one.
                    fbInterstitial = new InterstitialAd(mContext, prefs.getString("FFull", mContext.getResources().getString(R.string.f_full)));

                    InterstitialAdListener adListener = new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // Both flags are cleared before the recursive call, otherwise the
                            // loading guard would make it do nothing.
                            fbFullLoading = false;

                            fbFullPending = false;

                            loadFbFullAd(mContext);

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            fbFullPending = true;

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Success clears only pending; loading stays true until the ad is
                            // dismissed.
                            fbFullPending = false;

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                    };

                    fbInterstitial.loadAd(fbInterstitial
                            .buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());


                }
            }

        }

    }
    /**
     * Makes a one-shot Facebook load with an empty listener and no flag checks. Each call replaces
     * fbInterstitial, and nothing reloads after the ad is shown.
     */
    public void loadFbFullAdSimple(Context mContext) {
        if (NetworkChecker.getInstance(mContext).isOnline(mContext)) {

            if (prefs.getBoolean("isFFullShow", false)) {
                fbInterstitial = new InterstitialAd(mContext, prefs.getString("FFull", mContext.getResources().getString(R.string.f_full)));
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                fbInterstitial.loadAd(fbInterstitial
                        .buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
            }
        }

    }

    /**
     * Requests a Facebook native ad and renders it across the full width of the layout. On failure
     * it either hands the same layout to fillAdmobNative with the full layout, when isFailLoad is
     * on, or hides the layout.
     */
    public void fillFbNative(Context context, Activity activity, RelativeLayout fb_native_ad_layout) {

        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFNativeShow", false)) {


            NativeAd nativeAd = new NativeAd(context, prefs.getString("FNative", context.getResources().getString(R.string.f_native)));

            NativeAdListener adListener = new NativeAdListener() {


                @Override
                public void onError(Ad ad, AdError adError) {

                    if (prefs.getBoolean("isFailLoad", false))
                    {
                        // The fallback runs fillAdmobNative's own checks, so it hides the layout
                        // itself if the Google native switch is off.
                        fillAdmobNative(context, fb_native_ad_layout, false);
                    }
                    else {
                        fb_native_ad_layout.setBackgroundColor(Color.TRANSPARENT);
                        fb_native_ad_layout.removeAllViews();
                        fb_native_ad_layout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The rendered view is then added with a fixed height of 800 pixels, since
                    // LayoutParams sizes are in pixels whatever the screen density.
                    fb_native_ad_layout.removeAllViews();

                    // Render the native ad into a view
                    View adView = com.facebook.ads.NativeAdView.render(activity, nativeAd);

                    // Add the ad view to the UI
                    fb_native_ad_layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 800));


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            };
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());

        } else {
            fb_native_ad_layout.setBackgroundColor(Color.TRANSPARENT);
            fb_native_ad_layout.removeAllViews();
            fb_native_ad_layout.setVisibility(View.GONE);
        }


    }


    /**
     * Facebook native banner requested fresh on each call and pinned to the top or bottom edge. On
     * failure it falls back to fillAdmobNative with the banner layout when isFailLoad is on, or
     * hides the layout.
     */
    public void fillFbNativeBanner(Context context, RelativeLayout fb_native_banner_ad_layout, NativeBannerAdView.Type adViewType, boolean bannerontop) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFBNativeBannerShow", false)) {

            NativeBannerAd nativeBannerAd = new NativeBannerAd(context, prefs.getString("FBNativeBanner", context.getResources().getString(R.string.f_bannernative)));

            NativeAdListener adListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (prefs.getBoolean("isFailLoad", false))
                    {
                        fillAdmobNative(context, fb_native_banner_ad_layout, true);
                    } else {
                        fb_native_banner_ad_layout.removeAllViews();
                        fb_native_banner_ad_layout.setBackgroundColor(Color.TRANSPARENT);
                        fb_native_banner_ad_layout.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fb_native_banner_ad_layout.removeAllViews();
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context)
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonColor(Color.BLUE)
                            .setButtonTextColor(Color.WHITE);
                    // Render the native banner ad into a view
                    View adView = NativeBannerAdView.render(context, nativeBannerAd, adViewType, viewAttributes);

                    // Add the ad view to the UI
                    fb_native_banner_ad_layout.addView(adView);
                    // The cast holds because addView has just given the view RelativeLayout
                    // params. A single edge rule is enough because the view is new.
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) adView.getLayoutParams();
                    layoutParams.addRule(bannerontop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);


                    adView.setLayoutParams(layoutParams);


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build());

        } else {
            fb_native_banner_ad_layout.removeAllViews();
            fb_native_banner_ad_layout.setBackgroundColor(Color.TRANSPARENT);
            fb_native_banner_ad_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Adds a new Facebook banner to the layout before it loads. On success the layout background
     * is set to a fixed colour parsed from a hex string; on failure the layout is cleared and
     * hidden. Any exception thrown while building the banner is swallowed.
     */
    public void fillFbBanner(Context context, RelativeLayout fb_banner_layout, boolean bannerontop, AdSize adSize) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFBannerShow", false)) {
            try {
                AdView adView = new AdView(context.getApplicationContext(), prefs.getString("FBanner", context.getResources().getString(R.string.f_banner)), adSize);
                // Added straight away, so the layout holds the empty banner until the load
                // finishes or fails.
                fb_banner_layout.addView(adView);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) adView.getLayoutParams();
                if (bannerontop)
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                else
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        fb_banner_layout.setBackgroundColor(Color.parseColor("#557efa"));
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        fb_banner_layout.setBackgroundColor(Color.TRANSPARENT);
                        fb_banner_layout.removeAllViews();
                        fb_banner_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                // The params were edited in place after addView; setting them again asks the
                // layout to apply the new edge rule.
                adView.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        } else {
            fb_banner_layout.setBackgroundColor(Color.TRANSPARENT);
            fb_banner_layout.removeAllViews();
            fb_banner_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Instance fields, unlike the static Ax native state, so each AdManager keeps its own
     * preloaded Google native view.
     */
    public boolean admobNativeLoaded;
    public boolean admobNativeFailed;
    NativeAdView admobNativeAdViewPreload;
    /**
     * Preloads one Google native ad into the banner layout and records success in
     * admobNativeLoaded; nothing is attached until showAdmobNative. A new request is made only
     * while no ad has loaded.
     */
    public void preloadAdmobNative(Context context) {

        if (NetworkChecker.getInstance(context).isOnline(context)) {
            if (prefs.getBoolean("isANativeShow", false)) {
                if (!admobNativeLoaded) {

                    AdLoader.Builder adLoader = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));


                    adLoader.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                   @Override
                                   public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {


                                       LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       // Always the banner layout, matching the true flag passed
                                       // to bindNativeAdView.
                                       admobNativeAdViewPreload = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                                       bindNativeAdView(unifiedNativeAd, admobNativeAdViewPreload, true);


                                   }
                               }

                    )

                            .withAdListener(new com.google.android.gms.ads.AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    admobNativeLoaded = true;
                                    admobNativeFailed = false;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    admobNativeLoaded = false;
                                    admobNativeFailed = true;

                                }

                            }).build()

                            .loadAd(new AdRequest.Builder().build());
                }
            }

        }
    }

    /**
     * Attaches the preloaded native view and returns. admobNativeLoaded stays true, so later calls
     * keep reusing the same view. When nothing is loaded, the layout is hidden and a new preload
     * starts.
     */
    public void showAdmobNative(Context context, RelativeLayout admob_native_layout) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isANativeShow", false)) {
            if (admobNativeLoaded) {
                admob_native_layout.removeAllViews();
                if (admobNativeAdViewPreload != null) {
                    try {
                        // The same view may still be attached where it was shown before, and
                        // addView throws if it has a parent.
                        if (admobNativeAdViewPreload.getParent() != null) {
                            ((ViewGroup) admobNativeAdViewPreload.getParent()).removeView(admobNativeAdViewPreload);
                        }
                    } catch (Exception e) {}
                    admob_native_layout.addView(admobNativeAdViewPreload);
                    return;
                }
                // Loaded but no view: the flag is cleared below and a new preload is requested.
                admob_native_layout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                admob_native_layout.setBackgroundColor(Color.TRANSPARENT);
                admob_native_layout.removeAllViews();
            }
            admob_native_layout.setVisibility(View.GONE);
            // Cleared before preloadAdmobNative, whose guard would otherwise skip the request.
            admobNativeLoaded = false;
            preloadAdmobNative(context);
        } else {
            admobNativeLoaded = false;
            admob_native_layout.setBackgroundColor(Color.TRANSPARENT);
            admob_native_layout.removeAllViews();
            admob_native_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Works like preloadAdmobNative but writes the static axNativeView and axNativeLoaded, so the
     * cached view is shared by all instances.
     */
    public void preloadAxNative(Context mcontext) {
        if (NetworkChecker.getInstance(mcontext).isOnline(mcontext)) {
            if (prefs.getBoolean("isShowAxnative", false)) {

                if (!axNativeLoaded) {

                    AdLoader.Builder adLoader = new AdLoader.Builder(mcontext, prefs.getString("Axnative", mcontext.getResources().getString(R.string.Axnative)));


                    // OnNativeAdLoadedListener implementation.
                    adLoader.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                   @Override
                                   public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                                       LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                       axNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                                       bindNativeAdView(unifiedNativeAd, axNativeView, true);


                                   }
                               }

                    )

                            .withAdListener(new com.google.android.gms.ads.AdListener() {


                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    axNativeLoaded = true;
                                    axNativeFailed = false;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {

                                    super.onAdFailedToLoad(loadAdError);
                                    axNativeLoaded = false;
                                    axNativeFailed = true;

                                }

                            }).build()

                            .loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * Works like showAdmobNative for the Ax native view. The loaded flag is reset before
     * preloadAxNative, so that method's guard lets a new request through.
     */
    public void showAxNative(Context context, RelativeLayout ax_native_layout) {
        if (NetworkChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isShowAxnative", false)) {
            if (axNativeLoaded) {
                ax_native_layout.removeAllViews();
                if (axNativeView != null) {
                    try {
                        if (axNativeView.getParent() != null) {
                            ((ViewGroup) axNativeView.getParent()).removeView(axNativeView);
                        }
                    } catch (Exception e) {}
                    // The loaded flag is left true, so later calls attach this same view again.
                    ax_native_layout.addView(axNativeView);
                    return;
                }
                axNativeLoaded = false;
                ax_native_layout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                axNativeLoaded = false;
                ax_native_layout.setBackgroundColor(Color.TRANSPARENT);
                ax_native_layout.removeAllViews();
            }
            ax_native_layout.setVisibility(View.GONE);
            preloadAxNative(context);
        } else {
            axNativeLoaded = false;
            ax_native_layout.setBackgroundColor(Color.TRANSPARENT);
            ax_native_layout.removeAllViews();
            ax_native_layout.setVisibility(View.GONE);
        }
    }
}
