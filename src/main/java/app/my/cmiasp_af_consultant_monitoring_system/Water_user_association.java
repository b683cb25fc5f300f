/*
 * Shows a seventeen-question form and stores one row per question through SqliteController. Each
 * question has a label, an answer and a free-text remark; answers come from spinners, except
 * questions 8, 10 and 15, which use text boxes. onCreateView binds the widgets, reads the project
 * code, database name, date and file id from default shared preferences, and makes a time-based id
 * with initIds that it writes back under i_id. Pressing save can call emptyInstWater first, then
 * save turns each label's text into a lookup id and adds a WUAModel row, and exportDB copies the
 * whole database file to external storage. All rows written from one view share the same i_id,
 * date, p_code and file_id.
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

/**
 * Fields are filled in onCreateView and read by save and exportDB, so both depend on onCreateView
 * having run first.
 */
public class Water_user_association extends Fragment {

    /**
     * Current time in milliseconds from initIds; it is used only to build iId.
     */
    long millis;
    Button saveButton;
    /**
     * Question text views. save compares their displayed text with lookup titles, so a label's
     * text must equal a title exactly for its id to be found.
     */
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9, label10,
            label11, label12, label13, label14, label15, label16, label17;
    /**
     * Answer spinners for every question except 8, 10 and 15. save stores the selected item's
     * toString, so each spinner needs a selected item when save runs.
     */
    Spinner item1, item2, item3, item4, item5, item6, item7, item9, item11, item12, item13, item14, item16, item17;
    /**
     * Typed answers for questions 8, 10 and 15, stored in the same compliance field as the spinner
     * answers.
     */
    EditText item8, item10, item15;
    /**
     * Remark box for each question, saved as the observation; an empty box is stored as an empty
     * string.
     */
    EditText value1, value2, value3, value4, value5, value6, value7, value8, value9,
            value10, value11, value12, value13, value14, value15, value16, value17;
    /**
     * Lookup ids found by save, kept as decimal strings. Because they are fields, one whose lookup
     * finds no title keeps its value from an earlier save, or stays null before any match.
     */
    String labelId1, labelId2, labelId3, labelId4, labelId5, labelId6, labelId7, labelId8,
            labelId9, labelId10, labelId11, labelId12, labelId13, labelId14, labelId15, labelId16,
            labelId17;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * pCode, date, dbName and fileId come from preferences in onCreateView, and iId comes from
     * initIds.
     */
    String pCode, iId, date, dbName, fileId;
    SqliteController db;
    /**
     * A single model object is reused for all seventeen rows, and every field is reassigned before
     * each addWUA call.
     */
    WUAModel model;

    //Export Database
    private void exportDB(){

        File sd;
        String dbpath, backupdbpath;

        // API levels above Q (Android 11 and later) use the app-specific external files directory;
        // older levels use a folder in shared external storage. Both paths end in
        // CMIASP_AF2/<dbName>/.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            sd = getActivity().getExternalFilesDir("CMIASP_AF2/"+dbName+"/");

        }else{

            sd =  new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");

        }

        // Creates any missing folders in the chain, so the output file can be opened inside them.
        if (!sd.exists()) { sd.mkdirs(); }

        File data = Environment.getDataDirectory();

        // Joined to the data directory this gives
        // /data/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db. The
        // copy is named after dbName, so a dbName of siteA gives CMIASP_AF2/siteA/siteA.db.
        dbpath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/"+ "cmiasp_af_ms.db";
        backupdbpath = dbName+".db";

        File currentDB = new File(data, dbpath);
        File backupDB = new File(sd, backupdbpath);

