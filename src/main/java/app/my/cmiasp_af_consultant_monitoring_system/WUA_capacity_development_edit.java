/*
 * Shows nine question rows, each a label, a compliance spinner and an observation box, filled from
 * stored capacity rows when any exist and saved back as nine inserts. onCreateView binds the
 * views, reads dbname, old_date, old_pcode and i_id from default shared preferences, loads rows
 * with getCap and hands off to forEdit. forEdit either fills the rows or calls initIds to make a
 * new id. On a save click, save() turns each label's text into a question id and inserts one row
 * per question, then exportDB copies the whole database file to external storage. The fields iId,
 * fileId, oldDate and oldPcode are set during creation and read by every save.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class WUA_capacity_development_edit extends Fragment {

    /**
     * Row n is labelN, spinnerN and observationN, and in forEdit it pairs with capacityList index
     * n-1, so label 1 goes with entry 0.
     */
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9;
    Spinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6, spinner7, spinner8, spinner9;
    EditText observation1, observation2, observation3, observation4, observation5, observation6, observation7, observation8, observation9;
    Button saveButton;
    /**
     * itemIdN holds the question id found for row n. The fields are never reset, so a later save
     * whose label has no match keeps the earlier id, or null if no match has ever been found.
     */
    String iId, oldPcode, oldDate, itemId1, itemId2, itemId3, itemId4, itemId5, itemId6, itemId7, itemId8, itemId9, fileId;
    String dbName;
    SqliteController database;
    CapacityDevModel capacityDev;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * This is a raw list whose elements are cast to CapacityDevModel on read. The click handler
     * reloads it after each save, so a second save in the same session takes the clearing branch.
     */
    ArrayList capacityList;
    long timeMillis;

    /**
     * Copies the app's SQLite file cmiasp_af_ms.db byte for byte into a file named dbName plus
     * ".db", inside a CMIASP_AF2/dbName directory on external storage.
     */
    private void exportDB() {
        File sd;
        // Above Q, the folder comes from getExternalFilesDir under the app's own external
        // directory. On Q and lower it sits under the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs creates the CMIASP_AF2 folder and the dbName folder in one call. Its boolean
        // result is ignored, so a failure only shows up later as an IOException when the copy
        // opens the file.
        if (!sd.exists()) {
            sd.mkdirs();
        }
        File data = Environment.getDataDirectory();
        // Appended to the data directory, this becomes
        // /data/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db when
        // getDataDirectory returns /data.
        String currentDBPath = "/data" + "/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        // With the empty default dbName, the file is named ".db" and the folder path becomes
        // "CMIASP_AF2//".
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies from position 0 for src.size() bytes. FileOutputStream truncates an existing
            // backup, so each export replaces the previous copy instead of appending to it.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            // Any IOException, including a missing source file, is only printed, so callers such
            // as the save handler cannot tell whether the copy happened.
            e.printStackTrace();
        }
    }


    /**
     * Loads the saved answers into the nine question rows when there are any. Otherwise it falls
     * through to initIds for a fresh id. A non-empty capacityList must hold at least nine entries,
     * with entry n belonging to spinnerN/observationN. Fewer than nine throws
     * IndexOutOfBoundsException partway through, leaving earlier rows filled.
     */
    public void forEdit(){
        if(capacityList.size()>0) {
            // i_id and file_id come only from the first row, and rows 1 to 8 are not checked
            // against it.
            iId = ((CapacityDevModel) capacityList.get(0)).getI_id();
            fileId = ((CapacityDevModel) capacityList.get(0)).getFile_id();

            prefsEditor = prefs.edit();
            // Stores the loaded id under the i_id key. apply() writes it in the background, so the
            // call does not block the UI.
            prefsEditor.putString("i_id", iId);
            prefsEditor.apply();

            String data1 = ((CapacityDevModel) capacityList.get(0)).getCompilance();
            // The spinner's items are compared with equals against the stored compliance text.
            // With no match the spinner keeps its default selection, and because the loop does not
            // break, the last matching position wins.
            for(int i =0; i<spinner1.getCount(); i++){
                if(spinner1.getItemAtPosition(i).equals(data1)){
                    spinner1.setSelection(i);
                }
            }
            String dataO1 = ((CapacityDevModel) capacityList.get(0)).getObservation();
            observation1.setText(dataO1);

            // Rows 2 to 9 repeat the same matching with index n-1, so the order getCap returns
            // decides which stored answer lands in which row.
            String data2 = ((CapacityDevModel) capacityList.get(1)).getCompilance();
            for(int i =0; i<spinner2.getCount(); i++){
                if(spinner2.getItemAtPosition(i).equals(data2)){
                    spinner2.setSelection(i);
                }
            }
            String dataO2 = ((CapacityDevModel) capacityList.get(1)).getObservation();
            observation2.setText(dataO2);


            String data3 = ((CapacityDevModel) capacityList.get(2)).getCompilance();
            for(int i =0; i<spinner3.getCount(); i++){
                if(spinner3.getItemAtPosition(i).equals(data3)){
                    spinner3.setSelection(i);
                }
            }
            String dataO3 = ((CapacityDevModel) capacityList.get(2)).getObservation();
            observation3.setText(dataO3);

            String data4 = ((CapacityDevModel) capacityList.get(3)).getCompilance();
            for(int i =0; i<spinner4.getCount(); i++){
                if(spinner4.getItemAtPosition(i).equals(data4)){
                    spinner4.setSelection(i);
                }
            }
            String dataO4 = ((CapacityDevModel) capacityList.get(3)).getObservation();
            observation4.setText(dataO4);

            String data5 = ((CapacityDevModel) capacityList.get(4)).getCompilance();
            for(int i =0; i<spinner5.getCount(); i++){
                if(spinner5.getItemAtPosition(i).equals(data5)){
                    spinner5.setSelection(i);
                }
            }
            String dataO5 = ((CapacityDevModel) capacityList.get(4)).getObservation();
            observation5.setText(dataO5);

            String data6 = ((CapacityDevModel) capacityList.get(5)).getCompilance();
            for(int i =0; i<spinner6.getCount(); i++){
                if(spinner6.getItemAtPosition(i).equals(data6)){
                    spinner6.setSelection(i);
                }
            }
            String dataO6 = ((CapacityDevModel) capacityList.get(5)).getObservation();
            observation6.setText(dataO6);


            String data7 = ((CapacityDevModel) capacityList.get(6)).getCompilance();
            for(int i =0; i<spinner7.getCount(); i++){
                if(spinner7.getItemAtPosition(i).equals(data7)){
                    spinner7.setSelection(i);
                }
            }
            String dataO7 = ((CapacityDevModel) capacityList.get(6)).getObservation();
            observation7.setText(dataO7);


            String data8 = ((CapacityDevModel) capacityList.get(7)).getCompilance();
            for(int i =0; i<spinner8.getCount(); i++){
                if(spinner8.getItemAtPosition(i).equals(data8)){
                    spinner8.setSelection(i);
                }
            }
            String dataO8 = ((CapacityDevModel) capacityList.get(7)).getObservation();
            observation8.setText(dataO8);

            String data9 = ((CapacityDevModel) capacityList.get(8)).getCompilance();
            for(int i =0; i<spinner9.getCount(); i++){
                if(spinner9.getItemAtPosition(i).equals(data9)){
                    spinner9.setSelection(i);
                }
            }
            String dataO9 = ((CapacityDevModel) capacityList.get(8)).getObservation();
            observation9.setText(dataO9);
        }
        else{initIds();}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_wua_capacity_development, container, false);

        label1 = (TextView) rootView.findViewById(R.id.qe1);
        label2 = (TextView) rootView.findViewById(R.id.qe2);
        label3 = (TextView) rootView.findViewById(R.id.qe3);
        label4 = (TextView) rootView.findViewById(R.id.qe4);
        label5 = (TextView) rootView.findViewById(R.id.qe5);
        label6 = (TextView) rootView.findViewById(R.id.qe6);
        label7 = (TextView) rootView.findViewById(R.id.qe7);
        label8 = (TextView) rootView.findViewById(R.id.qe8);
        label9 = (TextView) rootView.findViewById(R.id.qe9);

        spinner1 = (Spinner) rootView.findViewById(R.id.c1);
        spinner2 = (Spinner) rootView.findViewById(R.id.c2);
        spinner3 = (Spinner) rootView.findViewById(R.id.c3);
        spinner4 = (Spinner) rootView.findViewById(R.id.c4);
        spinner5 = (Spinner) rootView.findViewById(R.id.c5);
        spinner6 = (Spinner) rootView.findViewById(R.id.c6);
        spinner7 = (Spinner) rootView.findViewById(R.id.c7);
        spinner8 = (Spinner) rootView.findViewById(R.id.c8);
        spinner9 = (Spinner) rootView.findViewById(R.id.c9);

        observation1 = (EditText) rootView.findViewById(R.id.o1);
        observation2 = (EditText) rootView.findViewById(R.id.o2);
        observation3 = (EditText) rootView.findViewById(R.id.o3);
        observation4 = (EditText) rootView.findViewById(R.id.o4);
        observation5 = (EditText) rootView.findViewById(R.id.o5);
        observation6 = (EditText) rootView.findViewById(R.id.o6);
        observation7 = (EditText) rootView.findViewById(R.id.o7);
        observation8 = (EditText) rootView.findViewById(R.id.o8);
        observation9 = (EditText) rootView.findViewById(R.id.o9);
        saveButton = (Button) rootView.findViewById(R.id.save);
        // This controller uses the activity context. save and initIds later replace it with one
        // built on the application context.
        database = new SqliteController(getActivity());
        capacityDev = new CapacityDevModel();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An empty dbName from the default value carries straight into the export folder and file
        // name.
        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        oldPcode = prefs.getString("old_pcode", "");
        // Whatever is read here is always replaced: forEdit takes i_id from the first loaded row,
        // or initIds generates a new one.
        iId = prefs.getString("i_id", "");

        // Whether this list is empty decides between edit mode in forEdit and a fresh id from
        // initIds.
        capacityList = database.getCap();

        forEdit();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When rows were loaded for editing or by an earlier save, emptyInstWua runs before
                // the nine inserts. exportDB runs after save so the copied file already contains
                // them. The toast shows in both branches, even if the export only logged an error.
                if (capacityList.size()>0) {
                    database.emptyInstWua();
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                else{
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                // The reload makes the next click delete before inserting, rather than adding a
                // second set of nine rows.
                capacityList = database.getCap();
            }
        });

        return rootView;
    }

    /**
     * For each of the nine rows in order, finds the question id whose title equals the label text
     * and reads the spinner choice and observation text. It then fills the shared capacityDev
     * object and inserts it. The same model instance is reused for every insert, so every field is
     * reassigned before each addWUACapacityDev call.
     */
    public void save(){

        String titleData1 = label1.getText().toString();
        // Replaces the database field with a controller built on the application context, and
        // later code in this fragment uses it.
        database = new SqliteController(getActivity().getApplicationContext());
        // The question lookup is loaded once and reused for all nine rows.
        ArrayList<ForLuModel> questions = database.getLuWuaCapacity();
        // Matching is exact and case-sensitive, and there is no break, so duplicate titles resolve
        // to the last one. For example, ids 4 and 11 with the same title give itemId1 "11".
        for (int i =0; i<questions.size(); i++) {
            if (questions.get(i).getTitle().equals(titleData1)) {
                itemId1 = Integer.toString(questions.get(i).getId());
            }
        }
        // getSelectedItem returns null when the spinner has no items, and toString on it then
        // throws NullPointerException before any row is inserted.
        String data1 = spinner1.getSelectedItem().toString();
        String dataO1 = observation1.getText().toString();

        // iId, oldDate, oldPcode and fileId are identical for all nine inserts, which ties the
        // rows into one submission.
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId1;
        capacityDev.compliance = data1;
        capacityDev.observation = dataO1;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData2 = label2.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData2)){ itemId2=Integer.toString(questions.get(i).getId());}
        }
        String data2 = spinner2.getSelectedItem().toString();
        String dataO2 = observation2.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId2;
        capacityDev.compliance = data2;
        capacityDev.observation = dataO2;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData3 = label3.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData3)){ itemId3=Integer.toString(questions.get(i).getId());}
        }
        String data3 = spinner3.getSelectedItem().toString();
        String dataO3 = observation3.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId3;
        capacityDev.compliance = data3;
        capacityDev.observation = dataO3;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        // The same lookup, read and insert pattern continues for rows 4 to 9. A label that matches
        // no title reuses whatever itemIdN held before.
        String titleData4 = label4.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData4)){ itemId4=Integer.toString(questions.get(i).getId());}
        }
        String data4 = spinner4.getSelectedItem().toString();
        String dataO4 = observation4.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId4;
        capacityDev.compliance = data4;
        capacityDev.observation = dataO4;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData5 = label5.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData5)){ itemId5=Integer.toString(questions.get(i).getId());}
        }
        String data5 = spinner5.getSelectedItem().toString();
        String dataO5 = observation5.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId5;
        capacityDev.compliance = data5;
        capacityDev.observation = dataO5;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData6 = label6.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData6)){ itemId6=Integer.toString(questions.get(i).getId());}
        }
        String data6 = spinner6.getSelectedItem().toString();
        String dataO6 = observation6.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId6;
        capacityDev.compliance = data6;
        capacityDev.observation = dataO6;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData7 = label7.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData7)){ itemId7=Integer.toString(questions.get(i).getId());}
        }
        String data7 = spinner7.getSelectedItem().toString();
        String dataO7 = observation7.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId7;
        capacityDev.compliance = data7;
        capacityDev.observation = dataO7;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);


        String titleData8 = label8.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData8)){ itemId8=Integer.toString(questions.get(i).getId());}
        }
        String data8 = spinner8.getSelectedItem().toString();
        String dataO8 = observation8.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId8;
        capacityDev.compliance = data8;
        capacityDev.observation = dataO8;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);

        // The ninth insert is the last step. The click handler then calls exportDB, so the copied
        // file already contains all nine rows.
        String titleData9 = label9.getText().toString();
        for (int i =0; i<questions.size(); i++) {
            if(questions.get(i).getTitle().equals(titleData9)){ itemId9=Integer.toString(questions.get(i).getId());}
        }
        String data9 = spinner9.getSelectedItem().toString();
        String dataO9 = observation9.getText().toString();
        capacityDev.i_id = iId;
        capacityDev.date = oldDate;
        capacityDev.p_code = oldPcode;
        capacityDev.question = itemId9;
        capacityDev.compliance = data9;
        capacityDev.observation = dataO9;
        capacityDev.file_id = fileId;
        // Inserting Row
        database.addWUACapacityDev(capacityDev);
    }

    /**
     * Builds the id for a new submission from the current time in milliseconds, so a clock value
     * of 123456789 gives iId "123456789". Two calls within the same millisecond would give the
     * same id.
     */
    public void initIds(){
        timeMillis = Calendar.getInstance().getTimeInMillis();
        iId = Long.toString(timeMillis);
        database = new SqliteController(getActivity().getApplicationContext());
        // Loads the initial-detail rows only to borrow a file_id for the new submission.
        ArrayList<InitialDetailModel> initial = database.getInitialDetails();
        // Only the first initial-detail row is used. With none, fileId keeps its earlier value,
        // which is null on a newly created fragment, and save then writes that value into every
        // row.
        if(initial.size()>0){
            fileId = initial.get(0).getFile_id();
        }
    }
}
