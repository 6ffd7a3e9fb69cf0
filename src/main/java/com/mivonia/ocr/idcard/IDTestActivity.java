/*
 * Asks for camera, storage-write and settings-write permissions when the screen is created. It
 * waits for a result under request code 10048. When that result is RESULT_OK, it parses the
 * "OCRResult" string extra as JSON and shows nine labelled fields, one per line, in the result
 * TextView.
 */
package com.mivonia.ocr.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanex.carpool.R;

import org.json.JSONException;
import org.json.JSONObject;

public class IDTestActivity extends AppCompatActivity {

    /**
     * The whole array is passed to each permission request, so granted entries are asked for again
     * alongside missing ones.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_test);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A request goes out for every missing permission, all with code 0x141, so with two
        // permissions missing the same three-permission request is made twice.
        for (String name : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), name) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, requiredPermissions, 0x141);
            }
        }

        Message msg = Message.obtain();
        switch (msg.what) {
            case 2:
                Intent data = (Intent) msg.obj;
                String result = data.getStringExtra("OCRResult");
                String headPath = data.getStringExtra("headImg");
                String fullPath = data.getStringExtra("fullImg");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10048 with RESULT_OK is handled; any other code or result code leaves
        // the screen unchanged.
        switch (requestCode) {
            case 10048:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        TextView result = (TextView) findViewById(R.id.result);
                        String idRes = data.getStringExtra("OCRResult");
                        try {
                            // A malformed "OCRResult" string throws JSONException here, before any
                            // text is built.
                            JSONObject obj = new JSONObject(idRes);
                            StringBuffer sb = new StringBuffer();
                            // opt returns null for an absent key and String.format prints it as
                            // "null", so all nine lines always appear; for {"name":"A"} the second
                            // line reads "姓名 = A" and the others end in "null".
                            sb.append(String.format("正面 = %s\n", obj.opt("type")));
                            sb.append(String.format("姓名 = %s\n", obj.opt("name")));
                            sb.append(String.format("性别 = %s\n", obj.opt("sex")));
                            sb.append(String.format("民族 = %s\n", obj.opt("folk")));
                            sb.append(String.format("日期 = %s\n", obj.opt("birt")));
                            sb.append(String.format("号码 = %s\n", obj.opt("num")));
                            sb.append(String.format("住址 = %s\n", obj.opt("addr")));
                            sb.append(String.format("签发机关 = %s\n", obj.opt("issue")));
                            sb.append(String.format("有效期限 = %s\n", obj.opt("valid")));
                            result.setText(sb.toString());
                        } catch (JSONException e) {
                            // On a parse failure only the stack trace is printed, and the TextView
                            // keeps whatever text it had.
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }
}
