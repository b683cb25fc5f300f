/*
 * Captures camera photos into a per-database folder under the app's external files directory,
 * stores each one with a typed description as an "image" row in SQLite, and lists those rows in a
 * grid where tapping a photo offers deletion. Tapping the preview calls open, which sets
 * imageName, timeStamp and dateTime and launches the camera; onActivityResult reads the photo
 * back, re-encodes it over the same file and shows it. The save button then calls save, resets the
 * form, copies the database file with exportDB and reloads the grid through getAlldata. imageName
 * doubles as state: while it holds the placeholder "no_image.jpg", nothing is saved.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Media_frag extends Fragment {

    ImageView imageView;
    EditText descriptionEdit;
    String timeStamp, description;

    GridView gridView;
    public ArrayList<File_Model> _list_model = new ArrayList<>();
    ListAdapter adapter;

    private Runnable refreshRunnable;

    /**
     * The placeholder value means no capture is pending; open replaces it, and a cancelled or
     * undecodable capture or a successful save restores it.
     */
    String imageName = "no_image.jpg";
    int requestCode = 1, captureOk = 1;
    /**
     * Static, so it is shared by every instance of this fragment; open sets it and
     * onActivityResult reads the captured photo back through it.
     */
    static Uri photoUri;
    SqliteController dbController;
    File_Model model;
    /**
     * pCode, dbName, date, formName and aName come from default preferences, fileId from the first
     * initial-details row, and formPrefix is set by getAlldata.
     */
    String pCode, dbName, date, fileId, formName, aName, formPrefix, dateTime;
    SharedPreferences prefs;

    Button saveButton;

    File imageDir, uploadDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.activity_media, container, false);
        adapter = new ListAdapter(getActivity());
        dbController = new SqliteController(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pCode = prefs.getString("p_code","");
        dbName = prefs.getString("dbname","");
        date = prefs.getString("date", "");
        formName = prefs.getString("form_name", "");
        aName = prefs.getString("a_name", "");

        // Requires at least one initial-details row to exist before this screen opens.
        InitialDetailModel initialDetailModel = dbController.getInitialDetails().get(0);
        fileId = initialDetailModel.getFile_id();

        // Photos live in getBasePath() plus dbName, e.g. ".../CMIASP_AF2/abc" for dbName "abc";
        // mkdirs does nothing for directories that already exist.
        imageDir = new File(getBasePath() + dbName);
        uploadDir = new File(getBasePath() + "Files_Uploaded");

        imageDir.mkdirs();
        uploadDir.mkdirs();

        descriptionEdit = view.findViewById(R.id.img_desc);
        imageView = view.findViewById(R.id.image);
        gridView = view.findViewById(R.id.listview);
        saveButton = view.findViewById(R.id.save);

//      capturing iamge on camera
        imageView.setOnClickListener(v -> {
            // A file whose name has no database rows is an earlier capture that was never saved,
            // so it is removed before a retake; if removal fails the camera is not opened.
            File imgFile = new File(getBasePath() + dbName + "/" + imageName);
            if(dbController.getFileCount(imageName) == 0){
                if(imgFile.exists()){
                    if (!imgFile.delete()) {
                        Toast.makeText(getActivity(), "Could not delete existing image. Please save.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            open();
        });

        // display data
        getAlldata();

        saveButton.setOnClickListener(v -> {

            // The placeholder name means nothing was captured, or the capture was cancelled or
            // could not be decoded (see onActivityResult), so there is nothing to save.
            if (imageName.equals("no_image.jpg")){
                Toast.makeText(getActivity(), "No image added to save.", Toast.LENGTH_SHORT).show();
                return;
            }

            // save must run before the fields below are reset, because it reads imageName,
            // timeStamp and the description text.
            save();
            timeStamp = "";
            imageName = "no_image.jpg";
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
            descriptionEdit.setText("");

            // Run after the row is written, so the copied database includes the new photo.
            exportDB();
            Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();

            // display data
            getAlldata();

        });

        // Used after a deletion to reload rows from the database and redraw the grid.
        refreshRunnable = () -> {
            getAlldata();
            adapter.notifyDataSetChanged();
            gridView.invalidateViews();
            gridView.refreshDrawableState();
        };

        // Stops a scrolling parent from taking the gesture so the grid can scroll itself;
        // returning false lets the grid still handle the event.
        gridView.setOnTouchListener((view1, motionEvent) -> {
            view1.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
    }


    // open camera to capture an image
    public void open(){

        // Both formats come from the clock: a capture at 14:05:09 gives timeStamp ending in
        // "140509" and dateTime ending in "_140509".
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // With dbName "abc" this yields "abc_" plus the date, "_", the time and ".jpg";
        // onActivityResult rebuilds the same name from dbName and dateTime.
        imageName = dbName + "_" + dateTime + ".jpg";

//        check if has not already created
        if (!imageDir.exists())
            imageDir.mkdirs();

        //       Open Camera
        File file = new File(imageDir, imageName);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; the write grant lets the camera app store the full-size photo directly
        // into this file.
        photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    //        save data into db
    public void save(){

        description = descriptionEdit.getText().toString();
        String form = "";

        // Any other form name leaves the prefix empty.
        if (formName.equals("institution"))
            form = "in_";
        else if (formName.equals("agriculture"))
            form = "ag_";

        // An empty timeStamp stays empty; otherwise an agriculture capture stores "ag_" followed
        // by the 14-digit timestamp as its unique_file value.
        if (!timeStamp.isEmpty())
            timeStamp = form + timeStamp;

        dbController = new SqliteController(getActivity());

        model = new File_Model();

        model.setFile_name(imageName);
        model.setType("image");
        model.setP_code(pCode);
        model.setDate(date);
        model.setFile_id(fileId);
        model.setUnique_file(timeStamp);
        model.setDescription(description);
        dbController.addPhoto(model);
    }

    /**
     * The trailing slash lets callers append a folder or file name directly.
     */
    private String getBasePath() {
        return getActivity().getExternalFilesDir("CMIASP_AF2").getAbsolutePath() + "/";
    }

    public void getAlldata(){

        // For any other form name formPrefix keeps its previous value, which is null on the first
        // call.
        if (formName.equals("institution"))
            formPrefix = "in_";
        else if (formName.equals("agriculture"))
            formPrefix = "ag_";

        // Clearing first keeps repeated calls from duplicating rows; only id, file_id, file_name,
        // p_code and description are copied into the list model.
        _list_model.clear();
        ArrayList<File_Model> img = dbController.getFile("image",date, pCode, formPrefix);
        for (int i = 0; i < img.size(); i++) {

            File_Model imgModel = new File_Model();
            imgModel.setId(img.get(i).getId());
            imgModel.setFile_id(img.get(i).getFile_id());
            imgModel.setFile_name(img.get(i).getFile_name());
            imgModel.setP_code(img.get(i).getP_code());
            imgModel.setDescription(img.get(i).getDescription());

            _list_model.add(imgModel);
        }
        // Reattaching the adapter rebinds every visible row to the freshly loaded list.
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //    back from camera
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled capture resets imageName so the save button refuses; only a result for this
        // fragment's requestCode is handled.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Halves each dimension, so a 4000x3000 photo decodes as 2000x1500, a quarter of
                // the pixels.
                options.inSampleSize = 2;

                InputStream ims = getActivity().getContentResolver().openInputStream(photoUri);
                bitmap = BitmapFactory.decodeStream(ims, null, options);
                ims.close();
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "Failed to decode image.", Toast.LENGTH_SHORT).show();
                    imageName = "no_image.jpg";
                    return;
                }

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 50 and overwrites the full-size camera file, which
                // has the same name that open built.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                File file = new File(imageDir, dbName + "_" + dateTime + ".jpg");
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);

                byte[] bitmapData = bos.toByteArray();

                fos.write(bitmapData);
                fos.close();

                imageView.setImageBitmap(bitmap);
                captureOk = 1;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            captureOk = 0;
            imageName = "no_image.jpg";
        }
    }

    /**
     * Reads _list_model directly, so the grid reflects it only after notifyDataSetChanged; getItem
     * returns the position rather than the model.
     */
    private class ListAdapter extends BaseAdapter {

        LayoutInflater inflater;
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
            // A recycled row reuses the holder stored in its tag instead of looking its views up
            // again.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_row_img, null);
                holder = new ViewHolder();
                holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.img_desc);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            String name = _list_model.get(position).getFile_name().trim();
            String description = _list_model.get(position).getDescription();

            // Placeholder rows have no file on disk, so decoding is skipped. A recycled row starts
            // from the placeholder, so it never keeps another record's photo.
            holder.photoView.setImageResource(R.drawable.noimg);
            if (!name.equals("no_image.jpg")){
                // The file is read from the same per-database folder that open writes into,
                // decoded at half size like the preview.
                String path = getBasePath() + dbName + "/" + name;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null)
                    holder.photoView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            }

            holder.descriptionView.setText(description);
            // The dialog's positive button is labelled "Cancel" and only dismisses; the negative
            // "Delete" button removes the file, then the database row, then re-exports and
            // reloads.
            holder.photoView.setOnClickListener(v -> new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle("Delete Image").setMessage("Are you sure you want to delete this image?").setPositiveButton("Cancel", (dialog, which) -> {
                dialog.dismiss();
            }).setNegativeButton("Delete", (dialog, which) -> {
                // The position is the one bound when the row was drawn; this is safe because the
                // list is rebuilt after each deletion.
                String recordId = _list_model.get(position).getId();
                String fileName = _list_model.get(position).getFile_name();

                File imgFile = new File(imageDir, fileName);
                if(imgFile.exists()){
                    imgFile.delete();
                }
                dbController.removeImage(recordId);

                exportDB();
                // The click already runs on the UI thread, so the refresh runs immediately.
                getActivity().runOnUiThread(refreshRunnable);
                Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();
            }).show());

            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the fragment.
     */
    private static class ViewHolder {
        ImageView photoView;
        TextView descriptionView;
    }

// Copies the app database into the app's external files directory.

    private void exportDB() {

        // This is the same folder as imageDir, so the database copy sits beside the photos.
        File sd = new File(getActivity().getExternalFilesDir("CMIASP_AF2"), dbName + "/");
        if (!sd.exists()){
            sd.mkdirs();
        }

        // The source is the app's database file, found through a fixed path under the data
        // directory.
        File data = new File(android.os.Environment.getDataDirectory(), "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/cmiasp_af_ms.db");
        File exportDbFile = new File(sd, dbName + ".db");

        try {
            // try-with-resources closes both channels; transferFrom copies src.size() bytes
            // starting at position 0, and FileOutputStream truncates any earlier copy first.
            try (FileChannel src = new FileInputStream(data).getChannel(); FileChannel dst = new FileOutputStream(exportDbFile).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
        } catch(IOException e) {
            // A failed copy is only logged; the save or delete that called it has already been
            // committed.
            e.printStackTrace();
        }
    }
}
