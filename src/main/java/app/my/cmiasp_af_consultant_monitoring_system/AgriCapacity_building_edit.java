/*
 * Shows, edits and deletes capacity-building records held by SqliteController, listing them in a
 * ListView through the inner ListAdapter. onCreateView reads the database name, old date, project
 * code, device id and upload flag from default shared preferences, then fills _list_model from
 * database.getCapacity(). The save button turns the chosen question title into its numeric id,
 * rejects duplicate questions, writes through save() and copies the whole database file out with
 * exportDB(). Tapping a row either loads that record into the form, so that the next save replaces
 * it, or deletes it while the upload flag is "0". After each save or delete, refreshRunnable
 * reloads the list and starts a new file id and timestamp.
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

public class AgriCapacity_building_edit extends Fragment {
    SqliteController database;
    Runnable refreshRunnable;
    ListView listView;
    Button saveButton;
    Spinner spinnerResponse, spinnerCapacity;
    /**
     * selectedId is the question id that save() writes, timestamp becomes the record's A_id, and
     * capacityId is the id the save button resolves. If no title matches, each keeps its value
     * from an earlier call.
     */
    String selectedId, timestamp,capacityId;
    EditText numberInput, observationInput, targetInput, completedInput;
    ListAdapter adapter;
    Long timeMillis;
    String imei = "";
    /**
     * "0" adds a Delete button to the row dialog and "1" adds a Cancel button; any other value
     * adds neither.
     */
    String uploaded;
    /**
     * Groups the rows of one form. It is regenerated after every save or delete, and the Edit
     * action replaces it with the tapped record's file id, which sends the next save down the
     * replace path.
     */
    String fileId;
    /**
     * One instance is refilled and passed to addCapacity on every save rather than building a new
     * model each time.
     */
    CapacityBuilgingModel model = new CapacityBuilgingModel();
    /**
     * Backs the adapter; getAllData appends to it, so anything that reloads must clear it first.
     */
    public ArrayList<CapacityBuilgingModel> _list_model = new ArrayList<CapacityBuilgingModel>();
    SharedPreferences preferences;
    /**
     * question is set only by the Edit action and holds the edited record's question id; the save
     * button compares the newly chosen id against it.
     */
    String dbName,oldDate,oldPcode,question;

    // Copies the app database to external storage as <dbName>.db
    private void exportDB() {
        File dbFile;
        // Above Q, meaning API 30 and later, the copy goes to the app-specific external files
        // directory; older releases use a folder under the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            dbFile = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        }
        else {
            dbFile = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" +dbName+ "/");
        }

        if (!dbFile.exists()) {
            dbFile.mkdirs();
        }
        File sd = Environment.getDataDirectory();
        // Joined to the data directory, this path points at the app's own databases folder, where
        // cmiasp_af_ms.db lives.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" +"cmiasp_af_ms.db";
        String backupDbPath = dbName+".db";
        File currentDB = new File(sd, currentDBPath);
        File backupDB = new File(dbFile, backupDbPath);
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // FileOutputStream has already truncated the backup, so this overwrites it with
            // exactly src.size() bytes starting at offset 0.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            // A failed copy is only printed, so callers carry on and still show their success
            // toast.
            e.printStackTrace();
        }

    }
    /**
     * Cancelable dialog with a single OK button that just dismisses it; it is used for the
     * duplicate-question warnings.
     */
    public void Alert(String mess) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setCancelable(true);
        mBuilder.setTitle("Alert!!");
        mBuilder.setMessage(mess);
        mBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                    }
                });

        mBuilder.show();
    }

    /**
     * Also stores the time in timeMillis as a side effect. Example: imei "A1" at time 1000 gives
     * "A1_1000".
     */
    public String generateFileId() {
        timeMillis = Calendar.getInstance().getTimeInMillis();
        String formId = imei + "_" + Long.toString(timeMillis);
        return formId;
    }

    /**
     * Copies each database row field by field into a new model, so _list_model holds no objects
     * shared with the returned list. The adapter is bound only when there are rows; otherwise just
     * the timestamp is renewed.
     */
    public void getAllData() {
        ArrayList<CapacityBuilgingModel> capacity = database.getCapacity();
         if (capacity.size() > 0) {
            for (int i = 0; i < capacity.size(); i++) {
                String q = capacity.get(i).getQuestion();
                String n = capacity.get(i).getNumber();
                String r = capacity.get(i).getResponse();
                String o = capacity.get(i).getObservation();
                String a_id = capacity.get(i).getA_id();
                String p_code = capacity.get(i).getP_code();
                String date = capacity.get(i).getDate();
                String file_id = capacity.get(i).getFile_id();
                String target = capacity.get(i).getTarget();
                String completed = capacity.get(i).getCompleted();

                CapacityBuilgingModel capacity_building = new CapacityBuilgingModel();
                capacity_building.setQuestion(q);
                capacity_building.setNumber(n);
                capacity_building.setResponse(r);
                capacity_building.setObservation(o);
                capacity_building.setA_id(a_id);
                capacity_building.setP_code(p_code);
                capacity_building.setDate(date);
                capacity_building.setFile_id(file_id);
                capacity_building.setTarget(target);
                capacity_building.setCompleted(completed);

                _list_model.add(capacity_building);
            }
            // Setting the adapter again makes the ListView rebuild all its rows from _list_model.
            listView.setAdapter(adapter);
        }
        else {
             initIds();
         }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_agri_capacity_building_edit, container, false);
        adapter = new ListAdapter(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dbName = preferences.getString("dbname", "");
        oldDate = preferences.getString("old_date", "");
        oldPcode = preferences.getString("old_pcode", "");
        imei = preferences.getString("imie", "");
        uploaded = preferences.getString("uploaded", "");
        // Must run after imei is read from preferences, because the id is built from it.
        fileId = generateFileId();
        initIds();
        spinnerCapacity = (Spinner) rootView.findViewById(R.id.qe1);
        spinnerResponse = (Spinner) rootView.findViewById(R.id.re1);
        numberInput = (EditText) rootView.findViewById(R.id.no1);
        observationInput = (EditText) rootView.findViewById(R.id.ob1);
        targetInput = (EditText) rootView.findViewById(R.id.t);
        completedInput = (EditText) rootView.findViewById(R.id.c);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Has to be created before getAllData below, which reads through it.
        database = new SqliteController(getActivity());

        getAllData();
        // Clears and reloads the list, then renews fileId and timestamp so that the next save
        // starts a new record instead of editing the last one.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                _list_model.clear();
                getAllData();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                fileId = generateFileId();
                initIds();
            }
        };

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Maps the spinner title to its id from getAgCap; if
                                              // titles repeat, the last match wins.
                                              String selectedQuestion = spinnerCapacity.getSelectedItem().toString();
                                              // Replaces the fragment's controller with one bound
                                              // to the application context, which save() then also
                                              // uses.
                                              database = new SqliteController(getActivity().getApplicationContext());
                                              ArrayList<ForLuModel> forluModelList = database.getAgCap();
                                              for (int i = 0; i < forluModelList.size(); i++) {
                                                  ForLuModel flm = forluModelList.get(i);
                                                  String nestedTitle = flm.getTitle();
                                                  if (nestedTitle.equals(selectedQuestion)) {
                                                      int id = flm.getId();
                                                      capacityId=Integer.toString(id);
                                                  }
                                              }

                                              // True once Edit has copied an existing record's
                                              // file id into fileId, because every save and delete
                                              // regenerates it otherwise.
                                              Boolean fileIdCheck = database.getCapacity(fileId, "file_id").size() > 0;
                                              if (fileIdCheck) {
                                                  ArrayList<CapacityBuilgingModel> capa = database.getCapacity(capacityId, "question");
                                                  // Same question as the edited record: its old row
                                                  // (this question, this file id) is removed and the
                                                  // form is saved in its place.
                                                  Boolean capaCheck = question.equals(capacityId);
                                                  if (capaCheck) {
                                                      database.removeagricapa(capacityId, fileId);
                                                      save();
                                                      exportDB();
                                                      spinnerCapacity.setSelection(0);
                                                      numberInput.setText("");
                                                      observationInput.setText("");
                                                      targetInput.setText("");
                                                      completedInput.setText("");
                                                      Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                                                      // The click already runs on the UI thread, so
                                                      // runOnUiThread runs the refresh at once, after the
                                                      // form has been reset.
                                                      getActivity().runOnUiThread(refreshRunnable);

                                                  } else if (!question.equals(capacityId) && capa.size() == 0) {
                                                      database.removeagricapa(question, fileId);
                                                      save();
                                                      exportDB();
                                                      spinnerCapacity.setSelection(0);
                                                      numberInput.setText("");
                                                      observationInput.setText("");
                                                      targetInput.setText("");
                                                      completedInput.setText("");
                                                      Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                                                      getActivity().runOnUiThread(refreshRunnable);

                                                  } else {
                                                      Alert("The question " + selectedQuestion + " has already been saved please select another question.");
                                                  }
                                              }
                                              else{
                                                  // For a new form, any existing row with this
                                                  // question blocks the save, whatever its file id.
                                                  // For example, if question id 3 was saved earlier
                                                  // under another form, choosing it again shows the
                                                  // alert.
                                                  ArrayList<CapacityBuilgingModel> fileIDs = database.getCapacity(capacityId, "question");
                                                  if (fileIDs.size() > 0) {
                                                      Alert("The question "+selectedQuestion+ " has already been saved please select another question.");
                                                  }
                                                  else {
                                                      save();
                                                      exportDB();
                                                      spinnerCapacity.setSelection(0);
                                                      numberInput.setText("");
                                                      observationInput.setText("");
                                                      targetInput.setText("");
                                                      completedInput.setText("");
                                                      Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                                                      getActivity().runOnUiThread(refreshRunnable);

                                                  }
                                              }
                                          }
                                      });

        return rootView;
    }
    /**
     * Resolves the question id again on its own, then fills the shared model from the form. A_id,
     * project code and date come from timestamp, oldPcode and oldDate, which Edit sets to the
     * edited record's values, so a replaced record keeps them.
     */
    public void save() {
        String selectedQuestion = spinnerCapacity.getSelectedItem().toString();
        ArrayList<ForLuModel> forluModelList = database.getAgCap();
        for (int i = 0; i < forluModelList.size(); i++) {
            ForLuModel flm = forluModelList.get(i);
            String nestedTitle = flm.getTitle();
            if (nestedTitle.equals(selectedQuestion)) {
                int id = flm.getId();
                selectedId = Integer.toString(id);
            }
        }
        String n = numberInput.getText().toString();
        String r = spinnerResponse.getSelectedItem().toString();
        String o = observationInput.getText().toString();
        String t = targetInput.getText().toString();
        String c = completedInput.getText().toString();

        model.setA_id(timestamp);
        model.setP_code(oldPcode);
        model.setDate(oldDate);
        model.setQuestion(selectedId);
        model.setNumber(n);
        model.setResponse(r);
        model.setTarget(t);
        model.setCompleted(c);
        model.setObservation(o);
        model.setFile_id(fileId);
        database.addCapacity(model);
    }

    /**
     * Stores the current time in milliseconds as a string, for example 1000 becomes "1000"; save()
     * uses it as the next record's A_id.
     */
    public void initIds() {
        timeMillis = Calendar.getInstance().getTimeInMillis();
        timestamp = Long.toString(timeMillis);
    }

    /**
     * Each row shows one entry of _list_model. getItem and getItemId both return the position
     * itself rather than the model.
     */
    class ListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * A single holder field is reassigned on every getView call; it holds only the row
         * currently being bound.
         */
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when none is recycled and caches its TextView in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_view_row_agri, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The question field stores the numeric question id written by save(), so the row
            // shows that id rather than a title.
            String name = _list_model.get(position).getQuestion().trim();
            holder.nameText.setText(name);

            // A new listener is attached on every bind so that it captures this row's position.
            convertView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(true);
                    dialog.setMessage("Update Record");
                    dialog.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies the record's identity fields into the fragment so that the
                            // next save replaces this record instead of adding a new one.
                            timestamp = String.valueOf(_list_model.get(position).getA_id());
                            oldPcode = String.valueOf(_list_model.get(position).getP_code());
                            oldDate = String.valueOf(_list_model.get(position).getDate());
                            fileId = String.valueOf(_list_model.get(position).getFile_id());

                            String title = "";
                            question = String.valueOf(_list_model.get(position).getQuestion());

                            ArrayList<ForLuModel> forluModelList = database.getAgCap();
                            for (int i = 0; i < forluModelList.size(); i++) {
                                ForLuModel flm = forluModelList.get(i);
                                // Integer.parseInt throws NumberFormatException if the stored
                                // question is not numeric.
                                if (flm.getId() == Integer.parseInt(question)) {
                                    title = flm.getTitle();
                                    // Selects the spinner entry whose text equals the title; if
                                    // none matches, the selection stays as it was.
                                    for (int j = 0; j < spinnerCapacity.getCount(); j++) {
                                        if (spinnerCapacity.getItemAtPosition(j).equals(title)) {
                                            spinnerCapacity.setSelection(j);
                                        }
                                    }

                                }
                            }

                            String response = String.valueOf(_list_model.get(position).getResponse());
                            // Selects the stored response the same way; if nothing matches, the
                            // current choice is kept.
                            for (int j = 0; j < spinnerResponse.getCount(); j++) {
                                if (spinnerResponse.getItemAtPosition(j).equals(response)) {
                                    spinnerResponse.setSelection(j);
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

                        }
                    });
                    // Delete is offered only while the flag is "0"; with "1" the dialog offers
                    // only Cancel.
                    if (uploaded.equals("0")) {
                        dialog.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by question id and file id, which is the same key the
                                // save path uses to replace a row.
                                database.removeagricapa(_list_model.get(position).getQuestion(), _list_model.get(position).getFile_id());
                                // On the UI thread this reloads the list right away, before the
                                // database copy is exported.
                                getActivity().runOnUiThread(refreshRunnable);
                                exportDB();
                                Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else if (uploaded.equals("1")) {
                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.show();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the name TextView of one row view through its tag.
     */
    private class ViewHolder {
        TextView nameText;
    }
}
