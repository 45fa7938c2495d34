/* Stand-in for the Domob ad SDK's error codes (see org.telvolin.stubs.SdkStandIn). */
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
		NO_FILL
	}
}