        try {

            // Opening the output stream creates or truncates the backup file, so each export
            // replaces an earlier copy with the same name. The copy runs from offset 0 for the
            // source's current size.
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

        } catch(IOException e) {
            // Errors are only printed here; the save handler still shows its success message
            // afterwards.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_water_user_association, container, false);

        // The layout must provide qe1–qe17, c1–c17 and o1–o17. The casts expect c8, c10 and c15 to
        // be text boxes and the other c ids to be spinners.
        label1 = (TextView) view.findViewById(R.id.qe1);
        label2 = (TextView) view.findViewById(R.id.qe2);
        label3 = (TextView) view.findViewById(R.id.qe3);
        label4 = (TextView) view.findViewById(R.id.qe4);
        label5 = (TextView) view.findViewById(R.id.qe5);
        label6 = (TextView) view.findViewById(R.id.qe6);
        label7 = (TextView) view.findViewById(R.id.qe7);
        label8 = (TextView) view.findViewById(R.id.qe8);
        label9 = (TextView) view.findViewById(R.id.qe9);
        label10 = (TextView) view.findViewById(R.id.qe10);
        label11 = (TextView) view.findViewById(R.id.qe11);
        label12 = (TextView) view.findViewById(R.id.qe12);
        label13 = (TextView) view.findViewById(R.id.qe13);
        label14 = (TextView) view.findViewById(R.id.qe14);
        label15 = (TextView) view.findViewById(R.id.qe15);
        label16 = (TextView) view.findViewById(R.id.qe16);
        label17 = (TextView) view.findViewById(R.id.qe17);

        item1 = (Spinner) view.findViewById(R.id.c1);
        item2 = (Spinner) view.findViewById(R.id.c2);
        item3 = (Spinner) view.findViewById(R.id.c3);
        item4 = (Spinner) view.findViewById(R.id.c4);
        item5 = (Spinner) view.findViewById(R.id.c5);
        item6 = (Spinner) view.findViewById(R.id.c6);
        item7 = (Spinner) view.findViewById(R.id.c7);
        item8 = (EditText) view.findViewById(R.id.c8);
        item9 = (Spinner) view.findViewById(R.id.c9);
        item10 = (EditText) view.findViewById(R.id.c10);
        item11 = (Spinner) view.findViewById(R.id.c11);
        item12 = (Spinner) view.findViewById(R.id.c12);
        item13 = (Spinner) view.findViewById(R.id.c13);
        item14 = (Spinner) view.findViewById(R.id.c14);
        item15 = (EditText) view.findViewById(R.id.c15);
        item16 = (Spinner) view.findViewById(R.id.c16);
        item17 = (Spinner) view.findViewById(R.id.c17);

        value1 = (EditText) view.findViewById(R.id.o1);
        value2 = (EditText) view.findViewById(R.id.o2);
        value3 = (EditText) view.findViewById(R.id.o3);
        value4 = (EditText) view.findViewById(R.id.o4);
        value5 = (EditText) view.findViewById(R.id.o5);
        value6 = (EditText) view.findViewById(R.id.o6);
        value7 = (EditText) view.findViewById(R.id.o7);
        value8 = (EditText) view.findViewById(R.id.o8);
        value9 = (EditText) view.findViewById(R.id.o9);
        value10 = (EditText) view.findViewById(R.id.o10);
        value11 = (EditText) view.findViewById(R.id.o11);
        value12 = (EditText) view.findViewById(R.id.o12);
        value13 = (EditText) view.findViewById(R.id.o13);
        value14 = (EditText) view.findViewById(R.id.o14);
        value15 = (EditText) view.findViewById(R.id.o15);
        value16 = (EditText) view.findViewById(R.id.o16);
        value17 = (EditText) view.findViewById(R.id.o17);

        // This controller is replaced inside save by one built from the application context.
        db = new SqliteController(getActivity());
        model = new WUAModel();

        // Any key not yet stored falls back to an empty string. That value then goes into every
        // saved row, and dbName also becomes part of the export folder and file name.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode =  prefs.getString("p_code", "");
        dbName =  prefs.getString("dbname", "");
        date =  prefs.getString("date", "");
        fileId = prefs.getString("file_id", "");
        // initIds() must run before i_id is written below, or the preference would be written before
        // iId has a value. iId is made once per view, so every row from every save on this screen
        // shares it until the view is recreated.
        initIds();

        // Stores the id shared by this view's rows under i_id; apply writes it in the background
        // and does not report failure.
        editor = prefs.edit();
        editor.putString("i_id", iId);
        editor.apply();

        // A second editor stores the form name under form_name, applied as its own write.
        editor = prefs.edit();
        editor.putString("form_name", "institution");
        editor.apply();

        saveButton = (Button) view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row count from getWUA is used. When it is above zero, emptyInstWater
                // runs before saving; otherwise the same save and export steps run directly.
                int exist = db.getWUA().size();

                if(exist > 0){
                    db.emptyInstWater();
                    save();
                    // exportDB runs after save, so the file copy is taken only after all seventeen
                    // addWUA calls have returned.
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }else{
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    public void save(){

        // Each question: resolve the label's lookup id, then store its answer and remark
        String v1 = label1.getText().toString();
        // The lookup list is read once and reused for all seventeen label searches below.
        db = new SqliteController(getActivity().getApplicationContext());
        ArrayList<ForLuModel> list = db.getLuWua();

        // The loop has no break, so if two titles equal the label text, the id of the later entry
        // wins.
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v1)) {
                labelId1 = Integer.toString(list.get(i).getId());
            }
        }

