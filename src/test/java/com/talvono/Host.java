package com.talvono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Databases;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jrizani.jrspinner.JRSpinner;

/** What the tests share: the device's start, a clean database, sign-in, reads, and waiting. */
public final class Host {

    private Host() {
    }

    /**
     * Creates the content providers that the manifest declares, as a device does when the app's
     * process starts and Robolectric leaves out (Picasso finds its context through its provider).
     */
    public static void startProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created under its manifest authority; Class.forName throws if a
            // declared class is not on the test classpath.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** As in a new process: an empty database with no listeners, and no one signed in. */
    public static void reset() {
        Databases.reset();
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs in through the phone calls that the app's login makes; returns the uid. */
    public static String signIn(String phoneNumber) {
        // Verification and sign-in finish through callbacks run on the main thread; idle() below
        // runs them before the user is read.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                        // A failed verification fails the test at once instead of leaving no one
                        // signed in.
                        throw new AssertionError(exception);
                    }
                });
        idle();
        // getCurrentUser() is null if sign-in did not finish, which surfaces here as a
        // NullPointerException.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // Null if the value was not delivered during idle() or the read was cancelled.
        return result[0];
    }

    /**
     * Counts direct children only; 0 for an empty or missing node.
     */
    public static int count(DataSnapshot snapshot) {
        int children = 0;
        for (DataSnapshot child : snapshot.getChildren()) {
            children++;
        }
        return children;
    }

    /** A finger's tap on the row at that adapter position, as a RecyclerItemClickListener sees it. */
    public static void tapRow(RecyclerView list, int position) {
        // Throws NullPointerException if that row is not bound yet; untilBound waits for it.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's middle in the list's own coordinates, where findChildViewUnder finds that row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well inside the long-press timeout, so it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Waits, letting the clock run and the main thread work, until the condition holds or five
     * seconds pass.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. The real sleep lets background threads work;
        // idleFor moves the main clock. Returns silently on timeout, so callers must check the
        // condition again.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Picks the item at that position in a JRSpinner's list, as a user's tap does. */
    public static void choose(JRSpinner spinner, int position) {
        // The click opens the spinner's dialog; the item is then clicked in the dialog's list.
        spinner.performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so the adapter builds one for that position.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
    }

    /** A picture file on this machine, as a gallery would hold it. */
    public static File picture(String name) throws IOException {
        // A new temp directory each call, so one name can be used twice. The source path is
        // relative to the working directory, so tests must run from the module root.
        File picture = new File(Files.createTempDirectory("gallery").toFile(), name);
        Files.copy(Paths.get("src/main/res/drawable/app_logo.png"), picture.toPath());
        return picture;
    }

    /** Answers the activity's request for pictures as the system's picker does, with these files. */
    public static void pick(Activity activity, File... pictures) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request for result is also in the plain started list; taking it here keeps later
        // getNextStartedActivity calls from returning it.
        shadowOf(activity).getNextStartedActivity();
        // At least one file is needed, else pictures[0] throws.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Reaches the activity's onActivityResult with the request's own code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** Runs the main thread's work one step at a time until the list has bound a row at that position. */
    public static void untilBound(RecyclerView list, int position) {
        // At most 1000 tasks; returns silently if the row never binds, and tapRow then fails.
        for (int i = 0; i < 1000 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        // Runs only tasks due now; delayed ones need await, which moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
