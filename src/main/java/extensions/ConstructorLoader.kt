package extensions

import java.lang.reflect.Constructor

/** Loads the constructor of an optional extension class. */
fun interface ConstructorLoader {
    @Throws(ClassNotFoundException::class)
    fun loadConstructor(): Constructor<*>?
}
