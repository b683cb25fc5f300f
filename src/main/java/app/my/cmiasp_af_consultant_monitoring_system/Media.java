/*
 * Lets a user photograph items for the current form, add a description, store each photo as a
 * record and browse or delete stored photos in a grid. onCreate reads the project code, database
 * name, date, form name, number and form timestamp from default shared preferences. These choose
 * the image folder and the prefix used to filter and tag records. openCamera names a new file and
 * hands the camera app a FileProvider URI, onActivityResult shrinks and previews that file, and
 * saveFiles writes the record through SqliteController. After a save from the button, or after a
 * delete, the database file is copied into the image folder and getAllData reloads the grid.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity whose pending capture is tracked by imageFileName: it holds "no_image.jpg" until
 * openCamera names a file, and every save path treats that value as nothing to store.
 */
public class Media extends AppCompatActivity {
    ListAdapter adapter;
    /**
     * Request code passed to the camera permission prompt in openCamera.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * Most of these strings are filled from shared preferences in onCreate and stay fixed for the
     * life of the activity.
     */
    String description,date, p_code, dbname,number, imageTimestamp,form_id_timestamp,aName,formName,formPrefix,fileId;
    SharedPreferences sp;
    EditText img_desc;
    GridView listview;
    Button save;
    ImageView camera;
    File_Model photoRecord;
    SqliteController controller;
    private Runnable refreshData;

    /**
     * Backing list read directly by ListAdapter; getAllData clears and refills it.
     */
    public ArrayList<File_Model> _list_model = new ArrayList<>();
    String imageFileName = "no_image.jpg";
    /**
     * Set in openCamera as yyyyMMddHHmmss, given the form tag in saveFiles, and cleared after a
     * button save.
     */
    String timestamp = "";
    Uri outputFileUri = null;
    /**
     * Must equal the code checked at the top of onActivityResult, or every capture is treated as
     * cancelled.
     */
    int CAMERA_REQUEST_CODE = 1;
    int take_photo = 1;
    /**
     * Toggles between 0 and 1 so that a second back press is needed to leave.
     */
    int back_pressed = 0;
    private File imageDir;
    private File fileDir;

