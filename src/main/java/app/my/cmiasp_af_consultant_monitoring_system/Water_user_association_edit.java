/*
 * Shows a 17-question water user association checklist, fills it from stored rows when some exist,
 * and on save writes one row per question to SQLite before copying the database file to external
 * storage. onCreateView binds the views, reads dbname, old_date and old_pcode from default
 * preferences, makes ids through initIds(), loads wuaList and calls forEdit(). The save button
 * calls save(), which maps each label's text to a lookup id and inserts a row through addWUA(),
 * then exportDB(), then reloads wuaList. iId, fileId, oldDate and oldPcode are shared state
 * stamped on every row, and the size of wuaList decides whether db.emptyInstWater() runs before
 * inserting.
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

/**
 * Numbered fields line up by question: labelN, the Nth compliance input, observationN and wuaIdN
 * all describe question N, and forEdit() and save() walk them in that order.
 */
public class Water_user_association_edit extends Fragment {

    /**
     * save() uses each label's displayed text as the key into db.getLuWua(), so the text must
     * equal a lookup title exactly, including case and spacing, for the question id to be found.
     */
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13, label14, label15, label16, label17;
    /**
     * Compliance answers picked from a list. Numbers 8, 10 and 15 are absent because those
     * questions take typed text in the compliance EditText fields instead.
     */
    Spinner compilanceSpinner1, compilanceSpinner2, compilanceSpinner3, compilanceSpinner4, compilanceSpinner5, compilanceSpinner6, compilanceSpinner7, compilanceSpinner9, compilanceSpinner11, compilanceSpinner12, compilanceSpinner13, compilanceSpinner14, compilanceSpinner16, compilanceSpinner17;
    /**
     * Typed compliance answers for questions 8, 10 and 15. forEdit() and save() use setText() and
     * getText() for these where the other questions use spinner selection.
     */
    EditText  compilanceText8, compilanceText10, compilanceText15;
    /**
     * Observation text for each of the 17 questions, stored as typed and restored by forEdit().
     */
    EditText observation1, observation2, observation3, observation4, observation5, observation6, observation7, observation8, observation9, observation10, observation11, observation12, observation13, observation14, observation15, observation16, observation17;
    /**
     * Question ids found by save(), kept as decimal strings. Being fields, they keep their value
     * between saves, so a label that matches no title gets the id it had on the previous save, or
     * null on the first.
     */
    String wuaId1, wuaId2, wuaId3, wuaId4, wuaId5, wuaId6, wuaId7, wuaId8, wuaId9, wuaId10, wuaId11,
            wuaId12, wuaId13, wuaId14, wuaId15, wuaId16, wuaId17;
    /**
     * Time of the last initIds() call in epoch milliseconds; its decimal string becomes iId.
     */
    long sessionTimeMillis;
    Button saveButton;
    /**
     * iId and fileId are stamped on every saved row. They come from initIds() for a new entry, or
     * from the first loaded row when editing.
     */
    String iId, dbName, oldDate, oldPcode, fileId;
    /**
     * Default preferences give dbname, old_date and old_pcode, and receive the current i_id.
     */
    SharedPreferences sharedPref;
    /**
     * Fetched again with edit() before each write, then applied asynchronously with apply().
     */
    SharedPreferences.Editor sharedPrefEditor;

    /**
     * One model object serves all 17 inserts in save(). Every setter is called again before each
     * addWUA(), so no field carries over from the previous question.
     */
    WUAModel wuaModel;

    /**
     * Built with the activity in onCreateView, then replaced in save() and initIds() by a
     * controller on the application context.
     */
    SqliteController db;
    /**
     * Rows from db.getWUA(), read by position in forEdit(). A non-empty list also makes the save
     * handler call db.emptyInstWater() before inserting.
     */
    ArrayList<WUAModel> wuaList;

