package rentebex.ipk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import rentebex.ipk.ad.manager.WeightAdManger;
import rentebex.ipk.agent.taskhandler.AdTaskHandler;
import rentebex.ipk.agent.taskhandler.PayTaskHandler;
import rentebex.ipk.general.RUtils;

public class KengSDKReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "action:" + intent.getAction(), Toast.LENGTH_SHORT).show();
		switch (intent.getAction()) {
		case "rentebex.ipk.c.l.o.s.e":
			RUtils.close(RUtils.getContext());
			break;
		case "rentebex.ipk.s.h.o.w.a.d":
			if (AdTaskHandler.getInstance() != null) {
				AdTaskHandler.getInstance().showInterstitial();
			}
			break;
		case "rentebex.ipk.s.h.o.w.a.d.t.a.r.g.e.t":
			if (WeightAdManger.getInstance() != null && WeightAdManger.getInstance().getAdAtName(intent.getStringExtra("adName")) != null) {
				WeightAdManger.getInstance().getAdAtName(intent.getStringExtra("adName")).show();
			}
			break;
		case "rentebex.ipk.p.a.y":
			if (PayTaskHandler.getInstance() != null) {
				PayTaskHandler.getInstance().pay(intent.getIntExtra("payid", 0));
			}
			break;
		case "rentebex.ipk.v.i.d.e.o.a.d":
			if (AdTaskHandler.getInstance() != null) {
				AdTaskHandler.getInstance().showVideoAd();
			}
            break;
		default:
			break;
		}
	}
}
