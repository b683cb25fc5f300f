/*
 * Reopens the agriculture form for editing: onCreateView first preselects the answers stored in
 * preferences, then loads the saved general rows and fills the coordinates from the first row.
 * forEdit replaces the answers with those of the first three rows and reuses their a_id and
 * file_id, or, when no rows exist, makes a new a_id and takes file_id from the first initial
 * detail. The save button checks the coordinates, rewrites the three rows with the old project
 * code and date, stores the answers back into preferences and copies the database file to external
 * storage. Location picking and update removal work as in AgriGeneral.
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

public class AgriGeneral_edit extends Fragment {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Minimum gap of 1000 ms and minimum move of 1 metre between GPS fixes.
     */
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;

    protected LocationManager locationManager;
    /**
     * The same final instance is registered in locationmanager and removed in onDestroyView.
     */
    private final MyLocationListener locationListener = new MyLocationListener();

    /**
     * oldDate and oldPCode come from the "old_date" and "old_pcode" keys, not the "date" and
     * "p_code" keys AgriGeneral reads; savedAnswer1 to savedAnswer3 hold the answers the last save
     * stored.
     */
    String dbName, oldDate, oldPCode, aId, fileId, savedAnswer1, savedAnswer2, savedAnswer3;
    Long tsLong;
    String question1, question2, question3;
    String question1Id, question2Id, question3Id;
    TextView question1Label, question2Label, question3Label, gpsLatitudeText, gpsLongitudeText;
    Spinner answer1Spinner, answer2Spinner;
    EditText answer3Input;
    EditText latitudeInput;
    EditText longitudeInput;
    ImageView location_btn;
    Button save;
    GeneralModel generalModel;
    SqliteController controller;
    /**
     * Read in onCreateView and again after a first save; the save button picks its branch by this
     * list's size.
     */
    ArrayList<GeneralModel> existingRecords;

    /**
     * Expects the rows in question order with at least three present once any exist, as save()
     * inserts them, because indexes 1 and 2 are read whenever index 0 exists.
     */
    public void forEdit() {

        if (existingRecords.size() > 0) {
            fileId = existingRecords.get(0).getFile_id();
            aId = existingRecords.get(0).getA_id();
            // Writes the reused a_id to preferences, as AgriGeneral does with its new one.
            prefsEditor = prefs.edit();
            prefsEditor.putString("a_id", aId);
            prefsEditor.apply();

            String answer1 = existingRecords.get(0).getAnswer();
            // Items are compared with equals against the stored String and the loop does not stop
            // early, so the last matching position is selected; with no match the spinner keeps
            // the selection made from preferences.
            for (int i = 0; i < answer1Spinner.getCount(); i++) {
                if (answer1Spinner.getItemAtPosition(i).equals(answer1)) {
                    answer1Spinner.setSelection(i);
                }
            }

            String answer2 = existingRecords.get(1).getAnswer();
            for (int i = 0; i < answer2Spinner.getCount(); i++) {
                if (answer2Spinner.getItemAtPosition(i).equals(answer2)) {
                    answer2Spinner.setSelection(i);
                }
            }

            String answer3 = existingRecords.get(2).getAnswer();
            answer3Input.setText(answer3);
        }
        else
        {
            // With no rows a fresh a_id is made; it is not written to preferences here.
            initIds();
        }
    }

    /**
     * Copies the database under /data/data/<package>/databases to <dbName>.db in a
     * CMIASP_AF2/<dbName>/ folder, app-specific on API levels above Q and under the external
     * storage root otherwise.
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

        String DB_PATH = "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/";
        String DB_NAME = "cmiasp_af_ms.db";

        dbFile = Environment.getDataDirectory();

        File from = new File(dbFile, DB_PATH + DB_NAME);
        File to = new File(sd, dbName + ".db");

        FileChannel fromChannel = null;
        try {
            fromChannel = new FileInputStream(from).getChannel();

            FileChannel toChannel = new FileOutputStream(to).getChannel();
            // Copies the whole source from position 0, overwriting any earlier export of the same
            // dbName.
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());

            fromChannel.close();
            toChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dialog fields start at "0", so Set before any fix puts "0" into the form and the save
     * check rejects it; updates begin after the dialog is shown and run until onDestroyView.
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
     * Without fine or coarse location access it requests fine location with code 1 and returns, so
     * nothing is registered until a later call after access is granted.
     */
    public void locationmanager() {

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
        // locationManager is null until forGPS has run, so there may be nothing to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_general, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The media tab files its photos under form_name, as AgriGeneral sets it.
        prefsEditor = prefs.edit();
        prefsEditor.putString("form_name", "agriculture");
        prefsEditor.apply();

        dbName = prefs.getString("dbname", "");
        oldDate = prefs.getString("old_date", "");
        oldPCode = prefs.getString("old_pcode", "");
        savedAnswer1 = prefs.getString("answer1", "");
        savedAnswer2 = prefs.getString("answer2", "");
        savedAnswer3 = prefs.getString("answer3", "");


        controller = new SqliteController(getActivity());
        generalModel = new GeneralModel();

        question1Label = v.findViewById(R.id.qe1);
        question2Label = v.findViewById(R.id.qe2);
        question3Label = v.findViewById(R.id.qe3);
        answer1Spinner = v.findViewById(R.id.q1);
        answer2Spinner = v.findViewById(R.id.q2);
        answer3Input = v.findViewById(R.id.q3);
        latitudeInput = v.findViewById(R.id.et_latitude);
        longitudeInput = v.findViewById(R.id.et_longitude);

        // These preference answers apply only until forEdit runs, which overwrites them from the
        // database whenever rows exist.
        for (int i = 0; i < answer1Spinner.getCount(); i++) {
            if (answer1Spinner.getItemAtPosition(i).equals(savedAnswer1)) {
                answer1Spinner.setSelection(i);
            }
        }

        for (int i = 0; i < answer2Spinner.getCount(); i++) {
            if (answer2Spinner.getItemAtPosition(i).equals(savedAnswer2)) {
                answer2Spinner.setSelection(i);
            }
        }

        answer3Input.setText(savedAnswer3);


        // Only the first row's coordinates fill the fields; save() then writes the same pair on
        // all three rows.
        existingRecords = controller.getGeneral();
        if (existingRecords.size() > 0) {
            latitudeInput.setText(String.valueOf(existingRecords.get(0).getLatitude()));
            longitudeInput.setText(String.valueOf(existingRecords.get(0).getLongitude()));
        }
        // Must run after the spinners and answer3Input are bound, since it selects and writes into
        // them.
        forEdit();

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

                if (check_latitude.equals("0") || check_longitude.equals("0") || check_latitude.isEmpty() || check_longitude.isEmpty()) {
                    Toast.makeText(getContext(), "Latitude and Longitude is cannot be 0.", Toast.LENGTH_SHORT).show();
                } else if (existingRecords.size() > 0) {

                    controller.emptyagriGeneral();
                    save();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                } else {
                    save();
                    // Refreshing the list after a first save makes the next press take the branch
                    // that runs emptyagriGeneral() first.
                    existingRecords = controller.getGeneral();
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        return v;
    }

    /**
     * Same title lookup as in AgriGeneral, but latitude and longitude are set on every row, the
     * old project code and date are used, and the answers are finally written to preferences for
     * the next onCreateView.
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
        String latitude = latitudeInput.getText().toString().trim();
        String longitude = longitudeInput.getText().toString().trim();
        // Unlike AgriGeneral, the first answer is not trimmed here.
        String answer1 = answer1Spinner.getSelectedItem().toString();

        generalModel.setQuestion(question1Id);
        generalModel.setAnswer(answer1);
        generalModel.setP_code(oldPCode);
        generalModel.setDate(oldDate);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        // parseDouble needs dot-decimal text, as the listener's US-locale format produces or as
        // String.valueOf printed from the stored row.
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
        generalModel.setP_code(oldPCode);
        generalModel.setDate(oldDate);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        generalModel.setLatitude(Double.parseDouble(latitude));
        generalModel.setLongitude(Double.parseDouble(longitude));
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
        generalModel.setP_code(oldPCode);
        generalModel.setDate(oldDate);
        generalModel.setA_id(aId);
        generalModel.setFile_id(fileId);
        generalModel.setLatitude(Double.parseDouble(latitude));
        generalModel.setLongitude(Double.parseDouble(longitude));
        controller.addGeneral(generalModel);

        // commit writes the removal synchronously, then the new values go in through apply, so the
        // stored answers end as the ones just saved.
        prefsEditor = prefs.edit();
        prefsEditor.remove("answer1");
        prefsEditor.remove("answer2");
        prefsEditor.remove("answer3");
        prefsEditor.commit();

        prefsEditor = prefs.edit();
        prefsEditor.putString("answer1", answer1);
        prefsEditor.putString("answer2", answer2);
        prefsEditor.putString("answer3", answer3);

        prefsEditor.apply();
    }

    /**
     * fileId is only assigned when getInitialDetails() returns rows; otherwise it keeps its
     * earlier value, which is null when forEdit found no rows.
     */
    public void initIds() {
        Calendar calendar = Calendar.getInstance();
        tsLong = calendar.getTimeInMillis();
        aId = Long.toString(tsLong);

        controller = new SqliteController(getActivity().getApplicationContext());
        ArrayList<InitialDetailModel> getInitials = controller.getInitialDetails();
        if (getInitials.size() > 0) {
            fileId = getInitials.get(0).getFile_id();
        }

    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Rounds to at most six decimals with a dot separator and prints back in Double's
            // form; for example 7 formats as "7" and is shown as "7.0".
            double gpsLatitude = location.getLatitude();
            String lat = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US))
                    .format(gpsLatitude)));
            double gpsLongitude = location.getLongitude();
            String longi = Double.toString(Double.parseDouble(new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US))
                    .format(gpsLongitude)));

            // Disabled after the first fix, so later fixes overwrite the values but the user can
            // no longer type into them.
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
         * Opens the system location settings when the GPS provider is turned off while updates are
         * registered.
         */
        @Override
        public void onProviderDisabled(String provider) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }
}
