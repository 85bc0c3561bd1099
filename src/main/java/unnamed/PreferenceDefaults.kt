package unnamed

/** The window view model as AppComponent2 names it. */
class PreferenceDefaults : ViewModelStub()
