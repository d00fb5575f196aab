/*
 * Billing stand-in: no payment provider can be reached here. Every payment answers "not paid",
 * unless a test itself calls setPaidForTest(true).
 */
package paystub;

import android.os.Handler;
import android.os.Looper;

public class PayClient {
	public interface Callback {
		void onResult(boolean paid);
	}

	private static boolean paid;

	/** Only a test's own call may make payments succeed. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** Asks the provider to take the amount for the order; the answer comes on the main thread. */
	public static void pay(String orderId, double amount, final Callback callback) {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
