/*
 * Reads pay codes from a JSON config asset, grouped by channel key and then by pay ID as a string.
 * init must store a Context before any lookup. Each getter re-reads the asset through update and
 * returns the entry as text or as an object. When the file or entry can't be read, it returns
 * null, or 0 for the ID search, and missing entries are reported through KSDK.errorPay with code
 * 2001.
 */
package rentebex.ipk.pay;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.RUtils;
import rentebex.utils.KSDK;

/**
 * 支付计费代码管理
 * 
 */
public class PayCodeManager {
	
	private static Context _context;
	private static JSONObject _payJson;
	
	public static void init(Context context){
		_context = context;
	}
	
	/**
	 * The asset may hold plain JSON or text that RUtils.Decrypt turns into JSON; plain JSON is
	 * tried first, and a file that is neither becomes an IOException.
	 */
	private static void update() throws IOException{
		InputStream is = _context.getResources().getAssets().open("kengpay.config");
		byte[] buffer = new byte[is.available()];
		is.read(buffer);
		is.close();
		String json = new String(buffer,"utf-8");
		try{
			_payJson = new JSONObject(json);
		}catch(JSONException e){
			try {
			    _payJson = new JSONObject(RUtils.Decrypt(json));
			} catch (Exception e1) {
			    Log.e("KengSDK", "支付代码配置文件无效");
			    throw new IOException("支付代码配置文件无效");
			}
		}
	}
	
	/**
	 * 获取MM计费点<br>
	 * 使用：getMMPayCode(1);<br>
	 * 
	 * @param id
	 * @return
	 */
	public static String getMMPayCode(int id){
		return getStringPayCode("MM", id);
	}
	
	public static JSONObject getTelecomPayCode(int id){
		return getObjectPayCode("Telecom", id);
	}
	
	public static String getUnicomPayCode(int id){
		return getStringPayCode("Unicom", id);
	}
	
	public static String getStringPayCode(String key,int id){
		try {
			update();
		} catch (IOException e1) {
			Log.e("KengSDK", "支付代码配置文件读取失败");
			return null;
		}
		try {
			if(_payJson.has(key)){
				JSONObject pJson = _payJson.getJSONObject(key);
				// The ID is looked up as a string key, so pay ID 3 reads the entry "3".
				return pJson.getString(String.valueOf(id));
			}else{
				KSDK.errorPay(2001, key+"_"+id+"_支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置"+key+"计费集");
			}
		} catch (JSONException e) {
			KSDK.errorPay(2001, key+"_"+id+"_支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置"+key+"计费集");
		}
		return null;
	}
	
	public static JSONObject getObjectPayCode(String key,int id){
		try {
			update();
		} catch (IOException e1) {
			Log.e("KengSDK", "支付代码配置文件读取失败");
			return null;
		}
		try {
			if(_payJson.has(key)){
				JSONObject pJson = _payJson.getJSONObject(key);
				return pJson.getJSONObject(String.valueOf(id));
			}else{
				KSDK.errorPay(2001, key+"_"+id+"_支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置"+key+"计费集");
			}
		} catch (JSONException e) {
			KSDK.errorPay(2001, key+"_"+id+"_支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置"+key+"计费集");
		}
		return null;
	}
	
	public static JSONObject getObjectPayData(String key){
		try {
			update();
		} catch (IOException e1) {
			Log.e("KengSDK", "支付代码配置文件读取失败");
			return null;
		}
		try {
			// Returns the whole channel group; a missing key only prints a stack trace and gives
			// null, without errorPay.
			return _payJson.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reverse lookup: scans the channel group for the entry whose alias field equals pAlias and
	 * returns that entry's key as an int. 0 means not found, so an entry with ID 0 can't be told
	 * apart from a miss.
	 */
	public static int getObjectPayID(String payName, String pAlias){
		try {
			update();
		} catch (IOException e1) {
			Log.e("KengSDK", "支付代码配置文件读取失败");
			return 0;
		}
		JSONObject pObject = getObjectPayData(payName);
		if(pObject == null){
			return 0;
		}
		Iterator<String> pIt = pObject.keys();
		while(pIt.hasNext()){
			String key = pIt.next();
			try {
				JSONObject pData = pObject.getJSONObject(key);
				if(pData.getString("alias").equals(pAlias)){
					return Integer.parseInt(key);
				}
			} catch (JSONException e) {
				// Entries that aren't objects or lack an alias are skipped and the scan goes on.
				e.printStackTrace();
			}
		}
		return 0;
	}

}
