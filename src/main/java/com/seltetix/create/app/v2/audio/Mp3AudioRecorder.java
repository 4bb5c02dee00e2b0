/*
 * Records microphone audio to a single AAC file in the external storage root, then plays it back
 * or shares it through another app. Three buttons drive the screen: the record button toggles
 * doStartStopRecordingFunctioning once permissions allow, the play button toggles play and
 * stopPlaying, and the share button sends the file as a content URI. The flags isRecording,
 * isPlaying, mStartRecording and mStartPlaying are shared between the listeners, the timer
 * callback and the lifecycle methods, and they keep each toggle consistent. While recording, a
 * Timer samples the input level twice a second and shows it on the progress bar on the UI thread.
 */
package com.seltetix.create.app.v2.audio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Mp3AudioRecorder extends ModuleBaseActivity {
    /**
     * Set by the share listener to a FileProvider content URI for audiofile, with authority
     * "<package>.fileprovider".
     */
    public Uri mFileUri = null;
    MediaRecorder recorder;
    Button startPlaybackButton, startRecordingButton, share_button;
    ProgressBar progress_bar;
    Timer timer;
    File audiofile = null;
    /**
     * isRecording and isPlaying are true only while a recorder or player is live; the mStart flags
     * are true when the next click should start rather than stop.
     */
    boolean isRecording = false, isPlaying = false;
    boolean mStartRecording = true, mStartPlaying = true;
    ImageView mic;

    /**
     * Every recording goes to this one fixed path, so each new take overwrites the previous file.
     */
    public Mp3AudioRecorder() {
        audiofile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "recordingFile.m4a");
    }

    private void doStartStopRecordingFunctioning() {
        if (mStartRecording) {
            record();
            // record() returns with isRecording still false when prepare fails, so the toggle
            // stays in its start state and the next click tries again.
            if (!isRecording) {
                return;
            }
            mStartRecording = false;
            startRecordingButton.setBackgroundResource(R.drawable.record_start);
            // Playback and sharing are disabled while the file is still being written.
            startPlaybackButton.setEnabled(false);
            share_button.setEnabled(false);
        } else {
            stopRecording();
            mStartRecording = true;
            startRecordingButton.setBackgroundResource(R.drawable.record_stop);
            startPlaybackButton.setEnabled(true);
            startPlaybackButton.setBackgroundResource(R.drawable.play);
            share_button.setEnabled(true);
            startRecordingButton.setEnabled(true);
            startPlaybackButton.setEnabled(true);
        }
    }

    View.OnClickListener start_recording_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Request code 106 ties this check to onRequestPermissionsResult, which runs the same
            // toggle once the permissions are granted.
            if (Utility.checkPermissionsInActivity(106, Mp3AudioRecorder.this))

                doStartStopRecordingFunctioning();
        }
    };

    View.OnClickListener start_playing_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mStartPlaying) {
                play();
            } else {
                stopPlaying();
            }

        }
    };


    View.OnClickListener share_voice_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Playback is stopped and the player released before the file is handed to another
            // app.
            stopPlaying();
            mFileUri = FileProvider.getUriForFile(Mp3AudioRecorder.this, getPackageName() + ".fileprovider", audiofile);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("audio/m4a");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Mp3AudioRecorder.this.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Mp3AudioRecorder.this.getString(R.string.check_out_msg) + " " + Mp3AudioRecorder.this.getString(R.string.app_name) + " ." + Mp3AudioRecorder.this.getString(R.string.like_question));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Email:"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_alt_audio_recorder, "");

        startRecordingButton = (Button) findViewById(R.id.StartRecordingButton);
        startPlaybackButton = (Button) findViewById(R.id.StartPlaybackButton);
        share_button = (Button) findViewById(R.id.button_send);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);


        startRecordingButton.setOnClickListener(start_recording_listener);
        startPlaybackButton.setOnClickListener(start_playing_listener);
        // Play and share stay disabled until a recording exists.
        startPlaybackButton.setEnabled(false);
        share_button.setOnClickListener(share_voice_listener);
        share_button.setEnabled(false);


        mic = (ImageView) findViewById(R.id.galleryIconImageView);
        RelativeLayout.LayoutParams mic_param = (RelativeLayout.LayoutParams) mic.getLayoutParams();
        // The mic image takes 45% of the screen height and keeps a 0.577 width ratio, e.g.
        // deviceHeight 2000 gives height 900 and width (int) 519.3 = 519.
        mic_param.width = (int) (this.deviceHeight * .45f * .577f);
        mic_param.height = (int) (this.deviceHeight * .45f);
        mic.setLayoutParams(mic_param);

        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearLayout1);
        RelativeLayout.LayoutParams linearlayout_params = (RelativeLayout.LayoutParams) linearlayout.getLayoutParams();
        linearlayout_params.width = (int) (this.deviceWidth * .92f);
        linearlayout_params.topMargin = (int) (this.deviceHeight * .02f);

        linearlayout_params.height = (int) (this.deviceHeight * .15f);
        linearlayout.setLayoutParams(linearlayout_params);

        LinearLayout.LayoutParams progress_bar_params = (LinearLayout.LayoutParams) progress_bar.getLayoutParams();
        progress_bar_params.width = (int) (this.deviceWidth * .8f);
        progress_bar_params.height = (int) (this.deviceHeight * .03f);
        progress_bar.setLayoutParams(progress_bar_params);


        RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        RelativeLayout.LayoutParams relativelayout_params = (RelativeLayout.LayoutParams) relativelayout.getLayoutParams();
        relativelayout_params.height = (int) (this.deviceHeight * .14f);
        relativelayout.setLayoutParams(relativelayout_params);


        // Each of the three buttons is a square whose side is 10% of deviceHeight, e.g. 200 px on
        // a 2000 px screen.
        RelativeLayout.LayoutParams startRecButton = (RelativeLayout.LayoutParams) startRecordingButton.getLayoutParams();
        startRecButton.height = (int) (this.deviceHeight * .1f);
        startRecButton.width = (int) (this.deviceHeight * .1f);
        startRecButton.leftMargin = (int) (this.deviceWidth * .02f);
        startRecButton.rightMargin = (int) (this.deviceWidth * .02f);
        startRecordingButton.setLayoutParams(startRecButton);

        RelativeLayout.LayoutParams startPlayButton = (RelativeLayout.LayoutParams) startPlaybackButton.getLayoutParams();
        startPlayButton.height = (int) (this.deviceHeight * .1f);
        startPlayButton.width = (int) (this.deviceHeight * .1f);
        startPlaybackButton.setLayoutParams(startPlayButton);

        RelativeLayout.LayoutParams share_b = (RelativeLayout.LayoutParams) share_button.getLayoutParams();
        share_b.height = (int) (this.deviceHeight * .1f);
        share_b.width = (int) (this.deviceHeight * .1f);
        share_button.setLayoutParams(share_b);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Glide's disk cache must be cleared off the main thread, so it runs on a separate thread
        // while the activity finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(Mp3AudioRecorder.this).clearDiskCache();
            }
        }).start();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any live player and recorder are released when the activity is torn down.
        stopPlaying();

        // timer and recorder are only guaranteed to exist while isRecording is true, which is why
        // this check guards them.
        if (isRecording) {
            timer.cancel();
            isRecording = false;
            progress_bar.setProgress(0);
            mStartRecording = true;

            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }

        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied entry is enough to set the flag; the toggle runs only when every
        // requested permission was granted.
        boolean permission_neverAsk = false;

        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                permission_neverAsk = true;
                break;
            }
        }

        switch (requestCode) {
            case 106: {

                if (!permission_neverAsk)
                    doStartStopRecordingFunctioning();
                else {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so the dialog appears unless both permissions can
                    // still be requested, and it offers the app's system settings page.
                    if (!(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO))) {
                        {
                            DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(
                                    Mp3AudioRecorder.this,
                                    getString(R.string.record_audio_permission),
                                    new DialogUtils.SuccessAndCancelCallBack() {

                                        @Override
                                        public void onClickOk() {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onClickCancel() {
                                        }
                                    });
                        }
                    }
                }

                break;
            }
        }
    }


    public void stopPlaying() {

        // Calling this when nothing is playing does nothing, so it can be called from onDestroy
        // and the share listener without checks.
        if (isPlaying) {
            startPlaybackButton.setBackgroundResource(R.drawable.play);
            mStartPlaying = true;
            isPlaying = false;
            // The player is stopped if it is still playing, and always released.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * A new player is created for each play() and set to null after release, so it is non-null
     * only while a playback session is open.
     */
    MediaPlayer mediaPlayer;

    public void play() {
        isPlaying = true;
        mStartPlaying = false;
        startPlaybackButton.setBackgroundResource(R.drawable.pause);
        startPlaybackButton.setEnabled(true);
        share_button.setEnabled(true);

        mediaPlayer = new MediaPlayer();

        // When the file reaches its end, the same stop path resets the button and releases the
        // player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                stopPlaying();
            }
        });

        // If setDataSource or prepare throws, isPlaying is already true, so the next play-button
        // click goes to stopPlaying, which releases this player.
        try {

            mediaPlayer.setDataSource(audiofile.getAbsolutePath());

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        progress_bar.setProgress(0);
    }

    public void record() {

        // These buttons are enabled here, but doStartStopRecordingFunctioning disables them again
        // once recording has started.
        startPlaybackButton.setEnabled(true);
        share_button.setEnabled(true);

        recorder = new MediaRecorder();
        // MediaRecorder must be configured in this order, source then format then encoder then
        // output file, before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audiofile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed prepare the recorder is released and cleared, and isRecording stays
            // false so no timer is started.
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
        isRecording = true;

        // Show the input level on the progress bar every half second
        timer = new Timer();
        // The first sample is taken after 500 ms and then every 500 ms. getMaxAmplitude returns
        // the peak since its last call, and the square root compresses it, e.g. a peak of 10000
        // shows as progress 100.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Mp3AudioRecorder.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runnables already queued when recording stops see isRecording false and
                        // skip reading the recorder.
                        if (isRecording) {
                            Mp3AudioRecorder.this.progress_bar.setProgress((int) Math.sqrt(recorder.getMaxAmplitude()));
                        }
                    }
                });
            }
        }, 500, 500);
    }

    public void stopRecording() {
        // Only reached after a successful record(), so timer and recorder are set. The timer is
        // cancelled and the flag cleared before stop and release, so no sampling callback touches
        // a released recorder.
        timer.cancel();
        isRecording = false;
        recorder.stop();
        recorder.release();
        progress_bar.setProgress(0);

    }

}
