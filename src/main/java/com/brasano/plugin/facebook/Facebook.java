/*
 * Exposes one Cordova action, sendEvent, which logs the event name passed as its first argument
 * through a Facebook app-events logger created once when the plugin initializes.
 */
package com.brasano.plugin.facebook;

import com.facebook.appevents.AppEventsLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class Facebook extends CordovaPlugin {

	public final static String TAG = "Facebook";

	private AppEventsLogger logger;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		logger = AppEventsLogger.newLogger(cordova.getActivity());
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if("sendEvent".equals(action)) {
			// getString(0) throws JSONException when the argument array is empty, and that
			// exception propagates out of execute.
			String event = args.getString(0);
			logger.logEvent(event);
			return true;
		}

		// Returning false tells Cordova the action is not handled by this plugin.
		return false;
	}

}
