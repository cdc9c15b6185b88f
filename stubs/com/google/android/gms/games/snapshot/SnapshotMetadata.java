/*
 * Replacement for Play Games' saved-games server: a snapshot's name, modification time and
 * description.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * In Play Games this is an interface; this class keeps only the name, modification time and
 * description.
 */
public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    private final long lastModifiedTimestamp;
    private final String description;

    public SnapshotMetadata(String uniqueName, long lastModifiedTimestamp, String description) {
        this.uniqueName = uniqueName;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.description = description;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    @Override
    public String toString() {
        return uniqueName + " (" + description + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uniqueName);
        out.writeLong(lastModifiedTimestamp);
        out.writeString(description);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString(), in.readLong(), in.readString());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
