/*
 * One index record: its name, hex public key, relay URLs and height.
 */
package app.contacts

data class BnsEntry(
    val name: String,
    val pubkeyHex: String,
    val relayList: List<String>,
    val height: Int
)
