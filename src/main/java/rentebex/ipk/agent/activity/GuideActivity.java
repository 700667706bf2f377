package rentebex.ipk.agent.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletor.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: two pages; the last one's start button leads on (see ViewPagerAdapter).
 */
public class GuideActivity extends FullActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keng_guide);
		hideBottomUIMenu();
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.keng_guide_page1, null));
		views.add(inflater.inflate(R.layout.keng_guide_page2, null));
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new ViewPagerAdapter(views, this));
	}
}
