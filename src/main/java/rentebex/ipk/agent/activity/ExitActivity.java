/*
 * Shows an exit dialog built from the JSON and bitmap held by ExitTaskHandler: a title plus either
 * an image (when showType is 2) or text content. Its buttons dismiss the dialog, call
 * ExitTaskHandler.open() and go to the home screen, or close the app through RUtils. The static
 * open method launches it.
 */
package rentebex.ipk.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletor.agent.R;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.ExitTaskHandler;
import rentebex.ipk.general.RUtils;

@SuppressLint("NewApi")
public class ExitActivity extends FullActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is resolved by name through RUtils, while the views below are looked up
		// through R.id constants.
		setContentView(RUtils.getIdByName(this, "layout", "keng_exit_activity"));
		hideBottomUIMenu();
		JSONObject obj = ExitTaskHandler.getInstance().getData();
		// With no data the layout stays without text and no button gets a click handler.
		if (obj != null) {
			Log.i("KengSDK", "展示数据" + obj.toString());
			try {
				// A missing showType or title throws here and skips every listener set below, so
				// none of the buttons responds.
				int showType = obj.getInt("showType");
				((TextView) findViewById(R.id.timu)).setText(obj.getString("title"));
				if (showType == 2) {
					// Alpha, not visibility, switches the two views, so the hidden one keeps its
					// place in the layout. In text mode the transparent image has no click
					// listener.
					findViewById(R.id.iamgeShow).setAlpha(1);
					findViewById(R.id.txtShow).setAlpha(0);
					((ImageView) findViewById(R.id.iamgeShow)).setImageBitmap(ExitTaskHandler.getInstance().getBitmap());
					findViewById(R.id.iamgeShow).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							ExitTaskHandler.getInstance().open();
						}
					});
				} else {
					findViewById(R.id.iamgeShow).setAlpha(0);
					findViewById(R.id.txtShow).setAlpha(1);
					((TextView) findViewById(R.id.txtShow)).setText(obj.getString("content"));
				}
				findViewById(R.id.keng_enter).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Besides closing the dialog and calling open, this button also sends the
						// user to the home screen.
						finish();
						ExitTaskHandler.getInstance().open();
						goHome();
					}
				});

				findViewById(R.id.exit_close).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				findViewById(R.id.keng_exit_btn).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						RUtils.close(RUtils.getContext());
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
	 * Activity.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, ExitActivity.class);
		context.startActivity(intent);
	}
}
