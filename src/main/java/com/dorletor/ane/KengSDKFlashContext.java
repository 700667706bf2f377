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
 * Bridges the AIR runtime to the KengSDK singleton. Disposing this context tears down that shared
 * SDK.
 */
public class KengSDKFlashContext extends FREContext{

	@Override
	public void dispose() {
		// The shared SDK instance may not exist yet, for example if init was never called, so
		// destroy is only attempted when it does.
		if(KengSDK.getInstance()!=null){
			KengSDK.getInstance().destroy();
		}
	}

	/**
	 * The runtime calls this to bind handlers, and each call builds new handler instances.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
	    
	   // Keys are the names the ActionScript side passes to call(), so they must match exactly,
	   // including spellings like "cheakApp". A repeated key would silently replace the earlier
	   // handler.
	   Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
	    
	   funs.put("init", new KengSDKInit());
	   funs.put("pay", new KengSDKPay());
	   funs.put("showInterstitial", new KengSDKShowInterstitial());
	   funs.put("showBanner", new KengSDKShowBannerAd());
	   funs.put("closeBanner", new KengSDKCloseBannerAd());
	   funs.put("sendLog", new KengSDKLog());
	   funs.put("showVideoAd", new KengSDKShowVideoAd());
	   funs.put("moreGame", new KengSDKMoreGame());
	   funs.put("getOnlineString",new KengSDKGetOnlineString());
	   funs.put("share", new KengSDKShare());
	   funs.put("isReview", new KengSDKIsReview());
	   funs.put("openApp", new KengSDKOpenApp());
	   funs.put("feedback", new KengSDKFeedback());
	   funs.put("exit", new KengSDKExit());
	   funs.put("pause", new KengSDKPause());
	   funs.put("gameWin", new KengSDKGameWin());
	   funs.put("gameOver",new KengSDKGameOver());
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
	   // The caller gets a mutable map that is never kept here, so later edits to it do not affect
	   // other contexts.
	   return funs;
	}

}
