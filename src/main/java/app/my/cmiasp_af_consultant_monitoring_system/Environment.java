/*
 * Shows a 38-row environment checklist in which each row pairs a label, a choice spinner and a
 * remark field, and stores the answers in the app's SQLite database. onCreate reads the project
 * code, database name, date and file id from the default shared preferences, records "environment"
 * there as the current form name, binds every row view, and wires up the media link and the save
 * button. When save is pressed, the listener first calls emptyEnvironment if getEnvironment
 * returns any rows. It then runs save, which adds one record per row, and exportDB, which copies
 * the whole database file to external storage under the chosen database name. Back needs two
 * presses to send the task to the background, and the options menu leads to the form list.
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
import java.util.Calendar;

/**
 * All state lives in fields. onCreate fills the view references and the preference values, and the
 * click listeners, save and exportDB read them later, so none of those handlers can work until
 * onCreate has run.
 */
public class Environment extends AppCompatActivity{
    public ArrayList<File_Model> _list_model = new ArrayList<>();
    /**
     * Back-press flag. 0 means no press is pending, and 1 means the exit hint has been shown, so
     * the next back press moves the task to the background. onBackPressed is the only code that
     * changes it.
     */
    int exitPending=0;
    /**
     * onCreate creates this, and the save listener uses it to check getEnvironment. save then
     * replaces it with a fresh instance, which stays in the field afterwards.
     */
    SqliteController database;
    /**
     * One model object is shared by all 38 rows. save overwrites all six of its fields before each
     * addEnvironment call, so when save returns it still holds row 38's values.
     */
    EnvironmentModel model;
    Button saveButton;
    /**
     * prefs and prefsEditor are reassigned from the default shared preferences in onCreate and
     * again in the media link listener. Every edit in this class is committed with apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * onCreate fills these from the default shared preferences, and each is "" when its key is
     * absent. Only initIds sets timestampText.
     */
    String projectCode, recordDate, timestampText, dbName, fileId;
    /**
     * Only initIds sets this, to the current time in epoch milliseconds. timestampText holds the
     * same value as a decimal string.
     */
    Long timestampMillis;
    /**
     * A clickable text view that opens the Media screen after writing this form's names to the
     * preferences.
     */
    TextView mediaLink;

