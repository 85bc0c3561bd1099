package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.name.Name

/** A class looked up by [ClassMemberScope]: its [name] in the package, and its Java class when already known. */
data class ClassRequest(val name: Name, val javaClass: JavaClass?)
