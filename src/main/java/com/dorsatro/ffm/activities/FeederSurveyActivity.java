package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import unnamed.BaseActivity;
import unnamed.CsvExportTask;
import unnamed.EntryRecord2;
import unnamed.SurveyDbUtils;
import unnamed.SurveyViewFactory;

@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {
	
	public static int backPressCount;

	//Location Variables
	public LocationManager locationManager;
	public TextView locationDisplay;
	public GpsStatusListener gpsStatusListener;

	public ProgressDialog progressDialog;

	// Map view and its overlays
	public MapView mapView;
	public MapController mapController;
	public MapOverlay mapOverlay;

	/**
	 * A value of 0.0 means no fix yet. The save path treats an accuracy of 0 as a missing
	 * location.
	 */
	public double accuracy = 0.0, altitude = 0.0;
	public double latitude = 0.0, longitude = 0.0;
	public String feederID, feederCode;
	public long startTime = 0L;
	public LinearLayout cancelLayout, sim1ImagesLayout, sim2ImagesLayout, notesLayout, dcuImagesLayout;
	public LinearLayout billLayout, imagesIssuesLayout;

	public ImageButton cameraButton;
	public Toolbar toolbar;
	public Map<Integer, List<String>> assetInfoMap;
	public Map<Integer, List<String>> attributeRows;

	public int imageCount = 0;
	public final int surveyType = 0;
	public boolean isSaving = false;
	public Boolean deleteAllowed;
	public SQLiteDatabase database;
	public String note = "";
	public boolean followLocation = true;
	public String dcuID = "";
	public String feederId = "";
	public String selectedFeederIdName = "";

	public JSONArray dcuIdsArray;
	public List<String> dcuList;
	/**
	 * This count is static and shared by all instances of the activity.
	 */
	public static int pendingCount;
	/**
	 * This flag is static, so it is shared by all instances. When it is true, the accuracy-under-8
	 * rule for saving is skipped.
	 */
	public static boolean active;
	public int selectedIndex = 0;
	public MapOverlay dcuOverlay;

	public Location currentLocation;

	/**
	 * Scales to fit inside maxWidth by maxHeight while keeping the aspect ratio, using the smaller
	 * of the two ratios. For example, 4000x3000 into 1000x1000 gives scale 0.25 and a 1000x750
	 * result. Smaller images are scaled up the same way.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float maxWidth, float maxHeight, boolean mFilter) {

		float scale = Math.min(maxWidth / bm.getWidth(), maxHeight / bm.getHeight());
		int width = Math.round(bm.getWidth() * scale);
		int height = Math.round(bm.getHeight() * scale);

		return Bitmap.createScaledBitmap(bm, width, height, mFilter);
	}

	private void validateAndSaveDcu(final TextView message,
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
		String[] data = surveyViewFactory.getAnswers();
		String dcuGridID = dcuGridIdSpinner.getSelectedItem().toString();

		// The grid id must be a non-empty, non-zero integer. isInteger runs before parseInt, so
		// parseInt never sees text that is not a number.
		if (dcuGridID.trim().isEmpty() || !SurveyDbUtils.isInteger(dcuGridID.trim()) ||
				Integer.parseInt(dcuGridID.trim()) == 0) {
			message.setText("Please enter integer dcu grid id");
			message.setTextColor(Color.RED);
			return;
		}

		// To validate the fields before saving
		for (int l = 0; l < totalNumViews; l++) {
			if (conditionTextArray.get(l).equals("yes")
					&& viewTypeArray.get(l).equals("EditText")) {
				if (data[l].trim().isEmpty()) {
					msgTxt.setText("please enter value of " + viewHintArray.get(l)+" ");
					msgTxt.setTextColor(Color.RED);
					validationFail = true;
					break;
				}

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
					if (columnNamesArray.get(l).equals("sim1Signal")) {
						if (!SurveyDbUtils.isInteger(data[l])) {
							msgTxt.setText(
									"please enter valid integer value for " + viewHintArray.get(l)+" ");
							msgTxt.setTextColor(Color.RED);
							validationFail = true;
							break;
						} else {
							int signalStrength = Integer.parseInt(data[l]);

							// Accepted signal strength is -110 to -30 inclusive.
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
					if (columnNamesArray.get(l).equals("sim1Serial")) {
						// matches() needs the whole untrimmed value to be digits, so surrounding
						// spaces fail here before the 20-digit length check is reached.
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
						// The text must start with a letter and be 1 to 51 characters long: a
						// first letter plus up to 50 letters, digits, spaces or . , / & -.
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
				// A break inside the switch only leaves the switch. This flag is what also ends
				// the loop, so every failing case must set it.
				if (validationFail) {
					break;
				}

			}
			else if ((conditionTextArray.get(l).equals("no") &&
					viewTypeArray.get(l).equals("EditText"))){
				if(columnNamesArray.get(l).equals("sim2Signal") &&
						!data[l].isEmpty()) {
					// This check relies on the field order: the sim2 signal field sits two
					// positions after its selector, and sim2Serial sits one position after.
					// Reordering the form breaks these lookups. These checks return at once, so
					// the notes, site and image checks below are skipped.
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

		// Notes may not contain single quotes, double quotes or "!=".
		if (notes.getEditableText().toString().trim().contains("'")
				|| notes.getEditableText().toString().trim().contains("\"")
				||notes.getEditableText().toString().trim().contains("!=")) {
			msgTxt.setText("please do not enter quotes and not equal in Notes");
			msgTxt.setTextColor(Color.RED);
			validationFail = true;
		}

		List<EntryRecord2> spinnerItems = siteIds.getSelectedItems();
		String selectedSiteIds = "";
		// Site ids are joined with ":". getCount() is used as an index into siteItems, so
		// selecting items 0 and 2 of [A, B, C] gives "A:C".
		for (int i = 0; i < spinnerItems.size(); i++) {
			if (i == 0)
				selectedSiteIds = siteItems.get((int) spinnerItems.get(i).getCount());
			else
				selectedSiteIds = selectedSiteIds + ":" +
						siteItems.get((int) spinnerItems.get(i).getCount());
		}

		if (selectedSiteIds.isEmpty()) {
			msgTxt.setText("please select atleast one site Id");
			msgTxt.setTextColor(Color.RED);
			validationFail = true;
		}


		// Only for this company code, a SIM 1 image is required. The DCU image is checked only
		// once a SIM 1 image exists.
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
			// The notes, site and image checks above do not stop early. Each one overwrites
			// msgTxt, so only the last failing check's message is shown.
			if (!validationFail) {

				// The trimmed grid id is compared with every stored grid id, so a duplicate is
				// rejected before anything is written.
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
					// Saving needs at least one image and a non-zero accuracy. The accuracy must
					// also be under 8, unless the static active flag is set, which waives that
					// limit.
					if (imageCount != 0
							&& accuracy != 0 && (accuracy < 8 || active)) {

						ContentValues values = new ContentValues();
						values.put("feederID", feederID);
						values.put("dcuGridID",dcuGridID);

						// The answers are read again here. "Select" means an unanswered spinner. A
						// required one aborts the save, and an optional one is stored as an empty
						// string. Required spinners are checked only at this point, after the
						// duplicate and location checks.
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

						String Response = "";
						// Multi-line notes are flattened into one line joined by spaces, which
						// leaves a trailing space. For example, "a\nb" becomes "a b ".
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
						values.put("dcuID", dcuID);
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
						// Each user has a separate table named username + "_dcuTable".
						String loginNameWithUnique = DorsaTroSurvey.getInstance().getUsername() + "_" + "dcuTable";
						long rowid = mDb.insert(loginNameWithUnique, "", values);

						System.out.println("The dcu id of row inserted is:" + rowid);
						if (rowid != 0) {
							msgTxt.setText("dcu info saved successfully");
							addSurveyOverlayItem(dcuID,"dcu");
							dialog.dismiss();
							// The screen restarts itself with the same intent so the form comes
							// back empty. The CSV export then runs on the shared thread pool, not
							// on the UI thread.
							Intent intent = getIntent();
							finish();
							startActivity(intent);
							new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							msgTxt.setText("some problem in pole creation");
							msgTxt.setTextColor(Color.RED);
							return;
						}
					} else {
						// A missing image is reported first. The retry button is shown only for a
						// location that is missing or not accurate enough.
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
	 * This listener only reacts to GPS starting, by showing a waiting message.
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
	 * Every fix updates the main location view. The stored coordinates are replaced only when no
	 * best accuracy is kept yet (0) or the new fix is more accurate. For example, fixes of 12, 6
	 * and then 9 meters keep the 6 m fix.
	 */
	public LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

			FeederSurveyActivity.updateLocation(FeederSurveyActivity.this, location);
			TextView tv = findViewById(R.id.locationView);
			tv.setText("Latitude: "+location.getLatitude()+"\nLongitude: "+location.getLongitude()+
					"\nAccuracy: "+location.getAccuracy()+" meters"+"\nAltitude: "+location.getAltitude()+" meters");

			// Also show the location in the secondary location view and keep the most accurate fix.
			if (FeederSurveyActivity.getLocationView(FeederSurveyActivity.this) != null) {
				FeederSurveyActivity.getLocationView(FeederSurveyActivity.this).setText("Latitude: "+location.getLatitude()+"\nLongitude: "+location.getLongitude()+
						"\nAccuracy: "+location.getAccuracy()+" meters"+"\nAltitude: "+location.getAltitude()+" meters");
				if(FeederSurveyActivity.getMinAccuracy(FeederSurveyActivity.this) == 0 ||location.getAccuracy() < FeederSurveyActivity.getMinAccuracy(FeederSurveyActivity.this)) {
					FeederSurveyActivity.setMinAccuracy(FeederSurveyActivity.this, location.getAccuracy());
					FeederSurveyActivity.setLatitude(FeederSurveyActivity.this, location.getLatitude());
					FeederSurveyActivity.setLongitude(FeederSurveyActivity.this, location.getLongitude());
					FeederSurveyActivity.setAltitude(FeederSurveyActivity.this, location.getAltitude());
				}
				}


		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}


		public void onProviderEnabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
		}

		// Losing the provider sends the user straight to the system location settings.
		public void onProviderDisabled(String provider) {
			Toast.makeText(getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	};

	/**
	 * This listener forwards each fix to the app-wide tracker. The tracker takes longitude before
	 * latitude.
	 */
	public LocationListener locationListener3 = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			FeederSurveyActivity.updateLocation(FeederSurveyActivity.this, location);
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

	@SuppressLint("NewApi")
	public GnssStatus.Callback gnssStatusListener = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			// getSatelliteCount is used only on Android N and later.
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



}
