/*
 * Drives the main screen of a field-monitoring app: it collects a report header (region, district,
 * project, name, position, date), writes it through SqliteController, copies the working database
 * into a per-report folder under a CMIASP_AF2 base directory, and opens the form list. The options
 * menu adds three server flows built from chained AsyncTasks: pulling project codes into the local
 * database, zipping and uploading a chosen report folder and then marking it uploaded with a U_
 * prefix, and checking and storing account credentials. Report folders are found on disk by
 * getListOfFiles and shown in two tabs by ListviewAdapter1, split by that prefix. State passes
 * between steps through activity fields (selectedReport, userName, userPassword, the progress
 * dialogs) and default SharedPreferences keys such as username, dbname and file_id, so each task
 * relies on the step before it having set them.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {

    EditText nameInput,
            positionInput;
    /**
     * Static, like sanitizedDate and rawDate, so one value is shared by every Home instance,
     * including the fresh one GetProjectCode starts; save() reads its text to build the report
     * name.
     */
    static EditText dateField;

    EditText usernameInput, passwordInput;

    Spinner projectSpinner, regionSpinner, districtSpinner;
    Button saveButton;
    ImageButton locateButton;


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    /**
     * Account endpoint shared by GetUserDetail (setting an account) and GetRegistrationDetail
     * (checking before an upload); both send the credentials as GET parameters and branch on the
     * integer success field of the JSON reply.
     */
    private static final String url_getRegistrationInfo = "https://monitoring.example/service/check_user";

    /**
     * Endpoint queried by GetProjectCode; the request carries a select statement as its sql
     * parameter and the reply's result array is stored row by row.
     */
    private static final String url_project_code = "https://monitoring.example/service/get_project";

    /**
     * Rows for the two tabs, rebuilt by loadData_files. The list adapters keep a reference to
     * these same list objects, so clearing and refilling them changes what an existing adapter
     * shows.
     */
    ArrayList notUploadedList = new ArrayList();
    ArrayList uploadedList = new ArrayList();

    SqliteController dbController;
    InitialDetailModel initialDetail;

    /**
     * Report name built by save() as projectCode-date, for example AB12345-06-15-2024-14-30;
     * exportDB uses it as both the folder name and the database file name.
     */
    String dbName;
    int uploadDone;

    /**
     * syncProgress is created by CheckConnectivity3 and dismissed by GetProjectCode; checkProgress
     * is created by CheckConnectivity or CheckConnectivityAndUser and dismissed by the account
     * task each one starts, so those tasks must run in that order; uploadProgress belongs to
     * UploadFile.
     */
    ProgressDialog syncProgress, checkProgress, uploadProgress;

    ListviewAdapter1 notUploadedAdapter, uploadedAdapter;

    /**
     * Filled from the database whenever a region is picked; districtNames, cleared and refilled by
     * loadDistricts, holds the labels the district spinner shows.
     */
    ArrayList districtList = new ArrayList();

    ArrayList districtNames = new ArrayList();

    /**
     * Projects of the picked district, returned by getProjectsDistrict; districtProjectNames holds
     * their spinner labels in the same order.
     */
    ArrayList districtProjects = new ArrayList();

    ArrayList districtProjectNames = new ArrayList();

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * selectedReport is the full folder name of the row picked in the sync or edit dialog, read
     * from the hidden backup-name view and keeping any U_ prefix; selectedReportLabel is the
     * readable name plus date shown above the tabs; timestamp and fileId are set when Save is
     * pressed.
     */
    String selectedReport, selectedReportLabel, timestamp, deviceId, fileId;

    /**
     * Split from the project spinner label in save(): the first seven characters become
     * projectCode and the rest, leading space included, projectName.
     */
    String projectCode, projectName;

    TabHost reportTabHost;
    ListView reportListView, uploadedListView;

    /**
     * Kept as a field so anonymous listeners and inner tasks can build dialogs on this activity
     * without writing Home.this.
     */
    final Context activityContext = this;

    ProgressDialog callProgress;

    Long timeMillis;

    /**
     * userName and userPassword are filled either from the account dialog or from preferences by
     * CheckConnectivity, then sent by the account tasks, UploadFile and CallApi; basePath ends
     * with a slash and matches getReportBaseDir's location.
     */
    String userName, userPassword, basePath, reportBasePath;

    JSONParser jsonParser = new JSONParser();

    ArrayList projectList = new ArrayList();

    ArrayList projectNames = new ArrayList();

    /**
     * exitPending flips between 0 and 1 for the two-press exit in onBackPressed; connectionChecked
     * is set to 1 by every successful connectivity check.
     */
    int exitPending = 0, connectionChecked = 0;

    List filePaths = new ArrayList(); // list to store filepaths in folder

    /**
     * Files of the selected report folder handed to NewZipManager, with filePaths holding their
     * paths in the same order; both lists are cleared before each zip so files from an earlier
     * report never carry over.
     */
    List reportFiles = new ArrayList();

    List reportNames = new ArrayList();

    /**
     * Kept as a field so uploadComplete, reached several tasks later, can close the sync picker
     * once the whole upload chain has succeeded.
     */
    private AlertDialog syncDialog;

    /**
     * Destination of importDBFromSdCard: the app's working database file that the chosen report's
     * copy is written over before editing.
     */
    private static String CURRENT_DB_PATH = Environment.getDataDirectory() +
            "/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";

    /**
     * Date as typed (rawDate) and with colons and spaces turned into dashes (sanitizedDate); for
     * example 06-15-2024 14:30 becomes 06-15-2024-14-30, which can sit inside folder and file
     * names.
     */
    static String sanitizedDate, rawDate;


    @Override
    public void onBackPressed() {
        // The first press only arms exitPending and shows a toast; the second sends the whole task
        // to the background instead of finishing the activity, and disarms the flag. Nothing
        // resets the flag in between, so the second press counts whenever it comes.
        if (exitPending == 0) {
            Toast.makeText(Home.this, "Press Again To Exit", Toast.LENGTH_LONG).show();

            exitPending = 1;
        } else {
            moveTaskToBack(true);
            exitPending = 0;
        }
    }

    /**
     * Shown by UploadFile when the zip is missing, the request throws, or the server answers
     * anything other than HTTP 200; the OK button only closes the dialog and nothing is retried.
     */
    private void imageUploadFail() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
        alertDialogBuilder.setTitle("Error!!!");
        alertDialogBuilder.setMessage("Image Upload Failed. Please try again");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shown for success code 3 from the account endpoint, both when setting an account and when
     * checking before an upload.
     */
    private void incorrect() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
        alertDialogBuilder.setTitle("Error!!");
        alertDialogBuilder.setMessage("Incorrect Username/Password");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shown for any account-endpoint success code other than 1, 2 or 3.
     */
    private void unregistered() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
        alertDialogBuilder.setTitle("Error!!!");
        alertDialogBuilder.setMessage("Unregistered Device");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shown when no username is stored in preferences; Save, Sync To and Edit all stop here until
     * an account has been set through the Account menu.
     */
    private void notset() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
        alertDialogBuilder.setTitle("Error!!!");
        alertDialogBuilder.setMessage("Account Not Set");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Fills the project spinner with every stored project, each label being the code, a space and
     * the name, for example AB12345 Canal Works. save() later cuts this label at character seven,
     * so the label format and the code length have to stay in step with it.
     */
    private void loadSpinnerData() {
        projectList.clear();
        projectNames.clear();

        dbController = new SqliteController(getApplicationContext());
        // getProjects hands back a new list object, so the clear() above only matters for
        // projectNames; a null result leaves the spinner with an empty adapter.
        projectList = dbController.getProjects();

        if (projectList != null) {
            for (int i = 0; i < projectList.size(); i++) {
                String pname = ((Projectcode_Model) projectList.get(i)).getP_code() + " " + ((Projectcode_Model) projectList.get(i)).getProject_name();

                projectNames.add(pname);
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, projectNames);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        projectSpinner.setAdapter(dataAdapter);
    }

    /**
     * Turns districtList, which the region listener sets just before calling this, into district
     * labels. Giving the spinner a new adapter can in turn fire the district listener, which then
     * narrows the project spinner.
     */
    private void loadDistricts() {
        districtNames.clear();

        dbController = new SqliteController(getApplicationContext());

        if (districtList.size() > 0) {
            for (int i = 0; i < districtList.size(); i++) {
                DistrictModel model = (DistrictModel) districtList.get(i);
                String distName = model.getDistrict();

                districtNames.add(distName);
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, districtNames);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        districtSpinner.setAdapter(dataAdapter);
    }

    /**
     * Replaces the project spinner's adapter with only the chosen district's projects, using the
     * same code-space-name label that save() splits, so the seven-character cut still lands after
     * the code.
     */
    private void loadProjectDistrict() {
        districtProjectNames.clear();

        if (districtProjects != null) {
            for (int i = 0; i < districtProjects.size(); i++) {
                String pname = ((Projectcode_Model) districtProjects.get(i)).getP_code() + " " + ((Projectcode_Model) districtProjects.get(i)).getProject_name();


                districtProjectNames.add(pname);
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, districtProjectNames);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        projectSpinner.setAdapter(dataAdapter);
    }

    /**
     * Rebuilds both tab lists from the report folders found on disk. A name whose first character
     * is U counts as uploaded, because CallApi adds the U_ prefix after a successful sync; every
     * other name counts as not uploaded.
     */
    private void loadData_files() {

        notUploadedList.clear();
        uploadedList.clear();

        dbController = new SqliteController(getApplicationContext());


        // getListOfFiles refills the shared reportNames list in place; its return value is the
        // same list, so it is not used here.
        getListOfFiles();


        if (reportNames != null) {
            for (int i = 0; i < reportNames.size(); i++) {

                String fileName = (String) reportNames.get(i);

                ReportListviewModel listview = new ReportListviewModel();
                listview.setReport_name(fileName);


                // Inserting each row at index 0 shows the folders in the reverse of the order
                // listFiles returned them, and listFiles gives no sort order.
                if (fileName.substring(0, 1).equals("U")) {

                    uploadedList.add(0, listview);

                } else if (!fileName.substring(0, 1).equals("U")) {

                    notUploadedList.add(0, listview);
                }

            }
        }

    }


    /**
     * Every field goes through Validation.hasText even after one fails; the result is true only
     * when name, position and date all pass.
     */
    private boolean checkValidation() {
        boolean result = true;

        boolean nameResult = Validation.hasText(nameInput);
        boolean positionResult = Validation.hasText(positionInput);
        boolean dateResult = Validation.hasText(dateField);

        if (!nameResult) result = false;
        if (!positionResult) result = false;
        if (!dateResult) result = false;

        return result;
    }

    /**
     * Copies the working database file to CMIASP_AF2/<dbName>/<dbName>.db, the layout
     * getListOfFiles looks for, so the saved report appears in the sync and edit lists. Above API
     * 29 the folder sits in the app's external files directory, otherwise in shared external
     * storage, the same split getReportBaseDir makes.
     */
    private void exportDB() {
        File sd;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs also creates a missing CMIASP_AF2 parent, so the copy below has a folder to write
        // into on the first save.
        if (!sd.exists()) {
            sd.mkdirs();

        }

        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";

        String backupDBPath = "" + dbName + ".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        // transferFrom copies src.size() bytes to position 0 of the new file; an IOException is
        // only logged and the method returns normally either way.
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

    /**
     * A folder counts as a report only when it holds a database named after itself, for example
     * AB12345-06-15-2024-14-30/AB12345-06-15-2024-14-30.db; folders without that file, and loose
     * files such as the zip archives, are skipped.
     */
    private List<String> getListOfFiles() {
        reportNames.clear();

        File baseDir = getReportBaseDir();

        // A missing base directory, for example before the first save, gives an empty list rather
        // than an error.
        if (baseDir == null || !baseDir.exists()) return reportNames;

        // only directories
        File[] folders = baseDir.listFiles(File::isDirectory);
        // listFiles returns null when the directory cannot be read, which is treated the same as
        // having no reports.
        if (folders == null) return reportNames;

        for (File folder : folders) {
            String folderName = folder.getName();

            // folderName.db inside folder
            File db = new File(folder, folderName + ".db");

            if (db.exists()) {
                reportNames.add(folderName);
            }
        }

        return reportNames;
    }


    /**
     * Final step of the sync chain, reached from CallApi after the rename: rebuilding the lists
     * from disk moves the report from the Not Uploaded tab to the Uploaded tab, then the picker is
     * closed and a success dialog is shown.
     */
    private void uploadComplete() {

        loadData_files();

        // The list views exist only after a picker dialog has been opened, hence the null checks
        // before new adapters are attached.
        if (reportListView != null) {
            notUploadedAdapter = new ListviewAdapter1(Home.this, notUploadedList);
            reportListView.setAdapter(notUploadedAdapter);
        }


        if (uploadedListView != null) {
            uploadedAdapter = new ListviewAdapter1(Home.this, uploadedList);
            uploadedListView.setAdapter(uploadedAdapter);
        }

        if ((syncDialog != null)) {
            if (syncDialog.isShowing()) {
                syncDialog.dismiss();
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
        alertDialogBuilder.setTitle("Success!!");
        alertDialogBuilder.setMessage("File Upload Completed");
        alertDialogBuilder.setPositiveButton("OK",
                (arg0, arg1) -> {
                    arg0.dismiss();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Report root used by listing, import, zipping and upload; the API 29 cut-off must match
     * exportDB and onCreate's basePath, otherwise reports would be written to one place and looked
     * for in another.
     */
    private File getReportBaseDir() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return getExternalFilesDir("CMIASP_AF2");
        } else {
            return new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2");
        }
    }


    /**
     * Shows one report per row, deriving the display name and date from the folder name itself;
     * the full name also goes into a hidden view so the click listeners can read it back into
     * selectedReport.
     */
    public class ListviewAdapter1 extends BaseAdapter {

        private ArrayList<ReportListviewModel> tabListdata = new ArrayList<ReportListviewModel>();

        private LayoutInflater layoutInflater;

        String reportName;

        public ListviewAdapter1(Context context,
                                ArrayList<ReportListviewModel> tabListdata) {
            // The list is kept by reference, so refilling it through loadData_files changes what
            // this adapter shows.
            this.tabListdata = tabListdata;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tabListdata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; the click listeners read the row's
            // TextViews instead of calling getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {

                convertView = layoutInflater.inflate(
                        R.layout.layout_report_listview, null);
                holder = new ViewHolder();

                holder.tabList_reportName = (TextView) convertView
                        .findViewById(R.id.report_name);

                holder.tabList_lastUpdate = (TextView) convertView
                        .findViewById(R.id.update_status);

                holder.tabList_backupreportName = (TextView) convertView
                        .findViewById(R.id.backup_report_name);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            // Parsing assumes the shape save() builds: an optional U_, a project code, a dash,
            // then a 16-character date. For U_AB12345-06-15-2024-14-30 the stripped name is
            // AB12345-06-15-2024-14-30; its last 16 characters give date 06-15-2024, hour 14 and
            // minute 30, and the text before the first dash gives AB12345. A name shorter than 16
            // characters makes substring throw.
            reportName = tabListdata.get(position).getReport_name();
            String reportNameSubstring;
            if (reportName.startsWith("U_")) {
                reportNameSubstring = reportName.substring(2);
            } else {
                reportNameSubstring = reportName;
            }

            int reportNameSubstringLength = reportNameSubstring.length();
            String dateStamp = reportNameSubstring.substring(reportNameSubstringLength - 16);
            String updateDate = dateStamp.substring(0, 10);
            String updateHour = dateStamp.substring(11, 13);
            String updateMinute = dateStamp.substring(14, 16);
            String updateTime = updateHour + ":" + updateMinute;
            // With no underscore left after stripping, indexOf gives -1 and the name starts at
            // index 0; an underscore inside the code would move the start past it.
            int underscore = reportNameSubstring.indexOf("_");
            int nameStart = underscore + 1;
            int nameEnd = reportNameSubstring.indexOf("-");
            // The untouched folder name, U_ included, is the value the click listeners copy into
            // selectedReport.
            holder.tabList_backupreportName.setText(reportName);
            holder.tabList_reportName.setText(reportNameSubstring.substring(nameStart, nameEnd));
            holder.tabList_lastUpdate.setText(updateDate + "  " + updateTime);

            return convertView;
        }

        class ViewHolder {

            TextView tabList_reportName, tabList_lastUpdate, tabList_backupreportName;
        }

    }

    /**
     * Writes the report copy at <base>/<selectedReport>/<selectedReport>.db over the working
     * database, so Form_List_Edit then works on that report's rows. Returns false when that file
     * is absent or any exception occurs; the Edit/Update handler then shows an error and does not
     * open the editor.
     */
    public boolean importDBFromSdCard() {

        try {
            File data = Environment.getDataDirectory();

            // an uploaded report's folder and file keep the "U_" that the upload gave them
            String dbName_reportbackup = selectedReport;

            String backupDBPath = "" + dbName_reportbackup + ".db";

            File imgSd = getReportBaseDir();
            File backupDB = new File(imgSd, dbName_reportbackup + "/" + backupDBPath);
            File currentDB = new File(data, CURRENT_DB_PATH);
            // A missing copy returns false before any stream is opened, so the working database is
            // left untouched.
            if (backupDB.exists()) {

                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();

                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Second step of Sync From, started by CheckConnectivity3 after it emptied the project table:
     * fetches all projects and stores each one as a row. The JSON is parsed on the UI thread
     * through runOnUiThread, and onPostExecute closes syncProgress and starts a fresh Home so the
     * spinners load the new rows.
     */
    @SuppressLint("StaticFieldLeak")
    class GetProjectCode extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            List params = new ArrayList();
            params.add(new BasicNameValuePair("sql", "select * from project.tbl_projects"));


            // getting JSON string from URL, here in the background
            JSONObject json = jsonParser.makeHttpRequest(
                    url_project_code, "GET", params);
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        int success = json.getInt("success");

                        if (success == 1) {

                            JSONArray projects = json
                                    .getJSONArray("result");

                            // One controller is opened for the whole loop and each project is
                            // added as it is read.
                            dbController = new SqliteController(
                                    getApplicationContext());


                            for (int i = 0; i < projects.length(); i++) {
                                JSONObject c = projects.getJSONObject(i);
                                String p_code = c.getString("pcode");

                                String project_name = c.getString("pname");


                                String district = c.getString("districtname");

                                // Coordinates are optional in the reply and are stored as 0.00
                                // when absent, while pcode, pname and districtname are required; a
                                // missing one throws JSONException, which ends the loop and keeps
                                // the rows already added.
                                String lat = c.optString("lat", "0.00");
                                String lon = c.optString("lon", "0.00");


                                Projectcode_Model model = new Projectcode_Model();

                                model.pCode = p_code;
                                model.projectName = project_name;
                                model.projectDistrict = district;
                                model.latitude = lat;
                                model.longitude = lon;

                                dbController.addProjectCode(model);
                            }


                        } else {

                            // Any success code other than 1 stores nothing, and since
                            // CheckConnectivity3 already emptied the table, the project spinner
                            // ends up empty until the next successful sync.
                            Toast toast = Toast.makeText(
                                    getApplicationContext(),
                                    "Number Already Exists",
                                    Toast.LENGTH_LONG);

                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            syncProgress.dismiss();

            Toast toast = Toast.makeText(getApplicationContext(), "Sync Complete....",
                    Toast.LENGTH_LONG);

            toast.show();

            // Starting Home again runs onCreate on a new instance, which reloads the project
            // spinner from the rows just written; this instance is not finished here.
            Intent i = new Intent(Home.this, Home.class);

            startActivity(i);
        }

    }


    /**
     * Last server step of Sync To, run after UploadFile got HTTP 200: tells the sync endpoint
     * which user sent which zip and, on success code 1, renames the report so it counts as
     * uploaded. The boolean result chooses between uploadComplete and a failure dialog.
     */
    @SuppressLint("StaticFieldLeak")
    class CallApi extends AsyncTask<String, String, Boolean> {


        protected void onPreExecute() {
            super.onPreExecute();

            callProgress = new ProgressDialog(activityContext);
            callProgress.setMessage("Synchronizing.......");
            callProgress.setIndeterminate(true);
            callProgress.setCancelable(false);
            callProgress.show();

        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Building Parameters
                List params = new ArrayList();
                params.add(new BasicNameValuePair("username", userName));
                // The file name is built from the same selectedReport as UploadFile's zip, so both
                // requests name the same archive.
                params.add(new BasicNameValuePair("file_name", selectedReport + ".zip"));

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(
                        url_sync_api, "GET", params);

                // A null reply from makeHttpRequest would throw here, and only JSONException is
                // caught below.
                Log.d("CallApi", json.toString());

                int success = json.getInt("success");

                // on success, mark a not-yet-uploaded report as uploaded by prefixing "U_"
                if (success == 1 && !selectedReport.substring(0, 1).equals("U")) {

                    // Order matters: the folder is renamed first, so the database is then looked
                    // up inside the new folder. The result U_name/U_name.db is again a folder
                    // holding a database named after itself, which getListOfFiles needs to keep
                    // listing the report; the zip beside the folders gets the same prefix. Each
                    // rename is skipped when its source is missing, and its result is not checked.
                    File base = getReportBaseDir();
                    File oldFolder = new File(base, selectedReport);
                    File newFolder = new File(base, "U_" + selectedReport);
                    if (oldFolder.exists()) oldFolder.renameTo(newFolder);

                    File oldDb = new File(newFolder, selectedReport + ".db");
                    File newDb = new File(newFolder, "U_" + selectedReport + ".db");
                    if (oldDb.exists()) oldDb.renameTo(newDb);

                    File oldZip = new File(base, selectedReport + ".zip");
                    File newZip = new File(base, "U_" + selectedReport + ".zip");
                    if (oldZip.exists()) oldZip.renameTo(newZip);

                    return true;

                } else {
                    return false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;

            }

        }

        protected void onPostExecute(Boolean result) {

            // Dismissed before either outcome so the success or failure dialog is not covered by
            // the spinner.
            callProgress.dismiss();

            if (result != null && result) {
                // SUCCESS
                uploadComplete();
            } else {
                // FAILURE
                new AlertDialog.Builder(Home.this)
                        .setTitle("Sync Failed")
                        .setMessage("Server could not process the file.\nPlease try uploading again.")
                        .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }


    }

    /**
     * Second step of setting an account, started by CheckConnectivityAndUser: sends the typed
     * credentials to the account endpoint and stores them only for success code 1. Every other
     * code removes any stored username and password and shows the matching message. It reuses the
     * checkProgress dialog created by CheckConnectivityAndUser, so it cannot run on its own.
     */
    @SuppressLint("StaticFieldLeak")
    class GetUserDetail extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Only changes the text of the dialog CheckConnectivityAndUser is already showing;
            // checkProgress must exist at this point.
            checkProgress.setMessage("Checking User......");

        }

        @Override
        protected String doInBackground(String... strings) {
            // Building Parameters
            List params = new ArrayList();
            params.add(new BasicNameValuePair("email", userName));
            params.add(new BasicNameValuePair("password", userPassword));

            // getting JSON string from URL, here in the background
            JSONObject json = jsonParser.makeHttpRequest(
                    url_getRegistrationInfo, "GET", params);
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.d("Single Record Details",
                                json.toString());

                        // json success element

                        int success = json.getInt("success");

                        if (success == 1) {

                            // apply writes the new credentials in the background, while the
                            // failure branches below use commit, which writes before returning.
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("username", userName);
                            prefsEditor.putString("password", userPassword);
                            prefsEditor.apply();
                            checkProgress.dismiss();

                            Toast toast = Toast.makeText(
                                    getApplicationContext(),
                                    "User Account added successfully",
                                    Toast.LENGTH_LONG);

                            toast.show();


                        } else if (success == 2) {
                            // Code 2 (inactive account) clears any stored credentials, so Save,
                            // Sync To and Edit fall back to the Account Not Set message.
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefsEditor = prefs.edit();
                            prefsEditor.remove("username");
                            prefsEditor.remove("password");
                            prefsEditor.commit();

                            checkProgress.dismiss();

                            Toast toast = Toast.makeText(
                                    getApplicationContext(),
                                    "Inactive Account",
                                    Toast.LENGTH_LONG);

                            toast.show();

                        } else if (success == 3) {
                            // Code 3 clears the credentials and shows the incorrect
                            // username/password dialog.
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefsEditor = prefs.edit();
                            prefsEditor.remove("username");
                            prefsEditor.remove("password");
                            prefsEditor.commit();

                            checkProgress.dismiss();

                            incorrect();

                        } else {
                            // Any other code is treated as an unregistered device, again clearing
                            // the credentials.
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefsEditor = prefs.edit();
                            prefsEditor.remove("username");
                            prefsEditor.remove("password");
                            prefsEditor.commit();

                            checkProgress.dismiss();

                            unregistered();
                        }


                    } catch (JSONException e) {
                        // A malformed reply only closes the progress dialog; no message is shown
                        // and the stored credentials stay removed.
                        checkProgress.dismiss();
                        e.printStackTrace();
                    }


                }
            });
            return null;

        }


        protected void onPostExecute(String file_url) {

        }

    }

    /**
     * First step of setting an account: shows checkProgress, tests the network, then hands over to
     * GetUserDetail, which dismisses the dialog; when offline it dismisses the dialog itself and
     * shows an alert.
     */
    @SuppressLint("StaticFieldLeak")
    class CheckConnectivityAndUser extends AsyncTask<String, String, Boolean> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            checkProgress = new ProgressDialog(Home.this);
            checkProgress.setMessage("Checking Internet.....");
            checkProgress.setIndeterminate(false);
            checkProgress.setCancelable(false);
            checkProgress.show();
        }


        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            // Unboxing result is fine here because doInBackground returns either true or false on
            // every path.
            if (result) {
                connectionChecked = 1;

                new GetUserDetail().execute();

            } else {

                checkProgress.dismiss();
                connectivityMessage();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Walks every network the platform reports. For a connected WIFI or MOBILE network it
            // requests a public web page with a connect timeout of 0, which HttpURLConnection
            // treats as no timeout; HTTP 200 counts as online, otherwise isOnline pings a fixed
            // address. If neither works it moves on to the next network and returns false once all
            // have failed.
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

            for (NetworkInfo inf : netInfo) {
                if (inf.getTypeName().equalsIgnoreCase("WIFI"))
                    if (inf.isConnected()) {

                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }

                if (inf.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (inf.isConnected()) {
                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }
            }
            return false;
        }

        /**
         * Offline alert for the account flow; its OK button only closes the dialog.
         */
        private void connectivityMessage() {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
            alertDialogBuilder.setTitle("Error!!!");
            alertDialogBuilder.setMessage("No Internet Connection!!");
            alertDialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();

                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * First network step of Sync To, started after the report was zipped. On success it reloads
     * the stored credentials into userName and userPassword and starts GetRegistrationDetail,
     * which dismisses checkProgress; on failure it dismisses the dialog and shows an alert.
     */
    @SuppressLint("StaticFieldLeak")
    class CheckConnectivity extends AsyncTask<String, String, Boolean> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            checkProgress = new ProgressDialog(Home.this);
            checkProgress.setMessage("Checking Internet Connection.....");
            checkProgress.setIndeterminate(false);
            checkProgress.setCancelable(false);
            checkProgress.show();
        }


        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            if (result) {
                connectionChecked = 1;

                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                // Reading the credentials here, rather than using whatever userName held, makes
                // the upload use the account last saved by GetUserDetail.
                userName = prefs.getString("username", "");
                userPassword = prefs.getString("password", "");

                new GetRegistrationDetail().execute();

            } else {

                checkProgress.dismiss();
                connectivityMessage2();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Same probe as CheckConnectivityAndUser: an HTTP request per connected WIFI or MOBILE
            // network, then a ping, returning true at the first success.
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

            for (NetworkInfo inf : netInfo) {
                if (inf.getTypeName().equalsIgnoreCase("WIFI"))
                    if (inf.isConnected()) {
                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }
                if (inf.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (inf.isConnected()) {
                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }
            }
            return false;
        }

        private void connectivityMessage2() {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
            alertDialogBuilder.setTitle("Error!!!");
            alertDialogBuilder.setMessage("No Internet Connection!");
            alertDialogBuilder.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * First step of Sync From: shows syncProgress, and only when the network answers does it empty
     * the project table and start GetProjectCode, so an offline attempt leaves the stored projects
     * in place.
     */
    @SuppressLint("StaticFieldLeak")
    class CheckConnectivity3 extends AsyncTask<String, String, Boolean> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            syncProgress = new ProgressDialog(Home.this);

            syncProgress.setMessage("Synchronizing Data.....");
            syncProgress.setIndeterminate(false);
            syncProgress.setCancelable(false);
            syncProgress.show();
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                connectionChecked = 1;
                // The table is emptied before the fetch so the new rows replace the old ones
                // instead of being added beside them.
                dbController = new SqliteController(getApplicationContext());
                dbController.emptyProjects();

                new GetProjectCode().execute();

            } else {

                syncProgress.dismiss();

                connectivityMessage2();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Same network probe as the other connectivity tasks, with the result deciding whether
            // the project table is touched.
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

            for (NetworkInfo inf : netInfo) {
                if (inf.getTypeName().equalsIgnoreCase("WIFI"))
                    if (inf.isConnected()) {

                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }

                if (inf.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (inf.isConnected()) {
                        try {

                            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com.np").openConnection());
                            urlc.setConnectTimeout(0);
                            urlc.connect();
                            if (urlc.getResponseCode() == 200) {
                                return new Boolean(true);
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isOnline()) {
                            return new Boolean(true);
                        }
                    }
            }
            return false;
        }

        private void connectivityMessage2() {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
            alertDialogBuilder.setTitle("Error!!!");
            alertDialogBuilder.setMessage("No Internet Connection!!");
            alertDialogBuilder.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            alertDialogBuilder.show();
        }

    }


    /**
     * Runs the system ping once against a fixed address and waits for it to end; exit code 0
     * counts as reachable. Failure to start or an interrupted wait is logged and reported as
     * offline. It blocks the calling thread, and in this class it is only called from the tasks'
     * doInBackground.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {

            Process ipProcess = runtime.exec("/system/bin/ping -c " + 1 + " " + "8.8.8.8");

            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Sets deviceId right away when READ_PHONE_STATE is already granted; otherwise it asks for the
     * permission and deviceId is only set later in onRequestPermissionsResult, after the Save
     * handler has already built fileId from the value deviceId held before.
     */
    public void loadIMEI() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            doPermissionGrantedStuffs();
        }

    }


    /**
     * Both branches make the same request, so whether a rationale would be shown changes nothing
     * here.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only one granted result for this request code sets the device id; a denial, or a
        // cancelled request with empty arrays, leaves deviceId as it was.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doPermissionGrantedStuffs();
                }
                return;
            }
        }
    }

    /**
     * This method should have any code that uses the Device ID,
     * because it can only be called if the permission is granted.
     */
    public void doPermissionGrantedStuffs() {
        // Uses the ANDROID_ID setting and falls back to a random UUID when it is null; the value
        // is cached in deviceId and saved under the imie key.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = UUID.randomUUID().toString();
        }
        deviceId = android_id;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putString("imie", deviceId);
        prefsEditor.apply();
    }


    /**
     * Builds the report's identity from the form and writes one initial-details row. With the
     * default date 06-15-2024 14:30 and the label AB12345 Canal Works, sanitizedDate is
     * 06-15-2024-14-30, projectCode AB12345, projectName " Canal Works" with its leading space,
     * and dbName AB12345-06-15-2024-14-30. Returns what addInitialDetails returns; the Save
     * handler treats 0 or less as failure.
     */
    public long save() {
        rawDate = dateField.getText().toString();
        sanitizedDate = rawDate.replace(':', '-').replace(' ', '-');

        // getSelectedItem is null when the project spinner is empty; the Save handler only calls
        // save() after confirming stored projects exist.
        projectCode = projectSpinner.getSelectedItem().toString();
        // Order matters: the name is cut from the full label before projectCode is shortened to
        // its first seven characters; a label shorter than seven characters makes substring throw.
        projectName = projectCode.substring(7);
        projectCode = projectCode.substring(0, 7);

        dbName = projectCode + "-" + sanitizedDate;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        prefsEditor.putString("dbname", dbName); // dbName already contains date portion
        prefsEditor.putString("date", sanitizedDate);
        prefsEditor.putString("p_code", projectCode);
        prefsEditor.apply();

        // Region and district labels are stored as shown in their spinners.
        String region = regionSpinner.getSelectedItem().toString();
        String district = districtSpinner.getSelectedItem().toString();
        String name = nameInput.getText().toString();
        String position = positionInput.getText().toString();


        dbController = new SqliteController(getApplicationContext());
        initialDetail = new InitialDetailModel();
        initialDetail.region = region;
        initialDetail.district = district;
        initialDetail.name = name;
        initialDetail.position = position;
        initialDetail.date = sanitizedDate;
        initialDetail.p_code = projectCode;
        initialDetail.p_name = projectName;
        // fileId was set by the Save handler just before this call, as deviceId, an underscore and
        // the time in milliseconds.
        initialDetail.file_id = fileId;
        // Read from the preferences loaded just above, so the row records the account saved by
        // GetUserDetail.
        initialDetail.username = prefs.getString("username", "");

        return dbController.addInitialDetails(initialDetail);
    }

    /**
     * Takes the current time in milliseconds as a decimal string, for example 1718461800000, which
     * the Save handler appends to deviceId to form fileId.
     */
    public void initIds() {

        timeMillis = Calendar.getInstance().getTimeInMillis();

        timestamp = Long.toString(timeMillis);

    }

    /**
     * Read from the imported report's first initial-details row in the Edit/Update handler and
     * passed on as old_pcode and old_date.
     */
    String oldProjectCode, oldDate;


    /**
     * Multipart endpoint that receives the zip in UploadFile; url_sync_api below is the endpoint
     * CallApi calls once that upload has succeeded.
     */
    private static final String url_file_upload = "https://monitoring.example/service/file_upload";

    private static final String url_sync_api = "https://monitoring.example/service/sync_api";


    /**
     * Third step of Sync To, after GetRegistrationDetail accepted the stored credentials: posts
     * <base>/<selectedReport>.zip as multipart form data along with the username. Only HTTP 200
     * counts as success and starts CallApi; anything else shows imageUploadFail.
     */
    @SuppressLint("StaticFieldLeak")
    private class UploadFile extends AsyncTask<String, Integer, Boolean> {

        protected void onPreExecute() {

            uploadProgress = new ProgressDialog(activityContext);
            uploadProgress.setMessage("Uploading...");
            uploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgress.setCancelable(false);
            uploadProgress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The zip was written by the Sync button handler before the connectivity check, under
            // the same base directory and name.
            File zipFile = new File(getReportBaseDir(), selectedReport + ".zip");

            if (!zipFile.exists()) {
                Log.e("UploadFile", "Zip not found: " + zipFile.getAbsolutePath());
                return false;
            }

            try {
                // The boundary includes the current time so it is unlikely to appear inside the
                // zip bytes; each part opens with --boundary and the body ends with --boundary--,
                // each line ending in CRLF.
                String boundary = "----Boundary" + System.currentTimeMillis();
                URL url = new URL(url_file_upload);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                // Add username
                dos.writeBytes("--" + boundary + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"username\"" + "\r\n");
                dos.writeBytes("\r\n");
                dos.writeBytes(userName + "\r\n");

                // Add the zip file
                dos.writeBytes("--" + boundary + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + zipFile.getName() + "\"\r\n");
                dos.writeBytes("Content-Type: application/zip" + "\r\n");
                dos.writeBytes("\r\n");

                FileInputStream fis = new FileInputStream(zipFile);
                // The file streams in 1 MiB chunks, so the whole zip is never held in memory at
                // once.
                int bufferSize = 1024 * 1024; // 1MB
                byte[] buffer = new byte[bufferSize];
                int bytesRead;
                long totalBytes = zipFile.length();
                long uploadedBytes = 0;

                while ((bytesRead = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                    uploadedBytes += bytesRead;
                    // Multiplying by 100 as a long before dividing keeps precision and avoids int
                    // overflow; a 3,145,728-byte zip read in 1,048,576-byte chunks gives 33, 66
                    // and 100. An empty zip never enters the loop, so a totalBytes of 0 is never
                    // used as a divisor.
                    int progress = (int) ((uploadedBytes * 100L) / totalBytes);
                    publishProgress(progress);
                }

                fis.close();
                dos.writeBytes("\r\n");
                dos.writeBytes("--" + boundary + "--" + "\r\n");
                dos.flush();
                dos.close();

                // getResponseCode sends the request and waits for the reply; getInputStream throws
                // for error statuses, which ends in the catch and also returns false.
                int responseCode = conn.getResponseCode();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                Log.d("UploadFile", "HTTP Response: " + responseCode);
                Log.d("UploadFile", "Response Body: " + response.toString());

                return responseCode == 200;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean result) {
            uploadProgress.dismiss();

            if (result != null && result) {
                // uploadDone marks that the file reached the server, before CallApi has confirmed
                // the sync.
                uploadDone = 1;
                new CallApi().execute();
            } else {
                imageUploadFail();
            }
        }

        protected void onProgressUpdate(Integer... values) {
            int progress = values[0];
            // Values of 100 are skipped, so the bar stays at the last lower value until the dialog
            // is dismissed.
            if (progress < 100) uploadProgress.setProgress(progress);
        }

    }


    /**
     * Second step of Sync To: checks the stored account against the same endpoint as GetUserDetail
     * but changes no preferences. Code 1 starts UploadFile; codes 2, 3 and any other only show a
     * message. Every branch, including a malformed reply, dismisses the checkProgress dialog that
     * CheckConnectivity created.
     */
    @SuppressLint("StaticFieldLeak")
    class GetRegistrationDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Building Parameters
            List requestParams = new ArrayList();
            requestParams.add(new BasicNameValuePair("email", userName));
            requestParams.add(new BasicNameValuePair("password", userPassword));

            // getting JSON string from URL, here in the background
            JSONObject json = jsonParser.makeHttpRequest(url_getRegistrationInfo, "GET", requestParams);
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.d("Single Record Details", json.toString());

                        int success = json.getInt("success");

                        if (success == 1) {
                            // Registered — proceed with upload

                            checkProgress.dismiss();
                            new UploadFile().execute();


                        } else if (success == 2) {
                            checkProgress.dismiss();
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Inactive Account", Toast.LENGTH_LONG).show());
                        } else if (success == 3) {
                            checkProgress.dismiss();
                            incorrect();
                        } else {
                            checkProgress.dismiss();
                            unregistered();
                        }
                    } catch (JSONException e) {
                        checkProgress.dismiss();
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        protected void onPostExecute(String file_url) {
        }
    }

    /**
     * Sets up storage paths, clears per-report preference keys and empties the working database
     * tables, then wires the header form. Because the tables are emptied every time Home is
     * created, a report's data lasts only in the copy exportDB made in its own folder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Enable strict mode to allow network requests on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Hide the soft keyboard when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The API 29 cut-off is the same as in getReportBaseDir and exportDB, so basePath names
        // the directory where reports are kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) { // Check if the device API level is greater than 29
            basePath = getExternalFilesDir("CMIASP_AF2").getPath() + "/";
        } else {
            basePath = Environment.getExternalStorageDirectory() + "/" + "CMIASP_AF2/"; // Otherwise, use the legacy external storage directory
        }

        reportBasePath = basePath;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        prefsEditor = prefs.edit();

        // Removes the keys describing the report opened last: its name, date, project code, file
        // id, the a_id, i_id, c_id and q_id keys and the old values used for editing; the account
        // keys stay. commit writes these removals before the tables are emptied.
        prefsEditor.remove("dbname");
        prefsEditor.remove("date");
        prefsEditor.remove("date");

        prefsEditor.remove("a_id");
        prefsEditor.remove("i_id");
        prefsEditor.remove("c_id");
        prefsEditor.remove("q_id");

        prefsEditor.remove("p_code");

        prefsEditor.remove("file_id");

        prefsEditor.remove("old_pcode");
        prefsEditor.remove("old_date");

        prefsEditor.commit();

        // These two folders are made under shared external storage on every API level, unlike
        // basePath; mkdir does nothing when the folder exists or its parent is missing.
        File f = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/Files");
        File f2 = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/Files_Uploaded");
        f.mkdir();
        f2.mkdir();

// open database
        dbController = new SqliteController(getApplicationContext());
        // Empties the initial-details table and each form table so a new report starts from an
        // empty working database.
        dbController.emptyInitialDetails();
        dbController.emptyacriCapa();
        dbController.emptyacriCrop();
        dbController.emptyagriFarm();
        dbController.emptyagriGeneral();
        dbController.emptyagriSeed();
        dbController.emptyagriTech();
        dbController.emptyFile();

        dbController.emptyConstruction();
        dbController.emptyContractManagement();
        dbController.emptyEnvironment();

        dbController.emptyInstPresent();
        dbController.emptyInstWater();
        dbController.emptyInstWua();
        dbController.emptyInstSm();


// Loading spinner data from database
        projectSpinner = findViewById(R.id.project);
        // Starts with every stored project; once a district is chosen, its listener replaces this
        // adapter with that district's projects only.
        loadSpinnerData();

        districtSpinner = findViewById(R.id.district);

        nameInput = findViewById(R.id.name);
        positionInput = findViewById(R.id.position);

        dateField = findViewById(R.id.date);

        locateButton = findViewById(R.id.locate);

        long unixTime = System.currentTimeMillis();

        // Pre-fills the date as MM-dd-yyyy HH:mm, for example 06-15-2024 14:30; save() turns it
        // into 06-15-2024-14-30, and the list adapter expects exactly those 16 characters at the
        // end of each folder name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        String date = dateFormat.format(unixTime);

        dateField.setText(date);
        regionSpinner = findViewById(R.id.region);
        // A region pick loads its districts and resets the district spinner, whose own listener
        // then narrows the project spinner, so the choices flow region to district to project.
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String selectedSection = regionSpinner.getSelectedItem().toString();
                districtList = dbController.getDistrict(selectedSection);
                loadDistricts();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String selectedDistrict = districtSpinner.getSelectedItem().toString();
                districtProjects = dbController.getProjectsDistrict(selectedDistrict);
                loadProjectDistrict();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The locate button only shows a message; it reads and changes nothing.
                Toast.makeText(Home.this, "Service not available at the moment!!", Toast.LENGTH_LONG).show();

            }
        });


        saveButton = findViewById(R.id.save);

        // Needs a stored account and a filled form. It builds fileId from deviceId and the time,
        // clears an existing initial-details row when there is one, calls save(), and on success
        // copies the database into the report folder before opening Form_List. Without stored
        // projects nothing is saved and the user is asked to fetch project codes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getString("username", "").equals("")) {

                    notset();

                } else {
                    if (checkValidation()) {
                        loadIMEI();
                        initIds();
                        // fileId has the form <deviceId>_<timestamp> and is both stored under
                        // file_id and written into the initial-details row by save().
                        fileId = deviceId + "_" + timestamp;
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("file_id", fileId);
                        prefsEditor.apply();
                        dbController = new SqliteController(getApplicationContext());

                        ArrayList initial = dbController.getInitialDetails();

                        // The two branches differ only in emptying the table first, so an earlier
                        // row is cleared before the new one is written.
                        if (initial.size() > 0) {

                            ArrayList projects = dbController.getProjects();

                            if (projects.size() > 0) {

                                dbController.emptyInitialDetails();

                                long saved = save();

                                if (saved <= 0) {
                                    Toast toast = Toast.makeText(Home.this, "Record Not Saved!!", Toast.LENGTH_LONG);
                                    toast.show();

                                } else {

                                    // The copy is made after save() so the exported database
                                    // already holds the new initial-details row.
                                    exportDB();

                                    Toast toast = Toast.makeText(Home.this, "Record Saved Successfully!!", Toast.LENGTH_LONG);
                                    toast.show();

                                    Intent intent = new Intent(Home.this, Form_List.class);
                                    startActivity(intent);
                                }
                            } else {
                                Toast toast = Toast.makeText(Home.this, "Please Get Project Codes to proceed", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {

                            ArrayList projects = dbController.getProjects();

                            if (projects.size() > 0) {
                                long saved = save();

                                if (saved <= 0) {
                                    Toast toast = Toast.makeText(Home.this, "Record Not Saved!!", Toast.LENGTH_LONG);
                                    toast.show();

                                } else {

                                    exportDB();

                                    Toast toast = Toast.makeText(Home.this, "Record Saved Successfully!!", Toast.LENGTH_LONG);
                                    toast.show();

                                    Intent intent = new Intent(Home.this, Form_List.class);
                                    startActivity(intent);
                                }
                            } else {
                                Toast toast = Toast.makeText(Home.this, "Please Get Project Codes to proceed", Toast.LENGTH_LONG);
                                toast.show();
                            }

                        }
                    }
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)

    {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Sync To with an account set and Account return true themselves; Sync From, Edit, the
     * no-account cases and unknown items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

//noinspection SimplifiableIfStatement
        if (id == R.id.action_syncto)

        {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (prefs.getString("username", "").equals("")) {
                notset();
            } else {
                // Builds the report picker: two tabs, Not Uploaded and Uploaded, each holding a
                // list filled by loadData_files. Picking a row in either tab fills the label above
                // the tabs and sets selectedReport.
                LayoutInflater layoutInflaterAndroid1 = LayoutInflater.from(activityContext);
                LocalActivityManager mlam = new LocalActivityManager(this, true);
                View reportTab = layoutInflaterAndroid1.inflate(R.layout.for_syncto, null);
                AlertDialog.Builder alertDialogBuilderUserInput1 = new AlertDialog.Builder(activityContext);
                alertDialogBuilderUserInput1.setView(reportTab);

                reportListView = (ListView) reportTab.findViewById(R.id.tab_report_listview);
                uploadedListView = (ListView) reportTab.findViewById(R.id.u_tab_report_listview);

                loadData_files();

                notUploadedAdapter = new ListviewAdapter1(Home.this, notUploadedList);
                reportListView.setAdapter(notUploadedAdapter);
                uploadedAdapter = new ListviewAdapter1(Home.this, uploadedList);
                uploadedListView.setAdapter(uploadedAdapter);

                reportTabHost = (TabHost) reportTab.findViewById(R.id.report_tabhost);
                reportTabHost.setup(mlam);
                TextView selectedReportView = (TextView) reportTab.findViewById(R.id.tab_selected_report);

                reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                        {
                            TextView reportNameTextView = (TextView) view.findViewById(R.id.report_name);
                            TextView backupreportNameTextView = (TextView) view.findViewById(R.id.backup_report_name);
                            TextView updatestatus = (TextView) view.findViewById(R.id.update_status);
                            // selected holder TextView
                            selectedReportLabel = reportNameTextView.getText().toString().trim() + "  " + updatestatus.getText().toString().trim();
                            selectedReportView.setText(selectedReportLabel);
                            // The hidden full name, for example U_AB12345-06-15-2024-14-30, is
                            // what later code uses to find the folder and the zip.
                            selectedReport = backupreportNameTextView.getText().toString();
                        }
                    }
                });

                uploadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        {
                            TextView reportNameTextView = (TextView) view.findViewById(R.id.report_name);
                            TextView backupreportNameTextView = (TextView) view.findViewById(R.id.backup_report_name);
                            TextView updatestatus = (TextView) view.findViewById(R.id.update_status);
                            // selected holder TextView
                            selectedReportLabel = reportNameTextView.getText().toString().trim() + "  " + updatestatus.getText().toString().trim();
                            selectedReportView.setText(selectedReportLabel);
                            // Picking from the Uploaded tab gives a name starting with U, for
                            // which CallApi takes its false branch even when the server answers 1.
                            selectedReport = backupreportNameTextView.getText().toString();
                        }
                    }
                });

                TabHost.TabSpec tabSpecNotUploaded = reportTabHost
                        .newTabSpec("Not Uploaded");

                tabSpecNotUploaded.setContent(R.id.tab_report_listview);
                tabSpecNotUploaded.setIndicator("Not Uploaded");
                reportTabHost.addTab(tabSpecNotUploaded);

                TabHost.TabSpec tabSpecUploaded = reportTabHost
                        .newTabSpec("Uploaded");

                tabSpecUploaded.setContent(R.id.u_tab_report_listview);
                tabSpecUploaded.setIndicator("Uploaded");
                reportTabHost.addTab(tabSpecUploaded);

                alertDialogBuilderUserInput1
                        .setCancelable(false)
                        .setPositiveButton("Sync",
                                null)
                        .setNegativeButton("Cancel",
                                (dialogBox, id1) -> {
                                    dialogBox.cancel();
                                });

// create alert dialog
                syncDialog = alertDialogBuilderUserInput1.create();
                syncDialog.show();
                // the positive button is wired after show() so the dialog stays open on validation errors
                Button positiveButton = syncDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(view -> {

                    // The label stays empty until a row is clicked, so it is the only check that a
                    // report was picked in this dialog; selectedReport itself may still hold a
                    // value from an earlier one.
                    if (selectedReportView.getText().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setTitle("Warning!");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage("No report selected. Please select a report.");
                        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        builder.show();
                    } else {
                        // Every file in the report folder except zip files is gathered for
                        // <base>/<selectedReport>.zip, the archive UploadFile sends.
                        File folder = new File(getReportBaseDir(), selectedReport);
                        File zipFile = new File(getReportBaseDir(), selectedReport + ".zip");

                        reportFiles.clear();
                        filePaths.clear();

                        File[] listFiles = folder.listFiles();

                        if (listFiles != null) {
                            for (File file : listFiles) {
                                if (!file.getName().endsWith(".zip")) {
                                    reportFiles.add(file);
                                    filePaths.add(file.getPath());
                                }
                            }
                        }
                        // An empty or unreadable folder stops here, before any zip is made or
                        // network request sent.
                        if (reportFiles.isEmpty()) {
                            Toast.makeText(Home.this, "No files found in report folder.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        NewZipManager zipManager = new NewZipManager();

                        try {
                            // Pass inner folder path (without .zip) to zipFile()
                            String folderZipBase = zipFile.getAbsolutePath().replace(".zip", "");
                            zipManager.zipFile(reportFiles, folderZipBase);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Home.this, "Failed to create zip.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Starts the chain CheckConnectivity, GetRegistrationDetail, UploadFile,
                        // CallApi and uploadComplete; the picker stays open until uploadComplete
                        // closes it.
                        new CheckConnectivity().execute();
                    }
                });
                return true;
            }
        } else if (id == R.id.action_syncfrom)

        {
            // Starts CheckConnectivity3, which only clears and refetches the project table once
            // the network answers.
            new CheckConnectivity3().execute();
        } else if (id == R.id.action_edit) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (prefs.getString("username", "").equals("")) {

                notset();
            } else {
                // Same picker as Sync To, except that a row click also records which tab it came
                // from and the positive button imports the report for editing.
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activityContext);
                LocalActivityManager mlam = new LocalActivityManager(this, true);
                View reportTab = layoutInflaterAndroid.inflate(R.layout.for_syncto, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(activityContext);
                alertDialogBuilderUserInput.setView(reportTab);

                reportListView = (ListView) reportTab.findViewById(R.id.tab_report_listview);
                uploadedListView = (ListView) reportTab.findViewById(R.id.u_tab_report_listview);

                loadData_files();

                ListviewAdapter1 editNotUploadedAdapter = new ListviewAdapter1(Home.this, notUploadedList);
                reportListView.setAdapter(editNotUploadedAdapter);
                ListviewAdapter1 editUploadedAdapter = new ListviewAdapter1(Home.this, uploadedList);
                uploadedListView.setAdapter(editUploadedAdapter);

                reportTabHost = (TabHost) reportTab.findViewById(R.id.report_tabhost);
                reportTabHost.setup(mlam);
                TextView selectedReportView = (TextView) reportTab.findViewById(R.id.tab_selected_report);

                reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                        {
                            TextView reportNameTextView = (TextView) view.findViewById(R.id.report_name);
                            TextView backupreportNameTextView = (TextView) view.findViewById(R.id.backup_report_name);
                            TextView updatestatus = (TextView) view.findViewById(R.id.update_status);
                            // selected holder TextView
                            selectedReportLabel = reportNameTextView.getText().toString().trim() + "  " + updatestatus.getText().toString().trim();
                            selectedReportView.setText(selectedReportLabel);
                            selectedReport = backupreportNameTextView.getText().toString();
                            prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);

                            prefsEditor = prefs.edit();

                            // Records that the report was picked from the Not Uploaded tab; the
                            // Uploaded tab's listener stores 1 instead.
                            prefsEditor.putString("uploaded", "0");
                            prefsEditor.apply();
                        }
                    }
                });

                uploadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        {
                            TextView reportNameTextView = (TextView) view.findViewById(R.id.report_name);
                            TextView backupreportNameTextView = (TextView) view.findViewById(R.id.backup_report_name);
                            TextView updatestatus = (TextView) view.findViewById(R.id.update_status);
                            // selected holder TextView
                            selectedReportLabel = reportNameTextView.getText().toString().trim() + "  " + updatestatus.getText().toString().trim();
                            selectedReportView.setText(selectedReportLabel);
                            selectedReport = backupreportNameTextView.getText().toString();
                            prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
                            prefsEditor = prefs.edit();

                            prefsEditor.putString("uploaded", "1");
                            prefsEditor.apply();
                        }
                    }
                });

                TabHost.TabSpec tabSpecNotUploaded = reportTabHost
                        .newTabSpec("Not Uploaded");

                tabSpecNotUploaded.setContent(R.id.tab_report_listview);
                tabSpecNotUploaded.setIndicator("Not Uploaded");
                reportTabHost.addTab(tabSpecNotUploaded);

                TabHost.TabSpec tabSpecUploaded = reportTabHost
                        .newTabSpec("Uploaded");

                tabSpecUploaded.setContent(R.id.u_tab_report_listview);
                tabSpecUploaded.setIndicator("Uploaded");
                reportTabHost.addTab(tabSpecUploaded);

                alertDialogBuilderUserInput
                        .setCancelable(false)
                        .setPositiveButton("Edit/Update",
                                (dialogBox, which) -> {
                                    // Unlike the Sync button, this listener is set through the
                                    // builder, so the picker closes after the click even when the
                                    // warning appears.
                                    if (selectedReportView.getText().equals("")) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
                                        alertDialogBuilder.setTitle("Warning!");
                                        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                        alertDialogBuilder.setMessage("No report selected. Please select a report.");
                                        alertDialogBuilder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                    }
                                                });
                                        alertDialogBuilder.show();
                                    } else {
                                        // The working database must hold the chosen report's data
                                        // before its first initial-details row is read below.
                                        if (!importDBFromSdCard()) {
                                            Toast.makeText(Home.this, "Error: Could not import report.", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        dbController = new SqliteController(getApplicationContext());
                                        ArrayList<InitialDetailModel> initials = dbController.getInitialDetails();

                                        // With no initial-details row in the imported copy,
                                        // oldProjectCode and oldDate keep whatever values they
                                        // held before.
                                        if (initials.size() > 0) {
                                            oldProjectCode = initials.get(0).getP_code();
                                            oldDate = initials.get(0).getDate();
                                        }
                                        Intent intent = new Intent(Home.this, Form_List_Edit.class);
                                        prefsEditor = prefs.edit();
                                        // dbname is the full folder name, U_ prefix included,
                                        // unlike the projectCode-date value save() stores for a
                                        // new report.
                                        prefsEditor.putString("dbname", selectedReport);
                                        prefsEditor.putString("old_pcode", oldProjectCode);
                                        prefsEditor.putString("old_date", oldDate);
                                        prefsEditor.apply();
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                (dialogBox, which) -> {
                                    dialogBox.cancel();
                                });

// create alert dialog
                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

// show it
                alertDialogAndroid.show();
            }
        } else if (id == R.id.action_account)

        {
            // A stored username longer than one character counts as an existing account and
            // triggers a confirmation before replacing it; otherwise the credentials dialog opens
            // directly.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            String user;
            user = prefs.getString("username", "");

            if (user.length() > 1) {

                AlertDialog.Builder builder2 =
                        new AlertDialog.Builder(activityContext);
                builder2.setMessage("Account is already set with username : " + user + ".Do you want to set new account?");
                builder2.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                LayoutInflater li = LayoutInflater.from(activityContext);
                                View userDetailsView = li.inflate(
                                        R.layout.user_detail, null);

                                AlertDialog.Builder builder3 =
                                        new AlertDialog.Builder(activityContext);

                                builder3.setView(userDetailsView);

                                // The input fields are activity fields so the Set button's
                                // listener can read them after the dialog is shown.
                                usernameInput = (EditText) userDetailsView.findViewById(R.id.username);
                                passwordInput = (EditText) userDetailsView.findViewById(R.id.password);

                                builder3
                                        .setCancelable(false)
                                        .setPositiveButton("Set",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        // Stored credentials are removed before the check,
                                                        // so any outcome other than success code 1 leaves
                                                        // the device without an account.
                                                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                        prefsEditor = prefs.edit();
                                                        prefsEditor.remove("username");
                                                        prefsEditor.remove("password");
                                                        prefsEditor.commit();

                                                        userName = usernameInput.getText().toString();
                                                        userPassword = passwordInput.getText().toString();

                                                        // The typed values travel to GetUserDetail through
                                                        // userName and userPassword, which it saves only on
                                                        // success.
                                                        new CheckConnectivityAndUser().execute();

                                                    }
                                                })
                                        .setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        dialog.cancel();
                                                    }
                                                });

                                // create alert dialog
                                AlertDialog alertDialog = builder3.create();

                                // show it
                                alertDialog.show();
                            }
                        });
                builder2.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();

            } else {

                LayoutInflater li = LayoutInflater.from(activityContext);
                View userDetailsView = li.inflate(
                        R.layout.user_detail, null);

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activityContext);

                builder.setView(userDetailsView);

                usernameInput = (EditText) userDetailsView.findViewById(R.id.username);
                passwordInput = (EditText) userDetailsView.findViewById(R.id.password);

                builder
                        .setCancelable(false)
                        .setPositiveButton("Set",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Same flow as the replace-account branch: clear the
                                        // stored credentials, copy the typed values into userName
                                        // and userPassword, then check them with the server.
                                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        prefsEditor = prefs.edit();
                                        prefsEditor.remove("username");
                                        prefsEditor.remove("password");
                                        prefsEditor.commit();

                                        userName = usernameInput.getText().toString();
                                        userPassword = passwordInput.getText().toString();

                                        new CheckConnectivityAndUser().execute();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = builder.create();
                // show it
                alertDialog.show();

            }
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
