package coroutinecontext;

import t2.o_2;

/**
 * Operation invoked by [CoroutineContext.fold] for each element in this context.
 */
@SuppressWarnings("unchecked")
public final class FoldOperation extends u2.e_2
		implements o_2
{
	
	public static final FoldOperation ELEMENTS_TO_STRING = new FoldOperation(0);
	
	/**
	 * Adds context [element] to a set of elements of this context. If this context already has an element
	 * with the same key, then the result does not include that old element.
	 */
	public static final FoldOperation PLUS = new FoldOperation(1);
	
	/**
	 * @see {@link #ELEMENTS_TO_STRING}, {@link #PLUS}
	 */
	public final int kind;
	
	public FoldOperation(final int kind)
	{
		super();
		this.kind = kind;
	}
	
	
	@SuppressWarnings("boxing")
	public final Object apply(final Object param1, final Object param2)
	{
		switch (kind)
		{
			case 0:
			{
				String acc = (String) param1;
				ContextElement element = (ContextElement) param2;
				s2.a_2.i(acc, "acc");
				s2.a_2.i(element, "element");
				return acc.length() == 0 ? element.toString(): acc + ", " + element;
			}
			case 1:
			default:
			{
				CoroutineContext acc = (CoroutineContext) param1;
				ContextElement element = (ContextElement) param2;
				s2.a_2.i(acc, "acc");
				s2.a_2.i(element, "element");
				CoroutineContext right = element;
				CoroutineContext combined;
				CoroutineContext removed = acc.minusKey(element.getKey());
				if (removed == EmptyContext.EMPTY)
				{
					combined = right;
				} else
				{
					// make sure interceptor is always last in the context (and thus is fast to get when present)
					final InterceptorKey interceptorKey = InterceptorKey.KEY;
					ContextElement interceptor = removed.get(interceptorKey);
					if (interceptor == null)
					{
						combined = new CombinedContext(element, removed);
					} else
					{
						removed = removed.minusKey(interceptorKey);
						if (removed == EmptyContext.EMPTY)
						{
							combined = new CombinedContext(interceptor, right);
						} else
						{
							combined = new CombinedContext(interceptor, new CombinedContext(element, removed));
						}
					}
				}
				return combined;
			}
		}
	}
	
}
