// Stand-in for kotlinx.coroutines Flow: a cold stream that flow { } builds and collect reads.
package kotlinx.coroutines.flow

import app.adapter.CallbackAdapter

interface f_2 {
    suspend fun j(collector: g_2)
}

interface g_2 {
    suspend fun emit(value: Any?)
}

fun flow(block: suspend g_2.() -> Unit): f_2 = CallbackAdapter(6, block)
