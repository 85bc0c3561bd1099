/*
 * Releases its owner on both start and stop; dispose does nothing.
 */
package unnamed;

public final class LifecycleObserver implements RememberCallbacks {
    public final DisposableOwner owner;

    public LifecycleObserver(DisposableOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDispose() {
    }

    @Override
    public final void onStart() {
        this.owner.release();
    }

    @Override
    public final void onStop() {
        this.owner.release();
    }
}
