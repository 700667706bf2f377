package rentebex.ipk.agent.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import rentebex.utils.KSDK;

/**
 * 崩溃记录：输出堆栈并写入缓存目录，再交给原处理器
 */
public class CrashStack implements Thread.UncaughtExceptionHandler {
	private static CrashStack mInstance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashStack getInstance() {
		if (mInstance == null) {
			mInstance = new CrashStack();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		// The previous handler is kept so uncaughtException can pass the crash on after it has
		// been logged and saved.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		String stack = writer.toString();
		KSDK.error(0, "应用崩溃：" + stack, "请根据堆栈定位问题");
		try {
			// One file per crash, named with the millisecond time. A failed write is only printed.
			FileWriter out = new FileWriter(new File(mContext.getCacheDir(), "crash_" + System.currentTimeMillis() + ".log"));
			out.write(stack);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs last, because the default handler normally ends the process and any later step
		// would not run.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
