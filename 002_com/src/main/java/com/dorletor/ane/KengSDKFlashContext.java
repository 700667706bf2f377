package com.dorletor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import flash.dorletor.agent.function.KengSDKCheakAPK;
import flash.dorletor.agent.function.KengSDKClickNativeAd;
import flash.dorletor.agent.function.KengSDKCloseBannerAd;
import flash.dorletor.agent.function.KengSDKCloseNativeAd;
import flash.dorletor.agent.function.KengSDKDownload;
import flash.dorletor.agent.function.KengSDKExchange;
import flash.dorletor.agent.function.KengSDKExchangeMenu;
import flash.dorletor.agent.function.KengSDKExit;
import flash.dorletor.agent.function.KengSDKExtendsFunc;
import flash.dorletor.agent.function.KengSDKFeedback;
import flash.dorletor.agent.function.KengSDKGameOver;
import flash.dorletor.agent.function.KengSDKGameWin;
import flash.dorletor.agent.function.KengSDKGetChannel;
import flash.dorletor.agent.function.KengSDKGetOnlineString;
import flash.dorletor.agent.function.KengSDKHideVideoButton;
import flash.dorletor.agent.function.KengSDKInit;
import flash.dorletor.agent.function.KengSDKIsNotShowAd;
import flash.dorletor.agent.function.KengSDKIsOpen;
import flash.dorletor.agent.function.KengSDKIsReview;
import flash.dorletor.agent.function.KengSDKLog;
import flash.dorletor.agent.function.KengSDKMoreGame;
import flash.dorletor.agent.function.KengSDKOpenAnnouncement;
import flash.dorletor.agent.function.KengSDKOpenApp;
import flash.dorletor.agent.function.KengSDKOpenMoreGameToAppStore;
import flash.dorletor.agent.function.KengSDKOpenWebPage;
import flash.dorletor.agent.function.KengSDKPause;
import flash.dorletor.agent.function.KengSDKPay;
import flash.dorletor.agent.function.KengSDKShare;
import flash.dorletor.agent.function.KengSDKShowAirText;
import flash.dorletor.agent.function.KengSDKShowBannerAd;
import flash.dorletor.agent.function.KengSDKShowInterstitial;
import flash.dorletor.agent.function.KengSDKShowVideoAd;

import java.util.HashMap;
import java.util.Map;

import rentebex.ipk.agent.KengSDK;

/**
 * Native-side context of the AIR extension; the runtime looks up the functions it exposes by the
 * string keys returned from getFunctions.
 */
public class KengSDKFlashContext extends FREContext {

	@Override
	public void dispose() {
		// The SDK singleton may not exist if init was never called, so destroy is only invoked on
		// an existing instance.
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().destroy();
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names the ActionScript side calls; renaming one breaks that call
		// without any compile error here. "cheakApp" is spelled as the script side expects.
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		funs.put("init", new KengSDKInit());
		funs.put("pay", new KengSDKPay());
		funs.put("showInterstitial", new KengSDKShowInterstitial());
		funs.put("showBanner", new KengSDKShowBannerAd());
		funs.put("closeBanner", new KengSDKCloseBannerAd());
		funs.put("sendLog", new KengSDKLog());
		funs.put("showVideoAd", new KengSDKShowVideoAd());
		funs.put("moreGame", new KengSDKMoreGame());
		funs.put("getOnlineString", new KengSDKGetOnlineString());
		funs.put("share", new KengSDKShare());
		funs.put("isReview", new KengSDKIsReview());
		funs.put("openApp", new KengSDKOpenApp());
		funs.put("feedback", new KengSDKFeedback());
		funs.put("exit", new KengSDKExit());
		funs.put("pause", new KengSDKPause());
		funs.put("gameWin", new KengSDKGameWin());
		funs.put("gameOver", new KengSDKGameOver());
		funs.put("exchangeMenu", new KengSDKExchangeMenu());
		funs.put("exchange", new KengSDKExchange());
		funs.put("hideVideoButton", new KengSDKHideVideoButton());
		funs.put("download", new KengSDKDownload());
		funs.put("cheakApp", new KengSDKCheakAPK());
		funs.put("openWebPage", new KengSDKOpenWebPage());
		funs.put("showAirText", new KengSDKShowAirText());
		funs.put("getChannel", new KengSDKGetChannel());
		funs.put("extendsFunc", new KengSDKExtendsFunc());
		funs.put("openAnnouncement", new KengSDKOpenAnnouncement());
		funs.put("isNotShowAd", new KengSDKIsNotShowAd());
		funs.put("isOpen", new KengSDKIsOpen());
		funs.put("clickNativeAd", new KengSDKClickNativeAd());
		funs.put("closeNativeAd", new KengSDKCloseNativeAd());
		funs.put("openMoreGameToAppStore", new KengSDKOpenMoreGameToAppStore());
		return funs;
	}

}
