/*
 * Stand-in for the Taobao/Alibc SDK, a sign-in service, not rebuilt: the shop account login and the
 * shop's own pages. A login succeeds when asked and is kept in memory for the process; each page is
 * shown by a VIEW intent for its URL. The shop's pages are fixed placeholder URLs.
 */
package stub.alibc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class AlibcSdk {

    public static final String MY_PAGE_URL = "https://shop.example/my";
    public static final String ORDER_PAGE_URL = "https://shop.example/order";
    public static final String COLLECTION_PAGE_URL = "https://shop.example/collection";
    public static final String FOOTPRINT_PAGE_URL = "https://shop.example/footprint";
    public static final String ALIPAY_PAGE_URL = "https://shop.example/alipay";

    public interface LoginCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static boolean sLogin;

    private AlibcSdk() {
    }

    public static synchronized boolean isLogin() {
        return sLogin;
    }

    /** The sign-in always succeeds here; the callback runs before this returns. */
    public static void login(Activity activity, LoginCallback callback) {
        synchronized (AlibcSdk.class) {
            sLogin = true;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Ends the shop session (for tests). */
    public static synchronized void logout() {
        sLogin = false;
    }

    /** The order page for an order tab; allOrders asks for every order, not only the app's. */
    public static String orderPageUrl(int type, boolean allOrders) {
        return ORDER_PAGE_URL + "?type=" + type + "&all=" + allOrders;
    }

    /** Shows a shop page: a VIEW intent for the URL. */
    public static boolean show(Activity activity, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
