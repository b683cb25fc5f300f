/*
 * Lets the user add, edit and delete technology-enhancement answers for one record, whose p_code,
 * date, database name, device id and upload flag come from default shared preferences. The save
 * button maps the chosen question title to its numeric id, checks for duplicates, writes one row
 * through SqliteController, copies the whole database file to a backup folder, then runs
 * refreshRunnable to reload the list and issue fresh fileId and aId values. Tapping a list row and
 * choosing Edit copies that row's ids and values into the fields and form, so the next save
 * replaces that row instead of adding one.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

public class AgriTechnology_enhancement_edit extends Fragment {
    /**
     * Rows shown by the adapter; getAllData only appends, so refreshRunnable clears it first.
     */
    public ArrayList<TechnologyEnhancementModel> _list_model = new ArrayList<>();
    ListView listView;
    ListAdapter adapter;
    SqliteController database;
    Spinner questionSpinner, responseSpinner;
    EditText numberField, observationField, targetField, completedField;
    Button saveButton;
    /**
     * One instance reused for every save; save overwrites each of its fields before passing it to
     * addTechEnhance.
     */
    TechnologyEnhancementModel model = new TechnologyEnhancementModel();
    SharedPreferences prefs;
    /**
     * originalQuestion is set only by the Edit handler, from the tapped row's question id; aId and
     * fileId are either freshly generated or copied from that row.
     */
    String dbName,oldPcode,oldDate,selectedQuestionId,aId,uploaded,questionId,fileId,originalQuestion;
    /**
     * Read from the preference key "imie" and used as the prefix of every generated fileId.
     */
    String imei="";
    Long timestamp;

    private class ViewHolder {
        TextView label;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.activity_agri_technology_enhancement_edit, container, false);

        // Created before getAllData runs, because getAllData attaches it to listView when rows
        // exist.
        adapter = new ListAdapter(getActivity());

        prefs = PreferenceManager.getDefaultSharedPreferences( getActivity());

        dbName = prefs.getString("dbname","");
        oldDate = prefs.getString("old_date","");
        oldPcode = prefs.getString("old_pcode","");
        imei = prefs.getString("imie","");
        uploaded = prefs.getString("uploaded","");
        // fileId and aId each come from a separate read of the current time in milliseconds, so
        // the two values can differ slightly.
        fileId = generateFileId();
        updateTimestamp();

        questionSpinner = (Spinner) rootView.findViewById(R.id.qe1);
        responseSpinner = (Spinner) rootView.findViewById(R.id.re1);
        numberField = (EditText) rootView.findViewById(R.id.no1);
        observationField = (EditText) rootView.findViewById(R.id.ob1);
        targetField = (EditText) rootView.findViewById(R.id.t);
        completedField = (EditText) rootView.findViewById(R.id.c);
        listView = (ListView) rootView.findViewById(R.id.listview);

        database = new SqliteController(getActivity());

        // Needs database and listView to be assigned first, since it reads rows and sets the
        // adapter.
        getAllData();

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is turned into an id by a linear scan of getAgTech; if several titles
                // match the last one wins, and if none match questionId keeps its previous value.
                String title = questionSpinner.getSelectedItem().toString();
                database = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> questionTitles = database.getAgTech();
                for (int i=0; i < questionTitles.size(); i++) {
                    if(questionTitles.get(i).getTitle().equals(title)){
                        int id = questionTitles.get(i).getId();
                        questionId = Integer.toString(id);
                    }
                }
                // Rows sharing the current fileId normally exist only after Edit copied a row's
                // fileId, because refreshRunnable generates a new one after every save; this
                // branch is the edit path.
                ArrayList<TechnologyEnhancementModel> list = database.getTech(fileId, "file_id");
                if (list.size() > 0) {
                    ArrayList<TechnologyEnhancementModel> questionlist = database.getTech(questionId, "question");
                    // Same question kept: the old row is removed by question and fileId, then
                    // reinserted with the new values. Changed question: allowed only when no row
                    // is found for the new question, and the old row is removed under
                    // originalQuestion.
                    if (originalQuestion.equals(questionId)) {
                        database.removeagritech(questionId,fileId);
                        save();

                        //Backup database
                        exportDB();

                        Toast.makeText(getActivity(), "Saved Successfully!!",Toast.LENGTH_LONG).show();

                        // Called from a click handler already on the UI thread, so the runnable
                        // executes at once; it also issues a new fileId, ending edit mode.
                        getActivity().runOnUiThread(refreshRunnable);

                        // Resets the form so the next entry starts blank; the response spinner is
                        // left as it was.
                        questionSpinner.setSelection(0);
                        numberField.setText("");
                        observationField.setText("");
                        targetField.setText("");
                        completedField.setText("");

                    }else if (!originalQuestion.equals(questionId) && questionlist.size() == 0) {
                        database.removeagritech(originalQuestion,fileId);
                        save();

                        //Backup database
                        exportDB();

                        Toast.makeText(getActivity(), "Saved Successfully!!",Toast.LENGTH_LONG).show();

                        getActivity().runOnUiThread(refreshRunnable);


                        questionSpinner.setSelection(0);
                        numberField.setText("");
                        observationField.setText("");
                        targetField.setText("");
                        completedField.setText("");

                    }else {
                        Alert("The question " + title + " has already been saved please select another question.");
                    }
                }else {
                    // New entry path: a question that already has any row is rejected rather than
                    // saved twice.
                    ArrayList<TechnologyEnhancementModel> questionlist = database.getTech(questionId, "question");
                    if (questionlist.size() > 0) {
                        Alert("The question " + title + " has already been saved please select another question.");
                    }else {
                        save();

                        //Backup database
                        exportDB();

                        Toast.makeText(getActivity(), "Saved Successfully!!",Toast.LENGTH_LONG).show();

                        getActivity().runOnUiThread(refreshRunnable);


                        questionSpinner.setSelection(0);
                        numberField.setText("");
                        observationField.setText("");
                        targetField.setText("");
                        completedField.setText("");
                    }
                }

            }
        });

        //To refresh listview contents
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing first matters because getAllData appends every database row again.
                _list_model.clear();
                getAllData();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                // New ids after each refresh mean the following save inserts a new entry instead
                // of touching the row that was just edited or deleted.
                fileId = generateFileId();
                updateTimestamp();
            }
        };

        return rootView;
    }

    /**
     * Shows a cancelable dialog with the given message and a single OK button that only dismisses
     * it.
     */
    public void Alert(String s){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Alert!!");
        alertDialogBuilder.setMessage(s);
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() { @Override
        public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
        });
        AlertDialog alertDialog;
        alertDialog=alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Also overwrites the timestamp field. Example: imei "abc" at 1700000000000 ms gives
     * "abc_1700000000000".
     */
    public String generateFileId(){
        //Id built from the device id and the current time
        timestamp = Calendar.getInstance().getTimeInMillis();
        return  imei + "_" + Long.toString(timestamp);
    }

    /**
     * Derives the question id again into selectedQuestionId, separately from questionId, and reads
     * every form field. aId, oldPcode, oldDate and fileId come from fields that Edit may have
     * replaced with the tapped row's values.
     */
    public void save(){
        String title = questionSpinner.getSelectedItem().toString();
        database = new SqliteController(getActivity().getApplicationContext());
        ArrayList<ForLuModel> questionTitles = database.getAgTech();
        for (int i=0; i < questionTitles.size(); i++) {
            if(questionTitles.get(i).getTitle().equals(title)){
                int id = questionTitles.get(i).getId();
                selectedQuestionId= Integer.toString(id);
            }
        }
        String number = numberField.getText().toString();
        String response = responseSpinner.getSelectedItem().toString();
        String observation = observationField.getText().toString();
        String target = targetField.getText().toString();
        String completed = completedField.getText().toString();
        model.a_id = aId;
        model.p_code = oldPcode;
        model.date = oldDate;
        model.question = selectedQuestionId;
        model.target = target;
        model.completed = completed;
        model.number = number;
        model.response = response;
        model.observation = observation;
        model.file_id = fileId;
        database.addTechEnhance(model);
    }

    /**
     * aId is the current time in milliseconds as a decimal string, for example "1700000000000".
     */
    public void updateTimestamp(){
        timestamp = Calendar.getInstance().getTimeInMillis();
        aId = Long.toString(timestamp);
    }

    /**
     * Copies every row returned by the unfiltered getTech into new model objects. The adapter is
     * attached only when at least one row exists; with none, only aId is renewed.
     */
    public void getAllData(){
        ArrayList<TechnologyEnhancementModel> teclist = database.getTech();
        if (teclist.size() > 0) {
            for (int i=0; i < teclist.size(); i++){
                String _question = teclist.get(i).getQuestion();
                String _number = teclist.get(i).getNumber();
                String _response = teclist.get(i).getResponse();
                String _observation = teclist.get(i).getObservation();
                String _a_id = teclist.get(i).getA_id();
                String _p_code = teclist.get(i).getP_code();
                String _date = teclist.get(i).getDate();
                String _file_id = teclist.get(i).getFile_id();
                String _target = teclist.get(i).getTarget();
                String _completed = teclist.get(i).getCompleted();


                TechnologyEnhancementModel model = new TechnologyEnhancementModel();
                model.setQuestion(_question);
                model.setNumber(_number);
                model.setResponse(_response);
                model.setObservation(_observation);
                model.setA_id(_a_id);
                model.setP_code(_p_code);
                model.setDate(_date);
                model.setFile_id(_file_id);
                model.setTarget(_target);
                model.setCompleted(_completed);

                _list_model.add(model);
            }

            listView.setAdapter(adapter);

        } else {
            updateTimestamp();
        }
    }

    //To refresh the listview contents
    Runnable refreshRunnable;

    /**
     * Reads _list_model directly, so callers must change that list and then call
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter{
        LayoutInflater inflater;
        ViewHolder holder;

        public ListAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _list_model.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model; callers index _list_model
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a new row is inflated and its label cached in a ViewHolder
            // only when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.list_view_row_agri, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // the item
            String item = _list_model.get(position).getQuestion().trim();
            // The label shows the stored question id, trimmed, not the question title.
            holder.label.setText(item);

            // A fresh listener is attached on every bind and captures the final position, so the
            // dialog acts on whatever row currently sits at that position in _list_model.
            convertView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setMessage("Update / Delete Record");

                    alertDialogBuilder.setPositiveButton("Edit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Copying the row's fileId is what makes the save handler find
                                    // existing rows and take its edit branch.
                                    aId = String.valueOf(_list_model.get(position).getA_id());
                                    oldPcode = String.valueOf(_list_model.get(position).getP_code());
                                    oldDate = String.valueOf(_list_model.get(position).getDate());
                                    fileId = String.valueOf(_list_model.get(position).getFile_id());

                                    //Getting the question from a list position
                                    originalQuestion = String.valueOf(_list_model.get(position).getQuestion());
                                    database = new SqliteController(getActivity().getApplicationContext());
                                    ArrayList<ForLuModel> questionTitles = database.getAgTech(); //Retrieving the questions and their codes

                                    for (int i = 0; i < questionTitles.size(); i++) {
                                        //Matching the saved question with question id and then getting the question itself
                                        if (questionTitles.get(i).getId() == Integer.parseInt(originalQuestion)) {
                                            String title = questionTitles.get(i).getTitle();

                                            //Looping through the spinner to set the relevant question
                                            for (int s = 0; s < questionSpinner.getCount(); s++) {
                                                // Spinner items are compared to the title with
                                                // equals; if several match, the last one stays
                                                // selected.
                                                if (questionSpinner.getItemAtPosition(s).equals(title)) {
                                                    questionSpinner.setSelection(s);

                                                }
                                            }
                                        }

                                    }

                                    //Setting the reponse from the selected row
                                    String _response = String.valueOf(_list_model.get(position).getResponse());
                                    // Same matching for the response: a stored value with no
                                    // matching spinner item leaves the current selection
                                    // unchanged.
                                    for (int i = 0; i < responseSpinner.getCount(); i++) {
                                        if (responseSpinner.getItemAtPosition(i).equals(_response)) {
                                            responseSpinner.setSelection(i);
                                        }
                                    }

                                    String _number = String.valueOf(_list_model.get(position).getNumber());
                                    numberField.setText(_number);

                                    String _observation = String.valueOf(_list_model.get(position).getObservation());
                                    observationField.setText(_observation);

                                    String _target = String.valueOf(_list_model.get(position).getTarget());
                                    targetField.setText(_target);

                                    String _completed = String.valueOf(_list_model.get(position).getCompleted());
                                    completedField.setText(_completed);

                                }
                            });


                    // Delete is offered only when uploaded is "0"; "1" offers Cancel instead, and
                    // any other value leaves Edit as the only button.
                    if(uploaded.equals("0")) {
                        alertDialogBuilder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // A row is identified by its question id together with its fileId,
                                // the same pair the save handler removes.
                                database.removeagritech(String.valueOf(_list_model.get(position).getQuestion()), _list_model.get(position).getFile_id());
                                getActivity().runOnUiThread(refreshRunnable);


                                //Backup database
                                exportDB();

                                Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }else if(uploaded.equals("1")) {
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            });

            return convertView;
        }
    }

    /**
     * Copies the whole app database file to a backup named dbName plus ".db", inside a folder
     * named after dbName under "CMIASP_AF2". I/O errors are only printed, so callers still show
     * their success toast.
     */
    private void exportDB(){
        File dbFile;

        // SDK_INT above Q means Android 11 or later, where the app-specific external files
        // directory is used; older versions use the shared external storage root.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
            dbFile = getActivity().getExternalFilesDir("CMIASP_AF2" + "/" + dbName + "/");
        }else {
            dbFile = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2" + "/" + dbName + "/");
        }

        // mkdirs creates any missing parent folders; its return value is not checked.
        if (!dbFile.exists()) {
            dbFile.mkdirs();
        }

        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data,currentDBPath);
        File backupDB = new File(dbFile, backupDBPath);
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies src.size() bytes starting at position 0 of the destination, which
            // FileOutputStream has just truncated.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
