// Stand-in for the YouTube player fragment: its player shows the loaded video id and records play and fullscreen state.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private StandInPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (player != null) deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new StandInPlayer(new TextView(getActivity()));
        if (listener != null) deliver();
        return player.view;
    }

    private void deliver() {
        // Any non-empty key succeeds here, whereas the real player can fail for other reasons such
        // as a rejected key or a missing YouTube service.
        if (TextUtils.isEmpty(developerKey)) listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        else listener.onInitializationSuccess(this, player, false);
        listener = null;
    }

    public static final class StandInPlayer implements YouTubePlayer {
        final TextView view;
        public String videoId;
        public boolean playing, fullscreen;
        private OnFullscreenListener fullscreenListener;

        StandInPlayer(TextView view) {
            this.view = view;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            view.setText(videoId);
        }

        @Override
        public void play() {
            playing = videoId != null;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
