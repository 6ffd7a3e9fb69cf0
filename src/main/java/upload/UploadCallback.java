package upload;

import android.app.Service;
import android.content.Context;

import com.obvanex.carpool.api.data.IdResponse;

import java.io.File;

import api.ApiClient;

/**
 * Reply to the upload of a recorded segment: once the server has it, the local file is deleted.
 */
public class UploadCallback extends ApiClient.ApiCallback<IdResponse> {
    public final Service service;
    public final File file;

    public UploadCallback(Service service, Context context, File file) {
        super(context);
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSuccess(IdResponse response) {
        super.onSuccess(response);
        file.delete();
    }
}
