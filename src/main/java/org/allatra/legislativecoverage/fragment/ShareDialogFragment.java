/*
 * Shows a dialog with no title bar that offers two share choices: from the beginning, or from the
 * current playback position. It reports the choice back to the hosting VideoStreamActivity.
 * newInstance stores the stream URL and the position in milliseconds in the fragment arguments.
 * onCreateView reads the position to label the second choice and wires up the click listeners.
 * Each share handler dismisses the dialog and then calls onShareButtonConfirmed, with false for
 * the beginning and true for the current time. A tap on the background view only dismisses the
 * dialog.
 */
package org.allatra.legislativecoverage.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.VideoStreamActivity;

/**
 * The fragment that pops up when the user clicks the share button. Gives them the option
 * of sharing from the beginning or the current time stamp.
 */
public class ShareDialogFragment extends DialogFragment {
	
	public static final String KEY_STREAM_URL = "stream_url";
	public static final String KEY_CURRENT_TIMESTAMP_MS = "current_timestamp";
	
	/**
	 * Use this method instead of the constructor when creating the dialog. This will take care of passing in required arguments.
	 */
	public static ShareDialogFragment newInstance(String streamUrl, int currentTimestampMs) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_STREAM_URL, streamUrl);
		bundle.putInt(KEY_CURRENT_TIMESTAMP_MS, currentTimestampMs);
		ShareDialogFragment frag = new ShareDialogFragment();
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_share_dialog, container, false);
		v.findViewById(R.id.from_beginning).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareFromBeginningClick(v);
			}
		});
		TextView tvTimestamp = v.findViewById(R.id.current_timestamp);
		// getArguments() is only non-null when the fragment was built through newInstance. Integer
		// division drops the milliseconds: for example, 125700 ms gives 125 s, which the next two
		// lines split into 2 minutes and 5 seconds for the share_from_current_time format string.
		int currentSeconds = getArguments().getInt(KEY_CURRENT_TIMESTAMP_MS) / 1000;
		int minutesElapsed = currentSeconds / 60;
		int secondsElapsed = currentSeconds % 60;
		tvTimestamp.setText(getString(R.string.share_from_current_time, minutesElapsed, secondsElapsed));
		tvTimestamp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareFromCurrentTimestampClick(v);
			}
		});
		v.findViewById(R.id.share_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackgroundClick(v);
			}
		});
		return v;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		// Removes the dialog's title bar, which must be requested before the window gets its
		// content, so it happens right after the dialog is built and before it is returned.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return d;
	}

	public void onShareFromBeginningClick(View v) {
		// The dialog is dismissed first, then the activity is looked up; getActivity() can return
		// null once the fragment is detached, which the null check covers.
		dismiss();
		VideoStreamActivity activity = getVideoActivity();
		if (activity != null) activity.onShareButtonConfirmed(false);
	}
	
	public void onShareFromCurrentTimestampClick(View v) {
		dismiss();
		VideoStreamActivity activity = getVideoActivity();
		if (activity != null) activity.onShareButtonConfirmed(true);
	}
	
	public void onBackgroundClick(View v) {
		onCancelClick(v);
	}
	
	public void onCancelClick(View v) {
		dismiss();
	}
	
	private VideoStreamActivity getVideoActivity() {
		// The cast assumes the host is a VideoStreamActivity; any other host throws
		// ClassCastException, while a detached fragment yields null.
		return (VideoStreamActivity) getActivity();
	}
	
}
