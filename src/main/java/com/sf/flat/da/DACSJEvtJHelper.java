/*
 * Adapts the ad SDK's listener interfaces to the script bridge: each nested class turns every SDK
 * callback into one EVHelper send call for its ad kind. The call carries an integer event code, an
 * optional detail string and an optional payload. Load listeners pass the loaded ad or list as the
 * payload, and error callbacks pass the text "code,message". Classes that extend
 * DACSJDelegate.CSJBaseADData also carry daType and codeId. Callbacks with empty bodies send
 * nothing.
 */
package com.sf.flat.da;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sf.script.EVHelper;

import java.util.List;

public class DACSJEvtJHelper {
	/**
	 * Splash interaction events go to sendSplashEvent with no detail or payload; the actionType
	 * argument is dropped.
	 */
	public static class CSJEvtTTSplashAdInteractionListener implements TTSplashAd.AdInteractionListener {
		@Override
		public void onAdClicked(View view, int actionType) {
			EVHelper.sendSplashEvent(10, null, null);
		}

		@Override
		public void onAdShow(View view, int actionType) {
			EVHelper.sendSplashEvent(9, null, null);
		}

		@Override
		public void onAdSkip() {
			EVHelper.sendSplashEvent(8, null, null);
		}

		@Override
		public void onAdTimeOver() {
			EVHelper.sendSplashEvent(12, null, null);
		}
	}
	/**
	 * onTimeout and onError both send code 1, so the receiver sees a timeout only through the
	 * detail text "time out".
	 */
	public static class CSJEvtAdSplashListener extends DACSJDelegate.CSJBaseADData implements TTAdNative.SplashAdListener{
		CSJEvtAdSplashListener(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onError(int i, String s) {
			// The detail joins the SDK code and message with a comma, e.g. i=5, s="abc" gives
			// "5,abc".
			EVHelper.sendSplashEvent(1, i+ ","+ s, null);
		}

		@Override
		public void onTimeout() {
			EVHelper.sendSplashEvent(1, "time out", null);
		}

		@Override
		public void onSplashAdLoad(TTSplashAd ttSplashAd) {
			EVHelper.sendSplashEvent(0, null, ttSplashAd);
		}
	}

	/**
	 * Draw-video interaction events go to sendDrawVideoEvent; a render failure is sent as code 7
	 * with a detail prefixed "render,", and render success sends nothing.
	 */
	public static class CSJEvtAdExpressAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener{

		@Override
		public void onAdClicked(View view, int i) {
			EVHelper.sendDrawVideoEvent(4, null, null);
		}

		@Override
		public void onAdShow(View view, int i) {
			EVHelper.sendDrawVideoEvent(3, null, null);
		}

		@Override
		public void onRenderFail(View view, String s, int i) {
			// The prefix separates render failures from video errors, which share code 7 but send
			// only "i,i1".
			EVHelper.sendDrawVideoEvent(7, "render,"+ s + "," + i, null);
		}

		@Override
		public void onRenderSuccess(View view, float v, float v1) {

		}
	}

	/**
	 * Only error, pause, resume and completion reach the receiver; load, start, progress and retry
	 * callbacks are ignored.
	 */
	public static class CSJEvtAdExpressVideoAdListener implements TTNativeExpressAd.ExpressVideoAdListener{


		@Override
		public void onVideoError(int i, int i1) {
			EVHelper.sendDrawVideoEvent(7, i+","+i1, null);
		}

		@Override
		public void onVideoLoad() {

		}


		@Override
		public void onVideoAdStartPlay() {

		}

		@Override
		public void onVideoAdPaused() {
			EVHelper.sendDrawVideoEvent(13, null, null);
		}

		@Override
		public void onVideoAdContinuePlay() {
			EVHelper.sendDrawVideoEvent(14, null, null);
		}

		@Override
		public void onProgressUpdate(long l, long l1) {

		}

		@Override
		public void onVideoAdComplete() {
			EVHelper.sendDrawVideoEvent(6, null, null);
		}


		@Override
		public void onClickRetry() {

		}
	}
	/**
	 * On load, the whole TTNativeExpressAd list is passed as the payload with no detail.
	 */
	public static class CSJEvtDrawExpressAD extends DACSJDelegate.CSJBaseADData implements TTAdNative.NativeExpressAdListener {
		CSJEvtDrawExpressAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onError(int i, String s) {
			EVHelper.sendDrawVideoEvent(1, i+","+s, null);
		}

