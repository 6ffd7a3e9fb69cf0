/*
 * Saved view state that carries a map of named Bundles beside the parent state. writeToParcel
 * writes the super state, then the entry count, then a string array of keys and a typed array of
 * bundles, both in the map's index order. The private parcel constructor reads them back in that
 * same order and refills the map. CREATOR builds instances from parcels and passes the class
 * loader on when one is supplied.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    private ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        // The superclass constructor reads the parent state first, matching the first value
        // writeToParcel writes.
        super(parcel, loader);

        int size = parcel.readInt();
        String[] keys = new String[size];
        // readStringArray needs an array of exactly the written length, which is why the count is
        // written first; a mismatch throws.
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        // The bundles are read into a preallocated array of the same size, using Bundle.CREATOR
        // for each element.
        parcel.readTypedArray(values, Bundle.CREATOR);
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            // Keys and bundles are paired by position, so key i always gets bundle i, as written.
            states.put(keys[i], values[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The super state must go first, because the parcel constructor reads it before the count.
        parcel.writeParcelable(getSuperState(), flags);

        int size = states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        parcel.writeStringArray(keys);
        // Values are written in the same index order as the keys, so each position pairs up again
        // on read.
        parcel.writeTypedArray(values, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states +
                '}';
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel,
                                                             ClassLoader loader) {
                    return new ExtendableSavedState(parcel, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel) {
                    // Without a loader, null is passed on to the superclass constructor.
                    return new ExtendableSavedState(parcel, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
