package handlerimpl;

import handler.Handler;

/**
 * The Handler a DefaultFactory makes.
 */
public class DefaultHandler implements Handler {
}
