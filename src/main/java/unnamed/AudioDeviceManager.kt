/*
 * Tracks the local audio device for one side of a connection, where the role fixes whether that
 * side is input or output. The router's routes for that audio type are combined with ecoToggle
 * into devicesFlow, which is shared lazily in the session scope. resolveSelection waits until a
 * stored selection exists and turns it into a DeviceSetup. Device changes go through runExclusive,
 * which locks the session mutex once the session id is known. storeSelection saves a choice and
 * then publishes it into the selection pair shared by both sides.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

public abstract class AudioDeviceManager(o: DeviceManagerDeps) {
    protected val session: ConnectionSession = o.session
    val role: DeviceRole = o.role

    protected val deviceSelector: SelectionStorage = o.deviceSelector
    protected val deviceSource: DeviceSource = o.deviceSource
    private val audioRouter: ActualAudioRouter = o.audioRouter

    private val mutex: SessionMutex = o.mutex
    protected val logger: DeviceLogger = o.logger

    /**
     * Role ordinal 0 maps to Input and ordinal 1 to Output, and any other ordinal throws; routing,
     * selection lookups and saving all use this type.
     */
    private val localAudioType: AudioType = when (role.ordinal) {
        0 -> AudioType.Input
        1 -> AudioType.Output
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * It starts as null, and ecoFlow drops nulls, so combine, and with it devicesFlow, emits
     * nothing until a non-null value is set here.
     */
    protected val ecoToggle: MutableStateFlow<Any?> = MutableStateFlow(value = null)
    val deviceState: MutableStateFlow<DeviceStatus> = MutableStateFlow(value = DeviceStatus.Initial)
    protected val activeDevice: MutableStateFlow<DeviceStatus> = MutableStateFlow(value = DeviceStatus.Initial)

    /**
     * These are read-only views of the mutable flows, so code holding them cannot write the state.
     */
    protected val deviceFlow: StateFlow<DeviceStatus> = deviceState

    protected val activeFlow: StateFlow<DeviceStatus> = activeDevice

    private val callbacks = DeviceCallbacks(this)
    public val devicesFlow: Flow<DevicesList>

    init {
        val flow = audioRouter.route(localAudioType)
        val ecoFlow = ecoToggle.filterNotNull()
        val combined = flow.combine(ecoFlow, DevicesListTransform(this))

        // Shared lazily in the session scope; consumers only see non-null values.
        this.devicesFlow = combined.stateIn(session, SharingStarted.Lazily, null).filterNotNull()
    }

    public suspend fun resolveSelection(): DeviceSetup {
        // This takes the current snapshot first; if it is empty, it logs, then waits for the first
        // emission that NonEmptySelections accepts and takes that list's first entry.
        val selections = deviceSource.flow(localAudioType).first()
        val selection = selections.firstOrNull() ?: run {
            Logger.info("Found no audio device selection config, waiting until one is available…", null)
            deviceSource.flow(localAudioType)
                .onEach(DeviceListObserver())
                .first(NonEmptySelections())
                .first()
        }

        // The setup name follows the audio type: Input gives "Legacy Sender" and Output gives
        // "Legacy Receiver".
        val name = when (localAudioType.ordinal) {
            0 -> "Legacy Sender"
            1 -> "Legacy Receiver"
            else -> throw NoWhenBranchMatchedException()
        }
        // The route is read once, as the router's value at this moment, and is not followed
        // afterwards.
        val route = audioRouter.route(localAudioType).first()
        val device = selection.device
        return DeviceSetup(name, route, AudioDeviceRef(device.id, device.name))
    }

    public suspend fun initDeviceName() {
        val id = session.awaitId()
        // This runs only after the session has an id, and it returns only when DeviceNameUpdate
        // and any children it starts have finished.
        coroutineScope(DeviceNameUpdate(this, id))
    }

    public suspend fun changeLocalAudioDevice(type: AudioType, value: AudioDeviceRef) {
        // Kotlin's assert is evaluated only when JVM assertions are enabled.
        assert(type == localAudioType) {
            "We can only change the local audio device with a legacy connection"
        }

        val received = Changer(value)
        runExclusive(ExclusiveChange(this, received))
    }

    public suspend fun <T> runExclusive(block: suspend (Any?) -> T): T {
        val id = session.awaitId()
        // The call suspends until the session id exists, then hands mutex.lock the id, an
        // ExclusiveBlock bound to this manager and id, and the caller's block, and returns the
        // block's result.
        return mutex.lock(id, ExclusiveBlock(this, id), block)
    }

    /** The connection's current choice for both sides, shared with the other side's manager. */
    public val selectionState: MutableSyncEndpoint get() = deviceSelector.state

    /** Stores [device] as this side's choice and publishes it. */
    public suspend fun storeSelection(device: AudioDeviceRef) {
        // The choice is saved before it is published, so if save throws, nothing is published.
        deviceSelector.save(localAudioType, device)
        publishSelection(device)
    }

    /** Publishes [device] as this side's choice in [selectionState]. */
    public fun publishSelection(device: AudioDeviceRef) {
        // Any state that is not a SelectionPair, null included, is treated as an empty pair;
        // update retries the lambda if another writer changes the state at the same time.
        deviceSelector.state.update { (it as? SelectionPair ?: SelectionPair(null, null)).with(role, DeviceStatus.Selected(device)) }
    }

    public companion object {
        /**
         * resolveSelection run with the hand-written [OwnerContinuation]: the first call starts it
         * with that continuation as its completion; the call on resumption (sign bit of label set)
         * hands the finished result on.
         */
        @JvmStatic
        public fun resolveSelection(owner: AudioDeviceManager, continuation: OwnerContinuation): Any? {
            // For example, a label of Int.MIN_VALUE + 1 becomes 1 after the subtraction clears the
            // sign bit.
            if (continuation.label and Int.MIN_VALUE != 0) {
                continuation.label -= Int.MIN_VALUE
                return Result<Any?>(continuation.result).getOrThrow()
            }
            // This returns the suspension marker when the call suspends, and otherwise returns the
            // DeviceSetup directly.
            return (suspend { owner.resolveSelection() }).startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}
