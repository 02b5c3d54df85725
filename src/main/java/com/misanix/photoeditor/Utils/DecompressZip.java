package com.misanix.photoeditor.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks one zip file into a folder, keeping the entries' relative paths.
 */
public class DecompressZip {
    private final String zipFile;
    private final String location;

    /**
     * location is the target folder; it is created when missing.
     */
    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Blocking, so it must run off the main thread. Existing files of the same name are
     * overwritten. An entry whose path would land outside the target folder, a missing zip or a
     * read error is thrown as a RuntimeException; entries written before the failure stay.
     */
    public void unzip() {
        try {
            File target = new File(location).getCanonicalFile();
            target.mkdirs();
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(target, entry.getName()).getCanonicalFile();
                    if (!out.getPath().startsWith(target.getPath() + File.separator)) {
                        throw new IOException("Entry outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot unzip " + zipFile, e);
        }
    }
}
