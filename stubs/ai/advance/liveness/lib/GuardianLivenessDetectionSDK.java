// Stand-in for the Advance AI liveness SDK, which no registry serves: init keeps nothing and checks no key.
package ai.advance.liveness.lib;

import android.app.Application;

public class GuardianLivenessDetectionSDK {

	public static void init(Application application, String accessKey, String secretKey, Market market) {
	}

}
