/*
 * Fragment that shows nine labelled count fields for a committee's composition, pre-fills them
 * from stored rows, and on save writes nine rows back and copies the database file to external
 * storage. onCreateView reads the date, project code, record id and database name from default
 * shared preferences, loads the existing rows and calls forEdit. forEdit either fills the fields
 * from rows 0 to 8 or, when there are none, calls initIds to find a file id. The save button runs
 * save() and then exportDB(), so the copied file includes the new rows. The values of fileId, iId,
 * oldDate and oldPcode set during setup are shared by every row that save() writes.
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

public class Present_Composition_Executive_Committee_edit extends Fragment {
    /**
     * Question ids are looked up on each save and kept in fields, so a label with no match reuses
     * the id from an earlier save, or null on the first.
     */
    String bcnId,womenId,maleId,femaleId,hcaId,dalitId,janajatiId,mcaId,tcaId,iId,oldDate,oldPcode,fileId, dbName;
    EditText numberField1, numberField2, numberField3, numberField4, numberField5, numberField6, numberField7, numberField8, numberField9;
    TextView maleView, femaleView, bcnView, dalitView, janajatiView, hcaView, mcaView, tcaView,womenView;
    Button saveButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SqliteController db;
    PCECModel model;
    /**
     * Raw list of PCECModel rows from db.getPCEC(); its size decides both whether forEdit
     * pre-fills and whether a click calls emptyInstPresent first.
     */
    ArrayList pcecList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_present__composition__executive__committee, container, false);

        maleView = view.findViewById(R.id.male);
        femaleView = view.findViewById(R.id.female);
        bcnView = view.findViewById(R.id.bcn);
        dalitView = view.findViewById(R.id.dalit);
        janajatiView = view.findViewById(R.id.janajati);
        hcaView = view.findViewById(R.id.hca);
        mcaView = view.findViewById(R.id.mca);
        tcaView = view.findViewById(R.id.tca);
        womenView = view.findViewById(R.id.women);
        numberField1 = view.findViewById(R.id.n1);
        numberField2 = view.findViewById(R.id.n2);
        numberField3 = view.findViewById(R.id.n3);
        numberField4 = view.findViewById(R.id.n4);
        numberField5 = view.findViewById(R.id.n5);
        numberField6 = view.findViewById(R.id.n6);
        numberField7 = view.findViewById(R.id.n7);
        numberField8 = view.findViewById(R.id.n8);
        numberField9 = view.findViewById(R.id.n9);
        saveButton = view.findViewById(R.id.save);
        db = new SqliteController(getActivity());
        model = new PCECModel();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each preference falls back to an empty string when it is unset.
        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        oldPcode = prefs.getString("old_pcode", "");
        // The iId read here is only a starting value; forEdit replaces it with the stored row's id
        // when rows exist.
        iId = prefs.getString("i_id", "");
        // The list must be loaded before forEdit, which reads it to choose between pre-filling and
        // initIds.
        pcecList = db.getPCEC();
        forEdit();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With existing rows, db.emptyInstPresent() is called before save(); otherwise
                // save() runs directly. Both paths then export and show the same toast.
                if(pcecList.size()>0){
                    db.emptyInstPresent();
                    save();
                    // exportDB runs after save so that the copied file already holds the rows just
                    // inserted.
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                else {
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
                // Reloading the list makes a later click on the same screen take the branch that
                // calls emptyInstPresent first.
                pcecList = db.getPCEC();
            }
        });

        return view;
    }

    /**
     * Writes one row per category, nine in total, in the order male, female, bcn, dalit, janajati,
     * hca, mca, tca, women. Each row pairs the id looked up for a label with the number typed into
     * the matching field, n1 to n9. The same model object is refilled and passed to addPCEModel
     * each time, with iId, oldDate, oldPcode and fileId repeated on every row.
     */
    public void save(){
        String male = maleView.getText().toString(); //to get the text view value
        // A fresh controller on the application context replaces the one from onCreateView before
        // the label lookup table is read.
        db = new SqliteController(getActivity().getApplicationContext());
        ArrayList<ForLuModel> pecList = db.getLuPresentC();
        // Linear scan over the lookup rows in which the last row whose title exactly equals the
        // label text wins. For example, titles ["Male" with id 3] and label "Male" give maleId
        // "3". A label with no exact match leaves maleId unchanged.
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(male))){
                maleId = Integer.toString(pecList.get(index).getId());
            }
        }
        // The number is stored as typed text with no parsing, so an empty field writes an empty
        // string.
        String no = numberField1.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(maleId);
        model.setNumber(no);
        // fileId comes from forEdit() or initIds(). It stays null if neither found a row.
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String female = femaleView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(female))){
                femaleId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField2.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(femaleId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String bcn = bcnView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(bcn))){
                bcnId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField3.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(bcnId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String dalit = dalitView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(dalit))){
                dalitId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField4.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(dalitId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String janajati = janajatiView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(janajati))){
                janajatiId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField5.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(janajatiId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String hca = hcaView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(hca))){
                hcaId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField6.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(hcaId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String mca = mcaView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(mca))){
                mcaId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField7.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(mcaId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        String tca = tcaView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(tca))){
                tcaId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField8.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(tcaId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);

        // The women category is written last, as the ninth row, matching field n9 and row index 8
        // in forEdit.
        String women = womenView.getText().toString();
        for (int index=0; index<pecList.size(); index++){
            if ((pecList.get(index).getTitle().equals(women))){
                womenId = Integer.toString(pecList.get(index).getId());
            }
        }
        no = numberField9.getText().toString();
        model.setJ_id(iId);
        model.setDate(oldDate);
        model.setP_code(oldPcode);
        model.setQuestion(womenId);
        model.setNumber(no);
        model.setFile_id(fileId);
        db.addPCEModel(model);
    }

    /**
     * Pre-fills the form from existing rows by position: row 0 goes to n1 and so on through row 8
     * to n9, the same order in which save() inserts them. Once any rows exist, at least nine are
     * needed. Row 0 also supplies iId and fileId, which later saves reuse.
     */
    public void forEdit(){
        if (pcecList.size()>0){
            PCECModel pcecModel0 = (PCECModel) pcecList.get(0);
            iId = pcecModel0.getJ_id();
            fileId = pcecModel0.getFile_id();
            // The row's id is written back to preferences under "i_id", so later reads get it
            // instead of the value read in onCreateView.
            prefsEditor = prefs.edit();
            prefsEditor.putString("i_id", iId);
            prefsEditor.apply();
            String no1 = pcecModel0.getNumber();
            numberField1.setText(no1);
            PCECModel pcecModel1 = (PCECModel) pcecList.get(1);
            String no2 = pcecModel1.getNumber();
            numberField2.setText(no2);

            PCECModel pcecModel2 = (PCECModel) pcecList.get(2);
            String no3 = pcecModel2.getNumber();
            numberField3.setText(no3);

            PCECModel pcecModel3 = (PCECModel) pcecList.get(3);
            String no4 = pcecModel3.getNumber();
            numberField4.setText(no4);

            PCECModel pcecModel4 = (PCECModel) pcecList.get(4);
            String no5 = pcecModel4.getNumber();
            numberField5.setText(no5);

            PCECModel pcecModel5 = (PCECModel) pcecList.get(5);
            String no6 = pcecModel5.getNumber();
            numberField6.setText(no6);

            PCECModel pcecModel6 = (PCECModel) pcecList.get(6);
            String no7 = pcecModel6.getNumber();
            numberField7.setText(no7);

            PCECModel pcecModel7 = (PCECModel) pcecList.get(7);
            String no8 = pcecModel7.getNumber();
            numberField8.setText(no8);

            PCECModel pcecModel8 = (PCECModel) pcecList.get(8);
            String no9 = pcecModel8.getNumber();
            numberField9.setText(no9);
        } else {
            initIds();
        }
    }

    /**
     * Called from forEdit when there are no stored rows. It takes the file id from the first
     * initial-details row and leaves fileId untouched when that table is empty.
     */
    public void initIds(){
        db = new SqliteController(getActivity().getApplicationContext());
        ArrayList<InitialDetailModel> initialDetails = db.getInitialDetails();
        if (initialDetails.size()>0){
            InitialDetailModel idM = initialDetails.get(0);
            fileId = idM.getFile_id();
        }
    }

    // Copies the app database into the external "CMIASP_AF2/<dbname>/" folder as "<dbname>.db"
    private void exportDB() {
        File directory = null;
        FileChannel source = null;
        FileChannel destination = null;

        // SDK_INT above Q means API 30 and up, which use the app-specific external files
        // directory; Q and below use a folder at the root of shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            directory = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        }
        else {
            directory = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");
        }
        // mkdirs also creates any missing parent folders, such as CMIASP_AF2 itself.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File data = Environment.getDataDirectory();
        // The source is the app's SQLite file, located by joining Environment.getDataDirectory()
        // with a path that names the package and the database file.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/"+"cmiasp_af_ms.db";
        String backupDBPath = dbName+".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(directory, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // transferFrom copies source.size() bytes starting at position 0 into the backup file,
            // which FileOutputStream created or truncated.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
