package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.backend.BackendServer;

import java.net.SocketTimeoutException;

import api.ApiClient;
import app.GlobalState;
import app.activity.base.BaseActivity;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import org.junit.Test;

/**
 * What every request carries and the error paths by status (its log and no network:
 * UtilityScreensTest).
 */
public class ApiPlumbingTest extends PhoneTest {
    @Test
    public void requestsCarryTheDeviceHeadersTheTokenAndThePoint() throws Exception {
        signedIn("13900000201", "passenger");
        String token = CarpoolApp.instance.preferences.getToken();
        int from = backend.received().size();
        launch();
        leaving(MainActivity.class);

        BackendServer.Received user = backend.received().subList(from, backend.received().size()).stream()
                .filter(r -> r.path.equals("user")).findFirst().orElseThrow();
        assertEquals("Bearer " + token, user.headers.get("authorization"));
        assertEquals("Android", user.headers.get("platform"));
        assertEquals("19", user.headers.get("version"));
        assertEquals("vivo", user.headers.get("appstore"));
        assertEquals("robolectric-phone", user.headers.get("devicename"));
        assertTrue(user.query.toString(), user.query.containsKey("point"));
        // once the home has located the phone, its requests carry the position
        assertTrue(GlobalState.currentPosition, GlobalState.currentPosition.matches("[0-9.]+,[0-9.]+"));
        assertTrue(backend.received().subList(from, backend.received().size()).stream()
                .anyMatch(r -> GlobalState.currentPosition.equals(r.query.get("point"))));
    }

    @Test
    public void a401SignsOutAndOpensLogin() throws Exception {
        signedIn("13900000203", "passenger");
        backend.tokens.remove(CarpoolApp.instance.preferences.getToken());
        launch();
        assertEquals(LoginActivity.class, leaving(MainActivity.class).getClass());
        assertEquals("", CarpoolApp.instance.preferences.getToken());
    }

    @Test
    public void otherStatusesShowATextForTheStatusOrTheServerCode() throws Exception {
        consented();
        launch();
        leaving(MainActivity.class);
        shows(404, "{}", "地址错误，请退出后重试");
        shows(429, "{}", "请求过于频繁");
        shows(502, "{}", "网络不太好，请稍后重试");
        shows(503, "{}", "服务器升级中，请稍候重试");
        shows(500, "{\"code\":0}", "服务暂不可用，请稍后重试");
        shows(403, "{\"code\":1901}", "实人认证为相关部门安全要求");
        shows(422, "{\"code\":1404,\"amount_min\":150,\"amount_max\":500000}", "提现失败，提现限额为1元-5000元");
        shows(422, "{\"code\":4321}", "error code: 4321");

        callback().onFailure(call(), new SocketTimeoutException());
        assertTrue(run("texts").contains("接口请求超时，是不是网不太好？"));
    }

    /** Asserts the screen shows the text once a request of the top screen got this error answer. */
    private void shows(int status, String body, String text) throws Exception {
        callback().onResponse(call(), Response.error(status,
                ResponseBody.create(body, MediaType.get("application/json; charset=utf-8"))));
        String shown = run("wait", "texts");
        assertTrue(status + " " + body + ": " + shown, shown.contains(text));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private ApiClient.ApiCallback<Object> callback() {
        return new ApiClient.ApiCallback<Object>(screen()) {
        };
    }

    @SuppressWarnings("rawtypes")
    private Call call() {
        return BaseActivity.dependencies.api.getUserInfo();
    }
}
