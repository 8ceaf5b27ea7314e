package com.ixreren.models.prepaid;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Gson InstanceCreator: ignores the type and returns a fresh CheckPrepaidPurchasesResponse.
 */
@SuppressWarnings("unused")
public class CheckPrepaidPurchasesResponseInstanceCreator implements InstanceCreator<CheckPrepaidPurchasesResponse>
{
    @Override
    public CheckPrepaidPurchasesResponse createInstance(Type type)
    {
        return new CheckPrepaidPurchasesResponse();
    }
}
