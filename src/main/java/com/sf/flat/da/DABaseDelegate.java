/*
 * Base for the ad delegates: it stores the preload timeout and expiry, the app credentials, the
 * bound activity and three ad containers. init here only stores parameters and never sets inited,
 * and reInit replays init with the stored values. bindActivity must run before initAdContainer,
 * because initAdContainer calls mActivity.addAdView. The container steps run in order:
 * initAdContainer attaches a fresh, empty container, showAdView adds the ad view into it, and
 * hideAdView empties and detaches it.
 */
package com.sf.flat.da;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sf.flat.MainActivity;

public abstract class DABaseDelegate implements IDADelegate {
    MainActivity mActivity;
    ViewGroup mBannerContainer;
    ViewGroup mExpressContainer;
    ViewGroup mSplashContainer;
    /**
     * Seconds a preload may run before DABaseData's timer fails it.
     */
    int preloadTimeoutSeC = 10;
    /**
     * Expiry in seconds; the default of -1, like any value of zero or less, makes
     * DABaseData.isExpired report false.
     */
    int preloadExpireSec = -1;

    String appId;
    String appKey;

    boolean inited = false;

    /**
     * The base delegate bids 0 and ignores bid results.
     */
    @Override
    public int getBidEcpm(int daType, String codeId){
        return 0;
    }

    @Override
    public void bidResult(int daType, String codeId, int winBid){
    }

    @Override
    public void reInit(Context context) {
        init(context, preloadTimeoutSeC, preloadExpireSec, appId, appKey);
    }

    public void init(Context appContext, int nPreTimeout, int nPreExpireSec, String appId, String appKey){
        updateParams(nPreTimeout, nPreExpireSec, appId, appKey);
    }

    @Override
    public void updateParams(int nPreTimeout, int nPreExpireSec, String appId, String appKey){
        preloadTimeoutSeC = nPreTimeout;
        preloadExpireSec = nPreExpireSec;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public boolean hasInited(){
        return inited;
    }
    @Override
    public void bindActivity(MainActivity act, ViewGroup banner, ViewGroup express, ViewGroup splash){
        mActivity = act;
        mBannerContainer = banner;
        mExpressContainer = express;
        mSplashContainer = splash;
    }
    /**
     * Only banner, splash and native express have containers; any other type yields null, so the
     * container methods below do nothing for it.
     */
    private ViewGroup _getAdContainer(int daType){
        ViewGroup container = null;
        switch (daType){
            case DAConfig.DaTypeBanner: {
                container =  mBannerContainer;
                break;
            }
            case DAConfig.DaTypeSplash: {
                container =  mSplashContainer;
                break;
            }
            case DAConfig.DaTypeNativeExpress: {
                container =  mExpressContainer;
                break;
            }
        }
        return container;
    }
    /**
     * The container is detached from its current parent before being added again, because an
     * Android View may have only one parent and adding it a second time throws.
     */
    void initAdContainer(int daType, ViewGroup.LayoutParams params){
        ViewGroup container = _getAdContainer(daType);
        if(container != null) {
            container.removeAllViews();
            if(container.getParent() != null){
                ((ViewGroup)container.getParent()).removeView(container);
            }
            mActivity.addAdView(container, params);
        }
    }
    void showAdView(int daType, View view){
        ViewGroup container = _getAdContainer(daType);
        // A view is added only to a container that initAdContainer has attached; otherwise the
        // view is silently dropped.
        if(container != null && container.getParent() != null) {
            container.addView(view);
        }
    }
    /**
     * closeReason and errInfo are not used here; the container is emptied and detached in the same
     * way as in initAdContainer.
     */
    void hideAdView(int daType, int closeReason, String errInfo){
        ViewGroup container = _getAdContainer(daType);
        if(container != null) {
            container.removeAllViews();
            if(container.getParent() != null){
                ((ViewGroup)container.getParent()).removeView(container);
            }
        }
    }
}
