/*
 * Lets the user take photos with the camera app, attach a description and store each one as a file
 * record. It also shows the stored photos for the current project code and date in a grid.
 * onCreateView reads the project context from shared preferences and wires the views. open()
 * starts a capture into a timestamped file, onActivityResult previews or swaps in that file, and
 * save() writes the record. Fields such as fileName, editMode and unique_file carry state between
 * these calls. Each save or delete ends with exportDB() copying the database out and
 * refreshRunnable rebuilding the grid from the database.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Media_frag_edit extends Fragment {
    ImageView imageView;
    EditText descEdit;
    /**
     * Static, so all instances of this fragment share it; open() points it at the new file and
     * onActivityResult decodes the photo from it.
     */
    static Uri photoUri = null;
    /**
     * Copies the app's database file byte for byte into the external folder named after dbName,
     * saved as dbName.db, creating the folder first. With dbName "site" the copy lands at
     * CMIASP_AF2/site/site.db. Any I/O failure is only printed, so callers carry on either way.
     */
    private void exportDB(){
        File sd = new File(getActivity().getExternalFilesDir("CMIASP_AF2"), dbName + "/");
        if (!sd.exists()) {
            sd.mkdirs();
        }
        File data = Environment.getDataDirectory();
        // Appended to the system data directory, this gives the app's private database path,
        // /data/data/<package>/databases/cmiasp_af_ms.db.
        String currentDBPath = "/data/" + "app.my.cmiasp_af_consultant_monitoring_system" + "/databases/" + "cmiasp_af_ms.db";

        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, dbName+".db");


        try (FileChannel source = new FileInputStream(currentDB).getChannel();
             FileChannel destination = new FileOutputStream(backupDB).getChannel()) {
            // Copies source.size() bytes from offset 0; opening the FileOutputStream truncates any
            // earlier backup of the same name first.
            destination.transferFrom(source, 0, source.size());
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Root folder for all photo files and backups; every photo path is this plus dbName, a slash
     * and the file name.
     */
    private String getBasePath(){
        return getActivity().getExternalFilesDir("CMIASP_AF2").getAbsolutePath() + "/";
    }
    /**
     * Prefixes unique_file with a two-letter code for the form, so "construction" turns X into
     * co_X; any other form name leaves it unchanged. It runs from save(), after open() has set a
     * fresh timestamp, so each capture gets the prefix once.
     */
    public void addType(){
        if(formName.equals("construction")){
            unique_file = "co_"+unique_file;
        } else if(formName.equals("environment")){
            unique_file = "en_"+unique_file;
        } else if(formName.equals("contract_management")){
            unique_file = "cm_"+unique_file;
        } else if(formName.equals("institution")){
            unique_file = "in_"+unique_file;
        } else if(formName.equals("agriculture")){
            unique_file = "ag_"+unique_file;
        }
    }
    /**
     * Project context read from preferences in onCreateView, plus unique_file and prefix, which
     * the capture and query code rebuild.
     */
    String description,p_code,oldDate, unique_file, dbName,uploaded,formName,a_name,prefix;
    File_Model currentModel;
    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView photoView;
        TextView descriptionView;

    }
    Runnable refreshRunnable;
    ListAdapter adapter;
    SqliteController sqlite;
    GridView gridView;

    /**
     * Rows shown by the grid; refreshRunnable clears it before getAlldata refills it, otherwise
     * records would appear twice.
     */
    public ArrayList<File_Model> _list_model = new ArrayList<File_Model>();
    /**
     * Picks the same form prefix as addType, then asks the database for image records matching
     * oldDate, p_code and that prefix, and appends copies of them to _list_model. If formName
     * matches none of the five forms, prefix keeps its earlier value. The adapter is attached only
     * when at least one record comes back.
     */
    public void getAlldata(){
        if(formName.equals("construction")){
            prefix = "co_";
        } else if(formName.equals("environment")){
            prefix = "en_";
        } else if(formName.equals("contract_management")){
            prefix = "cm_";
        } else if(formName.equals("institution")){
            prefix = "in_";
        } else if(formName.equals("agriculture")){
            prefix = "ag_";
        }
        ArrayList<File_Model> all = sqlite.getFile("image", oldDate, p_code,prefix);

        if(all.size()>0 ){
            for (int m = 0; m < all.size(); m++) {
                File_Model model = new File_Model();
                model.setId(all.get(m).getId());
                model.setFile_id(all.get(m).getFile_id());
                model.setFile_name(all.get(m).getFile_name());
                model.setP_code(all.get(m).getP_code());
                model.setDescription(all.get(m).getDescription());
                _list_model.add(model);
            }
            gridView.setAdapter(adapter);
        }

    }
    /**
     * Grid adapter over _list_model. Tapping a row's photo offers to delete the record when
     * uploaded is "0" and to retake it when uploaded is "1"; with any other value the tap does
     * nothing.
     */
    class ListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ViewHolder holder;


        public ListAdapter(Context mContext) {

            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return _list_model.size(); // total number of elements in the list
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when the grid has none to recycle, and stores its holder in
            // the tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_row_img, null);
                holder = new ViewHolder();
                holder.photoView = (ImageView) convertView
                        .findViewById(R.id.photo);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.img_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String desc = _list_model.get(position).getDescription();
            String file = _list_model.get(position).getFile_name().trim();
            // A recycled row starts from the placeholder, so it never keeps another record's photo.
            holder.photoView.setImageResource(R.drawable.noimg);
            // "no_image.jpg" marks a record without a photo file, so the placeholder stays.
            if (!(file.equals("no_image.jpg"))){
                String pathPhoto = getBasePath()+dbName+"/"+file;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and height to save memory: a 4000x3000 photo becomes a
                // 2000x1500 bitmap.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(pathPhoto, options);
                // decodeFile returns null when the file is missing or can't be decoded; the
                // placeholder then stays.
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                    holder.photoView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
            holder.descriptionView.setText(desc);
            convertView.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(uploaded.equals("0")){
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(true)
                                .setTitle("Delete Record")
                                .setMessage("Are you sure you want to Delete Record?")
                                .setPositiveButton("Cancel",
                                        (dialog, whichButton) -> {
                                            dialog.dismiss();
                                        })
                                .setNegativeButton("Delete",
                                        (dialog, whichButton) -> {
                                            // Removes the database row first, then its photo file,
                                            // then refreshes the backup copy before the grid is
                                            // rebuilt.
                                            String id = String.valueOf(_list_model.get(position).getId());
                                            String image = _list_model.get(position).getFile_name();
                                            sqlite.removeImage(id);
                                            File file = new File(getBasePath() +dbName +"/" + image);
                                            if (file.exists()){
                                                file.delete();
                                            }
                                            exportDB();
                                            getActivity().runOnUiThread(refreshRunnable);
                                            Toast.makeText(getActivity(), "Record Deleted...", Toast.LENGTH_SHORT).show();
                                        })
                                .show();
                    }else if(uploaded.equals("1")){
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(true)
                                .setTitle("Edit Record")
                                .setMessage("Are you sure you want to Edit Record?")
                                .setPositiveButton("Cancel",
                                        (dialog, whichButton) -> {
                                            dialog.dismiss();
                                        })
                                .setNegativeButton("Edit",
                                        (dialog, whichButton) -> {
                                            // Records which record and file the retake replaces;
                                            // onActivityResult reads these once the camera
                                            // returns.
                                            editMode = 1;
                                            editId = String.valueOf(_list_model.get(position).getId());
                                            editFileName = _list_model.get(position).getFile_name();
                                            open();
                                        })
                                .show();
                    }

                }
            });

            return convertView;
        }

    }
    Button saveButton;
    /**
     * Name of the photo file awaiting save; "no_image.jpg" means nothing is pending, which the
     * save button and the preview tap both check.
     */
    String fileName = "no_image.jpg";
    String fileId;
    File dir;
    File uploadedDir;
    /**
     * 0 means a capture fills the preview for a new record; 1 means it replaces the photo of
     * editId.
     */
    int editMode = 0;
    static String editFileName = "";
    Matrix matrix = null;
    SharedPreferences prefs;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult.
     */
    int captureRequestCode = 1;
    static String editId = "";
    int captured=1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this fragment's capture request is processed; anything else
        // goes to the reset branch below.
        if (requestCode == captureRequestCode && resultCode == getActivity().RESULT_OK) {
            try {
                // Decodes the full-size photo the camera wrote to photoUri.
                Bitmap originalImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
                if (originalImage == null) {
                    Toast.makeText(getActivity(), "Failed to decode image.", Toast.LENGTH_SHORT).show();
                    fileName = "no_image.jpg";
                    editMode = 0;
                    return;
                }
                // The orientation is read once the camera has written the file.
                int rotation = 0;
                try {
                    ExifInterface exif = new ExifInterface(new File(dir, fileName).getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only the three pure rotations are handled; any other orientation, including
                    // mirrored ones, keeps rotation 0. A ROTATE_90 tag on a 4000x3000 photo yields
                    // a 3000x4000 bitmap below.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation=90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation=180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation=270;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap rotatedImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                rotatedImage.compress(Bitmap.CompressFormat.JPEG, 0, bos);
                // In new-record mode only the preview changes; fileName stays set so the save
                // button can record it.
                if (editMode == 0){
                    imageView.setImageBitmap(rotatedImage);
                }else if (editMode == 1){
                    // Both the old file name and the record id must be set, otherwise nothing is
                    // replaced and editMode stays 1.
                    if (!((editFileName.equals("")) || (editId.equals("")))) {
                        // The old photo file is deleted and the record is pointed at the newly
                        // captured file.
                        File file = new File(getBasePath() +dbName +"/" + editFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        ContentValues update = new ContentValues();
                        update.put("id", editId);
                        update.put("file_name", fileName);
                        if(sqlite.updateFile(update)>0){
                            // Clearing fileName after a successful update keeps the save button
                            // from adding the same file again as a new record.
                            fileName = "no_image.jpg";
                            getActivity().runOnUiThread(refreshRunnable);
                        }
                        editMode = 0;
                    }
                }
                captured = 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A cancelled capture also drops a pending retake, so the next capture is a new image.
            captured = 0;
            fileName = "no_image.jpg";
            editMode = 0;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_media, container, false);
        adapter = new ListAdapter(getActivity());
        sqlite = new SqliteController(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These keys set which project, date and backup folder this screen works on; missing keys
        // become empty strings.
        p_code = prefs.getString("old_pcode", "");
        dbName = prefs.getString("dbname","");
        oldDate = prefs.getString("old_date","");
        uploaded = prefs.getString("uploaded","");
        formName =  prefs.getString("form_name","");
        a_name = prefs.getString("a_name", "");
        ArrayList<InitialDetailModel> initialDetail_data = sqlite.getInitialDetails();
        // fileId comes from the first initial-details row, or is empty when there is none.
        if(initialDetail_data.size() > 0 ){
            fileId = initialDetail_data.get(0).getFile_id();
        }else {
            fileId = "";
        }
        dir= new File(getBasePath() + dbName);
        uploadedDir= new File(getBasePath() + "Files_Uploaded");
        // Creates the photo folder for dbName and the Files_Uploaded folder if they are absent.
        dir.mkdirs();
        uploadedDir.mkdirs();

        descEdit = (EditText) view.findViewById(R.id.img_desc);
        imageView = (ImageView) view.findViewById(R.id.image);
        gridView = (GridView) view.findViewById(R.id.listview);
        saveButton= view.findViewById(R.id.save);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File fileTmp = new File(getBasePath() +dbName+"/" + fileName);
                // When the current file is already stored in the database, or no such file exists,
                // a new capture starts straight away. Otherwise the file is an unsaved capture and
                // is deleted first, so retakes don't leave stray files. If that deletion fails,
                // the user is asked to save instead.
                if (!(sqlite.getFileCount(fileName) == 0) || !(fileTmp.exists())) {
                    open();
                }else {
                    boolean result = fileTmp.delete();
                    if (result) {
                        open();
                    }else {
                        Toast.makeText(getActivity(), "Could not delete existing image. Please save.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Fills the grid once at start; later refreshes go through refreshRunnable.
        getAlldata();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileName still set to "no_image.jpg" means no photo has been captured since the
                // last save.
                if (fileName.equals("no_image.jpg")) {
                    Toast.makeText(getActivity(), "No image added to save.", Toast.LENGTH_SHORT).show();
                } else {
                    // After save() the pending state is reset, so the next tap on the preview
                    // starts a fresh record.
                    save();
                    unique_file = "";
                    fileName = "no_image.jpg";
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
                    descEdit.setText("");
                    exportDB();
                    Toast.makeText(getActivity(), "Saved Successfully!!", Toast.LENGTH_LONG).show();
                    getActivity().runOnUiThread(refreshRunnable);
                }
            }
        });
        // Rebuilds the grid from the database: clears the list, reloads it and redraws the views.
        refreshRunnable=new Runnable(){

            @Override
            public void run() {
                _list_model.clear();
                getAlldata();
                adapter.notifyDataSetChanged();
                gridView.invalidateViews();
                gridView.refreshDrawableState();
            }
        };

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops an enclosing scrolling parent from taking over touch gestures, so the grid
                // can scroll itself; returning false still lets the grid handle the event.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    public void open() {

        // unique_file holds a yyyyMMddHHmmss timestamp; addType adds the form prefix at save time.
        unique_file = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The photo file is named dbName_yyyyMMdd_HHmmss.jpg, so two captures within the same
        // second get the same name.
        fileName = dbName + "_" + timeStamp + ".jpg";
        if(!dir.exists()) {
            dir.mkdirs();
        }
        File newfile = new File(dir, fileName);

        // The FileProvider content URI, with write permission granted, lets the camera app write
        // into this app's folder.
        photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", newfile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, captureRequestCode);
    }
    /**
     * Builds a File_Model from the pending fileName, the typed description, the project context
     * and the prefixed unique_file, and inserts it through a new SqliteController. Callers reset
     * fileName afterwards.
     */
    public void save(){
        description = descEdit.getText().toString();
        addType();
        sqlite = new SqliteController(getActivity());
        currentModel = new File_Model();
        currentModel.setFile_name(fileName);
        currentModel.setType("image");
        currentModel.setP_code(p_code);
        currentModel.setDate(oldDate);
        currentModel.setFile_id(fileId);
        currentModel.setUnique_file(unique_file);
        currentModel.setDescription(description);
        sqlite.addPhoto(currentModel);
    }
}
