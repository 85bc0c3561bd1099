/*
 * FF1 format-preserving engine built on a 128-bit block cipher. init stores the direction and
 * parameters in the FPEEngine fields and creates a BouncyCastle FPEFF1Engine set to the same
 * direction. Both block methods hand their data to that engine, so the direction comes from init
 * and not from which method is called. init has to run before any block is processed.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.fpe.FPEEngine;
import org.bouncycastle.crypto.fpe.FPEFF1Engine;
import org.bouncycastle.crypto.params.FPEParameters;
import org.bouncycastle.util.Properties;

public final class FF1Cipher extends FPEEngine {
   // The FF1 rounds themselves: BouncyCastle keeps them package-private, so its own engine runs them.
   private FPEFF1Engine rounds;

   public FF1Cipher(org.bouncycastle.crypto.BlockCipher baseCipher) {
      super(baseCipher);
      int blockSize = baseCipher.getBlockSize();
      // Only 16-byte blocks are accepted; a cipher reporting 8 bytes is rejected here.
      if (blockSize != 16) {
         throw new IllegalArgumentException("base cipher needs to be 128 bits");
      } else {
         // Setting either the global FPE override or the FF1-specific one makes construction fail.
         if (!Properties.isOverrideSet("org.bouncycastle.fpe.disable") && !Properties.isOverrideSet("org.bouncycastle.fpe.disable_ff1")) {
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
   public final void init(boolean forEncryption, CipherParameters params) {
      this.forEncryption = forEncryption;
      this.fpeParameters = (FPEParameters) params;
      // A fresh engine on each init, so re-initializing replaces the previous parameters and
      // direction.
      this.rounds = new FPEFF1Engine(baseCipher);
      this.rounds.init(forEncryption, params);
   }

   @Override
   protected final int encryptBlock(byte[] in, int inOff, int length, byte[] out, int outOff) {
      return rounds.processBlock(in, inOff, length, out, outOff);
   }

   @Override
   protected final int decryptBlock(byte[] in, int inOff, int length, byte[] out, int outOff) {
      return rounds.processBlock(in, inOff, length, out, outOff);
   }
}
