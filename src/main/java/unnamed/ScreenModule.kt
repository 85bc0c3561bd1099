package unnamed

/** Puts a screen into the app graph under [name], the name its [ScreenFactory] carries. */
abstract class ScreenModule(val name: String)