    /**
     * Lookup ids that save resolves, one per row, stored as decimal strings. They are fields, not
     * locals, so a row whose label matches no lookup title keeps the id from the previous save, or
     * null on the first save.
     */
    String itemRecordId1, itemRecordId2, itemRecordId3, itemRecordId4,itemRecordId5,itemRecordId6,itemRecordId7,itemRecordId8,itemRecordId9,itemRecordId10;
    String itemRecordId11, itemRecordId12, itemRecordId13, itemRecordId14,itemRecordId15,itemRecordId16,itemRecordId17,itemRecordId18,itemRecordId19,itemRecordId20;
    String itemRecordId21, itemRecordId22, itemRecordId23, itemRecordId24,itemRecordId25,itemRecordId26,itemRecordId27,itemRecordId28,itemRecordId29,itemRecordId30;
    String itemRecordId31, itemRecordId32, itemRecordId33, itemRecordId34,itemRecordId35,itemRecordId36,itemRecordId37,itemRecordId38;
    /**
     * Row labels bound to qe1 to qe38. save compares their current text with the lookup titles to
     * pick each row's question id.
     */
    TextView itemLabel1, itemLabel2, itemLabel3, itemLabel4,itemLabel5,itemLabel6,itemLabel7,itemLabel8,itemLabel9,itemLabel10;
    TextView itemLabel11, itemLabel12, itemLabel13, itemLabel14,itemLabel15,itemLabel16,itemLabel17,itemLabel18,itemLabel19,itemLabel20;
    TextView itemLabel21, itemLabel22, itemLabel23, itemLabel24,itemLabel25,itemLabel26,itemLabel27,itemLabel28,itemLabel29,itemLabel30;
    TextView itemLabel31, itemLabel32, itemLabel33, itemLabel34,itemLabel35,itemLabel36,itemLabel37,itemLabel38;
    /**
     * Row spinners bound to c1 to c38. save stores the toString of each selected item as that
     * row's compliance value.
     */
    Spinner itemChoice1, itemChoice2, itemChoice3, itemChoice4,itemChoice5,itemChoice6,itemChoice7,itemChoice8,itemChoice9,itemChoice10;
    Spinner itemChoice11, itemChoice12, itemChoice13, itemChoice14,itemChoice15,itemChoice16,itemChoice17,itemChoice18,itemChoice19,itemChoice20;
    Spinner itemChoice21, itemChoice22, itemChoice23, itemChoice24,itemChoice25,itemChoice26,itemChoice27,itemChoice28,itemChoice29,itemChoice30;
    Spinner itemChoice31, itemChoice32, itemChoice33, itemChoice34,itemChoice35,itemChoice36,itemChoice37,itemChoice38;
    /**
     * Row remark fields bound to r1 to r38. save stores their text exactly as typed, so an empty
     * field is saved as an empty string.
     */
    EditText itemAnswer1, itemAnswer2, itemAnswer3, itemAnswer4,itemAnswer5,itemAnswer6,itemAnswer7,itemAnswer8,itemAnswer9,itemAnswer10;
    EditText itemAnswer11, itemAnswer12, itemAnswer13, itemAnswer14,itemAnswer15,itemAnswer16,itemAnswer17,itemAnswer18,itemAnswer19,itemAnswer20;
    EditText itemAnswer21, itemAnswer22, itemAnswer23, itemAnswer24,itemAnswer25,itemAnswer26,itemAnswer27,itemAnswer28,itemAnswer29,itemAnswer30;
    EditText itemAnswer31, itemAnswer32, itemAnswer33, itemAnswer34,itemAnswer35,itemAnswer36,itemAnswer37,itemAnswer38;

