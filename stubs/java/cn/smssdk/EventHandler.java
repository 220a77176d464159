// Stand-in for SMSSDK's EventHandler, written here from this app's callers; not the library's code.
package cn.smssdk;

/**
 * Registered with SMSSDK.registerEventHandler; told the outcome of each request on a background
 * thread.
 */
public class EventHandler {

	/**
	 * @param event one of SMSSDK's EVENT_ constants
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data null on success, the Throwable on error
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
