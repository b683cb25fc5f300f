/*
 * A form fragment with seventeen questions: sixteen text inputs and one spinner. It loads earlier
 * answers from the rows that getSM() returns, and on save it writes the answers back and copies
 * the whole database file to external storage. onCreateView reads the project code, db name and
 * date from default preferences and sets a time-based iId through initIds(). forEdit() then takes
 * iId and fileId from the existing rows, if there are any. save() maps each question label to a
 * lookup id and writes one row per question, and every row shares iId, oldDate, pCode and fileId.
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

public class Sm_Activities_edit extends Fragment {

    /**
     * input1 to input16 take answers 1 to 16 in order; answer 17 comes from choiceSpinner.
     */
    EditText input1, input2, input3, input4, input5, input6, input7, input8, input9, input10, input11, input12, input13, input14, input15, input16;
    Button saveButton;

    /**
     * Created in onCreateView before initIds() and forEdit() use it; each save() replaces it with
     * a new controller built on the application context.
     */
    SqliteController controller;
    /**
     * Raw list of SM_Model rows from getSM(). When it is not empty, forEdit() reads positions 0 to
     * 16, so it needs at least seventeen rows in question order.
     */
    ArrayList smList;
    /**
     * id1 to id17 hold, as text, the lookup id that save() finds for each question label. iId
     * groups the rows of one submission, and fileId comes from the first stored row or the first
     * initial-details record.
     */
    String pCode, dbName, iId, id1, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14, id15, id16, id17,fileId;
    /**
     * Read from the "old_date" preference and stored unchanged on every saved row.
     */
    String oldDate;
    /**
     * One model reused for all seventeen addSM() calls in save(); every field is set again before
     * each call.
     */
    WUAModel wuaModel;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13, label14, label15, label16, label17;
    /**
     * Clock reading in milliseconds from the last initIds() call, the source of the fresh iId.
     */
    long timeMillis;
    Spinner choiceSpinner;
    // Copies the app database into the export folder named after the current db name.
    private void exportDB() {
        File exportDir;
        // Above Android 10 (Q) the app-specific external files folder is used; on Q and below the
        // folder sits at the root of shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs() creates any missing parents too, so CMIASP_AF2 itself need not exist
        // beforehand.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        // Absolute path to the live database in the app's private data folder. The copy is named
        // after dbName, so each db name gets its own file, and a later export to the same name
        // overwrites it.
        String currentDBPath = Environment.getDataDirectory() + "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(currentDBPath);
        File backupDB = new File(exportDir, backupDBPath);
        try {
            FileChannel source = new FileInputStream(currentDB).getChannel();
            FileChannel destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes starting at position 0, which is the whole file as it
            // stands at this moment.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the inputs from the saved rows, or falls back to initIds() for a fresh id when there are
     * none. The first row supplies iId and fileId.
     */
    public void forEdit(){
        if(this.smList.size()>0){
            iId = ((SM_Model) this.smList.get(0)).getI_id();
            fileId = ((SM_Model) this.smList.get(0)).getFile_id();
            prefsEditor = prefs.edit();
            prefsEditor.putString("i_id", iId);
            prefsEditor.apply();
            // Row i fills input i+1, so rows must arrive in question order; rows after index 16
            // are never read.
            input1.setText(((SM_Model) this.smList.get(0)).getObservation());

            input2.setText(((SM_Model) this.smList.get(1)).getObservation());

            input3.setText(((SM_Model) this.smList.get(2)).getObservation());

            input4.setText(((SM_Model) this.smList.get(3)).getObservation());

            input5.setText(((SM_Model) this.smList.get(4)).getObservation());

            input6.setText(((SM_Model) this.smList.get(5)).getObservation());

            input7.setText(((SM_Model) this.smList.get(6)).getObservation());

            input8.setText(((SM_Model) this.smList.get(7)).getObservation());

            input9.setText(((SM_Model) this.smList.get(8)).getObservation());

            input10.setText(((SM_Model) this.smList.get(9)).getObservation());

            input11.setText(((SM_Model) this.smList.get(10)).getObservation());

            input12.setText(((SM_Model) this.smList.get(11)).getObservation());

            input13.setText(((SM_Model) this.smList.get(12)).getObservation());

            input14.setText(((SM_Model) this.smList.get(13)).getObservation());

            input15.setText(((SM_Model) this.smList.get(14)).getObservation());

            input16.setText(((SM_Model) this.smList.get(15)).getObservation());

            // The spinner entry whose value equals row 16's observation gets selected. The loop
            // does not break, so the last match wins, and with no match the current selection
            // stays.
            for (int i = 0; i < choiceSpinner.getCount(); i++) {
                if (choiceSpinner.getItemAtPosition(i).equals(((SM_Model) this.smList.get(16)).getObservation())) {
                    choiceSpinner.setSelection(i);
                }
            }

        }else{
            // With no stored rows, initIds() runs a second time, which makes a new time-based iId
            // and reloads fileId. This new iId is not written to "i_id".
            initIds();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. The controller must exist before initIds(), which queries initial
        // details, and prefs and the inputs must be ready before forEdit().
        View rootView =
                inflater.inflate(R.layout.activity_sm_activities,
                        container, false);

        // label1 to label17 carry the question texts that save() compares against lookup titles,
        // and they pair by number with input1 to input16 and the spinner.
        label1 = (TextView) rootView.findViewById(R.id.qe1);
        label2 = (TextView) rootView.findViewById(R.id.qe2);
        label3 = (TextView) rootView.findViewById(R.id.qe3);
        label4 = (TextView) rootView.findViewById(R.id.qe4);
        label5 = (TextView) rootView.findViewById(R.id.qe5);
        label6 = (TextView) rootView.findViewById(R.id.qe6);
        label7 = (TextView) rootView.findViewById(R.id.qe7);
        label8 = (TextView) rootView.findViewById(R.id.qe8);
        label9 = (TextView) rootView.findViewById(R.id.qe9);
        label10 = (TextView) rootView.findViewById(R.id.qe10);
        label11 = (TextView) rootView.findViewById(R.id.qe11);
        label12 = (TextView) rootView.findViewById(R.id.qe12);
        label13 = (TextView) rootView.findViewById(R.id.qe13);
        label14 = (TextView) rootView.findViewById(R.id.qe14);
        label15 = (TextView) rootView.findViewById(R.id.qe15);
        label16 = (TextView) rootView.findViewById(R.id.qe16);
        label17 = (TextView) rootView.findViewById(R.id.qe17);


        // The spinner supplies the seventeenth answer, and forEdit() and save() both read and
        // write it by its displayed item.
        choiceSpinner= (Spinner) rootView.findViewById(R.id.o17);
        input1 = (EditText) rootView.findViewById(R.id.o1);
        input2 = (EditText) rootView.findViewById(R.id.o2);
        input3 = (EditText) rootView.findViewById(R.id.o3);
        input4 = (EditText) rootView.findViewById(R.id.o4);
        input5 = (EditText) rootView.findViewById(R.id.o5);
        input6 = (EditText) rootView.findViewById(R.id.o6);
        input7 = (EditText) rootView.findViewById(R.id.o7);
        input8 = (EditText) rootView.findViewById(R.id.o8);
        input9 = (EditText) rootView.findViewById(R.id.o9);
        input10 = (EditText) rootView.findViewById(R.id.o10);
        input11 = (EditText) rootView.findViewById(R.id.o11);
        input12 = (EditText) rootView.findViewById(R.id.o12);
        input13 = (EditText) rootView.findViewById(R.id.o13);
        input14 = (EditText) rootView.findViewById(R.id.o14);
        input15 = (EditText) rootView.findViewById(R.id.o15);
        input16 = (EditText) rootView.findViewById(R.id.o16);

        controller=new SqliteController(getActivity());
        wuaModel=new WUAModel();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys read as empty strings. All three values are copied into every saved row,
        // and dbName also names the export folder and file.
        pCode = prefs.getString("old_pcode", "");
        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        // initIds() first gives a time-based iId, which is saved under "i_id". forEdit() then
        // replaces it with the stored row's id when rows exist and saves that instead.
        initIds();
        prefsEditor = prefs.edit();
        prefsEditor.putString("i_id", iId);
        prefsEditor.apply();
        prefsEditor = prefs.edit();
        // Stores "institution" under "form_name". apply() updates the in-memory preferences at
        // once and writes to disk later.
        prefsEditor.putString("form_name", "institution");
        prefsEditor.apply();
        // smList is read only here, so later saves do not refresh it; the save button queries
        // getSM() afresh each time.
        smList = controller.getSM();
        forEdit();

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // emptyInstSm() runs first only when getSM() returns rows; otherwise save() runs
                // straight away. Both paths then export the database and show the same toast.
                if(controller.getSM().size()>0) {
                controller.emptyInstSm();
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }else{
                    save();
                    exportDB();
                Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }
    /**
     * Writes seventeen rows, one per question. For each one, the label text is matched against
     * titles from getLuSm() to find the question id, and the answer comes from the paired input,
     * or from the spinner for the last one. For example, if label3 reads the same as a lookup row
     * with id 12, id3 becomes "12" and the third row stores question "12" with input3's text. If
     * no title matches, that id field keeps its earlier value (null on the first save); if several
     * match, the last one wins.
     */
    public void save(){
        String qeone = label1.getText().toString();
        // From here on the field holds this new controller, so later calls on this fragment use
        // the application-context one.
        controller = new SqliteController(getActivity().getApplicationContext());
        // Fetched once and reused for all seventeen title lookups below.
        ArrayList<ForLuModel> smLuList = controller.getLuSm();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qeone)){
                id1 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerone = input1.getText().toString();
        // Only observation and question differ between the seventeen rows; iId, date, project code
        // and fileId are the same on each.
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerone);
        wuaModel.setQuestion(id1);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qetwo = label2.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qetwo)){
                id2 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answertwo = input2.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answertwo);
        wuaModel.setQuestion(id2);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qethree = label3.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qethree)){
                id3 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerthree = input3.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerthree);
        wuaModel.setQuestion(id3);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qefour = label4.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qefour)){
                id4 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerfour = input4.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerfour);
        wuaModel.setQuestion(id4);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qefive = label5.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qefive)){
                id5 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerfive = input5.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerfive);
        wuaModel.setQuestion(id5);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qesix = label6.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qesix)){
                id6 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answersix = input6.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answersix);
        wuaModel.setQuestion(id6);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qeseven = label7.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qeseven)){
                id7 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerseven = input7.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerseven);
        wuaModel.setQuestion(id7);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qeeight = label8.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qeeight)){
                id8 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answereight = input8.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answereight);
        wuaModel.setQuestion(id8);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qenine = label9.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qenine)){
                id9 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answernine = input9.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answernine);
        wuaModel.setQuestion(id9);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qeten = label10.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qeten)){
                id10 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerten = input10.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerten);
        wuaModel.setQuestion(id10);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qeeleven = label11.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qeeleven)){
                id11 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answereleven = input11.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answereleven);
        wuaModel.setQuestion(id11);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qetwelve = label12.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qetwelve)){
                id12 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answertwelve = input12.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answertwelve);
        wuaModel.setQuestion(id12);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qethirteen = label13.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qethirteen)){
                id13 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerthirteen = input13.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerthirteen);
        wuaModel.setQuestion(id13);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qefourteen = label14.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qefourteen)){
                id14 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerfourteen = input14.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerfourteen);
        wuaModel.setQuestion(id14);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qefifteen = label15.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qefifteen)){
                id15 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answerfifteen = input15.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answerfifteen);
        wuaModel.setQuestion(id15);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String qesixteen = label16.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(qesixteen)){
                id16 = Integer.toString(smLuList.get(i).getId());
            }
        }

        String answersixteen = input16.getText().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(answersixteen);
        wuaModel.setQuestion(id16);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);

        String seventee = label17.getText().toString();
        for(int i=0;i<smLuList.size();i++){
            if(smLuList.get(i).getTitle().equals(seventee)){
                id17 = Integer.toString(smLuList.get(i).getId());
            }
        }

        // Needs at least one spinner entry. With none, getSelectedItem() returns null and
        // toString() throws.
        String seventeecount = choiceSpinner.getSelectedItem().toString();
        wuaModel.setI_id(iId);
        wuaModel.setObservation(seventeecount);
        wuaModel.setQuestion(id17);
        wuaModel.setDate(oldDate);
        wuaModel.setP_code(pCode);
        wuaModel.setFile_id(fileId);
        controller.addSM(wuaModel);
    }

    /**
     * Sets iId to the current time in milliseconds as text; a reading of 1234567890123 ms gives
     * "1234567890123". It then takes fileId from the first initial-details row. With no such row,
     * fileId keeps its earlier value, which is null until something sets it.
     */
    public void initIds() {
        Calendar cal = Calendar.getInstance();
        timeMillis = cal.getTimeInMillis();
        iId = Long.toString(timeMillis);
        ArrayList<InitialDetailModel> initialDetails = controller.getInitialDetails();
        if (initialDetails.size() > 0) {
            fileId = initialDetails.get(0).getFile_id();
        }
    }



}
