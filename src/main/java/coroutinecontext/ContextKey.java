package coroutinecontext;

/**
 * Key for the elements of [CoroutineContext].
 */
public interface ContextKey {
}
