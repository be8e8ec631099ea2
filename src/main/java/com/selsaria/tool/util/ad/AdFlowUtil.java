/*
 * Loads one native express feed ad and places it in a caller's ViewGroup, from either TTAdSdk
 * (getCsj) or NativeExpressAD (getGdt). Callers build an instance with the activity, then call
 * loadFlow with the container, an optional SuperAdapter, a width in dp and a FlowType that selects
 * the ad slot ID. The loaded view is cached in adView, so later loadAd calls reattach it instead
 * of requesting again. The container stays hidden until an ad renders. Closing or disliking the ad
 * hides the container, removes this object from the adapter's data list and refreshes the adapter.
 * A failed first attempt tries the other network once.
 */
package com.selsaria.tool.util.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public class AdFlowUtil {
    private Activity activity;
    private ViewGroup parentView;
    /**
     * Ad width in dp; 0 means the full screen width.
     */
    private int width;
    /**
     * The last loaded ad view; once set, loadAd reuses it and issues no new request.
     */
    private View adView;
    /**
     * May be null; when set, its data list holds this object, which is taken out when the ad is
     * closed or disliked.
     */
    private SuperAdapter adapter;
    private FlowType flowType;

    public AdFlowUtil(Activity activity){
        this.activity=activity;
    }

    /**
     * Same as the adapter variant with no adapter.
     */
    public void loadFlow(ViewGroup parentView,int width,FlowType flowType){
        loadFlow(parentView,null,width,flowType);
        loadAd();
    }

    public void loadFlow(ViewGroup parentView, SuperAdapter adapter, int width, FlowType flowType){
        this.parentView=parentView;
        this.width=width;
        this.adapter=adapter;
        this.flowType=flowType;

        loadAd();
    }

    private void loadAd(){
        // With ads turned off, the container is hidden and nothing is requested.
        if(!LibAdHelper.showAd()){
            if(parentView!=null){
                parentView.setVisibility(View.GONE);
            }
            return;
        }
        // On the HW channel, these six platform names also get no feed ad.
        if(LibMiscUtils.isHwChannel() && (LibHelper.getPlf().equals("alarm")||LibHelper.getPlf().equals("read")||LibHelper.getPlf().equals("speed") || LibHelper.getPlf().equals("birthday") || LibHelper.getPlf().equals("record") || LibHelper.getPlf().equals("baby"))){
            if(parentView!=null){
                parentView.setVisibility(View.GONE);
            }
            return;
        }
        // A cached view is put into the container again. The try/catch covers addView throwing,
        // for example when the view still has a different parent, and the error is only printed.
        if(adView!=null){
                try {
                    if (parentView != null) {
                        parentView.setVisibility(View.VISIBLE);
                        parentView.removeAllViews();
                        parentView.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
        // Hidden while loading so an empty slot takes no space; the render callbacks make it
        // visible again.
        if(parentView!=null){
            parentView.setVisibility(View.GONE);
        }
        // 0 requests nothing and leaves the container hidden; 2 starts with getGdt; 1 and other
        // values start with getCsj.
        switch (LibAdHelper.getFlowAd()){
            case 0:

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

    private void getGdt(final boolean first){
        {
            // On the HW channel, for wallpaper and box, this returns with no request and no
            // fallback, so a failed first getCsj there leaves the slot hidden.
            if(LibMiscUtils.isHwChannel() && (LibHelper.getPlf().equals("wallpaper") || LibHelper.getPlf().equals("box"))){
                return;
            }
            // Width in dp, defaulting to the screen's dp width when 0; AUTO_HEIGHT lets the SDK
            // set the height, and the slot ID comes from flowType.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(this.width==0?LibUIHelper.getScreenDPWidth(activity):this.width, ADSize.AUTO_HEIGHT), LibAdHelper.getFlowID(flowType,false), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (list != null && list.size() > 0) {
                        // The view is cached and attached before rendering finishes; the container
                        // becomes visible only in onRenderSuccess.
                        NativeExpressADView adView = list.get(0);
                        adView.render();
                        AdFlowUtil.this.adView=adView;
                        if(parentView!=null) {
                            parentView.removeAllViews();
                            parentView.addView(adView);
                        }
                    } else if (first) {
                        getCsj(false);
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    if(parentView!=null) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    if(parentView!=null){
                        parentView.removeAllViews();
                        parentView.setVisibility(View.GONE);
                    }
                    if(adapter!=null){
                        // Removes this helper from the adapter's data, so the row that held it
                        // disappears after notifyDataSetChanged.
                        adapter.getData().remove(AdFlowUtil.this);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onNoAD(AdError adError) {
                    if(first){
                        getCsj(false);
                    }
                }
            });
            nativeExpressAD.loadAD(1);
        }
    }

    private void getCsj(final boolean first){
        if(!LibAdHelper.hasCsj()){
            if(first){
                getGdt(true);
            }
            return;
        }
        // TTAdSdk takes pixels, so a nonzero dp width goes through dipToPx, and the height is
        // passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(LibAdHelper.getFlowID(flowType,true))
                .setAdCount(1)
                .setImageAcceptedSize(this.width==0?LibUIHelper.getScreenPixWidth(activity):LibUIHelper.dipToPx(this.width), 0)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadNativeExpressAd(adSlot,new TTAdNative.NativeExpressAdListener(){

            @Override
            public void onError(int code, String message) {
                if(first){
                    getGdt(false);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if(ads!=null && ads.size()>0){
                    TTNativeExpressAd ad=ads.get(0);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Here the view is cached only after a successful render, unlike in
                            // getGdt, and the container is shown in the same step.
                            if(view!=null){
                                adView=view;
                                if(parentView!=null){
                                    parentView.removeAllViews();
                                    parentView.addView(adView);
                                    parentView.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            if(parentView!=null){
                                parentView.removeAllViews();
                                parentView.setVisibility(View.GONE);
                            }
                            if(adapter!=null){
                                adapter.getData().remove(AdFlowUtil.this);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                    ad.render();
                }else if(first){
                    getGdt(false);
                }
            }
        });
    }

    /**
     * Selects which flow ad slot ID LibAdHelper.getFlowID returns for each network.
     */
    public enum FlowType{
        BANNER,VERTICAL,HORIZONTAL
    }
}
