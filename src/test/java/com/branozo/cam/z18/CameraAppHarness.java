/*
 * Drives the app under Robolectric as a user would. The constructor readies the phone and puts a
 * StandInCamera in range, and startApp builds the launcher screen. Every action (click, type,
 * answerDialog, back) ends with idle, which advances the paused main looper one STEP_MS step.
 * followScreens then turns the activities the app started or finished into a stack of Screen
 * records, moving each through pause, stop, restart, resume and destroy in Android's order.
 * waitUntil repeats idle with short real sleeps so device threads can progress, and query methods
 * force a layout first so new list rows exist.
 */
package com.branozo.cam.z18;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInCamera;

/**
 * Test harness shared by the job tests: a phone (AppStart.preparePhone) with one stand-in camera in range, the
 * launcher screen started, and a user's hands: click a view of the screen on top, type, answer a dialog. Screens the
 * app starts are built and stacked as Android would (CLEAR_TOP and finish() included), so every screen runs its own
 * lifecycle. The app's device threads run freely; the paused main looper runs only inside {@link #idle()} and
 * {@link #waitUntil}.
 */
final class CameraAppHarness {

    /** Longest a wait may take in real time before the test fails. */
    private static final long WAIT_LIMIT_MS = 20_000;
    /** Main-looper time one wait step runs. */
    private static final long STEP_MS = 20;

    /**
     * The camera the tests talk to; package-visible so tests can read its name.
     */
    final StandInCamera camera;
    /**
     * Open screens, bottom first; the last entry is the top screen every action and query uses,
     * and only startApp, open and close change it.
     */
    private final List<Screen> mStack = new ArrayList<>();

    /** A phone with Bluetooth LE on, location allowed, and the stand-in camera AppStart names in range. */
    CameraAppHarness() {
        // The phone is prepared before the camera is created and put in range, and both happen
        // before any screen starts.
        AppStart.preparePhone();
        // Built from the name, address and password AppStart defines, so the list and log-in
        // screens match it.
        camera = new StandInCamera(AppStart.CAMERA_NAME, AppStart.CAMERA_ADDRESS, -45, AppStart.CAMERA_PASSWORD);
        camera.putInRange();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts the launcher entry (the camera list) and returns it once it shows. */
    Activity startApp() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> list = AppStart.startEntry(0);
        mStack.add(new Screen(list));
        // One idle lets the first screen run its posted work and follows any screen it starts at
        // once.
        idle();
        return top();
    }

