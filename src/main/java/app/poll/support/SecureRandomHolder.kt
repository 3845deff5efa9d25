package app.poll.support

import java.security.SecureRandom

/** One SecureRandom for the poll run's subscription ids. */
object SecureRandomHolder {
    val SECURE_RANDOM = SecureRandom()
}
