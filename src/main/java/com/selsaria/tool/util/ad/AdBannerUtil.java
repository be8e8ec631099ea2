/*
 * Loads one banner ad into the LinearLayout with id adLayout, using either TTAdSdk express banners
 * (getCsj) or a UnifiedBannerView (getGdt). The constructor finds the layout and calls initBanner
 * at once, so creating an instance is what starts the request. initBanner picks the first network
 * from LibAdHelper.getBannerAd(). Each loader takes a first flag: only a first attempt that fails
 * hands over to the other loader, with first set to false, and a loader called with first false
 * does not fall back again. A rendered ad replaces the layout's children, and stop() empties and
 * hides it.
 */
package com.selsaria.tool.util.ad;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdBannerUtil {
    private AppCompatActivity context;
    private LinearLayout adLayout;

    public static AdBannerUtil getAdBannerUtil(AppCompatActivity context){
        return getAdBannerUtil(context,null);
    }

    public static AdBannerUtil getAdBannerUtil(AppCompatActivity context, View view){
        return new AdBannerUtil(context,view);
    }

    public AdBannerUtil(AppCompatActivity context, View view) {
        this.context = context;
        // The layout is searched inside the given view when one is passed, otherwise in the
        // activity; every later step uses adLayout, so whichever is searched must contain a view
        // with that id.
        adLayout = view!=null?view.findViewById(R.id.adLayout):context.findViewById(R.id.adLayout);
        initBanner();
    }

    public void initBanner() {
        // On the HW channel, for these five platform names, this returns before any request and
        // leaves adLayout as it is.
        if (LibMiscUtils.isHwChannel() && (LibHelper.getPlf().equals("speed") || LibHelper.getPlf().equals("birthday") || LibHelper.getPlf().equals("record") || LibHelper.getPlf().equals("baby") || LibHelper.getPlf().equals("read"))) {
            return;
        }
        if (!LibAdHelper.showAd()) {
            return;
        }
        // 0 hides the layout and loads nothing; 2 starts with getGdt; 1 and any unknown value
        // start with getCsj. For example, 1 with hasCsj() false runs getCsj(true), then
        // getGdt(true), and if that finds no ad, getCsj(false), which stops.
        switch (LibAdHelper.getBannerAd()) {
            case 0:
                adLayout.setVisibility(View.GONE);
                break;
            case 1:
                getCsj(true);
                break;
            case 2:
                getGdt(true);
                break;
            default:
                getCsj(true);
                break;
        }
    }

    private void getCsj(final boolean first) {
        if (!LibAdHelper.hasCsj()) {
            if (first) {
                getGdt(true);
            }
            return;
        }
        // Clears old children and shows the layout with a transparent background before the
        // request, so the white background appears only once onAdShow fires.
        initShowAd();
        // Requests one ad sized to the full screen width by 75 dp.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(LibAdHelper.getBannerID(true)).setAdCount(1).setImageAcceptedSize(LibUIHelper.getScreenPixWidth(context), LibUIHelper.dipToPx(75)).build();
        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
                if (first) {
                    getGdt(false);
                }
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    if (first) {
                        getGdt(false);
                    }
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // The loaded banner rotates every 30000 ms, that is 30 s.
                ad.setSlideIntervalTime(30000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    public void onAdClicked(View view, int type) {
                    }

                    public void onAdShow(View view, int type) {
                        adLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }

                    public void onRenderFail(View view, String msg, int code) {
                    }

                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the layout held, so a repeated
                        // render does not stack two banners.
                        adLayout.removeAllViews();
                        adLayout.addView(view);
                    }
                });
                ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                    public void onSelected(int position, String value, boolean enforce) {
                        // Picking a reason in the dislike dialog empties and hides the layout
                        // through stop().
                        stop();
                    }

                    public void onShow() {
                    }

                    public void onCancel() {
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * Builds the UnifiedBannerView, adds it to the layout as it stands, then loads; when there is
     * no ad, only a first attempt falls back to getCsj(false).
     */
    private void getGdt(final boolean first) {
        UnifiedBannerView banner = new UnifiedBannerView(context, LibAdHelper.getBannerID(false), new UnifiedBannerADListener() {
            public void onNoAD(AdError adError) {
                if (first) {
                    getCsj(false);
                }
            }

            public void onADReceive() {
            }

            public void onADExposure() {
                adLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }

            public void onADClosed() {
            }

            public void onADLeftApplication() {
            }

            public void onADClicked() {
            }
        });
        // The height is the screen width divided by 6.4, so 1080 px gives 1080 / 6.4 = 168.75,
        // which rounds to 169 px.
        adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(LibUIHelper.getScreenPixWidth(context) / 6.4f)));
        banner.loadAD();
    }

    private void initShowAd() {
        adLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        adLayout.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
    }

    /**
     * INVISIBLE keeps the layout's space in its parent, unlike the GONE used when the banner type
     * is 0.
     */
    public void stop() {
        adLayout.removeAllViews();
        adLayout.setVisibility(View.INVISIBLE);
    }
}
