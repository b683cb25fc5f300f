package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric: /data/data/<package> is the app's data dir (the code copies
 * its database from there), permissions are granted as the user would, and the app starts at
 * SplashScreen.
 */
public final class Device {
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    private Device() {}

    /** Links /data/data/<package> to this run's data dir, as a device lays it out. */
    public static Application setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static map, while every test has its own
        // external-files folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = RuntimeEnvironment.getApplication();
        Path link = Paths.get("/data/data", app.getPackageName());
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
        new File(app.getApplicationInfo().dataDir, "databases").mkdirs();
        // Robolectric's networks (wifi off, mobile on) have no type name; Home's connectivity checks match on it
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return app;
    }

    /** Runs the main looper, where background tasks post their results, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for the app");
    }

    /** Grants the permissions, launches SplashScreen, lets the splash delay pass and opens Home. */
    public static Home launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (Home) next(splash);
    }

    /**
     * Saves a new report on Home for a project of Jhapa, as the user would once an account is set
     * and the project codes are in (put in directly unless Home ⋮ Sync from server brought them), and
     * opens the form list.
     */
    public static Form_List newReport(Home home) {
        Projectcode_Model project = new Projectcode_Model();
        project.setP_code("JHA0001");
        project.setProject_name(" Kankai Canal");
        project.setProject_disrtict("Jhapa");
        if (new SqliteController(home).getProjects().isEmpty()) new SqliteController(home).addProjectCode(project);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("username", "consultant1@monitoring.example").commit();
        Spinner region = home.findViewById(R.id.region);
        region.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        region.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) home.findViewById(R.id.name)).setText("Sita Sharma");
        ((EditText) home.findViewById(R.id.position)).setText("Agriculture Expert");
        home.findViewById(R.id.save).performClick();
        return (Form_List) next(home);
    }

    /**
     * Home ⋮ Edit: picks the saved report in the dialog (tab Not Uploaded, else Uploaded), presses
     * Edit/Update and opens the edit form list.
     */
    public static Form_List_Edit reopen(Home home, String reportName) {
        shadowOf(home).clickMenuItem(R.id.action_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] lists = {R.id.tab_report_listview, R.id.u_tab_report_listview};
        for (int tab = 0; tab < lists.length; tab++) {
            ((TabHost) dialog.findViewById(R.id.report_tabhost)).setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = dialog.findViewById(lists[tab]);
            for (int i = 0; i < list.getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.backup_report_name);
                if (reportName.equals(name.getText().toString())) {
                    shadowOf(list).performItemClick(i);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return (Form_List_Edit) next(home);
                }
            }
        }
        throw new AssertionError("no saved report " + reportName);
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static Activity next(Activity from) {
        return start(from).get();
    }

    /** As next, with the controller, which can also close the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(
                activityClass(intent), intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** On a tabbed form (Agriculture, Institutional Development): selects the tab as the user would and returns its page. */
    public static <T extends Fragment> T page(Activity screen, int tab, Class<T> type) {
        AppCompatActivity form = (AppCompatActivity) screen;
        form.getSupportActionBar().setSelectedNavigationItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's place: a GPS fix for the open location dialog, whose Set button is then pressed. */
    public static void fixLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On Construction (or its edit screen): picks the third item, takes a GPS fix in the location dialog and saves. */
    public static void saveConstructionItem(Activity construction) {
        ((Spinner) construction.findViewById(R.id.qe)).setSelection(2);
        ((EditText) construction.findViewById(R.id.no1)).setText("4");
        construction.findViewById(R.id.l1).performClick();
        fixLocation(27.1234567, 85.5);
        construction.findViewById(R.id.save).performClick();
    }

    /**
     * The camera's part: answers the capture intent that the activity (or its fragment) started by
     * writing a small JPEG to the file behind EXTRA_OUTPUT and returning RESULT_OK; returns the file.
     */
    public static File answerCamera(Activity activity) throws Exception {
        return answerCamera(activity, JPEG);
    }

    /** What the camera writes to the photo's file. */
    public interface Camera {
        void write(File photo) throws Exception;
    }

    /** A small JPEG, as a camera writes it. */
    public static final Camera JPEG = photo -> {
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    };

    /** As answerCamera, with the camera writing the file as given. */
    public static File answerCamera(Activity activity, Camera camera) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file provider's "reports" root is <external files>/CMIASP_AF2/.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        File photo = new File(activity.getExternalFilesDir("CMIASP_AF2"), output.getPath().substring("/reports/".length()));
        camera.write(photo);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** The open report's file (<external files>/CMIASP_AF2/<dbname>/<dbname>.db), that each Save copies the database to. */
    public static SQLiteDatabase report() {
        return report(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("dbname", ""));
    }

    /** The file of the report saved under that name. */
    public static SQLiteDatabase report(String dbName) {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir("CMIASP_AF2"), dbName + "/" + dbName + ".db");
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
