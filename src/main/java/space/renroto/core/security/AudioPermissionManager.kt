/*
 * Recording permission state, held in a flow whose only value is Granted.
 */
package space.renroto.core.security

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The JVM asks no permission to record, so the state is always [State.Granted]. */
class AudioPermissionManager {
    enum class State { Granted }

    val state: StateFlow<State> = MutableStateFlow(State.Granted)
}
