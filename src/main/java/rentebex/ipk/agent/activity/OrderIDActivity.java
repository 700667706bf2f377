package rentebex.ipk.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.dorletor.agent.R;

import java.util.ArrayList;

import rentebex.ipk.general.RUtils;
import rentebex.ipk.pay.PayOrderIDManager;
import rentebex.ipk.pay.data.OrderIDData;

public class OrderIDActivity extends FullActivity {

	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getIsLandScape()?R.layout.keng_checkbuy_listview:R.layout.keng_checkbuy_listview_vertical);
		actionAlertDialog();
		hideBottomUIMenu();
		button = (Button) this.findViewById(R.id.btu_exit);

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void actionAlertDialog() {
		ArrayList<OrderIDData> list = PayOrderIDManager.getWaitingOrderIDDatas();
		ListView myListView = null;
		final ExchangeAdapter adapter = new ExchangeAdapter(this, list);
		myListView = (ListView) this.findViewById(R.id.mylistview);
		myListView.setAdapter(adapter);
	}

	public static void show() {
		Intent i = new Intent(RUtils.getContext(), OrderIDActivity.class);
		RUtils.getContext().startActivity(i);
	}
}
