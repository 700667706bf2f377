package rentebex.ipk.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import rentebex.ipk.general.RUtils;
import rentebex.ipk.pay.Pay;
import rentebex.ipk.pay.manager.PayManager;

/**
 * Picks a payment channel for one purchase: the button for the channel passed in the intent, or
 * the channel configured under "ignore". Expects the extras written by start().
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(RUtils.getIdByName(this, "layout", "keng_pay_activity"));
		Log.i("KengSDK", "KengSDK支付页面启动");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViewById(RUtils.getIdByName(this, "id", "keng_other_pay"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String channel = getIntent().getStringExtra("paychannel");

						// An unknown or missing "paychannel" only logs and returns; the activity
						// stays open so the other button can still be used.
						Pay channelPay = PayManager.getInstance().getPayAtName(channel);
						if (channelPay == null)
						{
							Log.e("KengSDK", channel + "指定渠道支付失败，支付渠道不存在");
							return ;
						}
						// When message pay is on, the purchase uses "payid", otherwise
						// "paybackid". Either one falls back to 0 if the extra is missing.
						if (PayManager.getInstance().isUseMessagePay()) {
							channelPay.pay(getIntent().getIntExtra("payid", 0));
						} else {
							channelPay.pay(getIntent().getIntExtra("paybackid", 0));
						}

						finish();
					}
				});

		findViewById(RUtils.getIdByName(this, "id", "keng_msg_pay"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String payName = PayManager.getInstance().getPayChannelString("ignore");
						Log.i("KengSDK", "短信支付请求：" + payName);
						// If the requested channel is itself the "ignore" channel, there is no
						// separate message option, so only a toast is shown and the activity stays
						// open.
						if (payName.equals(getIntent().getStringExtra("paychannel"))) {
							RUtils.showLongToast(PayActivity.this, "抱歉，暂不支持短信支付");
						} else {
							// getPayAtName is not null-checked here, so the name configured under
							// "ignore" must be registered with PayManager.
							PayManager.getInstance().getPayAtName(payName)
									.pay(getIntent().getIntExtra("payid", 0));
							finish();
						}
					}
				});

		((Button) findViewById(RUtils.getIdByName(this, "id", "keng_other_pay")))
				.setText(getIntent().getStringExtra("paytitle"));

	}

	/**
	 *
	 * @param context
	 *            上下文
	 * @param payid
	 *            支付id
	 * @param backid
	 *            支付backid
	 * @param channel
	 *            指定支付渠道
	 * @param payTitle
	 *            指定支付渠道的支付按钮title
	 */
	public static void start(Context context, int payid,int backid, String channel, String payTitle) {

		// The "ignore" channel pays right away without showing this screen, choosing payid or
		// backid by the same rule as the first button.
		if (PayManager.getInstance().getPayChannelString("ignore").equals(channel)) {
			Pay currentsdk = PayManager.getInstance().getPayAtName(channel);
			if (PayManager.getInstance().isUseMessagePay()) {
				currentsdk.pay(payid);
			} else {
				currentsdk.pay(backid);
			}
			return;
		}

		// Every other channel opens the chooser; the extra keys must match the ones read in
		// onCreate.
		Intent intentPay = new Intent(context, PayActivity.class);
		intentPay.putExtra("payid", payid);
		intentPay.putExtra("paychannel", channel);
		intentPay.putExtra("paytitle", payTitle);
		intentPay.putExtra("paybackid", backid);
		context.startActivity(intentPay);
	}
}
