/*
 * Carries one tracking record's id, start and end times and label between components as a
 * Parcelable; with no no-argument constructor, the shown code builds it only from a Parcel.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackRecord implements Parcelable {
    /**
     * Field order must match writeToParcel: id, start, end, then the label, which may come back
     * null.
     */
    public TrackRecord(Parcel parcel) {
        recordId = parcel.readLong();
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        label = parcel.readString();
    }

    public static final Creator<TrackRecord> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new TrackRecord(parcel);
        }
        public final Object[] newArray(int size) {
            return new TrackRecord[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(label);
    }

    public long recordId;
    public long startTime;
    public long endTime;
    public String label;
}
