/*
 * Unpacks a zip bundle into one directory on a background thread and then records the bundle's
 * version, so a later run can decide from that record whether to unpack again. One constructor
 * reads from a stream the caller opens. The other downloads the archive into the cache directory,
 * compares its MD5 when a digest is given, and deletes the download afterwards. doInBackground
 * runs downloadTo, md5Of and unzip in that order, and yields true only when the archive was
 * unpacked and the version saved. shouldUnzip and shouldUpdate read the same record, so their
 * answers change once a run succeeds.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quavitec.ag.a03.database.H5Version;
import com.quavitec.ag.a03.database.LockRecordDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks an H5 bundle (a zip from an asset stream, or downloaded from a URL and checked against
 * its MD5) into targetDir + subDir, in the background, and then records its version
 * (LockRecordDao.saveH5Version). shouldUnzip/shouldUpdate compare the version with the recorded one.
 */
public class UnzipTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "UnzipTask";

    private final InputStream input;
    private final String url;
    private final String md5;
    private final File target;
    private final Context context;
    private final String version;

    /**
     * The target path is plain string concatenation, so targetDir or subDir must carry the
     * separator between them.
     */
    public UnzipTask(InputStream input, String targetDir, Context context, String subDir, String version) {
        this.input = input;
        this.url = null;
        this.md5 = null;
        this.target = new File(targetDir + subDir);
        this.context = context;
        this.version = version;
    }

    public UnzipTask(String url, String targetDir, Context context, String subDir, String version, String md5) {
        this.input = null;
        this.url = url;
        this.md5 = md5;
        this.target = new File(targetDir + subDir);
        this.context = context;
        this.version = version;
    }

    /**
     * Any parse failure, null included, gives -1: " 12 " is 12, while "1.2" or null is -1 and
     * sorts below any real version number.
     */
    private static int parse(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * No record, or a record without a version, reads as -1, the same value an unparsable one
     * gives.
     */
    private int recordedVersion() {
        H5Version h5 = LockRecordDao.getH5Version();
        return h5 == null || h5.getVersion() == null ? -1 : parse(h5.getVersion());
    }

    /** The bundled archive is unpacked when none is there yet or the recorded version is older. */
    public boolean shouldUnzip() {
        // list() is null when the directory doesn't exist, so a missing or empty target is
        // unpacked whatever the versions. With recorded "3" and version "4", the comparison 3 < 4
        // also unpacks.
        String[] files = target.list();
        return files == null || files.length == 0 || recordedVersion() < parse(version);
    }

    /** A downloaded archive is unpacked only when its version is newer than the recorded one. */
    public boolean shouldUpdate() {
        // With nothing recorded (-1), any parsable version from 0 up counts as newer; an
        // unparsable version (-1) never does.
        return parse(version) > recordedVersion();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File download = null;
        try {
            InputStream in = input;
            if (in == null) {
                download = new File(context.getCacheDir(), "h5_" + version + ".zip");
                downloadTo(url, download);
                // An empty or null digest skips the check. The comparison ignores case because
                // md5Of yields lower-case hex.
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(download))) {
                    LogUtils.logError(TAG, "md5 mismatch for " + url);
                    return false;
                }
                in = new FileInputStream(download);
            }
            // The version is saved only after unzip returns, so a failed run leaves the old record
            // and the check methods ask for the archive again.
            unzip(in, target);
            LockRecordDao.saveH5Version(version);
            return true;
        } catch (Exception e) {
            // Network, digest and file errors all end here as false rather than reaching
            // onPostExecute as an exception.
            LogUtils.logError(TAG, "unzip failed", e);
            return false;
        } finally {
            if (download != null) {
                download.delete();
            }
        }
    }

    static void unzip(InputStream in, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The trailing separator makes the prefix test exact: with root "/x/h5/", an entry
        // resolving to "/x/h5other/a" fails even though it starts with "/x/h5".
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // A name such as "../a" resolves outside dir and stops the whole unpack with an
                // IOException; entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives may list files without their directory entries, so parents are created
                // here as well.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this loop before
                    // getNextEntry moves on.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void downloadTo(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // getInputStream throws for HTTP error statuses, so a 404 or 500 reply ends in an
        // IOException instead of a saved file.
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String md5Of(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        // Signum 1 keeps the 16 bytes positive, and %032x restores the leading zeros BigInteger
        // drops, so a digest starting with byte 0x0a still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
