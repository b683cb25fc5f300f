/*
 * Runs a 27-question contract checklist screen that stores one database row per question and then
 * copies the app's SQLite file to external storage. onCreate reads p_code, dbname, date and
 * file_id from default shared preferences, records form_name, and binds each question's label,
 * spinner and remarks field. The save button reloads the stored contract rows, calls
 * emptyContractManagement when any exist, then runs save() and exportDB() in that order and shows
 * a toast. The media link writes a_name and form_name to preferences before opening Media, and the
 * back key needs two presses before the task is moved to the background.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
 * Keeps three parallel sets of views, labelN, spinnerN and inputN, where the same N always refers
 * to one question; save() depends on that pairing to turn a question's title, choice and remarks
 * into one row.
 */
public class Contract_Management extends AppCompatActivity {
    /**
     * Question labels. save() matches each label's displayed text against the titles returned by
     * getLuContract to find the question id, so the text must equal a stored title exactly.
     */
    TextView label1;
    TextView label2;
    TextView label3;
    TextView label4;
    TextView label5;
    TextView label6;
    TextView label7;
    TextView label8;
    TextView label9;
    TextView label10;
    TextView label11;
    TextView label12;
    TextView label13;
    TextView label14;
    TextView label15;
    TextView label16;
    TextView label17;
    TextView label18;
    TextView label19;
    TextView label20;
    TextView label21;
    TextView label22;
    TextView label23;
    TextView label24;
    TextView label25;
    TextView label26;
    TextView label27;
    /**
     * Remarks fields, read as plain text in save(); an empty field is stored as an empty string.
     */
    EditText input1;
    EditText input2;
    EditText input3;
    EditText input4;
    EditText input5;
    EditText input6;
    EditText input7;
    EditText input8;
    EditText input9;
    EditText input10;
    EditText input11;
    EditText input12;
    EditText input13;
    EditText input14;
    EditText input15;
    EditText input16;
    EditText input17;
    EditText input18;
    EditText input19;
    EditText input20;
    EditText input21;
    EditText input22;
    EditText input23;
    EditText input24;
    EditText input25;
    EditText input26;
    EditText input27;
    // Bound to r21 but not read when saving
    EditText skippedInput;
    /**
     * Compliance choices. save() calls toString() on each spinner's selected item, so every
     * spinner must have an adapter with a selection when the save button is pressed.
     */
    Spinner spinner1;
    Spinner spinner2;
    Spinner spinner3;
    Spinner spinner4;
    Spinner spinner5;
    Spinner spinner6;
    Spinner spinner7;
    Spinner spinner8;
    Spinner spinner9;
    Spinner spinner10;
    Spinner spinner11;
    Spinner spinner12;
    Spinner spinner13;
    Spinner spinner14;
    Spinner spinner15;
    Spinner spinner16;
    Spinner spinner17;
    Spinner spinner18;
    Spinner spinner19;
    Spinner spinner20;
    Spinner spinner21;
    Spinner spinner22;
    Spinner spinner23;
    Spinner spinner24;
    Spinner spinner25;
    Spinner spinner26;
    Spinner spinner27;
    /**
     * A single model object is filled in and passed to addContractManagement once per question, 27
     * times per save, with every field overwritten before each call.
     */
    ContractManagementModel contractModel;
    /**
     * Reloaded on every save click; only its size is used, to decide whether existing rows are
     * emptied before new ones are written.
     */
    ArrayList contractManagements = null;
    SqliteController database;
    TextView mediaView;
    /**
     * date and fileId come from preferences in onCreate and are copied unchanged into every row
     * that save() writes.
     */
    String date;
    String fileId;
    /**
     * Either 0 or 1: 1 means the exit toast has been shown and the next back press sends the task
     * to the background.
     */
    int pressBackCount = 0;
    /**
     * Read once in onCreate from the "p_code" preference, with an empty string if the key is
     * missing, and stamped on every saved row.
     */
    String pCode;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Button saveButton;
    /**
     * Hold each question's matched id as a string. Because they are fields, a label with no
     * matching title leaves the value from an earlier save, or null on the first one.
     */
    String titleId1, titleId2, titleId3, titleId4, titleId5, titleId6, titleId7, titleId8, titleId9, titleId10, titleId11, titleId12, titleId13, titleId14, titleId15, titleId16, titleId17, titleId18, titleId19, titleId20, titleId21, titleId22, titleId23, titleId24, titleId25, titleId26, titleId27;
    /**
     * Used twice in exportDB: as the name of the backup folder and as the backup file's base name.
     */
    String dbName;
    /**
     * Copies the app's database file byte for byte into CMIASP_AF2/<dbName>/<dbName>.db on
     * external storage.
     */
    private void exportDB() {
        File sd = null;
        // Above Android 10 the app-specific external files directory is used, since the shared
        // storage root is restricted there; older releases write under the public external storage
        // root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }

        // The folder must exist before FileOutputStream opens the backup file, because opening a
        // file in a missing directory throws.
        if (!sd.exists()) {
            sd.mkdirs();
        }

        // Environment.getDataDirectory() is "/data", so with currentDBPath the source resolves to
        // /data/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db,
        // where an app's SQLite databases are normally kept.
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        // For example, a dbname of "site7" gives a backup path of CMIASP_AF2/site7/site7.db.
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            // Opening a FileOutputStream truncates any earlier backup, so each export replaces the
            // previous copy rather than appending to it; transferFrom then copies from position 0
            // for the source's full size.
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-press exit. The first press shows a toast and arms the counter; the second moves the
     * task back and disarms it. Nothing else resets the counter, so after one press any later back
     * press exits.
     */
    @Override
    public void onBackPressed() {
        if (pressBackCount == 0) {
            Toast toaster = Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG);
            toaster.show();
            pressBackCount = 1;
        } else {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing
            // this activity, so the screen and its entries are still there when the user returns.
            moveTaskToBack(true);
            pressBackCount = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract__management);

        //Get p_code
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each value falls back to an empty string when its key is missing, and that empty string
        // is then used as is in saved rows and in the backup path.
        pCode = preferences.getString("p_code", "");
        dbName = preferences.getString("dbname", "");
        date = preferences.getString("date", "");
        fileId = preferences.getString("file_id", "");

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        // Marks this form as the current one in shared preferences; apply() updates the in-memory
        // values at once and writes them to disk in the background.
        preferencesEditor.putString("form_name", "contract_management");
        preferencesEditor.apply();

        //Get db
        database = new SqliteController(getApplicationContext());
        contractModel = new ContractManagementModel();

        //Spinner
        spinner1 = findViewById(R.id.o01);
        // Spinner ids run o01–o04, then o1–o20, o22, o23 and o26, skipping o21, o24 and o25; the
        // rN and qN bindings below follow the same suffixes so each index stays paired.
        spinner2 = findViewById(R.id.o02);
        spinner3 = findViewById(R.id.o03);
        spinner4 = findViewById(R.id.o04);
        spinner5 = findViewById(R.id.o1);
        spinner6 = findViewById(R.id.o2);
        spinner7 = findViewById(R.id.o3);
        spinner8 = findViewById(R.id.o4);
        spinner9 = findViewById(R.id.o5);
        spinner10 = findViewById(R.id.o6);
        spinner11 = findViewById(R.id.o7);
        spinner12 = findViewById(R.id.o8);
        spinner13 = findViewById(R.id.o9);
        spinner14 = findViewById(R.id.o10);
        spinner15 = findViewById(R.id.o11);
        spinner16 = findViewById(R.id.o12);
        spinner17 = findViewById(R.id.o13);
        spinner18 = findViewById(R.id.o14);
        spinner19 = findViewById(R.id.o15);
        spinner20 = findViewById(R.id.o16);
        spinner21 = findViewById(R.id.o17);
        spinner22 = findViewById(R.id.o18);
        spinner23 = findViewById(R.id.o19);
        spinner24 = findViewById(R.id.o20);
        spinner25 = findViewById(R.id.o22);
        spinner26 = findViewById(R.id.o23);
        spinner27 = findViewById(R.id.o26);

        //R
        input1 = findViewById(R.id.r01);
        // inputN is bound to the r id whose suffix matches spinnerN's o id, for example input5 to
        // r1 alongside spinner5 on o1.
        input2 = findViewById(R.id.r02);
        input3 = findViewById(R.id.r03);
        input4 = findViewById(R.id.r04);
        input5 = findViewById(R.id.r1);
        input6 = findViewById(R.id.r2);
        input7 = findViewById(R.id.r3);
        input8 = findViewById(R.id.r4);
        input9 = findViewById(R.id.r5);
        input10 = findViewById(R.id.r6);
        input11 = findViewById(R.id.r7);
        input12 = findViewById(R.id.r8);
        input13 = findViewById(R.id.r9);
        input14 = findViewById(R.id.r10);
        input15 = findViewById(R.id.r11);
        input16 = findViewById(R.id.r12);
        input17 = findViewById(R.id.r13);
        input18 = findViewById(R.id.r14);
        input19 = findViewById(R.id.r15);
        input20 = findViewById(R.id.r16);
        input21 = findViewById(R.id.r17);
        input22 = findViewById(R.id.r18);
        input23 = findViewById(R.id.r19);
        input24 = findViewById(R.id.r20);
        skippedInput = findViewById(R.id.r21);
        // From here the inputs bind r22, r23 and r26 so that input25–27 line up with spinner25–27
        // and label25–27, leaving r21 to skippedInput.
        input25 = findViewById(R.id.r22);
        input26 = findViewById(R.id.r23);
        input27 = findViewById(R.id.r26);

        //Q
        label1 = findViewById(R.id.q01);
        // labelN is bound to the q id with the same suffix as spinnerN and inputN, so label25–27
        // use q22, q23 and q26.
        label2 = findViewById(R.id.q02);
        label3 = findViewById(R.id.q03);
        label4 = findViewById(R.id.q04);
        label5 = findViewById(R.id.q1);
        label6 = findViewById(R.id.q2);
        label7 = findViewById(R.id.q3);
        label8 = findViewById(R.id.q4);
        label9 = findViewById(R.id.q5);
        label10 = findViewById(R.id.q6);
        label11 = findViewById(R.id.q7);
        label12 = findViewById(R.id.q8);
        label13 = findViewById(R.id.q9);
        label14 = findViewById(R.id.q10);
        label15 = findViewById(R.id.q11);
        label16 = findViewById(R.id.q12);
        label17 = findViewById(R.id.q13);
        label18 = findViewById(R.id.q14);
        label19 = findViewById(R.id.q15);
        label20 = findViewById(R.id.q16);
        label21 = findViewById(R.id.q17);
        label22 = findViewById(R.id.q18);
        label23 = findViewById(R.id.q19);
        label24 = findViewById(R.id.q20);
        label25 = findViewById(R.id.q22);
        label26 = findViewById(R.id.q23);
        label27 = findViewById(R.id.q26);


        //db
        contractManagements = database.getContractManagement();

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloaded at click time so the decision reflects the table as it is now, not as
                // it was when the screen opened.
                contractManagements = database.getContractManagement();
                // The two branches differ only in the emptyContractManagement call made when rows
                // already exist; both then save, export and show the same toast.
                if(contractManagements.size() > 0){
                    database.emptyContractManagement();
                    save();
                    // Runs after save() so the copied database file already contains the rows just
                    // written.
                    exportDB();
                    Toast.makeText(Contract_Management.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                else{
                    save();
                    exportDB();
                    Toast.makeText(Contract_Management.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        mediaView = findViewById(R.id.media);
        mediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Contract_Management.this, Media.class);
                preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                preferencesEditor = preferences.edit();
                // Both keys are written before startActivity so they are already in preferences
                // when Media starts; apply() updates the in-memory values immediately.
                preferencesEditor.putString("a_name", "contract_management");
                preferencesEditor.putString("form_name", "contract_management");
                preferencesEditor.apply();
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the action-bar menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contract__management, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_forms is handled here, by opening Form_List; any other item goes to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_forms){
            Intent intent = new Intent(Contract_Management.this, Form_List.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one row per question, in order from 1 to 27. For each question it looks up the
     * label's title id, reads the spinner choice and the remarks, fills the shared model and
     * inserts it. It returns nothing, and an exception part way through leaves the earlier rows
     * already inserted.
     */
    public void save(){
        String title,_compliance,remarks;
        //1
        title = label1.getText().toString();
        database = new SqliteController(getApplicationContext());
        // The lookup list is loaded once and reused for all 27 title searches below.
        ArrayList<ForLuModel> contentList = database.getLuContract();

        // The scan has no break and compares with exact, case-sensitive equals, so with duplicate
        // titles the last match wins. For example, entries (5,"A") and (9,"A") with a label
        // reading "A" give titleId1 = "9".
        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId1 = Integer.toString(contentList.get(i).getId());
            }
        }
        _compliance = spinner1.getSelectedItem().toString();
        remarks = input1.getText().toString();

        // The row stores the matched id string, not the label text.
        contractModel.question = titleId1;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        // Inserts row 1; contractModel is then overwritten in place for question 2.
        database.addContractManagement(contractModel);

        //2
        title = label2.getText().toString();
        // A fresh controller is created here and again for questions 3 to 5; blocks 6 to 27 reuse
        // the last one, while contentList stays the list loaded for question 1.
        database = new SqliteController(getApplicationContext());

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId2 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner2.getSelectedItem().toString();
        remarks = input2.getText().toString();

        contractModel.question = titleId2;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //3
        title = label3.getText().toString();
        database = new SqliteController(getApplicationContext());

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId3 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner3.getSelectedItem().toString();
        remarks = input3.getText().toString();

        contractModel.question = titleId3;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //4
        title = label4.getText().toString();
        database = new SqliteController(getApplicationContext());

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId4 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner4.getSelectedItem().toString();
        remarks = input4.getText().toString();

        contractModel.question = titleId4;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //5
        title = label5.getText().toString();
        database = new SqliteController(getApplicationContext());

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId5 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner5.getSelectedItem().toString();
        remarks = input5.getText().toString();

        contractModel.question = titleId5;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //6
        title = label6.getText().toString();

        // Same lookup as above, now for label6; from here on no new controller is created between
        // questions.
        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId6 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner6.getSelectedItem().toString();
        remarks = input6.getText().toString();

        contractModel.question = titleId6;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //7
        title = label7.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId7 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner7.getSelectedItem().toString();
        remarks = input7.getText().toString();

        contractModel.question = titleId7;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //8
        title = label8.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId8 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner8.getSelectedItem().toString();
        remarks = input8.getText().toString();

        contractModel.question = titleId8;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //9
        title = label9.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId9 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner9.getSelectedItem().toString();
        remarks = input9.getText().toString();

        contractModel.question = titleId9;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //10
        title = label10.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId10 = Integer.toString(contentList.get(i).getId());
            }
        }

        // Question 10 pairs spinner10 (o6), input10 (r6) and label10 (q6), following the suffix
        // offset set up in onCreate.
        _compliance = spinner10.getSelectedItem().toString();
        remarks = input10.getText().toString();

        contractModel.question = titleId10;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //11
        title = label11.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId11 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner11.getSelectedItem().toString();
        remarks = input11.getText().toString();

        contractModel.question = titleId11;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //12
        title = label12.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId12 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner12.getSelectedItem().toString();
        remarks = input12.getText().toString();

        contractModel.question = titleId12;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //13
        title = label13.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId13 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner13.getSelectedItem().toString();
        remarks = input13.getText().toString();

        contractModel.question = titleId13;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //14
        title = label14.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId14 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner14.getSelectedItem().toString();
        remarks = input14.getText().toString();

        contractModel.question = titleId14;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //15
        title = label15.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId15 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner15.getSelectedItem().toString();
        remarks = input15.getText().toString();

        contractModel.question = titleId15;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //16
        title = label16.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId16 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner16.getSelectedItem().toString();
        remarks = input16.getText().toString();

        contractModel.question = titleId16;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //17
        title = label17.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId17 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner17.getSelectedItem().toString();
        remarks = input17.getText().toString();

        contractModel.question = titleId17;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //18
        title = label18.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId18 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner18.getSelectedItem().toString();
        remarks = input18.getText().toString();

        contractModel.question = titleId18;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //19
        title = label19.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId19 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner19.getSelectedItem().toString();
        remarks = input19.getText().toString();

        contractModel.question = titleId19;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //20
        title = label20.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId20 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner20.getSelectedItem().toString();
        remarks = input20.getText().toString();

        contractModel.question = titleId20;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //21
        title = label21.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId21 = Integer.toString(contentList.get(i).getId());
            }
        }

