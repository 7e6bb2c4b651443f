/*
 * Handles the end of one playback: with no repeats left it resets and releases the player and
 * clears MiscUtils' shared reference; otherwise it replays the same asset with one fewer repeat.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PreparedListener owner;

    CompletionListener(PreparedListener preparedListener) {
        this.owner = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A repeat count of 0 marks the last play.
        if(owner.repeatCount == 0){
            if(mp == null) return;
            mp.reset();
            mp.release();
            MiscUtils.mediaPlayer = null;
        }else{
            MiscUtils.playAudio(owner.contextRef, owner.fileName, owner.repeatCount-1);
        }
    }
    }
