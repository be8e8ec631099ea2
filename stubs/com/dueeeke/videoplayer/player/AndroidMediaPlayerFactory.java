// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer): the factory of players on the platform
// MediaPlayer (AndroidMediaPlayerFactory.create(context), handed to VideoView.setPlayerFactory).
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class AndroidMediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static AndroidMediaPlayerFactory create(Context context) {
        return new AndroidMediaPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
