package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.activity.driver.certify.CertifyInfoUploadActivity;
import com.obvanex.carpool.activity.driver.certify.DriverCertifyActivity;
import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;
import com.obvanex.carpool.app.CarpoolApp;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.GlobalState;
import app.certify.CropImageCallback;
import app.certify.RealPersonImageCallback;
import app.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Driver certification -- the overview, the three uploads, the certification photo, the
 * OCR path and the real-person check. A landscape phone wide enough for the capture screen's
 * finder; the camera stand-in takes the pictures and the video.
 */
@Config(qualifiers = "w900dp-h400dp")
public class CertificationTest extends PhoneTest {

    /** Side menu, then its certification item, as a passenger who is no driver yet. */
    private String openOverview(String mobile) throws IOException {
        signedIn(mobile, "passenger");
        return launch() + run("wait 2000", "tap #from_top_layout_avatar_view", "tap 车主认证", "texts");
    }

    /** On the capture screen: guide, intro, the shutter (the camera stand-in takes the picture), confirm. */
    private String photo() throws IOException {
        String shown = run("tap 我知道了", "tap 去拍摄");
        ((CertifyInfoCaptureActivity) screen()).photoTakeAssist.finderView.iconImage.performClick();
        return shown + run("wait", "texts", "tap 确认使用");
    }

    private static JsonObject last(Map<String, JsonObject> store) {
        return store.values().stream().reduce((a, b) -> b).orElseThrow();
    }

