/*
 * Connects a Cocos2d-x game's JavaScript layer to Google Play Games saved games. The JS side calls
 * loadFromGooglePlay or saveToGooglePlay, and each result returns by evaluating a JS callback
 * string on the GL thread. Each entry point records the pending action in actionType, then either
 * signs in silently when the account already holds the app-folder scope or launches a sign-in or
 * permission screen, whose outcome arrives through onActivityResult and resumes the same action.
 * Opening, committing and discarding snapshots go through SnapshotCoordinator, which waits until a
 * named snapshot is closed before reopening it. All state is static and shared, so init must run
 * with an Activity before any other call, and concurrent operations would overwrite each other's
 * actionType, mSaveGameData and currentSaveName.
 */
package org.cocos2dx.javascript.GPSaveGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bricks.breaker.magic.puzzle.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GPSavedgame {
    /**
     * Both fields hold the same object given to init, so that object must be an Activity or the
     * cast in init throws; every later call relies on them being set.
     */
    private static Context mContext = null;
    private static Activity mActivity = null;

    private static GoogleSignInClient mGoogleSignInClient;
    private static GoogleSignInAccount mSignedInAccount = null;
    private static SnapshotsClient mSnapshotsClient = null;
    private static ProgressDialog mLoadingDialog = null;
    /**
     * Shared buffer: saveToGooglePlay stores the outgoing JSON here, and each successful load
     * overwrites it with the text read from the snapshot.
     */
    private static String mSaveGameData = "";
    /**
     * Chooses which flow onAccountChanged resumes and which JS callback onDisconnected and
     * handleException report a failure to.
     */
    private static int actionType = 0; //0: load, 1:save
    private static final String TAG = "BrickBreakerMagic";
    /**
     * The request codes let onActivityResult tell apart results from the sign-in screen, the
     * saved-games list and the select, load and save flows.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LIST_SAVED_GAMES = 9002;
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_LOAD_SNAPSHOT = 9005;
    /**
     * Name that opens by name use; it is replaced when the user picks a snapshot or asks for a new
     * one from the list, and stays replaced for later loads and saves.
     */
    private static String currentSaveName = "snapshotBrickBreaker";


    /**
     * Must be called before anything else, because every other method uses mActivity or mContext
     * without a null check.
     */
    public static void init(Context aContext) {
        mContext = aContext;
        mActivity = (Activity) aContext;

        Logger.debug(TAG, "GPSavedgame init()");
    }

    /**
     * Dismisses the loading dialog when the host stops, so it is not left showing while the
     * activity is not visible.
     */
    public static void onStop() {
        Logger.debug(TAG, "GPSavedgame onStop()");
        closeProgressDialog();
    }

    /**
     * A fresh sign-in client is built on each call and kept in mGoogleSignInClient, which
     * startLoad needs; without it startLoad returns at once.
     */
    public static void loadFromGooglePlay(){
        actionType = 0;
        Logger.debug(TAG, "loadFromGooglePlayFunc()");
        GoogleSignInOptions signInOption = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN))
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, signInOption);

        // If an account exists but lacks the app-folder scope, isSignedIn has already launched the
        // permission screen and neither branch runs; the result returns through onActivityResult
        // with RC_SIGN_IN.
        if(isSignedIn()){
            Logger.debug(TAG, "loadFromGooglePlayFunc(): is signed in");
            startLoad();
        }
        else if (GoogleSignIn.getLastSignedInAccount(mActivity) == null) {
            Logger.debug(TAG, "saveToGooglePlay(): need sign");
            Intent intent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    /**
     * Stores the payload before signing in, because the save may resume only later from
     * onActivityResult, and startSave reads mSaveGameData then.
     */
    public static void saveToGooglePlay(String dataJsonString) {
        actionType = 1; // save
        mSaveGameData = dataJsonString;
        Logger.debug(TAG, "saveToGooglePlay(): dataJsonString=" + mSaveGameData);
        // The scope here is built from a string literal, while isSignedIn checks
        // Drive.SCOPE_APPFOLDER in both the load and the save path.
        GoogleSignInOptions signInOption = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN))
                                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                                            .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, signInOption);

        if(isSignedIn()){
            Logger.debug(TAG, "saveToGooglePlay(): is signed in");
            startSave();
        }
        else if (GoogleSignIn.getLastSignedInAccount(mActivity) == null) {
            Logger.debug(TAG, "saveToGooglePlay(): need sign");
            Intent intent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    /**
     * Returns true only when an account is cached and already holds the app-folder scope. As a
     * side effect it launches the permission request when the scope is missing, so a false result
     * does not always mean no account exists.
     */
    private static boolean isSignedIn() {
        Logger.debug(TAG, "isSignedIn() 1");
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            Logger.debug(TAG, "isSignedIn() 2");
            if(GoogleSignIn.hasPermissions(signInAccount, Drive.SCOPE_APPFOLDER)) {
                Logger.debug(TAG, "isSignedIn() 4");
                return true;
            }
            Logger.debug(TAG, "isSignedIn() 3");
            // RC_SIGN_IN is reused as the request code, so the permission result goes down the
            // same path as a full sign-in.
            requestPermission(signInAccount, Drive.SCOPE_APPFOLDER, RC_SIGN_IN);
        }
        Logger.debug(TAG, "isSignedIn() 5");
        return false;
    }

    /**
     * The signInAccount, scope and requestCode values are passed straight to
     * GoogleSignIn.requestPermissions, and the answer is delivered to the activity's
     * onActivityResult.
     */
    private static void requestPermission(final GoogleSignInAccount signInAccount, final Scope scope, final int requestCode) {
        Logger.debug(TAG, "requestPermission()");
        GoogleSignIn.requestPermissions(
                mActivity,
                requestCode,
                signInAccount,
                scope);
    }

    /**
     * The host activity must forward its results here; each request code resumes a different step
     * of the load or save flow.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult(): requestCode="+requestCode+",resultCode="+resultCode);
        if (requestCode == RC_SIGN_IN) {
            Logger.debug(TAG, "onActivityResult():  1");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                Logger.debug(TAG, "onActivityResult():  2");
                // getResult throws ApiException when sign-in was cancelled or failed, which routes
                // the flow to onDisconnected and a failure callback for the pending action.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Logger.debug(TAG, "onActivityResult():  3");
                onConnected(account);
            } catch (ApiException apiException) {
                Logger.debug(TAG, "onActivityResult():  4");
                onDisconnected();
            }
        }
        else if (requestCode == RC_LIST_SAVED_GAMES) {
            // The list screen returns either chosen snapshot metadata, which is loaded, or a
            // request for a new snapshot, which is saved; a result other than RESULT_OK reports a
            // failed save even if a load was pending.
            Logger.debug(TAG, "onActivityResult():  5");
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Logger.debug(TAG, "onActivityResult():  6");
                    if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                        Logger.debug(TAG, "onActivityResult():  7");
                        // Load a snapshot.
                        SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                        currentSaveName = snapshotMetadata.getUniqueName();

                        loadFromSnapshot(snapshotMetadata);
                    } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                        Logger.debug(TAG, "onActivityResult():  8");
                        // Create a new snapshot named with a unique string
                        String unique = Long.toString(System.currentTimeMillis());
                        // The name is made unique from the current time in milliseconds, for
                        // example 12345 gives "snapshotTemp-12345"; saveSnapshot(null) then opens
                        // it by currentSaveName with create enabled.
                        currentSaveName = "snapshotTemp-" + unique;
                        saveSnapshot(null);
                    }
                }
            }
            else{
                Logger.debug(TAG, "onActivityResult():  list saved game cancel");
                callJsSaveCompleted(false, null);
            }
        }
        else if(requestCode == RC_SELECT_SNAPSHOT){
            // A result other than RESULT_OK is ignored here, so no JS callback fires for a
            // cancelled selection.
            Logger.debug(TAG, "Selected a snapshot!");
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug(TAG, "onActivityResult():  9");
                if (data != null && data.hasExtra("snapshotmeta")) {
                    Logger.debug(TAG, "onActivityResult():  10");
                    SnapshotMetadata snapshotMetadata = data.getParcelableExtra("snapshotmeta");
                    currentSaveName = snapshotMetadata.getUniqueName();

                    Logger.debug(TAG, "ok - loading " + currentSaveName);
                    loadFromSnapshot(snapshotMetadata);
                }
                else {
                    Log.w(TAG, "Expected snapshot metadata but found none.");
                }
            }
        }
        else if(requestCode == RC_LOAD_SNAPSHOT) {
            Logger.debug(TAG, "Loading a snapshot resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug(TAG, "onActivityResult():  11");
                if (data != null && data.hasExtra("snapshotmeta")) {
                    String conflictId = data.getStringExtra("conflictId");
                    // When the extra is absent, retrycount defaults to 50; the value is only
                    // passed on to conflict resolution.
                    int retrycount  = data.getIntExtra("retrycount", 50);
                    SnapshotMetadata sm = data.getParcelableExtra("snapshotmeta");

                    // With no conflictId the snapshot is loaded directly; otherwise the named
                    // conflict is resolved using this snapshot's metadata.
                    if (conflictId == null) {
                        loadFromSnapshot(sm);
                    } else {
                        Logger.debug(TAG, "resolving " + sm);
                        resolveSnapshotConflict(requestCode, conflictId, retrycount, sm);
                    }
                }
            }
        }
        else if(requestCode == RC_SAVE_SNAPSHOT) {
            Logger.debug(TAG, "onActivityResult():  12");
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug(TAG, "onActivityResult():  13");
                if (data != null && data.hasExtra("snapshotmeta")) {
                    String conflictId = data.getStringExtra("conflictId");
                    int retrycount  = data.getIntExtra("retrycount", 50);
                    SnapshotMetadata sm = data.getParcelableExtra("snapshotmeta");

                    // Same split as the load branch above, except that the no-conflict case writes
                    // mSaveGameData into the given snapshot.
                    if (conflictId == null) {
                        // create new snapshot
                        Logger.debug(TAG, "onActivityResult():  14");
                        saveSnapshot(sm);
                    } else {
                        Logger.debug(TAG, "resolving " + sm);
                        resolveSnapshotConflict(requestCode, conflictId, retrycount, sm);
                    }
                }
            }
        }
    }

    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        Logger.debug(TAG, "onConnected(): connected to Google APIs");
        // The != compares references, so onAccountChanged runs only when a different account
        // object arrives; receiving the same object again resumes nothing.
        if (mSignedInAccount != googleSignInAccount) {
            mSignedInAccount = googleSignInAccount;

            onAccountChanged(googleSignInAccount);
        }
    }

    private static void onAccountChanged(GoogleSignInAccount googleSignInAccount) {
        // Builds a snapshots client for the new account, then resumes whichever action actionType
        // records; startLoad and startSave build the client again after their silent sign-in.
        mSnapshotsClient = Games.getSnapshotsClient(mContext, googleSignInAccount);

        if(actionType == 0){
            startLoad();
        }
        else{
            startSave();
        }
    }

    /**
     * Clears the snapshots client so no stale account is used, then reports failure to the JS
     * callback that matches the pending action.
     */
    private static void onDisconnected() {
        Logger.debug(TAG, "onDisconnected()");
        mSnapshotsClient = null;
        closeProgressDialog();

        if(actionType == 0){
            // Loads report failure with an empty data string.
            callJsLoadCB(false, "");
        }
        else{
            callJsSaveCompleted(false, null);
        }
    }

    /**
     * Refreshes the account through silentSignIn before each load, so the snapshots client is
     * always created from the account that sign-in returns.
     */
    private static void startLoad(){
        if (mGoogleSignInClient == null) {
            return;
        }
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                // The listener is bound to mActivity, so it is dropped if the activity stops
                // before the sign-in task completes.
                if (task.isSuccessful()) {
                    Logger.debug(TAG, "loadFromGooglePlayFunc(): success");
                    mSnapshotsClient = Games.getSnapshotsClient(mContext, task.getResult());
                    loadSnapshot();
                } else {
                    Logger.debug(TAG, "loadFromGooglePlayFunc(): failure " + task.getException().getMessage());
                    onDisconnected();
                }
            }
        });
    }

    /**
     * Mirrors startLoad, but shows the progress dialog before signing in; saveSnapshot or the
     * failure callback closes it.
     */
    private static void startSave(){
        if (mGoogleSignInClient == null) {
            return;
        }
        showProgressDialog();

        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    Logger.debug(TAG, "saveToGooglePlay(): success");
                    mSnapshotsClient = Games.getSnapshotsClient(mContext, task.getResult());
                    // Passing null makes waitForClosedAndOpen open the snapshot by
                    // currentSaveName, creating it if it does not exist.
                    saveSnapshot(null);
                } else {
                    Logger.debug(TAG, "saveToGooglePlay(): failure " + task.getException().getMessage());
                    onDisconnected();
                }
            }
        });
    }

    /**
     * Loads a snapshot chosen by metadata: it shows the dialog, waits for any earlier open of that
     * name to close, reads the contents into mSaveGameData and sends them to JS. Only a successful
     * open reaches this listener; open failures are reported by the failure listeners in
     * waitForClosedAndOpen.
     */
    private static void loadFromSnapshot(SnapshotMetadata snapshotMetadata) {
        showProgressDialog();
        waitForClosedAndOpen(snapshotMetadata).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                // getData is null when the open ended in a conflict that the library did not
                // resolve.
                Snapshot snapshot = snapshotDataOrConflict.getData();
                // If the Snapshot is null, it means we have a conflict and it wasn't
                // resolved automatically.
                if (snapshot == null) {
                    Log.w(TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
                } else {
                    try {
                        // On success readSavedGame sends the text to JS; on an IOException the JS
                        // side gets a failed load with empty data instead.
                        readSavedGame(snapshot);
                        Logger.info(TAG, "Snapshot loaded.");
                    }
                    catch (IOException ex) {
                        // Handle error reading snapshot
                        String error = "Error while reading snapshot contents: " + ex.getMessage();
                        Log.e(TAG, error);
                        callJsLoadCB(false, "");
                    }
                }

                // Either way, discard the snapshot.
                SnapshotCoordinator.getInstance().discardAndClose(
                        mSnapshotsClient,
                        snapshot).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, "There was a problem discarding the snapshot!");
                    }
                });
                // The dialog closes as soon as the discard is started, without waiting for it to
                // finish.
                closeProgressDialog();
            }
        });
    }


    /**
     * Opens the snapshot named by currentSaveName, reads its contents into mSaveGameData
     * and passes them to the JS side.
     *
     * @return the raw bytes read from the snapshot, or null if reading failed.
     */
    private static Task<byte[]> loadSnapshot() {
        // Opens by currentSaveName with create enabled and the most-recently-modified policy, so a
        // missing snapshot is created empty and a conflict is settled by the library instead of
        // returning a null getData.
        Logger.debug(TAG, "loadSnapshotFunc()");
        // Display a progress dialog
        showProgressDialog();

        // In the case of a conflict, the most recently modified version of this snapshot will be used.
        int conflictPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;
        // Open the saved game using its name.
        return mSnapshotsClient.open(currentSaveName, true, conflictPolicy)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "loadSnapshotFunc() Error while opening Snapshot.", e);
                        callJsLoadCB(false, "");
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        // getResult rethrows when the open failed, which fails this continuation;
                        // the failure listener above has already sent a failed load to JS, so no
                        // second callback comes from here.
                        Snapshot snapshot = task.getResult().getData();

                        // Opening the snapshot was a success and any conflicts have been resolved.
                        try {
                            // Extract the raw data from the snapshot.
                            byte[] saveGameData = snapshot.getSnapshotContents().readFully();
                            // new String uses the platform default charset, matching the getBytes
                            // call in writeSnapshot that produced these bytes.
                            mSaveGameData = new String(saveGameData);
                            Logger.debug(TAG, "readSavedGame() 1");
                            callJsLoadCB(true, mSaveGameData);
                            return saveGameData;
                        } catch (IOException e) {
                            Log.e(TAG, "loadSnapshotFunc() Error while reading Snapshot.", e);
                            callJsLoadCB(false, "");
                        } finally {
                            // The snapshot is discarded on both the success and the IOException
                            // path, so this read never commits changes.
                            mSnapshotsClient.discardAndClose(snapshot);
                        }
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        // Dismiss progress dialog when complete.
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Writes mSaveGameData into the snapshot, sets its description and commits it.
     */
    private static Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(mSaveGameData.getBytes());

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                .build();

        // Commit the operation
        return SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, metadataChange);
    }


    /**
     * Reopens the conflicting snapshot via its metadata, then asks the coordinator to resolve
     * conflictId using that snapshot's data. A failed resolution is reported through
     * handleException; a successful one is passed to processOpenDataOrConflict, whose snapshot is
     * only logged here.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveSnapshotConflict(final int requestCode, final String conflictId, final int retrycount, SnapshotMetadata metadataOfConflictingSnapshot) {
        Logger.info(TAG, "Resolving conflict retry count = " + retrycount + " conflictid = " + conflictId);

        return waitForClosedAndOpen(metadataOfConflictingSnapshot)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
                    @Override
                    public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // getResult throws if the reopen failed, which fails the returned task
                        // before resolveConflict is called.
                        Snapshot metadataSnapshot = task.getResult().getData();
                        return SnapshotCoordinator.getInstance().resolveConflict(
                                mSnapshotsClient,
                                conflictId,
                                metadataSnapshot)
                                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                    @Override
                                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                        // handleException reports the failure to the JS callback
                                        // that matches actionType.
                                        if (!task.isSuccessful()) {
                                            Exception e = task.getException();
                                            handleException(e, "There was a problem opening a file for resolving the conflict!");
                                        } else {
                                            Snapshot snapshot = processOpenDataOrConflict(requestCode, task.getResult(), retrycount);
                                            Logger.debug(TAG, "resolved snapshot conflict - snapshot is " + snapshot);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Returns the opened snapshot when the result carries no conflict; when it carries a conflict
     * it logs and returns null.
     */
    private static Snapshot processOpenDataOrConflict(final int requestCode, SnapshotsClient.DataOrConflict<Snapshot> result, final int retryCount) {
        if (!result.isConflict()) {
            // no conflict - return snapshot
            return result.getData();
        }

        Logger.info(TAG, "Open resulted in a conflict!");
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        ArrayList<Snapshot> snapshotList = new ArrayList<>(2);
        snapshotList.add(snapshot);
        snapshotList.add(conflictSnapshot);

        return null;
    }

    /**
     * Reads the whole contents, stores them as text in mSaveGameData and passes them to JS as a
     * successful load; an IOException from readFully goes to the caller.
     */
    private static void readSavedGame(Snapshot snapshot) throws IOException {
        byte[] saveGameData = snapshot.getSnapshotContents().readFully();
        mSaveGameData = new String(saveGameData);
        Logger.debug(TAG, "readSavedGame() 1");
        callJsLoadCB(true, mSaveGameData);
    }

    /**
     * Writes mSaveGameData into the snapshot named by metadata, or by currentSaveName when
     * metadata is null. Exactly one JS save callback follows for a successful open, and
     * handleException reports one when the open fails.
     */
    private static void saveSnapshot(SnapshotMetadata metadata) {
        Logger.debug(TAG, "saveSnapshotFun()");
        // A complete listener is used here, not a success listener, so the failure case is handled
        // below rather than being dropped.
        waitForClosedAndOpen(metadata).addOnCompleteListener(
            new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(
                        Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                    Logger.debug(TAG, "saveSnapshotFun() 1");
                    // For a failed open, the error is reported through handleException and nothing
                    // is written.
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        handleException(e, "SnapshotsClient DataOrConflict failed ");
                        return;
                    }

                    Snapshot snapshot = task.getResult().getData();
                    // A null snapshot means the open returned an unresolved conflict. The save
                    // stops here without writing and reports a failed save.
                    if(snapshot == null){
                        Logger.debug(TAG, "saveSnapshotFun() 2");
                        closeProgressDialog();
                        callJsSaveCompleted(false, null);
                        return;
                    }

                    // writeSnapshot commits the data with a description stamped with the current
                    // time, and the commit task decides the reported result.
                    Logger.debug(TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
                    writeSnapshot(snapshot).addOnCompleteListener(
                            new OnCompleteListener<SnapshotMetadata>() {
                                @Override
                                public void onComplete(Task<SnapshotMetadata> task) {
                                    Logger.debug(TAG, "saveSnapshotFun() 3");
                                    // The dialog opened by startSave is closed whether or not the
                                    // commit succeeded.
                                    closeProgressDialog();
                                    if (task.isSuccessful()) {
                                        Logger.info(TAG, "Snapshot saved!");
                                        // The committed metadata is passed on, so JS receives its
                                        // last-modified timestamp.
                                        callJsSaveCompleted(true, task.getResult());
                                    } else {
                                        Logger.debug(TAG, "saveSnapshotFun() 4");
                                        callJsSaveCompleted(false, null);
                                    }
                                }
                            });
                }
        });
    }

    /**
     * Waits until the snapshot is closed, then opens it by its metadata if that has a
     * unique name, otherwise by currentSaveName.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(final SnapshotMetadata snapshotMetadata) {
        // Metadata counts only when it has a unique name; null metadata, or metadata without a
        // name, falls back to currentSaveName.
        boolean hasMetadata = false;
        if (snapshotMetadata != null && snapshotMetadata.getUniqueName() != null) {
            hasMetadata = true;
        }
        if (hasMetadata) {
            Logger.info(TAG, "Opening snapshot using metadata: " + snapshotMetadata);
        } else {
            Logger.info(TAG, "Opening snapshot using currentSaveName: " + currentSaveName);
        }
        final boolean useMetadata = hasMetadata;
        // The same name is used for waiting and, when there is no metadata, for opening, so the
        // wait always matches the snapshot that is opened.
        final String snapshotName = useMetadata ?
                snapshotMetadata.getUniqueName() : currentSaveName;
        // Waiting first keeps a new open from overlapping a still-open snapshot of the same name.
        // The continuation below does not read the wait result, so the open runs whether the wait
        // succeeded or failed.
        return SnapshotCoordinator.getInstance().waitForClosed(snapshotName)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, "There was a problem waiting for the file to close!");
                    }
                })
                .continueWithTask(new Continuation<Result, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
                    // Opening by metadata targets that exact snapshot; opening by name creates the
                    // snapshot when none exists.
                    @Override
                    public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(Task<Result> task) throws Exception {
                        // Use the metadata if there is one, otherwise use the saved game name.
                        Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = useMetadata ?
                                SnapshotCoordinator.getInstance().open(mSnapshotsClient, snapshotMetadata) :
                                SnapshotCoordinator.getInstance().open(mSnapshotsClient, snapshotName, true);//createOnNotFound true
                        return openTask.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // The error text shown depends on how the open was attempted, so
                                // the log tells metadata failures apart from name failures.
                                String errorMessage = useMetadata ? mContext.getString(R.string.error_opening_metadata) :
                                        mContext.getString(R.string.error_opening_filename);
                                handleException(e, errorMessage);
                            }
                        });
                    }
                });
    }

    /**
     * Logs the failure with its status code and sends the matching failed callback to JS. The
     * status stays 0 for exceptions that are not ApiException.
     */
    private static void handleException(Exception e, String details) {

        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // The status_exception_error resource is formatted with the details, the status code and
        // the exception, in that order.
        String message = mContext.getString(R.string.status_exception_error, details, status, e);

        Logger.info(TAG, "handleException = " + message);

        // Three known status codes add an extra log line; other codes only get the general message
        // above.
        if (status == 26570) {
            Logger.info(TAG, "Error: Snapshot not found");
        } else if (status == 26572) {
            Logger.info(TAG, "Error: Snapshot contents unavailable");
        }else if (status == 26575) {
            Logger.info(TAG, "Error: Snapshot folder unavailable");
        }

        // The JS call is delayed by 100 ms and then run on the GL thread, because evalString must
        // run on the engine's thread; this call names cc.vv.gpSave, unlike the two callJs methods.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "handleException() call js");
                        if(actionType == 0){
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.gpSave.nativeGPLoadCB(false,'');");
                        }
                        else{
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.gpSave.nativeGPSaveCB(false,'');");
                        }
                    }});
            }
        }, 100);
    }

    /**
     * Creates the dialog once and reuses it afterwards; calling show on a dialog that is already
     * showing does not stack a second one.
     */
    private static void showProgressDialog(){
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
        }
        mLoadingDialog.show();
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden, so every failure path
     * can call it without checks.
     */
    private static void closeProgressDialog(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private static void showErrorMessage(String errMsg){
        String message = errMsg;
        if (message == null || message.isEmpty()) {
            message = mContext.getString(R.string.signin_other_error);
        }
        Logger.debug(TAG, "GPSavedgame showErrorMessage(): message=" + message);
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(mContext);
        alertDialogBuilder
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null);
        alertDialogBuilder.show();
    }

    /**
     * Reports a save to JS after a 100 ms delay on the GL thread. The timestamp is 0 when metadata
     * is null, which is how every failed save is sent.
     */
    public static void callJsSaveCompleted(final boolean aSuccess, final SnapshotMetadata metadata) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        long lastModifyTime = 0;
                        if(metadata != null)
                            lastModifyTime = metadata.getLastModifiedTimestamp();
                        Logger.debug(TAG, "callJsSaveCompletedFunc() time=" + lastModifyTime);
                        // The timestamp goes in quoted as a string; it holds only digits, so no
                        // escaping is needed.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.CloudSave.nativeGPSaveCB(" + aSuccess + ",'" + lastModifyTime + "');");
                    }});
            }
        }, 100);
    }

    /**
     * Reports a load to JS the same way as callJsSaveCompleted; the data is escaped because it is
     * placed inside a single-quoted JS string literal.
     */
    public static void callJsLoadCB(final boolean aSuccess, final String aData){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "callJsLoadCBFunc() mSaveGameData=" + aData);
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.CloudSave.nativeGPLoadCB(" + aSuccess + ",'" + escapeJsString(aData) + "');");
                    }});
            }
        }, 100);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // U+2028 and U+2029 must be escaped because they end a line inside a JS string literal
            // in older engines, which would break the evaluated script.
            if (c == '\'' || c == '"' || c == '\\' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Opens the saved-games picker titled "My Saves" using the current mSnapshotsClient, so a
     * sign-in must already have set that client. The aCanAdd and aCanDelete flags control whether
     * the picker offers adding and deleting snapshots.
     */
    public static void showSnapshots(boolean aCanAdd, boolean aCanDelete) {
        Logger.debug(TAG, "showSnapshotsfun");
        SnapshotCoordinator.getInstance().getSelectSnapshotIntent(
                 mSnapshotsClient,
                 "My Saves", aCanAdd,
                 aCanDelete,
                 5).addOnCompleteListener(new OnCompleteListener<Intent>() {
                     @Override
                     public void onComplete(Task<Intent> task) {
                         Logger.debug(TAG, "showSnapshotsfun 1");
                         if (task.isSuccessful()) {
                             Logger.debug(TAG, "showSnapshotsfun 2");
                             // The choice comes back through onActivityResult under
                             // RC_LIST_SAVED_GAMES; if the intent task fails, only a log line is
                             // written and no JS callback is sent.
                             mActivity.startActivityForResult(task.getResult(), RC_LIST_SAVED_GAMES);
                         } else {
                             Logger.debug(TAG, "showSnapshotsfun 3");
                         }
                     }
                 });
    }
}
