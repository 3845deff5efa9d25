package app.contacts

/**
 * Repräsentiert eine erkannte Änderung des Nostr-Inhaberschlüssels für eine
 * bestimmte Telefonnummer.
 *
 * @param oldPubkeyHex Der bisher gespeicherte Schlüssel.
 * @param phoneE164    Normalisierte Telefonnummer, die den Wechsel betrifft.
 * @param detectedAt   Zeitstempel der Erkennung.
 * @param acknowledged true, sobald der Benutzer den Wechsel quittiert hat.
 */
data class PubkeyChange(
    val oldPubkeyHex: String,
    val phoneE164: String,
    val detectedAt: Long,
    val acknowledged: Boolean,
) {
    /**
     * Prints all four fields under the name "Change" rather than the class name.
     */
    override fun toString(): String =
        "Change(oldPubkeyHex=$oldPubkeyHex, phoneE164=$phoneE164, detectedAt=$detectedAt, acknowledged=$acknowledged)"
}
