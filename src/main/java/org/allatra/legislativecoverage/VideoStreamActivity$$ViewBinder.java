/*
 * Binds VideoStreamActivity's view fields to their layout ids and wires click handlers to its
 * action methods. Each view is looked up with findRequiredView, which fails with the quoted field
 * or method description when the id is absent from the source. The share and outer-container views
 * get only click handlers and no field. unbind clears the six view fields so the activity holds no
 * views after unbinding.
 */
package org.allatra.legislativecoverage;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoStreamActivity$$ViewBinder<T extends VideoStreamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Looks the view up, then casts it to the field's type. castView reports the field description
    // if the type does not match.
    view = finder.findRequiredView(source, R.id.video_container, "field 'video'");
    target.video = finder.<SurfaceView>castView(view, R.id.video_container, "field 'video'");
    view = finder.findRequiredView(source, R.id.previous_button, "field 'previousButton' and method 'onPreviousButtonPressed'");
    target.previousButton = finder.<ImageButton>castView(view, R.id.previous_button, "field 'previousButton'");
    // DebouncingOnClickListener drops clicks that follow too quickly after the previous one, so a
    // double tap does not seek twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButtonPressed'");
    target.nextButton = finder.<ImageButton>castView(view, R.id.next_button, "field 'nextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.play_pause_button, "field 'playPauseButton' and method 'onPlayPauseButtonPressed'");
    target.playPauseButton = finder.<ImageButton>castView(view, R.id.play_pause_button, "field 'playPauseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.<SeekBar>castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.controls_container, "field 'controlsContainer'");
    target.controlsContainer = finder.<LinearLayout>castView(view, R.id.controls_container, "field 'controlsContainer'");
    // Only a click handler is bound here. The activity keeps no reference to the share button.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShareButtonPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonPressed();
      }
    });
    // Tapping anywhere on the outer container calls showControls, which shows the controls and
    // restarts their fade-out timer.
    view = finder.findRequiredView(source, R.id.outer_container, "method 'showControls'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showControls();
      }
    });
  }

  /**
   * Clears only the fields that bind assigned. Click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.video = null;
    target.previousButton = null;
    target.nextButton = null;
    target.playPauseButton = null;
    target.seekBar = null;
    target.controlsContainer = null;
  }
}
