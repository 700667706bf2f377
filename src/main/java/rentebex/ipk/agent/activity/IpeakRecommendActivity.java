package rentebex.ipk.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletor.agent.R;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;

@SuppressLint("NewApi")
public class IpeakRecommendActivity extends FullActivity{
	private Boolean isLandScape = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLandScape = getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		setContentView(isLandScape?R.layout.ipeak_recommend_l:R.layout.ipeak_recommend_p);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url")+"&isHorizontal="+(isLandScape?1:0);
		Log.i("KengSDK", "GET " + url);
		if("notice".equals(intent.getStringExtra("imageStyle"))){
			setContentView(R.layout.ipeak_no_recommend);
		}else{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WebView webView = (WebView) findViewById(isLandScape?R.id.r_l_web:R.id.r_p_web);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(url);
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					if (url.indexOf(".apk")!=-1) {
						ApkHandler.download(url);
						finish();
						RUtils.showLongToast(RUtils.getContext(), "正在为您下载...");
						return;
					}
	                Uri uri = Uri.parse(url);
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			webView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	            }
	        });
			
			findViewById(isLandScape?R.id.r_l_backImgBtn:R.id.r_p_backImgBtn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			final ProgressBar progressBar = (ProgressBar) findViewById(isLandScape?R.id.r_l_progressBar:R.id.r_p_progressBar);
			
			 webView.setWebChromeClient(new WebChromeClient() {
		            @Override
		            public void onProgressChanged(WebView view, int newProgress) {
		                if (newProgress == 100) {
		                	progressBar.setVisibility(View.GONE);
		                }
		                super.onProgressChanged(view, newProgress);
		            }
		        });
			 hideBottomUIMenu();
		}
		
	}
	public static void open(Context context) {
		Intent intent = new Intent(context, IpeakRecommendActivity.class);
		intent.putExtra("url", API.getAppAPI("getRecommendsWeb")+"&projectKey="+OnlineTaskHandler.getPkgName());
		context.startActivity(intent);
	}

	public static void open(Context context,String imageStyle,String url) {
		try {
			RUtils.openWebView(context,url);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
