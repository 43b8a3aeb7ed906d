/*
 * Adapts a Kotlin Random to ThreadLocalRandom, so each calling thread draws from its own
 * generator. The file-level suppression lets the class extend the library-internal
 * AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalRandomImpl : AbstractPlatformRandom() {
    /**
     * Looked up on every access because ThreadLocalRandom.current() belongs to the calling thread.
     */
    override val impl: Random get() = ThreadLocalRandom.current()

    override fun nextInt(from: kotlin.Int, until: kotlin.Int): kotlin.Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: kotlin.Long): kotlin.Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: kotlin.Long, until: kotlin.Long): kotlin.Long = ThreadLocalRandom.current().nextLong(from, until)

    override fun nextDouble(until: kotlin.Double): kotlin.Double = ThreadLocalRandom.current().nextDouble(until)
}
