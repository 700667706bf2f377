package com.dorletor.extend.umeng;

import java.util.ArrayList;
import java.util.List;

/** Test-only extension, listed in the tests' assets/kengextension.config. */
public class UMengShare {
	public static final List<String> calls = new ArrayList<String>();

	public void share(String platform, String title, String text, String image, String url) {
		calls.add(platform + "|" + title + "|" + text + "|" + image + "|" + url);
	}
}
