package rentebex.ipk.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import rentebex.ipk.general.RUtils;

/**
 * 支付接口签名
 */
public class ClientGetSignatureUtils {

	/**
	 * 参数按键名排序，以 k=v 用 & 连接，末尾接上KENG_APPSECRET，取MD5（小写十六进制）
	 */
	public static String getSign(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts keys, so HashMap order cannot change the signature. For example {b=2,
		// a=1} signs "a=1&b=2" followed by the secret.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		sb.append(RUtils.getMetaDataKey(RUtils.getContext(), "KENG_APPSECRET"));
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("utf-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes as two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
