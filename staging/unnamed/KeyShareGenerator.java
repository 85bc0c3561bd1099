package unnamed;

import java.security.SecureRandom;

public final class KeyShareGenerator implements ValueHolder {
    public KeyParameterSet params;
    public SecureRandom random;

    @Override
    public final void setValue(ParameterSpec spec) {
        KeyParameters parameters = (KeyParameters) spec;
        this.params = parameters.parameterSet;
        this.random = spec.random;
    }

    @Override
    public final KeyPairResult getValue() {
        KeyDerivation derivation = new KeyDerivation(this.params.derivationParameter);
        SecureRandom secureRandom = this.random;
        derivation.random = secureRandom;
        byte[] entropyA = new byte[32];
        byte[] entropyB = new byte[32];
        secureRandom.nextBytes(entropyA);
        derivation.random.nextBytes(entropyB);
        byte[][] keys = derivation.deriveKeys(entropyA, entropyB);
        byte[] publicKeyA = keys[0];
        byte[] publicKeyB = keys[1];
        PublicKeyShare publicShare = new PublicKeyShare(this.params, publicKeyA, publicKeyB);
        PrivateKeyShare privateShare = new PrivateKeyShare(this.params, keys[2], keys[3], keys[4],
                publicKeyA, publicKeyB, keys[5]);
        return new KeyPairResult(publicShare, privateShare);
    }
}
