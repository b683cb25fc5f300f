/*
 * Covers saving Home's initial details. After a sync from the server, a saved report gets a dbname
 * starting with JHA0001-, a row in the initial details table and its own .db file in the
 * CMIASP_AF2 external folder, and the form list opens. With the name left empty, the field shows
 * an error, nothing is stored and no activity starts.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewReportTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void saveWritesInitialDetailsAndTheReportFileAndOpensTheFormList() throws Exception {
        Home home = Device.launch();
        try (Server server = new Server()) {
            shadowOf(home).clickMenuItem(R.id.action_syncfrom);
            // Waits for the sync to finish before the report is created from the synced data.
            Device.waitFor(() -> "Sync Complete....".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The report is saved on the Home started after the sync, not on the first one.
        Form_List forms = Device.newReport((Home) Device.next(home));

        String dbName = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");
        assertTrue(dbName.startsWith("JHA0001-"));
        InitialDetailModel details = new SqliteController(app).getInitialDetails().get(0);
        assertEquals("JHA0001", details.getP_code());
        // The report file sits at <dbname>/<dbname>.db inside the external CMIASP_AF2 folder.
        assertTrue(new File(app.getExternalFilesDir("CMIASP_AF2"), dbName + "/" + dbName + ".db").exists());
        assertTrue(forms.findViewById(R.id.agriculture).isShown());
    }

    @Test
    public void anEmptyNameSavesNothing() {
        Home home = Device.launch();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "consultant1@monitoring.example").commit();
        ((EditText) home.findViewById(R.id.position)).setText("Engineer");
        home.findViewById(R.id.save).performClick();

        assertEquals("required", ((EditText) home.findViewById(R.id.name)).getError().toString());
        assertTrue(new SqliteController(app).getInitialDetails().isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