    /** The screen on top; null once the app has closed all its screens. */
    Activity top() {
        // Null on an empty stack, which texts and name handle for the case where the app finished
        // its last screen.
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** The screens open, bottom first. */
    List<Activity> screens() {
        List<Activity> out = new ArrayList<>();
        for (Screen s : mStack)
            out.add(s.get());
        return out;
    }

    /** The texts the top screen shows (AppStart.visibleTexts), after a layout pass. */
    String texts() {
        // An empty string when no screen is open, so timeout messages can still be built.
        if (top() == null)
            return "";
        View decor = top().getWindow().getDecorView();
        // Laid out first, since rows added after the last layout pass do not exist as views until
        // one runs.
        layout(decor);
        return AppStart.visibleTexts(decor);
    }

    // ---------------------------------------------------------------- time

    /** Runs what is due on the main looper (a short step), then follows screens started or finished. */
    void idle() {
        // Runs only tasks due within the next 20 ms of looper time; tasks posted for later wait
        // for further steps.
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
        // Starting or finishing a screen only records an intent or a finishing flag, so
        // followScreens must run after the looper to act on them.
        followScreens();
    }

    /** Runs the main looper for this much (fake) time in steps, following screens. */
    void idleFor(long ms) {
        // Steps by STEP_MS, so the time is rounded up to whole steps: idleFor(600) makes 30 idles,
        // idleFor(30) makes 2.
        for (long t = 0; t < ms; t += STEP_MS)
            idle();
    }

    /** Idles the main looper in steps until the condition holds; fails after WAIT_LIMIT_MS of real time. */
    void waitUntil(String what, BooleanSupplier condition) {
        // The limit is in wall-clock time, not looper time, because the camera and device threads
        // run in real time.
        long end = System.currentTimeMillis() + WAIT_LIMIT_MS;
        while (true) {
            // The condition is checked after each step, never before the first, so a wait always
            // runs the looper at least once.
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for: " + what + "\nscreen " + name(top())
                        + " shows:\n" + texts());
            try { // real time for the app's device threads and the camera
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner still sees the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static String name(Activity a) {
        return a == null ? "(none)" : a.getClass().getSimpleName();
    }

    /** Waits until the top screen is of the given class and returns it. */
    <T extends Activity> T waitForScreen(Class<T> screen) {
        waitUntil("screen " + screen.getSimpleName(), () -> screen.isInstance(top()));
        // Nothing runs between the last check and this cast, so it sees the same top screen the
        // condition matched.
        return screen.cast(top());
    }

    /** Waits until the top screen shows the text (as part of a text view). */
    void waitForText(String text) {
        // Matches a substring of the joined visible texts, so part of a longer label counts.
        waitUntil("text \"" + text + "\"", () -> texts().contains(text));
    }

    // ---------------------------------------------------------------- hands

    /** Clicks the view with this id on the top screen. */
    void click(int id) {
        View view = top().findViewById(id);
        if (view == null)
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on "
                    + top().getClass().getSimpleName());
        // A view that exists but is hidden, or sits in a hidden parent, fails here instead of
        // being clicked.
        if (!view.isShown())
            throw new AssertionError("view " + app().getResources().getResourceEntryName(id) + " not shown on "
                    + top().getClass().getSimpleName());
        // performClick calls the listener directly with no touch or position check;
        // PhoneScreensWalkTest's touch covers those.
        view.performClick();
        idle();
    }

    /** True when the view with this id is on the top screen and shown. */
    boolean shown(int id) {
        View view = top().findViewById(id);
        return view != null && view.isShown();
    }

    /** Clicks the view with id buttonId in the row of list listId that shows rowText. */
    void clickInRow(int listId, String rowText, int buttonId) {
        // Unlike click, this does not check that the button in the row is shown.
        row(listId, rowText).findViewById(buttonId).performClick();
        idle();
    }

    /** The row of list listId on the top screen that shows rowText. */
    View row(int listId, String rowText) {
        ListView list = top().findViewById(listId);
        // A ListView holds only the rows it has laid out as children, so only those are searched.
        layout(top().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppStart.visibleTexts(row).contains(rowText))
                return row;
        }
        throw new AssertionError("no row \"" + rowText + "\" in the list; screen shows:\n" + texts());
    }

    /** Types the text into the EditText with this id (replacing what it held). */
    void type(int id, String text) {
        EditText edit = top().findViewById(id);
        // setText replaces the whole text in one change rather than key by key.
        edit.setText(text);
        idle();
    }

    /** The alert dialog showing now (not a progress dialog), or null. */
    static AlertDialog dialog() {
        // Searches from the most recently shown dialog back, skipping ProgressDialogs (which are
        // AlertDialogs too) and dialogs already dismissed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
                return (AlertDialog) d;
        }
        return null;
    }

