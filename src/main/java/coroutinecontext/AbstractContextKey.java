package coroutinecontext;

import kotlin.jvm.internal.Intrinsics;

import t2.k_2;

/**
 * Base class for context keys that may be derived from a base key.
 */
public abstract class AbstractContextKey implements ContextKey
{
	
	public final k_2 keyClass;
	
	// ContextKey topmostKey gets the topmost Key of the "base" Context
	public final ContextKey topmostKey;
	
	public AbstractContextKey(ContextKey baseKey, b3.a_2 keyClass)
	{
		Intrinsics.checkNotNullParameter(baseKey, "baseKey");
		this.keyClass = keyClass;
		this.topmostKey = (baseKey instanceof AbstractContextKey) ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
	}
	
}
