/*
 * Function1 that registers a fixed key on the EntrySink it is applied to and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NamedRegistrar implements Function1 {
    public final String key;

    public NamedRegistrar(String key) {
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.key;
        EntrySink sink = (EntrySink) obj;
        EntryKind mainKind = EntryKind.MAIN;
        // The key is added as primary with MAIN twice, then once as secondary with ALTERNATE, in
        // that order.
        sink.addPrimary(str, new EntryKind[]{mainKind});
        sink.addPrimary(str, new EntryKind[]{mainKind});
        sink.addSecondary(str, new EntryKind[]{EntryKind.ALTERNATE});
        return Unit.INSTANCE;
    }
}
