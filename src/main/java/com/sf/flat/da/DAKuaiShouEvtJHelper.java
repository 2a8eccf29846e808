/*
 * Adapts the com.kwad ad SDK callbacks to EVHelper's full-video and reward-video events. The codes
 * match the CSJ helper for the same events. The interaction and express classes only fix daType
 * through KSBaseADData and forward nothing. Load listeners send code 0 with an empty detail and
 * the ad list as payload. Errors send code 1 with a small JSON string instead of the CSJ-style
 * "code,message" text.
 */
package com.sf.flat.da;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.sf.script.EVHelper;

import java.util.List;

import org.json.JSONObject;

public class DAKuaiShouEvtJHelper {
	public static class KsEvtInteractionListener extends DAKuaiShouDelegate.KSBaseADData{
		KsEvtInteractionListener(String codeId){
			super(DAConfig.DaTypeInteraction, codeId);
		}
	}

	public static class KsEvtExpressListener extends DAKuaiShouDelegate.KSBaseADData{
		KsEvtExpressListener(String codeId){
			super(DAConfig.DaTypeNativeExpress, codeId);
		}
	}

	public static class KsEvtLoadFullScreenVideoAdListener implements KsLoadManager.FullScreenVideoAdListener{

		@Override
		public void onError(int i, String s) {
			// The JSON is built by concatenation: the code stays a bare number and
			// JSONObject.quote escapes and wraps the message. For example, i=3 and s=abc give
			// {"code":3,"msg":"abc"}.
			EVHelper.sendKsFullVideoEvent(1, "{\"code\":"+ i +",\"msg\":" + JSONObject.quote(s) + "}", null);
		}

		@Override
		public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
			EVHelper.sendKsFullVideoEvent(0, "", list);
		}

		/**
		 * The request-count callback is ignored.
		 */
		@Override
		public void onRequestResult(int i) {

		}
	}

	/**
	 * These are the CSJ full-video codes: start 3, click 4, dismiss 5, end 6, error 7, skip 8. No
	 * payload is sent, so the daType and codeId held here stay local.
	 */
	public static class KsEvtFullScreenVideoAdInteractionListener extends DAKuaiShouDelegate.KSBaseADData implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener{
		KsEvtFullScreenVideoAdInteractionListener(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onAdClicked() {
			EVHelper.sendKsFullVideoEvent(4, "", null);
		}

		@Override
		public void onPageDismiss() {
			EVHelper.sendKsFullVideoEvent(5, "", null);
		}

		@Override
		public void onVideoPlayError(int i, int i1) {
			// Both ints go out unquoted, e.g. {"code":2,"extra":0}.
			EVHelper.sendKsFullVideoEvent(7, "{\"code\":"+ i +",\"extra\":" + i1 + "}", null);
		}

		@Override
		public void onVideoPlayEnd() {
			EVHelper.sendKsFullVideoEvent(6, "", null);
		}

		@Override
		public void onVideoPlayStart() {
			EVHelper.sendKsFullVideoEvent(3, "", null);
		}

		@Override
		public void onSkippedVideo() {
			EVHelper.sendKsFullVideoEvent(8, "", null);
		}
	}

	public static class KsEvtLoadRewardVideoAdListener implements KsLoadManager.RewardVideoAdListener{

		@Override
		public void onError(int i, String s) {
			// Built in the same way as the full-screen error JSON.
			EVHelper.sendKsRewardVideoEvent(1, "{\"code\":"+ i +",\"msg\":" + JSONObject.quote(s) + "}", null);
		}

		@Override
		public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {

			EVHelper.sendKsRewardVideoEvent(0, "", list);
		}

		@Override
		public void onRequestResult(int i) {

		}
	}
	/**
	 * Unlike CSJEvtRewardAD, this passes null as the payload rather than itself.
	 */
	public static class KsEvtRewardAdInteractionListener extends DAKuaiShouDelegate.KSBaseADData implements KsRewardVideoAd.RewardAdInteractionListener{
		KsEvtRewardAdInteractionListener(int daType, String codeId){
			super(daType, codeId);
		}
		@Override
		public void onAdClicked() {
			EVHelper.sendKsRewardVideoEvent(4, "", null);
		}

		@Override
		public void onPageDismiss() {
			EVHelper.sendKsRewardVideoEvent(5, "", null);
		}

		@Override
		public void onVideoPlayError(int i, int i1) {
			EVHelper.sendKsRewardVideoEvent(7, "{\"code\":"+ i +",\"extra\":" + i1 + "}", null);

		}

		@Override
		public void onVideoPlayEnd() {
			EVHelper.sendKsRewardVideoEvent(6, "", null);
		}

		@Override
		public void onVideoPlayStart() {
			EVHelper.sendKsRewardVideoEvent(3, "", null);
		}

		/**
		 * Skip-to-end and step verification send nothing.
		 */
		@Override
		public void onVideoSkipToEnd(long l) {

		}

		@Override
		public void onRewardVerify() {
			// Sent with an empty detail, whereas the CSJ listener sends the verify flag as text.
			EVHelper.sendKsRewardVideoEvent(15, "", null);
		}

		@Override
		public void onRewardStepVerify(int i, int i1) {

		}
	}
}
