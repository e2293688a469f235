// Stand-in for the unserved ScalableVideoView library: a TextureView showing an android.media.MediaPlayer.
// The player is made with the view, on the UI thread, so its callbacks come back there.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView {
    private final MediaPlayer player = new MediaPlayer();
    // start and pause act only on a prepared player, so a tap before the clip is ready does nothing.
    private boolean prepared;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                player.setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setRawData(int rawId) throws IOException {
        player.setDataSource(getContext(),
                Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawId));
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    // Prepares asynchronously; the listener is called on the UI thread.
    public void prepare(final MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                listener.onPrepared(mp);
            }
        });
        player.prepareAsync();
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared) player.pause();
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
