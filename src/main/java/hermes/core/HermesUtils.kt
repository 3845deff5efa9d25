package hermes.core

import org.json.JSONObject

/**
 * The reply text without the quoted lines it starts with: a reply is sent as its quoted lines,
 * each prefixed by "> ", then the new text (ChatScreens). Blank lines after the quote are skipped.
 */
fun stripQuotedReply(text: String): String {
    val lines = text.lines()
    if (lines.firstOrNull()?.startsWith("> ") != true) return text
    return lines.dropWhile { it.startsWith("> ") }.dropWhile { it.isBlank() }.joinToString("\n")
}

/** True for a call signal's JSON body (a `type` and a `callId`), which is no chat text. */
fun isCallSignalingJson(text: String): Boolean {
    if (!text.trimStart().startsWith("{")) return false
    val json = runCatching { JSONObject(text) }.getOrNull() ?: return false
    return json.has("uc_type") || (json.optString("type").isNotEmpty() && json.optString("callId").isNotEmpty())
}