        // getSelectedItem returns null when a spinner has no selection, and toString would then
        // throw before this row is added.
        String i1 = item1.getSelectedItem().toString();
        String o1 = value1.getText().toString();

        // The date, p_code, i_id and file_id fields are the same for every row; only question,
        // compliance and observation differ from one question to the next.
        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId1;
        model.compliance = i1;
        model.observation = o1;
        model.file_id = fileId;

        db.addWUA(model);

        // Questions 2 to 17 repeat the same steps: find the label's id, read the answer and
        // remark, set the model and add it.
        String v2 = label2.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v2)) {
                labelId2 = Integer.toString(list.get(i).getId());
            }
        }

        String i2 = item2.getSelectedItem().toString();
        String o2 = value2.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId2;
        model.compliance = i2;
        model.observation = o2;
        model.file_id = fileId;

        db.addWUA(model);

        String v3 = label3.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v3)) {
                labelId3 = Integer.toString(list.get(i).getId());
            }
        }

        String i3 = item3.getSelectedItem().toString();
        String o3 = value3.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId3;
        model.compliance = i3;
        model.observation = o3;
        model.file_id = fileId;

        db.addWUA(model);

        String v4 = label4.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v4)) {
                labelId4 = Integer.toString(list.get(i).getId());
            }
        }

        String i4 = item4.getSelectedItem().toString();
        String o4 = value4.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId4;
        model.compliance = i4;
        model.observation = o4;
        model.file_id = fileId;

        db.addWUA(model);

        String v5 = label5.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v5)) {
                labelId5 = Integer.toString(list.get(i).getId());
            }
        }

        String i5 = item5.getSelectedItem().toString();
        String o5 = value5.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId5;
        model.compliance = i5;
        model.observation = o5;
        model.file_id = fileId;

        db.addWUA(model);

        String v6 = label6.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v6)) {
                labelId6 = Integer.toString(list.get(i).getId());
            }
        }

        String i6 = item6.getSelectedItem().toString();
        String o6 = value6.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId6;
        model.compliance = i6;
        model.observation = o6;
        model.file_id = fileId;

        db.addWUA(model);

        String v7 = label7.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v7)) {
                labelId7 = Integer.toString(list.get(i).getId());
            }
        }

        String i7 = item7.getSelectedItem().toString();
        String o7 = value7.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId7;
        model.compliance = i7;
        model.observation = o7;
        model.file_id = fileId;

        db.addWUA(model);

        String v8 = label8.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v8)) {
                labelId8 = Integer.toString(list.get(i).getId());
            }
        }

        // Question 8's answer is typed text, read with getText instead of a spinner selection.
        String i8 = item8.getText().toString();
        String o8 = value8.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId8;
        model.compliance = i8;
        model.observation = o8;
        model.file_id = fileId;

        db.addWUA(model);

        String v9 = label9.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v9)) {
                labelId9 = Integer.toString(list.get(i).getId());
            }
        }

        String i9 = item9.getSelectedItem().toString();
        String o9 = value9.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId9;
        model.compliance = i9;
        model.observation = o9;
        model.file_id = fileId;

        db.addWUA(model);

        String v10 = label10.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v10)) {
                labelId10 = Integer.toString(list.get(i).getId());
            }
        }

        // Question 10 also takes a typed answer, so an empty box is stored as an empty compliance
        // value.
        String i10 = item10.getText().toString();
        String o10 = value10.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId10;
        model.compliance = i10;
        model.observation = o10;
        model.file_id = fileId;

        db.addWUA(model);

        String v11 = label11.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v11)) {
                labelId11 = Integer.toString(list.get(i).getId());
            }
        }

        String i11 = item11.getSelectedItem().toString();
        String o11 = value11.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId11;
        model.compliance = i11;
        model.observation = o11;
        model.file_id = fileId;

        db.addWUA(model);

        String v12 = label12.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v12)) {
                labelId12 = Integer.toString(list.get(i).getId());
            }
        }

        String i12 = item12.getSelectedItem().toString();
        String o12 = value12.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId12;
        model.compliance = i12;
        model.observation = o12;
        model.file_id = fileId;

        db.addWUA(model);

        String v13 = label13.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v13)) {
                labelId13 = Integer.toString(list.get(i).getId());
            }
        }

        String i13 = item13.getSelectedItem().toString();
        String o13 = value13.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId13;
        model.compliance = i13;
        model.observation = o13;
        model.file_id = fileId;

        db.addWUA(model);

        String v14 = label14.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v14)) {
                labelId14 = Integer.toString(list.get(i).getId());
            }
        }

        String i14 = item14.getSelectedItem().toString();
        String o14 = value14.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId14;
        model.compliance = i14;
        model.observation = o14;
        model.file_id = fileId;

        db.addWUA(model);

        String v15 = label15.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v15)) {
                labelId15 = Integer.toString(list.get(i).getId());
            }
        }

        // Question 15 is the last typed answer; the remaining questions read spinners again.
        String i15 = item15.getText().toString();
        String o15 = value15.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId15;
        model.compliance = i15;
        model.observation = o15;
        model.file_id = fileId;

        db.addWUA(model);

        String v16 = label16.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v16)) {
                labelId16 = Integer.toString(list.get(i).getId());
            }
        }

        String i16 = item16.getSelectedItem().toString();
        String o16 = value16.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId16;
        model.compliance = i16;
        model.observation = o16;
        model.file_id = fileId;

        db.addWUA(model);

        String v17 = label17.getText().toString();

        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getTitle().equals(v17)) {
                labelId17 = Integer.toString(list.get(i).getId());
            }
        }

        // The last row. save does not check whether each addWUA call succeeded before the export
        // runs.
        String i17 = item17.getSelectedItem().toString();
        String o17 = value17.getText().toString();

        model.i_id = iId;
        model.date = date;
        model.p_code = pCode;
        model.question = labelId17;
        model.compliance = i17;
        model.observation = o17;
        model.file_id = fileId;

        db.addWUA(model);
    }

    /**
     * Called once per view in onCreateView, so every row saved from that view shares one iId.
     */
    public void initIds() {
        // The id is the current time in milliseconds as a string; for example, 1234567890123 ms
        // becomes "1234567890123". Two views created within the same millisecond would get the
        // same id.
        millis = Calendar.getInstance().getTimeInMillis();
        iId = Long.toString(millis);
    }
}
