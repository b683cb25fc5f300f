/*
 * Records answers to seed questions chosen from a spinner, with a response, a count, an
 * observation, a target and a completed value, into the local SQLite store, then copies the
 * database file to external storage. Each click maps the selected title to its numeric id by
 * scanning getAgSeed, and shows an alert instead of saving when getSeed already returns a row for
 * that id. Otherwise save() repeats the lookup, builds a fresh a_id and file_id from the current
 * time, stores a SeedSelfModel and exports. The date and project code come from preferences read
 * in onCreateView, while the a_id and file_id read there are replaced on every save.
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

public class AgriSeed_self extends Fragment {

    SharedPreferences prefs;
    Button saveButton;
    String pCode, dbName, date, aId, fileId, questionId,questionId2;

    EditText numberInput,observationInput,targetInput,completedInput;
    SqliteController db;
    SeedSelfModel model;

    Spinner responseSpinner,questionSpinner;

    /**
     * Filled from the "imie" preference and used as the prefix of every generated file id; it is
     * empty when that preference is unset.
     */
    String imei="";
    /**
     * Holds the most recent millisecond time, written by both save() and generateFileId().
     */
    long timestamp = 0;

    public AgriSeed_self() {
    }

    /**
     * Above Android 10 the copy goes to the app-specific external files folder; otherwise it goes
     * to the shared external storage root. Both paths end in CMIASP_AF2/<dbName>/<dbName>.db, and
     * an IO error is only printed.
     */
    private void exportDB() {
        File sd;
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ){
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }else{
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");
        }

        // The nested folder must exist before the output stream is opened on a file inside it.
        if (!sd.exists()) {
            sd.mkdirs();
        }
        File data1 = Environment.getDataDirectory();
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data1, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a cancelable dialog with the given message and an OK button that only dismisses it.
     */
    public void Alert(String msg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!!");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Joins the device prefix and the current millisecond time, so the prefix "abc" with time
     * 12345 gives "abc_12345". As a side effect it overwrites the timestamp field.
     */
    public String generateFileId(){
        Calendar instance = Calendar.getInstance();
        timestamp = instance.getTimeInMillis();
        return imei + "_" + Long.toString(timestamp);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_seed_self, container, false);
        db = new SqliteController(getActivity());
        model = new SeedSelfModel();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        aId = prefs.getString("a_id", "");
        fileId = prefs.getString("file_id", "");
        imei = prefs.getString("imie", "");

        questionSpinner = (Spinner) rootView.findViewById(R.id.qe1);
        responseSpinner = (Spinner) rootView.findViewById(R.id.re1);
        numberInput = (EditText) rootView.findViewById(R.id.no1);
        observationInput = (EditText) rootView.findViewById(R.id.ob1);
        targetInput = (EditText) rootView.findViewById(R.id.t);
        completedInput = (EditText) rootView.findViewById(R.id.c);

         saveButton=(Button)rootView.findViewById(R.id.save);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {

                String pg = questionSpinner.getSelectedItem().toString();
                // Replaces the controller created in onCreateView with one bound to the
                // application context; save() then uses this new instance.
                db = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> arl = db.getAgSeed();
                // Linear search by title: if titles repeat, the last match wins, and if none
                // matches, questionId keeps the value from the previous click, or null on the
                // first click.
                for (int i = 0; i < arl.size(); i++) {
                            if (arl.get(i).getTitle().equals(pg)){
                                int id=arl.get(i).getId();
                                questionId=Integer.toString(id);
                            }
                }
                // Any row returned for this id counts as already saved, which blocks a second
                // answer to the same question.
                ArrayList<SeedSelfModel>saved= db.getSeed(questionId,"question");
                if(saved.size()>0){
                    Alert("The question "+pg+" has already been saved please select another question.");
                }
                else {
                save();
                exportDB();
                Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();}
            }
        });

        return rootView;
    }

    public void save() {
        String pg = questionSpinner.getSelectedItem().toString();
        // Repeats the title-to-id lookup into its own field, so save() also works when it is
        // called outside the click handler.
        ArrayList<ForLuModel> arl = db.getAgSeed();
        for (int i = 0; i < arl.size(); i++) {
            if (arl.get(i).getTitle().equals(pg)){
                int id=arl.get(i).getId();
                questionId2=Integer.toString(id);
            }
        }
        // a_id and file_id each read the clock separately, so their millisecond values can differ
        // slightly.
        Calendar instance = Calendar.getInstance();
        timestamp = instance.getTimeInMillis();
        aId=Long.toString(timestamp);
        fileId = generateFileId();
            // The text inputs are stored as typed, and an empty field is saved as an empty string.
            String re = responseSpinner.getSelectedItem().toString();
            String ob = observationInput.getText().toString();
            String nos = numberInput.getText().toString();
            String completed = completedInput.getText().toString();
            String target = targetInput.getText().toString();


        // The same model object is reused on every save, and all of its fields are overwritten
        // before addSeed.
        model.a_id = aId;
        model.date = date;
        model.p_code = pCode;
        model.number = nos;
        model.target = target;
        model.completed = completed;
        model.response = re;
        model.observation = ob;
        model.question = questionId2;
        model.file_id = fileId;
            db.addSeed(model);


    }

}
