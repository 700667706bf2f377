/*
 * Holds one order's state, channel id, product name, order number, amount, description and time,
 * and turns them into a JSONObject whose keys match the field names.
 */
package rentebex.ipk.pay.data;

import org.json.JSONException;
import org.json.JSONObject;

/** KengSDK订单数据对象 **/
public class OrderIDData {
	// 订单状态
    public int state;
	// 支付通道id
    public int payid;
	// 产品名称
    public String productName;
	// 订单号ID
    public String orderId;
	// 金额
    public int amount;
	// 描述
    public String desc;
	// 订单时间
    public String time;

	public OrderIDData(String orderId, int payid, String productName,
					   String desc, int amount, int state, String time) {
		this.payid = payid;
		this.state = state;
		this.productName = productName;
		this.orderId = orderId;
		this.amount = amount;
		this.desc = desc;
		this.time = time;
	}

	/**
	 * A new JSONObject is built on each call; if a put throws JSONException the trace is printed
	 * and the partly filled object is returned, not null, because jobj is assigned before the
	 * puts.
	 */
	public JSONObject toJSONObject() {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject();
			jobj.put("productName", this.productName);
			jobj.put("orderId", this.orderId);
			jobj.put("amount", this.amount);
			jobj.put("desc", this.desc);
			jobj.put("payid", this.payid);
			jobj.put("state", this.state);
			jobj.put("time", this.time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
}
