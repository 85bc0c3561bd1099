package unnamed

/** The mime types the setup of a connection agrees on. */
data class ReaderOptions(
    val metadataMimeType: String = SetupFrameResponse.METADATA_MIME_TYPE,
    val dataMimeType: String = SetupFrameResponse.DATA_MIME_TYPE,
)
