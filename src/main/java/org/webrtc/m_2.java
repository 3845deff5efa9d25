/*
 * Binds an encoder wrapper, its settings and a callback, and run() passes the three unchanged to
 * one of two static wrapper methods.
 */
package org.webrtc;

public final class m_2 implements Runnable {
    public final int a;
    public final HardwareVideoEncoderWrapper b;
    public final VideoEncoder.Settings c;
    public final VideoEncoder.Callback d;

    public m_2(HardwareVideoEncoderWrapper wrapper, VideoEncoder.Settings settings, VideoEncoder.Callback callback,
            int kind) {
        a = kind;
        b = wrapper;
        c = settings;
        d = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Selector 0 calls a. Every other selector value calls b, so only zero versus nonzero
        // matters.
        switch (this.a) {
            case 0:
                HardwareVideoEncoderWrapper.a(this.b, this.c, this.d);
                return;
            default:
                HardwareVideoEncoderWrapper.b(this.b, this.c, this.d);
                return;
        }
    }
}
