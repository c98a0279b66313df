package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.ZoomableImageView.ZoomableImageView;
import com.dorsatro.ffm.providers.MyFileContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;
import unnamed.BaseActivity;

/**
 * Suppresses the lint check on getColumnIndex, which may return -1 when a column is absent.
 */
@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

	public LinearLayout billLayout, cancelLayout, notesLayout,imagesIssuesLayout;
	public LinearLayout sim1ImagesLayout, sim2ImagesLayout, dcuImagesLayout;

	public int selectedIndex, imageCount;
	public Boolean deleteAllowed;

	public String note;
	public boolean isSaving;

	public String feederId;

	public boolean followLocation;
	public double distance;
	
	public SQLiteDatabase database;

	public MapView mapView;
	public MapController mapController;
	public MapOverlay mapOverlay;


	public final void showSelectionDialog (String title, final String [] options,
		final String optionsType, final boolean update) {

		final Dialog cusDialog = new Dialog(FeederSurveyActivity.this);
		cusDialog.setContentView(R.layout.dialog_selection_option);
		cusDialog.setTitle("Selection Option:");
		// Not cancelable, so only the OK or Cancel button can close it.
		cusDialog.setCancelable(false);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Dialog width is 19/20 of the screen, e.g. 1080 px gives 1026 px.
		cusDialog.getWindow().setLayout(width * 19 / 20,height);

		TextView tv = cusDialog.findViewById(R.id.tv_selection_message);
		tv.setText(title);

		final Button okButton = cusDialog.findViewById(R.id.btOKButton);
		final Button cancelButton = cusDialog.findViewById(R.id.btCancelButton);

		final RadioGroup radioGroup = cusDialog.findViewById(R.id.linRadioGroup);
		RadioGroup .LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		rprms.setMargins(0, 0, 0, 20);

		// note is cleared each time a new selection dialog opens.
		note = "";

		// Buttons are added in options order and receive generated ids, which saveSelectedOption
		// turns into a choice.
		final RadioButton radioButton[] = new RadioButton[options.length];
		for (int i=0; i < options.length; i++) {
			radioButton[i] = new RadioButton(this);
			radioButton[i].setText(options[i]);
			radioButton[i].setTextSize(16);
			radioButton[i].setLayoutParams(rprms);
			radioGroup.addView(radioButton[i]);
		}

		radioGroup.setOnCheckedChangeListener((radioGroup1, checkedId) -> saveSelectedOption(radioGroup1, checkedId));
		okButton.setOnClickListener(v -> performSelectedOption(options, optionsType, update, cusDialog, v));
		cancelButton.setOnClickListener(v -> dismissDialog2(cusDialog, v));
		cusDialog.show();
	}

	/**
	 * Types map to layouts as Bill to billLayout, ID to cancelLayout, Meter to notesLayout, Issues
	 * to imagesIssuesLayout, and SIM1, SIM2 and DCU to their own layouts; any other type builds a
	 * button that is never attached.
	 */
	public void addImageView(File file, String type)
	{
		ImageButton nextBill = new ImageButton(FeederSurveyActivity.this);
		nextBill.setBackgroundColor(Color.parseColor("#00000000"));
		Bitmap bmp = loadThumbnail(file);
		nextBill.setImageBitmap(bmp);
		nextBill.setPadding(10, 5, 10, 0);
		
		if(type.equals("Bill"))
		{
			if(billLayout != null)
				billLayout.addView(nextBill);
		}
		if(type.equals("ID"))
		{
			if(cancelLayout != null)	
				cancelLayout.addView(nextBill);
		}
		if(type.equals("Meter"))
		{
			if(notesLayout != null)
				notesLayout.addView(nextBill);
		}
		if(type.equals("Issues"))
		{
			if(imagesIssuesLayout != null)
				imagesIssuesLayout.addView(nextBill);
		}

		if(type.equals("SIM1"))
		{
			if(sim1ImagesLayout != null)
				sim1ImagesLayout.addView(nextBill);
		}

		if(type.equals("SIM2"))
		{
			if(sim2ImagesLayout != null)
				sim2ImagesLayout.addView(nextBill);
		}

		if(type.equals("DCU"))
		{
			if(dcuImagesLayout != null)
				dcuImagesLayout.addView(nextBill);
		}

		nextBill.setOnClickListener(v -> openSelectedFile(file, v));

	}
	public void loadImages(final String filterString, final String imageType) {
		try {
			String path;
			File sdDir;
			File directory;
			path = "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername();
			// From API 28 images live under the public Documents folder, otherwise under the
			// external storage root; either way the path ends in
			// DorsaTroSurvey/picFolder/<username>.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				directory = new File(sdDir + path);
			} else {
				sdDir = Environment.getExternalStorageDirectory();
				directory = new File(sdDir + path);
			}

			if(imageType.equals("All"))
			{
				if(billLayout != null)
					billLayout.removeAllViews();

				if(cancelLayout != null)
					cancelLayout.removeAllViews();

				if(notesLayout != null)
					notesLayout.removeAllViews();

				if(imagesIssuesLayout != null)
					imagesIssuesLayout.removeAllViews();

				if(sim1ImagesLayout != null)
					sim1ImagesLayout.removeAllViews();

				if(sim2ImagesLayout != null)
					sim2ImagesLayout.removeAllViews();

				if(dcuImagesLayout != null)
					dcuImagesLayout.removeAllViews();

				File[] files;
				// In "All" mode every layout is cleared first, then each matching file is routed
				// to a layout by the type parsed from its own name.
				files = directory.listFiles((dir, filename) -> hasPrefix(filterString, dir, filename));
				System.out.println("files length:"+files.length);
				if(files.length != 0) {
					for (File file : files) {
						String filename = file.getName();
						System.out.println("image file name: " + filename);
						// Names with nine underscore-separated parts carry the image type in part
						// 5, all others in part 3; e.g. "a_b_c_d_e_Bill_x_y_z" gives "Bill" and
						// "a_b_c_ID_x" gives "ID".
						if(filename.split("_").length == 9)
							addImageView(file, filename.split("_")[5]);
						else
							addImageView(file, filename.split("_")[3]);
					}
				}
			}
			else
			{
				if(imageType.equals("Bill"))
				{
					if(billLayout != null)
						billLayout.removeAllViews();
				}
				if(imageType.equals("ID"))
				{
					if(cancelLayout != null)
						cancelLayout.removeAllViews();
				}
				if(imageType.equals("Meter"))
				{
					if(notesLayout != null)
						notesLayout.removeAllViews();
				}
				if(imageType.equals("Issues"))
				{
					if(imagesIssuesLayout != null)
						imagesIssuesLayout.removeAllViews();
				}

				if(imageType.equals("SIM1"))
				{
					if(sim1ImagesLayout != null)
						sim1ImagesLayout.removeAllViews();
				}

				if(imageType.equals("SIM2"))
				{
					if(sim2ImagesLayout != null)
						sim2ImagesLayout.removeAllViews();
				}

				if(imageType.equals("DCU"))
				{
					if(dcuImagesLayout != null)
						dcuImagesLayout.removeAllViews();
				}
				// A single type is matched by the prefix "<filterString>_<imageType>", so only
				// that type's layout is cleared and refilled.
				final String filterStringFinal = filterString + "_" + imageType;
				File[] files=directory.listFiles(new FilenameFilter()
				{
					@Override
					public boolean accept(File dir, String name)
					{
						return name.startsWith(filterStringFinal);
					}
				});
				// listFiles returns null when the folder does not exist; the resulting exception
				// lands in the empty catch and the layouts are simply left cleared.
				System.out.println("files length:"+files.length);
				if(files.length != 0) {
					for (File file : files) {
						String filename = file.getName();
						System.out.println("image file name: " + filename);
						if(filename.split("_").length == 9)
							addImageView(file, filename.split("_")[5]);
						else
							addImageView(file, filename.split("_")[3]);
					}
				}
			}
		}
		catch (Exception e) {
		}
	}

	public void showImageDialog(final File file) {
		selectedIndex = 0;
		final Dialog settingsDialog = new Dialog(FeederSurveyActivity.this,R.style.AppDialogTheme);
		settingsDialog.setContentView(R.layout.dialog_image_show);

		Button close = settingsDialog.findViewById(R.id.buttonClose);

		Button delete = settingsDialog.findViewById(R.id.delete_image_button);
		final ZoomableImageView imageView = settingsDialog.findViewById(
				R.id.image_show);

		final TextView deleteImgMsg = settingsDialog.findViewById(R.id.deleteImgMsg);
		// deleteAllowed is a Boolean object and is unboxed here, so it must be set before this
		// dialog is shown.
		if(!deleteAllowed)
			delete.setVisibility(View.GONE);
		else
			delete.setVisibility(View.VISIBLE);
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(new FileInputStream(file));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
		}

		if (imageView != null) {

			imageView.setImageBitmap(bmp);
			imageView.setMinimumHeight(800);
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return imageView.onTouchEvent(event);
				}
			});
			deleteImgMsg.setText("");
			selectedIndex = 0;
		}
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// first press only asks for confirmation, second press deletes
				if(selectedIndex == 0){
					deleteImgMsg.setText("Press one more time to delete the image.");
					selectedIndex = 1;
				}
				else {
					deleteImgMsg.setText("");
					imageCount--;
					isSaving = true;
					String filename = file.getName();
					System.out.println("deleted filename: " + filename);
					// The file is removed before the reload, so the refreshed list no longer
					// includes it.
					file.delete();
					// The reload prefix is rebuilt from the deleted file's own name: the first
					// five parts for nine-part names, else the first three, and the type follows
					// that prefix.
					String [] imgNameinfo = filename.split("_");
					if(imgNameinfo.length ==9){
						System.out.println("id:"+imgNameinfo[0]+"_"+imgNameinfo[1]+"_"+imgNameinfo[2]+"_"+imgNameinfo[3]+"_"+ imgNameinfo[4]+"  imgType:"+imgNameinfo[5]);
						loadImages(imgNameinfo[0]+"_"+imgNameinfo[1]+"_"+imgNameinfo[2]+"_"+imgNameinfo[3]+"_"+ imgNameinfo[4], imgNameinfo[5]);
					}
					else
					{
						System.out.println("id:"+imgNameinfo[0]+"_"+imgNameinfo[1]+"_"+imgNameinfo[2]+"  imgType:"+imgNameinfo[3]);
						loadImages(imgNameinfo[0]+"_"+imgNameinfo[1]+"_"+imgNameinfo[2], imgNameinfo[3]);
					}
					settingsDialog.dismiss();
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settingsDialog.dismiss();
			}
		});

		settingsDialog.show();
	}

	  public final void updateMyLocation(Location location) {
	        // The map is recentred only while followLocation is set, but the marker is moved on
	        // every update.
	        if (followLocation)
				mapController.setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));

	        try{
	        // The overlay always holds just one item, the latest position; a null overlay is
	        // caught and logged.
	        mapOverlay.removeAllItems();
	        mapOverlay.addItem(new OverlayItem("My Location", "My Location", new GeoPoint(location)));
	        }
	        catch(NullPointerException e){
	        	e.printStackTrace();
	        }
	    }

	/**
	 * A pole counts as unlinked only when no pole names it as prevPoleID and no home row names it
	 * as poleID; either kind of link returns false.
	 */
	public final boolean isPoleUnlinked(String poleID) {
		Cursor cur = database.query(DorsaTroSurvey.getInstance().getUsername()+"_poleTable", null, "prevPoleID = ?", new String[]{poleID}, null, null, null,null);
		cur.moveToFirst();
		getLocalClassName();
		new StringBuilder().append("No of rows are : ").append(cur.getCount());
		if(cur.getCount()==0)
		{

			Cursor cursor=database.query(DorsaTroSurvey.getInstance().getUsername()+"_homeTable", null, "poleID = ?", new String[]{poleID}, null, null, null, null);
			cursor.moveToFirst();
			getLocalClassName();
			new StringBuilder().append("No of rows are : ").append(cursor.getCount());
			if(cursor.getCount()==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else {

			return false;
		}
	}

	public final BitmapDrawable createTextDrawable(int background,String text){
		Bitmap poleImage = BitmapFactory.decodeResource(this.getResources(), background);
		// Resource bitmaps are decoded immutable, and Canvas needs a mutable bitmap to draw on, so
		// a mutable ARGB_8888 copy is made first.
		poleImage = poleImage.copy(Bitmap.Config.ARGB_8888, true);

		Paint textPaint=new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(20f);
		textPaint.setFakeBoldText(true);
		int x=0;
		// The text starts at the left edge with its baseline at mid-height, e.g. at y = 32 on a
		// 64-pixel-high icon.
		int y=poleImage.getHeight()/2;
		new Canvas(poleImage).drawText(text, x, y, textPaint);

		return new BitmapDrawable(this.getResources(), poleImage);

	}

	public void openCamera() {
			int surveyImage=0;
			Context context = getBaseContext();
			PackageManager packageManager = context.getPackageManager();
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to the provider's URI instead of returning a
				// thumbnail; the result arrives with request code 0.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,MyFileContentProvider.CONTENT_URI);
				this.startActivityForResult(intent, surveyImage);

			} else {
				Toast.makeText(getBaseContext(), "Camera is not available",
						Toast.LENGTH_LONG).show();
			}
	}

	public final void showConfirmDialog(final String title, final String option, final String siteId, final String partnerName) {

		final Dialog cusDialog = new Dialog(FeederSurveyActivity.this);
		cusDialog.setContentView(R.layout.dialog_selection);
		cusDialog.setTitle("Confirmation Option:");
		cusDialog.setCancelable(false);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		cusDialog.getWindow().setLayout(width * 19 / 20, height);

		TextView tv = cusDialog.findViewById(R.id.tv_selection_message);

		final Button okButton = cusDialog.findViewById(R.id.btOKButton);
		okButton.setText("Yes");

		final Button cancelButton = cusDialog.findViewById(R.id.btCancelButton);
		cancelButton.setText("No");

		tv.setText(title);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Options are matched by exact text; an unknown option just closes the dialog.
				switch (option) {
					case "Place Feeder Pole":
						applyStatusFlagFor(FeederSurveyActivity.this, getSurveyId(FeederSurveyActivity.this), true);
						break;

					case "Update Location":
						showUpdateConfirmDialogFor(FeederSurveyActivity.this, siteId, partnerName);
						break;

					case "Delete Survey":
						showDeleteConfirmDialogFor(FeederSurveyActivity.this, siteId, partnerName);
						break;
				}
				cusDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeederSurveyActivity.this.getLocalClassName();
				cusDialog.dismiss();
			}
		});
		cusDialog.show();
	}


	public void drawPoleLines() {
		// Poles are read in poleID order from the per-user table "<username>_poleTable" and
		// limited to the current feederId.
		Cursor cur = database.query(DorsaTroSurvey.getInstance().getUsername()+"_poleTable", null, "siteID = ?",
				new String[]{feederId}, null, null, "poleID", null);
		cur.moveToFirst();
		getLocalClassName();
		new StringBuilder().append("No of rows are : ").append(cur.getCount());
		if (cur.getCount() == 0) {

		} else {
			do {
				List<GeoPoint> points = new ArrayList<>();
				GeoPoint homeLocation = new GeoPoint(cur.getDouble(cur.getColumnIndex("latitude")), cur.getDouble(cur.getColumnIndex("longitude")));
				points.add(homeLocation);
				// link the pole to its previous pole
				if (cur.getString(cur.getColumnIndex("transformerID")).equals("-1")) {
					Cursor transformerCursor = database.query(
						DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, "gUID=?",
							new String[]{cur.getString(cur.getColumnIndex("prevPoleID"))}, null, null,
							"poleID", null);
					transformerCursor.moveToFirst();
					getLocalClassName();
					new StringBuilder().append("pole gUID : ")
							.append(cur.getString(cur
								.getColumnIndex("prevPoleID")));
					if (transformerCursor.getCount() != 0) {
						GeoPoint homeLocation2 = new GeoPoint(
								transformerCursor.getDouble(transformerCursor
										.getColumnIndex("latitude")),
								transformerCursor.getDouble(transformerCursor
										.getColumnIndex("longitude")));
						points.add(homeLocation2);
					}
				}
				Polyline line = new Polyline();
				line.setWidth(3f);
				line.setPoints(points);
				line.setGeodesic(true);
				this.mapView.getOverlayManager().add(line);
			} while (cur.moveToNext());
			cur.close();
		}
	}

	public void deleteImages(final String filterString, final String imageType) {
		try {
			String path;
			File sdDir;
			File directory;
			path = "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				directory = new File(sdDir + path);
			} else {
				sdDir = Environment.getExternalStorageDirectory();
				directory = new File(sdDir + path);
			}

			System.out.println("filter string:"+filterString);
			// Only "All" deletes anything. It removes every file whose name begins with
			// filterString, and other imageType values do nothing.
			if(imageType.equals("All"))
			{
				File[] files=directory.listFiles(new FilenameFilter()
				{
					@Override
					public boolean accept(File dir, String name) {
						return name.startsWith(filterString);
					}


				});

				int filesLength =files.length;
				System.out.println("Survey Images length:"+filesLength);
				if(filesLength != 0) {
					for (File file : files) {
						String filename = file.getName();
						System.out.println("delete image file name: " + filename);
						file.delete();
					}

				}
			}
			
		}
		catch (Exception e) {
		}

	}

	/**
	 * Scales to exactly 100 by 100 without keeping the aspect ratio. Returns null when the file
	 * cannot be decoded, because any failure is swallowed.
	 */
	public Bitmap loadThumbnail(File file){

		Bitmap bmp = null;
		try {

			bmp = BitmapFactory.decodeStream(new FileInputStream(file));
			bmp = Bitmap.createScaledBitmap(bmp, 100, 100, false);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
		}
		return bmp;
	}
}