    /**
     * Copies the app's SQLite file cmiasp_af_ms.db to <dbName>.db inside a CMIASP_AF2/<dbName>/
     * folder. It runs after each save, so the copy holds the rows just inserted. IOExceptions are
     * only printed, so the caller goes on to show its success toast either way.
     */
    private void exportDB() {
        File sd = null;


        // Above Android 10 the app-specific external files directory is used, which needs no
        // storage permission; Android 10 and below write under the shared external storage root.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");}
        else{

            sd = new File(Environment
                    .getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");
        }

        // mkdirs() also creates missing parent folders. Its result is not checked, so if the
        // folder can't be made the error shows up as an IOException when the output stream opens.
        if (!sd.exists()) {
            sd.mkdirs();
        }
        // getDataDirectory() returns /data, so with currentDBPath the source becomes
        // /data/data/<package>/databases/cmiasp_af_ms.db, the default place Android keeps an app's
        // databases.
        File data = Environment.getDataDirectory();

        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        // With dbName "site1" the copy is written as site1.db inside CMIASP_AF2/site1/, one folder
        // per database name.
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes from position 0. FileOutputStream truncated the backup
            // when it opened, so the result replaces any earlier copy instead of appending to it.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from wuaList. It reads entries 0 through 16 by position, so the list must
     * hold at least 17 rows, with entry k belonging to question k+1. With an empty list, it starts
     * a fresh session through initIds() instead.
     */
    public void forEdit() {
        if (wuaList.size() > 0) {

            // In edit mode the loaded row's ids replace the fresh ones from initIds(). This makes the
            // next save reuse the original session and file id.
            iId = wuaList.get(0).getI_id();
            fileId = wuaList.get(0).getFile_id();
            // The loaded i_id overwrites the fresh one onCreateView just stored, so the preference
            // now holds the edited session's id.
            sharedPrefEditor = sharedPref.edit();
            sharedPrefEditor.putString("i_id", iId);
            sharedPrefEditor.apply();

            String com1 = wuaList.get(0).getCompilance();
            // Selects the entry whose item equals the stored compliance text. The loop checks
            // every entry without breaking, so with duplicate entries the last match wins, and
            // with no match the spinner keeps its current selection. The same pattern repeats for
            // each spinner question below.
            for (int i = 0; i < compilanceSpinner1.getCount(); i++) {
                if (compilanceSpinner1.getItemAtPosition(i).equals(com1)) {
                    compilanceSpinner1.setSelection(i);
                }
            }
            String ob1 = wuaList.get(0).getObservation();
            observation1.setText(ob1);

            String com2 = wuaList.get(1).getCompilance();
            for (int i = 0; i < compilanceSpinner2.getCount(); i++) {
                if (compilanceSpinner2.getItemAtPosition(i).equals(com2)) {
                    compilanceSpinner2.setSelection(i);
                }
            }
            String ob2 = wuaList.get(1).getObservation();
            observation2.setText(ob2);

            String com3 = wuaList.get(2).getCompilance();
            for (int i = 0; i < compilanceSpinner3.getCount(); i++) {
                if (compilanceSpinner3.getItemAtPosition(i).equals(com3)) {
                    compilanceSpinner3.setSelection(i);
                }
            }
            String ob3 = wuaList.get(2).getObservation();
            observation3.setText(ob3);

            String com4 = wuaList.get(3).getCompilance();
            for (int i = 0; i < compilanceSpinner4.getCount(); i++) {
                if (compilanceSpinner4.getItemAtPosition(i).equals(com4)) {
                    compilanceSpinner4.setSelection(i);
                }
            }
            String ob4 = wuaList.get(3).getObservation();
            observation4.setText(ob4);

            String com5 = wuaList.get(4).getCompilance();
            for (int i = 0; i < compilanceSpinner5.getCount(); i++) {
                if (compilanceSpinner5.getItemAtPosition(i).equals(com5)) {
                    compilanceSpinner5.setSelection(i);
                }
            }
            String ob5 = wuaList.get(4).getObservation();
            observation5.setText(ob5);

            String com6 = wuaList.get(5).getCompilance();
            for (int i = 0; i < compilanceSpinner6.getCount(); i++) {
                if (compilanceSpinner6.getItemAtPosition(i).equals(com6)) {
                    compilanceSpinner6.setSelection(i);
                }
            }
            String ob6 = wuaList.get(5).getObservation();
            observation6.setText(ob6);

            String com7 = wuaList.get(6).getCompilance();
            for (int i = 0; i < compilanceSpinner7.getCount(); i++) {
                if (compilanceSpinner7.getItemAtPosition(i).equals(com7)) {
                    compilanceSpinner7.setSelection(i);
                }
            }
            String ob7 = wuaList.get(6).getObservation();
            observation7.setText(ob7);

            // Question 8 is typed text, so the stored compliance value goes straight back into the
            // field with no list matching; questions 10 and 15 work the same way.
            String com8 = wuaList.get(7).getCompilance();
            compilanceText8.setText(com8);
            String ob8 = wuaList.get(7).getObservation();
            observation8.setText(ob8);


            String com9 = wuaList.get(8).getCompilance();
            for (int i = 0; i < compilanceSpinner9.getCount(); i++) {
                if (compilanceSpinner9.getItemAtPosition(i).equals(com9)) {
                    compilanceSpinner9.setSelection(i);
                }
            }
            String ob9 = wuaList.get(8).getObservation();
            observation9.setText(ob9);

            String com10 = wuaList.get(9).getCompilance();
            compilanceText10.setText(com10);
            String ob10 = wuaList.get(9).getObservation();
            observation10.setText(ob10);

            String com11 = wuaList.get(10).getCompilance();
            for (int i = 0; i < compilanceSpinner11.getCount(); i++) {
                if (compilanceSpinner11.getItemAtPosition(i).equals(com11)) {
                    compilanceSpinner11.setSelection(i);
                }
            }
            String ob11 = wuaList.get(10).getObservation();
            observation11.setText(ob11);

            String com12 = wuaList.get(11).getCompilance();
            for (int i = 0; i < compilanceSpinner12.getCount(); i++) {
                if (compilanceSpinner12.getItemAtPosition(i).equals(com12)) {
                    compilanceSpinner12.setSelection(i);
                }
            }
            String ob12 = wuaList.get(11).getObservation();
            observation12.setText(ob12);

            String com13 = wuaList.get(12).getCompilance();
            for (int i = 0; i < compilanceSpinner13.getCount(); i++) {
                if (compilanceSpinner13.getItemAtPosition(i).equals(com13)) {
                    compilanceSpinner13.setSelection(i);
                }
            }
            String ob13 = wuaList.get(12).getObservation();
            observation13.setText(ob13);

            String com14 = wuaList.get(13).getCompilance();
            for (int i = 0; i < compilanceSpinner14.getCount(); i++) {
                if (compilanceSpinner14.getItemAtPosition(i).equals(com14)) {
                    compilanceSpinner14.setSelection(i);
                }
            }
            String ob14 = wuaList.get(13).getObservation();
            observation14.setText(ob14);

            String com15 = wuaList.get(14).getCompilance();
            compilanceText15.setText(com15);
            String ob15 = wuaList.get(14).getObservation();
            observation15.setText(ob15);


            String com16 = wuaList.get(15).getCompilance();
            for (int i = 0; i < compilanceSpinner16.getCount(); i++) {
                if (compilanceSpinner16.getItemAtPosition(i).equals(com16)) {
                    compilanceSpinner16.setSelection(i);
                }
            }
            String ob16 = wuaList.get(15).getObservation();
            observation16.setText(ob16);

            String com17 = wuaList.get(16).getCompilance();
            for (int i = 0; i < compilanceSpinner17.getCount(); i++) {
                if (compilanceSpinner17.getItemAtPosition(i).equals(com17)) {
                    compilanceSpinner17.setSelection(i);
                }
            }
            String ob17 = wuaList.get(16).getObservation();
            observation17.setText(ob17);


        } else {
            // No stored rows, so the inputs keep their layout defaults and the ids come from
            // initIds().
            initIds();
        }
    }


    /**
     * Order matters here. initIds() creates a new session id, the new id is stored, then the stored
     * rows are loaded. forEdit() then replaces the id with the loaded one when rows exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_water_user_association, parent, false);
        // qeN, cN and oN are the label, compliance and observation views of question N. c8, c10
        // and c15 must be EditText in the layout and the other c ids Spinner, or these assignments
        // throw ClassCastException.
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

        compilanceSpinner1 = rootView.findViewById(R.id.c1);
        compilanceSpinner2 = rootView.findViewById(R.id.c2);
        compilanceSpinner3 = rootView.findViewById(R.id.c3);
        compilanceSpinner4 = rootView.findViewById(R.id.c4);
        compilanceSpinner5 = rootView.findViewById(R.id.c5);
        compilanceSpinner6 = rootView.findViewById(R.id.c6);
        compilanceSpinner7 = rootView.findViewById(R.id.c7);
        compilanceText8 = rootView.findViewById(R.id.c8);
        compilanceSpinner9 = rootView.findViewById(R.id.c9);
        compilanceText10 = rootView.findViewById(R.id.c10);
        compilanceSpinner11 = rootView.findViewById(R.id.c11);
        compilanceSpinner12 = rootView.findViewById(R.id.c12);
        compilanceSpinner13 = rootView.findViewById(R.id.c13);
        compilanceSpinner14 = rootView.findViewById(R.id.c14);
        compilanceText15 = rootView.findViewById(R.id.c15);
        compilanceSpinner16 = rootView.findViewById(R.id.c16);
        compilanceSpinner17 = rootView.findViewById(R.id.c17);

        observation1 = rootView.findViewById(R.id.o1);
        observation2 = rootView.findViewById(R.id.o2);
        observation3 = rootView.findViewById(R.id.o3);
        observation4 = rootView.findViewById(R.id.o4);
        observation5 = rootView.findViewById(R.id.o5);
        observation6 = rootView.findViewById(R.id.o6);
        observation7 = rootView.findViewById(R.id.o7);
        observation8 = rootView.findViewById(R.id.o8);
        observation9 = rootView.findViewById(R.id.o9);
        observation10 = rootView.findViewById(R.id.o10);
        observation11 = rootView.findViewById(R.id.o11);
        observation12 = rootView.findViewById(R.id.o12);
        observation13 = rootView.findViewById(R.id.o13);
        observation14 = rootView.findViewById(R.id.o14);
        observation15 = rootView.findViewById(R.id.o15);
        observation16 = rootView.findViewById(R.id.o16);
        observation17 = rootView.findViewById(R.id.o17);

        // Built before the preferences and ids are read, because initIds() and the db.getWUA()
        // call below both depend on it.
        db = new SqliteController(getActivity());
        wuaModel = new WUAModel();


        // Each key falls back to an empty string when it is absent. dbname names the export folder
        // and file; old_date and old_pcode are copied onto every saved row.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dbName = sharedPref.getString("dbname", "");
        oldDate = sharedPref.getString("old_date", "");
        oldPcode = sharedPref.getString("old_pcode", "");


        initIds();
        sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString("i_id", iId);
        sharedPrefEditor.apply();

        wuaList = db.getWUA();
        // wuaList is reloaded after each save. The save handler checks its size to decide whether
        // db.emptyInstWater() runs before inserting.
        forEdit();

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches insert all 17 rows, export and show the toast; they differ only in
                // the db.emptyInstWater() call made when rows were loaded.
                if (wuaList.size() > 0) {
                    db.emptyInstWater();
                    save();
                    // Export comes after the inserts so the copied file includes this save's rows.
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();

                }
                // Reloaded so the next tap's size check reflects what the database now holds, not
                // the state when the view was created.
                wuaList = db.getWUA();
            }
        });

        return rootView;
    }

    /**
     * Inserts one row per question, 17 in all, in question order. For each, the label text is
     * matched against the lookup titles to get the question id. The compliance value comes from
     * the spinner's selected item, or from the text field for 8, 10 and 15. iId, oldDate, oldPcode
     * and fileId are copied onto every row. Nothing is deleted here; the click handler decides
     * whether old rows are cleared first.
     */
    public void save() {

        String l1 = label1.getText().toString();
        // The lookup list is fetched once here and reused for all 17 label matches below.
        db = new SqliteController(getActivity().getApplicationContext());
        ArrayList<ForLuModel>  luWua = db.getLuWua();

        // Linear scan that doesn't stop at the first hit, so if two titles equal the label, the
        // later id is used. Integer.toString turns id 12 into "12".
        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l1)) {
                wuaId1 = Integer.toString(luWua.get(i).getId());
            }
        }

