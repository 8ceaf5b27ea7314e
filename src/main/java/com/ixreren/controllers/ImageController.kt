/*
 * Builds image URLs for entities shown in a given display slot. The general getImageUrl picks a
 * source field by slot and entity type, rewrites the size token in that URL through
 * getCloudfrontUrlOfSpecificSize, and then swaps the host when ConstantsApi.SPLIT_ENDPOINTS is
 * set. The User and UserSummary overloads only pick a field and swap the host, with no resizing. A
 * single space string stands for "no image" throughout.
 */
package com.ixreren.controllers

import com.ixreren.constants.ConstantsApi
import com.ixreren.constants.ImageSize
import com.ixreren.dagger.MyApplication
import com.ixreren.models.Entity
import com.ixreren.models.album.Album
import com.ixreren.models.artist.Artist
import com.ixreren.models.friend.Friend
import com.ixreren.models.playlist.Playlist
import com.ixreren.models.track.Track
import com.ixreren.models.user.User
import com.ixreren.models.user.UserSummary
import javax.inject.Inject

class ImageController {
    init {
        // Injection runs at construction, so constantsApi is populated before any method can read
        // it.
        MyApplication.getApplicationComponent().inject(this)
    }

    @Inject
    lateinit var constantsApi: ConstantsApi

    fun getImageUrl(entity: Entity, size: ImageSize): String {

        // artists in the grid use their own 160x160 image as is
        if (size == ImageSize.GRID) {
            // Artists in GRID return here, so their URL never passes through the size rewrite
            // below.
            if (entity is Artist) {
                return if (ConstantsApi.SPLIT_ENDPOINTS)
                    entity.image160x160.replace(
                        "cdn.musicapp.example",
                        "images.musicapp.example", false
                    )
                else
                    entity.image160x160
            }
        }

        // Source fields may be null, and unmatched entity types yield a single space; both cases
        // are handled after the when.
        var imageString: String? = when (size) {
            ImageSize.GRID -> {
                when (entity) {
                    is Track -> {
                        entity.cover320

                    }
                    is Album -> {
                        entity.cover320x320
                    }
                    is Playlist -> {
                        // The same 80x80 source is later rewritten to the 320 size token, so this
                        // choice only decides which picture is used.
                        if (doesPlaylistHaveCustomCover(entity)) {
                            entity.image80x80Cover
                        } else entity.image80x80Album1
                    }
                    else -> {
                        " "
                    }
                }
            }
            ImageSize.ROW -> {
                when (entity) {
                    is Track -> {
                        entity.cover
                    }
                    is Album -> {
                        entity.cover44x44
                    }
                    is Artist -> {
                        entity.image100x100
                    }
                    is Playlist -> {
                        if (doesPlaylistHaveCustomCover(entity)) {
                            entity.image80x80Cover
                        } else entity.image80x80Album1
                    }
                    is Friend -> {
                        entity.image50x50

                    }
                    else -> {
                        " "
                    }
                }
            }
            ImageSize.PLAYER -> {
                when (entity) {
                    is Track -> {
                        entity.cover320
                    }
                    else -> {
                        " "
                    }
                }
            }
        }
        // A single space contains neither '.' nor '_', so getCloudfrontUrlOfSpecificSize returns a
        // single space for it.
        if (imageString == null)
            imageString = " "
        imageString = when (size) {
            ImageSize.GRID -> {
                // For example, "x_80.jpg" becomes "x_320.jpg".
                getCloudfrontUrlOfSpecificSize(imageString, 320)
            }
            ImageSize.ROW -> {
                getCloudfrontUrlOfSpecificSize(imageString, 80)
            }
            ImageSize.PLAYER -> {
                getCloudfrontUrlOfSpecificSize(imageString, 320)
            }
        }
        // The host swap runs after resizing, so it applies to the rewritten URL.
        if (ConstantsApi.SPLIT_ENDPOINTS)
            imageString =
                imageString.replace("cdn.musicapp.example", "images.musicapp.example", false)
        return imageString
    }

    fun getImageUrl(user: User, size: ImageSize): String {
        val imageString: String? = when (size) {
            ImageSize.GRID -> {
                user.image320x320
            }
            ImageSize.ROW -> {
                user.image50x50
            }
            else -> {
                " "
            }
        }
        // A null field falls back to a single space whether or not the host is swapped.
        return if (ConstantsApi.SPLIT_ENDPOINTS)
            imageString?.replace("cdn.musicapp.example", "images.musicapp.example", false) ?: " "
        else
            imageString ?: " "
    }

    fun getImageUrl(userSummary: UserSummary, size: ImageSize): String {
        val imageString: String? = when (size) {
            ImageSize.GRID -> {
                // GRID and ROW both read the 50x50 field here.
                userSummary.image50x50
            }
            ImageSize.ROW -> {
                userSummary.image50x50
            }
            else -> {
                " "
            }
        }
        return if (ConstantsApi.SPLIT_ENDPOINTS)
            imageString?.replace("cdn.musicapp.example", "images.musicapp.example", false) ?: " "
        else
            imageString ?: " "
    }

    /**
     * Replaces everything from the last '_' onward, keeping the extension after the last '.', with
     * '_' plus size. For example, "a_b_80.png" with 320 keeps "a_b", giving "a_b_320.png". Input
     * lacking either '.' or '_' yields a single space.
     */
    private fun getCloudfrontUrlOfSpecificSize(originalString: String, size: Int): String {
        val suffix: String
        if (!(originalString.contains(".") && originalString.contains("_")))
            return " "
        //get the file extension (eg: .jpeg, .png etc)
        suffix = originalString.substring(originalString.lastIndexOf("."))
        return originalString.substring(0, originalString.lastIndexOf("_")) + '_' + size + suffix
    }

    //true when the playlist has a custom cover image
    fun doesPlaylistHaveCustomCover(playlist: Playlist?): Boolean {
        // A null playlist counts as having no custom cover.
        return if (playlist == null) {
            false
        } else playlist.image80x80Cover != null && playlist.image80x80Cover != null
    }

}
