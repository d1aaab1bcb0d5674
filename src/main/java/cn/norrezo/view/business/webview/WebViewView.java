package cn.norrezo.view.business.webview;

/**
 * Screen contract of WebViewFragment; no member is called through it.
 */
public interface WebViewView {
}
