package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaRecorder;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.activity.shared.PreCallPoliceActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.service.RecordAudioService;
import com.obvanex.carpool.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimerTask;
import java.util.stream.Collectors;

import app.GlobalState;

/** The security centre and what it opens, from the side menu of the passenger home. */
public class SecurityCentreTest extends PhoneTest {
    /** Signs in, launches and opens the security centre from the side menu. */
    private void openCentre(String mobile) throws Exception {
        mark = backend.received().size();
        signedIn(mobile, "passenger");
        String shown = launch() + run("wait", "tap #from_top_layout_avatar_view", "tap 安全中心", "wait");
        assertEquals(shown, SecurityCenterActivity.class, screen().getClass());
    }

    /** The requests of this test: those after the mark. */
    private int mark;

    /** Types into the contact form's fields, which have no ids (the device types into a field so). */
    private void fillContact(String mobile, String name) {
        EmergencyContactActivity contacts = (EmergencyContactActivity) screen();
        contacts.mobileInput.requestFocus();
        contacts.mobileInput.setText(mobile);
        contacts.nameInput.requestFocus();
        contacts.nameInput.setText(name);
    }

    private List<BackendServer.Received> sent(String method, String pathPart) {
        return backend.received().subList(mark, backend.received().size()).stream()
                .filter(r -> r.method.equals(method) && r.path.contains(pathPart))
                .collect(Collectors.toList());
    }

    @Test
    public void theCentreShowsTheStatusRowsAndOpensItsLinks() throws Exception {
        openCentre("13900011001");
        String rows = run("texts");
        assertTrue(rows, rows.contains("去认证"));
        assertEquals(1, sent("GET", "settings/security-center").size());
        // no contact and no card yet: both rows ask to be set
        assertTrue(rows, rows.contains("未设置  #autoRecordText"));
        assertTrue(rows, rows.contains("去设置  #insuranceText"));

        run("tap 常见问题", "wait");
        assertEquals(WebViewActivity.class, screen().getClass());
        assertTrue(GlobalState.webUrl, GlobalState.webUrl.endsWith("/docs/changjianwenti"));
    }

    @Test
    public void realNameCertificationSendsNameAndNumberAndMarksTheUserCertified() throws Exception {
        openCentre("13900011002");
        run("tap 实名认证", "wait",
                "type #act_security_real__name 张三", "type #act_security_real__id 11010519491231002X",
                "tap #act_security_real__submit", "wait");
        List<BackendServer.Received> identify = sent("POST", "id-card/identify");
        assertEquals(1, identify.size());
        assertTrue(identify.get(0).body, identify.get(0).body.contains("11010519491231002X"));
        assertTrue(GlobalState.user.certified);
    }

    @Test
    public void realNameCertificationRefusesAShortNameAndABadNumber() throws Exception {
        openCentre("13900011003");
        String shortName = run("tap 实名认证", "wait",
                "type #act_security_real__name 张", "type #act_security_real__id 11010519491231002X",
                "tap #act_security_real__submit");
        // the device prints each toast as it shows
        assertTrue(shortName, shortName.contains("[device] toast: 请输入真实姓名"));
        String badNumber = run("type #act_security_real__name 张三", "type #act_security_real__id 1101051949",
                "tap #act_security_real__submit");
        assertTrue(badNumber, badNumber.contains("[device] toast: 请输入正确的身份证号码"));
        assertTrue(sent("POST", "id-card/identify").isEmpty());
    }

    @Test
    public void theEscortSwitchIsSavedAndTheProtectionSheetExplainsTheVirtualNumber() throws Exception {
        openCentre("13900011004");
        boolean before = CarpoolApp.instance.preferences.isEscortEnabled();
        // the row opens the sheet; its switch carries the same title and sits on top
        run("tap 行程实时监护", "wait", "tap 行程实时监护");
        // the sheet's back arrow closes it
        ((SecurityCenterActivity) screen()).escortDialog.header.backButton.performClick();
        String status = run("wait", "texts");
        assertEquals(!before, CarpoolApp.instance.preferences.isEscortEnabled());
        assertTrue(status, status.contains((before ? "未开启" : "已开启") + "  #escortStatusText"));

        String sheet = run("tap 号码保护", "wait", "texts");
        assertTrue(sheet, sheet.contains("虚拟号"));
    }

    @Test
    public void recordingIsSwitchedInTheCentreAndRunsAsAForegroundService() throws Exception {
        openCentre("13900011005");
        run("tap 行程录音", "wait", "tap 行程录音保护");
        assertFalse(CarpoolApp.instance.preferences.isRecordAudio());
        run("tap 行程录音保护");
        assertTrue(CarpoolApp.instance.preferences.isRecordAudio());

        // a trip starts the recording through the app
        CarpoolApp.instance.startRecording(screen(), "order-7");
        Intent started = shadowOf(CarpoolApp.instance).getNextStartedService();
        assertEquals(RecordAudioService.class.getName(), started.getComponent().getClassName());
        ServiceController<RecordAudioService> controller =
                Robolectric.buildService(RecordAudioService.class, started).create().startCommand(0, 1);
        RecordAudioService service = controller.get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notice);
        assertEquals("录音中", notice.extras.getString(Notification.EXTRA_TITLE));
        MediaRecorder recorder = service.recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertTrue(shadow.getOutputPath(), shadow.getOutputPath().contains("order-7_" + GlobalState.user.id + "_"));

