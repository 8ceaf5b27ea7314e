/*
 * Lets Gson start each ForcePartner from the name and partner string given here; Gson then
 * overwrites whichever fields the JSON holds, so an object with no Name key keeps the preset name.
 */
package com.ixreren.models.onboarding;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class ForcePartnerInstanceCreator implements InstanceCreator<ForcePartner> {

    private String name;

    private String partnerString;

    public ForcePartnerInstanceCreator(String name, String partnerString) {
        this.name = name;
        this.partnerString = partnerString;
    }

    @Override
    public ForcePartner createInstance(Type type) {
        return new ForcePartner(name, partnerString);
    }
}
