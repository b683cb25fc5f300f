/*
 * Shows a 27-item contract management checklist and stores one database row per item. Each item
 * has a question label, a compliance spinner and a remarks box. onCreate reads the project code,
 * date and database name from default shared preferences, binds every view, then calls for_edit.
 * for_edit either fills the form from the rows that getContractManagement returns or, when there
 * are none, takes fileId from the first initial-details row. The save button writes the form back
 * through save(), which maps each label's text to an id from getLuContract, and exportDB then
 * copies the whole SQLite file to external storage. save() inserts items in the order 01–04, 1–20,
 * 22, 23, 26, and for_edit reads list indexes 0–26 in that same order.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * The fields form the screen's shared state. pCode, date and fileId are set in onCreate, for_edit
 * or initIds and then copied into every row that save() writes. dbName picks both the export
 * folder and the export file name. The view fields must be bound in onCreate before for_edit or
 * save() touches them.
 */
public class Contract_Management_edit extends AppCompatActivity {

    /**
     * Untyped list of ContractManagementModel rows, cast on every read. It is reloaded in the save
     * listener, so the emptiness check there reflects the table at the moment of the click rather
     * than at onCreate.
     */
    ArrayList contractList = null;

    /**
     * Label views. save() matches each label's displayed text exactly against the getLuContract
     * titles to find the item's question id, so the layout text and the stored title must agree
     * character for character.
     */
    TextView questionQ1, questionQ2, questionQ3, questionQ4, questionQ5, questionQ6, questionQ7, questionQ8,
            questionQ9, questionQ10, questionQ11, questionQ12, questionQ13, questionQ14, questionQ15, questionQ16,
            questionQ17, questionQ18, questionQ19, questionQ20, questionQ22, questionQ23,
            questionQ01, questionQ02, questionQ03, questionQ04, questionQ26, mediaText;
    /**
     * One spinner per item. for_edit selects the entry whose text equals the stored compliance
     * string, and save() writes back getSelectedItem().toString(), so every spinner needs a
     * selected entry when save() runs.
     */
    Spinner complianceO1, complianceO2, complianceO3, complianceO4, complianceO5, complianceO6, complianceO7,
            complianceO8, complianceO9, complianceO10, complianceO11, complianceO12, complianceO13, complianceO14,
            complianceO15, complianceO16, complianceO17, complianceO18, complianceO19, complianceO20,
            complianceO22, complianceO23, complianceO01, complianceO02, complianceO03, complianceO04, complianceO26;
    /**
     * Free-text remarks per item. for_edit fills them from the remarks of the row at the matching
     * list index, and save() writes their current text back.
     */
    EditText remarksR1, remarksR2, remarksR3, remarksR4, remarksR5, remarksR6, remarksR7, remarksR8, remarksR9,
            remarksR10, remarksR11, remarksR12, remarksR13, remarksR14, remarksR15, remarksR16, remarksR17,
            remarksR18, remarksR19, remarksR20, remarksR22, remarksR23,
            remarksR01, remarksR02, remarksR03, remarksR04, remarksR26;
    Button saveButton;
    SqliteController sqliteController;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ContractManagementModel contractModel;

    /**
     * Starts from the old_date preference. for_edit replaces it with the first stored row's date
     * when rows exist. Every row written by save() carries this value, and it is passed on to
     * Media_edit.
     */
    String date;
    /**
     * Database name from preferences, used as both the export subfolder and the exported file's
     * base name. For example, dbName "site7" gives CMIASP_AF2/site7/site7.db.
     */
    String dbName;
    String oldPCode;
    /**
     * Starts from the old_pcode preference, the same key read into oldPCode. for_edit overwrites
     * it with the first stored row's code and writes it back under p_code.
     */
    String pCode;
    /**
     * Shared by all 27 rows that save() writes. It comes from the first stored contract row or,
     * when there are none, from initIds(). It stays null if neither source has a row.
     */
    String fileId;
    /**
     * A value of 0 means the next back press only warns, and 1 means the next press sends the task
     * to the background. Nothing resets it on a timer, so a second press at any later time still
     * leaves the screen.
     */
    int backPressCount = 0;
    /**
     * Question ids resolved in save() from label titles. Because they are fields, an item whose
     * title finds no match keeps the id from an earlier save() on this screen instance, or null on
     * the first save.
     */
    String questionIdQ01, questionIdQ02, questionIdQ03, questionIdQ04, questionIdQ1, questionIdQ2, questionIdQ3,
            questionIdQ4, questionIdQ5, questionIdQ6, questionIdQ7, questionIdQ8, questionIdQ9, questionIdQ10,
            questionIdQ11, questionIdQ12, questionIdQ13, questionIdQ14, questionIdQ15, questionIdQ16,
            questionIdQ17, questionIdQ18, questionIdQ19, questionIdQ20, questionIdQ22, questionIdQ23, questionIdQ26;

