/*
 * Holds a sink and two untyped arguments, and run() passes them to one of two static helpers
 * chosen by an integer selector.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class h_2 implements Runnable {
    public final int a;
    public final VideoSink b;
    public final Object c;
    public final Object d;

    public h_2(VideoSink sink, Object first, Object second, int kind) {
        a = kind;
        b = sink;
        c = first;
        d = second;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Selector 0 takes the EglRenderer path with a latch and a frame listener. Every other
        // value, not only 1, takes the VideoFileRenderer path.
        switch (this.a) {
            case 0:
                CountDownLatch latch = (CountDownLatch) this.c;
                EglRenderer.FrameListener listener = (EglRenderer.FrameListener) this.d;
                EglRenderer.b((EglRenderer) this.b, latch, listener);
                return;
            default:
                // Casts happen only in run(), so a mismatched argument throws ClassCastException
                // here.
                VideoFrame frame = (VideoFrame) this.d;
                VideoFileRenderer.a((VideoFileRenderer) this.b, (VideoFrame.I420Buffer) this.c, frame);
                return;
        }
    }
}
