/*
 * Immutable pair of a library name and a version string. Both parts are required when it is built,
 * and equality, hashing and the text form all come from just those two fields.
 */
package app.libversion;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // The null checks run before and between the assignments, so a half-built instance never
        // escapes; libraryName is checked first.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof LibraryVersion) {
                LibraryVersion other = (LibraryVersion)obj;
                if (this.libraryName.equals(other.libraryName) && this.version.equals(other.version)) {
                    return result;
                }
            }

            result = false;
            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with a fixed odd multiplier and XOR, so pairs that are equal
        // under equals also get equal hashes.
        return 1000003 * (this.libraryName.hashCode() ^ 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
