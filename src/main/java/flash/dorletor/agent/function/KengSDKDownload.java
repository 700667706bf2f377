package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.apk.ApkHandler;

/**
 * Downloads and installs the apk at url args[0].
 */
public class KengSDKDownload implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The result is always null; a failed download is only printed.
		try {
			ApkHandler.download(args[0].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
