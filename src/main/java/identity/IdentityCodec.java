package identity;

public abstract class IdentityCodec {
    public static int marker;
}
