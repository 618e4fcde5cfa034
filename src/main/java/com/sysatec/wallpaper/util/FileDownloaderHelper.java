/*
 * Downloads one URL into a folder named after the app under the external storage root, and shows a
 * horizontal progress dialog while the FileDownloader task runs. The listener callbacks drive the
 * dialog. Progress sets the bar, completion fills it and shows the saved path, and an error logs
 * the message and shows a toast.
 */
package com.sysatec.wallpaper.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sysatec.wallpaper.R;

import java.io.File;

public class FileDownloaderHelper {

    public static void downloadFile(final Context context, String path, String filename){
        final String pathFile= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getString(R.string.app_name);
        File direct = new File(pathFile);
        // mkdirs also creates any missing parent folders.
        if (!direct.exists()){
            direct.mkdirs();
        }

        // Example: with app name Wallpapers and filename a.jpg, the target is the external root
        // followed by /Wallpapers/a.jpg.
        final String targetedPath = pathFile+"/"+filename;

        final ProgressDialog progressDialog= new ProgressDialog(context);
        // The dialog stays open after completion to show the path; because it is cancelable, the
        // user can close it with the back key.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Please wait.. download on progress..");
        progressDialog.show();

        FileDownloader.getImpl().create(path).setPath(targetedPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Max is reset on each callback to the total size, so the bar counts bytes.
                progressDialog.setMax(totalBytes);
                progressDialog.setProgress(soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                progressDialog.setProgress(progressDialog.getMax());
                progressDialog.setMessage("File has been downloaded. Saved in "+task.getTargetFilePath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.d("FileDownloaderHelper","Error = "+ e.getLocalizedMessage());
                Toast.makeText(context, "Download failed. "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();

    }
}
