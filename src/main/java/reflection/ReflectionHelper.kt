/*
 * describeConstructor joins the full class name, #, the simple name and the parameters' simple
 * names. ArrayList(int) becomes java.util.ArrayList#ArrayList(int), and a no-argument constructor
 * of nested pkg.Outer$Inner becomes pkg.Outer$Inner#Inner().
 */
package reflection

import java.lang.reflect.Constructor

object ReflectionHelper {
    /** Makes members accessible; the setAccessible call is the one in use. */
    @JvmField
    val accessor: Any = java.lang.reflect.AccessibleObject::class.java

    /** Describes a constructor as Declaring#Declaring(param, ...). */
    @JvmStatic
    fun describeConstructor(constructor: Constructor<*>): String =
        constructor.declaringClass.name + "#" + constructor.declaringClass.simpleName +
            constructor.parameterTypes.joinToString(",", "(", ")") { it.simpleName }
}
