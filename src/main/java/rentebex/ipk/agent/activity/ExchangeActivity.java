package rentebex.ipk.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorletor.agent.R;

import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.ProductsTaskHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.event.ProductsListener;
import rentebex.ipk.general.RUtils;

/**游戏兑换界面启动载体*/
public class ExchangeActivity extends FullActivity implements View.OnClickListener {
	/**
	 * Holds the exchange screen's confirm and cancel buttons; update() rebinds them after each
	 * setContentView.
	 */
	private ImageButton _do = null;
	private ImageButton _no = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getIdByName(this, "layout", "vector_activity_exchange"));
		hideBottomUIMenu();
		update(0, "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	private String _code = "";
	/**
	 * The listener is static and is set by show(). It is cleared after one result, so each show()
	 * delivers exactly one onFinish or onFailure to it.
	 */
	private static ProductsListener _listener = null;

	public static void show(Context context, ProductsListener listener) {
		_listener = listener;
		Intent intent = new Intent(context, ExchangeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Type 1 shows msg as a toast; any other type shows nothing. The keyboard is hidden each time.
	 */
	public void update(int type, String msg) {
		_do = (ImageButton) this.findViewById(R.id.a_exchange_doY);
		_do.setOnClickListener(this);
		_no = (ImageButton) this.findViewById(R.id.a_exchange_doN);
		_no.setOnClickListener(this);
		if (type == 1) {
			Utils.showToast(this, msg);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(this.findViewById(R.id.a_exchange_input).getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a_exchange_doY) {
			_code = ((TextView) this.findViewById(R.id.a_exchange_input)).getText().toString();
			// Spaces are removed first, so input made only of spaces counts as empty.
			_code = _code.replace(" ", "");
			if (_code.equals("")) {
				Utils.showToast(this, "内容不能为空");
				((TextView) this.findViewById(R.id.a_exchange_input)).setText("");
				return;
			}
			// The loading layout replaces the form until the request returns; on failure the form
			// is restored and the message shown.
			this.setContentView(RUtils.getIdByName(this, "layout", "vector_activity_exchange_loading"));
			ProductsTaskHandler.products(this, _code, new ProductsListener() {
				@Override
				public void onFinish(int code, JSONObject msg) {
					if (OnlineTaskHandler.isCanDebug()) {
						Log.i("KengSDK", "兑换成功");
					}
					_listener.onFinish(code, msg);
					_listener = null;
					ExchangeActivity.this.finish();
				}

				@Override
				public void onFailure(int code, String msg) {
					if (OnlineTaskHandler.isCanDebug()) {
						Log.i("KengSDK", "兑换失败，" + msg);
					}
					ExchangeActivity.this.setContentView(RUtils.getIdByName(ExchangeActivity.this, "layout",
							"vector_activity_exchange"));
					ExchangeActivity.this.update(1, msg);
				}
			});
		} else if (v.getId() == R.id.a_exchange_doN) {
			// A cancel is reported as code 404 with the message "取消".
			_listener.onFailure(404, "取消");
			_listener = null;
			finish();
		}
	}
}
