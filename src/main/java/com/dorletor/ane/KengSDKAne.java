package com.dorletor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KengSDKAne implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		// contextType is ignored: every request gets a fresh context with the same functions.
		return new KengSDKFlashContext();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() {
		
	}

}
