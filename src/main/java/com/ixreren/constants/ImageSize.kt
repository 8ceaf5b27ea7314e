/*
 * Display slots for entity images, each with two pixel dimensions.
 */
package com.ixreren.constants

enum class ImageSize(private val size_x: Int, private val size_y: Int) {
    GRID(320, 320),
    ROW(80, 80),
    PLAYER(480, 480)
}
