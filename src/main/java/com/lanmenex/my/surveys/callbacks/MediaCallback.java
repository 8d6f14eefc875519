/*
 * Callbacks for a media download: its start, its file path, or an error message.
 */
package com.lanmenex.my.surveys.callbacks;

public interface MediaCallback {
    void onStart();

    void onSuccess(String path);

    void onError(String message);
}
