package com.quavitec.ag.a03.mediaplayer;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.b_2;
import cn.jzvd.c;
import cn.jzvd.g;

/**
 * Adapts an Android MediaPlayer to b_2. Every player callback is posted through c.a().k, and is
 * dropped if g.c() is null when it runs.
 */
public class JzvdMediaPlayer extends b_2 implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until b() runs. a(), c(), a(long) and a(Surface) use it unchecked, so they must come
     * after b(). d(), e() and f() accept null.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void a() {
        mediaPlayer.start();
    }

    @Override
    public void b() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Only AssetFileDescriptor sources work. Any other type throws ClassCastException, the
            // catch swallows it, and prepareAsync is never reached.
            AssetFileDescriptor afd = (AssetFileDescriptor) a.a();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Preparation is asynchronous, and playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures are only printed here and are not reported to g.c().
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        mediaPlayer.pause();
    }

    @Override
    public void a(long time) {
        // The int cast truncates positions above Integer.MAX_VALUE ms, about 24.8 days.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void d() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long e() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            // Returns 0 before b() has created a player.
            return 0;
        }
    }

    @Override
    public long f() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Looping stays on, so MediaPlayer does not report completion while it plays.
        mp.setLooping(true);
        // Sources whose string form contains "mp3" in any case get the same g() call that onInfo
        // makes on MEDIA_INFO_VIDEO_RENDERING_START.
        if (a.a().toString().toLowerCase().contains("mp3")) {
            c.a().k.post(new Runnable() {
                @Override
                public void run() {
                    if (g.c() != null) {
                        g.c().g();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    g.c().o();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        // percent is final so the posted Runnable can capture it. MediaPlayer reports it as 0 to
        // 100.
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    g.c().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    g.c().E();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    g.c().b(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    // Rendering start goes to g(). Every other info code is forwarded with what
                    // and extra.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        g.c().g();
                    } else {
                        g.c().a(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored on c.a() before v() is posted, so v() sees the new width and height.
        c.a().g_3 = width;
        c.a().h = height;
        c.a().k.post(new Runnable() {
            @Override
            public void run() {
                if (g.c() != null) {
                    g.c().v();
                }
            }
        });
    }
}
