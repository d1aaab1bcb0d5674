/*
 * Exercises the network client through its callback contract. Each request goes through a fresh
 * ClientFactory client, and an anonymous callback records whether onSuccess or onError ran and
 * with which entity while the test pumps the main looper. The tests check that business refusals
 * arrive as typed error entities and that a saved user's token rides on later requests. They also
 * check that HTTP errors, refused connections and a missing network map to distinct HttpCode
 * values and toasts, and that a download ends as a file.
 */
package cn.norrezo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.norrezo.R;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.PhoneRechargeConfigListEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.DownloadCallBack;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.net.http.HttpCode;
import cn.norrezo.support.AppTest;
import cn.norrezo.utils.MD5Utils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetClientTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by the callback on the main looper and read by send; send clears it first so the await
     * waits for this request's answer, not an earlier one.
     */
    private HttpClientEntity<?> got;
    /**
     * Never reset by send; it holds whichever of onSuccess or onError ran last, which is why it is
     * read right after a send returns.
     */
    private boolean ok;
    private boolean finished;

    @SuppressWarnings("unchecked")
    private <T> HttpClientEntity<T> send(NetClient client, String url, TypeToken<T> type, boolean toast) {
        got = null;
        finished = false;
        // Every request here passes false as the third constructor argument;
        // setIsShowException(toast) is what the transport-failure test varies to show or suppress
        // the error toast.
        client.send(url, new HttpRequestCallBack<T>(app, type, false) {
            @Override
            public void onSuccess(HttpClientEntity<T> entity) {
                ok = true;
                got = entity;
            }

            @Override
            public void onError(HttpClientEntity<T> entity) {
                ok = false;
                got = entity;
            }

            @Override
            public void onFinished() {
                // super.onFinished is kept so the base callback's finishing work still runs; the
                // flag then proves the hook is reached even when the request ended in onError.
                super.onFinished();
                finished = true;
            }
        }.setIsShowException(toast));
        await(url, () -> got != null);
        // The unchecked cast holds because got was last written by this request's callback, whose
        // entities are typed with T.
        return (HttpClientEntity<T>) got;
    }

    private HttpClientEntity<UserEntity> logIn(String password) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("mobile", ISLANDER);
        // The password goes out hashed, as the login screen sends it; "abc123" logs the seed
        // islander in, while "abc124" gets code 100 with the refusal message.
        client.addParam("password", MD5Utils.md5(password));
        return send(client, NetApi.URL.LOGIN, TypeToken.get(UserEntity.class), true);
    }

    @Test
    public void answersAreTypedBusinessErrorsReachOnErrorAndASavedUserSendsItsToken() {
        HttpClientEntity<UserEntity> wrong = logIn("abc124");
        assertFalse(ok);
        assertEquals(100, wrong.getCode());
        assertEquals("密码错误", wrong.getMessage());
        // Nothing is saved yet, so the refused login must not carry a token parameter.
        assertFalse(server.lastParams("/Index/login").containsKey("token"));

        UserEntity user = logIn("abc123").getObj();
        assertTrue(ok);
        assertTrue(server.lastOverTls("/Index/login"));
        assertEquals("NZ1a2b3c4d5e6f0001", user.getUserInfo().getToken_address());
        // Saving the user makes it current, so the next request from a brand-new client already
        // carries its token, as the /Member/userInfo parameters show.
        UserEntity.saveUserInfo(user);
        HttpClientEntity<UserEntity.InnerUserInfo> info = send(ClientFactory.getInstance(), NetApi.URL.USER_INFO,
                TypeToken.get(UserEntity.InnerUserInfo.class), true);
        assertEquals(user.getToken(), server.lastParams("/Member/userInfo").get("token"));
        assertEquals("12.500000", info.getObj().getToken());
    }

    @Test
    public void transportFailuresBecomeErrorCodesWithTheirMessages() throws Exception {
        TypeToken<PhoneRechargeConfigListEntity> type = TypeToken.get(PhoneRechargeConfigListEntity.class);
        // A 503 becomes SERVICE_UNAVAILABLE, and the toast is the generic server error text with
        // the status appended on a new line in brackets, "[503]".
        server.failNextRequest(503);
        HttpClientEntity<?> e = send(ClientFactory.getInstance(), NetApi.URL.PHONE_CONFIG_LIST, type, true);
        assertEquals(HttpCode.SERVICE_UNAVAILABLE.getCode(), e.getCode());
        assertEquals(app.getString(R.string.default_server_error_str) + "\n[503]", lastToast());

        // Port 0 binds a free port, and closing the socket at once leaves nothing listening there,
        // so routing HTTPS through it makes the next connection be refused, which maps to
        // CONNECTION_ERROR.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        e = send(ClientFactory.getInstance(), NetApi.URL.PHONE_CONFIG_LIST, type, true);
        assertEquals(HttpCode.CONNECTION_ERROR.getCode(), e.getCode());
        assertEquals(HttpCode.CONNECTION_ERROR.getStatusMsg(), lastToast());

        // With no active network the answer is NET_WORK_ERROR carrying the network error string,
        // and onFinished still runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        e = send(ClientFactory.getInstance(), NetApi.URL.PHONE_CONFIG_LIST, type, false);
        assertEquals(HttpCode.NET_WORK_ERROR.getCode(), e.getCode());
        assertEquals(app.getString(R.string.network_error_msg), e.getMessage());
        assertTrue(finished);
        // This send passed toast false, so the latest toast is still the refused connection's; the
        // repeat with toast true then shows the network error text.
        assertEquals(HttpCode.CONNECTION_ERROR.getStatusMsg(), lastToast());
        send(ClientFactory.getInstance(), NetApi.URL.PHONE_CONFIG_LIST, type, true);
        assertEquals(app.getString(R.string.network_error_msg), lastToast());
    }

    @Test
    public void aDownloadArrivesAsAFile() throws Exception {
        // A one-element array lets the anonymous callback hand the file back to the test.
        File[] file = new File[1];
        ClientFactory.getInstance().download(NetApi.HOST_H5_URL + "/img/poster.png", new DownloadCallBack(app, false) {
            @Override
            public void onSuccess(HttpClientEntity entity, File result) {
                file[0] = result;
            }

            @Override
            public void onError(HttpClientEntity entity) {
                fail(entity.getMessage());
            }
        });
        await("download", () -> file[0] != null);
        // A PNG file starts with one signature byte followed by "PNG", so bytes 1 to 3 show that
        // the body was written to the file intact.
        assertEquals("PNG", new String(Files.readAllBytes(file[0].toPath()), 1, 3, "US-ASCII"));
    }
}
