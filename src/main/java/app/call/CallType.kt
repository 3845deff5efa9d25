package app.call

/** Media of a call: voice only, or voice and video. */
enum class CallType { AUDIO, VIDEO }