    /**
     * Copies the app's database file cmiasp_af_ms.db to a backup named after dbName. For example,
     * with dbName "site1" the copy is written to CMIASP_AF2/site1/site1.db under the chosen
     * storage root. The save listener calls it right after save.
     */
    private void exportDB() {
        File sd;
        // VERSION_CODES.Q is API 29, so on API 30 and above the folder goes under this app's own
        // external files directory. On API 29 and below it goes under the shared external storage
        // root.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
            sd = getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        }else{
            sd= new File(android.os.Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }

        // mkdirs also creates any missing parent folders, and its boolean result is not read. If
        // the folder still does not exist, the FileOutputStream below throws an IOException, which
        // is then handled by the catch.
        if (!sd.exists()) {
            sd.mkdirs();
        }


        // getDataDirectory is the system data root. The path built below therefore resolves to
        // <data root>/data/<package>/databases/cmiasp_af_ms.db, which is where Android places this
        // package's SQLite databases by default.
        File data = android.os.Environment.getDataDirectory();

        FileChannel source = null;
        FileChannel destination = null;
        // The package name and file name are hard-coded here. If either the application id or the
        // database name used by SqliteController changes, this path must change with it.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        // Opening the FileOutputStream without append truncates any earlier backup with the same
        // name. The copy therefore replaces the old file instead of adding to it.
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // This copies source.size() bytes, starting at position 0 of the destination, in a
            // single transferFrom call.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            // The exception is only printed and exportDB returns normally. The save listener
            // cannot tell that the copy failed, so it still shows its success toast.
            e.printStackTrace();
        }
    }

    /**
     * Two-step exit. The first press shows a hint and sets exitPending. The second press moves the
     * whole task behind other tasks without finishing this activity, then clears the flag. There
     * is no timeout, so a second press at any later point still counts. For example, press one
     * changes 0 to 1 and shows the toast; press two changes 1 to 0 and moves the task back.
     */
    @Override
    public void onBackPressed() {
        if(exitPending==0){
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            exitPending=1;
        }else{
            // The true argument lets the task move back even when this activity is not the root of
            // its task. The activity is stopped, not destroyed, so its field values are still
            // there when the user returns.
            moveTaskToBack(true);
            exitPending=0;
        }
    }


    /**
     * Sets up the screen in this order: layout, database helper and model, preference reads and
     * the form-name write, view lookups for all 38 rows, and finally the two click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any of the findViewById calls below; otherwise each lookup returns
        // null and the first use of a view throws.
        setContentView(R.layout.activity_environment);

        //new SqliteController Object
        database = new SqliteController(getApplicationContext());
        // This is the single model instance that save reuses for every row.
        model=new EnvironmentModel();

        //extract shared preferences
        prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These values are captured once, here. save and exportDB use these copies, so any change
        // another screen makes to the same keys while this activity is alive is not seen until
        // onCreate runs again.
        projectCode=prefs.getString("p_code","");
        dbName=prefs.getString("dbname","");

        //get selected date
        prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The date and file id read here are copied into every record that save adds.
        recordDate=prefs.getString("date","");
        fileId=prefs.getString("file_id","");

        //set sharedPreference information
        prefs=PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Records "environment" as the active form name. apply updates the in-memory preferences
        // immediately and writes to disk in the background.
        prefsEditor=prefs.edit();
        prefsEditor.putString("form_name","environment");
        prefsEditor.apply();

        //fetch text views from activity_environment.xml
        itemLabel1 = findViewById(R.id.qe1);
        itemLabel2 = findViewById(R.id.qe2);
        itemLabel3 = findViewById(R.id.qe3);
        itemLabel4 = findViewById(R.id.qe4);
        itemLabel5 = findViewById(R.id.qe5);
        itemLabel6 = findViewById(R.id.qe6);
        itemLabel7 = findViewById(R.id.qe7);
        itemLabel8 = findViewById(R.id.qe8);
        itemLabel9 = findViewById(R.id.qe9);
        itemLabel10 = findViewById(R.id.qe10);
        itemLabel11 = findViewById(R.id.qe11);
        itemLabel12 = findViewById(R.id.qe12);
        itemLabel13 = findViewById(R.id.qe13);
        itemLabel14 = findViewById(R.id.qe14);
        itemLabel15 = findViewById(R.id.qe15);
        itemLabel16 = findViewById(R.id.qe16);
        itemLabel17 = findViewById(R.id.qe17);
        itemLabel18 = findViewById(R.id.qe18);
        itemLabel19 = findViewById(R.id.qe19);
        itemLabel20 = findViewById(R.id.qe20);
        itemLabel21 = findViewById(R.id.qe21);
        itemLabel22 = findViewById(R.id.qe22);
        itemLabel23 = findViewById(R.id.qe23);
        itemLabel24 = findViewById(R.id.qe24);
        itemLabel25 = findViewById(R.id.qe25);
        itemLabel26 = findViewById(R.id.qe26);
        itemLabel27 = findViewById(R.id.qe27);
        itemLabel28 = findViewById(R.id.qe28);
        itemLabel29 = findViewById(R.id.qe29);
        itemLabel30 = findViewById(R.id.qe30);
        itemLabel31 = findViewById(R.id.qe31);
        itemLabel32 = findViewById(R.id.qe32);
        itemLabel33 = findViewById(R.id.qe33);
        itemLabel34 = findViewById(R.id.qe34);
        itemLabel35 = findViewById(R.id.qe35);
        itemLabel36 = findViewById(R.id.qe36);
        itemLabel37 = findViewById(R.id.qe37);
        // All three view groups use the same numbering: row n uses qe n for its label, c n for its
        // spinner and r n for its remark field. Adding a row means adding an id to each group, a
        // field to each of the four field groups, and a new block in save.
        itemLabel38 = findViewById(R.id.qe38);

        //fetch spinners views from activity_environment.xml
        itemChoice1=findViewById(R.id.c1);
        itemChoice2=findViewById(R.id.c2);
        itemChoice3=findViewById(R.id.c3);
        itemChoice4=findViewById(R.id.c4);
        itemChoice5=findViewById(R.id.c5);
        itemChoice6=findViewById(R.id.c6);
        itemChoice7=findViewById(R.id.c7);
        itemChoice8=findViewById(R.id.c8);
        itemChoice9=findViewById(R.id.c9);
        itemChoice10=findViewById(R.id.c10);
        itemChoice11=findViewById(R.id.c11);
        itemChoice12=findViewById(R.id.c12);
        itemChoice13=findViewById(R.id.c13);
        itemChoice14=findViewById(R.id.c14);
        itemChoice15=findViewById(R.id.c15);
        itemChoice16=findViewById(R.id.c16);
        itemChoice17=findViewById(R.id.c17);
        itemChoice18=findViewById(R.id.c18);
        itemChoice19=findViewById(R.id.c19);
        itemChoice20=findViewById(R.id.c20);
        itemChoice21=findViewById(R.id.c21);
        itemChoice22=findViewById(R.id.c22);
        itemChoice23=findViewById(R.id.c23);
        itemChoice24=findViewById(R.id.c24);
        itemChoice25=findViewById(R.id.c25);
        itemChoice26=findViewById(R.id.c26);
        itemChoice27=findViewById(R.id.c27);
        itemChoice28=findViewById(R.id.c28);
        itemChoice29=findViewById(R.id.c29);
        itemChoice30=findViewById(R.id.c30);
        itemChoice31=findViewById(R.id.c31);
        itemChoice32=findViewById(R.id.c32);
        itemChoice33=findViewById(R.id.c33);
        itemChoice34=findViewById(R.id.c34);
        itemChoice35=findViewById(R.id.c35);
        itemChoice36=findViewById(R.id.c36);
        itemChoice37=findViewById(R.id.c37);
        // Each spinner must have a selected item by the time save runs, because save calls
        // toString on getSelectedItem without a null check.
        itemChoice38=findViewById(R.id.c38);

        //fetch answer views
        itemAnswer1=findViewById(R.id.r1);
        itemAnswer2=findViewById(R.id.r2);
        itemAnswer3=findViewById(R.id.r3);
        itemAnswer4=findViewById(R.id.r4);
        itemAnswer5=findViewById(R.id.r5);
        itemAnswer6=findViewById(R.id.r6);
        itemAnswer7=findViewById(R.id.r7);
        itemAnswer8=findViewById(R.id.r8);
        itemAnswer9=findViewById(R.id.r9);
        itemAnswer10=findViewById(R.id.r10);
        itemAnswer11=findViewById(R.id.r11);
        itemAnswer12=findViewById(R.id.r12);
        itemAnswer13=findViewById(R.id.r13);
        itemAnswer14=findViewById(R.id.r14);
        itemAnswer15=findViewById(R.id.r15);
        itemAnswer16=findViewById(R.id.r16);
        itemAnswer17=findViewById(R.id.r17);
        itemAnswer18=findViewById(R.id.r18);
        itemAnswer19=findViewById(R.id.r19);
        itemAnswer20=findViewById(R.id.r20);
        itemAnswer21=findViewById(R.id.r21);
        itemAnswer22=findViewById(R.id.r22);
        itemAnswer23=findViewById(R.id.r23);
        itemAnswer24=findViewById(R.id.r24);
        itemAnswer25=findViewById(R.id.r25);
        itemAnswer26=findViewById(R.id.r26);
        itemAnswer27=findViewById(R.id.r27);
        itemAnswer28=findViewById(R.id.r28);
        itemAnswer29=findViewById(R.id.r29);
        itemAnswer30=findViewById(R.id.r30);
        itemAnswer31=findViewById(R.id.r31);
        itemAnswer32=findViewById(R.id.r32);
        itemAnswer33=findViewById(R.id.r33);
        itemAnswer34=findViewById(R.id.r34);
        itemAnswer35=findViewById(R.id.r35);
        itemAnswer36=findViewById(R.id.r36);
        itemAnswer37=findViewById(R.id.r37);
        // The remark fields are read only inside save, so their text is taken at the moment the
        // save button is pressed.
        itemAnswer38=findViewById(R.id.r38);

        //open the media screen
        mediaLink=findViewById(R.id.media);
        // Before opening Media, the listener writes a_name and form_name as "environment". Because
        // apply updates memory at once, any reader of the default preferences sees both values as
        // soon as startActivity returns.
        mediaLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Environment.this, Media.class);

                //set sharedPreference information
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                prefsEditor.putString("a_name", "environment");
                prefsEditor.putString("form_name", "environment");
                prefsEditor.apply();

                // Media is started on top of this activity. This screen and its unsaved inputs
                // stay on the back stack.
                startActivity(intent);
            }
        });


        //Save Button
        saveButton=findViewById(R.id.save);
        // Saving runs entirely on the main thread: an optional emptyEnvironment call, then save
        // for 38 rows, then the file copy in exportDB.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getEnvironment is fetched in full only to test whether it returns any rows. Both
                // branches then call save and exportDB in that order and show the same toast.
                if(database.getEnvironment().size()>0){
                    // This runs before save, so anything it clears is cleared before the new rows
                    // are added.
                    database.emptyEnvironment();
                    save();
                    // exportDB comes after save so that the file is copied only after all 38
                    // addEnvironment calls have returned.
                    exportDB();
                    Toast.makeText(Environment.this, "Saved Successfully!!",
                            Toast.LENGTH_LONG).show();
                }else {
                    // When getEnvironment returns no rows, this branch skips emptyEnvironment and
                    // goes straight to save.
                    save();
                    exportDB();
                    Toast.makeText(Environment.this, "Saved Successfully!!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Returning true tells the activity to show the items inflated from menu_environment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_environment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only action_forms is handled here. It opens Form_List on top of this screen and returns
        // true to consume the click.
        if (id == R.id.action_forms) {
            Intent intent = new Intent(Environment.this, Form_List.class);
            startActivity(intent);
            return true;
        }
        // Any other menu item, including the home or up button if the action bar shows one, is
        // passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes 38 records, one per row, in order 1 to 38. Each row's label text is matched against
     * the lookup titles to get the question id. The spinner's current item becomes the compliance
     * value and the text field becomes the remark. Every record carries the same projectCode,
     * recordDate and fileId.
     */
    public void save() {
        // The first label's text is read before the database field is replaced below. Reading a
        // label does not touch the database, so the order of these two lines does not matter.
        String title1 = itemLabel1.getText().toString();
        // A fresh SqliteController replaces the one created in onCreate. It is used for every call
        // in this save and stays in the field afterwards.
        database=new SqliteController(getApplicationContext());
        // The lookup list is loaded once and reused for all 38 rows, so each row costs one linear
        // scan of this list.
        ArrayList<ForLuModel> luEnvironment=database.getLuEnvironment();
        // The loop has no break, so it always scans the whole list. If two entries share the same
        // title, the later entry's id wins. equals is exact and case-sensitive, so a label that
        // differs by case or spacing matches nothing. For example, if the entry at index 4 has a
        // title equal to title1 and id 12, itemRecordId1 becomes "12".
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title1)){
                // Integer.toString turns the numeric id into the decimal string that
                // model.question holds.
                itemRecordId1=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        // getSelectedItem returns null when the spinner has no selection. The toString call would
        // then throw, stopping save partway through, after the earlier rows' addEnvironment calls
        // have already been made.
        String item1 = itemChoice1.getSelectedItem().toString();
        String remark1 = itemAnswer1.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        // All six model fields are set before every add, so no value from the previous row carries
        // over into this one.
        model.date=recordDate;
        model.question=itemRecordId1;
        model.compliance=item1;
        model.remarks=remark1;
        model.fileId=fileId;
        // Row 1's record is added first. Records are added in row order, 1 to 38.
        database.addEnvironment(model);

        // From row 2 on, each block differs only in its row number. All blocks share the
        // luEnvironment list loaded at the top, so it is not fetched again.
        String title2 = itemLabel2.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title2)){
                itemRecordId2=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item2 = itemChoice2.getSelectedItem().toString();
        String remark2 = itemAnswer2.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId2;
        model.compliance=item2;
        model.remarks=remark2;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title3 = itemLabel3.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title3)){
                itemRecordId3=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item3 = itemChoice3.getSelectedItem().toString();
        String remark3 = itemAnswer3.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId3;
        model.compliance=item3;
        model.remarks=remark3;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title4 = itemLabel4.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title4)){
                itemRecordId4=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item4 = itemChoice4.getSelectedItem().toString();
        String remark4 = itemAnswer4.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId4;
        model.compliance=item4;
        model.remarks=remark4;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title5 = itemLabel5.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title5)){
                itemRecordId5=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item5 = itemChoice5.getSelectedItem().toString();
        String remark5 = itemAnswer5.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId5;
        model.compliance=item5;
        model.remarks=remark5;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title6 = itemLabel6.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title6)){
                itemRecordId6=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item6 = itemChoice6.getSelectedItem().toString();
        String remark6 = itemAnswer6.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId6;
        model.compliance=item6;
        model.remarks=remark6;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title7 = itemLabel7.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title7)){
                itemRecordId7=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item7 = itemChoice7.getSelectedItem().toString();
        String remark7 = itemAnswer7.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId7;
        model.compliance=item7;
        model.remarks=remark7;
        model.fileId=fileId;
        database.addEnvironment(model);

        // The text compared here is whatever itemLabel8 shows at the moment save runs. Changing a
        // row's label text therefore changes which lookup id, if any, that row receives.
        String title8 = itemLabel8.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title8)){
                itemRecordId8=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item8 = itemChoice8.getSelectedItem().toString();
        String remark8 = itemAnswer8.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId8;
        model.compliance=item8;
        model.remarks=remark8;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title9 = itemLabel9.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title9)){
                itemRecordId9=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item9 = itemChoice9.getSelectedItem().toString();
        String remark9 = itemAnswer9.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId9;
        model.compliance=item9;
        model.remarks=remark9;
        model.fileId=fileId;
        database.addEnvironment(model);

        // The lookup cost grows with both counts. With 40 lookup entries, the 38 scans make 38 ×
        // 40 = 1520 equals calls per save.
        String title10 = itemLabel10.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title10)){
                itemRecordId10=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item10 = itemChoice10.getSelectedItem().toString();
        String remark10 = itemAnswer10.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId10;
        model.compliance=item10;
        model.remarks=remark10;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title11 = itemLabel11.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title11)){
                itemRecordId11=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item11 = itemChoice11.getSelectedItem().toString();
        String remark11 = itemAnswer11.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId11;
        model.compliance=item11;
        model.remarks=remark11;
        model.fileId=fileId;
        database.addEnvironment(model);

        // Like every block, this one reads its label, spinner and remark before touching the
        // model. The model is therefore fully set for this row when addEnvironment is called.
        String title12 = itemLabel12.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title12)){
                itemRecordId12=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item12 = itemChoice12.getSelectedItem().toString();
        String remark12 = itemAnswer12.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId12;
        model.compliance=item12;
        model.remarks=remark12;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title13 = itemLabel13.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title13)){
                itemRecordId13=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item13 = itemChoice13.getSelectedItem().toString();
        String remark13 = itemAnswer13.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId13;
        model.compliance=item13;
        model.remarks=remark13;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title14 = itemLabel14.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title14)){
                itemRecordId14=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item14 = itemChoice14.getSelectedItem().toString();
        String remark14 = itemAnswer14.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId14;
        model.compliance=item14;
        model.remarks=remark14;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title15 = itemLabel15.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title15)){
                itemRecordId15=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item15 = itemChoice15.getSelectedItem().toString();
        String remark15 = itemAnswer15.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId15;
        model.compliance=item15;
        model.remarks=remark15;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title16 = itemLabel16.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title16)){
                itemRecordId16=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item16 = itemChoice16.getSelectedItem().toString();
        String remark16 = itemAnswer16.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId16;
        model.compliance=item16;
        model.remarks=remark16;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title17 = itemLabel17.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title17)){
                itemRecordId17=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item17 = itemChoice17.getSelectedItem().toString();
        String remark17 = itemAnswer17.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId17;
        model.compliance=item17;
        model.remarks=remark17;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title18 = itemLabel18.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title18)){
                itemRecordId18=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item18 = itemChoice18.getSelectedItem().toString();
        String remark18 = itemAnswer18.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId18;
        model.compliance=item18;
        model.remarks=remark18;
        model.fileId=fileId;
        database.addEnvironment(model);

        // The spinner's current selection is stored even if the user never touched it, so an
        // unchanged row saves the spinner's initial item.
        String title19 = itemLabel19.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title19)){
                itemRecordId19=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item19 = itemChoice19.getSelectedItem().toString();
        String remark19 = itemAnswer19.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId19;
        model.compliance=item19;
        model.remarks=remark19;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title20 = itemLabel20.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title20)){
                itemRecordId20=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item20 = itemChoice20.getSelectedItem().toString();
        String remark20 = itemAnswer20.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId20;
        model.compliance=item20;
        model.remarks=remark20;
        model.fileId=fileId;
        database.addEnvironment(model);

        // With an empty lookup list, no loop body runs in any block. The compliance and remark
        // values of all rows are still added; only the question ids are left unresolved.
        String title21 = itemLabel21.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title21)){
                itemRecordId21=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item21 = itemChoice21.getSelectedItem().toString();
        String remark21 = itemAnswer21.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId21;
        model.compliance=item21;
        model.remarks=remark21;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title22 = itemLabel22.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title22)){
                itemRecordId22=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item22 = itemChoice22.getSelectedItem().toString();
        String remark22 = itemAnswer22.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId22;
        model.compliance=item22;
        model.remarks=remark22;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title23 = itemLabel23.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title23)){
                itemRecordId23=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item23 = itemChoice23.getSelectedItem().toString();
        String remark23 = itemAnswer23.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId23;
        model.compliance=item23;
        model.remarks=remark23;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title24 = itemLabel24.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title24)){
                itemRecordId24=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item24 = itemChoice24.getSelectedItem().toString();
        String remark24 = itemAnswer24.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId24;
        model.compliance=item24;
        model.remarks=remark24;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title25 = itemLabel25.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title25)){
                itemRecordId25=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item25 = itemChoice25.getSelectedItem().toString();
        String remark25 = itemAnswer25.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId25;
        model.compliance=item25;
        model.remarks=remark25;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title26 = itemLabel26.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title26)){
                itemRecordId26=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item26 = itemChoice26.getSelectedItem().toString();
        String remark26 = itemAnswer26.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId26;
        model.compliance=item26;
        model.remarks=remark26;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title27 = itemLabel27.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title27)){
                itemRecordId27=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item27 = itemChoice27.getSelectedItem().toString();
        String remark27 = itemAnswer27.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId27;
        model.compliance=item27;
        model.remarks=remark27;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title28 = itemLabel28.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title28)){
                itemRecordId28=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item28 = itemChoice28.getSelectedItem().toString();
        String remark28 = itemAnswer28.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId28;
        model.compliance=item28;
        model.remarks=remark28;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title29 = itemLabel29.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title29)){
                itemRecordId29=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item29 = itemChoice29.getSelectedItem().toString();
        String remark29 = itemAnswer29.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId29;
        model.compliance=item29;
        model.remarks=remark29;
        model.fileId=fileId;
        database.addEnvironment(model);

        // The lookup uses each row's own label text, not its position. Two rows whose labels both
        // match the same title therefore get the same question id.
        String title30 = itemLabel30.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title30)){
                itemRecordId30=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item30 = itemChoice30.getSelectedItem().toString();
        String remark30 = itemAnswer30.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId30;
        model.compliance=item30;
        model.remarks=remark30;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title31 = itemLabel31.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title31)){
                itemRecordId31=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item31 = itemChoice31.getSelectedItem().toString();
        String remark31 = itemAnswer31.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId31;
        model.compliance=item31;
        model.remarks=remark31;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title32 = itemLabel32.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title32)){
                itemRecordId32=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item32 = itemChoice32.getSelectedItem().toString();
        String remark32 = itemAnswer32.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId32;
        model.compliance=item32;
        model.remarks=remark32;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title33 = itemLabel33.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title33)){
                itemRecordId33=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item33 = itemChoice33.getSelectedItem().toString();
        String remark33 = itemAnswer33.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId33;
        model.compliance=item33;
        model.remarks=remark33;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title34 = itemLabel34.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title34)){
                itemRecordId34=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item34 = itemChoice34.getSelectedItem().toString();
        String remark34 = itemAnswer34.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId34;
        model.compliance=item34;
        model.remarks=remark34;
        model.fileId=fileId;
        database.addEnvironment(model);

        // If any block throws, for example because a spinner has no selection, the exception
        // leaves the click listener. exportDB and the success toast then do not run for that
        // press.
        String title35 = itemLabel35.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title35)){
                itemRecordId35=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item35 = itemChoice35.getSelectedItem().toString();
        String remark35 = itemAnswer35.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId35;
        model.compliance=item35;
        model.remarks=remark35;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title36 = itemLabel36.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title36)){
                itemRecordId36=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item36 = itemChoice36.getSelectedItem().toString();
        String remark36 = itemAnswer36.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId36;
        model.compliance=item36;
        model.remarks=remark36;
        model.fileId=fileId;
        database.addEnvironment(model);

        String title37 = itemLabel37.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title37)){
                itemRecordId37=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item37 = itemChoice37.getSelectedItem().toString();
        String remark37 = itemAnswer37.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId37;
        model.compliance=item37;
        model.remarks=remark37;
        model.fileId=fileId;
        database.addEnvironment(model);

        // Row 38 is the last row. A 39th row would need new fields in all four field groups, new
        // view lookups in onCreate and a new block after this one.
        String title38 = itemLabel38.getText().toString();
        for (int i = 0; i <luEnvironment.size(); i++){
            if(luEnvironment.get(i).getTitle().equals(title38)){
                itemRecordId38=Integer.toString(luEnvironment.get(i).getId());
            }
        }
        String item38 = itemChoice38.getSelectedItem().toString();
        String remark38 = itemAnswer38.getText().toString();
        //model is the object of EnvironmentModel
        model.pCode=projectCode;
        model.date=recordDate;
        model.question=itemRecordId38;
        model.compliance=item38;
        model.remarks=remark38;
        model.fileId=fileId;
        database.addEnvironment(model);
    }

    /**
     * Captures the current time once. Calendar.getInstance uses the default time zone, but
     * getTimeInMillis is zone-independent epoch milliseconds.
     */
    public void initIds(){
        //get current time
        timestampMillis= Calendar.getInstance().getTimeInMillis();
        // timestampText is the same millisecond value written in decimal, so a value of 1234 ms
        // becomes "1234".
        timestampText=Long.toString(timestampMillis);
    }
}
