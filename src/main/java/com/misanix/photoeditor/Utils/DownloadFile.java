package com.misanix.photoeditor.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {

    /**
     * Downloads url into file, blocking, so it must run off the main thread. The bytes go to a
     * temporary file in folder first and are renamed to file only when complete, so a failed
     * download never leaves a partial file that a later call would take for a finished one.
     * Any failure, an HTTP status other than 200 included, is thrown as a RuntimeException.
     */
    public static void download(String url, File file, File folder) {
        File part = new File(folder, file.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot move " + part + " to " + file);
            }
        } catch (IOException e) {
            part.delete();
            throw new RuntimeException("Download failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
