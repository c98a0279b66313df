/*
 * Runs a map survey of one feeder. Poles and DCUs stored in per-user SQLite tables are drawn on an
 * osmdroid map, GPS fixes move a location marker, and dialogs create, view, edit, relocate or
 * delete those objects. Forms are built at run time from definitions parsed in onCreate, ordered
 * and rendered through SurveyViewFactory, and validated field by field before a row is written.
 * The open dialog shares activity fields: currentDcuId names the object and prefixes its photo
 * files, imageCount counts its photos, and accuracy, latitude, longitude and altitude keep the
 * best fix. Camera results arrive in onActivityResult, which files each photo under the type in
 * selectedId.
 */
package com.dorsatro.ffm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.ZoomableImageView.ZoomableImageView;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;
import com.dorsatro.fieldforce.Others.cameraImageProvider;
import com.dorsatro.ffm.surveyDCUReplacement.SurveyReplacementOptionsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.CsvExportTask;
import unnamed.DialogClickListener;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.EditButtonListener;
import unnamed.KeyPairBoolData;
import unnamed.FieldForceSession;
import unnamed.RequestQueueProvider;
import unnamed.SurveyDbUtils;
import unnamed.SurveySaveListener;
import unnamed.SurveyViewFactory;

/**
 * Range lint is suppressed because getColumnIndex results go straight into cursor getters
 * throughout the class. Every column name used must therefore exist in the queried table, or the
 * getter receives -1.
 */
@SuppressLint("Range")
public class FeederSurveyActivity extends AppCompatActivity {
	
	/**
	 * Counts back or cancel presses in the survey dialog that is open. Each dialog resets it to
	 * zero when it opens, and the handlers dismiss once it passes their threshold. It is static,
	 * so every instance of the activity shares it.
	 */
	public static int backPressCount;

	//Location Variables
	public LocationManager locationManager;
	/**
	 * Location text view inside the open create dialog. The foreground GPS listener writes each
	 * reading here and, only while this is non-null, also updates the kept best fix.
	 */
	public TextView locationDisplay;
	/**
	 * Status listener registered in place of gnssCallback on devices below API 24.
	 */
	public GpsStatusListener gpsListener;

	/**
	 * Spinner shown while the location and delete tasks run. onPause and onStop dismiss it so it
	 * does not outlive the visible window.
	 */
	public ProgressDialog progressDialog;

	// Map view and its overlays
	public MapView mapView;
	/**
	 * Controller of mapView, used to recenter the map on each fix while followLocation is set.
	 */
	public MapController mapController;
	/**
	 * Overlay that holds only the "My Location" marker. updateMyLocation clears and refills it on
	 * every fix.
	 */
	public MapOverlay mapOverlay;

	/**
	 * Best fix kept for the survey being created, where accuracy is the radius in metres. An
	 * accuracy of 0.0 means no fix has been kept yet, and the save checks treat that as not
	 * located.
	 */
	public double accuracy = 0.0, altitude = 0.0;
	/**
	 * Coordinates of the kept fix, updated together with accuracy and altitude so the four values
	 * always describe one reading.
	 */
	public double latitude = 0.0, longitude = 0.0;
	/**
	 * Short feeder code taken in onCreate from the second underscore-separated part of the siteID
	 * extra, with slashes removed. For example, "X_AB/12_Y" gives "AB12". It appears in the title
	 * and inside every generated pole and DCU id.
	 */
	public String feederCode;
	public long startTime = 0L;
	/**
	 * Thumbnail containers of the open dialog, one per image type. addImageView picks a container
	 * by type and skips it when it is null. cancelLayout receives "ID" images and notesLayout
	 * receives "Meter" images.
	 */
	public LinearLayout cancelLayout, sim1ImagesLayout, sim2ImagesLayout, notesLayout, dcuImagesLayout;
	/**
	 * billLayout receives "Bill" thumbnails and imagesIssuesLayout receives "Issues" thumbnails.
	 * The dialogs reassign imagesIssuesLayout each time they open.
	 */
	public LinearLayout billLayout, imagesIssuesLayout;

	/**
	 * Toolbar button that toggles followLocation and swaps its icon. It does not start the camera.
	 */
	public ImageButton cameraButton;
	public Toolbar toolbar;
	/**
	 * DCU form definition. Each row index maps to seven strings in the order name, data type, ui
	 * type, isMandatory, values, hint and info type, parsed in onCreate from the DCU JSON array.
	 */
	public Map<Integer, List<String>> assetInfoMap;
	/**
	 * Pole form definition, with the same seven-string row layout as assetInfoMap, parsed from the
	 * pole JSON array.
	 */
	public Map<Integer, List<String>> attributeRows;

	/**
	 * Number of photos attached to the object in the open dialog. It starts at zero for a new
	 * survey or at the stored imagesCount for an existing one. Each saved capture increments it
	 * and each deletion decrements it, and every save requires it to be non-zero.
	 */
	public int imageCount = 0;
	public final int surveyType = 0;
    /**
     * When set, a back press only reminds the user to save the survey instead of cancelling it.
     */
	public boolean isSaving = false;
	/**
	 * Decides whether the image viewer shows its delete button. Create dialogs and edit mode set
	 * it true, and details dialogs set it false when they open, before any thumbnail can be
	 * tapped.
	 */
	public Boolean deleteAllowed;
	/**
	 * Writable database opened in onCreate. It holds per-user tables named with the username
	 * followed by "_poleTable", "_dcuTable" or "_deleteTable".
	 */
	public SQLiteDatabase database;
	/**
	 * Text of the radio option chosen in the selection dialog. An empty value means nothing was
	 * chosen, in which case the first option is used.
	 */
	public String note = "";
	/**
	 * When true, each fix passed to updateMyLocation recenters the map on the device position.
	 */
	public boolean followLocation = true;
	/**
	 * Id of the object in the open dialog, either newly generated with a "D" or "P" prefix or
	 * passed in when viewing. It also starts every photo file name, so it must be set before the
	 * camera opens.
	 */
	public String currentDcuId = "";
	/**
	 * The launching intent's siteID extra. It filters the poles and DCUs loaded for this feeder
	 * and is written into every new row.
	 */
	public String feederId = "";
	public String selectedFeederIdName = "";

	/**
	 * DCU grid ids offered in the DCU spinner. They come from the verified list for vendor access
	 * and from shared preferences otherwise, and a successful fetchVerifiedAssetsList replaces
	 * them with the server's DCU serial numbers.
	 */
	public JSONArray dcuIdsArray;
	/**
	 * Spinner items: "Select DCU" at index 0, followed by dcuIdsArray in order. It is rebuilt each
	 * time a DCU dialog opens.
	 */
	public List<String> dcuList;
	/**
	 * Static count of camera results returned with RESULT_OK. It is incremented even when saving
	 * the photo fails.
	 */
	public static int pendingCount;
	/**
	 * Set when the user presses retry to run a LocationFetchTask. After that, a save accepts any
	 * non-zero accuracy instead of requiring under 8 metres. Both create dialogs reset it to
	 * false.
	 */
	public static boolean active;
	/**
	 * Two-step delete in the image viewer: 0 means the next delete press only warns, and 1 means
	 * it deletes the file.
	 */
	public int selectedIndex = 0;
	/**
	 * Overlay holding the pole and DCU markers together. Its tap listener uses each marker's title
	 * and snippet to open the pick dialog.
	 */
	public MapOverlay dcuOverlay;

	/**
	 * Fix last returned by a location task's polling loop.
	 */
	public Location lastLocation;
    /**
     * Image type for the next capture: "Issues", "SIM1", "SIM2" or "DCU". onActivityResult writes
     * it into the file name and uses it to choose the thumbnail container.
     */
    public String selectedId;
    public double distance;
    public double earthRadius;
    public String gridId;
    public double measuredValue;
    public double coordinateValue;
    public Map<Integer, List<String>> entryOptions;
    public LinearLayout surveyListingView;
    public LinearLayout entryLayout;

	/**
	 * Fits the bitmap inside maxWidth by maxHeight while keeping its aspect ratio, using the
	 * smaller of the two axis ratios. Smaller images are enlarged. For a 1600x1200 photo in an
	 * 800x1000 box the ratios are 0.5 and 0.833, so the scale is 0.5 and the result is 800x600.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float maxWidth, float maxHeight, boolean mFilter) {

		float scale = Math.min(maxWidth / bm.getWidth(), maxHeight / bm.getHeight());
		int width = Math.round(bm.getWidth() * scale);
		int height = Math.round(bm.getHeight() * scale);

		return Bitmap.createScaledBitmap(bm, width, height, mFilter);
	}

	/**
	 * Validates the new-DCU form and, only when every check passes, inserts a row into the user's
	 * DCU table. The lists are aligned by form position: conditionTextArray holds the "yes"/"no"
	 * mandatory flags, viewTypeArray the view types, dataTypeArray the column types,
	 * columnNamesArray the column names and viewHintArray the labels used in messages. A grid id
	 * error goes to message and every other error to msgTxt, leaving the dialog open.
	 */
	public void validateAndSaveDcu(final TextView message,
									final SurveyViewFactory surveyViewFactory,
									final Spinner dcuGridIdSpinner, final int totalNumViews,
									final ArrayList<String> conditionTextArray,
									final ArrayList<String> viewTypeArray,
									final TextView msgTxt,
									final ArrayList<String> viewHintArray,
									final ArrayList<String> dataTypeArray,
									final ArrayList<String> columnNamesArray,
									final EditText notes,
									final MultiSpinnerSearch siteIds,
									final List<String> siteItems,
									final String startTime,
									final Dialog dialog,
									final Button retryButton,
									View layout1) {

		boolean exists = false;
		message.setText("");
		boolean validationFail = false;
		// Answers in form order, one per field, so data[l] lines up with index l of every list
		// parameter.
		String[] data = surveyViewFactory.getAnswers();
		String dcuGridID = dcuGridIdSpinner.getSelectedItem().toString();

		// A blank, non-integer or zero grid id is rejected before any field is checked.
		// Short-circuiting means parseInt runs only after isInteger accepted the text.
		if (dcuGridID.trim().isEmpty() || !SurveyDbUtils.isInteger(dcuGridID.trim()) ||
				Integer.parseInt(dcuGridID.trim()) == 0) {
			message.setText("Please enter integer dcu grid id");
			message.setTextColor(Color.RED);
			return;
		}

		// To validate the fields before saving
		for (int l = 0; l < totalNumViews; l++) {
			// Each field falls into one of three branches. Mandatory EditTexts must be non-empty
			// and match their data type. Optional EditTexts are checked here only for the SIM2
			// signal and serial. Any other non-empty EditText is type-checked. The SIM2 checks
			// return at once, while the others set validationFail and leave the loop.
			if (conditionTextArray.get(l).equals("yes")
					&& viewTypeArray.get(l).equals("EditText")) {
				if (data[l].trim().isEmpty()) {
					msgTxt.setText("please enter value of " + viewHintArray.get(l)+" ");
					msgTxt.setTextColor(Color.RED);
					validationFail = true;
					break;
				}

				// A break inside this switch only leaves the switch. The validationFail test after
				// it is what ends the field loop.
				switch (dataTypeArray.get(l)) {
				case "INTEGER":
					if (!SurveyDbUtils.isInteger(data[l])) {
						msgTxt.setText(
								"please enter integer value of " + viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						validationFail = true;
						break;
					}
					break;

				case "SIGNED":
					// The SIM1 signal must be an integer from -110 to -30 inclusive. For example,
					// -75 passes, while -120 and -20 fail. SIGNED fields with any other column
					// name are not checked.
					if (columnNamesArray.get(l).equals("sim1Signal")) {
						if (!SurveyDbUtils.isInteger(data[l])) {
							msgTxt.setText(
									"please enter valid integer value for " + viewHintArray.get(l)+" ");
							msgTxt.setTextColor(Color.RED);
							validationFail = true;
							break;
						} else {
							int signalStrength = Integer.parseInt(data[l]);

							if (signalStrength < -110 || signalStrength > -30) {
								msgTxt.setText("please enter signal strength in " +
										"range -30 dBm to -110 dBm");
								msgTxt.setTextColor(Color.RED);
								validationFail = true;
								break;
							}
						}
					}
					break;
				case "REAL":
					if (!SurveyDbUtils.isFloat(data[l])) {
						msgTxt.setText(
								"please enter float value of " + viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						validationFail = true;
						break;
					}
					break;
				case "TEXT":
					// The SIM1 serial must consist of digits only, checked with the full-match
					// "\d+", and be exactly 20 characters long. A 19-digit value passes the first
					// check and fails the second.
					if (columnNamesArray.get(l).equals("sim1Serial")) {
						Pattern p = Pattern.compile("\\d+");
						Matcher m = p.matcher(data[l]);
						if (!m.matches()) {
							msgTxt.setText("please enter valid number for "+viewHintArray.get(l)+" ");
							msgTxt.setTextColor(Color.RED);
							validationFail = true;
							break;
						}

						if (data[l].trim().length() != 20) {
							msgTxt.setText("please enter exactly 20 digits for "+viewHintArray.get(l)+" ");
							msgTxt.setTextColor(Color.RED);
							validationFail = true;
							break;
						}
					} else {
						// General text must start with a letter, followed by up to 50 letters,
						// digits, dots, commas, slashes, ampersands, hyphens or spaces, so at most
						// 51 characters after trimming. For example, "Pole 4/B" passes and "4B"
						// fails.
						if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
							msgTxt.setText("please enter alphanumeric value for " +
								viewHintArray.get(l)+" ");
							msgTxt.setTextColor(Color.RED);
							validationFail = true;
							break;
						}
						// Validating consecutive special characters
					if(data[l].trim().contains(",,") ||data[l].trim().contains("..")
							|| data[l].trim().contains("  ")
							||data[l].trim().contains("//")) {
						msgTxt.setText("please do not enter consecutive commas, spaces," +
								" slashes and dots in  " + viewHintArray.get(l) + " ");
						msgTxt.setTextColor(Color.RED);
						validationFail = true;
						break;
					}
					}



					break;
				default:
					break;
				}
				// Ends the field loop on the first failure, so only that field's message is shown
				// from the loop.
				if (validationFail) {
					break;
				}

			}
			else if ((conditionTextArray.get(l).equals("no") &&
					viewTypeArray.get(l).equals("EditText"))){
				// Optional SIM2 fields depend on neighbours by position. The signal looks two
				// fields back for an unchosen "Select" answer, so the form order must keep that
				// field there. Any failure returns at once, skipping the notes, site and image
				// checks.
				if(columnNamesArray.get(l).equals("sim2Signal") &&
						!data[l].isEmpty()) {
					if (data[l - 2].equals("Select")) {
						msgTxt.setText("please select " + viewHintArray.get(l - 2) +" before entering "+ viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						return;
					}
					if (!SurveyDbUtils.isInteger(data[l])) {
						msgTxt.setText(
								"please enter valid integer value for " + viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						return;
					} else {
						int signalStrength = Integer.parseInt(data[l]);

						if (signalStrength < -110 || signalStrength > -30) {
							msgTxt.setText("please enter signal strength in range -30 dBm to -110 dBm");
							msgTxt.setTextColor(Color.RED);
							return;
						}
					}
				}
				// The SIM2 serial follows the same digits-only, 20-character rule as the SIM1
				// serial, but only when filled in. The field immediately before it must not still
				// read "Select".
				if(columnNamesArray.get(l).equals("sim2Serial") && !data[l].isEmpty()) {
					if (data[l-1].equals("Select")) {
						msgTxt.setText("please select "+ viewHintArray.get(l-1) +" before entering "+viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						return;
					}
					Pattern p = Pattern.compile("\\d+");
					Matcher m = p.matcher(data[l]);
					if (!m.matches()) {
						msgTxt.setText("please enter valid number for "+viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						return;
					}

					if (data[l].trim().length() != 20) {
						msgTxt.setText("please enter exactly 20 digits for "+viewHintArray.get(l)+" ");
						msgTxt.setTextColor(Color.RED);
						return;
					}
				}
			} else {
				// Reached by fields that are not EditTexts or whose mandatory flag is neither
				// "yes" nor "no". Only non-empty EditTexts are checked, and here SIGNED values are
				// not checked.
				if(!data[l].trim().isEmpty()) {
					if (viewTypeArray.get(l).equals("EditText")) {
						switch (dataTypeArray.get(l)) {
							case "INTEGER":
								if (!SurveyDbUtils.isInteger(data[l])) {
									msgTxt.setText(
											"please enter integer value of " + viewHintArray.get(l)+" ");
									msgTxt.setTextColor(Color.RED);
									validationFail = true;
									break;
								}
								break;
							case "REAL":
								if (!SurveyDbUtils.isFloat(data[l])) {
									msgTxt.setText(
											"please enter float value of " + viewHintArray.get(l)+" ");
									msgTxt.setTextColor(Color.RED);
									validationFail = true;
									break;
								}
								break;
							case "TEXT":
								if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
									msgTxt.setText("please enter alphanumeric value for " + viewHintArray.get(l)+" ");
									msgTxt.setTextColor(Color.RED);
									validationFail = true;
									break;
								}
								// Validating consecutive special characters
								if(data[l].trim().contains(",,") ||data[l].trim().contains("..")
										|| data[l].trim().contains("  ")
										||data[l].trim().contains("//")) {
									msgTxt.setText("please do not enter consecutive commas, spaces," +
											" slashes and dots in  " + viewHintArray.get(l) + " ");
									msgTxt.setTextColor(Color.RED);
									validationFail = true;
									break;
								}
								break;

							default:
								break;
						}
						if(validationFail) break;

					}
				}
			}
		}

		// Notes may not contain single quotes, double quotes or "!=". This check and the ones
		// after it also run after a field failure and write to the same view, so the last failing
		// check's message is the one shown.
		if (notes.getEditableText().toString().trim().contains("'")
				|| notes.getEditableText().toString().trim().contains("\"")
				||notes.getEditableText().toString().trim().contains("!=")) {
			msgTxt.setText("please do not enter quotes and not equal in Notes");
			msgTxt.setTextColor(Color.RED);
			validationFail = true;
		}

		// Joins the chosen sites as "a:b:c". Each selected item's id is its position in siteItems,
		// so the spinner items and siteItems must be built in the same order.
		List<KeyPairBoolData> spinnerItems = siteIds.getSelectedItems();
		String selectedSiteIds = "";
		for (int i = 0; i < spinnerItems.size(); i++) {
			if (i == 0)
				selectedSiteIds = siteItems.get((int) spinnerItems.get(i).getId());
			else
				selectedSiteIds = selectedSiteIds + ":" +
						siteItems.get((int) spinnerItems.get(i).getId());
		}

		if (selectedSiteIds.isEmpty()) {
			msgTxt.setText("please select atleast one site Id");
			msgTxt.setTextColor(Color.RED);
			validationFail = true;
		}


		// For one company code, at least one SIM1 photo and one DCU photo are also required. When
		// both are missing, the SIM1 message is shown.
		if (DorsaTroSurvey.getInstance().getCompanyCode().equals("LPDD")) {
			if (sim1ImagesLayout.getChildCount() == 0) {
				msgTxt.setText("please click SIM 1 image");
				msgTxt.setTextColor(Color.RED);
				validationFail = true;
			} else if (dcuImagesLayout.getChildCount() == 0) {
				msgTxt.setText("please click DCU image");
				msgTxt.setTextColor(Color.RED);
				validationFail = true;
			}
		}
			// The duplicate grid id check runs only on an otherwise valid form, against every
			// stored DCU grid id returned by SurveyDbUtils.
			if (!validationFail) {

				String[] dcuGridIdsArray = SurveyDbUtils.getAllDcuGridIds(getApplicationContext());
				for (String dcuGrid : dcuGridIdsArray) {
					if (dcuGridID.trim().equals(dcuGrid)) {
						exists = true;
						break;
					}
				}

				if (exists) {
					msgTxt.setText("This dcu grid id already exists");
					msgTxt.setTextColor(Color.RED);
				} else {
					// Saving needs a photo and a kept fix. The fix must be under 8 metres unless
					// retry has set active. For example, accuracy 5 saves at once, accuracy 12
					// saves only after a retry, and accuracy 0 never saves.
					if (imageCount != 0
							&& accuracy != 0 && (accuracy < 8 || active)) {

						ContentValues values = new ContentValues();
						values.put("feederID", feederId);
						values.put("dcuGridID",dcuGridID);

						// Answers are read again for the insert. A "Select" answer, from an
						// untouched choice, is stored as an empty string for optional fields, but
						// stops the save for mandatory ones.
						String[] data1 = surveyViewFactory.getAnswers();

						for (int l = 0; l < totalNumViews; l++) {
							if (!data1[l].trim().equals("Select")) {
								values.put(columnNamesArray.get(l), data1[l].trim());

							} else {
								if (conditionTextArray.get(l).equals("yes")) {
									msgTxt.setText("please select " + viewHintArray.get(l));
									msgTxt.setTextColor(Color.RED);
									return;
								} else {
									values.put(columnNamesArray.get(l), "");
								}
							}
						}

						// Multi-line notes are flattened by joining the lines with spaces, which
						// leaves a trailing space. For example, "A\nB" is stored as "A B ".
						String Response = "";
						if (notes.getEditableText().toString().trim().contains("\n")) {
							String[] note1 = notes.getEditableText().toString().trim().split("\\n");
							for (String aNote1 : note1) {
								Response = Response + aNote1 + " ";
							}
						} else {
							Response = notes.getEditableText().toString().trim();
						}
						System.out.println("notes values:"+Response);
						values.put("notes", Response);

						values.put("imagesCount", imageCount);
						values.put("status", "new");
						values.put("dcuID", currentDcuId);
						values.put("startTime",startTime);
						values.put("siteIDs", selectedSiteIds);
						if(accuracy != 0) {
							values.put("latitude", latitude);
							values.put("longitude", longitude);
							values.put("accuracy", accuracy);
							values.put("altitude", altitude);
						}
						values.put("time", SurveyDbUtils.currentDateTime());

						SQLiteDatabase mDb = database;
						// Table names are the username followed by a suffix, so each user's
						// surveys live in separate tables.
						String loginNameWithUnique = DorsaTroSurvey.getInstance().getUsername() + "_" + "dcuTable";
						// insert returns the new row id, or -1 when the row could not be written.
						long rowid = mDb.insert(loginNameWithUnique, "", values);

						System.out.println("The dcu id of row inserted is:" + rowid);
						// After the marker is added, the activity finishes and restarts with its
						// own intent, so the map and lists reload from the database.
						if (rowid != -1) {
							msgTxt.setText("dcu info saved successfully");
							addSurveyOverlayItem(currentDcuId,"dcu");
							dialog.dismiss();
							Intent intent = getIntent();
							finish();
							startActivity(intent);
							// The CSV export runs on the shared thread pool rather than the
							// default serial executor, so it is not queued behind other
							// AsyncTasks.
							new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							msgTxt.setText("some problem in pole creation");
							msgTxt.setTextColor(Color.RED);
							return;
						}
					} else {
						// When photos exist but the fix is missing or too coarse, the retry button
						// appears so the user can start a LocationFetchTask.
						if (imageCount == 0) {
							msgTxt.setText("Please capture at least one image");
							msgTxt.setTextColor(Color.RED);
							return;
						}
						msgTxt.setText("Location not fetched or not in minimum accuracy, please Retry");
						msgTxt.setTextColor(Color.RED);
						retryButton.setVisibility(View.VISIBLE);


						return;
					}
				}
			}
	}

	/**
	 * Updates the activity's location view to a waiting message when the GPS engine reports it has
	 * started. Other events are ignored.
	 */
	public class GpsStatusListener implements GpsStatus.Listener {
		public GpsStatusListener() {
		}

		@Override
		public void onGpsStatusChanged(int event) {
			if (event == GpsStatus.GPS_EVENT_STARTED) {
				TextView tv = findViewById(R.id.locationView);
				tv.setText("Waiting for GPS");
			}
		}
	}
	/**
	 * Foreground listener registered in onCreate and onResume and removed in onPause and onStop.
	 * It moves the location marker, prints the fix in the activity's location view, and, while a
	 * create dialog's view is set, keeps the best fix.
	 */
	public LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

			updateMyLocation(location);
			TextView tv = findViewById(R.id.locationView);
			tv.setText("Latitude: "+location.getLatitude()+"\nLongitude: "+location.getLongitude()+
					"\nAccuracy: "+location.getAccuracy()+" meters"+"\nAltitude: "+location.getAltitude()+" meters");

			// Also show the location in the secondary location view and keep the most accurate fix.
			if (locationDisplay != null) {
				locationDisplay.setText("Latitude: "+location.getLatitude()+"\nLongitude: "+location.getLongitude()+
						"\nAccuracy: "+location.getAccuracy()+" meters"+"\nAltitude: "+location.getAltitude()+" meters");
				// A fix replaces the kept one when none is kept yet or its radius is smaller. For
				// example, 6 m replaces 9 m, but 11 m does not.
				if(accuracy == 0 ||location.getAccuracy() < accuracy) {
					accuracy = location.getAccuracy();
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					altitude = location.getAltitude();
				}
				}


		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}


		public void onProviderEnabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
		}

		// Disabling the provider opens the system location settings so the user can turn GPS back
		// on.
		public void onProviderDisabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	};

	/**
	 * Tracking listener registered only while the application's running flag was unset, at the
	 * configured interval. Besides moving the marker, it hands every fix to the application's
	 * location tracker.
	 */
	public LocationListener locationListener2 = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateMyLocation(location);
			// The tracker takes longitude before latitude, then altitude and accuracy.
			DorsaTroSurvey.getInstance().locationTracker.updateLocation(location.getLongitude(), location.getLatitude(),
					location.getAltitude(),
					location.getAccuracy());
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}


