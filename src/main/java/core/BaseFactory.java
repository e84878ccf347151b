/*
 * Factory base whose only contract is create(), which returns a Handler.
 */
package core;

import handler.Handler;

/**
 * Makes the Handler a component uses; each subclass decides which one.
 */
public abstract class BaseFactory {
    public abstract Handler create();
}
