/*
 * Takes the top bitCount bits of a java.util.Random's nextInt: 8 bits shifts right by 24, giving 0
 * to 255, and 0 bits gives 0.
 */
package app.randomsource

import java.util.Random

/**
 * A Kotlin Random whose bits come from the java.util.Random that [random] gives.
 */
abstract class RandomSourceBase : kotlin.random.Random() {
    abstract val random: Random

    override fun nextBits(bitCount: Int): Int = (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
