/*
 * Function0 that produces a value from a ValueProvider when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ProviderValueFunction implements Function0 {
    public final ValueProvider functionReference;

    public ProviderValueFunction(ValueProvider provider) {
        this.functionReference = provider;
    }

    @Override
    public final Object invoke() {
        ValueProvider provider = this.functionReference;
        HandleSource source = provider.source;
        // The handle is resolved again on every call; nothing is cached here.
        return ((ResolvedValue) SourceResolver.resolve(source.handle, source)).value;
    }
}
