package unnamed

/** The first commit's name for the owner a [BackgroundRefresher] follows. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias RefreshOwner<T, K> = PageCoordinator
