/*
 * Holds one nullable per-country integer setting, exposed through a single getter.
 */
package com.ixreren.models.user;

public class CountrySettings
{

    private Integer number_of_songs_in_mio;

    public Integer getNumber_of_songs_in_mio()
    {
        return number_of_songs_in_mio;
    }

}
