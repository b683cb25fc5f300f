/*
 * Launch screen that makes sure the local database exists and then gates entry to Home on a set of
 * runtime permissions. onCreate runs setupDatabase() first, which calls createDataBase() and
 * importDBFromAsset() when checkDataBase() is false, and stops if that finished the activity. When
 * every permission is already held, Home is scheduled at once; otherwise the permissions are
 * requested, and onRequestPermissionsResult either schedules Home or shows a dialog that ends the
 * splash. The delayed start goes through one shared Handler, and onDestroy removes any task still
 * pending on it.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

    /**
     * Name of the private preference file opened just before Home starts.
     */
    private static final String CRS_PREF = "cr_pref";
    /**
     * Tags the permission request so that onRequestPermissionsResult acts only on its own answer.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 101;
    /**
     * Delay in milliseconds between scheduling and starting Home.
     */
    private static final long SPLASH_DISPLAY_LENGTH = 2000;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private SqliteController sqliteController;
    /**
     * Built during construction on the main thread, so posted tasks run on the main looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Database setup runs before the permission check. finish() only schedules the close, so
        // onCreate returns here after a setup failure and Home is never opened.
        setupDatabase();
        if (isFinishing()) {
            return;
        }
        if (hasRequiredPermissions()) {
            navigateTonextActivity();
        } else {
            requestRequiredPermissions();
        }
    }

    /**
     * Does nothing when checkDataBase() is true. A false import result and an IOException are
     * handled the same way: a toast and finish().
     */
    private void setupDatabase() {
        sqliteController = new SqliteController(getApplicationContext());
        if (!sqliteController.checkDataBase()) {
            try {
                sqliteController.createDataBase();
                boolean imported = sqliteController.importDBFromAsset();

                if (!imported) {
                    Toast.makeText(this, "Error: Could not import database.", Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * The system answers asynchronously through onRequestPermissionsResult with
     * PERMISSIONS_REQUEST_CODE.
     */
    private void requestRequiredPermissions() {
        ActivityCompat.requestPermissions(
                this,
                getRequiredPermissions(),
                PERMISSIONS_REQUEST_CODE
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed but triggers no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            // An empty result array, which a request can return when it is interrupted, counts as
            // a denial.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            } else {
                allPermissionsGranted = false;
            }
            if (allPermissionsGranted) {
                Toast.makeText(this, "All permissions accepted", Toast.LENGTH_SHORT).show();
                navigateTonextActivity();
            } else {
                Toast.makeText(this, "Some permissions were denied", Toast.LENGTH_SHORT).show();
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Eight base permissions are always included, and the storage ones depend on the SDK level. Up
     * to P (API 28) both read and write are requested; from Q until before TIRAMISU only read;
     * from TIRAMISU (API 33) on, the three media permissions take their place. For example, on API
     * 30 the list has nine entries.
     */
    private String[] getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        }

        return permissions.toArray(new String[0]);
    }

    /**
     * Checks the same list that gets requested, so the check and the request always agree, and it
     * returns false at the first missing permission.
     */
    private boolean hasRequiredPermissions() {
        String[] perms = getRequiredPermissions();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Only schedules the start and returns at once; the task later runs on the main thread.
     */
    private void navigateTonextActivity() {
        // Home opens after SPLASH_DISPLAY_LENGTH (2000 ms). finish() takes the splash off the back
        // stack. Leaving the splash before then cancels it (onDestroy).
        handler.postDelayed(() -> {
            prefs = getSharedPreferences(CRS_PREF, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.apply();
            Intent intentHome = new Intent(SplashScreen.this, Home.class);
            startActivity(intentHome);
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The dialog can't be dismissed by touching outside it, so the user must choose. Both buttons
     * finish the splash, and "Go to Settings" first opens this app's details page in system
     * settings.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("This app cannot function without the required permissions. Please grant them in the app settings.")
                .setPositiveButton("Go to Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
