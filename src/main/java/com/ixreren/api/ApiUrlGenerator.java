/*
 * Hands out one instance of each endpoint group, creating it on the first request and returning
 * the same object after that. Every group extends BaseAPI, so constructing one runs the
 * application component's injection. That wiring cost is paid once per group per generator rather
 * than once per call. Separate generator instances keep separate caches.
 */
package com.ixreren.api;

public class ApiUrlGenerator {

    /**
     * Each field stays null until its accessor is first called, and nothing else assigns them.
     */
    private OnboardingAPI onboardingAPI;
    private UsersAPI usersAPI;
    private UserSettingsAPI userSettingsAPI;
    private AlbumsAPI albumsAPI;
    private PlaylistsAPI playlistsAPI;
    private LoggingAPI loggingAPI;
    private DevicesAPI devicesAPI;
    private SearchAPI searchAPI;
    private DiscoveryAPI discoveryAPI;
    private RadiosAPI radiosAPI;

    /**
     * The same lazy pattern repeats in every accessor below: check for null, construct and store,
     * then return the stored object. Two calls therefore return the same instance.
     */
    public OnboardingAPI OnboardingAPI() {
        if (this.onboardingAPI == null) {
            this.onboardingAPI = new OnboardingAPI();
        }
        return onboardingAPI;
    }

    public UsersAPI UsersAPI() {
        if (this.usersAPI == null) {
            this.usersAPI = new UsersAPI();
        }
        return usersAPI;
    }

    public UserSettingsAPI UserSettingsAPI() {
        if (this.userSettingsAPI == null) {
            this.userSettingsAPI = new UserSettingsAPI();
        }
        return userSettingsAPI;
    }

    public AlbumsAPI AlbumsAPI() {
        if (this.albumsAPI == null) {
            this.albumsAPI = new AlbumsAPI();
        }
        return albumsAPI;
    }

    public PlaylistsAPI PlaylistsAPI() {
        if (this.playlistsAPI == null) {
            this.playlistsAPI = new PlaylistsAPI();
        }
        return playlistsAPI;
    }

    public LoggingAPI LoggingAPI() {
        if (this.loggingAPI == null) {
            this.loggingAPI = new LoggingAPI();
        }
        return loggingAPI;
    }

    public DevicesAPI DevicesAPI() {
        if (this.devicesAPI == null) {
            this.devicesAPI = new DevicesAPI();
        }
        return devicesAPI;
    }

    public SearchAPI SearchAPI() {
        if (this.searchAPI == null) {
            this.searchAPI = new SearchAPI();
        }
        return searchAPI;
    }

    public DiscoveryAPI DiscoveryAPI() {
        if (this.discoveryAPI == null) {
            this.discoveryAPI = new DiscoveryAPI();
        }
        return discoveryAPI;
    }

    public RadiosAPI RadiosAPI() {
        if (this.radiosAPI == null) {
            this.radiosAPI = new RadiosAPI();
        }
        return radiosAPI;
    }

}
