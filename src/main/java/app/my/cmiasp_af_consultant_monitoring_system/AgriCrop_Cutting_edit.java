/*
 * Shows a form for crop-cutting question entries tied to an earlier-chosen code and date, lists
 * the saved entries, and lets the user add, edit or delete them. Form values go through save()
 * into SqliteController, and after each change exportDB() copies the database file to external
 * storage. refreshRunnable then reloads the list through getAllData() and issues a new fileId and
 * recordId. Picking Edit on a list row loads that row's ids into the shared fields, so the next
 * save replaces that row rather than adding a new one. Questions are stored as numeric ids and
 * shown in the spinner by title, using getAgCropCutting() to match the two.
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

public class AgriCrop_Cutting_edit extends Fragment {
    SqliteController database;
    SharedPreferences prefs = null;
    Spinner questionSpinner,responseSpinner;
    EditText numberEdit,observationEdit,targetEdit,completedEdit;
    Button saveButton;
    Long timestamp;
    /**
     * recordId, oldPcode, oldDate and fileId hold fresh values for a new entry, but once Edit is
     * chosen they hold the picked row's values until refreshRunnable issues new ids.
     */
    String recordId,oldPcode,oldDate,dbName,selectedQuestion,selectedCropId,fileId,cropId,deviceId="",uploadStatus;
    ListView listView;
    ListAdapter adapter;
    /**
     * Rows shown by ListAdapter; getAllData() only appends to it, so any reload must clear it
     * first.
     */
    public ArrayList<CropCuttingModel> _list_model=new ArrayList<CropCuttingModel>();
    /**
     * One model instance is reused by every save() call and only its fields are overwritten.
     */
    CropCuttingModel cropModel=new CropCuttingModel();
    Runnable refreshRunnable;
    // Copies the app database to external storage under the current database name
    private void exportDB(){
        File exportDir;
        // Above Q the app-specific external files directory is used; older versions write under
        // the root of shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = getActivity().getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        }
        else {
            exportDir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        if (!exportDir.exists())
        {
            exportDir.mkdirs();
        }
        File file ;
        File data = Environment.getDataDirectory();
        FileChannel source;
        FileChannel destination;
        String DBNAME = "/data/"+ "app.my.cmiasp_af_consultant_monitoring_system" +"/databases/"+"cmiasp_af_ms.db";
        // The copy is named after dbName, so each saved database name gets its own folder and
        // file.
        file=new File(exportDir, dbName+".db");
        try {
            source = new FileInputStream(new File(data, DBNAME)).getChannel();
            destination = new FileOutputStream(file).getChannel();
            // Copies source.size() bytes from position 0, so the whole database file is written
            // over any earlier copy.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch(IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a cancelable dialog with the given text and an OK button that only dismisses it.
     */
    public void Alert(String alertText)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Alert!!");
        alertDialog.setMessage(alertText);
        alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Builds an id from deviceId and the current time, e.g. deviceId "abc" at 1234 ms gives
     * "abc_1234"; it also overwrites the shared timestamp field.
     */
    public String generateFileId()
    {
        timestamp= Calendar.getInstance().getTimeInMillis();
        return deviceId+"_"+Long.toString(timestamp);
    }
    /**
     * Appends a copy of each stored crop record to _list_model and attaches the adapter only when
     * at least one record exists. When there are none, it issues a new recordId instead.
     */
    public void getAllData()
    {
        ArrayList<CropCuttingModel> getcrop=database.getCrop();
        if (getcrop.size()>0) {
            for (int a = 0; a < getcrop.size(); a++) {
                String question = getcrop.get(a).getQuestion();
                String number = getcrop.get(a).getNumber();
                String response = getcrop.get(a).getResponse();
                String observation = getcrop.get(a).getObsrevation();
                String a_id = getcrop.get(a).getA_id();
                String p_code = getcrop.get(a).getP_code();
                String date = getcrop.get(a).getDate();
                String file_id = getcrop.get(a).getFile_id();
                String target = getcrop.get(a).getTarget();
                String completed = getcrop.get(a).getCompleted();
                CropCuttingModel model = new CropCuttingModel();
                model.setQuestion(question);
                model.setNumber(number);
                model.setResponse(response);
                model.setObsrevation(observation);
                model.setA_id(a_id);
                model.setP_code(p_code);
                model.setDate(date);
                model.setFile_id(file_id);
                model.setTarget(target);
                model.setCompleted(completed);
                _list_model.add(model);
            }
            listView.setAdapter(adapter);
        }
        else
            refreshTimestamp();
    }
    /**
     * Inflates the form, reads the saved session values from preferences, creates the first ids,
     * loads the list and sets up the save handler.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_agri_crop__cutting_edit, container, false);
        adapter=new ListAdapter(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        dbName=prefs.getString("dbname","");
        oldDate=prefs.getString("old_date","");
        oldPcode=prefs.getString("old_pcode","");
        // deviceId must be read before generateFileId() runs, because the id is built from it.
        deviceId=prefs.getString("imie","");
        uploadStatus=prefs.getString("uploaded","");
        fileId= generateFileId();
        refreshTimestamp();
        questionSpinner=(Spinner)view.findViewById(R.id.qe1);
        responseSpinner=(Spinner)view.findViewById(R.id.re1);
        numberEdit=(EditText)view.findViewById(R.id.no1);
        observationEdit=(EditText)view.findViewById(R.id.ob1);
        targetEdit=(EditText)view.findViewById(R.id.t);
        completedEdit=(EditText)view.findViewById(R.id.c);
        listView=(ListView)view.findViewById(R.id.listview);
        database=new SqliteController(getActivity());
        getAllData();
        // Reloads the list from the database and issues a new fileId and recordId, which ends any
        // edit in progress.
        refreshRunnable = new Runnable() {
            public void run() {
                _list_model.clear();
                getAllData();
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                fileId=generateFileId();
                refreshTimestamp();
            }
        };
        saveButton=(Button)view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the selected title into its stored id; if several titles match, the last
                // one wins, and if none match, selectedCropId keeps its earlier value.
                String question=questionSpinner.getSelectedItem().toString();
                database = new SqliteController(getActivity().getApplicationContext());
                ArrayList<ForLuModel> crop_detail=database.getAgCropCutting();
                for (int c=0;c<crop_detail.size();c++)
                {
                    if (crop_detail.get(c).getTitle().equals(question))
                    {
                        int id=crop_detail.get(c).getId();
                        selectedCropId=Integer.toString(id);
                    }
                }
                // Records already stored under the current fileId mean a row was picked with Edit,
                // since each fileId made by generateFileId() is replaced right after a save.
                if (database.getCrop(fileId,"file_id").size()>0)
                {
                    // Saved records found for the newly selected question id, used to block
                    // duplicate questions.
                    ArrayList<CropCuttingModel> gtcrop = database.getCrop(selectedCropId,"question");
                    // The edited row keeps its question, so the old record is removed and the form
                    // is saved in its place.
                    if (selectedQuestion.equals(selectedCropId)) {
                        database.removeagricrop(selectedCropId,fileId);
                        save();
                        exportDB();
                        Toast.makeText(getActivity(),"Saved Successfully!!",Toast.LENGTH_LONG).show();
                        // runOnUiThread runs the runnable at once on the UI thread, so the list
                        // and ids are refreshed before the form is cleared.
                        getActivity().runOnUiThread(refreshRunnable);
                        questionSpinner.setSelection(0);
                        numberEdit.setText("");
                        observationEdit.setText("");
                        targetEdit.setText("");
                        completedEdit.setText("");
                    }
                    else if (!selectedQuestion.equals(selectedCropId) && gtcrop.size()==0) {
                        database.removeagricrop(selectedQuestion,fileId);
                        save();
                        exportDB();
                        Toast.makeText(getActivity(),"Saved Successfully!!",Toast.LENGTH_LONG).show();
                        getActivity().runOnUiThread(refreshRunnable);
                        questionSpinner.setSelection(0);
                        numberEdit.setText("");
                        observationEdit.setText("");
                        targetEdit.setText("");
                        completedEdit.setText("");
                    }
                    else
                    {
                        // The edited row was switched to a question that another record already
                        // uses.
                        Alert("The question "+question+" has already been saved please select another question.");
                    }
                }
                else
                {
                    // New entry: it is saved only if no record already uses this question id.
                    ArrayList<CropCuttingModel> gtcrop = database.getCrop(selectedCropId,"question");
                    if (gtcrop.size()>0)
                    {
                        Alert("The question "+question+" has already been saved please select another question.");
                    }
                    else
                    {
                        save();
                        exportDB();
                        Toast.makeText(getActivity(),"Saved Successfully!!",Toast.LENGTH_LONG).show();
                        getActivity().runOnUiThread(refreshRunnable);
                        questionSpinner.setSelection(0);
                        numberEdit.setText("");
                        observationEdit.setText("");
                        targetEdit.setText("");
                        completedEdit.setText("");
                    }

                }
            }
        });
        return view;
    }
    /**
     * Stores the current form as one record, using the question's numeric id and the shared
     * recordId, oldPcode, oldDate and fileId values. When no title matches the spinner, cropId
     * keeps whatever value it held before.
     */
    public void save()
    {
        String question=questionSpinner.getSelectedItem().toString();
        ArrayList<ForLuModel> crop_detail=database.getAgCropCutting();
        for (int c=0;c<crop_detail.size();c++)
        {
            if (crop_detail.get(c).getTitle().equals(question))
            {
                int id=crop_detail.get(c).getId();
                cropId=Integer.toString(id);
            }
        }
        String number=numberEdit.getText().toString();
        String response=responseSpinner.getSelectedItem().toString();
        String observation=observationEdit.getText().toString();
        String target=targetEdit.getText().toString();
        String completed=completedEdit.getText().toString();
        cropModel.setA_id(recordId);
        cropModel.setP_code(oldPcode);
        cropModel.setDate(oldDate);
        cropModel.setQuestion(cropId);
        cropModel.setNumber(number);
        cropModel.setTarget(target);
        cropModel.setCompleted(completed);
        cropModel.setResponse(response);
        cropModel.setObsrevation(observation);
        cropModel.setFile_id(fileId);
        database.addCrop(cropModel);
    }
    /**
     * Sets recordId to the current time in milliseconds, giving the next saved record a new A_id.
     */
    public void refreshTimestamp()
    {
        timestamp= Calendar.getInstance().getTimeInMillis();
        recordId=Long.toString(timestamp);

    }
    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        TextView questionText;
    }
    /**
     * Binds _list_model to the list; getItem returns the position itself rather than the model.
     */
    class ListAdapter extends BaseAdapter
    {
        LayoutInflater inflater;
        public ListAdapter(Context context)
        {
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return _list_model.size();
        }
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is passed in; otherwise the
            // holder stored in its tag is reused.
            if(convertView==null)
            {
                convertView=inflater.inflate(R.layout.list_view_row_agri, null);
                holder=new ViewHolder();
                holder.questionText=(TextView)convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }
            // Shows the stored question value, which is the numeric id saved by save(), not the
            // spinner title.
            String question=_list_model.get(position).getQuestion().trim();
            holder.questionText.setText(question);
            // A new listener is attached on every bind so that it captures the current position.
            convertView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage("Update Record");
                    alertDialog.setPositiveButton("Edit",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int which) {
                            // Loading the row's ids into the shared fields turns the next save
                            // into an edit of this row.
                            recordId=String.valueOf(_list_model.get(position).getA_id());
                            oldPcode=String.valueOf(_list_model.get(position).getP_code());
                            oldDate=String.valueOf(_list_model.get(position).getDate());
                            fileId=String.valueOf(_list_model.get(position).getFile_id());
                            selectedQuestion=String.valueOf(_list_model.get(position).getQuestion());
                            ArrayList<ForLuModel> crop_detail=database.getAgCropCutting();
                            for (int c=0;c<crop_detail.size();c++)
                            {
                                int cropId=crop_detail.get(c).getId();
                                // parseInt throws NumberFormatException if the stored question is
                                // not numeric; the matching title, when found, is selected in the
                                // spinner.
                                if (cropId==Integer.parseInt(selectedQuestion))
                                {
                                    String crop=crop_detail.get(c).getTitle();
                                    for (int i = 0; i < questionSpinner.getCount(); i++) {
                                        if (questionSpinner.getItemAtPosition(i).equals(crop)) {
                                            questionSpinner.setSelection(i);
                                        }
                                    }
                                }
                            }
                            String response=String.valueOf(_list_model.get(position).getResponse());
                            // Selects the spinner item equal to the stored response; if several
                            // match, the last one wins, and if none match, the selection stays as
                            // it is.
                            for (int i = 0; i < responseSpinner.getCount(); i++) {
                                if (responseSpinner.getItemAtPosition(i).equals(response)) {
                                    responseSpinner.setSelection(i);
                                }
                            }
                            String number=String.valueOf(_list_model.get(position).getNumber());
                            numberEdit.setText(number);
                            String observation=String.valueOf(_list_model.get(position).getObsrevation());
                            observationEdit.setText(observation);
                            String target=String.valueOf(_list_model.get(position).getTarget());
                            targetEdit.setText(target);
                            String completed=String.valueOf(_list_model.get(position).getCompleted());
                            completedEdit.setText(completed);
                        }
                    });
                    // Delete is offered only when uploadStatus is "0"; "1" offers Cancel, and any
                    // other value shows the dialog with Edit alone.
                    if (uploadStatus.equals("0")) {
                        alertDialog.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the record by its question id and file id, then reloads
                                // the list and exports the changed database.
                                database.removeagricrop(_list_model.get(position).getQuestion(), _list_model.get(position).getFile_id());
                                getActivity().runOnUiThread(refreshRunnable);
                                exportDB();
                                Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else if (uploadStatus.equals("1"))
                    {
                        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    alertDialog.show();
                }
            });
            return convertView;
        }
    }
}
