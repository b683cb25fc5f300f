/*
 * Records one agricultural technology enhancement answer. The user picks a question and a response
 * from spinners and fills the number, observation, target and completed fields. The project code,
 * database name, date, a_id, file id and imie are read from default shared preferences when the
 * view is built. On save, the chosen question title is matched to its id in the SqliteController
 * list, and an alert is shown instead of saving when getTech already returns rows for that id.
 * Otherwise a TechnologyEnhancementModel is written through addTechEnhance and the database file
 * is copied to external storage.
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

public class AgriTechnology_enhancement  extends Fragment {
    Spinner questionSpinner, responseSpinner;
    EditText numberInput,observationInput,targetInput,completedInput;
    Button save;
    SharedPreferences myprefS;
    SqliteController controller;
    TechnologyEnhancementModel model;
    String cDate,imie="",dbName,questionId,savedQuestionId,fileid;
    String aId;
    String pcode;
    /**
     * Holds the latest millisecond timestamp; both save and generateFileId overwrite it.
     */
    long time=0L;
    // Copies the app database into the export folder named after the current database name
    private void exportDB() {
        File  exportDir;
        // Above Android 10 (SDK greater than Q), the app-specific external files directory is
        // used; otherwise a folder at the external storage root. With dbName "d1" the copy goes to
        // CMIASP_AF2/d1/d1.db.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = getActivity().getExternalFilesDir("CMIASP_AF2/" + this.dbName + "/");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + this.dbName + "/");
        }

        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        File dataDirectory = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // This path is resolved under the data directory, so the source is the app's
        // databases/cmiasp_af_ms.db file under /data/data.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = this.dbName + ".db";
        File currentDB = new File(dataDirectory, currentDBPath);
        File backupDB = new File(exportDir, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies the whole source file, from position 0 for its full size, into a file that is
            // created or overwritten.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            // A failed copy is only printed, so the caller still shows its success toast.
            e.printStackTrace();
        }

    }
    /**
     * Shows a cancelable dialog whose single OK button just dismisses it.
     */
    public void Alert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!!");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int arg1) {
                d.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Combines the stored imie with a fresh clock reading and also overwrites the time field.
     */
    public String generateFileId() {
        time = Calendar.getInstance().getTimeInMillis();
        return imie + "_" + Long.toString(time);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_technology_enhancement, vg, false);

        this.controller = new SqliteController(getActivity());
        this.model = new TechnologyEnhancementModel();
        this.questionSpinner = (Spinner) v.findViewById(R.id.qe1);
        this.responseSpinner = (Spinner) v.findViewById(R.id.re1);
        this.numberInput = (EditText) v.findViewById(R.id.no1);
        this.observationInput = (EditText) v.findViewById(R.id.ob1);
        this.targetInput=(EditText)v.findViewById(R.id.t);
        this.completedInput=(EditText)v.findViewById(R.id.c);

        this.save = (Button) v.findViewById(R.id.save);

        this.myprefS= PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Missing keys fall back to empty strings; an empty dbName makes the export folder
        // CMIASP_AF2// and the file ".db".
        this.pcode= myprefS.getString("p_code", "");
        this.dbName=myprefS.getString("dbname", "");
        this.cDate = myprefS.getString("date", "");
        this.aId = myprefS.getString("a_id", "");
        this.fileid = myprefS.getString("file_id", "");
        this.imie = myprefS.getString("imie", "");

        this.save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String question = questionSpinner.getSelectedItem().toString();
                // Replaces the controller built in onCreateView with one on the application
                // context, which save then uses.
                controller = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> fs = controller.getAgTech();

                // The loop does not stop at the first match, so the last matching title wins. When
                // nothing matches, questionId keeps its previous value, which is null on the first
                // click.
                for (int i1 = 0; i1 < fs.size(); i1++)
                {
                    if(fs.get(i1).getTitle().equals(question))
                    {
                        int id=fs.get(i1).getId();
                        questionId = Integer.toString(id);
                    }
                }
                // Looks up stored rows by the question column to block a second answer to the same
                // question.
                if(controller.getTech(questionId,"question").size()>0){

                    Alert("The question "+question+" has already been saved please select another question.");

                }else {
                    // The save runs before the export so that the copied file contains the new
                    // row.
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });


        return v;
    }

    public void save()
    {
        String ques=this.questionSpinner.getSelectedItem().toString();
        ArrayList<ForLuModel> fs = controller.getAgTech();


        // Repeats the click handler's title-to-id matching and stores the result separately, in
        // savedQuestionId.
        for (int i = 0; i < fs.size(); i++) {
            if (fs.get(i).getTitle().equals(ques)) {
                int id = fs.get(i).getId();
                savedQuestionId = Integer.toString(id);
            }
        }
        String number = this.numberInput.getText().toString();
        String response = this.responseSpinner.getSelectedItem().toString();
        String observation=this.observationInput.getText().toString();
        String target=this.targetInput.getText().toString();
        String completed=this.completedInput.getText().toString();
        // The a_id loaded from preferences is replaced by the current millisecond time on every
        // save.
        this.aId = Long.toString(this.time = Calendar.getInstance().getTimeInMillis());
        // generateFileId reads the clock again, so its timestamp can be a few milliseconds later
        // than the a_id. With imie "A1" and time 5000 the file id is "A1_5000"; with an empty
        // imie it is "_5000".
        this.fileid = generateFileId();
        // The same model instance is reused for every save, and each field is overwritten before
        // addTechEnhance is called.
        this.model.a_id = this.aId;
        this.model.date = this.cDate;
        this.model.p_code = this.pcode;
        this.model.number = number;
        this.model.target = target;
        this.model.completed = completed;
        this.model.response = response;
        this.model.observation = observation;
        this.model.question = savedQuestionId;
        this.model.file_id = this.fileid;
        this.controller.addTechEnhance(this.model);
    }

}