    /**
     * Copies the app database byte for byte into <external files>/CMIASP_AF2/<dbname>/<dbname>.db
     * and creates the folder first. For dbname "p1" the copy is .../CMIASP_AF2/p1/p1.db, replaced
     * on each call. An IOException is printed and not rethrown.
     */
    private void backupDatabase() {
        try {
            File root1 = getExternalFilesDir("CMIASP_AF2");  // App-specific Android/data path
            File dir1 = new File (root1.getAbsolutePath() + "/"+dbname+"/");
            if(!dir1.exists()) dir1.mkdirs();
            File dbFile = new File(android.os.Environment.getDataDirectory(), "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/"+"cmiasp_af_ms.db");
            File backupFile = new File(dir1, dbname + ".db");

            try (FileChannel src = new FileInputStream(dbFile).getChannel();
                 FileChannel dst = new FileOutputStream(backupFile).getChannel()) {
                // Copies src.size() bytes starting at position 0; try-with-resources closes both
                // channels even when the copy throws.
                dst.transferFrom(src, 0, src.size());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The trailing slash lets callers append dbname or a folder name directly.
     */
    private String getBasePath() {
        File rootDir = getExternalFilesDir("CMIASP_AF2"); // App-specific Android/data path
        String basePath = rootDir.getAbsolutePath() + "/";
        return basePath;
    }

    /**
     * Starts the form screen named by formName; any other value starts nothing and leaves this
     * screen open.
     */
    private void goBack() {
        if (formName.equals("construction")) startActivity(new Intent(this, Construction.class));
        else if (formName.equals("environment")) startActivity(new Intent(this, Environment.class));
        else if (formName.equals("contract_management")) startActivity(new Intent(this, Contract_Management.class));
    }

    /**
     * Builds the filter prefix for getFile. Only construction adds the number and form timestamp:
     * number 3 with form_id_timestamp T gives "co_3_T". An unknown form gives an empty prefix.
     */
    private String getFormPrefix() {
        if (formName.equals("construction")) return "co_" + number + "_" + form_id_timestamp;
        else if (formName.equals("environment")) return "en_";
        else if (formName.equals("contract_management")) return "cm_";
        return "";
    }

    /**
     * The positive button is labelled Cancel and only dismisses the dialog. The negative button,
     * labelled Delete, removes the file, then the database row, then refreshes the backup and
     * reloads the grid.
     */
    private void confirmDelete(String id, String imageName) {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("Delete Image")
                .setMessage("Are you sure you want to delete this image?")
                .setPositiveButton("Cancel", (d, w) -> d.dismiss())
                .setNegativeButton("Delete", (d, w) -> {
                    File file = new File(imageDir, imageName);
                    if (file.exists()) file.delete();
                    controller.removeImage(id);
                    backupDatabase();
                    // Dialog callbacks already run on the UI thread, so refreshData runs at once.
                    runOnUiThread(refreshData);
                    Toast.makeText(Media.this, "Record Deleted...", Toast.LENGTH_SHORT).show();
                }).show();
    }

    /**
     * Rebuilds _list_model from records of type "image" that match the current date, project code
     * and form prefix. It copies only the fields the grid and delete use into new File_Model
     * objects.
     */
    public void getAllData() {
        formPrefix = getFormPrefix();
        _list_model.clear();
        for (File_Model record : controller.getFile("image", date, p_code, formPrefix)) {
            File_Model photo = new File_Model();
            photo.setId(record.getId());
            photo.setFile_id(record.getFile_id());
            photo.setFile_name(record.getFile_name());
            photo.setP_code(record.getP_code());
            photo.setDescription(record.getDescription());
            _list_model.add(photo);
        }
        // Setting the adapter again makes the grid rebuild its rows from the refilled list.
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches one row's views on the row itself through setTag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView photo;
        TextView img_desc;
    }

    /**
     * Reads _list_model at call time. getItem and getItemId both return the position itself.
     */
    private class ListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _list_model.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_row_img, null);
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                holder.img_desc = (TextView) convertView.findViewById(R.id.img_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String imageName = _list_model.get(position).getFile_name().trim();
            String desc = _list_model.get(position).getDescription();

            // The "no_image.jpg" sentinel has no file on disk, so decoding is skipped for it. A
            // recycled row starts from the placeholder, so it never keeps another record's photo.
            holder.photo.setImageResource(R.drawable.noimg);
            if (!imageName.equals("no_image.jpg")) {
                // Same folder as imageDir, built from getBasePath and dbname.
                String path = getBasePath() + dbname + "/" + imageName;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Halves width and height, so a 4000x3000 photo decodes as 2000x1500, a quarter of
                // the pixels.
                options.inSampleSize = 2;
                // decodeFile returns null for a missing or unreadable file, and then the
                // placeholder stays.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    holder.photo.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }

            holder.img_desc.setText(desc);
            // The listener looks the record up by position when tapped, so it uses whatever the
            // list holds at that moment.
            holder.photo.setOnClickListener(v -> confirmDelete(_list_model.get(position).getId(), _list_model.get(position).getFile_name()));
            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled or unrelated result the sentinel is restored, so save reports that there
        // is nothing to save.
        if (requestCode != CAMERA_REQUEST_CODE || resultCode != RESULT_OK) {
            take_photo = 1;
            imageFileName = "no_image.jpg";
            return;
        }

        // The camera app was told to write to this exact file in openCamera.
        File imageFile = new File(imageDir, imageFileName);
        if (!imageFile.exists()) {
            Toast.makeText(this, "Photo file not found.", Toast.LENGTH_SHORT).show();
            imageFileName = "no_image.jpg";
            return;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            if (bitmap == null) {
                Toast.makeText(this, "Failed to decode image.", Toast.LENGTH_SHORT).show();
                imageFileName = "no_image.jpg";
                return;
            }

            // The capture is overwritten with a half-size JPEG at quality 40, so a 4000x3000 shot
            // is stored as 2000x1500.
            int quality = 40;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(stream.toByteArray());
            }
            // Decoding the shrunk file with inSampleSize 2 again gives a preview at a quarter of
            // the original size, for example 1000x750.
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            camera.setImageBitmap(bm);
            take_photo = 1;
        } catch (IOException e) {
            e.printStackTrace();
            imageFileName = "no_image.jpg";
        }
    }

    @Override
    public void onBackPressed() {
        if (back_pressed == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            back_pressed = 1;
        } else {
            // Moves the task to the background instead of finishing the activity, so the screen's
            // state stays as it was.
            moveTaskToBack(true);
            back_pressed = 0;
        }
    }

    /**
     * Preferences are read first because dbname, formName and number feed the folders, fileId and
     * every later query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        adapter = new ListAdapter(this);
        controller = new SqliteController(getApplicationContext());
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        p_code = sp.getString("p_code", "");
        dbname = sp.getString("dbname", "");
        date = sp.getString("date", "");
        form_id_timestamp = sp.getString("form_id_timestamp", "");
        number = sp.getString("number", "");
        formName=sp.getString("form_name","");
        ArrayList<InitialDetailModel> userData = controller.getInitialDetails();
        // Needs at least one row from getInitialDetails. Construction gets "n_" before the stored
        // id, and other forms use it unchanged.
        fileId = formName.equals("construction") ? "n_" + userData.get(0).getFile_id() : userData.get(0).getFile_id();
        // Both folders are created up front. The image folder is where captures, grid decoding and
        // the database backup all point.
        imageDir = new File(getBasePath()+dbname);
        fileDir = new File(getBasePath() + "Files_Uploaded");
        imageDir.mkdirs();
        fileDir.mkdirs();
        aName=getIntent().getStringExtra("a_name");

        img_desc = findViewById(R.id.img_desc);
        camera = findViewById(R.id.image);
        listview = findViewById(R.id.listview);
        save = findViewById(R.id.save);

        camera.setOnClickListener(v -> {
            File image = new File( getBasePath()+dbname+ "/"+ imageFileName);
            // Before a new capture, an unsaved earlier capture (a file with no record) is deleted.
            // If that delete fails, the camera is not opened. With the sentinel name the file
            // normally does not exist, so the camera opens.
            if (controller.getFileCount(imageFileName) == 0 && image.exists() && !image.delete()) {
                Toast.makeText(this, "Could not delete existing image. Please save.", Toast.LENGTH_SHORT).show();
                return;
            }
            openCamera();
        });

        getAllData();

        save.setOnClickListener(v -> {
            if (imageFileName.equals("no_image.jpg")) {
                Toast.makeText(this, "No image added to save.", Toast.LENGTH_SHORT).show();
            } else {
                // saveFiles reads imageFileName and timestamp, so it must run before they are reset below.
                saveFiles();
                timestamp = "";
                imageFileName = "no_image.jpg";
                camera.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
                img_desc.setText("");
                // Only this save path refreshes the database backup; the menu saves do not.
                backupDatabase();
                Toast.makeText(this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
                getAllData();
            }
        });

        // Used by confirmDelete to reload the grid after a record is removed.
        refreshData = () -> {
            getAllData();
            listview.invalidateViews();
            listview.refreshDrawableState();
        };

        listview.setOnTouchListener((v, event) -> {
            // Keeps a scrolling parent from taking the gesture. Returning false lets the grid
            // still handle the touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A pending capture is stored before leaving, with its current description. Unlike the
        // save button, this path does not back up the database or clear timestamp.
        if (id == R.id.action_forms) {
            if (!imageFileName.equals("no_image.jpg")) saveFiles();
            startActivity(new Intent(this, Form_List.class));
            return true;
        } else if (id == R.id.action_back) {
            if (!imageFileName.equals("no_image.jpg")) saveFiles();
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openCamera() {
        // Without camera permission the prompt is shown and nothing else happens; the user must
        // tap again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }

        // Two clock formats are used: timestamp without an underscore for the record, and
        // imageTimestamp with one for the file. For dbname "p1" the file becomes
        // p1_yyyyMMdd_HHmmss.jpg.
        timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        imageTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imageFileName = dbname + "_" + imageTimestamp + ".jpg";

        if (!imageDir.exists()) imageDir.mkdirs();

        File imageFile = new File(imageDir, imageFileName);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths.
        outputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // Lets the camera app write the photo through the content URI.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Stores the pending capture as an image record with the current description, project code,
     * date and fileId.
     */
    public void saveFiles() {
        description = img_desc.getText().toString();
        String tag = formName.equals("construction") ? "co_" + number + "_" + form_id_timestamp + "_" :
                formName.equals("environment") ? "en_" :
                        formName.equals("contract_management") ? "cm_" : "";
        // The form tag goes before the clock time, for example "en_" plus timestamp. An empty
        // timestamp stays empty.
        if (!timestamp.isEmpty()) timestamp = tag + timestamp;
        // A new controller replaces the one made in onCreate before the record is added.
        controller = new SqliteController(getApplicationContext());
        photoRecord = new File_Model();
        photoRecord.setFile_name(imageFileName);
        photoRecord.setType("image");
        photoRecord.setP_code(p_code);
        photoRecord.setDate(date);
        photoRecord.setFile_id(fileId);
        photoRecord.setUnique_file(timestamp);
        photoRecord.setDescription(description);
        controller.addPhoto(photoRecord);
        // The capture is stored now, so no later save (button or menu) stores it again.
        imageFileName = "no_image.jpg";
    }
}
