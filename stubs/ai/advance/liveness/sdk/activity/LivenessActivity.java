// Stand-in for the Advance AI liveness SDK's camera screen and cloud check: it records a passed check and
// finishes with RESULT_OK at once.
package ai.advance.liveness.sdk.activity;

import ai.advance.liveness.lib.LivenessResult;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class LivenessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LivenessResult.record(UUID.randomUUID().toString(), UUID.randomUUID().toString(), true, null);
		setResult(RESULT_OK);
		finish();
	}

}
