/*
 * Measures ambient noise from the microphone and shows it as a live gauge, background colour and
 * scrolling history. The static launcher opens the screen for VIP users or when the feature key is
 * free, and otherwise shows an unlock dialog. Recording starts from initData when the permission
 * dialog reports success, or later from onRequestPermissionsResult. A 500 ms timer then turns the
 * recorder's peak amplitude into a smoothed decibel value shared through dbCount and lastDbCount.
 * onDestroy cancels the timer, stops and releases the recorder, and deletes the temporary file.
 */
package com.selsaria.tool.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.DetectionAdapter;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.ad.AdBigInterUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;
import com.selsaria.tool.view.DashboardNoiseView;
import com.selsaria.tool.view.SmoothScrollLayoutManager;
import com.velvafen.safe.view.SpacesDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LibDetectionNoiseActivity extends LibActivity {

    private DashboardNoiseView sesameView;
    private RecyclerView recyclerView;
    private TextView description;
    private DetectionAdapter adapter;

    private RelativeLayout content;
    /**
     * The adapter is given this same list, so each appended reading appears after
     * notifyDataSetChanged; it grows by one entry per accepted tick for as long as the screen is
     * open.
     */
    private List<Integer> data = new ArrayList<>();
    private Timer timer;
    /**
     * Both start at 40, so the first readings ease up or down from 40 rather than jumping from
     * zero.
     */
    public int dbCount = 40;
    private int lastDbCount = 40;
    private MediaRecorder mMediaRecorder;
    private RelativeLayout flowLayout;
    /**
     * Set only after start() succeeds; stopRecording reads it to decide whether stop() may be
     * called.
     */
    private boolean isRecording = false;
    private File myRecAudioFile;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_detection_noise;
    }

    /**
     * Stops the recorder before removing its output file; a second call does nothing because both
     * fields end up null.
     */
    public void delete() {
        stopRecording();
        if (myRecAudioFile != null) {
            myRecAudioFile.delete();
            myRecAudioFile = null;
        }
    }

    /**
     * Reads the peak amplitude sampled since the previous call. It yields 0 if the recorder
     * throws, which the tick filter skips, and 5 when no recorder exists, which the tick would
     * convert to about 13 dB.
     */
    public float getMaxAmplitude() {
        if (mMediaRecorder != null) {
            try {
                return mMediaRecorder.getMaxAmplitude();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 5;
    }

    /**
     * Opens the screen only for VIP users or when the "detectionNoise" key is still free;
     * otherwise the unlock dialog is shown and nothing starts.
     */
    public static void lunch(LibActivity activity) {
        if (LibLoginUtil.isVip()){
            Intent intent = new Intent();
            intent.setClass(activity, LibDetectionNoiseActivity.class);
            activity.startActivity(intent);
        }else{
            if(LibLoginUtil.isFree("detectionNoise")){
                Intent intent = new Intent();
                intent.setClass(activity, LibDetectionNoiseActivity.class);
                activity.startActivity(intent);
            }else{
                LibUIHelper.showUnLockDialog(activity,"噪音检测");
            }
        }
    }

    @Override
    protected void initData() {
        List<Perm> list = new ArrayList<>();
        list.add(new Perm(PermType.RECORD, "噪音监测需要录音"));
        // A true result means the record permission is already held; otherwise recording waits for
        // onRequestPermissionsResult.
        if (LibUIHelper.showPermissionDialog(this, list)) {
            startRecord();
        }
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initUI() {
        setActionTitle("噪音监测");
        transparentStatusBar(R.id.top_view,false);
        setActionTitle("噪音监测");

        description = findViewById(R.id.description);
        content = findViewById(R.id.content);
        sesameView = findViewById(R.id.sesameView);
        recyclerView = findViewById(R.id.recyclerView);
        flowLayout = findViewById(R.id.flowLayout);

        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Hands the shared data list to the adapter so readings appended by the timer show up in
        // this horizontal list.
        adapter = new DetectionAdapter(activity, data, 20, R.layout.lib_item_detection_wifi);
        recyclerView.addItemDecoration(new SpacesDecoration(0, 10, 0, 0));
        recyclerView.setAdapter(adapter);
        // Starting colour before the first tick animates the background.
        content.setBackgroundColor(0xffff5722);

        AdFlowUtil adFlowUtil = new AdFlowUtil(activity);
        adFlowUtil.loadFlow(flowLayout,LibUIHelper.getScreenDPWidth(activity)-60, AdFlowUtil.FlowType.HORIZONTAL);
        AdBigInterUtil.getJumpInter(this);
    }

    /**
     * ArgbEvaluator interpolates each colour channel separately over 500 ms; without it the packed
     * ints would be interpolated as plain numbers and pass through unrelated colours.
     */
    public void startColorChangeAnim(int[] colors) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(content, "backgroundColor",
                colors);
        objectAnimator.setDuration(500);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when recording never started, for example while permission is still
        // being asked for.
        if (timer != null) {
            timer.cancel();
        }
        // Releases the microphone and removes the temporary recording.
        delete();
    }

    /**
     * checkSelfPermission needs API 23. Recording starts whenever RECORD_AUDIO is now granted,
     * whatever the request code was.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    public void startRecord() {
        try {
            // Uses the fixed name temp.amr in the disk cache, so each run overwrites the previous
            // recording.
            myRecAudioFile = new File(LibMiscUtils.getDiskCachePath() + "temp" + ".amr");
            timer = new Timer();
            // Ticks are scheduled only if the recorder really started, so getMaxAmplitude always
            // has a recorder while the timer runs.
            if (startRecorder()) {
                // Fires immediately and then every 500 ms on the timer thread; the work is posted
                // to the UI thread because the views may only be touched there.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        LibAppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                float db = getMaxAmplitude();
                                // Zero is excluded because log10(0) is negative infinity; this
                                // also drops the 0 returned when the recorder throws.
                                if(db > 0 && db < 1000000){
                                    // Example: an amplitude of 1000 gives 20 × 3 = 60 dB.
                                    int latestDb = (int) (20 * Math.log10(db));
                                    int temp = 0;
                                    // Both branches give latestDb − lastDbCount; they differ only
                                    // in clamping to the matching sign.
                                    if (latestDb > lastDbCount) {
                                        temp = Math.max(latestDb - lastDbCount, 0);
                                    } else {
                                        temp = Math.min(latestDb - lastDbCount, 0);
                                    }
                                    // The value moves 20 % of the way toward the new reading. From
                                    // 40 with a reading of 60: temp 20, 40 + 4 = 44. The int cast
                                    // truncates, so from 40 a reading of 44 gives 40.8 → 40 and
                                    // rises under 5 dB never move the value, while a reading of 39
                                    // gives 39.8 → 39.
                                    dbCount = (int) (lastDbCount + temp * 0.2f);
                                    lastDbCount = dbCount;
                                    description.setText(DashboardNoiseView.getNoiseDescription(dbCount));
                                    sesameView.setSesameValues(dbCount);
                                    startColorChangeAnim(sesameView.getColors(dbCount));
                                    data.add(dbCount);
                                    adapter.notifyDataSetChanged();
                                    // Keeps the newest reading in view at the end of the list.
                                    recyclerView.smoothScrollToPosition(data.size()-1);
                                }


                            }
                        });
                    }
                }, 0, 500);
            } else {
                Toast.makeText(this, "启动录音失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches failures while setting up the file or timer, which commonly happen when
            // another app holds the microphone or permission was denied.
            Toast.makeText(this, "录音机已被占用或录音权限被禁止", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * MediaRecorder must be configured in this order (source, output format, encoder, output file,
     * prepare, start); calling any step out of order throws IllegalStateException. Returns false
     * without trying when no output file has been chosen.
     */
    public boolean startRecorder() {
        if (myRecAudioFile == null) {
            return false;
        }
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording = true;
            return true;
        } catch (IOException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            isRecording = false;
            e.printStackTrace();
        }catch (IllegalStateException e) {
            stopRecording();
            e.printStackTrace();
            isRecording = false;
        }
        return false;
    }

    /**
     * Does nothing when there is no recorder, so it can run from both delete and the error path.
     */
    public void stopRecording() {
        if (this.mMediaRecorder != null) {
            // stop() throws on a recorder that was never started, so it is only called while
            // recording; release() runs either way.
            if (isRecording) {
                try {
                    this.mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mMediaRecorder.release();
            mMediaRecorder = null;
            isRecording = false;
        }
    }

}
