package coroutinecontext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;

/**
 * Base class for context keys that may be derived from a base key.
 */
public abstract class AbstractContextKey implements ContextKey
{
	
	public final KClassifier keyClass;
	
	// ContextKey topmostKey gets the topmost Key of the "base" Context
	public final ContextKey topmostKey;
	
	public AbstractContextKey(ContextKey baseKey, KClass keyClass)
	{
		Intrinsics.checkNotNullParameter(baseKey, "baseKey");
		this.keyClass = keyClass;
		this.topmostKey = (baseKey instanceof AbstractContextKey) ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
	}
	
}
