/*
 * Checks that SnapshotCoordinator holds a second open of the same name until the first snapshot is
 * committed and closed. The reopened snapshot then holds the committed bytes.
 */
package org.cocos2dx.javascript.GPSaveGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapshotCoordinatorTest {
    @Test
    public void openWaitsForTheSameNamesCommit() throws Exception {
        AppActivity activity = Launcher.start().get();
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(
                GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent()).getResult();
        SnapshotsClient client = Games.getSnapshotsClient(activity, account);
        SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();

        // The bytes are written to the open snapshot but are not yet committed.
        Snapshot snapshot = coordinator.open(client, "slot", true).getResult().getData();
        snapshot.getSnapshotContents().writeBytes("saved".getBytes());
        // waitForClosed returns the pending task registered for slot, so the chained open cannot
        // start until slot is marked closed.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> reopen = coordinator.waitForClosed("slot")
                .continueWithTask(task -> coordinator.open(client, "slot", false));
        Launcher.settle();
        // Even after settling, the reopen stays pending while slot is open.
        assertFalse(reopen.isComplete());
        // A name that was never opened gets an already-completed task.
        assertTrue(coordinator.waitForClosed("other").isComplete());

        // Completing commitAndClose marks slot closed, which lets the chained open run. That open
        // passes false for createIfNotFound, so it finds the committed snapshot.
        coordinator.commitAndClose(client, snapshot, new SnapshotMetadataChange.Builder().build());
        Launcher.settle();
        assertEquals("saved", new String(reopen.getResult().getData().getSnapshotContents().readFully()));
    }
}
