/*
 * Attaches one throwable to another as suppressed, and leaves subclasses to supply a Random, a
 * Kotlin MatchResult built from a Java MatchResult plus its text, and a Clock. The default
 * suppress calls addSuppressed through reflection. ReflectionCache looks up those reflective
 * methods once, when its companion object is first used, and shares them across all instances.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package suppression

import java.lang.reflect.Method
import java.util.regex.MatchResult as JavaMatchResult
import kotlin.random.Random
import kotlin.time.Clock

/**
 * 通过反射查找 Throwable 的 addSuppressed / getSuppressed 方法，供各平台实现使用。
 */
abstract class ThrowableSuppressor {

    open fun suppress(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the safe call makes this a silent no-op.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = kotlin.random.Random.Default
    abstract fun createMatch(matchResult: JavaMatchResult, text: String): kotlin.text.MatchResult
    abstract fun createClock(): Clock

    class ReflectionCache private constructor() {
        companion object {
            val instance = ReflectionCache()

            val addSuppressedMethod: Method? = Throwable::class.java.methods.let { methods ->
                methods.firstOrNull {
                    // Matches on the name and on Throwable as the last parameter type, so the
                    // method takes the suppressed exception.
                    it.name == "addSuppressed" && it.parameterTypes.lastOrNull() == Throwable::class.java
                }
            }

            val getSuppressedMethod: Method? = Throwable::class.java.methods.let { methods ->
                methods.firstOrNull {
                    // Takes the first method named getSuppressed, whatever its signature.
                    it.name == "getSuppressed"
                }
            }
        }
    }
}
