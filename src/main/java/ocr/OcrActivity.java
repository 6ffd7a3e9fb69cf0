package ocr;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.data.Ocr;

import java.io.File;
import java.nio.file.Files;

import app.util.MainThread;
import base.BaseActivity;
import ocr.recognize.OcrSession;
import ocr.recognize.RecognizeTask;
import ocr.result.RecognizeResult;

/**
 * The OCR screen of the certification upload: takes the card photo with the capture screen, runs
 * the card engine over it and returns the fields as the "OCRResult" JSON (Ocr.Result.IdCard or
 * Ocr.Result.DriverLicense). When the engine reads nothing, the fields stay empty and only the
 * photo paths are returned.
 */
public class OcrActivity extends BaseActivity {
    /** The key (file name) the photo is stored under. */
    public static final String EXTRA_MODE = "EXTRA_MODE";
    /** The key of the head crop of an ID card face; absent for other photos. */
    public static final String EXTRA_HEAD_KEY = "EXTRA_HEAD_KEY";
    /** Ocr.TYPE_ID_CARD or Ocr.TYPE_DRIVER_LICENSE. */
    public static final String EXTRA_OCR_TYPE = "EXTRA_OCR_TYPE";

    public static final int REQUEST_CODE_CAPTURE = 1;

    public String mode;
    public String headKey;
    public Integer type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getStringExtra(EXTRA_MODE);
        headKey = getIntent().getStringExtra(EXTRA_HEAD_KEY);
        type = (Integer) getIntent().getSerializableExtra(EXTRA_OCR_TYPE);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CertifyInfoCaptureActivity.class);
            intent.putExtra("EXTRA_MODE", mode);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        recognize();
    }

    /** Runs the engine over the captured photo; the handler returns the result. */
    public final void recognize() {
        File photo = app.files.getPhotoFile(mode);
        byte[] jpeg;
        try {
            jpeg = Files.readAllBytes(photo.toPath());
        } catch (Exception e) {
            returnResult(null);
            return;
        }
        OcrSession session = new OcrSession();
        // Without a started engine nothing can be read; the photo is still returned.
        if (!session.startBcr(Ocr.TYPE_ID_CARD.equals(type))) {
            returnResult(null);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 2 carries the result; 3 (nothing read) and 9 (blurred) end without fields.
                if (msg.what == 2) {
                    returnResult((RecognizeResult) msg.obj);
                } else if (msg.what == 3 || msg.what == 9) {
                    returnResult(null);
                }
            }
        };
        new RecognizeTask(handler, jpeg, session, new Rect(), true, true, mode,
                headKey == null ? "" : headKey).start();
    }

    /** Sends the fields read (none when r is null) and the photo paths back as "OCRResult". */
    public final void returnResult(RecognizeResult r) {
        String imgPath = app.files.getPhotoFile(mode).getPath();
        String json;
        if (Ocr.TYPE_ID_CARD.equals(type)) {
            Ocr.Result.IdCard result = new Ocr.Result.IdCard();
            if (r != null) {
                result.setName(r.name);
                result.setNum(r.number);
                result.setAddr(r.address);
            }
            result.setImgPath(imgPath);
            if (headKey != null) {
                result.setHeadPath(app.files.getFile(headKey).getPath());
            }
            result.setType(type);
            json = MainThread.toJson(result);
        } else {
            Ocr.Result.DriverLicense result = new Ocr.Result.DriverLicense();
            if (r != null) {
                result.setName(r.name);
                result.setNum(r.number);
                result.setAddr(r.address);
            }
            result.setImgPath(imgPath);
            json = MainThread.toJson(result);
        }
        Intent data = new Intent();
        data.putExtra("OCRResult", json);
        setResult(RESULT_OK, data);
        finish();
    }
}
