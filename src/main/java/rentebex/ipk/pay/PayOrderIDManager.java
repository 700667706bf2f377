/*
 * Keeps payment orders in an in-memory list and mirrors them as a JSON array in shared storage
 * under one key. init must run first: it creates the list and reloads the stored array. Each
 * change made through pushOrderID, deliveryOrderID or errorOrderID rewrites the whole stored
 * array. Product details come from the pay-code config, so only orderId, payid, state and time are
 * stored. Verification finds a local order and hands its ID to PayApi.verify.
 */
package rentebex.ipk.pay;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.data.OrderIDData;

public class PayOrderIDManager{
	
	private static ArrayList<OrderIDData> ordersList;
	
	/**
	 * 初始化订单管理
	 */
	public static void init(){
		ordersList = new ArrayList<OrderIDData>();
		String arrData = ShareManager.getString("pay_order_id_manager");
		JSONArray orders = null;
		if(arrData != null){
			try {
				orders = new JSONArray(arrData);
				// Stored entries are re-added through pushOrderID, so each is matched to the
				// pay-code config again and dropped if its code is gone, and the store is
				// rewritten after each one.
				parsing(orders);
			} catch (JSONException e) {
				Log.e("KengSDK", "Error:Pay order ArrData data is error, ArrData value is '"+arrData+"'");
				e.printStackTrace();
			}
		}
	}
	
