package com.ixreren.models.genres;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Gson InstanceCreator: ignores the type and returns fresh Results with empty lists.
 */
@SuppressWarnings("unused")
public class ResultsInstanceCreator implements InstanceCreator<Results>
{
    @Override
    public Results createInstance(Type type)
    {
        return new Results();
    }
}
