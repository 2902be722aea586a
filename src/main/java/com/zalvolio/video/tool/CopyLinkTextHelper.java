/*
 * Wraps the system clipboard service. Each getInstance call makes a new helper, and CopyText
 * replaces the clipboard's primary clip with plain text.
 */
package com.zalvolio.video.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class CopyLinkTextHelper {
    private final ClipboardManager clipboard;

    private CopyLinkTextHelper(Context context) {
        // Uses the application context, so the helper holds no activity.
        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static CopyLinkTextHelper getInstance(Context context) {
        return new CopyLinkTextHelper(context);
    }

    public void CopyText(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
