/*
 * Builds an audio-only renderer set for a DemoPlayer from one URI. buildRenderers chains an
 * allocator, a bandwidth meter, a URI data source and an extractor sample source into a
 * MediaRenderer. It places that renderer in slot 1 of a four-slot array, hands the array and meter
 * to the player, and keeps the renderer for getAudioRenderer.
 */
package com.ixreren.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link DemoPlayer.RendererBuilder} for streams that can be read using an {@link com.google.android.exoplayer.extractor.ExtractorSampleSource}
 *.
 */
public class ExtractorRendererBuilder2 implements DemoPlayer.RendererBuilder {

	/**
	 * Each allocation segment is 64 KiB, so 256 segments let the sample source buffer up to 256 *
	 * 65536 = 16,777,216 bytes (16 MiB).
	 */
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
	private static final int BUFFER_SEGMENT_COUNT = 256;

	private final Context context;
	private final String userAgent;

	private final Uri uri;
	private MediaCodecAudioTrackRenderer audioRenderer;

	public ExtractorRendererBuilder2(Context context, String userAgent, Uri uri) {
		this.context = context;
		this.userAgent = userAgent;

		this.uri = uri;
		this.audioRenderer = null;
	}

	@Override
	public void buildRenderers(DemoPlayer player) {
		Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
		// Meter events go to the player's main handler, but the listener is null, so no bandwidth
		// callbacks are delivered.
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getMainHandler(), null);

		DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
		ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

		// The player serves as the renderer's event listener, with no DRM session manager and
		// output on the music audio stream.
		audioRenderer = new MediaRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, player.getMainHandler(), player,
				AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
		// Only the audio slot is filled
		TrackRenderer[] renderers = new TrackRenderer[4];
		renderers[1] = audioRenderer;

		player.onRenderers(renderers, bandwidthMeter);
	}

	@Override
	public void cancel() {
		// Do nothing.
	}

	/**
	 * Returns null until buildRenderers has run; after that it returns the renderer from the most
	 * recent build.
	 */
	public MediaCodecAudioTrackRenderer getAudioRenderer() {
		return audioRenderer;
	}

}
