package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.activity.setting.SettingActivity;
import com.obvanex.carpool.activity.user.BindMobileActivity;
import com.obvanex.carpool.activity.user.UserCenterActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.wechat.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import app.GlobalState;
import app.activity.base.BaseActivity;

/** The user centre, bind mobile, WeChat binding, log out, role switch, side menu. */
public class AccountTest extends PhoneTest {

    private JsonObject user(String mobile) {
        return backend.users.values().stream().filter(u -> u.has("mobile") && !u.get("mobile").isJsonNull()
                && mobile.equals(u.get("mobile").getAsString())).findFirst().orElseThrow();
    }

    /** Signed in, the home open, the side menu shown by the avatar and its avatar tapped. */
    private void openUserCentre(String mobile) throws Exception {
        signedIn(mobile, "passenger");
        launch();
        run("tap #from_top_layout_avatar_view");
        ((PassengerMainActivity) screen()).presenter.avatar.performClick();
        run("wait");
        assertEquals(UserCenterActivity.class, screen().getClass());
    }

    @Test
    public void theUserCentreShowsTheMaskedMobileAndTheStats() throws Exception {
        openUserCentre("13966600001");
        String shown = run("texts");
        assertTrue(shown, shown.contains("尾号0001"));
        assertTrue(shown, shown.contains("总里程0公里"));
        assertTrue(shown, shown.contains("出行0次"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("/stats")));
    }

    @Test
    public void changesTheMobileWithTheCaptchaAndTheSmsCode() throws Exception {
        openUserCentre("13966600002");
        run("tap #user_center_mobile_value");
        assertEquals(BindMobileActivity.class, screen().getClass());
        String mobile = "13966600012";
        run("type #user_mobile_bind_input_mobile " + mobile, "tap #user_mobile_bind_button_submit");
        run("type " + backend.captchas.get(mobile), "tap 确定");
        run("type #user_mobile_bind_input_code " + backend.smsCodes.get(mobile), "tap #user_mobile_bind_button_send_code");

        assertEquals(UserCenterActivity.class, screen().getClass());
        assertEquals(mobile, GlobalState.user.getMobile());
        assertEquals(mobile, user(mobile).get("mobile").getAsString());
    }

    @Test
    public void logsOutFromTheAccountPanel() throws Exception {
        openUserCentre("13966600003");
        String id = GlobalState.user.id;
        run("tap 账号设置", "tap 退出登录");
        String asked = run("texts");
        assertTrue(asked, asked.contains("确认退出登录吗"));
        run("tap 退出登录");
        assertEquals(PassengerMainActivity.class, screen().getClass());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("users/" + id + "/logout")
                && r.body.contains("device_name=robolectric-phone")));
        assertEquals("", CarpoolApp.instance.preferences.getToken());
        assertNull(GlobalState.user);
    }

    @Test
    public void bindsThenUnbindsWeChatInTheAccountPanel() throws Exception {
        openUserCentre("13966600004");
        run("tap 账号设置", "tap 去绑定");
        SendAuth.Req req = (SendAuth.Req) WeChatApp.sent.get(WeChatApp.sent.size() - 1);
        assertEquals(((UserCenterActivity) screen()).wxState, req.state);
        assertTrue(run("texts").contains("绑定成功"));
        assertTrue(user("13966600004").get("wx_app_bound").getAsBoolean());

        run("tap 确定", "tap 账号设置", "tap 已绑定");
        String done = run("tap 确定", "texts");
        assertTrue(done, done.contains("解绑成功"));
        assertFalse(user("13966600004").get("wx_app_bound").getAsBoolean());
        assertTrue(run("tap 确定", "texts").contains("去绑定"));
    }

    @Test
    public void aCertifiedDriverSwitchesToTheDriverHomeAndBack() throws Exception {
        signedIn("13966600005", "passenger");
        launch();
        // certified while the app runs: the home's next user fetch gives the switch its tap
        run("tap #from_top_layout_avatar_view", "tap 车主认证");
        user("13966600005").addProperty("certified_driver", true);
        run("back", "tap #from_top_layout_avatar_view", "tap 切换为车主");
        assertEquals(DriverMainActivity.class, screen().getClass());
        assertEquals("driver", user("13966600005").get("role").getAsString());

        run("tap #button_add", "tap 切换为乘客");
        assertEquals(PassengerMainActivity.class, screen().getClass());
        assertEquals("passenger", user("13966600005").get("role").getAsString());
    }

    @Test
    public void theSideMenuOpensItsEntries() throws Exception {
        signedIn("13966600006", "passenger");
        launch();
        run("tap #from_top_layout_avatar_view", "tap 安全中心");
        assertEquals(SecurityCenterActivity.class, screen().getClass());
        run("back", "tap #from_top_layout_avatar_view", "tap 设置");
        assertEquals(SettingActivity.class, screen().getClass());
    }

    @Test
    public void closingTheAccountCallsCustomerService() throws Exception {
        openUserCentre("13966600007");
        run("tap 账号设置", "tap 注销账号");
        String asked = run("tap 残忍离去", "texts");
        assertTrue(asked, asked.contains("请拨打客服电话"));
        String call = run("tap 打客服", "allow");
        assertTrue(call, call.contains("} tel:4000000000"));
    }

    @Test
    public void theServersNoMobileCodeLeadsToBindingOne() throws Exception {
        openUserCentre("13966600008");
        CodeResponse noMobile = new CodeResponse();
        noMobile.setCode(1316);
        ((BaseActivity) screen()).showErrorResponse(noMobile);
        String shown = run("wait", "texts");
        assertTrue(shown, shown.contains("未绑定手机号，不能进行该操作"));
        run("tap 确定");
        assertEquals(BindMobileActivity.class, screen().getClass());
    }
}
