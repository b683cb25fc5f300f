/*
 * Robolectric tests that open the contract management and environment forms from a new report's
 * form list and answer every row in two rounds, saving after each round. They check that the
 * second save replaced the first rather than adding to it, both in the app's own table (read
 * through SqliteController) and in the report file (read by report). fill walks the form's rows
 * and returns what it entered, which report reads back joined to the form's lookup table. Each
 * test ends by pressing Media and checking which screen starts and which form name is stored.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContractEnvironmentTest {
    /**
     * Replaced before each test by setUp, so no test sees another test's application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void contractManagementSavesItsRowsWithLookupIdsIntoItsTableAndTheReportFileAndASecondSaveReplacesThem() {
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.contract_management).performClick();
        Contract_Management form = (Contract_Management) Device.next(forms);

        // Round 0 is saved first so that the second save has rows to replace.
        fill(form, 0);
        form.findViewById(R.id.save).performClick();
        // Only round 1's answers are expected, so the test fails if round 0's rows remain
        // anywhere.
        List<List<String>> expected = fill(form, 1);
        form.findViewById(R.id.save).performClick();

        assertEquals("Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals(27, expected.size());
        // With two saves, an appending save would leave 54 rows here instead of 27.
        assertEquals(27, new SqliteController(app).getContractManagement().size());
        // Contract management's lookup rows are keyed by luk_id, while environment's are keyed by
        // id.
        assertEquals(expected, report("contract_management", "lu_contract_management l ON l.luk_id"));
        // Environment, opened meanwhile through ⋮ Forms, does not take over this form's media.
        shadowOf(form).clickMenuItem(R.id.action_forms);
        Form_List again = (Form_List) Device.next(form);
        again.findViewById(R.id.environment).performClick();
        // The Environment screen is started and then left alone; the rest of the test works on the
        // earlier form.
        Device.next(again);
        form.findViewById(R.id.media).performClick();
        assertEquals(Media.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("contract_management", PreferenceManager.getDefaultSharedPreferences(app).getString("form_name", ""));
    }

    @Test
    public void environmentSavesItsRowsWithLookupIdsIntoItsTableAndTheReportFileAndASecondSaveReplacesThem() {
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.environment).performClick();
        Environment form = (Environment) Device.next(forms);

        fill(form, 0);
        form.findViewById(R.id.save).performClick();
        List<List<String>> expected = fill(form, 1);
        form.findViewById(R.id.save).performClick();

        assertEquals("Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals(38, expected.size());
        assertEquals(38, new SqliteController(app).getEnvironment().size());
        // Environment's question ids are joined to lu_environment.id, which gives the same label,
        // answer and remarks triples that fill returned.
        assertEquals(expected, report("environment", "lu_environment l ON l.id"));
        form.findViewById(R.id.media).performClick();
        assertEquals(Media.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("environment", PreferenceManager.getDefaultSharedPreferences(app).getString("form_name", ""));
    }

    /**
     * Answers every row (label, spinner, remarks) as the user would, each round differently, and
     * returns the rows as label text, chosen answer and remarks.
     */
    private static List<List<String>> fill(Activity form, int round) {
        // The save button's parent holds every question as a label, spinner and remarks box in
        // that order, so a spinner at child i has its label at i-1 and its remarks at i+1.
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.save).getParent();
        List<List<String>> filled = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof Spinner) {
                Spinner answer = (Spinner) rows.getChildAt(i);
                // Shifting by the round gives each row a different answer in each round; for
                // example, a spinner at child 4 with 3 items gets item 1 in round 0 and item 2 in
                // round 1.
                answer.setSelection((i + round) % answer.getCount());
                EditText remarks = (EditText) rows.getChildAt(i + 1);
                // The round and child index make every remarks text unique, such as "seen 1-4".
                remarks.setText("seen " + round + "-" + i);
                filled.add(Arrays.asList(((TextView) rows.getChildAt(i - 1)).getText().toString(),
                        answer.getSelectedItem().toString(), remarks.getText().toString()));
            }
        }
        return filled;
    }

    /** The table's rows in the report file, each as its question id's lookup title, compliance and remarks. */
    private List<List<String>> report(String table, String lookupJoin) {
        SQLiteDatabase db = Device.report();
        // A LEFT JOIN keeps a row whose question id has no lookup entry, with a null title, so
        // such a row makes the comparison fail instead of vanishing; ordering by t.id follows the
        // save order.
        Cursor cursor = db.rawQuery("SELECT l.title, t.compliance, t.remarks FROM " + table + " t LEFT JOIN "
                + lookupJoin + " = t.question ORDER BY t.id", null);
        List<List<String>> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        // The file is opened read-only on each call, so it is closed here before the next save
        // writes to it.
        db.close();
        return rows;
    }
}
