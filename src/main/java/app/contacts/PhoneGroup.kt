/*
 * Groups one phone string with its primary PhoneMatch and any further matches.
 */
package app.contacts

import app.bns.PhoneMatch

data class PhoneGroup(val phone: String, val primary: PhoneMatch, val others: List<PhoneMatch>)
