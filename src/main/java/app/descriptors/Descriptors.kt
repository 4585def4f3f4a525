package app.descriptors

/** Describes a serialized type by its serial name. */
interface TypeDescriptor {
    fun serialName(): String
}

/** The kind of a polymorphic value: resolved at run time (contextual). */
object PolymorphicValueKind {
    override fun toString(): String = "CONTEXTUAL"
}

/** A built class descriptor: its elements by index. */
class DescriptorImpl(
    private val name: String,
    val kind: Any,
    val elementNames: List<String>,
    val elementDescriptors: List<TypeDescriptor>,
    val annotations: List<*>,
) : TypeDescriptor {
    override fun serialName(): String = name
}

/** Collects a class descriptor's elements in order. */
class DescriptorBuilder(private val serialName: String) {
    private val names = ArrayList<String>()
    private val descriptors = ArrayList<TypeDescriptor>()
    var annotations: List<*> = emptyList<Any>()

    fun element(name: String, descriptor: TypeDescriptor) {
        require(name !in names) { "Element with name '$name' is already registered in $serialName" }
        names.add(name)
        descriptors.add(descriptor)
    }

    fun build(kind: Any): DescriptorImpl = DescriptorImpl(serialName, kind, names.toList(), descriptors.toList(), annotations)
}
