/*
 * Exposes push operations to the scripting runtime as a JSLibrary. execute matches the requested
 * method name and routes to registerPush, deregisterPush or PushNotificationManager.handleCommand.
 * The helpers check the script arguments and return integer status codes. execute turns codes 1400
 * and 1401 into LuaError exceptions and returns null for every other outcome. The real work is
 * handed to the PushNotificationManager singleton; in FcmManager that work runs asynchronously, so
 * a normal return means only that the request was started.
 */
package app.push;

import android.os.Build;

import com.konylabs.android.KonyApplication;
import com.konylabs.android.KonyMain;
import com.konylabs.libintf.JSLibrary;
import com.konylabs.vm.LuaError;
import com.konylabs.vm.LuaNil;
import com.konylabs.vm.LuaTable;

public class PushLibrary extends JSLibrary {

	/**
	 * Built once at class initialisation from StringDecoder and the key() values of the key
	 * sources.
	 */
	private static final String PART_ONE = StringDecoder
			.decodeWithTwoKeys("", (char) (KeySourceEd8c.key() ^ 0xed8ceeb5), (char) (KeySource3d04.key() ^ 0x3d043ad8));
	private static final String PART_TWO = StringDecoder
			.decodeWithThreeKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d36), (char) (KeySourceCfc2.key() ^ 0xcfc29dd3),
					(char) (KeySource3d04.key() ^ 0x3d043ad8));
	private static final String PART_THREE = StringDecoder
			.decodeWithThreeKeys("", (char) (KeySourceEd8c.key() ^ 0xed8cee7f), (char) (KeySourceCfc2.key() ^ 0xcfc29d09),
					(char) (KeySourceEd8c.key() ^ 0xed8cee0b));
	private static final String PART_FOUR = StringDecoder
			.decodeWithThreeKeys("",(char) (KeySourceEd8c.key() ^ 0xed8ceee1),(char) (KeySource3d04.key() ^ 0x3d043ae9),
					(char) (KeySourceCfc2.key() ^ 0xcfc29de1));
	private static final String PART_FIVE = StringDecoder
			.decodeWithTwoKeys("",(char) (KeySourceEd8c.key() ^ 0xed8ceee9),(char) (KeySourceCfc2.key() ^ 0xcfc29de2));
	
	/**
	 * Recomputed on every call rather than cached in a field like the constants above.
	 */
	public String getNameSpace() {
		return StringDecoder
				.decodeWithThreeKeys("", (char) (KeySourceEd8c.key() ^ 0xed8ceebb), (char) (KeySourceEd8c.key() ^ 0xed8ceed1),
						(char) (KeySource3d04.key() ^ 0x3d043ade));
	}

	public Object[] execute(String methodName, Object[] params) {
		int errorCode = 0;
		// Interned so that each branch below can compare the name with == instead of equals.
		methodName = methodName.intern();
		if (methodName == StringDecoder
				.decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966c8c), (char) (KeySourceEd8c.key() ^ 0xed8cee55),
						(char) (KeySourceCfc2.key() ^ 0xcfc29de6))) {
			KonyApplication
					.getKonyLoggerInstance()
					.ѝ045D045D045D045Dѝ045D045D(
							1,
							StringDecoder
									.decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d34), (char) (KeySource3d04.key() ^ 0x3d043ad5)), StringDecoder
									.decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966cec), (char) (KeySource3d04.key() ^ 0x3d043a5d),
											(char) (KeySource3d04.key() ^ 0x3d043adc)));
			// The notification permission is requested only when both the app's target SDK and the
			// device's SDK are at least API 33 (TIRAMISU). The request happens before registerPush
			// checks the arguments, so it takes place even when registerPush then returns 1400 or
			// 1401.
			if (KonyMain.targetSDKVersion >= Build.VERSION_CODES.TIRAMISU && KonyMain.mSDKVersion >= Build.VERSION_CODES.TIRAMISU) {
				NotificationPermissionHelper.requestPermission();
			}
			// A result of 0 means only that registration was started, not that a token was
			// obtained.
			errorCode = registerPush(params);
			KonyApplication
					.getKonyLoggerInstance()
					.ѝ045D045D045D045Dѝ045D045D(
							1,
							StringDecoder
									.decodeWithThreeKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29dbb), (char) (KeySourceCfc2.key() ^ 0xcfc29dde),
											(char) (KeySource3d04.key() ^ 0x3d043adf)),
							StringDecoder
									.decodeWithTwoKeys("", (char) (KeySource3d04.key() ^ 0x3d043a94), (char) (KeySourceEd8c.key() ^ 0xed8cee07)));
		} else if (methodName == StringDecoder
				.decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d23), (char) (KeySource1596.key() ^ 0x15966c65))) {
			KonyApplication
					.getKonyLoggerInstance()
					.ѝ045D045D045D045Dѝ045D045D(
							1,
							StringDecoder
									.decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966c93), (char) (KeySource3d04.key() ^ 0x3d043a17),
											(char) (KeySourceCfc2.key() ^ 0xcfc29de7)),
							StringDecoder
									.decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d2f), (char) (KeySourceCfc2.key() ^ 0xcfc29deb)));

			// Uses the same status-code contract as registerPush.
			errorCode = deregisterPush(params);
			KonyApplication
					.getKonyLoggerInstance()
					.ѝ045D045D045D045Dѝ045D045D(
							1,
							StringDecoder
									.decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966c93), (char) (KeySource1596.key() ^ 0x15966cac),
											(char) (KeySourceEd8c.key() ^ 0xed8cee09)),
							StringDecoder
									.decodeWithTwoKeys("", (char) (KeySource3d04.key() ^ 0x3d043a33), (char) (KeySourceEd8c.key() ^ 0xed8cee0b)));
		} else if (methodName == StringDecoder
				.decodeWithTwoKeys("", (char) (KeySourceEd8c.key() ^ 0xed8cee5c), (char) (KeySourceEd8c.key() ^ 0xed8cee0b))) {
            KonyApplication
                    .getKonyLoggerInstance()
                    .ѝ045D045D045D045Dѝ045D045D(
                            1,
                            StringDecoder
                                    .decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d8c), (char) (KeySource3d04.key() ^ 0x3d043adb)),
                            StringDecoder
                                    .decodeWithThreeKeys("", (char) (KeySource3d04.key() ^ 0x3d043a14), (char) (KeySourceCfc2.key() ^ 0xcfc29d3e),
                                    (char) (KeySource1596.key() ^ 0x15966c65)));
            // This branch has its argument checks inside handleCommand. Its returned code passes
            // through the same 1400/1401 mapping below.
            errorCode = PushNotificationManager.handleCommand(params);
            KonyApplication
                    .getKonyLoggerInstance()
                    .ѝ045D045D045D045Dѝ045D045D(
                            1,
                            StringDecoder
                                    .decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d7d), (char) (KeySourceCfc2.key() ^ 0xcfc29de6)),
                            StringDecoder
                                    .decodeWithThreeKeys("", (char) (KeySource3d04.key() ^ 0x3d043aa3), (char) (KeySource3d04.key() ^ 0x3d043a54),
                                    (char) (KeySourceCfc2.key() ^ 0xcfc29de6)));

		}
		// 1400: wrong number of arguments, 1401: invalid argument
		if (errorCode == 1400){
            throw new LuaError(
					StringDecoder
							.decodeWithThreeKeys("", (char) (KeySourceEd8c.key() ^ 0xed8cee1c), (char) (KeySourceEd8c.key() ^ 0xed8ceed0),
									(char) (KeySource3d04.key() ^ 0x3d043ade)), 1400);
		}else if ( errorCode == 1401 ){
            throw new LuaError(
					StringDecoder
							.decodeWithThreeKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d38), (char) (KeySourceCfc2.key() ^ 0xcfc29d6e),
									(char) (KeySourceCfc2.key() ^ 0xcfc29de2)), 1401);
		}		
	// Reached for status 0, for any other code, and when the method name matches no branch, in
	// which case nothing is done. Script callers always receive null here.
	return null;
	}
	
	/**
	 * Accepts exactly one argument: a LuaTable holding the client identifier under one key. For
	 * example, null or a two-element array returns 1400, and a non-table first argument returns
	 * 1401. A table whose entry is missing, LuaNil or not a String also returns 1401.
	 */
	@SuppressWarnings({ "rawtypes" })
	public int registerPush(Object[] parameter) {
		
		Object clientIdentifier=null;
		if (parameter != null) {
			if (parameter.length == 1) {

				if (null != parameter[0]
						&& parameter[0] instanceof LuaTable) {
					clientIdentifier = ((LuaTable) parameter[0]).getTable(StringDecoder
							.decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966ca1), (char) (KeySource3d04.key() ^ 0x3d043a47),
									(char) (KeySource3d04.key() ^ 0x3d043adb)));
				} else {
					return 1401;
				}
				
				if (clientIdentifier == null
						|| clientIdentifier == LuaNil.nil
						|| !(clientIdentifier instanceof String)
						) {
					return 1401;
				}
				
				// The identifier goes to whichever PushNotificationManager instance getInstance
				// returns, and this method does not wait for the outcome.
				PushNotificationManager.getInstance().registerForRemoteNotifications((String)clientIdentifier);

			} else {
				return 1400;
			}
		} else {
		  return 1400;
		}
		return 0;
	}
	
	/**
	 * Checks its argument like registerPush but never reads the table's contents. Any single
	 * LuaTable argument, even an empty one, leads to deregistration.
	 */
	@SuppressWarnings({ "rawtypes" })
	public int deregisterPush(Object[] parameter) {
		
		if (parameter != null) {
			if (parameter.length == 1) {

				// The empty then-branch lets a LuaTable pass; only the else path rejects the
				// argument.
				if (null != parameter[0]
						&& parameter[0] instanceof LuaTable) {
				} else {
					return 1401;
				}
				
				// Returns without waiting. In FcmManager the outcome is reported later through
				// notifyDeregistrationSuccess or notifyDeregistrationFailure.
				PushNotificationManager.getInstance().deregisterRemoteNotifications();

			} else {
				return 1400;
			}
		} else {
		  return 1400;
		}
		return 0;
	}

}
