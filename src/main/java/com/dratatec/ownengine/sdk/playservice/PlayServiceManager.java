/*
 * Connects native game code to Google Play Games on Android. It signs the player in, submits
 * scores and achievement unlocks, opens the leaderboard and achievement screens, and reads and
 * writes cloud snapshots as text. A single instance made by Initialize holds the activity, the
 * sign-in client and the connected flag, and the Play Games calls check that flag first. When a
 * screen is requested while signed out, a pending flag is set and tryConnect runs; onSuccessSignIn
 * then serves that request or calls the native finish-login callback. Loading is a chain:
 * openLoadCloudData launches a picker, the activity forwards its result to handleOnActivityResult,
 * and loadCloudSave hands the decoded text to native code through onLoadCloudFinish.
 */
package com.dratatec.ownengine.sdk.playservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzax;
import com.google.android.gms.internal.games_v2.zzbr;
import com.google.android.gms.internal.games_v2.zzbx;
import com.google.android.gms.internal.games_v2.zzca;
import com.google.android.gms.internal.games_v2.zzco;
import com.google.android.gms.internal.games_v2.zzcp;
import com.google.android.gms.internal.games_v2.zzcw;
import com.google.android.gms.internal.games_v2.zzdc;
import com.google.android.gms.internal.games_v2.zzdj;
import com.google.android.gms.internal.games_v2.zzes;
import com.google.android.gms.internal.games_v2.zzew;
import com.google.android.gms.internal.games_v2.zzfd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dratatec.ownengine.OwnActivity;

import java.net.InetAddress;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so the JNI
 * bindings of the native methods below, which resolve by class and method name, still match.
 */
@Keep
public class PlayServiceManager {
    /**
     * Minimum number of whole seconds between two syncCloudSave writes, compared against the
     * elapsed milliseconds divided by 1000.
     */
    private static long TIME_LIMIT;
    /**
     * Elapsed-realtime milliseconds of the last syncCloudSave that got past the throttle.
     */
    private long lastConnectTimeSave;
    private long lastConnectTimeLeaderboard;
    /**
     * getInstance returns null until Initialize has run, and each Initialize call replaces the
     * previous instance along with its sign-in state and pending flags.
     */
    private static PlayServiceManager Instance;

    private GamesSignInClient gamesSignInClient;
    private OwnActivity activity;

    /**
     * Set only in onSuccessSignIn. Scores, unlocks and saves made while it is false are dropped,
     * while the open methods queue a request and start a sign-in.
     */
    private boolean isGoogleAccountConnected;
    private String mySignature;
    private String uploadSignature;

    /**
     * Pending-request flags, set by the open methods while signed out. onSuccessSignIn serves at
     * most one of them per sign-in, checking leaderboard, then achievements, then cloud save, and
     * clears only the one it serves.
     */
    private boolean toLeaderboard;
    // The leaderboard a pending toLeaderboard opens; null opens them all.
    private String toLeaderboardId;
    private boolean toAchievement;
    private boolean toCloudSave;

    public boolean fromResolution = false;

    /**
     * The activity is kept for posting dialogs to the UI thread and for launching the Play Games
     * screens with startActivityForResult.
     */
    private PlayServiceManager(OwnActivity activity, GoogleSignInOptions googleSignInOptions){
        // Set up the Play Games SDK for this activity
        zzbr.c(activity);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.l)
                .b(Drive.a)
                .a();

        zzbr.b();
        gamesSignInClient = new zzco(zzax.a(zzbr.a()), zzaq.a(zzbr.a()));
        this.activity = activity;
        isGoogleAccountConnected = false;
        disconnected = false;

        // Starting the save timestamp at construction means a syncCloudSave within TIME_LIMIT
        // seconds of Initialize is skipped too; elapsedRealtime is monotonic, so changing the wall
        // clock does not affect the throttle.
        lastConnectTimeSave = SystemClock.elapsedRealtime();
        lastConnectTimeLeaderboard = SystemClock.elapsedRealtime();

