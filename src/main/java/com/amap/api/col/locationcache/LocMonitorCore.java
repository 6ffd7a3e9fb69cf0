/*
 * Wires a track monitor together: the constructor builds a location client holder, a location
 * source that reports to sourceListener, and a session over that source that reports to
 * sessionCallback, which forwards each event to the external track listener. setOption pushes a
 * new option into the source, its processor and the session, and touches ConfigStore entries 1001
 * and 1002 only if they already exist. stopLocate and stopTrack release the location client,
 * update the shared TrackState and ConfigStore, and report status codes. stopTrack calls
 * stopLocate(true) first, so that part of its teardown makes no callback.
 */
package com.amap.api.col.locationcache;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.track.AMapTrackService;

public final class LocMonitorCore {

    /**
     * 配置信息
     */
    public TrackOption option = null;

    public LocationSource locationSource;

    /**
     * Owns the AMapLocationClient and its listener; stopLocate releases both and nulls them.
     */
    public LocationClientHolder locationHolder;

    /**
     * 同步会话初始化器
     */
    public InitTarget session = null;

    /**
     * context
     */
    public Context context;

    /**
     * 同步结果回调
     */
    public TrackMonitor.TrackListener trackListener;

    /**
     * 同步结果回调实例
     */
    public InitTarget.SessionCallback sessionCallback = new InitTarget.SessionCallback() {

        // Each callback forwards status and message unchanged, and does nothing while
        // trackListener is null; the listener must also be an
        // AMapTrackService.ServiceTrackListener or the cast fails.
        @Override
        public void onLocateEvent(int status, String errMsg) {

            // Reads the field once so the null check and the call use the same reference even if
            // trackListener is replaced in between.
            TrackMonitor.TrackListener sto = trackListener;
            if (sto != null) {
                ((AMapTrackService.ServiceTrackListener) sto).onLocateEvent(status, errMsg);
            }

        }

        @Override
        public void onTrackEvent(int status, String errMsg) {

            TrackMonitor.TrackListener sto = trackListener;
            if (sto != null) {
                ((AMapTrackService.ServiceTrackListener) sto).onTrackEvent(status, errMsg);
            }
        }

        @Override
        public void onFailure(int status, String errMsg) {
            TrackMonitor.TrackListener sto = trackListener;
            if (sto != null) {
                ((AMapTrackService.ServiceTrackListener) sto).onFailure(status, errMsg);
            }
        }

        @Override
        public void onSuccess(int status, String errMsg) {

            TrackMonitor.TrackListener sto = trackListener;
            if (sto != null) {
                ((AMapTrackService.ServiceTrackListener) sto).onSuccess(status, errMsg);
            }
        }

    };

    /**
     * 定位重要信息回调
     */
    public LocationSource.LocationSourceListener sourceListener = new LocationSource.LocationSourceListener() {

        @Override
        public void onResult(boolean isSuccess, int status, String errMsg) {
            if (null == sessionCallback) {
                return;
            }
            // Results with isSuccess false are dropped without notice.
            if (!isSuccess) {
                return;
            }

            // These four codes stop tracking without the stop callbacks and are then reported as a
            // track event; e.g. status 20150 gives stopTrack(true), then onTrackEvent(20150,
            // errMsg).
            boolean important = (status == 2017)
                    || (status == 20150)
                    || (status == 20050) || (status == 20051);

            if (important) {

                stopTrack(true);
                sessionCallback.onTrackEvent(status, errMsg);
                return;
            }

            boolean normal = (status == 3003)
                    || (status == 10000)
                    || (status == 20009)
                    || (status == 20052)
                    || (status == 20101);

            // The listed codes are ignored; any other successful status, e.g. 12345, is reported
            // through onFailure.
            if (!normal) {
                sessionCallback.onFailure(status, errMsg);
            }
        }

    };

    /**
     * 更新配置信息
     */
    public final void setOption(TrackOption trackOption) {

        // A null option leaves the current configuration untouched.
        if (trackOption == null) {
            return;
        }

        option = trackOption;

        // 定位源
        if (locationSource != null) {

            ((LocationSourceImpl) locationSource).option = trackOption;
            ((LocationSourceImpl) locationSource).processor.option = trackOption;
        }

        // 同步会话 (1001: 定位采集, 1002: 轨迹同步)
        if (session != null) {
            // Compares clamped values, so raw intervals 500 and 800 both give 1000 and leave the
            // store alone.
            if (session.option.getInterval() != trackOption.getInterval()) {

                // Writes only if the entry is already present, so a new option never creates an
                // entry that is not running.
                if (ConfigStore.Holder.INSTANCE.contains(1001L)) {
                    ConfigStore.Holder.INSTANCE.put(1001L, trackOption.getInterval());
                }
            }
            if (session.option.getTimeout() != trackOption.getTimeout()) {

                if (ConfigStore.Holder.INSTANCE.contains(1002L)) {
                    ConfigStore.Holder.INSTANCE.put(1002L, trackOption.getTimeout());
                }
            }
            // Assigned after both comparisons because they read the session's old option.
            session.option = trackOption;
        }
    }


