/*
 * Copies one file's bytes to another path through a 4096-byte buffer.
 */
package app.auto.runner.base.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final int COPY_BUFFER_SIZE = 4096;
    public static void copy(File oldFile, File newFile)
    {
        // Copying onto the same path would open the output first and truncate the source, so equal
        // absolute paths return at once.
        if (oldFile.getAbsolutePath().equals(newFile
                .getAbsolutePath())) {
            return;
        }

        // Both streams close whatever happens, and a failed copy is reported, not taken for success.
        try (InputStream instream = new FileInputStream(oldFile); //读入原文件
             OutputStream outstream = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[COPY_BUFFER_SIZE];

            int n = 0;
            // read stays above 0 until the end of the stream, where it returns -1, so newFile ends
            // up as a full copy.
            while ((n = instream.read(buffer)) > 0) {
                outstream.write(buffer, 0, n);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
