/*
 * Holds the tunable settings for a tracking request and carries them between components as a
 * Parcelable; buildRequest merges them with a TrackRecord's id and times.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.col.locationcache.v8;

public final class TrackConfig implements Parcelable {
    public TrackConfig() {}

    /**
     * Reads the five ints in the exact order writeToParcel writes them; reordering either side
     * would swap values. The callback field is not parcelled and stays null in a copy.
     */
    public TrackConfig(Parcel parcel) {
        batchSize = parcel.readInt();
        minInterval = parcel.readInt();
        maxInterval = parcel.readInt();
        priority = parcel.readInt();
        mode = parcel.readInt();
    }

    public static final Parcelable.Creator<TrackConfig> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new TrackConfig(parcel);
        }

        public final Object[] newArray(int size) {
            return new TrackConfig[size];
        }
    };

    /**
     * Example: clamp(5, 10, 20) returns 10 and clamp(25, 10, 20) returns 20.
     */
    public static int clamp(int target, int min, int max) {
        if (target < min) return min;
        if (target > max) return max;
        return target;
    }

    public static v8 buildRequest(TrackRecord record, TrackConfig config) {
        // A null record yields null; a non-null record needs a non-null config. The record's label
        // is not passed on.
        if (record == null) return null;
        return new v8(record.startTime, record.recordId, record.endTime, "", config.minInterval, config.maxInterval, config.priority, config.batchSize, config.mode);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchSize);
        dest.writeInt(minInterval);
        dest.writeInt(maxInterval);
        dest.writeInt(priority);
        dest.writeInt(mode);
    }

    public int batchSize = 50;
    public int minInterval = 2000;
    public int maxInterval = 20000;
    public int priority = 1;
    public int mode = 0;
    public com.amap.api.track.a_2 callback;
}
