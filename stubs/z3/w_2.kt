// Stand-in for kotlinx.coroutines SafeCollector: passes values on only from the collecting coroutine, until released.
package z3

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.g_2

class w_2(private val collector: g_2, private val collectContext: CoroutineContext) : g_2 {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released && coroutineContext == collectContext) { "Flow invariant is violated" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
