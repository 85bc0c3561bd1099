package unnamed

/** A microphone capture mode as the echo-cancellation settings name it, in [MicMode]'s order. */
enum class CaptureMode { Default, VoiceCommunication, VoiceRecognition, Unprocessed }