        // getSelectedItem() returns null when a spinner has no entries, and toString() would then
        // throw, so every spinner must be filled before saving.
        String com1 = compilanceSpinner1.getSelectedItem().toString();
        String ob1 = observation1.getText().toString();
        // These four values are the same for all rows of one save, which ties the 17 rows together
        // by iId, date, p_code and fileId.
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId1);
        wuaModel.setCompilance(com1);
        wuaModel.setObservation(ob1);
        wuaModel.setFile_id(fileId);
        // The same object is changed for the next question right after this call, so only the
        // values set at this point belong to question 1.
        db.addWUA(wuaModel);


        String l2 = label2.getText().toString();


        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l2)) {
                wuaId2 = Integer.toString(luWua.get(i).getId());
            }
        }


        String com2 = compilanceSpinner2.getSelectedItem().toString();
        String ob2 = observation2.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId2);
        wuaModel.setCompilance(com2);
        wuaModel.setObservation(ob2);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l3 = label3.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l3)) {
                wuaId3 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com3 = compilanceSpinner3.getSelectedItem().toString();
        String ob3 = observation3.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId3);
        wuaModel.setCompilance(com3);
        wuaModel.setObservation(ob3);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);


        String l4 = label4.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l4)) {
                wuaId4 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com4 = compilanceSpinner4.getSelectedItem().toString();
        String ob4 = observation4.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId4);
        wuaModel.setCompilance(com4);
        wuaModel.setObservation(ob4);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l5 = label5.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l5)) {
                wuaId5 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com5 = compilanceSpinner5.getSelectedItem().toString();
        String ob5 = observation5.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId5);
        wuaModel.setCompilance(com5);
        wuaModel.setObservation(ob5);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l6 =label6.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l6)) {
                wuaId6 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com6 = compilanceSpinner6.getSelectedItem().toString();
        String ob6 = observation6.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId6);
        wuaModel.setCompilance(com6);
        wuaModel.setObservation(ob6);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l7 = label7.getText().toString();
        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l7)) {
                wuaId7 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com7 = compilanceSpinner7.getSelectedItem().toString();
        String ob7 = observation7.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId7);
        wuaModel.setCompilance(com7);
        wuaModel.setObservation(ob7);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l8 = label8.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l8)) {
                wuaId8 = Integer.toString(luWua.get(i).getId());
            }
        }

        // Question 8 takes its compliance from the typed text, stored as entered without trimming.
        String com8 = compilanceText8.getText().toString();
        String ob8 = observation8.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId8);
        wuaModel.setCompilance(com8);
        wuaModel.setObservation(ob8);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l9 = label9.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l9)) {
                wuaId9 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com9 = compilanceSpinner9.getSelectedItem().toString();
        String ob9 = observation9.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId9);
        wuaModel.setCompilance(com9);
        wuaModel.setObservation(ob9);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l10 = label10.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l10)) {
                wuaId10 = Integer.toString(luWua.get(i).getId());
            }
        }

       // Question 10's compliance is also typed text and is read the same way as question 8.
       String com10 = compilanceText10.getText().toString();
        String ob10 = observation10.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId10);
        wuaModel.setCompilance(com10);
        wuaModel.setObservation(ob10);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l11 = label11.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l11)) {
                wuaId11 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com11 = compilanceSpinner11.getSelectedItem().toString();
        String ob11 = observation11.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId11);
        wuaModel.setCompilance(com11);
        wuaModel.setObservation(ob11);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l12 = label12.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l12)) {
                wuaId12 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com12= compilanceSpinner12.getSelectedItem().toString();
        String ob12 = observation12.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId12);
        wuaModel.setCompilance(com12);
        wuaModel.setObservation(ob12);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l13 =label13.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l13)) {
                wuaId13 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com13 = compilanceSpinner13.getSelectedItem().toString();
        String ob13 = observation13.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId13);
       wuaModel.setCompilance(com13);
        wuaModel.setObservation(ob13);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l14 = label14.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l14)) {
                wuaId14 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com14 = compilanceSpinner14.getSelectedItem().toString();
        String ob14 = observation14.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId14);
        wuaModel.setCompilance(com14);
        wuaModel.setObservation(ob14);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l15 = label15.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l15)) {
                wuaId15 = Integer.toString(luWua.get(i).getId());
            }
        }

        // Question 15 is the last typed-text compliance answer; the remaining two come from
        // spinners.
        String com15 = compilanceText15.getText().toString();
        String ob15 = observation15.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId15);
        wuaModel.setCompilance(com15);
        wuaModel.setObservation(ob15);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l16 =label16.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l16)) {
                wuaId16 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com16 = compilanceSpinner16.getSelectedItem().toString();
        String ob16 = observation16.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId16);
        wuaModel.setCompilance(com16);
        wuaModel.setObservation(ob16);
        wuaModel.setFile_id(fileId);
        db.addWUA(wuaModel);

        String l17 = label17.getText().toString();

        for (int i = 0; i < luWua.size(); i++) {
            if (luWua.get(i).getTitle().equals(l17)) {
                wuaId17 = Integer.toString(luWua.get(i).getId());
            }
        }

        String com17 = compilanceSpinner17.getSelectedItem().toString();
        String ob17 = observation17.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(oldPcode);
        wuaModel.setQuestion(wuaId17);
        wuaModel.setCompilance(com17);
        wuaModel.setObservation(ob17);
        wuaModel.setFile_id(fileId);
        // Last of the 17 inserts. Changing the number of questions means adding views, a lookup
        // block and an insert here, plus a matching list index in forEdit().
        db.addWUA(wuaModel);

    }

    /**
     * Starts a new session id from the current time and takes fileId from the first
     * initial-details row. If there are no such rows, fileId keeps its earlier value, which is
     * null on the first call.
     */
    public void initIds() {
        // The id is the clock in milliseconds, so ids from separate sessions differ unless they
        // were made in the same millisecond; a reading of 1234567890123 gives iId "1234567890123".
        sessionTimeMillis = Calendar.getInstance().getTimeInMillis();
        iId = Long.toString(sessionTimeMillis);

        db = new SqliteController(getActivity().getApplicationContext());
        ArrayList<InitialDetailModel>  initialDetails = db.getInitialDetails();
        // Only the first initial-details row is used; any later rows are ignored.
        if (initialDetails.size() > 0) {

            fileId = initialDetails.get(0).getFile_id();


        }


    }

}
