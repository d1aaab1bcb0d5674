/*
 * Drives WebViewActivity under Robolectric by calling its WebViewClient and WebChromeClient
 * callbacks by hand, then reading view visibility and the shadow WebView's recorded loads, reloads
 * and back calls. The first test takes one page through the loading, titled, failed, retried and
 * navigated states, so each assertion depends on the callbacks fired before it. The second test
 * hands a file chooser request to the page and answers the chooser activity, then checks that the
 * chosen Uri reaches the page's callback.
 */
package cn.norrezo.view.business.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewPageTest extends AppTest {

    private WebViewActivity page;

    /**
     * Gives the visibility of a view in the activity; an id missing from the layout makes
     * findViewById return null, so this throws.
     */
    private int shown(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void pageStatesTitleShopCarAndBack() {
        String detail = NetApi.H5.DETAIL + "?id=7";
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("title", "详情").putExtra("url", detail)).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        TextView title = page.findViewById(R.id.webViewTitleTextView);
        assertEquals(detail, shadowOf(web).getLastLoadedUrl());
        assertEquals("详情", title.getText().toString());
        // This is the client the activity installed. Calling it directly stands in for real page
        // loading, which Robolectric's WebView never performs.
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, detail, null);
        assertEquals(View.VISIBLE, shown(R.id.loadingLayout));
        assertEquals(View.GONE, shown(R.id.mWebView));
        client.onPageFinished(web, detail);
        // The page's own title arrives after loading and replaces the "详情" extra given at launch.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "夏季碎花连衣裙");
        assertEquals(View.VISIBLE, shown(R.id.mWebView));
        assertEquals(View.GONE, shown(R.id.loadingLayout));
        assertEquals("夏季碎花连衣裙", title.getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.tvShopCar));

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", detail);
        assertEquals(View.VISIBLE, shown(R.id.errorLayout));
        assertEquals(View.GONE, shown(R.id.mWebView));
        // A finish that follows an error must not bring the WebView back: the error layout stays
        // until retry.
        client.onPageFinished(web, detail);
        assertEquals(View.VISIBLE, shown(R.id.errorLayout));
        // Retry reloads the WebView once and puts the page back into the loading state.
        page.findViewById(R.id.retryBtn).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, shown(R.id.loadingLayout));

        // The shop car button is hidden when the finished URL carries exflag=1 or is the task
        // list, unlike the plain detail URL.
        client.onPageFinished(web, detail + "&exflag=1");
        assertEquals(View.GONE, shown(R.id.tvShopCar));
        client.onPageFinished(web, NetApi.H5.TASK_LIST);
        assertEquals(View.GONE, shown(R.id.tvShopCar));

        // With history to go back to, back navigates inside the WebView and keeps the activity
        // open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // After landing on the order list, back opens MainActivity with the page extra 4 and
        // finishes.
        client.onPageFinished(web, NetApi.H5.ORDER_LIST);
        page.onBackPressed();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("page", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFilePickedForThePageReachesItsUpload() {
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", NetApi.H5.TASK_LIST)).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        // A one-element array, because the lambda can only capture an effectively final variable
        // but must still store the chosen files.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/external/images/1");
        // Answering the chooser with RESULT_OK and a data Uri delivers exactly that Uri, as a
        // one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }
}
