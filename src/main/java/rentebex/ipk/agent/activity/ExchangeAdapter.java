package rentebex.ipk.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorletor.agent.R;

import java.util.ArrayList;

import rentebex.ipk.agent.taskhandler.PayTaskHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.pay.IPayApiCallBack;
import rentebex.ipk.pay.OrderState;
import rentebex.ipk.pay.PayOrderIDManager;
import rentebex.ipk.pay.data.OrderIDData;

/**
 * List adapter for saved orders. Each row's button checks its order with the server and, when the
 * order is valid, delivers it.
 */
public class ExchangeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<OrderIDData> list;

	public ExchangeAdapter(Context context, ArrayList<OrderIDData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	Context context;

	protected class Holder {
		TextView productName;
		TextView amount;
		TextView desc;
		TextView orderID;
		Button exchange;
		TextView time;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.keng_checkbuy_listview_item, null);
			holder.productName = (TextView) convertView.findViewById(R.id.txt_productName);
			holder.amount = (TextView) convertView.findViewById(R.id.txt_amount);
			holder.desc = (TextView) convertView.findViewById(R.id.txt_desc);
			holder.orderID = (TextView) convertView.findViewById(R.id.txt_orderID);
			holder.exchange = (Button) convertView.findViewById(R.id.btu_exchange);
			holder.time = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
			// The listener is attached only when the row is first created. It reads the order ID
			// from the holder at click time, so recycled rows act on whatever order they show now.
			holder.exchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("KengSDK", "兑换订单:" + holder.orderID.getText().toString());
					final OrderIDData data = PayOrderIDManager.getOrderIDDataAt(holder.orderID.getText().toString());
					if (data != null) {
						PayOrderIDManager.verifyOrderID(data.orderId, new IPayApiCallBack() {
							@Override
							public void onError(int code, String msg) {
								RUtils.showLongToast(context, "网络异常");
							}

							@Override
							public void onCallBack(int code, String msg) {
								// For DELIVER, the purchase callback, the delivery record and the
								// button refresh run on the UI thread. The button uses data.state,
								// which may have been changed by deliveryOrderID.
								if (code == OrderState.DELIVER) {
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											PayTaskHandler.getInstance().mPayListener.onPostPay(true, data.payid);
											PayOrderIDManager.deliveryOrderID(data.orderId);
											updateBtnState(data.state, holder);
										}
									});
									RUtils.showLongToast(context, "订单已发货成功！");

								} else {
									// NOT_EXIST marks the order as an error and DELIVERED marks it
									// as delivered. SIGN_ERROR only shows a toast. Any other code
									// just refreshes the button.
									if (code == OrderState.NOT_EXIST) {
										PayOrderIDManager.errorOrderID(data.orderId);
										RUtils.showLongToast(context, "订单无效！");
									} else if (code == OrderState.DELIVERED) {
										PayOrderIDManager.deliveryOrderID(data.orderId);
										RUtils.showLongToast(context, "该订单已经完成订单，无法二次发货！");
									} else if (code == OrderState.SIGN_ERROR) {
										RUtils.showLongToast(context, "该订单签名异常！");
									}
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											updateBtnState(data.state, holder);
										}
									});
								}
							}
						});
					} else {
						RUtils.showLongToast(context, "订单数据异常！");
					}
				}
			});
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.productName.setText(list.get(position).productName);
		holder.amount.setText(list.get(position).amount + " 元");
		holder.desc.setText(list.get(position).desc);
		holder.orderID.setText(list.get(position).orderId);
		holder.time.setText(list.get(position).time);
		updateBtnState(list.get(position).state, holder);
		return convertView;
	}

	/**
	 * State 0 means the order can be exchanged, 1 that it has been exchanged, and 2 that it is
	 * invalid. Any other value keeps the button's previous text and enabled state, with the false
	 * background.
	 */
	public void updateBtnState(int state, Holder holder) {
		holder.exchange.setBackgroundResource(R.drawable.listview_btnfalse);
		switch (state) {
		case 0:
			holder.exchange.setText("兑换");
			holder.exchange.setEnabled(true);
			break;
		case 1:
			holder.exchange.setText("已兑换");
			holder.exchange.setBackgroundResource(R.drawable.listview_btntrue);
			holder.exchange.setEnabled(false);
			break;
		case OrderState.ERROR:
			// Appends to the current text, so calling this repeatedly on a row without rebinding
			// it adds the suffix again.
			holder.productName.setText(holder.productName.getText() + "(订单无效)");
			holder.exchange.setBackgroundResource(R.drawable.listview_btntrue);
			holder.exchange.setText("失效");
			holder.exchange.setEnabled(false);
		}
	}
}
