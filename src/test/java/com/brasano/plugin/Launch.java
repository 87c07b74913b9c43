/*
 * Drives MainActivity under Robolectric as a page and a user would. start builds the activity with
 * Facebook app-event logging on, plugins reaches its Cordova plugin manager, and answerCamera and
 * runCheck play the permission dialog and the liveness screen. answerCamera needs a permission
 * request already recorded, and runCheck needs an activity already started for result, so they run
 * after beginCheck and in that order.
 */
package com.brasano.plugin;

import static org.robolectric.Shadows.shadowOf;

import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// The README's start command, not a test: plays the page and the user under Robolectric. The tests share its steps.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		MainActivity activity = start();
		// Reads the event name from the "event" system property.
		plugins(activity).exec("Facebook", "sendEvent", "1", new JSONArray().put(System.getProperty("event")).toString());
		// Prints only the Facebook app-event lines from the captured log.
		ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("Created app event")).forEach(item -> System.out.println(item.msg));
		Recorder liveness = new Recorder();
		plugins(activity).getPlugin("Liveness").execute("beginCheck", new JSONArray(), liveness);
		answerCamera(activity, PackageManager.PERMISSION_GRANTED);
		runCheck(activity);
		System.out.println("Liveness sent: " + liveness.results.get(0).getMessage());
	}

	public static MainActivity start() {
		// Debug mode with APP_EVENTS logging makes the SDK log each created event, which the tests
		// match on.
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		// Initializes the SDK as the app's provider would, before the activity and its plugins are
		// built.
		Robolectric.setupContentProvider(FacebookInitProvider.class);
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static PluginManager plugins(MainActivity activity) {
		// CordovaActivity gives its web view the id 100.
		return ((SystemWebView) activity.findViewById(100)).getCordovaWebView().getPluginManager();
	}

	public static void answerCamera(MainActivity activity, int answer) {
		// Reuses the request code of the last permission request so the plugin's handler accepts
		// the answer; if nothing was requested, getLastRequestedPermission is null and this fails.
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.CAMERA }, new int[] { answer });
	}

	// Runs the LivenessActivity that was started and hands its result back.
	public static void runCheck(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// create only runs onCreate, where the stub sets its result and finishes.
		ShadowActivity check = shadowOf(Robolectric.buildActivity(LivenessActivity.class, intent).create().get());
		shadowOf(activity).receiveResult(intent, check.getResultCode(), check.getResultIntent());
	}

	// A CallbackContext that records what it is sent.
	public static class Recorder extends CallbackContext {
		/**
		 * Results in the order the plugin sent them.
		 */
		public final List<PluginResult> results = new ArrayList<>();
		/**
		 * No web view is given; sendPluginResult is overridden, so none is needed.
		 */
		public Recorder() { super("recorder", null); }
		@Override public void sendPluginResult(PluginResult result) { results.add(result); }
	}

}
