/*
 * Tests the Sync to server dialog. With the server running and an account set, a new report picked
 * in the not-uploaded list is zipped and uploaded into the user's folder under the server's
 * uploads. Locally it gains a U_-prefixed folder, database and zip, and it then appears in the
 * dialog's uploaded list. Other tests check the warning when OK is pressed with nothing picked,
 * and that NewZipManager throws FileNotFoundException when a listed file is missing.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home ⋮ Sync to server: a saved report goes to the monitoring-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncToServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    /**
     * Returns null when no dialog has been shown yet, so waitFor can poll before the result dialog
     * exists.
     */
    private static String message(AlertDialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aSavedReportIsUploadedAndMovesToUploaded() throws Exception {
        Home home = Device.launch();
        try (Server server = new Server()) {
            AccountProjectsTest.setAccount(home, "consultant1@monitoring.example", "pass123");
            Device.waitFor(() -> "User Account added successfully".equals(ShadowToast.getTextOfLatestToast()));
            Device.newReport(home);
            String name = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");

            shadowOf(home).clickMenuItem(R.id.action_syncto);
            AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
            ListView notUploaded = sync.findViewById(R.id.tab_report_listview);
            // Idling lets the dialog fill its list before row 0 is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(notUploaded).performItemClick(0);
            sync.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Device.waitFor(() -> "File Upload Completed".equals(message(ShadowAlertDialog.getLatestAlertDialog())));

            // The upload must arrive as <username>/<dbname>.zip under the uploads folder and must
            // contain <dbname>.db.
            try (ZipFile zip = new ZipFile(new File(server.uploads, "consultant1@monitoring.example/" + name + ".zip"))) {
                assertNotNull(zip.getEntry(name + ".db"));
            }
            File base = app.getExternalFilesDir("CMIASP_AF2");
            // Locally, the report is now kept as U_<name>/U_<name>.db, next to a U_<name>.zip.
            assertTrue(new File(base, "U_" + name + "/U_" + name + ".db").exists());
            assertTrue(new File(base, "U_" + name + ".zip").exists());

            shadowOf(home).clickMenuItem(R.id.action_syncto);
            ListView uploaded = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.u_tab_report_listview);
            // Opening the dialog again shows exactly one uploaded row, named with the U_ prefix.
            assertEquals(1, uploaded.getCount());
            TextView row = uploaded.getAdapter().getView(0, null, uploaded).findViewById(R.id.backup_report_name);
            assertEquals("U_" + name, row.getText().toString());
        }
    }

    @Test
    public void syncWithNoReportChosenWarns() {
        Home home = Device.launch();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "consultant1@monitoring.example").commit();
        shadowOf(home).clickMenuItem(R.id.action_syncto);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("No report selected. Please select a report.", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void aReportFileGoneBeforeZippingFailsTheZip() {
        File folder = app.getExternalFilesDir("CMIASP_AF2");
        // The list holds one file that was never created, so zipFile must fail with
        // FileNotFoundException rather than produce a zip.
        assertThrows(FileNotFoundException.class, () -> new NewZipManager().zipFile(
                List.of(new File(folder, "gone.db")), new File(folder, "report").getPath()));
    }
}
