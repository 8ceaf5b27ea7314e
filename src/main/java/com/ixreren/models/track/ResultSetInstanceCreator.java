package com.ixreren.models.track;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Gson InstanceCreator: ignores the type and returns a fresh ResultSet with all counts 0.
 */
@SuppressWarnings("unused")
public class ResultSetInstanceCreator implements InstanceCreator<ResultSet>
{
    @Override
    public ResultSet createInstance(Type type)
    {
        return new ResultSet();
    }
}
