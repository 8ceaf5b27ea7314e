/*
 * Rebuilds the signed-in user's account, subscription, refresh and play-time state from a database
 * cursor row through MAPPER, which reads each column by name and passes the values positionally to
 * the constructor. The object is read-only once built: no setter exists, so every field keeps the
 * value the constructor stored, and only four of them have getters. Because MAPPER and the
 * constructor share one long positional parameter list, the two must be edited together, keeping
 * the same order.
 */
package com.ixreren.models.user;

import android.database.Cursor;

import com.ixreren.db.Db;

import rx.functions.Func1;

@SuppressWarnings({"WeakerAccess","unused"})
public class CurrentUser
{
	// Arguments go to the constructor by position, and many neighbouring parameters share a type,
	// so swapping two, such as currentDeviceOrApplicationSession and currentDeviceOrApplication,
	// still compiles but silently exchanges their values. Column denomination_api_name feeds
	// denominationApiName; every other column name equals its parameter name.
	public static final Func1<Cursor, CurrentUser> MAPPER = cursor -> new CurrentUser(
			Db.getString(cursor, "cacheServers"),
			Db.getString(cursor, "cacheServersMobile"),
			Db.getBoolean(cursor, "canGetTrial"),
			Db.getInt(cursor, "availableTrialDays"),
			Db.getBoolean(cursor, "desktopOfflineMode"),
			Db.getBoolean(cursor, "inTrialPeriod"),
			Db.getBoolean(cursor, "playtimeLimitation"),
			Db.getString(cursor, "subscriptionType"),
			Db.getString(cursor, "subscriptionName"),
			Db.getString(cursor, "subscriptionValidUntil"),
			Db.getString(cursor, "partner"),
			Db.getString(cursor, "denomination"),
			Db.getString(cursor, "denomination_api_name"),
			Db.getString(cursor, "email"),
			Db.getString(cursor, "currentDeviceOrApplicationSession"),
			Db.getString(cursor, "currentDeviceOrApplication"),
			Db.getInt(cursor, "desktopRefreshCurrent"),
			Db.getInt(cursor, "desktopRefreshLikings"),
			Db.getInt(cursor, "desktopRefreshPlaylists"),
			Db.getInt(cursor, "mobileRefreshCurrent"),
			Db.getInt(cursor, "mobileRefreshLikings"),
			Db.getInt(cursor, "mobileRefreshPlaylists"),
			Db.getInt(cursor, "mobileRefreshPrepaidPurchases"),
			Db.getInt(cursor, "secondsPlayedThisMonth"),
			Db.getInt(cursor, "secondsLeftThisMonth"),
			Db.getString(cursor, "latestPlayingAt"),
			Db.getInt(cursor, "clusterPhase"),
			Db.getInt(cursor, "playTimeStatus"),
			Db.getInt(cursor, "cdnWeight"),
			Db.getBoolean(cursor, "fbConnected"),
			Db.getBoolean(cursor, "fbScrobblingPermitted"),
			Db.getString(cursor, "playlistsUpdated"),
			Db.getString(cursor, "likingsUpdated"),
			Db.getString(cursor, "uuid"),
			Db.getString(cursor, "signature"));


	// Boxed types let each value stay null, and whatever the Db helpers return is stored
	// unchanged; the order of these declarations differs from both the constructor and MAPPER, so
	// it carries no meaning.
	private String currentDeviceOrApplication;
	private String currentDeviceOrApplicationSession;
	private String cacheServers;
	private String cacheServersMobile;
	private Boolean canGetTrial;
	private Integer availableTrialDays;
	private Boolean desktopOfflineMode;
	private Boolean inTrialPeriod;
	private Boolean playtimeLimitation;
	private String subscriptionType;
	private String subscriptionName;
	private String subscriptionValidUntil;
	private String partner;
	private String denomination;
	private String denominationApiName;
	private String email;
	private Integer desktopRefreshCurrent;
	private Integer desktopRefreshLikings;
	private Integer desktopRefreshPlaylists;
	private Integer mobileRefreshCurrent;
	private Integer mobileRefreshLikings;
	private Integer mobileRefreshPlaylists;
	private Integer mobileRefreshPrepaidPurchases;
	// These two counters are stored independently; nothing here checks their sign or relates one
	// to the other.
	private Integer secondsPlayedThisMonth;
	private Integer secondsLeftThisMonth;
	private String latestPlayingAt;
	private Integer clusterPhase;
	private Integer playTimeStatus;
	private Integer cdnWeight;
	private Boolean fbConnected;
	private Boolean fbScrobblingPermitted;
	private String playlistsUpdated;
	private String likingsUpdated;
	private String uuid;
	private String signature;

