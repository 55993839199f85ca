package coroutinecontext;

/**
 * An element of the [CoroutineContext]. An element of the coroutine context is a context by itself.
 */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
