/*
 * Sends order records and verification requests to the payment server at API_2. The client
 * overloads narrow down in turn: a pay ID is resolved to its product name and amount from the
 * pay-code config, the fields go into a map with app, device and network details, and the last
 * overload signs the map, posts it as JSON and reports the reply to the IPayApiCallBack. verify
 * sends a signed GET for one order ID.
 */
package rentebex.ipk.pay;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;

public class PayApi{
	
	/**
	 * Base URL; request paths are appended to it directly, so it has to end with a slash.
	 */
	public static String API_2 = "http://api.paysdk.example/";
	
	/**
	 * Looks the pay ID up under a fixed key in the pay-code config, and isMessage picks the
	 * overload that also sends the amount. A missing entry or field becomes onError with code 2001
	 * and no request is sent.
	 */
	public static void client(String orderId, int payid, int state, Boolean isMessage, IPayApiCallBack call){
		try {
			JSONObject oppo = PayCodeManager.getObjectPayCode("Oppo", payid);
			if(oppo == null){
				throw new JSONException("Oppo_" + payid + "_支付代码无法获取");
			}
			if(isMessage){
				// The config amount is divided by 100 with integer division, so 600 becomes 6 and
				// 650 also becomes 6.
				client(orderId, payid, oppo.getString("productName"), oppo.getInt("amount") / 100, state, call);
			}else{
				client(orderId, payid, oppo.getString("productName"), state, call);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(call != null){
				call.onError(2001, e.getMessage());
			}
		}
	}
	
	/**
	 * Builds the map without money or channel and hands it to the signing overload; the order time
	 * is the current time in milliseconds.
	 */
	public static void client(String orderId, int payid, String payname, int state, IPayApiCallBack call){
		Context context = RUtils.getContext();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", RUtils.getMetaDataKey(context, "KENG_APPKEY"));
		params.put("appVersion", RUtils.getVersionCode(context));
		params.put("commodityId", payid);
		params.put("commodityName", payname);
		params.put("deliveryState", state);
		params.put("networkingWay", RUtils.getNetworkType());
		params.put("orderCreateTime", new Date().getTime());
		params.put("orderId", orderId);
		params.put("userPhoneId", RUtils.getDeviceId(context));
		
		client(params, call);
	}
	
	/**
	 * Same fields as the overload without money, plus money and the channelId meta-data value.
	 */
	public static void client(String orderId, int payid, String payname, int money, int state, IPayApiCallBack call){
		Context context = RUtils.getContext();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", RUtils.getMetaDataKey(context, "KENG_APPKEY"));
		params.put("appVersion", RUtils.getVersionCode(context));
		params.put("commodityId", payid);
		params.put("commodityName", payname);
		params.put("deliveryState", state);
		// money is sent as text, so 6 becomes "6.0".
		params.put("money", money + ".0");
		params.put("networkingWay", RUtils.getNetworkType());
		params.put("orderCreateTime", new Date().getTime());
		params.put("orderId", orderId);
		params.put("userPhoneId", RUtils.getDeviceId(context));
		params.put("channelId", RUtils.getMetaDataKey(context, "KENG_CHANNEL"));
		
		client(params, call);
	}
	
	/**
	 * The sign is computed from the map before it is added, so it never covers itself.
	 */
	public static void client(final Map<String, Object> params,final IPayApiCallBack call){
		AsyncHttpClient http = new AsyncHttpClient();
		
		API.updateClient(http);
		
		http.addHeader("charset", "utf-8");
		
		String sign = ClientGetSignatureUtils.getSign(params).toUpperCase();
		StringEntity jsonData = null;
		try {
			// getParams copies every entry and then adds the sign under the key sign, overwriting
			// any entry of that name.
			JSONObject json = getParams(params, sign);
			jsonData = new StringEntity(json.toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		http.post(RUtils.getContext(), API_2 + "api/order/client", jsonData, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only status 200 counts as success; the status and the raw response text are
				// passed on.
				if(statusCode == 200){
					Log.i("KengSDK", "支付请求完成："+statusCode+"_"+response.toString());
					if(call != null){
						call.onCallBack(statusCode, response.toString());
					}
				}else{
					Log.e("KengSDK", "无法请求支付："+statusCode);
					if(call != null){
						call.onError(statusCode, "无法产生订单："+statusCode);
					}
				}
			}
			
			// Failed requests reach the caller through onError with the status and the response
			// text.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("KengSDK", "无法请求支付："+statusCode);
				if(call != null){
					call.onError(statusCode, "无法产生订单："+responseString);
				}
			}
		});
	}
	
	public static void delivery(String orderId){
	}
	
	/**
	 * The sign covers only orderId, and both travel in the URL path rather than in a body.
	 */
	public static void verify(String orderId, final IPayApiCallBack callback){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		String sign = ClientGetSignatureUtils.getSign(params);
		
		AsyncHttpClient http = new AsyncHttpClient();
		API.updateClient(http);
		
		Log.i("KengSDK", "GET "+API_2 + "api/order/verify/"+orderId+"/"+sign.toUpperCase());
		
		http.get(API_2 + "api/order/verify/"+orderId+"/"+sign, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(statusCode == 200){
					Log.i("KengSDK", "验单请求完成："+statusCode+"_"+response.toString());
					if(callback != null){
						try {
							// Passes the reply's code field instead of the HTTP status; if that
							// field is missing, the callback is not called.
							callback.onCallBack(response.getInt("code"), response.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					Log.e("KengSDK", "无法请求验单："+statusCode);
					if(callback != null){
						callback.onError(statusCode, "无法请求验单："+statusCode);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("KengSDK", "无法请求验单："+statusCode);
				if(callback != null){
					callback.onError(statusCode, responseString);
				}
			}
			
		});
		
	}
	
	/**
	 * Returns null if a value cannot be stored in the JSON object.
	 */
	public static JSONObject getParams(Map<String, Object> map, String sign){
		try {
			JSONObject params = new JSONObject();
			Iterator<String> keys = map.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				params.put(key, map.get(key));
			}
			params.put("sign", sign);
			return params;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
