/*
 * Hosts a WebView inside a fragment, with a title bar, loading and error panels, and JS bridges
 * through which H5 pages call native features. initView inflates the layout, registers on
 * EventBus, loads the bridge module, binds views and installs DDBWebViewClient and
 * CustomChromeClient; loadUrl or loadUrlByMain then starts a page. The WebViewClient switches
 * between the three panels through the isErrorView flag, and it injects the bridge script again
 * after every finished page. NativeModule methods that open a native screen keep the page's
 * callback in the static currentCallBack, and the EventBus handlers here apply and clear it when
 * that screen posts its result event. onDestroy releases the bridge, unregisters and destroys the
 * WebView.
 */
package cn.norrezo.view.business.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SafeWebViewBridge.InjectedChromeClient;
import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.OrderDetail;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.ChoseAddressEvent;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.event.PaySuccessEvent;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.event.RefundOrderSuccessEvent;
import cn.norrezo.event.ShowWebViewTitleEvent;
import cn.norrezo.event.WebViewFinishEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.DownloadCallBack;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.permission.PermissionsActivity;
import cn.norrezo.permission.PermissionsManager;
import cn.norrezo.utils.JSScope;
import cn.norrezo.utils.JsonAnalysis;
import cn.norrezo.utils.LogUtil;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.address.ChoseAddressActivity;
import cn.norrezo.view.business.auth.AuthActivity;
import cn.norrezo.view.business.island.SetIslandKeyWordActivity;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.pay.PayActivity;
import cn.norrezo.view.business.pay.island.PayIslandActivity;
import cn.norrezo.view.business.recharge.RechargeActivity;
import cn.norrezo.view.business.search.islandShop.SearchIslandShopActivity;
import cn.norrezo.view.business.share.ShareManager;
import cn.norrezo.view.business.shoppingcar.ShoppingCarActivity;
import cn.norrezo.view.business.upload.UploadRefundOrderActivity;
import cn.norrezo.view.common.BackgroundTask;
import cn.norrezo.view.custom.MarqueeTextView;
import cn.norrezo.view.custom.MyWebView;

