/*
 * Shows an existing real-name record in masked form when the server returns one; an empty list
 * leaves both inputs untouched.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.RealNameCertifyActivity;
import com.obvanex.carpool.api.data.IdCard;

import java.util.List;

import api.ApiClient.ApiCallback;
import text.TextBuilder;

public class RealNameLoadCallback extends ApiCallback {
    public final RealNameCertifyActivity activity;

    public RealNameLoadCallback(RealNameCertifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        List result = (List) o;
        super.onSuccess(result);

        if (result.size() != 0) {
            IdCard.Data request = (IdCard.Data) result.get(0);
            // Only the first record is shown. The name becomes its first character plus "**" and
            // the number becomes "*** " plus its last four characters, which needs a non-empty
            // name and a number at least four characters long.
            activity.nameInput.setText(request.getName().substring(0, 1) + "**", true);
            activity.idInput.setText(TextBuilder.of("*** ")
                    .append(request.getNumber().substring(request.getNumber().length() - 4))
                    .toString(), true);
        }
    }
}
