package unnamed;

public final class FF1Cipher extends FpeEngineBase {
   public FF1Cipher(CipherEngine baseCipher) {
      // The base cipher must use 16-byte (128-bit) blocks. Setting either the general FPE disable
      // property or the FF1-specific one makes construction throw.
      super(baseCipher);
      int blockSize = baseCipher.getBlockSize();
      if (blockSize != 16) {
         throw new IllegalArgumentException("base cipher needs to be 128 bits");
      } else {
         if (!PropertyFlags.isSet("org.bouncycastle.fpe.disable") && !PropertyFlags.isSet("org.bouncycastle.fpe.disable_ff1")) {
            return;
         }

         throw new UnsupportedOperationException("FF1 encryption disabled");
      }
   }

   @Override
   public final String getAlgorithmName() {
      return "FF1";
   }

   @Override
   public final void init(boolean forEncryption, CipherParams params) {
      FpeParameters.from(params);
      throw null;
   }
}
