/*
 * Fragment that lets a user record, edit and delete farm mechanization answers in the local SQLite
 * database, and copies the whole database file to external storage after each change. On creation
 * it reads session values from the default shared preferences, creates a file id and a timestamp,
 * and fills the list from the database. The Save button maps the chosen question title to its id,
 * blocks duplicate questions, writes a row through save(), exports the database, and runs
 * refreshTask. refreshTask reloads the list and issues a new file id and timestamp. Choosing Edit
 * on a list row copies that row's keys into the shared fields, so the next save replaces that row.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class AgriFarm_mechanization_edit extends Fragment {

	Spinner questionSpinner, responseSpinner;
	EditText targetField, completedField, numberField, observationField;
 	Button saveButton;
    /**
     * Shared session state. timeStamp, oldPcode, oldDate and fileId are written into every row
     * that save() builds. The Edit dialog overwrites them with the chosen row's values, and
     * refreshTask resets fileId and timeStamp after each save or delete.
     */
    String imei = "", dbName, oldDate, oldPcode, timeStamp, selectedQuestionId, uploaded, oldQuestion, fileId, questionId;
    SharedPreferences prefs;
    ListView listView;
    ListAdapter adapter;
    Long lastTimeMillis;
    Runnable refreshTask;

    /**
     * A single model instance reused by every save(); each of its fields is overwritten before
     * addFarm is called.
     */
    FarmMechanizatrionModel farmModel = new FarmMechanizatrionModel();
    SqliteController database;
	/**
	 * Rows shown by the adapter. getAllData only appends to it, so callers must clear it before
	 * reloading, as refreshTask does.
	 */
	public ArrayList<FarmMechanizatrionModel> _list_model = new ArrayList<FarmMechanizatrionModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_agri_farm_mechanization_edit, container, false);
		adapter  = new ListAdapter(getActivity());
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		dbName = prefs.getString("dbname", "");
   		oldDate = prefs.getString("old_date", "");
   		oldPcode = prefs.getString("old_pcode", "");
		imei = prefs.getString("imie","");
		uploaded = prefs.getString("uploaded","");

        // Each fragment session starts with a file id of the form imei_millis, for example
        // "abc_1234"; save() stamps it on new rows.
        fileId = generateFileId();
        updateTimeStamp();
        
		questionSpinner = (Spinner) view.findViewById(R.id.qe1);
		responseSpinner = (Spinner) view.findViewById(R.id.re1);
		numberField = (EditText) view.findViewById(R.id.no1);
		observationField = (EditText) view.findViewById(R.id.ob1);
		targetField = (EditText) view.findViewById(R.id.t);
		completedField = (EditText) view.findViewById(R.id.c);
		listView = (ListView)view.findViewById(R.id.listview);
		database = new SqliteController(getActivity());

		getAllData();

        // Runs after every save and delete. It rebuilds the list from the database, then starts a
        // fresh file id and timestamp, so the next save creates a new record instead of reusing
        // the last one.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                _list_model.clear();
                getAllData();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                fileId = generateFileId();
                updateTimeStamp();
            }
        };
        
        saveButton = (Button) view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the spinner title to its question id; when several titles match, the last
				// one wins. When none matches, questionId keeps whatever value it held before.
				String selectedTitle = questionSpinner.getSelectedItem().toString();
        	    database = new SqliteController(getActivity().getApplicationContext());
        	    final ArrayList<ForLuModel> getFarm= database.getAgFarm();
        	    for (int i = 0; i < getFarm.size(); i++) {
        	    	if (getFarm.get(i).getTitle().equals(selectedTitle)) {
        	    		int id = getFarm.get(i).getId();
        	    		questionId = Integer.toString(id);
        	    	}
        	    }
        	    // Rows already exist under the current fileId normally only after Edit copied an
        	    // existing row's file id, so this branch is the update path.
        	    ArrayList<FarmMechanizatrionModel> allm = database.getFarm(fileId,"file_id");
        	    if(allm.size() > 0){
            	    // Rows stored with the newly chosen question id, used to stop a changed
            	    // question from clashing with one that is already saved.
            	    ArrayList<FarmMechanizatrionModel> fml = database.getFarm(questionId,"question");
            	    // The question was not changed, so the old row is removed and re-inserted with
            	    // the edited values.
            	    if(oldQuestion.equals(questionId)) {	
                                database.removeagrifarm(questionId, fileId);
                                save();
								exportDB();
								Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
								getActivity().runOnUiThread(refreshTask);
								questionSpinner.setSelection(0);
								numberField.setText("");
								observationField.setText("");
								targetField.setText("");
								completedField.setText("");
            	    }
            	    else if(!oldQuestion.equals(questionId) && fml.size() == 0) {	
						database.removeagrifarm(oldQuestion, fileId);
						save();
						exportDB();
						Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
						getActivity().runOnUiThread(refreshTask);
						questionSpinner.setSelection(0);
						numberField.setText("");
						observationField.setText("");
						targetField.setText("");
						completedField.setText("");
            	    }
            	    else {
						Alert("The question "+selectedTitle+" has already been saved please select another question.");
        	    	}
        	    } else {
        	    	// New-record path: a question may be saved only once, so any existing row with
        	    	// this question id makes the save fail with an alert.
        	    	ArrayList<FarmMechanizatrionModel> getfm = database.getFarm(questionId, "question");
        	    	if(getfm.size() > 0) {
        	    		Alert("The question "+selectedTitle+" has already been saved please select another question.");
        	    	} else {
						save();
						exportDB();
						Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
						getActivity().runOnUiThread(refreshTask);
						// Resets the form after a successful save, so the next entry starts empty.
						questionSpinner.setSelection(0);
						numberField.setText("");
						observationField.setText("");
						targetField.setText("");
						completedField.setText("");
        	    	}
					
        	    }
			}
		});
		return view;
	}

	class ListAdapter extends BaseAdapter {
		ViewHolder holder;
		LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// The list length follows _list_model, so notifyDataSetChanged must follow any change
			// to that list.
			return _list_model.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the model; callers index _list_model directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_view_row_agri,
						null);
				holder = new ViewHolder();

				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row text is the stored question value, which save() writes as the question id
			// rather than the title.
			String action=_list_model.get(position).getQuestion().trim();
			holder.nameText.setText(action);
			
			convertView.findViewById(R.id.name).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v2) {
																									
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setCancelable(true);
							builder.setMessage("Update Record");

							builder.setPositiveButton("Edit",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,int id) {

                                            // Copies the chosen row's keys into the shared fields.
                                            // The next Save then reuses this row's a_id, p_code,
                                            // date and file id, and the duplicate check treats it
                                            // as an update.
                                            timeStamp = String.valueOf(_list_model.get(position).getA_id());
                                            oldPcode = String.valueOf(_list_model.get(position).getP_code());
                                            oldDate = String.valueOf(_list_model.get(position).getDate());
											fileId =  String.valueOf(_list_model.get(position).getFile_id());
											oldQuestion =  String.valueOf(_list_model.get(position).getQuestion());
											database = new SqliteController(getActivity().getApplicationContext());
                                            final ArrayList<ForLuModel> getFarm= database.getAgFarm();
                                            for (int i = 0; i < getFarm.size(); i++) {
                                            	// The stored question must parse as an integer id.
                                            	// Its title is looked up and selected in the spinner
                                            	// so the user sees the question and not the id.
                                            	if (getFarm.get(i).getId() == Integer.parseInt(oldQuestion)) {
												   String title = getFarm.get(i).getTitle();
                                            		for(int j = 0; j < questionSpinner.getCount(); j++) {
                                                		if (questionSpinner.getItemAtPosition(j).equals(title)){
                                                		    questionSpinner.setSelection(j);
                                                		}
                                            		}
                                                }
                                            }
                                            // Selects the response entry whose text equals the
                                            // stored response; if none matches, the spinner keeps
                                            // its current selection.
                                            String res = String.valueOf(_list_model.get(position).getResponse());
                                            for(int j = 0; j < responseSpinner.getCount(); j++) {
                                            	if (responseSpinner.getItemAtPosition(j).equals(res)){
                                            		responseSpinner.setSelection(j);
                                            	}
                                            }
                                            String number = String.valueOf(_list_model.get(position).getNumber());
                                            numberField.setText(number);
            							    String observation = String.valueOf(_list_model.get(position).getObservation());
        							 	    observationField.setText(observation);
            							    String target = String.valueOf(_list_model.get(position).getTarget());
        							 	    targetField.setText(target);
            							    String completed = String.valueOf(_list_model.get(position).getCompleted());
        							 	    completedField.setText(completed);
										}
									});
							// Delete is offered only when the session is marked as not uploaded
							// ("0"). A "1" shows only Cancel, and any other value adds no second
							// button.
							if (uploaded.equals("0")) {
								builder.setNegativeButton("Delete",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												// Deletes by question and file id. refreshTask then
												// reloads the list and starts a new file id before
												// the database is exported.
												database.removeagrifarm(_list_model.get(position).getQuestion(),_list_model.get(position).getFile_id());
												getActivity().runOnUiThread(refreshTask);
												exportDB();
		   								  		Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();
											}
								});
							}
							else if(uploaded.equals("1")) {
								builder.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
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

	private class ViewHolder {

		TextView nameText;
	}

	// Copies the app database to external storage as <dbName>.db
	private void exportDB(){
		File sd;

		// Above API level Q, the copy goes into the app-specific external files directory; on Q
		// and below, it goes into a folder under the shared external storage root.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
			sd = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
		} else {
			sd = new File(Environment
					.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
		}

		if (!sd.exists()) {
			sd.mkdirs();
		}
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;
		// Appended to the data directory, this gives
		// /data/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db, the
		// app's private database file.
		String currentDBPath = "/data/"+ "app.my.cmiasp_af_consultant_monitoring_system" +"/databases/" + "cmiasp_af_ms.db";
		String backupDBPath = dbName+".db";
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			// Copies the full source length from position 0, replacing any earlier export with the
			// same dbName.
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows msg in a cancelable dialog whose only button, OK, just dismisses it.
	 */
	public void Alert(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
		alertDialog.setCancelable(true);
		alertDialog.setTitle("Alert!!");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		alertDialog.show();
	}
	/**
	 * Also stores the current time in lastTimeMillis, which updateTimeStamp overwrites as well.
	 */
	public String generateFileId() {
		lastTimeMillis = Calendar.getInstance().getTimeInMillis();
		String id = imei + "_" + Long.toString(lastTimeMillis);
		return id;
	}
	/**
	 * Copies every field of each row from database.getFarm() into a new model and appends it to
	 * _list_model.
	 */
	public void getAllData() {
		// get data from database
		ArrayList<FarmMechanizatrionModel> getFarm = database.getFarm();
		if (getFarm.size() > 0) {
			for (int i = 0; i < getFarm.size(); i++) {
				String question = getFarm.get(i).getQuestion();				
				String number = getFarm.get(i).getNumber();
				String response = getFarm.get(i).getResponse();
				String observation = getFarm.get(i).getObservation();
				String a_id = getFarm.get(i).getA_id();
				String p_code = getFarm.get(i).getP_code();
				String date = getFarm.get(i).getDate();
				String file_id = getFarm.get(i).getFile_id();
				String target = getFarm.get(i).getTarget();
				String completed = getFarm.get(i).getCompleted();
               	FarmMechanizatrionModel fm = new FarmMechanizatrionModel();
				fm.setQuestion(question);
				fm.setNumber(number);
				fm.setResponse(response);
				fm.setObservation(observation);
				fm.setA_id(a_id);
				fm.setP_code(p_code);
				fm.setDate(date);
				fm.setFile_id(file_id);
				fm.setTarget(target);
				fm.setCompleted(completed);
				_list_model.add(fm);
			}
			// The adapter is attached only when at least one row exists. With no rows, only the
			// timestamp is refreshed.
			listView.setAdapter(adapter);
		}
		else {
			updateTimeStamp();
		}	
	}
	public void save() {
        String selectedTitle = questionSpinner.getSelectedItem().toString();
        database = new SqliteController(getActivity().getApplicationContext());
        final ArrayList<ForLuModel> getFarm= database.getAgFarm();
        for (int i = 0; i < getFarm.size(); i++) {
        	if (getFarm.get(i).getTitle().equals(selectedTitle)) {
        		int id = getFarm.get(i).getId();
        		selectedQuestionId = Integer.toString(id);
        	}
        }
		// selectedQuestionId is resolved the same way as questionId in the Save handler, so both
		// hold the same id when the spinner title matches.
		String ques = selectedQuestionId;
		String number = numberField.getText().toString();
		String response = responseSpinner.getSelectedItem().toString();
		String observation = observationField.getText().toString();
		String target = targetField.getText().toString();
		String completed = completedField.getText().toString();

		// a_id, p_code, date and file id come from the shared fields. They are fresh values for a
		// new record, or the edited row's values after Edit.
		farmModel.setA_id(timeStamp);
		farmModel.setP_code(oldPcode);
		farmModel.setDate(oldDate);
		farmModel.setQuestion(ques);
		farmModel.setTarget(target);
		farmModel.setCompleted(completed);
		farmModel.setNumber(number);
		farmModel.setResponse(response);
		farmModel.setObservation(observation);
		farmModel.setFile_id(fileId);
		database.addFarm(farmModel);

	}
	/**
	 * Sets timeStamp to the current time in milliseconds as a string; save() uses it as the row's
	 * a_id.
	 */
	public void updateTimeStamp() {
        lastTimeMillis = Calendar.getInstance().getTimeInMillis();
        timeStamp = Long.toString(lastTimeMillis);
    }
}
