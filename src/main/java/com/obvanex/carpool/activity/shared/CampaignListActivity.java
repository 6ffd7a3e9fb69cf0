/*
 * Shows the campaign messages fetched from the API and refreshes them each time the screen
 * resumes. onCreate gives the recycler view a delegate that counts, creates and fills rows from
 * the shared `messages` field. onResume requests the messages; on success it shows or hides a
 * placeholder, replaces `messages` and tells the adapter to redraw. Until the first response
 * arrives the list has no rows. Each row shows a title, a description and a formatted valid-from
 * time, and a tap opens the message's landing URL.
 */
package com.obvanex.carpool.activity.shared;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.carpool.core.common.CalendarHelper;
import app.ui.builders.LinearLayoutBuilder;
import api.ApiClient;
import app.activity.base.BaseActivity;
import adapter.AdapterBinder;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CampaignMessage;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import java.util.List;
import java.util.Locale;

public class CampaignListActivity extends BaseActivity {
    public SlimRecyclerView recyclerView;

    /**
     * Null until the first successful response, which the delegate counts as zero rows; each later
     * response replaces the whole list.
     */
    public List<CampaignMessage> messages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427363);

        recyclerView = findViewById(R.id.campaign_list);
        recyclerView.linear();
        // The delegate is assigned before AdapterBinder.bind runs below, and reads `messages` on
        // every call, so it always sees the latest list.
        recyclerView.itemFitter = new SlimRecyclerView.Delegate() {
            @Override
            public int getCount() {
                return messages == null ? 0 : messages.size();
            }

            @Override
            public void bind(View itemView, int i) {
                // create() returns only CampaignItemView, so this cast holds for every row.
                CampaignItemView view = (CampaignItemView) itemView;
                CampaignMessage item = messages.get(i);

                view.titleView.text(item.title);
                view.descView.text(item.desc);
                // The helper starts at the current time, and its calendar is then moved to
                // valid_from so that the fields below describe that moment.
                CalendarHelper date = CalendarHelper.now();
                date.calendar.setTime(item.valid_from);
                // The pattern prints the year, then month, day, hour and minute, each padded to
                // two digits, so 7 becomes "07".
                view.dateView.text(String.format(Locale.getDefault(), "%d.%02d.%02d %02d:%02d",
                        date.year(), date.month(), date.day(), date.hour(), date.minute()));
                LinearLayoutBuilder<SlimV> helper = view.viewHelper;
                // The listener captures this row's item, so a recycled view gets a new target URL
                // on each bind.
                helper.view.setOnClickListener(v -> openUrl(item.landing_url));
            }

            @Override
            public View create(ViewGroup parent, int viewType) {
                return new CampaignItemView(parent.getContext()).marginStart(16).marginEnd(16);
            }
        };
        AdapterBinder.bind(recyclerView, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches the list again.
        BaseActivity.app.api.service().getCampaignMessages(new ApiClient.Callback(this) {
            @Override
            public void onSuccess(Object data) {
                List<CampaignMessage> list = (List<CampaignMessage>) data;
                super.onSuccess(list);

                SlimTextView placeholderView = findViewById(R.id.campaign_list_placeholder);
                // The placeholder shows only for an empty list, but `messages` is still replaced
                // below, so old rows disappear.
                if (list.size() == 0) {
                    placeholderView.show();
                } else {
                    placeholderView.hide();
                }

                // Set before the notify call so that the count and bind calls it triggers read the
                // new list.
                messages = list;
                // notifies the adapter's observers that the data changed
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Vertical row of title, description and date, with a width of -1 (match parent); the public
     * final fields are filled by the delegate's bind.
     */
    public static class CampaignItemView extends SlimV {
        public final SlimTextView titleView, descView, dateView;

        public CampaignItemView(Context context) {
            super(context, null);
            vertical().width(-1).marginTop(8).paddingHorizontal(16).paddingVertical(20);

            titleView = new SlimTextView(context, null).bold().style(2131100079);
            descView = new SlimTextView(context, null).style(2131100081).textColor(2131034341);
            dateView = new SlimTextView(context, null).singleLine().textColor(2131034341).style(2131100081)
                    .icon(2131165313, 15, 15, 0)
                    .iconTint(context.getColor(2131034341));
            add(titleView).add(descView.marginTop(8)).add(dateView.marginTop(16));
        }
    }
}