    /** The message of the alert dialog, once one shows (waitForDialog). */
    String dialogMessage() {
        AlertDialog d = waitForDialog();
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** The title of the alert dialog, once one shows (waitForDialog). */
    String dialogTitle() {
        AlertDialog d = waitForDialog();
        return String.valueOf(shadowOf(d).getTitle());
    }

    /** Waits until an alert dialog shows and returns it. */
    AlertDialog waitForDialog() {
        waitUntil("an alert dialog", () -> dialog() != null);
        return dialog();
    }

    /** Clicks the button of the showing alert dialog whose text is label (as the user reads it). */
    void answerDialog(String label) {
        AlertDialog d = waitForDialog();
        // Buttons are tried positive, negative, neutral; the first shown one whose text equals
        // label exactly is clicked.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button b = d.getButton(which);
            // contentEquals compares characters, so a styled CharSequence on the button still
            // matches a plain String.
            if (b != null && b.isShown() && label.contentEquals(b.getText())) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button \"" + label + "\" on dialog \"" + shadowOf(d).getMessage() + "\"");
    }

    /** Clicks the dialog's OK button (the app's cam_OK text). */
    void confirmDialog() {
        // The label is read through AppData as the app shows it, not written as a fixed word.
        answerDialog(AppData.getLocalizedString("cam_OK", ""));
    }

    /** Presses the device's back key on the top screen. */
    void back() {
        // If the screen finishes, followScreens closes it during the idle that follows.
        top().onBackPressed();
        idle();
    }

    // ---------------------------------------------------------------- jobs

    /**
     * Adds the camera through the screens: "Add Camera" on the list, Scan, the stand-in camera's row, Log In with the prefilled
     * password; returns when the camera list shows the camera under its name.
     */
    void addSavedCamera() {
        // Each step waits for the next screen before acting, because screens open only when
        // followScreens runs in a later idle.
        waitForScreen(CamListScreenActivity.class);
        click(R.id.mButtonNewCam);
        waitForScreen(CamScanScreenActivity.class);
        click(R.id.mButtonScan);
        // The scan result arrives off the main looper, so the row is waited for rather than
        // expected at once.
        waitUntil("the camera in the scan list", () -> listShows(R.id.mScanList, camera.getName()));
        clickInRow(R.id.mScanList, camera.getName(), R.id.mClickRegion2);
        waitForScreen(CamLogInScreenActivity.class);
        // Logs in with what the log-in screen already holds; no password is typed.
        click(R.id.mButtonOk);
        waitForScreen(CamListScreenActivity.class);
        waitUntil("the camera in the camera list", () -> listShows(R.id.mDeviceList, camera.getName()));
    }

    /**
     * Connects from the camera list: taps the saved camera's row, waits for the control panel and for the first status
     * from the camera (the DVR status text shown); returns the panel.
     */
    CamControlPanelActivity openControlPanel() {
        clickInRow(R.id.mDeviceList, camera.getName(), R.id.mHotspot);
        CamControlPanelActivity panel = waitForScreen(CamControlPanelActivity.class);
        // A non-empty mDvrStatus marks the first status the camera sent.
        waitUntil("the camera's status on the control panel", () -> text(R.id.mDvrStatus).length() > 0);
        return panel;
    }

    /** The text of the TextView with this id on the top screen ("" when it is not shown). */
    String text(int id) {
        View view = top().findViewById(id);
        // Missing, non-text and hidden views all read as "", so a wait on length() > 0 simply
        // keeps waiting.
        if (!(view instanceof android.widget.TextView) || !view.isShown())
            return "";
        return ((android.widget.TextView) view).getText().toString();
    }

    /** True when the list with this id on the top screen has a row showing the text. */
    boolean listShows(int listId, String text) {
        View list = top().findViewById(listId);
        if (list == null)
            return false;
        layout(top().getWindow().getDecorView());
        // Searches the whole list's visible texts, so a match in any laid-out row counts.
        return AppStart.visibleTexts(list).contains(text);
    }

    // ---------------------------------------------------------------- screens

