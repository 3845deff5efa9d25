// Stands in for WebRTC's native media engine (libjingle_peerconnection_so), whose served builds load
// on Android only. StubServers.start() puts it into the app's seam CallEngine.peerFactory. Its peer connections
// write SDP offers and answers, gather one host ICE candidate on a UDP socket on 127.0.0.1, and
// report CONNECTED once both descriptions are set and a ping over UDP reached the remote candidate.
// Audio tracks only keep their enabled flag. No media flows.
package org.webrtc;

import android.content.Context;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class LoopbackPeerConnectionFactory extends PeerConnectionFactory {
    public LoopbackPeerConnectionFactory(Context context) {
        super(markLoaded(context));
    }

    private static long markLoaded(Context context) {
        ContextUtils.initialize(context);
        // The loader reports every library as loaded without loading any, so no native code runs,
        // unlike the stock loader, which loads the named library.
        NativeLibrary.initialize(name -> true, "jingle_peerconnection_so");
        return 1L;
    }

    @Override
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        return new Loopback(observer);
    }

    @Override
    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(1L);
    }

    @Override
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(1L) {
            private boolean on = true;
            @Override public boolean setEnabled(boolean enable) { on = enable; return true; }
            @Override public boolean enabled() { return on; }
            @Override public void dispose() {}
        };
    }

    static final class Loopback extends PeerConnection {
        private final PeerConnection.Observer observer;
        private final DatagramSocket socket;
        private final String ufrag = UUID.randomUUID().toString().substring(0, 8);
        private SessionDescription local, remote;
        private SignalingState signaling = SignalingState.STABLE;
        private int remotePort;
        private boolean connected;

        Loopback(PeerConnection.Observer observer) {
            super(0L);
            this.observer = observer;
            try {
                socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Thread receiver = new Thread(this::receive, "loopback-ice");
            receiver.setDaemon(true);
            receiver.start();
        }

        private String sdp(MediaConstraints constraints) {
            // The SDP carries an ice-ufrag but no ice-pwd or DTLS fingerprint, unlike the offers
            // and answers WebRTC itself writes.
            StringBuilder b = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=ice-ufrag:").append(ufrag).append("\r\na=rtpmap:111 opus/48000/2\r\n");
            for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
                if (p.getKey().equals("OfferToReceiveVideo") && p.getValue().equals("true")) {
                    b.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\na=rtpmap:96 VP8/90000\r\n");
                }
            }
            return b.toString();
        }

        @Override public void createOffer(SdpObserver o, MediaConstraints c) {
            o.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(c)));
        }

        @Override public void createAnswer(SdpObserver o, MediaConstraints c) {
            if (remote == null) o.onCreateFailure("no remote offer");
            else o.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(c)));
        }

        @Override public synchronized void setLocalDescription(SdpObserver o, SessionDescription d) {
            boolean first = local == null;
            if (d.type == SessionDescription.Type.ROLLBACK) local = null; else local = d;
            signal(d.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            o.onSetSuccess();
            if (first && local != null) {
                observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + socket.getLocalPort() + " typ host"));
            }
            ping();
        }

        @Override public synchronized void setRemoteDescription(SdpObserver o, SessionDescription d) {
            remote = d;
            signal(d.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            o.onSetSuccess();
            ping();
        }

        @Override public synchronized boolean addIceCandidate(IceCandidate c) {
            String[] f = c.sdp.split(" ");
            remotePort = Integer.parseInt(f[5]);
            ping();
            return true;
        }

        private void signal(SignalingState s) {
            signaling = s;
            observer.onSignalingChange(s);
        }

        private synchronized void ping() {
            if (local != null && remote != null && remotePort > 0 && !socket.isClosed()) send("ping", remotePort);
        }

        private void send(String text, int port) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), port));
            } catch (Exception ignored) {
            }
        }

        private void receive() {
            byte[] buf = new byte[16];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (Exception e) {
                    return;
                }
                if (new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).equals("ping")) send("pong", p.getPort());
                boolean now;
                synchronized (this) {
                    now = !connected && local != null && remote != null;
                    if (now) connected = true;
                }
                if (now) observer.onConnectionChange(PeerConnectionState.CONNECTED);
            }
        }

        @Override public SignalingState signalingState() { return signaling; }
        /**
         * Returns null where WebRTC returns an RtpSender for the added track, and the track is
         * attached to nothing.
         */
        @Override public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) { return null; }
        /**
         * The callback is never called, unlike WebRTC, which delivers a stats report to it.
         */
        @Override public void getStats(RTCStatsCollectorCallback callback) {}
        @Override public void close() { socket.close(); }
        @Override public void dispose() {}
    }
}
