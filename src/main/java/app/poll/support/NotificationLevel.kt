package app.poll.support

/** Push mode, stored by name under `hermes.delivery` / `push-mode`: no push, push next to polling, or push first. */
enum class NotificationLevel { Off, Fallback, Primary }
