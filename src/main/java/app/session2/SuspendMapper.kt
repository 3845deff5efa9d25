/*
 * Wraps a suspend callback as a SessionResult-to-SessionResult function that rebuilds its input
 * before passing it on.
 */
package app.session2

import i4.A_2

/**
 * 以新的列表副本和 connected = false 构造新的 SessionResult，
 * 交给 delegate 处理后返回该副本。
 */
class SuspendMapper(
    private val delegate: suspend (SessionResult) -> Any?
) : suspend (SessionResult) -> SessionResult {

    override suspend fun invoke(input: SessionResult): SessionResult {
        val prev = input
        val normalized = A_2.N(prev.offerSdp)
        val result = SessionResult(
            offerSdp = normalized,
            connected = false
        )
        // The delegate's return value is discarded, so callers receive only the rebuilt result.
        delegate(result)
        return result
    }
}
