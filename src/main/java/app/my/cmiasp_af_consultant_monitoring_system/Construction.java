/*
 * Records one construction observation. onCreate loads session values from the default shared
 * preferences and stamps a new c_id from the clock. Tapping the latitude label opens a location
 * dialog that GPS updates fill in. The save button checks the coordinates, maps the chosen spinner
 * title to its lookup id and inserts a ConstructionModel2 row through SqliteController. After a
 * successful insert it stores form_name and form_id_timestamp in preferences, starts Media and
 * copies the app database file to external storage. The location views, the listener and the
 * preference editor are shared fields used across these steps.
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

public class Construction extends AppCompatActivity {
    Spinner constructionSpinner;
    EditText quantityField,progressField,observationField;
    /**
     * Session and per-save values: pCode, dbName, date and imei come from preferences in onCreate,
     * while luId, selectedIndexText, formId and fileId are filled by save() and its helpers.
     */
    String selectedTitle,dbName, pCode, fileId,date,luId, selectedIndexText,cId, imei, formId, fileIdTimestamp;
    int selectedIndex;
    SqliteController database;
    Spinner qualitySpinner;
    ConstructionModel2 constructionModel;
    protected LocationManager locationManager;
    // One listener for every request, so reopening the dialog replaces the earlier registration.
    private final MyLocationListener locationListener = new MyLocationListener();
    TextView latitudeView, longitudeView;
    /**
     * GPS updates are requested at most once per second and only after at least 1 metre of
     * movement.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    TextView savedLatitude, savedLongitude;
    SharedPreferences prefs;
    android.content.SharedPreferences.Editor editor;
    Button saveButton;
    Long timeMillis, formIdMillis;
    int backPressCount = 0;

    @Override
    public void onBackPressed() {
        // The first press warns; the second sends the task to the back and re-arms the warning.
        if(backPressCount == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            backPressCount++;
        } else {
            moveTaskToBack(true);
            backPressCount = 0;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction);

        database = new SqliteController(getApplicationContext());
        constructionModel = new ConstructionModel2();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Missing keys read as "", so an empty p_code, dbname, date or imei is carried into saved
        // rows and file names without complaint.
        pCode = prefs.getString("p_code","");
        dbName = prefs.getString("dbname","");
        date = prefs.getString("date","");
        // This file_id is replaced by generateFileId() on every save.
        fileId = prefs.getString("file_id","");
        imei = prefs.getString("imie","");

        // c_id is the current time in milliseconds, fixed for this screen and published under the
        // c_id preference key.
        initIds();
        editor = prefs.edit();
        editor.putString("c_id",  cId);
        editor.apply();
        editor = prefs.edit();
        // Clears any earlier construction key; commit writes synchronously, so the removal is
        // finished before the views are set up.
        editor.remove("construction");
        editor.commit();

        constructionSpinner=(Spinner)findViewById(R.id.qe);
        quantityField=(EditText)findViewById(R.id.no1);
        savedLatitude = (TextView) findViewById(R.id.l1);
        savedLongitude = (TextView) findViewById(R.id.l2);
        progressField=(EditText)findViewById(R.id.p1);
        observationField=(EditText)findViewById(R.id.o1);
        qualitySpinner=(Spinner)findViewById(R.id.cq1);

        // The latitude label doubles as the button that opens the location dialog.
        savedLatitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forGPS();
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is blocked while the latitude label still shows its "Click for Location"
                // prompt or the longitude is exactly "0", the value the dialog starts with.
                if(savedLatitude.getText().toString().trim().equals("Click for Location")||savedLongitude.getText().toString().trim().equals("0")) {
                    Toast.makeText( Construction.this, "Latitude and Longitude cannot be empty or 0.", Toast.LENGTH_SHORT).show();
                } else {
                    // Looks up the id of the chosen construction title; the last matching entry
                    // wins, and lookupId stays empty when none matches.
                    selectedTitle = constructionSpinner.getSelectedItem().toString();
                    database = new SqliteController(getApplicationContext());
                    ArrayList<ForLuModel> titles = database.getLuConstruction();
                    String lookupId = "";
                    for (int a = 0; a < titles.size(); a++) {
                        if (titles.get(a).getTitle().equals(selectedTitle)) {
                            lookupId = Integer.toString(titles.get(a).getId());
                        }}
                    // Whether earlier rows exist for this item decides which branch runs; each
                    // branch saves, then goes on only when the insert returned a positive row id.
                    ArrayList<ConstructionModel> savedRows = database.getConstOne(lookupId);
                    if (savedRows.size() > 0) {
                        long in = save();
                        if (in <= 0) {
                            Toast.makeText(Construction.this, "Not Saved", Toast.LENGTH_SHORT).show();
                        } else {
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            editor = prefs.edit();
                            editor.putString("form_name", "construction");
                            // form_id_timestamp holds the same millisecond value used as the
                            // suffix of the new file_id, so readers of this key can relate it to
                            // the row just saved.
                            editor.putString("form_id_timestamp", fileIdTimestamp);
                            editor.apply();
                            Intent intent = new Intent(Construction.this, Media.class);
                            startActivity(intent);
                            // The copy runs here on the UI thread after startActivity returns, so
                            // the exported file includes the row just inserted.
                            exportDatabase(Construction.this);
                        }
                    } else {
                        long in = save();
                        if (in <= 0) {
                            Toast.makeText(Construction.this, "Not Saved", Toast.LENGTH_SHORT).show();
                        } else {
                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            editor = prefs.edit();
                            editor.putString("form_name", "construction");
                            editor.putString("form_id_timestamp", fileIdTimestamp);
                            editor.apply();
                            Intent intent = new Intent(Construction.this, Media.class);
                            startActivity(intent);
                            exportDatabase(Construction.this);
                        }
                    }
                }
            }
        });
    }
    // Copies the app database to external storage as <dbName>.db
    private void exportDatabase(Construction context) {
        // Picks the target folder CMIASP_AF2/<dbName>/: an app-specific external folder on
        // versions above Android 10, otherwise a folder under the shared external storage root.
        File exportDir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            exportDir = context.getExternalFilesDir("CMIASP_AF2/" + dbName + "/");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory(),"CMIASP_AF2/" + dbName + "/");
        }
        // mkdirs also creates missing parent folders; a folder that cannot be created shows up
        // later as an IOException in the copy, which is only printed.
        if(!exportDir.exists()) {
            exportDir.mkdirs();
        }
        File sd = Environment.getDataDirectory();
        // The live database file sits under the system data directory; for example, with dbName
        // "abc" the copy goes to .../CMIASP_AF2/abc/abc.db, replacing any earlier copy.
        String currentDBPath = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db";
        String backupDBPath = dbName + ".db";
        File currentDB = new File(sd, currentDBPath);
        File backupDB = new File(exportDir, backupDBPath);

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // transferFrom copies src.size() bytes into the destination starting at position 0, so
            // the whole file is duplicated in one call.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch(IOException e) {
            e.printStackTrace();
        } }
    /**
     * Shows a cancelable dialog titled "Alert!!" with msg and an OK button that only dismisses it.
     */
    public void Alert(String msg){
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle("Alert!!");
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        alert.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_construction, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only the forms item is handled; other ids go to the superclass.
        if(id == R.id.action_forms){
            Intent i = new Intent(Construction.this, Form_List.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds and inserts one construction row from the current form values and returns the id from
     * addConstruction11; callers treat 0 or less as a failed insert.
     */
    public long save(){
        // formId becomes a fresh millisecond timestamp and is stored as the row's question_id.
        initQuestionId();
        selectedTitle= constructionSpinner.getSelectedItem().toString();
        database=new SqliteController(getApplicationContext());
        ArrayList<ForLuModel> titles = database.getLuConstruction();
        // This repeats the lookup in the click handler; with no match, luId keeps whatever it held
        // before, which is null on the first save.
        for(int a = 0 ; a < titles.size() ; a++){if(titles.get(a).getTitle().equals(selectedTitle)){
            luId= Integer.toString(titles.get(a).getId());
        }}
        // Finds the spinner position of the selected title; for example, if it is the third item,
        // selectedIndexText becomes "2".
        for( int j=0; j<constructionSpinner.getCount(); j++){
            if(constructionSpinner.getItemAtPosition(j).equals(selectedTitle) ){
                selectedIndex= j;
                selectedIndexText= Integer.toString(selectedIndex);
            } }
        prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // The old number is removed and committed first, then the spinner position is written with
        // apply on the same editor.
        editor.remove("number");
        editor.commit();
        editor.putString("number", selectedIndexText);
        editor.apply();

        // Each save gets a new file id, so saves made in different milliseconds get distinct ids.
        fileId = generateFileId();
        String number = quantityField.getText().toString();
        String latitude = savedLatitude.getText().toString();
        String longitude = savedLongitude.getText().toString();
        String progress =progressField.getText().toString();
        String quality = qualitySpinner.getSelectedItem().toString();
        String observation =observationField.getText().toString();

        constructionModel.date=date;
        constructionModel.p_code=pCode;
        // question stores the lookup id, not the title text, while question_id takes the timestamp
        // from initQuestionId.
        constructionModel.question=luId;
        constructionModel.number=number;
        constructionModel.latitude=latitude;
        constructionModel.longitude=longitude;
        constructionModel.progress=progress;
        constructionModel.construction_quality= quality;
        constructionModel.observation=observation;
        constructionModel.c_id=cId;
        constructionModel.question_id=formId;
        constructionModel.file_id=fileId;

        long in = database.addConstruction11(constructionModel);
        return  in;
    }

    public void forGPS(){
        // Inflates a fresh dialog each time and points the shared latitudeView and longitudeView
        // at it, so later GPS fixes land in the newest dialog.
        View prompt= LayoutInflater.from(this).inflate(R.layout.activity_location_service,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(prompt);

        latitudeView =(TextView)prompt.findViewById(R.id.editText);
        longitudeView =(TextView)prompt.findViewById(R.id.editText1);

        // Both fields start at "0"; if no fix arrives before Set is pressed, "0" is copied to the
        // form and the save button refuses it.
        latitudeView.setText("0");
        longitudeView.setText("0");

        alertDialogBuilder.setTitle("Location!!")
                .setIcon(getResources().getDrawable(R.drawable.ic_loc))
                .setCancelable(false)
                .setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {
                            // Set copies whatever the fields show, fixed or not, into the form's
                            // latitude and longitude labels.
                            public void onClick(DialogInterface dialog,int id) {
                                String latitudeText= latitudeView.getText().toString();
                                savedLatitude.setText(latitudeText);
                                String longitudeText= longitudeView.getText().toString();
                                savedLongitude.setText(longitudeText);
                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        // Updates start only after the dialog is shown and keep running after it closes, until
        // onDestroy removes them.
        this.locationmanager();

    }

    public void locationmanager() {

        locationManager = (LocationManager) this.getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        // Without either location permission the method returns quietly and requests no permission
        // here, so the dialog keeps showing "0".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MINIMUM_TIME_BETWEEN_UPDATES,
                MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                locationListener
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started by locationmanager(); the null check covers a screen closed
        // before the dialog was ever opened.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            double latitude = location.getLatitude();
            // Rounds to at most six decimals with a '.' separator, fixed by Locale.US so
            // parseDouble can read it back; for example, 12.3456789 becomes "12.345679", and
            // trailing zeros are dropped.
            String latitudeText = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US)).format(latitude)));
            double longitude = location.getLongitude();
            String longitudeText = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US)).format(longitude)));

            // Disabling the fields after a fix stops typed input from replacing the GPS values.
            latitudeView.setEnabled(false);
            longitudeView.setEnabled(false);
            latitudeView.setText(latitudeText);
            longitudeView.setText(longitudeText);
        }

        @Override
        public void onProviderDisabled(String s) {

            // When a provider is turned off, the user is sent to the system location settings
            // screen.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }
    }


    /**
     * c_id is the creation time in milliseconds, set once in onCreate.
     */
    public void initIds() {
        timeMillis = Calendar.getInstance().getTimeInMillis();
        cId = Long.toString(timeMillis);
    }
    public void initQuestionId() {
        formIdMillis = Calendar.getInstance().getTimeInMillis();
        formId = Long.toString(formIdMillis);
    }
    /**
     * Returns n_<imei>_<millis>; for example, an imei of "X" at 12345 ms gives "n_X_12345", and
     * fileIdTimestamp keeps "12345".
     */
    public String generateFileId() {
        timeMillis = Calendar.getInstance().getTimeInMillis();
        fileIdTimestamp = String.valueOf(timeMillis);
        return "n"+"_" + imei +"_"+ Long.toString(timeMillis);
    }
}
