package rentebex.ipk.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import rentebex.ipk.general.RUtils;

/**
 * 网页页面: shows the url of the "url" extra, with a close button; back goes back in the page's
 * history first. Closing it runs the start callback (RUtils.setStartRunCall).
 */
public class WebViewActivity extends FullActivity {
	private WebView mWebView;

	public static void openWebView(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView close = new TextView(this);
		close.setText("×");
		close.setTextSize(28);
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(0x88000000);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 48 dp in pixels. For example, density 3.0 gives 144 px.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		// Added after the WebView, so it draws on top in the top-right corner.
		root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		hideBottomUIMenu();
		String url = getIntent().getStringExtra("url");
		Log.i("KengSDK", "GET " + url);
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before super.onDestroy.
		mWebView.destroy();
		super.onDestroy();
		// Runs after teardown on every destroy, whether closed by the button or by back.
		RUtils.runStartCall();
	}
}
