/*
 * Checks two launch paths. Device.launch must reach Home with the bundled database copied into the
 * app's database path, and must fill the district spinner from that database once a region is
 * chosen. SplashScreen must show a Permission Required dialog when a permission result comes back
 * denied.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void firstLaunchImportsTheBundledDatabaseAndOpensHome() {
        Home home = Device.launch();

        assertTrue(app.getDatabasePath("cmiasp_af_ms.db").exists());
        Spinner region = home.findViewById(R.id.region);
        Spinner district = home.findViewById(R.id.district);
        region.setSelection(1);
        // Idling runs the region selection listener that fills the district spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Central", region.getSelectedItem());
        assertTrue(district.getCount() > 0);
        // The first district shown must match the first one the database returns for Central.
        assertEquals(new SqliteController(app).getDistrict("Central").get(0).getDistrict(), district.getItemAtPosition(0));
    }

    @Test
    public void aDeniedPermissionShowsPermissionRequired() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The result -1 is PackageManager.PERMISSION_DENIED, given for the entry at index 4 of
        // Device.PERMISSIONS.
        splash.onRequestPermissionsResult(101, new String[]{Device.PERMISSIONS[4]}, new int[]{-1});

        // An androidx dialog, so its title is found by the appcompat alertTitle id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Permission Required", title.getText().toString());
    }
}
