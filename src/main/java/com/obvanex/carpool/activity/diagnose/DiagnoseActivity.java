/*
 * Diagnostic screen that shows the identity values held by app.identity, the version text from
 * GlobalState, and today's log file. onCreate only wires the views and an empty list. Every
 * onResume refills the labels and rereads the whole log file into logLines, newest line first,
 * then redraws the list. The list adapter reads logLines directly, so the data and the redraw must
 * change together.
 */
package com.obvanex.carpool.activity.diagnose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import base.BaseActivity;
import app.GlobalState;
import strings.TextBuilder;
import widget.SlimDialog;

public class DiagnoseActivity extends BaseActivity {

    public SlimRecyclerView logList;
    /**
     * Backing data for the log list; it is cleared and refilled on every resume.
     */
    public List<String> logLines;

    public SlimTextView userTokenView;
    public SlimTextView deviceNameView;
    public SlimTextView pushTokenView;
    public SlimTextView versionView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.diagnose);
        logLines = new ArrayList<>();
        logList = findViewById(R.id.log_list);
        logList.setLinearLayout();
        logList.itemFitter = new SlimRecyclerView.ItemFitter() {
            @Override
            public int getItemCount() {
                // Guards against the list asking for a count before logLines has been created.
                if (logLines == null) {
                    return 0;
                }
                return logLines.size();
            }

            @Override
            public void bindView(View view, int i) {
                SlimTextView textView = (SlimTextView) view;
                textView.setText2(logLines.get(i));
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                // Each row is a plain text view with a 10 margin; bindView casts the view back to
                // SlimTextView.
                return new SlimTextView(parent.getContext(), null).setMarginTop(10);
            }
        };
        logList.setAdapter(logList.new ItemAdapter(null));

        userTokenView = findViewById(R.id.user_token);
        deviceNameView = findViewById(R.id.device_name);
        pushTokenView = findViewById(R.id.push_token);
        versionView = findViewById(R.id.version);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        // Any dialog still open on return to this screen is dismissed and forgotten first.
        SlimDialog dialog = activeDialog;
        if (dialog != null) {
            dialog.dismiss();
            activeDialog = null;
        }
        userTokenView.setText2(TextBuilder.of("user token: ").append(app.identity.getUserToken()).toString());
        deviceNameView.setText2(TextBuilder.of("device name: ").append(app.identity.getDeviceName()).toString());
        pushTokenView.setText2(TextBuilder.of("uPush token: ").append(app.identity.getPushToken()).toString());
        versionView.setText2(GlobalState.versionInfo);
        logLines.clear();
        try {
            // The file name comes from the logger for the current date, so only today's log is
            // shown.
            String fileName = app.fileLogger.fileNameFor(new Date());
            File file = new File(fileName);
            FileReader fileReader = new FileReader(file);
            BufferedReader br = new BufferedReader(fileReader);
            String line;
            while ((line = br.readLine()) != null) {
                logLines.add(line);
            }
            br.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is written oldest first, so reversing puts the latest entry at the top.
        Collections.reverse(logLines);
        // The whole list is redrawn because its contents may have changed entirely.
        Objects.requireNonNull(logList.getAdapter()).notifyDataSetChanged();
    }
    
}
