/*
 * Serves one directory through Jetty. The constructor lists the .jpg and .bmp names once and
 * caches a gallery page built from them. handle streams a file when the target contains img/, and
 * returns the cached page for any other target. Files added later are missing from the page but
 * can still be fetched by name.
 */
package com.bj.MicroIMG.fileserver;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.HandlerWrapper;

public class FileHandler extends HandlerWrapper {
    private final String path;
    private final String html;

    public FileHandler(String path) {
        this.path = path;
        File dir = new File(path);
        // The suffix match is case-sensitive, so .JPG is skipped; list returns null for a missing
        // directory, which makeHtml turns into the NO IMAGE page.
        String[] imgs = dir.list((dir1, name) -> name.endsWith(".jpg") || name.endsWith(".bmp"));
        this.html = HtmUtils.makeHtml(imgs);
        Log.d("FileServer-Handle", "init");
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Log.d("FileServer-Handle", "target:" + target + " " + baseRequest.toString() + " " + request.toString() + " " + request.toString());

        if (target.contains("img/")) {
            // Example: /img/a.jpg splits into "/" and "a.jpg"; /img/ yields only "/" because
            // trailing empty strings are dropped, giving the 404.
            String[] args = target.split("img/");
            if (args.length < 2) {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            } else {
                // Both paths are canonicalized so that .. segments and symlinks resolve before
                // isInside compares them.
                File base = new File(path, ".").getCanonicalFile();
                File file = new File(path, args[1]).getCanonicalFile();
                if (isInside(base, file) && file.exists() && file.canRead()) {
                    response.setContentType("application/octet-stream");
                    response.setStatus(HttpServletResponse.SC_OK);

                    try (FileInputStream fis = new FileInputStream(file)) {
                        OutputStream out = response.getOutputStream();
                        int len;
                        byte[] data = new byte[4096];
                        while ((len = fis.read(data)) != -1) {
                            out.write(data, 0, len);
                        }
                    }
                } else {
                    // Missing, unreadable or outside files get 204 rather than 404.
                    response.setStatus(HttpServletResponse.SC_NO_CONTENT);
                }
            }
        } else {
            response.setContentType("text/html");
            response.setStatus(HttpServletResponse.SC_OK);
            PrintWriter out = response.getWriter();
            out.println(html);
        }
        // Marks the request as handled so Jetty does not pass it on.
        baseRequest.setHandled(true);
    }

    private static boolean isInside(File base, File file) {
        String basePath = base.getPath();
        // The added separator stops a sibling such as /data/imgs2 from matching the base
        // /data/imgs; the base directory itself also fails the check.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getPath().startsWith(basePath);
    }
}
