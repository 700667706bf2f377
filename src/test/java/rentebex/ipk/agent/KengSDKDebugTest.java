package rentebex.ipk.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import air.com.dorletor.emeng.AppEntry;
import testsupport.TestBackend;

/** The debug terminal: initDebug connects to a server of this machine and runs its lines. */
@RunWith(RobolectricTestRunner.class)
public class KengSDKDebugTest {

	@Test
	public void actionLinesBecomeBroadcastsAndCloseEndsTheConnection() throws Exception {
		TestBackend.down();
		KengSDK.init(Robolectric.buildActivity(AppEntry.class).setup().get());
		final List<Integer> connected = new ArrayList<Integer>();
		// Port 0 takes any free port on loopback, and the backlog of 1 allows only the one SDK
		// connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// accept waits at most 10 s, so an SDK that never connects fails the test instead of
		// hanging it.
		server.setSoTimeout(10000);
		KengSDK.initDebug("127.0.0.1", server.getLocalPort(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				connected.add(msg.what);
			}
		});
		final Socket socket = server.accept();
		OutputStream out = socket.getOutputStream();
		// Each command is one JSON line ending in a newline. Code 1 sends its msg out as a
		// broadcast action.
		out.write("{\"code\":1,\"msg\":\"rentebex.ipk.s.h.o.w.a.d\"}\n".getBytes("UTF-8"));
		out.flush();
		TestBackend.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
				return !sent.isEmpty() && "rentebex.ipk.s.h.o.w.a.d".equals(sent.get(sent.size() - 1).getAction());
			}
		});
		// The handler must have been told exactly once, with what = 1.
		assertEquals("[1]", connected.toString());

		// Code 2 asks the SDK to close the connection, and its msg is ignored.
		out.write("{\"code\":2,\"msg\":\"\"}\n".getBytes("UTF-8"));
		out.flush();
		// A 50 ms read timeout lets each poll return. Reading -1 means the SDK has closed its end.
		socket.setSoTimeout(50);
		TestBackend.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				try {
					return socket.getInputStream().read() == -1;
				} catch (SocketTimeoutException e) {
					return false;
				}
			}
		});
		server.close();
	}
}
