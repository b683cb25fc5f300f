/*
 * Edits one stored construction record. onCreate reads the record's keys from default shared
 * preferences, loads the rows for file_id from SqliteController into the inputs, and collects
 * attached file rows with getFileData. Tapping the latitude opens a dialog that MyLocationListener
 * fills with GPS fixes, and its Set button copies them into the form. Saving calls removeConstOne
 * with the original question and file_id, then inserts a fresh row built by save(). It re-inserts
 * the old rows when the insert returns 0 or less, and otherwise copies the whole database file out
 * with exportDB. The media link hands the form keys to Media_edit through the same preferences,
 * and only once a record exists.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Construction_edit extends AppCompatActivity
{
    SqliteController controller;

    EditText number1, progress1, observation1;
    TextView latitude1, longitude1, media;
    Spinner spinnerQuality, spinnerQuestion;
    String date, p_code, question, question_id, c_id, image, video, file_id, imie = "", form_id_timestamp;
    String saved_p_code, saved_date;
    Long mLong2, mLong;
    Button btnSave;

    /**
     * A single model instance that save() refills and passes to addConstruction11 on every save.
     */
    ConstructionModel2 srm;

    SharedPreferences m_pref;
    SharedPreferences.Editor m_edit;

    String selectValue, selectedQuestion;
    String const_id;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    protected LocationManager locationManager;
    // One listener for every request, so tapping the location again replaces the earlier registration.
    private final MyLocationListener locationListener = new MyLocationListener();
    TextView lat, lng;


    /**
     * Holds 0 or 1: whether the first back press has already shown the exit hint.
     */
    int back_pressed = 0;

    String file_id2 = "";

    /**
     * File rows collected by getFileData for this form. save() passes them to file_update when the
     * chosen question differs from the loaded one.
     */
    public ArrayList<File_Model> file_model = new ArrayList<>();

    // question id of the stored record
    String saved_question = "";
    String audio = "";
    String q_id = "";

    String default_audio = "no_audio.mp3";

    private String dbName;
    /**
     * Copies the app's SQLite file cmiasp_af_ms.db to <export dir>/<dbName>.db, replacing any
     * earlier copy. Above Android 10 the folder is CMIASP_AF2/<dbName>/ inside the app-specific
     * external files directory. On older versions it is the same path under the shared external
     * storage root. Missing folders are created first.
     */
    private void exportDB() {
        File exportDir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = this.getExternalFilesDir("CMIASP_AF2/" + this.dbName + "/");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory(), "CMIASP_AF2/" + this.dbName + "/");
        }
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = this.dbName + ".db";

        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(exportDir, backupDBPath);

        // transferFrom copies src.size() bytes starting at position 0. An IOException is only
        // printed, and the caller's success toast does not depend on the result.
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
     * Shows a cancelable dialog with the given message and one OK button that only dismisses it.
     */
    public void Alert(String data)

    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Construction_edit.this);
        builder.setCancelable(true);
        builder.setTitle("Alert!!");
        builder.setMessage(data)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });

        builder.show();
    }

    /**
     * Opens a non-cancelable dialog whose lat and lng fields start at "0" and are overwritten by
     * each GPS fix. Set copies whatever the fields hold into latitude1 and longitude1, even if no
     * fix has arrived yet. Cancel leaves the form unchanged.
     */
    public void forGPS() {
        LayoutInflater li = LayoutInflater.from(Construction_edit.this);
        View promptsView = li.inflate(R.layout.activity_location_service, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Construction_edit.this);

        alertDialogBuilder.setView(promptsView);

        lat = (TextView) promptsView.findViewById(R.id.editText);
        lng = (TextView) promptsView.findViewById(R.id.editText1);

        lat.setText("0");
        lng.setText("0");

        alertDialogBuilder.setCancelable(false).setPositiveButton(
                "Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String dialogLat = lat.getText().toString();
                        latitude1.setText(dialogLat);
                        String dialogLong = lng.getText().toString();
                        longitude1.setText(dialogLong);
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // Runs after the dialog exists, because the listener writes into its lat/lng fields. Each
        // call registers the same listener again.
        locationmanager();

    }

    /**
     * Builds an id from imie, an underscore and the current epoch milliseconds, also keeping it in
     * file_id2. For example, imie "A" at 1234 ms gives "A_1234".
     */
    public String generateFileId() {
        mLong = Calendar.getInstance().getTimeInMillis();

        file_id2 = imie + "_" + Long.toString(mLong);

        return file_id2;
    }

    /**
     * Appends to file_model the file rows filed under "co_" plus the saved question number minus
     * one. For example, saved_question "3" reads "co_2". saved_question must parse as an integer,
     * so this runs only from the load loop, after a record has set it. Nothing is cleared first,
     * so each call adds to what earlier calls collected.
     */
    public void getFileData() {

        int questionIndex = Integer.parseInt(saved_question) - 1;

        ArrayList<File_Model> file2 = controller.getFileData("co_" + String.valueOf(questionIndex));

        if (file2.size() > 0) {
            for (int k = 0; k < file2.size(); k++) {

                // Rows whose id starts with "n" are kept only when their timestamp part matches
                // this form's.
                if (file2.get(k).getFile_id().startsWith("n")){
                    String m1 = file2.get(k).getUnique_file();
                    // Example: unique_file "p_q_123_4" splits into four parts. "123" is compared
                    // with form_id_timestamp, and "123_4" becomes the kept unique_file.
                    String[] m2 = m1.split("_");
                    String m3 = m2[2];
                    if (m3.equals(form_id_timestamp)){
                        String str_id1 = file2.get(k).getId();

                        String str_file_id1 = file2.get(k).getFile_id();
                        String str_p_code1 = file2.get(k).getP_code();
                        String str_file_name1 = file2.get(k).getFile_name();
                        String str_description1 = file2.get(k).getDescription();

                        File_Model srm2 = new File_Model();
                        srm2.setId(str_id1);
                        srm2.setFile_id(str_file_id1);
                        srm2.setFile_name(str_file_name1);
                        srm2.setP_code(str_p_code1);
                        // Only three- or four-part names call setUnique_file. Any other length
                        // leaves it as File_Model sets it by default.
                        if (m2.length == 4){
                            srm2.setUnique_file(m2[2]+"_"+m2[3]);
                        } else if (m2.length == 3) {
                            srm2.setUnique_file(m2[2]);
                        }
                        srm2.setDescription(str_description1);
                        file_model.add(srm2);

                    }
                }
                // Rows without the "n" prefix are taken only when the file id stored for this
                // form's timestamp also lacks it. That lookup is repeated for every such row, and
                // these rows keep only the third name part.
                if (!file2.get(k).getFile_id().startsWith("n")){
                    if (!controller.getConstructionFileId(form_id_timestamp).startsWith("n")){
                        String m1 = file2.get(k).getUnique_file();
                        String[] m2 = m1.split("_");
                        String str_id1 = file2.get(k).getId();

                        String str_file_id1 = file2.get(k).getFile_id();
                        String str_p_code1 = file2.get(k).getP_code();
                        String str_file_name1 = file2.get(k).getFile_name();
                        String str_description1 = file2.get(k).getDescription();

                        File_Model srm2 = new File_Model();
                        srm2.setId(str_id1);
                        srm2.setFile_id(str_file_id1);
                        srm2.setFile_name(str_file_name1);
                        srm2.setP_code(str_p_code1);
                        srm2.setUnique_file(m2[2]);
                        srm2.setDescription(str_description1);
                        file_model.add(srm2);
                    }
                }
            }
        }
    }

    /**
     * Requests GPS updates for the shared listener, with 1000 ms and 1 m as the minimum gap
     * between updates. If neither fine nor coarse location permission is granted, it returns
     * without registering, so the dialog fields stay "0".
     */
    public void locationmanager()
    {
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the listener so GPS updates stop with the activity. locationManager stays
        // null when forGPS was never opened.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    /**
     * Writes each GPS fix into the dialog fields lat and lng. The listener stays registered until
     * onDestroy, so later fixes keep overwriting those views even after the dialog is closed.
     */
    private class MyLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            double myLatitude = location.getLatitude();
            // Rounds to at most six decimals, e.g. 34.51234567 gives "34.512346". Going through
            // Double drops trailing zeros. US symbols give the '.' that parseDouble expects.
            DecimalFormat df = new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US));

            String latitude = Double.toString(Double.parseDouble(df.format(myLatitude)));

            double myLongitude = location.getLongitude();
            DecimalFormat df1 = new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US));

            String longitude = Double.toString(Double.parseDouble(df1.format(myLongitude)));

            // After the first fix the fields are disabled, so the shown coordinates come from GPS
            // rather than typing.
            lat.setEnabled(false);
            lng.setEnabled(false);

            lat.setText(latitude);
            lng.setText(longitude);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // When the GPS provider is switched off, the system location settings screen is opened
            // on top of this one.
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(settings);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
    }

    ////////////////////////for back button///////////////////////////////////


    @Override
    public void onBackPressed()
    {

        // The first press only shows a hint. The second press sends the whole task to the
        // background without finishing the activity, then resets the flag. The flag has no
        // timeout, so any later press counts as the second.
        if(back_pressed==0)
        {
            Toast.makeText(Construction_edit.this,"Press Again To Exit",Toast.LENGTH_LONG).show();
            back_pressed=1;
        }

        else {
            moveTaskToBack(true);
            back_pressed=0;
        }
    }

    ///////////////top menu///////////////////////

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_construction_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The forms item opens Form_List_Edit on top of this screen. Every other item falls
        // through to the default handling.
        if (id == R.id.action_forms) {

            Intent i;
            i = new Intent(Construction_edit.this, Form_List_Edit.class);
            startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction);

        controller = new SqliteController(getApplicationContext());
        srm = new ConstructionModel2();

        m_pref = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        // These values are read under old_pcode and old_date, while the media handler writes them
        // back under p_code and date.
        p_code = m_pref.getString("old_pcode", "");
        dbName = m_pref.getString("dbname", "");
        date = m_pref.getString("old_date", "");
        question = m_pref.getString("question", "");
        const_id = m_pref.getString("const_id", "");
        imie = m_pref.getString("imie", "");
        file_id = m_pref.getString("file_id", "");
        q_id = m_pref.getString("q_id", "");
        form_id_timestamp = m_pref.getString("form_id_timestamp", "");

        controller = new SqliteController(getApplicationContext());

        //////////////////////////////spinner code/////////////////////

        spinnerQuestion = (Spinner) findViewById(R.id.qe);

        number1 = (EditText)findViewById(R.id.no1);
        latitude1 = (TextView)findViewById(R.id.l1);
        longitude1 = (TextView)findViewById(R.id.l2);
        progress1 = (EditText)findViewById(R.id.p1);
        observation1 = (EditText)findViewById(R.id.o1);
        spinnerQuality = (Spinner) findViewById(R.id.cq1);

