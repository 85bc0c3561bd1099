package unnamed

import java.net.ServerSocket

/**
 * Accepts one audio client and hands the connection's input stream to the server.
 */
internal suspend fun AudioSocketServer.audioSocketAcceptor(serverSocket: ServerSocket, sink: AudioSink) {
  Logger.log("Audio socket waiting on a connection...", null)
  // Blocks the calling thread until a client connects, and only one connection is taken.
  val readSocket = serverSocket.accept()
  Logger.log("Audio socket connected", null)
  // The stream and the socket close when handleConnection returns or throws.
  readSocket.use { rs ->
    rs.getInputStream().use { input ->
      handleConnection(readSocket, input, sink)
    }
  }
}