    @Override
    public void onBackPressed() {
        // The first press only shows a hint and arms the counter; a later press acts.
        if (backPressCount == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            backPressCount = 1;
        } else {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing the
            // activity, so returning shows the form as it was left. The counter is then reset, so
            // the next exit again needs two presses.
            moveTaskToBack(true);
            backPressCount = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null and for_edit fails on the first setText.
        setContentView(R.layout.activity_contract__management);

        // An empty string is the fallback for each key, so a missing preference leaves pCode,
        // dbName or date empty rather than null.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pCode = preferences.getString("old_pcode", "");
        dbName = preferences.getString("dbname", "");
        oldPCode = preferences.getString("old_pcode", "");
        date = preferences.getString("old_date", "");

        // Created with the application context so it is not tied to this activity's lifetime.
        // save() and initIds() create further instances of their own.
        sqliteController = new SqliteController(getApplicationContext());
        contractModel = new ContractManagementModel();

        /*Spinner*/
        complianceO1 = (Spinner) findViewById(R.id.o1);
        complianceO2 = (Spinner) findViewById(R.id.o2);
        complianceO3 = (Spinner) findViewById(R.id.o3);
        complianceO4 = (Spinner) findViewById(R.id.o4);
        complianceO5 = (Spinner) findViewById(R.id.o5);
        complianceO6 = (Spinner) findViewById(R.id.o6);
        complianceO7 = (Spinner) findViewById(R.id.o7);
        complianceO8 = (Spinner) findViewById(R.id.o8);
        complianceO9 = (Spinner) findViewById(R.id.o9);
        complianceO10 = (Spinner) findViewById(R.id.o10);
        complianceO11 = (Spinner) findViewById(R.id.o11);
        complianceO12 = (Spinner) findViewById(R.id.o12);
        complianceO13 = (Spinner) findViewById(R.id.o13);
        complianceO14 = (Spinner) findViewById(R.id.o14);
        complianceO15 = (Spinner) findViewById(R.id.o15);
        complianceO16 = (Spinner) findViewById(R.id.o16);
        complianceO17 = (Spinner) findViewById(R.id.o17);
        complianceO18 = (Spinner) findViewById(R.id.o18);
        complianceO19 = (Spinner) findViewById(R.id.o19);
        complianceO20 = (Spinner) findViewById(R.id.o20);
        complianceO22 = (Spinner) findViewById(R.id.o22);
        complianceO23 = (Spinner) findViewById(R.id.o23);

        // Items 01–04 and 26 are bound apart from 1–23. They map to list indexes 0–3 and 26 in
        // for_edit, and save() writes them as the first four rows and the last row.
        complianceO01 = (Spinner) findViewById(R.id.o01);
        complianceO02 = (Spinner) findViewById(R.id.o02);
        complianceO03 = (Spinner) findViewById(R.id.o03);
        complianceO04 = (Spinner) findViewById(R.id.o04);
        complianceO26 = (Spinner) findViewById(R.id.o26);

        /*EditText*/
        remarksR1 = (EditText) findViewById(R.id.r1);
        remarksR2 = (EditText) findViewById(R.id.r2);
        remarksR3 = (EditText) findViewById(R.id.r3);
        remarksR4 = (EditText) findViewById(R.id.r4);
        remarksR5 = (EditText) findViewById(R.id.r5);
        remarksR6 = (EditText) findViewById(R.id.r6);
        remarksR7 = (EditText) findViewById(R.id.r7);
        remarksR8 = (EditText) findViewById(R.id.r8);
        remarksR9 = (EditText) findViewById(R.id.r9);
        remarksR10 = (EditText) findViewById(R.id.r10);
        remarksR11 = (EditText) findViewById(R.id.r11);
        remarksR12 = (EditText) findViewById(R.id.r12);
        remarksR13 = (EditText) findViewById(R.id.r13);
        remarksR14 = (EditText) findViewById(R.id.r14);
        remarksR15 = (EditText) findViewById(R.id.r15);
        remarksR16 = (EditText) findViewById(R.id.r16);
        remarksR17 = (EditText) findViewById(R.id.r17);
        remarksR18 = (EditText) findViewById(R.id.r18);
        remarksR19 = (EditText) findViewById(R.id.r19);
        remarksR20 = (EditText) findViewById(R.id.r20);
        remarksR22 = (EditText) findViewById(R.id.r22);
        remarksR23 = (EditText) findViewById(R.id.r23);

        remarksR01 = (EditText) findViewById(R.id.r01);
        remarksR02 = (EditText) findViewById(R.id.r02);
        remarksR03 = (EditText) findViewById(R.id.r03);
        remarksR04 = (EditText) findViewById(R.id.r04);
        remarksR26 = (EditText) findViewById(R.id.r26);


        // Labels are bound before for_edit and save() can run. save() reads their text to resolve
        // question ids; for_edit never changes them.
        questionQ1 = (TextView) findViewById(R.id.q1);
        questionQ2 = (TextView) findViewById(R.id.q2);
        questionQ3 = (TextView) findViewById(R.id.q3);
        questionQ4 = (TextView) findViewById(R.id.q4);
        questionQ5 = (TextView) findViewById(R.id.q5);
        questionQ6 = (TextView) findViewById(R.id.q6);
        questionQ7 = (TextView) findViewById(R.id.q7);
        questionQ8 = (TextView) findViewById(R.id.q8);
        questionQ9 = (TextView) findViewById(R.id.q9);
        questionQ10 = (TextView) findViewById(R.id.q10);
        questionQ11 = (TextView) findViewById(R.id.q11);
        questionQ12 = (TextView) findViewById(R.id.q12);
        questionQ13 = (TextView) findViewById(R.id.q13);
        questionQ14 = (TextView) findViewById(R.id.q14);
        questionQ15 = (TextView) findViewById(R.id.q15);
        questionQ16 = (TextView) findViewById(R.id.q16);
        questionQ17 = (TextView) findViewById(R.id.q17);
        questionQ18 = (TextView) findViewById(R.id.q18);
        questionQ19 = (TextView) findViewById(R.id.q19);
        questionQ20 = (TextView) findViewById(R.id.q20);
        questionQ22 = (TextView) findViewById(R.id.q22);
        questionQ23 = (TextView) findViewById(R.id.q23);

        questionQ01 = (TextView) findViewById(R.id.q01);
        questionQ02 = (TextView) findViewById(R.id.q02);
        questionQ03 = (TextView) findViewById(R.id.q03);
        questionQ04 = (TextView) findViewById(R.id.q04);
        questionQ26 = (TextView) findViewById(R.id.q26);

        // Loaded only after every view is bound, because for_edit writes straight into the remark
        // boxes and spinners.
        contractList = sqliteController.getContractManagement();
        // Either fills the form from stored rows or, with no rows, only loads fileId through
        // initIds().
        for_edit();

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is re-queried on each click, since an earlier save may have changed the
                // table after onCreate.
                contractList = sqliteController.getContractManagement();
                // When rows exist, emptyContractManagement runs before save(), so the 27 new rows
                // are written after that call. With no rows, the same save and export run without
                // it.
                if (contractList.size() > 0) {
                    sqliteController.emptyContractManagement();
                    save();
                    // The export runs after save() so the copied database file already contains
                    // the rows just inserted.
                    exportDB();
                    // The success toast is shown in both branches even when exportDB caught an
                    // IOException, because that error is only printed.
                    Toast.makeText(Contract_Management_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    save();
                    exportDB();
                    Toast.makeText(Contract_Management_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });


        mediaText = (TextView) findViewById(R.id.media);

        // Tapping the media label opens Media_edit for this form. The values it needs travel
        // through shared preferences, not through intent extras.
        mediaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent newForms = new Intent(Contract_Management_edit.this, Media_edit.class);
                // Writes form_name, p_code, date and dbname before starting Media_edit. apply()
                // updates the in-memory preferences at once, so the new activity reads these
                // values even though the disk write may finish later.
                preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = preferences.edit();
                editor.putString("form_name", "contract_management");
                editor.putString("p_code", pCode);
                editor.putString("date", date);
                editor.putString("dbname", dbName);
                editor.apply();
                startActivity(newForms);

            }
        });


    }


    /**
     * Fills the form from the stored rows by position. Index 0 supplies the shared date, code and
     * fileId; indexes 0–26 supply each item's remarks and compliance. A non-empty list must hold
     * at least 27 rows, because index 26 is read. With an empty list it only calls initIds() to
     * obtain fileId.
     */
    public void for_edit() {
        if (contractList.size() > 0) {
            // The first row's date, code and file id replace the values taken from preferences, so
            // a later save() reuses them for every row.
            date = ((ContractManagementModel) contractList.get(0)).getDate();
            pCode = ((ContractManagementModel) contractList.get(0)).getP_code();
            fileId = ((ContractManagementModel) contractList.get(0)).getFile_id();
            // The restored date and code are written back to preferences under date and p_code, so
            // other screens see the values of the edited record.
            editor = preferences.edit();
            editor.putString("date", date);
            editor.putString("p_code", pCode);
            editor.apply();
            // Mapping of list indexes to items: indexes 0–3 go to items 01–04, 4–23 to items 1–20,
            // 24 to item 22, 25 to item 23 and 26 to item 26. This matches the order in which
            // save() inserts rows.
            String r1 = ((ContractManagementModel) contractList.get(0)).getRemarks();
            remarksR01.setText(r1);
            String r2 = ((ContractManagementModel) contractList.get(1)).getRemarks();
            remarksR02.setText(r2);
            String r3 = ((ContractManagementModel) contractList.get(2)).getRemarks();
            remarksR03.setText(r3);
            String r4 = ((ContractManagementModel) contractList.get(3)).getRemarks();
            remarksR04.setText(r4);
            // Index 26 is the last row save() writes, for item 26, and is read here before the
            // middle items.
            String r5 = ((ContractManagementModel) contractList.get(26)).getRemarks();
            remarksR26.setText(r5);


            String r6 = ((ContractManagementModel) contractList.get(4)).getRemarks();
            remarksR1.setText(r6);
            String r7 = ((ContractManagementModel) contractList.get(5)).getRemarks();
            remarksR2.setText(r7);
            String r8 = ((ContractManagementModel) contractList.get(6)).getRemarks();
            remarksR3.setText(r8);
            String r9 = ((ContractManagementModel) contractList.get(7)).getRemarks();
            remarksR4.setText(r9);
            String r10 = ((ContractManagementModel) contractList.get(8)).getRemarks();
            remarksR5.setText(r10);
            String r11 = ((ContractManagementModel) contractList.get(9)).getRemarks();
            remarksR6.setText(r11);
            String r12 = ((ContractManagementModel) contractList.get(10)).getRemarks();
            remarksR7.setText(r12);
            String r13 = ((ContractManagementModel) contractList.get(11)).getRemarks();
            remarksR8.setText(r13);
            String r14 = ((ContractManagementModel) contractList.get(12)).getRemarks();
            remarksR9.setText(r14);
            String r15 = ((ContractManagementModel) contractList.get(13)).getRemarks();
            remarksR10.setText(r15);
            String r16 = ((ContractManagementModel) contractList.get(14)).getRemarks();
            remarksR11.setText(r16);
            String r17 = ((ContractManagementModel) contractList.get(15)).getRemarks();
            remarksR12.setText(r17);
            String r18 = ((ContractManagementModel) contractList.get(16)).getRemarks();
            remarksR13.setText(r18);
            String r19 = ((ContractManagementModel) contractList.get(17)).getRemarks();
            remarksR14.setText(r19);
            String r20 = ((ContractManagementModel) contractList.get(18)).getRemarks();
            remarksR15.setText(r20);
            String r21 = ((ContractManagementModel) contractList.get(19)).getRemarks();
            remarksR16.setText(r21);
            String r22 = ((ContractManagementModel) contractList.get(20)).getRemarks();
            remarksR17.setText(r22);
            String r23 = ((ContractManagementModel) contractList.get(21)).getRemarks();
            remarksR18.setText(r23);
            String r24 = ((ContractManagementModel) contractList.get(22)).getRemarks();
            remarksR19.setText(r24);
            String r25 = ((ContractManagementModel) contractList.get(23)).getRemarks();
            remarksR20.setText(r25);
            String r52 = ((ContractManagementModel) contractList.get(24)).getRemarks();
            remarksR22.setText(r52);
            String r53= ((ContractManagementModel) contractList.get(25)).getRemarks();
            remarksR23.setText(r53);

            // Each spinner loop scans every entry and selects the one equal to the stored
            // compliance string. For example, a stored "Yes" with entries [Select, Yes, No]
            // selects position 1. If nothing matches, the spinner keeps its default selection. If
            // two entries match, the later one wins because the loop does not stop.
            String r26 = ((ContractManagementModel) contractList.get(0)).getCompliance();
            for (int i = 0; i < complianceO01.getCount(); i++) {
                if (complianceO01.getItemAtPosition(i).equals(r26)) {
                    complianceO01.setSelection(i);
                }
            }
            String r27 = ((ContractManagementModel) contractList.get(1)).getCompliance();
            for (int i = 0; i < complianceO02.getCount(); i++) {
                if (complianceO02.getItemAtPosition(i).equals(r27)) {
                    complianceO02.setSelection(i);
                }
            }
            String r28 = ((ContractManagementModel) contractList.get(2)).getCompliance();
            for (int i = 0; i < complianceO03.getCount(); i++) {
                if (complianceO03.getItemAtPosition(i).equals(r28)) {
                    complianceO03.setSelection(i);
                }
            }
            String r29 = ((ContractManagementModel) contractList.get(3)).getCompliance();
            for (int i = 0; i < complianceO04.getCount(); i++) {
                if (complianceO04.getItemAtPosition(i).equals(r29)) {
                    complianceO04.setSelection(i);
                }
            }
            // Item 26 reads its compliance from index 26, the final row written by save().
            String r54 = ((ContractManagementModel) contractList.get(26)).getCompliance();
            for (int i = 0; i < complianceO26.getCount(); i++) {
                if (complianceO26.getItemAtPosition(i).equals(r54)) {
                    complianceO26.setSelection(i);
                }
            }


            // Indexes 4 to 23 fill spinners O1 to O20 in order: index n goes to spinner O(n−3).
            String r30 = ((ContractManagementModel) contractList.get(4)).getCompliance();
            for (int i = 0; i < complianceO1.getCount(); i++) {
                if (complianceO1.getItemAtPosition(i).equals(r30)) {
                    complianceO1.setSelection(i);
                }
            }
            String r31 = ((ContractManagementModel) contractList.get(5)).getCompliance();
            for (int i = 0; i < complianceO2.getCount(); i++) {
                if (complianceO2.getItemAtPosition(i).equals(r31)) {
                    complianceO2.setSelection(i);
                }
            }
            String r32 = ((ContractManagementModel) contractList.get(6)).getCompliance();
            for (int i = 0; i < complianceO3.getCount(); i++) {
                if (complianceO3.getItemAtPosition(i).equals(r32)) {
                    complianceO3.setSelection(i);
                }
            }
            String r33 = ((ContractManagementModel) contractList.get(7)).getCompliance();
            for (int i = 0; i < complianceO4.getCount(); i++) {
                if (complianceO4.getItemAtPosition(i).equals(r33)) {
                    complianceO4.setSelection(i);
                }
            }
            String r34 = ((ContractManagementModel) contractList.get(8)).getCompliance();
            for (int i = 0; i < complianceO5.getCount(); i++) {
                if (complianceO5.getItemAtPosition(i).equals(r34)) {
                    complianceO5.setSelection(i);
                }
            }
            String r35 = ((ContractManagementModel) contractList.get(9)).getCompliance();
            for (int i = 0; i < complianceO6.getCount(); i++) {
                if (complianceO6.getItemAtPosition(i).equals(r35)) {
                    complianceO6.setSelection(i);
                }
            }
            String r36 = ((ContractManagementModel) contractList.get(10)).getCompliance();
            for (int i = 0; i < complianceO7.getCount(); i++) {
                if (complianceO7.getItemAtPosition(i).equals(r36)) {
                    complianceO7.setSelection(i);
                }
            }
            String r37 = ((ContractManagementModel) contractList.get(11)).getCompliance();
            for (int i = 0; i < complianceO8.getCount(); i++) {
                if (complianceO8.getItemAtPosition(i).equals(r37)) {
                    complianceO8.setSelection(i);
                }
            }
            String r38 = ((ContractManagementModel) contractList.get(12)).getCompliance();
            for (int i = 0; i < complianceO9.getCount(); i++) {
                if (complianceO9.getItemAtPosition(i).equals(r38)) {
                    complianceO9.setSelection(i);
                }
            }
            String r39 = ((ContractManagementModel) contractList.get(13)).getCompliance();
            for (int i = 0; i < complianceO10.getCount(); i++) {
                if (complianceO10.getItemAtPosition(i).equals(r39)) {
                    complianceO10.setSelection(i);
                }
            }
            String r40 = ((ContractManagementModel) contractList.get(14)).getCompliance();
            for (int i = 0; i < complianceO11.getCount(); i++) {
                if (complianceO11.getItemAtPosition(i).equals(r40)) {
                    complianceO11.setSelection(i);
                }
            }
            String r41 = ((ContractManagementModel) contractList.get(15)).getCompliance();
            for (int i = 0; i < complianceO12.getCount(); i++) {
                if (complianceO12.getItemAtPosition(i).equals(r41)) {
                    complianceO12.setSelection(i);
                }
            }
            String r42 = ((ContractManagementModel) contractList.get(16)).getCompliance();
            for (int i = 0; i < complianceO13.getCount(); i++) {
                if (complianceO13.getItemAtPosition(i).equals(r42)) {
                    complianceO13.setSelection(i);
                }
            }
            String r43 = ((ContractManagementModel) contractList.get(17)).getCompliance();
            for (int i = 0; i < complianceO14.getCount(); i++) {
                if (complianceO14.getItemAtPosition(i).equals(r43)) {
                    complianceO14.setSelection(i);
                }
            }
            String r44 = ((ContractManagementModel) contractList.get(18)).getCompliance();
            for (int i = 0; i < complianceO15.getCount(); i++) {
                if (complianceO15.getItemAtPosition(i).equals(r44)) {
                    complianceO15.setSelection(i);
                }
            }
            String r45 = ((ContractManagementModel) contractList.get(19)).getCompliance();
            for (int i = 0; i < complianceO16.getCount(); i++) {
                if (complianceO16.getItemAtPosition(i).equals(r45)) {
                    complianceO16.setSelection(i);
                }
            }
            String r46 = ((ContractManagementModel) contractList.get(20)).getCompliance();
            for (int i = 0; i < complianceO17.getCount(); i++) {
                if (complianceO17.getItemAtPosition(i).equals(r46)) {
                    complianceO17.setSelection(i);
                }
            }
            String r47 = ((ContractManagementModel) contractList.get(21)).getCompliance();
            for (int i = 0; i < complianceO18.getCount(); i++) {
                if (complianceO18.getItemAtPosition(i).equals(r47)) {
                    complianceO18.setSelection(i);
                }
            }
            String r48 = ((ContractManagementModel) contractList.get(22)).getCompliance();
            for (int i = 0; i < complianceO19.getCount(); i++) {
                if (complianceO19.getItemAtPosition(i).equals(r48)) {
                    complianceO19.setSelection(i);
                }
            }
            String r49 = ((ContractManagementModel) contractList.get(23)).getCompliance();
            for (int i = 0; i < complianceO20.getCount(); i++) {
                if (complianceO20.getItemAtPosition(i).equals(r49)) {
                    complianceO20.setSelection(i);
                }
            }

            // Items 21, 24 and 25 do not exist on this form, so indexes 24 and 25 belong to items
            // 22 and 23.
            String r50 = ((ContractManagementModel) contractList.get(24)).getCompliance();
            for (int i = 0; i < complianceO22.getCount(); i++) {
                if (complianceO22.getItemAtPosition(i).equals(r50)) {
                    complianceO22.setSelection(i);
                }
            }
            String r51 = ((ContractManagementModel) contractList.get(25)).getCompliance();
            for (int i = 0; i < complianceO23.getCount(); i++) {
                if (complianceO23.getItemAtPosition(i).equals(r51)) {
                    complianceO23.setSelection(i);
                }
            }




        }else {
            // With no stored rows the form keeps its layout defaults, and only fileId is loaded,
            // for the next save().
            initIds();
        }
    }

    /**
     * Inflates the action-bar menu that holds the form-list entry handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contract__management, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_forms) {
            // The forms entry opens Form_List_Edit on top of this screen without finishing it.
            Intent contract = new Intent(Contract_Management_edit.this, Form_List_Edit.class);
            startActivity(contract);
            return true;
        }


        // Any other menu id is left to the default handling of the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes 27 rows, one per item, in the order 01, 02, 03, 04, 1–20, 22, 23, 26. That order is
     * what for_edit relies on when it reads by index. Each row takes the item's spinner text and
     * remark text, plus the shared pCode, date and fileId. It inserts without checking for
     * existing rows; clearing them is left to the caller.
     */
    public void save() {


        String f0 = questionQ01.getText().toString();
        sqliteController = new SqliteController(getApplicationContext());
        // The lookup list is fetched once and reused for all 27 title lookups. It is not re-read
        // between inserts.
        ArrayList<ForLuModel> arrayList = sqliteController.getLuContract();
        // Every id lookup scans the whole list and does not stop at a hit, so when two entries
        // share a title the last one's id is used. When no entry matches, the question id field
        // keeps its previous value.
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f0)){
                questionIdQ01 = Integer.toString(arrayList.get(i).getId());
            }
        }

