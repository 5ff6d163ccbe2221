/*
 * Stores Java-serialized objects one per file and reads them back, either under the cache
 * directory (optionally in a subfolder) or in the no-backup files directory. Read and write
 * failures are caught: reads then give null or a partial list, and writes stop. The exception is
 * logged only when the remote analytics config's log mask has the matching bit. writeObjectAsync
 * moves a no-backup write onto the SDK's IO executor, and deleteObjects clears one subfolder from
 * both directories.
 */
package com.ixnedor.sdk.internal;

import android.content.Context;

import com.ixnedor.sdk.adsbase.remoteconfig.AnalyticsConfig;
import com.ixnedor.sdk.adsbase.remoteconfig.MetaData;
import com.ixnedor.sdk.components.SdkComponents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class FileCache {
    /**
     * Gives null for a null context or name, a missing folder or file, or any read or
     * deserialization failure. A null subFolder means the cache directory itself.
     */
    public static Object readObject(Context context, String subFolder, String fileName) {
        if (context == null) {
            return null;
        }
        if (fileName == null) {
            return null;
        }

        try {
            File baseFolder = context.getCacheDir();
            File folder = subFolder != null ? new File(baseFolder, subFolder) : baseFolder;
            if (folder.exists() && folder.isDirectory()) {
                File file = new File(folder, fileName);
                if (file.exists()) {
                    try (FileInputStream fis = new FileInputStream(file);
                         ObjectInputStream ois = new ObjectInputStream(fis)) {
                        return ois.readObject();
                    }
                }
            }
        } catch (Throwable e) {
            // Read failures log under mask value 2, write failures under 4, and async scheduling
            // failures under 1.
            if (isLogEnabled(2)) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Like readObject but reads from the no-backup directory with no subfolder. A null fileName
     * makes the File constructor throw inside the try, so the result is null.
     */
    public static Object readNoBackupObject(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        try {
            File baseFolder = context.getNoBackupFilesDir();
            if (baseFolder.exists() && baseFolder.isDirectory()) {
                File file = new File(baseFolder, fileName);
                if (file.exists()) {
                    try (FileInputStream fis = new FileInputStream(file);
                         ObjectInputStream ois = new ObjectInputStream(fis)) {
                        return ois.readObject();
                    }
                }
            }
        } catch (Throwable e) {
            if (isLogEnabled(2)) {
                Logger.logException(e);
            }
        }

        return null;
    }

    /**
     * A missing folder gives null, but an empty folder gives an empty list. A null subFolder
     * throws inside the try and also gives an empty list. A failure stops the loop and returns
     * what was read so far: if the third of five files fails, two objects come back.
     */
    public static ArrayList readAllObjects(Context context, String subFolder) {
        if (context == null) {
            return null;
        }

        ArrayList result = new ArrayList();

        try {
            File baseFolder = context.getCacheDir();

            File folder = new File(baseFolder, subFolder);
            if (!folder.exists() || !folder.isDirectory()) {
                return null;
            }

            // File.list returns null on an I/O error, which is treated like a missing folder.
            String[] files = folder.list();
            if (files == null) {
                return null;
            }

            for (String name : files) {
                File file = new File(folder, name);

                try (FileInputStream fis = new FileInputStream(file);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    result.add(ois.readObject());
                }
            }
        } catch (Throwable e) {
            if (isLogEnabled(2)) {
                Logger.logException(e);
            }
        }

        return result;
    }

    /**
     * Creates the subfolder when needed and overwrites any file of the same name. Unlike
     * writeNoBackupObject, null data is written as a serialized null.
     */
    public static void writeObject(Context context, String subFolder, String fileName, Serializable data) {
        if (context == null) {
            return;
        }
        if (fileName == null) {
            return;
        }

        try {
            File baseFolder = context.getCacheDir();

            File folder = subFolder != null ? new File(baseFolder, subFolder) : baseFolder;
            // If the path exists as a plain file, this check passes and the open below fails into
            // the catch.
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }

            File file = new File(folder, fileName);
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(data);
            }
        } catch (Throwable e) {
            if (isLogEnabled(4)) {
                Logger.logException(e);
            }
        }
    }

    public static void writeNoBackupObject(Context context, String fileName, Serializable data) {
        if (context == null || fileName == null || data == null) {
            return;
        }

        try {
            File baseFolder = context.getNoBackupFilesDir();
            if (!baseFolder.exists() && !baseFolder.mkdirs()) {
                return;
            }

            File file = new File(baseFolder, fileName);
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(data);
            }
        } catch (Throwable e) {
            if (isLogEnabled(4)) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Returns before the file is written, since the write runs later on the shared IO executor.
     * Only failures getting the executor or submitting the task are caught here.
     */
    public static void writeObjectAsync(final Context context, final String fileName, final Serializable data) {
        try {
            final Executor executor = (Executor) SdkComponents.getInstance(context).ioExecutor.get();
            executor.execute(() -> writeNoBackupObject(context, fileName, data));
        } catch (Throwable e) {
            if (isLogEnabled(1)) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. Delete
     * results are ignored, so a file that cannot be removed also leaves its parent folders in
     * place.
     */
    public static void deleteRecursively(File node) {
        if (node.isDirectory()) {
            File[] children = node.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        node.delete();
    }

    /**
     * A subfolder missing from either directory makes delete simply return false there.
     */
    public static void deleteObjects(Context context, String subFolder) {
        if (context == null) {
            return;
        }

        File baseFolder = context.getNoBackupFilesDir();
        File target = new File(baseFolder, subFolder);
        deleteRecursively(target);

        baseFolder = context.getCacheDir();
        target = new File(baseFolder, subFolder);
        deleteRecursively(target);
    }

    /**
     * True only when every bit of level is set in the log mask: a mask of 6 enables levels 2 and 4
     * but not 1. A null config or any exception gives false.
     */
    public static boolean isLogEnabled(int level) {
        try {
            AnalyticsConfig config = MetaData.getInstance().getAnalyticsConfig();
            return config != null && (config.getLogMask() & level) == level;
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }
}
