/*
 * Plays one YouTube video in a dialog that fills the window. newInstance stores the video id in
 * the arguments, and onCreateView reads it back and adds a YouTubePlayerSupportFragment. When that
 * fragment initializes, the player loads and starts the video. The player and its fullscreen state
 * live in static fields that the dialog's back handling reads. While the dialog is shown the
 * activity may rotate, and when the fragment is destroyed the activity is locked back to portrait.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class FullscreenVideo extends DialogFragment {
  /**
   * Static, so it is shared across instances; it is set only on a first, non-restored
   * initialization.
   */
  public static YouTubePlayer player = null;
  public static boolean fullscreen = false;
  @BindView(R.id.fullVedo)
  FrameLayout fullVedo;
  String videoId = "";
  private Dialog dialog;

  public FullscreenVideo() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreateDialog passes getTheme() to its Dialog, so this AppTheme style becomes the dialog
    // window's theme.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

  }

  // Back leaves full screen first, then closes the video.
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        if (player != null && fullscreen) player.setFullscreen(false);
        else super.onBackPressed();
      }
    };
  }

  @Override
  public void onStart() {
    super.onStart();
    dialog = getDialog();
    if (dialog != null) {
      // Done in onStart because the dialog's window exists by then; it stretches the window to the
      // full screen.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Lifts the host activity's orientation lock while the video is visible.
    getActivity().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Locks the host activity to portrait once the dialog is gone.
    getActivity().setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }


  /**
   * The way to create this dialog: onCreateView reads the video id from these arguments and would
   * fail on null arguments.
   */
  public static FullscreenVideo newInstance(String videoId) {
    FullscreenVideo f = new FullscreenVideo();
    Bundle args = new Bundle();
    args.putString(AppHelper.videoIdExtraKey, videoId);
    f.setArguments(args);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fullvedio, container);
    ButterKnife.bind(this, view);
    videoId = getArguments().getString(AppHelper.videoIdExtraKey);

    YouTubePlayerSupportFragment player_fragment = YouTubePlayerSupportFragment.newInstance();
    getChildFragmentManager().beginTransaction().add(R.id.fullVedo, player_fragment).commit();
    player_fragment.initialize(getString(R.string.youtube_key), new YouTubePlayer.OnInitializedListener() {
      @Override
      public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player keeps its earlier state, so the video is not reloaded and the static
        // player and fullscreen listener are not replaced.
        if (!wasRestored) {
          youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
          youTubePlayer.loadVideo(videoId);
          youTubePlayer.play();
          player = youTubePlayer;

          youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullScreen) {
              // Kept current so the dialog's back handling knows whether the player is in full
              // screen.
              fullscreen = isFullScreen;
            }
          });
        }
      }

      @Override
      public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        final String errorMessage = youTubeInitializationResult.toString();
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        Log.d("errorMessage:", errorMessage);
      }

    });


    return view;
  }

}
