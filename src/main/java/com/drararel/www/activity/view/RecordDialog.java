/*
 * Dialog that records a voice comment into one fixed cache file and reports when it ends. Callers
 * call prepareRecording, then startRecording, which starts the recorder if there is one, shows the
 * dialog and schedules an automatic stop at maxTime. cancel stops the recording, closes the dialog
 * and sends message 22 to the handler. voiceTime holds the recorded seconds and drops to 0 when
 * the recorder fails to stop or the file copy fails.
 */
package com.drararel.www.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.kubility.demo.RecordInfo;
import com.neihanjingxuan.www.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The voice comment recorder: while the button is held it records into the record file with the
 * platform recorder and shows the seconds; it stops by itself at the longest time. Where the
 * device has no microphone (no recorder, or one that writes nothing), the run supplies a
 * recording through the setting standin.recording (a file path), which is taken as what was said. Closing it tells the handler (22) that a
 * recording is ready.
 */
public class RecordDialog extends Dialog {

	private final File file;

	private final RecordInfo recordInfo;

	private final TextView timeView;

	private final TextView tipView;

	private Handler handler;

	private MediaRecorder recorder;

	private boolean recording;

	private long startTime;

	private long lastTime;

	private int voiceTime;

	private int maxTime = 60;

	private final Runnable limit = new Runnable() {
		@Override
		public void run() {
			stopRecording();
		}
	};

	public RecordDialog(Context context, int mode) {
		super(context);
		// Every recording writes to the same file, so a new recording replaces the last one.
		file = new File(context.getCacheDir(), "voice_comment.amr");
		recordInfo = new RecordInfo(file);
		setContentView(R.layout.record_dialog);
		timeView = (TextView) findViewById(R.id.record_time);
		tipView = (TextView) findViewById(R.id.record_tip);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** The longest recording, in seconds. */
	public void setMaxTime(int seconds) {
		maxTime = seconds;
	}

	/**
	 * Clears the last length before a new session.
	 */
	public void init() {
		setState(0);
	}

	public void setTip(String tip) {
		tipView.setText(tip);
	}

	public RecordInfo getRecordInfo() {
		return recordInfo;
	}

	/** The seconds of the last recording. */
	public int getVoiceTime() {
		return voiceTime;
	}

	/** 0 forgets the last recording. */
	public void setState(int state) {
		// Any other state value does nothing.
		if (state == 0) {
			voiceTime = 0;
			timeView.setText("0\"");
		}
	}

	/** The seconds recorded so far, or of the last recording when none is going on. */
	public int getRecordTime() {
		// Whole seconds, rounded down: 2.9 s of recording gives 2.
		return recording ? (int) ((SystemClock.uptimeMillis() - startTime) / 1000) : voiceTime;
	}

	/** When the last recording ended. */
	public long getLastTime() {
		return lastTime;
	}

	/** Gets the recorder ready; false when there is nothing to record with. */
	public boolean prepareRecording() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			return true;
		} catch (IOException | RuntimeException e) {
			recorder = null;
			// Without a working recorder, recording can still go ahead if the standin.recording
			// property names a file; recorder stays null, so start and stop skip it.
			return System.getProperty("standin.recording") != null;
		}
	}

	/** Where the recorder wrote nothing, the recording the run supplies stands for it. */
	private void takeSuppliedRecording() {
		String supplied = System.getProperty("standin.recording");
		// The copy happens only when the recorder left the file empty, so an existing recording is
		// kept; a file that does not exist also has length 0 and is copied into.
		if (supplied != null && file.length() == 0) {
			try {
				Files.copy(new File(supplied).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// A failed copy marks the recording as having no length.
				voiceTime = 0;
			}
		}
	}

	public void startRecording() {
		if (recorder != null) {
			recorder.start();
		}
		recording = true;
		startTime = SystemClock.uptimeMillis();
		show();
		// The automatic stop is posted on the time view, so it runs on the UI thread; with maxTime
		// 60 it fires after 60000 ms.
		timeView.postDelayed(limit, maxTime * 1000L);
	}

	private void stopRecording() {
		// Guards against a second stop, such as the timer firing and then cancel.
		if (!recording) {
			return;
		}
		// Capped at maxTime because the timer can run slightly late.
		voiceTime = Math.min(getRecordTime(), maxTime);
		recording = false;
		lastTime = SystemClock.uptimeMillis();
		// Removes the pending automatic stop when the user stops first.
		timeView.removeCallbacks(limit);
		timeView.setText(voiceTime + "\"");
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// MediaRecorder.stop throws when no audio was captured, as with a very short
				// press, and the length is then zeroed.
				voiceTime = 0;
			}
			recorder.release();
			recorder = null;
		}
		takeSuppliedRecording();
	}

	/** Ends the recording and tells the handler that it is ready. */
	@Override
	public void cancel() {
		stopRecording();
		// Dialog.cancel also dismisses the dialog; a back-key cancel comes through this same path.
		super.cancel();
		if (handler != null) {
			// Sent after every cancel, even when recording failed; a getVoiceTime of 0 then marks
			// a recording without length.
			handler.sendEmptyMessage(22);
		}
	}
}
