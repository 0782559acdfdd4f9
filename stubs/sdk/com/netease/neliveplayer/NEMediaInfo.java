// Stand-in for NELivePlayer's com.netease.neliveplayer.NEMediaInfo: player name and the decoder mode
// and stream type of video and audio.
package com.netease.neliveplayer;

public class NEMediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoderMode;
    public String mVideoStreamType;
    public String mAudioDecoderMode;
    public String mAudioStreamType;
}
