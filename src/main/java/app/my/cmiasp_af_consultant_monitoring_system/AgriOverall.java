/*
 * Records one answer, which is the fixed question shown in a label plus the option picked in a
 * spinner, as a technology-enhancement row in the local SQLite store, then copies the whole
 * database file to external storage. onCreateView reads the project code, database name, date,
 * a_id and file_id from the default shared preferences into fields that save() later copies into
 * the model, so the view must be created before a save can run. On each click the save button
 * first deletes any earlier row with the same question text when getTech returns rows, then
 * inserts and exports.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AgriOverall extends Fragment {

    SharedPreferences prefs;
    Button b;
    String pCode,dbName,date,aId,fileId;

    TextView questionLabel;

    SqliteController db;
    TechnologyEnhancementModel model;

    Spinner re1;

    public AgriOverall() {
    }


    /**
     * Copies the app's database file byte for byte into CMIASP_AF2 on external storage, named
     * after the "dbname" preference, so "siteA" gives CMIASP_AF2/siteA.db. An existing copy is
     * overwritten, and any IO error is only printed, so the caller still shows its success toast.
     */
    private void exportDB() {
        // The folder must exist before FileOutputStream opens the target file inside it; the
        // mkdirs result is not checked.
        new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2").mkdirs();
        File data = Environment.getExternalStorageDirectory();
        File data1 = Environment.getDataDirectory();
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data1, "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db");
        File backupDB = new File(data + "/CMIASP_AF2/", backupDBPath);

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_agri_overall, container, false);
        db =new SqliteController(getActivity());
        model=new TechnologyEnhancementModel();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        aId = prefs.getString("a_id", "");
        fileId = prefs.getString("file_id", "");

        questionLabel=(TextView)rootView.findViewById(R.id.qe1);
        re1=(Spinner)rootView.findViewById(R.id.re1);


        b=(Button)rootView.findViewById(R.id.save);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {

                // Removing by the label's text keeps one stored answer per question across
                // repeated saves; both branches then save and export in the same order.
                if(db.getTech().size()>0){

                    String qe=questionLabel.getText().toString();
                    db.removeagritech(qe);
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                else{
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }
    /**
     * Fills the single model instance held by the fragment, overwriting the previous click's
     * values, and takes the response as the spinner's current item text.
     */
    public void save(){
        String qe=questionLabel.getText().toString();

        String re=re1.getSelectedItem().toString();

        model.a_id=aId;
        model.date=date;
        model.p_code=pCode;
        model.response=re;
        model.question=qe;
        model.file_id=fileId;

        db.addTechEnhance(model);

    }
}
