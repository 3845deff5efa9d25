/*
 * Binds an encoder wrapper, a frame and its encode info, and run() passes all three to one of two
 * static wrapper methods.
 */
package org.webrtc;

public final class l_2 implements Runnable {
    public final int a;
    public final HardwareVideoEncoderWrapper b;
    public final VideoFrame c;
    public final VideoEncoder.EncodeInfo d;

    public l_2(HardwareVideoEncoderWrapper wrapper, VideoFrame frame, VideoEncoder.EncodeInfo info, int kind) {
        a = kind;
        b = wrapper;
        c = frame;
        d = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Selector 0 calls d. Any nonzero selector calls c with the same arguments in the same
        // order.
        switch (this.a) {
            case 0:
                HardwareVideoEncoderWrapper.d(this.b, this.c, this.d);
                return;
            default:
                HardwareVideoEncoderWrapper.c(this.b, this.c, this.d);
                return;
        }
    }
}
