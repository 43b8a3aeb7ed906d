package com.baidu.vast;

/**
 * Stand-in for the cloud drive's player SDK (com.baidu.vast, a native renderer that is not served):
 * the listener types its player reports through. See VastPlayer.
 */
public interface IPlayer {

    /** Any listener the player takes. */
    interface IPlayerListener {
    }

    interface ICompletionListener extends IPlayerListener {
        void onCompletion();
    }

    interface ISeekCompleteListener extends IPlayerListener {
        void onSeekComplete(boolean success);
    }

    /** The media's subtitle tracks became known (or changed). */
    interface IChangeSubtitleListListener extends IPlayerListener {
        void onChangeSubtitleList();
    }

    interface IAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }
}
