package handler;

/**
 * What a BaseFactory makes.
 */
public interface Handler {
}
