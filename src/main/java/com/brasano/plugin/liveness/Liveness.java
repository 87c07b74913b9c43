/*
 * Runs a face liveness check on request from JavaScript: the beginCheck action stores the
 * callback, obtains camera permission when the manifest declares it, then launches the SDK's
 * LivenessActivity for a result. The SDK is initialized once, with the application, key strings
 * and market, when the plugin starts. Control comes back through onRequestPermissionResult, which
 * reports a denial as error code 20, and through onActivityResult, which packs LivenessResult's
 * static getters into a JSON object. The single callbackContext field is shared across these
 * steps, so each new call replaces the callback that later results go to.
 */
package com.brasano.plugin.liveness;

import ai.advance.liveness.lib.GuardianLivenessDetectionSDK;
import ai.advance.liveness.lib.LivenessResult;
import ai.advance.liveness.lib.Market;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Liveness extends CordovaPlugin {

	public final static String TAG = "Liveness";

	/**
	 * Set on every execute call and read by the permission and activity callbacks; it is the only
	 * link between a request and its asynchronous answer.
	 */
	public CallbackContext callbackContext;

	public static final int RESULT_CANCELED = 0;
	/**
	 * Matches Android's Activity.RESULT_OK and is compared against resultCode in onActivityResult.
	 */
	public static final int RESULT_OK = -1;
	public static final int RESULT_FIRST_USER = 1;

	/**
	 * Sent as the error payload when any requested permission comes back denied.
	 */
	public static final int PERMISSION_DENIED_ERROR = 20;
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Request code for the camera permission request; onRequestPermissionResult only continues the
     * check for this code.
     */
    public static final int TAKE_PIC_SEC = 0;


	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		GuardianLivenessDetectionSDK.init(cordova.getActivity().getApplication(), "YOUR_ACCESS_KEY","YOUR_SECRET_KEY",Market.India);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		
		if("beginCheck".equals(action)) {
			checkPermissions();
			return true;
		}

		return false;
	}

    /**
     * Passed to startActivityForResult and checked in onActivityResult to recognise the liveness
     * activity's result.
     */
    static final int REQUEST_CODE_LIVENESS = 1000;
    static final int REQUEST_CODE_RESULT_PAGE = 1001;


    public void checkPermissions() {
            boolean needCameraPermission = !PermissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        
            // Without camera permission, it only has to be requested if the app declares it in its manifest
            if (needCameraPermission) {
                // Reset before scanning the manifest, so if the package lookup fails or CAMERA is
                // not listed, the check goes ahead without asking.
                needCameraPermission = false;
                try {
                    PackageManager packageManager = this.cordova.getActivity().getPackageManager();
                    String[] permissionsInPackage = packageManager.getPackageInfo(this.cordova.getActivity().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        
                    if (permissionsInPackage != null) {
                        for (String permission : permissionsInPackage) {
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                needCameraPermission = true;
                                break;
                            }
                        }
    
                    }
                } catch (PackageManager.NameNotFoundException ignored) { }
            }
        
            if (needCameraPermission) {
                // The answer arrives later in onRequestPermissionResult, which continues to
                // onPermissionGranted.
                PermissionHelper.requestPermission(this, TAKE_PIC_SEC, Manifest.permission.CAMERA);
            } else {
                onPermissionGranted();
            }
        }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
            // One denied entry is enough to fail; an empty grantResults array finds none and falls
            // through to the switch.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, PERMISSION_DENIED_ERROR));
                    return;
                }
            }
    
                // Request codes other than TAKE_PIC_SEC send nothing back to the callback.
                switch(requestCode) {
                    case TAKE_PIC_SEC:
                        onPermissionGranted();
                    break;
                }
        }

    public void onPermissionGranted() {


        


        
        Intent intent = new Intent(this.cordova.getActivity(), LivenessActivity.class);
        


        // Passing this plugin as the callback makes Cordova route the activity's result to
        // onActivityResult here.
        this.cordova.startActivityForResult(this, intent, REQUEST_CODE_LIVENESS);


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored and leave the callback unanswered.
        if (requestCode == REQUEST_CODE_LIVENESS) {
            // Any result code other than RESULT_OK, as on a cancel, is an error.
            if (resultCode == RESULT_OK) {
                JSONObject obj = new JSONObject();
                try {
                // The outcome is read through LivenessResult's static getters rather than from the
                // returned intent.
                obj.put("livenessId", LivenessResult.getLivenessId());
                obj.put("transactionId", LivenessResult.getTransactionId());
                obj.put("success", LivenessResult.isSuccess());
                obj.put("errorMsg", LivenessResult.getErrorMsg());
                System.out.println(obj.toString());
                }
                catch (JSONException e) {
                    this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "LIVENESS RETURN ERROR!"));
                    }

                // The plugin result is OK whenever the activity returned RESULT_OK, whatever
                // isSuccess gives, so the caller must inspect success and errorMsg.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj);
                this.callbackContext.sendPluginResult(pluginResult);
    
                    } else {
                // The raw result code is the error payload, for example 0 (RESULT_CANCELED).
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, resultCode));
                    }
                     }
                    
    }

}