		public void onProviderEnabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
		}

		public void onProviderDisabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	};

	/**
	 * Satellite status callback registered from API 24 in place of GpsStatusListener. None of its
	 * callbacks changes state in this class.
	 */
	@SuppressLint("NewApi")
	public GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int satellitesInFix = status.getSatelliteCount();
				String gnssStatus = "GNSS Status: " + satellitesInFix + " satellites.";
			}
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onStopped() {
		}

		@Override
		public void onFirstFix(int ttffMillis) {
		}
	};



    /**
     * Cancel button of the new-DCU dialog. It refuses while any photo exists. Otherwise the first
     * press warns and makes the dialog cancelable, and the next press dismisses it. Its threshold
     * of one press is lower than the back key's.
     */
    private void handleCancelClick(TextView dcuShowLatLon, TextView selectedSiteCnt, Dialog doc_dialog, View view) {
        dcuShowLatLon.setText("");
        if (imageCount == 0){
            if (backPressCount < 1) {
                selectedSiteCnt.setText("press back button again for cancel the survey");
                backPressCount++;
                doc_dialog.setCancelable(true);
            }else {
                doc_dialog.dismiss();
            }
        }else {
            selectedSiteCnt.setText("please delete new captured images then cancel survey");
        }
    }

    /**
     * Back-key handler of the new-DCU dialog. Calls made while backPressCount is 0 or 1 only warn
     * and count, and a later call dismisses; returning true consumes the key. While isSaving is
     * set (after any capture or image deletion), it only reminds and returns false, so the
     * dialog's own back handling applies once the dialog is cancelable.
     */
    private boolean onBackKeyPressed(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSaving) {
                if (backPressCount <= 1) {
                    Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    dialog.setCancelable(true);
                }else {
                    dialog.dismiss();
                }
                return true;
            } else {
                Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static void printSelectedItems(List selobj) {
        for (int i = 0; i < selobj.size(); i++)
            if (((KeyPairBoolData) selobj.get(i)).isSelected()) {
                new StringBuilder().append(i).append(" : ")
                        .append(((KeyPairBoolData) selobj.get(i)).getName())
                        .append(" : ")
                        .append(((KeyPairBoolData) selobj.get(i)).isSelected());
            }
    }

    /**
     * Issue-photo button of the new-DCU dialog. The camera opens only once a valid grid id that no
     * stored DCU uses is chosen. "Select DCU", blank, non-integer and zero values are rejected
     * first.
     */
    private void validateDcuGridId(TextView dcuGridIdError, Spinner dcuGridIdSpinner, TextView selectedSiteIdError, View v) {
        dcuGridIdError.setText("");
        String dcuGrIdStr = dcuGridIdSpinner.getSelectedItem().toString();
        if (dcuGrIdStr.trim().equals("Select DCU") || !SurveyDbUtils.isInteger(dcuGrIdStr.trim())
                || Integer.parseInt(dcuGrIdStr.trim()) == 0) {
            selectedSiteIdError.setText("Please select integer dcu grid id");
            selectedSiteIdError.setTextColor(Color.RED);
        } else {
            boolean dcuContains = false;
            for (String dcuId_l : SurveyDbUtils.getAllDcuGridIds(getApplicationContext())) {
                if (dcuGrIdStr.trim().equals(dcuId_l)) {
                    dcuContains = true;
                    break;
                }
            }
            // dcuContains is true when a stored DCU already uses this grid id. In that case the
            // camera stays closed and the message explains why.
            if (dcuContains != true) {
                selectedSiteIdError.setText("");
                selectedId = "Issues";
                openCamera();
            } else {
                selectedSiteIdError.setText("This dcu grid id already exists");
                selectedSiteIdError.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Sets the photo type before the camera opens, since onActivityResult reads selectedId to name
     * the file and choose the thumbnail container.
     */
    private void selectSim1(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "SIM1";
        openCamera();
    }

    /**
     * Same as selectSim1, for SIM2 photos.
     */
    private void selectSim2(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "SIM2";
        openCamera();
    }

    /**
     * Same as selectSim1, for photos of the DCU itself.
     */
    private void selectDcu(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "DCU";
        openCamera();
    }

    /**
     * Retry button: starts a background location poll and sets active, which lets a save accept a
     * fix of 8 metres or more. active is set as soon as the task is started, not when it finishes.
     */
    private void runDcuTask(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        new LocationFetchTask().execute();
        active = true;
    }

    /**
     * Back-key handler of the DCU details dialog, with the same counting thresholds and isSaving
     * reminder as onBackKeyPressed.
     */
    private boolean onBackKeyDown(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isSaving){
                if (backPressCount <= 1) {
                    Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    dialog.setCancelable(true);
                }else {
                    dialog.dismiss();
                }
                return true;
            } else {
                Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static void printSelectedItemsList(List selobj) {
        for (int i = 0; i < selobj.size(); i++)
            if (((KeyPairBoolData) selobj.get(i)).isSelected()) {
                new StringBuilder().append(i).append(" : ")
                        .append(((KeyPairBoolData) selobj.get(i)).getName())
                        .append(" : ")
                        .append(((KeyPairBoolData) selobj.get(i)).isSelected());
            }

    }

    /**
     * Opens the replacement screen with the DCU's grid id, site ids, this feeder and the DCU id as
     * extras, then closes the details dialog.
     */
    public void openReplacementOptions(String dcuIDRepl, String siteIDRepl, String siteDIRepl, Dialog dialog_SurveyDetails, View v) {
        Intent replacementActivity = new Intent(FeederSurveyActivity.this, SurveyReplacementOptionsActivity.class);
        replacementActivity.putExtra("dcuGridId", dcuIDRepl);
        replacementActivity.putExtra("siteId", siteIDRepl);
        replacementActivity.putExtra("feederId", feederId);
        replacementActivity.putExtra("dcuId", siteDIRepl);
        startActivity(replacementActivity);
        dialog_SurveyDetails.dismiss();
    }

    /**
     * Switches a details view into edit mode. It enables its inputs, shows the image add and
     * delete controls, hides the edit and save buttons, and lets the image viewer delete photos.
     */
    public void enableEditing(EditText dt_dcuid, Button dt_dcupics, Button btn_site_delete_image, Button dt_addsite,
                               Button dt_save_dcu, Button dt_cancel_dcu, Button btn_site_images, Button btn_site_edit, Button btn_site_save_survey, View v) {
        dt_dcuid.setEnabled(true);
        dt_dcupics.setVisibility(View.VISIBLE);
        btn_site_delete_image.setVisibility(View.VISIBLE);
        dt_addsite.setEnabled(true);
        dt_save_dcu.setEnabled(true);
        dt_cancel_dcu.setEnabled(true);
        btn_site_images.setEnabled(true);
        deleteAllowed = true;
        btn_site_edit.setVisibility(View.GONE);
        btn_site_save_survey.setVisibility(View.GONE);
    }

    /**
     * Issues photo button of the details dialog. It clears both messages and opens the camera with
     * no grid id check, unlike the create dialog.
     */
    private void onIssuesClick(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "Issues";
        openCamera();
    }

    /**
     * Same as onIssuesClick, for SIM1 photos.
     */
    private void onSim1Click(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "SIM1";
        openCamera();
    }

    /**
     * Same as onIssuesClick, for SIM2 photos.
     */
    private void onSim2Click(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "SIM2";
        openCamera();
    }

    /**
     * Same as onIssuesClick, for photos of the DCU itself.
     */
    private void onDcuClick(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "DCU";
        openCamera();
    }

    /**
     * Cancel in the DCU details dialog. It closes only when the photo count still equals the
     * stored imagesCount, so newly captured photos must be deleted first. The cursor must still be
     * positioned on the DCU's row.
     */
    private void confirmCancelSurvey(TextView dcuShowLatLon, Cursor dcuCalc, Dialog dialog_SurveyDetails, TextView selectedSiteCnt, View v) {
        dcuShowLatLon.setText("");
        int imagesCountInDB = dcuCalc.getInt(dcuCalc.getColumnIndex("imagesCount"));
        if (imageCount == imagesCountInDB) {
            dialog_SurveyDetails.dismiss();
        } else if (imageCount != imagesCountInDB) {
            selectedSiteCnt.setText("please delete new captured images then cancel survey");
        }
    }

    /**
     * Validates the edited DCU form and updates the row whose dcuID is siteDIRepl. Field rules
     * mirror validateAndSaveDcu, with an added IP address check for the gpMeterIP column. The grid
     * id is compared only with getOtherDcuGridIds for this DCU, so the row may keep its own. On
     * success it shows a toast, closes the dialog and starts a CSV export without restarting the
     * activity.
     */
    private void updateDcuRecord(
            TextView dcuShowLatLon,
            SurveyViewFactory dcuDetailsET,
            Spinner dcuGridIdSpinner,
            int viewCount,
            ArrayList viewEdtManArray,
            ArrayList viewTypeArray,
            TextView selectedSiteIdError,
            ArrayList viewToolTipArray,
            ArrayList viewDataTypeArray,
            ArrayList viewTextArray,
            EditText notesET,
            MultiSpinnerSearch site_spinner,
            List siteIDs,
            String siteDIRepl,
            Cursor dcuCalc,
            String startdcutime,
            Dialog dialog_SurveyDetails,
            View v) {
        dcuShowLatLon.setText("");
        boolean val = false;
        String[] data = dcuDetailsET.getAnswers();
        String dcuGrIdStr = dcuGridIdSpinner.getSelectedItem().toString();
        // As in the create path, parseInt runs only after the blank and isInteger checks have
        // passed.
        if (dcuGrIdStr.trim().isEmpty() || !SurveyDbUtils.isInteger(dcuGrIdStr.trim())
                || Integer.parseInt(dcuGrIdStr.trim()) == 0) {
            dcuShowLatLon.setText("Please enter integer dcu grid id");
            dcuShowLatLon.setTextColor(Color.RED);
        } else {
            String siteID_selected = "";
            // Here the notes and site checks sit inside the field loop and run after each field
            // that does not break out. They overwrite siteID_selected with the same joined value
            // each time.
            for (int l = 0; l < viewCount; l++) {
                if (viewEdtManArray.get(l).equals("yes")
                        && viewTypeArray.get(l).equals("EditText")) {
                    if (data[l].trim().isEmpty()) {
                        val = true;
                        selectedSiteIdError.setText("please enter value of " + viewToolTipArray.get(l) + "!!");
                        selectedSiteIdError.setTextColor(Color.RED);
                        break;
                    }
                    switch ((String) viewDataTypeArray.get(l)) {
                        case "INTEGER":
                            if (!SurveyDbUtils.isInteger(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter integer value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "SIGNED":
                            // The SIM1 signal must be an integer from -110 to -30 inclusive. For
                            // example, -45 passes and -25 fails.
                            if (viewTextArray.get(l).equals("sim1Signal")) {
                                String sim1Signal = data[l];
                                new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                if (!SurveyDbUtils.isInteger(sim1Signal)) {
                                    val = true;
                                    selectedSiteIdError.setText("please enter valid integer value for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                } else {
                                    int signalLevel = Integer.parseInt(sim1Signal);
                                    if (signalLevel < -110 || signalLevel > -30) {
                                        val = true;
                                        selectedSiteIdError.setText("please enter signal strength in range -30 dBm to -110 dBm");
                                        selectedSiteIdError.setTextColor(Color.RED);
                                        break;
                                    }
                                }
                            }
                            break;
                        case "REAL":
                            if (!SurveyDbUtils.isFloat(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter float value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "TEXT":
                            new StringBuilder().append("dynamicFieldValidation: viewTextArray.get(l): ").append(viewTextArray.get(l));
                            // The SIM1 serial must be digits only and exactly 20 characters long.
                            // The length is checked only after the digit test passes.
                            if (viewTextArray.get(l).equals("sim1Serial")) {
                                String regex = "\\d+";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(data[l]);
                                if (!matcher.matches()) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter valid number for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                } else if (data[l].trim().length() != 20) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter exactly 20 digits for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                }
                            } else if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                val = true;
                                selectedSiteIdError.setText("please enter alphanumeric value for " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            } else if (data[l].trim().contains(",,") || data[l].trim().contains("..") || data[l].trim().contains("  ") || data[l].trim().contains("//")) {
                                val = true;
                                selectedSiteIdError.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        default:
                            break;
                    }
                    if (val)
                        break;
                } else if (viewEdtManArray.get(l).equals("no")
                        && viewTypeArray.get(l).equals("EditText")) {
                    if (viewTextArray.get(l).equals("sim2Signal") && !data[l].isEmpty()) {
                            // SIM2 signal needs the SIM2 operator field two places before it
                            if (data[l - 2].equals("Select")) {
                                selectedSiteIdError.setText("please select " + viewToolTipArray.get(l - 2) + " before entering "
                                        + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                                val = true;
                                break;
                            } else {
                                String dt = data[l];
                                new StringBuilder().append("dynamicFieldValidation: data[l]: ")
                                        .append(data[l]);
                                if (!SurveyDbUtils.isInteger(dt)) {
                                    val = true;
                                    selectedSiteIdError.setText("please enter valid integer value for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                } else {
                                    int dts = Integer.parseInt(dt);
                                    if (dts < -110 || dts > -30) {
                                        selectedSiteIdError.setText("please enter signal strength in range -30 dBm to -110 dBm");
                                        selectedSiteIdError.setTextColor(Color.RED);
                                        val = true;
                                        break;
                                    }
                                }
                            }
                    }
                    if (viewTextArray.get(l).equals("sim2Serial") && !data[l].isEmpty()) {
                            // SIM2 serial needs the field just before it to be selected
                            if (data[l - 1].equals("Select")) {
                                selectedSiteIdError.setText("please select " + viewToolTipArray.get(l - 1) + " before entering "
                                        + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                                val = true;
                                break;
                            } else {
                                String regex = "\\d+";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(data[l]);
                                if (!matcher.matches()) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter valid number for "
                                            + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                } else if (data[l].trim().length() != 20) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter exactly 20 digits for "
                                            + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                }
                            }
                    }
                } else if (!data[l].trim().isEmpty()
                        && viewTypeArray.get(l).equals("EditText")) {
                    switch ((String) viewDataTypeArray.get(l)) {
                        case "INTEGER":
                            if (!SurveyDbUtils.isInteger(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter integer value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "REAL":
                            if (!SurveyDbUtils.isFloat(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter float value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "TEXT":
                            System.out.println("DT Meter:" + viewTextArray.get(l));
                            // An IP address is accepted only when validateIpAddress returns
                            // "Correct". Any other text it returns is shown after the field label
                            // as the error.
                            if (viewTextArray.get(l).equals("gpMeterIP")) {
                                String result = SurveyDbUtils.validateIpAddress(data[l]);
                                if (!result.equals("Correct")) {
                                    val = true;
                                    selectedSiteIdError.setText(viewToolTipArray.get(l) + ":" + result);
                                    selectedSiteIdError.setTextColor(Color.RED);
                                }
                            } else if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                val = true;
                                selectedSiteIdError.setText("please enter alphanumeric value for " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            } else if (data[l].trim().contains(",,") || data[l].trim().contains("..") || data[l].trim().contains("  ") || data[l].trim().contains("//")) {
                                val = true;
                                selectedSiteIdError.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        default:
                            break;
                    }
                    if (val)
                        break;
                }
                // Quotes and "!=" in the notes are rejected, as in the create path.
                if (notesET.getEditableText().toString().trim()
                        .contains("'")
                        || notesET.getEditableText().toString()
                        .trim().contains("\"")
                        || notesET.getEditableText().toString()
                        .trim().contains("!=")) {
                    selectedSiteIdError.setText("please do not enter quotes and not equal in Notes");
                    selectedSiteIdError.setTextColor(Color.RED);
                    val = true;
                }
                // Joins the selected sites as "a:b:c", mapping each item id back to its position
                // in siteIDs.
                List selobj = site_spinner.getSelectedItems();
                siteID_selected = "";
                for (int i = 0; i < selobj.size(); i++) {
                    if (i == 0) {
                        siteID_selected = (String) siteIDs.get((int) ((KeyPairBoolData) selobj.get(i)).getId());
                    } else {
                        siteID_selected = siteID_selected
                                + ":"
                                + (String) siteIDs.get((int) ((KeyPairBoolData) selobj.get(i)).getId());
                    }

                }
                if (siteID_selected.isEmpty()) {
                    selectedSiteIdError.setText("please select atleast one site Id");
                    selectedSiteIdError.setTextColor(Color.RED);
                    val = true;
                }

            }

            if (val == false) {
                boolean dcuContains = false;

                // Duplicate grid ids are looked for only among the ids getOtherDcuGridIds returns
                // for this DCU.
                for (String dcuId_l : SurveyDbUtils.getOtherDcuGridIds(getApplicationContext(), siteDIRepl)) {
                    if (dcuGrIdStr.trim().equals(dcuId_l)) {
                        dcuContains = true;
                        break;
                    }
                }
                if (dcuContains != true) {
                    // Edits also need at least one photo. No location check is made, because the
                    // stored coordinates are not changed.
                    if (imageCount != 0) {

                        ContentValues insertDcuIds = new ContentValues();
                        insertDcuIds.put("dcuGridID", dcuGrIdStr);

                        // Unlike the create path, a "Select" answer is stored as an empty string
                        // even for a mandatory field.
                        for (int j = 0; j < viewCount; j++) {
                            if (!data[j].trim().equals("Select")) {
                                insertDcuIds.put((String) viewTextArray.get(j), data[j].trim());
                            } else {
                                insertDcuIds.put((String) viewTextArray.get(j), "");
                            }
                            System.out.println((String) viewTextArray.get(j) + ":" + data[j].trim());
                        }

                        // Multi-line notes are flattened to one line with spaces, leaving a
                        // trailing space, exactly as on create.
                        String newLineString = "";
                        if (notesET.getEditableText().toString().trim().contains("\n")) {
                            String[] notesArray = notesET.getEditableText()
                                    .toString().trim().split("\\n");
                            for (String lines : notesArray) {

                                newLineString = newLineString + lines + " ";
                            }
                        } else {
                            newLineString = notesET.getEditableText()
                                    .toString().trim();
                        }
                        System.out.println("notes values:" + newLineString);
                        insertDcuIds.put("notes", newLineString);

                        insertDcuIds.put("siteIDs", siteID_selected);
                        insertDcuIds.put("imagesCount", imageCount);
                        // A row already "pushed" is marked "updated" so the change can be sent
                        // again. Other statuses are left as they are.
                        String status = dcuCalc.getString(dcuCalc.getColumnIndex("status"));
                        if (status.equals("pushed")) {
                            insertDcuIds.put("status", "updated");
                        }
                        insertDcuIds.put("startTime", startdcutime);
                        insertDcuIds.put("time", SurveyDbUtils.currentDateTime());
                        // update returns the number of rows changed, which is 0 when no row has
                        // this dcuID.
                        long dcu = database.update(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", insertDcuIds, "dcuID = ?", new String[]{String.valueOf(siteDIRepl)});
                        System.out.println("The dcu id of row edited is:" + dcu);
                        if (dcu != 0) {
                            Toast.makeText(getApplicationContext(), "DCU edited successfully", Toast.LENGTH_LONG).show();
                            dialog_SurveyDetails.dismiss();
                            new CsvExportTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            selectedSiteIdError.setText("some problem in DCU creation");
                            selectedSiteIdError.setTextColor(Color.RED);
                        }
                    } else {
                        selectedSiteIdError.setText("Please capture at least one image");
                        selectedSiteIdError.setTextColor(Color.RED);
                    }
                } else {
                    selectedSiteIdError.setText("This dcu already exists");
                    selectedSiteIdError.setTextColor(Color.RED);
                }
            }
        }
    }

    /**
     * Finishes the activity and then ends the whole process, so no other screen of the app
     * survives.
     */
    private void exitApp(DialogInterface dialog, int which) {
        finish();
        System.exit(0);
    }

    /**
     * Stores the checked option's text in note for the OK handler to act on.
     */
    private void saveSelectedOption(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if (radioButton.isChecked()) {
            note = radioButton.getText().toString();
        }
    }
    /**
     * OK handler of the selection dialog. The chosen text selects the action, and when nothing was
     * checked the first option is used. The map always passes false as the flag, so "Create New
     * Pole" records the tapped pole as the new pole's previous pole. note is cleared afterwards.
     */
    private void performSelectedOption(String[] allNearByPole, String allNearByPoleId, boolean allNearByPoleType, Dialog dialog, View view) {
        if ((note.equalsIgnoreCase(""))){
            note = allNearByPole[0];
        }
        switch (note) {
            case "Create New Pole":
                showPoleSurveyDialog(allNearByPoleId, allNearByPoleType);
                break;
            case "View This Pole":
                showPoleDetails(allNearByPoleId);
                break;
            case "View This DCU":
                showDcuDetails(allNearByPoleId);
                break;
        }
        note = "";
        dialog.dismiss();
    }

    private void dismissDialog2(Dialog dialog, View view) {
        dialog.dismiss();
    }

	/**
	 * Builds one radio button per option in a dialog 95% of the screen wide. optionsType carries
	 * the tapped object's id to the OK handler. The dialog cannot be cancelled by back or outside
	 * taps, only by its buttons.
	 */
	public final void showSelectionDialog (String title, final String [] options,
		final String optionsType, final boolean update) {

		final Dialog cusDialog = new Dialog(FeederSurveyActivity.this);
		cusDialog.setContentView(R.layout.dialog_selection_option);
		cusDialog.setTitle("Selection Option:");
		cusDialog.setCancelable(false);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Uses 19/20 of the screen width; for example, 1080 px gives 1026 px.
		cusDialog.getWindow().setLayout(width * 19 / 20,height);

		TextView tv = cusDialog.findViewById(R.id.tv_selection_message);
		tv.setText(title);

		final Button okButton = cusDialog.findViewById(R.id.btOKButton);
		final Button cancelButton = cusDialog.findViewById(R.id.btCancelButton);

		final RadioGroup radioGroup = cusDialog.findViewById(R.id.linRadioGroup);
		RadioGroup .LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		rprms.setMargins(0, 0, 0, 20);

		// Clears any earlier choice so it does not carry into this dialog.
		note = "";

		final RadioButton radioButton[] = new RadioButton[options.length];
		for (int i=0; i < options.length; i++) {
			radioButton[i] = new RadioButton(this);
			radioButton[i].setText(options[i]);
			radioButton[i].setTextSize(16);
			radioButton[i].setLayoutParams(rprms);
			radioGroup.addView(radioButton[i]);
		}

		// Each change of the checked button stores that option's text in note.
		radioGroup.setOnCheckedChangeListener((radioGroup1, checkedId) -> saveSelectedOption(radioGroup1, checkedId));
		okButton.setOnClickListener(v -> performSelectedOption(options, optionsType, update, cusDialog, v));
		cancelButton.setOnClickListener(v -> dismissDialog2(cusDialog, v));
		cusDialog.show();
	}

	/**
	 * Adds a 100 by 100 thumbnail button for the file to the container matching type. An unknown
	 * type or a null container adds nothing. Tapping the thumbnail opens the full-size viewer for
	 * that file.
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

		// The listener keeps the file, so the viewer shows and can delete exactly this photo.
		nextBill.setOnClickListener(v -> openSelectedFile(file, v));

	}
	/**
	 * Rebuilds thumbnails from the user's picture folder. With "All" it clears every container and
	 * shows each file whose name starts with filterString. Otherwise it clears only that type's
	 * container and matches the prefix filterString + "_" + imageType. Any exception ends the
	 * reload quietly, leaving the containers as far as they were filled.
	 */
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

			// Every container is cleared before refilling, so thumbnails left from a previously
			// opened object disappear.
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
				// The prefix is the object id, so all of that object's photos, of every type, are
				// listed.
				files = directory.listFiles((dir, filename) -> matchesPrefix(filterString, dir, filename));
				System.out.println("files length:"+files.length);
				if(files.length != 0) {
					for (File file : files) {
						String filename = file.getName();
						System.out.println("image file name: " + filename);
						// Names with eight or nine underscore-separated parts carry the image type
						// in part 5, all others in part 3; e.g. "a_b_c_d_e_Bill_x_y_z" gives "Bill"
						// and "a_b_c_ID_x" gives "ID".
						if(filename.split("_").length == 9 || filename.split("_").length == 8)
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
				// For a single type, the prefix is the object id followed by the type, which
				// matches because file names put the type straight after the id.
				final String filterStringFinal = filterString + "_" + imageType;
				File[] files=directory.listFiles(new FilenameFilter()
				{
					@Override
					public boolean accept(File dir, String name)
					{
						return name.startsWith(filterStringFinal);
					}
				});
				System.out.println("files length:"+files.length);
				if(files.length != 0) {
					for (File file : files) {
						String filename = file.getName();
						System.out.println("image file name: " + filename);
						if(filename.split("_").length == 9 || filename.split("_").length == 8)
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

	/**
	 * Shows one photo with pinch zoom. When deleteAllowed is set, a delete button removes the file
	 * after a second press and reloads that object's thumbnails of the same type.
	 */
	public void showImageDialog(final File file) {
		selectedIndex = 0;
		final Dialog settingsDialog = new Dialog(FeederSurveyActivity.this,R.style.AppDialogTheme);
		settingsDialog.setContentView(R.layout.dialog_image_show);

		Button close = settingsDialog.findViewById(R.id.buttonClose);

		Button delete = settingsDialog.findViewById(R.id.delete_image_button);
		final ZoomableImageView imageView = settingsDialog.findViewById(
				R.id.image_show);

		final TextView deleteImgMsg = settingsDialog.findViewById(R.id.deleteImgMsg);
		// Hides deletion while an existing object is only being viewed.
		if(!deleteAllowed)
			delete.setVisibility(View.GONE);
		else
			delete.setVisibility(View.VISIBLE);
		Bitmap bmp = null;
		// The full-size image is decoded without scaling for the zoomable view. On any read
		// failure bmp stays null and the view is left empty.
		try (FileInputStream in = new FileInputStream(file)) {
			bmp = BitmapFactory.decodeStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
		}

		if (imageView != null) {

			imageView.setImageBitmap(bmp);
			imageView.setMinimumHeight(800);
			// Passes every touch to the zoomable view's own handler, which performs the pan and
			// zoom.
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
					// Deleting lowers imageCount and sets isSaving, so the back key then asks the
					// user to save instead of cancelling.
					imageCount--;
					isSaving = true;
					String filename = file.getName();
					System.out.println("deleted filename: " + filename);
					// The file is removed before the reload, so loadImages no longer finds it.
					file.delete();
					// The reload prefix is rebuilt from the deleted file's own name: the first
					// five parts for eight- or nine-part names, else the first three, and the type
					// follows that prefix.
					String [] imgNameinfo = filename.split("_");
					if(imgNameinfo.length ==9 || imgNameinfo.length ==8){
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

	  /**
	   * Moves the single location marker to the fix and recenters the map while following is on. A
	   * NullPointerException from the overlay is printed and otherwise ignored.
	   */
	  public final void updateMyLocation(Location location) {
	        if (followLocation)
				mapController.setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));

	        try{
	        mapOverlay.removeAllItems();
	        mapOverlay.addItem(new OverlayItem("My Location", "My Location", new GeoPoint(location)));
	        }
	        catch(NullPointerException e){
	        	e.printStackTrace();
	        }
	    }

	/**
	 * Returns true only when no pole names this pole as its prevPoleID and no home row references
	 * it by poleID. Both cursors are closed on every path.
	 */
	public final boolean isPoleUnlinked(String poleID) {
		Cursor cur = database.query(DorsaTroSurvey.getInstance().getUsername()+"_poleTable", null, "prevPoleID = ?", new String[]{poleID}, null, null, null,null);
		cur.moveToFirst();
		if(cur.getCount()==0)
		{
			cur.close();
			Cursor cursor=database.query(DorsaTroSurvey.getInstance().getUsername()+"_homeTable", null, "poleID = ?", new String[]{poleID}, null, null, null, null);
			cursor.moveToFirst();
			if(cursor.getCount()==0)
			{
				cursor.close();
				return true;
			}
			else
			{
				cursor.close();
				return false;
			}
		}
		else {
			cur.close();
			return false;
		}
	}

	/**
	 * Draws the text in bold red at 20 px, at the left edge and vertical middle of a drawable
	 * resource, and returns the result for a map marker. Decoded resources are immutable, so a
	 * mutable ARGB_8888 copy is made to back the Canvas.
	 */
	public final BitmapDrawable createTextDrawable(int background,String text){
		Bitmap poleImage = BitmapFactory.decodeResource(this.getResources(), background);
		poleImage = poleImage.copy(Bitmap.Config.ARGB_8888, true);

		Paint textPaint=new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(20f);
		textPaint.setFakeBoldText(true);
		int x=0;
		// The text baseline sits at half the image height starting at x 0, so long labels are cut
		// off at the right edge.
		int y=poleImage.getHeight()/2;
		new Canvas(poleImage).drawText(text, x, y, textPaint);

		return new BitmapDrawable(this.getResources(), poleImage);

	}

	/**
	 * Launches the camera to write into the shared output URI with request code 0, which
	 * onActivityResult handles as a capture. selectedId and currentDcuId must already be set.
	 */
	public void openCamera() {
			int surveyImage=0;
			Context context = getBaseContext();
			PackageManager packageManager = context.getPackageManager();
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraImageProvider.imageUri);
				this.startActivityForResult(intent, surveyImage);

			} else {
				Toast.makeText(getBaseContext(), "Camera is not available",
						Toast.LENGTH_LONG).show();
			}
	}

	/**
	 * Yes/No dialog that routes by option. "Place Feeder Pole" opens a new pole whose
	 * transformerID is this feeder. "Update Location" and "Delete Survey" continue to the password
	 * dialogs with the object id and type. Any other option only closes the dialog.
	 */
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

				// The option string selects the follow-up action; the dialog is dismissed in every
				// case.
				switch (option) {
					case "Place Feeder Pole":
						showPoleSurveyDialog(feederId, true);
						break;

					case "Update Location":
						showUpdateConfirmDialog(siteId, partnerName);
						break;

					case "Delete Survey":
						showDeleteConfirmDialog(siteId, partnerName);
						break;
				}
				cusDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cusDialog.dismiss();
			}
		});
		cusDialog.show();
	}


	/**
	 * Draws one geodesic line per pole of this feeder, in poleID order. A pole with transformer id
	 * "-1" is joined to the pole whose gUID equals its prevPoleID. Other poles, and poles whose
	 * previous pole is not found, get a one-point line.
	 */
	public void drawPoleLines() {
		Cursor cur = database.query(DorsaTroSurvey.getInstance().getUsername()+"_poleTable", null, "siteID = ?",
				new String[]{feederId}, null, null, "poleID", null);
		cur.moveToFirst();
		if (cur.getCount() == 0) {
			cur.close();
		} else {
			do {
				List<GeoPoint> points = new ArrayList<>();
				GeoPoint homeLocation = new GeoPoint(cur.getDouble(cur.getColumnIndex("latitude")), cur.getDouble(cur.getColumnIndex("longitude")));
				points.add(homeLocation);
				// link the pole to its previous pole
				if (cur.getString(cur.getColumnIndex("transformerID")).equals("-1")) {
					// The previous pole is looked up by gUID, since prevPoleID holds the other
					// pole's gUID rather than its row id.
					Cursor transformerCursor = database.query(
						DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, "gUID=?",
							new String[]{cur.getString(cur.getColumnIndex("prevPoleID"))}, null, null,
							"poleID", null);
					transformerCursor.moveToFirst();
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
					transformerCursor.close();
				}
				// Each pole gets its own 3 px polyline, added on top of the overlays already on
				// the map.
				Polyline line = new Polyline();
				line.setWidth(3f);
				line.setPoints(points);
				line.setGeodesic(true);
				this.mapView.getOverlayManager().add(line);
			} while (cur.moveToNext());
			cur.close();
		}
	}

	/**
	 * Deletes every picture whose name starts with filterString. Only the "All" type deletes
	 * anything, and any exception is caught and ignored.
	 */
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
	 * Decodes the whole file and scales it to 100 by 100 without keeping the aspect ratio. Returns
	 * null when the file cannot be read or decoded.
	 */
	public Bitmap loadThumbnail(File file){

		Bitmap bmp = null;
		try (FileInputStream in = new FileInputStream(file)) {

			bmp = BitmapFactory.decodeStream(in);
			bmp = Bitmap.createScaledBitmap(bmp, 100, 100, false);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
		}
		return bmp;
	}

    /**
     * POSTs {"project": vendor} to the session's base URL plus "get_verified_assets_list", with
     * the session token in the header. It stores the returned asset list on the application
     * object, keeps the serial numbers of DCU and VDCU assets as dcuIdsArray, and opens the DCU
     * dialog when any remain. Responses and errors are delivered on the main thread, so toasts and
     * dialogs can be shown directly.
     */
    public final void fetchVerifiedAssetsList(final String vendor) {

        String vendorURL = new FieldForceSession(FeederSurveyActivity.this).getBaseUrl() +
                "get_verified_assets_list";

        // The request body is {"project": vendor}, sent by POST with JSON content type.
        Request<JSONObject> verifiedAssetsReq = new JsonObjectRequest(Request.Method.POST, vendorURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            int status = response.getInt("Status");
                            // Success is read from the "Status" field of the JSON body, not from
                            // the HTTP status code.
                            if (status == 200) {

                                JSONArray verifiedAssetsList = response.getJSONArray("assetDetails");
                                DorsaTroSurvey.getInstance().setVerifiedAssetsList(verifiedAssetsList.toString());

                                System.out.println("get verified assets list downloaded successfully");


                                try {
                                    // The list is read back from the application object after
                                    // being stored, rather than taken from the response directly.
                                    JSONArray verifiedAssetsListFromLocal = new JSONArray(DorsaTroSurvey.getInstance().getVerifiedAssetsList());

                                    // keep only the serial numbers of DCU and VDCU assets
                                    JSONArray verifiedDcuList = new JSONArray();
                                    for (int i = 0; i < verifiedAssetsListFromLocal.length(); i++) {


                                        JSONObject assetObj = verifiedAssetsListFromLocal.getJSONObject(i);
                                        // Asset types are compared ignoring case, so "dcu" and
                                        // "Vdcu" also count.
                                        if (assetObj.getString("AssetType").equalsIgnoreCase("DCU") ||
                                                assetObj.getString("AssetType").equalsIgnoreCase("VDCU")) {
                                            verifiedDcuList.put(assetObj.getString("SerialNo"));
                                        }

                                    }
                                    // The fetched ids replace dcuIdsArray, so any later DCU dialog
                                    // in this activity offers them.
                                    dcuIdsArray = verifiedDcuList;
                                    if (verifiedDcuList.length() == 0) {
                                        Toast.makeText(getApplicationContext(), "vendor not have any dcu access, please contact to store manager", Toast.LENGTH_LONG).show();
                                    } else {
                                        createDcuDialog();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }


                            } else if (status == 500) {
                                Toast.makeText(FeederSurveyActivity.this, "get verified assets list Response: Status 1 ", Toast.LENGTH_LONG).show();
                            } else if (status == 404) {
                                Toast.makeText(FeederSurveyActivity.this, "get verified assets list Response: Status 404 vendor ffm_username not exist", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(FeederSurveyActivity.this, " get verified assets list Response: Status " + status, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = null;

                        // Maps Volley error classes to user messages. NoConnectionError is a
                        // subclass of NetworkError, so it must be tested before NetworkError to
                        // get its own branch.
                        if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        Toast.makeText(FeederSurveyActivity.this,
                                message, Toast.LENGTH_LONG).show();
                    }
                }) {
            // The request body is built here, so the null JSON object given to the constructor is
            // not what is sent. String.getBytes uses the platform default charset, which is UTF-8
            // on Android.
            @Override
            public byte[] getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("project", vendor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The Authorization header is "GP " followed by the session token, read again for
                // each request.
                headers.put("Authorization", "GP " + new FieldForceSession(FeederSurveyActivity.this).getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // 20 second timeout, one retry and a backoff multiplier of 1, so each attempt waits the
        // same 20 seconds.
        verifiedAssetsReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getInstance(FeederSurveyActivity.this).add(verifiedAssetsReq);

    }
    /**
     * Reads the signed-in flag from the multi-process preferences file. It is false when the flag
     * has never been written.
     */
    public boolean isUserSignedIn() {
        return getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS).getBoolean("isUserSignedIn", false);
    }

    /**
     * Request code 1 reports a signature result. Request code 0 is a camera capture: the photo is
     * read from the app's files folder, a scaled copy is stored in the user's picture folder, and
     * its thumbnail is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String status = bundle.getString("status");
                    // A "status" extra of "done", in any case, shows a short toast near the top of
                    // the screen.
                    if (status.equalsIgnoreCase("done")) {
                        Toast toast = Toast.makeText(this, "Signature capture successful!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 105, 50);
                        toast.show();

                    }
                }
                break;
            }
            case 0: {
                if (resultCode == RESULT_OK) {
                    try {


                        // The capture is read from newImage.jpg in the app's internal files
                        // folder. When that file is missing, the capture is reported as failed.
                        File file = new File(getFilesDir(), "newImage.jpg");
                        if (!file.exists()) {
                            Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                            String photoFolderName;
                            // The path resolves to the same folder that loadImages and
                            // deleteImages read.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                photoFolderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                        + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().getUsername() + "/";

                            } else {
                                photoFolderName = Environment.getExternalStorageDirectory()
                                        + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().getUsername() + "/";
                            }
                            File exportdir = new File(photoFolderName);
                            // Creates the user's picture folder, including parents, on first use.
                            if (!exportdir.exists()) {
                                exportdir.mkdirs();
                            }
                            // Names follow "<object id>_<type>_<date>_<time>_<username>.jpg". With
                            // a five-part object id and no underscores in the other parts, a name
                            // splits into nine parts, or eight for the fallback below, and the
                            // type sits at index 5. loadImages and showImageDialog depend on this.
                            File outputFile = new File(exportdir, currentDcuId + "_" + selectedId + "_" +
                                    SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + "_" + DorsaTroSurvey.getInstance().getUsername() + ".jpg");

                            // A clash means another capture landed in the same date and time slot.
                            // The old file is kept and this one is written under the same
                            // pattern without the username, which can itself overwrite an earlier
                            // fallback file.
                            if (outputFile.exists()) {
                                outputFile = new File(exportdir, (currentDcuId + "_" + selectedId + "_" +
                                        SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + ".jpg"));
                            }

                            FileOutputStream out = new FileOutputStream(outputFile);

                            // Scaled to fit within 800 by 1000 and stored as JPEG at quality 70.
                            myBitmap = scaleBitmap(myBitmap, 800f, 1000f, false);

                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                            // The count and isSaving change once the image is compressed into the
                            // stream, before it is flushed and closed.
                            imageCount += 1;
                            isSaving = true;
                            Toast.makeText(getBaseContext(), "image saved successfully image Count: " + imageCount, Toast.LENGTH_LONG).show();
                            out.flush();
                            out.close();
                            addImageView(outputFile, selectedId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are recorded with the class and line of the top stack frame. No
                        // thumbnail is added and the count is unchanged.
                        DorsaTroSurvey.getInstance().cacheManager.record("Captured Image saving issue",
                                e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
                    }
                    // Counted for every RESULT_OK capture, whether or not the file was saved.
                    pendingCount +=1;
                }
            }

        }


    }

    /**
     * Checks sign-in, parses the pole and DCU form definitions and the DCU id list, reads the
     * feeder id, sets up the map and its overlays, loads stored markers and lines, and starts GPS
     * updates when permission allows.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        toolbar = findViewById(R.id.toolbar_main_survey);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView back = findViewById(R.id.iv_back_survey_main);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeederSurveyActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // finish() does not stop onCreate, so the rest of the setup still runs after the redirect.
        if (!isUserSignedIn()) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }

        try {


            if (!isUserSignedIn()) {
                startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            JSONArray poleInfo = DorsaTroSurvey.getInstance().getPoleJsonArray();

            // The form definitions are rebuilt each time the activity is created.
            attributeRows = new HashMap<>();


            // Rows are keyed by their JSON index, with i and j always equal. A missing key becomes
            // an empty string through optString.
            for (int i = 0, j = 0; i < poleInfo.length(); i++, j++) {
                List<String> attributes = new ArrayList<>();
                JSONObject jobj = poleInfo.getJSONObject(i);
                attributes.add(jobj.optString("name"));
                attributes.add(jobj.optString("data type"));
                attributes.add(jobj.optString("ui type"));
                attributes.add(jobj.optString("isMandatory"));
                attributes.add(jobj.optString("values"));
                attributes.add(jobj.optString("hint"));
                attributes.add(jobj.optString("info type"));
                attributeRows.put(j, attributes);
            }

            JSONArray dcuInfo = DorsaTroSurvey.getInstance().getDcuJsonArray();

            assetInfoMap = new HashMap<>();

            for (int i = 0, j = 0; i < dcuInfo.length(); i++, j++) {

                List<String> dcuAttributes = new ArrayList<>();
                JSONObject jdcuObj = dcuInfo.getJSONObject(i);
                dcuAttributes.add(jdcuObj.optString("name"));
                dcuAttributes.add(jdcuObj.optString("data type"));
                dcuAttributes.add(jdcuObj.optString("ui type"));
                dcuAttributes.add(jdcuObj.optString("isMandatory"));
                dcuAttributes.add(jdcuObj.optString("values"));
                dcuAttributes.add(jdcuObj.optString("hint"));
                // The DCU definition reads "infoType" where the pole definition reads "info type".
                dcuAttributes.add(jdcuObj.optString("infoType"));
                assetInfoMap.put(j, dcuAttributes);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "json parse exception occur", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in Main",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "null pointer exception occur", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.record("Null Pointer Exception in Main",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
        }

        // Grid id list stored per company code as a JSON array string, "[]" when absent.
        String dcuGridIds = getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS)
                .getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_dcuGridIdList", "[]");


        try {

            // Vendor-access users start with the verified DCU list held by the application object;
            // everyone else uses the stored grid id list.
            if(FieldForceSession.getInstance(this).isVendorAccess()){
                dcuIdsArray = new JSONArray(DorsaTroSurvey.getInstance().getVerifiedDcusList());
            } else {
                dcuIdsArray = new JSONArray(dcuGridIds);
            }


            // The placeholder at index 0 keeps the list aligned with the DCU spinners built later.
            dcuList = new ArrayList<>();
            dcuList.add("Select DCU");
            for (int i = 0; i < dcuIdsArray.length(); i++) {
                dcuList.add(dcuIdsArray.getString(i));
            }
        } catch (JSONException my) {
            my.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "dcu grid id list parse error", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in Main",
                    my.getStackTrace()[0].getClassName() + ": " + my.getStackTrace()[0].getLineNumber(), true);

            // A malformed id list sends the user to the login screen with the back stack cleared
            // above it.
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }


        // The spinner cannot be dismissed by touching outside it while a location or delete task
        // runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feederId = bundle.getString("siteID");
            System.out.println("feeder ID:" + feederId);
            // Requires siteID to have at least two underscore-separated parts. The second part,
            // without slashes, becomes feederCode.
            feederCode = feederId.split("_")[1].replace("/", "");
        }

        // The upper-cased feeder code is used as both the window title and the site label.
        setTitle(feederCode.toUpperCase());
        ((TextView) findViewById(R.id.siteName)).setText(feederCode.toUpperCase());
        mapView = findViewById(R.id.mapview);


        cameraButton = findViewById(R.id.currLocation);
        // Toggling following also swaps the icon, so the button shows whether the map tracks the
        // device.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followLocation = !followLocation;
                if (followLocation) {
                    cameraButton.setImageResource(R.drawable.ic_current_location_24dp);
                } else {
                    cameraButton.setImageResource(R.drawable.ic_not_current_location_24dp);
                }
            }
        });

        Resources r = getBaseContext().getResources();
        final float dpi = r.getDisplayMetrics().density;
        final int TileSizePixels = (int) (256 * dpi);
        System.out.println(TileSizePixels);

        // OpenStreetMap tiles for zoom levels 1 to 19, with the tile size scaled by screen
        // density. For example, density 2.0 gives 512 px and density 2.75 gives 704 px.
        final BitmapTileSourceBase FSMapTileProvider = new XYTileSource("OSM", 1, 19, TileSizePixels, ".png", new String[]{
                "http://a.tile.openstreetmap.org/", "http://b.tile.openstreetmap.org/", "http://c.tile.openstreetmap.org/"});

        mapView.setTileSource(FSMapTileProvider);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);
        mapView.setEnabled(true);
        mapController = (MapController) mapView.getController();
        // Starts at the tile source's maximum zoom, which is 19.
        mapController.setZoom(FSMapTileProvider.getMaximumZoomLevel());


        DorsaTroDatabaseHelper dbhelper = DorsaTroDatabaseHelper.getInstance(getApplicationContext());
        // Every query and write in this class uses this one writable database from the singleton
        // helper.
        database = dbhelper.openWritableDatabase(getApplicationContext());
        Cursor cursor;

        // dcuOverlay is added before the pole lines and mapOverlay. Later overlays draw on top, so
        // the lines and the location marker cover the pole and DCU markers.
        ArrayList<OverlayItem> myMarkersList = new ArrayList<>();
        Drawable obdimg = getResources().getDrawable(
                R.drawable.singleph_meter);

        dcuOverlay = new MapOverlay(myMarkersList, obdimg, FeederSurveyActivity.this);
        mapView.getOverlays().add(dcuOverlay);


        // Loads this feeder's poles in poleID order.
        cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable",
                null, "siteID = ?", new String[]{feederId}, null,
                null, "poleID", null);
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            do {

                GeoPoint point = new GeoPoint(cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")));
                // The title "pole" and the gUID snippet drive MapOverlay's tap handling, and the
                // row id becomes the item's uid.
                OverlayItem overlayItem = new OverlayItem(Integer.toString(cursor.getInt(cursor.getColumnIndex("poleID"))),
                        "pole", cursor.getString(cursor.getColumnIndex("gUID")), point);
                String poleType = cursor.getString(cursor.getColumnIndex("voltageLineType"));

                // poles with a transformer get the feeder marker, others by voltage line type
                if (!cursor.getString(cursor.getColumnIndex("transformerID"))
                        .equals("-1")) {

                    // A pole with a transformer id gets the feeder-pole icon. Otherwise LT gets
                    // the LT icon, HLT or HT the HT icon, and any other type the LT icon. Each
                    // icon is labelled with its pole number.
                    overlayItem.setMarker(createTextDrawable(R.drawable.feeder_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));

                } else if (poleType.equals("LT")) {

                    overlayItem.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));
                } else if (poleType.equals("HLT") || poleType.equals("HT")) {

                    overlayItem.setMarker(createTextDrawable(R.drawable.ht_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));
                } else {
                    overlayItem.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));

                }
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                dcuOverlay.addItem(overlayItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Loads this feeder's DCUs in udcuID order.
        cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", null, "feederID = ?",
                new String[]{feederId}, null, null, "udcuID", null);

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            do {

                GeoPoint point = new GeoPoint(cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")));
                // DCU markers use the title "dcu" and the dcuID snippet, and their labels show the
                // grid id.
                OverlayItem overlayItem = new OverlayItem(Integer.toString(cursor.getInt(cursor.getColumnIndex("udcuID"))),
                        "dcu", cursor.getString(cursor.getColumnIndex("dcuID")), point);
                overlayItem.setMarker(createTextDrawable(R.drawable.dtr_green, SurveyDbUtils.getDcuGridId(getApplicationContext(), cursor.getString(cursor.getColumnIndex("dcuID")))));
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                dcuOverlay.addItem(overlayItem);
            } while (cursor.moveToNext());
        }

        cursor.close();


        drawPoleLines();
        myMarkersList = new ArrayList<>();
        obdimg = getResources().getDrawable(R.drawable.site_marker);

        // The location overlay is created empty; updateMyLocation fills it with one marker.
        mapOverlay = new MapOverlay(myMarkersList, obdimg, FeederSurveyActivity.this);
        mapView.getOverlays().add(mapOverlay);


        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without either location permission, onCreate stops here and registers no GPS listeners.
        // onResume later checks only the fine permission.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Shows the last known GPS position right away, if any, instead of waiting for the first
        // update.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsListener = new GpsStatusListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            locationManager.addGpsStatusListener(gpsListener);
        }

        // Foreground updates with no minimum time or distance, so every fix is delivered.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

        if (location != null) {
            updateMyLocation(location);
        }

        // The application's running flag lets only the first activity instance register the
        // tracking listener, at the configured interval.
        if (!DorsaTroSurvey.getInstance().running) { //Initialise location tracking
            DorsaTroSurvey.getInstance().running = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DorsaTroSurvey.getInstance().getLocationTrackingIntervalMs(), 0, locationListener2);
        }

    }

    /**
     * Hides the place-DCU item when meter installation access is "False". Also hides every item
     * without "View" in its title unless the application allows that title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feeder_survey, menu);
        if(DorsaTroSurvey.getInstance().getMeterInstallationAccess().equals("False")){
            MenuItem item = menu.findItem(R.id.place_dcu);
            item.setVisible(false);
        }
        for (int i = 0; i<menu.size(); i++) {
            // Items with "View" in their title are always shown, whatever the allowed selections.
            if(!menu.getItem(i).getTitle().toString().contains("View")) {
                if (!DorsaTroSurvey.getInstance().isSelectionAllowed((menu.getItem(i).getTitle().toString()))) {
                    menu.getItem(i).setVisible(false);
                }
            }
        }
        return true;
    }

    /**
     * "Place DCU" uses the stored id list unless the user has vendor access and a network
     * connection; then the verified list is fetched first and the dialog opens from the response.
     * A feeder pole can be placed only while the feeder has no poles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.place_dcu:
                // Offline vendor users fall back to the ids already held in dcuIdsArray.
                if(!FieldForceSession.getInstance(FeederSurveyActivity.this).isVendorAccess() ||
                        !DorsaTroSurvey.getInstance().isNetworkConnected()){
                    if (dcuIdsArray.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Do not have access of creating dcu, Contact admin", Toast.LENGTH_LONG).show();
                    } else {
                        createDcuDialog();
                    }
                }else{
                    fetchVerifiedAssetsList(DorsaTroSurvey.getInstance().getCompanyCode());
                }
                return true;
            case R.id.place_feederPole:
                // Placing is refused once any pole exists in this feeder.
                int numberOfPolesInSite = SurveyDbUtils.countPolesInSite(getApplicationContext(), feederId);
                if (numberOfPolesInSite == 0) {
                    showConfirmDialog("Do you want to create a new pole?", "Place Feeder Pole", "", "");
                } else {
                    Toast.makeText(getApplicationContext(), "Do not create multiple feeder pole in one feeder", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.view_data:
                startActivity(new Intent(FeederSurveyActivity.this, FeederDataActivity.class).putExtra("feederID", feederId));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the foreground listener and status callbacks while the activity is hidden. The
     * tracking listener stays registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
        System.out.println("On pause called");
        // The status callback used must match the one onResume registered for this API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Registers the status callback and foreground updates again, only when the fine location
     * permission is held.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On resume called");
        // Double-check permission before calling requestLocationUpdates()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            locationManager.addGpsStatusListener(gpsListener);
        }
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0,
                locationListener
        );
    }

    /**
     * Repeats onPause's cleanup. It dismisses the spinner and removes the foreground listener
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        progressDialog.dismiss();
        System.out.println("On stop called");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Opens the new-DCU form. It resets per-survey state, generates the DCU id, fills the grid id
     * spinner and the site multi-select, builds the fields from assetInfoMap in order, and wires
     * the capture, retry, save and cancel buttons. Saving is handed to a SurveySaveListener built
     * with the form's aligned lists.
     */
    public final void createDcuDialog() {
        final Dialog pop = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        pop.setContentView(R.layout.new_dcu_details);
        pop.setTitle("DCU Survey");
        pop.setCancelable(false);
        pop.setCanceledOnTouchOutside(false);
        // Start Initial declaration
        backPressCount = 0;
        // Per-survey state must be reset here, because the previous dialog's photo count, retry
        // flag and fix would otherwise carry over.
        imageCount = 0;isSaving = false;
        active = false;
        deleteAllowed = true;
        accuracy = 0;
        latitude = 0;
        longitude = 0;
        altitude = 0;
        // End

        String currentDateTime = SurveyDbUtils.currentDateTime();
        // The id format is "D<last DCU id + 1>_<feederCode>_<username>_<date>_<time>"; for
        // example, a last id of 41 gives "D42_...". It also prefixes every photo name of this
        // survey.
        currentDcuId = "D" + (SurveyDbUtils.getLastDcuId(this) + 1) + "_" +
                feederCode+ "_" +
                DorsaTroSurvey.getInstance().getUsername() + "_" +
                SurveyDbUtils.compactDate() + "_" +
                SurveyDbUtils.compactTime();

        // Back-key presses go through onBackKeyPressed, which counts them against backPressCount.
        pop.setOnKeyListener((dialog, keyCode, event) -> onBackKeyPressed(pop, dialog, keyCode, event));

        //  Spinner For DCU Start
        Spinner dcuSpinner = pop.findViewById(R.id.spinnerDCU);
        try {
            // Rebuilt from dcuIdsArray, so the spinner reflects any fetch made since onCreate.
            dcuList.clear();
            dcuList = new ArrayList<String>();
            dcuList.add("Select DCU");
            for (int i = 0; i < dcuIdsArray.length(); i++) {
                dcuList.add(dcuIdsArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> meterDataAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, dcuList);
        meterDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dcuSpinner.setAdapter(meterDataAdapter);
        //  Spinner For DCU End

        MultiSpinnerSearch multiSelectSpinner = pop.findViewById(R.id.sp_select_site_ids);

        List<String> sitesIDList = new ArrayList<String>();
        List<String> sitesIDNameList = new ArrayList<String>();
        sitesIDList.clear();
        sitesIDNameList.clear();
        // Site choices are the company's stored site list followed by locally created sites not
        // yet pushed. Each label is the second underscore-separated part of the site id.
        SharedPreferences companySitesPreferences = this.getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        String companySitesListString = companySitesPreferences.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", "[]");
        try {
            JSONArray sitesArray = new JSONArray(companySitesListString);
            for (int i = 0; i < sitesArray.length(); i++) {
                sitesIDList.add(sitesArray.getString(i));
                sitesIDNameList.add(sitesArray.getString(i).split("_")[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unpushed local sites are appended after the stored ones, so their positions follow the
        // company list.
        List<String> notPushedList = SurveyDbUtils.getSiteIdsNotPushed(this);
        for (String site : notPushedList) {
            sitesIDList.add(site);
            sitesIDNameList.add(site.split("_")[1]);
            System.out.println("site ID:" + site);
        }
        // Create Record2 using site array
        List<KeyPairBoolData> items = new ArrayList<KeyPairBoolData>();
        // Each item's id is its position in sitesIDList, which validation uses to map selections
        // back to full site ids.
        for (int i = 0; i < sitesIDNameList.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i);
            item.setName(sitesIDNameList.get(i));
            item.setSelected(false);
            items.add(item);
        }
        // No site is preselected. Selections are read back at save time with getSelectedItems.
        multiSelectSpinner.setItems(items, -1,
                FeederSurveyActivity::printSelectedItems
        );
        // Multiline for site ids end

        LinearLayout targetLayout = pop.findViewById(R.id.linPoleDynamicView);

        ArrayList<String> sortedList1 = new ArrayList<>();      // index 0
        ArrayList<String> sortedList2 = new ArrayList<>();      // index 1
        ArrayList<String> sortedList3 = new ArrayList<>();      // index 2
        ArrayList<String> sortedList4 = new ArrayList<>();      // index 3
        ArrayList<String> sortedList5 = new ArrayList<>();      // index 4
        ArrayList<String> sortedList6 = new ArrayList<>();      // index 5
        ArrayList<String> sortedList7 = new ArrayList<>();      // index 6

        // Fill the lists from your map
        for (int i = 0; i < this.assetInfoMap.size(); i++) {
            // Splits each definition row into seven aligned lists, indexed as the comments above
            // show.
            List<String> values = assetInfoMap.get(i);

            sortedList1.add(values.get(0));
            sortedList2.add(values.get(1));
            sortedList3.add(values.get(2));
            sortedList4.add(values.get(3));
            sortedList5.add(values.get(4));
            sortedList6.add(values.get(5));
            sortedList7.add(values.get(6));
        }

        // After sorting, all seven lists must stay index-aligned, because views, answers and
        // validation are all read by position.
        SurveyDbUtils.sortRowsByFirstList(sortedList7, sortedList1, sortedList2, sortedList3, sortedList4, sortedList5, sortedList6);

        // New surveys start with every answer empty.
        String[] savedAnswers = new String[sortedList1.size()];

        // Initialize with empty answers
        for (int i = 0; i < sortedList1.size(); i++) {
            savedAnswers[i] = "";
        }

        // Views are created with their list index, and validation reads getAnswers by the same
        // index.
        SurveyViewFactory factory = new SurveyViewFactory(FeederSurveyActivity.this, sortedList1.size());

        for (int index = 0; index < sortedList1.size(); index++) {
            View view = null;

            // Choice views receive the values list; EditTexts receive the data type and mandatory
            // flag instead.
            switch (sortedList3.get(index)) {
                case "Spinner":
                    view = factory.createSpinnerSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "Radio":
                    view = factory.createRadioSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "Checkbox":
                    view = factory.createCheckBoxSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "EditText":
                    view = factory.createEditTextSurvey(
                            sortedList6.get(index),
                            sortedList2.get(index),
                            sortedList4.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;
            }

            // Unknown field types add no view
            if (view != null) {
                targetLayout.addView(view);
            }
        }

        // Keep the soft keyboard hidden
        pop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ImageButton btnBack = (ImageButton) pop.findViewById(R.id.ib_back);
        btnBack.setOnClickListener(v -> dismissDialog(pop,v));

        EditText notes = (EditText) pop.findViewById(R.id.editNotes);
        // Multi-line text in capital letters
        notes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // The survey message view shows save errors, while the camera message view shows grid id
        // errors.
        Button btnSurvey = (Button) pop.findViewById(R.id.survey_button);
        TextView txtSurveyMsg = (TextView) pop.findViewById(R.id.surveyMsg);

        //Location data
        locationDisplay = (TextView) pop.findViewById(R.id.locationDisplay);

        //Button capture Issue
        Button btnCapture = (Button) pop.findViewById(R.id.btnCaptureIssue);

        //Survey Images Layout
        imagesIssuesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesIssues);

        //Conditional buttons and layouts, shown only for company code LPDD
        Button btnCaptureSim1 = (Button) pop.findViewById(R.id.btnCaptureSim1);
        // These fields are reassigned to this dialog's layouts, so captures made now add
        // thumbnails here.
        sim1ImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesSim1);

        Button btnCaptureSim2 = (Button) pop.findViewById(R.id.btnCaptureSim2);
        sim2ImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesSim2);

        Button btnCaptureDcu = (Button) pop.findViewById(R.id.btnCaptureDcu);
        // The DCU photo button and container stay hidden unless the company code check below shows
        // them.
        dcuImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesDcu);

        //Camera Message TextView
        TextView txtCameraMsg = (TextView) pop.findViewById(R.id.cameraMsg);

        //Camera Image
        btnCapture.setOnClickListener(v -> validateDcuGridId(txtSurveyMsg, dcuSpinner, txtCameraMsg, v));

        // For one company code, SIM1, SIM2 and DCU photo buttons and containers are shown.
        // validateAndSaveDcu then requires SIM1 and DCU photos.
        if(DorsaTroSurvey.getInstance().getCompanyCode().equals("LPDD")){
            TextView txtSim1Msg = (TextView) pop.findViewById(R.id.sim1Msg);
            txtSim1Msg.setVisibility(View.VISIBLE);

            btnCaptureSim1.setVisibility(View.VISIBLE);
            btnCaptureSim1.setOnClickListener(v -> selectSim1(txtCameraMsg, v));

            sim1ImagesLayout.setVisibility(View.VISIBLE);

            TextView txtSim2Msg = (TextView) pop.findViewById(R.id.sim2Msg);
            txtSim2Msg.setVisibility(View.VISIBLE);

            btnCaptureSim2.setVisibility(View.VISIBLE);
            btnCaptureSim2.setOnClickListener(v -> selectSim2(txtCameraMsg, v));

            sim2ImagesLayout.setVisibility(View.VISIBLE);

            TextView txtDcuMsg = (TextView) pop.findViewById(R.id.dcuMsg);
            txtDcuMsg.setVisibility(View.VISIBLE);

            btnCaptureDcu.setVisibility(View.VISIBLE);
            btnCaptureDcu.setOnClickListener(v -> selectDcu(txtCameraMsg, v));

            dcuImagesLayout.setVisibility(View.VISIBLE);
        }

        Button btnCancel = (Button) pop.findViewById(R.id.cancel_button);
        Button btnRetry = (Button) pop.findViewById(R.id.retry_button);

        // Retry starts a location poll and allows coarser fixes for this survey.
        btnRetry.setOnClickListener(v -> runDcuTask(txtSurveyMsg, v));

        // The listener receives the mandatory flags, view types, hints, data types and column
        // names in the order validateAndSaveDcu expects its lists.
        btnSurvey.setOnClickListener(new SurveySaveListener(
                this, txtCameraMsg, factory, dcuSpinner, sortedList1.size(),
                sortedList4, sortedList3, txtSurveyMsg, sortedList6,
                sortedList2, sortedList1, notes, multiSelectSpinner,
                sitesIDList, currentDateTime, pop, btnRetry
        ));

        // Cancel refuses while photos exist and otherwise needs two presses to close.
        btnCancel.setOnClickListener(view -> handleCancelClick(txtCameraMsg, txtSurveyMsg, pop, view));

        if (!pop.isShowing()) {
            pop.show();
        }

    }

    /**
     * Opens the new-pole form under parentId. When parentIsTransformer is true the id is stored as
     * transformerID, otherwise as prevPoleID, and the other column gets "-1". It resets per-survey
     * state, generates a "P" id used as gUID, and builds fields from attributeRows. Save validates
     * the pole number and fields, rejects duplicate numbers in this feeder, needs a photo and a
     * good fix, then inserts and restarts the activity.
     */
    public final void showPoleSurveyDialog(final String parentId, final boolean parentIsTransformer) {
        final ExtendedEditText circuitNo, poleNo, apPoleNo;
        final Dialog dialog;
        dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.new_pole_details);
        dialog.setTitle("Pole Survey");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The same per-survey reset as the DCU dialog, so no earlier photos, fix or retry flag
        // carry over.
        backPressCount = 0;
        imageCount = 0;
        isSaving = false;
        active = false;
        deleteAllowed = true;

        accuracy = 0.0;
        latitude = 0.0;
        longitude = 0.0;
        altitude = 0.0;
        // Start time recorded when the dialog opens and stored with the new row.
        final String startTime = SurveyDbUtils.currentDateTime();

        // The id format is "P<last pole id + 1>_<feederCode>_<username>_<date>_<time>", reusing
        // currentDcuId so photo names carry the pole's id.
        currentDcuId = "P" + (SurveyDbUtils.getLastPoleId(getApplicationContext()) + 1) + "_" + feederCode + "_" + DorsaTroSurvey.getInstance().getUsername() + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so the dialog does not act on it. While
                // backPressCount is 1 or less, a press only warns, advances the counter and makes
                // the dialog cancelable. A later press dismisses it. While isSaving is set, false
                // is returned after the reminder, and cancelling then depends on whether the
                // dialog has already been made cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isSaving) {
                    if (backPressCount <= 1) {
                        Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                        backPressCount++;
                        dialog.setCancelable(true);
                        return true;
                    } else if (backPressCount > 1) {
                        dialog.dismiss();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK && isSaving) {
                    Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // The soft keyboard starts hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final LinearLayout llPoleNo = (LinearLayout) dialog.findViewById(R.id.llPoleNo);
        final LinearLayout llApPoleNo = (LinearLayout) dialog.findViewById(R.id.llApPoleNo);
        circuitNo = (dialog.findViewById(R.id.editTextCircuitNo));
        poleNo = (dialog.findViewById(R.id.editTextPoleNo));
        apPoleNo = (dialog.findViewById(R.id.editTextApPoleNo));
        LinearLayout linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linPoleDynamicView);

        ArrayList<String> attributeArrayList = new ArrayList<>();
        ArrayList<String> labelArrayList = new ArrayList<>();
        ArrayList<String> dataTypes = new ArrayList<>();
        ArrayList<String> optionArrayList = new ArrayList<>();
        ArrayList<String> reqArrayList = new ArrayList<>();
        ArrayList<String> orderArrayList = new ArrayList<>();
        ArrayList<String> viewTypeArrayList = new ArrayList<>();

        // Splits each pole definition row into aligned lists of names, data types, view types,
        // mandatory flags, options, labels and order values.
        for (int a = 0; a < attributeRows.size(); a++) {

            List<String> attributeValues = attributeRows.get(a);
            attributeArrayList.add(attributeValues.get(0));
            dataTypes.add(attributeValues.get(1));
            viewTypeArrayList.add(attributeValues.get(2));
            reqArrayList.add(attributeValues.get(3));
            optionArrayList.add(attributeValues.get(4));
            labelArrayList.add(attributeValues.get(5));
            orderArrayList.add(attributeValues.get(6));

        }
        // The order list is passed first, ahead of the six column lists, and all seven stay
        // aligned.
        SurveyDbUtils.sortRowsByFirstList(orderArrayList, attributeArrayList, dataTypes, viewTypeArrayList, reqArrayList, optionArrayList, labelArrayList);

        final String answers[] = new String[attributeArrayList.size()];
        for (int i = 0; i < attributeArrayList.size(); i++) {
            answers[i] = "";
        }

        final SurveyViewFactory surveyViewFactory1 = new SurveyViewFactory(FeederSurveyActivity.this, attributeArrayList.size());

        // Only the four known view types add a view. Any other type leaves its answer empty and
        // unvalidated.
        for (int column_index = 0; column_index < attributeArrayList.size(); column_index++) {
            if (viewTypeArrayList.get(column_index).equals("EditText")) {
                linearLayout1.addView(surveyViewFactory1.createEditTextSurvey(labelArrayList.get(column_index), dataTypes.get(column_index), reqArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Spinner")) {
                linearLayout1.addView(surveyViewFactory1.createSpinnerSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Checkbox")) {
                linearLayout1.addView(surveyViewFactory1.createCheckBoxSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Radio")) {
                linearLayout1.addView(surveyViewFactory1.createRadioSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));

            }
        }


        // Notes are entered in capital letters and may span several lines.
        EditText note = (EditText) dialog.findViewById(R.id.editNotes);
        note.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ImageButton backBtn = (ImageButton) dialog.findViewById(R.id.ib_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btn_survey, btnCaptureIssue, cancelBtn;
        final Button btnRetry;
        final TextView poleMsg, cameraMsg;
        btn_survey = (Button) dialog.findViewById(R.id.survey_button);
        poleMsg = (TextView) dialog.findViewById(R.id.poleMsg);
        locationDisplay = (TextView) dialog.findViewById(R.id.locationDisplay);
        btnCaptureIssue = (Button) dialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) dialog.findViewById(R.id.layoutImagesIssues);
        cameraMsg = (TextView) dialog.findViewById(R.id.cameraMsg);
        cancelBtn = (Button) dialog.findViewById(R.id.cancel_button);

        // For one company code a single free-form pole number replaces the circuit and pole
        // fields.
        if (DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
            llPoleNo.setVisibility(View.GONE);
            llApPoleNo.setVisibility(View.VISIBLE);
        }

        btnRetry = (Button) dialog.findViewById(R.id.retry_button);
        // Retry clears the message, starts a location poll and sets active, so coarser fixes are
        // accepted on save.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poleMsg.setText("");
                (new LocationFetchTask()).execute();
                active = true;
            }
        });

        // Checks FEATURE_CAMERA, where openCamera checks FEATURE_CAMERA_ANY. Request code 0 routes
        // the result to the capture branch.
        btnCaptureIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                poleMsg.setText("");
                cameraMsg.setText("");
                selectedId = "Issues";
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
                    startActivityForResult(camera, 0);
                } else
                    Toast.makeText(getBaseContext(), "Camera is not available", Toast.LENGTH_LONG).show();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraMsg.setText("");
                // Cancelling is allowed only when no image was captured in this survey. This
                // button dismisses once backPressCount is 1 or more, while the back key waits until
                // it is above 1.
                if (imageCount == 0) {
                    if (backPressCount < 1) {
                        poleMsg.setText("press back button again for cancel the survey");
                        backPressCount++;
                        dialog.setCancelable(true);
                    } else if (backPressCount >= 1) {
                        dialog.dismiss();
                    }
                } else {
                    poleMsg.setText("please delete new captured images then cancel survey");
                }

            }
        });

        // Save validates in a fixed order: pole number, then fields, then notes, then duplicates,
        // then photos and location. The first failure shows its message and nothing is written.
        btn_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraMsg.setText("");
                String[] answers = surveyViewFactory1.getAnswers();

                // poleName is set whenever cancel is still false, and the duplicate check below
                // runs only in that case.
                String poleName = null;
                boolean cancel = false;
                if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                    if (circuitNo.getEditableText().toString().equals("") || poleNo.getEditableText().toString().equals("")) {
                        poleMsg.setText("please enter circuit no and pole no. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else {
                        // The name is "C<circuit>/P<pole>". Because the circuit is parsed as an
                        // integer, "007" and "12" give "C7/P12".
                        poleName = "C" + Integer.parseInt(circuitNo.getEditableText().toString()) + "/P" + poleNo.getEditableText().toString();
                        // The name must start with a letter, followed by letters, digits, slashes
                        // or hyphens. Doubled slashes or hyphens and a trailing slash are then
                        // rejected.
                        if (!poleName.trim().matches("^[A-Za-z][A-Za-z0-9/\\-]{0,50}$")) {
                            poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                            poleMsg.setTextColor(Color.RED);
                            cancel = true;
                        } else if (poleName.trim().contains("//") || poleName.trim().contains("--") || poleName.trim().endsWith("/")) {
                            poleMsg.setText("please do not enter consecutive slashes and not ends with slash in Pole No. ");
                            poleMsg.setTextColor(Color.RED);
                            cancel = true;
                        }
                    }
                } else {
                    // The single pole number field is used as typed, trimmed.
                    poleName = apPoleNo.getEditableText().toString().trim();
                    if (poleName.equals("")) {
                        poleMsg.setText("please enter pole no. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else if (!poleName.trim().matches("^[A-Za-z0-9][A-Za-z0-9/\\-]{0,50}$")) {
                        poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else if (poleName.trim().contains("//") || poleName.trim().contains("--")) {
                        poleMsg.setText("please do not enter consecutive slashes and dashes in Pole No. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    }
                }
                // Field checks run only when the pole number passed.
                if (!cancel) {
                    for (int index = 0; index < attributeArrayList.size(); index++) {
                        // here it's checked whether required column is set or not
                        if (reqArrayList.get(index).equals("yes") && viewTypeArrayList.get(index).equals("EditText")) {
                            // A mandatory EditText must be non-empty and match its data type. REAL
                            // values go through isFloat and INTEGER values through isInteger.
                            if (answers[index].trim().equals("")) {
                                poleMsg.setText("please enter value of " + labelArrayList.get(index) + "!!");
                                poleMsg.setTextColor(Color.RED);
                                cancel = true;
                                break;
                            } else if (dataTypes.get(index).equals("REAL")) {
                                if (!SurveyDbUtils.isFloat(answers[index])) {
                                    poleMsg.setText("please enter float value of " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            } else if (dataTypes.get(index).equals("INTEGER")) {
                                if (!SurveyDbUtils.isInteger(answers[index])) {
                                    poleMsg.setText("please enter integer value of " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            } else if (dataTypes.get(index).equals("TEXT")) {
                                if (!answers[index].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value for " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                } else if (answers[index].trim().contains(",,") || answers[index].trim().contains("..") || answers[index].trim().contains("  ") || answers[index].trim().contains("//")) {
                                    poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            }
                        } else {
                            // here it's checked what value is going to be entered in a non-required field
                            if (!answers[index].trim().equals("")) {
                                if (viewTypeArrayList.get(index).equals("EditText")) {
                                    if (dataTypes.get(index).equals("REAL")) {
                                        if (!SurveyDbUtils.isFloat(answers[index])) {
                                            poleMsg.setText("please enter float value of " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;
                                            break;
                                        }
                                    } else if (dataTypes.get(index).equals("INTEGER")) {
                                        if (!SurveyDbUtils.isInteger(answers[index])) {
                                            poleMsg.setText("please enter integer value of " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        }
                                    } else if (dataTypes.get(index).equals("TEXT")) {
                                        if (!answers[index].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                            poleMsg.setText("please enter alphanumeric value for " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        } else if (answers[index].trim().contains(",,") || answers[index].trim().contains("..") || answers[index].trim().contains("  ") || answers[index].trim().contains("//")) {
                                            poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Quotes and "!=" are rejected in the notes.
                    if (note.getEditableText().toString().trim().contains("'") || note.getEditableText().toString().trim().contains("\"") || note.getEditableText().toString().trim().contains("!=")) {
                        poleMsg.setText("please do not enter quotes and not equal in Notes");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    }

                }
                String[] existPoleNo;
                boolean exist = false;
                if (!cancel) {
                    // Pole numbers are compared ignoring case with every pole of this feeder, so
                    // "c7/p12" clashes with "C7/P12".
                    existPoleNo = SurveyDbUtils.getPoleNosBySite(getApplicationContext(), feederId);
                    for (String aExistPoleNo : existPoleNo) {
                        if ((poleName.trim()).equalsIgnoreCase(aExistPoleNo)) {
                            exist = true;
                            break;
                        }
                    }


                    if (!exist) {
                        // A photo is required before the location is checked.
                        if (imageCount == 0) {
                            poleMsg.setText("Please capture at least one image");
                            poleMsg.setTextColor(Color.RED);
                        } else {
                            // A minimum accuracy of 0.0 means no fix was recorded. The pole is
                            // saved only with a fix that is either below 8 or accepted while
                            // active is true. Otherwise the retry button is shown, and the
                            // survey stays open.
                            if (accuracy != 0.0 && (accuracy < 8 || active)) {
                                ContentValues cv = new ContentValues();
                                // Every row records its feeder and the validated pole number.
                                cv.put("siteID", feederId);
                                cv.put("poleNo", poleName.trim());
                                String[] ans = surveyViewFactory1.getAnswers();
                                for (int j = 0; j < attributeArrayList.size(); j++) {
                                    // An untouched "Select" choice is stored as an empty string.
                                    if (!ans[j].trim().equals("Select")) {
                                        cv.put(attributeArrayList.get(j), ans[j].trim());


                                    } else {
                                        cv.put(attributeArrayList.get(j), "");

                                    }
                                }
                                // Exactly one of transformerID and prevPoleID holds parentId, and
                                // the other holds "-1". drawPoleLines and the marker icons rely on
                                // this.
                                cv.put("transformerID", (parentIsTransformer) ? parentId : "-1");
                                cv.put("prevPoleID", (!parentIsTransformer) ? parentId : "-1");
                                String notes;

                                // Multi-line notes are joined with spaces into one line, leaving a
                                // trailing space.
                                if (note.getEditableText().toString().trim().indexOf("\n") != -1) {
                                    String notesArray[] = (note.getEditableText().toString().trim()).split("\\n");
                                    notes = "";
                                    for (String mynotes : notesArray) {
                                        notes += mynotes + " ";
                                    }

                                } else {
                                    notes = note.getEditableText().toString().trim();
                                }
                                System.out.println("notes values:"+notes);
                                cv.put("notes", notes);

                                cv.put("imagesCount", imageCount);
                                cv.put("status", "new");
                                // The generated id becomes the pole's gUID, the key used by
                                // details, relocation, deletion and photo names.
                                String gUID = currentDcuId;
                                cv.put("gUID", gUID);
                                cv.put("startTime", startTime);
                                if (accuracy != 0.0) {
                                    cv.put("accuracy", accuracy);
                                    cv.put("latitude", latitude);
                                    cv.put("longitude", longitude);
                                    cv.put("altitude", altitude);
                                }
                                cv.put("time", SurveyDbUtils.currentDateTime());



                                long returnid = 0;
                                returnid = database
                                        .insert(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", "", cv);
                                System.out.println("The pole id of row inserted is:"+returnid);
                                // insert() returns -1 on failure
                                if (returnid > 0) {
                                    poleMsg.setText("pole info saved successfully");

                                    // The marker is added before the activity restarts and reloads
                                    // every marker from the database.
                                    addSurveyOverlayItem(gUID, "pole");

                                    dialog.dismiss();
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                    new CsvExportTask(FeederSurveyActivity.this)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                } else {
                                    poleMsg.setText("some problem in pole creation");
                                    poleMsg.setTextColor(Color.RED);
                                }
                            } else {
                                poleMsg.setText("Location not fetched or not in minimum accuracy, please Retry");
                                poleMsg.setTextColor(Color.RED);
                                btnRetry.setVisibility(View.VISIBLE);

                            }
                        }
                    } else {
                        poleMsg.setText("This pole no. already exists");
                        poleMsg.setTextColor(Color.RED);
                    }
                }
            }
        });
        // The dialog is shown only if it is not already visible.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Shows a stored DCU read-only: fields are prefilled from its row, the grid id spinner is
     * disabled, stored sites are preselected and photos are loaded. EditButtonListener enables
     * editing, and saving goes through updateDcuRecord. The cursor stays open while the dialog is
     * in use, because cancel and save read from it.
     */
    public final void showDcuDetails(final String cursor_dcu_id) {
        final Dialog dcu_details_dialog = new Dialog(this, R.style.AppDialogTheme);
        dcu_details_dialog.setContentView(R.layout.new_view_dcu_details);
        dcu_details_dialog.setTitle("DCU ID  " + cursor_dcu_id);

        dcu_details_dialog.setCancelable(false);
        // No location state is reset here, because edits keep the stored coordinates.
        backPressCount = 0;
        isSaving = false;
        deleteAllowed = false;
        final String surveyStaringTime;
        surveyStaringTime = SurveyDbUtils.currentDateTime();
        currentDcuId = cursor_dcu_id;

        final FeederSurveyActivity activity = this;

        /**ON BACK Button Click Dialog**/
        dcu_details_dialog.setOnKeyListener((dialog, keyCode, event) -> onBackKeyDown(dcu_details_dialog, dialog, keyCode, event));


        Log.d(getLocalClassName(), "data show of DCU Id  : " + cursor_dcu_id);
        // The cursor stays on the DCU's row. Later handlers read status and imagesCount from it.
        final Cursor cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", null, "dcuID = ?", new String[]{cursor_dcu_id}, null, null, null, null);
        cursor.moveToFirst();
        Log.d(getLocalClassName(), "No of rows are : " + cursor.getCount());


        dcu_details_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

//      Setting up edit-text pointers
        final TextView dcu_id_ID, locationLatitude, locationAltitude, locationLongitude, locationAccuracy, timeStamp;
        final EditText dcu_survey_notes;
        dcu_id_ID = dcu_details_dialog.findViewById(R.id.textID);
        dcu_id_ID.setText("DCU ID: " + cursor_dcu_id);
        ImageButton btnfeeder_view_dcu_back = dcu_details_dialog.findViewById(R.id.ib_back);
        btnfeeder_view_dcu_back.setOnClickListener(v -> FeederSurveyActivity.closeDialog(dcu_details_dialog, v));

        timeStamp = dcu_details_dialog.findViewById(R.id.textTime);
        locationLongitude = dcu_details_dialog.findViewById(R.id.textLongitude);
        locationLatitude = dcu_details_dialog.findViewById(R.id.textLatitude);
        locationAccuracy = dcu_details_dialog.findViewById(R.id.textAccuracy);
        locationAltitude = dcu_details_dialog.findViewById(R.id.textAltitude);

        // Stored time and coordinates are shown as text only.
        timeStamp.setText("Time: \t\t\t" + cursor.getString(cursor.getColumnIndex("time")));
        locationLongitude.setText("Longitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("longitude"))));
        locationLatitude.setText("Latitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("latitude"))));
        locationAccuracy.setText("Accuracy: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("accuracy"))) + "m");
        locationAltitude.setText("Altitude: \t\t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("altitude"))) + "m");


        final Button survey, delete, edit, update;
        survey = dcu_details_dialog.findViewById(R.id.survey_button);
        delete = dcu_details_dialog.findViewById(R.id.delete_button);
        // Deletion is not offered for DCUs in this dialog.
        delete.setVisibility(View.GONE);
        dcu_survey_notes = dcu_details_dialog.findViewById(R.id.editNotes);
        dcu_survey_notes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        dcu_survey_notes.setEnabled(false);
        edit = dcu_details_dialog.findViewById(R.id.edit_button);
        update = dcu_details_dialog.findViewById(R.id.update_button);

        update.setVisibility(View.GONE);

        final TextView poleMsg = dcu_details_dialog.findViewById(R.id.poleMsg);


        //ADDING DCU ID spinner
        try {
            // The spinner list is rebuilt from dcuIdsArray each time the dialog opens.
            dcuList.clear();
            dcuList = new ArrayList<String>();
            dcuList.add("Select DCU");
            for (int ind = 0; ind < dcuIdsArray.length(); ind++) {
                dcuList.add(dcuIdsArray.getString(ind));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Spinner dcu_spinner = (Spinner) dcu_details_dialog.findViewById(R.id.spinnerDCU);
        // The grid id cannot be changed here, and updateDcuRecord saves whichever value is
        // selected.
        dcu_spinner.setEnabled(false);//Making the DCU id spinner unavailable

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dcuList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dcu_spinner.setAdapter(adapter);

        final MultiSpinnerSearch multiSelectSpinnerWithSearch = dcu_details_dialog.findViewById(R.id.sp_select_site_ids_view_dcu);
        final List<String> siteListLabels = new ArrayList<>();
        final List<String> siteListValues = new ArrayList<>();
        siteListValues.clear();
        siteListLabels.clear();
        // siteIDs is stored colon-separated, as validation joined it.
        String siteIds = cursor.getString(cursor.getColumnIndex("siteIDs"));
        String dcuGridId = cursor.getString(cursor.getColumnIndex("dcuGridID"));
        final List<String> preselectedSites = new ArrayList<>();
        // An empty value preselects nothing, and a value without ":" is a single site.
        if (!siteIds.isEmpty()) {
            if (siteIds.contains(":")) {
                String[] siteSeperts = siteIds.split(":");
                for (String seperatedSiteId : siteSeperts) {
                    preselectedSites.add(seperatedSiteId);
                }
            } else {
                preselectedSites.add(siteIds);

            }
        }

        // Only the company's stored site list is offered here, without the unpushed local sites
        // the create dialog adds.
        SharedPreferences sitesIdsListPrefs = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        String storedJsonString = sitesIdsListPrefs.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", "[]");
        try {
            JSONArray sitesArray = new JSONArray(storedJsonString);
            for (int i = 0; i < sitesArray.length(); i++) {
                siteListValues.add(sitesArray.getString(i));
                siteListLabels.add(sitesArray.getString(i).split("_")[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final List<KeyPairBoolData> multiSpinnerItems = new ArrayList<>();
        for (int i = 0; i < siteListValues.size(); i++) {
            KeyPairBoolData ep = new KeyPairBoolData();
            ep.setId(i);
            ep.setName(siteListLabels.get(i));
            String siteId = siteListValues.get(i);
            Log.d("FeederSurveyActivity", "side Id :" + siteId);
            // A site is preselected when its full id appears among the stored ones.
            ep.setSelected(preselectedSites.contains(siteId));
            multiSpinnerItems.add(ep);
        }


        // At most 10 sites can be selected, and going past the limit shows a toast.
        multiSelectSpinnerWithSearch.setLimit(10, this::showLimitExceeded);
        multiSelectSpinnerWithSearch.setItems(multiSpinnerItems, -1, FeederSurveyActivity::printSelectedItemsList);


        Button replaceDCUButton = dcu_details_dialog.findViewById(R.id.replace_dcu_button);

        // Replacement receives the grid id, the stored site ids and the DCU id, then closes this
        // dialog.
        replaceDCUButton.setOnClickListener(new DialogClickListener(FeederSurveyActivity.this, dcuGridId, siteIds, cursor_dcu_id, dcu_details_dialog));


// ==============add Images start============
        Button btnAddIssuesImage, btnAddSim1, btnAddSim2, btnAddDCU;
        btnAddIssuesImage = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesIssues);

        btnAddSim1 = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureSim1);
        sim1ImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesSim1);


        btnAddSim2 = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureSim2);
        sim2ImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesSim2);

        btnAddDCU = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureDcu);
        dcuImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesDcu);

        TextView cameraMsg = dcu_details_dialog.findViewById(R.id.cameraMsg);

// ==============add Images end===========



        final Button cancel_button = dcu_details_dialog.findViewById(R.id.cancel_button);


        // The edit listener receives the notes, the save, cancel and image buttons, and the update
        // and delete buttons.
        edit.setOnClickListener(new EditButtonListener(FeederSurveyActivity.this,
                dcu_survey_notes, survey,
                cancel_button, btnAddIssuesImage, btnAddSim1, btnAddSim2, btnAddDCU,
                update, delete));


        ArrayList<String> column_Names = new ArrayList<>();
        ArrayList<String> column_Labels = new ArrayList<>();
        ArrayList<String> column_dataTypes = new ArrayList<>();
        ArrayList<String> column_choiceValues = new ArrayList<>();
        ArrayList<String> column_hint = new ArrayList<>();
        ArrayList<String> column_orders = new ArrayList<>();
        ArrayList<String> column_viewTypes = new ArrayList<>();

        LinearLayout mlayout;
        try {
            // Everything inside this block that throws is reported and then offers only an exit.
            mlayout = dcu_details_dialog.findViewById(R.id.linViewPoleDynamicView);

            for (int i = 0; i < assetInfoMap.size(); i++) {
                List<String> colum_details_row = assetInfoMap.get(i);


                column_Names.add(colum_details_row.get(0));
                column_dataTypes.add(colum_details_row.get(1));
                column_viewTypes.add(colum_details_row.get(2));
                // Here column_hint receives the isMandatory value and column_Labels the hint,
                // matching what the create path passes under other names.
                column_hint.add(colum_details_row.get(3));
                column_choiceValues.add(colum_details_row.get(4));
                column_Labels.add(colum_details_row.get(5));
                column_orders.add(colum_details_row.get(6));

            }

            // Sorting keeps all seven column lists aligned with one another.
            SurveyDbUtils.sortRowsByFirstList(column_orders, column_Names, column_dataTypes, column_viewTypes, column_hint, column_choiceValues, column_Labels);

            String[] existing_values = new String[column_Names.size()];
            for (int i = 0; i < column_Names.size(); i++) {
                // INTEGER and REAL columns are read as numbers, so a NULL value shows as 0 or 0.0.
                // Other columns are read as text.
                if (column_dataTypes.get(i).equals("INTEGER"))
                    existing_values[i] = Integer.toString(cursor.getInt(cursor.getColumnIndex(column_Names.get(i))));
                else if (column_dataTypes.get(i).equals("REAL"))
                    existing_values[i] = Double.toString(cursor.getDouble(cursor.getColumnIndex(column_Names.get(i))));
                else
                    existing_values[i] = cursor.getString(cursor.getColumnIndex(column_Names.get(i)));
            }
            SurveyViewFactory surveyViewFactory = new SurveyViewFactory(this, column_Names.size());

            int number_of_fields = column_Names.size();

            for (int i = 0; i < number_of_fields; i++) {
                // The labelled block maps the view type to a code. An unknown type keeps -1 and
                // adds no view.
                int type = -1;
                str_view:
                {
                    String viewType = column_viewTypes.get(i);
                    switch (viewType) {
                        case "EditText":
                            type = 0;
                            break str_view;
                        case "Spinner":
                            type = 1;
                            break str_view;
                        case "Checkbox":
                            type = 2;
                            break str_view;
                        case "Radio":
                            type = 3;
                            break str_view;
                    }
                }
                switch (type) {
                    case 0:
                        mlayout.addView(surveyViewFactory.createEditTextSurvey(column_Labels.get(i), column_dataTypes.get(i), column_hint.get(i), existing_values[i], i));
                        break;
                    case 1:
                        mlayout.addView(surveyViewFactory.createSpinnerSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                    case 2:
                        mlayout.addView(surveyViewFactory.createCheckBoxSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                    case 3:
                        mlayout.addView(surveyViewFactory.createRadioSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                }
            }
            // Notes and the photo count come from the stored row.
            dcu_survey_notes.setText(cursor.getString(cursor.getColumnIndex("notes")));
            // The photo count starts from the stored value, so cancel can tell whether new photos
            // were added.
            imageCount = cursor.getInt(cursor.getColumnIndex("imagesCount"));

            // All stored photos of this DCU are listed by its id prefix.
            loadImages(cursor_dcu_id, "All");

            String dcuGridIdStr = cursor.getString(cursor.getColumnIndex("dcuGridID"));
            // A stored grid id missing from the current list is appended so it can still be
            // selected and shown. Empty, null and "Na" select the placeholder.
            if (dcuGridIdStr != null && !dcuGridIdStr.isEmpty() && !dcuGridIdStr.equals("Na")) {
                int spinnerPosition = adapter.getPosition(dcuGridIdStr);
                if (spinnerPosition == -1) {
                    dcuList.add(dcuGridIdStr);
                    final ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dcuList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    dcu_spinner.setAdapter(adapter2);
                    spinnerPosition = adapter2.getPosition(dcuGridIdStr);
                }
                dcu_spinner.setSelection(spinnerPosition);
            } else {
                dcu_spinner.setSelection(0);
            }


            btnAddIssuesImage.setOnClickListener(v -> onIssuesClick(poleMsg, cameraMsg, v));

            // For one company code the SIM and DCU photo buttons and containers are shown here as
            // well.
            if (DorsaTroSurvey.getInstance().getCompanyCode().equals("LPDD")) {
                TextView sim1Msg = dcu_details_dialog.findViewById(R.id.sim1Msg);
                sim1Msg.setVisibility(View.VISIBLE);
                btnAddSim1.setVisibility(View.VISIBLE);

                btnAddSim1.setOnClickListener(v -> onSim1Click(poleMsg, cameraMsg, v));
                sim1ImagesLayout.setVisibility(View.VISIBLE);

                TextView sim2Msg = dcu_details_dialog.findViewById(R.id.sim2Msg);
                sim2Msg.setVisibility(View.VISIBLE);
                btnAddSim2.setVisibility(View.VISIBLE);
                btnAddSim2.setOnClickListener(v -> onSim2Click(poleMsg, cameraMsg, v));
                sim2ImagesLayout.setVisibility(View.VISIBLE);

                TextView dcuMsg = dcu_details_dialog.findViewById(R.id.dcuMsg);
                dcuMsg.setVisibility(View.VISIBLE);
                btnAddDCU.setVisibility(View.VISIBLE);
                btnAddDCU.setOnClickListener(v -> onDcuClick(poleMsg, cameraMsg, v));
                dcuImagesLayout.setVisibility(View.VISIBLE);

            }

            // Cancel compares the photo count with the row's stored imagesCount.
            cancel_button.setOnClickListener(v -> confirmCancelSurvey(cameraMsg, cursor, dcu_details_dialog, poleMsg, v));

            // updateDcuRecord receives the mandatory flags, view types, labels, data types and
            // column names in the order its parameters expect.
            survey.setOnClickListener(v -> updateDcuRecord(cameraMsg, surveyViewFactory, dcu_spinner, number_of_fields, column_hint, column_viewTypes, poleMsg, column_Labels, column_dataTypes, column_Names, dcu_survey_notes, multiSelectSpinnerWithSearch, siteListValues, cursor_dcu_id, cursor, surveyStaringTime, dcu_details_dialog, v));
        } catch (Exception e) {
            e.printStackTrace();
            DorsaTroSurvey.getInstance().cacheManager.record("Database Exception in pole survey view", (e.getStackTrace()[0].getClassName() + "/" + e.getStackTrace()[0].getMethodName() + ": " + e.getStackTrace()[0].getLineNumber()), true);
            // After reporting the failure, the only way out is a dialog whose button ends the
            // process.
            AlertDialog.Builder exitAlert = new AlertDialog.Builder(this).setTitle("Message").setMessage("Database Exception in pole survey view").setCancelable(false).setPositiveButton("Ok", (dialog, which) -> exitApp(dialog, which));
            exitAlert.create().show();
        }

        // The dialog is shown only if it is not already visible.
        if (!dcu_details_dialog.isShowing())
            dcu_details_dialog.show();

    }

    /**
     * Initializes and displays the pole survey dialog for the given survey point.
     * This function sets up the dialog, loads and displays the point's data from
     * the database, handles user interactions (like saving, canceling, or editing
     * the survey), and manages image capture functionality.
     *
     * @param survey_id The unique ID of the survey point (pole) to be displayed.
     */

    public final void showPoleDetails(final String survey_id) {
        // Initialize the dialog with the specified theme, layout, and title.
        final Dialog poleDialog = new Dialog(this, R.style.AppDialogTheme);
        poleDialog.setContentView(R.layout.new_view_pole_details);
        poleDialog.setTitle("Pole ID  " + survey_id);
        poleDialog.setCancelable(false); // Prevent dialog from being dismissed by tapping outside

        // Initialize dialog state and timestamp.
        backPressCount = 0;
        // Opening the details resets the back counter and hides photo deletion until Edit is
        // pressed.
        isSaving = false;
        deleteAllowed = false;
        String surveyStartTime = SurveyDbUtils.currentDateTime(); // Capture the start time for the survey.
        currentDcuId = survey_id; // Set current selected DCU (survey point ID).

        // Handle back button presses within the dialog.
        poleDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isSaving) {
                        if (backPressCount <= 1) {
                            Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                            backPressCount++;
                            poleDialog.setCancelable(true); // allow dialog to be cancelled after the first back press
                            return true;
                        } else if (backPressCount > 1) {
                            poleDialog.dismiss(); // dismiss dialog if back button is pressed twice
                            return true;
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Debug strings for activity name and data being shown.
        String activityName = this.getLocalClassName();
        String activityData = "data show of Pole Id  : " + survey_id;

        // Query the local database for the details of the survey point.
        String surveyTableName = DorsaTroSurvey.getInstance().getUsername() + "_poleTable";
        // The cursor stays open on the pole's row. The edit, cancel and save handlers read status
        // and imagesCount from it later.
        Cursor cursor = database.query(surveyTableName, null, "gUID = ?", new String[]{survey_id}, null, null, null, null);
        cursor.moveToFirst();
        activityName = this.getLocalClassName();
        activityData = "No of rows are : " + cursor.getCount();

        // Dialog window configuration
        poleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Set the text fields with pole details from the database.
        TextView textID = (TextView) poleDialog.findViewById(R.id.textID);
        textID.setText("Pole ID: " + survey_id);

        // Back button functionality for the dialog.
        ImageButton btnBack = (ImageButton) poleDialog.findViewById(R.id.ib_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poleDialog.dismiss();
            }
        });

        // Display detailed information about the pole (time, latitude, longitude, etc.).
        TextView textTime = (TextView) poleDialog.findViewById(R.id.textTime);
        textTime.setText("Time: \t\t\t" + cursor.getString(cursor.getColumnIndex("time")));
        TextView textLongitude = (TextView) poleDialog.findViewById(R.id.textLongitude);
        textLongitude.setText("Longitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("longitude"))));
        TextView textLatitude = (TextView) poleDialog.findViewById(R.id.textLatitude);
        textLatitude.setText("Latitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("latitude"))));
        TextView accuracy = (TextView) poleDialog.findViewById(R.id.textAccuracy);
        accuracy.setText("Accuracy: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("accuracy"))) + "m");
        TextView altitude = (TextView) poleDialog.findViewById(R.id.textAltitude);
        altitude.setText("Altitude: \t\t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("altitude"))) + "m");

        // Get references to buttons and other views in the dialog.
        final Button surveyButton = (Button) poleDialog.findViewById(R.id.survey_button);
        final Button deleteButton = (Button) poleDialog.findViewById(R.id.delete_button);
        // Delete is enabled only when isPoleUnlinked finds no pole or home row pointing at this
        // pole.
        if (isPoleUnlinked(survey_id)) {
            deleteButton.setEnabled(true); // Enable delete if pole is unlinked.
        }

        final EditText notesEdit = (EditText) poleDialog.findViewById(R.id.editNotes);
        notesEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        notesEdit.setEnabled(false); // Initially disable the notes editing.

        final Button editButton = (Button) poleDialog.findViewById(R.id.edit_button);
        final Button updateButton = (Button) poleDialog.findViewById(R.id.update_button);
        final TextView poleMsg = (TextView) poleDialog.findViewById(R.id.poleMsg);

        // Update button to handle location updates.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relocation first asks for confirmation and then for the password before
                // LocationUpdateTask overwrites the stored coordinates.
                confirmLocationUpdate(survey_id, "pole");
                poleDialog.dismiss();
            }
        });

        // Delete button to handle survey deletion.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the same confirmation and password steps before
                // DeleteObjectTask runs.
                promptDeleteSurvey(survey_id, "pole");
                poleDialog.dismiss();
            }
        });

        // Handle image capture for the pole issues.
        final Button captureIssue = (Button) poleDialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) poleDialog.findViewById(R.id.layoutImagesIssues);
        final TextView cameraMsg = (TextView) poleDialog.findViewById(R.id.cameraMsg);

        final LinearLayout poleNoLayout = (LinearLayout) poleDialog.findViewById(R.id.llPoleNo);
        final LinearLayout apPoleNoLayout = (LinearLayout) poleDialog.findViewById(R.id.llApPoleNo);
        final ExtendedEditText poleNoEdit = (ExtendedEditText) poleDialog.findViewById(R.id.editTextCircuitNo);
        final ExtendedEditText editTextPoleNo = (ExtendedEditText) poleDialog.findViewById(R.id.editTextPoleNo);
        final ExtendedEditText editTextApPoleNo = (ExtendedEditText) poleDialog.findViewById(R.id.editTextApPoleNo);


        final Button cancelButton = (Button) poleDialog.findViewById(R.id.cancel_button);

        // Listener for the Edit button to allow editing survey details.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enable input based on the status of the pole.
                if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                    // Only poles still "new" may change their number.
                    if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                        editTextPoleNo.setEnabled(true);
                        poleNoEdit.setEnabled(true);
                    } else {
                        editTextApPoleNo.setEnabled(true);
                    }
                }

                notesEdit.setEnabled(true);
                surveyButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                captureIssue.setEnabled(true);

                // Edit mode lets the image viewer delete photos and hides the relocate and delete
                // buttons.
                deleteAllowed = true;
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        });

        // Try-catch block to dynamically generate views for survey attributes.
        try {
            // Get references to layout containers and handle different pole-related layouts.
            LinearLayout poleLayout = (LinearLayout) poleDialog.findViewById(R.id.linViewPoleDynamicView);
            ArrayList<String> column_name = new ArrayList<String>();
            ArrayList<String> column_alias = new ArrayList<String>();
            ArrayList<String> column_type = new ArrayList<String>();
            ArrayList<String> options = new ArrayList<String>();
            ArrayList<String> required = new ArrayList<String>();
            ArrayList<String> sequence = new ArrayList<String>();
            ArrayList<String> controlType = new ArrayList<String>();
            // Populate the lists with attribute data from attributeRows
            for (int i = 0; i < attributeRows.size(); i++) {
                List<String> attributeRow = attributeRows.get(i);
                column_name.add(attributeRow.get(0));
                column_type.add(attributeRow.get(1));
                controlType.add(attributeRow.get(2));
                required.add(attributeRow.get(3));
                options.add(attributeRow.get(4));
                column_alias.add(attributeRow.get(5));
                sequence.add(attributeRow.get(6));
            }
            // Sort the attribute rows based on the sequence order
            SurveyDbUtils.sortRowsByFirstList(sequence, column_name, column_type, controlType, required, options, column_alias);

            final String[] answers = new String[column_name.size()];

            // Get existing answers from the database and populate them in the UI
            for (int i = 0; i < column_name.size(); i++) {
                if (column_type.get(i).equals("INTEGER")) {
                    answers[i] = Integer.toString(cursor.getInt(cursor.getColumnIndex(column_name.get(i))));
                } else if (column_type.get(i).equals("REAL")) {
                    answers[i] = Double.toString(cursor.getDouble(cursor.getColumnIndex(column_name.get(i))));
                } else {
                    answers[i] = cursor.getString(cursor.getColumnIndex(column_name.get(i)));
                }
            }

            final int fields = column_name.size();
            final SurveyViewFactory factory = new SurveyViewFactory(FeederSurveyActivity.this, fields);

            // Dynamically create input fields (EditText, Spinner, etc.) for each attribute
            for (int i = 0; i < fields; i++) {
                if (controlType.get(i).equals("EditText")) {
                    poleLayout.addView(factory.createEditTextSurvey(column_alias.get(i), column_type.get(i), required.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Spinner")) {
                    poleLayout.addView(factory.createSpinnerSurvey(column_alias.get(i), options.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Checkbox")) {
                    poleLayout.addView(factory.createCheckBoxSurvey(column_alias.get(i), options.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Radio")) {
                    poleLayout.addView(factory.createRadioSurvey(column_alias.get(i), options.get(i), answers[i], i));
                }
            }

            // Set the notes text from the database
            notesEdit.setText(cursor.getString(cursor.getColumnIndex("notes")));
            // The photo count starts from the stored value for the cancel comparison.
            imageCount = cursor.getInt(cursor.getColumnIndex("imagesCount"));
            // Set pole number and handle circuit number if available
            String poleNo = cursor.getString(cursor.getColumnIndex("poleNo"));
            System.out.println("Pole No." + poleNo);
            // For one company code the stored number is shown in the single field.
            if (DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                poleNoLayout.setVisibility(View.GONE);
                apPoleNoLayout.setVisibility(View.VISIBLE);
                editTextApPoleNo.setText(poleNo);
                editTextApPoleNo.setEnabled(false);
            } else if (poleNo.toUpperCase().contains("C") && poleNo.toUpperCase().contains("/") && poleNo.toUpperCase().contains("P")) {
                // Splits a "C<circuit>/P<pole>" name back into its two fields; "C7/P12" gives "7"
                // and "12". The split uses the first "C" and the first "P" of the upper-cased
                // text.
                poleNoEdit.setText(poleNo.toUpperCase().split("C")[1].split("/")[0]);
                editTextPoleNo.setText(poleNo.toUpperCase().split("P")[1]);
                poleNoEdit.setEnabled(false);
                editTextPoleNo.setEnabled(false);
            } else {
                // Pole number not in circuit/pole form: show it as a single value
                poleNoLayout.setVisibility(View.GONE);
                apPoleNoLayout.setVisibility(View.VISIBLE);
                editTextApPoleNo.setText(poleNo);
                editTextApPoleNo.setEnabled(false);
            }

            // View images related to the pole issues
            loadImages(survey_id, "All");

            // Handle camera capture for issues
            captureIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poleMsg.setText("");
                    cameraMsg.setText("");
                    selectedId = "Issues";
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
                        startActivityForResult(intent_camera, 0);
                    } else {
                        Toast.makeText(getBaseContext(), "Camera is not available", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Handle cancel button to dismiss the dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraMsg.setText("");
                    // Cancel closes the dialog only when no photo was added or removed since it
                    // opened.
                    if (imageCount == cursor.getInt(cursor.getColumnIndex("imagesCount"))) {
                        poleDialog.dismiss();
                    } else {
                        poleMsg.setText("please delete new captured images then cancel survey");
                    }
                }
            });

            // Handle survey submission and validation
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraMsg.setText("");
                    boolean error = false;
                    final String[] answers = factory.getAnswers();
                    // "C" is only a placeholder. For poles past "new", the number is neither
                    // validated nor saved.
                    String poleNoText = "C";

                    // Validate circuit and pole number if the status is new
                    if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                        // Pole number rules match the create dialog for each company code.
                        if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                            if (poleNoEdit.getEditableText().toString().equals("") || editTextPoleNo.getEditableText().toString().equals("")) {
                                poleMsg.setText("please enter circuit no and pole no. ");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            } else {
                                // The circuit is parsed as an integer, so leading zeros are
                                // dropped, as on create.
                                poleNoText = "C" + Integer.parseInt(poleNoEdit.getEditableText().toString()) + "/P" + editTextPoleNo.getEditableText().toString();
                                if (!poleNoText.trim().matches("^[A-Za-z][A-Za-z0-9/\\-]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;

                                }
                                // Check for consecutive slashes, dashes or ending with a slash
                                else if (poleNoText.trim().contains("//") || poleNoText.trim().contains("--") || poleNoText.trim().endsWith("/")) {
                                    poleMsg.setText("please do not enter consecutive slashes and not ends with slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;

                                }
                            }
                        } else {
                            poleNoText = editTextApPoleNo.getEditableText().toString().trim();
                            if (poleNoText.equals("")) {
                                poleMsg.setText("please enter pole no. ");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            } else {
                                if (!poleNoText.trim().matches("^[A-Za-z0-9][A-Za-z0-9/\\-]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                } else if (poleNoText.trim().contains("//") || poleNoText.trim().contains("--")) {
                                    poleMsg.setText("please do not enter consecutive slashes and dashes in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                }
                            }
                        }
                    }

                    // Validate all fields in the dynamic view
                    if (!error) {
                        // Field rules match the create dialog. Here the notes check sits inside
                        // the loop and is repeated for every field.
                        for (int i = 0; i < fields; i++) {
                            boolean requiredField = required.get(i).equals("yes");
                            if (requiredField && controlType.get(i).equals("EditText")) {
                                if (answers[i].trim().equals("")) {
                                    poleMsg.setText("please enter value of " + column_alias.get(i) + "!!");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                    break;
                                } else if (column_type.get(i).equals("REAL")) {
                                    if (!SurveyDbUtils.isFloat(answers[i])) {
                                        poleMsg.setText("please enter float value of " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }
                                } else if (column_type.get(i).equals("INTEGER")) {
                                    if (!SurveyDbUtils.isInteger(answers[i])) {
                                        poleMsg.setText("please enter integer value of " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }
                                } else if (column_type.get(i).equals("TEXT")) {
                                    if (!answers[i].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                        poleMsg.setText("please enter alphanumeric value for " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    } else if (answers[i].trim().contains(",,") || answers[i].trim().contains("..") || answers[i].trim().contains("  ") || answers[i].trim().contains("//")) {
                                        poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }

                                }

                            } else if (!answers[i].trim().equals("")) {
                                if (controlType.get(i).equals("EditText")) {
                                    if (column_type.get(i).equals("REAL")) {
                                        if (!SurveyDbUtils.isFloat(answers[i])) {
                                            poleMsg.setText("please enter float value of " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;
                                        }
                                    } else if (column_type.get(i).equals("INTEGER")) {
                                        if (!SurveyDbUtils.isInteger(answers[i])) {

                                            poleMsg.setText("please enter integer value of " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;
                                        }
                                    } else if (column_type.get(i).equals("TEXT")) {
                                        if (!answers[i].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                            poleMsg.setText("please enter alphanumeric value for " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;

                                        } else if (answers[i].trim().contains(",,") || answers[i].trim().contains("..") || answers[i].trim().contains("  ") || answers[i].trim().contains("//")) {
                                            poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;

                                        }
                                    }
                                }
                            }

                            // Validate notes for special characters
                            if (notesEdit.getEditableText().toString().trim().contains("'") || notesEdit.getEditableText().toString().trim().contains("\"") || notesEdit.getEditableText().toString().trim().contains("!=")) {
                                poleMsg.setText("please do not enter quotes and not equal in Notes");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            }
                        }

                        // Final validation and saving the data if all fields are correct
                        if (!error) {
                            boolean poleExists = false;

                            // Duplicate numbers are looked for among the feeder's other poles
                            // only, so the pole may keep its own number.
                            if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                                String[] otherPoles = SurveyDbUtils.getOtherPoleNosInSite(getApplicationContext(), feederId, survey_id);
                                for (int i = 0; i < otherPoles.length; i++) {
                                    if (poleNoText.trim().equalsIgnoreCase(otherPoles[i])) {
                                        poleExists = true;
                                        break;
                                    }
                                }
                            }
                            if (!poleExists) {
                                if (imageCount != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("siteID", feederId);

                                    // A new number is written only while the pole is still "new".
                                    if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                                        values.put("poleNo", poleNoText.trim());
                                    }

                                    String[] ans = factory.getAnswers();

                                    for (int i = 0; i < fields; i++) {
                                        if (!ans[i].trim().equals("Select")) {
                                            values.put(column_name.get(i), ans[i].trim());
                                        } else {
                                            values.put(column_name.get(i), "");
                                        }
                                    }

                                    String notes = "";
                                    if (notesEdit.getEditableText().toString().trim().contains("\n")) {
                                        String[] lines = notesEdit.getEditableText().toString().trim().split("\\n");
                                        for (String l : lines) {
                                            notes += l + " ";
                                        }
                                    } else {
                                        notes = notesEdit.getEditableText().toString().trim();
                                    }
                                    System.out.println("notes values:" + notes);
                                    values.put("notes", notes);

                                    values.put("imagesCount", imageCount);

                                    // A "pushed" pole is marked "updated" so the change can be
                                    // sent again.
                                    if (cursor.getString(cursor.getColumnIndex("status")).equals("pushed")) {
                                        values.put("status", "updated");
                                    }
                                    values.put("startTime", surveyStartTime);

                                    values.put("time", SurveyDbUtils.currentDateTime());
                                    String tableName = DorsaTroSurvey.getInstance().getUsername() + "_poleTable";
                                    // update returns the number of rows changed, 0 when no row has
                                    // this gUID.
                                    long i = database.update(tableName, values, "gUID = ?", new String[]{survey_id});
                                    System.out.println("The pole id of row edited is:" + i);
                                    if (i != 0) {
                                        Toast.makeText(getApplicationContext(), "pole edited successfully", Toast.LENGTH_LONG).show();
                                        poleDialog.dismiss();
                                        CsvExportTask trigger = new CsvExportTask(FeederSurveyActivity.this);
                                        trigger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

                                    } else {
                                        poleMsg.setText("some problem in pole creation");
                                        poleMsg.setTextColor(Color.RED);
                                    }
                                } else {
                                    poleMsg.setText("Please capture at least one image");
                                    poleMsg.setTextColor(Color.RED);
                                }
                            } else {
                                poleMsg.setText("This pole no. already exists");
                                poleMsg.setTextColor(Color.RED);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DorsaTroSurvey.getInstance().cacheManager.record("Database Exception in pole survey view", e.getStackTrace()[0].getClassName() + "/" + e.getStackTrace()[0].getMethodName() + ": " + e.getStackTrace()[0].getLineNumber(), true);

            new AlertDialog.Builder(FeederSurveyActivity.this).setTitle("Message").setMessage("Database Exception in pole survey view").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            }).create().show();
        }
        if (!poleDialog.isShowing()) {
            poleDialog.show();
        }
    }

    /**
     * When a geo is selected, open a menu dialog with the given options.
     */
    public final void showPickDialog(String[] availableOptions, String objectId, final boolean isYounique, String objectType) {
        //Open dialog on when any geo object selected
        showSelectionDialog("Pick from " + SurveyDbUtils.lookupByType(getApplicationContext(), objectId, objectType), availableOptions, objectId, isYounique);
    }

    /**
     * Asks to confirm updating the survey location.
     */
    public final void confirmLocationUpdate(String surveyId, String type) {
        // The type is passed on as the last argument, and it is routed to the update password
        // dialog.
        showConfirmDialog("Do you want to update the survey location?", "Update Location", surveyId, type);
    }

    /**
     * Asks to confirm deleting the survey object.
     */
    public final void promptDeleteSurvey(String surveyId, String type) {
        // The type is passed on and routed to the delete password dialog.
        showConfirmDialog("Do you want to delete the survey object?", "Delete Survey", surveyId, type);
    }





    /**
     * Password gate before deletion. newRollNo is the object id, and currentDcuId here is the
     * object type, which hides the field of the same name and appears in the title.
     */
    public final void showDeleteConfirmDialog(String newRollNo, String currentDcuId) {
        final Dialog dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_confirm_password);
        dialog.setTitle(currentDcuId + " Survey  ID " + newRollNo);
        dialog.setCancelable(true);
        final EditText confirmPassword = (EditText) dialog.findViewById(R.id.enterPassword);
        final TextView info = (TextView) dialog.findViewById(R.id.textMessage);
        Button confirmBtn = (Button) dialog.findViewById(R.id.okButton);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The survey is deleted only if the typed text is the signed-in user's password.
                // On a mismatch the dialog stays open with an error message so the user can retry.
                if (DorsaTroSurvey.getInstance().isPassword(confirmPassword.getEditableText().toString())) {
                    info.setText("Password Confirmed");
                    // The task receives the object id and type, and its onPostExecute performs the
                    // deletion.
                    DeleteObjectTask deleteObjectTask = new DeleteObjectTask(newRollNo, currentDcuId);
                    deleteObjectTask.execute();
                    dialog.dismiss();
                } else {
                    info.setText("Please enter correct password for deleting survey!");
                }
            }
        });
        dialog.show();
    }

    /**
     * Password gate before relocation, with the same parameters as showDeleteConfirmDialog.
     */
    public final void showUpdateConfirmDialog(String newRollNo, String currentDcuId) {
        final Dialog dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_confirm_password);
        dialog.setTitle(currentDcuId + " Survey  ID " + newRollNo);
        dialog.setCancelable(true);
        final EditText confirmPassword = (EditText) dialog.findViewById(R.id.enterPassword);
        final TextView info = (TextView) dialog.findViewById(R.id.textMessage);
        Button confirmBtn = (Button) dialog.findViewById(R.id.okButton);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location update runs only after a password match. Otherwise the
                // dialog stays open.
                if (DorsaTroSurvey.getInstance().isPassword(confirmPassword.getEditableText().toString())) {
                    info.setText("Password Confirmed");
                    // Despite the local name, this starts a LocationUpdateTask for the object.
                    LocationUpdateTask deleteObjectTask = new LocationUpdateTask(newRollNo, currentDcuId);
                    deleteObjectTask.execute();
                    dialog.dismiss();
                } else {
                    info.setText("Please enter correct password for deleting survey!");
                }
            }
        });
        dialog.show();
    }


    /**
     * Click handler that closes the given dialog.
     */
    public static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Click handler that closes the given dialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Thumbnail tap handler that opens the full-size viewer for the file.
     */
    private void openSelectedFile(File targetFile, View targetViewToUpdate) {
        showImageDialog(targetFile);
    }

    /**
     * File name filter: accepts names starting with the given prefix.
     */
    public static boolean matchesPrefix(String prefix, File dir, String name) {
        return name.startsWith(prefix);
    }

    /**
     * Construct a overlay for the geo and display.
     *
     * @param objectGuid
     * @param objectType
     */
    public final void addSurveyOverlayItem(String objectGuid, String objectType) {
            // Reads the saved row back and adds its marker to dcuOverlay, styled as in onCreate.
            // An unknown type or a missing row adds nothing.
            switch (objectType) {
                case "dcu":
                    Cursor dcuCursor = database.query(
                            DorsaTroSurvey.getInstance().getUsername() + "_dcuTable",
                            null, //Columns - null selects all columns
                            "dcuID = ?",
                            new String[]{String.valueOf(objectGuid)},
                            null,
                            null,
                            null,
                            null
                    );
                    dcuCursor.moveToFirst();
                    if (dcuCursor.getCount() != 0) {
                        // Use uDCUId instead of GUID when setting ID.
                        OverlayItem myMarker = new OverlayItem(Integer.toString(dcuCursor.getInt(dcuCursor.getColumnIndex("udcuID"))), objectType, objectGuid,
                                new GeoPoint(dcuCursor.getDouble(dcuCursor.getColumnIndex("latitude")),
                                        dcuCursor.getDouble(dcuCursor.getColumnIndex("longitude"))));
                        myMarker.setMarker(createTextDrawable(R.drawable.dtr_green, SurveyDbUtils.getDcuGridId(getApplicationContext(), objectGuid)));
                        myMarker.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                        dcuOverlay.addItem(myMarker);
                    }
                    dcuCursor.close();
                    break;
                case "pole":
                    Cursor poleCursor = database.query(
                            DorsaTroSurvey.getInstance().getUsername() + "_poleTable",
                            null, //Columns - null selects all columns
                            "gUID = ?",
                            new String[]{String.valueOf(objectGuid)},
                            null,
                            null,
                            null,
                            null
                    );
                    poleCursor.moveToFirst();
                    if (poleCursor.getCount() != 0) {
                        OverlayItem myMarker = new OverlayItem(Integer.toString(poleCursor.getInt(poleCursor.getColumnIndex("poleID"))), objectType, objectGuid,
                                new GeoPoint(poleCursor.getDouble(poleCursor.getColumnIndex("latitude")),
                                        poleCursor.getDouble(poleCursor.getColumnIndex("longitude"))));
                        //Set icons according to pole type
                        String voltageLineType = poleCursor.getString(poleCursor.getColumnIndex("voltageLineType"));
                        // Icon choice matches onCreate: a transformer id gives the feeder-pole
                        // icon, LT the LT icon, HLT or HT the HT icon, and any other type the LT
                        // icon.
                        if (!poleCursor.getString(poleCursor.getColumnIndex("transformerID")).equals("-1")) {
                            myMarker.setMarker(createTextDrawable(R.drawable.feeder_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                        } else {
                            if (voltageLineType.equals("LT")) {
                                myMarker.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            } else if (voltageLineType.equals("HLT") || voltageLineType.equals("HT")) {
                                myMarker.setMarker(createTextDrawable(R.drawable.ht_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            } else {
                                myMarker.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            }
                        }

                        myMarker.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                        dcuOverlay.addItem(myMarker);
                    }
                    poleCursor.close();
                    break;
            }
        }

    /**
     * Icon overlay whose single tap opens the pick dialog, using the marker's title ("dcu" or
     * "pole") and its snippet, the object id.
     */
    public class MapOverlay extends ItemizedIconOverlay<OverlayItem> {

        public MapOverlay(final List<OverlayItem> overlayItems, Drawable defaultMarker, Context context) {
            super(overlayItems, defaultMarker, new OnItemGestureListener<OverlayItem>() {
                @Override
                public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                    // Items with any other title do nothing on tap.
                    switch (item.getTitle()) {
                        case "dcu":
                            showPickDialog(new String[]{"View This DCU"}, item.getSnippet(), false, "dcu");
                            break;
                        case "pole":
                            // "Create New Pole" is offered only when the application allows that
                            // selection. View options are always offered.
                            String[] selectArray = new String[]{"Create New Pole", "View This Pole"};
                            List<String> filterList = new ArrayList<String>();
                            for (int i = 0; i < selectArray.length; i++) {
                                if (selectArray[i].contains("View") || DorsaTroSurvey.getInstance().isSelectionAllowed(selectArray[i])) {
                                    filterList.add(selectArray[i]);
                                }
                            }
                            String[] filterArray = new String[filterList.size()];
                            for (int i = 0; i < filterList.size(); i++) {
                                filterArray[i] = filterList.get(i);
                                System.out.println("i:" + i + " Value:" + filterArray[i]);
                            }
                            showPickDialog(filterArray, item.getSnippet(), false, "pole");
                            break;
                    }
                    // Returning false reports the tap as unhandled, so it can still reach other
                    // overlays.
                    return false;
                }

                @Override
                public boolean onItemLongPress(int i, OverlayItem overlayItem) {
                    return false;
                }
            }, context);
        }

    }

    /**
     * Limit callback of the site multi-select; it only shows a toast.
     */
    private void showLimitExceeded(KeyPairBoolData limitRecord) {
        Toast.makeText(getApplicationContext(), "Limit exceed ", Toast.LENGTH_LONG).show();
    }

    /**
     * Polls the GPS provider for up to 20 seconds and keeps the most accurate fix.
     */
    public class LocationFetchTask extends AsyncTask<Void, Integer, Location> {
        public LocationFetchTask() {
        }

        @Override
        public void onPreExecute() {
            // The spinner cannot be cancelled while the poll runs.
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Location doInBackground(Void... ignored) {
            // The loop reads the last known GPS fix repeatedly, without pausing, until a fix under
            // 8 metres appears or 20 seconds have passed.
            long clockTime = System.currentTimeMillis();
            Location bestLocation;
            do {
                bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without either location permission, the task asks for one and returns at
                    // once with whatever was read.
                    requestPermissions(DorsaTroSurvey.getInstance().locationPermissions,
                            1340);
                    return bestLocation;
                }
                if (bestLocation == null) {
                    // With no fix yet, the listeners are registered on the main looper on each
                    // pass, because this runs on a background thread.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
                        } else {
                            locationManager.addGpsStatusListener(gpsListener);
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener, Looper.getMainLooper());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An accuracy of 0.0 means no fix has been kept yet. A smaller accuracy
                    // radius is better, so a fix replaces the kept one only when its radius is
                    // tighter. For example, 12.5 m replaces a kept 30 m, but 40 m does not.
                    if (accuracy == 0.0D
                            || bestLocation.getAccuracy() < accuracy) {
                        System.out.println("minimum accuracy:" + accuracy);
                        accuracy = bestLocation.getAccuracy();
                        latitude = bestLocation.getLatitude();
                        longitude = bestLocation.getLongitude();
                        altitude = bestLocation.getAltitude();
                    }
                    // A fix under 8 metres ends the poll early.
                    if (bestLocation.getAccuracy() < 8) {
                        break;
                    }
                    // Progress is the current time in 20-second units.
                    int progress = (int) (System.currentTimeMillis() / 20000L);
                    this.publishProgress(progress);
                }
            } while (clockTime + 20000L > System.currentTimeMillis());
            // The returned value is the last fix read, not necessarily the most accurate one.
            // onPostExecute copies it into the kept fields only when it is more accurate.
            lastLocation = bestLocation;
            return bestLocation;
        }

        @Override
        public void onPostExecute(Location success) {
            // A null result means no fix was ever read, and the activity restarts instead.
            if (success != null) {
                if (accuracy == 0.0D || success.getAccuracy() < accuracy) {
                    accuracy = success.getAccuracy();
                    latitude = success.getLatitude();
                    longitude = success.getLongitude();
                    altitude = success.getAltitude();
                }
                Toast.makeText(getApplicationContext(), "Fetched Location:" + "\nLongitude:" + longitude + "\nLatitude:" + latitude + "\nAccuracy:" + accuracy, Toast.LENGTH_SHORT).show();
            } else {
                // The restart reloads the screen, and any open dialog and its unsaved input are
                // lost.
                Intent i = FeederSurveyActivity.this.getIntent();
                FeederSurveyActivity.this.finish();
                FeederSurveyActivity.this.startActivity(i);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Deletes a survey object in onPostExecute on the main thread; the background step only
     * returns true. Every type is recorded in the delete table with status "new". Afterwards the
     * activity restarts and a CSV export starts.
     */
    public class DeleteObjectTask extends AsyncTask<Void, Void, Boolean> {
        public final String objectGuid;
        public String objectType;


        public DeleteObjectTask(String objectGuid, String objectType) {
            this.objectGuid = objectGuid;
            this.objectType = objectType;
        }

        @Override
        public void onPreExecute() {
            // Shows the spinner until onPostExecute cancels it.
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {

            // No background work is done, so onPostExecute runs immediately.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {

            OverlayItem markerToDelete = null;
            // Only the "pole" type deletes anything here: its photos go first, then its row by
            // gUID.
            switch (objectType) {
                case "pole":
                    FeederSurveyActivity.this.deleteImages(this.objectGuid, "All");
                    Cursor curDeletePole = database.query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, null, null, null, null, null, null);
                    curDeletePole.moveToLast();
                    markerToDelete = new OverlayItem(Integer.toString(curDeletePole.getInt(curDeletePole.getColumnIndex("poleID"))), "pole", curDeletePole.getString(curDeletePole.getColumnIndex("gUID")), new GeoPoint(curDeletePole.getDouble(curDeletePole.getColumnIndex("latitude")), curDeletePole.getDouble(curDeletePole.getColumnIndex("longitude"))));
                    dcuOverlay.removeItem(markerToDelete);
                    database.delete(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", "gUID = ?", new String[]{this.objectGuid});
                    break;
            }

            // Record the deletion so it can be synced later
            String timeStampDeletePole = SurveyDbUtils.currentDateTime();
            ContentValues deleteCvPole = new ContentValues();
            deleteCvPole.put("gUID", this.objectGuid);
            deleteCvPole.put("objectType", this.objectType);
            deleteCvPole.put("time", timeStampDeletePole);
            deleteCvPole.put("status", "new");

            database.insert(DorsaTroSurvey.getInstance().getUsername() + "_deleteTable", "", deleteCvPole);

            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Restarting reloads markers and lines without the deleted pole.
            Intent refresh = getIntent();
            finish();
            startActivity(refresh);

            new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Polls the last known GPS fix for up to 20 seconds or until one is under 8 metres. It then
     * writes the fix to the pole's row, redraws its marker, restarts the activity and starts a CSV
     * export.
     */
    public class LocationUpdateTask extends AsyncTask<Void, Integer, Location> {
        public final String objectGuid;
        public String objectType;

        public LocationUpdateTask(String guid, String objType) {
            this.objectGuid = guid;
            this.objectType = objType;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Location doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();

            Location returnLastLocation = null;

            // Poll the last GPS fix until it is accurate enough or 20 s have passed
            while ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // The loop runs only while a location permission is held, and without one the task
                // returns null. After 20 seconds the last fix read is returned whatever its
                // accuracy, possibly null.
                returnLastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (returnLastLocation == null || !(returnLastLocation.getAccuracy() < 8.0)) {
                    publishProgress((int) (System.currentTimeMillis() / 20000L));

                    if ((20000L + startTime) > System.currentTimeMillis()) {
                        continue;
                    }
                }
                // A fix under 8 metres, or the last one read at the deadline, becomes the result.
                lastLocation = returnLastLocation;
                return returnLastLocation;
            }


            return returnLastLocation;
        }


        @Override
        public void onPostExecute(Location lastLocation) {
            int res = -1;
            ContentValues cv;
            String timestamp = SurveyDbUtils.currentDateTime();
            cv = new ContentValues();
            // A null fix throws here. The catch records it and, if a permission exists, requests
            // updates again and restarts the activity without saving.
            try {
                cv.put("longitude", lastLocation.getLongitude());
                cv.put("latitude", lastLocation.getLatitude());
                cv.put("altitude", lastLocation.getAltitude());
                cv.put("accuracy", lastLocation.getAccuracy());
                cv.put("time", timestamp);
            } catch (NullPointerException e) {
                e.printStackTrace();
                DorsaTroSurvey.getInstance().cacheManager.record("Location Null Pointer Exception",
                        e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber(), false);

                // Without any location permission the task stops here, leaving the spinner up.
                if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                // Ask for location updates again, then reload the screen
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
                Intent refresh = getIntent();
                finish();
                startActivity(refresh);
                return;
            }

            // Only poles are relocated. For any other type the row is left untouched before the
            // restart.
            switch (objectType) {
                case "pole":
                    Cursor curGeoLocationPush = database.query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, "gUID = ?", new String[]{this.objectGuid}, null, null, null, null);
                    curGeoLocationPush.moveToFirst();

                    if (curGeoLocationPush.getCount() != 0) {

                        OverlayItem re_update = null;
                        // A "pushed" pole is marked "updated" so the new position is sent again.
                        String status = curGeoLocationPush.getString(curGeoLocationPush.getColumnIndex("status"));
                        if (status.equals("pushed")) {
                            cv.put("status", "updated");
                        }

                        // The old marker is rebuilt from the row's stored coordinates before the
                        // update overwrites them, so removeItem gets the pre-move position;
                        // addSurveyOverlayItem then adds a marker from the updated row.
                        re_update = new OverlayItem(Integer.toString(curGeoLocationPush.getInt(curGeoLocationPush.getColumnIndex("poleID"))), "pole", curGeoLocationPush.getString(curGeoLocationPush.getColumnIndex("gUID")), new GeoPoint(curGeoLocationPush.getDouble(curGeoLocationPush.getColumnIndex("latitude")), curGeoLocationPush.getDouble(curGeoLocationPush.getColumnIndex("longitude"))));
                        dcuOverlay.removeItem(re_update);

                        // update returns the number of rows changed. SQLite column names ignore
                        // case, so "guID" matches the gUID column.
                        res = database.update(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", cv, "guID = ?", new String[]{this.objectGuid});
                        addSurveyOverlayItem(this.objectGuid, this.objectType);

                        break;

                    } else {
                        break;
                    }
            }

            // The spinner is cancelled before the activity restarts.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Restarting reloads markers and lines at the new position, then a CSV export starts.
            Intent refresh = getIntent();
            finish();
            startActivity(refresh);

            new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
