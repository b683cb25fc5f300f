/*
 * Lets a user review and rewrite answers to a fixed checklist of 38 environment questions, where
 * each answer is a compliance choice in a spinner plus a free-text remark. onCreate reads the
 * stored project code, date and database name from default shared preferences, binds every widget,
 * loads saved rows through db.getEnvironment and hands them to forEdit. forEdit either fills the
 * widgets by list position or, when the list is empty, asks initIds for a file id. The save button
 * may first clear rows, then calls save, which turns each question label into a lookup id and
 * writes one row per question, and then exportDB copies the whole database file to external
 * storage. fileId, the savedId strings, environments and db are fields shared by these steps, so
 * the order of calls decides what each step sees.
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

public class Environment_edit extends AppCompatActivity {
    /**
     * A single EnvironmentModel created in onCreate and reused by save for all 38 rows. Each block
     * in save assigns all six of its fields before calling db.addEnvironment, so no value from the
     * previous question is left in place when the next row is handed over.
     */
    EnvironmentModel model;
    /**
     * Used for the load in onCreate, for emptyEnvironment and the reload in the save button, and
     * for lookups and inserts in save and initIds. Because save and initIds assign a new
     * SqliteController to this field, every later call goes through whichever instance was
     * assigned last.
     */
    SqliteController db;
    /**
     * Spinner N is bound to R.id.cN, filled from list index N-1 by forEdit and read with
     * getSelectedItem by save for question N. Keeping that numbering aligned across the three
     * places is what pairs an answer with its question.
     */
    Spinner complianceSpinner1, complianceSpinner2, complianceSpinner3, complianceSpinner4, complianceSpinner5, complianceSpinner6, complianceSpinner7, complianceSpinner8, complianceSpinner9, complianceSpinner10, complianceSpinner11, complianceSpinner12, complianceSpinner13, complianceSpinner14, complianceSpinner15, complianceSpinner16, complianceSpinner17, complianceSpinner18, complianceSpinner19, complianceSpinner20, complianceSpinner21, complianceSpinner22, complianceSpinner23, complianceSpinner24, complianceSpinner25, complianceSpinner26, complianceSpinner27, complianceSpinner28, complianceSpinner29, complianceSpinner30, complianceSpinner31, complianceSpinner32, complianceSpinner33, complianceSpinner34, complianceSpinner35, complianceSpinner36, complianceSpinner37, complianceSpinner38;
    /**
     * Remarks field N is bound to R.id.rN and follows the same numbering as the spinners: forEdit
     * fills it from list index N-1 and save reads it for question N.
     */
    EditText remarksField1, remarksField2, remarksField3, remarksField4, remarksField5, remarksField6, remarksField7, remarksField8, remarksField9, remarksField10, remarksField11, remarksField12, remarksField13, remarksField14, remarksField15, remarksField16, remarksField17, remarksField18, remarksField19, remarksField20, remarksField21, remarksField22, remarksField23, remarksField24, remarksField25, remarksField26, remarksField27, remarksField28, remarksField29, remarksField30, remarksField31, remarksField32, remarksField33, remarksField34, remarksField35, remarksField36, remarksField37, remarksField38;
    /**
     * save compares the text of questionLabelN with the lookup titles to find the question id, so
     * a label must match a title exactly, case and spacing included, or no id is found for it.
     * mediaLabel is a click target that opens Media_edit.
     */
    TextView mediaLabel, questionLabel1, questionLabel2, questionLabel3, questionLabel4, questionLabel5, questionLabel6, questionLabel7, questionLabel8, questionLabel9, questionLabel10, questionLabel11, questionLabel12, questionLabel13, questionLabel14, questionLabel15, questionLabel16, questionLabel17, questionLabel18, questionLabel19, questionLabel20, questionLabel21, questionLabel22, questionLabel23, questionLabel24, questionLabel25, questionLabel26, questionLabel27, questionLabel28, questionLabel29, questionLabel30, questionLabel31, questionLabel32, questionLabel33, questionLabel34, questionLabel35, questionLabel36, questionLabel37, questionLabel38;
    /**
     * Kept as fields rather than locals, so an id found by one call to save stays set for the
     * next. If a later lookup finds no title equal to the label, the old id is written again;
     * before any match the value is null.
     */
    String savedId1, savedId2, savedId3, savedId4, savedId5, savedId6, savedId7, savedId8, savedId9, savedId10, savedId11, savedId12, savedId13, savedId14, savedId15, savedId16, savedId17, savedId18, savedId19, savedId20, savedId21, savedId22, savedId23, savedId24, savedId25, savedId26, savedId27, savedId28, savedId29, savedId30, savedId31, savedId32, savedId33, savedId34, savedId35, savedId36, savedId37, savedId38;
    /**
     * Loaded in onCreate and again after each save. Both forEdit and the save button's
     * empty-or-not check read this snapshot, not the current table.
     */
    ArrayList<EnvironmentModel> environments;
    /**
     * oldDate, oldPcode and dbName come from default shared preferences in onCreate. fileId is set
     * by forEdit from the first saved row, or by initIds from the first initial detail row.
     */
    String oldDate, oldPcode, dbName, fileId;
    /**
     * Bound to R.id.save in onCreate, after forEdit has filled the widgets.
     */
    Button saveButton;
    /**
     * Assigned in onCreate and again in the media label's click handler; both assignments read the
     * default shared preferences.
     */
    SharedPreferences prefs;
    /**
     * Used in the media label's click handler, to write the keys set just before Media_edit is
     * started.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Copies the app database file, read from a fixed path under the data directory, into a folder
     * named after dbName on external storage, as dbName plus ".db". The target folder is
     * app-specific external storage on newer releases and a folder under the external storage root
     * on older ones. For dbName "siteA" the copy becomes CMIASP_AF2/siteA/siteA.db inside the
     * chosen root. The save button runs it after save, so the copy is taken after the inserts have
     * been issued.
     */
    private void exportDB() {
        File exportDir;
        // VERSION_CODES.Q is API level 29, so this branch covers API 30 and above; there the
        // relative path is resolved beneath the app's own external files directory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            // On API 29 and below the folder is built directly under the external storage root,
            // outside the app's own directory.
            exportDir = new File(android.os.Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs also creates every missing parent, so a first export creates the CMIASP_AF2
        // folder too. If creation fails, opening the output stream below throws
        // FileNotFoundException, an IOException, which the catch block takes.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File file;
        FileChannel myChannel, exportChannel;
        // getDataDirectory is the device data root, and joining it with the fixed relative path
        // gives the location of cmiasp_af_ms.db in the app's databases folder. The path is built
        // by hand, so it depends on the package name and file name staying as written.
        File data = android.os.Environment.getDataDirectory();
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";

        // The backup file name is dbName with ".db" appended, so each distinct dbName gets its own
        // file and a repeat export for the same dbName replaces the earlier copy.
        String backupDBName = dbName + ".db";
        file = new File(data, currentDBPath);
        File exportFile = new File(exportDir, backupDBName);

        try {
            // The source is opened first, so if it cannot be opened the exception comes before any
            // output file is created or truncated.
            myChannel = new FileInputStream(file).getChannel();
            // FileOutputStream opened without append creates the backup file, or truncates an
            // existing one, before any byte is copied, so an earlier copy is replaced rather than
            // appended to.
            exportChannel = new FileOutputStream(exportFile).getChannel();
            // Asks for myChannel.size() bytes, read from the source's current position, to be
            // written starting at position 0 of the freshly truncated target.
            exportChannel.transferFrom(myChannel, 0, myChannel.size());
            myChannel.close();
            exportChannel.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the 38 spinners and remark fields from the environments snapshot by list position: row
     * 0 goes to question 1, row 1 to question 2, up to row 37 for question 38. When the snapshot
     * is non-empty it must hold at least 38 rows, since every index from 0 to 37 is read. fileId
     * comes from row 0, so the screen keeps writing under the file id of the rows it opened with.
     * With an empty snapshot the widgets keep their layout defaults and initIds supplies fileId
     * instead.
     */
    public void forEdit() {
        // The size test is the only switch between editing existing answers and starting fresh; a
        // list with 1 to 37 rows passes it, and ArrayList.get then throws
        // IndexOutOfBoundsException at the first missing index.
        if (environments.size() > 0) {
            // Only row 0 supplies the file id; the file ids of rows 1 to 37 are not read.
            fileId = environments.get(0).getFile_id();
            String compliance1 = environments.get(0).getCompliance();
            // Scans every adapter position and selects the one whose item equals the stored text.
            // The loop does not stop at a match, so if two positions hold equal items the later
            // one wins; if none matches, or the stored value is null, the spinner keeps its
            // current selection. Example: with items at positions 0, 1 and 2 and a stored value
            // equal to the item at 2, setSelection(2) is called once.
            for (int i = 0; i < complianceSpinner1.getCount(); i++) {
                if (complianceSpinner1.getItemAtPosition(i).equals(compliance1)) {
                    complianceSpinner1.setSelection(i);
                }
            }
            // The stored remark replaces whatever the field held, including any default text from
            // the layout.
            String remarks1 = environments.get(0).getRemarks();
            remarksField1.setText(remarks1);

            // From here each block reads index N-1 for question N, so row 1 fills spinner 2 and
            // remark field 2.
            String compliance2 = environments.get(1).getCompliance();
            for (int i = 0; i < complianceSpinner2.getCount(); i++) {
                if (complianceSpinner2.getItemAtPosition(i).equals(compliance2)) {
                    complianceSpinner2.setSelection(i);
                }
            }
            String remarks2 = environments.get(1).getRemarks();
            remarksField2.setText(remarks2);

            String compliance3 = environments.get(2).getCompliance();
            for (int i = 0; i < complianceSpinner3.getCount(); i++) {
                if (complianceSpinner3.getItemAtPosition(i).equals(compliance3)) {
                    complianceSpinner3.setSelection(i);
                }
            }
            String remarks3 = environments.get(2).getRemarks();
            remarksField3.setText(remarks3);

            String compliance4 = environments.get(3).getCompliance();
            for (int i = 0; i < complianceSpinner4.getCount(); i++) {
                if (complianceSpinner4.getItemAtPosition(i).equals(compliance4)) {
                    complianceSpinner4.setSelection(i);
                }
            }
            String remarks4 = environments.get(3).getRemarks();
            remarksField4.setText(remarks4);

            String compliance5 = environments.get(4).getCompliance();
            for (int i = 0; i < complianceSpinner5.getCount(); i++) {
                if (complianceSpinner5.getItemAtPosition(i).equals(compliance5)) {
                    complianceSpinner5.setSelection(i);
                }
            }
            String remarks5 = environments.get(4).getRemarks();
            remarksField5.setText(remarks5);

            String compliance6 = environments.get(5).getCompliance();
            for (int i = 0; i < complianceSpinner6.getCount(); i++) {
                if (complianceSpinner6.getItemAtPosition(i).equals(compliance6)) {
                    complianceSpinner6.setSelection(i);
                }
            }
            String remarks6 = environments.get(5).getRemarks();
            remarksField6.setText(remarks6);

            String compliance7 = environments.get(6).getCompliance();
            for (int i = 0; i < complianceSpinner7.getCount(); i++) {
                if (complianceSpinner7.getItemAtPosition(i).equals(compliance7)) {
                    complianceSpinner7.setSelection(i);
                }
            }
            String remarks7 = environments.get(6).getRemarks();
            remarksField7.setText(remarks7);

            // Question 8 reads index 7. The pairing is purely positional: no question id from the
            // row is compared with a label, so the rows must come back from getEnvironment in the
            // same order as the widgets for answers to land on the right questions.
            String compliance8 = environments.get(7).getCompliance();
            for (int i = 0; i < complianceSpinner8.getCount(); i++) {
                if (complianceSpinner8.getItemAtPosition(i).equals(compliance8)) {
                    complianceSpinner8.setSelection(i);
                }
            }
            String remarks8 = environments.get(7).getRemarks();
            remarksField8.setText(remarks8);

            String compliance9 = environments.get(8).getCompliance();
            for (int i = 0; i < complianceSpinner9.getCount(); i++) {
                if (complianceSpinner9.getItemAtPosition(i).equals(compliance9)) {
                    complianceSpinner9.setSelection(i);
                }
            }
            String remarks9 = environments.get(8).getRemarks();
            remarksField9.setText(remarks9);

            String compliance10 = environments.get(9).getCompliance();
            for (int i = 0; i < complianceSpinner10.getCount(); i++) {
                if (complianceSpinner10.getItemAtPosition(i).equals(compliance10)) {
                    complianceSpinner10.setSelection(i);
                }
            }
            String remarks10 = environments.get(9).getRemarks();
            remarksField10.setText(remarks10);

            String compliance11 = environments.get(10).getCompliance();
            for (int i = 0; i < complianceSpinner11.getCount(); i++) {
                if (complianceSpinner11.getItemAtPosition(i).equals(compliance11)) {
                    complianceSpinner11.setSelection(i);
                }
            }
            String remarks11 = environments.get(10).getRemarks();
            remarksField11.setText(remarks11);

            String compliance12 = environments.get(11).getCompliance();
            for (int i = 0; i < complianceSpinner12.getCount(); i++) {
                if (complianceSpinner12.getItemAtPosition(i).equals(compliance12)) {
                    complianceSpinner12.setSelection(i);
                }
            }
            String remarks12 = environments.get(11).getRemarks();
            remarksField12.setText(remarks12);

            String compliance13 = environments.get(12).getCompliance();
            for (int i = 0; i < complianceSpinner13.getCount(); i++) {
                if (complianceSpinner13.getItemAtPosition(i).equals(compliance13)) {
                    complianceSpinner13.setSelection(i);
                }
            }
            String remarks13 = environments.get(12).getRemarks();
            remarksField13.setText(remarks13);

            String compliance14 = environments.get(13).getCompliance();
            for (int i = 0; i < complianceSpinner14.getCount(); i++) {
                if (complianceSpinner14.getItemAtPosition(i).equals(compliance14)) {
                    complianceSpinner14.setSelection(i);
                }
            }
            String remarks14 = environments.get(13).getRemarks();
            remarksField14.setText(remarks14);

            String compliance15 = environments.get(14).getCompliance();
            for (int i = 0; i < complianceSpinner15.getCount(); i++) {
                if (complianceSpinner15.getItemAtPosition(i).equals(compliance15)) {
                    complianceSpinner15.setSelection(i);
                }
            }
            String remarks15 = environments.get(14).getRemarks();
            remarksField15.setText(remarks15);

            String compliance16 = environments.get(15).getCompliance();
            for (int i = 0; i < complianceSpinner16.getCount(); i++) {
                if (complianceSpinner16.getItemAtPosition(i).equals(compliance16)) {
                    complianceSpinner16.setSelection(i);
                }
            }
            String remarks16 = environments.get(15).getRemarks();
            remarksField16.setText(remarks16);

            String compliance17 = environments.get(16).getCompliance();
            for (int i = 0; i < complianceSpinner17.getCount(); i++) {
                if (complianceSpinner17.getItemAtPosition(i).equals(compliance17)) {
                    complianceSpinner17.setSelection(i);
                }
            }
            String remarks17 = environments.get(16).getRemarks();
            remarksField17.setText(remarks17);

            String compliance18 = environments.get(17).getCompliance();
            for (int i = 0; i < complianceSpinner18.getCount(); i++) {
                if (complianceSpinner18.getItemAtPosition(i).equals(compliance18)) {
                    complianceSpinner18.setSelection(i);
                }
            }
            String remarks18 = environments.get(17).getRemarks();
            remarksField18.setText(remarks18);

            // Question 19's compliance and remark both come from index 18, so the two widgets of
            // one question always show values from one stored row.
            String compliance19 = environments.get(18).getCompliance();
            for (int i = 0; i < complianceSpinner19.getCount(); i++) {
                if (complianceSpinner19.getItemAtPosition(i).equals(compliance19)) {
                    complianceSpinner19.setSelection(i);
                }
            }
            String remarks19 = environments.get(18).getRemarks();
            remarksField19.setText(remarks19);

            String compliance20 = environments.get(19).getCompliance();
            for (int i = 0; i < complianceSpinner20.getCount(); i++) {
                if (complianceSpinner20.getItemAtPosition(i).equals(compliance20)) {
                    complianceSpinner20.setSelection(i);
                }
            }
            String remarks20 = environments.get(19).getRemarks();
            remarksField20.setText(remarks20);

            String compliance21 = environments.get(20).getCompliance();
            for (int i = 0; i < complianceSpinner21.getCount(); i++) {
                if (complianceSpinner21.getItemAtPosition(i).equals(compliance21)) {
                    complianceSpinner21.setSelection(i);
                }
            }
            String remarks21 = environments.get(20).getRemarks();
            remarksField21.setText(remarks21);

            String compliance22 = environments.get(21).getCompliance();
            for (int i = 0; i < complianceSpinner22.getCount(); i++) {
                if (complianceSpinner22.getItemAtPosition(i).equals(compliance22)) {
                    complianceSpinner22.setSelection(i);
                }
            }
            String remarks22 = environments.get(21).getRemarks();
            remarksField22.setText(remarks22);

            String compliance23 = environments.get(22).getCompliance();
            for (int i = 0; i < complianceSpinner23.getCount(); i++) {
                if (complianceSpinner23.getItemAtPosition(i).equals(compliance23)) {
                    complianceSpinner23.setSelection(i);
                }
            }
            String remarks23 = environments.get(22).getRemarks();
            remarksField23.setText(remarks23);

            String compliance24 = environments.get(23).getCompliance();
            for (int i = 0; i < complianceSpinner24.getCount(); i++) {
                if (complianceSpinner24.getItemAtPosition(i).equals(compliance24)) {
                    complianceSpinner24.setSelection(i);
                }
            }
            String remarks24 = environments.get(23).getRemarks();
            remarksField24.setText(remarks24);

            String compliance25 = environments.get(24).getCompliance();
            for (int i = 0; i < complianceSpinner25.getCount(); i++) {
                if (complianceSpinner25.getItemAtPosition(i).equals(compliance25)) {
                    complianceSpinner25.setSelection(i);
                }
            }
            String remarks25 = environments.get(24).getRemarks();
            remarksField25.setText(remarks25);

            String compliance26 = environments.get(25).getCompliance();
            for (int i = 0; i < complianceSpinner26.getCount(); i++) {
                if (complianceSpinner26.getItemAtPosition(i).equals(compliance26)) {
                    complianceSpinner26.setSelection(i);
                }
            }
            String remarks26 = environments.get(25).getRemarks();
            remarksField26.setText(remarks26);

            String compliance27 = environments.get(26).getCompliance();
            for (int i = 0; i < complianceSpinner27.getCount(); i++) {
                if (complianceSpinner27.getItemAtPosition(i).equals(compliance27)) {
                    complianceSpinner27.setSelection(i);
                }
            }
            String remarks27 = environments.get(26).getRemarks();
            remarksField27.setText(remarks27);

            String compliance28 = environments.get(27).getCompliance();
            for (int i = 0; i < complianceSpinner28.getCount(); i++) {
                if (complianceSpinner28.getItemAtPosition(i).equals(compliance28)) {
                    complianceSpinner28.setSelection(i);
                }
            }
            String remarks28 = environments.get(27).getRemarks();
            remarksField28.setText(remarks28);

            String compliance29 = environments.get(28).getCompliance();
            for (int i = 0; i < complianceSpinner29.getCount(); i++) {
                if (complianceSpinner29.getItemAtPosition(i).equals(compliance29)) {
                    complianceSpinner29.setSelection(i);
                }
            }
            String remarks29 = environments.get(28).getRemarks();
            remarksField29.setText(remarks29);

            String compliance30 = environments.get(29).getCompliance();
            for (int i = 0; i < complianceSpinner30.getCount(); i++) {
                if (complianceSpinner30.getItemAtPosition(i).equals(compliance30)) {
                    complianceSpinner30.setSelection(i);
                }
            }
            String remarks30 = environments.get(29).getRemarks();
            remarksField30.setText(remarks30);

            String compliance31 = environments.get(30).getCompliance();
            for (int i = 0; i < complianceSpinner31.getCount(); i++) {
                if (complianceSpinner31.getItemAtPosition(i).equals(compliance31)) {
                    complianceSpinner31.setSelection(i);
                }
            }
            String remarks31 = environments.get(30).getRemarks();
            remarksField31.setText(remarks31);

            String compliance32 = environments.get(31).getCompliance();
            for (int i = 0; i < complianceSpinner32.getCount(); i++) {
                if (complianceSpinner32.getItemAtPosition(i).equals(compliance32)) {
                    complianceSpinner32.setSelection(i);
                }
            }
            String remarks32 = environments.get(31).getRemarks();
            remarksField32.setText(remarks32);

            String compliance33 = environments.get(32).getCompliance();
            for (int i = 0; i < complianceSpinner33.getCount(); i++) {
                if (complianceSpinner33.getItemAtPosition(i).equals(compliance33)) {
                    complianceSpinner33.setSelection(i);
                }
            }
            String remarks33 = environments.get(32).getRemarks();
            remarksField33.setText(remarks33);

            String compliance34 = environments.get(33).getCompliance();
            for (int i = 0; i < complianceSpinner34.getCount(); i++) {
                if (complianceSpinner34.getItemAtPosition(i).equals(compliance34)) {
                    complianceSpinner34.setSelection(i);
                }
            }
            String remarks34 = environments.get(33).getRemarks();
            remarksField34.setText(remarks34);

            String compliance35 = environments.get(34).getCompliance();
            for (int i = 0; i < complianceSpinner35.getCount(); i++) {
                if (complianceSpinner35.getItemAtPosition(i).equals(compliance35)) {
                    complianceSpinner35.setSelection(i);
                }
            }
            String remarks35 = environments.get(34).getRemarks();
            remarksField35.setText(remarks35);

            String compliance36 = environments.get(35).getCompliance();
            for (int i = 0; i < complianceSpinner36.getCount(); i++) {
                if (complianceSpinner36.getItemAtPosition(i).equals(compliance36)) {
                    complianceSpinner36.setSelection(i);
                }
            }
            String remarks36 = environments.get(35).getRemarks();
            remarksField36.setText(remarks36);

            String compliance37 = environments.get(36).getCompliance();
            for (int i = 0; i < complianceSpinner37.getCount(); i++) {
                if (complianceSpinner37.getItemAtPosition(i).equals(compliance37)) {
                    complianceSpinner37.setSelection(i);
                }
            }
            String remarks37 = environments.get(36).getRemarks();
            remarksField37.setText(remarks37);

            // Index 37 is the highest read here, which is what sets the 38-row minimum for a
            // non-empty snapshot.
            String compliance38 = environments.get(37).getCompliance();
            for (int i = 0; i < complianceSpinner38.getCount(); i++) {
                if (complianceSpinner38.getItemAtPosition(i).equals(compliance38)) {
                    complianceSpinner38.setSelection(i);
                }
            }
            String remarks38 = environments.get(37).getRemarks();
            remarksField38.setText(remarks38);
        } else {
            // With no saved rows, initIds may still set fileId from the initial details; the
            // widgets are not touched here, so the user starts from whatever the layout gives
            // them.
            initIds();
        }

    }

    /**
     * Counts back presses since the task was last moved to the back. It only ever holds 0 or 1,
     * and no other action on this screen resets it, so a first press made much earlier still arms
     * the second.
     */
    int pressBackCount = 0;

    @Override
    public void onBackPressed() {
        // Back does not finish this activity or call super. Trace: first press shows the toast and
        // sets the count to 1; second press calls moveTaskToBack(true) and sets it to 0; a third
        // press shows the toast again. The activity stays alive with its field state.
        if (pressBackCount == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            // The count only rises from 0 to 1 here; the next branch is the only place it drops
            // back to 0.
            pressBackCount++;
        } else if (pressBackCount == 1) {
            moveTaskToBack(true);
            pressBackCount = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout holding views with ids qe1 to qe38, c1
        // to c38, r1 to r38, media and save.
        setContentView(R.layout.activity_environment);

        // save() and initIds() replace this controller with a new one on each call.
        db = new SqliteController(getApplicationContext());
        model = new EnvironmentModel();


        // Read once here; dbName, oldDate and oldPcode keep these values for the life of the
        // activity and go into every saved row, every export and the media hand-off.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        oldPcode = prefs.getString("old_pcode", "");

        // The label texts bound here are read by save, not by forEdit, which works by position
        // only.
        questionLabel1 = findViewById(R.id.qe1);
        questionLabel2 = findViewById(R.id.qe2);
        questionLabel3 = findViewById(R.id.qe3);
        questionLabel4 = findViewById(R.id.qe4);
        questionLabel5 = findViewById(R.id.qe5);
        questionLabel6 = findViewById(R.id.qe6);

        questionLabel7 = findViewById(R.id.qe7);
        questionLabel8 = findViewById(R.id.qe8);
        questionLabel9 = findViewById(R.id.qe9);
        questionLabel10 = findViewById(R.id.qe10);
        questionLabel11 = findViewById(R.id.qe11);
        questionLabel12 = findViewById(R.id.qe12);
        questionLabel13 = findViewById(R.id.qe13);
        questionLabel14 = findViewById(R.id.qe14);
        questionLabel15 = findViewById(R.id.qe15);
        questionLabel16 = findViewById(R.id.qe16);
        questionLabel17 = findViewById(R.id.qe17);

        questionLabel18 = findViewById(R.id.qe18);
        questionLabel19 = findViewById(R.id.qe19);
        questionLabel20 = findViewById(R.id.qe20);
        questionLabel21 = findViewById(R.id.qe21);
        questionLabel22 = findViewById(R.id.qe22);
        questionLabel23 = findViewById(R.id.qe23);
        questionLabel24 = findViewById(R.id.qe24);

        questionLabel25 = findViewById(R.id.qe25);
        questionLabel26 = findViewById(R.id.qe26);
        questionLabel27 = findViewById(R.id.qe27);
        questionLabel28 = findViewById(R.id.qe28);
        questionLabel29 = findViewById(R.id.qe29);
        questionLabel30 = findViewById(R.id.qe30);
        questionLabel31 = findViewById(R.id.qe31);

        questionLabel32 = findViewById(R.id.qe32);
        questionLabel33 = findViewById(R.id.qe33);
        questionLabel34 = findViewById(R.id.qe34);
        questionLabel35 = findViewById(R.id.qe35);
        questionLabel36 = findViewById(R.id.qe36);
        questionLabel37 = findViewById(R.id.qe37);
        questionLabel38 = findViewById(R.id.qe38);

        mediaLabel = findViewById(R.id.media);

        // Opening the media screen passes its context through default shared preferences rather
        // than Intent extras: both form keys are set to "environment", and the stored code, date
        // and database name are written back before the activity starts.
        mediaLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same default preferences file as onCreate, so the field still points
                // at the store the screen started from.
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                prefsEditor.putString("a_name", "environment");
                prefsEditor.putString("form_name", "environment");
                // The code and date go under p_code and date, key names that differ from the
                // old_pcode and old_date keys this screen reads, while dbname is written back
                // under the key it was read from.
                prefsEditor.putString("p_code", oldPcode);
                prefsEditor.putString("date", oldDate);
                prefsEditor.putString("dbname", dbName);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the values are already visible in memory when startActivity runs.
                prefsEditor.apply();

                Intent intent = new Intent(Environment_edit.this, Media_edit.class);
                // startActivity is called without finishing this activity, so this screen stays on
                // the back stack beneath Media_edit.
                startActivity(intent);
            }
        });

        // Spinner ids c1 to c38 must line up with label ids qe1 to qe38 for save to pair each
        // choice with the right question.
        complianceSpinner1 = findViewById(R.id.c1);
        complianceSpinner2 = findViewById(R.id.c2);
        complianceSpinner3 = findViewById(R.id.c3);
        complianceSpinner4 = findViewById(R.id.c4);
        complianceSpinner5 = findViewById(R.id.c5);
        complianceSpinner6 = findViewById(R.id.c6);
        complianceSpinner7 = findViewById(R.id.c7);
        complianceSpinner8 = findViewById(R.id.c8);
        complianceSpinner9 = findViewById(R.id.c9);
        complianceSpinner10 = findViewById(R.id.c10);
        complianceSpinner11 = findViewById(R.id.c11);
        complianceSpinner12 = findViewById(R.id.c12);
        complianceSpinner13 = findViewById(R.id.c13);
        complianceSpinner14 = findViewById(R.id.c14);
        complianceSpinner15 = findViewById(R.id.c15);
        complianceSpinner16 = findViewById(R.id.c16);
        complianceSpinner17 = findViewById(R.id.c17);
        complianceSpinner18 = findViewById(R.id.c18);
        complianceSpinner19 = findViewById(R.id.c19);
        complianceSpinner20 = findViewById(R.id.c20);

        complianceSpinner21 = findViewById(R.id.c21);
        complianceSpinner22 = findViewById(R.id.c22);
        complianceSpinner23 = findViewById(R.id.c23);
        complianceSpinner24 = findViewById(R.id.c24);
        complianceSpinner25 = findViewById(R.id.c25);
        complianceSpinner26 = findViewById(R.id.c26);
        complianceSpinner27 = findViewById(R.id.c27);
        complianceSpinner28 = findViewById(R.id.c28);
        complianceSpinner29 = findViewById(R.id.c29);
        complianceSpinner30 = findViewById(R.id.c30);
        complianceSpinner31 = findViewById(R.id.c31);
        complianceSpinner32 = findViewById(R.id.c32);
        complianceSpinner33 = findViewById(R.id.c33);
        complianceSpinner34 = findViewById(R.id.c34);
        complianceSpinner35 = findViewById(R.id.c35);
        complianceSpinner36 = findViewById(R.id.c36);
        complianceSpinner37 = findViewById(R.id.c37);
        complianceSpinner38 = findViewById(R.id.c38);

        // Remark ids r1 to r38 follow the same numbering as the spinners and labels.
        remarksField1 = findViewById(R.id.r1);
        remarksField2 = findViewById(R.id.r2);
        remarksField3 = findViewById(R.id.r3);
        remarksField4 = findViewById(R.id.r4);
        remarksField5 = findViewById(R.id.r5);
        remarksField6 = findViewById(R.id.r6);
        remarksField7 = findViewById(R.id.r7);
        remarksField8 = findViewById(R.id.r8);
        remarksField9 = findViewById(R.id.r9);
        remarksField10 = findViewById(R.id.r10);
        remarksField11 = findViewById(R.id.r11);
        remarksField12 = findViewById(R.id.r12);
        remarksField13 = findViewById(R.id.r13);
        remarksField14 = findViewById(R.id.r14);
        remarksField15 = findViewById(R.id.r15);
        remarksField16 = findViewById(R.id.r16);
        remarksField17 = findViewById(R.id.r17);
        remarksField18 = findViewById(R.id.r18);
        remarksField19 = findViewById(R.id.r19);
        remarksField20 = findViewById(R.id.r20);
        remarksField21 = findViewById(R.id.r21);
        remarksField22 = findViewById(R.id.r22);
        remarksField23 = findViewById(R.id.r23);
        remarksField24 = findViewById(R.id.r24);
        remarksField25 = findViewById(R.id.r25);
        remarksField26 = findViewById(R.id.r26);
        remarksField27 = findViewById(R.id.r27);
        remarksField28 = findViewById(R.id.r28);
        remarksField29 = findViewById(R.id.r29);
        remarksField30 = findViewById(R.id.r30);
        remarksField31 = findViewById(R.id.r31);
        remarksField32 = findViewById(R.id.r32);
        remarksField33 = findViewById(R.id.r33);
        remarksField34 = findViewById(R.id.r34);
        remarksField35 = findViewById(R.id.r35);
        remarksField36 = findViewById(R.id.r36);
        remarksField37 = findViewById(R.id.r37);
        remarksField38 = findViewById(R.id.r38);

        // Loaded after all views are bound and before forEdit, since forEdit reads both this list
        // and the widgets; calling forEdit earlier would reach view fields that are still null.
        environments = db.getEnvironment();

        forEdit();

        saveButton = findViewById(R.id.save);

        // A save always writes 38 new rows and then exports the database. Only the clearing step
        // depends on whether rows existed when the screen opened or an earlier save added them.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Based on the list loaded in onCreate and reloaded after each save, so a second tap
                // on this same screen clears the rows the first one added.
                if (environments.size() > 0) {
                    // The clear must come before save, not after it, since save adds this tap's
                    // rows.
                    db.emptyEnvironment();
                    save();
                    exportDB();
                    Toast.makeText(Environment_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    // No clearing happens when the snapshot was empty, so the first save of a
                    // fresh form only adds rows.
                    save();
                    exportDB();
                    Toast.makeText(Environment_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                // This reload decides which branch the next tap takes. forEdit is not run again,
                // so the widgets keep what the user entered and are not refilled from the
                // database.
                environments = db.getEnvironment();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_environment_edit into the options menu; returning true makes the menu
        // show.
        getMenuInflater().inflate(R.menu.menu_environment_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_forms starts Form_List_Edit on top of this activity without finishing it; any
        // other item id is handed to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_forms) {
            Intent intent = new Intent(this, Form_List_Edit.class);
            this.startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one row per question, 38 in all, in question order. For each question it takes the
     * label text, finds the lookup entry with the same title to get its numeric id as a string,
     * reads the spinner's selected item and the remark text, and fills the shared model with these
     * plus oldPcode, oldDate and fileId. Each filled model goes to db.addEnvironment. Nothing here
     * clears older rows; the save button decides that before calling.
     */
    public void save() {
        // getText().toString() gives the label as displayed, which is the exact text that must
        // equal a lookup title.
        String text1 = questionLabel1.getText().toString();
        // A new controller replaces the one in db, and the lookup list is fetched once and reused
        // for all 38 questions.
        db = new SqliteController(getApplicationContext());
        ArrayList<ForLuModel> EnvironmentList = db.getLuEnvironment();

        // No break: if two lookup entries share the title, the id of the later one is kept.
        // Example: a label equal to the title of the entry with id 12 makes savedId1 the string
        // "12".
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text1)) {
                savedId1 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        // getSelectedItem must return an item for toString to work, so each spinner needs a
        // non-empty adapter with a selection.
        String compliance1 = complianceSpinner1.getSelectedItem().toString();
        String remarks1 = remarksField1.getText().toString();
        // pCode and date come from the preference values read in onCreate, so every row of one
        // save carries the same code and date.
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId1;
        model.compliance = compliance1;
        model.remarks = remarks1;
        // This is null when neither forEdit nor initIds found a row to take the id from.
        model.fileId = fileId;
        // The same model object goes to addEnvironment 38 times, with its fields changed in
        // between.
        db.addEnvironment(model);

        //2nd model

        String text2 = questionLabel2.getText().toString();
        // Question 2 repeats the lookup against the same list; every block from here to question
        // 38 differs only in the label, spinner, remark field and savedId it uses.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text2)) {
                savedId2 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance2 = complianceSpinner2.getSelectedItem().toString();
        String remarks2 = remarksField2.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId2;
        model.compliance = compliance2;
        model.remarks = remarks2;
        model.fileId = fileId;
        db.addEnvironment(model);

        //3rd model

        String text3 = questionLabel3.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text3)) {
                savedId3 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance3 = complianceSpinner3.getSelectedItem().toString();
        String remarks3 = remarksField3.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId3;
        model.compliance = compliance3;
        model.remarks = remarks3;
        model.fileId = fileId;
        db.addEnvironment(model);

        //4th model

        String text4 = questionLabel4.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text4)) {
                savedId4 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance4 = complianceSpinner4.getSelectedItem().toString();
        String remarks4 = remarksField4.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId4;
        model.compliance = compliance4;
        model.remarks = remarks4;
        model.fileId = fileId;
        db.addEnvironment(model);

        //5th model

        String text5 = questionLabel5.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text5)) {
                savedId5 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance5 = complianceSpinner5.getSelectedItem().toString();
        String remarks5 = remarksField5.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId5;
        model.compliance = compliance5;
        model.remarks = remarks5;
        model.fileId = fileId;
        db.addEnvironment(model);

        //6th model

        String text6 = questionLabel6.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text6)) {
                savedId6 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance6 = complianceSpinner6.getSelectedItem().toString();
        String remarks6 = remarksField6.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId6;
        model.compliance = compliance6;
        model.remarks = remarks6;
        model.fileId = fileId;
        db.addEnvironment(model);

        //7th model

        String text7 = questionLabel7.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text7)) {
                savedId7 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance7 = complianceSpinner7.getSelectedItem().toString();
        String remarks7 = remarksField7.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId7;
        model.compliance = compliance7;
        model.remarks = remarks7;
        model.fileId = fileId;
        db.addEnvironment(model);

        //8th model

        String text8 = questionLabel8.getText().toString();
        // If the label for question 8 matches no title, savedId8 keeps the id from a previous save
        // on this screen, or null on the first, and that value is written as the question.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text8)) {
                savedId8 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance8 = complianceSpinner8.getSelectedItem().toString();
        String remarks8 = remarksField8.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId8;
        model.compliance = compliance8;
        model.remarks = remarks8;
        model.fileId = fileId;
        db.addEnvironment(model);

        //9th  model

        String text9 = questionLabel9.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text9)) {
                savedId9 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance9 = complianceSpinner9.getSelectedItem().toString();
        String remarks9 = remarksField9.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId9;
        model.compliance = compliance9;
        model.remarks = remarks9;
        model.fileId = fileId;
        db.addEnvironment(model);

        //10th model

        String text10 = questionLabel10.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text10)) {
                savedId10 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance10 = complianceSpinner10.getSelectedItem().toString();
        String remarks10 = remarksField10.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId10;
        model.compliance = compliance10;
        model.remarks = remarks10;
        model.fileId = fileId;
        db.addEnvironment(model);

        //11th model

        String text11 = questionLabel11.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text11)) {
                savedId11 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance11 = complianceSpinner11.getSelectedItem().toString();
        String remarks11 = remarksField11.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId11;
        model.compliance = compliance11;
        model.remarks = remarks11;
        model.fileId = fileId;
        db.addEnvironment(model);

        //12th model

        String text12 = questionLabel12.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text12)) {
                savedId12 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance12 = complianceSpinner12.getSelectedItem().toString();
        String remarks12 = remarksField12.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId12;
        model.compliance = compliance12;
        model.remarks = remarks12;
        model.fileId = fileId;
        db.addEnvironment(model);

        //13th model

        String text13 = questionLabel13.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text13)) {
                savedId13 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance13 = complianceSpinner13.getSelectedItem().toString();
        String remarks13 = remarksField13.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId13;
        model.compliance = compliance13;
        model.remarks = remarks13;
        model.fileId = fileId;
        db.addEnvironment(model);

        //14th model

        String text14 = questionLabel14.getText().toString();
        // The spinner item is stored through toString, and that is the text forEdit later compares
        // with equals when it reselects the spinner on a fresh visit.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text14)) {
                savedId14 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance14 = complianceSpinner14.getSelectedItem().toString();
        String remarks14 = remarksField14.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId14;
        model.compliance = compliance14;
        model.remarks = remarks14;
        model.fileId = fileId;
        db.addEnvironment(model);

        //15th model

        String text15 = questionLabel15.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text15)) {
                savedId15 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance15 = complianceSpinner15.getSelectedItem().toString();
        String remarks15 = remarksField15.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId15;
        model.compliance = compliance15;
        model.remarks = remarks15;
        model.fileId = fileId;
        db.addEnvironment(model);

        //16th  model

        String text16 = questionLabel16.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text16)) {
                savedId16 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance16 = complianceSpinner16.getSelectedItem().toString();
        String remarks16 = remarksField16.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId16;
        model.compliance = compliance16;
        model.remarks = remarks16;
        model.fileId = fileId;
        db.addEnvironment(model);

        //17th model

        String text17 = questionLabel17.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text17)) {
                savedId17 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance17 = complianceSpinner17.getSelectedItem().toString();
        String remarks17 = remarksField17.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId17;
        model.compliance = compliance17;
        model.remarks = remarks17;
        model.fileId = fileId;
        db.addEnvironment(model);

        //18th model

        String text18 = questionLabel18.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text18)) {
                savedId18 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance18 = complianceSpinner18.getSelectedItem().toString();
        String remarks18 = remarksField18.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId18;
        model.compliance = compliance18;
        model.remarks = remarks18;
        model.fileId = fileId;
        db.addEnvironment(model);

        //19th model

        String text19 = questionLabel19.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text19)) {
                savedId19 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance19 = complianceSpinner19.getSelectedItem().toString();
        String remarks19 = remarksField19.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId19;
        model.compliance = compliance19;
        model.remarks = remarks19;
        model.fileId = fileId;
        db.addEnvironment(model);

        //20th model

        String text20 = questionLabel20.getText().toString();
        // Trace for question 20: a label matching the lookup entry with id 7 gives savedId20 "7".
        // With remark text "none", the row written carries oldPcode, oldDate, question "7", the
        // selected item's text, "none" and fileId.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text20)) {
                savedId20 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance20 = complianceSpinner20.getSelectedItem().toString();
        String remarks20 = remarksField20.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId20;
        model.compliance = compliance20;
        model.remarks = remarks20;
        model.fileId = fileId;
        db.addEnvironment(model);

        //21st model

        String text21 = questionLabel21.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text21)) {
                savedId21 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance21 = complianceSpinner21.getSelectedItem().toString();
        String remarks21 = remarksField21.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId21;
        model.compliance = compliance21;
        model.remarks = remarks21;
        model.fileId = fileId;
        db.addEnvironment(model);

        //22th  model

        String text22 = questionLabel22.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text22)) {
                savedId22 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance22 = complianceSpinner22.getSelectedItem().toString();
        String remarks22 = remarksField22.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId22;
        model.compliance = compliance22;
        model.remarks = remarks22;
        model.fileId = fileId;
        db.addEnvironment(model);

        //23rd model

        String text23 = questionLabel23.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text23)) {
                savedId23 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance23 = complianceSpinner23.getSelectedItem().toString();
        String remarks23 = remarksField23.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId23;
        model.compliance = compliance23;
        model.remarks = remarks23;
        model.fileId = fileId;
        db.addEnvironment(model);

        //24th model

        String text24 = questionLabel24.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text24)) {
                savedId24 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance24 = complianceSpinner24.getSelectedItem().toString();
        String remarks24 = remarksField24.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId24;
        model.compliance = compliance24;
        model.remarks = remarks24;
        model.fileId = fileId;
        db.addEnvironment(model);

        //25th model

        String text25 = questionLabel25.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text25)) {
                savedId25 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance25 = complianceSpinner25.getSelectedItem().toString();
        String remarks25 = remarksField25.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId25;
        model.compliance = compliance25;
        model.remarks = remarks25;
        model.fileId = fileId;
        db.addEnvironment(model);

        //26th  model

        String text26 = questionLabel26.getText().toString();
        // Integer.toString turns the numeric lookup id into the string that model.question takes,
        // so id 26 is stored as "26".
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text26)) {
                savedId26 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance26 = complianceSpinner26.getSelectedItem().toString();
        String remarks26 = remarksField26.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId26;
        model.compliance = compliance26;
        model.remarks = remarks26;
        model.fileId = fileId;
        db.addEnvironment(model);

        //27th model

        String text27 = questionLabel27.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text27)) {
                savedId27 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance27 = complianceSpinner27.getSelectedItem().toString();
        String remarks27 = remarksField27.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId27;
        model.compliance = compliance27;
        model.remarks = remarks27;
        model.fileId = fileId;
        db.addEnvironment(model);

        //28th model

        String text28 = questionLabel28.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text28)) {
                savedId28 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance28 = complianceSpinner28.getSelectedItem().toString();
        String remarks28 = remarksField28.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId28;
        model.compliance = compliance28;
        model.remarks = remarks28;
        model.fileId = fileId;
        db.addEnvironment(model);

        //29th model

        String text29 = questionLabel29.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text29)) {
                savedId29 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance29 = complianceSpinner29.getSelectedItem().toString();
        String remarks29 = remarksField29.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId29;
        model.compliance = compliance29;
        model.remarks = remarks29;
        model.fileId = fileId;
        db.addEnvironment(model);

        //30th model

        String text30 = questionLabel30.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text30)) {
                savedId30 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance30 = complianceSpinner30.getSelectedItem().toString();
        String remarks30 = remarksField30.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId30;
        model.compliance = compliance30;
        model.remarks = remarks30;
        model.fileId = fileId;
        db.addEnvironment(model);

        //31st  model

        String text31 = questionLabel31.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text31)) {
                savedId31 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance31 = complianceSpinner31.getSelectedItem().toString();
        String remarks31 = remarksField31.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId31;
        model.compliance = compliance31;
        model.remarks = remarks31;
        model.fileId = fileId;
        db.addEnvironment(model);

        //32nd model

        String text32 = questionLabel32.getText().toString();
        // The loop checks every entry even after a match, so each question costs one full pass
        // over the lookup list, and one save scans it 38 times.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text32)) {
                savedId32 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance32 = complianceSpinner32.getSelectedItem().toString();
        String remarks32 = remarksField32.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId32;
        model.compliance = compliance32;
        model.remarks = remarks32;
        model.fileId = fileId;
        db.addEnvironment(model);

        //33rd model

        String text33 = questionLabel33.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text33)) {
                savedId33 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance33 = complianceSpinner33.getSelectedItem().toString();
        String remarks33 = remarksField33.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId33;
        model.compliance = compliance33;
        model.remarks = remarks33;
        model.fileId = fileId;
        db.addEnvironment(model);

        //34th model

        String text34 = questionLabel34.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text34)) {
                savedId34 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance34 = complianceSpinner34.getSelectedItem().toString();
        String remarks34 = remarksField34.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId34;
        model.compliance = compliance34;
        model.remarks = remarks34;
        model.fileId = fileId;
        db.addEnvironment(model);

        //35th model

        String text35 = questionLabel35.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text35)) {
                savedId35 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance35 = complianceSpinner35.getSelectedItem().toString();
        String remarks35 = remarksField35.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId35;
        model.compliance = compliance35;
        model.remarks = remarks35;
        model.fileId = fileId;
        db.addEnvironment(model);

        //36th  model

        String text36 = questionLabel36.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text36)) {
                savedId36 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance36 = complianceSpinner36.getSelectedItem().toString();
        String remarks36 = remarksField36.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId36;
        model.compliance = compliance36;
        model.remarks = remarks36;
        model.fileId = fileId;
        db.addEnvironment(model);

        //37th model

        String text37 = questionLabel37.getText().toString();
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text37)) {
                savedId37 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance37 = complianceSpinner37.getSelectedItem().toString();
        String remarks37 = remarksField37.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId37;
        model.compliance = compliance37;
        model.remarks = remarks37;
        model.fileId = fileId;
        db.addEnvironment(model);

        //38th model

        String text38 = questionLabel38.getText().toString();
        // Question 38 is the last insert; exportDB is called only after save returns, so the copy
        // is taken after this row has been passed to addEnvironment.
        for (int i = 0; i < EnvironmentList.size(); i++) {
            if (EnvironmentList.get(i).getTitle().equals(text38)) {
                savedId38 = Integer.toString(EnvironmentList.get(i).getId());
            }
        }

        String compliance38 = complianceSpinner38.getSelectedItem().toString();
        String remarks38 = remarksField38.getText().toString();
        model.pCode = oldPcode;
        model.date = oldDate;
        model.question = savedId38;
        model.compliance = compliance38;
        model.remarks = remarks38;
        model.fileId = fileId;
        db.addEnvironment(model);

    }

    /**
     * Picks fileId from the first initial detail row when forEdit finds no saved environment rows.
     * If that list is empty as well, fileId keeps whatever value it already had.
     */
    public void initIds() {
        ArrayList<InitialDetailModel> initialDetailList;
        // Replaces db with a new controller before the query, the same way save does.
        db = new SqliteController(getApplicationContext());
        initialDetailList = db.getInitialDetails();
        // Guards get(0): an empty list leaves fileId untouched instead of throwing.
        if (initialDetailList.size() > 0) {
            // Only the first row is consulted; its getFile_id result becomes the file id that save
            // writes into every row.
            fileId = initialDetailList.get(0).getFile_id();
        }
    }
}
