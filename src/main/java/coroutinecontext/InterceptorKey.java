package coroutinecontext;

/**
 * Key of the continuation interceptor element in a context.
 */
public final class InterceptorKey implements ContextKey
{
	public static final InterceptorKey KEY = new InterceptorKey();
}