    /**
     * Only the option is checked; context and listener may be null. The session is built last
     * because it takes the already created source.
     */
    public LocMonitorCore(Context context, TrackOption localOption, TrackMonitor.TrackListener hub) throws Exception {

        if (localOption == null) {
            throw new Exception("{@LocMonitorCore #startMonitor localOption should not be null");
        }

        this.option = localOption;
        this.context = context;
        this.trackListener = hub;

        // 定位源 和 定位客户端
        locationHolder = new LocationClientHolder(1);
        locationSource = new LocationSourceImpl(this.context, option, sourceListener);

        // 同步会话 会话同步是依赖数据源的,因此需最后实例化
        session = new InitTarget(option, (LocationSourceImpl) locationSource, sessionCallback);
    }

    /**
     * 停止定位源
     */
    public final void stopLocate(boolean stop) {

        // With stop false and state not 2, only code 2012 is reported and nothing is released;
        // with stop true this check is skipped.
        if (TrackState.state.get() != 2 && !stop) {
            TrackMonitor.TrackListener store = this.trackListener;
            if (store != null) {

                ((AMapTrackService.ServiceTrackListener) store)
                        .onLocateEvent(2012, "\u5b9a\u4f4d\u91c7\u96c6 \u672a\u542f\u52a8");
            }
            return;
        }

        // State 3 is set before teardown and is not restored by the early returns below.
        TrackState.set(3);

        // 关闭定位源
        LocationClientHolder holder = locationHolder;
        AMapLocationClient client = (AMapLocationClient) holder.client;
        // Nulling both fields after release makes a second call skip this block.
        if (client != null) {
            client.stopLocation();
            ((AMapLocationClient) holder.client).unRegisterLocationListener((AMapLocationListener) holder.listener);
            ((AMapLocationClient) holder.client).onDestroy();
            holder.client = null;
            holder.listener = null;
        }

        // 关闭各会话
        if (!stop && !ConfigStore.Holder.INSTANCE.contains(1002L)) {
            InitTarget.SessionCallback callback = session.callback;
            if (callback != null) {
                callback.onLocateEvent(2011, "\u8f68\u8ff9\u540c\u6b65 \u672a\u542f\u52a8");
                return;
            }
        }
        if (!stop && !ConfigStore.Holder.INSTANCE.contains(1001L)) {
            InitTarget.SessionCallback callback = session.callback;
            if (callback != null) {
                callback.onLocateEvent(2012, "\u5b9a\u4f4d\u91c7\u96c6 \u672a\u542f\u52a8");
                return;
            }
        }
        // Reached in the silent case and when both entries exist; only then is 2013 reported.
        ConfigStore.Holder.INSTANCE.remove(1001L);
        if (!stop) {
            InitTarget.SessionCallback callback = session.callback;
            if (callback != null) {
                callback.onLocateEvent(2013, "\u5b9a\u4f4d\u91c7\u96c6 \u505c\u6b62\u6210\u529f");
            }
        }
    }

    /**
     * 停止追送
     */
    public final void stopTrack(boolean stop) {

        // With stop false and tracking not started, only code 2008 is reported and nothing is
        // stopped.
        if (!stop && !TrackState.isStarted()) {

            TrackMonitor.TrackListener store = trackListener;
            if (store != null) {

                ((AMapTrackService.ServiceTrackListener) store)
                        .onTrackEvent(2008, "\u8f68\u8ff9\u540c\u6b65 \u672a\u542f\u52a8 ");
            }
            return;
        }

        // Releases the client and removes entry 1001 without callbacks.
        stopLocate(true);

        if (!stop) {
            InitTarget.SessionCallback callback;
            // A missing 1002 entry reports 2011, sets state 4 and returns without flushing
            // recorded data.
            if (!ConfigStore.Holder.INSTANCE.contains(1002L) && (callback = session.callback) != null) {
                callback.onTrackEvent(2011, "\u8f68\u8ff9\u540c\u6b65 \u672a\u542f\u52a8");
                TrackState.set(4);
                return;
            }
        }

        // 在线程池中处理定位源剩余的数据
        LocationSource source = session.source;
        if (source != null) {
            TrackRecorder recorder = ((LocationSourceImpl) source).recorder;
            // Remaining records are flushed only when the recorder has both storage and an
            // uploader.
            if (recorder.storage != null && recorder.uploader != null) {
                TaskRunner runner = new TaskRunner();
                FlushTask task = new FlushTask(recorder);
                runner.executor.execute(new RunnerTask(runner, task));
            }
        }
        session.syncTask = null;
        // After this, contains(1002L) is false.
        ConfigStore.Holder.INSTANCE.remove(1002L);
        if (!stop) {
            session.callback.onTrackEvent(2014, "\u8f68\u8ff9\u540c\u6b65 \u505c\u6b62\u6210\u529f");
        }
        // State 4 is set whether or not the stop was reported.
        TrackState.set(4);
    }
}
