/*
 * Serializable settings value holding a TCP control and a UDP audio data port strategy, plus an
 * optional custom port for each. copy rebuilds an instance and picks each field from a given
 * settings object or from the arguments. The presence-mask constructor is the deserialization
 * entry and demands all four fields. toString, hashCode and equals treat the four fields as the
 * value, with the strategies compared by reference.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

public final class NetworkingSettings {
   public static final NetworkingSettingsCompanion Companion = new NetworkingSettingsCompanion();
   /**
    * One slot per field, in declaration order. Only the two strategy slots hold a serializer,
    * built through LazyFactory.lazy from PortStrategy's companion; the two port slots are null.
    */
   public static final KSerializer[] serializers;
   /**
    * All four fields are null.
    */
   public static final NetworkingSettings DEFAULT;
   public final PortStrategy tcpControlPortStrategy;
   public final PortStrategy udpAudioDataPortStrategy;
   public final Integer customTcpControlPort;
   public final Integer customUdpAudioDataPort;

   static {
      KSerializer tcpSerializer = LazyFactory.lazy(2, () -> PortStrategy.Companion.serializer());
      KSerializer udpSerializer = LazyFactory.lazy(2, () -> PortStrategy.Companion.serializer());
      serializers = new KSerializer[]{tcpSerializer, udpSerializer, null, null};
      DEFAULT = new NetworkingSettings(null, null, null, null);
   }

   public NetworkingSettings(PortStrategy tcpControlPortStrategy, PortStrategy udpAudioDataPortStrategy, Integer customTcpControlPort, Integer customUdpAudioDataPort) {
      this.tcpControlPortStrategy = tcpControlPortStrategy;
      this.udpAudioDataPortStrategy = udpAudioDataPortStrategy;
      this.customTcpControlPort = customTcpControlPort;
      this.customUdpAudioDataPort = customUdpAudioDataPort;
   }

   // Bits in mask select which values are taken from settings instead of the arguments.
   public static NetworkingSettings copy(NetworkingSettings settings, PortStrategy tcpControlPortStrategy, PortStrategy udpAudioDataPortStrategy, Integer customTcpControlPort, Integer customUdpAudioDataPort, int mask) {
      // Example: mask 5 sets bits 1 and 4, so the TCP strategy and TCP port come from settings and
      // both UDP values from the arguments. Mask 0 uses only the arguments, and mask 15 reproduces
      // settings.
      if ((mask & 1) != 0) {
         tcpControlPortStrategy = settings.tcpControlPortStrategy;
      }

      if ((mask & 2) != 0) {
         udpAudioDataPortStrategy = settings.udpAudioDataPortStrategy;
      }

      if ((mask & 4) != 0) {
         customTcpControlPort = settings.customTcpControlPort;
      }

      if ((mask & 8) != 0) {
         customUdpAudioDataPort = settings.customUdpAudioDataPort;
      }

      // Always a new instance, even when every value comes from settings.
      return new NetworkingSettings(tcpControlPortStrategy, udpAudioDataPortStrategy, customTcpControlPort, customUdpAudioDataPort);
   }

   public NetworkingSettings(int presentFields, PortStrategy tcpControlPortStrategy, PortStrategy udpAudioDataPortStrategy, Integer customTcpControlPort, Integer customUdpAudioDataPort) {
      // 15 covers bits 1, 2, 4 and 8, one per field in declaration order. Bits above these four
      // are ignored. For example, presentFields 7 lacks bit 8 for customUdpAudioDataPort and is
      // rejected.
      if (15 == (presentFields & 15)) {
         this.tcpControlPortStrategy = tcpControlPortStrategy;
         this.udpAudioDataPortStrategy = udpAudioDataPortStrategy;
         this.customTcpControlPort = customTcpControlPort;
         this.customUdpAudioDataPort = customUdpAudioDataPort;
         return;
      }
      MissingFields.throwMissingFieldException(presentFields, 15, NetworkingSettingsSerializer.INSTANCE.getDescriptor());
      // Reached only if the helper returns; the throw ends the constructor so the final fields
      // need no assignment on this path.
      throw null;
   }

   @Override
   public final String toString() {
      // The label reads JsonNetworkingSettings, not the class name.
      return "JsonNetworkingSettings(tcpControlPortStrategy=" + this.tcpControlPortStrategy + ", udpAudioDataPortStrategy=" + this.udpAudioDataPortStrategy + ", customTcpControlPort=" + this.customTcpControlPort + ", customUdpAudioDataPort=" + this.customUdpAudioDataPort + ")";
   }

   @Override
   public final int hashCode() {
      PortStrategy tcp = this.tcpControlPortStrategy;
      // Fields are combined with multiplier 31, and a null counts as 0. Example: only
      // customTcpControlPort = 5 gives ((0·31 + 0)·31 + 5)·31 + 0 = 155; all fields null gives 0.
      int result = (tcp == null ? 0 : tcp.hashCode()) * 31;
      PortStrategy udp = this.udpAudioDataPortStrategy;
      int udpHash;
      if (udp == null) {
         udpHash = 0;
      } else {
         udpHash = udp.hashCode();
      }

      result = (result + udpHash) * 31;
      Integer tcpPort = this.customTcpControlPort;
      int tcpPortHash;
      if (tcpPort == null) {
         tcpPortHash = 0;
      } else {
         tcpPortHash = tcpPort.hashCode();
      }

      result = (result + tcpPortHash) * 31;
      Integer udpPort = this.customUdpAudioDataPort;
      int udpPortHash;
      if (udpPort == null) {
         udpPortHash = 0;
      } else {
         udpPortHash = udpPort.hashCode();
      }

      return result + udpPortHash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NetworkingSettings) {
            NetworkingSettings that = (NetworkingSettings) other;
            // The strategies must be the same reference. The ports compare with null-safe equals,
            // so two nulls match.
            if (this.tcpControlPortStrategy == that.tcpControlPortStrategy && this.udpAudioDataPortStrategy == that.udpAudioDataPortStrategy && Intrinsics.areEqual(this.customTcpControlPort, that.customTcpControlPort) && Intrinsics.areEqual(this.customUdpAudioDataPort, that.customUdpAudioDataPort)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
