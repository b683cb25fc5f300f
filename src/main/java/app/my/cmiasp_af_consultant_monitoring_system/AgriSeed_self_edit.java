/*
 * Shows the seed survey rows kept in the local SQLite store as a list, and lets the user add, edit
 * or delete answers, each row tied to a file id. onCreateView reads saved preferences, binds the
 * form views, loads the rows through getAllData and wires the save button. Tapping a row's Edit
 * copies that record into the form and into shared fields (timeStamp, oldPcode, oldDate, fileId,
 * selectedQuestion), which the save button and save() then use to replace it. After each save or
 * delete, refreshTask reloads the list and starts a fresh fileId and timestamp, and exportDB
 * copies the database file out to external storage.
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

public class AgriSeed_self_edit extends Fragment {

    SqliteController db;
    Long timeMillis;
    String timeStamp;
    Spinner questionSpinner, responseSpinner;
    EditText numberInput, observationInput, targetInput, completedInput;
    /**
     * selectedQuestion is set only by a row's Edit button and holds that record's stored question
     * id; fileId starts fresh and is replaced by the edited row's file id on Edit.
     */
    String fileId, oldDate, oldPcode, seedId, selectedSeedId, selectedQuestion;
    /**
     * One model instance is reused by every save(); each of its fields is overwritten before
     * addSeed is called.
     */
    SeedSelfModel seedModel = new SeedSelfModel();
    SharedPreferences prefs;
    /**
     * uploaded is read from preferences: "0" adds a Delete button to the row dialog, "1" adds
     * Cancel instead.
     */
    String dbName, imei = "", uploaded;

    //ListView
    public ArrayList<SeedSelfModel> _list_model = new ArrayList<SeedSelfModel>();
    /**
     * The adapter reads _list_model directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    ListAdapter adapter;
    ListView listView;
    Button saveButton;
    Runnable refreshTask;

    //Export DB
    private void exportDB() {

        // Above Android Q the copy goes to the app's own external files directory; on older
        // versions it goes to a folder on shared external storage.
        File sd;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Api level Android 11 or higher
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }

        // mkdirs creates any missing parent folders so the output stream below can open the backup
        // file.
        if (!sd.exists()) {
            sd.mkdirs();
        }

        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db";
        // The backup is named after the dbName preference, e.g. "survey1" gives survey1.db inside
        // CMIASP_AF2/survey1/.
        String backupDBPath = dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies src.size() bytes from position 0, so any older backup file with that name is
            // overwritten in full.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            // A failed copy is only printed; callers go on and still show their success toast.
            e.printStackTrace();
        }
    }

    //Alert
    public void Alert(String myMessage){
        // The dialog closes on OK or, being cancelable, on back or an outside tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Alert!!");
        builder.setMessage(myMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});

        builder.show();
    }

    public String generateFileId() {
        timeMillis = Calendar.getInstance().getTimeInMillis();
        // Builds the id as imei, underscore, current milliseconds, e.g. "abc" and 1700000000000
        // give "abc_1700000000000"; it also updates the timeMillis field as a side effect.
        String fileId = imei+"_"+ Long.toString(timeMillis);
        return fileId;
    }

    public void getAllData() {
        // The no-argument getSeed is used to load every stored seed row for the list.
        ArrayList<SeedSelfModel> countdata = db.getSeed();

        // Rows are appended without clearing _list_model, so refreshTask clears the list before
        // calling this.
        if (countdata.size() > 0) {
            for (int i = 0; i < countdata.size(); i++) {

                String question = countdata.get(i).getQuestion();
                String number = countdata.get(i).getNumber();
                String response = countdata.get(i).getResponse();
                String observation = countdata.get(i).getObservation();
                String a_id = countdata.get(i).getA_id();
                String p_code = countdata.get(i).getP_code();
                String date = countdata.get(i).getDate();
                String file_id = countdata.get(i).getFile_id();
                String target = countdata.get(i).getTarget();
                String completed = countdata.get(i).getCompleted();

                // Each row is copied field by field into a new model before it is added to the
                // list backing the adapter.
                SeedSelfModel agseed = new SeedSelfModel();
                agseed.setQuestion(question);
                agseed.setNumber(number);
                agseed.setResponse(response);
                agseed.setObservation(observation);
                agseed.setA_id(a_id);
                agseed.setP_code(p_code);
                agseed.setDate(date);
                agseed.setFile_id(file_id);
                agseed.setTarget(target);
                agseed.setCompleted(completed);

                _list_model.add(agseed);
            }
            // The adapter is attached only when rows exist; with none, the list keeps whatever
            // adapter it already had and only the timestamp is renewed.
            listView.setAdapter(adapter);

        } else {
            updateTimeStamp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.activity_agri_seed_self_edit, container, false);

        // The adapter must exist before getAllData runs, because getAllData attaches it to the
        // list.
        adapter = new ListAdapter(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        oldPcode = prefs.getString("old_pcode", "");
        imei = prefs.getString("imie", "");
        uploaded = prefs.getString("uploaded", "");
        // A fresh file id means answers saved before any Edit go under a new record rather than an
        // existing one.
        fileId = generateFileId();
        updateTimeStamp();

        //Spinner and Edit Text Initialization
        questionSpinner = (Spinner) rootView.findViewById(R.id.qe1);
        responseSpinner = (Spinner) rootView.findViewById(R.id.re1);
        numberInput = (EditText) rootView.findViewById(R.id.no1);
        observationInput = (EditText) rootView.findViewById(R.id.ob1);
        targetInput = (EditText) rootView.findViewById(R.id.t);
        completedInput = (EditText) rootView.findViewById(R.id.c);

        //ListView Initialization
        listView = (ListView) rootView.findViewById(R.id.listview);

        // The controller has to be created before getAllData, which reads through it.
        db = new SqliteController(getActivity());
        getAllData();

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner shows titles, so the handler first maps the chosen title to its
                // numeric id held in seedId.
                String questionSpinnerValue = questionSpinner.getSelectedItem().toString();
                db = new SqliteController(getActivity().getApplicationContext());

                //agriseed
                ArrayList<ForLuModel> agseed = db.getAgSeed();

                // If no title matches, seedId keeps its previous value; if several match, the last
                // one wins.
                for (int i = 0; i < agseed.size(); i++) {
                    if (agseed.get(i).getTitle().equals(questionSpinnerValue)) {
                        int id = agseed.get(i).getId();
                        seedId = Integer.toString(id);
                    }
                }

                // Rows already stored under the current fileId mean an existing record is open,
                // usually because Edit loaded its file id.
                ArrayList<SeedSelfModel> countdata = db.getSeed(fileId, "file_id");
                if (countdata.size() > 0) {

                    ArrayList<SeedSelfModel> countdata2 = db.getSeed(seedId, "question");
                    // Same question as the record being edited: its old row for this file is
                    // removed and replaced by the new answers.
                    if(selectedQuestion.equals(seedId)) {

                        db.removeagriseed(seedId, fileId);
                        save();
                        exportDB();
                        Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                        // The click runs on the UI thread, so runOnUiThread runs refreshTask at
                        // once, reloading the list and issuing a new fileId before the form is
                        // cleared.
                        getActivity().runOnUiThread(refreshTask);
                        questionSpinner.setSelection(0);
                        numberInput.setText("");
                        observationInput.setText("");
                        targetInput.setText("");
                        completedInput.setText("");

                    }else if(!selectedQuestion.equals(seedId) && countdata2.size() == 0){

                        db.removeagriseed(selectedQuestion, fileId);
                        save();
                        exportDB();
                        Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                        getActivity().runOnUiThread(refreshTask);
                        questionSpinner.setSelection(0);
                        numberInput.setText("");
                        observationInput.setText("");
                        targetInput.setText("");
                        completedInput.setText("");

                    }else{
                        // Any other case means the newly chosen question already has a row, so
                        // nothing is written.
                        Alert("The question "+questionSpinnerValue+" has already been saved please select another question.");
                    }

                } else {

                    // New record: saving is refused if a row for this question id is already
                    // stored.
                    ArrayList<SeedSelfModel> countdata2 = db.getSeed(seedId, "question");
                    if(countdata2.size() > 0){

                        Alert("The question "+questionSpinnerValue+" has already been saved please select another question.");

                    }else {

                        save();
                        exportDB();
                        Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                        getActivity().runOnUiThread(refreshTask);
                        questionSpinner.setSelection(0);
                        numberInput.setText("");
                        observationInput.setText("");
                        targetInput.setText("");
                        completedInput.setText("");

                    }
                }
            }
        });

        // Runnable task to refresh the list data.
        refreshTask = new Runnable() {
            public void run() {
                // Clearing first stops getAllData from appending a second copy of every row.
                _list_model.clear();
                getAllData();

                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();

                // A new file id and timestamp end the edit, so the next save starts a new record.
                fileId = generateFileId();
                updateTimeStamp();
            }
        };

        return rootView;
    }

    public void save() {
        // Repeats the title-to-id lookup into selectedSeedId, which is the value actually stored
        // as the question.
        String questionSpinnerValue = questionSpinner.getSelectedItem().toString();

        //agriseed
        ArrayList<ForLuModel> agseed = db.getAgSeed();

        for (int i = 0; i < agseed.size(); i++) {
            if (agseed.get(i).getTitle().equals(questionSpinnerValue)) {
                int id = agseed.get(i).getId();
                selectedSeedId = Integer.toString(id);
            }
        }

        String number = numberInput.getText().toString();
        String response = responseSpinner.getSelectedItem().toString();
        String observation = observationInput.getText().toString();
        String target = targetInput.getText().toString();
        String completed = completedInput.getText().toString();

        // timeStamp is either fresh or, after Edit, the edited row's own a_id, so an edited record
        // keeps its original a_id.
        seedModel.setA_id(timeStamp);
        // p_code and date come from preferences, or from the edited row once Edit has overwritten
        // these fields.
        seedModel.setP_code(oldPcode);
        seedModel.setDate(oldDate);
        seedModel.setTarget(target);
        seedModel.setCompleted(completed);

        // The question is stored as an id string, which is why the row's Edit handler parses it
        // with Integer.parseInt.
        seedModel.setQuestion(selectedSeedId);
        seedModel.setNumber(number);
        seedModel.setResponse(response);
        seedModel.setObservation(observation);
        seedModel.setFile_id(fileId);

        db.addSeed(seedModel);

    }

    public void updateTimeStamp() {
        // The timestamp is the current time in milliseconds as a decimal string.
        timeMillis = Calendar.getInstance().getTimeInMillis();
        timeStamp = Long.toString(timeMillis);
    }

    /**
     * Renders one row per entry in _list_model, with a dialog per row for editing or deleting it.
     */
    class ListAdapter extends BaseAdapter
    {

        LayoutInflater inflater;
        ViewHolder holder;

        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _list_model.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the model; handlers read _list_model by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View row;

            if (convertView == null) {
                // Rows are inflated only when no recycled view is given, and the holder is kept in
                // the tag for reuse.
                row = inflater.inflate(R.layout.list_view_row_agri, null);
                holder = new ViewHolder();

                holder.nameText = (TextView) row.findViewById(R.id.name);
                row.setTag(holder);
            } else {

                row = convertView;
                holder = (ViewHolder) row.getTag();
            }

            // The row shows the stored question value, which is the question id string saved by
            // save().
            String question = _list_model.get(position).getQuestion().trim();

            holder.nameText.setText(question);
            // A new listener is set on every bind, so the captured position always matches the row
            // now shown.
            row.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setMessage("Update Record");
                    builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Copying the row's identifiers into the fragment fields makes the
                            // next save act on this record instead of a new one.
                            timeStamp = String.valueOf(_list_model.get(position).getA_id());
                            oldPcode = String.valueOf(_list_model.get(position).getP_code());
                            oldDate = String.valueOf(_list_model.get(position).getDate());
                            fileId = String.valueOf(_list_model.get(position).getFile_id());
                            selectedQuestion = String.valueOf(_list_model.get(position).getQuestion());

                            ArrayList<ForLuModel> agseed = db.getAgSeed();

                            for (int i = 0; i < agseed.size(); i++) {
                                // parseInt throws NumberFormatException if the stored question is
                                // not an integer.
                                if (agseed.get(i).getId() == Integer.parseInt(selectedQuestion)) {
                                    String title = agseed.get(i).getTitle();
                                    for (int j = 0; j < questionSpinner.getCount(); j++) {
                                        // Matches the spinner item against the title so the
                                        // spinner shows the edited question.
                                        if (questionSpinner.getItemAtPosition(j).equals(title)) {
                                            questionSpinner.setSelection(j);
                                        }
                                    }
                                }
                            }

                            String response = String.valueOf(_list_model.get(position).getResponse());
                            // Selects the response whose spinner item equals the stored response
                            // text; with no match the selection stays as it was.
                            for (int k = 0; k < responseSpinner.getCount(); k++) {
                                if (responseSpinner.getItemAtPosition(k).equals(response)) {
                                    responseSpinner.setSelection(k);
                                }
                            }

                            String number = String.valueOf(_list_model.get(position).getNumber());
                            numberInput.setText(number);
                            String observation = String.valueOf(_list_model.get(position).getObservation());
                            observationInput.setText(observation);
                            String target = String.valueOf(_list_model.get(position).getTarget());
                            targetInput.setText(target);
                            String completed = String.valueOf(_list_model.get(position).getCompleted());
                            completedInput.setText(completed);

                        }});

                    // For values other than "0" or "1" the dialog offers only Edit.
                    if(uploaded.equals("0")){

                        builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {

                                // Deletes using this row's own question and file id.
                                db.removeagriseed(_list_model.get(position).getQuestion(),_list_model.get(position).getFile_id());
                                // The row is already removed, so the refresh shows the list
                                // without it and the export then copies the updated database.
                                getActivity().runOnUiThread(refreshTask);
                                exportDB();
                                Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();

                            }});

                    }else if(uploaded.equals("1")){

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }});

                    }

                    builder.show();
                }
            });

            return row;
        }
    }

    /**
     * Caches the row's TextView so a recycled row needs no further findViewById call.
     */
    private class ViewHolder {

        TextView nameText;
    }

}