// 1.
        String spinner = complianceO01.getSelectedItem().toString();
        // The remark text is taken exactly as typed. An empty box is stored as an empty string,
        // not skipped.
        String rem = remarksR01.getText().toString();
        // The single contractModel instance is overwritten and passed to addContractManagement for
        // every item. Each block must therefore set all six fields before the call, or a value
        // from the previous item would carry over.
        contractModel.question = questionIdQ01;
        contractModel.compliance = spinner;
        contractModel.remarks = rem;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        // One insert per item. The list passed in is not re-read, so the rows just inserted do not
        // affect later lookups.
        sqliteController.addContractManagement(contractModel);/*add to DB*/

        // The controller is replaced again before this lookup, but the lookup uses the arrayList
        // already fetched, so the new instance only serves the inserts that follow.
        String f1 = questionQ02.getText().toString();
        sqliteController = new SqliteController(getApplicationContext());
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f1)){
                questionIdQ02 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 2.
        String s1 = complianceO02.getSelectedItem().toString();
        String r2 = remarksR02.getText().toString();
        contractModel.question = questionIdQ02;
        contractModel.compliance = s1;
        contractModel.remarks = r2;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f2 = questionQ03.getText().toString();
        sqliteController = new SqliteController(getApplicationContext());
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f2)){
                questionIdQ03 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 3.
        String s2 = complianceO03.getSelectedItem().toString();
        String r3 = remarksR03.getText().toString();
        contractModel.question = questionIdQ03;
        contractModel.compliance = s2;
        contractModel.remarks = r3;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f3 = questionQ04.getText().toString();
        sqliteController = new SqliteController(getApplicationContext());
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f3)){
                questionIdQ04 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 4.
        String s3 = complianceO04.getSelectedItem().toString();
        String r4 = remarksR04.getText().toString();
        contractModel.question = questionIdQ04;
        contractModel.compliance = s3;
        contractModel.remarks = r4;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f4 = questionQ1.getText().toString();
        sqliteController = new SqliteController(getApplicationContext());
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f4)){
                questionIdQ1 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 5.
        String s4 = complianceO1.getSelectedItem().toString();
        String r5 = remarksR1.getText().toString();
        contractModel.question = questionIdQ1;
        contractModel.compliance = s4;
        contractModel.remarks = r5;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        // From item 2 onward the controller created before item 1 is kept for the remaining
        // inserts.
        String f5 = questionQ2.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f5)){
                questionIdQ2 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 6.
        String s5 = complianceO2.getSelectedItem().toString();
        String r6 = remarksR2.getText().toString();
        contractModel.question = questionIdQ2;
        contractModel.compliance = s5;
        contractModel.remarks = r6;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f6 = questionQ3.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f6)){
                questionIdQ3 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 7.
        String s6 = complianceO3.getSelectedItem().toString();
        String r7 = remarksR3.getText().toString();
        contractModel.question = questionIdQ3;
        contractModel.compliance = s6;
        contractModel.remarks = r7;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f7 = questionQ4.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f7)){
                questionIdQ4 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 8.
        String s7 = complianceO4.getSelectedItem().toString();
        String r8 = remarksR4.getText().toString();
        contractModel.question = questionIdQ4;
        contractModel.compliance = s7;
        contractModel.remarks = r8;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f8 = questionQ5.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f8)){
                questionIdQ5 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 9.
        String s8 = complianceO5.getSelectedItem().toString();
        String r9 = remarksR5.getText().toString();
        contractModel.question = questionIdQ5;
        contractModel.compliance = s8;
        contractModel.remarks = r9;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f9 = questionQ6.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f9)){
                questionIdQ6 = Integer.toString(arrayList.get(i).getId());
            }
        }
        // 10.
        String s9 = complianceO6.getSelectedItem().toString();
        String r10 = remarksR6.getText().toString();
        contractModel.question = questionIdQ6;
        contractModel.compliance = s9;
        contractModel.remarks = r10;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f10 = questionQ7.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f10)){
                questionIdQ7 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 11.
        String s10 = complianceO7.getSelectedItem().toString();
        String r11 = remarksR7.getText().toString();
        contractModel.question = questionIdQ7;
        contractModel.compliance = s10;
        contractModel.remarks = r11;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f11 = questionQ8.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f11)){
                questionIdQ8 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 12.
        String s11 = complianceO8.getSelectedItem().toString();
        String r12 = remarksR8.getText().toString();
        contractModel.question = questionIdQ8;
        contractModel.compliance = s11;
        contractModel.remarks = r12;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f12 = questionQ9.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f12)){
                questionIdQ9 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 13.
        String s12 = complianceO9.getSelectedItem().toString();
        String r13 = remarksR9.getText().toString();
        contractModel.question = questionIdQ9;
        contractModel.compliance = s12;
        contractModel.remarks = r13;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f13 = questionQ10.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f13)){
                questionIdQ10 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 14.
        String s13 = complianceO10.getSelectedItem().toString();
        String r14 = remarksR10.getText().toString();
        contractModel.question = questionIdQ10;
        contractModel.compliance = s13;
        contractModel.remarks = r14;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f14 = questionQ11.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f14)){
                questionIdQ11 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 15.
        String s14 = complianceO11.getSelectedItem().toString();
        String r15 = remarksR11.getText().toString();
        contractModel.question = questionIdQ11;
        contractModel.compliance = s14;
        contractModel.remarks = r15;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f15 = questionQ12.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f15)){
                questionIdQ12 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 16.
        String s15 = complianceO12.getSelectedItem().toString();
        String r16 = remarksR12.getText().toString();
        contractModel.question = questionIdQ12;
        contractModel.compliance = s15;
        contractModel.remarks = r16;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f16 = questionQ13.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f16)){
                questionIdQ13 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 17.
        String s16 = complianceO13.getSelectedItem().toString();
        String r17 = remarksR13.getText().toString();
        contractModel.question = questionIdQ13;
        contractModel.compliance = s16;
        contractModel.remarks = r17;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f17 = questionQ14.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f17)){
                questionIdQ14 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 18.
        String s17 = complianceO14.getSelectedItem().toString();
        String r18 = remarksR14.getText().toString();
        contractModel.question = questionIdQ14;
        contractModel.compliance = s17;
        contractModel.remarks = r18;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f18 = questionQ15.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f18)){
                questionIdQ15 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 19.
        String s18 = complianceO15.getSelectedItem().toString();
        String r19 = remarksR15.getText().toString();
        contractModel.question = questionIdQ15;
        contractModel.compliance = s18;
        contractModel.remarks = r19;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f19 = questionQ16.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f19)){
                questionIdQ16 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 20.
        String s19 = complianceO16.getSelectedItem().toString();
        String r20 = remarksR16.getText().toString();
        contractModel.question = questionIdQ16;
        contractModel.compliance = s19;
        contractModel.remarks = r20;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f20 = questionQ17.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f20)){
                questionIdQ17 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 21.
        String s20 = complianceO17.getSelectedItem().toString();
        String r21 = remarksR17.getText().toString();
        contractModel.question = questionIdQ17;
        contractModel.compliance = s20;
        contractModel.remarks = r21;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f21 = questionQ18.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f21)){
                questionIdQ18 = Integer.toString(arrayList.get(i).getId());
            }
        }
        // 22.
        String s21 = complianceO18.getSelectedItem().toString();
        // Item 18's remark is stored with the 22nd row, matching list index 21 in for_edit.
        String r22 = remarksR18.getText().toString();
        contractModel.question = questionIdQ18;
        contractModel.compliance = s21;
        contractModel.remarks = r22;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        String f22 = questionQ19.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f22)){
                questionIdQ19 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 23.
        String s22 = complianceO19.getSelectedItem().toString();
        String r23 = remarksR19.getText().toString();
        contractModel.question = questionIdQ19;
        contractModel.compliance = s22;
        contractModel.remarks = r23;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f23 = questionQ20.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f23)){
                questionIdQ20 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 24.
        String s23 = complianceO20.getSelectedItem().toString();
        String r24 = remarksR20.getText().toString();
        contractModel.question = questionIdQ20;
        contractModel.compliance = s23;
        contractModel.remarks = r24;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f24 = questionQ22.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f24)){
                questionIdQ22 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 25.
        String s24 = complianceO22.getSelectedItem().toString();
        String r25 = remarksR22.getText().toString();
        contractModel.question = questionIdQ22;
        contractModel.compliance = s24;
        contractModel.remarks = r25;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/

        String f25 = questionQ23.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f25)){
                questionIdQ23 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 26.
        String s25 = complianceO23.getSelectedItem().toString();
        String r26 = remarksR23.getText().toString();
        contractModel.question = questionIdQ23;
        contractModel.compliance = s25;
        contractModel.remarks = r26;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        sqliteController.addContractManagement(contractModel);/*add to DB*/


        // Item 26 is resolved last, so its row is the final insert and becomes list index 26 when
        // for_edit reads the rows back.
        String f26 = questionQ26.getText().toString();
        for (int i=0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().equals(f26)){
                questionIdQ26 = Integer.toString(arrayList.get(i).getId());
            }
        }
