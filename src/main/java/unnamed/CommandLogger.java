/*
 * Appends comma-separated command records to a per-day file in an app-private directory, and finds
 * and reads firmware and export binaries under a MeterData folder on external storage.
 * readFileChunks gets the file size through the length methods on MeterController's sessionHelper,
 * then splits the file into fixed-size, zero-padded chunks. The context set by the constructor is
 * static and shared by all instances. prefs is loaded only inside writeLog, which therefore must
 * run before getStoredName.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class CommandLogger {
	// Customized logger for writing logs about commands to a file and reading files back.
	public static Context appContext = null;
	public final String tag = "Logger";
	/**
	 * Null until writeLog loads it; getStoredName dereferences it.
	 */
	public SharedPreferences prefs;
	public String deviceName;

	public CommandLogger(Context context) {
		// Static, so each new instance replaces the context that every instance uses.
		CommandLogger.appContext = context;
	}

	public void writeLog(String command, String hexMac, String battery, boolean error) {
		ContextWrapper cw;
		cw = new ContextWrapper(appContext.getApplicationContext());
		prefs = cw.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
		deviceName = this.getStoredName();
		deviceName = deviceName.trim();
		String project = MeterController.getInstance(appContext).getProject();
		String time = ReportUtils.nowDateTime();
		// The date in the name starts a new file each day, and records from the same day are
		// appended to it.
		String fileName = (deviceName + "_"
				+ MeterController.getInstance(appContext).getAndroidId() + "_"
				+ ReportUtils.todayCompactDate()
				+ ".csv");
		// file name is: *stored name*_*phone Android ID*_*today's date
		// in compact format*.csv

		StringBuilder logBuilder = new StringBuilder();
		logBuilder.append(project).append(",");
		logBuilder.append(time).append(",");
		logBuilder.append(battery).append(",");
		logBuilder.append(command).append(",");
		logBuilder.append(hexMac).append(",");
		// Every record ends with two newlines, leaving a blank line between records.
		if (error)
			logBuilder.append("error\n\n");
		else
			logBuilder.append("ok\n\n");

		try {
			File file = new File(cw.getDir("CommandLogs", Context.MODE_PRIVATE), fileName);
			// Opened in append mode; any exception, including a failed write, is printed and
			// swallowed.
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				fos.write(logBuilder.toString().getBytes());
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public long getFirmwareFileLength(int index) {
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            File file;
            // Above API level 27 the public Documents directory is used, otherwise the external
            // storage root; the same split recurs below.
            if(currentapiVersion>27)
            {
                file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/MeterData/"+"out_"+index+".bin");
            }else{
                file=new File(Environment.getExternalStorageDirectory() + "/MeterData/" + "out_"+index+".bin");
            }
            if(file.exists()) {
                System.out.println("check firmware file true");
                return file.length();
            }

        } catch (Exception e) {
            System.out.println("check firmware file false");
            e.printStackTrace();
        }
        // Returns -1 when the file is missing or the lookup throws.
        return -1;
    }
    public long getExportFileLength() {
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            File sdCard;
            File dir ;
            if(currentapiVersion>27) {
                sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                dir = new File (sdCard.getAbsolutePath() + "/MeterData/");
            }else{
                sdCard = Environment.getExternalStorageDirectory();
                dir = new File (sdCard.getAbsolutePath() + "/MeterData/");
            }
            // Unlike getFirmwareFileLength, this creates MeterData when it is absent.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file=new File(dir,"out.bin");
            if(file.exists()) {
                System.out.println("check firmware file true");
                return file.length();
            }

        } catch (Exception e) {
            System.out.println("check firmware file false");
            e.printStackTrace();
        }
        return -1;
    }
    public String readFileText(File file) {
        String data="";
        try {
            FileInputStream  inputStream=null;

            String strLine = "";
            inputStream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(inputStream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            try {
                while ((strLine = br.readLine()) != null) {
                    // Each line is re-terminated with a plain newline, so the result always ends
                    // with one when the file is non-empty.
                    data = data + strLine + "\n";
                }
            } finally {
                br.close();
                inputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Read Data from file  are ---- " + data);
        return data;
    }
    public byte [][]readFileChunks(int currentFirmware,int arraySize) {

        byte[][] result;

            // A non-zero currentFirmware selects out_<n>.bin and zero selects out.bin; a missing
            // file yields length -1.
            int length= currentFirmware != 0 ? (int) (MeterController.getInstance(appContext).sessionHelper.getFirmwareFileLength(currentFirmware)) :
                    (int) (MeterController.getInstance(appContext).sessionHelper.getExportFileLength());

			System.out.println("length of file   "+length);
            // Integer division plus one. Length 1000 with arraySize 256 gives 3 + 1 = 4 chunks
            // (1024 bytes). Length 512 gives 3 chunks, the last all zero. Length -1 gives one
            // chunk.
            int chunks = (int) (length / arraySize) + 1;
            result = new byte[chunks][arraySize];
            try {
                FileInputStream inputStream = null;
                File file;
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentFirmware != 0) {
                    if(currentapiVersion>27)
                    {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/MeterData/"+"out_"+currentFirmware+".bin");
                    }else{
                        file = new File(Environment.getExternalStorageDirectory() + "/MeterData/" +"out_"+currentFirmware+".bin");

                    }
                    }else{
                    if(currentapiVersion>27)
                    {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/MeterData/"+"out.bin");
                    }else{
                        file = new File(Environment.getExternalStorageDirectory() + "/MeterData/" + "out.bin");
                    }

                }
                inputStream = new FileInputStream(file);
                DataInputStream in = new DataInputStream(inputStream);
                BufferedInputStream buff = new BufferedInputStream(inputStream);
                try {
                    // Reads the chunks in order from one stream; bytes past the end of the file
                    // stay zero from array creation.
                    for (int i = 0; i < ((int) (length / arraySize) + 1); i++) {
                        buff.read(result[i], 0, arraySize);
                    }
                } finally {
                    inputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        // If opening or reading throws, the zero-initialised array is still returned.
        return result;
    }
	public String getStoredName() {
		// Falls back to "not-set" when no name has been stored.
		String storedName = prefs.getString("nameKey", "not-set");
		return storedName;
	}
}