    /** Lays the screen out when something asked for it (a list's new rows are built in its layout pass). */
    private static void layout(View decor) {
        // Measures only when a layout was requested or the window was never laid out (width 0); a
        // screen already laid out is left as is.
        if (decor.isLayoutRequested() || decor.getWidth() == 0) {
            // Exact measure specs make the decor 1080 by 1920 pixels whatever its content asks
            // for.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
    }

    /** One screen on the stack and how far its lifecycle has gone. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * Both flags start true because build hands in a controller already taken through setup()
         * to resumed.
         */
        boolean resumed = true;
        boolean started = true;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity get() {
            return controller.get();
        }

        void pause() {
            // A second pause does nothing because resumed is already false, so each lifecycle call
            // is made once.
            if (resumed) controller.pause();
            resumed = false;
        }

        void stop() {
            // Pausing first keeps Android's order of pause before stop.
            pause();
            if (started) controller.stop();
            started = false;
        }

        void toFront() {
            // A stopped screen is restarted before it resumes; a paused but still started one only
            // resumes.
            if (!started) controller.restart();
            if (!resumed) controller.resume();
            started = resumed = true;
        }

        void destroy() {
            stop();
            // Skipped when the activity is already destroyed, so a screen torn down elsewhere is
            // not destroyed twice.
            if (!get().isDestroyed()) controller.destroy();
        }
    }

    /** Builds the screens the app started and closes the ones it finished, as the system would. */
    private void followScreens() {
        // Repeats until a pass changes nothing, because building or closing a screen can start or
        // finish another in its lifecycle callbacks.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Takes one started intent per pass, in the order the app started them.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                open(next);
                changed = true;
            }
            // Scans top down so removing index i does not shift the indexes still to visit.
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            // After each pass the top screen is brought back to resumed; a list screen under a
            // log-in screen that just finished gets restart and resume.
            if (!mStack.isEmpty())
                mStack.get(mStack.size() - 1).toFront();
        }
    }

    private static Screen build(Class<? extends Activity> cls, Intent intent) {
        // setup() takes the new activity through create, start and resume and makes it visible.
        return new Screen(Robolectric.buildActivity(cls, intent).setup());
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        // Intents with no component or for another package are dropped, and no stack entry is made
        // for them.
        if (component == null || !component.getPackageName().equals(app().getPackageName()))
            return; // another app's screen (system settings): not part of this app
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int existing = -1;
        // existing is the topmost screen of the same class, used by the CLEAR_TOP and
        // REORDER_TO_FRONT cases.
        for (int i = mStack.size() - 1; i >= 0; i--)
            if (mStack.get(i).get().getClass() == cls) {
                existing = i;
                break;
            }
        int flags = intent.getFlags();
        Screen below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (existing >= 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // standard launch mode: the screens above and the screen itself close, a new one is built
            below.pause();
            // The new screen is built while the old top is only paused, then the cleared screens
            // close top down: stack List, Scan, LogIn starting List with CLEAR_TOP leaves one
            // fresh List.
            Screen fresh = build(cls, intent);
            for (int i = mStack.size() - 1; i >= existing; i--)
                close(i);
            mStack.add(fresh);
            return;
        }
        // The existing screen is moved up unchanged and gets the intent through newIntent; no new
        // instance is built.
        if (existing >= 0 && (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            // Already on top: nothing happens and the intent is not delivered.
            if (existing == mStack.size() - 1)
                return;
            below.pause();
            Screen front = mStack.remove(existing);
            mStack.add(front);
            front.controller.newIntent(intent);
            front.toFront();
            // The screen that was on top stops only after the moved one is in front.
            below.stop();
            return;
        }
        // A plain start: the old top pauses, the new screen is built and resumed, and only then
        // does the old top stop.
        if (below != null)
            below.pause();
        mStack.add(build(cls, intent));
        if (below != null)
            below.stop();
    }

    private void close(int index) {
        Screen s = mStack.remove(index);
        // Screens closed from outside (cleared by CLEAR_TOP) are finished first so they report
        // isFinishing while being destroyed; screens that finished themselves are not finished
        // again.
        if (!s.get().isFinishing())
            s.get().finish();
        s.destroy();
    }
}
