package org.cocos2dx.javascript.GPSaveGame;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands snapshot calls on to the client and keeps track of which snapshot names are open or
 * closing, so that an open can wait until the same name's earlier open, commit or discard is done.
 * Used from the main thread, where task listeners run.
 */
public class SnapshotCoordinator {
    private static final SnapshotCoordinator theInstance = new SnapshotCoordinator();

    /** Each name that is open or closing, with what completes once it is closed. */
    private final Map<String, TaskCompletionSource<Result>> openNames = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return theInstance;
    }

    /**
     * Completes at once for a name that is neither open nor closing, otherwise when markClosed
     * runs for it; the result is always null.
     */
    public Task<Result> waitForClosed(String name) {
        TaskCompletionSource<Result> closed = openNames.get(name);
        return closed != null ? closed.getTask() : Tasks.<Result>forResult(null);
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
        // The name counts as open from the call on, not from success, so a wait started right
        // after this already waits.
        return markOpen(metadata.getUniqueName(), client.open(metadata));
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, String name, boolean createIfNotFound) {
        return markOpen(name, client.open(name, createIfNotFound));
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        return closeWhenDone(snapshot, client.commitAndClose(snapshot, change));
    }

    public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
        return closeWhenDone(snapshot, client.discardAndClose(snapshot));
    }

    /**
     * Leaves the open names as they are; the name stays open until its commit or discard.
     */
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
        return client.resolveConflict(conflictId, snapshot);
    }

    public Task<Intent> getSelectSnapshotIntent(SnapshotsClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return client.getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxSnapshots);
    }

    private <T> Task<T> markOpen(String name, Task<T> openTask) {
        // A second open of a name keeps the existing source, so waiters from the first open are
        // completed by the next close.
        if (!openNames.containsKey(name)) {
            openNames.put(name, new TaskCompletionSource<Result>());
        }
        // A name whose open failed is not open.
        return openTask.addOnFailureListener(e -> markClosed(name));
    }

    private <T> Task<T> closeWhenDone(Snapshot snapshot, Task<T> closeTask) {
        String name = snapshot.getMetadata().getUniqueName();
        // Runs on success and on failure alike, so a failed commit or discard still releases
        // waiters.
        return closeTask.addOnCompleteListener(task -> markClosed(name));
    }

    private void markClosed(String name) {
        // A name that is not open is ignored, so a close after a failed open does nothing here.
        TaskCompletionSource<Result> closed = openNames.remove(name);
        if (closed != null) {
            closed.setResult(null);
        }
    }
}
