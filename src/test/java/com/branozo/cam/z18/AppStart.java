package com.branozo.cam.z18;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInCamera;

/**
 * The app's start in its host, Robolectric (README): a phone with Bluetooth LE on and location allowed, one
 * stand-in camera in range, then the entry that the manifest's MAIN/LAUNCHER intent names (-Dentry=production
 * takes the second launcher entry), started and shown; prints the texts its screen shows.
 * Run: mvn -q test -Dtest=AppStart [-Dentry=production]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static final String CAMERA_NAME = "Z18 Garage";
    public static final String CAMERA_ADDRESS = "00:11:22:33:44:55";
    public static final String CAMERA_PASSWORD = "888888";

    /** Bluetooth LE on, location permission given; the hardware a phone brings. */
    static void preparePhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    /** The launcher entries the manifest declares, in manifest order. */
    static List<ResolveInfo> launcherEntries() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(main, 0);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> startEntry(int index) throws ClassNotFoundException {
        ResolveInfo entry = launcherEntries().get(index);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        Class<Activity> cls = (Class<Activity>) Class.forName(entry.activityInfo.name);
        ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Two seconds of main-looper time let delayed work posted at start run before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return controller;
    }

    /** The texts a user sees on the screen, top to bottom in view order. */
    static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown() is false when this view or any ancestor is hidden, so a whole hidden subtree
        // is skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0)
                out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        preparePhone();
        new StandInCamera(CAMERA_NAME, CAMERA_ADDRESS, -45, CAMERA_PASSWORD).putInRange();
        // Index 1 needs a second launcher entry. Without one, get() throws
        // IndexOutOfBoundsException.
        int index = "production".equals(System.getProperty("entry")) ? 1 : 0;
        Activity activity = startEntry(index).get();
        System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(visibleTexts(activity.getWindow().getDecorView()));
        System.out.println("== stand-in camera in range: " + CAMERA_NAME + " " + CAMERA_ADDRESS + ", password " + CAMERA_PASSWORD);
    }
}
