/*
 * Block cipher contract: init with parameters, report block size, process data from an offset.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public interface BlockCipher {
   void init(CipherParameters params);

   int getBlockSize();

   void processBlock(CipherParameters params, byte[] data, int offset);
}
