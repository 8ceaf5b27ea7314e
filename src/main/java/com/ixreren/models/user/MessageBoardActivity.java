/*
 * One message-board entry holding an ActionObject and a comment string, both null unless set from
 * outside this class.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

public class MessageBoardActivity
{

    private ActionObject actionObject;
    private String comment;
    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public ActionObject getActionObject()
    {
        return actionObject;
    }

    public String getComment()
    {
        return comment;
    }

}
