package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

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
        Application app = RuntimeEnvironment.getApplication();
        Path link = Paths.get("/data/data", app.getPackageName());
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
        new File(app.getApplicationInfo().dataDir, "databases").mkdirs();
        return app;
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
     * and the project codes are in, and opens the form list.
     */
    public static Form_List newReport(Home home) {
        Projectcode_Model project = new Projectcode_Model();
        project.setP_code("JHA-001");
        project.setProject_name(" Kankai Canal");
        project.setProject_disrtict("Jhapa");
        new SqliteController(home).addProjectCode(project);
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

    /** Starts the activity that the given one started last, as the system would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                activityClass(intent), intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
