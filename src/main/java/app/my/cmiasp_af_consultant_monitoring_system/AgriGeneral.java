/*
 * Shows a three-question agriculture form with latitude and longitude fields, stores the answers
 * as three rows through SqliteController and then copies the app database file to external
 * storage. onCreateView reads the project code, dbname, date and file id from default shared
 * preferences, makes a timestamp a_id with initIds and writes a_id and form_name back. The
 * location button opens a dialog through forGPS, which then starts GPS updates; MyLocationListener
 * writes rounded coordinates into that dialog, and its Set button copies them into the form. The
 * save button checks the coordinates, runs save() and then exportDB(), and onDestroyView removes
 * the location updates.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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

public class AgriGeneral extends Fragment {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Passed to requestLocationUpdates as the minimum gap of 1000 ms and the minimum move of 1
     * metre between fixes.
     */
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;

    protected LocationManager locationManager;
    /**
     * A single final listener instance, so the object registered in locationmanager is the same
     * one onDestroyView removes.
     */
    private final MyLocationListener locationListener = new MyLocationListener();

    /**
     * dbName names both the export folder and the copied file; pCode, date and fileId come from
     * preferences and go into every saved row.
     */
    String date, pCode, dbName, aId, fileId;
    Long tsLong;
    String question1, question2, question3;
    String question1Id, question2Id, question3Id;
    /**
     * gpsLatitudeText and gpsLongitudeText belong to the dialog view and stay null until forGPS
     * runs; the listener is only registered after forGPS has set them.
     */
    TextView question1Label, question2Label, question3Label, gpsLatitudeText, gpsLongitudeText;
    Spinner answer1Spinner, answer2Spinner;
    EditText answer3Input;
    EditText latitudeInput;
    EditText longitudeInput;
    ImageView location_btn;
    Button save;
    /**
     * One model object is reused for all three inserts in save(), so a field set for the first row
     * and not set again, such as latitude and longitude, is still on it for the second and third.
     */
    GeneralModel generalModel;
    SqliteController controller;

    /**
     * Copies the app's database file into a per-dbName folder. On API levels above Q the folder is
     * inside the app's own external files directory, otherwise under the external storage root.
     * For example with dbName "site" the copy is CMIASP_AF2/site/site.db, and each export
     * overwrites the previous copy.
     */
    private void exportDB() {

        File dbFile;
        String newFolder;
        File sd;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sd = getActivity().getExternalFilesDir("CMIASP_AF2/" +dbName+"/");
        } else {

            newFolder = "CMIASP_AF2/" +dbName+"/";
            sd = new File(Environment.getExternalStorageDirectory(), newFolder);

        }

        if (!sd.exists()) {
            sd.mkdirs();

        }

        // Joined to getDataDirectory(), which is "/data", this resolves to
        // /data/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db.
        String DB_PATH = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/";//my package name
        String DB_NAME = "cmiasp_af_ms.db";

        dbFile = Environment.getDataDirectory();

        File from = new File(dbFile, DB_PATH + DB_NAME);
        File to = new File(sd, dbName + ".db");

        FileChannel fromChannel = null;
        try {
            fromChannel = new FileInputStream(from).getChannel();

            FileChannel toChannel = new FileOutputStream(to).getChannel();
            // Copies fromChannel.size() bytes, the whole source, starting at position 0 of the
            // target.
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());

            fromChannel.close();
            toChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-cancelable dialog with both GPS fields preset to "0", so pressing Set before any
     * fix copies "0" into the form, which the save check rejects. Cancel leaves the form fields
     * unchanged. Location updates start only after the dialog is shown and keep running after it
     * closes, until onDestroyView.
     */
    public void forGPS() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.activity_location_service, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(mView);

        gpsLatitudeText = (TextView) mView.findViewById(R.id.editText);
        String zero = "0";
        gpsLatitudeText.setText(zero);
        gpsLongitudeText = (TextView) mView.findViewById(R.id.editText1);
        gpsLongitudeText.setText(zero);
        alertDialogBuilder
                .setTitle("Location!!")
                .setIcon(getResources().getDrawable(R.drawable.ic_loc))
                .setCancelable(false)
                .setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String val1 = gpsLatitudeText.getText().toString();
                                latitudeInput.setText(val1);
                                String val2 = gpsLongitudeText.getText().toString();
                                longitudeInput.setText(val2);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        locationmanager();
    }

    /**
     * If neither fine nor coarse location is granted it asks for fine location with request code 1
     * and returns without registering, so updates start only on a later call once access is
     * granted. Otherwise it registers the listener for the GPS provider.
     */
    public void locationmanager(){

        locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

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
    public void onDestroyView() {
        super.onDestroyView();
        // locationManager is only set once forGPS has run, hence the null check; removing the
        // listener stops fixes from writing into dialog views after this view is gone.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_general, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Each key defaults to "" when absent, so an unset dbname gives an export file named
        // ".db".
        pCode = prefs.getString("p_code", "");
        dbName = prefs.getString("dbname", "");
        date = prefs.getString("date", "");
        fileId = prefs.getString("file_id", "");

        controller = new SqliteController(getActivity());
        generalModel = new GeneralModel();
        // initIds must run before the put. Putting a null string removes the "a_id" key instead of
        // storing a value.
        initIds();
        prefsEditor = prefs.edit();
        prefsEditor.putString("a_id", aId);
        prefsEditor.apply();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();

        prefsEditor.putString("form_name", "agriculture");
        prefsEditor.apply();

        question1Label = v.findViewById(R.id.qe1);
        question2Label = v.findViewById(R.id.qe2);
        question3Label = v.findViewById(R.id.qe3);
        answer1Spinner = v.findViewById(R.id.q1);
        answer2Spinner = v.findViewById(R.id.q2);
        answer3Input = v.findViewById(R.id.q3);
        latitudeInput = v.findViewById(R.id.et_latitude);
        longitudeInput = v.findViewById(R.id.et_longitude);
        location_btn = v.findViewById(R.id.btn_location);
        location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forGPS();
            }
        });
        save = v.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String check_latitude = latitudeInput.getText().toString().trim();
                String check_longitude = longitudeInput.getText().toString().trim();

                // The exact text "0" (the dialog preset) and empty fields are rejected. A fix of 0.0
                // arrives as "0.0" and passes.
                if(check_latitude.equals("0") || check_longitude.equals("0") || check_latitude.isEmpty() || check_longitude.isEmpty())
                {
                    Toast.makeText(getContext(), "Latitude and Longitude is cannot be 0.", Toast.LENGTH_SHORT).show();
                }

                else if (controller.getGeneral().size() > 0) {

                    controller.emptyagriGeneral();
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });


        return v;
    }

    /**
     * Finds each question's id by matching the label text against the titles from getAgGen(). With
     * duplicate titles the last match wins, and with no match the id field keeps its value from an
     * earlier save, or null on the first.
     */
    public void save() {

        question1 = question1Label.getText().toString();

        controller = new SqliteController(getActivity().getApplicationContext());
        ArrayList<ForLuModel> questions = controller.getAgGen();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getTitle().equals(question1)) {
                question1Id = Integer.toString(questions.get(i).getId());
            }
        }
        // Only the first answer is trimmed; the second and third are stored as read.
        String answer1 = answer1Spinner.getSelectedItem().toString().trim();

        String latitude = latitudeInput.getText().toString().trim();
        String longitude = longitudeInput.getText().toString().trim();
        generalModel.setQuestion(question1Id);
        generalModel.setAnswer(answer1);
        generalModel.setP_code(pCode);
        generalModel.setDate(date);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        // parseDouble needs dot-decimal text, which the listener supplies through its US-locale
        // format.
        generalModel.setLatitude(Double.parseDouble(latitude));
        generalModel.setLongitude(Double.parseDouble(longitude));
        controller.addGeneral(generalModel);


        question2 = question2Label.getText().toString();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getTitle().equals(question2)) {
                question2Id = Integer.toString(questions.get(i).getId());
            }
        }
        String answer2 = answer2Spinner.getSelectedItem().toString();
        generalModel.setQuestion(question2Id);
        generalModel.setAnswer(answer2);
        generalModel.setP_code(pCode);
        generalModel.setDate(date);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        controller.addGeneral(generalModel);

        question3 = question3Label.getText().toString();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getTitle().equals(question3)) {
                question3Id = Integer.toString(questions.get(i).getId());
            }
        }
        String answer3 = answer3Input.getText().toString();
        generalModel.setQuestion(question3Id);
        generalModel.setAnswer(answer3);
        generalModel.setP_code(pCode);
        generalModel.setDate(date);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        controller.addGeneral(generalModel);


    }

    /**
     * aId is the current time in milliseconds as a decimal string, so calls in different
     * milliseconds give different ids.
     */
    public void initIds() {
        Calendar calendar = Calendar.getInstance();
        tsLong = calendar.getTimeInMillis();
        aId = Long.toString(tsLong);

    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // The pattern "##.######" with US symbols rounds to at most six decimals with a dot
            // separator, and parsing then printing gives Double's form. For example 14.5995123
            // formats as "14.599512" and stays "14.599512", while 121 formats as "121" and becomes
            // "121.0".
            double gpsLatitude = location.getLatitude();
            String lat = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US))
                    .format(gpsLatitude)));
            double gpsLongitude = location.getLongitude();
            String longi = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US))
                    .format(gpsLongitude)));


            // After the first fix the dialog fields are disabled, so the user can no longer edit
            // them while later fixes keep overwriting them.
            gpsLatitudeText.setEnabled(false);
            gpsLongitudeText.setEnabled(false);
            gpsLatitudeText.setText(lat);
            gpsLongitudeText.setText(longi);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        /**
         * Opens the system location settings whenever the GPS provider is turned off while the
         * listener is registered.
         */
        @Override
        public void onProviderDisabled(String provider) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }


}
