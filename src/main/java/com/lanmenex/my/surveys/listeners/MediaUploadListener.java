package com.lanmenex.my.surveys.listeners;

public interface MediaUploadListener {
    void onUploadStarted();

    /** mediaId is null when the upload failed; error is "" on success. */
    void onMediaUploaded(String mediaId, String mediaPath, String error);
}
