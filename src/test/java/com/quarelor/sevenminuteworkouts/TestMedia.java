package com.quarelor.sevenminuteworkouts;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Host set-up: Robolectric's MediaPlayer knows no media until told; every source lasts an hour, so looping videos never wrap during a test. */
public class TestMedia {
    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
    }
}
