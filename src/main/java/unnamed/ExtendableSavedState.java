/*
 * Saved view state that carries, besides the superclass state, a keyed collection of Bundles in a
 * bl1. writeToParcel writes the superclass state, the entry count, all keys as a string array and
 * then all Bundles as a typed array. The Parcel constructor reads them back in that same order, so
 * a change to one side has to be mirrored in the other.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtendableSavedState extends k {
    public final bl1<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new bl1<>();
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            // The one-argument form passes a null class loader to the superclass.
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        int N = source.readInt();
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        source.readTypedArray(states, Bundle.CREATOR);

        this.states = new bl1<>(N);
        // Keys and Bundles are paired by position, so keys[i] goes with states[i] as they were
        // written.
        for (int i = 0; i < N; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        int N = states.size();
        dest.writeInt(N);
        String[] keys = new String[N];
        Bundle[] states = new Bundle[N];
        // Each index i fills both arrays, keeping them aligned for the reading constructor.
        for (int i = 0; i < N; i++) {
            keys[i] = this.states.i(i);
            states[i] = this.states.m(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }
}
