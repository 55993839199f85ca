/*
 * Builds a space-separated "name/version" description from a set of LibraryVersion entries fixed
 * at construction. Each describe call appends whatever entries the shared ObjectWrapper set holds
 * at that moment.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {

    public final String description;
    public final ObjectWrapper store;

    public LibraryVersionList(Set<LibraryVersion> globals, ObjectWrapper store) {
        this.description = joinVersions(globals);
        this.store = store;
    }

    /**
     * Entries follow the set's own iteration order. For example, {a/1, b/2} gives "a/1 b/2", and
     * an empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();

        for (Iterator<LibraryVersion> iter = versions.iterator(); iter.hasNext(); ) {
            LibraryVersion version = iter.next();
            builder.append(version.libraryName).append('/').append(version.version);
            // The separator goes only between entries, so there is never a trailing space.
            if (iter.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public final String describe() {
        Set<LibraryVersion> registered;
        // The wrapped set serves as its own lock, so store.value must hold a Set of
        // LibraryVersion.
        synchronized (this.store.value) {
            registered = Collections.unmodifiableSet((Set<LibraryVersion>) this.store.value);
        }

        // When nothing is registered, the fixed description comes back unchanged, without the
        // extra separator.
        if (registered.isEmpty()) {
            return this.description;
        } else {
            StringBuilder builder = new StringBuilder().append(this.description).append(' ');

            synchronized (this.store.value) {
                registered = Collections.unmodifiableSet((Set<LibraryVersion>) this.store.value);
            }

            return builder.append(joinVersions(registered)).toString();
        }
    }
}