	private static void parsing(JSONArray array){
		Log.i("KengSDK", "ArrData length is "+array.length());
		for(int i=0; i<array.length(); i++){
			try {
				JSONObject object = array.getJSONObject(i);
				pushOrderID(object.getString("orderId"), object.getInt("payid"), object.getInt("state"), object.getString("time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static ArrayList<OrderIDData> getOrderIDs(){
		return ordersList;
	}
	
	/**
	 * 订单ID管理<br>
	 * 
	 * @param orderId
	 * @param payid
	 */
	public static void pushOrderID(String orderId, int payid, int state){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String timeString = df.format(new Date());
		pushOrderID(orderId, payid, state, timeString);
	}
	
	/**
	 * 订单ID管理<br>
	 * 
	 * @param orderId
	 * @param payid
	 * @param state
	 * @param time
	 */
	public static void pushOrderID(String orderId, int payid, int state, String time){
		// Without a config entry for this pay ID the order is not recorded at all, only logged.
		JSONObject oppo = PayCodeManager.getObjectPayCode("Oppo", payid);
		if(oppo == null){
			Log.e("KengSDK", "Error:Oppo pay code ["+payid+"] is null! Please in QAndroid set that.");
			return;
		}
		try {
			Log.i("KengSDK", "Push order id: "+orderId+"_"+payid+"_"+state);
			// The amount is divided by 100 with integer division, as in PayApi.
			OrderIDData data = new OrderIDData(orderId, payid, oppo.getString("productName"), oppo.getString("desc"), oppo.getInt("amount") / 100, state, time);
			ordersList.add(data);
			saveOrderIDData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Verifies the newest order for this pay ID that is still in state 0; if there is none, call
	 * gets NO_LOCALITY at once, so call must not be null.
	 */
	public static void verifyPayID(int payid, IPayApiCallBack call){
		OrderIDData data = getOrderIDDataAt(payid);
		if(data != null){
			PayApi.verify(data.orderId, call);
		}else{
			call.onCallBack(OrderState.NO_LOCALITY, "local is null order data.");
		}
	}
	
	public static void verifyOrderID(String orderId, IPayApiCallBack call){
		OrderIDData data = getOrderIDDataAt(orderId);
		if(data != null){
			PayApi.verify(data.orderId, call);
		}else{
			call.onCallBack(OrderState.NO_LOCALITY, "local is null order data.");
		}
	}
	
	public static void deliveryOrderID(String orderId){
		OrderIDData data = getOrderIDDataAt(orderId);
		if(data != null){
			// State 1 marks a delivered order; the log line is written even when the ID is
			// unknown.
			data.state = 1;
			saveOrderIDData();
		}
		Log.i("KengSDK", orderId+"已成功发货！");
	}
	
	public static void errorOrderID(String orderId){
		OrderIDData data = getOrderIDDataAt(orderId);
		if(data != null){
			data.state = OrderState.ERROR;
			// Invalid orders are removed from both the list and the store, not kept with the error
			// state.
			ordersList.remove(data);
			saveOrderIDData();
		}
		Log.i("KengSDK", orderId+"无效订单！");
	}
	
	private static void saveOrderIDData(){
		JSONArray array = new JSONArray();
		for(OrderIDData orderIDData : ordersList){
			try {
				JSONObject object = new JSONObject();
				object.put("orderId", orderIDData.orderId);
				object.put("payid", orderIDData.payid);
				object.put("state", orderIDData.state);
				object.put("time", orderIDData.time);
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		ShareManager.updateKey("pay_order_id_manager", array.toString());
	}
	
	public static OrderIDData getOrderIDDataAt(String orderId){
		for(OrderIDData orderIDData : ordersList){
			// The argument is the receiver of equals, so a null argument throws, while stored null
			// IDs are simply skipped.
			if(orderId.equals(orderIDData.orderId)){
				return orderIDData;
			}
		}
		return null;
	}
	
	public static OrderIDData getOrderIDDataAt(int payid){
		return getOrderIDDataAt(payid, 0);
	}
	
	/**
	 * 获取OrderIDData对象
	 * @param payid 支付、计费识别ID
	 * @param state 订单状态识别ID
	 * @return
	 */
	public static OrderIDData getOrderIDDataAt(int payid, int state){
		// Scans from the end, so the most recently pushed match wins.
		for(int i = ordersList.size() - 1; i >= 0; i--){
			OrderIDData orderIDData = ordersList.get(i);
			if(payid == orderIDData.payid && orderIDData.state == state){
				return orderIDData;
			}
		}
		return null;
	}
	
	/**
	 * 获取全部待验单的订单集合，该方法会逆序排列
	 * @return
	 */
	public static ArrayList<OrderIDData> getWaitingOrderIDDatas(){
		ArrayList<OrderIDData> array = new ArrayList<OrderIDData>();
		for(int i = ordersList.size() - 1; i >= 0; i--){
			OrderIDData orderIDData = ordersList.get(i);
			if(orderIDData.state == 0){
				array.add(orderIDData);
			}
		}
		return array;
	}
	
	public static Boolean hasWaiting(){
		for(OrderIDData orderIDData : ordersList){
			if(orderIDData.state == 0 || orderIDData.state == OrderState.ERROR){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 订单号格式：前缀 + 随机小写字母 + 时间戳末尾数字
	 * 
	 * @return
	 */
	public static String getOrderID(){
		return getOrderID(36);
	}
	
	/**
	 * len includes the four-letter prefix; the rest is split between random lowercase letters and
	 * the trailing digits of the current millisecond time. With the default 36, 32 characters
	 * remain and bodyLength is 16, so the 13-digit time fits and bodyLength becomes 32 - 13 = 19,
	 * giving 4 + 19 + 13 = 36. With 20, 16 remain, and 8 letters plus the last 8 digits are used.
	 */
	public static String getOrderID(int len){
		len = len - 4;
		int bodyLength = len / 2;
		String timestamp = new Date().getTime()+"";
		if(timestamp.length() > bodyLength){
			timestamp = timestamp.substring(timestamp.length() - (bodyLength + (((len / 2 > bodyLength) ? 1 : 0))));
		}else{
			bodyLength = len - timestamp.length();
		}
		String letters = "qwertyuioplkjhgfdsazxcvbnm";
		String body = "";
		for(int i = 0; i < bodyLength; i++){
			// Math.random gives an index from 0 to 25, so each letter is equally likely.
			body += letters.charAt((int)(Math.random() * letters.length()));
		}
		return "ordr"+body+timestamp;
	}
	
}
