package app.my.cmiasp_af_consultant_monitoring_system;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.zeroturnaround.zip.commons.IOUtils;

public class NewZipManager {

    /**
     * Returns false when the file cannot be opened as a zip, has no entries, is corrupt, or fails
     * to close. It walks the entries through both ZipFile and ZipInputStream.
     */
    public boolean isValid(String zipPath) {
        ZipFile zipfile = null;
        ZipInputStream zipStream = null;
        try {
            zipfile = new ZipFile(zipPath);
            zipStream = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry = zipStream.getNextEntry();
            if (entry == null) {
                return false;
            }
            // Read every entry so that a corrupted archive raises an exception.
            while (entry != null) {
                zipfile.getInputStream(entry);

                entry = zipStream.getNextEntry();
            }
        } catch (ZipException e) {
            Log.e("Log exception", "Zip exception catched-Zip file is corrupted");
            return false;
        } catch (IOException e) {
            Log.e("Log exception", "IO exception catched-Zip file is corrupted");
            return false;
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
                if (zipStream != null) {
                    zipStream.close();
                }
            } catch (IOException e) {
                // A return in finally overrides the true that would follow, so a failed close also
                // reports invalid.
                return false;
            }
        }
        return true;
    }
    /**
     * Writes zipFileName + ".zip". Entry names are base names only, so same-named files from
     * different folders collide.
     */
    public void zipFile(final List<File> files, final String zipFileName) throws IOException {
        // Create the output stream for the output file
        FileOutputStream fos = new FileOutputStream(zipFileName +".zip");
        // Create the ZIP file
        ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(fos));
        // Add ZIP entries to output stream.
        try {
            for (File f : files) {
                ZipEntry entry = new ZipEntry(f.getName());
                // For deflated entries, a size that differs from the bytes copied makes closeEntry
                // throw.
                entry.setSize(f.length());
                entry.setTime(f.lastModified());
                // The following call will throw a ZipException if a duplicate entry is added
                zipStream.putNextEntry(entry);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    IOUtils.copy(fis, zipStream);
                } finally {
                    IOUtils.closeQuietly(fis);
                }
                // Complete the entry
                zipStream.closeEntry();
            }
            // Complete the ZIP file
            zipStream.close();
        } catch (FileNotFoundException e) {
            // A missing input stops the archive here and leaves it partial, so it propagates like
            // other IOExceptions and the caller doesn't take the archive for a whole one.
            e.printStackTrace();
            throw e;
        } finally {
            IOUtils.closeQuietly(zipStream);
        }
    }

}
