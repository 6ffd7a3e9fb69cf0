/*
 * Real-name form with name and ID inputs and a submit button, bound in onCreate. onResume runs
 * each time the screen comes to the front. A visitor without a token gets a notice dialog. A
 * certified user gets read-only fields, a hidden submit button and a status request through
 * RealNameLoadCallback. Everyone else gets editable fields with the name focused.
 */
package com.obvanex.carpool.activity.security;

import android.os.Bundle;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.widget.ButtonText;

import base.BaseActivity;
import app.click.ScreenClickListener;
import app.GlobalState;
import app.security.RealNameCancelListener;
import app.security.RealNameLoadCallback;
import app.ui.ConfirmDialog;

public class RealNameCertifyActivity extends BaseActivity {
    public static final int NO_INDEX = 0;

    public SlimEditText nameInput;
    public SlimEditText idInput;
    public ButtonText submitButton;

    @Override
    public void onResume() {
        super.onResume();

        if (app.session.getToken().isEmpty()) {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.messageText.setText2("请先注册成为平台用户").show();
            dlg.setPositiveButton("好的", new RealNameCancelListener(this));
            dlg.show();
        } else {
            User.Data user = GlobalState.user;
            // A null user falls into the editable branch, the same as an uncertified one.
            if (user != null && user.getCertified()) {
                submitButton.hide();
                nameInput.setEnabled(false);
                idInput.setEnabled(false);

                dependencies.apiService.getRealNameStatus()
                        .enqueue(new RealNameLoadCallback(this, this));
            } else {
                nameInput.setEnabled(true);
                idInput.setEnabled(true);
                submitButton.show();

                nameInput.focus();
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(2131427395);

        nameInput = findViewById(R.id.act_security_real__name);
        idInput = findViewById(R.id.act_security_real__id);
        submitButton = findViewById(R.id.act_security_real__submit);
        submitButton.setClickListener(new ScreenClickListener(this));
    }
}
