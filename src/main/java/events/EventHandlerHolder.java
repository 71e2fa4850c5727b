/*
 * Supplies one shared RequestHandler instance, INSTANCE, whose handle method handles no request
 * and ends every call by throwing.
 */
package events;

import requests.Request;
import requests.RequestHandler;

public final class EventHandlerHolder implements RequestHandler
{
    public static final EventHandlerHolder INSTANCE = new EventHandlerHolder();


    @Override
    public final void handle(Request r)
    {
        r.getClass();
        // Always fails with a NullPointerException
        throw null;
    }
}
