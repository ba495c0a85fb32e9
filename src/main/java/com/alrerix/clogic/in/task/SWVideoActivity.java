/*
 * Full-screen activity that shows a SplashLayout and plays a video from a manifest path. It
 * finishes through finishVideo with RESULT_OK when the player skips, playback completes or the
 * player reports an error.
 */
package com.alrerix.clogic.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrerix.package_.layout.SplashLayout;
import com.alrerix.package_.util.ManifestMetaData;

/**
 * 启动视频页：播放 meta-data SW_VIDEO_PATH 指定的视频，跳过或播放完毕后关闭，
 * 由 SdkDispatcher 以请求码 1028 打开并在 onActivityResult 中继续初始化回调。
 */
public class SWVideoActivity extends Activity {

    public SplashLayout splashLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashLayout = new SplashLayout(this);
        setContentView(splashLayout);

        splashLayout.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo();
            }
        });
        splashLayout.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 视频准备好后隐藏加载视图
                splashLayout.loadingView.setVisibility(View.GONE);
                // Playback starts only once the video is prepared.
                splashLayout.videoView.start();
            }
        });
        splashLayout.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });
        splashLayout.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                finishVideo();
                return true;
            }
        });
        // The path is set last, after all listeners are attached, so preparing or failing cannot
        // happen before they exist.
        splashLayout.videoView.setVideoPath(ManifestMetaData.readMetaDataString(this, "SW_VIDEO_PATH"));
    }

    /**
     * Every ending reports RESULT_OK, so the caller cannot tell a skip or an error from a full
     * playback.
     */
    public final void finishVideo() {
        splashLayout.videoView.stopPlayback();
        setResult(RESULT_OK);
        finish();
    }
}