        // Question 21 reads spinner21 and input21, bound to o17 and r17.
        _compliance = spinner21.getSelectedItem().toString();
        remarks = input21.getText().toString();

        contractModel.question = titleId21;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //22
        title = label22.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId22 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner22.getSelectedItem().toString();
        remarks = input22.getText().toString();

        contractModel.question = titleId22;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //23
        title = label23.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId23 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner23.getSelectedItem().toString();
        remarks = input23.getText().toString();

        contractModel.question = titleId23;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //24
        title = label24.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId24 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner24.getSelectedItem().toString();
        remarks = input24.getText().toString();

        contractModel.question = titleId24;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //25
        title = label25.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId25 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner25.getSelectedItem().toString();
        // input25 is bound to r22, so the field on r21 is never part of any row.
        remarks = input25.getText().toString();

        contractModel.question = titleId25;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //26
        title = label26.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId26 = Integer.toString(contentList.get(i).getId());
            }
        }

        _compliance = spinner26.getSelectedItem().toString();
        remarks = input26.getText().toString();

        contractModel.question = titleId26;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        database.addContractManagement(contractModel);

        //27
        title = label27.getText().toString();

        for(int i=0; i < contentList.size(); i++){
            //get title
            if(contentList.get(i).getTitle().equals(title)){
                titleId27 = Integer.toString(contentList.get(i).getId());
            }
        }

        // The last question uses spinner27 and input27, bound to o26 and r26.
        _compliance = spinner27.getSelectedItem().toString();
        remarks = input27.getText().toString();

        contractModel.question = titleId27;
        contractModel.compliance = _compliance;
        contractModel.remarks = remarks;
        contractModel.p_code = pCode;
        contractModel.date = date;
        contractModel.file_id = fileId;

        // The 27th insert ends the method; the save button's handler then calls exportDB.
        database.addContractManagement(contractModel);
    }
}
