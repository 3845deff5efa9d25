package st.silentmode.hermes.net

import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * OkHttp [Dns] that maps the pinned host to a fixed address, since the
 * platform resolver cannot resolve it. Every other host goes through the
 * platform resolver unchanged.
 */
internal object HermesXBootstrapDns : Dns {

    private const val HERMES_X_IP = "203.0.113.10"

    override fun lookup(hostname: String): List<InetAddress> {
        // The match ignores case. This host gets only the fixed address, and the platform resolver
        // is never asked about it.
        if (hostname.equals("pinned-node.example", ignoreCase = true)) {
            // An IP literal is parsed directly without a DNS query.
            return listOf(InetAddress.getByName(HERMES_X_IP))
        }
        // Failures here must reach OkHttp as `UnknownHostException`, which its `Dns` contract
        // expects.
        return try {
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            // Surface a platform NPE as a normal UnknownHostException.
            val unknown = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknown.initCause(e)
            throw unknown
        }
    }

}
