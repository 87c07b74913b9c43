/*
 * Exercises the Facebook and Liveness Cordova plugins inside a Robolectric MainActivity, with
 * Launch doing the setup and the simulated user steps. Each test gets a fresh activity from start,
 * reaches plugins through the activity's plugin manager, and reads plugin replies from the sent
 * recorder. The Liveness tests follow a fixed order: beginCheck, then the permission answer, then
 * the check's result, because each step needs what the one before left on the activity's shadow.
 */
package com.brasano.plugin;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.RESULT_CANCELED;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private MainActivity activity;
	/**
	 * JUnit makes a new instance per test, so each test starts with an empty recorder, and
	 * results.get(0) is the first reply of that test.
	 */
	private final Launch.Recorder sent = new Launch.Recorder();

	@Before
	public void start() {
		activity = Launch.start();
	}

	private CordovaPlugin plugin(String service) {
		return Launch.plugins(activity).getPlugin(service);
	}

	private void beginCheck() throws JSONException {
		// Empty arguments; the reply goes to sent rather than to a page.
		plugin("Liveness").execute("beginCheck", new JSONArray(), sent);
	}

	@Test
	public void sendEventLogsTheNamedEvent() {
		// Callback id "1" and a one-item JSON array of the event name; the app-event debug logging
		// that start enables is what puts the matching line into ShadowLog.
		Launch.plugins(activity).exec("Facebook", "sendEvent", "1", "[\"purchase\"]");
		assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("Created app event '{\"_eventName\":\"purchase\"")));
	}

	@Test
	public void facebookRefusesAnUnknownActionAndAMissingName() throws JSONException {
		assertFalse(plugin("Facebook").execute("other", new JSONArray(), sent));
		// A missing event name throws instead of returning false.
		assertThrows(JSONException.class, () -> plugin("Facebook").execute("sendEvent", new JSONArray(), sent));
	}

	@Test
	public void beginCheckAsksForTheCameraAndSendsThePassedCheck() throws JSONException {
		beginCheck();
		// The camera was not granted yet, so beginCheck asks for it before opening anything.
		assertArrayEquals(new String[] { CAMERA }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		Launch.answerCamera(activity, PERMISSION_GRANTED);
		assertEquals(1000, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		Launch.runCheck(activity);
		// getStatus returns an int, so it is compared with the enum's ordinal.
		assertEquals(Status.OK.ordinal(), sent.results.get(0).getStatus());
		// The stub LivenessActivity records random UUIDs, so both ids come back non-empty.
		JSONObject check = new JSONObject(sent.results.get(0).getMessage());
		assertTrue(check.getBoolean("success"));
		assertFalse(check.getString("livenessId").isEmpty() || check.getString("transactionId").isEmpty());
	}

	@Test
	public void deniedCameraSendsError20AndOpensNothing() throws JSONException {
		beginCheck();
		Launch.answerCamera(activity, PERMISSION_DENIED);
		assertEquals(Status.ERROR.ordinal(), sent.results.get(0).getStatus());
		assertEquals("20", sent.results.get(0).getMessage());
		assertNotEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void grantedCameraOpensTheCheckAtOnceAndACancelSendsAnError() throws JSONException {
		// Granting before beginCheck makes the plugin skip the permission request.
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		beginCheck();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// Hands back RESULT_CANCELED with no data intent, as if the user left the check screen.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
		assertEquals(Status.ERROR.ordinal(), sent.results.get(0).getStatus());
		assertFalse(plugin("Liveness").execute("other", new JSONArray(), sent));
	}

}
