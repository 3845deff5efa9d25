package st.silentmode.hermes.nostr

import android.util.Log

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import st.silentmode.hermes.net.HermesXPinning

/**
 * One persistent WebSocket connection to a single Nostr relay.
 *
 * Owns:
 *   * lifecycle state machine (Idle → Connecting → Connected → Reconnecting → Closed)
 *   * exponential-backoff reconnect loop
 *   * per-connection subscription registry (replayed after reconnect)
 */
class RelayConnection(
    val url: String,
    private val scope: CoroutineScope,
    private val client: OkHttpClient = HermesXPinning.clientFor(url),
    private val initialBackoffMs: Long = DEFAULT_INITIAL_BACKOFF_MS,
    private val maxBackoffMs: Long = DEFAULT_MAX_BACKOFF_MS,
) {
    enum class State { Idle, Connecting, Connected, Reconnecting, Closed }

    private val _state = MutableStateFlow(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    private val _messages = MutableSharedFlow<RelayMessage>(
        replay = 0,
        extraBufferCapacity = MESSAGE_BUFFER,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * With no replay, a collector only sees messages that arrive after it subscribes.
     */
    val messages: Flow<RelayMessage> = _messages.asSharedFlow()

    private val socketRef = AtomicReference<WebSocket?>(null)
    private var runnerJob: Job? = null

    /**
     * Per-connection subscription registry. subId → filter list. We keep both
     * the subId AND filters so we can replay the exact same REQ on reconnect.
     */
    private val activeSubs = ConcurrentHashMap<String, List<Filter>>()

    /** Snapshot of the active subscription ids. */
    val subscriptionIds: Set<String> get() = activeSubs.keys.toSet()

    /** Secret key used to sign AUTH responses; AUTH challenges are ignored while null. */
    @Volatile private var authSk: ByteArray? = null

    fun setAuthKey(sk: ByteArray) {
        authSk = sk
    }

    /** Event-id of the most recent AUTH we sent — used to recognise `OK` matching. */
    @Volatile private var pendingAuthEventId: String? = null

    fun connect() {
        // A second call is a no-op while a loop job exists.
        if (runnerJob != null) return
        runnerJob = scope.launch { runLoop() }
    }

    fun close() {
        // Set before closing the socket so runLoop sees Closed when openOnce returns.
        _state.value = State.Closed
        socketRef.getAndSet(null)?.close(1000, "client close")
        runnerJob?.cancel()
        runnerJob = null
    }

    /**
     * Force a fresh socket open. Closes the live socket, cancels the current
     * runnerJob and starts a new connect loop.
     */
    fun forceReconnect() {
        val prev = runnerJob
        // Close any live socket immediately.
        socketRef.getAndSet(null)?.close(1000, "force reconnect")
        // Clears a Closed state, so the new loop is allowed to run.
        _state.value = State.Reconnecting
        runnerJob = scope.launch {
            // Cancel the previous runnerJob then await it so the new
            // openOnce only starts once the prior runLoop has unwound.
            runCatching { prev?.cancelAndJoin() }
            runLoop()
        }
    }

    /** Returns true if the live socket accepted our message. */
    fun send(frame: String): Boolean = socketRef.get()?.send(frame) ?: false

    /**
     * Sends a REQ. The subId is also stored as part of the active sub registry
     * so it is replayed after reconnect.
     */
    fun sendReq(subscriptionId: String, filters: List<Filter>): Boolean {
        // Stored before sending, so a REQ on a dead socket is still replayed on the next open.
        activeSubs[subscriptionId] = filters
        return send(RelayProtocol.encodeReq(subscriptionId, filters))
    }

    fun sendClose(subscriptionId: String): Boolean {
        // Removed before sending, so even a failed CLOSE keeps the subscription from being
        // replayed.
        activeSubs.remove(subscriptionId)
        return send(RelayProtocol.encodeClose(subscriptionId))
    }

    fun publish(event: NostrEvent): Boolean = send(RelayProtocol.encodeEvent(event))

    private suspend fun runLoop() {
        var backoff = initialBackoffMs
        while (scope.coroutineContext[Job]?.isActive == true && _state.value != State.Closed) {
            // Only the very first pass from Idle reports Connecting; every later pass reports
            // Reconnecting.
            _state.value = if (_state.value == State.Idle) State.Connecting else State.Reconnecting
            // An exception from openOnce, such as a malformed URL rejected by Request.Builder,
            // counts as a failed attempt, so backoff keeps growing instead of the loop dying.
            val openedSuccessfully = runCatching { openOnce() }.getOrDefault(false)
            if (openedSuccessfully) backoff = initialBackoffMs
            // close() during an attempt sets Closed, so the loop leaves without waiting out the
            // backoff.
            if (_state.value == State.Closed) return
            delay(backoff)
            // The delay doubles after each attempt and is capped: 500, 1000, 2000, … up to 30000
            // ms. A session that reached Connected resets it, but one delay still precedes the
            // next attempt.
            backoff = (backoff * 2).coerceAtMost(maxBackoffMs)
        }
    }

    /**
     * Runs a single open/close cycle. Replays all active subscriptions
     * immediately on open: the relay forgot them when the previous socket
     * died. Returns true only if the socket actually reached `Connected` —
     * so a connect+immediate-fail is not credited with success.
     */
    private suspend fun openOnce(): Boolean = suspendCancellableCoroutine { cont ->
        var everOpen = false
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (_state.value == State.Closed) {
                    webSocket.close(1000, "client close")
                    return
                }
                everOpen = true
                socketRef.set(webSocket)
                _state.value = State.Connected
                android.util.Log.d("Hermes", "ws OPEN $url subs=${activeSubs.size}")
                // Replay subscriptions. Auth-gated ones are re-sent once the
                // AUTH OK arrives (see onMessage).
                activeSubs.forEach { (subId, filters) ->
                    runCatching {
                        // Each replay is isolated so one failing subscription does not stop the
                        // rest.
                        webSocket.send(RelayProtocol.encodeReq(subId, filters))
                        android.util.Log.d("Hermes", "ws REQ replayed $url subId=${subId.takeLast(8)}")
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val decoded = RelayProtocol.decode(text)
                when (decoded) {
                    is RelayMessage.Auth -> respondToAuthChallenge(decoded.challenge)
                    is RelayMessage.Ok -> {
                        // Only the OK for our latest AUTH event is treated as the auth result; any
                        // other OK is only emitted.
                        if (pendingAuthEventId == decoded.eventId) {
                            android.util.Log.d("Hermes", "ws AUTH ${if (decoded.accepted) "OK" else "FAIL"} $url event=${decoded.eventId.take(10)} msg=${decoded.message}")
                            pendingAuthEventId = null
                            // After AUTH succeeds, replay subs that may have been
                            // auth-gated.
                            if (decoded.accepted) {
                                activeSubs.forEach { (subId, filters) ->
                                    runCatching {
                                        webSocket.send(RelayProtocol.encodeReq(subId, filters))
                                        android.util.Log.d("Hermes", "ws REQ replayed post-AUTH $url subId=${subId.takeLast(8)}")
                                    }
                                }
                            }
                        }
                    }
                    is RelayMessage.Closed -> {
                        if (decoded.message.contains("auth-required", ignoreCase = true) ||
                            decoded.message.contains("restricted", ignoreCase = true)
                        ) {
                            android.util.Log.d("Hermes", "ws CLOSED auth-required $url sub=${decoded.subscriptionId.takeLast(8)} reason=${decoded.message}")
                        }
                    }
                    is RelayMessage.Notice -> android.util.Log.d("Hermes", "ws NOTICE $url msg=${decoded.message}")
                    else -> Unit
                }
                // Every decoded message is emitted, including AUTH and OK. tryEmit never suspends
                // the socket thread; with 2048 slots, a slow collector loses the oldest messages.
                _messages.tryEmit(decoded)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                android.util.Log.d("Hermes", "ws FAIL $url msg=${t.message ?: t.javaClass.simpleName} http=${response?.code ?: -1}")
                // Clears the reference only if it still holds this socket, so a late callback from
                // an old socket never drops a newer one.
                socketRef.compareAndSet(webSocket, null)
                // True only if onOpen ran, so a failed handshake does not reset the backoff.
                cont.resume(everOpen)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                android.util.Log.d("Hermes", "ws CLOSING $url code=$code reason=$reason")
                // Answering the close with 1000 completes the handshake so onClosed fires and
                // openOnce resumes.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                android.util.Log.d("Hermes", "ws CLOSED $url code=$code reason=$reason")
                // Same guard as in onFailure: only this socket's own reference is cleared.
                socketRef.compareAndSet(webSocket, null)
                cont.resume(everOpen)
            }
        }
        android.util.Log.d("Hermes", "ws CONNECT attempt $url")
        val request = Request.Builder().url(url).build()
        val ws = client.newWebSocket(request, listener)
        cont.invokeOnCancellation { ws.cancel() }
    }

    /**
     * Responds to a `["AUTH", challenge]` from the relay by signing a
     * kind-22242 event and sending `["AUTH", signedEvent]`.
     */
    fun respondToAuthChallenge(challenge: String) {
        // With no key set, the challenge is dropped silently.
        val sk = authSk ?: return
        runCatching {
            val event = signEvent(
                sk = sk,
                createdAt = System.currentTimeMillis() / 1000,
                kind = 22242,
                tags = listOf(listOf("relay", url), listOf("challenge", challenge)),
                content = "",
            )
            // Set before sending so a fast OK can match. A newer challenge replaces it, and only
            // the newest AUTH's OK is recognised.
            pendingAuthEventId = event.id
            send(RelayProtocol.encodeAuth(event))
            android.util.Log.d("Hermes", "ws AUTH sent $url event=${event.id.take(10)}")
        }.onFailure { android.util.Log.d("Hermes", "ws AUTH FAIL $url msg=${it.message ?: it.javaClass.simpleName}") }
    }

    companion object {
        const val DEFAULT_INITIAL_BACKOFF_MS = 500L
        const val DEFAULT_MAX_BACKOFF_MS = 30_000L
        private const val MESSAGE_BUFFER = 2_048

        /** Shared client from [HermesXPinning]. */
        val defaultClient: OkHttpClient get() = HermesXPinning.defaultClient()
    }
}
