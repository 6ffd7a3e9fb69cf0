/*
 * Collects the photos and details for one of three driver credentials (ID card, driver's license
 * or vehicle), chosen by the mode string in the launching intent. onCreate restores the matching
 * request from JSON in preferences and shows any photo files already saved, and takePhoto sends
 * each frame either to the capture activity or, below API 30, into a camera-permission request
 * built with an OCR type. onActivityResult stores the returned photo under a fixed file name,
 * copies OCR fields into the request, saves it again and refreshes the views. upload checks the
 * required files and fields, then enqueues a multipart form, and the static submit sends a number
 * for the same mode. The steps share data only through the fixed file names, the "id_card",
 * "driver_license" and "car" preference keys and the request fields.
 */
package com.obvanex.carpool.activity.driver.certify;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyInfoUploadFrame;
import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.DriverLicense;
import com.obvanex.carpool.api.data.IdCard;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.data.Ocr;
import com.obvanex.carpool.widget.ButtonText;

import adapter.DialogClickListener;

import base.BaseActivity;

import callback.ApiCallbacks;

import app.cardcheck.BankCardUtil;

import java.io.File;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permission.OcrPermissionCallback;

import app.util.stack.DateHelper;

import app.ui.ConfirmDialog;
import app.ui.SlimToast;

import app.certify.CertifyUploadClickListener;
import app.certify.UploadCarCallback;
import app.certify.UploadDriverLicenseCallback;
import app.certify.UploadIdCallback;

import util.CommonUtil;

import retrofit2.Call;

/**
 * Only the request that matches mode is created in onCreate, so the other two request fields stay
 * null for the life of the activity.
 */
public class CertifyInfoUploadActivity extends BaseActivity {
    /**
     * This key has two uses: it carries the mode in the intent that starts this screen, and it
     * carries the chosen file name to the capture activity and back in its result.
     */
    private static final String EXTRA_MODE = "EXTRA_MODE";

    public static final String EXTRA_MODE_CAR = "EXTRA_MODE_CAR";

    public static final String EXTRA_MODE_ID_CARD = "EXTRA_MODE_ID_CARD";

    public static final String EXTRA_MODE_DRIVER_LICENSE = "EXTRA_MODE_DRIVER_LICENSE";

    /**
     * Each FILE_NAME_* value is the key passed to app.fileManager.getFile and also the file name
     * sent in the multipart part. The frames are paired as follows: FILE_NAME_CAR_FRONT appears in
     * backFrame and FILE_NAME_CAR_BACK in carBackFrame.
     */
    private static final String FILE_NAME_VEHICLE_LICENSE = "FILE_NAME_VEHICLE_LICENSE";

    private static final String FILE_NAME_ID_CARD_FRONT = "FILE_NAME_ID_CARD_FRONT";

    private static final String FILE_NAME_ID_CARD_BACK = "FILE_NAME_ID_CARD_BACK";

    /**
     * The head file is written only when the ID-card front OCR result is renamed into place, and
     * upload adds it as photo3 only when it exists.
     */
    private static final String FILE_NAME_ID_CARD_HEAD = "FILE_NAME_ID_CARD_HEAD";

    private static final String FILE_NAME_DRIVER_LICENSE_FRONT = "FILE_NAME_DRIVER_LICENSE_FRONT";

    private static final String FILE_NAME_DRIVER_LICENSE_BACK = "FILE_NAME_DRIVER_LICENSE_BACK";

    private static final String FILE_NAME_CAR_FRONT = "FILE_NAME_CAR_FRONT";

    private static final String FILE_NAME_CAR_BACK = "FILE_NAME_CAR_BACK";

    public static final String EXTRA_KEY_CERTIFY_REJECTED_REASON = "EXTRA_KEY_CERTIFY_REJECTED_REASON";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Code 1 belongs to the capture activity. Codes 2 to 4 are passed into OcrPermissionCallback,
     * and onActivityResult branches on all four.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;

    private static final int REQUEST_CODE_UPLOAD_ID_CARD_FRONT = 2;

