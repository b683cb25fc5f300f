/*
 * Lets the user attach camera photos with a description to the current form record, shows the
 * saved photos in a grid, and allows deleting a photo while the record is not uploaded or
 * replacing its image once it is. onCreate reads the form context from the default
 * SharedPreferences. open() picks a timestamped file name and starts the camera with a
 * FileProvider URI. onActivityResult decodes the photo, rotates it by its EXIF orientation, and
 * then either previews it or swaps it into an existing row. save() writes a row whose unique code
 * is built by addType(), and after saves and deletes exportDB() copies the SQLite file to
 * app-specific external storage. The shared field imageFileName holds "no_image.jpg" as a sentinel
 * for "no pending capture", and the click handlers, menu and result callback all test it.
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
import android.view.Menu;
import android.view.MenuItem;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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

public class Media_edit extends AppCompatActivity 
{
    /**
     * imageFileName starts as the "no_image.jpg" sentinel, and open() replaces it with a real name
     * before the camera starts.
     */
    String date, formName, aName ,pCode ,dbName,imageCode ,description ,imageFileName = "no_image.jpg";
    String number, formIdTimestamp,fileId, filePrefix;
    EditText descriptionInput;
    ImageView imageView;
    GridView gridView;
    Button saveButton;
    SharedPreferences preferences;
    ListAdapter adapter;
    File_Model currentModel;
    SqliteController database;
    File imageDir;
    Matrix rotationMatrix;
    public ArrayList<File_Model> _list_model = new ArrayList<File_Model>();
    Runnable refreshTask;
    /**
     * pendingAction is 0 when the next capture is a new image to preview and save later, and 1
     * when it replaces the image of the record held in editRecordId and editFileName.
     */
    int pendingAction = 0;
    int captureRequestCode = 1;
    String uploaded;
    /**
     * These three fields are static, so they belong to the class rather than to one activity
     * instance and stay set for the life of the process.
     */
    static Uri captureUri;
	static String editFileName = "";
	static String editRecordId = "";
	/**
	 * backPressed toggles between 0 and 1 in onBackPressed, so only a second press in a row sends
	 * the task to the back.
	 */
	int backPressed =0;
	int captureSuccess =1;

 	@Override
	protected void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_media);	
		adapter = new ListAdapter(Media_edit.this);
		database = new SqliteController(getApplicationContext());
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		pCode= preferences.getString("p_code", "");	
		dbName = preferences.getString("dbname", "");
		date = preferences.getString("date", "");
		formIdTimestamp = preferences.getString("form_id_timestamp", "");
		uploaded = preferences.getString("uploaded", "");
		number = preferences.getString("number", "");
		formName = preferences.getString("form_name", "");
		// fileId comes from the first initial-detail row. Construction forms get an "n_" prefix,
		// which getConstructionFile later tests with startsWith("n"). With no rows, fileId is
		// empty.
		final ArrayList<InitialDetailModel> data = database.getInitialDetails();
			if(data.size()>0){
				 if(formName.equals("construction")) {
					   fileId = "n_"+data.get(0).getFile_id();
			
				 }else{			
				   fileId = data.get(0).getFile_id();		
				}
		       }else{
		   fileId="";
		}
		

		// Photos live in getBasePath() plus dbName. The click handler, the adapter and
		// onActivityResult rebuild this same path, so a change here must be made in all of them.
		imageDir = new File(getBasePath() + dbName);
		File uploadedDir = new File(getBasePath() + "Files_Uploaded");
		imageDir.mkdirs();
		uploadedDir.mkdirs();

		aName =  getIntent().getStringExtra("a_name");
		
		descriptionInput = (EditText) findViewById(R.id.img_desc);
		imageView = (ImageView) findViewById(R.id.image);		
		gridView = (GridView) findViewById(R.id.listview);
		saveButton = (Button) findViewById(R.id.save);
		
		imageView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A capture counts as unsaved when no database row has its name (getFileCount
				// returns 0). When imageFileName is the sentinel and no such file is in the
				// folder, open() runs at once.
				File existing = new File(getBasePath() + dbName + "/" + imageFileName);

				boolean unsaved = database.getFileCount(imageFileName) == 0;
				
				// An unsaved capture is discarded before taking a new one
				if (unsaved && existing.exists()) 
				{
					if (existing.delete()) 
					{
						open();
					} else 
					{
						Toast.makeText(Media_edit.this, "Could not delete existing image. Please save.", Toast.LENGTH_SHORT).show();
					}
				} else 
				{					
					open();
				}
			}
		});
		
		getAllData();
		
		saveButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The sentinel means nothing was captured since the last save or reset.
				if (imageFileName.equals("no_image.jpg")) 
				{
					Toast.makeText(Media_edit.this, "No image added to save.", Toast.LENGTH_SHORT).show();
				} else 
				{
					// After the row is stored, the preview and description are cleared and the
					// database copy is refreshed. Media_edit is then started again, so a fresh
					// onCreate rebuilds the grid from the database.
					save();
					imageCode = "";
					imageFileName = "no_image.jpg";
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
					descriptionInput.setText("");
					exportDB();
					Toast.makeText(Media_edit.this, "Saved Successfully!!", Toast.LENGTH_LONG).show();
					startActivity(new Intent(Media_edit.this, Media_edit.class));	
				}
			}
		});
					
		// refreshTask clears the inputs and reloads _list_model. It runs after a delete and after
		// a successful image replacement. The adapter reads the _list_model field on every call,
		// so it sees the new list that getAllData assigns.
		refreshTask = new Runnable()
		{
			public void run()
			{
				descriptionInput.setText("");
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
				_list_model.clear();
				getAllData();
				adapter.notifyDataSetChanged();
				gridView.invalidateViews();
				gridView.refreshDrawableState();
			}	
		};

		
		// requestDisallowInterceptTouchEvent(true) keeps the parent from taking over the gesture,
		// and returning false still leaves the event to the grid's own scrolling.
		gridView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});		
	}
	
 
	// Copies the app database into the export folder
	private void exportDB() 
	{
		// The target is CMIASP_AF2/dbName/dbName.db, and FileOutputStream truncates any earlier
		// copy. An IOException is only printed, so callers carry on as if the copy worked.
		File exportDir = new File(getExternalFilesDir("CMIASP_AF2"), dbName + "/");

		if (!exportDir.exists()) 
		{
			exportDir.mkdirs();
		}
		
		File file = new File(exportDir, dbName + ".db");
		
		try 
		{
			File currentDB = new File(Environment.getDataDirectory(), "/data/app.my.cmiasp_af_consultant_monitoring_system/databases/" + "cmiasp_af_ms.db");
			
			// try-with-resources closes both channels even when the transfer throws. transferFrom
			// asks for src.size() bytes starting at position 0.
			try (FileChannel src = new FileInputStream(currentDB).getChannel(); FileChannel dst = new FileOutputStream(file).getChannel()) 
			{
				dst.transferFrom(src, 0, src.size());
			}
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
	}
	
	private String getBasePath() 
	{
		// Every returned path ends with "/", so callers append folder and file names directly.
		return getExternalFilesDir("CMIASP_AF2").getAbsolutePath() + "/";
	}
	
	/**
	 * addType rewrites imageCode in place, so it must run once per capture; in this class only
	 * save() calls it. For example, construction with number "5", formIdTimestamp "T" and
	 * imageCode "C" gives "co_5_T_C", while environment gives "en_C". Any other formName leaves
	 * the code unchanged.
	 */
	public void addType() 
	{
		if (formName.equals("construction")) 
		{	
			imageCode = "co_" + number + "_" + formIdTimestamp + "_" + imageCode;
		} else if (formName.equals("environment")) 
		{		
			imageCode = "en_" + imageCode;
			
		} else if (formName.equals("contract_management")) 
		{
			imageCode = "cm_" + imageCode;

		} else if (formName.equals("institution")) 
		{
			imageCode = "in_" + imageCode;
					
		} else if (formName.equals("agriculture")) 
		{
			imageCode = "ag_" + imageCode;						
		}
	}
	
	private class ViewHolder
	{
		ImageView photoView;
		TextView descriptionView;
	}
	
	class ListAdapter extends BaseAdapter
	{
		/**
		 * holder is one shared field, and every getView call reassigns it before using it.
		 */
		ViewHolder holder;
		LayoutInflater inflater;
	
		public ListAdapter(Context context) 
		{
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() 
		{
			return _list_model.size();
		}
	
		@Override
		public Object getItem(int position) 
		{
			// getItem returns the position, not the model, so code here reads _list_model
			// directly.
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
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.listview_row_img,null);
				holder = new ViewHolder();						
				holder.photoView = convertView.findViewById(R.id.photo);
				holder.descriptionView = convertView.findViewById(R.id.img_desc);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String description = _list_model.get(position).getDescription();
			String fileName = _list_model.get(position).getFile_name().trim();
	
			// A recycled row starts from the placeholder, so it never keeps another record's photo.
			holder.photoView.setImageResource(R.drawable.noimg);
			if (!fileName.equals("no_image.jpg")) 
			{	
				String filePath = getBasePath() + dbName + "/" + fileName;
				
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels,
				// which is enough for a grid thumbnail.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap b = BitmapFactory.decodeFile(filePath, options);
				
				// decodeFile returns null for a missing or undecodable file. In that case the row
				// keeps the placeholder.
				if (b != null) 
				{					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.JPEG, 0, stream);
					BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
					holder.photoView.setImageDrawable(drawable);
				}
			}
			
			holder.descriptionView.setText(description);
		
			convertView.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v) 
				{					
					// When uploaded is "0", a tap offers deletion, and when it is "1", a tap
					// offers image replacement. Any other value makes the tap do nothing.
					if (uploaded.equals("0")) 
					{
						new AlertDialog.Builder(Media_edit.this).setCancelable(true).setTitle("Delete Record").setMessage("Are you sure you want to Delete Record?").setPositiveButton("Cancel", (dialog, which) -> dialog.dismiss()).setNegativeButton("Delete", (dialog, which) ->
						{
							// position is the index bound when this row was built. The row is
							// removed by id first, then its file, then the database copy is
							// refreshed and the grid reloaded.
							String id = _list_model.get(position).getId();
							String imageToDelete = _list_model.get(position).getFile_name();
							database.removeImage(String.valueOf(id));
					
							File delFile = new File(getBasePath() + dbName + "/" + imageToDelete);
							if(delFile.exists())
							{
								delFile.delete();
							}
						
							exportDB();
							runOnUiThread(refreshTask);
						
							Toast.makeText(getApplicationContext(), "Record Deleted...", Toast.LENGTH_SHORT).show();
						}).show();

					} 
					else if (uploaded.equals("1")) 
					{
						new AlertDialog.Builder(Media_edit.this).setCancelable(true).setTitle("Edit Record").setMessage("Are you sure you want to Edit Record?").setPositiveButton("Cancel", (dialog, which) -> dialog.dismiss()).setNegativeButton("Edit", (dialog, which) ->
						{
							// The target is stored in the static fields before the camera opens.
							// The replacement itself happens in onActivityResult because
							// pendingAction is 1.
							pendingAction = 1;
							editRecordId = String.valueOf(_list_model.get(position).getId());
							editFileName = _list_model.get(position).getFile_name();
					
							open();
						}).show();

					}
				}	
			});
			
			return convertView;
		}
	}	

	public void getAllData() 
	{	
		// _list_model is replaced by the returned list rather than filled in place. Construction
		// filters by "co_" plus number, for example "co_5", and the other forms by a two-letter
		// prefix. An unrecognised formName leaves the list empty.
		_list_model.clear();
		
		if (formName.equals("construction")) 
		{
			filePrefix = "co_" + number;
			_list_model = getConstructionFile(new ArrayList<File_Model>(), "image", filePrefix);
		} 
		else 
		{ 
			if (formName.equals("environment")) 
			{
				filePrefix = "en_";
				_list_model = getOtherFile(new ArrayList<File_Model>(), "image", filePrefix);

		} else if (formName.equals("contract_management"))
		{
				filePrefix = "cm_";
				_list_model = getOtherFile(new ArrayList<File_Model>(),"image", filePrefix);
			} else 
		{ 
			if (formName.equals("institution")) 
			{
				filePrefix = "in_";
				_list_model = getOtherFile(new ArrayList<File_Model>(), "image", filePrefix);
			} else 
			{
			if (formName.equals("agriculture")) 
			{
					filePrefix = "ag_";
					_list_model = getOtherFile(new ArrayList<File_Model>(), "image", filePrefix);
				}
			}
		}
	}

		// The adapter is attached only when rows exist. With no rows, the grid keeps whatever
		// adapter it already had, which on the first load is none.
		if(_list_model.size()>0){ 

		gridView.setAdapter(adapter);
		} 
	}
	
	public ArrayList<File_Model> getConstructionFile(ArrayList<File_Model> list, String type, String startsWith) 
	{

		// Rows are requested by type, the preference date, pCode and the prefix passed in.
		ArrayList<File_Model> dataList = database.getFile(type, date, pCode, startsWith);

		if (dataList.size() > 0)
		{
			for (int i = 0; i < dataList.size(); i++) 
			{	
				// Rows whose file id starts with "n" are kept only when the third "_" field of
				// unique_file equals formIdTimestamp. This relies on the
				// "co_number_timestamp_code" layout from addType().
				if (dataList.get(i).getFile_id().startsWith("n")) 
				{
					// For example, unique_file "co_5_T_C" splits to ["co","5","T","C"], and index
					// 2 ("T") is compared with formIdTimestamp.
					String uniqFileArray[] = dataList.get(i).getUnique_file().split("_");
					if (uniqFileArray[2].equals(formIdTimestamp)) 
					{
						File_Model model = new File_Model();
						model.setId(dataList.get(i).getId());
						model.setFile_id(dataList.get(i).getFile_id());
						model.setFile_name(dataList.get(i).getFile_name());
						model.setP_code(dataList.get(i).getP_code());
						model.setDescription(dataList.get(i).getDescription());
						list.add(model);
					}
				}
				// A row whose file id has no "n" is kept only if the construction file id stored
				// for formIdTimestamp also lacks the "n" prefix. That lookup is repeated for every
				// such row.
				if (!dataList.get(i).getFile_id().startsWith("n")) 
				{
					if(!database.getConstructionFileId(formIdTimestamp).startsWith("n")) 
					{
						File_Model model = new File_Model();
						model.setId(dataList.get(i).getId());
						model.setFile_id(dataList.get(i).getFile_id());
						model.setFile_name(dataList.get(i).getFile_name());
						model.setP_code(dataList.get(i).getP_code());
						model.setDescription(dataList.get(i).getDescription());
						list.add(model);
					}
				}
			}
		}

		return list;
	}
	public ArrayList<File_Model> getOtherFile(ArrayList<File_Model> list, String type, String startsWith) 
	{

		// Unlike getConstructionFile, this copies every returned row without filtering.
		ArrayList<File_Model> dataList = database.getFile(type, date, pCode, startsWith);

		if (dataList.size() > 0)
		{
			for (int i = 0; i < dataList.size(); i++) 
			{
				File_Model model = new File_Model();
				model.setId(dataList.get(i).getId());
				model.setFile_id(dataList.get(i).getFile_id());
				model.setFile_name(dataList.get(i).getFile_name());
				model.setP_code(dataList.get(i).getP_code());
				model.setDescription(dataList.get(i).getDescription());
				list.add(model);
			}
		}

		return list;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == captureRequestCode) && (resultCode == RESULT_OK)) 
		{
			try 
			{
				// The full image is read through the content resolver from the URI the camera
				// wrote to.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),captureUri);
				if (bitmap == null)
				{
					Toast.makeText(this, "Failed to decode image.", Toast.LENGTH_SHORT).show();
					imageFileName = "no_image.jpg";
					pendingAction = 0;
					return;
				}

				// The orientation is read once the camera has written the file.
				int rotation = 0;

				try
				{
					// This is the same file as captureUri, since open() built both from
					// imageFileName. If reading it fails, rotation stays 0.
					ExifInterface exif = new ExifInterface(new File(imageDir, imageFileName).getAbsolutePath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					switch (orientation)
					{
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotation = 270;
							break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// For example, ORIENTATION_ROTATE_90 gives rotation 90, so the new bitmap has the
				// width and height swapped.
				rotationMatrix = new Matrix();
				rotationMatrix.postRotate(rotation);
				// The final true enables filtering when the matrix rotates.
				Bitmap orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				orientedBitmap.compress(Bitmap.CompressFormat.JPEG, 0, bs);

				if (pendingAction == 0)
				{
					imageView.setImageBitmap(orientedBitmap);
				}
				else if (pendingAction == 1)
				{
					// Replaces the image of an existing record
					if (!editFileName.equals("") && !editRecordId.equals(""))
					{
						// The old file is deleted before the row is updated. The row then points
						// to the new name that open() chose.
						File oldFile = new File(getBasePath() + dbName + "/" + editFileName);

						if (oldFile.exists())
						{
							oldFile.delete();
						}
						
						ContentValues values = new ContentValues();

						values.put("id", editRecordId);
						values.put("file_name", imageFileName);

						long updatedRows = database.updateFile(values);

						// On success the sentinel is restored, so this capture is not saved again
						// as a new row. If no row was updated, imageFileName keeps the new name
						// and a later save would store it as a new record.
						if (updatedRows > 0)
						{
							imageFileName = "no_image.jpg";
							runOnUiThread(refreshTask);
						}
						pendingAction = 0;
					}
				}
				captureSuccess =1;
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}		
		}else 
		{
			// On a cancelled or failed capture the name and any pending replacement are reset, so
			// nothing gets saved for it and the next capture is a new image.
			captureSuccess =0;
			imageFileName = "no_image.jpg";
			pendingAction = 0;

	} 
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_media, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int itemId = item.getItemId();
		// Both menu actions first save a pending capture, so leaving through the menu keeps it.
		// For an unknown formName the back action opens nothing but still returns true.
		if (itemId == R.id.action_forms) 
		{
			if (!imageFileName.equals("no_image.jpg")) 
			{
				save();
			}

			startActivity(new Intent(Media_edit.this, Form_List_Edit.class));

			return true;
		}
		if (itemId == R.id.action_back) 
		{
			if (!imageFileName.equals("no_image.jpg")) 
			{
				save();
			}
			if (formName.equals("construction")) 
			{
				startActivity(new Intent(Media_edit.this, Construction_Edit_List.class));
			} else if (formName.equals("institution"))
			{
				startActivity(new Intent(Media_edit.this, Institutional_Development_edit.class));
			} else if (formName.equals("environment")) 
			{
				startActivity(new Intent(Media_edit.this, Environment_edit.class));
			} else if (formName.equals("contract_management")) 
			{
				startActivity(new Intent(Media_edit.this, Contract_Management_edit.class));
			} else if (formName.equals("agriculture")) 
			{
				startActivity(new Intent(Media_edit.this, Agriculture_edit.class));
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void open() 
	{

		// imageCode is a 14-digit yyyyMMddHHmmss stamp that addType later prefixes. The file name
		// is dbName_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same name.
		imageCode = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String  timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		imageFileName = dbName + "_"+ timeStamp + ".jpg";
		
		if (!imageDir.exists()) 
		{
			imageDir.mkdirs();
		}
		
		File photo = new File(imageDir, imageFileName);
		
		// The authority is the package name plus ".fileprovider", and FileProvider needs a
		// provider declared with that authority. The URI must be granted writable so the camera
		// app can fill the file.
		captureUri = FileProvider.getUriForFile(Media_edit.this, getPackageName() + ".fileprovider", photo);
		
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(cameraIntent, captureRequestCode);
	}
	
	public void save() 
	{
		
		// Only the file name, codes and description are stored in the row, while the image stays
		// in imageDir. A new SqliteController replaces the one created in onCreate.
		description = descriptionInput.getText().toString();
		addType();
		database = new SqliteController(getApplicationContext());
		currentModel = new File_Model();
		currentModel.setFile_name(imageFileName);
		currentModel.setType("image");
		currentModel.setP_code(pCode);
		currentModel.setDate(date);
		currentModel.setFile_id(fileId);
		currentModel.setUnique_file(imageCode);
		currentModel.setDescription(description);
		database.addPhoto(currentModel);
		// The capture is stored now, so no later save (button or menu) stores it again.
		imageFileName = "no_image.jpg";
	}
	
	@Override
	public void onBackPressed()
	{
		// Back never finishes this activity. The second press only moves the whole task to the
		// background.
		if(backPressed==0) 
		{
			Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
			backPressed = 1;
		}
		else
		{
			moveTaskToBack(true);
			backPressed = 0;
		}
	}
}
