package permission;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import app.activity.base.BaseActivity;
import ocr.OcrActivity;

/**
 * Camera permission result of an OCR photo on the upload screen: once granted, opens the OCR
 * screen for the photo the request code names; its "OCRResult" comes back with that code.
 */
public final class OcrPermissionCallback implements BaseActivity.PermissionCallback {
    public final Activity activity;
    public final int requestCode;
    public final Integer type;

    public OcrPermissionCallback(Activity activity, int requestCode, Integer type, Activity host) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.type = type;
    }

    @Override
    public void onPermissionsResult(List<String> deniedPermissions) {
        if (!deniedPermissions.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, OcrActivity.class);
        intent.putExtra(OcrActivity.EXTRA_OCR_TYPE, type);
        // 2: ID card face (with the head crop), 3: ID card emblem, 4: driving licence.
        switch (requestCode) {
            case 2:
                intent.putExtra(OcrActivity.EXTRA_MODE, "FILE_NAME_ID_CARD_FRONT");
                intent.putExtra(OcrActivity.EXTRA_HEAD_KEY, "FILE_NAME_ID_CARD_HEAD");
                break;
            case 3:
                intent.putExtra(OcrActivity.EXTRA_MODE, "FILE_NAME_ID_CARD_BACK");
                break;
            default:
                intent.putExtra(OcrActivity.EXTRA_MODE, "FILE_NAME_DRIVER_LICENSE_FRONT");
                break;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