    private static final int REQUEST_CODE_UPLOAD_ID_CARD_BACK = 3;

    private static final int REQUEST_CODE_UPLOAD_DRIVELICENSE = 4;

    /**
     * Holds one of the three EXTRA_MODE_* values. The switches in onCreate, takePhoto, upload and
     * submit branch on it, and none of them has a case for any other value.
     */
    public String mode;

    /**
     * Set to true in onCreate. Together with the API check, it decides whether takePhoto routes
     * the three scannable photos through the OCR permission callback.
     */
    public boolean useRuntimePermission;

    public TextView titleView;

    public CertifyInfoUploadFrame frontFrame;

    public CertifyInfoUploadFrame backFrame;

    /**
     * This third frame is used only in car mode, and the other two modes hide it.
     */
    public CertifyInfoUploadFrame carBackFrame;

    public ButtonText uploadButton;

    public DetailInfo detailInfo;

    public IdCard.Create.Request idCardRequest;

    public DriverLicense.Create.Request driverLicenseRequest;

    public Car.Create.Request carRequest;

    /**
     * Used only by submit. On success it shows a dialog that stays open when cancelled
     * (dismissOnCancel is false), so the user has to press its button.
     */
    public final ApiCallbacks.ApiCallback<IdResponse> uploadCallback = new UploadCallback() {
        @Override
        public void onSuccess(IdResponse response) {
            super.onSuccess(response);
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.messageView.setText2("上传成功，请耐心等待审核").matchParent();
            // Here `this` is the anonymous callback, not the activity; the callback exposes the
            // activity through its activity field.
            dialog.setPositiveButton("好的", new DialogClickListener(this));
            dialog.dismissOnCancel = false;
            dialog.show();
        }
    };

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_info_upload);
        // The launching intent must carry EXTRA_MODE, because a switch on a null String throws
        // NullPointerException in the switch below.
        mode = getIntent().getStringExtra(EXTRA_MODE);
        titleView = findViewById(R.id.title);

        frontFrame = findViewById(R.id.front_frame);
        backFrame = findViewById(R.id.back_frame);
        carBackFrame = findViewById(R.id.back_frame3);
        uploadButton = findViewById(R.id.btn_upload);
        detailInfo = findViewById(R.id.detail_info);
        detailInfo.init();
        // Uses the same below-API-30 threshold as the OCR route in takePhoto. upload validates the
        // typed name and number only while pending is true.
        detailInfo.pending = Build.VERSION.SDK_INT < 30;
        useRuntimePermission = true;

        // A rejection reason, when one is passed, is shown twice: once as a dialog and once in the
        // status view, which stays visible.
        String prompt = getIntent().getStringExtra(EXTRA_KEY_CERTIFY_REJECTED_REASON);
        if (prompt != null) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.titleView.setText2("审核失败原因").matchParent();
            dialog.messageView.setText2(prompt).matchParent();
            dialog.setPositiveButton("知道了", null);
            dialog.show();
            ((SlimTextView) findViewById(R.id.status_rejected)).setText2(prompt);
            findViewById(R.id.status_rejected).setVisibility(View.VISIBLE);
        }


        switch (mode) {
            case EXTRA_MODE_ID_CARD: {
                // An empty string is the default when nothing is stored. When fromJson yields
                // null, a fresh request is used; otherwise the saved one is bound to detailInfo
                // and shown.
                idCardRequest = CommonUtil.fromJson(
                        app.preferenceStore.preferences.getString("id_card", ""),
                        IdCard.Create.Request.class
                );
                if (idCardRequest == null) {
                    idCardRequest = new IdCard.Create.Request();
                } else {
                    detailInfo.bindIdCard(idCardRequest);
                    detailInfo.applyPending();
                }

                titleView.setText(R.string.activity_certify_info_upload_id_card_text);
                carBackFrame.setVisibility(View.GONE);
                uploadButton.setText("上传身份证信息");
                frontFrame.title.setText2(getString(R.string.activity_certify_info_upload_id_card_face));
                // Each frame across the three modes gets a distinct index from 0 to 6.
                frontFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 0));
                backFrame.title.setText2(getString(R.string.activity_certify_info_upload_id_card_emblem));
                backFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 1));

                // Photos saved in an earlier session are shown again from disk; a missing file
                // shows the placeholder drawable instead.
                File front = app.fileManager.getFile(FILE_NAME_ID_CARD_FRONT);
                if (front.exists()) {
                    frontFrame.showPhoto(front.getPath());
                } else {
                    frontFrame.showPlaceholder(R.drawable.id_card_face);
                }

                File back = app.fileManager.getFile(FILE_NAME_ID_CARD_BACK);
                if (back.exists()) {
                    backFrame.showPhoto(back.getPath());
                } else {
                    backFrame.showPlaceholder(R.drawable.id_card_emblem);
                }
            }
            break;
            case EXTRA_MODE_DRIVER_LICENSE: {
                driverLicenseRequest = CommonUtil.fromJson(
                        app.preferenceStore.preferences.getString("driver_license", ""),
                        DriverLicense.Create.Request.class
                );
                if (driverLicenseRequest == null) {
                    driverLicenseRequest = new DriverLicense.Create.Request();
                } else {
                    detailInfo.bindDriverLicense(driverLicenseRequest);
                    detailInfo.applyPending();
                }

                titleView.setText(R.string.activity_certify_info_upload_driving_license);
                frontFrame.title.setText2(getString(R.string.activity_certify_info_upload_driver_license_cover));
                frontFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 2));
                backFrame.title.setText2(getString(R.string.activity_certify_info_upload_driver_license_print));
                backFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 3));
                carBackFrame.setVisibility(View.GONE);
                uploadButton.setText("上传驾驶证信息");

                File front = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_FRONT);
                if (front.exists()) {
                    frontFrame.showPhoto(front.getPath());
                } else {
                    frontFrame.showPlaceholder(R.drawable.driver_license_front);
                }

                File back = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_BACK);
                if (back.exists()) {
                    backFrame.showPhoto(back.getPath());
                } else {
                    backFrame.showPlaceholder(R.drawable.driver_license_back);
                }
            }
            break;
            case EXTRA_MODE_CAR: {
                carRequest = CommonUtil.fromJson(
                        app.preferenceStore.preferences.getString("car", ""),
                        Car.Create.Request.class
                );
                if (carRequest == null) {
                    carRequest = new Car.Create.Request();

                    // A new car request starts with today's date as its registration date. The
                    // format is a width-4 year followed by zero-padded month and day, so month 3
                    // and day 5 become "-03-05" after the year.
                    DateHelper today = DateHelper.today();
                    carRequest.setRegister_at(String.format(
                            Locale.getDefault(),
                            "%4d-%02d-%02d",
                            today.getYear(),
                            today.getMonth(),
                            today.getDayOfMonth()
                    ));
                } else {
                    detailInfo.bindCar(carRequest);
                    detailInfo.applyPending();
                }

                titleView.setText(R.string.activity_certify_info_upload_vehicle_license);
                frontFrame.title.setText2(getString(R.string.activity_certify_info_upload_car_face_doc));
                frontFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 4));
                backFrame.title.setText2(getString(R.string.activity_certify_info_upload_car_face_plate));
                backFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 5));
                carBackFrame.title.setText2(getString(R.string.activity_certify_info_upload_car_back));
                carBackFrame.setOnActionClickListener(new CertifyUploadClickListener(this, 6));
                carBackFrame.setVisibility(View.VISIBLE);
                uploadButton.setText("上传车辆信息");

                File front = app.fileManager.getFile(FILE_NAME_VEHICLE_LICENSE);
                if (front.exists()) {
                    frontFrame.showPhoto(front.getPath());
                    // A saved vehicle-license photo rebinds detailInfo here, which also covers the
                    // fresh request that has just received today's date.
                    detailInfo.bindCar(carRequest);
                    detailInfo.applyPending();
                } else {
                    frontFrame.showPlaceholder(R.drawable.vehicle_license);
                }

                // The pairing of FILE_NAME_CAR_FRONT with backFrame and FILE_NAME_CAR_BACK with
                // carBackFrame is repeated in takePhoto and onActivityResult, so all three places
                // must change together.
                File back = app.fileManager.getFile(FILE_NAME_CAR_FRONT);
                if (back.exists()) {
                    backFrame.showPhoto(back.getPath());
                } else {
                    backFrame.showPlaceholder(R.drawable.car_back_correct);
                }

                File back3 = app.fileManager.getFile(FILE_NAME_CAR_BACK);
                if (back3.exists()) {
                    carBackFrame.showPhoto(back3.getPath());
                } else {
                    carBackFrame.showPlaceholder(R.drawable.car_back_wrong);
                }
            }
            break;
        }
    }

    /**
     * The clicked view's id picks the file name. In car mode, any id other than front_frame or
     * back_frame maps to the car back; in the other two modes, any id other than front_frame maps
     * to the back side.
     */
    public void takePhoto(View view) {
        int id = view.getId();

        Intent intent = new Intent(this, CertifyInfoCaptureActivity.class);

        // The name stays empty if mode matches no case, and onActivityResult ignores an empty name
        // through its default branch.
        String fileName = "";
        switch (mode) {
            case EXTRA_MODE_CAR:
                if (id == R.id.front_frame) {
                    fileName = FILE_NAME_VEHICLE_LICENSE;
                } else if (id == R.id.back_frame) {
                    fileName = FILE_NAME_CAR_FRONT;
                } else {
                    fileName = FILE_NAME_CAR_BACK;
                }
                break;
            case EXTRA_MODE_ID_CARD:
                if (id == R.id.front_frame) {
                    fileName = FILE_NAME_ID_CARD_FRONT;
                } else {
                    fileName = FILE_NAME_ID_CARD_BACK;
                }
                break;
            case EXTRA_MODE_DRIVER_LICENSE:
                if (id == R.id.front_frame) {
                    fileName = FILE_NAME_DRIVER_LICENSE_FRONT;
                } else {
                    fileName = FILE_NAME_DRIVER_LICENSE_BACK;
                }
                break;
        }
        // The capture activity is expected to return this same name under EXTRA_MODE, because
        // onActivityResult uses it to pick the frame.
        intent.putExtra(EXTRA_MODE, fileName);
        // Below API 30 these photos are taken through the OCR scanner instead
        if (Build.VERSION.SDK_INT < 30 && useRuntimePermission) {
            // Only the ID-card front, the ID-card back and the license front take this route; each
            // return skips the capture activity. The license back and all car photos always go to
            // the capture activity.
            if (fileName.equals(FILE_NAME_ID_CARD_FRONT)) {
                requestPermissionsWithCallback(new String[]{ Manifest.permission.CAMERA },
                        new OcrPermissionCallback(this, REQUEST_CODE_UPLOAD_ID_CARD_FRONT, Ocr.TYPE_ID_CARD, this));
                return;
            } else if (fileName.equals(FILE_NAME_ID_CARD_BACK)) {
                requestPermissionsWithCallback(new String[]{ Manifest.permission.CAMERA },
                        new OcrPermissionCallback(this, REQUEST_CODE_UPLOAD_ID_CARD_BACK, Ocr.TYPE_ID_CARD, this));
                return;
            } else if (fileName.equals(FILE_NAME_DRIVER_LICENSE_FRONT)) {
                requestPermissionsWithCallback(new String[]{ Manifest.permission.CAMERA },
                        new OcrPermissionCallback(this, REQUEST_CODE_UPLOAD_DRIVELICENSE, Ocr.TYPE_DRIVER_LICENSE, this));
                return;
            }
        }

        startActivityForResult(intent, REQUEST_CODE_UPLOAD);
    }

    /**
     * Does nothing when the file is missing. Otherwise it decodes the whole file into a bitmap,
     * and FIT_XY stretches it to fill the view.
     */
    public final void displayImage(ImageView view, String fileName) {
        File file = app.fileManager.getFile(fileName);
        if (!file.exists()) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        view.setImageBitmap(bitmap);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result of any request code is dropped here, so no file or request
        // field changes.
        if (resultCode != RESULT_OK) {
            return;
        }


        // For each document's front photo (ID front, license front, vehicle license), detailInfo
        // is rebound because those requests hold the details. The other photos only swap the
        // image, and an empty or unknown name returns before anything is displayed.
        if (requestCode == REQUEST_CODE_UPLOAD) {
            if (data == null) { return; }
            String fileName = data.getStringExtra(EXTRA_MODE);
            CertifyInfoUploadFrame frame;
            switch (fileName) {
                case FILE_NAME_VEHICLE_LICENSE:
                    detailInfo.bindCar(carRequest);
                    detailInfo.applyPending();
                    frame = frontFrame;
                    break;
                case FILE_NAME_CAR_FRONT:
                    frame = backFrame;
                    break;
                case FILE_NAME_CAR_BACK:
                    frame = carBackFrame;
                    break;
                case FILE_NAME_DRIVER_LICENSE_FRONT:
                    detailInfo.bindDriverLicense(driverLicenseRequest);
                    detailInfo.applyPending();
                    frame = frontFrame;
                    break;
                case FILE_NAME_DRIVER_LICENSE_BACK:
                    frame = backFrame;
                    break;
                case FILE_NAME_ID_CARD_FRONT:
                    detailInfo.bindIdCard(idCardRequest);
                    detailInfo.applyPending();
                    frame = frontFrame;
                    break;
                case FILE_NAME_ID_CARD_BACK:
                    frame = backFrame;
                    break;
                default:
                    return;
            }
            displayImage(frame.getImageToDisplayRealInfo(), fileName);
        } else if (requestCode == REQUEST_CODE_UPLOAD_ID_CARD_FRONT && data != null) {
            String OCRResult = data.getStringExtra("OCRResult");
            app.logger.log(logTag, OCRResult);

            // The front side is accepted only when OCR produced a number. Otherwise an error is
            // logged and neither the request nor any file changes.
            Ocr.Result.IdCard ocrResult = new Gson().fromJson(OCRResult, Ocr.Result.IdCard.class);
            if (TextUtils.isEmpty(ocrResult.getNum())) {
                logError(1, "请拍身份证人像面");
                return;
            }
            idCardRequest.setName(ocrResult.getName());
            idCardRequest.setNumber(ocrResult.getNum());

            // Saves under the same "id_card" key that onCreate and upload read, so the recognised
            // name and number persist across sessions.
            app.preferenceStore.editor.putString("id_card", CommonUtil.toJson(idCardRequest));
            app.preferenceStore.editor.commit();
            detailInfo.bindIdCard(idCardRequest);
            detailInfo.applyPending();

            // Moves the scanner's full image and head crop to the fixed names that onCreate shows
            // and upload sends.
            new File(ocrResult.getImgPath())
                    .renameTo(app.fileManager.getFile(FILE_NAME_ID_CARD_FRONT));
            new File(ocrResult.getHeadPath())
                    .renameTo(app.fileManager.getFile(FILE_NAME_ID_CARD_HEAD));

            displayImage(frontFrame.getImageToDisplayRealInfo(), FILE_NAME_ID_CARD_FRONT);

        } else if (requestCode == REQUEST_CODE_UPLOAD_ID_CARD_BACK && data != null) {
            String OCRResult = data.getStringExtra("OCRResult");
            app.logger.log(logTag, OCRResult);
            Ocr.Result.IdCard ocrResult = new Gson().fromJson(OCRResult, Ocr.Result.IdCard.class);
            // The back side is recognised by a non-empty validity field. Only its image is moved,
            // and no request field is set from it.
            if (BankCardUtil.isNullOrEmpty(ocrResult.getValid())) {
                logError(1, "请拍身份证国徽面");
                return;
            }

            new File(ocrResult.getImgPath())
                    .renameTo(app.fileManager.getFile(FILE_NAME_ID_CARD_BACK));
            displayImage(backFrame.getImageToDisplayRealInfo(), FILE_NAME_ID_CARD_BACK);

        } else if (requestCode == REQUEST_CODE_UPLOAD_DRIVELICENSE && data != null) {
            String OCRResult = data.getStringExtra("OCRResult");
            app.logger.log(logTag, OCRResult);
            Ocr.Result.DriverLicense ocrResult = new Gson().fromJson(OCRResult, Ocr.Result.DriverLicense.class);
            // The register-date field carries the validity range, and an empty one means the wrong
            // page was scanned.
            if (TextUtils.isEmpty(ocrResult.getRegisterDate())) {
                logError(1, "请拍驾驶证印章页");
                return;
            }

            driverLicenseRequest.setInitial_issue_date(ocrResult.getStartTime());
            driverLicenseRequest.setNumber(ocrResult.getNum());
            // Keep the part after "至"; a "*" in the range falls back to a fixed string
            String validity = ocrResult.getRegisterDate();
            // For input "X至Y", pos points at "至" and the kept value is "Y". A string without "至"
            // is stored unchanged, even if it contains "*".
            int pos = validity.indexOf("至");
            if (pos != -1) {
                if (validity.indexOf("*") != -1) {
                    validity = getString(R.string.activity_certify_info_upload_driver_license_validity_null_value);
                } else {
                    validity = validity.substring(pos + 1).trim();
                }
            }
            driverLicenseRequest.setValidity(validity);

            app.preferenceStore.editor.putString("driver_license", CommonUtil.toJson(driverLicenseRequest));
            app.preferenceStore.editor.commit();

            // The scanned page becomes the license front file. The back photo can still come only
            // from the capture activity.
            new File(ocrResult.getImgPath())
                    .renameTo(app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_FRONT));

            detailInfo.bindDriverLicense(driverLicenseRequest);
            detailInfo.applyPending();

            displayImage(frontFrame.getImageToDisplayRealInfo(), FILE_NAME_DRIVER_LICENSE_FRONT);
        }
    }

    /**
     * Each branch checks its files and fields, saves the request, builds a form and enqueues it.
     * The first failed check shows a message and returns before anything is sent.
     */
    public void upload(View view) {
        switch (mode) {
            case EXTRA_MODE_CAR: {
                File file = app.fileManager.getFile(FILE_NAME_VEHICLE_LICENSE);
                // ok collects the result of all three existence checks, so a single message covers
                // any missing car photo.
                boolean ok = file.exists();

                file = app.fileManager.getFile(FILE_NAME_CAR_FRONT);
                ok = file.exists() && ok;

                file = app.fileManager.getFile(FILE_NAME_CAR_BACK);
                ok = file.exists() && ok;

                if (!ok) {
                    Toast.makeText(this, "请拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Carry capacity and active are fixed here, just before saving and sending, so
                // these values in the stored JSON are always overwritten.
                carRequest.setCarry_capacity(4);
                carRequest.setActive(true);
                app.preferenceStore.editor.putString("car", CommonUtil.toJson(carRequest)).commit();

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // Any exception thrown while building the parts, for example by toFileBody, is
                // logged and ends the upload while the button is still clickable.
                try {
                    File fileVehicleLicense = app.fileManager.getFile(FILE_NAME_VEHICLE_LICENSE);
                    File fileCareFront = app.fileManager.getFile(FILE_NAME_CAR_FRONT);
                    File fileCarBack = app.fileManager.getFile(FILE_NAME_CAR_BACK);

                    RequestBody fileBodyVehicleLicense = CommonUtil.toFileBody(fileVehicleLicense);
                    RequestBody fileBodyCareFront = CommonUtil.toFileBody(fileCareFront);
                    RequestBody fileBodyCarBack = CommonUtil.toFileBody(fileCarBack);

                    builder.addFormDataPart("photo1", FILE_NAME_VEHICLE_LICENSE, fileBodyVehicleLicense);
                    builder.addFormDataPart("photo2", FILE_NAME_CAR_FRONT, fileBodyCareFront);
                    builder.addFormDataPart("photo3", FILE_NAME_CAR_BACK, fileBodyCarBack);
                    builder.addFormDataPart("owner_name", carRequest.getOwner_name());
                    builder.addFormDataPart("type", carRequest.getType());
                    builder.addFormDataPart("brand", carRequest.getBrand());
                    builder.addFormDataPart("model", carRequest.getModel());
                    builder.addFormDataPart("color", carRequest.getColor());
                    builder.addFormDataPart("register_at", carRequest.getRegister_at());
                    builder.addFormDataPart("vin", carRequest.getVin());
                    builder.addFormDataPart("carry_capacity", String.valueOf(carRequest.getCarry_capacity()));
                    builder.addFormDataPart("license_plate", carRequest.license_plate);
                    builder.addFormDataPart("active", String.valueOf(carRequest.getActive()));
                } catch (Exception e) {
                    logInfo(0, e.getMessage());
                    return;
                }
                // The button is disabled only once the form has been built, and the view is handed
                // to the callback along with the activity.
                view.setClickable(false);

                Call<IdResponse> call = dependencies.apiService.uploadCar(builder.build());
                call.enqueue(new UploadCarCallback(this, this, view));
            }
                break;
            case EXTRA_MODE_ID_CARD: {
                File front = app.fileManager.getFile(FILE_NAME_ID_CARD_FRONT);
                if (!front.exists()) {
                    SlimToast toast = new SlimToast(this);
                    toast.message = "请拍身份证头像面照片";
                    toast.show();
                    return;
                }

                // The checks run in this order: front photo, then typed fields (only while
                // pending), then back photo. The name needs at least 2 characters, and the number
                // must pass isIdCardNumber.
                if (detailInfo.pending) {
                    if (TextUtils.isEmpty(idCardRequest.getName()) || idCardRequest.getName().length() < 2) {
                        SlimToast toast = new SlimToast(this);
                        toast.message = "请输入正确格式的姓名";
                        toast.show();
                        return;
                    }
                    if (TextUtils.isEmpty(idCardRequest.getNumber()) ||
                            !BankCardUtil.isIdCardNumber(idCardRequest.getNumber())) {
                        SlimToast toast = new SlimToast(this);
                        toast.message = "请输入正确的身份证号";
                        toast.show();
                        return;
                    }
                }

                File back = app.fileManager.getFile(FILE_NAME_ID_CARD_BACK);
                if (!back.exists()) {
                    SlimToast toast = new SlimToast(this);
                    toast.message = "请拍身份证国徽面照片";
                    toast.show();
                    return;
                }

                // The request is saved before the network call, so a failed upload still leaves
                // the typed details stored.
                app.preferenceStore.editor.putString("id_card", CommonUtil.toJson(idCardRequest));
                app.preferenceStore.editor.commit();


                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                try {
                    File fileIdCardFront = app.fileManager.getFile(FILE_NAME_ID_CARD_FRONT);
                    File fileIdCardBack = app.fileManager.getFile(FILE_NAME_ID_CARD_BACK);
                    File fileIdCardHead = app.fileManager.getFile(FILE_NAME_ID_CARD_HEAD);

                    RequestBody fileBodyIdCardFront = CommonUtil.toFileBody(fileIdCardFront);
                    RequestBody fileBodyIdCardBack = CommonUtil.toFileBody(fileIdCardBack);
                    RequestBody fileBodyIdCardHead = CommonUtil.toFileBody(fileIdCardHead);

                    builder.addFormDataPart("photo1", FILE_NAME_ID_CARD_FRONT, fileBodyIdCardFront);
                    builder.addFormDataPart("photo2", FILE_NAME_ID_CARD_BACK, fileBodyIdCardBack);
                    // The head crop exists only after the front was scanned by OCR, so photo3 is
                    // optional.
                    if (fileIdCardHead.exists()) {
                        builder.addFormDataPart("photo3", FILE_NAME_ID_CARD_HEAD, fileBodyIdCardHead);
                    }
                    builder.addFormDataPart("name", idCardRequest.getName());
                    builder.addFormDataPart("number", idCardRequest.getNumber());
                    // The document type sent is always the fixed value "ic".
                    builder.addFormDataPart("type", "ic");
                } catch (Exception e) {
                    logInfo(0, e.getMessage());
                    return;
                }
                view.setClickable(false);

                Call<IdResponse> call = dependencies.apiService.uploadIdCard(builder.build());
                call.enqueue(new UploadIdCallback(this, this, view));
            }
                break;
            case EXTRA_MODE_DRIVER_LICENSE: {
                File front = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_FRONT);
                File back = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_BACK);

                // A license number is required only while pending, and it is checked before the
                // photos.
                if (detailInfo.pending) {
                    if (TextUtils.isEmpty(driverLicenseRequest.getNumber())) {
                        Toast.makeText(this, "请输入驾驶证号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (!front.exists() || !back.exists()) {
                    Toast.makeText(this, "请拍照", Toast.LENGTH_SHORT).show();
                    return;
                }

                app.preferenceStore.editor.putString("driver_license", CommonUtil.toJson(driverLicenseRequest));
                app.preferenceStore.editor.commit();

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                try {
                    File fileDriverLicenseFront = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_FRONT);
                    File fileDriverLicenseBack = app.fileManager.getFile(FILE_NAME_DRIVER_LICENSE_BACK);

                    RequestBody fileBodyDriverLicenseFront = CommonUtil.toFileBody(fileDriverLicenseFront);
                    RequestBody fileBodyDriverLicenseBack = CommonUtil.toFileBody(fileDriverLicenseBack);

                    builder.addFormDataPart("photo1", FILE_NAME_DRIVER_LICENSE_FRONT, fileBodyDriverLicenseFront);
                    builder.addFormDataPart("photo2", FILE_NAME_DRIVER_LICENSE_BACK, fileBodyDriverLicenseBack);
                    builder.addFormDataPart("initial_issue_date", driverLicenseRequest.getInitial_issue_date());
                    builder.addFormDataPart("number", driverLicenseRequest.getNumber());
                    builder.addFormDataPart("validity", driverLicenseRequest.getValidity());
                } catch (Exception e) {
                    logInfo(0, e.getMessage());
                    return;
                }
                view.setClickable(false);

                Call<IdResponse> call = dependencies.apiService.uploadDriverLicense(builder.build());
                call.enqueue(new UploadDriverLicenseCallback(this, this, view));
            }
            break;
        }
    }

    /**
     * A static step separate from upload: it sends num unchanged to the submit call for the
     * activity's mode and reports through uploadCallback. A mode that matches no case returns
     * without any request.
     */
    public static void submit(CertifyInfoUploadActivity activity, String num) {
        Call<IdResponse> call;
        switch (activity.mode) {
            case EXTRA_MODE_CAR: {
                call = dependencies.apiService.submitCar(num);
            }
                break;
            case EXTRA_MODE_DRIVER_LICENSE: {
                call = dependencies.apiService.submitDriverLicense(num);
            }
                break;
            case EXTRA_MODE_ID_CARD: {
                call = dependencies.apiService.submitIdCard(num);
            }
                break;
            default:
                return;
        }
        call.enqueue(activity.uploadCallback);
    }

    /** Reply of the submit; its success dialog returns the mode to the overview. */
    public abstract class UploadCallback extends ApiCallbacks.ApiCallback<IdResponse> {
        /**
         * Exposes the outer activity to subclasses such as the anonymous uploadCallback, whose own
         * `this` is the callback. The constructor hands the same activity to ApiCallback.
         */
        public final CertifyInfoUploadActivity activity = CertifyInfoUploadActivity.this;

        public UploadCallback() {
            super(CertifyInfoUploadActivity.this);
        }
    }
}
