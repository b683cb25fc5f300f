/*
 * A form screen that records one farm mechanization answer per question. The user picks a question
 * and a response from spinners, fills observation, number, target and completed fields, and taps
 * save. The click handler maps the chosen question title to its numeric id and shows an alert if a
 * row for that id already exists. Otherwise it fills the model, inserts it through
 * SqliteController and copies the whole database file to an external folder named after the stored
 * database name. Project code, date and the imei value come from default shared preferences.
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

public class AgriFarm_mechanization extends Fragment {

    Spinner questionSpinner,choiceSpinner;
    EditText observationInput,numberInput,targetInput,completedInput;
    Button   saveButton;

    SharedPreferences preferences;
    SqliteController database;

    String pCode,savedDate,dbName,fileId,questionId,aId,selectedId;
    String imei="";

    FarmMechanizatrionModel model;

    long timestamp=0;

    /**
     * Picks an export folder, app-specific external files on versions above Q and shared external
     * storage otherwise, and creates it if missing. It then copies the app's database file into
     * "<dbName>.db" there, so dbName "farm1" gives CMIASP_AF2/farm1/farm1.db. IO errors are only
     * printed, so a failed copy still lets the caller show its success toast.
     */
    private void exportDB() {
        File sd;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd =  getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");

        }

        if (!sd.exists()) {
            sd.mkdirs();
        }
        // copy the app's database file into the export folder
        File data = Environment.getDataDirectory();

        // Resolved against Environment.getDataDirectory(), this points at the databases folder of
        // the app package.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms" +".db";
        String backupDBPath = dbName+".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies src.size() bytes starting at position 0. FileOutputStream truncates first, so
            // an earlier export of the same name is replaced.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a cancelable dialog whose only button dismisses it. The click handler uses it to
     * report a question that is already saved.
     */
    public void Alert(String text){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Alert!!");
        alertDialogBuilder.setMessage(text);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Stores the current time in the timestamp field and joins it to imei with an underscore. For
     * example, imei "abc" at 12345 ms gives "abc_12345".
     */
    public String generateFileId(){

        timestamp = Calendar.getInstance().getTimeInMillis();
        return(imei+"_"+Long.toString(timestamp));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_farm_mechanization,container,false);

        database = new SqliteController(getActivity());
        model=new FarmMechanizatrionModel();

        // Read once per view creation, so later preference changes reach this screen only when the
        // view is rebuilt.
        preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = preferences.getString("p_code", "");
        dbName = preferences.getString("dbname", "");
        savedDate = preferences.getString("date", "");
        aId = preferences.getString("a_id", "");
        fileId = preferences.getString("file_id", "");
        imei=preferences.getString("imie","");
        questionSpinner=(Spinner)view.findViewById(R.id.qe1);

        choiceSpinner=(Spinner)view.findViewById(R.id.re1);

        numberInput=(EditText)view.findViewById(R.id.no1);

        observationInput=(EditText)view.findViewById(R.id.ob1);

        targetInput=(EditText)view.findViewById(R.id.t);
        completedInput=(EditText)view.findViewById(R.id.c);
        saveButton=(Button)view.findViewById(R.id.save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionOptionSelected=questionSpinner.getSelectedItem().toString();
                database=new SqliteController(getActivity().getApplicationContext());

                ArrayList<ForLuModel> questionArrayList = database.getAgFarm();

                // Scans every question and keeps the id of the last title that matches the spinner
                // text.
                for(int vx =0; vx < questionArrayList.size(); vx++){

                    if(questionArrayList.get(vx).getTitle().equals(questionOptionSelected)){

                        int id = questionArrayList.get(vx).getId();

                        questionId = Integer.toString(id);
                    }
                }

                // Duplicate guard: any existing row whose question column holds this id blocks a
                // second save.
                if(database.getFarm(questionId,"question").size()>0){

                    Alert("The question "+questionOptionSelected+" has already been saved please select another question.");
                }else{
                    // save() runs before exportDB() so that the exported copy already contains the
                    // new row.
                    save();
                    exportDB();

                    Toast.makeText(getActivity(),"Saved Successfully!!",Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    /**
     * Repeats the title-to-id lookup into selectedId and builds both keys from the clock. aId is
     * the raw milliseconds, and fileId comes from generateFileId(), which reads the clock a second
     * time, so the two values can differ slightly. Text fields are stored as entered, without
     * parsing, so empty inputs are saved as empty strings.
     */
    public void save() {

        String questionOptionSelected = questionSpinner.getSelectedItem().toString();
        String responseOptionSelected = choiceSpinner.getSelectedItem().toString();


        database = new SqliteController(getActivity().getApplicationContext());

        ArrayList<ForLuModel> questionArrayList = database.getAgFarm();


        for(int v = 0; v < questionArrayList.size(); v++){

            if(questionArrayList.get(v).getTitle().equals(questionOptionSelected)){

                int id = questionArrayList.get(v).getId();

                selectedId = Integer.toString(id);
            }
        }
        timestamp = Calendar.getInstance().getTimeInMillis();
        aId=Long.toString(timestamp);
        fileId=generateFileId();

        String observation = observationInput.getText().toString();
        String number = numberInput.getText().toString();
        String target = targetInput.getText().toString();
        String completed = completedInput.getText().toString();


        // The one model instance is reused across saves, and every field is overwritten before
        // each insert.
        model.a_id=aId;
        model.date=savedDate;
        model.p_code=pCode;
        model.question=selectedId;
        model.target=target;
        model.completed=completed;
        model.number=number;
        model.response=responseOptionSelected;
        model.observation=observation;
        model.file_id=fileId;

        database.addFarm(model);
    }

}