////////////////////////////for media button/////////////////////////////////

        media = (TextView) findViewById(R.id.media);

        media.setVisibility(View.VISIBLE);

        media.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Media opens only once rows exist for file_id. r becomes the index of the last
                // spinner item equal to the selected one, so the third item gives "2". r and the
                // form keys are handed to Media_edit through shared preferences. apply() updates
                // the in-memory preferences at once, so the next activity sees them.
                ArrayList<ConstructionModel2> savedRows = controller.getConstOne2(file_id, "file_id");
                if (savedRows.size() > 0) {
                    String selectedItem = spinnerQuestion.getSelectedItem().toString();
                    String r = "";
                    for (int a = 0; a < spinnerQuestion.getCount(); a++) {
                        if (spinnerQuestion.getItemAtPosition(a).equals(selectedItem)) {
                            r = Integer.toString(a);
                        }

                    }
                    m_pref = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext());
                    m_edit = m_pref.edit();
                    m_edit.putString("form_name", "construction");
                    m_edit.putString("p_code", p_code);
                    m_edit.putString("date", date);
                    m_edit.putString("dbname", dbName);
                    m_edit.putString("number", r);
                    m_edit.putString("form_id_timestamp", form_id_timestamp);
                    m_edit.apply();

                    Intent intent = new Intent(Construction_edit.this, Media_edit.class);
                    startActivity(intent);
                } else {
                    Alert("Please save the construction form first.");
                }
            }
        });

        latitude1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                forGPS();
            }
        });

        //////////////getting value from database and displaying it/////////////////////

        ArrayList<ConstructionModel2> m = controller.getConstOne2(file_id, "file_id");
        // Each row for file_id overwrites the inputs, so with several rows the last one is shown.
        // getFileData runs once for every row.
        if(m.size()>0)
        {
            for(int a = 0; a<m.size(); a++)
            {
                saved_question = m.get(a).getQuestion();
                String n = m.get(a).getNumber();
                String l = m.get(a).getLatitude();
                String  l2 = m.get(a).getLongitude();
                String pr = m.get(a).getProgress();
                String q = m.get(a).getConstruction_quality();
                String o = m.get(a).getObservation();
                image = m.get(a).getImage();
                video = m.get(a).getVideo();
                audio = m.get(a).getAudio();
                saved_p_code = m.get(a).getP_code();
                saved_date = m.get(a).getDate();
                c_id = m.get(a).getC_id();
                question_id = m.get(a).getQuestion_id();
                file_id = m.get(a).getFile_id();

                controller = new SqliteController(getApplicationContext());

                ArrayList<ForLuModel> title = controller.getLuConstruction();

                for(int y=0; y<title.size(); y++)
                {
                    // The question spinner is positioned by title: the row's numeric question id
                    // picks the lookup title, and that text is searched among the spinner items.
                    // If no title matches, the selection stays where it was.
                    if(title.get(y).getId() == Integer.parseInt(saved_question))
                    {
                        String titl = title.get(y).getTitle();

                        for(int x = 0; x<spinnerQuestion.getCount(); x++)
                        {
                            if(spinnerQuestion.getItemAtPosition(x).equals(titl))
                            {
                                spinnerQuestion.setSelection(x);
                            }

                        }
                    }
                }

                number1.setText(n);

                latitude1.setText(l);

                longitude1.setText(l2);

                progress1.setText(pr);

                // The quality spinner is matched on the stored text itself, and the last equal
                // item is selected.
                for(int q1 = 0; q1<spinnerQuality.getCount(); q1++)
                {
                    if(spinnerQuality.getItemAtPosition(q1).equals(q))
                    {
                        spinnerQuality.setSelection(q1);
                    }

                }

                observation1.setText(o);

                getFileData();
            }


        }

        /////////////save button/////////////////////////////////////////////////

        btnSave = (Button)findViewById(R.id.save);

        // Saving is refused while latitude still shows "Click for Location" or longitude is "0".
        // For example, pressing Set in the location dialog before any fix copies "0" and blocks
        // the save.
        btnSave.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                if(latitude1.getText().toString().trim().equals("Click for Location") || longitude1.getText().toString().trim().equals("0") )
                {
                    Toast.makeText(Construction_edit.this,"Latitude and Longitude cannot be empty or 0.",Toast.LENGTH_SHORT).show();
                }else {

                    // If no lookup title matches the selection, selectedQuestion keeps its earlier value, or
                    // null before the first match.
                    selectValue = spinnerQuestion.getSelectedItem().toString();

                    controller = new SqliteController(getApplicationContext());
                    ArrayList<ForLuModel> titles = controller.getLuConstruction();

                    // When several titles equal the selection, the id of the last one wins.
                    for(int w=0; w<titles.size(); w++)
                    {
                        if(titles.get(w).getTitle().equals(selectValue))
                        {
                            int id = titles.get(w).getId();
                            selectedQuestion = Integer.toString(id);
                        }

                    }

                    // The rows are copied before anything is removed, so they can be re-inserted
                    // if the new insert fails.
                    ArrayList<ConstructionModel2> savedRows = new ArrayList<>(controller.getConstOne2(file_id, "file_id"));
                    if(savedRows.size()>0) {
                        // All three branches below run the same steps. Each removes the record for
                        // the original question and file_id, inserts through save(), and on
                        // failure re-inserts savedRows.
                        ArrayList<ConstructionModel2> questionRows = controller.getConstOne2(selectedQuestion, "question");


                            if(selectedQuestion.equals(question))
                            {

                                // When save() returns 0 or less, the removed rows are put back.
                                controller.removeConstOne(question, file_id);

                                long constr = save();
                                if (constr <= 0)
                                {
                                    for (ConstructionModel2 row : savedRows) controller.addConstruction11(row);
                                    Toast.makeText(Construction_edit.this, "Not Saved", Toast.LENGTH_SHORT).show();
                                } else
                                    {
                                        // The database copy is exported only after a successful
                                        // insert.
                                        exportDB();
                                    Toast.makeText(Construction_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                                }
                            } else if (!selectedQuestion.equals(question) && questionRows.size() == 0)
                                {
                                    controller.removeConstOne(question, file_id);

                                    long constr = save();
                                    if (constr <= 0) {
                                        for (ConstructionModel2 row : savedRows) controller.addConstruction11(row);
                                        Toast.makeText(Construction_edit.this, "Not Saved", Toast.LENGTH_SHORT).show();
                                    } else
                                        {
                                        exportDB();
                                        Toast.makeText(Construction_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                                    }

                            } else {
                            controller.removeConstOne(question, file_id);

                            long constr = save();
                            if (constr <= 0) {
                                for (ConstructionModel2 row : savedRows) controller.addConstruction11(row);
                                Toast.makeText(Construction_edit.this, "Not Saved", Toast.LENGTH_SHORT).show();
                            } else
                                {
                                exportDB();
                                Toast.makeText(Construction_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // No stored row exists for file_id here, so there is nothing to restore on
                        // failure. Both branches remove, insert and export alike.
                        ArrayList<ConstructionModel2> questionRows = controller.getConstOne2(selectedQuestion, "question");
                        if(questionRows.size()>0) {
                            controller.removeConstOne(question, file_id);

                            long constr = save();
                            if (constr <= 0) {
                                Toast.makeText(Construction_edit.this, "Not Saved", Toast.LENGTH_SHORT).show();
                            } else {
                                exportDB();
                                Toast.makeText(Construction_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            controller.removeConstOne(question, file_id);

                            long constr = save();
                            if (constr <= 0) {
                                Toast.makeText(Construction_edit.this, "Not Saved", Toast.LENGTH_SHORT).show();
                            } else
                                {
                                exportDB();
                                Toast.makeText(Construction_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }
        });

    }

//////////////////saving data into database//////////////////////////////

    public long save()
    {
        // Builds the record from the current inputs and inserts it, returning what
        // addConstruction11 returns. The save handler treats 0 or less as failure. An empty q_id
        // is first replaced by the current epoch milliseconds through initQuestionId.
        if (q_id.equals("")) {
            initQuestionId();
        }

        selectValue = spinnerQuestion.getSelectedItem().toString();

        // q_e is the 0-based position of the selected question, used only by file_update below.
        String q_e = String.valueOf(spinnerQuestion.getSelectedItemPosition());

        controller = new SqliteController(getApplicationContext());
        ArrayList<ForLuModel> titles = controller.getLuConstruction();

        for(int q=0; q<titles.size(); q++)
        {
            if(titles.get(q).getTitle().equals(selectValue))
            {
                int id = titles.get(q).getId();
                selectedQuestion = Integer.toString(id);
            }

        }

        String n = number1.getText().toString();
        String l = latitude1.getText().toString();
        String l2 = longitude1.getText().toString();
        String pr = progress1.getText().toString();
        String q = spinnerQuality.getSelectedItem().toString();
        String o = observation1.getText().toString();

        srm.setDate(date);
        srm.setP_code(p_code);
        srm.setQuestion(selectedQuestion);
        srm.setNumber(n);
        srm.setLatitude(l);
        srm.setLongitude(l2);
        srm.setProgress(pr);
        srm.setConstruction_quality(q);
        srm.setObservation(o);
        srm.setC_id(const_id);
        srm.setImage(image);
        srm.setVideo(video);
        // Image and video keep the values loaded in onCreate, while audio is always set to
        // default_audio, "no_audio.mp3".
        srm.setAudio(default_audio);
        srm.setQuestion_id(q_id);
        srm.setFile_id(file_id);

        // file_update runs only when the chosen question id differs from the loaded one. It gets
        // the collected file rows and the new spinner position.
        if (!saved_question.equals(selectedQuestion)) {

            controller.file_update(file_model,q_e);
        }

        long constr = controller.addConstruction11(srm);
        return constr;
    }



    /**
     * Replaces const_id with the current epoch milliseconds as text, so 1234 ms gives "1234".
     */
    public void initIds()

    {
        mLong = Calendar.getInstance().getTimeInMillis();

        const_id = Long.toString(mLong);
    }


    /**
     * Gives q_id the current epoch milliseconds as text. save() calls this only when q_id is still
     * empty.
     */
    public void initQuestionId()

    {
        mLong2 = Calendar.getInstance().getTimeInMillis();

        q_id = Long.toString(mLong2);
    }

}
