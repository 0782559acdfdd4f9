// Stand-in for NELivePlayer's com.netease.neliveplayer.NEAudioQueue: state of the audio packet queue.
package com.netease.neliveplayer;

public class NEAudioQueue {
    public float first_pts;
    public float last_pts;
    public int nb_packets;
}
