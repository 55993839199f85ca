package identity;

/**
 * The request string an identity request sends after its callback.
 */
public final class RequestArgument {
    public final String value;

    public RequestArgument(String value) {
        this.value = value;
    }
}
