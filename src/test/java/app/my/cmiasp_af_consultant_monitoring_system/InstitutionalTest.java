/*
 * Fills a few fields on each of the four institutional development tabs, saves each tab and checks
 * the report's database. Each tab's table must hold one row per question, numbered by id in order,
 * with the entered values at the expected question ids. The water tab is saved twice, so its table
 * shows that a second save replaces the 17 rows rather than adding to them. The form_name
 * preference must read institution afterwards.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InstitutionalTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void eachTabSavesItsRowsWithLookupIdsIntoItsTableAndTheReportFileAndASecondSaveReplacesThem() {
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.institutional_development).performClick();
        Institutional_Development inst = (Institutional_Development) Device.next(forms);

        // Pages 0 to 3 of the screen hold the four tab fragments, each checked to be of the
        // expected class.
        View water = Device.page(inst, 0, Water_user_association.class).getView();
        ((EditText) water.findViewById(R.id.c8)).setText("6");
        ((Spinner) water.findViewById(R.id.c17)).setSelection(1);
        water.findViewById(R.id.save).performClick();
        // Saving again replaces the tab's rows instead of adding to them.
        ((EditText) water.findViewById(R.id.o1)).setText("Registered in 2019");
        water.findViewById(R.id.save).performClick();
        View wua = Device.page(inst, 1, WUA_capacity_development.class).getView();
        ((Spinner) wua.findViewById(R.id.c9)).setSelection(2);
        wua.findViewById(R.id.save).performClick();
        View present = Device.page(inst, 2, Present_Composition_Executive_Committee.class).getView();
        ((EditText) present.findViewById(R.id.n1)).setText("7");
        ((EditText) present.findViewById(R.id.n9)).setText("3");
        present.findViewById(R.id.save).performClick();
        View sm = Device.page(inst, 3, Sm_Activities.class).getView();
        ((EditText) sm.findViewById(R.id.o1)).setText("Assigned");
        ((Spinner) sm.findViewById(R.id.o17)).setSelection(4);
        sm.findViewById(R.id.save).performClick();

        assertEquals("institution", PreferenceManager.getDefaultSharedPreferences(app).getString("form_name", ""));
        SQLiteDatabase db = Device.report();
        // Compliance and observation are joined with a bar so one string checks both. Row 1 is Yes
        // with the text from the second save, row 8 has compliance 6 and row 17 has compliance No.
        assertRows(db, "SELECT question, compliance || '|' || observation FROM inst_water_user", 17,
                1, "Yes|Registered in 2019", 8, "6|", 17, "No|");
        assertRows(db, "SELECT question, compliance FROM inst_wua", 9, 1, "Yes", 9, "Partially");
        assertRows(db, "SELECT question, number FROM inst_present_composition", 9, 1, "7", 9, "3");
        // Position 4 on the o17 spinner is stored as observation "4" at question 17.
        assertRows(db, "SELECT question, observation FROM inst_sm", 17, 1, "Assigned", 17, "4");
        db.close();
    }

    /** Row n holds lookup id n; the rows at the given ids hold the given values. */
    private static void assertRows(SQLiteDatabase db, String sql, int count, Object... expected) {
        try (Cursor cursor = db.rawQuery(sql + " ORDER BY id", null)) {
            assertEquals(sql, count, cursor.getCount());
            while (cursor.moveToNext()) {
                assertEquals(sql, String.valueOf(cursor.getPosition() + 1), cursor.getString(0));
            }
            for (int i = 0; i < expected.length; i += 2) {
                cursor.moveToPosition((Integer) expected[i] - 1);
                assertEquals(sql, expected[i + 1], cursor.getString(1));
            }
        }
    }
}
