/*
 * Collects nine committee-composition counts, stores each as a database row, then copies the app's
 * SQLite database file to external storage. onCreateView binds nine label views and nine input
 * fields, reads identifiers from default shared preferences, and wires the save button. A click
 * runs save(), which finds the lookup id whose title matches each label's text and adds one row
 * per category through SqliteController, and then exportDB(), which copies the database file into
 * a folder named after the stored database name.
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

public class Present_Composition_Executive_Committee extends Fragment {

    /**
     * Label views whose displayed text is compared with the lookup titles in save() to find each
     * category's id.
     */
    TextView maleView, femaleView, bcnView, dalitView, janajatiView, hcaView, mcaView, tcaView, womenView;
    /**
     * Ids found in save(); if no lookup title matches a label, the field keeps its earlier value,
     * which is null before any match.
     */
    String maleId, femaleId, bcnId, dalitId, janajatiId, hcaId, mcaId, tcaId, womenId;

    /**
     * Count inputs; their text is stored unparsed, so an empty field is saved as an empty string.
     */
    EditText maleCount, femaleCount, bcnCount, dalitCount, janajatiCount, hcaCount, mcaCount, tcaCount, womenCount;

    /**
     * Filled from shared preferences in onCreateView and copied into every saved row; a missing
     * key yields an empty string. initIds can replace iId.
     */
    String iId, pCode, date, dbName, fileId;
    Button saveButton;
    SqliteController db;
    SharedPreferences prefs;
    /**
     * One model instance is reused for all nine rows, with its fields overwritten before each
     * addPCEModel call.
     */
    PCECModel model;

    /**
     * Set only by initIds.
     */
    long timeMillis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_present__composition__executive__committee, container, false);
        maleView = rootView.findViewById(R.id.male);
        femaleView = rootView.findViewById(R.id.female);
        bcnView = rootView.findViewById(R.id.bcn);
        dalitView = rootView.findViewById(R.id.dalit);
        janajatiView = rootView.findViewById(R.id.janajati);
        hcaView = rootView.findViewById(R.id.hca);
        mcaView = rootView.findViewById(R.id.mca);
        tcaView = rootView.findViewById(R.id.tca);
        womenView = rootView.findViewById(R.id.women);

        maleCount = rootView.findViewById(R.id.n1);
        femaleCount = rootView.findViewById(R.id.n2);
        bcnCount = rootView.findViewById(R.id.n3);
        dalitCount = rootView.findViewById(R.id.n4);
        janajatiCount = rootView.findViewById(R.id.n5);
        hcaCount = rootView.findViewById(R.id.n6);
        mcaCount = rootView.findViewById(R.id.n7);
        tcaCount = rootView.findViewById(R.id.n8);
        womenCount = rootView.findViewById(R.id.n9);
        saveButton = rootView.findViewById(R.id.save);

        db = new SqliteController(getActivity());
        model = new PCECModel();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Preferences are read once per view creation, so changes made elsewhere later are not
        // seen until the view is rebuilt.
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        iId = prefs.getString("i_id", "");
        fileId = prefs.getString("file_id", "");

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both branches save, export and show the same toast; the only difference is that
                // db.emptyInstPresent() is called first when db.getPCEC() returns a non-empty
                // list.
                if (db.getPCEC().size() > 0) {
                    db.emptyInstPresent();
                    save();
                    exportDB();
                    // Shown even if the export failed, because exportDB catches IOException itself
                    // and reports nothing back.
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else{
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });
        return rootView;
    }

    public void save(){

        //for male

        String title = maleView.getText().toString();

        // Replaces the controller created in onCreateView with one bound to the application
        // context.
        db = new SqliteController(getActivity().getApplicationContext());

        // The lookup list is fetched once and reused for all nine categories.
        ArrayList<ForLuModel> lists = db.getLuPresentC();
        int i = 0;
        // The loop does not stop at the first match, so when titles repeat the last match wins;
        // for example, two entries titled "Male" with ids 3 and 7 give maleId "7".
        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title)) {
                maleId = Integer.toString(lists.get(i).getId());
            }
        }

        String n1 = maleCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = maleId;
        model.number = n1;
        model.file_id = fileId;
        // Adds the male row; the eight blocks below repeat the same title lookup, count read and
        // row add for one category each.
        db.addPCEModel(model);

        //for female

        String title2 = femaleView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title2)) {
                femaleId = Integer.toString(lists.get(i).getId());
            }
        }

        String n2 = femaleCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = femaleId;
        model.number = n2;
        model.file_id = fileId;
        db.addPCEModel(model);

        //for bcn

        String title3 = bcnView.getText().toString();

        // The bcn row is matched against the same lookup list as the male row, so its id comes
        // from the same table.
        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title3)) {
                bcnId = Integer.toString(lists.get(i).getId());
            }
        }

        String n3 = bcnCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = bcnId;
        model.number = n3;
        model.file_id = fileId;
        db.addPCEModel(model);

        //for dalit

        String title4 = dalitView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title4)) {
                dalitId = Integer.toString(lists.get(i).getId());
            }
        }

        String n4 = dalitCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = dalitId;
        model.number = n4;
        model.file_id = fileId;
        db.addPCEModel(model);

        //for janajati

        String title5 = janajatiView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title5)) {
                janajatiId = Integer.toString(lists.get(i).getId());
            }
        }

        String n5 = janajatiCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = janajatiId;
        model.number = n5;
        model.file_id = fileId;
        db.addPCEModel(model);

        // for hca

        String title6 = hcaView.getText().toString();

        // The hca, mca and tca rows follow the same matching and saving steps.
        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title6)) {
                hcaId = Integer.toString(lists.get(i).getId());
            }
        }

        String n6 = hcaCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = hcaId;
        model.number = n6;
        model.file_id = fileId;
        db.addPCEModel(model);

        // for mca

        String title7 = mcaView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title7)) {
                mcaId = Integer.toString(lists.get(i).getId());
            }
        }

        String n7 = mcaCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = mcaId;
        model.number = n7;
        model.file_id = fileId;
        db.addPCEModel(model);

        // for tca

        String title8 = tcaView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title8)) {
                tcaId = Integer.toString(lists.get(i).getId());
            }
        }

        String n8 = tcaCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = tcaId;
        model.number = n8;
        model.file_id = fileId;
        db.addPCEModel(model);

        // for women

        String title9 = womenView.getText().toString();

        for (i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTitle().equals(title9)) {
                womenId = Integer.toString(lists.get(i).getId());
            }
        }

        String n9 = womenCount.getText().toString();

        model.j_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = womenId;
        model.number = n9;
        model.file_id = fileId;
        // Adds the women row, the ninth and last; every row shares iId, date, p_code and file_id
        // and differs only in question and number.
        db.addPCEModel(model);
    }

    // Uses the current time in milliseconds as the instance id
    public void initIds() {

        // Overwrites the iId loaded from preferences, so rows saved afterwards carry this
        // timestamp; 1700000000000 ms becomes "1700000000000".
        timeMillis = Calendar.getInstance().getTimeInMillis();
        iId = Long.toString(timeMillis);

    }

    private void exportDB() {

        File sd;

        // Above API level 29 the app-specific external files directory is used; otherwise the
        // folder sits under the shared external storage root. Both use the path
        // CMIASP_AF2/<dbName>/.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        else
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        // mkdirs also creates the parent folders; its boolean result is not checked.
        if (!sd.exists())
            sd.mkdirs();

        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // Resolves to /data/data/<package>/databases/cmiasp_af_ms.db under the device data
        // directory.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/"
                + "cmiasp_af_ms.db";
        // The copy is named after the stored database name, so "site1" gives site1.db.
        // FileOutputStream truncates an existing file of that name.
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies the whole source by starting at position 0 and taking source.size() bytes.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            // Failures are only printed to the log; the caller and the user are not told.
            e.printStackTrace();
        }
    }
}
