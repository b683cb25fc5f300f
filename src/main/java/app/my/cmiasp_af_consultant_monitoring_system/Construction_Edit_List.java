/*
 * Shows the stored construction records as a list of their question texts and lets the user add,
 * edit or delete them. The activity hands work to the edit screen through default
 * SharedPreferences rather than Intent extras: before starting that screen it writes const_id,
 * file_id, form_id_timestamp and, when editing, question, date and q_id. Deleting is offered only
 * when the "uploaded" preference is "0". A delete removes the record row and its matching file
 * rows and files, copies the database file out to external storage, and reloads the list.
 * getAllData fills the shared _list_model that the adapter reads by position.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class Construction_Edit_List extends AppCompatActivity {
     SqliteController db;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ListView listView;
    ListAdapter adapter;

    /**
     * Backing list for the adapter, read by position. getAllData only appends to it, so it must be
     * cleared before a reload or rows are duplicated.
     */
    public ArrayList<ConstructionModel2> _list_model = new ArrayList<ConstructionModel2>();
    Button addButton;
    String dbName;
    /**
     * Set from the tapped row in the dialog handlers. deleteFileOfConstruction later parses it as
     * a 1-based integer.
     */
    String question;
    String constId;
    /**
     * Read once in onCreate with "" as default. "0" adds a Delete button, "1" adds Cancel, and any
     * other value leaves the dialog with only Edit.
     */
    String uploaded;
    String imei = "";
    String fileId = "";
    String formIdTimestamp = "";

    /**
     * Overwritten by both generators with the latest clock reading.
     */
    long timestamp;
    Runnable refreshTask;
    public ArrayList<File_Model> file_model = new ArrayList<File_Model>();

    /**
     * The first press only warns and sets the count to 1. The next press, however much later,
     * sends the app to the background and resets it to 0.
     */
    int backPressCount = 0;

    @Override
    public void onBackPressed(){
        if(backPressCount == 0){
            Toast.makeText(Construction_Edit_List.this,"Press Again to Exit", Toast.LENGTH_LONG).show();
            backPressCount = backPressCount+1;
        }else if (backPressCount == 1){
            // Moves the whole task to the background instead of finishing this activity, so it
            // stays on its back stack.
            this.moveTaskToBack(true);
            backPressCount = 0;
        }
    }

    /**
     * Copies the app database file cmiasp_af_ms.db to <dbName>.db inside a CMIASP_AF2/<dbName>/
     * folder on external storage, creating the folder if needed. An IOException is only printed,
     * so a failed copy leaves the caller unaware.
     */
    private void exportDB(){
        File sd;

        // Above Q (API 29), the app-specific external files directory is used. On older versions
        // the folder is placed under the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = this.getExternalFilesDir("CMIASP_AF2/"+dbName+"/");
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/"+dbName+"/");
        }

        if (!sd.exists()) {
            sd.mkdirs();
        }

        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        // The database path is taken relative to the system data directory, so with "/data" it
        // resolves to /data/data/<package>/databases/cmiasp_af_ms.db.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes from position 0. FileOutputStream truncates an existing
            // backup first, so each export fully replaces the previous copy.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();

        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes file rows and their files on disk for the current question. Each row is tested
     * against two independent conditions, so one row may match both.
     */
    public void deleteFileOfConstruction(String uniqueTimestamp, String fileIdValue){

        // The question text is taken as a 1-based number and mapped to a 0-based key, so "3"
        // becomes "co_2". A non-numeric question throws NumberFormatException.
        int questionIndex = Integer.parseInt(question) - 1;
        String questionKey = "co_" + String.valueOf(questionIndex);
        ArrayList<File_Model> fileData = db.getFileData(questionKey);

        if (fileData.size() > 0){
            for (int i = 0; i < fileData.size(); i++) {
                // First branch: new files, whose file_id starts with "n". An empty file_id would
                // throw StringIndexOutOfBoundsException here.
                if (fileData.get(i).getFile_id().substring(0, 1).equals("n")){
                    // The third underscore-separated part of unique_file is compared with the
                    // record's timestamp. For example "a_b_123" gives "123". A name with fewer
                    // than three parts throws ArrayIndexOutOfBoundsException.
                    String[] uniqueParts = fileData.get(i).getUnique_file().split("_");
                    if (uniqueParts[2].equals(uniqueTimestamp)) {
                        String recordId = fileData.get(i).getId();
                        String fileName = fileData.get(i).getFile_name();
                        db.removeImage(recordId);//delete file from db
                        // Files are looked up in the app-specific external directory
                        // CMIASP_AF2/<dbName>/ on every API level.
                        File file = new File(getExternalFilesDir("CMIASP_AF2") + "/" + dbName + "/", fileName); //delete file from folder
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // Second branch: when neither this row nor the deleted record has an id starting
                // with "n", the row is removed without any timestamp match. This clears every such
                // file row under the question key.
                if (!fileData.get(i).getFile_id().substring(0, 1).equals("n") && !fileIdValue.substring(0, 1).equals("n")){
                    //if file and not new
                            String recordId = fileData.get(i).getId();
                            String fileName = fileData.get(i).getFile_name();
                            db.removeImage(recordId);//delete file from db
                            File file = new File(getExternalFilesDir("CMIASP_AF2") + "/" + dbName + "/", fileName); //delete file from folder
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                }
        }
    }

    /**
     * Returns the current time in milliseconds as a decimal string and also stores it in
     * timestamp.
     */
    public String generateConstId(){
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        timestamp = time;
        String timestampString = Long.toString(timestamp);
        return timestampString;
    }

    /**
     * Builds "n_" + imei + "_" + millis and keeps the millis in formIdTimestamp. With imei "abc"
     * at 123 ms, fileId is "n_abc_123" and formIdTimestamp is "123".
     */
    public String generateFileId(){
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        timestamp = time;
        fileId = "n" + "_" + imei + "_" + Long.toString(timestamp);
        formIdTimestamp =  String.valueOf(timestamp);
        return fileId;
    }

    /**
     * Copies each row returned by getConstruction into a new model and appends it. The row's id is
     * not copied, so it stays "" in the list copies. As a side effect, constId ends up holding the
     * last row's c_id.
     */
    public void getAllData(){
        ArrayList<ConstructionModel2> constList = db.getConstruction();
        for (int i=0; i<constList.size();i++) {
            constId = constList.get(i).getC_id();
            String p_code = constList.get(i).getP_code();
            String question = constList.get(i).getQuestion();
            String number = constList.get(i).getNumber();
            String latitude = constList.get(i).getLatitude();
            String longitude = constList.get(i).getLongitude();
            String progress = constList.get(i).getProgress();
            String construction_quality = constList.get(i).getConstruction_quality();
            String observation = constList.get(i).getObservation();
            String question_id = constList.get(i).getQuestion_id();
            String file_id = constList.get(i).getFile_id();
            String date = constList.get(i).getDate();
            String image = constList.get(i).getImage();
            String video = constList.get(i).getVideo();
            String audio = constList.get(i).getAudio();

            ConstructionModel2 construction_model = new ConstructionModel2();
            construction_model.setC_id(constId);
            construction_model.setQuestion(question);
            construction_model.setNumber(number);
            construction_model.setLatitude(latitude);
            construction_model.setLongitude(longitude);
            construction_model.setProgress(progress);
            construction_model.setConstruction_quality(construction_quality);
            construction_model.setObservation(observation);
            construction_model.setQuestion_id(question_id);
            construction_model.setFile_id(file_id);

            construction_model.setP_code(p_code);
            construction_model.setDate(date);

            construction_model.setImage(image);
            construction_model.setVideo(video);
            construction_model.setAudio(audio);

            _list_model.add(construction_model);

        }
        // Each call attaches a new adapter over _list_model, which makes the ListView redraw from
        // the current list.
        listView.setAdapter(new ListAdapter( Construction_Edit_List.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction__edit__list);

        addButton = findViewById(R.id.add_obs);
        adapter = new ListAdapter(this);

        db = new SqliteController(this);
        listView = (ListView) findViewById(R.id.listview);

        // All three preferences default to "" when absent, so later equals checks never see null
        // from these reads.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbName = prefs.getString("dbname", "");
        imei = prefs.getString("imie", "");
        uploaded = prefs.getString("uploaded", "");

        // Needs listView assigned above, since getAllData sets its adapter.
        getAllData();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                prefs = PreferenceManager.getDefaultSharedPreferences(Construction_Edit_List.this);
                prefsEditor = prefs.edit();
                // commit() writes the removal synchronously before the new values are added, so no
                // stale question is left for the edit screen.
                prefsEditor.remove("question");
                prefsEditor.commit();

                prefsEditor = prefs.edit();
                // const_id and file_id come from two separate clock readings, so their millisecond
                // values can differ.
                prefsEditor.putString("const_id", generateConstId());
                prefsEditor.putString("file_id", generateFileId());
                // This must come after generateFileId on the line above, which is what sets
                // formIdTimestamp.
                prefsEditor.putString("form_id_timestamp", formIdTimestamp);
                prefsEditor.apply();

                Intent intent = new Intent(Construction_Edit_List.this, Construction_edit.class);
                startActivity(intent);
            }
        });
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Clearing first is required because getAllData appends.
                _list_model.clear();
                getAllData();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
            }
        };

    }

    /**
     * Builds one text row per model, showing the question text. getItem returns the position
     * itself, not the model.
     */
    class ListAdapter extends BaseAdapter {
        ViewHolder viewHolder;
        LayoutInflater inflater;

        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _list_model.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                    // A new row is inflated only when no recycled view is offered. Recycled rows
                    // reuse the holder stored in their tag.
                    if (convertView == null) {
                        convertView = inflater.inflate(
                                R.layout.listview_row_obslist, null);
                        viewHolder = new ViewHolder();
                        viewHolder.textView = (TextView) convertView
                                .findViewById(R.id.txtdisplaypname);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    viewHolder.textView.setText(_list_model.get(position).getQuestion().trim());
                    // The listener is replaced on every bind. It captures the final position, so
                    // its dialog acts on the row bound most recently to this view.
                    convertView.findViewById(R.id.txtdisplaypname).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Construction_Edit_List.this);
                            builder.setCancelable(true);

                            builder.setMessage("Update / Delete Record");

                            builder.setPositiveButton("Edit",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Also stored in the question field, which
                                            // deleteFileOfConstruction parses on a later delete.
                                            question = String.valueOf(_list_model.get(position).getQuestion());
                                            String cId = String.valueOf(_list_model.get(position).getC_id());
                                            String date = String.valueOf(_list_model.get(position).getDate());
                                            String qId = String.valueOf(_list_model.get(position).getQuestion_id());
                                            String fileId = String.valueOf(_list_model.get(position).getFile_id());
                                            String fileIdSeparation[];
                                            // The timestamp is element 1 after splitting. For
                                            // "n_abc_123", substring(2) gives "abc_123", which
                                            // splits to ["abc","123"] and yields "123". For an id
                                            // like "p_456", splitting directly yields "456".
                                            if (fileId.substring(0, 1).equals("n")) {
                                                fileIdSeparation = fileId.substring(2).split("_");

                                            } else {
                                                fileIdSeparation = fileId.split("_");
                                            }

                                            prefs = PreferenceManager.getDefaultSharedPreferences(Construction_Edit_List.this);
                                            prefsEditor = prefs.edit();
                                            prefsEditor.putString("dbname", dbName);
                                            prefsEditor.putString("const_id", cId);
                                            prefsEditor.putString("question", question);
                                            prefsEditor.putString("date", date);
                                            prefsEditor.putString("q_id", qId);
                                            prefsEditor.putString("file_id", fileId);
                                            // An id without a second underscore-separated part
                                            // throws ArrayIndexOutOfBoundsException here, before
                                            // the preferences are applied.
                                            prefsEditor.putString("form_id_timestamp", fileIdSeparation[1]);
                                            prefsEditor.apply();

                                            Intent intent = new Intent(Construction_Edit_List.this, Construction_edit.class);
                                            startActivity(intent);
                                        }
                                    });
                            if (uploaded.equals("0")) {
                                builder.setNegativeButton("Delete",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                question = String.valueOf(_list_model.get(position).getQuestion());
                                                String rowFileId = String.valueOf(_list_model.get(position).getFile_id());
                                                String fileIdSeparation[];

                                                if (rowFileId.substring(0, 1).equals("n")) {
                                                    fileIdSeparation = rowFileId.substring(2).split("_");

                                                } else {
                                                    fileIdSeparation = rowFileId.split("_");
                                                }
                                                // The order matters: the record row goes first, then
                                                // its files matched by timestamp, then the export,
                                                // so the exported copy already reflects the
                                                // deletion.
                                                db.removeConstOne(question, _list_model.get(position).getFile_id());
                                                deleteFileOfConstruction(fileIdSeparation[1], rowFileId);
                                                exportDB();
                                                // Dialog callbacks run on the UI thread, so
                                                // runOnUiThread runs the refresh immediately and the
                                                // list is rebuilt before the toast appears.
                                                runOnUiThread(refreshTask);
                                                Toast.makeText(Construction_Edit_List.this, "Record Deleted...", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            } else if (uploaded.equals("1")) {
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }

                                        });
                            }


                            builder.show();
                        }
                    });
                    return convertView;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_construction__edit__list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_back) {
            // Starts Form_List_Edit as a new activity without finishing this one, so this list
            // stays on the back stack.
            Intent dashboard = new Intent(Construction_Edit_List.this, Form_List_Edit.class);
            startActivity(dashboard);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches the row's TextView so a recycled view needs no new lookup.
     */
    private class ViewHolder {
        TextView textView;
    }
}
