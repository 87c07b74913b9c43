// Stand-in for the Advance AI liveness SDK: holds the last check that LivenessActivity recorded.
package ai.advance.liveness.lib;

public class LivenessResult {

	private static String livenessId;
	private static String transactionId;
	private static boolean success;
	private static String errorMsg;

	public static void record(String livenessId, String transactionId, boolean success, String errorMsg) {
		LivenessResult.livenessId = livenessId;
		LivenessResult.transactionId = transactionId;
		LivenessResult.success = success;
		LivenessResult.errorMsg = errorMsg;
	}

	public static String getLivenessId() { return livenessId; }

	public static String getTransactionId() { return transactionId; }

	public static boolean isSuccess() { return success; }

	public static String getErrorMsg() { return errorMsg; }

}
