/*
 * Builds the screen frame with a toolbar and a navigation drawer whose header and items come from
 * the current FieldForceSession, and sends each drawer choice to the matching screen or action.
 * onCreate wires the views and calls updateMenuVisibility, which hides or shows items from session
 * access flags and fills the bill, device and meter project lists. When a feature has several
 * projects, the drawer handler stores a value in the static contextMode and opens a context menu
 * anchored on that item's action view. onCreateContextMenu fills that menu with project names, and
 * onContextItemSelected reads contextMode and the chosen title to prepare the session and start
 * the feature.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dorsatro.fieldforce.AddDeviceModule.PrepaidDashActivity;
import com.dorsatro.fieldforce.AddDeviceModule.RelayControlActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SelectSiteActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SiteListDownloadActivity;
import com.dorsatro.fieldforce.CheckListModule.CheckListFeaturesActivity;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VDCUHealth.Activities.VdcuHealthCheckupActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.FieldForceSession;
import unnamed.AppUtils;
import unnamed.SurveyDataFetcher;
import unnamed.FieldForceDatabase;

/**
 * Acts as the listener for its own drawer, so onNavigationItemSelected receives every drawer
 * click; the context menu callbacks complete the project-choice step the drawer starts.
 */
public class FrontMostActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so each onCreate overwrites it with the newest instance's drawer;
     * updateMenuVisibility reads its menu, so it must be assigned before that method runs.
     */
    public static NavigationView navigationView;
    public Toolbar toolbar;

    /**
     * Static like navigationView, so these header views point at whichever instance last ran
     * onCreate.
     */
    public static CircleImageView profileImageView;
    public static CustomTextViewRegular userNameView, userInfoView;
    public CustomTextViewRegular titleView;

    public LinearLayout profileLayout;
    public FieldForceSession sessionManager;
    public Typeface appFont;
    public Context context;
    /**
     * Recreated on every updateMenuVisibility call and read later by onCreateContextMenu and the
     * drawer handler, so they stay null until updateMenuVisibility has run once.
     */
    public List<String> billProjects, deviceProjects, meterProjects;
    /**
     * Static, so the value is shared by every instance of this activity. Each caller sets it just
     * before calling openContextMenu, and onContextItemSelected reads it to decide what the picked
     * title means: 1 survey, 2 bill distribution, 3 add device, 4 prepaid dashboard, 5 VDCU
     * health, 6 relay control, 7 add panel meter.
     */
    public static int contextMode;
    public FrameLayout contentFrame;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Action views of the survey, bill, device and meter drawer items, cast to TextView; they are
     * registered for context menus and serve as anchors for openContextMenu, and the device badge
     * is shared by modes 3, 4 and 5.
     */
    public TextView surveyBadge, billBadge, deviceBadge, meterBadge;
    public FieldForceDatabase dbHelper=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_most);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because titleView shows the screen name; its text is later
        // compared with strings such as "Profile" to avoid reopening the current screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        sessionManager = FieldForceSession.getInstance(this);
        dbHelper = FieldForceDatabase.getInstance(context);
        contentFrame = findViewById(R.id.frontMostContainer);
        titleView = findViewById(R.id.toolbar_title);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        appFont = Typeface.createFromAsset(getAssets(), "fonts/Mangal.ttf");
        // slider menu starts here
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to opening and closing the drawer, using
        // the two strings for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the icon match the drawer's current open or closed state once the toggle
        // is attached.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        updateMenuVisibility();


        // Index 0 is the first header view the navigation view inflated; the profile views below
        // are looked up inside it, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);
        profileImageView = headerView.findViewById(R.id.profileImageView);
        userNameView = headerView.findViewById(R.id.userNameTextView);
        userInfoView = headerView.findViewById(R.id.userInfoTextView);
        profileLayout = headerView.findViewById(R.id.profileLayout);
        userNameView.setText(sessionManager.getName());
        userInfoView.setText(sessionManager.getUserRole());

        // A stored photo wins; otherwise the gender string picks a drawable by exact,
        // case-sensitive match, and any other value leaves whatever image the layout sets.
        Bitmap myBitmap = sessionManager.getPhotoBitmap();
        if (myBitmap != null) {
            profileImageView.setImageBitmap(myBitmap);
        } else {
            if (sessionManager.getGender().equals("Male")) {
                profileImageView.setImageResource(R.drawable.profile_desgin);
            } else if (sessionManager.getGender().equals("Female")) {
                profileImageView.setImageResource(R.drawable.profile_desgin_female);
            }
        }

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the header opens ProfileActivity and finishes this one, so back does not
                // return here; when the title already reads "Profile" nothing happens, which
                // avoids stacking a second profile screen.
                if (!titleView.getText().toString().trim().equals("Profile")) {
                    startActivity(new Intent(context, ProfileActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });
        // slider menu ends here
    }
    /*sets the visibility of menu items from the session access flags*/
    public final void updateMenuVisibility() {
        // Drawer items are looked up by their menu ids, so each id must exist in the drawer menu
        // or findItem returns null and the setVisible calls below throw.
        MenuItem surveyMenu, dongleMenu, attendanceMenu,
                tasksMenu, leaveMenu, shareAppMenu, profileMenu, billDistributionMenu,deviceMeu,meterMenu,vendorMenu;

        surveyMenu = navigationView.getMenu().findItem(R.id.nav_survey);
        dongleMenu = navigationView.getMenu().findItem(R.id.nav_dongle);
        attendanceMenu = navigationView.getMenu().findItem(R.id.nav_atten);
        tasksMenu = navigationView.getMenu().findItem(R.id.nav_tasks);
        leaveMenu = navigationView.getMenu().findItem(R.id.nav_leave_bucket);
        shareAppMenu = navigationView.getMenu().findItem(R.id.nav_share_app);
        profileMenu = navigationView.getMenu().findItem(R.id.nav_profile);
        billDistributionMenu = navigationView.getMenu().findItem(R.id.nav_bill_distribution);
        deviceMeu = navigationView.getMenu().findItem(R.id.nav_add_device);
        meterMenu = navigationView.getMenu().findItem(R.id.nav_add_panel_meter);
        vendorMenu=navigationView.getMenu().findItem(R.id.nav_vendor);
        // One access flag shows or hides the attendance, profile, tasks and leave items together.
        if (sessionManager.isFfmAccess()) {
            attendanceMenu.setVisible(true);
            profileMenu.setVisible(true);
            tasksMenu.setVisible(true);
            leaveMenu.setVisible(true);
        } else {
            attendanceMenu.setVisible(false);
            profileMenu.setVisible(false);
            tasksMenu.setVisible(false);
            leaveMenu.setVisible(false);
        }

        Set<String> surveyProjects = sessionManager.getSurveyProjects();
        // The action views are taken whether or not the items end up visible, because the badge
        // fields must be set before openContextMenu can use them.
        surveyBadge = (TextView) surveyMenu.getActionView();
        billBadge = (TextView) billDistributionMenu.getActionView();
        deviceBadge = (TextView) deviceMeu.getActionView();
        meterBadge=(TextView) meterMenu.getActionView();

        if(sessionManager.isVendorAccess()){
            vendorMenu.setVisible(true);
        }else {
            vendorMenu.setVisible(false);
        }

        // A null or empty survey project set hides the item; only a visible item gets its badge
        // registered for a context menu.
        if (surveyProjects != null && surveyProjects.size() > 0) {
            surveyMenu.setVisible(true);
            registerForContextMenu(surveyBadge);
        } else {
            surveyMenu.setVisible(false);
        }
        if (sessionManager.isDongleAccess()) {
            dongleMenu.setVisible(true);
        } else {
            dongleMenu.setVisible(false);
        }
        // Fresh lists on every call keep a repeated call from adding the same project twice.
        billProjects = new ArrayList<>();
        deviceProjects = new ArrayList<>();
        meterProjects= new ArrayList<>();

        Set<String> projectNames = sessionManager.getProjectNames();

        if (projectNames != null && projectNames.size() > 0) {
            // Each project is tested separately for the three features, so one project can land in
            // more than one list; for example projects {IPCL, OFFICE} with bill access on IPCL and
            // add-device access on OFFICE give billProjects [IPCL] and deviceProjects [OFFICE].
            for (String project : projectNames) {
                if (sessionManager.hasBillDistribution(project)) {
                    billProjects.add(project);
                }
                if(sessionManager.hasAddDeviceAccess(project)) {
                    deviceProjects.add(project);
                }
                if(sessionManager.hasAddPanelAccess(project)) {
                    meterProjects.add(project);
                }

            }
        }
        // The checklist item shows only when the exact string "IPCL" is among the bill
        // distribution projects.
        navigationView.getMenu().findItem(R.id.nav_checklist).setVisible(billProjects.contains("IPCL"));
        // Each feature item is visible only when its list is non-empty, and only then is its badge
        // registered for a context menu.
        if (billProjects.size() > 0) {
            billDistributionMenu.setVisible(true);
            registerForContextMenu(billBadge);
        } else {
            billDistributionMenu.setVisible(false);
        }

        if(deviceProjects.size() > 0) {
            deviceMeu.setVisible(true);
            registerForContextMenu(deviceBadge);
        }else{
            deviceMeu.setVisible(false);
        }

        if(meterProjects.size() > 0) {
            meterMenu.setVisible(true);
            registerForContextMenu(meterBadge);
        }else{
            meterMenu.setVisible(false);
        }
        // The share item is shown whatever the access flags say.
        shareAppMenu.setVisible(true);
    }

    /**
     * Copies the installed APK from its source path into the external cache as FieldForce.apk and
     * offers it through a share chooser; an IOException from copying or closing goes to the
     * caller.
     */
    public void shareApp() throws IOException {
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;

        Intent intent = new Intent(Intent.ACTION_SEND);

        // MIME of .apk is "application/vnd.android.package-archive".
        intent.setType("application/vnd.android.package-archive");

        File originalApk = new File(filePath);

        // The copy keeps a fixed name, so each share overwrites the previous copy instead of
        // piling up files.
        File tempFile = new File(context.getExternalCacheDir(), "FieldForce.apk");
        //Copy file to new location
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // transferFrom copies inChannel.size() bytes starting at position 0 of the output, so
            // the copy starts at the beginning of FieldForce.apk.
            inChannel = new FileInputStream(originalApk).getChannel();
            outChannel = new FileOutputStream(tempFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (FileNotFoundException e) {
            // the copy is skipped when either file cannot be opened
        } finally {
            // The finally block closes whichever channels were opened, even when the transfer
            // throws, and closing a stream's channel also closes the stream.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

        //Open share dialog. The copy is handed on as a content URI (FileProvider), since a file URI
        // throws FileUriExposedException from Android 7 on.
        Uri fileUri = FileProvider.getUriForFile(this, "com.dorsatro.ffm.fileprovider", tempFile);

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Without the read grant the receiving app could not open the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser is started for a result with request code 25, and a missing handler for
            // the send action is caught below.
            startActivityForResult(Intent.createChooser(intent, "Share app using "), 25);
        } catch (android.content.ActivityNotFoundException ex) {
            new StringBuilder().append("exception ").append(ex.toString());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
            menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The menu is cleared first so reopening it does not stack items; each project becomes an
        // item in group 0 with ids counting up from 0 and the project name as its title.
        menu.clear();
        if (v.getId() == R.id.nav_survey) {
            Set<String> surveyProjects = sessionManager.getSurveyProjects();
            int counter = 0;
            // Names are changed for display: IPCL shows as SBPDCL, and OFFICE shows as CSCL or
            // PARADIP when the username starts with "cscl" or "paradip"; for example user "cscl01"
            // with OFFICE sees "CSCL", which onContextItemSelected maps back to OFFICE.
            for (String data : surveyProjects) {
                System.out.println("Project :" + data);
                if (data.equalsIgnoreCase("IPCL")) {
                    data = "SBPDCL";
                }else if(data.equalsIgnoreCase("OFFICE")){

                    if(FieldForceSession.getInstance(context).getUsername().startsWith("cscl")){
                        data="CSCL";
                    }else if(FieldForceSession.getInstance(context).getUsername().startsWith("paradip")){
                        data="PARADIP";
                    }

                }
                menu.add(0, counter, 0, data);
                counter++;
            }
        } else if (v.getId() == R.id.nav_bill_distribution) {
            // Bill projects are listed as stored, with no renaming, so the chosen title is sent
            // straight on as the Project extra.
            for (int i = 0; i < billProjects.size(); i++) {
                menu.add(0, i, 0, billProjects.get(i));
            }
        }else if (v.getId() == R.id.nav_add_device) {
            int counter = 0;
            // A single OFFICE device project leaves the menu without project items, because the
            // drawer handler opens that project directly without showing this menu.
            if(deviceProjects.size()==1&&deviceProjects.get(0).equalsIgnoreCase("OFFICE")){
                //do nothing
            }else {
                for (String data : deviceProjects) {
                    menu.add(0, counter, 0, data);
                    counter++;
                }
            }
        }else if (v.getId() == R.id.nav_add_panel_meter) {
            int counter = 0;
            // The same rule for meters: a single WIFI_METER project is handled directly by the
            // drawer, so no items are added here.
            if(meterProjects.size()==1&&meterProjects.get(0).equalsIgnoreCase("WIFI_METER")){
                //do nothing
            }else {
                for (String data : meterProjects) {
                    menu.add(0, counter, 0, data);
                    counter++;
                }
            }
        }

        MenuInflater mi = getMenuInflater();
        // The entries of menu_context are added after the project items, whatever branch ran.
        mi.inflate(R.menu.menu_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The title, not the item id, carries the choice, since titles hold the project names and
        // ids only count positions.
        String selected = item.getTitle().toString();

        if (contextMode == 1) {
            //survey context menu
            try {
                // The target class is looked up by its name at run time; if it cannot be loaded
                // the exception is printed and no screen opens.
                Intent surveyintent = new Intent(this, Class.forName("com.dorsatro.ffm.activities.RedirectActivity"));
                // Undoes the renaming done in onCreateContextMenu: SBPDCL goes back to IPCL and
                // CSCL or PARADIP back to OFFICE, while any other title is passed unchanged.
                if(selected.equalsIgnoreCase("SBPDCL")){
                    surveyintent.putExtra("ProjectName", "IPCL");
                }else if(selected.equalsIgnoreCase("CSCL")||selected.equalsIgnoreCase("PARADIP")){
                    surveyintent.putExtra("ProjectName", "OFFICE");
                }else{
                    surveyintent.putExtra("ProjectName", selected);
                }
                // The survey screen starts with an empty asset sequence and action code.
                surveyintent.putExtra("AssetSequenceID", "");
                surveyintent.putExtra("ActionCode", "");
                startActivity(surveyintent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (contextMode == 2) {
            //bill distribution menu
            if (sessionManager.isBillingDataDownload()) {
                Intent billIntent = new Intent(context, SelectSiteActivity.class);
                billIntent.putExtra("Project", selected);
                startActivity(billIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                Intent downloadIntent = new Intent(context, SiteListDownloadActivity.class);
                downloadIntent.putExtra("Project", selected);
                startActivity(downloadIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }else if(contextMode == 3 || contextMode == 7){
            //add device menu
            FieldForceSession.getInstance(this).setProjectName(selected);
            // setProjectName just above must run first, because getProject below reads that name
            // back to test for stored survey data; the feeder comes from the project's feeder
            // access and the survey tabs are parsed from stored data.
            FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance(this).getFeederIdAccess(selected));
            FieldForceSession.getInstance(this).saveProjectJsonObjects();
            FieldForceSession.getInstance(this).parseSurveyTabs(
                    FieldForceSession.getInstance(this).getDeviceSurveyData(selected));
            // Empty stored survey data means the field tabs were never downloaded for this
            // project, so they are fetched instead of opening the feature. The argument, 1 for
            // devices and 2 for panel meters, matches the one passed to checkFeaturesAccess.
            if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                    (this).getProject()).equalsIgnoreCase("")) {
                //field tabs not downloaded for the project
                new SurveyDataFetcher(this).fetchSurveyJson(
                        FieldForceSession.getInstance(this).getProject(), contextMode == 7 ? 2 : 1);
            } else {
                //field tabs downloaded
                System.out.println("trans json array:" + FieldForceSession.getInstance(context).getTransformerFields());
                // When parsing the stored data left no transformer fields, parseSurveyTabs runs
                // again with the project name before the features are checked.
                if (FieldForceSession.getInstance(context).getTransformerFields() == null) {
                    FieldForceSession.getInstance(this).parseSurveyTabs(FieldForceSession.getInstance(this).getProject());
                }
                SurveyDataFetcher manager2=new SurveyDataFetcher(this);
                manager2.checkFeaturesAccess(contextMode == 7 ? 2 : 1);
            }

        }else if(contextMode == 4){
            // Prepaid dashboard choice: the session is prepared for the project in the same order
            // as modes 3 and 7, and the survey data is fetched with type 1 when nothing is stored.
            FieldForceSession.getInstance(this).setProjectName(selected);
            FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance(this).getFeederIdAccess(selected));
            FieldForceSession.getInstance(this).saveProjectJsonObjects();
            FieldForceSession.getInstance(this).parseSurveyTabs(
                    FieldForceSession.getInstance(this).getDeviceSurveyData(selected));
            if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                    (this).getProject()).equalsIgnoreCase("")) {
                //field tabs not downloaded for the project
                new SurveyDataFetcher(this).fetchSurveyJson(
                        FieldForceSession.getInstance(this).getProject(), 1);
            } else {
                //field tabs downloaded
                Intent prepaidIntent= new Intent(context, PrepaidDashActivity.class);
                // Opened without a site or serial, with command execution off (0), the assign
                // access flag from the stored preferences and an empty command list.
                prepaidIntent.putExtra("SiteId","");
                prepaidIntent.putExtra("SerialNumber","");
                prepaidIntent.putExtra("CommandExecutionAccess", 0);
                prepaidIntent.putExtra("AssignAccess",FieldForceSession.getInstance(context)
                        .getPrefStore().getAssignAccess());
                prepaidIntent.putStringArrayListExtra("CommandsList",new ArrayList<String>());
                startActivity(prepaidIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }

        }else if (contextMode == 5){
            // VDCU health choice: same session steps as the other device modes; when no survey
            // data is stored it is fetched with type 1 instead of opening the screen.
            FieldForceSession.getInstance(this).setProjectName(selected);
            FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance(this).getFeederIdAccess(selected));
            FieldForceSession.getInstance(this).saveProjectJsonObjects();
            FieldForceSession.getInstance(this).parseSurveyTabs(FieldForceSession.getInstance(this).getDeviceSurveyData(selected));

            if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance(this).getProject())
                    .equalsIgnoreCase("")) {
                new SurveyDataFetcher(this).fetchSurveyJson(FieldForceSession.getInstance(this).getProject(), 1);
            } else {
                // The health screen starts with an empty consumer meter serial number and the
                // password string given here.
                Intent vdcuIntent = new Intent(context, VdcuHealthCheckupActivity.class);
                vdcuIntent.putExtra("ConsumerMeterSerialNumber","");
                vdcuIntent.putExtra("MeterPassword","METER_PASSWORD_PLACEHOLDER");
                startActivity(vdcuIntent);
            }
        }else if (contextMode == 6){
            // Relay control choice: same session steps, with a fetch of type 1 when no survey data
            // is stored.
            FieldForceSession.getInstance(this).setProjectName(selected);
            FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance(this).getFeederIdAccess(selected));
            FieldForceSession.getInstance(this).saveProjectJsonObjects();
            FieldForceSession.getInstance(this).parseSurveyTabs(FieldForceSession.getInstance(this).getDeviceSurveyData(selected));

            if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance(this).getProject())
                    .equalsIgnoreCase("")) {
                new SurveyDataFetcher(this).fetchSurveyJson(FieldForceSession.getInstance(this).getProject(), 1);
            } else {
                Intent relayIntent = new Intent(context, RelayControlActivity.class);
                relayIntent.putExtra("SiteId","");
                relayIntent.putExtra("SerialNumber","");
                // Unlike the prepaid dashboard, relay control gets command execution access and
                // the command list from the stored preferences, while assign access is fixed at 0.
                relayIntent.putExtra("CommandExecutionAccess",
                        FieldForceSession.getInstance(context).getPrefStore().getCommandExecutionAccess());
                relayIntent.putExtra("AssignAccess",0);
                relayIntent.putStringArrayListExtra("CommandsList",
                        FieldForceSession.getInstance(context).getPrefStore().getCommandsList());
                startActivity(relayIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }


        // The superclass result is returned whichever branch ran.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Items are matched on their trimmed, upper-cased titles rather than their ids, so
        // renaming a drawer title changes which case runs, and an unmatched title only closes the
        // drawer.
        String menuItem = item.getTitle().toString().trim();
        // The toolbar title names the screen now shown; several cases compare it with a fixed
        // title so the current screen is not restarted.
        String currentTab = titleView.getText().toString().trim();
        switch (menuItem.toUpperCase()) {
            case "HOME":

                // Home is always restarted, and this activity is finished so back does not come
                // back to it.
                Intent callHomeActivity = new Intent(context, HomeActivity.class);
                startActivity(callHomeActivity);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
                break;

            case "ATTENDANCE":

                // Attendance, profile, tasks and settings follow one pattern: open the screen and
                // finish this one, unless the toolbar title shows that screen is already open.
                if (!currentTab.equals("Attendance")) {
                    Intent offlineAttenIntent = new Intent(context, OfflineAttendance.class);
                    startActivity(offlineAttenIntent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                break;

            case "PROFILE":
                if (!currentTab.equals("Profile")) {
                    Intent profileIntent = new Intent(context, ProfileActivity.class);
                    startActivity(profileIntent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                break;
            case "TASKS":

                if (!titleView.getText().toString().trim().equals("Tasks")) {
                    Intent callGetTasks = new Intent(context, GetTasks.class);
                    startActivity(callGetTasks);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                break;

            case "LEAVE BUCKET":

                // Leave bucket does not finish this activity, so back returns to it.
                Intent callLeavesPage = new Intent(context, LeaveBucketActivity.class);
                startActivity(callLeavesPage);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case "DONGLE":

                try {
                    // The dongle screen class is loaded by name; if it cannot be found the trace
                    // is printed and nothing opens.
                    Intent donglePage = new Intent(this,
                            Class.forName("com.dorsatro.dongle.activities.DongleMainActivity"));
                    startActivity(donglePage);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case "SURVEY":
                // contextMode must be set before openContextMenu, because onContextItemSelected
                // reads it to decide what the chosen title means.
                contextMode = 1;
                openContextMenu(surveyBadge);
                break;

            case "SHARE APP":
                try {
                    // Any IOException thrown while copying the APK ends here, and no chooser is
                    // shown.
                    shareApp();
                } catch (IOException e) {
                    new StringBuilder().append("exception :").append(e.toString());
                }
                break;
            case "SETTINGS":

                if (!currentTab.equals("setting")) {
                    Intent callSettingActivity = new Intent(context, SettingActivity.class);
                    startActivity(callSettingActivity);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                break;

            case "LOGOUT":
                //show logout dialog

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Logout")
                        .setContentText("Would you like to logout from app?")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // From Android 6 on, storage permission is checked first: when
                                // missing, permission is requested and the flag is cleared; when
                                // present, or on older versions, the session exports the database
                                // and logs out directly.
                                boolean storageGranted=true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if(!FieldForceSession.getInstance(context).hasStoragePermissions()){
                                        // The request is asynchronous, so this code does not wait
                                        // for the answer; with the flag cleared it goes straight
                                        // to exportDb below.
                                        requestPermissions(
                                                FieldForceSession.storagePermissions,
                                                1339
                                        );
                                        storageGranted=false;
                                    }else{
                                        //storage permissions already granted, export db directly
                                        new StringBuilder().append("onLogOutYes: exporting db...1\n").append(FrontMostActivity.this.context);
                                        sessionManager.exportDatabase();
                                    }

                                }else{
                                    //older Android versions, export db directly
                                    new StringBuilder().append("onLogOutYes: exporting db...2\n").append(FrontMostActivity.this.context);
                                    sessionManager.exportDatabase();
                                }
                                // With storage access the session logs out at once; otherwise
                                // exportDb copies the database through the MediaStore and logs out
                                // itself.
                                if(storageGranted){
                                    sessionManager.performLogout();
                                }else{
                                    exportDb();
                                }
                                // The dialog is closed after logout has been called in either
                                // branch.
                                sDialog.cancel();
                            }

                            // Copies the per-user database file into
                            // Documents/Fieldforce/Database/ through the MediaStore. The new file
                            // is named username_timestamp_fieldforceapp.db, while the source is
                            // username_fieldforceapp.db where the app keeps its databases.
                            private void exportDb() {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, FieldForceSession.getInstance(FrontMostActivity.this.context)
                                        .getUsername()+"_"+ AppUtils.getTimestamp()+ "_fieldforceapp.db");
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/x-sqlite3");
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/Fieldforce/Database/");
                                // A null uri means the MediaStore row could not be created, or
                                // Android is older than Q, which has no relative path. Nothing is
                                // copied and no toast is shown, but logout still happens below.
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        ? FrontMostActivity.this.context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values)
                                        : null;
                                if (uri != null) {
                                    // try-with-resources closes both streams even when copying
                                    // fails; a missing database file raises FileNotFoundException,
                                    // an IOException, so it shows "Export Failed!" too.
                                    try (OutputStream outputStream = FrontMostActivity.this.context.getContentResolver().openOutputStream(uri);
                                         FileInputStream inputStream = new FileInputStream(FrontMostActivity.this.context.getDatabasePath(
                                                 FieldForceSession.getInstance(FrontMostActivity.this.context).getUsername() + "_fieldforceapp.db"))) {
                                        byte[] buffer = new byte[1024];
                                        int bytesRead;
                                        // Copies in chunks of at most 1024 bytes until read
                                        // returns -1 at end of file; a 2500-byte database is
                                        // written as 1024, 1024 and 452 bytes.
                                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                                            outputStream.write(buffer, 0, bytesRead);
                                        }
                                        Toast.makeText(FrontMostActivity.this.context, "DB Exported!", Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(FrontMostActivity.this.context, "Export Failed!", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                                // Logout follows whether the export succeeded, failed or was
                                // skipped.
                                sessionManager.performLogout();
                            }
                        }).show();

                break;

            case "CHECKLIST": {
                // Uses the project already in the session, not a menu choice; SBPDCL is stored
                // back as IPCL and any other name is kept.
                String checkListProject = FieldForceSession.getInstance(context).getProject();
                if (checkListProject.equalsIgnoreCase("SBPDCL")) {
                    checkListProject = "IPCL";
                }
                FieldForceSession.getInstance(context).setProjectName(checkListProject);
                Intent checkListIntent = new Intent(context, CheckListFeaturesActivity.class);
                startActivity(checkListIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            }

            case "BILL DISTRIBUTION":

                // When IPCL is the only bill project the menu is skipped and the same
                // download-state check as in onContextItemSelected picks the screen; with any
                // other list, such as [IPCL, X], the menu lists the projects.
                if (billProjects.size() == 1 && billProjects.get(0).equalsIgnoreCase("IPCL")) {
                    if (sessionManager.isBillingDataDownload()) {
                        Intent callSelectSiteActivity = new Intent(context, SelectSiteActivity.class);
                        callSelectSiteActivity.putExtra("Project", "IPCL");
                        startActivity(callSelectSiteActivity);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else {
                        Intent callSiteListDownload = new Intent(context, SiteListDownloadActivity.class);
                        callSiteListDownload.putExtra("Project", "IPCL");
                        startActivity(callSiteListDownload);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                } else {
                    contextMode = 2;
                    openContextMenu(billBadge);
                }
                break;

            case "VIEW/ADD DEVICE":
                // A single OFFICE device project skips the menu and runs the same steps as context
                // mode 3 for OFFICE: prepare the session, then fetch the survey data of type 1 or
                // check feature access.
                if(deviceProjects.size()==1&&deviceProjects.get(0).
                        equalsIgnoreCase("OFFICE")){
                    FieldForceSession.getInstance(this).setProjectName("OFFICE");
                    FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance
                            (this).getFeederIdAccess("OFFICE"));
                    FieldForceSession.getInstance(this).saveProjectJsonObjects();
                    FieldForceSession.getInstance(this).parseSurveyTabs(
                            FieldForceSession.getInstance(this).getDeviceSurveyData(
                                    "OFFICE"));
                new StringBuilder().append("set feeder id:").append(FieldForceSession.getInstance(this).getFeeder());
                    if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                            (this).getProject()).equalsIgnoreCase("")) {
                        //field tabs not downloaded for the project
                        new SurveyDataFetcher(this).fetchSurveyJson(
                                FieldForceSession.getInstance(this).getProject(), 1);
                    } else {
                        //field tabs downloaded
                        System.out.println("trans json array:" + FieldForceSession.getInstance(context).getTransformerFields());
                        // Same fallback as in onContextItemSelected: a second parse with the
                        // project name when no transformer fields were produced.
                        if (FieldForceSession.getInstance(context).getTransformerFields() == null) {
                            FieldForceSession.getInstance(this).parseSurveyTabs(FieldForceSession.getInstance(this).getProject());
                        }
                        SurveyDataFetcher manager2=new SurveyDataFetcher(this);
                        manager2.checkFeaturesAccess(1);
                    }

                }else {

                    contextMode = 3;
                    openContextMenu(deviceBadge);
                }

                break;
            case "CHECKIN":
                // A single OFFICE project goes straight to the prepaid dashboard steps of mode 4;
                // more projects open the device menu in mode 4.
                if(deviceProjects.size()==1&&deviceProjects.get(0).
                        equalsIgnoreCase("OFFICE")){
                    FieldForceSession.getInstance(this).setProjectName("OFFICE");
                    FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance
                            (this).getFeederIdAccess("OFFICE"));
                    FieldForceSession.getInstance(this).saveProjectJsonObjects();
                    FieldForceSession.getInstance(this).parseSurveyTabs(
                            FieldForceSession.getInstance(this).getDeviceSurveyData("OFFICE"));
                    if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                            (this).getProject()).equalsIgnoreCase("")) {
                        //field tabs not downloaded for the project
                        new SurveyDataFetcher(this).fetchSurveyJson(
                                FieldForceSession.getInstance(this).getProject(), 1);
                    } else {
                        Intent prepaidIntent= new Intent(context, PrepaidDashActivity.class);
                        prepaidIntent.putExtra("SiteId","");
                        prepaidIntent.putExtra("SerialNumber","");
                        prepaidIntent.putExtra("CommandExecutionAccess", 0);
                        prepaidIntent.putExtra("AssignAccess",FieldForceSession.getInstance(context)
                                .getPrefStore().getAssignAccess());
                        prepaidIntent.putStringArrayListExtra("CommandsList",new ArrayList<String>());
                        startActivity(prepaidIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }else {
                    contextMode = 4;
                    openContextMenu(deviceBadge);
                }
                break;


            case "VDCU HEALTH":
                // A single OFFICE project goes straight to the VDCU health steps of mode 5;
                // otherwise the device menu opens in mode 5.
                if(deviceProjects.size()==1&&deviceProjects.get(0).
                        equalsIgnoreCase("OFFICE")){
                    FieldForceSession.getInstance(this).setProjectName("OFFICE");
                    FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance
                            (this).getFeederIdAccess("OFFICE"));
                    FieldForceSession.getInstance(this).saveProjectJsonObjects();
                    FieldForceSession.getInstance(this).parseSurveyTabs(
                            FieldForceSession.getInstance(this).getDeviceSurveyData("OFFICE"));
                    if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                            (this).getProject()).equalsIgnoreCase("")) {
                        //field tabs not downloaded for the project
                        new SurveyDataFetcher(this).fetchSurveyJson(
                                FieldForceSession.getInstance(this).getProject(), 1);
                    } else {
                        Intent vdcuIntent=new Intent(context,VdcuHealthCheckupActivity.class);
                        vdcuIntent.putExtra("ConsumerMeterSerialNumber","");
                        vdcuIntent.putExtra("MeterPassword","METER_PASSWORD_PLACEHOLDER");
                        startActivity(vdcuIntent);
                    }
                }else {
                    contextMode = 5;
                    openContextMenu(deviceBadge);
                }
                break;

            case "ADD PANEL METER":
                // A single WIFI_METER project is prepared directly, with survey type 2 for panel
                // meters; otherwise the meter menu opens in mode 7.
                if(meterProjects.size()==1&&meterProjects.get(0).
                        equalsIgnoreCase("WIFI_METER")){
                    FieldForceSession.getInstance(this).setProjectName("WIFI_METER");
                    FieldForceSession.getInstance(this).setFeeder(FieldForceSession.getInstance
                            (this).getFeederIdAccess("WIFI_METER"));
                    FieldForceSession.getInstance(this).saveProjectJsonObjects();
                    FieldForceSession.getInstance(this).parseSurveyTabs(
                            FieldForceSession.getInstance(this).getDeviceSurveyData(
                                    "WIFI_METER"));
                    new StringBuilder().append("set feeder id:").append(FieldForceSession.getInstance(this).getFeeder());
                    if (FieldForceSession.getInstance(this).getDeviceSurveyData(FieldForceSession.getInstance
                            (this).getProject()).equalsIgnoreCase("")) {
                        //field tabs not downloaded for the project
                        new SurveyDataFetcher(this).fetchSurveyJson(
                                FieldForceSession.getInstance(this).getProject(), 2);
                    } else {
                        System.out.println("trans json array:" + FieldForceSession.getInstance(context).getTransformerFields());
                        if (FieldForceSession.getInstance(context).getTransformerFields() == null) {
                            FieldForceSession.getInstance(this).parseSurveyTabs(FieldForceSession.getInstance(this).getProject());
                        }
                        SurveyDataFetcher manager2=new SurveyDataFetcher(this);

                        manager2.checkFeaturesAccess(2);
                    }

                }else {

                    contextMode=7;
                    openContextMenu(meterBadge);
                }

                break;

            case "VENDOR": {
                // Like the checklist, the current session project is used, with SBPDCL stored back
                // as IPCL before the lot-wise allotment screen opens.
                String vendorProject = FieldForceSession.getInstance(context).getProject();
                if (vendorProject.equalsIgnoreCase("SBPDCL")) {
                    vendorProject = "IPCL";
                }
                FieldForceSession.getInstance(context).setProjectName(vendorProject);

                Intent vendorIntent=new Intent(context,com.dorsatro.fieldforce.VendorModule.view.ShowLotWiseAllotmentActivity.class);
                startActivity(vendorIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            }

            case "SUPPORT":


                // Support categories are gathered from the access flags in a fixed order; for
                // example field force and dongle access alone give attendance, leaves, tasks and
                // dongle, and no flags give an empty list.
                List<String> ticketCategoryIds=new ArrayList<>();
                ticketCategoryIds.clear();
                if (FieldForceSession.getInstance
                        (context).isFfmAccess()) {
                    ticketCategoryIds.add("attendance_related_issue");
                    ticketCategoryIds.add("leaves_related_issue");
                    ticketCategoryIds.add("tasks_related_issue");
                }

                if (FieldForceSession.getInstance(context).hasBillDistributionAccess()) {
                    ticketCategoryIds.add("bill_distribution_related_issue");
                }

                if (FieldForceSession.getInstance(context).getSurveyProjects() != null &&
                        FieldForceSession.getInstance(context).getSurveyProjects().size() > 0) {

                    ticketCategoryIds.add("survey_app_related_issue");
                }
                if(FieldForceSession.getInstance(context).isDongleAccess()){
                    ticketCategoryIds.add("dongle_app_related_issue");
                }

                if (FieldForceSession.getInstance(context).hasAddDeviceAccess()) {
                    ticketCategoryIds.add("property_related_issue");
                    ticketCategoryIds.add("recharge_related_issue");
                    ticketCategoryIds.add("add_device_related_issue");
                }
                if(FieldForceSession.getInstance(context).hasAddPanelAccess()){
                    ticketCategoryIds.add("add_panel_related_issue");
                }

                FieldForceSession.getInstance(context).showSupportConversations(ticketCategoryIds);
                break;

            case "IMS":
                Intent imsIntent=new Intent(context,com.dorsatro.fieldforce.Activities.SupportActivity.class);
                startActivity(imsIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case "FAQS":
                // The FAQ view is opened with an empty list of names.
                List<String> capName=new ArrayList<>();
                capName.clear();
                FieldForceSession.getInstance(context).showFaqs(capName);
                break;

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after every choice, including those that finish this activity, and
        // returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