import com.apkfuns.jsbridge.JsBridge;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BaseFragment implements WebViewView, View.OnClickListener {

    /**
     * Static, so one pending JS callback is shared by every instance: each payment, address or
     * refund request overwrites the previous one, and each handler nulls it after a single apply
     * so it is answered at most once.
     */
    public static JBCallback currentCallBack;
    private JsBridge jsBridge;
    protected String title = "";
    protected String url = null;
    private String currentUrl;
    private MyWebView webView;
    private MarqueeTextView webViewTitleTextView;
    private View errorLayout;
    private AnimationDrawable loadingAnim;
    private View rootView;
    private TextView errorTextView;
    private RelativeLayout titleLayout;
    private TextView webViewBackBtn;
    private TextView webViewBackToHome;
    private View loadingLayout;
    private TextView tvMore;
    private TextView tvShopCar;
    /**
     * Set by onReceivedError and cleared by onPageStarted or retry; onPageFinished and
     * onReceivedTitle read it to choose the error panel over content, because those callbacks
     * still run after a failed load.
     */
    private boolean isErrorView = false;
    /**
     * True once isFragment() has been called; onReceivedTitle then hides the back button while the
     * WebView has no history.
     */
    private boolean isFragment = false;


    private WebViewPresenter mPresenter;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_webview, null);
        // Paired with unregister in onDestroy; the @Subscribe handlers below only receive events
        // while registered.
        EventBus.getDefault().register(this);
        jsBridge = JsBridge.loadModule();
        assignViews();
        // initData uses webView, so assignViews must run first.
        initData();
        mPresenter = new WebViewPresenter(mContext);
        return rootView;
    }

    @Subscribe
    public void onEvent(WebViewFinishEvent event) {
        // Only a page opened through loadUrl closes its activity; one opened through loadUrlByMain
        // stays. Every registered instance receives the event.
        if (!isMain) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onEvent(ShowWebViewTitleEvent event) {
        titleLayout.setVisibility(View.VISIBLE);

    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        // Answers a pending payment or payIsland callback with no arguments, then clears it so a
        // later event cannot apply it twice.
        if (currentCallBack != null) {
            currentCallBack.apply();
            currentCallBack = null;
        }
        if (StringUtil.isNotEmpty(event.orderNo)) {
            //判断是否是岛上商品
            NetClient netClient = ClientFactory.getInstance();
            netClient.addParam("orderNo", "" + event.orderNo);
            // Looks up the paid order; a status of 2 posts RefreshMainDataEvent. onError does
            // nothing, so a failed lookup leaves the home page as it was.
            netClient.send(NetApi.URL.IS_LAND_DETAIL, new HttpRequestCallBack(getActivity(), TypeToken.get(OrderDetail.class), false) {
                @Override
                public void onSuccess(HttpClientEntity clientEntity) {
                    OrderDetail orderDetail = (OrderDetail) clientEntity.getObj();
                    if (orderDetail.getStatus() == 2) {
                        //刷新首页
                        EventBus.getDefault().post(new RefreshMainDataEvent());
                    }
                }

                @Override
                public void onError(HttpClientEntity clientEntity) {

                }
            });
        }
    }

    @Subscribe
    public void onEvent(RefundOrderSuccessEvent event) {
        if (currentCallBack != null) {
            currentCallBack.apply();
            currentCallBack = null;
        }
    }

    @Subscribe
    public void onEvent(ChoseAddressEvent event) {
        if (currentCallBack != null) {
            // The chosen address id is the single argument handed back to the page's chooseAddress
            // callback.
            currentCallBack.apply(event.addressId);
            currentCallBack = null;
        }
    }

    private void assignViews() {
        titleLayout = rootView.findViewById(R.id.titleLayout);
        webViewBackBtn = rootView.findViewById(R.id.webViewBackBtn);
        webViewBackToHome = rootView.findViewById(R.id.webViewBackToHome);
        webViewTitleTextView = rootView.findViewById(R.id.webViewTitleTextView);
        webView = rootView.findViewById(R.id.mWebView);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        ImageView loadingBtn = rootView.findViewById(R.id.loadingImageView);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnim = (AnimationDrawable) loadingBtn.getDrawable();
        tvMore = rootView.findViewById(R.id.tvMore);
        tvShopCar = rootView.findViewById(R.id.tvShopCar);
        errorTextView = rootView.findViewById(R.id.errorTextView);
        rootView.findViewById(R.id.retryBtn).setOnClickListener(this);
        rootView.findViewById(R.id.webViewBackBtn).setOnClickListener(this);
        rootView.findViewById(R.id.webViewBackToHome).setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvShopCar.setOnClickListener(this);
    }

    protected void initData() {
        // The application context's window manager is passed to setConfigCallback.
        final WindowManager wmgr = (WindowManager) getActivity().getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(wmgr);
        webView.setWebViewClient(new DDBWebViewClient());
        // Exposes JSScope to pages under the name "norrezo" through InjectedChromeClient,
        // alongside the jsBridge modules.
        CustomChromeClient client = new CustomChromeClient("norrezo", JSScope.class);
        webView.setWebChromeClient(client);
    }

    protected String mUploadableFileTypes = "*/*";
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    @SuppressLint("NewApi")
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst, final ValueCallback<Uri[]> fileUploadCallbackSecond) {
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mUploadableFileTypes);

        startActivityForResult(Intent.createChooser(i, "选择"), mRequestCodeFilePicker);
    }

    private static final int REQUEST_CODE_FILE_PICKER = 2;
    protected int mRequestCodeFilePicker = REQUEST_CODE_FILE_PICKER;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != mRequestCodeFilePicker) {
            return;
        }
        // The picked file goes to the page's upload callback; a cancel hands on null.
        Uri picked = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(picked);
            mFileUploadCallbackFirst = null;
        }
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(picked == null ? null : new Uri[]{picked});
            mFileUploadCallbackSecond = null;
        }
    }


    /**
     * Touches webViewBackToHome, so it must be called after initView.
     */
    public void isFragment() {
        isFragment = true;
        webViewBackToHome.setVisibility(View.GONE);
    }


    public void setDefaultTitle(String defaultTitle) {
        webViewTitleTextView.setText(defaultTitle);
    }

    /**
     * isMain decides three things: whether WebViewFinishEvent closes the activity, whether back
     * from the order list jumps to TAB_5, and whether island pages hide the back button.
     */
    public void loadUrl(String url) {
        isMain = false;
        webView.loadUrl(url);
    }

    public void loadUrlByMain(String url) {
        isMain = true;
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Uses reflection to walk WebView.mWebViewCore, then mBrowserFrame, then the static
     * sConfigCallback, and replaces that object's mWindowManager. It is called with the
     * application window manager in initData and with null in onDestroy. When any field in the
     * chain is absent, getDeclaredField throws and the empty catch turns the call into a no-op; a
     * null sConfigCallback also returns early.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field_webViewCore = WebView.class.getDeclaredField("mWebViewCore");
            Field field_mBrowserFrame = field_webViewCore.getType().getDeclaredField("mBrowserFrame");
            Field field_sConfigCallback = field_mBrowserFrame.getType().getDeclaredField("sConfigCallback");
            field_sConfigCallback.setAccessible(true);

            Object configCallback = field_sConfigCallback.get(null);

            if (null == configCallback) {
                return;
            }

            Field field_mWindowManager = field_sConfigCallback.getType().getDeclaredField("mWindowManager");
            field_mWindowManager.setAccessible(true);
            field_mWindowManager.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }


    /**
     * Returns true only when the URL was handed to another app, which makes
     * shouldOverrideUrlLoading stop the WebView from loading it. tel: opens the dialer; mailto:
     * starts ACTION_SENDTO and still returns true when no app takes it, since the exception is
     * only printed. Every other URL, http and https included, returns false so the WebView loads
     * it itself.
     */
    public boolean performUrlEvent(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return true;
        }
        if (MailTo.isMailTo(url)) {
            try {
                startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String useNativePage = uri.getQueryParameter("use_native_page");
        if (!TextUtils.isEmpty(useNativePage)) {
            if ("false".equals(useNativePage)) {
                return false;
            }
        }

        return false;
    }

    public void showTitle() {
    }

    /**
     * True when the last page came from loadUrlByMain, false after loadUrl.
     */
    private boolean isMain = false;


    /**
     * The three show methods leave exactly one of content, loading and error visible; the
     * animation runs only while the loading panel shows.
     */
    public void showContentLayout() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
        loadingAnim.stop();
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The start is posted so it runs on a later pass of the message queue, after the
        // visibility change above.
        loadingLayout.post(new Runnable() {
            public void run() {
                loadingAnim.start();
            }
        });
        errorLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        loadingAnim.stop();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webViewBackBtn:
                // Back first walks the WebView history; only when nothing was consumed does the
                // activity handle it.
                if (!onBackPressed()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.webViewBackToHome:
                getActivity().finish();
                break;
            case R.id.tvMore:
                MainActivity.startThisActivity(getActivity(), MainActivity.TAB_1);
                break;
            case R.id.tvShopCar:
                ShoppingCarActivity.startThisActivity(getActivity());
                break;
            // Clearing the flag before reload lets the next onPageFinished show content instead of
            // the stale error panel; NoDataBtn shares this path.
            case R.id.retryBtn:
            case R.id.NoDataBtn:
                isErrorView = false;
                showLoadingLayout();
                webView.reload();
                break;
        }
    }

    /**
     * Returns true only when it went back in WebView history. On the order list, for a page opened
     * by loadUrl, it opens MainActivity at TAB_5 and returns false, so the caller still runs the
     * activity's own back handling.
     */
    public boolean onBackPressed() {
        if (!isMain && !StringUtil.isEmpty(currentUrl) && currentUrl.contains(NetApi.H5.ORDER_LIST)) {
            //返回到我的岛商品
            MainActivity.startThisActivity(getActivity(), MainActivity.TAB_5);
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectName, Class injectClass) {
            super(injectName, injectClass);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            LogUtil.show("web console" + message);
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.show("web console" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Only the app's own H5 pages reach the native bridge, which hands out the user's token.
            if (url != null && url.startsWith(NetApi.HOST_H5_URL + "/")) {
                jsBridge.callJsPrompt(message, result);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.show("onReceivedTitle-URL=" + title);
            setDefaultTitle(title);
            if (!isErrorView) {
                showContentLayout();
                if (isFragment && !webView.canGoBack()) {
                    webViewBackBtn.setVisibility(View.GONE);
                } else {
                    webViewBackBtn.setVisibility(View.VISIBLE);
                }

            } else {
                showErrorLayout();
            }
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, null);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileInput(uploadMsg, null);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            openFileInput(null, filePathCallback);
            return true;
        }
    }

    public class DDBWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without an attached activity no URL is intercepted and the WebView loads it itself.
            if (getActivity() == null) {
                return false;
            }

            if (performUrlEvent(url)) {
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            String pageTitle = view.getTitle();
            if (pageTitle != null && !TextUtils.isEmpty(pageTitle)) {
                webViewTitleTextView.setText(pageTitle);
            }

            if ((url.contains(NetApi.H5.DETAIL) && !url.contains("exflag=1"))) {
                tvShopCar.setVisibility(View.VISIBLE);
            } else {
                tvShopCar.setVisibility(View.GONE);
            }
            if (isMain && (url.contains(NetApi.H5.ISLAND_DETAIL) || url.contains(NetApi.H5.ISLAND_LIST))) {
                webViewBackBtn.setVisibility(View.GONE);
            } else {
                webViewBackBtn.setVisibility(View.VISIBLE);
            }

            LogUtil.show("onPageFinished-URL=" + url);
            // Flushes cookies from memory to storage after each page so they survive the process.
            CookieSyncManager.getInstance().sync();
            if (isErrorView) {
                showErrorLayout();
            } else {
                showContentLayout();
            }
            // Injected after every finished page, because each new document starts without the
            // bridge script a previous page had.
            jsBridge.injectJs(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears the error flag, so a failure on the previous page does not carry
            // over.
            isErrorView = false;
            showLoadingLayout();
            LogUtil.show("onPageStarted-URL=" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.show("test", "onReceivedError");
            // Keeps the error panel when onPageFinished or onReceivedTitle arrive after this
            // failure.
            isErrorView = true;
            showErrorLayout();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
            LogUtil.show("test", "onReceivedSslError");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        try {
            webView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        try {
            webView.pauseTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jsBridge.release();
        webView.stopLoading();
        EventBus.getDefault().unregister(this);
        free();
        setConfigCallback(null);
    }

    /**
     * Leaves webView null afterwards; showContentLayout, showLoadingLayout and showErrorLayout
     * check for that.
     */
    public void free() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public static class NativeModule extends JsStaticModule {

        /**
         * @参数说明 JS调用
         */
        @JSBridgeMethod(methodName = "setUserData")
        public void setUserData(String data) {
            //保存用户数据
            UserEntity tempEntity = JsonAnalysis.analysisJson(data, UserEntity.class);
            // The user is saved and the token updated before LoginSuccessEvent is posted, so
            // subscribers already read the new login.
            UserEntity.saveUserInfo(tempEntity);
            UserEntity.getInstance().updateToken(tempEntity.getToken());
            EventBus.getDefault().post(new LoginSuccessEvent());
        }


        @JSBridgeMethod(methodName = "loadUserData")
        public void loadUserData() {
            //刷新用户数据
            BackgroundTask.getBackgroundTask().queryAccountDetail();
        }

        @JSBridgeMethod(methodName = "saveImage")
        public void saveImage(String imgUrl) {
            //保存图片
            if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestReadWriteStorage())) {
                String[] permissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestReadWriteStorage());
                PermissionsActivity.startActivityForResult((Activity) mContext, 0x9999, permissions);
                return;
            }
            ClientFactory.getInstance().download(imgUrl, new DownloadCallBack(mContext, true) {
                @Override
                public void onSuccess(HttpClientEntity clientEntity, File file) {
                    //图片下载完成 保存到相册
                    String filePath = Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + file.getName() + ".jpg";
                    File savedFile = new File(filePath);
                    try {
                        FileUtils.copyFile(file, savedFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showShort("图片保存失败");
                        return;
                    }
                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(savedFile);
                    intent.setData(uri);
                    NativeModule.this.mContext.sendBroadcast(intent);
                    ToastUtil.showShort("图片保存成功");
                }

                @Override
                public void onError(HttpClientEntity clientEntity) {

                }
            });
        }

        /**
         * Creates the folder and the file when missing and writes the bitmap as JPEG at quality
         * 100. On IOException the error is printed and the File is still returned, possibly empty,
         * or null if the path could not be built.
         */
        public static File saveFile(Bitmap bm, String fileName, String path) {
            File myCaptureFile = null;
            try {
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                myCaptureFile = new File(path, fileName);
                if (!myCaptureFile.exists()) {
                    myCaptureFile.createNewFile();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myCaptureFile;
        }

        @JSBridgeMethod(methodName = "bindDevice")
        public void bindDevice() {
            BackgroundTask.getBackgroundTask().bindDevice();
        }

        @JSBridgeMethod(methodName = "addTag")
        public void addTag(String value) {
            Set<String> tagSet = new TreeSet<String>();
            tagSet.add(value);
            // The tag set holds only this one value; the second argument is the sequence number
            // passed to JPush, 0 here and 1 in removeTag.
            JPushInterface.setTags(getContext(), 0, tagSet);
        }

        @JSBridgeMethod(methodName = "removeTag")
        public void removeTag(String value) {
            //删除标签
            Set<String> tagSet = new TreeSet<String>();
            tagSet.add(value);
            JPushInterface.deleteTags(getContext(), 1, tagSet);
        }

        @JSBridgeMethod(methodName = "share")
        public void share() {
            //点击分享
            ShareManager.showShare((Activity) getContext());
        }

        @JSBridgeMethod(methodName = "redirectHome")
        public void redirectHome() {
            //首页
            MainActivity.startThisActivity(getContext(), MainActivity.TAB_1);
        }

        @JSBridgeMethod(methodName = "shopList")
        public void shopList() {
            //商品列表
            MainActivity.startThisActivity(getContext(), MainActivity.TAB_1);
        }

        @JSBridgeMethod(methodName = "auth2")
        public void auth2() {
            //二次认证
            AuthActivity.startThisActivity(getContext());
        }

        @JSBridgeMethod(methodName = "closeWebView")
        public void closeWebView() {
            //关闭当前H5
            EventBus.getDefault().post(new WebViewFinishEvent());
        }

        @JSBridgeMethod(methodName = "getToken")
        public void getToken(JBCallback callback) {
            // token回调接口
            callback.apply(UserEntity.getInstance() != null ? UserEntity.getInstance().getToken() : "");
        }

        @JSBridgeMethod(methodName = "payment")
        public void payment(String data, JBCallback callback) {
            // Overwrites any pending callback; onEvent(PaySuccessEvent) applies it after payment.
            currentCallBack = callback;
            PayActivity.startThisActivity(data, getContext());
        }

        @JSBridgeMethod(methodName = "payIsland")
        public void payIsland(String data, JBCallback callback) {
            //岛订单支付
            currentCallBack = callback;
            PayIslandActivity.startThisActivity(data, getContext());
        }

        @JSBridgeMethod(methodName = "chooseAddress")
        public void chooseAddress(JBCallback callback) {
            //请求选择地址
            currentCallBack = callback;
            ChoseAddressActivity.startThisActivity(getContext());
        }

        @JSBridgeMethod(methodName = "receiveSale")
        public void receiveSale(String orderNo, JBCallback callback) {
            //申请售后
            currentCallBack = callback;
            UploadRefundOrderActivity.startThisActivity(getContext(), orderNo);
        }

        @JSBridgeMethod(methodName = "showTitle")
        public void showTitle() {
            // Posted so the fragment can show its title bar, as this static module holds no
            // fragment reference.
            EventBus.getDefault().post(new ShowWebViewTitleEvent());
        }

        @JSBridgeMethod(methodName = "setIslandKeyword")
        public void setIslandKeyword() {
            //设置岛关键词
            SetIslandKeyWordActivity.startThisActivity(getContext());
        }

        @JSBridgeMethod(methodName = "islandKeywordList")
        public void islandKeywordList(String params) {
            //搜索词条
            SearchIslandShopActivity.startThisActivity(getContext(), params);
        }

        @JSBridgeMethod(methodName = "recharge")
        public void recharge() {
            //充值，未二次认证时先去认证
            UserEntity mUserEntity = UserEntity.getInstance();
            if (mUserEntity == null || mUserEntity.getUserInfo() == null) {
                return;
            }
            if (StringUtil.isEmpty(mUserEntity.getUserInfo().getIs_auth2())
                    || mUserEntity.getUserInfo().getIs_auth2().equals("0")) {
                AuthActivity.startThisActivity(getContext());
            } else {
                RechargeActivity.startThisActivity(getContext());
            }
        }

        @JSBridgeMethod(methodName = "refundDelivery")
        public void refundDelivery(JBCallback callback) {
            //退款退货

        }

    }

}
