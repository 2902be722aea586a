/*
 * Static helpers that read and write whole files as text in a given charset, and copy an asset
 * into the app's files folder once.
 */
package com.zalvolio.video.tool.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * File helpers: whole-file text reads and writes.
 */
public class FileUtils {

    /**
     * Replaces the file's content, creating missing parent folders.
     */
    public static void write(File file, CharSequence data, Charset charset) throws IOException {
        File parent = file.getParentFile();
        // An existing folder is fine; only a failed mkdirs on a missing folder throws.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // Files.write with no options creates the file or truncates it.
        Files.write(file.toPath(), data.toString().getBytes(charset));
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    /**
     * The copy of asset name in the app's files folder, copied from the assets on first use.
     */
    public static File getModelFilePath(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        // An existing copy is never refreshed, so a changed asset shows only after the old file is
        // deleted.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name)) {
                Files.copy(in, file.toPath());
            }
        }
        return file;
    }
}
