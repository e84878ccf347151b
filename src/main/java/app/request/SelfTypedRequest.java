package app.request;

/**
 * Binds the self type parameter of SelfTypedBase to this class.
 */
public final class SelfTypedRequest extends SelfTypedBase<SelfTypedRequest> {
}
