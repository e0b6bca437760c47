/*
 * Releases a MediaPlayer once playback completes; it keeps an AppUtil reference, but onCompletion
 * only releases the player.
 */
package com.weltelio.listening;

import android.media.MediaPlayer;

//播放完成的监听
     class PlayerCompletionListener implements MediaPlayer.OnCompletionListener{
        final AppUtil util;

        PlayerCompletionListener(AppUtil util) {
            this.util = util;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            if (player!=null)
                player.release();
        }
    }