	// Parameter order matches MAPPER's argument order exactly, not the field order; every argument
	// is stored as given with no checks, so nulls pass straight through.
	public CurrentUser(String cacheServers, String cacheServersMobile, Boolean canGetTrial, Integer availableTrialDays, Boolean desktopOfflineMode, Boolean inTrialPeriod, Boolean playtimeLimitation, String subscriptionType, String subscriptionName, String subscriptionValidUntil, String partner, String denomination, String denominationApiName, String email, String currentDeviceOrApplicationSession, String currentDeviceOrApplication, Integer desktopRefreshCurrent, Integer desktopRefreshLikings, Integer desktopRefreshPlaylists, Integer mobileRefreshCurrent, Integer mobileRefreshLikings, Integer mobileRefreshPlaylists, Integer mobileRefreshPrepaidPurchases, Integer secondsPlayedThisMonth, Integer secondsLeftThisMonth, String latestPlayingAt, Integer clusterPhase, Integer playTimeStatus, Integer cdnWeight, Boolean fbConnected, Boolean fbScrobblingPermitted, String playlistsUpdated, String likingsUpdated, String uuid, String signature)
	{
		// Explicit call to Object's no-argument constructor, which the compiler would insert
		// anyway since CurrentUser extends no other class.
		super();
		// Assignments run in a different order from the parameter list; order does not matter
		// because each of the 35 fields is set exactly once from its own parameter.
		this.cacheServers = cacheServers;
		this.cacheServersMobile = cacheServersMobile;
		this.canGetTrial = canGetTrial;
		this.availableTrialDays = availableTrialDays;
		this.cdnWeight = cdnWeight;
		this.clusterPhase = clusterPhase;
		this.currentDeviceOrApplication = currentDeviceOrApplication;
		this.currentDeviceOrApplicationSession = currentDeviceOrApplicationSession;
		this.denomination = denomination;
		this.denominationApiName = denominationApiName;
		this.desktopOfflineMode = desktopOfflineMode;
		this.desktopRefreshCurrent = desktopRefreshCurrent;
		this.desktopRefreshLikings = desktopRefreshLikings;
		this.desktopRefreshPlaylists = desktopRefreshPlaylists;
		this.email = email;
		this.fbConnected = fbConnected;
		this.fbScrobblingPermitted = fbScrobblingPermitted;
		this.inTrialPeriod = inTrialPeriod;
		this.latestPlayingAt = latestPlayingAt;
		this.likingsUpdated = likingsUpdated;
		this.mobileRefreshCurrent = mobileRefreshCurrent;
		this.mobileRefreshLikings = mobileRefreshLikings;
		this.mobileRefreshPlaylists = mobileRefreshPlaylists;
		this.mobileRefreshPrepaidPurchases = mobileRefreshPrepaidPurchases;
		this.partner = partner;
		this.playlistsUpdated = playlistsUpdated;
		this.playtimeLimitation = playtimeLimitation;
		this.playTimeStatus = playTimeStatus;
		this.secondsLeftThisMonth = secondsLeftThisMonth;
		this.secondsPlayedThisMonth = secondsPlayedThisMonth;
		this.signature = signature;
		this.subscriptionName = subscriptionName;
		this.subscriptionType = subscriptionType;
		this.subscriptionValidUntil = subscriptionValidUntil;
		this.uuid = uuid;
	}

	// Only these four values are readable from outside; the other fields are written by the
	// constructor and have no getter.
	public String getCurrentDeviceOrApplication()
	{
		return currentDeviceOrApplication;
	}

	public String getCurrentDeviceOrApplicationSession()
	{
		return currentDeviceOrApplicationSession;
	}

	public Integer getMobileRefreshPrepaidPurchases()
	{
		return mobileRefreshPrepaidPurchases;
	}

	// Returns the uuid column's string as stored; its format is not checked here.
	public String getUuid()
	{
		return uuid;
	}

}
