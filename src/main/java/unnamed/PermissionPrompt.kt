package unnamed

/** The app's own words on why it needs the microphone, shown before the operating system asks. */
class PermissionPrompt
