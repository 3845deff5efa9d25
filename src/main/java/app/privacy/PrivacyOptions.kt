package app.privacy

/** Who sees the verified phone number (`hermes.settings` / `privacy-phone-visibility`). */
enum class PhoneVisibility { EVERYONE, NOBODY }

/** Who sees the profile photo (`privacy-photo-audience`). */
enum class PhotoAudience { EVERYONE, CONTACTS_ONLY }

/** Who sees when this user was last online (`privacy-last-seen`). */
enum class LastSeenAudience { EVERYONE, MY_CONTACTS, NOBODY }

/** Whether the profile is published at all (`privacy-profile-visibility`). */
enum class PrivacyLevel { EVERYONE, NOBODY }
