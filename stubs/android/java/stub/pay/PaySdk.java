// Stand-in for the payment (billing) SDK: billing is not rebuilt; it answers unpaid unless a test sets it paid.
package stub.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaySdk {

    public interface PayCallback {
        void onResult(boolean paid);
    }

    private static boolean paid = false;

    /**
     * Only tests call this.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Answers on the main thread with the current flag; payParams is not read.
     */
    public static void pay(Activity activity, String payParams, final PayCallback callback) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