// 27.
        String s26 = complianceO26.getSelectedItem().toString();
        String r27 = remarksR26.getText().toString();
        contractModel.question = questionIdQ26;
        contractModel.compliance = s26;
        contractModel.remarks = r27;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        // After this insert the table holds these 27 rows, plus any rows the caller did not clear
        // first.
        sqliteController.addContractManagement(contractModel);/*add to DB*/


    }

    /**
     * Copies the app's SQLite database file byte for byte to CMIASP_AF2/<dbName>/<dbName>.db under
     * external storage. The file is copied directly, not through the database API.
     */
    private void exportDB() {

        File sd;
        // Above Android 10 the copy goes to the app-specific external files directory, which
        // getExternalFilesDir creates if needed. On Android 10 and below it goes under the shared
        // external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = this.getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            sd = new File(android.os.Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }

        // mkdirs creates every missing parent folder, so the first export for a new dbName works.
        // Its boolean result is not checked.
        if (!sd.exists()) {
            sd.mkdirs();
        }

        // getDataDirectory() is the /data root. Joined with the path below it points at
        // /data/data/<package>/databases/cmiasp_af_ms.db, the default location of an app's
        // database.
        File data = android.os.Environment.getDataDirectory();

        FileChannel source;
        FileChannel destination;
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        // The backup file name repeats the folder name. For example, dbName "site7" gives
        // site7/site7.db.
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            // FileOutputStream truncates an existing backup, so each export replaces the previous
            // file instead of appending to it.
            destination = new FileOutputStream(backupDB).getChannel();
            // transferFrom copies from position 0 up to the source size, which covers the whole
            // database file as it stands after save().
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads fileId for a form with no stored rows. It is called from for_edit only when
     * getContractManagement returns an empty list.
     */
    public void initIds(){
        sqliteController = new SqliteController(getApplicationContext());
        /*read the file id from the initial details*/
        ArrayList<InitialDetailModel> arrayList2 = sqliteController.getInitialDetails();
        // Only the first initial-details row is used. With no rows, fileId stays null and save()
        // stores null in every row's file_id.
        if (arrayList2.size() > 0) {
            fileId = arrayList2.get(0).getFile_id();
        }
    }
}
