package st.silentmode.hermes.net

import android.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.net.URI
import java.security.SecureRandom
import java.time.Duration
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager

/**
 * OkHttp client factory that routes the pinned host through a pinned-cert
 * trust manager and [HermesXBootstrapDns], and every other URL through a
 * normal platform-CA OkHttp client.
 *
 *   1. [HermesXBootstrapDns] returns a known IPv4 for the pinned host.
 *   2. [HermesXFingerprintTrustManager] accepts the peer's leaf cert only
 *      when its SHA-256 matches the pin below; failure throws
 *      `CertificateException`.
 */
internal object HermesXPinning {

    // Clients are built on first use.
    private val pinnedClientLazy = lazy { buildPinnedClient(HERMES_X_PINNED_SHA256_HEX) }
    /**
     * Kotlin `lazy` builds the client once and synchronizes by default, so concurrent first calls
     * share one instance.
     */
    private val defaultClientLazy = lazy {
        OkHttpClient.Builder()
            .callTimeout(Duration.ofSeconds(30))
            .retryOnConnectionFailure(true)
            .build()
    }

    /** SHA-256 of the DER-encoded leaf cert of the pinned host. */
    private const val HERMES_X_PINNED_SHA256_HEX =
        "08d738626a33e037b7e7ac99b44fa48b5f1429a900e99b541ac3c29774c358cd"

    /**
     * Builds a pinned-cert OkHttp client that resolves through
     * [HermesXBootstrapDns] and only verifies the pinned hostname.
     */
    internal fun buildPinnedClient(pinHex: String): OkHttpClient {
        val trustManager = HermesXFingerprintTrustManager(pinHex)
        val sslContext = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is presented.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

        // The same trust manager is passed both to the `SSLContext` and to OkHttp, which uses it
        // for certificate chain handling.
        return OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier { hostname: String, _: SSLSession ->
                hostname.equals("pinned-node.example", ignoreCase = true)
            }
            .dns(HermesXBootstrapDns)
            .callTimeout(Duration.ofSeconds(30))
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Shared default (non-pinned) OkHttp client.
     */
    fun defaultClient(): OkHttpClient = defaultClientLazy.value

    /**
     * Returns the pinned client for the pinned host and the default client
     * for every other URL, including ones without a parsable host.
     * Setting: system property `hermes.http.base` (e.g. `http://127.0.0.1:8080`) sends every `*.example`
     * host there, keeping the path; unset (the default), hosts are used as written.
     */
    fun clientFor(url: String): OkHttpClient {
        System.getProperty("hermes.http.base")?.let { return localClient(it.toHttpUrl()) }
        // A null host, from a relative URI or an unparsable string, falls back to the default
        // client.
        val host = hostOf(url) ?: return defaultClientLazy.value

        val usePinning = host.equals("pinned-node.example", ignoreCase = true)
        Log.d("Hermes", "clientFor url=$url host=$host pinned=$usePinning")
        // If a lazy initializer throws, for example from the pin `require`, the error is logged
        // and rethrown. The value stays unset, so the next call tries to build it again.
        return try {
            if (usePinning) pinnedClientLazy.value else defaultClientLazy.value
        } catch (t: Throwable) {
            Log.e("Hermes", "clientFor FAILED $url msg=${t.message ?: t.javaClass.simpleName}")
            throw t
        }
    }

    private fun localClient(base: okhttp3.HttpUrl): OkHttpClient = defaultClientLazy.value.newBuilder()
        .addInterceptor { chain ->
            val url = chain.request().url
            if (!url.host.endsWith(".example")) chain.proceed(chain.request())
            else chain.proceed(chain.request().newBuilder()
                .url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
        }
        .build()

    internal fun hostOf(url: String): String? = try {
        // `java.net.URI` returns a null host when the authority is not a valid server name. Parse
        // errors are turned into null.
        URI(url).host
    } catch (t: Throwable) {
        null
    }
}
