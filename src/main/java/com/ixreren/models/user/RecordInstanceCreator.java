/*
 * Gives Gson a new empty Record to fill, using Record's package-private constructor.
 */
package com.ixreren.models.user;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class RecordInstanceCreator implements InstanceCreator<Record>
{
    @Override
    public Record createInstance(Type type)
    {
        return new Record();
    }
}
