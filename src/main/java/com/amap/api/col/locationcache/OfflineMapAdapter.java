/*
 * Backs a list of offline-map cities: the caller fills cities, and each row shows the city name,
 * its size in megabytes and either a status label or a download button chosen by the city's state.
 * Rows are recycled through a ViewHolder stored as the view's tag. Tapping the download button
 * hides it, shows a downloading label and asks the manager to download that city by name.
 */
package com.amap.api.col.locationcache;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapAdapter extends BaseAdapter {
    public Activity activity;
    public List<OfflineMapCity> cities = new ArrayList();
    public OfflineMapManager manager;

    public final class ViewHolder {
        public ImageView downloadButton;
        public TextView cityName;
        public TextView sizeText;
        public TextView statusText;

        public ViewHolder() {
        }
    }

    public OfflineMapAdapter(OfflineMapManager manager, OfflineMapActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public final int getCount() {
        return this.cities.size();
    }

    public final Object getItem(int position) {
        return this.cities.get(position);
    }

    /**
     * Item ids are just positions, so they do not follow a city when the list changes.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(final int position, View view, ViewGroup viewGroup) {
        try {
            final OfflineMapCity city = (OfflineMapCity) this.cities.get(position);
            final ViewHolder holder;
            // A new row is inflated and its child views are looked up once; recycled rows reuse
            // the holder from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = ViewInflater.inflate(this.activity, R.layout.offlinemap_item);
                holder.cityName = (TextView) view.findViewById(R.id.city_name);
                holder.sizeText = (TextView) view.findViewById(R.id.size);
                holder.statusText = (TextView) view.findViewById(R.id.status);
                holder.downloadButton = (ImageView) view.findViewById(R.id.download_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener is replaced on every bind because a recycled row may still hold the
            // listener of another city.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setVisibility(0);
                    holder.statusText.setText("下载中");
                    try {
                        OfflineMapAdapter.this.manager.downloadByCityName(city.getCity());
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Status is made visible before the switch so that a recycled row last bound in state
            // 6, which hides it, does not stay hidden. 8 and 0 are View.GONE and View.VISIBLE.
            holder.statusText.setVisibility(0);
            holder.cityName.setText(city.getCity());
            // Bytes become megabytes truncated to two decimals: 1,500,000 bytes gives 1.4305...,
            // times 100 is 143.05, cast to 143, then shown as 1.43 M.
            holder.sizeText.setText(String.valueOf(((double) ((int) ((((double) city.getSize()) / 1024.0d) / 1024.0d * 100.0d))) / 100.0d) + " M");
            // States -1, 101, 102 and 103 show a failure label, 0 and 1 downloading, 2 waiting, 3
            // paused and 4 downloaded, while 6 shows only the download button. Any other state
            // leaves the button's visibility and the label text as the recycled row had them.
            switch (city.getState()) {
                case -1:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载失败");
                    break;
                case 0:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载中");
                    break;
                case 1:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载中");
                    break;
                case 2:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("等待下载");
                    break;
                case 3:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("暂停中");
                    break;
                case 4:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("已下载");
                    break;
                case 6:
                    holder.downloadButton.setVisibility(0);
                    holder.statusText.setVisibility(8);
                    break;
                case 101:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载失败");
                    break;
                case 102:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载失败");
                    break;
                case 103:
                    holder.downloadButton.setVisibility(8);
                    holder.statusText.setText("下载失败");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
