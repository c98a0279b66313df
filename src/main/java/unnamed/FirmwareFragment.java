/*
 * Runs a firmware screen whose buttons read a meter's live and external versions, reset it,
 * download a firmware file from an S3 bucket and start an upgrade. Each meter button builds a
 * CommandTask that looks up a NetworkAPI method by name, calls it on a background thread with the
 * default MeterAddress, and writes the returned string into the status view the button passed in.
 * The download button runs a FirmwareDownloadTask, which calls downloadFirmware and shows its
 * result. The handlers and tasks all share the MeterController singleton's progress dialog: it is
 * shown or started before work and dismissed or cancelled when a task ends. The controller and
 * context that the tasks use are set in onCreate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.google.android.material.textfield.TextInputEditText;
import com.dorsatro.networkapi.NetworkAPI;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FirmwareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FirmwareFragment extends Fragment
{
    /**
     * Serial port taken from MeterController in onCreate; every NetworkAPI built by a CommandTask
     * is given this port.
     */
    public DeviceClient controller;
    /**
     * Hosting activity captured in onCreate; used for toasts, for building NetworkAPI and for the
     * MeterController lookups in onDestroy and onPostExecute.
     */
    public Context appContext;

    /**
     * Set in onAttach and cleared in onDetach; FragmentListener declares no methods, so the field
     * is only held.
     */
    public FragmentListener mListener;
    public Button upgradeButton,extVersionButton,liveVersionButton,downloadButton,resetButton;
    public TextView liveStatusView,statusView,extStatusView,firmwareStatusView,resetStatusView,downloadStatusView;
    public TextInputEditText versionInput;
    public View rootView;
    public SharedPreferences prefs=null;


    public FirmwareFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FirmwareFragment.
     */
    public static FirmwareFragment newInstance()
    {
        FirmwareFragment fragment = new FirmwareFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement FragmentListener, the cast fails and is rethrown
        // with a message that names the activity.
        try {
            mListener = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        appContext=getActivity();
        // The serial port is fetched once here, and every command task built later reuses it.
        controller = MeterController.getInstance(getActivity()).getSerialPort();
        // The shared dialog is shown as soon as the fragment is created; the first finished
        // CommandTask dismisses it if it is still showing.
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
        prefs = getActivity().getBaseContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_firmware, container, false);
        extVersionButton = rootView.findViewById(R.id.extVersionButton);
        extVersionButton.setText("Ext Version");
        liveVersionButton = rootView.findViewById(R.id.liveVersionButton);
        liveVersionButton.setText("Live Version");
        versionInput=rootView.findViewById(R.id.versionInput);
        downloadButton=rootView.findViewById(R.id.downloadButton);
        downloadButton.setText("Download Firmware");
        upgradeButton = rootView.findViewById(R.id.upgradeButton);
        upgradeButton.setText("Do Firmware Upgrade");
        statusView = rootView.findViewById(R.id.statusText);
        statusView.setText("");
        resetButton=rootView.findViewById(R.id.resetButton);
        resetButton.setText("Reset");
        liveStatusView=rootView.findViewById(R.id.liveStatusText);
        extStatusView=rootView.findViewById(R.id.extStatusText);
        firmwareStatusView=rootView.findViewById(R.id.firmwareStatusText);
        resetStatusView=rootView.findViewById(R.id.resetStatusText);
        downloadStatusView=rootView.findViewById(R.id.downloadStatusText);
        liveVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(6000);
                    // The method is looked up by name and by a single MeterAddress parameter, so a
                    // missing method throws NoSuchMethodException before any task starts. Mode 0
                    // leaves the dialog closed after the result arrives.
                    new CommandTask(liveStatusView, NetworkAPI.class.getDeclaredMethod("getLiveVersionDLMS", MeterAddress.class), MeterAddress.getDefault(),0).execute();
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    Toast.makeText(appContext,"System Error. Contact admin.",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext,e.getCause().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        extVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(6000);
                    // Same pattern as the live version button, but the reply is written to
                    // extStatusView.
                    new CommandTask(extStatusView, NetworkAPI.class.getDeclaredMethod("getExtVersionDLMS", MeterAddress.class), MeterAddress.getDefault(),0).execute();
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    Toast.makeText(appContext,"System Error. Contact admin.",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext,e.getCause().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty field skips the network check and only shows a prompt in the download
                // status view.
                if(!versionInput.getEditableText().toString().equals(""))
                {
                    try
                    {
                        ConnectivityManager cm =
                                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // isConnected is false both when there is no active network and when the
                        // active one is not connected.
                        boolean isConnected = activeNetwork != null &&
                                activeNetwork.isConnected();
                        if (isConnected)
                        {
                            // Text such as "2.1" fails to parse and goes to the catch below; a
                            // value such as 5 makes downloadFirmware look for keys containing
                            // out_5.bin.
                            int v=Integer.parseInt(versionInput.getEditableText().toString());
                            new FirmwareDownloadTask(v).execute();
                        }else
                            {
                                downloadStatusView.setText("Network connection not available.");
                            }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // e.g. a NumberFormatException carries no cause
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        Toast.makeText(appContext,cause.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else
                    {
                        downloadStatusView.setText("please enter version for downloding firmware file");
                    }

            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The export file length is cast to int; a result of zero or below means no
                    // upgrade file, and no task is started.
                    int size = (int) MeterController.getInstance(getActivity()).sessionHelper.getExportFileLength();
                    if(size>0)
                    {
                        // Packets are 64 bytes each, so a 1000-byte file gives 15 packets here,
                        // because integer division drops the remaining 40 bytes.
                        int packets=size/64;
                        MeterController.getInstance(getActivity()).showFetchDialog(packets,getActivity());
                        MeterController.getInstance(getActivity()).progressDialog.setTitle("Sending Data...");
                        MeterController.getInstance(getActivity()).startIndefiniteProgress();
                        // The button stays disabled until CommandTask.onPostExecute enables it
                        // again, so a second upgrade cannot start while one is running.
                        upgradeButton.setEnabled(false);
                        firmwareStatusView.setText("Wait For firmware upgrade done");
                        // Mode 1 makes onPostExecute reopen the progress dialog after it has
                        // dismissed it.
                        new CommandTask(firmwareStatusView, NetworkAPI.class.getDeclaredMethod("doFirmwareUpgradeRFPrepaidDLMS", MeterAddress.class), MeterAddress.getDefault(),1).execute();
                    }else
                        {
                            firmwareStatusView.setText("out.bin version file not there in MeterData folder");
                        }
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    Toast.makeText(appContext,"System Error. Contact admin.",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext,e.getCause().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(6000);
                    // Same pattern as the version buttons; the reset reply is written to
                    // resetStatusView.
                    new CommandTask(resetStatusView, NetworkAPI.class.getDeclaredMethod("resetDLMS", MeterAddress.class), MeterAddress.getDefault(),0).execute();
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    Toast.makeText(appContext,"System Error. Contact admin.",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext,e.getCause().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared dialog is dismissed only if it exists and is showing, so no dialog stays up
        // after the fragment is destroyed.
        if(MeterController.getInstance(appContext).progressDialog!=null)
        {
            if (MeterController.getInstance(appContext).progressDialog.isShowing()) MeterController.getInstance(appContext).progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface FragmentListener
    {

    }

    /**
     * Calls one NetworkAPI method off the main thread and posts its String result to output; mode
     * 1 reopens the progress dialog afterwards.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress request;
        public TextView output;
        public int mode;

        public CommandTask(TextView output, Method method, MeterAddress request, int mode)
        {
            this.method = method;
            this.request = request;
            this.output = output;
            this.mode = mode;
        }
        @Override
        public String doInBackground(Void... params) {
            // A new NetworkAPI is built for each task from the shared controller and appContext.
            NetworkAPI api = new NetworkAPI(controller,appContext);
            try
            {
                // The method is given request as its only argument, and its return value is cast
                // to String; a null return becomes the generic error text in onPostExecute.
                return (String) method.invoke(api, request);
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", request.toString(),true);
                return "System Error. Contact admin.";
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(),true);
                return e.getCause().getMessage();
            }
            catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(),true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result)
        {
            // A null result and the reply "?" are turned into readable text; any other string is
            // shown as it is.
            if (result == null) {
                result = "System Error. Contact admin.";
            } else if (result.equals("?")) {
                result = "Command is not implemented.";
            }
            this.output.setText(result);
            // The upgrade button is enabled again after every command, not only after an upgrade.
            upgradeButton.setEnabled(true);
            if (MeterController.getInstance(appContext).progressDialog != null)
            {
                if(MeterController.getInstance(appContext).progressDialog.isShowing())
                {
                    // Progress is set back to 0 before the dialog is dismissed, so it starts empty
                    // when it is shown again.
                    MeterController.getInstance(getActivity()).progressDialog.incrementProgressBy(100);
                    MeterController.getInstance(getActivity()).progressDialog.setProgress(0);
                    MeterController.getInstance(appContext).progressDialog.dismiss();
                }
            }
            // Only the upgrade command passes mode 1, so only an upgrade brings the dialog back
            // after finishing.
            if(this.mode == 1)
            {
                MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
            }
        }

    }

    /**
     * Runs on FirmwareDownloadTask's background thread. It lists keys under surveyor/MeterData in
     * the surveydata bucket and saves each key containing out_<version>.bin to MeterData/out.bin.
     * It returns a status string, and S3 errors return their message instead.
     */
    public String downloadFirmware(int version)
    {
        try
        {

            File path=null;
            int length=0;
            boolean found=false;
            String fileName="out_"+version+".bin";
            // API 28 and above use the public Documents directory; older versions use the root of
            // external storage; both add a MeterData folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                String path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/MeterData/";
                path = new File(path1);
            }else{
                String path1 = Environment.getExternalStorageDirectory() + "/MeterData/";
                path = new File(path1);
            }
            // The folder is created if it is missing, so the download has a place to write.
            if(!path.exists())
            {
                path.mkdirs();
            }
            // the matching remote file is always stored locally as out.bin
            File file=new File(path, "out.bin");
            // Any existing out.bin is deleted first, so after a run in which nothing matches, no
            // earlier file is left in its place.
            if(file.exists())
            {
                file.delete();
                file=new File(path, "out.bin");
            }
            System.out.println("Survey data files length:"+length);
            // requireNonNull throws if the fragment has no context when the task runs.
            Context ctx =Objects.requireNonNull(getContext());
            AmazonS3 s3=null;
            // Initialize the Amazon Cognito credentials provider
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    ctx,
                    "ap-south-1:00000000-0000-0000-0000-000000000000", // Identity pool ID
                    Regions.AP_SOUTH_1 // Region
            );

            s3 = S3Clients.create(ctx, credentialsProvider);

            // The bucket list is only printed; it does not affect which bucket is used.
            List<Bucket> buckets = s3.listBuckets();
            for (Bucket b : buckets)
            {
                System.out.println(" - " + b.getName());

            }
            String mBucketName="surveydata";
            // The surveydata bucket is created when it does not exist, so the listing below has a
            // bucket to query.
            if(!s3.doesBucketExist(mBucketName))
            {
                s3.createBucket(mBucketName);

            }
            String mbuckName="surveyor"+"/"+"MeterData";
            ObjectListing listing = s3.listObjects(mBucketName, mbuckName);

            for (S3ObjectSummary summary : listing.getObjectSummaries())
            {
                System.out.println(" *** " + summary.getKey());
                // Matching is by substring, so a key such as surveyor/MeterData/old_out_5.bin also
                // matches version 5. Every match is written to the same out.bin, so the last one
                // listed is the one kept.
                if( summary.getKey().contains(fileName))
                {
                    found=true;
                    String key=summary.getKey();
                    ObjectMetadata metadatas= s3.getObject(
                            new GetObjectRequest(mBucketName,
                                    key), file);
                    System.out.println("object Data:"+metadatas);
                }

            }
            // found stays false when no key matched, and the caller then shows this message in
            // place of the success text.
            if(!found)
            {
                return "firmware file not there on server";
            }
            return "data download successfully";
        }
        catch(AmazonServiceException ex)
        {
            System.err.println(ex.getMessage());
            return ex.getMessage();
        }
        catch(AmazonClientException ace)
        {
            ace.printStackTrace();
            return  ace.getMessage();
        }
    }

    /**
     * Runs downloadFirmware off the main thread between showing and cancelling the shared progress
     * dialog.
     */
    public class FirmwareDownloadTask extends AsyncTask<String,Void,String>
    {
        public String statusMessage="";
        public boolean success=true;
        public int version=0;
        public FirmwareDownloadTask(int v)
        {
            this.version=v;
        }
        @Override
        public String doInBackground(String... strings)
        {
            return downloadFirmware(version);
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The shared dialog is shown on the main thread before the download starts.
            MeterController.getInstance(getActivity()).progressDialog.show();
        }

        @Override
        public void onPostExecute(String s)
        {
            if(success)System.out.println("remote firmware file data saved successfully");else System.out.println("Not success");
            // The string returned by downloadFirmware, whether success, not found or an S3 error,
            // is shown as the download status.
            downloadStatusView.setText(s);
            MeterController.getInstance(getActivity()).progressDialog.cancel();
        }
    }
}
