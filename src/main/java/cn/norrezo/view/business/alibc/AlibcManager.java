/*
 * Static wrapper over AlibcSdk for the shop account and its pages. Each open method hands a page
 * url to AlibcSdk.show on the given activity.
 */
package cn.norrezo.view.business.alibc;

import android.app.Activity;

import cn.norrezo.utils.ToastUtil;
import stub.alibc.AlibcSdk;

/**
 * The shop (Taobao) account and the shop's pages, over the Alibc SDK. The pages open only in an
 * activity; callers check isLogin first and call login when it is false.
 */
public class AlibcManager {

    public static boolean isLogin() {
        return AlibcSdk.isLogin();
    }

    public static void login(Activity activity) {
        // The outcome only shows a toast, with the failure code in brackets on failure. Nothing is
        // reported back to the caller.
        AlibcSdk.login(activity, new AlibcSdk.LoginCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showShort("淘宝授权成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort("淘宝授权失败[" + code + "]");
            }
        });
    }

    public static void openPage(String url, Activity activity) {
        AlibcSdk.show(activity, url);
    }

    public static void openMyPage(Activity activity) {
        AlibcSdk.show(activity, AlibcSdk.MY_PAGE_URL);
    }

    /**
     * @param type      the order tab (0 is all)
     * @param allOrders every order of the account, not only the app's
     */
    public static void openOrderPage(Activity activity, int type, boolean allOrders) {
        // The url comes from AlibcSdk.orderPageUrl, built from the tab and scope given.
        AlibcSdk.show(activity, AlibcSdk.orderPageUrl(type, allOrders));
    }

    public static void openMyCollectionPage(Activity activity) {
        AlibcSdk.show(activity, AlibcSdk.COLLECTION_PAGE_URL);
    }

    public static void openZujiPage(Activity activity) {
        AlibcSdk.show(activity, AlibcSdk.FOOTPRINT_PAGE_URL);
    }

    public static void openZFB(Activity activity) {
        AlibcSdk.show(activity, AlibcSdk.ALIPAY_PAGE_URL);
    }
}