    @Test
    public void theOverviewShowsEachItemAndOpensItsUpload() throws Exception {
        String shown = openOverview("13910000001");
        assertEquals(shown, DriverCertifyActivity.class, screen().getClass());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("/certify-info")));
        assertEquals(3, shown.split("未完善", -1).length - 1);

        run("tap 驾驶证");
        assertEquals(CertifyInfoUploadActivity.class, screen().getClass());
        assertEquals("EXTRA_MODE_DRIVER_LICENSE", ((CertifyInfoUploadActivity) screen()).mode);
    }

    @Test
    public void anItemUnderReviewDoesNotOpen() throws Exception {
        openOverview("13910000002");
        JsonObject card = new JsonObject();
        card.addProperty("id", "9002");
        card.addProperty("user_id", GlobalState.user.id);
        card.addProperty("state", "pending_review");
        backend.idCards.put("9002", card);
        String shown = run("back", "tap #from_top_layout_avatar_view", "tap 车主认证", "texts");
        assertTrue(shown, shown.contains("审核中"));

        shown = run("tap 身份证", "texts");
        assertEquals(DriverCertifyActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("信息已提交，审核人员正在审核中"));
    }

    @Test
    public void idCardPhotosAndTypedFieldsAreUploadedThenSubmitted() throws Exception {
        openOverview("13910000003");
        run("tap 身份证", "tap 点击上传", "allow");
        photo();
        run("tap 点击上传");
        photo();
        fill("请填写姓名", "张三");
        fill("请填写身份证号", "11010519491231002X");
        String shown = run("tap 上传身份证信息", "texts");
        assertTrue(shown, shown.contains("上传成功，请耐心等待审核"));

        JsonObject card = last(backend.idCards);
        assertEquals("张三", card.get("name").getAsString());
        assertEquals("11010519491231002X", card.get("number").getAsString());
        assertTrue(card.has("photo1_url") && card.has("photo2_url"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("id-cards/" + card.get("id").getAsString() + "/submit")));

        shown = run("tap 好的", "texts");
        assertEquals(DriverCertifyActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("已认证"));
    }

    @Test
    public void driverLicenceIsUploadedThenSubmitted() throws Exception {
        openOverview("13910000004");
        run("tap 驾驶证", "tap 点击上传", "allow");
        photo();
        run("tap 点击上传");
        photo();
        fill("请填写驾驶证号", "110105194912310021");
        // each date field by its point (the form scrolled up on this low screen), then the dialog's
        // wheels; its confirm shows the date
        date(run("drag 200 380 200 20", "drag 200 380 200 20", "texts"), "初次领证日期", "2015-06-01");
        date(run("texts"), "有效期至", "2032-06-01");
        String shown = run("tap 上传驾驶证信息", "texts");
        assertTrue(shown, shown.contains("上传成功，请耐心等待审核"));

        JsonObject licence = last(backend.licenses);
        assertEquals("110105194912310021", licence.get("number").getAsString());
        assertEquals("2015-06-01", licence.get("initial_issue_date").getAsString());
        assertEquals("2032-06-01", licence.get("validity").getAsString());
        assertTrue(licence.has("photo1_url") && licence.has("photo2_url"));
        // its number is no valid ID number (the check digit is X): refused with the reason
        assertEquals("rejected", licence.get("state").getAsString());
        shown = run("tap 好的", "tap 驾驶证", "texts");
        assertTrue(shown, shown.contains("驾驶证号有误"));
    }

    @Test
    public void carWithPickedPlateProvinceAndNewEnergyFlagIsUploaded() throws Exception {
        openOverview("13910000005");
        run("tap 车辆信息", "tap 点击上传", "allow");
        photo();
        run("tap 点击上传");
        photo();
        run("tap 点击上传");
        photo();
        fill("请填写车辆所有人", "张三");
        fill("请填写车辆识别码（VIN）", "LSVAB4187E2123456");
        fill("请输入车牌号码", "A12345");
        String shown = run("texts");
        assertTrue(shown, shown.contains("京"));
        run("tap 京", "tap 沪", "tap 新能源车牌", "tap 上传车辆信息");

        JsonObject car = last(backend.cars);
        assertEquals("沪A12345", car.get("license_plate").getAsString());
        assertEquals("e_car", car.get("type").getAsString());
        assertEquals("LSVAB4187E2123456", car.get("vin").getAsString());
        assertEquals("4", car.get("carry_capacity").getAsString());
        assertTrue(car.has("photo1_url") && car.has("photo2_url") && car.has("photo3_url"));
    }

    @Test
    public void aCarPhotoIsNotUploadedMissing() throws Exception {
        openOverview("13910000006");
        run("tap 车辆信息", "tap 点击上传", "allow");
        photo();
        int cars = backend.cars.size();
        String shown = run("tap 上传车辆信息", "texts");
        assertTrue(shown, shown.contains("请拍照"));
        assertEquals(cars, backend.cars.size());
    }

    @Test
    public void theCaptureAsksForTheCameraBindsItLandscapeAndStoresThePhotoUnderItsKey() throws Exception {
        openOverview("13910000007");
        String shown = run("tap 身份证", "tap 点击上传");
        assertTrue(shown, shown.contains("android.permission.CAMERA"));
        run("allow", "tap 我知道了", "tap 去拍摄");
        CertifyInfoCaptureActivity capture = (CertifyInfoCaptureActivity) screen();
        // the camera is asked for: the provider's future ran the bind, which locks landscape and
        // builds the capture use case the shutter uses
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, capture.getRequestedOrientation());
        assertNotNull(capture.imageCapture);

        String file = capture.outputFile.getPath();
        shown = photo();
        assertTrue(shown, shown.contains("确定使用该照片吗？"));
        assertEquals(CertifyInfoUploadActivity.class, screen().getClass());
        assertEquals(file, CarpoolApp.instance.fileManager.getFile("FILE_NAME_ID_CARD_BACK").getPath());
        assertTrue(CarpoolApp.instance.fileManager.getFile("FILE_NAME_ID_CARD_BACK").exists());
    }

    @Test
    public void aDeniedCameraShowsTheNoticeInsteadOfTheGuide() throws Exception {
        openOverview("13910000008");
        String shown = run("tap 身份证", "tap 点击上传", "deny", "texts");
        CertifyInfoCaptureActivity capture = (CertifyInfoCaptureActivity) screen();
        assertEquals(View.VISIBLE, capture.overlayLayout.getVisibility());
        assertFalse(shown, shown.contains("我知道了"));
    }

    /**
     * Below Android 11 the ID card goes through the OCR screen. The stand-in engine reads nothing,
     * so the face side is refused and no field is filled; the form's own checks still hold.
     */
    @Test
    public void onOlderPhonesTheOcrScreenReadsNothingAndTheFormRefusesAWrongIdNumber() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            olderPhoneOcr();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void olderPhoneOcr() throws IOException {
        openOverview("13910000009");
        CarpoolApp.instance.preferenceStore.editor
                .putString("id_card", "{\"name\":\"张三\",\"number\":\"110105194912310021\"}").commit();
        String ocr = run("tap 身份证", "tap 点击上传", "allow");
        assertEquals(CertifyInfoCaptureActivity.class, screen().getClass());
        ocr += photo() + run("wait 2000", "texts");
        // back from the OCR screen: the emblem side read no validity, so the frame is unchanged
        assertEquals(ocr, CertifyInfoUploadActivity.class, screen().getClass());
        assertFalse(ocr, ocr.contains("重新上传"));

        // both frames still offer "点击上传"; the face side is the upper one
        ((CertifyInfoUploadActivity) screen()).frontFrame.uploadPrompt.performClick();
        String face = run("wait") + photo() + run("wait 2000", "texts");
        assertFalse(face, face.contains("重新上传"));

        // the typed draft is checked: a wrong check digit is refused, the right one goes up
        String refused = run("tap 上传身份证信息", "texts");
        assertTrue(refused, refused.contains("请输入正确的身份证号"));
        assertTrue(backend.idCards.values().stream().noneMatch(c -> c.get("user_id").getAsString().equals(GlobalState.user.id)));
        fill("请填写身份证号", "11010519491231002X");
        run("tap 上传身份证信息");
        assertEquals("11010519491231002X", last(backend.idCards).get("number").getAsString());
    }

    /**
     * The server's code 1901 asks for the real-person check; the front camera records five seconds,
     * then takes a still; both go to identifyFace and success is shown.
     */
    @Test
    public void theRealPersonCheckSendsTheStillAndShowsTheResult() throws Exception {
        System.setProperty("carpool.stub.realperson", "GET routes/orders");
        try {
            realPersonCheck();
        } finally {
            System.clearProperty("carpool.stub.realperson");
        }
    }

    private void realPersonCheck() throws IOException {
        signedIn("13910000010", "driver");
        launch();
        String shown = run("wait 2000", "texts");
        assertTrue(shown, shown.contains("需要进行实人认证"));
        run("tap 确定", "tap 开始识别");
        assertEquals(RealPersonCertifyActivity.class, screen().getClass());
        // the recording stops after its five seconds on the phone's clock
        shown = run("allow", "wait 6000", "texts");
        // the video went up with the still: its motions field comes only with a video file
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("users/" + GlobalState.user.id + "/id-face/identify")
                && r.body.contains("motions=BLINK")));
        assertTrue(shown, shown.contains("认证成功"));
        run("tap 确定");
        assertEquals(DriverMainActivity.class, screen().getClass());
    }

    /** Taps the date field under the label by its point and turns the dialog's three wheels. */
    private void date(String form, String label, String date) throws IOException {
        Matcher field = Pattern.compile(label + "\\s+\\(no text\\) at (\\d+ \\d+)").matcher(form);
        assertTrue(form, field.find());
        String dialog = run("tap " + field.group(1), "texts");
        Matcher wheel = Pattern.compile("wheel \\S+ at (\\d+ \\d+)").matcher(dialog);
        for (String part : date.split("-")) {
            assertTrue(dialog, wheel.find());
            run("pick " + wheel.group(1) + " " + Integer.parseInt(part));
        }
        run("tap " + date);
    }

    /** Types into the form field with this hint (the form's fields have no ids). */
    private void fill(String hint, String text) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(screen().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
                ((EditText) view).setText(text);
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no field " + hint);
    }
}
