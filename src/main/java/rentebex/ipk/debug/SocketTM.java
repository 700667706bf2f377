package rentebex.ipk.debug;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 调试终端TCP连接：每读到一行交给handler（Message.obj）
 */
public class SocketTM {
	/** 连接结果：1成功，0失败（Message.what） */
	public Handler connectHandler;
	/**
	 * Gets what 0 with each received line as obj.
	 */
	public Handler handler;
	public WebSocketListener listener;
	private Socket mSocket;

	public interface WebSocketListener {
		void onData(String msg);
	}

	/**
	 * 阻塞读取，需在工作线程调用
	 */
	public void connection(String ip, int port) {
		try {
			mSocket = new Socket(ip, port);
		} catch (IOException e) {
			Log.i("KengSDK", "调试连接失败：" + e.getMessage());
			connectHandler.sendEmptyMessage(0);
			return;
		}
		// Sent only once the socket is open. Lines follow on handler from this same thread.
		connectHandler.sendEmptyMessage(1);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
			String line;
			// The loop ends when the peer closes (null line) or when close() from another thread
			// makes the read throw.
			while ((line = reader.readLine()) != null) {
				handler.sendMessage(handler.obtainMessage(0, line));
			}
		} catch (IOException e) {
			Log.i("KengSDK", "调试连接断开：" + e.getMessage());
		}
	}

	/**
	 * Does nothing if connection has not yet opened a socket.
	 */
	public void close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
