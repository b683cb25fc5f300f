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

/**
 * Fragment form that records one technology-enhancement answer per question and then exports the
 * database.
 */
public class AgriTechnology_enhancement  extends Fragment {
    Spinner qe1, re1;
    EditText cmts,ob,todayText,comingText;
    Button save;
    SharedPreferences myprefS;
    SqliteController controller;
    TechnologyEnhancementModel asm;
    String cDate,imie="",d_name,questionId,savedQuestionId,fileid;
    String age_id;
    String pcode;
    long time=0L;
    static void triggerExport(AgriTechnology_enhancement obj) {
        obj.exportDB();
    }
    // Copies the app database into the export folder named after the current database name
    private void exportDB() {
        File  filee;
        // On API levels above 29 the copy goes to the app-specific external files folder; older
        // levels write to a folder of the same name at the shared external storage root.
        if (Build.VERSION.SDK_INT > 29) {
            filee = getActivity().getExternalFilesDir("CMIASP_AF2/" + this.d_name + "/");
        } else {
            filee = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + this.d_name + "/");
        }

        if (!filee.exists()) {
            filee.mkdirs();
        }
        File dataDirectory = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // Relative to the data directory, this points at the app's own databases folder, so the
        // backup is the same SQLite file the controller writes to.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = this.d_name + ".db";
        File currentDB = new File(dataDirectory, currentDBPath);
        File backupDB = new File(filee, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            // FileOutputStream truncates an existing file, so each export replaces the previous
            // backup named after the same dbname.
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies the whole file in one call, from position 0 up to the source size taken at
            // this moment.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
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
     * Also overwrites the time field with the value it uses.
     */
    public String generateFileId() {
        time = Calendar.getInstance().getTimeInMillis();
        return imie + "_" + Long.toString(time);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_technology_enhancement, vg, false);

        this.controller = new SqliteController(getActivity());
        this.asm = new TechnologyEnhancementModel();
        this.qe1 = (Spinner) v.findViewById(R.id.qe1);
        this.re1 = (Spinner) v.findViewById(R.id.re1);
        this.cmts = (EditText) v.findViewById(R.id.no1);
        this.ob = (EditText) v.findViewById(R.id.ob1);
        this.todayText=(EditText)v.findViewById(R.id.t);
        this.comingText=(EditText)v.findViewById(R.id.c);

        this.save = (Button) v.findViewById(R.id.save);

        this.myprefS= PreferenceManager.getDefaultSharedPreferences(getActivity());

        this.pcode= myprefS.getString("p_code", "");
        this.d_name=myprefS.getString("dbname", "");
        String cdate=myprefS.getString("date", "");
        this.cDate = cdate;
        this.age_id = myprefS.getString("a_id", "");
        this.fileid = myprefS.getString("file_id", "");
        this.imie = myprefS.getString("imie", "");

        this.save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String question = AgriTechnology_enhancement.this.qe1.getSelectedItem().toString();
                AgriTechnology_enhancement.this.controller = new SqliteController(AgriTechnology_enhancement.this.getActivity().getApplicationContext());
                ArrayList<ForLuModel> fs = AgriTechnology_enhancement.this.controller.getAgTech();

                for (int i1 = 0; i1 < fs.size(); i1++)
                {
                    // If several titles match, the last match wins.
                    if(fs.get(i1).getTitle().equals(question))
                    {
                        int id=fs.get(i1).getId();
                        AgriTechnology_enhancement.this.questionId = Integer.toString(id);
                    }
                }
                // Any stored row for this question id blocks the save, so each question can be
                // answered only once.
                if(AgriTechnology_enhancement.this.controller.getTech(AgriTechnology_enhancement.this.questionId,"question").size()>0){

                    Alert("The question "+question+" has already been saved please select another question.");

                }else {
                    AgriTechnology_enhancement.this.save();
                    // Export runs after save so the backup already holds the new row.
                    triggerExport(AgriTechnology_enhancement.this);
                    Toast.makeText(AgriTechnology_enhancement.this.getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });


        return v;
    }

    public void save()
    {
        String ques=this.qe1.getSelectedItem().toString();
        ArrayList<ForLuModel> fs = AgriTechnology_enhancement.this.controller.getAgTech();


        for (int i = 0; i < fs.size(); i++) {
            if (fs.get(i).getTitle().equals(ques)) {
                int id = fs.get(i).getId();
                AgriTechnology_enhancement.this.savedQuestionId = Integer.toString(id);
            }
        }
        String c = this.cmts.getText().toString();
        String r = this.re1.getSelectedItem().toString();
        String m=this.ob.getText().toString();
        String today=this.todayText.getText().toString();
        String coming=this.comingText.getText().toString();
        // The age id loaded from preferences is replaced by the current millisecond time on every
        // save.
        this.age_id = Long.toString(this.time = Calendar.getInstance().getTimeInMillis());
        // generateFileId reads the clock again, so its timestamp can be a few milliseconds later
        // than the age id. With imie "A1" and time 5000 the file id is "A1_5000"; with an empty
        // imie it is "_5000".
        String fileid = this.fileid = generateFileId();
        this.asm.a_id = this.age_id;
        this.asm.date = this.cDate;
        this.asm.p_code = this.pcode;
        this.asm.number = c;
        this.asm.target = today;
        this.asm.completed = coming;
        this.asm.response = r;
        this.asm.observation = m;
        this.asm.question = savedQuestionId;
        this.asm.file_id = fileid;
        this.controller.addTechEnhance(this.asm);

        return;
    }

}