        mySignature = "";
        uploadSignature = "";
    }

    public static void Initialize(OwnActivity activity, GoogleSignInOptions options){
        Instance = new PlayServiceManager(activity, options);
    }

    public static PlayServiceManager getInstance(){
        return Instance;
    }

    /**
     * The SHA-1 of the signing certificate this build runs with, and that of the Play Store upload;
     * a sign-in error names a mismatch as a copy not downloaded from the Play Store.
     */
    public void setSignatures(String mySignature, String uploadSignature){
        this.mySignature = mySignature;
        this.uploadSignature = uploadSignature;
    }

    /**
     * Marks the account connected before replaying a pending request, so the open method it calls
     * takes its connected branch instead of calling tryConnect again.
     */
    private void onSuccessSignIn() {
        disconnected = false;
        isGoogleAccountConnected = true;
        // The signed-in player's name, which getName returns
        PlayGames.getPlayersClient(activity).getCurrentPlayer().e(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // The name arrives asynchronously, so getName can still return an empty string
                // right after sign-in until this listener has run.
                userName = player.getDisplayName();
            }
        });

        // The native finish-login callback fires only when no request is pending; serving a
        // leaderboard, achievement or cloud-save request replaces it.
        if (toLeaderboard) {
            toLeaderboard = false;
            if (toLeaderboardId != null)
                openLeaderboard(toLeaderboardId);
            else
                openLeaderboard();
        }
        else if (toAchievement) {
            toAchievement = false;
            openAchievement();
        }
        else if (toCloudSave) {
            toCloudSave = false;
            openLoadCloudData();
        }
        else
            callListenerFinishLogin();
    }

    /**
     * The code is checked before the signatures, so a signature mismatch is reported only for
     * codes other than 16 and 26506. Example: offline, cekInternetConnection passes 7, which
     * matches neither, so the player sees the Play Store message if the two signatures differ and
     * otherwise "Error code: 7" with the support text.
     */
    private void showMessageError (int code) {
        // Check the code value to see the most common error

        String s = "";
        if (code == 16) {
            s = "Sign in process terminated by user. Please try again later.";
        }
        else if (code == 26506) {
            s = "There was an issue with the Sign In Process.\nPlease try again with stronger internet connection.";
        }
        else if (mySignature.compareTo(uploadSignature) != 0) {
            s = "This game is not downloaded from Play Store.\nPlease download from Play Store to enable Google Sign and Cloud Save feature.";
        }
        else
            s = "Can't sign in. Error code: " + code + "\n\n" +
                "Please take screenshot of this message and send this message to support@studio.example for further help.";

        String message = s;
        // Posted to the UI thread because cekInternetConnection calls this from a background
        // thread, and Android dialogs must be created and shown on the main thread.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
            }
        });
    }

    /**
     * The host lookup runs on a new thread because Android forbids network access on the main
     * thread; the given code is shown only when the lookup succeeds, otherwise 7 is shown in its
     * place.
     */
    public void cekInternetConnection (int code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isInternetAvailable()) {
                    showMessageError(code);
                }
                else
                    showMessageError(7);
            }
        }).start();
    }

    /**
     * Returns an empty string unless the connected flag is set, whatever userName holds.
     */
    public String getName (){
        if(isGoogleAccountConnected()){
            return userName;
        }
        return "";
    }

    /**
     * Last snapshot text decoded by loadCloudSave; null until a load yields bytes, and a failed
     * load leaves it unchanged.
     */
    private String theCloudData = null;
    private String userId = "";
    private String userName = "";
    /**
     * Set by either sign-in path; the interactive path's completion listener reads it to decide
     * whether to report failure.
     */
    private boolean m_isAuthenticated = false;

    /**
     * Implemented in native code. onSuccessSignIn calls the first when no request is pending;
     * tryConnect calls the second when the interactive attempt ends without authenticating.
     */
    public native void callListenerFinishLogin ();
    public native void callListenerFailedLogin ();

    public String getTheCloudData() {
        return theCloudData;
    }

    public static final int RC_SIGN_IN = 9001;
    /**
     * Only REQUEST_CLOUD_SAVE_DATA is acted on in handleOnActivityResult, so the leaderboard and
     * achievement screens, which both launch under LEADERBOARD_REQUEST_CODE, return with no
     * follow-up.
     */
    private static final int LEADERBOARD_REQUEST_CODE = 8999;
    private static final int REQUEST_CLOUD_SAVE_DATA = 9009;
    private boolean disconnected;

    public void disconnect(){
    }

    /**
     * Must be fed from the activity's onActivityResult for the cloud-load chain to continue. The
     * response code is not checked, and when the picker returns no data or no metadata extra,
     * onLoadCloudFinish still gets an empty string, so the native side always gets an answer on
     * this path.
     */
    public void handleOnActivityResult(int request, int response, Intent data) {
        if (request == REQUEST_CLOUD_SAVE_DATA) {
            if (data != null) {
                if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                    // The name read from the metadata by a2() is what loadCloudSave opens.
                    String filename = snapshotMetadata.a2();
                    loadCloudSave(filename);
                }
                else
                    onLoadCloudFinish("");
            }
            else
                onLoadCloudFinish("");

        }
    }

    public boolean isGoogleAccountConnected() {
        return isGoogleAccountConnected;
    }

    /**
     * Unlike the open methods, it neither queues the score nor starts a sign-in while signed out.
     */
    public void submitScoreToLeaderboard(String id, long score) {
        if (isGoogleAccountConnected != true)
            return;

        zzdj leaderboardsClient = (zzdj) PlayGames.a();
        leaderboardsClient.a.b(new zzcp(id, score));
    }

    /**
     * Dropped silently while signed out, the same as submitScoreToLeaderboard.
     */
    public void unlockAchievement(String id){
        if (isGoogleAccountConnected) {
            zzbr.b();
            zzaq.a(zzbr.a()).b(new zzbx(id));
        }
    }

    /**
     * Tries a sign-in without UI first and falls back to an interactive one on the UI thread. On
     * success, either path sets m_isAuthenticated and calls onSuccessSignIn, which replays any
     * pending request.
     */
    public void tryConnect(){
        gamesSignInClient.b().b(signInTask -> {
            Log.d("GPGS","TRY LOGIN 2");
            // Counts as success only when o() holds on the task and the a field of its l() result
            // is true; any other outcome, including success with a false flag, goes to the
            // fallback.
            boolean succes = signInTask.o() && signInTask.l().a;

            if (succes) {
                m_isAuthenticated = true;
                onSuccessSignIn();
            }
            else {
                Log.d("GPGS","TRY LOGIN 3");
                // Fall back to an interactive sign in
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gamesSignInClient.a().e(new OnSuccessListener<AuthenticationResult>() {
                            @Override
                            public void onSuccess(AuthenticationResult result) {
                                // A null result or a false a flag leaves m_isAuthenticated as it
                                // was, so the completion listener below reports failure.
                                boolean succes = result != null && result.a;

                                if (succes) {
                                    Log.d("GPGS", "SUCCESS LOGIN 2");

                                    m_isAuthenticated = true;
                                    onSuccessSignIn();
                                }
                            }
                        }).b(new OnCompleteListener<AuthenticationResult>() {
                            @Override
                            public void a(Task<AuthenticationResult> task) {
                                Log.d("GPGS","COMPLETE LOGIN 2");

                                // Failure is reported only if m_isAuthenticated is still false
                                // when this listener runs.
                                if (!m_isAuthenticated) {
                                    Log.d("GPGS", "FAILED LOGIN 2");

                                    callListenerFailedLogin();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * While signed out, the id is stored so onSuccessSignIn reopens this same board after
     * tryConnect succeeds. toAchievement is cleared so a leftover achievement request does not
     * outlive this one.
     */
    public void openLeaderboard(final String idLeaderboard){
        if (isGoogleAccountConnected) {
            zzdj leaderboardsClient = (zzdj) PlayGames.a();
            leaderboardsClient.a.b(new zzcw(idLeaderboard, -1, -1)).e(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, LEADERBOARD_REQUEST_CODE);
                }
            });
        } else {
            toLeaderboard = true;
            toLeaderboardId = idLeaderboard;
            toAchievement = false;
            tryConnect();
        }
    }

    /**
     * Opens all leaderboards; the null id stored while signed out makes onSuccessSignIn pick this
     * overload.
     */
    public void openLeaderboard(){
        if (isGoogleAccountConnected) {
            zzdj leaderboardsClient = (zzdj) PlayGames.a();
            leaderboardsClient.a.b(new zzdc()).e(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, LEADERBOARD_REQUEST_CODE);
                }
            });
        } else {
            toLeaderboard = true;
            toLeaderboardId = null;
            toAchievement = false;
            tryConnect();
        }
    }

    /**
     * Launches under LEADERBOARD_REQUEST_CODE as well, so its result is ignored by
     * handleOnActivityResult just like the leaderboard screens.
     */
    public void openAchievement(){
        if (isGoogleAccountConnected == true){
            zzbr.b();
            zzaq.a(zzbr.a()).b(new zzca()).e(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent,LEADERBOARD_REQUEST_CODE);
                }
            });
        } else {
            toAchievement = true;
            toLeaderboard = false;
            tryConnect();
        }
    }

    /**
     * The picker is launched under REQUEST_CLOUD_SAVE_DATA, so its result comes back through
     * handleOnActivityResult to loadCloudSave. The name and the limit of 5 are passed unchanged to
     * zzes.
     */
    public void openLoadCloudData() {
        if (isGoogleAccountConnected) {
            zzfd snapshotsClient = (zzfd) PlayGames.b();
            String snapshotName = "Save Data";
            int maxSnapshots = 5;
            snapshotsClient.a.b(new zzes(snapshotName, true, true, maxSnapshots))
                .e(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, REQUEST_CLOUD_SAVE_DATA);
                    }
                });
        }
        else {
            toCloudSave = true;
            toLeaderboard = false;
            toAchievement = false;
            tryConnect();
        }
    }

    /**
     * Fetches and decodes a snapshot on a new thread, ending with onLoadCloudFinish. While signed
     * out it returns without calling onLoadCloudFinish, so the native side gets no callback on
     * that path.
     */
    public void loadCloudSave(String filename){
        if(isGoogleAccountConnected == true) {
            new Thread(new Runnable() {
                public void run() {
                    zzfd snapshotsClient = (zzfd) PlayGames.b();

                    snapshotsClient.a.b(new zzew(
                                    filename, true, 3))
                            .e(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                @Override
                                public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {

                                }
                            })
                            .g(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                                // Turns the opened snapshot into its raw bytes. Any exception,
                                // including one thrown by the conflict checks, is printed and
                                // becomes a null result rather than a failed task.
                                @Override
                                public byte[] j(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                                    try {
                                        SnapshotsClient.DataOrConflict<Snapshot> result = task.l();
                                        Snapshot snapshot;
                                        // On a conflict, read the conflicting snapshot
                                        if (result.a()) {
                                            if (!result.a()) {
                                                throw new IllegalStateException("getConflict called when there is no conflict.");
                                            }
                                            snapshot = result.b.a;
                                        }
                                        else {
                                            if (result.a()) {
                                                throw new IllegalStateException("getData called when there is a conflict.");
                                            }
                                            snapshot = result.a;
                                        }
                                        SnapshotContents snapshotContents = snapshot.b2();

                                        // These bytes from H0() are what the completion listener
                                        // decodes.
                                        return snapshotContents.H0();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                    return null;
                                }
                            })
                            .b(new OnCompleteListener<byte[]>() {
                                @Override
                                public void a(Task<byte[]> task) {
                                    try {
                                        // A null result, from the continuation's catch or from a
                                        // snapshot with no bytes, is reported as an empty string.
                                        if (task.l() == null) {
                                            onLoadCloudFinish("");
                                        }
                                        else {
                                            // Decoded as UTF-8, and stored before the callback so
                                            // getTheCloudData already returns the new text inside
                                            // onLoadCloudFinish. syncCloudSave writes with
                                            // String.getBytes, whose default charset on Android is
                                            // UTF-8, so a saved "abc" loads back as "abc".
                                            theCloudData = new String(task.l(), "UTF-8");
                                            onLoadCloudFinish(theCloudData);
                                        }
                                    }
                                    catch (Exception exception) {
                                        // Any failure reading the result still reaches the native
                                        // side, as an empty string.
                                        onLoadCloudFinish("");
                                        exception.printStackTrace();
                                    }
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Opens the named snapshot, replaces its contents with data and attaches description as
     * metadata. It returns silently when signed out or throttled, and errors are only printed, so
     * the caller gets no confirmation either way.
     */
    public void syncCloudSave (String filename, String data, String description) {
        if (isGoogleAccountConnected != true)
            return;

        // Throttle in whole seconds: with TIME_LIMIT 30 and 29,999 ms since the last write, 29999
        // / 1000 gives 29, below 30, so the call is dropped; at 30,000 ms it proceeds.
        if ((SystemClock.elapsedRealtime() - lastConnectTimeSave) / 1000 < TIME_LIMIT)
            return;

        // The timestamp moves before the asynchronous write, so a write that later fails still
        // uses up the window, and the next call within TIME_LIMIT seconds is skipped.
        lastConnectTimeSave = SystemClock.elapsedRealtime();

        if (isGoogleAccountConnected) {
            try {
                SnapshotsClient snapshotsClient = PlayGames.b();
                ((zzfd) snapshotsClient).a.b(new zzew(filename, true, -1))
                    .b(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void a(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            if (task == null)
                                return;

                            try {
                                SnapshotsClient.DataOrConflict<Snapshot> result = task.l();
                                Snapshot snapshot;
                                // On a conflict, overwrite the conflicting snapshot
                                if (result.a()) {
                                    if (!result.a()) {
                                        throw new IllegalStateException("getConflict called when there is no conflict.");
                                    }
                                    snapshot = result.b.a;
                                }
                                else {
                                    if (result.a()) {
                                        throw new IllegalStateException("getData called when there is a conflict.");
                                    }
                                    snapshot = result.a;
                                }

                                SnapshotContents contents = snapshot.b2();
                                // The whole contents are overwritten with the string's bytes;
                                // nothing is merged with what was stored before.
                                contents.B1(data.getBytes());

                                SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                                builder.a = description;

                                // Only the description comes from the caller; the other four
                                // constructor arguments are null.
                                SnapshotMetadataChange metadataChange = new SnapshotMetadataChangeEntity(builder.a, null,
                                        null, null, null);
                                // The changed snapshot and the metadata change are passed together
                                // to snapshotsClient.a, and its return value is not kept.
                                snapshotsClient.a(snapshot, metadataChange);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        }
                    });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    public native void onLoadCloudFinish (String data);

    /**
     * Does a blocking host-name lookup, which is why cekInternetConnection calls it from a
     * background thread; any exception from the lookup yields false.
     */
    public boolean isInternetAvailable () {
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }
    }
}
