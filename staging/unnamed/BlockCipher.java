package unnamed;

/**
 * The reported block size fixes how many bytes each processBlock call covers.
 */
public interface BlockCipher {
   void init(CipherParams params);

   int getBlockSize();

   void processBlock(CipherParams params, byte[] data, int offset);
}
