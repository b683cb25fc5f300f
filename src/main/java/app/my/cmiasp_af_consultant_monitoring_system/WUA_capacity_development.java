/*
 * Shows nine assessment rows, each a question label, a compliance spinner and an observation
 * field, and on Save writes one record per row through SqliteController and then copies the app's
 * database file to external storage. onCreateView binds the views and reads the session values
 * (project code, database name, date, info id, file id) from default shared preferences into
 * fields. save() reads those fields, so they must be loaded before the button can be pressed. Each
 * row's question id comes from matching the label's text against the lookup titles from
 * getLuWuaCapacity. exportDB runs after save so the copied file includes the rows just written.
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
 * A simple {@link Fragment} subclass.
 */
public class WUA_capacity_development extends Fragment {
    /**
     * Widgets are numbered by row: labelN, spinnerN and editTextN together make up question N, and
     * save() reads them in matching triples.
     */
    Spinner spinner1, spinner2,spinner3,spinner4,spinner5,spinner6, spinner7,spinner8,spinner9;
    EditText editText1, editText2,editText3,editText4,editText5,editText6, editText7,editText8,editText9;
    TextView label1, label2,label3,label4,label5,label6, label7,label8,label9;
    Button saveButton;

    /**
     * A single model instance is refilled and passed to addWUACapacityDev once per row; save()
     * reassigns all seven fields each time, so no row inherits another's values.
     */
    CapacityDevModel model;
    SqliteController db;
    SharedPreferences prefs;
    /**
     * The first five strings come from shared preferences and default to "" when a key is missing;
     * capacityId1..9 hold the lookup id found for each row's label, kept as decimal strings.
     */
    String pCode, dbName, date, infoId, fileId, capacityId1, capacityId2, capacityId3, capacityId4, capacityId5, capacityId6, capacityId7, capacityId8, capacityId9;
    /**
     * Set only by initIds, as the source of a new infoId.
     */
    long timeMillis;
    /**
     * The framework recreates fragments through this no-argument constructor on restore, so it
     * must stay public and take no arguments.
     */
    public WUA_capacity_development() {
        // Required empty public constructor
    }


    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_wua_capacity_development, container, false);
        
        label1 = (TextView) mainView.findViewById(R.id.qe1);
        label2 = (TextView) mainView.findViewById(R.id.qe2);
        label3 = (TextView) mainView.findViewById(R.id.qe3);
        label4 = (TextView) mainView.findViewById(R.id.qe4);
        label5 = (TextView) mainView.findViewById(R.id.qe5);
        label6 = (TextView) mainView.findViewById(R.id.qe6);
        label7 = (TextView) mainView.findViewById(R.id.qe7);
        label8 = (TextView) mainView.findViewById(R.id.qe8);
        label9 = (TextView) mainView.findViewById(R.id.qe9);

        spinner1 = (Spinner) mainView.findViewById(R.id.c1);
        spinner2 = (Spinner) mainView.findViewById(R.id.c2);
        spinner3 = (Spinner) mainView.findViewById(R.id.c3);
        spinner4 = (Spinner) mainView.findViewById(R.id.c4);
        spinner5 = (Spinner) mainView.findViewById(R.id.c5);
        spinner6 = (Spinner) mainView.findViewById(R.id.c6);
        spinner7 = (Spinner) mainView.findViewById(R.id.c7);
        spinner8 = (Spinner) mainView.findViewById(R.id.c8);
        spinner9 = (Spinner) mainView.findViewById(R.id.c9);

        editText1 = (EditText) mainView.findViewById(R.id.o1);
        editText2 = (EditText) mainView.findViewById(R.id.o2);
        editText3 = (EditText) mainView.findViewById(R.id.o3);
        editText4 = (EditText) mainView.findViewById(R.id.o4);
        editText5 = (EditText) mainView.findViewById(R.id.o5);
        editText6 = (EditText) mainView.findViewById(R.id.o6);
        editText7 = (EditText) mainView.findViewById(R.id.o7);
        editText8 = (EditText) mainView.findViewById(R.id.o8);
        editText9 = (EditText) mainView.findViewById(R.id.o9);
        saveButton = (Button) mainView.findViewById(R.id.save);
        // Built with the activity context here; save() replaces it with one bound to the
        // application context.
        db = new SqliteController(getActivity());
        model = new CapacityDevModel();

        // Values are read once per view creation, so changes to these preferences after this point
        // are not seen until the view is recreated.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        infoId = prefs.getString("i_id", "");
        fileId = prefs.getString("file_id", "");

        // The save button's listener is the only path in this class that calls save() and
        // exportDB().
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches save, export and toast; the only difference is that emptyInstWua
                // runs first when getCap returns a non-empty list.
                if(db.getCap().size() > 0) {
                    db.emptyInstWua();
                    save();
                    // exportDB catches and prints its IOException, so the toast below appears
                    // whether or not the copy succeeded.
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {

                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        return mainView;
    }

    /**
     * Copies the app's database file to "<dbName>.db" inside a CMIASP_AF2/<dbName>/ folder, e.g.
     * dbName "site7" gives CMIASP_AF2/site7/site7.db.
     */
    private void exportDB() {

        File sdDir;
        // Build.VERSION_CODES.Q is API 29, so API 30 and above use the app-specific external files
        // directory, while older releases write under the shared external storage root.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
            sdDir = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }else{
            sdDir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");}
        // mkdirs creates both nested folders in one call; its boolean result is not checked.
        if (!sdDir.exists())
            sdDir.mkdirs();

        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        // Resolved under Environment.getDataDirectory(), which is /data, giving
        // /data/data/<package>/databases/cmiasp_af_ms.db.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName+".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sdDir, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            // FileOutputStream truncates an existing backup, so each save replaces the previous
            // copy instead of appending.
            destination = new FileOutputStream(backupDB).getChannel();
            // Transfers source.size() bytes starting at offset 0 of the destination, i.e. the
            // whole file in one call.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();

        } catch (IOException e) {
            // The error is only printed; the caller is not told that the export failed.
            e.printStackTrace();
        }
    }


    /**
     * For each of the nine rows: find the label's lookup id, read the spinner choice and
     * observation text, fill the shared model, and insert it, in order from row 1 to row 9.
     */
    public void save() {
        String name = label1.getText().toString();
        db = new SqliteController(getActivity().getApplicationContext());
        // The lookup list is fetched once and reused for all nine label matches.
        ArrayList<ForLuModel> labels = db.getLuWuaCapacity();
        // The loop does not stop at the first hit, so the last matching title wins; if titles with
        // ids 3 and 8 both equal the label, capacityId1 becomes "8". With no match the field keeps
        // its earlier value, null on the first save.
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name)) {
                capacityId1 =  Integer.toString(labels.get(i).getId());
            }

        }
        // The selected item's toString() is stored as the compliance value.
        String qualityA1 = spinner1.getSelectedItem().toString();
        String observation1 = editText1.getText().toString();

        // infoId, date, pCode and fileId are the same for every row and tie the nine records to
        // one session.
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId1;
        model.compliance = qualityA1;
        model.observation = observation1;
        model.file_id = fileId;

        // Row 1 is inserted before row 2 is read, and the later rows follow the same lookup, fill
        // and insert sequence.
        db.addWUACapacityDev(model);

        String name2 = label2.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name2)) {
                capacityId2 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA2 = spinner2.getSelectedItem().toString();
        String observation2 = editText2.getText().toString();
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId2;
        model.compliance = qualityA2;
        model.observation = observation2;
        model.file_id = fileId;
        db.addWUACapacityDev(model);

        // Row 3 matches label3 against the same lookup list.
        String name3 = label3.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name3)) {
                capacityId3 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA3 = spinner3.getSelectedItem().toString();
        String observation3 = editText3.getText().toString();
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId3;
        model.compliance = qualityA3;
        model.observation = observation3;
        model.file_id = fileId;
        db.addWUACapacityDev(model);

        String name4 = label4.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name4)) {
                capacityId4 =  Integer.toString(labels.get(i).getId());
            }
        }

        String qualityA4 = spinner4.getSelectedItem().toString();
        String observation4 = editText4.getText().toString();

        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId4;
        model.compliance = qualityA4;
        model.observation = observation4;
        model.file_id = fileId;

        db.addWUACapacityDev(model);

        String name5 = label5.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name5)) {
                capacityId5 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA5 = spinner5.getSelectedItem().toString();
        String observation5 = editText5.getText().toString();
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId5;
        model.compliance = qualityA5;
        model.observation = observation5;
        model.file_id = fileId;
        db.addWUACapacityDev(model);

        // Row 6 follows the same sequence, storing its id in capacityId6.
        String name6 = label6.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name6)) {
                capacityId6 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA6 = spinner6.getSelectedItem().toString();
        String observation6 = editText6.getText().toString();
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId6;
        model.compliance = qualityA6;
        model.observation = observation6;
        model.file_id = fileId;
        db.addWUACapacityDev(model);

        String name7 = label7.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name7)) {
                capacityId7 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA7 = spinner7.getSelectedItem().toString();
        String observation7 = editText7.getText().toString();
        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId7;
        model.compliance = qualityA7;
        model.observation = observation7;
        model.file_id = fileId;
        db.addWUACapacityDev(model);

        String name8 = label8.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name8)) {
                capacityId8 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA8 = spinner8.getSelectedItem().toString();
        String observation8 = editText8.getText().toString();

        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId8;
        model.compliance = qualityA8;
        model.observation = observation8;
        model.file_id = fileId;

        db.addWUACapacityDev(model);

        // Row 9 is the last insert; exportDB copies the file only after this returns.
        String name9 = label9.getText().toString();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getTitle().equals(name9)) {
                capacityId9 =  Integer.toString(labels.get(i).getId());
            }
        }
        String qualityA9 = spinner9.getSelectedItem().toString();
        String observation9 = editText9.getText().toString();

        model.i_id = infoId;
        model.date = date;
        model.p_code = pCode;
        model.question = capacityId9;
        model.compliance = qualityA9;
        model.observation = observation9;
        model.file_id = fileId;

        db.addWUACapacityDev(model);
    }

    /**
     * Replaces infoId, which otherwise holds the "i_id" preference, with the current time in epoch
     * milliseconds as a decimal string.
     */
    public void initIds() {

        // Calendar.getInstance() uses the current time, so two calls within the same millisecond
        // produce the same id.
        timeMillis= Calendar.getInstance().getTimeInMillis();
        infoId =   Long.toString(timeMillis);
    }
}