		@Override
		public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
			EVHelper.sendDrawVideoEvent(0, null, list);
		}
	}

	/**
	 * Native banner events: click and creative click get different codes, and onAdShow also passes
	 * the TTNativeAd itself.
	 */
	public static class CSJEvtAdInteractionListener implements TTNativeAd.AdInteractionListener{

		@Override
		public void onAdClicked(View view, TTNativeAd ttNativeAd) {
			EVHelper.sendNativeBannerEvent(10, null, null);
		}

		@Override
		public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
			EVHelper.sendNativeBannerEvent(11, null, null);
		}

		@Override
		public void onAdShow(TTNativeAd ttNativeAd) {
			EVHelper.sendNativeBannerEvent(9, null, ttNativeAd);
		}
	}

	/**
	 * Loader for native banner ads; the loaded TTNativeAd list becomes the payload of code 0.
	 */
	public static class CSJEvtNativeAdListener implements TTAdNative.NativeAdListener{


		@Override
		public void onError(int i, String s) {
			EVHelper.sendNativeBannerEvent(1, i+","+s, null);
		}

		@Override
		public void onNativeAdLoad(List<TTNativeAd> list) {
			EVHelper.sendNativeBannerEvent(0, null, list);
		}
	}
	/**
	 * Banner express events: click, show and dismiss are sent, and render results are ignored.
	 */
	public static class CSJEvtBannerExpressAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {

		@Override
		public void onAdClicked(View view, int i) {
			EVHelper.sendBannerEvent(10, null, null);
		}

		@Override
		public void onAdShow(View view, int i) {
			EVHelper.sendBannerEvent(9, null, null);
		}
		@Override
		public void onAdDismiss() {
			EVHelper.sendBannerEvent(12, null, null);
		}

		@Override
		public void onRenderFail(View view, String s, int i) {

		}

		@Override
		public void onRenderSuccess(View view, float v, float v1) {

		}
	}

	/**
	 * Loader for banner express ads; on success it passes the list as the payload, and on error
	 * the text "code,message".
	 */
	public static class CSJEvtBannerExpressAD extends DACSJDelegate.CSJBaseADData implements TTAdNative.NativeExpressAdListener {
		CSJEvtBannerExpressAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onError(int i, String s) {
			EVHelper.sendBannerEvent(1, i+","+s, null);
		}

		@Override
		public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
			EVHelper.sendBannerEvent(0, null, list);
		}
	}

	/**
	 * Interaction express events use the same codes as the banner listener but go through
	 * sendInteractionEvent.
	 */
	public static class CSJEvtInteractionExpressAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {

		@Override
		public void onAdClicked(View view, int i) {
			EVHelper.sendInteractionEvent(10, null, null);
		}

		@Override
		public void onAdShow(View view, int i) {
			EVHelper.sendInteractionEvent(9, null, null);
		}
		@Override
		public void onAdDismiss() {
			EVHelper.sendInteractionEvent(12, null, null);
		}

		@Override
		public void onRenderFail(View view, String s, int i) {

		}

		@Override
		public void onRenderSuccess(View view, float v, float v1) {

		}
	}
	/**
	 * Loader for interaction express ads; results go to sendInteractionEvent.
	 */
	public static class CSJEvtInteractionExpressAD extends DACSJDelegate.CSJBaseADData implements TTAdNative.NativeExpressAdListener {
		CSJEvtInteractionExpressAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onError(int i, String s) {
			EVHelper.sendInteractionEvent(1, i+","+s, null);
		}

		@Override
		public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
			EVHelper.sendInteractionEvent(0, null, list);
		}
	}

	/**
	 * Sends to sendBannerEvent with exactly the codes of CSJEvtBannerExpressAdInteractionListener,
	 * so the two produce identical events.
	 */
	public static class CSJEvtExpressAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {

		@Override
		public void onAdClicked(View view, int i) {
			EVHelper.sendBannerEvent(10, null, null);
		}

		@Override
		public void onAdShow(View view, int i) {
			EVHelper.sendBannerEvent(9, null, null);
		}
		@Override
		public void onAdDismiss() {
			EVHelper.sendBannerEvent(12, null, null);
		}

		@Override
		public void onRenderFail(View view, String s, int i) {

		}

		@Override
		public void onRenderSuccess(View view, float v, float v1) {

		}
	}
	/**
	 * Same output as CSJEvtBannerExpressAD: the load result and errors go to sendBannerEvent.
	 */
	public static class CSJEvtExpressAD extends DACSJDelegate.CSJBaseADData implements TTAdNative.NativeExpressAdListener {
		CSJEvtExpressAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onError(int i, String s) {
			EVHelper.sendBannerEvent(1, i+","+s, null);
		}

		@Override
		public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
			EVHelper.sendBannerEvent(0, null, list);
		}
	}

	/**
	 * Download progress is reported by app name only; byte counts and file name are dropped, and
	 * onIdle and pauses send nothing.
	 */
	public static class CSJEvtTTAppDownloadListener implements TTAppDownloadListener {

		@Override
		public void onIdle() {

		}

		@Override
		public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
			// This may fire repeatedly while downloading, and each call sends another code 0
			// event.
			EVHelper.sendSSDownloadEvent(0, appName, null);
		}

		@Override
		public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

		}

		@Override
		public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
			EVHelper.sendSSDownloadEvent(2, appName, null);
		}

		@Override
		public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			EVHelper.sendSSDownloadEvent(1, appName, null);
		}

		@Override
		public void onInstalled(String fileName, String appName) {
			EVHelper.sendSSDownloadEvent(3, appName, null);
		}
	}

	/**
	 * Loader for full-screen video; the loaded ad is the payload of code 0.
	 */
	public static class CSJEvtFullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener {

		@Override
		public void onError(int i, String s) {
			EVHelper.sendSSFullVideoEvent(1, i+","+s, null);
		}

		@Override
		public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
			EVHelper.sendSSFullVideoEvent(0, null, ttFullScreenVideoAd);
		}

		/**
		 * Neither cache overload sends anything, so the receiver learns only of the load, not when
		 * the video is cached.
		 */
		@Override
		public void onFullScreenVideoCached() {

		}

		@Override
		public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

		}
	}
	/**
	 * Full-screen video playback events go to sendSSFullVideoEvent with no payload.
	 */
	public static class CSJEvtFullVideoAD extends DACSJDelegate.CSJBaseADData implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
		CSJEvtFullVideoAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onAdShow() {
			EVHelper.sendSSFullVideoEvent(3, null, null);
		}

		@Override
		public void onAdVideoBarClick() {
			EVHelper.sendSSFullVideoEvent(4, null, null);
		}

		@Override
		public void onAdClose() {
			EVHelper.sendSSFullVideoEvent(5, null, null);
		}

		@Override
		public void onVideoComplete() {
			EVHelper.sendSSFullVideoEvent(6, null, null);
		}

		@Override
		public void onSkippedVideo() {
			EVHelper.sendSSFullVideoEvent(8, null, null);
		}
	}

	/**
	 * Loader for reward video; the loaded TTRewardVideoAd is passed as the payload.
	 */
	public static class CSJEvtRewardVideoAdListener implements TTAdNative.RewardVideoAdListener {

		@Override
		public void onError(int i, String s) {
			EVHelper.sendSSRewardVideoEvent(1, i+","+s, null);
		}

		@Override
		public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
			EVHelper.sendSSRewardVideoEvent(0, null, ttRewardVideoAd);
		}

		@Override
		public void onRewardVideoCached() {

		}

		@Override
		public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

		}
	}
	/**
	 * Unlike the other interaction listeners, every event here passes this object as the payload,
	 * so its daType and codeId travel with the event.
	 */
	public static class CSJEvtRewardAD extends DACSJDelegate.CSJBaseADData implements TTRewardVideoAd.RewardAdInteractionListener {
		CSJEvtRewardAD(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onAdShow() {
			EVHelper.sendSSRewardVideoEvent(3, null, this);
		}

		@Override
		public void onAdVideoBarClick() {
			EVHelper.sendSSRewardVideoEvent(4, null, this);
		}

		@Override
		public void onAdClose() {
			EVHelper.sendSSRewardVideoEvent(5, null, this);
		}

		@Override
		public void onVideoComplete() {
			EVHelper.sendSSRewardVideoEvent(6, null, this);
		}

		@Override
		public void onVideoError() {
			EVHelper.sendSSRewardVideoEvent(7, null, this);
		}

		@Override
		public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
			// Only the verify flag is forwarded, as the string "true" or "false"; the reward
			// amount, name and other arguments are dropped.
			EVHelper.sendSSRewardVideoEvent(15, ""+b, this);
		}

		@Override
		public void onSkippedVideo() {
			EVHelper.sendSSRewardVideoEvent(8, null, this);
		}
	}
}
