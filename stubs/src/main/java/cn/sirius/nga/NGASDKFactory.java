// Stand-in for the NGA ad SDK's NGASDKFactory: hands out the one NGASDK.
package cn.sirius.nga;

public class NGASDKFactory {

	private static final NGASDK SDK = new NGASDK();

	public static NGASDK getNGASDK() {
		return SDK;
	}
}
