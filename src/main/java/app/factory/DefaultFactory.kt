/*
 * Each create() call builds a new DefaultHandler.
 */
package app.factory

import core.BaseFactory
import handler.Handler
import handlerimpl.DefaultHandler

open class DefaultFactory : BaseFactory() {

    /**
     * Final, so subclasses cannot swap the handler.
     */
    final override fun create(): Handler = DefaultHandler()

}
