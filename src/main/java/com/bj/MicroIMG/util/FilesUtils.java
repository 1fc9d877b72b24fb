/*
 * Copies one file's bytes into another through FileChannels.
 */
package com.bj.MicroIMG.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FilesUtils {
    /**
     * Copies source over dest (created or truncated).
     */
    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        // Both channels are resources, so if opening dest throws, the input channel opened first
        // is still closed.
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
    }
}
