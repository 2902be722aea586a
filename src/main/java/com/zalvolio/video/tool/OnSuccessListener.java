/*
 * Callback interface that delivers one URL string on success.
 */
package com.zalvolio.video.tool;

public interface OnSuccessListener {
    void onSuccess(String url);
}
