/*
 * A form screen that records answers to seventeen questions: sixteen text inputs and one spinner,
 * each paired with a label whose text is matched against a lookup list from SqliteController to
 * get the question id. onCreateView binds the views, reads session values from the default
 * SharedPreferences, stamps a millisecond timestamp and publishes it as "i_id", then wires the
 * save button. Each click calls emptyInstSm when getSM returns any rows, then save() inserts one
 * row per question through one reused WUAModel. After that, exportDB copies the app's SQLite file
 * to an external folder named after dbName.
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

public class Sm_Activities extends Fragment {

    Spinner dropdown;

    EditText input1, input2, input3, input4, input5, input6, input7, input8, input9, input10, input11;
    EditText input12, input13, input14, input15, input16;
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11;
    TextView label12, label13, label14, label15, label16, label17;

    /**
     * Question ids resolved by save(); each one keeps its value between clicks, so a label that
     * matches no lookup title reuses the id from an earlier save, or stays null on the first.
     */
    String id1, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14, id15, id16, id17;
    String dbName;
    Button saveButton;
    /**
     * fileId, pCode and date come from preferences once per view creation; formTimestamp is set by
     * initIds and is written into every row as the i_id.
     */
    String fileId, formTimestamp, pCode, date;
    /**
     * One model object is reused for all seventeen inserts; each question overwrites all six
     * fields before addSM, so only the id fields above can carry values across questions.
     */
    WUAModel model;
    SharedPreferences prefs;
    SqliteController sqliteController;
    long timeMillis;
    SharedPreferences.Editor prefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_sm_activities, container, false);

        label1 = rootView.findViewById(R.id.qe1);
        label2 = rootView.findViewById(R.id.qe2);
        label3 = rootView.findViewById(R.id.qe3);
        label4 = rootView.findViewById(R.id.qe4);
        label5 = rootView.findViewById(R.id.qe5);
        label6 = rootView.findViewById(R.id.qe6);
        label7 = rootView.findViewById(R.id.qe7);
        label8 = rootView.findViewById(R.id.qe8);
        label9 = rootView.findViewById(R.id.qe9);
        label10 = rootView.findViewById(R.id.qe10);
        label11 = rootView.findViewById(R.id.qe11);
        label12 = rootView.findViewById(R.id.qe12);
        label13 = rootView.findViewById(R.id.qe13);
        label14 = rootView.findViewById(R.id.qe14);
        label15 = rootView.findViewById(R.id.qe15);
        label16 = rootView.findViewById(R.id.qe16);
        label17 = rootView.findViewById(R.id.qe17);

        dropdown = rootView.findViewById(R.id.o17);
        input1 = rootView.findViewById(R.id.o1);
        input2 = rootView.findViewById(R.id.o2);
        input3 = rootView.findViewById(R.id.o3);
        input4 = rootView.findViewById(R.id.o4);
        input5 = rootView.findViewById(R.id.o5);
        input6 = rootView.findViewById(R.id.o6);
        input7 = rootView.findViewById(R.id.o7);
        input8 = rootView.findViewById(R.id.o8);
        input9 = rootView.findViewById(R.id.o9);
        input10 = rootView.findViewById(R.id.o10);
        input11 = rootView.findViewById(R.id.o11);
        input12 = rootView.findViewById(R.id.o12);
        input13 = rootView.findViewById(R.id.o13);
        input14 = rootView.findViewById(R.id.o14);
        input15 = rootView.findViewById(R.id.o15);
        input16 = rootView.findViewById(R.id.o16);

        sqliteController = new SqliteController(getActivity());
        model = new WUAModel();

        // Each key falls back to an empty string when absent, so the rows and the export folder
        // are built from whatever the preferences hold.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        fileId = prefs.getString("file_id", "");

        // initIds must run before the "i_id" write below so that formTimestamp is filled in; the
        // same timestamp is then reused by every save made from this view.
        initIds();

        // Two separate edit sessions, each committed with apply(), which writes to memory at once
        // and to disk in the background.
        prefsEditor = prefs.edit();
        prefsEditor.putString("i_id", formTimestamp);
        prefsEditor.apply();

        prefsEditor = prefs.edit();
        prefsEditor.putString("form_name", "institution");
        prefsEditor.apply();

        saveButton = rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches save, export and toast alike; the only difference is that existing
                // SM rows are handed to emptyInstSm first when getSM is non-empty.
                if (sqliteController.getSM().size() > 0) {

                    sqliteController.emptyInstSm();
                    save();

                    exportDB();

                    // Shown after every export attempt, because exportDB catches and only prints
                    // its IOException.
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    save();

                    exportDB();

                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();

                }
            }
        });

        return rootView;
    }

    /**
     * Builds one row per question from its label, its input and the session fields, and passes
     * each to addSM in order from Q1 to Q17.
     */
    public void save() {
        //Q1
        String one = label1.getText().toString();
        // Replaces the controller made in onCreateView with one bound to the application context;
        // later calls in the click handler use this new instance.
        sqliteController = new SqliteController(getActivity().getApplicationContext());
        // The lookup list is read once and scanned again for each of the seventeen labels.
        ArrayList<ForLuModel> sm = sqliteController.getLuSm();
        // The scan does not stop at a match, so the last entry with an exactly equal title wins:
        // for two entries titled alike with ids 3 and 7, id1 becomes "7". Matching is
        // case-sensitive.
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(one)) {
                id1 = Integer.toString(sm.get(index).getId());
            }
        }
        // The raw input text is stored as the observation; an empty field is stored as an empty
        // string.
        String a1 = input1.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id1);
        model.setObservation(a1);
        model.setFile_id(fileId);

        // One row per question; seventeen addSM calls are made for each save.
        sqliteController.addSM(model);

        // Q2
        String q2 = label2.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q2)) {
                id2 = Integer.toString(sm.get(index).getId());
            }
        }
        String a2 = input2.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id2);
        model.setObservation(a2);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q3
        String q3 = label3.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q3)) {
                id3 = Integer.toString(sm.get(index).getId());
            }
        }
        String a3 = input3.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id3);
        model.setObservation(a3);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q4
        String q4 = label4.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q4)) {
                id4 = Integer.toString(sm.get(index).getId());
            }
        }
        String a4 = input4.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id4);
        model.setObservation(a4);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q5
        String q5 = label5.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q5)) {
                id5 = Integer.toString(sm.get(index).getId());
            }
        }
        String a5 = input5.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id5);
        model.setObservation(a5);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q6
        String q6 = label6.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q6)) {
                id6 = Integer.toString(sm.get(index).getId());
            }
        }
        String a6 = input6.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id6);
        model.setObservation(a6);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q7
        String q7 = label7.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q7)) {
                id7 = Integer.toString(sm.get(index).getId());
            }
        }
        String a7 = input7.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id7);
        model.setObservation(a7);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q8
        String q8 = label8.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q8)) {
                id8 = Integer.toString(sm.get(index).getId());
            }
        }
        String a8 = input8.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id8);
        model.setObservation(a8);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q9
        String q9 = label9.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q9)) {
                id9 = Integer.toString(sm.get(index).getId());
            }
        }
        String a9 = input9.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id9);
        model.setObservation(a9);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q10
        String q10 = label10.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q10)) {
                id10 = Integer.toString(sm.get(index).getId());
            }
        }
        String a10 = input10.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id10);
        model.setObservation(a10);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q11
        String q11 = label11.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q11)) {
                id11 = Integer.toString(sm.get(index).getId());
            }
        }
        String a11 = input11.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id11);
        model.setObservation(a11);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

        // Q12
        String q12 = label12.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q12)) {
                id12 = Integer.toString(sm.get(index).getId());
            }
        }
        String a12 = input12.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id12);
        model.setObservation(a12);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q13
        String q13 = label13.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q13)) {
                id13 = Integer.toString(sm.get(index).getId());
            }
        }
        String a13 = input13.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id13);
        model.setObservation(a13);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q14
        String q14 = label14.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q14)) {
                id14 = Integer.toString(sm.get(index).getId());
            }
        }
        String a14 = input14.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id14);
        model.setObservation(a14);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q15
        String q15 = label15.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q15)) {
                id15 = Integer.toString(sm.get(index).getId());
            }
        }
        String a15 = input15.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id15);
        model.setObservation(a15);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q16
        String q16 = label16.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q16)) {
                id16 = Integer.toString(sm.get(index).getId());
            }
        }
        String a16 = input16.getText().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id16);
        model.setObservation(a16);
        model.setFile_id(fileId);

        sqliteController.addSM(model);


        // Q17
        String q17 = label17.getText().toString();
        for (int index = 0; index < sm.size(); index++) {
            if (sm.get(index).getTitle().equals(q17)) {
                id17 = Integer.toString(sm.get(index).getId());
            }
        }
        // The last answer comes from the spinner; it must have a selected item, since
        // getSelectedItem returns null when there is none and toString would then throw.
        String a17 = dropdown.getSelectedItem().toString();

        model.setI_id(formTimestamp);
        model.setDate(date);
        model.setP_code(pCode);
        model.setQuestion(id17);
        model.setObservation(a17);
        model.setFile_id(fileId);

        sqliteController.addSM(model);

    }

    /**
     * Stamps the form with the current wall-clock time in milliseconds, stored as a plain decimal
     * string; it runs only from onCreateView, so the stamp is fixed for the whole life of the
     * view.
     */
    public void initIds(){
        timeMillis = Calendar.getInstance().getTimeInMillis();
        formTimestamp = Long.toString(timeMillis);
    }

    /**
     * Copies the app's database file byte for byte to a file named dbName plus ".db" on external
     * storage, replacing any existing file of that name.
     */
    private void exportDB() {
        File sd;
        // Above Android Q the copy goes to the app-specific external files directory, which needs
        // no storage permission; on Q and below it goes under the shared external storage root.
        // getExternalFilesDir can return null when storage is unavailable.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }

        else {
            sd = new File(Environment.getExternalStorageDirectory(),"CMIASP_AF2/"+dbName+"/");
        }

        // Creates the whole folder chain; the boolean from mkdirs is not checked, so a failure
        // shows up only as an IOException when the output stream opens.
        if (!sd.exists()) {
            sd.mkdirs();
        }

        // Environment.getDataDirectory() is usually "/data", so the source below resolves to the
        // app's databases folder under /data/data.
        File data = Environment.getDataDirectory();
        FileChannel source, destination;
        // The file name must match the one the controller opens, or the source stream fails with
        // FileNotFoundException, which is caught below.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName+".db";

        File currentDB = new File(data, currentDBPath);
        // dbName doubles as folder and file name: for dbName "x" the copy lands at
        // CMIASP_AF2/x/x.db under the chosen root.
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // A single transferFrom call from position 0 for source.size() bytes writes the whole
            // file in one step.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
