/*
 * Starts playback once asynchronous preparation finishes, then passes this call's repeat count,
 * context reference and asset name on to a CompletionListener.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

/**
 * 异步准备完成事件
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final int repeatCount;
    final WeakReference contextRef;
    final String fileName;

    PreparedListener(int repeatCount, WeakReference contextWeakReference, String fileName) {
        this.repeatCount = repeatCount;
        this.contextRef = contextWeakReference;
        this.fileName = fileName;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Each prepare cycle gets a fresh completion listener bound to its own repeat count.
        mp.setOnCompletionListener(new CompletionListener(this));
    }
}
