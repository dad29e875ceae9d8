/*
 * Wraps a SoundPool with a fixed array of slots indexed by resource number; load stores a slot's
 * sound id, play stores the returned stream id and stop uses it.
 */
package com.fennetia.wall;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

// Plays sounds stored in numbered slots
public class SoundPlayer {
	private SoundPool	soundPool;
	private Context		context;

	private boolean		enabled;

	/**
	 * Every index passed to load, play or stop must lie in 0 to sound_count_ minus one.
	 */
	private SoundSlot	slots[];

	public SoundPlayer(int max_sounds, Context context_, int sound_count_) {
		super();
		// max_sounds caps how many streams play at once on the music stream; the last argument is
		// the sample-rate converter quality.
		soundPool = new SoundPool(max_sounds, AudioManager.STREAM_MUSIC, 0);

		context = context_;

		enabled = true;

		// Create sound slots
		slots = new SoundSlot[sound_count_];
		for (int i = 0; i < slots.length; ++i)
			slots[i] = new SoundSlot();

	}

	public void release() {
		soundPool.release();
	}

	public void setEnabled(boolean enabled_) {
		enabled = enabled_;
	}

	public void stop(int resource_num) {
		soundPool.stop(slots[resource_num].streamId);
	}

	public void load(int resource_num, int rez_id) {
		slots[resource_num].soundId = soundPool.load(context, rez_id, 0);
	}

	public void play(int resource_num, int loop) {
		if (!enabled) return;

		// Full volume on both sides, priority 0, rate 1.0; a loop of -1 repeats forever, 0 plays
		// once.
		slots[resource_num].streamId =
				soundPool.play(slots[resource_num].soundId, 1, 1, 0, loop, 1.0f);

	}
}
