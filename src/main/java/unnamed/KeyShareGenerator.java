/*
 * Generates ML-KEM key pairs with Bouncy Castle. init records the parameter set and the random
 * source. generateKeyPair draws two 32-byte seeds, has MLKEMEngine derive the key material, and
 * splits the result into public and private key parameters. init must run first, because params
 * and random start out null.
 */
package unnamed;

import java.security.SecureRandom;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.AsymmetricCipherKeyPairGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.kems.mlkem.MLKEMEngine;
import org.bouncycastle.crypto.params.MLKEMKeyGenerationParameters;
import org.bouncycastle.crypto.params.MLKEMParameters;
import org.bouncycastle.crypto.params.MLKEMPrivateKeyParameters;
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters;

public final class KeyShareGenerator implements AsymmetricCipherKeyPairGenerator {
    public MLKEMParameters params;
    public SecureRandom random;

    @Override
    public final void init(KeyGenerationParameters spec) {
        MLKEMKeyGenerationParameters parameters = (MLKEMKeyGenerationParameters) spec;
        this.params = parameters.getParameters();
        this.random = spec.getRandom();
    }

    @Override
    public final AsymmetricCipherKeyPair generateKeyPair() {
        MLKEMEngine derivation = MLKEMEngine.getInstance(this.params);
        SecureRandom secureRandom = this.random;
        // The engine's internal key generation takes both seeds directly, and both come from the
        // SecureRandom set in init.
        byte[] entropyA = new byte[32];
        byte[] entropyB = new byte[32];
        secureRandom.nextBytes(entropyA);
        secureRandom.nextBytes(entropyB);
        byte[][] keys = derivation.generateKemKeyPairInternal(entropyA, entropyB);
        byte[] publicKeyA = keys[0];
        byte[] publicKeyB = keys[1];
        // Elements 0 and 1 make up the public key and are repeated in the private key, which also
        // takes elements 2 to 5.
        MLKEMPublicKeyParameters publicShare = new MLKEMPublicKeyParameters(this.params, publicKeyA, publicKeyB);
        MLKEMPrivateKeyParameters privateShare = new MLKEMPrivateKeyParameters(this.params, keys[2], keys[3], keys[4],
                publicKeyA, publicKeyB, keys[5]);
        return new AsymmetricCipherKeyPair(publicShare, privateShare);
    }
}
