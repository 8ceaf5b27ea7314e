package com.ixreren.models.onboarding;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Gson InstanceCreator: ignores the type and returns a fresh RedeemedPromoInfo. It sits in the
 * same package because that constructor is package-private.
 */
@SuppressWarnings("unused")
public class RedeemedPromoInfoInstanceCreator implements InstanceCreator<RedeemedPromoInfo>
{
    @Override
    public RedeemedPromoInfo createInstance(Type type)
    {
        return new RedeemedPromoInfo();
    }
}
