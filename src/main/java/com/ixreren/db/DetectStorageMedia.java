/*
 * Finds candidate removable-storage mount points by running the mount command and parsing its
 * text. getExternalMounts keeps writable vold-managed lines with a listed filesystem and returns
 * their absolute path tokens, excluding device nodes and any path inside the app's own storage
 * directory, which getBaseInternalDirectory derives from getInternalDirectory.
 */
package com.ixreren.db;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetectStorageMedia {
    public static List<String> getExternalMounts(Context context) {
        List<String> list = new ArrayList<>();
        String mountOutput = "";
        try {
            // Errors are merged into stdout so one loop drains everything; on any exception
            // parsing runs on whatever text was read.
            Process process = new ProcessBuilder(new String[0]).command("mount").redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                mountOutput = mountOutput + new String(buffer, 0, read);
            }
            inputStream.close();
            process.waitFor();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        File baseInternalDirectory = getBaseInternalDirectory(context);
        // Keep writable vold-managed mounts with a common filesystem, skipping asec and the app's own storage
        for (String line : mountOutput.split("\n")) {
            if (!line.toLowerCase(Locale.ENGLISH).contains("asec") && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                for (String token : line.split(" ")) {
                    // Example: for "/dev/block/vold/179:1 /storage/sdcard1 vfat rw", the device
                    // token contains vold and is skipped, while /storage/sdcard1 is kept unless it
                    // occurs inside the app's storage path.
                    if (token.startsWith("/") && !token.toLowerCase(Locale.ENGLISH).contains("vold") && (baseInternalDirectory == null || !baseInternalDirectory.exists() || !baseInternalDirectory.getAbsolutePath().toLowerCase(Locale.ENGLISH).contains(token.toLowerCase(Locale.ENGLISH)))) {
                        list.add(token);
                    }
                }
            }
        }
        return list;
    }

    public static File getBaseInternalDirectory(Context context) {
        File internalDirectory = getInternalDirectory(context);
        if (internalDirectory != null) {
            if (!internalDirectory.exists()) {
                internalDirectory.mkdir();
            }
            // Removes every "/files" occurrence, so .../Android/data/pkg/files becomes
            // .../Android/data/pkg.
            return new File(internalDirectory.getAbsolutePath().replace("/files", ""));
        }
        return null;
    }

    public static File getInternalDirectory(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and then so does
        // this method.
        if (context.getExternalFilesDir(null) != null) {
            return new File(context.getExternalFilesDir(null).getAbsolutePath());
        }
        return null;
    }
}
