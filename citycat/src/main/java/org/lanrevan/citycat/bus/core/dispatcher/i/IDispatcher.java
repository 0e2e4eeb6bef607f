/*
 * Contract for delivering a payload to listeners, with the given router deciding which listener
 * containers receive it.
 */
package org.lanrevan.citycat.bus.core.dispatcher.i;

import org.lanrevan.citycat.bus.core.listener.i.CCListener;
import org.lanrevan.citycat.bus.core.payload.i.IPayload;
import org.lanrevan.citycat.bus.strategy.CCRouter;

public interface IDispatcher<event, res, payload extends IPayload<event>> {

    void dispatch(payload payload, CCRouter<event, res, ? extends IPayload<CCListener<event, res>>> router);
}
