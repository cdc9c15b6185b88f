/*
 * Replacement for Play Games' saved-games server (not to be had here): each account's snapshots
 * are kept in memory for the life of the process. It never reports a conflict. A snapshot stays
 * open until it is committed or discarded, and can't be opened again before that.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    /** Status of an open by a name that isn't stored. */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;
    /** Status of an open of a snapshot that is open already: its contents are unavailable. */
    private static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 26572;
    private static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT";

    private static final Map<String, Map<String, Snapshot>> SAVES = new HashMap<>();
    private static final Map<String, Set<String>> OPEN = new HashMap<>();

    private final Map<String, Snapshot> saves;
    private final Set<String> open;

    SnapshotsClient(String accountId) {
        saves = SAVES.computeIfAbsent(accountId, id -> new HashMap<>());
        open = OPEN.computeIfAbsent(accountId, id -> new HashSet<>());
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();
    }

    /**
     * conflictPolicy is ignored, since no conflict can arise here.
     */
    public synchronized Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Snapshot stored = saves.get(name);
        if (stored == null && createIfNotFound) {
            stored = new Snapshot(new SnapshotMetadata(name, System.currentTimeMillis(), null), new byte[0]);
            saves.put(name, stored);
        }
        if (stored == null) {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_NOT_FOUND));
        }
        if (!open.add(name)) {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE));
        }
        try {
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(stored.getMetadata(), stored.getSnapshotContents().readFully())));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        return open(name, createIfNotFound, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false);
    }

    public synchronized Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        // The change's description always replaces the old one, so a change that sets none clears
        // it, whereas Play Games keeps the fields a change leaves unset.
        SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(),
                System.currentTimeMillis(), change.getDescription());
        open.remove(metadata.getUniqueName());
        try {
            saves.put(metadata.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().readFully()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(metadata);
    }

    public synchronized Task<Void> discardAndClose(Snapshot snapshot) {
        open.remove(snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(null);
    }

    /**
     * conflictId is ignored, and the given snapshot is simply committed and reopened.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
        return open(snapshot.getMetadata().getUniqueName(), false);
    }

    /**
     * Unlike Play Games, the intent already carries the choice (the newest snapshot's metadata or
     * the new-snapshot flag), and title, allowDelete and maxSnapshots are ignored.
     */
    public synchronized Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        Intent picker = new Intent(ACTION_SELECT_SNAPSHOT);
        SnapshotMetadata newest = null;
        for (Snapshot snapshot : saves.values()) {
            SnapshotMetadata metadata = snapshot.getMetadata();
            if (newest == null || metadata.getLastModifiedTimestamp() > newest.getLastModifiedTimestamp()) {
                newest = metadata;
            }
        }
        if (newest != null) {
            picker.putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", newest);
        } else if (allowAddButton) {
            picker.putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true);
        }
        return Tasks.forResult(picker);
    }
}
