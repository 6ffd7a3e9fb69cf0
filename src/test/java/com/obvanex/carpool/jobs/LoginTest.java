package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.user.BindMobileActivity;
import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.wechat.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import app.GlobalState;

/** Log in by SMS code (and its refusals), the agreements, WeChat login. */
public class LoginTest extends PhoneTest {

    /** From the signed-out home's avatar to the login page, the mobile typed and sent. */
    private void openLoginAndSendMobile(String mobile) throws Exception {
        consented();
        launch();
        run("tap #from_top_layout_avatar_view");
        assertEquals(LoginActivity.class, screen().getClass());
        run("type #wx_phone_login_phone_input " + mobile, "tap #wx_phone_login_submit_button");
    }

    @Test
    public void logsInWithTheCaptchaAndTheSmsCode() throws Exception {
        String mobile = "13955500001";
        openLoginAndSendMobile(mobile);
        String captcha = backend.captchas.get(mobile);
        assertNotNull("the captcha was asked for", captcha);
        run("type " + captcha, "tap 确定");
        String code = backend.smsCodes.get(mobile);
        assertNotNull("the SMS code was sent", code);

        run("type #wx_phone_login_code_input " + code, "tap #wx_login_activity_button_login");
        assertEquals(PassengerMainActivity.class, screen().getClass());
        assertEquals(mobile, GlobalState.user.getMobile());
        assertFalse(CarpoolApp.instance.preferences.getToken().isEmpty());
        assertEquals(mobile, CarpoolApp.instance.preferences.getMobile());
        // the device token that push registration got on consent goes with the login
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("login")
                && !JsonParser.parseString(r.body).getAsJsonObject().get("upush_device_token").getAsString().isEmpty()));
    }

    @Test
    public void aWrongCodeIsRefusedAndLeavingLoginSignsOut() throws Exception {
        String mobile = "13955500002";
        openLoginAndSendMobile(mobile);
        run("type " + backend.captchas.get(mobile), "tap 确定");
        String right = backend.smsCodes.get(mobile);
        String wrong = right.equals("123456") ? "654321" : "123456";

        String shown = run("type #wx_phone_login_code_input " + wrong, "tap #wx_login_activity_button_login", "texts");
        assertEquals(LoginActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("短信验证码不匹配"));
        assertTrue(TextUtils.isEmpty(CarpoolApp.instance.preferences.getToken()));

        // the refusal's dialog takes the first back, the screen the second
        run("back", "back");
        assertEquals(PassengerMainActivity.class, screen().getClass());
        assertEquals("", CarpoolApp.instance.preferences.getToken());
    }

    @Test
    public void anEmptyOrShortMobileKeepsTheSendButtonOff() throws Exception {
        openLoginAndSendMobile("");
        LoginActivity login = (LoginActivity) screen();
        assertFalse(login.phoneSubmitButton.isEnabled());
        run("type #wx_phone_login_phone_input 1395550");
        assertFalse(login.phoneSubmitButton.isEnabled());
        assertEquals("", login.phone);
        run("type #wx_phone_login_phone_input 13955500003");
        assertTrue(login.phoneSubmitButton.isEnabled());
    }

    @Test
    public void theAgreementsAndTheLoginHelpOpenAsWebPages() throws Exception {
        consented();
        launch();
        run("tap #from_top_layout_avatar_view");
        // the agreement names are links (spans) in the consent line under the form
        TextView line = screen().findViewById(R.id.wx_login_activity_text_view_agreement);
        Spanned text = (Spanned) line.getText();
        assertTrue(text.toString(), text.toString().contains("登录即代表同意《注册协议》、《隐私政策》及《合乘协议》"));
        int at = text.toString().indexOf("《隐私政策》") + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(line);
        run("wait");
        assertEquals(WebViewActivity.class, screen().getClass());
        WebView page = screen().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("yinsizhengce"));

        run("back", "tap 登录遇到问题");
        page = screen().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("dengluyudaowenti"));
    }

    @Test
    public void logsInWithWeChatAfterAgreeingThenBindsAMobile() throws Exception {
        consented();
        launch();
        run("tap #from_top_layout_avatar_view", "tap 微信登录");
        String asked = run("texts");
        assertTrue(asked, asked.contains("服务协议与隐私保护"));

        run("tap 同意");
        SendAuth.Req req = (SendAuth.Req) WeChatApp.sent.get(WeChatApp.sent.size() - 1);
        assertTrue(req.state.startsWith("carpool"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("login/wx") || r.path.endsWith("login")));
        assertNotNull(GlobalState.user);
        // a new WeChat user has no mobile yet: the bind page follows
        assertEquals(BindMobileActivity.class, screen().getClass());

        // logged out, the same WeChat account logs in to the same account
        String first = GlobalState.user.id;
        run("back", "tap #from_top_layout_avatar_view");
        ((PassengerMainActivity) screen()).presenter.avatar.performClick();
        run("wait", "tap 账号设置", "tap 退出登录", "tap 退出登录");
        assertNull(GlobalState.user);
        run("tap #from_top_layout_avatar_view", "tap 微信登录", "tap 同意");
        assertEquals(first, GlobalState.user.id);
    }
}
