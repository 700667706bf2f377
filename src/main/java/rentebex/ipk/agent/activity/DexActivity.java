package rentebex.ipk.agent.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dorletor.agent.R;

/**
 * Loading screen that installs MultiDex on a background task, then signals the Messenger passed in
 * the "MESSENGER" extra.
 */
public class DexActivity extends FullActivity {
	public static DexActivity app=null;
	private Messenger messenger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("KengSDK", "启动DexActivity");
		app=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keng_dex2_loading);
		hideBottomUIMenu();
		Intent from = getIntent();
		messenger = from.getParcelableExtra("MESSENGER");
		LoadDexTask dexTask = new LoadDexTask();
		dexTask.execute();
	}

	/** 强制释放窗口 */
	public void onExit() {
		Log.i("KengSDK", "Dex onExit!");
		this.finish();
	}

	class LoadDexTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MultiDex.install(getApplication());
				Log.i("KengSDK", "finish install");
				// Waits 1000 ms after the install before sending the signal.
				Thread.sleep(1000);
				messenger.send(new Message());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Finishes the activity 3000 ms after loading unless it is already finishing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinishing()) {
						DexActivity.this.finish();
					}
				}
			}, 3000);
		}
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		Log.i("KengSDK", "Dex onDestroy:" + Process.myPid());
		super.onDestroy();
		app=null;
		// Closing this activity kills its whole process.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
