/*
 * A sealed base type for account outcomes, with no members of its own.
 */
package app.directory

sealed class AccountResult