        // A minute passes twice: each segment the microphone wrote is uploaded and a new one starts.
        TimerTask minute = scheduledTask(service.timer);
        service.timer.cancel();
        for (int segment = 1; segment <= 2; segment++) {
            File written = new File(shadowOf(service.recorder).getOutputPath());
            written.getParentFile().mkdirs();
            Files.write(written.toPath(), new byte[] {'#', '!', 'A', 'M', 'R'});
            minute.run();
            run("wait");
            assertEquals(segment, sent("POST", "audios").size());
            assertFalse(written.exists());
        }
        assertTrue(sent("POST", "audios").get(1).body, sent("POST", "audios").get(1).body.contains("order_id"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        ShadowMediaRecorder last = shadowOf(service.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, last.getState());

        controller.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, last.getState());
    }

    @Test
    public void autoShareSavesTheInterCityHourWindow() throws Exception {
        openCentre("13900011006");
        String row = run("tap 自动分享行程", "wait", "tap 城际订单", "wait", "tap 确认设置", "wait", "texts");
        List<BackendServer.Received> saved = sent("PUT", "settings/auto-share-trip");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).body, saved.get(0).body.contains(
                "\"inter_city\":{\"enabled\":true,\"from_at\":\"0:00:00\",\"to_at\":\"1:00:00\"}"));
        assertTrue(row, row.contains("0点-1点"));
    }

    @Test
    public void contactsAreAddedEditedAndDeleted() throws Exception {
        openCentre("13900011007");
        run("tap 紧急联系人", "wait", "tap #act_security_emergency__add");
        fillContact("13800000001", "妈妈");
        String added = run("tap 创建联系人", "wait", "texts");
        assertEquals(1, sent("POST", "security-contacts").size());
        assertTrue(added, added.contains("妈妈"));

        run("tap 13800000001", "wait");
        fillContact("13800000002", "妈妈");
        run("tap 编辑联系人", "wait");
        List<BackendServer.Received> edits = sent("PUT", "security-contacts/");
        assertEquals(1, edits.size());
        assertTrue(edits.get(0).body, edits.get(0).body.contains("13800000002"));

        run("tap 13800000002", "wait", "tap 删除联系人", "tap 确定", "wait");
        assertEquals(1, sent("DELETE", "security-contacts/").size());
        assertEquals(0, ((EmergencyContactActivity) screen()).contacts.size());
    }

    @Test
    public void aContactNeedsAGoodMobileOtherThanOwnAndAName() throws Exception {
        openCentre("13900011008");
        // as the login stores it
        CarpoolApp.instance.preferences.editor.putString("mobile_number", "13900011008").commit();
        run("tap 紧急联系人", "wait", "tap #act_security_emergency__add");
        fillContact("1380000", "妈妈");
        String bad = run("tap 创建联系人", "texts");
        assertTrue(bad, bad.contains("请输入正确的手机号"));
        fillContact("13900011008", "妈妈");
        String own = run("tap 创建联系人", "texts");
        assertTrue(own, own.contains("不能使用本人的手机号"));
        fillContact("13800000003", "");
        String noName = run("tap 创建联系人", "texts");
        assertTrue(noName, noName.contains("称谓是必填项"));
        assertTrue(sent("POST", "security-contacts").isEmpty());
    }

    @Test
    public void theFirstAidCardIsCreatedThenUpdatedAndReadBack() throws Exception {
        openCentre("13900011009");
        run("tap 急救卡", "wait", "tap 血型", "wait", "tap 确认提交", "wait");
        assertEquals(1, sent("POST", "health-cards").size());
        run("tap 身高", "wait", "tap 确认提交", "wait");
        List<BackendServer.Received> updates = sent("PUT", "health-cards/");
        assertEquals(1, updates.size());
        assertTrue(updates.get(0).body, updates.get(0).body.contains("\"blood_type\":\"O\",\"height\":\"170cm\""));

        String again = run("back", "wait", "texts");
        assertTrue(again, again.contains("已设置  #insuranceText"));
        again = run("tap 急救卡", "wait", "texts");
        assertTrue(again, again.contains("170cm"));
    }

    @Test
    public void callingThePoliceTellsTheContactsThenDials110() throws Exception {
        openCentre("13900011010");
        run("tap 紧急联系人", "wait", "tap #act_security_emergency__add");
        fillContact("13800000004", "爸爸");
        run("tap 创建联系人", "wait", "back", "wait");

        String pre = run("tap 拨打110", "allow", "wait", "texts");
        assertEquals(PreCallPoliceActivity.class, screen().getClass());
        assertTrue(pre, pre.contains("附近  #slimtextview_locationTextView"));
        assertTrue(pre, pre.contains("通知紧急联系人 爸爸"));

        String dialled = run("tap 拨打110", "wait");
        assertEquals(1, sent("POST", "share-trip").size());
        assertTrue(dialled, dialled.contains("} tel:110"));
    }
}
