package unnamed

/** The owner a [BackgroundRefresher] follows. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias RefreshOwner<T, K> = PageCoordinator
