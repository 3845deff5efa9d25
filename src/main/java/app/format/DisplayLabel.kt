package app.format

/** The first non-blank of the local alias, the phone-book name, the profile name and [fallback]; else "". */
fun displayLabel(displayName: String?, alias: String?, fallback: String?, profileName: String? = null): String =
    listOf(alias, displayName, profileName, fallback).firstOrNull { !it.isNullOrBlank() }.orEmpty()
