package app.request;

/**
 * Binds the self type parameter of BaseRequestOptions to this class.
 */
public final class SelfTypedRequest extends com.bumptech.glide.request.BaseRequestOptions<SelfTypedRequest> {
}
