/*
 * Drives the launched app in up to 30 rounds. Each round advances time, records the screen if it
 * changed, and reacts to whatever needs a user: a consent dialog, the guide's enter button, or a
 * popup over AC_Main. It then follows any activity the current one started. The loop ends early
 * once AC_Main has no popup left to close and its indicator shows text. Screens are compared by a
 * text description, so an unchanged screen is neither printed nor saved twice.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivario.ckbzdq.R;
import com.quateno.activity.AC_Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubBackend;

/**
 * Runs the app as Android would start it from the launcher: the stand-in backend is started and
 * pointed at, App is created from the manifest, LaunchActivity is launched from the launcher intent
 * and the main looper runs. Every screen the app opens is followed and printed (activity, fragments,
 * dialogs, visible texts) and saved as target/screens/NN-name.png. On a fresh install the consent
 * button is pressed, the storage permission granted and two categories picked in the guide, as a
 * new user would. Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {

    private static StubBackend backend;
    /**
     * Counts saved screenshots and numbers their file names in save.
     */
    private int shot;

    @BeforeClass
    public static void startBackend() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // The property is cleared first so no later code in the JVM reads this backend's address.
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in backend at " + backend.url());
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so the first screen
        // is whatever the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher intent: " + launcher.getComponent().getClassName());
        // Android grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // setup() runs create, start, postCreate, resume and visible, as a fresh launch would.
        Activity current = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        String screen = null;
        // Each round takes at least one simulated second, and the 30-round cap stops a flow that
        // never reaches the main screen.
        for (int step = 0; step < 30; step++) {
            run(1000);
            screen = show(current, screen);
            // A showing dialog that contains tv_sure is taken as the consent dialog. On AC_Main it
            // is skipped, so the popup handling below deals with it.
            Dialog consent = showing(R.id.tv_sure);
            if (consent != null && !(current instanceof AC_Main)) {
                System.out.println("  -> pressing " + text(consent.findViewById(R.id.tv_sure)));
                consent.findViewById(R.id.tv_sure).performClick();
                // The consent press is answered with all permissions granted. continue starts a
                // new round so the result is shown before anything else is pressed.
                grantRequestedPermissions(current);
                continue;
            }
            View enter = current.findViewById(R.id.tv_enter);
            // isShown also requires every ancestor to be visible, so a button that is present but
            // hidden is not pressed.
            if (enter != null && enter.isShown()) {
                // Categories are ticked before enter is pressed, and run(1500) gives what the
                // press starts 1.5 simulated seconds.
                pickFirstCategories(current);
                System.out.println("  -> pressing " + text(enter));
                enter.performClick();
                run(1500);
            }
            if (current instanceof AC_Main) {
                // Closing a popup uses up the round, so the screen is shown again before the end
                // check. The run stops only when nothing was closed and the category indicator has
                // visible text.
                if (!closePopups() && categoriesShown(current)) {
                    break;
                }
            }
            // getNextStartedActivity removes the recorded intent, so each start is followed once.
            // Robolectric only records the start, so the activity is built here from the same
            // intent.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("  -> opens " + next.getComponent().getClassName());
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        // A final show prints the last state, unless it matches the last description.
        show(current, screen);
    }

    /** Closes what pops up over the main screen (an ad, the upgrade offer), as a user would. */
    private static boolean closePopups() {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, hence the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Only the first close label found in the first showing dialog is pressed per
                // call; true tells the caller something was closed.
                View close = findText(dialog.getWindow().getDecorView(), "关闭", "以后再说");
                if (close != null) {
                    System.out.println("  -> pressing " + text(close));
                    close.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search for a shown TextView whose text equals one of texts exactly; the first
     * match in child order wins, and null means none.
     */
    private static View findText(View view, String... texts) {
        if (view instanceof TextView && view.isShown()) {
            for (String t : texts) {
                // contentEquals compares against the CharSequence as set, so styled text still
                // matches.
                if (t.contentEquals(((TextView) view).getText())) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: the component is assumed to be an Activity, and Class.forName
        // throws if the class cannot be loaded.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the requests finish while the main looper's clock runs with them. */
    private static void run(long millis) throws InterruptedException {
        // Each 100 ms of looper time costs 50 ms of real time, so 1000 gives ten steps. The sleep
        // lets background threads deliver results, which the looper then runs.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void grantRequestedPermissions(Activity activity) {
        // Both storage permissions are granted in the shadow first, so checks made after the
        // callback succeed. The last request, if any, is then answered all granted with its own
        // request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("  -> allowing " + String.join(", ", request.requestedPermissions));
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /**
     * Expects both grids in the current layout. Each grid's first item is clicked only once the
     * grid has children.
     */
    private static void pickFirstCategories(Activity activity) {
        for (int id : new int[]{R.id.gv_static, R.id.gv_dynamic}) {
            android.widget.GridView grid = activity.findViewById(id);
            if (grid.getChildCount() > 0) {
                System.out.println("  -> ticking " + text(grid.getChildAt(0)));
                grid.performItemClick(grid.getChildAt(0), 0, 0);
            }
        }
        // Runs what the clicks posted before enter is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean categoriesShown(Activity activity) {
        View indicator = activity.findViewById(R.id.indicator);
        // A present, shown indicator with at least one visible text is taken to mean the
        // categories have loaded.
        return indicator != null && indicator.isShown() && !visibleTexts(indicator).isEmpty();
    }

    /**
     * Returns the first still-showing dialog that contains viewId, or null.
     */
    private static Dialog showing(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Prints and saves the screen when it differs from the last one shown; returns its description. */
    private String show(Activity activity, String last) throws Exception {
        // The description is the activity class, its listed fragments, its texts and each showing
        // dialog's texts. Equal descriptions count as the same screen, so a change that alters no
        // text is not saved.
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "", names);
            out.append("\n   fragments: ").append(names.isEmpty() ? "-" : String.join(", ", names));
        }
        out.append("\n   texts: ").append(String.join(" | ", visibleTexts(activity.getWindow().getDecorView())));
        List<View> dialogViews = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View decor = dialog.getWindow().getDecorView();
                dialogViews.add(decor);
                out.append("\n   dialog: ").append(String.join(" | ", visibleTexts(decor)));
            }
        }
        String description = out.toString();
        // For an unchanged screen, nothing is printed or saved and shot does not advance.
        if (description.equals(last)) {
            return last;
        }
        File png = save(activity.getWindow().getDecorView(), dialogViews, activity.getClass().getSimpleName());
        System.out.println("\n== screen " + shot + ": " + description + "\n   saved: " + png.getPath());
        return description;
    }

    private static void fragments(List<Fragment> list, String prefix, List<String> names) {
        for (Fragment f : list) {
            // Lists only added, unhidden fragments under com.quateno and recurses into their child
            // managers, so a child appears as Parent > Child.
            if (f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.quateno")) {
                names.add(prefix + f.getClass().getSimpleName());
                fragments(f.getChildFragmentManager().getFragments(), prefix + f.getClass().getSimpleName() + " > ", names);
            }
        }
    }

    private static List<String> visibleTexts(View root) {
        // LinkedHashSet keeps first-seen order and drops repeated texts.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return new ArrayList<>(texts);
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String text(View view) {
        List<String> texts = visibleTexts(view);
        // Gives the first visible text as a label for log lines, or ? when the view has none.
        return texts.isEmpty() ? "?" : texts.get(0);
    }

    /** Draws the activity window and, centred over it, any dialog window. */
    private File save(View decor, List<View> dialogs, String name) throws Exception {
        // Math.max(1, …) keeps createBitmap from rejecting a view that has not been laid out and
        // has zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View dialog : dialogs) {
            // Each dialog first dims everything drawn so far with translucent black and is then
            // drawn centred; with two dialogs, the first ends up dimmed under the second.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The prefix is the incremented counter in two digits, for example 03-AC_Main.png for the
        // third saved screen on AC_Main.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
