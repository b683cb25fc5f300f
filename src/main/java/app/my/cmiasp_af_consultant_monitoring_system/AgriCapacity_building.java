/*
 * Shows a form for one capacity-building answer and saves it to the local database. The form reads
 * the project code, database name, date and device id from the default shared preferences. On
 * save, the click handler turns the chosen question title into an id using getAgCap. If
 * getCapacity returns any rows for that id, an alert stops the save. Otherwise save() fills the
 * shared model and passes it to SqliteController.addCapacity, and exportDB then copies the
 * database file to external storage.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class AgriCapacity_building extends Fragment {
    Spinner questionSpinner, responseSpinner;
    EditText numberInput, observationInput, targetInput, completedInput;
    Button saveButton;
    CapacityBuilgingModel model;
    SqliteController dbController;
    /**
     * selectedCapacityId is set by the click handler's duplicate check and capacityId by save();
     * if no title matches, each keeps its previous value, which is null at first.
     */
    String  pCode,dbName, recordDate, aId,selectedCapacityId, capacityId, fileId;
    String deviceId = "";
    /**
     * save() sets this timestamp twice, once for aId and again inside generateFileId, so the two
     * stored values may differ.
     */
    long file_tag = 0;
    SharedPreferences prefs;

    // Copies the app database into the "CMIASP_AF2/<dbName>/" backup folder
    private void exportDB() {
        String extStorage="";
        File sd=null;
        // Above Android 10 the app-specific external files directory is used; older versions use a
        // folder under the shared external storage root.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }else{
            extStorage = Environment.getExternalStorageDirectory()+"/CMIASP_AF2/"+dbName+"/";
            sd = new File(extStorage);
        }

        if (!sd.exists()) {
            sd.mkdirs();
        }
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // The path is relative to Environment.getDataDirectory(), so the source file resolves to
        // /data/data/<package>/databases/cmiasp_af_ms.db.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";

        String backupDBPath =dbName+ ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies the whole file in one call from position 0; because the backup is named after
            // dbName, each export with the same dbName replaces the earlier copy.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Alert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Alert!!");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Also updates file_tag as a side effect; for example, deviceId "d1" at time 1000 ms gives
     * "d1_1000".
     */
    public String generateFileId(){
        Calendar cl = Calendar.getInstance();
        file_tag = cl.getTimeInMillis();
        return deviceId + "_" + Long.toString(file_tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View itemView = inflater.inflate(R.layout.activity_capacity_building, container, false);

        dbController = new SqliteController(getActivity());
        model = new CapacityBuilgingModel();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        recordDate = prefs.getString("date", "");
        aId = prefs.getString("a_id", "");
        // The aId and fileId read here are replaced by fresh values in save() before anything is
        // stored.
        fileId = prefs.getString("file_id", "");
        deviceId = prefs.getString("imie", "");


        questionSpinner = (Spinner)itemView.findViewById(R.id.qe1);
        responseSpinner = (Spinner)itemView.findViewById(R.id.re1);
        numberInput = (EditText)itemView.findViewById(R.id.no1);
        observationInput = (EditText)itemView.findViewById(R.id.ob1);
        targetInput = (EditText)itemView.findViewById(R.id.t);
        completedInput = (EditText)itemView.findViewById(R.id.c);


        saveButton = (Button)itemView.findViewById(R.id.save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtitle = questionSpinner.getSelectedItem().toString();


                // This replaces the controller built in onCreateView with one using the
                // application context, and save() reuses this instance.
                dbController = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> ag_cs = dbController.getAgCap();
                // There is no break, so if several titles match, the last match decides the id.
                for (int j = 0; j < ag_cs.size(); j++) {
                    if (ag_cs.get(j).getTitle().equals(qtitle)) {
                        int qId = ag_cs.get(j).getId();
                        selectedCapacityId = Integer.toString(qId);
                    }
                }
                ArrayList<CapacityBuilgingModel> dbAgCp = dbController.getCapacity(selectedCapacityId, "question");
                // Any existing row for the question blocks the save, so the user must pick another
                // question.
                if (dbAgCp.size() > 0) {
                    Alert("The question " + qtitle + " has already been saved please select another question.");
                } else {
                    // The row is saved before the export so that the backup copy contains it.
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return itemView;
    }

    public void save(){
        String qtitle = questionSpinner.getSelectedItem().toString();
        ArrayList<ForLuModel> ag_cs = dbController.getAgCap();
        for (int j = 0; j < ag_cs.size(); j++) {
            if (ag_cs.get(j).getTitle().equals(qtitle)) {
                int qId = ag_cs.get(j).getId();
                capacityId = Integer.toString(qId);
            }
        }

        Calendar cl = Calendar.getInstance();
        file_tag = cl.getTimeInMillis();
        // aId is the raw timestamp as text, for example 1000 ms becomes "1000".
        aId = Long.toString(file_tag);
        fileId = generateFileId();

        String no = numberInput.getText().toString();
        String re = responseSpinner.getSelectedItem().toString();
        String ob = observationInput.getText().toString();
        String t = targetInput.getText().toString();
        String c = completedInput.getText().toString();

        model.a_id = aId;
        model.p_code = pCode;
        model.date = recordDate;
        model.question = capacityId;
        model.target = t;
        model.completed = c;
        model.number = no;
        model.response = re;
        model.observation = ob;
        model.file_id= fileId;
        // The same model object is reused, and every save overwrites all of its fields before it
        // is passed on.
        dbController.addCapacity(model);
    }
}
