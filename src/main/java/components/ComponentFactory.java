/*
 * Builds an object, fetching what it depends on from the given ServiceLookup.
 */
package components;

import widget.ServiceLookup;

public interface ComponentFactory {
    Object create(ServiceLookup container);
}
