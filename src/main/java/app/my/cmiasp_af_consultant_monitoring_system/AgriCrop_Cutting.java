/*
 * Collects one crop-cutting answer from a form, stores it through SqliteController, then copies
 * the app's database file to external storage. onCreateView reads the project code, database name,
 * date and device id from the default shared preferences, binds the spinners and text fields, and
 * wires the save button. A click looks up the chosen question's id and shows a dialog if getCrop
 * already returns rows for it. Otherwise it runs save, which fills the shared CropCuttingModel and
 * passes it to addCrop, and then exportDB, so the copy includes the new row.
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

public class AgriCrop_Cutting extends Fragment {
    EditText numberEdit, observationEdit, targetEdit, completedEdit;
    Spinner questionSpinner, answerSpinner;
    /**
     * pCode, dbName and recordDate come from preferences. recordId and fileId are also loaded
     * there but are overwritten by each save. dbName names both the export folder and the copied
     * file.
     */
    String pCode, dbName, recordDate, selectedId, recordId, questionId, fileId;
    SqliteController db;
    SharedPreferences prefs;
    CropCuttingModel model;
    Button saveButton;
    String imei ="";
    /**
     * Milliseconds from the latest call to save or generateFileId; both methods write it.
     */
    long timestamp = 0;

    public AgriCrop_Cutting() {
        // Required empty public constructor
    }


    /**
     * Copies the database file to the export folder as dbName plus ".db", overwriting any earlier
     * copy. Above Android Q the folder is under the app-specific external files directory;
     * otherwise it is under the external storage root.
     */
    private void exportDB() {
        File dir = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            dir = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs creates every missing parent folder; without it the output stream cannot be
        // opened and the copy ends in the catch.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(dir, backupDBPath);
        try {
            @SuppressWarnings("resource")
            FileChannel src = new FileInputStream(currentDB).getChannel();
            @SuppressWarnings("resource")
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies up to src.size() bytes, starting at offset 0 of the destination.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog whose OK button only dismisses it; the save button uses it to
     * report a question that is already saved.
     */
    public void Alert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    // set dialog message
        alertDialogBuilder
                .setCancelable(true)
                .setTitle("Alert!!")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        // show it
        alertDialogBuilder.show();

    }

    // to generate unique file id from the device id and the current time
    public String  generateFileId(){
        Calendar c = Calendar.getInstance();
        // Joins the stored device id and the current milliseconds with an underscore. For example,
        // id "123" at 5000 ms gives "123_5000", and an empty id gives "_5000".
        timestamp =c.getTimeInMillis();
        return  imei +"_"+ Long.toString(timestamp);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_crop__cutting, container, false);

        db = new SqliteController(getActivity());
        model = new CropCuttingModel();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each missing preference key yields an empty string.
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        recordDate = prefs.getString("date", "");
        recordId = prefs.getString("a_id", "");
        fileId = prefs.getString("file_id", "");
        imei = prefs.getString("imie", "");

        questionSpinner = (Spinner) v.findViewById(R.id.qe1);
        answerSpinner = (Spinner) v.findViewById(R.id.re1);
        numberEdit = (EditText) v.findViewById(R.id.no1);
        observationEdit = (EditText) v.findViewById(R.id.ob1);
        targetEdit = (EditText) v.findViewById(R.id.t);
        completedEdit = (EditText) v.findViewById(R.id.c);

        saveButton = (Button) v.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The spinner text is matched against the titles from getAgCropCutting; if several
                // titles are equal, the last match sets selectedId.
                String q = questionSpinner.getSelectedItem().toString();
                db = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> cropsCutting = db.getAgCropCutting();
                for (int i = 0; i < cropsCutting.size(); ++i){
                    if (cropsCutting.get(i).getTitle().equals(q)){
                        int ds = cropsCutting.get(i).getId();
                        selectedId = Integer.toString(ds);
                    }
                }
                // Any row returned for this question id blocks the save.
                if (db.getCrop(selectedId, "question").size()>0)
                    Alert("The question "+q+" has already been saved please select another question.");

                else {
                    // save must run before exportDB so the copied file contains the new record.
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }

    public void save() {
        // Resolves the question id again, into questionId, using the same title match as the click
        // handler.
        String q = questionSpinner.getSelectedItem().toString();
        ArrayList<ForLuModel> cropsCutting = db.getAgCropCutting();
        for (int i = 0; i < cropsCutting.size(); ++i) {
            if (cropsCutting.get(i).getTitle().equals(q)) {
                int ds = cropsCutting.get(i).getId();
                questionId = Integer.toString(ds);
            }
        }
        Calendar c = Calendar.getInstance();
        timestamp = c.getTimeInMillis();
        // recordId and fileId each read the clock separately, so their millisecond parts can
        // differ slightly.
        recordId = Long.toString(timestamp);
        fileId = generateFileId();
        String r = answerSpinner.getSelectedItem().toString();
        String no = numberEdit.getText().toString();
        String od = observationEdit.getText().toString();
        String t = targetEdit.getText().toString();
        String c1 = completedEdit.getText().toString();

        // The single model object is reused across saves; each of its fields set here is
        // overwritten before addCrop.
        model.aId = recordId;
        model.date = recordDate;
        model.pCode = pCode;
        model.question = questionId;
        model.number = no;
        model.target = t;
        model.completed = c1;
        model.response = r;
        model.observation = od;
        model.fileId = fileId;

        db.addCrop(model);
    }
}
