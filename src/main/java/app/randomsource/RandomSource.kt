/*
 * Each read of random returns randomHolder.get(), cast to Random.
 */
package app.randomsource

import app.common.RandomPool

import java.util.Random

public class RandomSource : RandomSourceBase() {
    val randomHolder = RandomPool(3)
    override val random: Random
        get() = randomHolder.get() as Random
}
