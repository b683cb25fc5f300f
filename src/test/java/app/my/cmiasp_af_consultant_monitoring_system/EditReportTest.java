/*
 * Drives report editing with Robolectric. Each test builds a report through the Device helpers,
 * goes back to Home and reopens the report under its dbname preference. It then checks what the
 * edit screens show and what ends up in the report's own SQLite file or in the app's tables. The
 * report name is read from the default shared preferences right after the report is created,
 * because every later step finds the report by that name. Other tests cover the warning when no
 * report is picked, reopening an uploaded report under its U_ name, and a report file that is
 * deleted while the Edit dialog is open.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home ⋮ Edit: a saved report is reopened and its agriculture answers are edited. */
@RunWith(RobolectricTestRunner.class)
public class EditReportTest {
    /**
     * Application returned by Device.setUp, used for shared preferences, file paths, the location
     * service and SqliteController.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state Device.setUp prepares rather
        // than from what the previous test left.
        app = Device.setUp();
    }

    @Test
    public void aReopenedReportListsItsCapacityRowAndAChangedNumberLandsInItsFile() {
        Form_List forms = Device.newReport(Device.launch());
        // Read now, while dbname still names this new report; this value is later passed to
        // Device.reopen and Device.report.
        String name = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");
        forms.findViewById(R.id.agriculture).performClick();
        Agriculture agri = (Agriculture) Device.next(forms);
        // Page index 3 of the agriculture screen must hold an AgriCapacity_building fragment; its
        // view is where the answers are entered.
        View capacity = Device.page(agri, 3, AgriCapacity_building.class).getView();
        ((Spinner) capacity.findViewById(R.id.qe1)).setSelection(2);
        ((EditText) capacity.findViewById(R.id.no1)).setText("12");
        // After this save, the edit screen later lists the row under question "3" with 12 in no1,
        // as the assertions below expect.
        capacity.findViewById(R.id.save).performClick();
        // Back to a new Home (which empties the app's tables), as Forms ⋮ Home does.
        shadowOf(agri).clickMenuItem(R.id.action_forms);
        // The Form_List opened by Forms, whose Home item then starts the fresh Home used for the
        // reopen.
        Form_List again = (Form_List) Device.next(agri);
        shadowOf(again).clickMenuItem(R.id.action_home);

        // The reopen uses the name captured at creation and yields the Form_List_Edit for that
        // report.
        Form_List_Edit edit = Device.reopen((Home) Device.next(again), name);
        edit.findViewById(R.id.agriculture).performClick();
        View capacityEdit = Device.page(Device.next(edit), 3, AgriCapacity_building_edit.class).getView();
        ListView saved = capacityEdit.findViewById(R.id.listview);
        // Exactly one saved capacity row is expected, because only one save was made on the create
        // screen.
        assertEquals(1, saved.getAdapter().getCount());
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("3", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.name).performClick();
        // The row's dialog answered with the positive button loads that row into the form. Idling
        // the main looper lets the posted work finish before no1 is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = capacityEdit.findViewById(R.id.no1);
        assertEquals("12", number.getText().toString());
        number.setText("14");
        // This save must update the loaded row rather than add another, so the query below expects
        // one row whose number is 14.
        capacityEdit.findViewById(R.id.save).performClick();

        // Device.report(name) returns an open handle on that report's database file, which is
        // closed once the check is done.
        SQLiteDatabase db = Device.report(name);
        try (Cursor rows = db.rawQuery("SELECT question, number FROM agriculture_capacity", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // Both columns are joined into one string, so a failure shows the question and the
            // number together.
            assertEquals("3 14", rows.getString(0) + " " + rows.getString(1));
        }
        db.close();
    }

    @Test
    public void editUpdateWithNoReportChosenWarns() {
        Home home = Device.launch();
        // A username is stored but no report exists, so the dialog's list is empty when OK is
        // pressed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "consultant1@monitoring.example").commit();
        shadowOf(home).clickMenuItem(R.id.action_edit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the warning dialog show, so it is the latest dialog when its message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No report selected. Please select a report.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void anUploadedReportReopensFromItsUploadedFile() throws Exception {
        Home home = Device.launch();
        Form_List forms;
        // The server only has to run for the upload. The try-with-resources closes it once the
        // upload is confirmed, so the reopen below runs with no server.
        try (Server server = new Server()) {
            AccountProjectsTest.setAccount(home, "consultant1@monitoring.example", "pass123");
            // The account has to be saved, as this toast confirms, before the report is created
            // and uploaded.
            Device.waitFor(() -> "User Account added successfully".equals(ShadowToast.getTextOfLatestToast()));
            forms = Device.newReport(home);
            shadowOf(home).clickMenuItem(R.id.action_syncto);
            AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(Looper.getMainLooper()).idle();
            // Row 0 of the not-uploaded list is the report created above.
            shadowOf((ListView) sync.findViewById(R.id.tab_report_listview)).performItemClick(0);
            sync.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Device.waitFor(() -> "File Upload Completed".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        }
        String name = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");
        shadowOf(forms).clickMenuItem(R.id.action_home);

        // The uploaded copy is opened by its U_-prefixed name.
        Device.reopen((Home) Device.next(forms), "U_" + name);
        // One initial-details row and a dbname of U_<name> show that the reopen imported the
        // uploaded copy and made it the current report.
        assertEquals(1, new SqliteController(app).getInitialDetails().size());
        assertEquals("U_" + name, PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", ""));
    }

    @Test
    public void aReportWhoseFileGoesBeforeEditUpdateDoesNotOpenInTheEditor() {
        Form_List forms = Device.newReport(Device.launch());
        String name = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");
        shadowOf(forms).clickMenuItem(R.id.action_home);
        Home home = (Home) Device.next(forms);

        shadowOf(home).clickMenuItem(R.id.action_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is picked first. The file is then deleted before OK, so the import runs on a
        // report whose file is gone.
        shadowOf((ListView) dialog.findViewById(R.id.tab_report_listview)).performItemClick(0);
        // the file goes while the dialog is open
        new File(app.getExternalFilesDir("CMIASP_AF2"), name + "/" + name + ".db").delete();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity starts and a toast reports the failed import; the editor is never reached.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Error: Could not import report.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generalRefusesEmptyCoordinatesTakesAFixUnderADecimalCommaAndSavesItsRowsOnce() {
        // A controller is kept, rather than just the activity, so that the end of the test can
        // drive pause, stop and destroy.
        ActivityController<Agriculture_edit> screen = reopenAgriculture();
        View general = Device.page(screen.get(), 0, AgriGeneral_edit.class).getView();
        EditText latitude = general.findViewById(R.id.et_latitude);
        latitude.setText("");
        ((EditText) general.findViewById(R.id.et_longitude)).setText("");
        general.findViewById(R.id.save).performClick();
        // Both fields empty must be refused with this toast, before any row is written.
        assertEquals("Latitude and Longitude is cannot be 0.", ShadowToast.getTextOfLatestToast());
        // The location dialog, cancelled and opened again, then a fix on a device whose locale writes 26,65.
        general.findViewById(R.id.btn_location).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        general.findViewById(R.id.btn_location).performClick();
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma. The finally block restores the previous
        // default so that other tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Device.fixLocation(26.6543219, 87.9);
        } finally {
            Locale.setDefault(locale);
        }
        // 26.6543219 rounded to six places gives 26.654322, which the field shows with a dot even
        // under the German locale.
        assertEquals("26.654322", latitude.getText().toString());
        // A second save replaces the three rows that the first one wrote.
        general.findViewById(R.id.save).performClick();
        general.findViewById(R.id.save).performClick();

        SQLiteDatabase db = Device.report();
        try (Cursor rows = db.rawQuery("SELECT question FROM agriculture_general", null)) {
            // Three rows after two saves, so the second save did not add three more.
            assertEquals(3, rows.getCount());
        }
        db.close();
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Cancelling the dialog and opening it again leaves exactly one location listener, not
        // two.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        // Leaving the screen stops its GPS updates.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void aCropCuttingRowDeletedOnTheEditScreenLeavesTheList() {
        // Page 5 holds the crop cutting edit fragment. Selecting position 1 and saving adds one
        // row to its list.
        View crop = Device.page(reopenAgriculture().get(), 5, AgriCrop_Cutting_edit.class).getView();
        ((Spinner) crop.findViewById(R.id.qe1)).setSelection(1);
        crop.findViewById(R.id.save).performClick();
        ListView saved = crop.findViewById(R.id.listview);
        assertEquals(1, saved.getAdapter().getCount());
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.name).performClick();
        // The negative button of the row dialog deletes the row. After idling, both the adapter
        // and the crop table must be empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, saved.getAdapter().getCount());
        assertEquals(0, new SqliteController(app).getCrop().size());
    }

    /** A new report, reopened at once through Home ⋮ Edit, on its agriculture edit screen. */
    private static ActivityController<Agriculture_edit> reopenAgriculture() {
        Form_List forms = Device.newReport(Device.launch());
        String name = PreferenceManager.getDefaultSharedPreferences(forms).getString("dbname", "");
        shadowOf(forms).clickMenuItem(R.id.action_home);
        Form_List_Edit edit = Device.reopen((Home) Device.next(forms), name);
        edit.findViewById(R.id.agriculture).performClick();
        return Device.start(edit);
    }

}
