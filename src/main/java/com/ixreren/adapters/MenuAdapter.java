/*
 * Feeds a RecyclerView side menu from one mixed list of objects. Strings become branding,
 * message-centre or heading rows, a User becomes the profile row, a Playlist becomes a playlist
 * row, and MenuSection or MenuItems values become ordinary tappable rows. getItemViewType turns
 * each object into a view type number and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder repeats the same type tests, fills the row, and sets click listeners that call
 * into the owning BaseActivity and then close the drawer. setContext, setActivity and
 * setPreferences must be called before rows bind, and a connectivity preference greys out and
 * disables many rows.
 */
package com.ixreren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.StringSignature;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MenuItems;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.MenuSection;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.user.User;
import com.ixreren.util.BadgeView;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public static String TAG = "MenuAdapter";
    /**
     * Used for resources, colours and Glide in every bind; stays null until setContext, so binding
     * before that throws.
     */
    Context context;
    /**
     * Cast to BaseActivity in listeners and in MenuSection and Playlist binds, so the activity
     * given to setActivity must be a BaseActivity.
     */
    private Activity activity;
    /**
     * Rows in display order; a RecyclerView position indexes straight into this list, and addAll
     * replaces its whole content.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The injected controllers stay null until onCreateViewHolder runs the inject call.
     * RecyclerView creates a holder before binding it, so they are set by the first bind.
     */
    @Inject
    ConstantsApi constantsApi;
    @Inject
    SessionController sessionController;
    @Inject
    UserController userController;
    @Inject
    ImageController imageController;
    @Inject
    AirshipController airshipController;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    EmailController emailController;
    @Inject
    EntityController entityController;

    /**
     * Read only for the connectivity flag on MenuSection and MenuItems rows; it is set only by
     * setPreferences, unlike the profile row, which reads the default preferences itself.
     */
    SharedPreferences preferences;
    /**
     * Created by updateDownloadQueueCount and used by runOnUiThread; null until that call.
     */
    Handler handler;

    /**
     * Replaces the rows rather than appending. A non-List argument throws ClassCastException, and
     * notifyDataSetChanged makes every visible row rebind.
     */
    public void addAll(Object newItems) {
        this.items.clear();
        this.items.addAll((List) newItems);
        notifyDataSetChanged();
    }

    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Fills the @Inject fields again on every holder creation, which also overwrites any value
        // passed to setConstantsApi.
        MyApplication.getApplicationComponent().inject(this);
        View v;

        // The case numbers must match what getItemViewType returns for the same object.
        switch (viewType) {
            case 1:
                // attachToRoot is false because RecyclerView attaches the row view itself; parent
                // is still passed so the layout params are resolved.
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_menu_item_profile, parent, false);
                return new ProfileViewHolder(v);

            case 2:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_menu_item, parent, false);
                return new ItemViewHolder(v);

            case 3:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_menu_heading, parent, false);
                return new HeadingViewHolder(v);

            case 4:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_playlist_row_menu, parent, false);
                return new PlaylistViewHolder(v);

            case 5:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.menu_branding_layout, parent, false);
                return new BrandingViewHolder(v);

            case 6:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_menu_version, parent, false);
                return new VersionViewHolder(v);

            case 7:
                v = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.cv_menu_item_message_centre, parent, false);
                return new MessageCentreViewHolder(v);

        }

        // Any view type outside 1 to 7 gets a null holder.
        return null;
    }

    /**
     * The casts below rely on the holder type chosen by getItemViewType. For example, a String
     * containing "Branding" got type 5, so the holder here is a BrandingViewHolder. Changing one
     * type test without the other throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(final MenuAdapter.ViewHolder holder, int position) {

        // The object is captured once and reused by the listeners set below.
        final Object o = items.get(position);

        if (o instanceof String) {
            String heading = (String) o;

            // Same test, in the same order, as getItemViewType, so a heading containing "Branding"
            // always binds as branding.
            if (heading.contains("Branding")) {

                // The same local drawable is both the image and its placeholder.
                Glide.with(context)
                        .load(R.drawable.menu_branding_music_time)
                        .placeholder(R.drawable.menu_branding_music_time)
                        .into(((BrandingViewHolder) holder).ivBrandingImage);

            } else if (heading.contains(context.getString(R.string.menu_item_message_centre))) {

                // With, say, 3 unread messages the title is the message_centre_unread format
                // filled with 3; with 0 it is the plain message-centre label.
                if (airshipController.getUnReadCount() > 0) {

                    ((MessageCentreViewHolder) holder).tvTitle.setText(
                            String.format(activity.getString(R.string.message_centre_unread), airshipController.getUnReadCount()));
                } else {
                    ((MessageCentreViewHolder) holder).tvTitle.setText(context.getString(R.string.menu_item_message_centre));
                }

                ((MessageCentreViewHolder) holder).relativeLayout.setOnClickListener(v -> {

                    // Tapping the row opens the message centre.
                    airshipController.showMessageCentre();
                });

            } else {

                ((HeadingViewHolder) holder).tvHeaderTitle.setText(heading);

                // A heading that contains the version label is rewritten from its own text. For
                // example, a heading "<label>" becomes "<label>: 1.1.3 (162)".
                if (((HeadingViewHolder) holder).tvHeaderTitle.getText().toString().contains((context.getString(R.string.menu_item_version)))) {
                    ((HeadingViewHolder) holder).tvHeaderTitle.setText(
                            String.format("%s: %s (%d)",
                                    ((HeadingViewHolder) holder).tvHeaderTitle.getText(),
                                    "1.1.3",
                                    162));
                }
            }

        } else if (o instanceof User) {
            // The profile row reads the default shared preferences, not the preferences field set
            // through setPreferences.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Used as the Glide signature, so storing a new key makes Glide fetch the picture
            // again instead of reusing the cached one; "Default" is used when nothing is stored.
            String profilePicCacheKey = sharedPreferences.getString("profilePicCacheKey", "Default");

            // Only the image URL comes from this User; the displayed name comes from preferences.
            User userMenu = (User) o;

            // Falls back to "My Profile" when no display name is stored; any exception is
            // swallowed and leaves the previous text.
            try {
                ((ProfileViewHolder) holder).txtName.setText(sharedPreferences.getString("preference_profile_display_name", "My Profile"));
            } catch (Exception e) {

            }

            // The URL is the user's image at ROW size.
            GlideUrl glideUrl = new GlideUrl(imageController.getImageUrl(userMenu, ImageSize.ROW));

            // The launcher icon shows while the picture loads.
            Glide.with(context).load(glideUrl).placeholder(R.mipmap.ic_launcher).dontAnimate().
                    signature(new StringSignature(profilePicCacheKey)).
                    into(((ProfileViewHolder) holder).imgProfile);

            ConstraintLayout relProfile = ((ProfileViewHolder) holder).relProfile;

            // Stays false if the partner lookup throws, for instance when there is no user or no
            // partner settings.
            boolean isConnectivityDisabled = false;

            try {
                // The partner setting is only the default; a stored preference value wins below.
                isConnectivityDisabled = sessionController.getPartnerSettingsForPartner(
                        userController.getUser().getPartner()).isDisable_connectivity_enabled();

            } catch (Exception ignored) {

            }

            // A stored preference_disable_connectivity value takes precedence; the partner setting
            // applies only when the key is absent.
            if (sharedPreferences.getBoolean(context.getString(R.string.preference_disable_connectivity), isConnectivityDisabled)) {
                ((ProfileViewHolder) holder).txtName.setTextColor(ContextCompat.getColor(context, R.color.menu_item_profile_title_disabled));
                // Removing the listener also drops one left by an earlier bind of this recycled
                // holder.
                relProfile.setOnClickListener(null);

            } else {
                ((ProfileViewHolder) holder).txtName.setTextColor(ContextCompat.getColor(context, R.color.menu_item_profile_title));

                // Logs the navigation event, opens the user's own profile and closes the drawer.
                relProfile.setOnClickListener(v -> {
                    analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.SIDEBAR_MY_PROFILE,
                            null, 0L);

                    ((BaseActivity) activity).showProfileFragment("Own");
                    ((BaseActivity) activity).sidebarViewModel.closeDrawer();
                });
            }

            // A new BadgeView is made on every bind, attached to the overlay image.
            BadgeView badgeView = new BadgeView(context, ((ProfileViewHolder) holder).ivPendingFriendRequestsOverlay);

            // With, say, 4 pending requests the icon is shown and the badge reads "4" at position
            // 3 with text size 8. With 0 the badge is hidden and the icon removed from layout.
            if (sharedPreferences.getInt(context.getString(R.string.preference_pending_friend_requests), 0) > 0) {
                ((ProfileViewHolder) holder).ivPendingFriendRequests.setVisibility(View.VISIBLE);

                badgeView.setBadgePosition(3);
                badgeView.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.menu_item_profile_message_badge_background));
                badgeView.setText(String.valueOf(sharedPreferences.getInt(context.getString(R.string.preference_pending_friend_requests), 0)));
                badgeView.setTextSize(8);
                badgeView.show();

            } else {
                badgeView.hide();
                ((ProfileViewHolder) holder).ivPendingFriendRequests.setVisibility(View.GONE);
            }

            ((ProfileViewHolder) holder).btnSidebarSignup.setOnClickListener(v -> ((BaseActivity) activity).upsell(OnboardingBranch.SIGNUP));

            // The login text is read back from the view so only the part starting at the
            // login_here string can be made clickable.
            String textToDisplay = String.valueOf(((ProfileViewHolder) holder).tvSidebarLogin.getText());

            Spannable wordtoSpan = new SpannableString(textToDisplay);

            // The span runs from the first occurrence of login_here to the end of the text;
            // without the match the text stays plain.
            if (textToDisplay.contains(context.getString(R.string.login_here))) {
                wordtoSpan.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        // The span can fire after the adapter has lost its activity, so a null
                        // activity is ignored.
                        if (activity != null)
                            ((BaseActivity) activity).upsell(OnboardingBranch.LOGIN);
                    }
                }, wordtoSpan.toString().indexOf(context.getString(R.string.login_here)), wordtoSpan.length(), 0);
            }

            ((ProfileViewHolder) holder).tvSidebarLogin.setMovementMethod(LinkMovementMethod.getInstance());
            ((ProfileViewHolder) holder).tvSidebarLogin.setText(wordtoSpan);

            // Child 0 of the flipper is shown for guests and child 1 for signed-in users.
            if (userController.isGuestUser()) {
                ((ProfileViewHolder) holder).vfSidebarProfile.setDisplayedChild(0);
            } else {
                ((ProfileViewHolder) holder).vfSidebarProfile.setDisplayedChild(1);
            }

        } else if (o instanceof Playlist) {
            // The placeholder image is shown while loading and also if the load fails.
            Glide.with(this.context).load(
                    imageController.getImageUrl((Playlist) o, ImageSize.ROW))
                    .error(R.drawable.placeholder_playlist)
                    .placeholder(R.drawable.placeholder_playlist)
                    .into(((PlaylistViewHolder) holder).ivTrackAlbumArt);

            ((PlaylistViewHolder) holder).tvTrackTitle.setText(((Playlist) o).getTitle());

            // Needs getUser() to be non-null. A playlist owned by the current user shows "count,
            // duration"; others get ". username" appended.
            if (((Playlist) o).getUsername().equals(userController.getUser().getUsername())) {
                ((PlaylistViewHolder) holder).tvTrackRow2.setText(
                        String.format("%s, %s", FormatUtils.formatCount(context.getResources(),
                                        ((Playlist) o).getStreamableTracksCount(), 1),
                                FormatUtils.formatCount(context.getResources(),
                                        ((Playlist) o).getDuration(), 5)));
            } else {

                ((PlaylistViewHolder) holder).tvTrackRow2.setText(
                        String.format("%s, %s. %s",
                                FormatUtils.formatCount(context.getResources(),
                                        ((Playlist) o).getStreamableTracksCount(), 1),
                                FormatUtils.formatCount(context.getResources(),
                                        ((Playlist) o).getDuration(), 5),
                                ((Playlist) o).getUsername()));

                // The formatted row is read back as plain text so spans can be laid over the
                // username part.
                String textToDisplay = String.valueOf(((PlaylistViewHolder) holder).tvTrackRow2.getText());

                Spannable wordtoSpan = new SpannableString(textToDisplay);

                // The span starts one past the first ". ", at the space before the username, and
                // runs to the end. For "x, y. name", ". " is at index 4, so the span covers index
                // 5 onward, i.e. " name".
                if (textToDisplay.contains(".")) {
                    // The whole row text, not just the username, is what decides the colour here.
                    if (SimfyUtils.isContentCreatorPlaylist(textToDisplay)) {
                        // Content-creator playlists colour the username; others make it bold.
                        wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.menu_item_playlist_content_provider)),
                                textToDisplay.indexOf(". ") + 1, textToDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), textToDisplay.indexOf(". ") + 1, textToDisplay.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                ((PlaylistViewHolder) holder).tvTrackRow2.setText(wordtoSpan);
            }

            ((PlaylistViewHolder) holder).cvTrack.setOnClickListener(v -> {
                ((BaseActivity) activity).showPlaylist((Playlist) items.get(position));
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });

            ((PlaylistViewHolder) holder).cvTrack.setOnLongClickListener(v -> {
                ((BaseActivity) activity).showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.LONG_PRESS);

                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger is released.
                return true;
            });

            ((PlaylistViewHolder) holder).ivMoreOptions.setOnClickListener(v ->
                    ((BaseActivity) activity).showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.TAP));

            ((BaseActivity) activity).updateIndicators(o,
                    ((PlaylistViewHolder) holder).ivTrackOfflineIndicator,
                    ((PlaylistViewHolder) holder).ivTrackQueuedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackCachedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackPartiallyCachedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackFollowedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackEditorsIndicator,
                    null,
                    null
            );

        } else if (o instanceof MenuSection) {

            ((ItemViewHolder) holder).txtSubtext.setVisibility(View.GONE);
            ((ItemViewHolder) holder).txtSubtext.setText("");

            ((ItemViewHolder) holder).txtName.setText(((MenuSection) o).getText());

            ((ItemViewHolder) holder).relMenuItem.setTag(((MenuSection) o).getText());
            ((ItemViewHolder) holder).ivItemImage.setImageResource(((BaseActivity) activity).getMenuIcon(((MenuSection) o).getIcon()));

            ((ItemViewHolder) holder).relMenuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_background));
            ((ItemViewHolder) holder).ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.menu_icons));

            ((ItemViewHolder) holder).txtName.setTextColor(ContextCompat.getColor(context, R.color.menu_item_title));
            ((ItemViewHolder) holder).txtSubtext.setTextColor(ContextCompat.getColor(context, R.color.menu_item_subtext));

            // Disabled rows are recoloured and their click listener is cleared, so tapping them
            // does nothing.
            if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
                setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                        ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);

            } else {

                ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {
                    ((BaseActivity) activity).showSimfyContentFragment(((MenuSection) o).getTag(), ((MenuSection) o).getText());
                    ((BaseActivity) activity).sidebarViewModel.closeDrawer();
                });
            }

        } else if (o instanceof MenuItems) {

            ((ItemViewHolder) holder).txtSubtext.setVisibility(View.GONE);
            ((ItemViewHolder) holder).txtSubtext.setText("");

            ((ItemViewHolder) holder).txtName.setText(((MenuItems) o).getName(context));

            ((ItemViewHolder) holder).relMenuItem.setTag(((MenuItems) o).getName(context));
            ((ItemViewHolder) holder).ivItemImage.setImageResource(((MenuItems) o).getIcon());

            ((ItemViewHolder) holder).relMenuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_background));
            ((ItemViewHolder) holder).ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.menu_icons));

            ((ItemViewHolder) holder).txtName.setTextColor(ContextCompat.getColor(context, R.color.menu_item_title));
            ((ItemViewHolder) holder).txtSubtext.setTextColor(ContextCompat.getColor(context, R.color.menu_item_subtext));

            // The enabled colours and a hidden, empty subtext were set just above, so each setup
            // method only needs to change what differs for its row, including the disabled look.
            switch ((MenuItems) o) {
                case WERECOMMEND:
                    setupWeRecommend(holder);
                    break;

                case TRENDING:
                    setupTrending(holder);
                    break;

                case GENRES:
                    setupGenres(holder);
                    break;

                case PLAYLIST_SEARCH:
                    setupPlaylistSearch(holder);
                    break;

                case CHARTS:
                    setupCharts(holder);
                    break;

                case RADIO:
                    setupRadio(holder);
                    break;

                case MY_LIBRARY_TRACKS:
                    setupMyMusicSongs(holder);
                    break;

                case MY_LIBRARY_ALBUMS:
                    setupMyMusicAlbums(holder);
                    break;

                case MY_LIBRARY_ARTISTS:
                    setupMyMusicArtists(holder);
                    break;

                case MY_LIBRARY_PLAYLISTS:
                    setupMyMusicPlaylists(holder);
                    break;

                case DOWNLOADS:
                    setupDownloads(holder);
                    break;

                case SETTINGS:
                    setupSettings(holder);
                    break;

                case MESSAGE_CENTRE:
                    setupMessageCentre(holder);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the message centre first so the count read next is current. With, say, 2 unread
     * messages the subtext shows general_messages filled with 2; otherwise it is hidden. The row
     * stays clickable even when connectivity is disabled.
     */
    private void setupMessageCentre(ViewHolder holder) {

        airshipController.updateMessageCentre();

        int unreadCount = airshipController.getUnReadCount();

        if (airshipController.getUnReadCount() > 0) {

            ((ItemViewHolder) holder).txtSubtext.setText(String.format(context.getString(R.string.general_messages), unreadCount));
            ((ItemViewHolder) holder).txtSubtext.setVisibility(View.VISIBLE);

        } else {
            ((ItemViewHolder) holder).txtSubtext.setVisibility(View.GONE);
            ((ItemViewHolder) holder).txtSubtext.setText("");
        }

        ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> airshipController.showMessageCentre());
    }

    /**
     * Settings is never disabled; a tap logs the event, opens settings and closes the drawer.
     */
    private void setupSettings(ViewHolder holder) {
        ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.SIDEBAR_SETTINGS,
                    null, 0L);

            ((BaseActivity) activity).showSettings();
            ((BaseActivity) activity).sidebarViewModel.closeDrawer();
        });
    }

    /**
     * Disabled when connectivity is off. Otherwise, with, say, 2 queued tracks the subtext shows
     * general_downloads filled with 2, and a tap opens the download queue.
     */
    private void setupDownloads(ViewHolder holder) {

        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {

            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);

        } else {

            if (((BaseActivity) activity).getQueuedTrackCount() > 0) {

                ((ItemViewHolder) holder).txtSubtext.setText(String.format(context.getString(R.string.general_downloads),
                        ((BaseActivity) activity).getQueuedTrackCount()));
                ((ItemViewHolder) holder).txtSubtext.setVisibility(View.VISIBLE);

            } else {
                ((ItemViewHolder) holder).txtSubtext.setVisibility(View.GONE);
                ((ItemViewHolder) holder).txtSubtext.setText("");
            }

            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_ACTIVE_DOWNLOADS, null, 0L);

                ((BaseActivity) activity).showDownloadQueueFragment();
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Stays clickable when connectivity is off; only the My Music tab index changes, 3 normally
     * and 2 offline.
     */
    private void setupMyMusicPlaylists(ViewHolder holder) {
        ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                    AnalyticsAction.SIDEBAR_MY_PLAYLISTS, null, 0L);

            // The preference is read at tap time, not at bind time, so a change after binding
            // still picks the right tab.
            if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
                ((BaseActivity) activity).showMyMusic(2);
            } else {
                ((BaseActivity) activity).showMyMusic(3);
            }

            ((BaseActivity) activity).sidebarViewModel.closeDrawer();
        });
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens My Music at tab 0.
     */
    private void setupMyMusicArtists(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {
            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {
                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_MY_ARTISTS, null, 0L);

                ((BaseActivity) activity).showMyMusic(0);
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Clickable in both states; the tab index is 1 normally and 0 offline.
     */
    private void setupMyMusicAlbums(ViewHolder holder) {
        ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                    AnalyticsAction.SIDEBAR_MY_ALBUMS, null, 0L);

            if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
                ((BaseActivity) activity).showMyMusic(0);
            } else {
                ((BaseActivity) activity).showMyMusic(1);
            }

            ((BaseActivity) activity).sidebarViewModel.closeDrawer();
        });
    }

    /**
     * Clickable in both states; the tab index is 2 normally and 1 offline. Songs, albums and
     * playlists each drop their index by one when connectivity is off.
     */
    private void setupMyMusicSongs(ViewHolder holder) {
        ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                    AnalyticsAction.SIDEBAR_MY_SONGS, null, 0L);

            if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
                ((BaseActivity) activity).showMyMusic(1);
            } else {
                ((BaseActivity) activity).showMyMusic(2);
            }
            ((BaseActivity) activity).sidebarViewModel.closeDrawer();
        });
    }

    /**
     * Disabled when connectivity is off; otherwise a tap logs the event and opens radio with an
     * empty string argument.
     */
    private void setupRadio(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {
            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_RADIO, null, 0L);

                ((BaseActivity) activity).showRadioFragment("");
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens the chart and popular screen.
     */
    private void setupCharts(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {
            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_CHARTS, null, 0L);

                ((BaseActivity) activity).showChartAndPopularFragment();
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens playlist search.
     */
    private void setupPlaylistSearch(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {

            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_PLAYLIST_SEARCH, null, 0L);

                ((BaseActivity) activity).showPlaylistSearchFragment();
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens the genre list.
     */
    private void setupGenres(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {

            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_GENRES, null, 0L);

                ((BaseActivity) activity).showGenreListFragment();
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens trending.
     */
    private void setupTrending(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);
        } else {
            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_TRENDING, null, 0L);

                ((BaseActivity) activity).showTrending();
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Disabled when connectivity is off; otherwise a tap opens the recommendations screen, passing
     * true.
     */
    private void setupWeRecommend(ViewHolder holder) {
        if (preferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false)) {
            setMenuItemDisabled(((ItemViewHolder) holder).ivItemImage, ((ItemViewHolder) holder).txtName,
                    ((ItemViewHolder) holder).txtSubtext, ((ItemViewHolder) holder).relMenuItem);

        } else {
            ((ItemViewHolder) holder).relMenuItem.setOnClickListener(v -> {

                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION,
                        AnalyticsAction.SIDEBAR_WE_RECOMMEND, null, 0L);

                ((BaseActivity) activity).showWeRecommendFragment(true);
                ((BaseActivity) activity).sidebarViewModel.closeDrawer();
            });
        }
    }

    /**
     * Greys the row and removes any click listener on relMenuItem, so a recycled holder does not
     * keep an enabled row's action.
     */
    private void setMenuItemDisabled(ImageView ivMenuItem, TextView txtMenuItem, TextView txtSubtext,
                                     RelativeLayout relMenuItem) {
        // The bind methods set the enabled colours before calling this, so a holder that later
        // binds an enabled row loses this grey look.
        ivMenuItem.setColorFilter(ContextCompat.getColor(context, R.color.menu_icons_disabled));
        txtMenuItem.setTextColor(ContextCompat.getColor(context, R.color.menu_item_title_disabled));
        txtSubtext.setTextColor(ContextCompat.getColor(context, R.color.menu_item_subtext_disabled));
        relMenuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_item_background_disabled));
        relMenuItem.setOnClickListener(null);
    }

    /**
     * Mapping: a String with "Branding" gives 5, a String with the message-centre label gives 7,
     * any other String gives 3, a User gives 1, a Playlist gives 4, and everything else gives 2.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof String) {
            // "Branding" is tested first, so a String containing both it and the message-centre
            // label becomes type 5.
            if (((String) items.get(position)).contains("Branding")) {
                return 5;

            } else if (((String) items.get(position)).contains(context.getString(R.string.menu_item_message_centre))) {
                return 7;
            }

            return 3;

        } else if (items.get(position) instanceof User) {
            return 1;

        } else if (items.get(position) instanceof Playlist) {
            return 4;

        } else {
            // MenuSection and MenuItems both land here and share the ordinary row layout.
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must be called before MenuSection or MenuItems rows bind, since their connectivity checks
     * read this field.
     */
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Required to refresh the UI that displays the Download Queue Count
     */
    public void updateDownloadQueueCount() {
        // new Handler() uses the Looper of the calling thread, so this must be called on a thread
        // that has one. The rebind is posted to that same thread.
        handler = new Handler();

        runOnUiThread(this::notifyDataSetChanged);
    }

    /**
     * ButterKnife.bind fills these package-private fields through
     * MenuAdapter$PlaylistViewHolder_ViewBinding, which assigns them directly.
     */
    public static class PlaylistViewHolder extends ViewHolder {
        @BindView(R.id.ivTrackAlbumArt)
        ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon)
        ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackFollowedIndicator)
        ImageView ivTrackFollowedIndicator;
        @BindView(R.id.ivTrackEditorsIndicator)
        ImageView ivTrackEditorsIndicator;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MessageCentreViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;

        public MessageCentreViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class VersionViewHolder extends ViewHolder {
        @BindView(R.id.tvVersionDetails)
        TextView tvVersionDetails;

        public VersionViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public static class BrandingViewHolder extends ViewHolder {
        @BindView(R.id.ivBrandingImage)
        ImageView ivBrandingImage;

        public BrandingViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public static class HeadingViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeadingViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        @BindView(R.id.ivItemImage)
        ImageView ivItemImage;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtSubtext)
        TextView txtSubtext;
        @BindView(R.id.relMenuItem)
        RelativeLayout relMenuItem;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ProfileViewHolder extends ViewHolder {
        @BindView(R.id.relProfile)
        ConstraintLayout relProfile;
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;
        @BindView(R.id.ivPendingFriendRequests)
        ImageView ivPendingFriendRequests;
        @BindView(R.id.ivPendingFriendRequestsOverlay)
        ImageView ivPendingFriendRequestsOverlay;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.btnSidebarSignup)
        Button btnSidebarSignup;
        @BindView(R.id.tvSidebarLogin)
        TextView tvSidebarLogin;
        @BindView(R.id.vfSidebarProfile)
        ViewFlipper vfSidebarProfile;

        public ProfileViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Common base so onCreateViewHolder can return any row holder; onBindViewHolder downcasts it
     * to the concrete type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Needed before any bind, since every row type reads resources from this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The next onCreateViewHolder re-runs injection and replaces this value.
     */
    public void setConstantsApi(ConstantsApi constantsApi) {
        this.constantsApi = constantsApi;
    }

    /**
     * Relies on handler, which only updateDownloadQueueCount creates; calling this earlier throws
     * NullPointerException.
     */
    private void runOnUiThread(Runnable action) {
        handler.post(action);
    }
}
