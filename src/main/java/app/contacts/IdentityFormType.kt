package app.contacts

/** The login kinds that can be attached to a key ([loginFlow]; the attach screen names it LoginMethod). */
enum class IdentityFormType { USERNAME, EMAIL }
