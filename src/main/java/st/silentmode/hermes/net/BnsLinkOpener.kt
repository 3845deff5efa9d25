package st.silentmode.hermes.net

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.regex.Pattern

/**
 * Routes a BNS name, a `bns://` URI, or an `http(s)://` URL whose host is a
 * BNS name through Ariadne. Anything else goes to the system handler.
 *
 * Recognized inputs:
 *   1. `bns://...` (canonical scheme)
 *   2. Bare name input matching `host.tld` against [BNS_TLDS]
 *   3. `http://` / `https://` URLs whose host matches the same rule.
 */
object BnsLinkOpener {

    private const val ARIADNE_PACKAGE = "st.silentmode.ariadne"

    /**
     * TLDs treated as BNS. A bare name under any other TLD is left to the
     * regular DNS path; such names can still be reached with a full
     * `bns://` URI.
     */
    private val BNS_TLDS = setOf(
        "x",
        "bch",
        "erm",
        "tel",
        "sia",
        "test",
        "dev",
    )

    private fun looksLikeBnsName(s: String): Boolean {
        // The regex accepts only lowercase, so input is folded first; `Foo.BCH` still matches.
        val lower = s.lowercase()
        // Host-shaped string with at least one dot, no scheme, no path.
        val nameRegex = Pattern.compile(
            "^[a-z0-9](?:[a-z0-9-]*[a-z0-9])?(?:\\.[a-z0-9](?:[a-z0-9-]*[a-z0-9])?)+$",
        )
        if (!nameRegex.matcher(lower).matches()) return false
        // The regex requires at least one dot, so this is always the final label. For example,
        // `a.b.bch` gives "bch".
        val tld = lower.substringAfterLast('.')
        return tld in BNS_TLDS
    }

    /**
     * Attempts to hand a URL to the system dispatcher. Returns true if a
     * handler was started.
     */
    private fun openSystem(context: Context, url: String): Boolean {
        val external = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return runCatching { context.startActivity(external); true }.getOrDefault(false)
    }

    /**
     * Splits a BNS navigation target into a lowercase host plus the
     * path/query/fragment that rides along on the redirect. Returns
     * `null` when the input isn't BNS-shaped.
     *
     * Accepted input shapes:
     *   - `bns://name/path` (or just `bns://name`)
     *   - `name.tld` (bare host)
     *   - `https://name.tld/path?query#fragment` (drop scheme, keep
     *     hostname + everything after)
     */
    private fun parse(url: String): Pair<String, String>? {
        val u = url.trim()
        if (u.isEmpty()) return null

        if (u.startsWith("bns://", ignoreCase = true)) {
            val rest = u.substring("bns://".length).removePrefix("bns:")
            val slash = rest.indexOf('/')
            val host = if (slash < 0) rest else rest.substring(0, slash)
            val pathQuery = if (slash < 0) "" else rest.substring(slash)
            if (!looksLikeBnsName(host)) return null
            return Pair(host.lowercase(), pathQuery)
        }

        if (u.startsWith("http://", ignoreCase = true) ||
            u.startsWith("https://", ignoreCase = true)
        ) {
            val parsed: Uri = runCatching { Uri.parse(u) }.getOrNull() ?: return null
            val host = parsed.host ?: return null
            if (!looksLikeBnsName(host)) return null
            val pathQuery = buildString {
                parsed.encodedPath?.let { append(it) }
                parsed.encodedQuery?.let { append('?').append(it) }
                parsed.encodedFragment?.let { append('#').append(it) }
            }
            return Pair(host.lowercase(), pathQuery)
        }

        // The regex rejects '/', '?' and ':', so a bare name never carries a path.
        if (looksLikeBnsName(u)) {
            return Pair(u.lowercase(), "")
        }

        return null
    }

    /**
     * Opens [nameOrUrl] in Ariadne when it is a BNS target and Ariadne is
     * installed; otherwise falls back to a web gateway or the system
     * handler. Returns true when an activity was started.
     */
    fun open(context: Context, nameOrUrl: String): Boolean {
        // Anything not BNS-shaped goes to the system handler exactly as given.
        val (host, pathQuery) = parse(nameOrUrl)
            ?: return openSystem(context, nameOrUrl)

        // Construct the BNS URI: bns://host + pathQuery.
        val uri = Uri.parse("bns://$host$pathQuery")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage(ARIADNE_PACKAGE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // `setPackage` limits resolution to Ariadne. A null result means no matching activity, so
        // the gateway URL is used instead.
        if (intent.resolveActivity(context.packageManager) != null) {
            // `startActivity` can still throw, for example when the activity is missing; that is
            // reported as false.
            return runCatching { context.startActivity(intent); true }.getOrDefault(false)
        }

        // The gateway URL carries the same lowercase host and path, query and fragment.
        val fallback = "https://bns-gateway.example/bns/$host$pathQuery"
        return openSystem(context, fallback)
    }
}
