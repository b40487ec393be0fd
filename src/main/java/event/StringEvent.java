/*
 * BaseBusEvent subtype whose payload is a single String given to the superclass.
 */
package event;

import com.melnerio.core.base.BaseBusEvent;

public class StringEvent extends BaseBusEvent<String> {

    public StringEvent(String content) {
        super(content);
    }
}
