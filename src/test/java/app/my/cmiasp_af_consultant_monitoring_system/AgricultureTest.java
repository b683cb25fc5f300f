/*
 * Robolectric tests of the Agriculture screen opened from a new report's form list. Each test
 * reaches a tab's fragment through Device.page by pager position (0 general, 3 capacity building,
 * 6 media), fills its widgets and presses save. It then reads what landed, by raw SQL on
 * Device.report() or through SqliteController filtered by the report's p_code, date and a_id
 * preferences. The cases cover the duplicate-question alert, refusal of a zero or empty location,
 * GPS listener bookkeeping and rounding under a comma locale, and capturing, listing and deleting
 * a photo.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgricultureTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        // Preferences are read back because saved rows are keyed by the report's p_code, date,
        // a_id and form_name.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void aCapacityBuildingAnswerLandsWithItsLookupIdAndASecondSaveOfItShowsTheAlert() {
        Agriculture agri = openAgriculture();
        // Position 3 is the capacity-building page in the pager order General, Technology, Seed,
        // Capacity, Farm mechanization, Crop cutting, Media.
        View capacity = Device.page(agri, 3, AgriCapacity_building.class).getView();
        ((Spinner) capacity.findViewById(R.id.qe1)).setSelection(2);
        ((Spinner) capacity.findViewById(R.id.re1)).setSelection(1);
        ((EditText) capacity.findViewById(R.id.no1)).setText("12");
        ((EditText) capacity.findViewById(R.id.t)).setText("20");
        ((EditText) capacity.findViewById(R.id.c)).setText("15");
        ((EditText) capacity.findViewById(R.id.ob1)).setText("Two visits to Chitwan");
        capacity.findViewById(R.id.save).performClick();

        SQLiteDatabase db = Device.report();
        try (Cursor row = db.rawQuery("SELECT question, response, number, target, completed, observation, p_code"
                + " FROM agriculture_capacity", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Question spinner position 2 is stored as lookup id "3", and response position 1 as
            // its title.
            assertEquals("3", row.getString(0));
            assertEquals("Partially Satisfactory", row.getString(1));
            // The five columns are joined with | into one string so a mismatch reports all of them
            // at once.
            assertEquals("12|20|15|Two visits to Chitwan|" + prefs.getString("p_code", ""),
                    row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5)
                            + "|" + row.getString(6));
        }
        db.close();

        capacity.findViewById(R.id.save).performClick();
        // Idle lets the duplicate alert show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Still one row for question 3 after the second press.
        assertEquals(1, new SqliteController(app).getCapacity("3", "question").size());
        assertEquals("The question Exposure visits organised has already been saved please select another question.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void generalIsRefusedWithoutAFixAndSavedWithAGpsFixWritesItsThreeRowsToTheReport() {
        // The controller is kept so the test can take the screen through pause, stop and destroy
        // at the end.
        ActivityController<Agriculture> screen = agricultureScreen();
        Agriculture agri = screen.get();
        View general = Device.page(agri, 0, AgriGeneral.class).getView();
        assertEquals("agriculture", prefs.getString("form_name", ""));
        assertFalse(prefs.getString("a_id", "").isEmpty());
        ((Spinner) general.findViewById(R.id.q1)).setSelection(1);
        ((EditText) general.findViewById(R.id.q3)).setText("Paddy, wheat");
        // Saving before a fix replaces the preset "0" is refused.
        general.findViewById(R.id.save).performClick();
        assertEquals("Latitude and Longitude is cannot be 0.", ShadowToast.getTextOfLatestToast());
        // So is saving with the latitude cleared.
        ShadowToast.reset();
        ((EditText) general.findViewById(R.id.et_latitude)).setText("");
        ((EditText) general.findViewById(R.id.et_longitude)).setText("87.9");
        general.findViewById(R.id.save).performClick();
        assertEquals("Latitude and Longitude is cannot be 0.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SqliteController(app).getGeneral().isEmpty());
        // Tapping the location button twice keeps one GPS listener.
        general.findViewById(R.id.btn_location).performClick();
        general.findViewById(R.id.btn_location).performClick();
        assertEquals(1, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
        // The fix comes on a device whose locale writes decimal commas.
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY locale-aware number formatting writes a decimal comma, as in
        // 26,654322; the rows below must still read back as numbers.
        Locale.setDefault(Locale.GERMANY);
        try {
            Device.fixLocation(26.6543219, 87.9);
        } finally {
            // Restored in finally so a failure here cannot change the locale for later tests.
            Locale.setDefault(locale);
        }
        general.findViewById(R.id.save).performClick();
        // A second save replaces the three rows instead of adding to them.
        general.findViewById(R.id.save).performClick();

        SQLiteDatabase db = Device.report();
        try (Cursor rows = db.rawQuery("SELECT question, answer, latitude, longitude, a_id FROM agriculture_general"
                + " ORDER BY id", null)) {
            // One row per general question, ordered by id.
            assertEquals(3, rows.getCount());
            String[] answers = {"Seasonal", "Yes", "Paddy, wheat"};
            while (rows.moveToNext()) {
                // The question column holds the 1-based position: the first row is "1", the third
                // "3".
                assertEquals(String.valueOf(rows.getPosition() + 1), rows.getString(0));
                assertEquals(answers[rows.getPosition()], rows.getString(1));
                // 26.6543219 comes back as 26.654322, rounded to six decimals; the tight 1e-9
                // tolerance would catch any other rounding or a value lost to the comma.
                assertEquals(26.654322, rows.getDouble(2), 1e-9);
                assertEquals(87.9, rows.getDouble(3), 1e-9);
                assertEquals(prefs.getString("a_id", ""), rows.getString(4));
            }
        }
        db.close();
        // Leaving the screen stops the GPS updates.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aCapturedPhotoSavedOnTheMediaTabIsListedAndCanBeDeleted() throws Exception {
        Agriculture agri = openAgriculture();
        // Position 6 is the media page.
        Media_frag media = Device.page(agri, 6, Media_frag.class);
        View view = media.getView();
        view.findViewById(R.id.image).performClick();
        // The returned file is the one whose name the saved row must carry.
        File photo = Device.answerCamera(agri);
        assertTrue(((ImageView) view.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        ((EditText) view.findViewById(R.id.img_desc)).setText("Wheat field at tail end");
        view.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<File_Model> rows = imageRows();
        assertEquals(1, rows.size());
        assertEquals(photo.getName(), rows.get(0).getFile_name());
        // Agriculture media rows are marked by the "ag_" prefix of unique_file, the same prefix
        // imageRows filters on.
        assertTrue(rows.get(0).getUnique_file().startsWith("ag_"));
        GridView grid = view.findViewById(R.id.listview);
        assertEquals(1, grid.getAdapter().getCount());
        // Asking the adapter for a fresh view of position 0 checks the bound description without a
        // laid-out grid.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Wheat field at tail end", ((TextView) cell.findViewById(R.id.img_desc)).getText().toString());

        cell.findViewById(R.id.photo).performClick();
        // Tapping a cell's photo brings up a dialog whose negative button deletes; afterwards the
        // row, the file on disk and the grid entry are all gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(imageRows().isEmpty());
        assertFalse(photo.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    private Agriculture openAgriculture() {
        return agricultureScreen().get();
    }

    /** Opens Agriculture from a new report's form list; the controller can also close it. */
    private ActivityController<Agriculture> agricultureScreen() {
        // Device.newReport starts a report from the launched Home and returns its form list; the
        // agriculture button then starts Agriculture, which Device.start hands back as a
        // controller.
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.agriculture).performClick();
        return Device.start(forms);
    }

    private List<File_Model> imageRows() {
        // Filters the file table by type "image", the report's date and p_code, and the "ag_"
        // prefix.
        return new SqliteController(app).getFile("image", prefs.getString("date", ""), prefs.getString("p_code", ""), "ag_");
    }
}
