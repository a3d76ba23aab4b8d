/*
 * Downloads a file from a URL into a PDF on external storage while a progress dialog that cannot
 * be dismissed is shown, then reports the saved path to a callback. The constructor fixes the URL,
 * the file name and the callback. AsyncTask then runs onPreExecute on the UI thread to show the
 * dialog, doInBackground on a worker thread to stream the body to disk and return "1" or "0", and
 * onPostExecute back on the UI thread to dismiss the dialog and call onComplete. The URL comes
 * from the constructor, not from the arguments passed to execute.
 */
package com.elrivan.zabingo.pmfbancrof.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.elrivan.zabingo.pmfbancrof.module.base.PMFBanCrofApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {
    private ProgressDialog pd;
    private Activity activity;
    private PMFBanCrofApplication mContext;
    private static final String COOKIE_KEY = "Cookie";
    private HttpURLConnection conexion;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private FileOutputStream fileOutputStream = null;
    private long bytesReceived = 0;
    private int bufferLength = 0;
    private boolean isRunning = true;
    private String name = "";
    /**
     * This is resolved when the task is constructed, as the Downloads folder directly under the
     * external storage root.
     */
    File temp_directory = new File(Environment.getExternalStorageDirectory(), AppConstant.ONDEVICE_DIRECOTORY);
    File temp_path;
    private String unZipFileName = "";
    private String downloadLink = "";
    private IDownloadComplete iDownloadComplete;

    /**
     * The callback may be null; both result paths check it before calling.
     */
    public DownloadFileTask(PMFBanCrofApplication contact, Activity at, String downloadUrl, String name, IDownloadComplete iDownloadComplete) {
        activity = at;
        mContext = contact;
        downloadLink = downloadUrl;
        this.name = name;
        this.iDownloadComplete = iDownloadComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setDialog();

    }

    /**
     * The dialog is created only once per task. Making it non-cancelable means the back button
     * cannot hide it while the download runs.
     */
    private void setDialog() {
        if (pd == null) {
            pd = new ProgressDialog(activity);
        }
        if (pd != null && activity != null) {
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }
    }

    @Override
    protected String doInBackground(String... url) {

        // Both branches leave the folder in place. File.delete removes a directory only when it is
        // empty, so existing downloads in it survive and mkdirs simply reports that the folder
        // already exists.
        if (!temp_directory.exists()) {
            temp_directory.mkdirs();
        } else {
            temp_directory.delete();
            temp_directory.mkdirs();
        }
        // The file name is the supplied name plus ".pdf": for example "report" becomes
        // Downloads/report.pdf. Any older file with that name is removed before the new one is
        // written.
        temp_path = new File(temp_directory, name + ".pdf");
        if(temp_path.exists()) {
            temp_path.delete();
        }

        try {
            URL url1 = new URL(downloadLink);
            InputStream in = url1.openStream();

            DataInputStream stream = new DataInputStream(in);

            byte[] buffer = new byte[1024];

            FileOutputStream out = new FileOutputStream(temp_path);

            int length;

            // The loop copies in 1024-byte chunks until read returns -1 at the end of the stream.
            // A read into a non-empty buffer returns 0 bytes only at that end.
            while ((length = stream.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            stream.close();

            // The string "1" tells onPostExecute the copy finished. Any exception, such as a
            // malformed URL or an I/O failure, makes the task return "0" instead.
            return "1";
        } catch (Exception e) {
            if (pd != null) {
                pd.dismiss();
            }

            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (pd != null) {
            pd.dismiss();
        }


        // On success the File is turned into a string, which gives its path, for example
        // ".../Downloads/report.pdf".
        if (result.equals("1")) {
            if (iDownloadComplete != null) {

                iDownloadComplete.onComplete(temp_path + "");
            }
        } else {
            // On failure the callback receives an empty string rather than a path, so callers must
            // treat "" as "no file". A toast is shown as well.
            downloadLink = "";
            if (iDownloadComplete != null) {
                iDownloadComplete.onComplete("");
            }

            Util.showToast(activity, " Internal server error unable to download");
        }
    }


    /**
     * When the task is cancelled, AsyncTask calls this method instead of onPostExecute, so
     * onComplete is not called.
     */
    @Override
    protected void onCancelled() {
        this.isRunning = false;
    }

    /**
     * The argument is the saved file's path, or an empty string when the download failed.
     */
    public interface IDownloadComplete {
        void onComplete(String paths);
    }

}
